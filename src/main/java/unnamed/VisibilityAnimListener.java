/*
 * Acts on an ActionBarContextView when the callback it implements finishes. Unless cancel() came
 * after the last onShown(), onFinish clears the view's g and passes visibility to its static b.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class VisibilityAnimListener implements ActionModeCallback {

  public final ActionBarContextView contextView;
  /**
   * Set by cancel() and cleared again by onShown(), so a cancel only suppresses the onFinish that
   * follows it.
   */
  public boolean canceled;
  /**
   * Only onFinish reads this, so it must be set before the finish arrives.
   */
  public int visibility;

  public VisibilityAnimListener(ActionBarContextView contextView) {
    this.contextView = contextView;
    this.canceled = false;
  }

  @Override
  public void onFinish() {
    // A cancelled callback leaves the context view unchanged.
    if (canceled) {
      return;
    }
    ActionBarContextView view = this.contextView;
    view.g = null;
    ActionBarContextView.b(view, visibility);
  }

  @Override
  public void cancel() {
    this.canceled = true;
  }

  @Override
  public void onShown() {
    ActionBarContextView.a(contextView);
    canceled = false;
  }
}
