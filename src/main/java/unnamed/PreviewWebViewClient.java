/*
 * Hooks the preview WebView's page lifecycle and resource loading into the activity. A page start
 * shows the spinner. A page finish hides it, clears the activity's dev-tools flags, refreshes only
 * the dev-tools tab currently showing, and injects the optional error handlers and the download
 * hook. The download hook sets a window flag, so evaluating it again in the same document adds no
 * second click listener, and it listens in the capture phase. Every resource request passes
 * through shouldInterceptRequest, which may log it and answers existing local file URLs itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;
import java.io.FileInputStream;

/** WebViewClient for the in-app preview WebView. Handles the loading
 * indicator, refreshes the visible dev-tools panel after a page load,
 * injects the JS error and download hooks, logs network requests and
 * serves file: URLs with a MIME type.
 *
 * <p>Holds a back-reference to the PreviewActivity to access its views and
 * dev-tools methods. */
public final class PreviewWebViewClient extends WebViewClient {

  public final PreviewActivity activity;

  public PreviewWebViewClient(PreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    if (activity.previewLoadingProgress != null) activity.previewLoadingProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    PreviewActivity a = activity;
    if (a.previewLoadingProgress != null) a.previewLoadingProgress.setVisibility(View.GONE);
    // Cleared so the elements and sources panels treat the new document as not yet loaded or
    // scanned.
    a.elementsLoaded = false;
    a.sourcesScanned = false;

    // Only the first visible tab among elements, sources and security is refreshed, and hidden
    // tabs are left alone.
    if (a.devToolsLayout != null && a.devToolsLayout.getVisibility() == View.VISIBLE) {
      if (a.elementsScroll != null && a.elementsScroll.getVisibility() == View.VISIBLE) {
        // Elements tab: re-fetch the DOM of the new document.
        if (a.webView != null) {
          if (a.devToolsProgress != null) a.devToolsProgress.setVisibility(View.VISIBLE);
          // The page's full HTML string comes back to the callback asynchronously.
          a.webView.evaluateJavascript("document.documentElement.outerHTML;", new ActivityJsCallback(a, 1));
        }
      } else if (a.sourcesScroll != null && a.sourcesScroll.getVisibility() == View.VISIBLE) {
        a.scanPageSources();
      } else if (a.securityScroll != null && a.securityScroll.getVisibility() == View.VISIBLE) {
        a.showSecurityAudit();
      }
    }

    // The handlers return false or nothing, so after the console line the browser's own error
    // reporting still runs.
    if (a.errorInterceptorEnabled) {
      view.evaluateJavascript(
          "window.onerror = function(msg, url, line, col, error) {"
              + "  var src = url ? url.substring(url.lastIndexOf('/') + 1) : 'inline';"
              + "  var str = '[JS Error] ' + msg + ' (' + src + ':' + line + ':' + col + ')';"
              + "  if (error && error.stack) str += '\\nStack: ' + error.stack;"
              + "  console.error(str);"
              + "  return false;"
              + "};"
              + "window.onunhandledrejection = function(e) {"
              + "  console.error('[Unhandled Promise Rejection] ' + (e.reason || e));"
              + "};",
          null);
    }

    // Boot the download capture hook in every page: clicks on <a download>
    // with a data: or blob: href are routed through VegaDownloader.
    view.evaluateJavascript(
        "(function() {"
            + "  if (window.__vcode_dl_set) return;"
            + "  window.__vcode_dl_set = true;"
            + "  document.addEventListener('click', function(e) {"
            + "    var a = e.target.closest('a[download]');"
            + "    if (a) {"
            + "      var name = a.getAttribute('download') || '';"
            + "      var href = a.href || '';"
            + "      if (name && href) {"
            + "        if (href.startsWith('data:')) {"
            + "          VegaDownloader.saveDataUrlWithFileName(href, name);"
            + "          e.preventDefault();"
            + "        } else if (href.startsWith('blob:')) {"
            + "          fetch(href).then(r => r.blob()).then(b => {"
            + "            var reader = new FileReader();"
            + "            reader.onloadend = function() {"
            + "              var base64 = reader.result.split(',')[1];"
            + "              VegaDownloader.saveBlobFile(base64, name, b.type || 'application/octet-stream');"
            + "            };"
            + "            reader.readAsDataURL(b);"
            + "          }).catch(function(err){});"
            + "          e.preventDefault();"
            + "        }"
            + "      }"
            + "    }"
            + "  }, true);"
            + "})();",
        null);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // The spinner is hidden here as well, and the certificate error is refused by cancelling the
    // load.
    if (activity.previewLoadingProgress != null) activity.previewLoadingProgress.setVisibility(View.GONE);
    handler.cancel();
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    final Uri uri = request.getUrl();
    // This callback runs off the UI thread, so the log line is posted with runOnUiThread. Local
    // file, data and blob URLs are never logged.
    if (activity.networkLoggingEnabled && uri != null) {
      final String scheme = uri.getScheme();
      if (!"file".equalsIgnoreCase(scheme)
          && !"data".equalsIgnoreCase(scheme)
          && !"blob".equalsIgnoreCase(scheme)) {
        final String method = request.getMethod();
        // A null method is labelled GET, while a POST request logs as "[Network POST] " followed
        // by the full URL.
        final String line = "[Network " + (method == null ? "GET" : method) + "] " + uri.toString();
        activity.runOnUiThread(new ActivityLogTask(activity, line, 1));
      }
    }

    if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
      String path = uri.getPath();
      if (path != null) {
        File f = new File(path);
        // Missing paths and directories fall through to super, as does any exception while opening
        // the file. The MIME type comes from the activity, and the charset is UTF-8 for every
        // served file.
        if (f.exists() && f.isFile()) {
          try {
            String mimeType = PreviewActivity.mimeTypeForPath(activity, path);
            return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(f));
          } catch (Exception ignored) {
            // Fall back on the default
          }
        }
      }
    }
    return super.shouldInterceptRequest(view, request);
  }
}
