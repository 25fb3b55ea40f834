/*
 * Browses device storage as an Android screen. onCreate gathers storage roots into a spinner,
 * attaches listener objects to the controls, and opens the start location chosen by the launching
 * intent. Three views fill the same currentItems list: a real folder via navigateTo, saved
 * bookmarks via showBookmarks, and recently opened files via showRecent. Each then calls
 * applyFilter, which narrows that list by the search text into visibleItems, sorts it, and hands
 * it to the adapter, while bookmarkMode and recentMode record which view is showing. Copy and cut
 * hold files in clipboardItems, and static helpers at the end classify, copy and delete files and
 * show images.
 */
package com.jalredex.vegacoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import unnamed.AtomicHelper;
import unnamed.BackPressHandler;
import unnamed.ClickHandler;
import unnamed.ColorScheme;
import unnamed.DialogDismissListener;
import unnamed.FileActionListener;
import unnamed.FileManagerAdapter;
import unnamed.FileManagerClickListener;
import unnamed.FileManagerRowMenuListener;
import unnamed.FileManagerSortComparator;
import unnamed.FileManagerTouchListener;
import unnamed.FolderEntry;
import unnamed.ItemSelectionListener;
import unnamed.LoadUrlListener;
import unnamed.ServerLoopTask;
import unnamed.SpinnerSelectRunnable;
import unnamed.TextChangeListener;
import unnamed.ThemeManager;

/**
 * Handed to FileManagerAdapter as its listener at construction; onFileClicked, onSelectionChanged
 * and onFileOptionsClicked are the interface callbacks it overrides.
 */
public class FileManagerActivity extends AppCompatActivity implements FileActionListener {

    /**
     * Index into the sort spinner's options; 0 is the first entry, Name (A - Z).
     */
    public static final int DEFAULT_SORT_OPTION = 0;

    public MaterialToolbar toolbar;
    public Spinner storageSpinner;
    public ImageButton upButton;
    public LinearLayout breadcrumbLayout;
    public HorizontalScrollView breadcrumbScroll;
    public EditText searchField;
    public Spinner sortSpinner;
    public ImageButton viewTypeButton;
    public TextView emptyView;
    public RecyclerView itemsList;
    public FileManagerAdapter fileAdapter;

    public LinearLayout batchToolbar;
    public TextView selectedCountView;
    public ImageButton batchCopyButton;
    public ImageButton batchCutButton;
    public ImageButton batchDeleteButton;
    public ImageButton batchCloseButton;
    
    public LinearLayout pasteBar;
    public TextView pasteStatusView;
    public Button pasteHereButton;
    public Button cancelPasteButton;

    public ImageButton addFolderButton;
    public ImageButton addFileButton;
    public ImageButton bookmarkDirButton;
    public ImageButton refreshButton;

    /**
     * Folder last opened by navigateTo. onCreate can set it from INITIAL_PATH before the first
     * navigation, and it keeps its value while bookmarks or recents are shown.
     */
    public File currentDir;
    public final ArrayList<FolderEntry> storageRoots = new ArrayList<>();
    /**
     * Unfiltered contents of the current view. applyFilter rebuilds visibleItems from it each
     * time, and visibleItems is the list object the adapter was built on, so the two lists have
     * distinct roles.
     */
    public final ArrayList<File> currentItems = new ArrayList<>();
    public final ArrayList<File> visibleItems = new ArrayList<>();
    /**
     * Replaced as a whole on each copy or cut, never merged. clipboardMove records which of the
     * two it was, and updatePasteBar shows the paste bar exactly while this list is non-empty.
     */
    public final ArrayList<File> clipboardItems = new ArrayList<>();
    public boolean clipboardMove = false;
    /**
     * navigateTo, showBookmarks, showRecent and onFileClicked each set both flags, so at most one
     * is true; both false means a real folder is showing.
     */
    public boolean bookmarkMode = false;
    public boolean recentMode = false;
    public boolean gridView = false;
    public int sortOption = DEFAULT_SORT_OPTION;
    public boolean storageSpinnerTouched = false;
    
    public ThemeManager themeManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        // The shared ThemeManager loads its saved state before any colour scheme is built later in
        // onCreate and in applyTheme.
        themeManager = ThemeManager.getInstance();
        themeManager.loadState(this);

        toolbar = findViewById(R.id.fmToolbar);
        storageSpinner = findViewById(R.id.spinnerStorageSelect);
        upButton = findViewById(R.id.btnFmUp);
        breadcrumbLayout = findViewById(R.id.layoutBreadcrumbs);
        breadcrumbScroll = findViewById(R.id.scrollBreadcrumbs);
        searchField = findViewById(R.id.etFmSearch);
        sortSpinner = findViewById(R.id.spinnerFmSort);
        viewTypeButton = findViewById(R.id.btnFmViewType);
        emptyView = findViewById(R.id.tvFmEmpty);
        itemsList = findViewById(R.id.rvFmItems);

        batchToolbar = findViewById(R.id.layoutBatchToolbar);
        selectedCountView = findViewById(R.id.tvSelectedCount);
        batchCopyButton = findViewById(R.id.btnBatchCopy);
        batchCutButton = findViewById(R.id.btnBatchCut);
        batchDeleteButton = findViewById(R.id.btnBatchDelete);
        batchCloseButton = findViewById(R.id.btnBatchClose);

        pasteBar = findViewById(R.id.layoutPasteBar);
        pasteStatusView = findViewById(R.id.tvPasteStatus);
        pasteHereButton = findViewById(R.id.btnPasteHere);
        cancelPasteButton = findViewById(R.id.btnCancelPaste);

        addFolderButton = findViewById(R.id.btnFmAddFolder);
        addFileButton = findViewById(R.id.btnFmAddFile);
        bookmarkDirButton = findViewById(R.id.btnFmBookmarkDir);
        refreshButton = findViewById(R.id.btnFmRefresh);

        // Roots are listed in the order found: internal storage, volumes inferred from
        // app-specific dirs, then readable folders under /storage. Two entries whose paths are
        // mode markers rather than folders are appended after them.
        storageRoots.clear();
        File internal = Environment.getExternalStorageDirectory();
        if (internal != null && internal.exists()) {
            storageRoots.add(new FolderEntry("Internal Storage", internal.getAbsolutePath(), true));
        }

        // Each app-specific dir has the form volume/Android/data/package/files, so cutting at
        // "/Android/" gives the volume root. For example, /storage/sdcard1/Android/data/pkg/files
        // becomes /storage/sdcard1, and index > 0 requires at least one character before the cut.
        File[] externalDirs = getExternalFilesDirs(null);
        if (externalDirs != null) {
            for (File f : externalDirs) {
                if (f != null) {
                    String appPath = f.getAbsolutePath();
                    int index = appPath.indexOf("/Android/");
                    if (index > 0) {
                        String rootPath = appPath.substring(0, index);
                        File rootFile = new File(rootPath);
                        if (rootFile.exists() && rootFile.canRead()) {
                            // Skips the internal volume and any path already in the list, so each
                            // volume appears once.
                            if (!rootPath.equals(internal != null ? internal.getAbsolutePath() : "")) {
                                boolean exists = false;
                                for (FolderEntry existing : storageRoots) {
                                    if (existing.path.equals(rootPath)) { exists = true; break; }
                                }
                                if (!exists) {
                                    storageRoots.add(new FolderEntry("SD Card (" + rootFile.getName() + ")", rootPath, false));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Also lists /storage directly, keeping readable folders other than self and emulated and
        // deduplicating by absolute path against the roots already added.
        File storageDir = new File("/storage");
        if (storageDir.exists() && storageDir.isDirectory()) {
            File[] children = storageDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && child.canRead()) {
                        String childName = child.getName();
                        if (!childName.equals("self") && !childName.equals("emulated")) {
                            String childPath = child.getAbsolutePath();
                            boolean exists = false;
                            for (FolderEntry existing : storageRoots) {
                                if (existing.path.equals(childPath)) { exists = true; break; }
                            }
                            if (!exists) storageRoots.add(new FolderEntry("SD Card (" + childName + ")", childPath, false));
                        }
                    }
                }
            }
        }

        // These marker paths are never opened as folders; onCreate compares against them to pick
        // showBookmarks or showRecent. Because both are always added, storageRoots is never empty.
        storageRoots.add(new FolderEntry("Saved Bookmarks", "BOOKMARKS_MODE", false));
        storageRoots.add(new FolderEntry("Recent Folders & Files", "RECENT_MODE", false));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar navigation and each button get their own listener object, told apart only by
        // the integer passed along with this activity.
        toolbar.setNavigationOnClickListener(new FileManagerClickListener(this, 6));

        // The spinner is backed by storageRoots itself, so a spinner position and a storageRoots
        // index are the same number; startIndex below relies on that.
        ArrayAdapter<FolderEntry> storageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, storageRoots);
        storageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storageSpinner.setAdapter(storageAdapter);
        storageSpinner.setOnTouchListener(new FileManagerTouchListener(this));
        storageSpinner.setOnItemSelectedListener(new ItemSelectionListener(this, 0));

        // The sort spinner reports positions 0 to 5 of this array, and DEFAULT_SORT_OPTION 0
        // matches Name (A - Z).
        String[] sortOptions = {"Name (A - Z)", "Name (Z - A)", "Date (Newest)", "Date (Oldest)", "Size (Largest)", "Size (Smallest)"};
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new ItemSelectionListener(this, 1));

        // The adapter holds visibleItems, the same list object that applyFilter clears and
        // refills.
        fileAdapter = new FileManagerAdapter(visibleItems, this);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsList.setAdapter(fileAdapter);

        upButton.setOnClickListener(new FileManagerClickListener(this, 7));
        searchField.addTextChangedListener(new TextChangeListener(2, this));
        viewTypeButton.setOnClickListener(new FileManagerClickListener(this, 10));
        addFolderButton.setOnClickListener(new FileManagerClickListener(this, 11));
        addFileButton.setOnClickListener(new FileManagerClickListener(this, 12));

        // Only this button is null-checked; findViewById returns null when the layout has no view
        // with that id, while the other views are used unchecked.
        if (bookmarkDirButton != null) {
            bookmarkDirButton.setOnClickListener(new FileManagerClickListener(this, 0));
        }
        refreshButton.setOnClickListener(new FileManagerClickListener(this, 1));

        batchCopyButton.setOnClickListener(new FileManagerClickListener(this, 2));
        batchCutButton.setOnClickListener(new FileManagerClickListener(this, 3));
        batchDeleteButton.setOnClickListener(new FileManagerClickListener(this, 4));
        batchCloseButton.setOnClickListener(new FileManagerClickListener(this, 5));

        pasteHereButton.setOnClickListener(new FileManagerClickListener(this, 8));
        cancelPasteButton.setOnClickListener(new FileManagerClickListener(this, 9));

        // SHOW_RECENT wins over SHOW_BOOKMARKS, which wins over INITIAL_PATH. With none of them
        // set, the first storage root at index 0 is opened.
        boolean showRecent = getIntent().getBooleanExtra("SHOW_RECENT", false);
        boolean showBookmarks = getIntent().getBooleanExtra("SHOW_BOOKMARKS", false);
        String initialPathStr = getIntent().getStringExtra("INITIAL_PATH");

        int startIndex = 0;
        if (showRecent) {
            for (int i = 0; i < storageRoots.size(); i++) {
                if ("RECENT_MODE".equals(storageRoots.get(i).path)) { startIndex = i; break; }
            }
        } else if (showBookmarks) {
            for (int i = 0; i < storageRoots.size(); i++) {
                if ("BOOKMARKS_MODE".equals(storageRoots.get(i).path)) { startIndex = i; break; }
            }
        } else if (initialPathStr != null && !initialPathStr.isEmpty()) {
            // A nonexistent INITIAL_PATH is ignored, leaving startIndex 0 and currentDir null. For
            // a file such as /storage/emulated/0/Docs/a.txt, a root at /storage/emulated/0 matches
            // the prefix test and currentDir becomes the parent /storage/emulated/0/Docs.
            File initFile = new File(initialPathStr);
            if (initFile.exists()) {
                // Select the first storage root that contains the requested path
                for (int i = 0; i < storageRoots.size(); i++) {
                    FolderEntry entry = storageRoots.get(i);
                    if (!"BOOKMARKS_MODE".equals(entry.path) && !"RECENT_MODE".equals(entry.path)) {
                        if (initialPathStr.equals(entry.path) || initialPathStr.startsWith(entry.path)) {
                            startIndex = i; break;
                        }
                    }
                }
                currentDir = initFile.isDirectory() ? initFile : initFile.getParentFile();
            }
        }

        // The spinner selection is posted to run later, while the content is loaded right away
        // below. startIndex is always in range because storageRoots holds at least the two mode
        // entries.
        storageSpinner.post(new SpinnerSelectRunnable(this, startIndex, 0));
        if (startIndex >= 0 && startIndex < storageRoots.size()) {
            String path = storageRoots.get(startIndex).path;
            if ("RECENT_MODE".equals(path)) {
                showRecent();
            } else if ("BOOKMARKS_MODE".equals(path)) {
                showBookmarks();
            } else {
                // A folder taken from INITIAL_PATH is kept only if it still exists; otherwise the
                // selected root's own path is opened.
                if (currentDir == null || !currentDir.exists()) {
                    currentDir = new File(path);
                }
                navigateTo(currentDir);
            }
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));

        // The scheme is first pushed through the whole view tree; applyTheme then sets the bars,
        // toolbar, storage bar and search field and walks the tree again.
        ColorScheme activeTheme = themeManager.buildColorScheme();
        ThemeManager.applyThemeToView(findViewById(R.id.layoutFileManagerRoot), activeTheme);
        applyTheme();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the colour scheme on every return to the foreground, so the screen reflects the
        // ThemeManager's state at that moment.
        applyTheme();
    }

    public final void applyTheme() {
        // Returns early if called before onCreate has set themeManager.
        if (themeManager == null) return;
        ColorScheme theme = themeManager.buildColorScheme();

        getWindow().setStatusBarColor(theme.headerBg);
        getWindow().setNavigationBarColor(theme.headerBg);
        // Only the light-status-bar bit is changed. It is OR'd in or masked out so other system UI
        // flags already set stay as they are. Any header colour other than the exact values tested
        // counts as dark.
        View decorView = getWindow().getDecorView();
        // Light bars need dark status bar icons
        if (theme.headerBg == Color.WHITE || theme.headerBg == Color.parseColor("#FFFFFF") || theme.headerBg == Color.parseColor("#F6F8FA")) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Root, storage bar, toolbar and search field are looked up again by id rather than
        // through the fields, and each lookup is null-checked.
        View root = findViewById(R.id.layoutFileManagerRoot);
        if (root != null) root.setBackgroundColor(theme.bodyBg);

        MaterialToolbar tb = findViewById(R.id.fmToolbar);
        if (tb != null) {
            tb.setBackgroundColor(theme.headerBg);
            tb.setTitleTextColor(theme.headerText);
            if (tb.getNavigationIcon() != null) tb.getNavigationIcon().setTint(theme.iconTint);
        }

        View storageBar = findViewById(R.id.layoutStorageBar);
        if (storageBar != null) storageBar.setBackgroundColor(theme.panelHeaderBg);

        View search = findViewById(R.id.etFmSearch);
        if (search != null) {
            search.setBackgroundColor(theme.inputBg);
            ((EditText) search).setTextColor(theme.inputText);
            ((EditText) search).setHintTextColor(theme.inputHint);
        }

        ThemeManager.applyThemeToView(root, theme);
    }

    /**
     * The bar is visible only while clipboardItems is non-empty; three cut files, for instance,
     * read "3 item(s) ready to Move".
     */
    public final void updatePasteBar() {
        if (!clipboardItems.isEmpty()) {
            pasteBar.setVisibility(View.VISIBLE);
            pasteStatusView.setText(String.format(Locale.getDefault(), "%d item(s) ready to %s", clipboardItems.size(), clipboardMove ? "Move" : "Copy"));
        } else {
            pasteBar.setVisibility(View.GONE);
        }
    }

    public final void cutOrCopyItems(boolean isMove) {
        // The selection is copied into a new list so the clipboard does not share the adapter's
        // collection. An empty selection returns without touching an existing clipboard.
        final ArrayList<File> selectedList = new ArrayList<>(fileAdapter.selectedFiles);
        if (selectedList.isEmpty()) return;
        clipboardItems.clear();
        clipboardItems.addAll(selectedList);
        clipboardMove = isMove;
        fileAdapter.setSelectionMode(false);
        updatePasteBar();
        String op = isMove ? "Cut " : "Copied ";
        Toast.makeText(this, op + selectedList.size() + " item(s)", Toast.LENGTH_SHORT).show();
    }

    /**
     * One file is named in the message, more are counted. Deletion runs only from the Delete
     * button's LoadUrlListener, which receives this same list; Cancel has no listener and just
     * closes the dialog.
     */
    public final void confirmDelete(List<File> selectedList) {
        String message = selectedList.size() == 1 ? "Are you sure you want to delete \"" + selectedList.get(0).getName() + "\"?" : "Are you sure you want to delete " + selectedList.size() + " items?";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete");
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setMessage(message);
        builder.setPositiveButton("Delete", new LoadUrlListener(1, this, selectedList));
        builder.setNegativeButton("Cancel", null);
        ThemeManager.applyDialogTheme(builder.show(), this);
    }

    /**
     * Null, missing or non-directory targets leave every field unchanged and only show a toast.
     */
    public final void navigateTo(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            Toast.makeText(this, "Directory not accessible", Toast.LENGTH_SHORT).show();
            return;
        }
        bookmarkMode = false;
        recentMode = false;
        currentDir = dir;

        breadcrumbLayout.removeAllViews();
        // Walks up through parents, inserting each at the front, so /storage/emulated/0/Docs
        // yields /, /storage, /storage/emulated, /storage/emulated/0, /storage/emulated/0/Docs.
        ArrayList<File> hierarchy = new ArrayList<>();
        File temp = dir;
        while (temp != null) {
            hierarchy.add(0, temp);
            temp = temp.getParentFile();
        }

        // One chip per segment, with a separator between chips but none after the last. The root's
        // empty name shows as /, the segment equal to the external storage directory shows as
        // Internal, and each chip's ClickHandler holds its own segment.
        for (int i = 0; i < hierarchy.size(); i++) {
            File seg = hierarchy.get(i);
            String name = seg.getName();
            if (i == 0 && name.isEmpty()) name = "/";
            if (seg.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                name = "Internal";
            }
            Button chip = new Button(this, null, R.attr.borderlessButtonStyle);
            chip.setText(name);
            chip.setTextSize(11);
            chip.setTextColor(getColor(R.color.ide_text_primary));
            chip.setOnClickListener(new ClickHandler(1, this, seg));
            breadcrumbLayout.addView(chip);

            if (i < hierarchy.size() - 1) {
                TextView separator = new TextView(this);
                separator.setText(" / ");
                separator.setTextColor(getColor(R.color.ide_text_secondary));
                breadcrumbLayout.addView(separator);
            }
        }

        // Queued on the scroll view's message queue, so it runs after this method has added every
        // chip.
        breadcrumbScroll.post(new ServerLoopTask(5, this));

        // listFiles returns null for an unreadable folder; that case yields an empty list and the
        // Empty Directory text, the same as a truly empty folder. Loading also reapplies the
        // search filter and leaves selection mode.
        File[] files = dir.listFiles();
        currentItems.clear();
        if (files != null) Collections.addAll(currentItems, files);
        applyFilter();
        fileAdapter.setSelectionMode(false);
    }

    /**
     * Saved entries are strings prefixed "Folder: " or "File: " before an absolute path. The
     * prefix is cut by its length, 8 or 6 characters, and an unprefixed string is used as a path
     * as is. Paths that no longer exist are hidden here but stay in the saved list, and the label
     * chip has no click listener.
     */
    public final void showBookmarks() {
        bookmarkMode = true;
        recentMode = false;

        breadcrumbLayout.removeAllViews();
        Button lbl = new Button(this, null, R.attr.borderlessButtonStyle);
        lbl.setText("Saved Bookmarks");
        lbl.setTextSize(11);
        lbl.setTextColor(getColor(R.color.ide_text_primary));
        breadcrumbLayout.addView(lbl);

        ArrayList<String> marks = loadBookmarks();
        ArrayList<File> items = new ArrayList<>();
        for (String mStr : marks) {
            String path = mStr;
            if (mStr.startsWith("Folder: ")) path = mStr.substring(8);
            else if (mStr.startsWith("File: ")) path = mStr.substring(6);
            File f = new File(path);
            if (f.exists()) items.add(f);
        }

        currentItems.clear();
        currentItems.addAll(items);
        applyFilter();
        fileAdapter.setSelectionMode(false);
    }

    /**
     * Builds a grouped list of folders that hold recently opened files, each folder followed by
     * those files, then filters it like any other view.
     */
    public final void showRecent() {
        recentMode = true;
        bookmarkMode = false;
        breadcrumbLayout.removeAllViews();
        Button lbl = new Button(this, null, R.attr.borderlessButtonStyle);
        lbl.setText("Recent Folders & Files");
        lbl.setTextSize(11);
        lbl.setTextColor(getColor(R.color.ide_text_primary));
        breadcrumbLayout.addView(lbl);
        currentItems.clear();

        ArrayList<File> items = new ArrayList<>();
        // Loading and grouping happen while holding the AtomicHelper class lock. Entries that are
        // missing or are not regular files are dropped before grouping.
        synchronized (AtomicHelper.class) {
            ArrayList<File> recents = new ArrayList<>();
            ArrayList<String> rList = AtomicHelper.loadRecent(this);
            for (String pStr : rList) {
                File f = new File(pStr);
                if (f.exists() && f.isFile()) recents.add(f);
            }

            if (!recents.isEmpty()) {
                // Up to 10 distinct parent folders, each followed by its recent files
                ArrayList<File> uniqueDirs = new ArrayList<>();
                // Parents are taken in order of first appearance in the recent list and compared
                // by absolute path. Collecting stops at the tenth distinct folder, so files under
                // any later folder are left out.
                for (File f : recents) {
                    File parent = f.getParentFile();
                    if (parent != null && parent.exists() && parent.isDirectory()) {
                        boolean dup = false;
                        for (File existing : uniqueDirs) {
                            if (existing.getAbsolutePath().equals(parent.getAbsolutePath())) {
                                dup = true;
                                break;
                            }
                        }
                        if (!dup) {
                            uniqueDirs.add(parent);
                            if (uniqueDirs.size() >= 10) break;
                        }
                    }
                }
                // For recents [a/x, b/y, a/z] this gives a, a/x, a/z, b, b/y: each folder is
                // followed by all its files in recent-list order.
                for (File dir : uniqueDirs) {
                    items.add(dir);
                    for (File f : recents) {
                        File parent = f.getParentFile();
                        if (parent != null && parent.getAbsolutePath().equals(dir.getAbsolutePath())) {
                            items.add(f);
                        }
                    }
                }
            }
        }

        currentItems.addAll(items);
        applyFilter();
        fileAdapter.setSelectionMode(false);
    }

    /**
     * Matches a trimmed, lower-cased query as a substring of the file name only, using Locale.ROOT
     * so case folding does not depend on the device language; an empty query keeps everything.
     */
    public final void applyFilter() {
        visibleItems.clear();
        String query = searchField.getText().toString().trim().toLowerCase(Locale.ROOT);
        for (File f : currentItems) {
            if (query.isEmpty() || f.getName().toLowerCase(Locale.ROOT).contains(query)) {
                visibleItems.add(f);
            }
        }
        // Sorting is skipped in recent mode because it would break the folder-then-files grouping
        // that showRecent built.
        if (!recentMode) {
            Collections.sort(visibleItems, new FileManagerSortComparator(this));
        }
        // showParentEntry follows recentMode on every refresh, before the adapter receives the new
        // list.
        fileAdapter.showParentEntry = recentMode;
        fileAdapter.notifyDataSetChanged();
        fileAdapter.setItems(visibleItems);
        // The empty-state text depends on the mode, with recent checked before bookmark; it is
        // shown only when no item passed the filter.
        emptyView.setText(recentMode ? "No Recent Items" : (bookmarkMode ? "No Bookmarks Saved" : "Empty Directory"));
        emptyView.setVisibility(visibleItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onFileClicked(File file) {
        // Folders open in place through navigateTo from any view, including bookmarks and recents.
        if (file.isDirectory()) {
            recentMode = false;
            bookmarkMode = false;
            navigateTo(file);
            return;
        }
        
        // Every file opened here is recorded as recent before its type is chosen. Images are
        // tested first, then video, document and archive types, and anything else goes to the
        // editor.
        AtomicHelper.recordRecent(this, file);

        if (isImageFile(file)) {
            showImageViewer(this, file);
            return;
        }

        if (isVideoFile(file) || isDocumentOrArchive(file)) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Intent vIntent = new Intent(Intent.ACTION_VIEW);
                String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                String mime = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT)) : null;
                vIntent.setDataAndType(contentUri, mime != null ? mime : "*/*");
                vIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(vIntent, "Open " + file.getName() + " with"));
            } catch (Exception e) {
                Toast.makeText(this, "Could not open file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Remaining files open in MainActivity. CLEAR_TOP with SINGLE_TOP brings an existing
        // instance to the front with this path instead of stacking a new one, and this screen then
        // finishes.
        Intent editorIntent = new Intent(this, MainActivity.class);
        editorIntent.putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
        editorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(editorIntent);
        finish();
    }

    @Override
    public final void onSelectionChanged(int selectedCount) {
        // Any positive count shows the batch toolbar, for example "2 selected"; zero hides it.
        if (selectedCount > 0) {
            batchToolbar.setVisibility(View.VISIBLE);
            selectedCountView.setText(String.format(Locale.getDefault(), "%d selected", selectedCount));
        } else batchToolbar.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onFileOptionsClicked(File file, View anchor) {
        // Item ids 1 to 8 go to FileManagerRowMenuListener, which is built with the tapped file,
        // and the order argument sets the display order. Both bookmark labels share id 8, with the
        // label chosen by bookmarkMode, and Share (id 7) is added only for regular files.
        PopupMenu menu = new PopupMenu(this, anchor);
        Menu mb = menu.getMenu();

        mb.add(0, 1, 0, "Open in Editor").setIcon(R.drawable.ic_editor);
        if (bookmarkMode) {
            mb.add(0, 8, 1, "Remove Bookmark").setIcon(R.drawable.ic_bookmark_remove);
        } else {
            mb.add(0, 8, 1, "Add to Bookmarks").setIcon(R.drawable.ic_add_bookmark);
        }

        mb.add(0, 2, 2, "Rename").setIcon(R.drawable.ic_edit);
        mb.add(0, 3, 3, "Copy").setIcon(R.drawable.ic_copy);
        mb.add(0, 4, 4, "Move (Cut)").setIcon(R.drawable.ic_cut);
        mb.add(0, 5, 5, "Delete").setIcon(R.drawable.ic_delete);
        mb.add(0, 6, 6, "Details").setIcon(R.drawable.ic_info);
        if (file.isFile()) {
            mb.add(0, 7, 7, "Share").setIcon(R.drawable.ic_share);
        }

        menu.setOnMenuItemClickListener(new FileManagerRowMenuListener(this, file));
        // PopupMenu has no setForceShowIcon in this appcompat, so a helper over its menu shows it
        // with icons.
        MenuPopupHelper popupHelper = new MenuPopupHelper(this, (MenuBuilder) mb, anchor);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
    }

    /**
     * Returns silently for null or missing files. Duplicates are found by exact string, prefix
     * included, and the list is saved only when a new entry is added.
     */
    public final void addBookmark(File f) {
        if (f == null || !f.exists()) return;
        ArrayList<String> marks = loadBookmarks();
        String prefix = f.isDirectory() ? "Folder: " : "File: ";
        String markStr = prefix + f.getAbsolutePath();
        if (!marks.contains(markStr)) {
            marks.add(markStr);
            saveBookmarks(marks);
            Toast.makeText(this, "Bookmarked: " + f.getName(), Toast.LENGTH_SHORT).show();
        } else Toast.makeText(this, "Already bookmarked", Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing preference reads as an empty JSON array. Parse errors are swallowed: an unreadable
     * string gives an empty list, and a failure part-way through returns the entries read so far.
     */
    public final ArrayList<String> loadBookmarks() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonStr = prefs.getString("bookmarks_json", "[]");
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonStr);
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Overwrites the whole stored array. commit writes synchronously, so an immediate
     * loadBookmarks sees the new list.
     */
    public final void saveBookmarks(ArrayList<String> list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        JSONArray arr = new JSONArray();
        for (String s : list) arr.put(s);
        prefs.edit().putString("bookmarks_json", arr.toString()).commit();
    }

    /**
     * Classifies by case-insensitive name suffix only, without reading contents; null and
     * directories return false. The two checks below work the same way.
     */
    public static boolean isImageFile(File file) {
        if (file == null || file.isDirectory()) return false;
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") 
            || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp") 
            || name.endsWith(".ico") || name.endsWith(".svg") || name.endsWith(".svgz")
            || name.endsWith(".tiff") || name.endsWith(".tif")
            || name.endsWith(".heic") || name.endsWith(".heif")
            || name.endsWith(".avif");
    }

    public static boolean isVideoFile(File file) {
        if (file == null || file.isDirectory()) return false;
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".avi") || name.endsWith(".mov")
            || name.endsWith(".flv") || name.endsWith(".webm") || name.endsWith(".3gp") || name.endsWith(".m4v")
            || name.endsWith(".wmv") || name.endsWith(".asf")
            || name.endsWith(".mpg") || name.endsWith(".mpeg");
    }

    /**
     * Also matches audio and binary suffixes; onFileClicked sends every match, like video, to an
     * external app chooser.
     */
    public static boolean isDocumentOrArchive(File file) {
        if (file == null || file.isDirectory()) return false;
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".ogg") || name.endsWith(".aac")
            || name.endsWith(".flac") || name.endsWith(".m4a") || name.endsWith(".wma")
            || name.endsWith(".zip") || name.endsWith(".tar") || name.endsWith(".gz") || name.endsWith(".7z") || name.endsWith(".rar")
            || name.endsWith(".apk") || name.endsWith(".aab") || name.endsWith(".jar")
            || name.endsWith(".pdf") || name.endsWith(".doc") || name.endsWith(".docx")
            || name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx")
            || name.endsWith(".exe") || name.endsWith(".so") || name.endsWith(".dll") || name.endsWith(".bin")
            || name.endsWith(".class") || name.endsWith(".o") || name.endsWith(".a")
            || name.endsWith(".db") || name.endsWith(".sqlite");
    }

    /**
     * Static, so it can be shown with any Context. A missing file returns without showing
     * anything; otherwise the file is recorded as recent and a dialog shows its name, path, size,
     * pixel dimensions and modified time, with the image rendered in a WebView.
     */
    public static void showImageViewer(Context context, File file) {
        if (file == null || !file.exists()) return;
        AtomicHelper.recordRecent(context, file);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.dialog_image_viewer, null);

        TextView tvTitle = layoutView.findViewById(R.id.tvImageTitle);
        TextView tvPath = layoutView.findViewById(R.id.tvImagePath);
        TextView tvSizeDim = layoutView.findViewById(R.id.tvImageSizeDim);
        TextView tvModified = layoutView.findViewById(R.id.tvImageModified);
        ImageButton btnClose = layoutView.findViewById(R.id.btnCloseImageViewer);
        ImageButton btnShare = layoutView.findViewById(R.id.btnShareImage);
        WebView imageWebView = layoutView.findViewById(R.id.webViewImage);

        tvTitle.setText(file.getName());

        // SVG files are labelled rather than measured. For other files inJustDecodeBounds reads
        // only the header; when BitmapFactory cannot read the format, outWidth and outHeight are
        // not positive and the dimension text stays empty.
        String dimDesc = "";
        if (file.getName().toLowerCase(Locale.ROOT).endsWith(".svg") || file.getName().toLowerCase(Locale.ROOT).endsWith(".svgz")) {
            dimDesc = "Scalable Vector Graphic (SVG)";
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    dimDesc = options.outWidth + " x " + options.outHeight + " px";
                }
            } catch (Exception ignored) {}
        }

        String dateDesc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified()));
        // Uses the largest power of 1024 not above the size. 1536 bytes gives
        // log10(1536)/log10(1024) ≈ 1.06, index 1, and 1536/1024 = "1.5 KB"; 500 bytes gives index
        // 0, "500.0 B". Lengths of zero or less skip the logarithm and read "0 B".
        String sizeDesc;
        long fileLen = file.length();
        if (fileLen <= 0) sizeDesc = "0 B";
        else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int unitIndex = (int) (Math.log10(fileLen) / Math.log10(1024));
            sizeDesc = String.format(Locale.getDefault(), "%.1f %s", fileLen / Math.pow(1024, unitIndex), units[unitIndex]);
        }

        tvPath.setText(file.getAbsolutePath());
        // Known dimensions follow the size in parentheses, e.g. "1.5 KB (64 x 64 px)".
        tvSizeDim.setText(dimDesc.isEmpty() ? sizeDesc : sizeDesc + " (" + dimDesc + ")");
        tvModified.setText(dateDesc);

        // JavaScript is off and file access is on so the local image can load. Wide viewport with
        // overview mode fits the page at first, and pinch zoom works without on-screen zoom
        // buttons.
        WebSettings settings = imageWebView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        imageWebView.setBackgroundColor(Color.parseColor("#181A1F"));
        String fileUrl = Uri.fromFile(file).toString();
        // A quote in the file name must not end the src attribute
        String safeUrl = fileUrl.replace("'", "%27");
        // Centres the image on the same dark colour as the WebView background and limits it to 98%
        // of the view in both directions. Using the file URL as base gives the page a file: origin
        // for loading the image.
        String html = "<html><head><style>"
            + "html,body{margin:0;padding:0;background:#181A1F;height:100%;width:100%;display:flex;justify-content:center;align-items:center;}"
            + " img,svg{max-width:98%;max-height:98%;object-fit:contain;}"
            + "</style></head><body>"
            + "<img src='" + safeUrl + "' />"
            + "</body></html>";
        imageWebView.loadDataWithBaseURL(fileUrl, html, "text/html", "UTF-8", null);

        dialogBuilder.setView(layoutView);
        AlertDialog dialog = dialogBuilder.create();

        // Close dismisses this dialog; Share passes the Context and file to a ClickHandler.
        btnClose.setOnClickListener(new DialogDismissListener(0, dialog));

        btnShare.setOnClickListener(new ClickHandler(2, context, file));

        dialog.show();
        ThemeManager.applyDialogTheme(dialog, context);
    }

    public static boolean copyFile(File source, File target) {
        // A file pasted into its own folder would be emptied before it is read.
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) return false;
        // Opening the output creates or truncates target, and data is copied in 8 KB chunks until
        // read returns -1. Any exception, such as an unreadable source or unwritable target,
        // returns false after try-with-resources closes both streams; a failure mid-copy leaves a
        // partial target.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyDirectory(File source, File target) {
        // An existing target directory is reused. Same-named files inside it are overwritten by
        // copyFile. Any folder that can't be listed or file that can't be copied fails the whole.
        if (!target.exists() && !target.mkdirs()) return false;
        // An empty source gives an empty array and returns true. An unlistable source returns
        // false, after the target folder may already have been created.
        File[] files = source.listFiles();
        if (files != null) {
            for (File f : files) {
                File targetFile = new File(target, f.getName());
                if (f.isDirectory()) {
                    // Recurses depth-first, and the first failure stops the copy, leaving whatever
                    // was already copied in place.
                    if (!copyDirectory(f, targetFile)) return false;
                } else {
                    if (!copyFile(f, targetFile)) return false;
                }
            }
        }
        return files != null;
    }

    /**
     * Deletes children first and ignores their results; only the final delete of file itself is
     * returned. That delete fails for a folder if any child remained, since File.delete does not
     * remove a non-empty directory.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
