/*
 * Decorates another SpinnerAdapter. The two view methods fetch the wrapped adapter's row and
 * recolour it from the ColorScheme. Every other call, observer registration included, passes
 * straight through, so counts, ids and view types always match the wrapped adapter.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner's adapter so its rows take the theme colors: text in inputText, and the
 * dropdown rows on dialogBg. Everything else is handed to the wrapped adapter.
 */
public class ThemedSpinnerAdapter implements SpinnerAdapter {
    public final SpinnerAdapter adapter;
    public final ColorScheme colors;

    public ThemedSpinnerAdapter(SpinnerAdapter adapter, ColorScheme colors) {
        this.adapter = adapter;
        this.colors = colors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter must produce TextView rows; any other view makes this cast throw
        // ClassCastException.
        TextView view = (TextView) adapter.getView(position, convertView, parent);
        // The colour is set on every call, because a recycled convertView may come back from the
        // wrapped adapter in any state.
        view.setTextColor(colors.inputText);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) adapter.getDropDownView(position, convertView, parent);
        view.setTextColor(colors.inputText);
        // Dropdown rows also get the dialog background, which the closed spinner row does not.
        view.setBackgroundColor(colors.dialogBg);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, since it is the one that fires data changes.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
