/*
 * Appends the line plus a newline to one of the preview's DevTools text views, chosen by kind at
 * run time. As a Runnable it can be posted to the UI thread, which owns these views.
 */
package unnamed;

import android.widget.TextView;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * Appends one line to a DevTools log of the preview: kind 1 the Network log, any other kind the
 * Console.
 */
public final class ActivityLogTask implements Runnable {
    public final PreviewActivity activity;
    public final String line;
    public final int kind;

    public ActivityLogTask(PreviewActivity activity, String line, int kind) {
        this.activity = activity;
        this.line = line;
        this.kind = kind;
    }

    @Override
    public void run() {
        TextView output = kind == 1 ? activity.networkOutput : activity.devConsoleOutput;
        output.append(line + "\n");
    }
}
