/*
 * Handles clicks on file-browser rows in a MainActivity. A plain click opens a folder, activates a
 * model file, or opens the file in a viewer, the editor or another app, while the options button
 * shows a popup menu of actions. The constructor stores the activity, the dialog holder and a
 * refresher in untyped fields, and each method casts them back to the types it needs. Every branch
 * of the plain-click path dismisses the file manager dialog afterwards when one is stored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParserException;

public final class PopupMenuHelper implements FileActionListener {
    /**
     * One-element AlertDialog array read by onFileClicked; its slot can hold null, which each
     * branch checks before dismissing.
     */
    public final Object source;
    /**
     * Holds the FileBrowserRefresher that onFileOptionsClicked hands to the row menu listener.
     */
    public Object delegate;
    public Object data;
    // Selects which role this instance plays; set by the constructor that was used.
    public int type;

    /**
     * Builds and shows a popup menu for a file entry. Directories get items 1 and 2; files get 3
     * to 6, plus 10 first when the name ends in one of the listed model extensions. The click
     * listener is set on the popup menu, which is shown with its icons through a MenuPopupHelper.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onFileOptionsClicked(File file, View view) {
        MainActivity mainActivity = (MainActivity) data;
        FileBrowserRefresher refresher = (FileBrowserRefresher) delegate;
        final PopupMenu popupMenu = new PopupMenu(mainActivity, view);
        // The menu is cast to MenuBuilder so the same object can feed a MenuPopupHelper, which can
        // force icons to show.
        MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
        if (file.isDirectory()) {
            menuBuilder.add(0, 1, 0, "Delete Folder").setIcon(R.drawable.ic_delete);
            menuBuilder.add(0, 2, 1, "Add to Bookmarks").setIcon(R.drawable.ic_add_bookmark);
        } else {
            // Lowercasing with Locale.ROOT makes the extension match case-insensitive and
            // independent of the device language; for example "Qwen.GGUF" becomes "qwen.gguf" and
            // matches.
            String lowerCase = file.getName().toLowerCase(Locale.ROOT);
            if (lowerCase.endsWith(".gguf") || lowerCase.endsWith(".bin") || lowerCase.endsWith(".onnx") || lowerCase.endsWith(".safetensors") || lowerCase.endsWith("mlc-chat-config.json")) {
                menuBuilder.add(0, 10, 0, "Set as Active AI Model").setIcon(R.drawable.ic_robot);
            }
            menuBuilder.add(0, 3, 1, "Open in Editor").setIcon(R.drawable.ic_editor);
            menuBuilder.add(0, 4, 2, "Open with Other App").setIcon(R.drawable.ic_share);
            menuBuilder.add(0, 5, 3, "Delete File").setIcon(R.drawable.ic_delete);
            menuBuilder.add(0, 6, 4, "Add to Bookmarks").setIcon(R.drawable.ic_add_bookmark);
        }
        // Item clicks go to FileBrowserRowMenuListener, which receives the activity, the file and
        // the refresher.
        popupMenu.setOnMenuItemClickListener(new FileBrowserRowMenuListener(mainActivity, file, refresher));
        // A MenuPopupHelper anchored to the same view does the showing, so popupMenu itself is not
        // shown here.
        final MenuPopupHelper popupHelper = new MenuPopupHelper(mainActivity, menuBuilder, view);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
    }

    @Override
    public void onFileClicked(File file) {
        // The dialog is read from slot 0 at click time, so whatever dialog sits there when the
        // click arrives is the one dismissed; null means there is none.
        AlertDialog[] fileManagerDialog = (AlertDialog[]) this.source;
        MainActivity mainActivity = (MainActivity) this.data;
        if (file.isDirectory()) {
            // A folder click makes that folder the workspace and saves it, then closes the current
            // dialog and opens a new file manager at that folder.
            mainActivity.workspaceFolder = file.getAbsoluteFile();
            mainActivity.persistState();
            AlertDialog dialog = fileManagerDialog[0];
            if (dialog != null) {
                dialog.dismiss();
            }
            mainActivity.showFileManager(file.getAbsoluteFile());
            return;
        }
        String lowerCase = file.getName().toLowerCase(Locale.ROOT);
        // Model extensions are checked first, so .gguf, .bin, .onnx and .tflite files never reach
        // the image, video or document checks below. This list differs from the popup menu's:
        // .tflite counts here, while .safetensors and mlc-chat-config.json do not.
        if (lowerCase.endsWith(".gguf") || lowerCase.endsWith(".bin") || lowerCase.endsWith(".onnx") || lowerCase.endsWith(".tflite")) {
            FontRequestHolder holder = FontRequestHolder.getInstance(mainActivity);
            String absolutePath = file.getAbsolutePath();
            // Stores the absolute path and the bare file name under two preference keys, each with
            // its own asynchronous apply; for example /sdcard/m/q.gguf saves that path and
            // "q.gguf".
            holder.preferences.edit().putString("ai_local_model_path", absolutePath).apply();
            String name = file.getName();
            holder.preferences.edit().putString("ai_model_id", name).apply();
            Toast.makeText(mainActivity, "AI Model Activated in Vega Coder:\n" + file.getName(), Toast.LENGTH_LONG).show();
            AlertDialog dialog = fileManagerDialog[0];
            if (dialog != null) {
                dialog.dismiss();
                return;
            }
            return;
        }
        // Images open in the in-app viewer, and videos, documents and archives go to an external
        // app; anything left over opens in the editor through openFile.
        if (FileManagerActivity.isImageFile(file)) {
            FileManagerActivity.showImageViewer(mainActivity, file);
            AlertDialog dialog = fileManagerDialog[0];
            if (dialog != null) {
                dialog.dismiss();
                return;
            }
            return;
        }
        if (FileManagerActivity.isVideoFile(file) || FileManagerActivity.isDocumentOrArchive(file)) {
            mainActivity.openWithExternalApp(file);
            AlertDialog dialog = fileManagerDialog[0];
            if (dialog != null) {
                dialog.dismiss();
                return;
            }
            return;
        }
        mainActivity.openFile(file);
        AlertDialog dialog = fileManagerDialog[0];
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The role number comes from the caller. onFileClicked expects MainActivity in data and the
     * dialog array in source. onFileOptionsClicked expects MainActivity in data and
     * FileBrowserRefresher in delegate.
     */
    public PopupMenuHelper(MainActivity mainActivity, AlertDialog[] fileManagerDialog, Object provider, int type) {
        // source is final and must be set here, while delegate and data stay writable after
        // construction.
        this.type = type;
        data = mainActivity;
        source = fileManagerDialog;
        delegate = provider;
    }
}
