/*
 * Only activity and index are stored, so every run makes the same selection in storageSpinner.
 */
package unnamed;

import com.jalredex.vegacoder.FileManagerActivity;

/**
 * Kind 0 shows the start entry in FileManagerActivity's storage spinner. The touch flag stays
 * false, so the selection does not navigate.
 */
public final class SpinnerSelectRunnable implements Runnable {
    public final FileManagerActivity activity;
    public final int index;

    public SpinnerSelectRunnable(FileManagerActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.storageSpinner.setSelection(index);
    }
}
