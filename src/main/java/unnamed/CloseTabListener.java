/*
 * Removes one tab from the editor's open files and keeps the selected index valid. A dialog click
 * runs the same removal. After it, the adapter is told to redraw, the now-selected tab is shown
 * and the state is persisted.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalredex.vegacoder.MainActivity;

/**
 * Closes the tab at position: as the "Close"/"Don't Save" button of the close dialogs (mode 1 and
 * 0 close alike), or run after the tab was saved.
 */
public final class CloseTabListener implements DialogInterface.OnClickListener, Runnable {
    public final MainActivity activity;
    public final int position;

    public CloseTabListener(MainActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        activity.openFiles.remove(position);
        // The selection stays on the same tab when a tab before it closes, and moves to the new
        // last tab when it was at or past the end; with no tabs left it becomes -1.
        if (position < activity.selectedTab || activity.selectedTab >= activity.openFiles.size()) {
            activity.selectedTab--;
        }
        activity.tabAdapter.notifyDataSetChanged();
        activity.showActiveTab();
        activity.persistState();
    }
}
