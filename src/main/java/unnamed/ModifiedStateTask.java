/*
 * Runnable that makes MainActivity redraw its tabs by notifying the tab adapter reached through
 * the bridge's activity; the kind argument is not stored.
 */
package unnamed;

import com.jalredex.vegacoder.MainActivity;

/**
 * Posted by the editor bridge on the first edit of a clean tab: redraws the tabs so the tab shows
 * its modified mark. kind 7 is the only kind in use.
 */
public final class ModifiedStateTask implements Runnable {
    public final EditorBridge bridge;

    public ModifiedStateTask(int kind, EditorBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        MainActivity activity = bridge.activity;
        // The bridge already marked the file modified on its own thread.
        activity.tabAdapter.notifyDataSetChanged();
    }
}
