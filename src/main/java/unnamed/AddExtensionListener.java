/*
 * Adds a custom extension named by the user when the dialog's positive button is pressed. It trims
 * both fields and rejects an empty name with a toast. Otherwise it builds an enabled code-utility
 * Extension with a generated id and hands it to the activity's themeManager. It then saves that
 * state and reapplies the list filters so the new entry shows.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.util.Locale;

/**
 * Positive button of the "Add Custom Extension" dialog (kind 1, the only one): installs a custom
 * code utility with the typed name and description, saves it and refreshes the list.
 */
public final class AddExtensionListener implements DialogInterface.OnClickListener {
    public final ExtensionManagerActivity activity;
    public final EditText nameInput;
    public final EditText descInput;

    public AddExtensionListener(ExtensionManagerActivity activity, EditText nameInput, EditText descInput, int kind) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.descInput = descInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExtensionManagerActivity activity = this.activity;
        String name = this.nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(activity, "Extension name cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        String description = this.descInput.getText().toString().trim();
        // The id is unique per add; version and author are the defaults of Extension.fromJsonObject.
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        String id = "custom_" + slug + "_" + System.currentTimeMillis();
        // A code utility may stay enabled beside the others; a syntax or theme type would become
        // the only enabled one of its type.
        Extension extension = new Extension(id, name, "1.0.0", "Developer", description,
                ExtensionType.CODE_UTILITY, true, true, false, null, null);
        // Install, save and applyFilters run in this order, so the new entry is stored and saved
        // before the visible list is rebuilt.
        activity.themeManager.installExtension(extension);
        activity.themeManager.saveState(activity);
        activity.applyFilters();
        Toast.makeText(activity, "Extension added: " + name, Toast.LENGTH_SHORT).show();
    }
}
