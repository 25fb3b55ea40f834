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
    void onFileAttached(File file, View view);

    /**
     * @param file The file.
     */
    void onFileRemoved(File file);

    /**
     * Optional progress callback.
     *
     * @param progress The progress value.
     */
    default void onProgress(int progress) {
        // Default implementation does nothing.
    }
}
