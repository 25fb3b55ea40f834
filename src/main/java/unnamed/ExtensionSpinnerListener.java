/*
 * Connects a settings spinner to the ThemeManager held by MainActivity. Each selection runs a
 * fixed sequence: enable the chosen extension, save the state, restyle the activity, then refresh
 * every editor. The state is saved before the screen is restyled.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.extensions.Extension;

import java.util.ArrayList;

/**
 * Theme (type 0) and syntax style (type 1) spinners of the settings dialog: enables the picked
 * extension, saves the extension state and restyles the screen and the editors.
 */
public final class ExtensionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final ArrayList<Extension> extensions;
    public final int type;

    public ExtensionSpinnerListener(MainActivity activity, ArrayList<Extension> extensions, int type) {
        this.activity = activity;
        this.extensions = extensions;
        this.type = type;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions index the same list the names were taken from.
        Extension extension = extensions.get(position);
        ThemeManager manager = activity.themeManager;
        // Any type other than 0 enables a syntax extension.
        if (type == 0) {
            manager.enableThemeExtension(extension.getId());
        } else {
            manager.enableSyntaxExtension(extension.getId());
        }
        manager.saveState(activity);
        manager.applyThemeToActivity(activity);
        activity.refreshAllEditors();
    }

    /**
     * Clearing the selection changes nothing, and the last enabled extension stays active.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
