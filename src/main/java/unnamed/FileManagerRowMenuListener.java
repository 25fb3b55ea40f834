/*
 * Handles the popup actions for one FileManagerActivity row, on the file fixed at construction,
 * mostly by calling back into that activity. It uses the activity's clipboard fields and paste
 * bar, its delete confirmation, its bookmark storage and its refresh button. Open passes the path
 * to MainActivity in an intent and finishes this screen. Rename and details build their own
 * dialogs, and share goes through a FileProvider content URI. Every id, known or not, returns
 * true, so the click always counts as handled.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The "more" popup of a FileManagerActivity row, by item id: 1 Open in Editor, 2 Rename, 3 Copy,
 * 4 Move (Cut), 5 Delete, 6 Details, 7 Share, 8 Add to Bookmarks (Remove Bookmark in Bookmarks
 * view).
 */
public final class FileManagerRowMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FileManagerActivity activity;
    public final File file;

    public FileManagerRowMenuListener(FileManagerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FileManagerActivity activity = this.activity;
        File file = this.file;
        switch (item.getItemId()) {
            case 1:
                // A folder opens in the browser; a file always goes to the editor.
                if (file.isDirectory()) {
                    activity.onFileClicked(file);
                    return true;
                }
                AtomicHelper.recordRecent(activity, file);
                Intent editorIntent = new Intent(activity, MainActivity.class);
                // The path is sent as the OPEN_FILE_PATH string extra.
                editorIntent.putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
                // CLEAR_TOP with SINGLE_TOP reuses an editor instance already on the back stack,
                // which then gets the intent through onNewIntent rather than a fresh onCreate.
                editorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(editorIntent);
                // This screen is finished so it does not stay behind the editor.
                activity.finish();
                return true;
            case 2: {
                EditText nameInput = new EditText(activity);
                nameInput.setText(file.getName());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Rename");
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setView(nameInput);
                // An empty name closes the dialog without a message, and the target always stays
                // in the file's own parent folder.
                builder.setPositiveButton("Rename", (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    if (name.isEmpty()) return;
                    File target = new File(file.getParentFile(), name);
                    if (target.exists()) {
                        Toast.makeText(activity, "Already exists: " + name, Toast.LENGTH_SHORT).show();
                    } else if (file.renameTo(target)) {
                        Toast.makeText(activity, "Renamed to " + name, Toast.LENGTH_SHORT).show();
                        // The list reloads through a simulated click on the activity's refresh
                        // button.
                        activity.refreshButton.performClick();
                    } else {
                        Toast.makeText(activity, "Rename failed", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                ThemeManager.applyDialogTheme(builder.create(), activity);
                return true;
            }
            case 3:
            case 4:
                // Like a batch copy or cut of this one item.
                activity.clipboardItems.clear();
                activity.clipboardItems.add(file);
                activity.clipboardMove = item.getItemId() == 4;
                activity.updatePasteBar();
                Toast.makeText(activity, (activity.clipboardMove ? "Cut " : "Copied ") + file.getName(), Toast.LENGTH_SHORT).show();
                return true;
            case 5:
                activity.confirmDelete(Collections.singletonList(file));
                return true;
            case 6: {
                String size;
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    // A folder's size is its direct child count, not a recursive total, and an
                    // unreadable folder reports 0 items.
                    size = (children != null ? children.length : 0) + " items";
                } else {
                    size = file.length() + " bytes";
                }
                String details = "Name: " + file.getName()
                        + "\nPath: " + file.getAbsolutePath()
                        + "\nType: " + (file.isDirectory() ? "Folder" : "File")
                        + "\nSize: " + size
                        + "\nModified: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified()))
                        + "\nReadable: " + (file.canRead() ? "Yes" : "No")
                        + "\nWritable: " + (file.canWrite() ? "Yes" : "No");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Details");
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setMessage(details);
                builder.setPositiveButton("OK", null);
                ThemeManager.applyDialogTheme(builder.create(), activity);
                return true;
            }
            case 7:
                try {
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths, and the catch turns that into a toast.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    String mime = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT)) : null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(mime != null ? mime : "*/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the chosen app open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share " + file.getName()));
                } catch (Exception e) {
                    Toast.makeText(activity, "Cannot share file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;
            case 8:
                // In bookmark view this item removes the bookmark. Both prefixed forms are
                // dropped, since the entry may have been saved either way.
                if (activity.bookmarkMode) {
                    ArrayList<String> marks = activity.loadBookmarks();
                    marks.remove("Folder: " + file.getAbsolutePath());
                    marks.remove("File: " + file.getAbsolutePath());
                    activity.saveBookmarks(marks);
                    Toast.makeText(activity, "Bookmark removed", Toast.LENGTH_SHORT).show();
                    // Reloading the bookmarks view shows the list without the removed entry.
                    activity.showBookmarks();
                } else {
                    activity.addBookmark(file);
                }
                return true;
            default:
                return true;
        }
    }
}
