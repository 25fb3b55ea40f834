/*
 * One listener class serves the toolbar navigation and all filter buttons, so each view gets its
 * own instance with a fixed code, and onClick reads only that code and the activity.
 */
package unnamed;

import android.view.View;

import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

/**
 * Click listener of ExtensionManagerActivity. Code 0 is the toolbar navigation and closes the
 * screen; codes 1 to 6 are the filter buttons and select filter index code - 1.
 */
public final class ExtensionClickListener implements View.OnClickListener {
    public final ExtensionManagerActivity activity;
    public final int code;

    public ExtensionClickListener(ExtensionManagerActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (this.code == 0) {
            this.activity.finish();
        } else {
            // Any non-zero code reaches setFilter as code - 1, so code 7 would pass 6.
            this.activity.setFilter(this.code - 1);
        }
    }
}
