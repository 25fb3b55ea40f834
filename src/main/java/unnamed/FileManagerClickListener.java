/*
 * Handles clicks for the file manager's buttons. One listener class serves many buttons, and the
 * action code given at construction selects what onClick does on the shared FileManagerActivity.
 * It reads and changes that activity's state directly: current directory, Bookmarks and Recent
 * modes, the adapter's selection, the clipboard list with its move flag, and the grid flag. It
 * also calls the activity's navigation, copy and delete helpers.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.util.ArrayList;

public final class FileManagerClickListener implements View.OnClickListener {
    public final FileManagerActivity activity;
    /**
     * Codes 0 to 11 pick a fixed action; any other value falls to the default branch and opens the
     * New File dialog.
     */
    public final int action;

    public FileManagerClickListener(FileManagerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        FileManagerActivity activity = this.activity;
        switch (action) {
            case 0:
                // Bookmarking needs a real directory, so it is refused in Bookmarks view and
                // silently skipped when no directory is open.
                if (activity.bookmarkMode) {
                    Toast.makeText(activity, "Already in Bookmarks view", Toast.LENGTH_SHORT).show();
                    return;
                }
                File bookmarkDir = activity.currentDir;
                if (bookmarkDir != null) {
                    activity.addBookmark(bookmarkDir);
                    return;
                }
                return;
            case 1:
                // Refresh re-lists bookmarks in Bookmarks view and recent items in Recent view,
                // otherwise reloads the current directory.
                if (activity.bookmarkMode) {
                    activity.showBookmarks();
                    return;
                }
                if (activity.recentMode) {
                    activity.showRecent();
                    return;
                }
                File refreshDir = activity.currentDir;
                if (refreshDir != null) {
                    activity.navigateTo(refreshDir);
                    return;
                }
                return;
            case 2:
                // Actions 2 and 3 differ only in the boolean passed to cutOrCopyItems.
                activity.cutOrCopyItems(false);
                return;
            case 3:
                activity.cutOrCopyItems(true);
                return;
            case 4:
                FileManagerAdapter fileManagerAdapter = activity.fileAdapter;
                // The selected set is copied into a new list, so confirmDelete gets a snapshot
                // that later changes to the adapter's set do not touch.
                ArrayList selection = new ArrayList<>(fileManagerAdapter.selectedFiles);
                if (!selection.isEmpty()) {
                    activity.confirmDelete(selection);
                    return;
                }
                return;
            case 5:
                activity.fileAdapter.setSelectionMode(false);
                return;
            case 6:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 7:
                ArrayList<FolderEntry> roots = activity.storageRoots;
                // In Recent or Bookmarks view, Up does not use currentDir; it selects the first
                // storage root in the spinner and opens it, and does nothing if there are no
                // roots.
                if (activity.recentMode || activity.bookmarkMode) {
                    if (!roots.isEmpty()) {
                        activity.storageSpinner.setSelection(0);
                        activity.navigateTo(new File(roots.get(0).path));
                        return;
                    }
                    return;
                }
                File currentDir = activity.currentDir;
                if (currentDir != null) {
                    File parentFile = currentDir.getParentFile();
                    // A null or unreadable parent counts as the top, e.g. going up from "/" gives
                    // a null parent and shows the toast.
                    if (parentFile != null && parentFile.canRead()) {
                        activity.navigateTo(parentFile);
                        return;
                    } else {
                        Toast.makeText(activity, "Already at root directory", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 8:
                ArrayList<File> clipboard = activity.clipboardItems;
                if (!clipboard.isEmpty()) {
                    if (activity.currentDir != null) {
                        int copyCount = 0;
                        // copyCount counts only entries that exist and copy successfully; missing
                        // entries and failed copies are skipped and, in move mode, left in place.
                        // E.g. three entries, one missing and one failing, gives "Copied 1
                        // item(s)".
                        for (File copyItem : clipboard) {
                            if (!copyItem.exists()) {
                                continue;
                            } else {
                                // Each item keeps its own name in the target directory.
                                File copyDest = new File(activity.currentDir, copyItem.getName());
                                if (copyItem.isDirectory()) {
                                    // In move mode the source is removed only after its copy
                                    // reported success, so a failed copy leaves the source where
                                    // it was.
                                    if (FileManagerActivity.copyDirectory(copyItem, copyDest)) {
                                        if (activity.clipboardMove) {
                                            FileManagerActivity.deleteRecursively(copyItem);
                                        }
                                    } else {
                                        continue;
                                    }
                                } else if (FileManagerActivity.copyFile(copyItem, copyDest)) {
                                    if (activity.clipboardMove) {
                                        copyItem.delete();
                                    }
                                } else {
                                    continue;
                                }
                            }
                            copyCount++;
                        }
                        Toast.makeText(activity, (activity.clipboardMove ? "Moved " : "Copied ") + copyCount + " item(s)", Toast.LENGTH_SHORT).show();
                        // The clipboard is cleared even when some items failed, and the paste bar
                        // is hidden.
                        clipboard.clear();
                        activity.pasteBar.setVisibility(View.GONE);
                        // Reloading the current directory makes the pasted items appear in the
                        // list.
                        activity.navigateTo(activity.currentDir);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                // Cancelling the paste only empties the clipboard list; no files are touched.
                activity.clipboardItems.clear();
                activity.pasteBar.setVisibility(View.GONE);
                return;
            case 10:
                // Grid mode uses three columns, and the button icon shows the layout the next tap
                // switches to.
                activity.gridView = !activity.gridView;
                if (activity.gridView) {
                    activity.itemsList.setLayoutManager(new GridLayoutManager(activity, 3));
                    activity.viewTypeButton.setImageResource(R.drawable.ic_lists);
                } else {
                    activity.itemsList.setLayoutManager(new LinearLayoutManager(activity));
                    activity.viewTypeButton.setImageResource(R.drawable.ic_grid);
                }
                return;
            case 11:
                EditText nameInput = new EditText(activity);
                nameInput.setHint("e.g. MyProject, src, components");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("New Folder");
                dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
                dialogBuilder.setView(nameInput);
                // The folder dialog passes 0 to FileCreateListener and the file dialog passes 1,
                // along with the EditText holding the typed name.
                dialogBuilder.setPositiveButton("Create", new FileCreateListener(activity, nameInput, 0));
                dialogBuilder.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = dialogBuilder.create();
                // The dialog is built but not shown in this branch; it is handed to
                // ThemeManager.applyDialogTheme next.
                ThemeManager.applyDialogTheme(alertDialog, activity);
                return;
            default:
                EditText fileInput = new EditText(activity);
                fileInput.setHint("e.g. index.html, script.js, App.java");
                AlertDialog.Builder fileDialogBuilder = new AlertDialog.Builder(activity);
                fileDialogBuilder.setTitle("New File");
                fileDialogBuilder.setIcon(R.mipmap.ic_launcher_round);
                fileDialogBuilder.setView(fileInput);
                fileDialogBuilder.setPositiveButton("Create", new FileCreateListener(activity, fileInput, 1));
                fileDialogBuilder.setNegativeButton("Cancel", null);
                AlertDialog dialog = fileDialogBuilder.create();
                ThemeManager.applyDialogTheme(dialog, activity);
                return;
        }
    }
}
