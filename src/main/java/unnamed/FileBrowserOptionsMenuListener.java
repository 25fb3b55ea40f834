/*
 * Connects the file browser's overflow menu to controls and dialogs already on screen. Some items
 * just focus the name field or click the existing button or spinner. Others open the create
 * dialogs, add a bookmark or flip the hidden-files preference. The refresher passed in rebuilds
 * the list for the toggle and is also the callback handed to the create dialogs.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/**
 * Handles the file browser's menu items by numeric id. showHidden holds the preference value from
 * when this listener was built, not a live read.
 */
public final class FileBrowserOptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
   public final File directory;
   public final MainActivity activity;
   public final Spinner spinner;
   public final EditText nameField;
   public final ImageButton button;
   public final FileBrowserRefresher refresher;
   /**
    * A snapshot used only by item 3 to compute the value it writes.
    */
   public final boolean showHidden;

   public FileBrowserOptionsMenuListener(MainActivity activity, EditText nameField, ImageButton button, boolean showHidden, FileBrowserRefresher refresher, Spinner spinner, File directory) {
      this.activity = activity;
      this.nameField = nameField;
      this.button = button;
      this.showHidden = showHidden;
      this.refresher = refresher;
      this.spinner = spinner;
      this.directory = directory;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      MainActivity activity = this.activity;
      FileBrowserRefresher refresher = this.refresher;
      File directory = this.directory;
      switch (itemId) {
         case 1:
            this.nameField.requestFocus();
            EditText nameField = this.nameField;
            // Puts the cursor after the existing text instead of at the start.
            nameField.setSelection(nameField.getText().length());
            return true;
         case 2:
            this.button.performClick();
            return true;
         case 3:
            // Toggles the stored preference, so the new state is the opposite of the current one
            boolean showHidden = !this.showHidden;
            SharedPreferences.Editor editor = activity.prefs.edit();
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // refresher run just after already reads the new value.
            editor.putBoolean("show_hidden_files", showHidden).apply();
            String message;
            if (showHidden) {
               message = "Showing hidden files";
            } else {
               message = "Hiding hidden files";
            }

            refresher.run();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return true;
         case 4:
            this.spinner.performClick();
            return true;
         case 5:
            // The refresher is handed to the dialog as its callback for after a create.
            activity.showNewFolderDialog(directory, refresher);
            return true;
         case 6:
            activity.showNewFileDialog(directory, refresher);
            return true;
         case 7:
            activity.addBookmark(directory);
            return true;
         // Ids outside 1 to 7 fall through here.
         default:
            // Unknown ids report not handled so other handlers can take the click.
            return false;
      }
   }
}
