/*
 * Handles the confirm button of a name dialog in the file manager: mode 0 creates a folder, and
 * any other mode creates an empty file. Both use the trimmed text as a child of
 * activity.currentDir. Each outcome is reported with a Toast, and each success calls navigateTo on
 * the same directory so the listing picks up the new entry.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jalredex.vegacoder.FileManagerActivity;

import java.io.File;

public final class FileCreateListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FileManagerActivity activity;
    public final EditText nameInput;

    public FileCreateListener(FileManagerActivity fileManagerActivity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = fileManagerActivity;
        this.nameInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        FileManagerActivity activity = this.activity;
        EditText editText = this.nameInput;
        // The default branch comes first but is reached only for modes other than 0. Every path in
        // it returns, so control never falls into case 0.
        switch (mode) {
            default:
                String name = editText.getText().toString().trim();
                // A blank or whitespace-only name, or no current directory, returns without any
                // message.
                if (name.isEmpty() || activity.currentDir == null) return;
                // A name with a separator, such as "a/b", points into a subfolder. createNewFile
                // then throws if that subfolder does not exist, and the catch reports the error.
                File file = new File(activity.currentDir, name);
                try {
                    // This check comes first so an existing name gets its own message.
                    // createNewFile would also just return false in that case.
                    if (file.exists()) {
                        Toast.makeText(activity, "File already exists", Toast.LENGTH_SHORT).show();
                    } else if (file.createNewFile()) {
                        Toast.makeText(activity, "File created", Toast.LENGTH_SHORT).show();
                        activity.navigateTo(activity.currentDir);
                    } else {
                        Toast.makeText(activity, "Failed to create file", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "Error creating file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 0:
                String folderName = editText.getText().toString().trim();
                if (folderName.isEmpty() || activity.currentDir == null) {
                    return;
                }
                File folder = new File(activity.currentDir, folderName);
                if (folder.exists()) {
                    Toast.makeText(activity, "Folder already exists", Toast.LENGTH_SHORT).show();
                    return;
                } else if (folder.mkdirs()) {
                    Toast.makeText(activity, "Folder created", Toast.LENGTH_SHORT).show();
                    activity.navigateTo(activity.currentDir);
                    return;
                } else {
                    Toast.makeText(activity, "Failed to create folder", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
