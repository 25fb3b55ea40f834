/*
 * One TextWatcher class shared by several screens. type picks which target receives the change,
 * and on each in-progress edit it calls that target's filter or refresh method. Only onTextChanged
 * acts; the before and after callbacks do nothing, and so do the private per-type helpers.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

public final class TextChangeListener implements TextWatcher {
  /**
   * Fixed at construction, so one instance always serves the same branch and target.
   */
  public final int type;
  /**
   * Held as Object so one class can cover both activities and refresher runnables. The cast
   * happens on each edit.
   */
  public final Object target;

  public TextChangeListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  private final void afterTextChangedExtensions(Editable s) {}

  private final void afterTextChangedRefresher(Editable s) {}

  private final void afterTextChangedFileManager(Editable s) {}

  private final void afterTextChangedSecondRefresher(Editable s) {}

  private final void afterTextChangedThirdRefresher(Editable s) {}

  private final void beforeTextChangedExtensions(int start, int count, int after, CharSequence s) {}

  private final void beforeTextChangedRefresher(int start, int count, int after, CharSequence s) {}

  private final void beforeTextChangedFileManager(int start, int count, int after, CharSequence s) {}

  private final void beforeTextChangedSecondRefresher(int start, int count, int after, CharSequence s) {}

  private final void beforeTextChangedThirdRefresher(int start, int count, int after, CharSequence s) {}

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // No action needed before text changes
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Runs on every edit while it happens. A target of the wrong class for its type throws
    // ClassCastException. Any type other than 0 to 3 falls to PreviewFileListRefresher.
    switch (this.type) {
      case 2:
        ((FileManagerActivity) this.target).applyFilter();
        return;
      case 3:
        ((FileBrowserRefresher) this.target).run();
        return;
      case 1:
        ((ExtensionFileListRefresher) this.target).run();
        return;
      case 0:
        ((ExtensionManagerActivity) this.target).applyFilters();
        return;
      default:
        ((PreviewFileListRefresher) this.target).run();
        return;
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // No action needed after text changes
  }
}
