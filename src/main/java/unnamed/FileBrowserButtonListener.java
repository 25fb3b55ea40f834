/*
 * Serves the file browser dialog's buttons; each instance carries a fixed action, a target file
 * and a shared one-slot dialog holder. Action 0 makes the file the workspace folder and opens the
 * file manager. Action 1 registers the file as a project, or reuses a matching one, and switches
 * to it. Actions 2 and any other value open the new-file or new-folder dialog with a
 * DialogCallback that receives the same holder. Actions 0 and 1 dismiss the held dialog before
 * moving on.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.ProjectItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One click handler for several actions chosen by action. The three-argument constructor always
 * uses action 1.
 */
public final class FileBrowserButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * One-slot holder read at click time, so a dialog stored after this listener was built can
     * still be dismissed.
     */
    public final AlertDialog[] dialogs;
    public final int action;
    public final File file;

    /**
     * Project-selection constructor. Its argument order (dialogs before file) differs from the
     * four-argument one, and that order alone picks which one is called.
     */
    public FileBrowserButtonListener(MainActivity activity, AlertDialog[] dialogs, File file) {
        this.action = 1;
        this.activity = activity;
        this.dialogs = dialogs;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {

                    // A null file makes action 0 do nothing at all, and the dialog stays open.
                    if (file != null) {
                        // Stored as an absolute path and persisted before the file manager is
                        // shown.
                        activity.workspaceFolder = file.getAbsoluteFile();
                        activity.persistState();

                        AlertDialog dialog = this.dialogs[0];
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        File currentDir = file.getAbsoluteFile();
                        activity.showFileManager(currentDir);
                    }
                    break;
                }
            case 1:
                {
                    ArrayList<ProjectItem> projectsList = activity.projects;
                    AlertDialog dialog = this.dialogs[0];
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Action 1 has no null check, so file must be non-null here, unlike action 0.
                    String newName = file.getName();

                    // getName() is empty for a root path such as "/", so a fallback name is used.
                    String projectName = newName.isEmpty() ? "Workspace Folder" : newName;

                    ProjectItem existingProject = null;

                    // Projects are matched by absolute path, and a match is reused instead of
                    // being added a second time.
                    Iterator<ProjectItem> it = projectsList.iterator();

                    while (it.hasNext()) {
                        ProjectItem projectItem = it.next();

                        // The absolute path strings must match exactly, so "/a/./b" and "/a/b"
                        // count as different projects.
                        if (projectItem.getPath().equals(file.getAbsolutePath())) {
                            existingProject = projectItem;
                            break;
                        }
                    }

                    if (existingProject != null) {
                        activity.activeProject = existingProject;

                    } else {
                        ProjectItem newProj = new ProjectItem(projectName, file.getAbsolutePath(), System.currentTimeMillis(), true);

                        // New projects go to the front of the list.
                        projectsList.add(0, newProj);

                        activity.activeProject = newProj;
                    }

                    // Projects are saved before the workspace switch, so the stored list already
                    // holds the new entry when the switch runs.
                    activity.saveProjects();

                    // switchWorkspace gets the file as passed, not its absolute form.
                    activity.switchWorkspace(file);

                    Toast.makeText(activity, "Selected Project: " + projectName, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 2:
                {
                    // Same DialogCallback class for both dialogs: 1 here for a file, 0 below for a
                    // folder.
                    activity.showNewFileDialog(file, new DialogCallback(activity, dialogs, 1));
                    break;
                }
            // Any action other than 0, 1 or 2 creates a folder.
            default:
                {
                    activity.showNewFolderDialog(file, new DialogCallback(activity, dialogs, 0));
                    break;
                }
        }
    }

    public FileBrowserButtonListener(MainActivity activity, File file, AlertDialog[] dialogs, int action) {
        this.action = action;
        this.activity = activity;
        this.file = file;
        this.dialogs = dialogs;
    }
}
