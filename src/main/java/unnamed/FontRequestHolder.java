/*
 * Acts on extensions for the extension manager screen. Each action changes ThemeManager's state
 * through the activity held in target, and then a shared refresh step saves that state, re-applies
 * the theme, re-runs the list filters and shows a toast. Built through getInstance, the class
 * instead wraps the default shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.util.ArrayList;

/**
 * Kind 14 is the row callback of ExtensionManagerActivity's ExtensionAdapter: install, enable or
 * disable, and remove an extension, then save, re-theme and refresh the list. getInstance gives a
 * holder of the default shared preferences.
 */
public final class FontRequestHolder {
    /**
     * Each extension action casts this to ExtensionManagerActivity, so those actions work only on
     * holders created with that activity; getInstance stores whatever Context it is given.
     */
    public final Object target;
    /**
     * Set only by getInstance; holders made through the constructor leave it null.
     */
    public SharedPreferences preferences;

    public FontRequestHolder(int kind, Object target) {
        this.target = target;
    }

    /**
     * The default shared preferences are one store per app, so every holder returned here reads
     * and writes the same values.
     */
    public static FontRequestHolder getInstance(Context context) {
        FontRequestHolder holder = new FontRequestHolder(0, context);
        holder.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return holder;
    }

    /**
     * Store rows are copies of the catalog entries, so the copy is what joins the local list.
     */
    public final void installExtension(Extension extension) {
        ExtensionManagerActivity activity = (ExtensionManagerActivity) this.target;
        activity.themeManager.installExtension(extension);
        refresh(activity, "Extension installed: " + extension.getName());
    }

    /**
     * Themes, syntax styles and fonts are exclusive within their type, so they are only ever
     * switched on; the other types flip.
     */
    public final void toggleExtension(Extension extension) {
        ExtensionManagerActivity activity = (ExtensionManagerActivity) this.target;
        ThemeManager themeManager = activity.themeManager;
        if (extension.getType() == ExtensionType.THEME) {
            themeManager.enableThemeExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.SYNTAX_HIGHLIGHTING) {
            themeManager.enableSyntaxExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.FONT) {
            themeManager.enableFontExtension(extension.getId());
        } else {
            // Other types flip the flag on the object itself, and isEnabled is read after this, so
            // the toast names the new state.
            extension.setEnabled(!extension.isEnabled());
        }
        refresh(activity, (extension.isEnabled() ? "Enabled: " : "Disabled: ") + extension.getName());
    }

    /**
     * Only custom entries offer Remove; built-ins are rebuilt by ThemeManager anyway.
     */
    public final void removeExtension(Extension extension) {
        // The removal below uses ArrayList.remove(Object), which drops only the first element
        // equal to extension; the raw cast throws ClassCastException if primary is another kind of
        // list.
        ExtensionManagerActivity activity = (ExtensionManagerActivity) this.target;
        ((ArrayList) activity.themeManager.primary).remove(extension);
        refresh(activity, "Extension removed: " + extension.getName());
    }

    private static void refresh(ExtensionManagerActivity activity, String message) {
        // All three actions end here, so they share the same save, re-theme, refilter and toast
        // order; only the toast text differs.
        activity.themeManager.saveState(activity);
        activity.themeManager.applyThemeToActivity(activity);
        activity.applyFilters();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
