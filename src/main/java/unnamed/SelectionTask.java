/*
 * Sets the visibility of layoutSelectionToolbar in bridge.activity from the flag captured when the
 * task was created. It runs on whichever thread it is posted to.
 */
package unnamed;

import android.view.View;

import com.jalredex.vegacoder.R;

/**
 * Posted by the editor bridge when the page's selection appears or goes: shows the selection
 * toolbar while text is selected and hides it otherwise.
 */
public final class SelectionTask implements Runnable {
    public final EditorBridge bridge;
    public final boolean hasSelection;

    public SelectionTask(EditorBridge bridge, boolean hasSelection) {
        this.bridge = bridge;
        this.hasSelection = hasSelection;
    }

    @Override
    public void run() {
        View toolbar = bridge.activity.findViewById(R.id.layoutSelectionToolbar);
        // GONE rather than INVISIBLE, so the hidden toolbar takes up no layout space.
        toolbar.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
    }
}
