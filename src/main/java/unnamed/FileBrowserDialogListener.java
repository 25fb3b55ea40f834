/*
 * Positive-button handler for the file browser's create and delete dialogs. The constructor used
 * fixes what input and extra hold, and onClick casts them back for its action before touching the
 * file system. After a success it shows a toast and runs the refresher so the listing shows the
 * change. Failures only show a toast and leave the listing as it was.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/**
 * Runs one file action chosen by action: 0 creates a folder, 1 creates a file, any other value
 * deletes. What input and extra hold depends on action, and the casts throw if they do not match.
 */
public final class FileBrowserDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;
    /**
     * An EditText for the create actions, or a FileBrowserRefresher for delete.
     */
    public final Object input;
    /**
     * The parent folder for the create actions, or the item itself for delete.
     */
    public final File file;
    /**
     * The refresher Runnable for the create actions, or the display name String for delete.
     */
    public final Object extra;

    /**
     * Delete variant: action is fixed to 2, input is the list refresher and extra is the name
     * shown if deleting fails.
     */
    public FileBrowserDialogListener(MainActivity activity, File file, FileBrowserRefresher input, String extra) {
        this.action = 2;

        this.activity = activity;
        this.file = file;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;

        switch (action) {
            case 0: {
                EditText input = (EditText) this.input;
                Runnable refresher = (Runnable) this.extra;
                
                String name;
                // A blank or whitespace-only name closes the dialog without any message.
                if (!(name = input.getText().toString().trim()).isEmpty()) {
                    // name is resolved relative to file, not to the current directory.
                    File newFolder = new File(this.file, name);
                    // An existing path, whether file or folder, is reported and left untouched.
                    if (!newFolder.exists()) {
                        // mkdirs also creates missing parents, so a name such as a/b creates both
                        // folders.
                        if (newFolder.mkdirs()) {
                            Toast.makeText(this.activity, "Folder created: "+name, Toast.LENGTH_SHORT).show();
                            refresher.run();
                        }

                        else Toast.makeText(this.activity, "Failed to create folder", Toast.LENGTH_SHORT).show();
                    }

                    else Toast.makeText(this.activity, "Folder already exists", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 1: {
                EditText input = (EditText) this.input;
                Runnable refresher = (Runnable) this.extra;

                String name;
                if (!(name = input.getText().toString().trim()).isEmpty()) {
                    File newFile = new File(this.file, name);
                    if (!newFile.exists()) {
                        try {
                            // createNewFile returns false if the file appeared after the exists
                            // check.
                            if (newFile.createNewFile()) {
                                Toast.makeText(this.activity, "File created: "+name, Toast.LENGTH_SHORT).show();
                                refresher.run();

                                // Only editable types open right away; other new files are just
                                // created and listed.
                                if (MainActivity.isEditableFile(newFile)) this.activity.openFile(newFile);
                            }

                            else Toast.makeText(this.activity, "Failed to create file", Toast.LENGTH_SHORT).show();
                        } catch (Exception exception) {
                            // createNewFile throws IOException when, for example, the parent
                            // folder is missing or not writable. The message is shown as is and
                            // can be null.
                            Toast.makeText(this.activity, "Error creating file: "+exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                    else Toast.makeText(this.activity, "File already exists", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        	default: {
        	    // This cast throws ClassCastException if the instance came from the create
        	    // constructor with an action other than 0 or 1.
        	    FileBrowserRefresher refresher = (FileBrowserRefresher) this.input;
                String name = (String) this.extra;

                // Checked before deleting, since a deleted path is no longer a directory
                boolean wasDirectory = this.file.isDirectory();
                // State is persisted only after a successful delete, and after the list is
                // refreshed.
                if (FileManagerActivity.deleteRecursively(this.file)) {
                    Toast.makeText(this.activity, (wasDirectory?"Folder":"File")+" deleted", Toast.LENGTH_SHORT).show();
                    refresher.run();
                    activity.persistState();
                }
                else Toast.makeText(this.activity, "Failed to delete "+name, Toast.LENGTH_SHORT).show();

                return;
        	}
        }

    }

    /**
     * Create variant for action 0 or 1: input is the field holding the name, and extra refreshes
     * the listing after a successful create.
     */
    public FileBrowserDialogListener(MainActivity activity, EditText input, File file, Runnable extra, int action) {
        this.action = action;
        this.activity = activity;
        this.input = input;
        this.file = file;
        this.extra = extra;
    }
}
