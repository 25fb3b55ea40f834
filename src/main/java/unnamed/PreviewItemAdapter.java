/*
 * Lists DevToolsMenuItem entries in a dialog-style list. It reuses the framework row and restyles
 * its text view with a combined title and subtitle, a leading icon, and a set color, size and
 * padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalredex.vegacoder.PreviewActivity;

import java.util.ArrayList;

/**
 * Adapts preview items to a list
 */
public final class PreviewItemAdapter extends ArrayAdapter {
    public final PreviewActivity activity;

    public PreviewItemAdapter(PreviewActivity activity, Context context, ArrayList items) {
        super(context, android.R.layout.select_dialog_item, items);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Styling is reset on every call, so a recycled row never keeps the look of an earlier
        // position. A null item leaves the row as the base adapter built it.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            DevToolsMenuItem item = (DevToolsMenuItem) getItem(position);
            if (item != null) {
                // A title "Open" with subtitle "F12" shows as "Open  •  F12"; an empty subtitle
                // shows just the title.
                textView.setText(item.title.concat(item.subtitle.isEmpty() ? "" : "  •  ".concat(item.subtitle)));
                textView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                // Converts dp to pixels by density and truncates: 12 dp at density 2.75 is 33 px.
                textView.setCompoundDrawablePadding((int) (12.0f * activity.getResources().getDisplayMetrics().density));
                textView.setTextColor(Color.parseColor("#ABB2BF"));
                textView.setTextSize(13.0f);
                textView.setPadding(
                        (int) (16.0f * activity.getResources().getDisplayMetrics().density),
                        (int) (12.0f * activity.getResources().getDisplayMetrics().density),
                        (int) (16.0f * activity.getResources().getDisplayMetrics().density),
                        (int) (12.0f * activity.getResources().getDisplayMetrics().density)
                );
            }
        }
        return view;
    }
}
