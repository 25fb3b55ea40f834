/*
 * Lists extensions with a text search and six filter tabs, and offers a dialog to add a custom
 * extension from a chosen .json file. The local list and the catalog come from the shared
 * ThemeManager's primary and secondary lists. applyFilters rebuilds visibleExtensions from one of
 * those lists and sets a fresh ExtensionAdapter each time. setFilter stores the tab index,
 * recolours the tab buttons and calls applyFilters. The search field's TextChangeListener is given
 * this activity. showFilePicker opens a folder browser whose list loading and navigation live in
 * helper listeners that share this activity and the dialog.
 */
package com.jalredex.vegacoder.extensions;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AddExtensionListener;
import unnamed.ClickHandler;
import unnamed.ExtensionAdapter;
import unnamed.ExtensionClickListener;
import unnamed.ExtensionFileListRefresher;
import unnamed.ExtensionType;
import unnamed.FontRequestHolder;
import unnamed.PathClickListener;
import unnamed.TextChangeListener;
import unnamed.ThemeManager;
import unnamed.WordDrawable;

public class ExtensionManagerActivity extends AppCompatActivity {
    public RecyclerView extensionsList;
    public TextView emptyText;
    public EditText searchInput;
    public Button filterAllButton;
    public Button filterInstalledButton;
    public Button filterThemesButton;
    public Button filterSyntaxButton;
    public Button filterToolsButton;
    public Button filterStoreButton;

    public ThemeManager themeManager;
    /**
     * Reused on every filter pass: applyFilters clears and refills it, and each new adapter
     * receives this same list object.
     */
    public final ArrayList<Extension> visibleExtensions = new ArrayList<>();

    // 0: all, 1: installed, 2: themes, 3: syntax/fonts, 4: code tools, 5: store
    public int filterIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_manager);

        // themeManager must be set before applyFilters runs at the end of onCreate, because the
        // filter pass reads its primary and secondary lists.
        themeManager = ThemeManager.getInstance();
        themeManager.loadState(this);
        themeManager.applyThemeToActivity(this);

        extensionsList = findViewById(R.id.rvExtensions);
        emptyText = findViewById(R.id.tvEmptyExtensions);
        searchInput = findViewById(R.id.etSearchExtensions);

        filterAllButton = findViewById(R.id.btnFilterAll);
        filterInstalledButton = findViewById(R.id.btnFilterInstalled);
        filterThemesButton = findViewById(R.id.btnFilterThemes);
        filterSyntaxButton = findViewById(R.id.btnFilterSyntax);
        filterToolsButton = findViewById(R.id.btnFilterTools);
        filterStoreButton = findViewById(R.id.btnFilterStore);

        // These lookups are used without null checks, so the layout must contain every one of
        // these ids or onCreate throws.
        extensionsList.setLayoutManager(new LinearLayoutManager(this));

        MaterialToolbar toolbar = findViewById(R.id.toolbarExtManager);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Code 0 goes to the navigation button and codes 1 to 6 go to the six filter buttons in
        // order; ExtensionClickListener acts on these codes.
        toolbar.setNavigationOnClickListener(new ExtensionClickListener(this, 0));

        // Filter click listeners
        filterAllButton.setOnClickListener(new ExtensionClickListener(this, 1));
        filterInstalledButton.setOnClickListener(new ExtensionClickListener(this, 2));
        filterThemesButton.setOnClickListener(new ExtensionClickListener(this, 3));
        filterSyntaxButton.setOnClickListener(new ExtensionClickListener(this, 4));
        filterToolsButton.setOnClickListener(new ExtensionClickListener(this, 5));
        filterStoreButton.setOnClickListener(new ExtensionClickListener(this, 6));

        searchInput.addTextChangedListener(new TextChangeListener(0, this));

        // Runs last because it reads searchInput and themeManager, both set above. The starting
        // tab is 0, which shows every local extension.
        applyFilters();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The ids 100 and 101 must match the checks in onOptionsItemSelected.
        menu.add(0, 100, 0, "Add Custom Extension").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 101, 1, "Refresh Catalog").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // findItem fetches the items just added so that each icon can be wrapped in a WordDrawable
        // built from the original icon and a string resource.
        menu.findItem(100).setIcon(new WordDrawable(this, menu.findItem(100).getIcon(), getString(R.string.ext_button_add)));
        menu.findItem(101).setIcon(new WordDrawable(this, menu.findItem(101).getIcon(), getString(R.string.ext_button_refresh)));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 100) {
            // Inflate Dialog view for adding a custom extension manually
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_install_extension, null);
            EditText nameInput = dialogView.findViewById(R.id.etExtName);
            EditText descInput = dialogView.findViewById(R.id.etExtDesc);
            Button browseJsonBtn = dialogView.findViewById(R.id.btnBrowseJsonFile);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Custom Extension");
            builder.setIcon(R.drawable.ic_extension);
            builder.setView(dialogView);

            // The positive button's AddExtensionListener receives the name and description fields.
            // Cancel has no listener, so it only closes the dialog.
            builder.setPositiveButton("Add Extension", new AddExtensionListener(this, nameInput, descInput, 1));
            builder.setNegativeButton("Cancel", null);

            AlertDialog dialog = builder.show();

            if (browseJsonBtn != null) {
                // The browse listener is attached after show because ClickHandler needs the dialog
                // instance that show returns.
                browseJsonBtn.setOnClickListener(new ClickHandler(0, this, dialog));
            }

            ThemeManager.applyDialogTheme(dialog, this);
            return true;
        } else if (item.getItemId() == 101) {
            // Refresh only reruns the filter pass over the lists ThemeManager already holds;
            // nothing is reloaded here.
            applyFilters();
            Toast.makeText(this, "Extension catalog refreshed", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void applyFilters() {
        visibleExtensions.clear();
        // The query is trimmed and lower-cased with Locale.ROOT, and name, description and author
        // are lower-cased the same way. Matching is therefore a case-insensitive substring test,
        // and an empty query skips it.
        String searchQuery = searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);

        boolean isStoreIndex = (filterIndex == 5);
        ArrayList<Extension> sourceList;
        // Store mode (index 5) builds fresh copies of the catalog entries instead of showing them
        // directly, so the catalog objects keep their own flags. The copies still share each
        // entry's config object.
        if (isStoreIndex) {
            // Catalog entries count as installed and enabled when a local extension has the same id
            sourceList = new ArrayList<>();
            for (Object catalogEntry : (ArrayList) themeManager.secondary) {
                Extension ext = (Extension) catalogEntry;
                boolean installed = false;
                // Each catalog entry is checked by a linear search by id through the local list.
                // For example, with catalog ids a and b and one local extension a, the copy of a
                // is installed and enabled while b is neither.
                for (Object localEntry : (ArrayList) themeManager.primary) {
                    if (((Extension) localEntry).getId().equals(ext.getId())) {
                        installed = true;
                        break;
                    }
                }
                sourceList.add(new Extension(ext.getId(), ext.getName(), ext.getVersion(),
                        ext.getAuthor(), ext.getDescription(), ext.getType(), installed, installed,
                        ext.isBuiltIn(), ext.getFontName(), ext.getConfig()));
            }
        } else {
            // Other tabs work on a shallow copy of the local list rather than on ThemeManager's
            // list itself.
            sourceList = new ArrayList<Extension>((ArrayList) themeManager.primary);
        }

        for (Extension ext : sourceList) {
            if (!searchQuery.isEmpty()) {
                boolean matchesName = ext.getName().toLowerCase(Locale.ROOT).contains(searchQuery);
                boolean matchesDesc = ext.getDescription().toLowerCase(Locale.ROOT).contains(searchQuery);
                boolean matchesAuthor = ext.getAuthor().toLowerCase(Locale.ROOT).contains(searchQuery);
                if (!matchesName && !matchesDesc && !matchesAuthor) continue;
            }

            // Tabs 0 and 5 apply no further check. Tab 1 keeps installed extensions, tab 2 themes,
            // tab 3 syntax highlighting and fonts, and tab 4 linters, prettifiers and code
            // utilities.
            if (filterIndex == 1 && !ext.isInstalled()) {
                continue;
            } else if (filterIndex == 2 && ext.getType() != ExtensionType.THEME) {
                continue;
            } else if (filterIndex == 3 && ext.getType() != ExtensionType.SYNTAX_HIGHLIGHTING && ext.getType() != ExtensionType.FONT) {
                continue;
            } else if (filterIndex == 4 && ext.getType() != ExtensionType.LINTER && ext.getType() != ExtensionType.PRETTIFIER && ext.getType() != ExtensionType.CODE_UTILITY) {
                continue;
            }

            visibleExtensions.add(ext);
        }

        // A new adapter replaces the previous one on every pass; the old adapter is not notified
        // of changes.
        ExtensionAdapter adapter = new ExtensionAdapter(visibleExtensions, isStoreIndex, new FontRequestHolder(14, this));
        extensionsList.setAdapter(adapter);

        // Toggle empty state view
        emptyText.setVisibility(visibleExtensions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects an index from 0 to 5. The matching button gets the active colour and the rest get
     * the inactive one. An index outside that range leaves every button inactive and, in
     * applyFilters, behaves like tab 0.
     */
    public final void setFilter(int index) {
        filterIndex = index;
        int activeColor = Color.parseColor("#61AFEF");
        int inactiveColor = Color.parseColor("#5C6370");

        filterAllButton.setTextColor(filterIndex == 0 ? activeColor : inactiveColor);
        filterInstalledButton.setTextColor(filterIndex == 1 ? activeColor : inactiveColor);
        filterThemesButton.setTextColor(filterIndex == 2 ? activeColor : inactiveColor);
        filterSyntaxButton.setTextColor(filterIndex == 3 ? activeColor : inactiveColor);
        filterToolsButton.setTextColor(filterIndex == 4 ? activeColor : inactiveColor);
        filterStoreButton.setTextColor(filterIndex == 5 ? activeColor : inactiveColor);

        applyFilters();
    }

    /**
     * Chooses a starting folder by fallback: the given path if it exists, else the saved
     * last_opened_folder_path if it still exists as a directory, else external storage, else the
     * app's files directory. For example, a null argument with a saved folder that has since been
     * deleted ends at external storage when that exists.
     */
    public final void showFilePicker(File initialPath) {
        if (initialPath == null || !initialPath.exists()) {
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String lastPath = prefs.getString("last_opened_folder_path", null);
            if (lastPath != null) {
                File target = new File(lastPath);
                if (target.exists() && target.isDirectory()) {
                    initialPath = target;
                }
            }
        }

        if (initialPath == null || !initialPath.exists()) {
            initialPath = Environment.getExternalStorageDirectory();
            if (initialPath == null || !initialPath.exists()) {
                initialPath = getFilesDir();
            }
        }
        File currentPath = initialPath;

        // The chosen folder is saved back under the same key, so the next call without a usable
        // path starts here.
        if (currentPath != null) {
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putString("last_opened_folder_path", currentPath.getAbsolutePath()).apply();
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_file_manager, null);

        TextView tvCurrentPath = dialogView.findViewById(R.id.tvCurrentPath);
        EditText etSearch = dialogView.findViewById(R.id.etFileManagerSearch);
        Button btnUpDirectory = dialogView.findViewById(R.id.btnUpDirectory);
        TextView tvEmpty = dialogView.findViewById(R.id.tvEmptyFolder);
        RecyclerView rvDirectoryItems = dialogView.findViewById(R.id.rvDirectoryItems);

        if (tvCurrentPath != null) {
            tvCurrentPath.setText("Select Extension (.json):\n" + currentPath.getAbsolutePath());
        }

        if (rvDirectoryItems != null) {
            rvDirectoryItems.setLayoutManager(new LinearLayoutManager(this));
        }

        // A one-element array lets the refresher and the up-directory listener, which are created
        // before the dialog exists, reach the dialog once it is stored after show.
        AlertDialog[] dialogHolder = new AlertDialog[1];

        ExtensionFileListRefresher refresher = new ExtensionFileListRefresher(this, currentPath, etSearch, dialogHolder, rvDirectoryItems, tvEmpty);

        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextChangeListener(1, refresher));
        }

        if (btnUpDirectory != null) {
            btnUpDirectory.setOnClickListener(new PathClickListener(this, currentPath, dialogHolder, 0));
        }

        // Fills the list for the starting folder before the dialog is shown.
        refresher.run();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Extension .JSON File");
        builder.setView(dialogView);
        builder.setNegativeButton("Cancel", null);

        // The dialog is stored here, after the listeners above were given the holder, and is
        // themed once it exists.
        dialogHolder[0] = builder.show();
        ThemeManager.applyDialogTheme(dialogHolder[0], this);
    }
}
