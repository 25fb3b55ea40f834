/*
 * Removes a project entry from the editor activity when the delete dialog is confirmed. The
 * activity is reached through the helper's data field, and the project leaves the projects list.
 * The active project is cleared if it has the same path. The list is then saved, the adapter
 * refreshed if it exists, and the empty text shown or hidden.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.ProjectItem;

/**
 * "Delete" of the project manager's "Delete Project Reference" dialog (action 3, the only one in
 * use): drops the project from the list (files on disk stay), saves the list, redraws it and shows
 * the empty text when no project is left.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final PopupMenuHelper helper;
    public final ProjectItem project;
    public final TextView emptyView;

    public DialogClickAction(PopupMenuHelper helper, ProjectItem project, TextView emptyView, int action) {
        this.helper = helper;
        this.project = project;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) helper.data;
        activity.projects.remove(project);
        // Matched by path, as the project manager compares projects.
        if (activity.activeProject != null && activity.activeProject.getPath().equals(project.getPath())) {
            activity.activeProject = null;
        }
        activity.saveProjects();
        // projectAdapter may be null; then only the stored list and the empty view are updated.
        if (activity.projectAdapter != null) {
            activity.projectAdapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(activity.projects.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
