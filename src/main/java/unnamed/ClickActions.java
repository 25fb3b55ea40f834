/*
 * Click handler with two behaviours, fixed by which constructor built it. The constructor taking
 * an ImageButton sets mode 0; its click opens the file browser's options popup and passes the
 * chosen item to FileBrowserOptionsMenuListener. The constructor taking an OpenFile sets mode 1,
 * which the default branch handles by writing a file named by nameInput into directory. The
 * untyped fields payload, payloads and extra hold different objects in each mode and are cast back
 * in onClick, so they must match the constructor that filled them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class ClickActions implements View.OnClickListener {

    /**
     * 0 means the options popup and 1 means save. Any value other than 0 takes the save branch.
     */
    public final int mode;

    public ClickActions(MainActivity activity, EditText nameInput, ImageButton viewToggle, FileBrowserRefresher ref, Spinner sortSpinner, File file) {
        this.mode = 0;
        this.activity = activity;
        this.nameInput = nameInput;
        this.payload = viewToggle;
        this.payloads = ref;
        this.extra = sortSpinner;
        this.directory = file;
    }

    public final MainActivity activity;
    public final EditText nameInput;
    public final Object payload;
    public final Object payloads;
    public final Object extra;
    public final File directory;


    @SuppressLint("RestrictedApi")
    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        Object extra = this.extra;
        Object payloads = this.payloads;
        Object payload = this.payload;
        switch (mode) {
            default:

                // In the save branch, payload is the tab being saved or null, payloads is an array
                // whose first slot holds the dialog to dismiss, and extra is an optional callback
                // run after a successful save.
                OpenFile file = (OpenFile) payload;
                AlertDialog[] dialogs = (AlertDialog[]) payloads;
                Runnable run = (Runnable) extra;
                MainActivity activity = this.activity;

                // The name is read when the click happens. Surrounding whitespace is trimmed, so a
                // name made only of spaces is rejected below.
                String fileName = this.nameInput.getText().toString().trim();

                if (fileName.isEmpty()) {
                    Toast.makeText(activity, "Please enter a valid file name", Toast.LENGTH_SHORT).show();
                    return;
                }
                File saveFile =  new File(directory, fileName);

                try {
                    OpenFile activeFile = activity.getActiveFile();
                    // The text comes from the given tab if there is one, else from the active tab.
                    // If neither exists it stays empty, and an empty file is still written.
                    String content =  "";

                    if (file != null) {
                        content = file.getContent();
                    } else if (activeFile != null) {
                        content = activeFile.getContent();
                    }

                    // The stream truncates any existing file of that name. An exception here or
                    // later is shown as a toast, and the dialog then stays open. The text is
                    // written with the chosen encoding and line ending, as saveFile does.
                    try (Writer writer = new OutputStreamWriter(new FileOutputStream(saveFile), activity.fileEncoding)) {
                        // Line endings are normalised before writing. For "a\r\nb", the first
                        // replace gives "a\nb", and each \n then becomes lineEnding, so a
                        // lineEnding of "\r\n" yields "a\r\nb" and the CR is not doubled.
                        writer.write(content.replace("\r\n", "\n").replace("\n", activity.lineEnding));
                    }

                    // A given tab is repointed in place at the new file and marked unmodified, and
                    // the header views and the tab list are refreshed. With no tab given, the
                    // saved file is opened with openFile.
                    if (file != null) {
                        file.setFileName(saveFile.getName());
                        file.setFilePath(saveFile.getAbsolutePath());
                        file.setContent(content);
                        file.setModified(false);

                        TextView t = activity.workingFileName;
                        if (t != null) {
                            t.setText(saveFile.getName());
                        }
                        t = activity.workingFilePath;
                        if (t != null) {
                            t.setText(saveFile.getAbsolutePath());
                        }
                        activity.tabAdapter.notifyDataSetChanged();
                    } else {
                        activity.openFile(saveFile);
                    }
                    // State is persisted before the dialog is dismissed and before the callback
                    // runs.
                    activity.persistState();

                    // The first slot is checked because it can be null when the click arrives;
                    // dismissal is then skipped.
                    if (dialogs[0] != null) {
                        dialogs[0].dismiss();
                    }

                    Toast.makeText(activity, "Saved to Local Storage:\n" + saveFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    if (run != null){
                      run.run();
                    }
                } catch (Exception e) {
                    // This also catches exceptions from persistState and from the callback, which
                    // can happen after the file has already been written.
                    Toast.makeText(activity, "Error saving file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
                
            // payload is the view-toggle button (menu item 2 clicks it), payloads the list
            // refresher, and extra the sort spinner.
            case 0:
                ImageButton viewToggle = (ImageButton) payload;
                FileBrowserRefresher ref = (FileBrowserRefresher) payloads;
                Spinner sortSpinner = (Spinner) extra;
                MainActivity act = this.activity;
                // show_hidden_files defaults to true when unset. It picks item 3's label and is
                // also handed to FileBrowserOptionsMenuListener.
                boolean showHidden = act.prefs.getBoolean("show_hidden_files", true);
                // Items get ids 1 to 7 for FileBrowserOptionsMenuListener. The labels and icons of
                // items 2 and 3 name the action a tap would take: with grid on, item 2 reads "List
                // View".
                PopupMenu popup = new PopupMenu(act, v);
                Menu menu = popup.getMenu();
                MenuItem item = menu.add(0, 1, 0, "Search");
                item.setIcon(R.drawable.ic_search);
                boolean grid = act.useGridLayout;
                item = menu.add(0, 2, 1, grid ? "List View" : "Grid View");
                int gridIcon = grid ? R.drawable.ic_list : R.drawable.ic_grid;
                item.setIcon(gridIcon);
                boolean hid = showHidden;
                item = menu.add(0, 3, 2, hid ? "Hide Hidden Files" : "Show Hidden Files");
                item.setIcon(hid ? R.drawable.ic_visibility : R.drawable.ic_visibility_off);
                item = menu.add(0, 4, 3, "Sort Options");
                item.setIcon(R.drawable.ic_sort);
                item = menu.add(0, 5, 4, "Add New Folder");
                item.setIcon(R.drawable.ic_create_new_folder);
                item = menu.add(0, 6, 5, "Add New File");
                item.setIcon(R.drawable.ic_add_post);
                item = menu.add(0, 7, 6, "Bookmark Folder");
                item.setIcon(R.drawable.ic_add_bookmark);
                // The listener receives the same objects this handler holds, plus the showHidden
                // value read above.
                popup.setOnMenuItemClickListener(new FileBrowserOptionsMenuListener(act, this.nameInput, viewToggle, showHidden, ref, sortSpinner, this.directory));
                // Shown through a MenuPopupHelper so the item icons are drawn; the clicked view is
                // the anchor.
                MenuPopupHelper helper = new MenuPopupHelper(act, (MenuBuilder) menu, v);
                helper.setForceShowIcon(true);
                helper.show();
        }
    }

    /**
     * Builds a save handler in mode 1. nameInput supplies the file name at click time, not at
     * construction.
     */
    public ClickActions(MainActivity activity, EditText nameInput, File directory, OpenFile file, AlertDialog[] dialogs, Runnable onSaved) {
        this.mode = 1;
        this.activity = activity;
        this.nameInput = nameInput;
        this.directory = directory;
        this.payload = file;
        this.payloads = dialogs;
        this.extra = onSaved;
    }

}
