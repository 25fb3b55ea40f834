package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalredex.vegacoder.FileManagerActivity;

public final class FileManagerTouchListener implements View.OnTouchListener {
    public final FileManagerActivity activity;

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Sets storageSpinnerTouched on every touch; returning false leaves the event to the view's own
        // handling.
        this.activity.storageSpinnerTouched = true;
        return false;
    }

    public FileManagerTouchListener(FileManagerActivity activity) {
        this.activity = activity;
    }
}
