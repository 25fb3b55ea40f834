/*
 * Reacts to a spinner selection for one of three editor settings, picked by kind: 0 is the file
 * encoding, 1 is the line ending, and any other value is the tab policy. Each handler updates
 * MainActivity state or its SharedPreferences and then calls persistState. Encoding and line
 * ending are written with commit before persisting, while the tab handler uses apply and refreshes
 * every editor first.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.jalredex.vegacoder.MainActivity;

/**
 * Shared listener for the editor option spinners
 * (encoding, line ending, tab policy).
 */
public final class EditorOptionsSelectedListener implements AdapterView.OnItemSelectedListener {

    public final MainActivity activity;
    /**
     * Fixed at construction, so one instance serves one spinner for its whole life.
     */
    public final int kind;

    public EditorOptionsSelectedListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Unused no-op handlers for nothing-selected events.
    private void nothingSelectedEncoding(AdapterView<?> parent) {}

    private void nothingSelectedLineEnding(AdapterView<?> parent) {}

    private void nothingSelectedTabPolicy(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                handleEncodingSelection(position);
                break;
            case 1:
                handleLineEndingSelection(position);
                break;
            default:
                handleTabSelection(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No-op
    }

    private void handleEncodingSelection(int position) {
        // The position indexes encodingOptions directly, so the spinner entries must match that
        // array in order and length, or this throws ArrayIndexOutOfBoundsException.
        activity.fileEncoding = activity.encodingOptions[position];
        SharedPreferences prefs =
                activity.prefs;
        // commit writes synchronously, so the preference is stored before persistState runs.
        prefs.edit().putString("selected_encoding", activity.fileEncoding).commit();
        activity.persistState();
    }

    private void handleLineEndingSelection(int position) {
        // Only position 0 gives "\n"; every other position gives "\r\n".
        activity.lineEnding = position == 0 ? "\n" : "\r\n";
        SharedPreferences prefs =
                activity.prefs;
        prefs.edit().putString("selected_line_ending", activity.lineEnding).commit();
        activity.persistState();
    }

    private void handleTabSelection(int position) {
        SharedPreferences prefs = activity.prefs;
        // Positions map to 2, 4 or 8 spaces, or real tabs at width 4 for position 3. Any other
        // position writes nothing but still refreshes and persists.
        if (position == 0) {
            prefs.edit().putInt("tab_width", 2).putBoolean("use_tabs", false).apply();
        } else if (position == 1) {
            prefs.edit().putInt("tab_width", 4).putBoolean("use_tabs", false).apply();
        } else if (position == 2) {
            prefs.edit().putInt("tab_width", 8).putBoolean("use_tabs", false).apply();
        } else if (position == 3) {
            prefs.edit().putInt("tab_width", 4).putBoolean("use_tabs", true).apply();
        }
        // apply updates the in-memory preferences at once, so editors reading prefs during the
        // refresh already see the new width.
        activity.refreshAllEditors();
        activity.persistState();
    }
}
