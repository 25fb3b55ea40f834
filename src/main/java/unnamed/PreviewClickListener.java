/*
 * Handles every clickable control of PreviewActivity with one class, choosing the branch by
 * action. All state is read from and written to the activity's fields. The four tab actions work
 * the same way: 0 is network, 1 is security, 7 is console and any unmatched value is sources. Each
 * recolors the five tab labels, highlighting one and graying the rest in #ABB2BF, and shows one
 * panel while hiding the others. Every view is null-checked, so a missing view is skipped. The
 * other actions close the screen, reload, switch the user agent, open an external browser, toggle
 * dev tools, build the DevTools menu, copy or clear logs, or delegate to activity methods.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class PreviewClickListener implements View.OnClickListener {
   // Selects which of the preview screen's buttons this listener handles
   public final int action;
   /**
    * Activity whose views and flags each branch reads and changes directly.
    */
   public final PreviewActivity activity;

   @Override
   public final void onClick(View view) {
      // Any value not listed, including negatives and values from 14 up, lands in the default
      // branch and opens the sources tab.
      switch (action) {
         case 0:
            if (activity.consoleTab != null) {
               activity.consoleTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.elementsTab != null) {
               activity.elementsTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.sourcesTab != null) {
               activity.sourcesTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.networkTab != null) {
               // Network is the active tab here, so only its label gets the highlight color
               // #61AFEF.
               activity.networkTab.setTextColor(Color.parseColor("#61AFEF"));
            }
            if (activity.securityTab != null) {
               activity.securityTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            // The console output and the JS command bar are shown and hidden together. Only the
            // console tab, action 7, makes both visible.
            if (activity.devConsoleScroll != null) {
               activity.devConsoleScroll.setVisibility(View.GONE);
            }
            if (activity.jsCommandBar != null) {
               activity.jsCommandBar.setVisibility(View.GONE);
            }
            if (activity.elementsScroll != null) {
               activity.elementsScroll.setVisibility(View.GONE);
            }
            if (activity.sourcesScroll != null) {
               activity.sourcesScroll.setVisibility(View.GONE);
            }
            if (activity.networkScroll != null) {
               activity.networkScroll.setVisibility(View.VISIBLE);
            }
            if (activity.securityScroll != null) {
               activity.securityScroll.setVisibility(View.GONE);
            }
            return;
         case 1:
            if (activity.consoleTab != null) {
               activity.consoleTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.elementsTab != null) {
               activity.elementsTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.sourcesTab != null) {
               activity.sourcesTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.networkTab != null) {
               activity.networkTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.securityTab != null) {
               // The security tab uses its own highlight, #E06C75, instead of the blue used for
               // console and network.
               activity.securityTab.setTextColor(Color.parseColor("#E06C75"));
            }
            if (activity.devConsoleScroll != null) {
               activity.devConsoleScroll.setVisibility(View.GONE);
            }
            if (activity.jsCommandBar != null) {
               activity.jsCommandBar.setVisibility(View.GONE);
            }
            if (activity.elementsScroll != null) {
               activity.elementsScroll.setVisibility(View.GONE);
            }
            if (activity.sourcesScroll != null) {
               activity.sourcesScroll.setVisibility(View.GONE);
            }
            if (activity.networkScroll != null) {
               activity.networkScroll.setVisibility(View.GONE);
            }
            if (activity.securityScroll != null) {
               activity.securityScroll.setVisibility(View.VISIBLE);
            }
            // The audit runs on every click of this tab, after its panel has been made visible.
            activity.showSecurityAudit();
            return;
         case 2:
            activity.finish();
            return;
         case 3:
            // With no WebView, nothing is reloaded and no toast appears.
            if (activity.webView != null) {
               activity.webView.reload();
               Toast.makeText(activity, "Reloading active webpage...", Toast.LENGTH_SHORT).show();
            }
            return;
         case 4:
            // The flag is flipped first, then the mode is applied and only then is the preview
            // reloaded, so the new page loads under the new agent. The toast reads the flipped
            // value: going from false to true shows the desktop message.
            activity.useDesktopUserAgent = !activity.useDesktopUserAgent;
            activity.applyUserAgentMode();
            activity.loadPreview();
            Toast.makeText(activity, activity.useDesktopUserAgent ? "Desktop Viewport (1024px+)" : "Mobile Viewport", Toast.LENGTH_SHORT).show();
            return;
         case 5:
            try {
               File pageFile = null;
               // A running local server takes priority. Its base URL is opened as a plain http
               // intent, and no file is written.
               if (activity.localServer != null && activity.localServer.isRunning()) {
                  String serverUrlStr = activity.localServer.getBaseUrl();
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrlStr));
                  activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_in_external_browser)));
                  Toast.makeText(activity, "Loading via Vega Server: " + serverUrlStr, Toast.LENGTH_SHORT).show();
               } else {
                  // basePath is used only if it names an existing regular file. An empty path, a
                  // missing path or a directory falls through to the export.
                  if (activity.basePath != null && !activity.basePath.isEmpty()) {
                     File savedFile = new File(activity.basePath);
                     if (savedFile.exists() && savedFile.isFile()) {
                        pageFile = savedFile;
                     }
                  }
                  // No saved file to open, so export the current HTML to the cache first
                  if (pageFile == null) {
                     // The export always uses the same file name, so each export overwrites the
                     // one before.
                     pageFile = new File(activity.getExternalCacheDir(), "preview_export.html");
                     // try-with-resources closes the stream before the URI is handed to another
                     // app, so the file is complete when read.
                     try (FileOutputStream fos = new FileOutputStream(pageFile)) {
                        fos.write(activity.htmlCode.getBytes(StandardCharsets.UTF_8));
                        fos.flush();
                     }
                  }
                  // The authority is the package name plus ".fileprovider" and must match a
                  // provider declared for this app. FileProvider throws IllegalArgumentException
                  // for files outside its configured paths.
                  Uri externalUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", pageFile);
                  // The read-grant flag lets the chosen browser open the content URI without file
                  // access of its own.
                  activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(externalUri, "text/html").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), activity.getString(R.string.open_in_external_browser)));
               }
            } catch (Exception e) {
               // Every failure in this branch, including I/O and the missing-provider case, ends
               // in this toast rather than a crash.
               Toast.makeText(activity, "Failed to open external browser: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
         case 6:
            // devToolsLayout is not null-checked, unlike the tab views, so it must exist before
            // action 6 or 11 is clicked.
            if (activity.devToolsLayout.getVisibility() == View.VISIBLE) {
               activity.devToolsLayout.setVisibility(View.GONE);
            } else {
               activity.devToolsLayout.setVisibility(View.VISIBLE);
            }
            return;
         case 7:
            if (activity.consoleTab != null) {
               activity.consoleTab.setTextColor(Color.parseColor("#61AFEF"));
            }
            if (activity.elementsTab != null) {
               activity.elementsTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.sourcesTab != null) {
               activity.sourcesTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.networkTab != null) {
               activity.networkTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.securityTab != null) {
               activity.securityTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.devConsoleScroll != null) {
               activity.devConsoleScroll.setVisibility(View.VISIBLE);
            }
            if (activity.jsCommandBar != null) {
               activity.jsCommandBar.setVisibility(View.VISIBLE);
            }
            if (activity.elementsScroll != null) {
               activity.elementsScroll.setVisibility(View.GONE);
            }
            if (activity.sourcesScroll != null) {
               activity.sourcesScroll.setVisibility(View.GONE);
            }
            if (activity.networkScroll != null) {
               activity.networkScroll.setVisibility(View.GONE);
            }
            if (activity.securityScroll != null) {
               activity.securityScroll.setVisibility(View.GONE);
            }
            return;
         case 8:
            // Sampled once, so the menu subtitle and the listener built below see the same server
            // state even if it changes while the dialog is open.
            boolean serverRunning = activity.localServer != null && activity.localServer.isRunning();
            String serverUrlDisplay = serverRunning ? activity.localServer.getBaseUrl() : "Offline";
            ArrayList<DevToolsMenuItem> menuItems = new ArrayList<>();
            // List order sets the row positions that the dialog passes to clickListener, so
            // reordering items changes which action each row runs.
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_editor, "Elements (View Live DOM Source)", "View HTML tree"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_search, "Tap Element to Find Source", activity.tapInspectorActive ? "Status: ON" : "Status: OFF"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_globe, "Enter URL to Load Webpage", "Custom HTTP/HTTPS URL"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_preview, "Inspect DOM Element Bounds", "10s Bounding Box Picker"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_run, "Page Performance Metrics", "DOM, Load Time & Memory"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_sd_card, "Network Request Logging", activity.networkLoggingEnabled ? "Status: ON" : "Status: OFF"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_robot, "Error Stack Interceptor", activity.errorInterceptorEnabled ? "Status: ON" : "Status: OFF"));
            // A running server at base URL U shows "U (Stop)"; otherwise the row shows "Offline
            // (Start)".
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_gear, "Web Server Settings", serverUrlDisplay + " (" + (serverRunning ? "Stop" : "Start") + ")"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_delete, "Clear Cookies & LocalStorage", "Purge Web Storage"));
            menuItems.add(new DevToolsMenuItem(R.drawable.ic_refresh, "Reload Preview", "Refresh WebView"));
            PreviewItemAdapter adapter = new PreviewItemAdapter(activity, activity, menuItems);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Web DevTools Options");
            dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
            PreviewMenuClickListener clickListener = new PreviewMenuClickListener(activity, serverRunning);
            dialogBuilder.setAdapter(adapter, clickListener);
            // A null listener makes Close just dismiss the dialog.
            dialogBuilder.setNegativeButton("Close", null);
            // The dialog is built here and passed to ThemeManager.applyDialogTheme; show is not
            // called in this method.
            ThemeManager.applyDialogTheme(dialogBuilder.create(), activity);
            return;
         case 9:
            if (activity.devConsoleOutput != null) {
               // The whole console text is copied, not a selection.
               String logText = activity.devConsoleOutput.getText().toString();
               ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
               ClipData clipData = ClipData.newPlainText("DevTools Console Logs", logText);
               // With no clipboard service, nothing is copied and no confirmation toast is shown.
               if (clipboard != null) {
                  clipboard.setPrimaryClip(clipData);
                  Toast.makeText(activity, "Console logs copied to clipboard", Toast.LENGTH_SHORT).show();
               }
            }
            return;
         case 10:
            // Both outputs are reset to a one-line marker instead of left empty. The toast appears
            // even when both views are null.
            if (activity.devConsoleOutput != null) {
               activity.devConsoleOutput.setText("[DevTools] Console cleared.\n");
            }
            if (activity.networkOutput != null) {
               activity.networkOutput.setText("[Network] Logs cleared.\n");
            }
            Toast.makeText(activity, "Console logs cleared", Toast.LENGTH_SHORT).show();
            return;
         case 11:
            // Unlike action 6, this only ever hides the layout.
            activity.devToolsLayout.setVisibility(View.GONE);
            return;
         case 12:
            // Reads and runs the command through the activity; nothing is passed from this
            // listener.
            activity.runConsoleCommand();
            return;
         case 13:
            activity.showElementsTab();
            return;
         // Sources tab: highlighted in yellow (#E5C07B). The page scan runs only while
         // sourcesScanned is false.
         default:
            if (activity.consoleTab != null) {
               activity.consoleTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.elementsTab != null) {
               activity.elementsTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.sourcesTab != null) {
               activity.sourcesTab.setTextColor(Color.parseColor("#E5C07B"));
            }
            if (activity.networkTab != null) {
               activity.networkTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.securityTab != null) {
               activity.securityTab.setTextColor(Color.parseColor("#ABB2BF"));
            }
            if (activity.devConsoleScroll != null) {
               activity.devConsoleScroll.setVisibility(View.GONE);
            }
            if (activity.jsCommandBar != null) {
               activity.jsCommandBar.setVisibility(View.GONE);
            }
            if (activity.elementsScroll != null) {
               activity.elementsScroll.setVisibility(View.GONE);
            }
            if (activity.sourcesScroll != null) {
               activity.sourcesScroll.setVisibility(View.VISIBLE);
            }
            if (activity.networkScroll != null) {
               activity.networkScroll.setVisibility(View.GONE);
            }
            if (activity.securityScroll != null) {
               activity.securityScroll.setVisibility(View.GONE);
            }
            if (!activity.sourcesScanned) {
               activity.scanPageSources();
            }
            return;
      }
   }

   /**
    * The argument order is activity then action, the reverse of the field order used by
    * AnimatorCallbacks.
    */
   public PreviewClickListener(PreviewActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }
}
