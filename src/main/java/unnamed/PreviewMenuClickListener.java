/*
 * Handles a choice from the preview's tools dialog by its index, 0 to 9, acting on the
 * PreviewActivity passed in. Most branches either inject a JavaScript snippet into the activity's
 * WebView with evaluateJavascript, flip a boolean flag held on the activity and report the new
 * state in a toast, or rerun loadPreview. webServerEnabled is fixed when the listener is built, so
 * the server toggle writes the inverse of that snapshot. The URL branch loads saved history from
 * the default SharedPreferences into urlHistory, then builds an input dialog whose Load URL button
 * is wired to LoadUrlListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;

import java.util.ArrayList;

import org.json.JSONArray;

public final class PreviewMenuClickListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;
    /**
     * Option 7 stores the negation of this value under local_web_server_enabled, whatever the
     * preference holds at click time.
     */
    public final boolean webServerEnabled;

    public PreviewMenuClickListener(PreviewActivity activity, boolean webServerEnabled) {
        this.activity = activity;
        this.webServerEnabled = webServerEnabled;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PreviewActivity previewActivity = this.activity;
        // Shows the elements tab, then reveals the dev-tools panel only when devToolsLayout is
        // non-null.
        if (i == 0) { // Inspect DOM Elements
            previewActivity.showElementsTab();
            View view = previewActivity.devToolsLayout;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else if (i == 1) { // Toggle Tap Element Inspector
            WebView webView = previewActivity.webView;
            // Without a WebView nothing changes, not even tapInspectorActive, and no toast is
            // shown.
            if (webView != null) {
                // The tap inspector state lives in tapInspectorActive. It is flipped before the
                // script is built because the script embeds the new value.
                boolean inspectorOn = !activity.tapInspectorActive;
                activity.tapInspectorActive = inspectorOn;
                if (inspectorOn) {
                    Toast.makeText(activity, "🎯 Tap Element Inspector ON - Touch any element continuously to view source.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Tap Element Inspector OFF - Normal interaction restored.", Toast.LENGTH_SHORT).show();
                }
                // The script first removes any handler left by an earlier toggle from all four
                // event types, so toggling on twice never stacks listeners; when the embedded flag
                // is false it stops there. When on, interceptClick runs in the capture phase,
                // cancels the event, and passes the outerHTML of the element under the pointer to
                // VegaDownloader.showElementSource. For touch events the first touch point is
                // used: a touchstart with touches[0] at (40, 120) inspects elementFromPoint(40,
                // 120).
                String inspectorJS = "(function() {" +
                        "  if (window.__vcode_tap_source_handler) {" +
                        "    window.removeEventListener('click', window.__vcode_tap_source_handler, true);" +
                        "    window.removeEventListener('touchstart', window.__vcode_tap_source_handler, true);" +
                        "    window.removeEventListener('pointerdown', window.__vcode_tap_source_handler, true);" +
                        "    window.removeEventListener('submit', window.__vcode_tap_source_handler, true);" +
                        "    window.__vcode_tap_source_handler = null;" +
                        "  }" +
                        "  var activeState = " + this.activity.tapInspectorActive + ";" +
                        "  window.__vcode_tap_source_active = activeState;" +
                        "  if (!activeState) {" +
                        "    console.log('[DevTools] Tap Element Inspector Toggled OFF.');" +
                        "    return;" +
                        "  }" +
                        "  console.log('[DevTools] Tap Element Inspector Toggled ON. Link navigation disabled.');" +
                        "  function interceptClick(e) {" +
                        "    if (!window.__vcode_tap_source_active) return;" +
                        "    e.preventDefault();" +
                        "    e.stopPropagation();" +
                        "    e.stopImmediatePropagation();" +
                        "    var clientX = e.clientX;" +
                        "    var clientY = e.clientY;" +
                        "    if (e.touches && e.touches.length > 0) {" +
                        "      clientX = e.touches[0].clientX;" +
                        "      clientY = e.touches[0].clientY;" +
                        "    }" +
                        "    var elem = document.elementFromPoint(clientX, clientY);" +
                        "    if (elem) {" +
                        "      var source = elem.outerHTML;" +
                        "      VegaDownloader.showElementSource(source);" +
                        "    }" +
                        "    return false;" +
                        "  }" +
                        "  window.__vcode_tap_source_handler = interceptClick;" +
                        "  window.addEventListener('click', interceptClick, true);" +
                        "  window.addEventListener('touchstart', interceptClick, true);" +
                        "  window.addEventListener('pointerdown', interceptClick, true);" +
                        "  window.addEventListener('submit', interceptClick, true);" +
                        "})();";
                // The null callback discards the script's return value.
                this.activity.webView.evaluateJavascript(inspectorJS, null);
            }
        } else if (i == 2) { // Load External URL
            // urlHistory backs the URL dropdown. It is cleared first so that opening the
            // dialog again does not duplicate entries.
            this.activity.urlHistory.clear();
            // History is a JSON array of strings. A missing key yields "[]" and so an empty list,
            // while ["a","b"] adds a then b.
            String savedHistory = PreferenceManager.getDefaultSharedPreferences(activity).getString("preview_url_history", "[]");
            // If one entry fails to parse, the loop stops there, entries read before it stay in
            // urlHistory, and the dialog still opens.
            try {
                JSONArray history = new JSONArray(savedHistory);
                for (int index = 0; index < history.length(); index++) {
                    this.activity.urlHistory.add(history.getString(index));
                }
            } catch (Exception ignored) {
            }

            AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(this.activity);
            autoCompleteTextView.setHint("e.g. http://192.168.1.5:3000 or http://localhost:8080");
            autoCompleteTextView.setText("http://");
            // caret after the "http://" prefix
            autoCompleteTextView.setSelection(7);
            // A threshold of 1 lets suggestions appear after a single typed character.
            autoCompleteTextView.setThreshold(1);

            // The adapter is built over urlHistory itself, so the dropdown offers exactly the list
            // just filled.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_dropdown_item_1line, this.activity.urlHistory);
            autoCompleteTextView.setAdapter(arrayAdapter);
            autoCompleteTextView.setOnClickListener(new ClickHandler(6, this.activity, autoCompleteTextView));
            autoCompleteTextView.setOnFocusChangeListener(new FocusHandler(this.activity, autoCompleteTextView));

            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Enter URL to Load");
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setView(autoCompleteTextView);
            builder.setPositiveButton("Load URL", new LoadUrlListener(3, this.activity, autoCompleteTextView));
            builder.setNegativeButton("Cancel", null);
            // builder.show is not called here; the created dialog goes to
            // ThemeManager.applyDialogTheme together with the activity.
            ThemeManager.applyDialogTheme(builder.create(), this.activity);
        } else if (i == 3) { // Inspect Element (Enhanced Tap DOM Inspector)
            WebView inspectWebView = previewActivity.webView;
            if (inspectWebView != null) {
                // __vcode_inspector_active guards re-entry, so choosing this again within the
                // window returns at once and leaves the first overlay and timer in charge. On each
                // touchstart or touchmove the box is moved over the element under the first touch,
                // and tag, id and classes are logged with the size rounded. For example, a 99.6 by
                // 40.2 div with class "btn primary" logs <div.btn.primary> (100x40px). After 10000
                // ms the timeout removes the box and both listeners and clears the guard.
                String inspectJS = "(function() {" +
                        "  if (window.__vcode_inspector_active) return;" +
                        "  window.__vcode_inspector_active = true;" +
                        "  var highlight = document.createElement('div');" +
                        "  highlight.style.position = 'fixed';" +
                        "  highlight.style.pointerEvents = 'none';" +
                        "  highlight.style.background = 'rgba(97, 175, 239, 0.35)';" +
                        "  highlight.style.border = '2px solid #61AFEF';" +
                        "  highlight.style.zIndex = '999999';" +
                        "  document.body.appendChild(highlight);" +
                        "  console.log('[DevTools] DOM Element Inspector active for 10 seconds. Touch elements on page to inspect.');" +
                        "  function handleTouch(e) {" +
                        "    var touch = e.touches[0];" +
                        "    if (!touch) return;" +
                        "    var elem = document.elementFromPoint(touch.clientX, touch.clientY);" +
                        "    if (elem && elem !== highlight) {" +
                        "      var rect = elem.getBoundingClientRect();" +
                        "      highlight.style.left = rect.left + 'px';" +
                        "      highlight.style.top = rect.top + 'px';" +
                        "      highlight.style.width = rect.width + 'px';" +
                        "      highlight.style.height = rect.height + 'px';" +
                        "      var tag = elem.tagName.toLowerCase();" +
                        "      var id = elem.id ? '#' + elem.id : '';" +
                        "      var cls = elem.className ? '.' + String(elem.className).replace(/\\s+/g, '.') : '';" +
                        "      console.log('[Inspect] <' + tag + id + cls + '> (' + Math.round(rect.width) + 'x' + Math.round(rect.height) + 'px)');" +
                        "    }" +
                        "  }" +
                        "  document.addEventListener('touchstart', handleTouch, true);" +
                        "  document.addEventListener('touchmove', handleTouch, true);" +
                        "  setTimeout(function() {" +
                        "    if (highlight.parentNode) highlight.parentNode.removeChild(highlight);" +
                        "    document.removeEventListener('touchstart', handleTouch, true);" +
                        "    document.removeEventListener('touchmove', handleTouch, true);" +
                        "    window.__vcode_inspector_active = false;" +
                        "    console.log('[Inspect] Inspector deactivated.');" +
                        "  }, 10000);" +
                        "})();";
                inspectWebView.evaluateJavascript(inspectJS, null);
            }
            // The panel and the toast appear even when there is no WebView to inject into.
            View devToolsView = previewActivity.devToolsLayout;
            if (devToolsView != null) {
                devToolsView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(previewActivity, "DOM Inspector Active for 10s. Touch elements to inspect.", Toast.LENGTH_SHORT).show();
        } else if (i == 4) { // Page Performance Audit
            WebView perfWebView = previewActivity.webView;
            if (perfWebView != null) {
                // Times are measured from navigationStart. While loadEventEnd is still 0, the text
                // Loaded is logged instead of a number, and Ready likewise for the DOM time. The
                // heap figure is usedJSHeapSize in MB, so 15728640 bytes gives 15.00 MB, and it is
                // N/A where performance.memory is absent. Output goes to the console only.
                String perfJS = "(function() {" +
                        "  var t = performance.timing;" +
                        "  var loadTime = (t && t.loadEventEnd > 0) ? (t.loadEventEnd - t.navigationStart) + 'ms' : 'Loaded';" +
                        "  var domTime = (t && t.domContentLoadedEventEnd > 0) ? (t.domContentLoadedEventEnd - t.navigationStart) + 'ms' : 'Ready';" +
                        "  var mem = (performance.memory) ? (performance.memory.usedJSHeapSize / 1048576).toFixed(2) + ' MB' : 'N/A';" +
                        "  var resCount = performance.getEntriesByType('resource').length;" +
                        "  console.log('[Perf Metrics] DOM: ' + domTime + ' | Total Load: ' + loadTime + ' | JS Heap: ' + mem + ' | Resources: ' + resCount);" +
                        "})();";
                perfWebView.evaluateJavascript(perfJS, null);
            }
            View perfDevToolsView = previewActivity.devToolsLayout;
            if (perfDevToolsView != null) {
                perfDevToolsView.setVisibility(View.VISIBLE);
            }
        } else if (i == 5) { // Toggle Network Logging
            // Only the flag on the activity changes here; nothing is sent to the page.
            boolean loggingOn = !activity.networkLoggingEnabled;
            activity.networkLoggingEnabled = loggingOn;
            String loggingState = "Enabled";
            if (!loggingOn) {
                loggingState = "Disabled";
            }
            Toast.makeText(activity, "Network Logging ".concat(loggingState), Toast.LENGTH_SHORT).show();
        } else if (i == 6) { // Toggle Error Interceptor
            // As with network logging, only the activity flag flips here.
            boolean interceptorOn = !activity.errorInterceptorEnabled;
            activity.errorInterceptorEnabled = interceptorOn;
            String interceptorState = "Enabled";
            if (!interceptorOn) {
                interceptorState = "Disabled";
            }
            Toast.makeText(activity, "Error Interceptor ".concat(interceptorState), Toast.LENGTH_SHORT).show();
        } else if (i == 7) { // Toggle Web Server
            // apply updates the in-memory preferences at once, before loadPreview runs, so the
            // reload sees the new value. The toast wording follows the snapshot: false gives "Web
            // Server Started".
            boolean serverWasEnabled = this.webServerEnabled;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            edit.putBoolean("local_web_server_enabled", !serverWasEnabled);
            edit.apply();
            this.activity.loadPreview();
            Toast.makeText(activity, !serverWasEnabled ? "Web Server Started" : "Web Server Stopped", Toast.LENGTH_SHORT).show();
        } else if (i == 8) { // Clear Cookies & Storage
            // clearCache(true) also removes disk files. removeAllCookies with a null callback
            // returns without waiting for the removal to finish.
            this.activity.webView.clearCache(true);
            this.activity.webView.clearFormData();
            CookieManager.getInstance().removeAllCookies(null);
            // An exception from deleteAllData is shown as a failure instead of the toast below.
            try {
                WebStorage.getInstance().deleteAllData();
            } catch (Exception e) {
                Toast.makeText(this.activity, "Could not clear storage: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.activity, "Cookies & LocalStorage cleared", Toast.LENGTH_SHORT).show();
        } else if (i == 9) { // Reload Preview
            // Reload only; no flag or preference is changed first.
            this.activity.loadPreview();
            Toast.makeText(this.activity, "Preview reloaded", Toast.LENGTH_SHORT).show();
        }
    }
}
