/*
 * Callback interface reporting a panel view's close, open and slide offset.
 */
package unnamed;

import android.view.View;

public interface PanelListener {

  void onPanelClosed(View panel);

  void onPanelOpened(View panel);

  void onPanelSlide(View panel, float slideOffset);
}
