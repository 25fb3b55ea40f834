/*
 * Routes a click to one of eight actions chosen by an int kind fixed at construction, casting the
 * untyped target and argument to whatever that action expects. The actions are: open a file picker
 * after closing a dialog, navigate a file manager, share an image file through a FileProvider URI,
 * insert a symbol into the editor WebView, switch a RecyclerView between list and grid, request
 * storage permission through a refresher's activity, show a URL history dropdown, or load a source
 * URL. Callers must pair kind with matching target and argument types, or onClick throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.io.File;

public final class ClickHandler implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int kind;
    /**
     * Receiver of the action; its expected type depends on kind, for example
     * ExtensionManagerActivity for 0 and Context for 2.
     */
    public final Object target;
    /**
     * Second input for the action, such as the dialog, file, symbol, RecyclerView or URL string,
     * again typed by kind.
     */
    public final Object argument;

    public ClickHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View v) {
        // Any kind outside 0 to 6 reaches the default branch, which treats target as
        // PreviewActivity and argument as a URL string.
        switch (this.kind) {
            case 0:
                ExtensionManagerActivity activity = (ExtensionManagerActivity) this.target;
                AlertDialog dialog = (AlertDialog) this.argument;
                dialog.dismiss();
                activity.showFilePicker(null);
                return;
            case 1:
                FileManagerActivity activity2 = (FileManagerActivity) this.target;
                File file = (File) this.argument;
                activity2.navigateTo(file);
                return;
            case 2:
                Context context = (Context) this.target;
                File file2 = (File) this.argument;
                try {
                    // The authority is the app package name plus ".fileprovider"; getUriForFile
                    // throws if the file lies outside the paths that provider is configured to
                    // serve.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file2);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The receiving app may read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, "Share Image");
                    context.startActivity(chooser);
                    return;
                } catch (Exception e) {
                    // A failure while building the URI or starting the chooser is shown as a short
                    // toast instead of propagating.
                    Toast.makeText(context, "Cannot share image: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                MainActivity activity3 = (MainActivity) this.target;
                String symbol = (String) this.argument;
                if (activity3.editorWebView != null) {
                    if ("TAB".equals(symbol)) {
                        activity3.editorWebView.evaluateJavascript("insertText('\\t');", null);
                    } else {
                        // Backslashes are doubled before quotes are escaped, so the backslash
                        // added for a quote is not doubled again: a'b becomes insertText('a\'b');
                        // and a lone backslash becomes insertText('\\');.
                        String javascript = String.format("insertText('%s');", symbol.replace("\\", "\\\\").replace("'", "\\'"));
                        activity3.editorWebView.evaluateJavascript(javascript, null);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                MainActivity activity4 = (MainActivity) this.target;
                RecyclerView recycler = (RecyclerView) this.argument;
                // The flag is flipped first and the layout manager is chosen from its new value,
                // with true giving a two-column grid.
                activity4.useGridLayout = !activity4.useGridLayout;
                if (!activity4.useGridLayout) {
                    recycler.setLayoutManager(new LinearLayoutManager(activity4));
                } else {
                    recycler.setLayoutManager(new GridLayoutManager(activity4, 2));
                }
                return;
            case 5:
                FileBrowserRefresher refresher = (FileBrowserRefresher) this.target;
                File file3 = (File) this.argument;
                MainActivity mainActivity = refresher.activity;
                mainActivity.requestStoragePermission(false, file3);
                return;
            case 6:
                PreviewActivity activity5 = (PreviewActivity) this.target;
                AutoCompleteTextView urlInput = (AutoCompleteTextView) this.argument;
                // The dropdown opens only when urlHistory has entries.
                if (!activity5.urlHistory.isEmpty()) {
                    urlInput.showDropDown();
                    return;
                }
                return;
            default:
                PreviewActivity activity6 = (PreviewActivity) this.target;
                String url = (String) this.argument;
                activity6.loadSourceUrl(url);
                return;
        }
    }
}
