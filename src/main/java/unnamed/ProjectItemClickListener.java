/*
 * Handles taps on a project row, with action choosing what happens: 0 opens the project, 1 toggles
 * its AI flag, and any other value asks whether to remove the project reference. Each branch takes
 * the activity, and where it needs them the dialog holder or text view, from the adapter's
 * callback, and does nothing when that callback is null. Opening and toggling save the project
 * list through saveProjects before the workspace or list is refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.ProjectItem;
import com.jalredex.vegacoder.R;

import java.io.File;

public final class ProjectItemClickListener implements View.OnClickListener {
  public final int action;
  public final ProjectItem project;
  public final ProjectAdapter adapter;

  public ProjectItemClickListener(ProjectAdapter adapter, ProjectItem project, int action) {
    this.action = action;
    this.adapter = adapter;
    this.project = project;
  }

  @Override
  public final void onClick(View view) {
    int actionType = this.action;
    ProjectItem project = this.project;
    ProjectAdapter adapter = this.adapter;
    switch (actionType) {
      case 0:
        PopupMenuHelper helper = adapter.callback;
        if (helper != null) {
          // The dialog sits in slot 0 of a one-element array and may be null, so each dismiss
          // below checks it first.
          AlertDialog[] dialogHolder = (AlertDialog[]) helper.source;
          MainActivity activity = (MainActivity) helper.data;
          // Tapping the active project while files are open only closes the dialog and shows a
          // toast; with no files open it falls through and reloads the workspace.
          if (activity.activeProject != null && activity.activeProject.getPath().equals(project.getPath())
              && !activity.openFiles.isEmpty()) {
            if (dialogHolder[0] != null) dialogHolder[0].dismiss();
            Toast.makeText(activity, "Project '" + project.getName() + "' is already active", Toast.LENGTH_SHORT).show();
            return;
          }
          activity.activeProject = project;
          // The new active project is saved before the workspace switch, so it is recorded even if
          // that switch fails.
          activity.saveProjects();
          if (dialogHolder[0] != null) dialogHolder[0].dismiss();
          activity.switchWorkspace(new File(project.getPath()));
        }
        break;

      case 1:
        PopupMenuHelper aiHelper = adapter.callback;
        if (aiHelper != null) {
          // The flag is flipped before saving, and the toast reads the new state, so turning AI on
          // shows "Activated".
          project.setAiActive(!project.isAiActive());
          MainActivity aiActivity = (MainActivity) aiHelper.data;
          aiActivity.saveProjects();
          if (aiActivity.projectAdapter != null) aiActivity.projectAdapter.notifyDataSetChanged();
          Toast.makeText(aiActivity, "Vega AI " + (project.isAiActive() ? "Activated" : "Deactivated") + " for " + project.getName(), Toast.LENGTH_SHORT).show();
        }
        break;

      default:
        PopupMenuHelper deleteHelper = adapter.callback;
        if (deleteHelper != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) deleteHelper.data);
          builder.setTitle("Delete Project Reference");
          builder.setIcon(R.mipmap.ic_launcher_round);
          builder.setMessage("Remove '" + project.getName() + "' from VCoder projects? (Disk files will NOT be deleted).");
          TextView tvInput = (TextView) deleteHelper.delegate;
          // Removal happens in DialogClickAction only when Delete is pressed; Cancel has no
          // listener, so it just closes the dialog.
          builder.setPositiveButton("Delete", new DialogClickAction(deleteHelper, project, tvInput, 3));
          builder.setNegativeButton("Cancel", null);
          builder.show();
        }
        break;
    }
  }
}
