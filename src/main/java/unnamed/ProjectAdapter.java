/*
 * Binds each ProjectItem in items to an item_project row. Every bind attaches three
 * ProjectItemClickListener objects with codes 0 (the row), 1 (the AI button) and 2 (the delete
 * button), each carrying this adapter and the project. The adapter keeps the list it was given,
 * not a copy, so the listeners and the owner of the list work on the same items.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.ProjectItem;
import com.jalredex.vegacoder.R;

import java.util.ArrayList;

/**
 * The project manager's list: one row per project with its AI toggle and delete buttons. callback
 * carries the activity, the dialog slot and the empty-list text for the row listeners.
 */
public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<ProjectItem> items;
    public final PopupMenuHelper callback;

    public ProjectAdapter(ArrayList<ProjectItem> items, PopupMenuHelper callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        // A plain anonymous ViewHolder is enough, because each bind looks its views up by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listeners are rebuilt on every bind, so a recycled row always acts on the project it
        // now shows, never on the one it held before.
        ProjectItem project = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvProjectName)).setText(project.getName());
        ((TextView) row.findViewById(R.id.tvProjectPath)).setText(project.getPath());
        View aiButton = row.findViewById(R.id.btnProjectAi);
        // A dimmed robot marks a project with Vega AI switched off.
        aiButton.setAlpha(project.isAiActive() ? 1f : 0.4f);
        row.setOnClickListener(new ProjectItemClickListener(this, project, 0));
        aiButton.setOnClickListener(new ProjectItemClickListener(this, project, 1));
        row.findViewById(R.id.btnProjectDelete).setOnClickListener(new ProjectItemClickListener(this, project, 2));
    }

    @Override
    public int getItemCount() {
        // The count is read from items each time, so changes to the list appear once the adapter
        // is notified.
        return items.size();
    }
}
