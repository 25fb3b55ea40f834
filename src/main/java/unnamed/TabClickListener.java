/*
 * Click handler for a tab row, with behaviour chosen by action. Actions 0 and 1 run the same
 * steps: select the clicked tab, auto-save the tab being left when allowed, then make the clicked
 * tab the activity's selected tab and show it. Any other action asks before closing the tab, with
 * a save prompt when the tab has unsaved changes, and leaves the closing to SaveTabListener or
 * CloseTabListener. Each branch reads the holder's current adapter position and does nothing when
 * it is NO_POSITION or the adapter has no container.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.R;

import java.util.ArrayList;

public final class TabClickListener implements View.OnClickListener {

    /**
     * 0 or 1 selects the tab; any other value closes it.
     */
    public final int action;
    public final TabAdapter tabAdapter;
    public final TabViewHolder holder;

    public TabClickListener(TabAdapter tabAdapter, TabViewHolder holder, int action) {
        this.action = action;
        this.tabAdapter = tabAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        RecyclerView.ViewHolder holder = this.holder;
        TabAdapter tabAdapter = this.tabAdapter;
        ActivityHolder container;
        switch (action) {
            case 0:
                container = tabAdapter.container;
                // The position is read at click time, since the row may have moved since it was
                // bound.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || container == null) return;
                // selectedTab changes only after saveLeftTab, so getActiveFile is called there
                // before the activity's selection changes.
                tabAdapter.select(position);
                OpenFile file = tabAdapter.items.get(position);
                MainActivity activity = container.activity;
                // auto_save_tab counts as on when it is unset.
                boolean autoSave = activity.prefs.getBoolean("auto_save_tab", true);
                saveLeftTab(activity, file, autoSave);
                activity.selectedTab = position;
                activity.showActiveTab();
                return;
            case 1:
                container = tabAdapter.container;
                int tabPosition = holder.getBindingAdapterPosition();
                if (tabPosition == RecyclerView.NO_POSITION || container == null) return;
                tabAdapter.select(tabPosition);
                OpenFile tabFile = tabAdapter.items.get(tabPosition);
                MainActivity tabActivity = container.activity;
                boolean autoSaveTab = tabActivity.prefs.getBoolean("auto_save_tab", true);
                saveLeftTab(tabActivity, tabFile, autoSaveTab);
                tabActivity.selectedTab = tabPosition;
                tabActivity.showActiveTab();
                return;
            default:
                int closePosition = holder.getBindingAdapterPosition();
                if (closePosition == RecyclerView.NO_POSITION) return;
                container = tabAdapter.container;
                if (container == null) return;
                OpenFile clickedFile = tabAdapter.items.get(closePosition);
                MainActivity mainActivity = container.activity;
                ArrayList<OpenFile> openFiles = mainActivity.openFiles;
                // The adapter position is also bounds-checked against the activity's openFiles,
                // and the dialog uses that list's entry at the same index.
                if (closePosition < 0 || closePosition >= openFiles.size()) return;
                OpenFile openFile = openFiles.get(closePosition);
                // A modified tab offers three choices: Save goes to SaveTabListener, Don't Save
                // goes to CloseTabListener with flag 0, and Cancel only dismisses. An unmodified
                // tab gets a plain confirmation whose Close uses CloseTabListener with flag 1.
                if (openFile.isModified()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Unsaved Changes");
                    builder.setIcon(R.mipmap.ic_launcher_round);
                    builder.setMessage("Do you want to save changes to \"" + openFile.getFileName() + "\" before closing?" + "\n\nYour changes will be lost if you don't save them.");
                    builder.setPositiveButton("Save", new SaveTabListener(mainActivity, openFile, closePosition));
                    builder.setNegativeButton("Don't Save", new CloseTabListener(mainActivity, closePosition, 0));
                    builder.setNeutralButton("Cancel", null);
                    // The created dialog is passed to ThemeManager.applyDialogTheme with the
                    // activity; show() is not called in this method.
                    ThemeManager.applyDialogTheme(builder.create(), mainActivity);
                    return;
                }
                AlertDialog.Builder closeBuilder = new AlertDialog.Builder(mainActivity);
                closeBuilder.setTitle("Close Tab");
                closeBuilder.setIcon(R.mipmap.ic_launcher_round);
                closeBuilder.setMessage("Are you sure you want to close \"" + openFile.getFileName() + "\"?");
                closeBuilder.setPositiveButton("Close", new CloseTabListener(mainActivity, closePosition, 1));
                closeBuilder.setNegativeButton("Cancel", null);
                ThemeManager.applyDialogTheme(closeBuilder.create(), mainActivity);
        }
    }

    /**
     * With auto-save on, the tab being left is saved when it has a file and unsaved changes; its
     * text is kept up to date by EditorBridge.onContentChange.
     */
    private static void saveLeftTab(MainActivity activity, OpenFile next, boolean autoSave) {
        OpenFile left = activity.getActiveFile();
        // The comparison is by identity, so clicking the tab that is already active never saves
        // it. A tab with no file path is never auto-saved.
        if (autoSave && left != null && left != next && left.isModified() && left.getFilePath() != null) {
            activity.saveFile(left, null);
        }
    }
}
