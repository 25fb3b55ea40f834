package unnamed;

import android.view.View;

import java.io.File;

/**
 * Callbacks for file actions.
 */
public interface FileActionListener {
    /**
     * @param file The file.
     * @param view The view for the file.
     */
    void onFileOptionsClicked(File file, View view);

    /**
     * @param file The file.
     */
    void onFileClicked(File file);

    /**
     * Optional selection callback.
     *
     * @param selectedCount The number of selected files.
     */
    default void onSelectionChanged(int selectedCount) {
        // Default implementation does nothing.
    }
}
