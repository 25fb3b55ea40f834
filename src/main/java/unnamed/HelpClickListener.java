/*
 * Ends HelpActivity on any click by calling finish on the activity given at construction; the code
 * argument selects nothing and is not stored.
 */
package unnamed;

import android.view.View;

import com.jalredex.vegacoder.HelpActivity;

/**
 * Click listener of HelpActivity. It takes its code first; code 1, the toolbar navigation, is the
 * only one and closes the screen.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final HelpActivity activity;

    public HelpClickListener(int code, HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
