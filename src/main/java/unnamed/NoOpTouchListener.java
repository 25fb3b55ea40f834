package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalredex.vegacoder.MainActivity;

public final class NoOpTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int defaultZero = MainActivity.DEFAULT_ZERO;
        return false;
    }

}
