/*
 * Handles spinner selections for FileManagerActivity by writing straight into its fields and then
 * calling its navigation or filter methods.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalredex.vegacoder.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Mode 0 switches between storage roots. Any other mode stores the position as sortOption and
 * reapplies the filter.
 */
public final class ItemSelectionListener
implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final FileManagerActivity activity;

    public ItemSelectionListener(FileManagerActivity fileManagerActivity, int mode) {
        this.mode = mode;
        this.activity = fileManagerActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            default: {
                // The raw spinner position is stored as sortOption with no mapping, so the order
                // of the entries defines the values.
                this.activity.sortOption = position;
                this.activity.applyFilter();
                return;
            }
            case 0: 
        }
        ArrayList<FolderEntry> roots = this.activity.storageRoots;
        // Selections are ignored until storageSpinnerTouched is set, and also for positions outside
        // storageRoots.
        if (!this.activity.storageSpinnerTouched || position < 0) return;
        if (position >= roots.size()) return;
        String path = roots.get(position).path;
        // Two sentinel paths in storageRoots open the bookmark or recent view instead of a
        // directory.
        if ("BOOKMARKS_MODE".equals(path)) {
            this.activity.showBookmarks();
            return;
        }
        if ("RECENT_MODE".equals(path)) {
            this.activity.showRecent();
            return;
        }
        // Both flags are cleared before the existence check, so a missing path still turns
        // bookmark and recent mode off while currentDir stays unchanged.
        this.activity.bookmarkMode = false;
        this.activity.recentMode = false;
        File file = new File(path);
        if (!file.exists()) return;
        this.activity.currentDir = file;
        this.activity.navigateTo(file);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
