/*
 * Shows a WebView preview of edited HTML, with developer panels built around it. onCreate reads
 * the HTML and base folder from the intent, wires the page clients, the download bridge, the file
 * picker, back handling and the buttons, then applies the user agent mode and loads the page. The
 * panels gather data by running JavaScript in the page with evaluateJavascript. Each result goes
 * to a callback object that gets this activity and an action code, so the public fields here are
 * the state shared with those callbacks. loadSourceUrl reads resources on a new thread and posts
 * the text back with runOnUiThread.
 */
package com.jalredex.vegacoder;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.ActivityJsCallback;
import unnamed.BackPressHandler;
import unnamed.DownloaderBridge;
import unnamed.ExportDownloadListener;
import unnamed.FileChooserCallback;
import unnamed.LinkSpan;
import unnamed.LocalModelServer;
import unnamed.PathClickListener;
import unnamed.PreviewChromeClient;
import unnamed.PreviewClickListener;
import unnamed.PreviewDialogClickListener;
import unnamed.PreviewFileListRefresher;
import unnamed.PreviewWebViewClient;
import unnamed.TextChangeListener;
import unnamed.ThemeManager;
import unnamed.ValueCallbackHandler;

/**
 * Web preview of the edited page, served by the local web server or loaded from the project
 * folder, with DevTools panels (Console, Elements, Sources, Network, Security), downloads to the
 * Downloads folder and a file chooser for the page's file inputs.
 */
public class PreviewActivity extends AppCompatActivity {

    public WebView webView;
    public View previewLoadingProgress;
    public View devToolsProgress;
    public View devToolsLayout;
    public TextView consoleTab;
    public TextView elementsTab;
    public TextView sourcesTab;
    public TextView networkTab;
    public TextView securityTab;
    public View devConsoleScroll;
    public View elementsScroll;
    public View sourcesScroll;
    public View networkScroll;
    public View securityScroll;
    public View jsCommandBar;
    public EditText jsCommandInput;
    public TextView devConsoleOutput;
    public TextView elementsOutput;
    public LinearLayout sourcesList;
    public TextView sourcesOutput;
    public TextView networkOutput;
    public TextView securityOutput;

    /**
     * Shared instance taken in loadPreview. It is started with the project folder and HTML when
     * the server setting is on, and stopped otherwise.
     */
    public LocalModelServer localServer;
    /**
     * Read by loadPreview only when the intent carries no data URI; it is then turned into a File,
     * so it must be set.
     */
    public String basePath;
    public String htmlCode;
    /**
     * Read from the preview_desktop_viewport preference in onCreate, then turned into WebView
     * settings by applyUserAgentMode.
     */
    public boolean useDesktopUserAgent;
    /** State of the tap-to-find-source inspector. */
    public boolean tapInspectorActive;
    public boolean networkLoggingEnabled;
    public boolean errorInterceptorEnabled;
    /** True once the page's sources were scanned. */
    public boolean sourcesScanned;
    /** True once the page DOM was fetched for the Elements panel. */
    public boolean elementsLoaded;
    /** URL history of the "Enter URL" dialog. */
    public final ArrayList<String> urlHistory = new ArrayList<>();
    /**
     * The page's pending file input. onFileChosen answers it once and sets it to null, so later
     * calls do nothing until a new request arrives.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Registered in onCreate because registerForActivityResult must be called before the activity
     * starts.
     */
    public ActivityResultLauncher<String[]> filePickerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ThemeManager themeManager = ThemeManager.getInstance();
        // The saved theme state is loaded before it is applied, so the activity gets the stored
        // theme and not a default.
        themeManager.loadState(this);
        themeManager.applyThemeToActivity(this);

        htmlCode = getIntent().getStringExtra("extra_html_code");
        basePath = getIntent().getStringExtra("extra_base_path");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to the mobile layout when the preference was never set.
        useDesktopUserAgent = prefs.getBoolean("preview_desktop_viewport", false);

        webView = findViewById(R.id.webView);
        previewLoadingProgress = findViewById(R.id.previewLoadingProgress);
        devToolsProgress = findViewById(R.id.devToolsProgress);
        devToolsLayout = findViewById(R.id.devToolsLayout);
        consoleTab = findViewById(R.id.tabConsole);
        elementsTab = findViewById(R.id.tabElements);
        sourcesTab = findViewById(R.id.tabSources);
        networkTab = findViewById(R.id.tabNetwork);
        securityTab = findViewById(R.id.tabSecurity);
        devConsoleScroll = findViewById(R.id.devConsoleScroll);
        elementsScroll = findViewById(R.id.elementsScroll);
        sourcesScroll = findViewById(R.id.sourcesScroll);
        networkScroll = findViewById(R.id.networkScroll);
        securityScroll = findViewById(R.id.securityScroll);
        jsCommandBar = findViewById(R.id.jsCommandBar);
        jsCommandInput = findViewById(R.id.etJsCommand);
        devConsoleOutput = findViewById(R.id.devConsoleOutput);
        elementsOutput = findViewById(R.id.elementsOutput);
        sourcesList = findViewById(R.id.sourcesList);
        sourcesOutput = findViewById(R.id.sourcesOutput);
        networkOutput = findViewById(R.id.networkOutput);
        securityOutput = findViewById(R.id.securityOutput);
        // Without this movement method, the TextView would not pass taps to the LinkSpan that
        // loadSourceUrl puts on the shown URL.
        sourcesOutput.setMovementMethod(LinkMovementMethod.getInstance());

        WebSettings settings = webView.getSettings();
        // The panels query the page through evaluateJavascript, which needs JavaScript on. File
        // access lets a page loaded from the project folder reach its local files.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new PreviewWebViewClient(this));
        webView.setWebChromeClient(new PreviewChromeClient(this));
        webView.setDownloadListener(new ExportDownloadListener(this));
        // Page scripts reach the bridge as window.VegaDownloader.
        webView.addJavascriptInterface(new DownloaderBridge(this), "VegaDownloader");

        // The system picker allows several documents; FileChooserCallback gets the chosen URIs.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), new FileChooserCallback(this));
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 3));

        int[] buttonIds = {R.id.tabNetwork, R.id.tabSecurity, R.id.btnPreviewBack, R.id.btnPreviewReload,
                R.id.btnPreviewViewport, R.id.btnPreviewExternal, R.id.btnPreviewDevTools, R.id.tabConsole,
                R.id.btnDevToolsMenu, R.id.btnLogsCopy, R.id.btnLogsClear, R.id.btnDevToolsClose,
                R.id.btnJsRun, R.id.tabElements, R.id.tabSources};
        // The position in buttonIds is the button's PreviewClickListener action code.
        for (int i = 0; i < buttonIds.length; i++) {
            // Each listener keeps its index, so reordering buttonIds changes which action a button
            // runs.
            findViewById(buttonIds[i]).setOnClickListener(new PreviewClickListener(this, i));
        }

        // The user agent is set before the first load, so the first request already carries it.
        applyUserAgentMode();
        loadPreview();
    }

    /** Desktop mode sends a desktop browser's user agent and lays the page out on a wide viewport. */
    public void applyUserAgentMode() {
        WebSettings settings = webView.getSettings();
        if (useDesktopUserAgent) {
            settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        } else {
            // Null puts back the WebView's default user agent.
            settings.setUserAgentString(null);
        }
        // A wide viewport with overview mode zooms out so a desktop-width page fits the screen.
        // Mobile mode turns both off again.
        settings.setUseWideViewPort(useDesktopUserAgent);
        settings.setLoadWithOverviewMode(useDesktopUserAgent);
    }

    /**
     * An intent data URI is loaded as it is. Otherwise the page is served by the local web server
     * when the setting is on, or loaded with the project folder as base URL.
     */
    public void loadPreview() {
        Uri data = getIntent().getData();
        if (data != null) {
            webView.loadUrl(data.toString());
            return;
        }
        File rootDir = new File(basePath);
        localServer = LocalModelServer.getInstance();
        // The server setting counts as on when it was never stored.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("local_web_server_enabled", true)) {
            localServer.start(this, rootDir, htmlCode);
            webView.loadUrl(localServer.getBaseUrl());
        } else {
            localServer.stop();
            webView.loadDataWithBaseURL("file://" + rootDir.getAbsolutePath() + "/", htmlCode, "text/html", "UTF-8", null);
        }
    }

    public void showSecurityAudit() {
        // The URL and transport lines are added now. The page-side checks arrive later in
        // ValueCallbackHandler with action 1, which gets the same report builder.
        devToolsProgress.setVisibility(View.VISIBLE);
        String url = webView.getUrl();
        SpannableStringBuilder report = new SpannableStringBuilder();
        report.append("🔒 PAGE SECURITY AUDIT:\n");
        report.append("  • URL: ").append(String.valueOf(url)).append("\n");
        report.append("  • Transport: ").append(url != null && url.startsWith("https://") ? "HTTPS (Encrypted)" : "Not encrypted").append("\n\n");
        // Each storage length is read inside a try because accessing storage can throw; in that
        // case it reports 0.
        webView.evaluateJavascript("JSON.stringify({"
                + "isSecureContext: window.isSecureContext,"
                + "hasCsp: !!document.querySelector('meta[http-equiv=\"Content-Security-Policy\"]'),"
                + "localStorageItems: (function() { try { return localStorage.length; } catch (e) { return 0; } })(),"
                + "sessionStorageItems: (function() { try { return sessionStorage.length; } catch (e) { return 0; } })()"
                + "});", new ValueCallbackHandler(this, report, 1));
    }

    /** Runs the command bar's text in the page and logs the command and its result. */
    public void runConsoleCommand() {
        String command = jsCommandInput.getText().toString().trim();
        devConsoleOutput.append("> " + command + "\n");
        // The input is cleared right after the command is echoed, before the page returns a
        // result, which goes to ActivityJsCallback action 0.
        jsCommandInput.setText("");
        webView.evaluateJavascript(command, new ActivityJsCallback(this, 0));
    }

    public void showElementsTab() {
        TextView[] tabs = {consoleTab, elementsTab, sourcesTab, networkTab, securityTab};
        for (TextView tab : tabs) {
            tab.setTextColor(Color.parseColor(tab == elementsTab ? "#C678DD" : "#ABB2BF"));
        }
        // The command bar is hidden along with the console, so only the elements panel shows.
        View[] panels = {devConsoleScroll, jsCommandBar, elementsScroll, sourcesScroll, networkScroll, securityScroll};
        for (View panel : panels) {
            panel.setVisibility(panel == elementsScroll ? View.VISIBLE : View.GONE);
        }
        // elementsLoaded is not set in this method, so the DOM is fetched again on every visit
        // while the flag stays false.
        if (!elementsLoaded) {
            devToolsProgress.setVisibility(View.VISIBLE);
            webView.evaluateJavascript("document.documentElement.outerHTML;", new ActivityJsCallback(this, 1));
        }
    }

    /** Lists the page's own URL and the URLs of its scripts, styles, images and frames. */
    public void scanPageSources() {
        // Set before the script runs, so it is true even if no result ever comes back.
        sourcesScanned = true;
        devToolsProgress.setVisibility(View.VISIBLE);
        // Each URL is kept exactly as written in its attribute, so relative ones stay relative
        // until loadSourceUrl resolves them. Duplicates are dropped with indexOf, and the page URL
        // always comes first.
        webView.evaluateJavascript("(function() {"
                + "  var out = [location.href];"
                + "  document.querySelectorAll('script[src], img[src], iframe[src], source[src], audio[src], video[src], link[href]').forEach(function(e) {"
                + "    var u = e.getAttribute('src') || e.getAttribute('href');"
                + "    if (u && out.indexOf(u) < 0) out.push(u);"
                + "  });"
                + "  return out;"
                + "})();", new ActivityJsCallback(this, 2));
    }

    /**
     * Shows the text of a page resource below the Sources list. A relative path is first resolved
     * against the page.
     */
    public void loadSourceUrl(String url) {
        String target = url.trim();
        // A path without a scheme, such as js/app.js, is resolved in the page against
        // document.baseURI, and the absolute href goes to ValueCallbackHandler action 2.
        // JSONObject.quote makes the path a valid JavaScript string literal even if it contains
        // quotes.
        if (Uri.parse(target).getScheme() == null) {
            webView.evaluateJavascript("new URL(" + JSONObject.quote(target) + ", document.baseURI).href;", new ValueCallbackHandler(this, target, 2));
            return;
        }
        sourcesOutput.setText("Loading " + target + " ...");
        // Network and disk reads must not block the UI thread, so the read runs here, and the
        // TextView is changed only back on the UI thread.
        new Thread(() -> {
            String text;
            try {
                text = new String(readUrl(target), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A failed read is shown in the panel in place of the text, so the user still sees
                // the URL and the reason.
                text = "Failed to load source: " + e.getMessage();
            }
            SpannableStringBuilder shown = new SpannableStringBuilder();
            // The URL heading carries a LinkSpan with action 0 and is followed by the body text.
            shown.append(target, new LinkSpan(this, target, 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shown.append("\n\n").append(text);
            runOnUiThread(() -> sourcesOutput.setText(shown));
        }).start();
    }

    private static byte[] readUrl(String url) throws IOException {
        if (url.startsWith("data:")) {
            // A data: URL's payload starts after the first comma. For example,
            // data:text/plain,a%20b has the header data:text/plain and yields the bytes of "a b".
            // A header containing ;base64 decodes the payload as Base64 instead.
            int comma = url.indexOf(',');
            String header = url.substring(0, comma);
            String payload = url.substring(comma + 1);
            return header.contains(";base64") ? Base64.decode(payload, Base64.DEFAULT) : Uri.decode(payload).getBytes(StandardCharsets.UTF_8);
        }
        // A file: URL is opened by its path. Any other scheme goes through java.net.URL, so http
        // and https work. try-with-resources closes the stream.
        try (InputStream in = url.startsWith("file:") ? new FileInputStream(Uri.parse(url).getPath()) : new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /**
     * In-app file browser for the page's file input. A null folder starts at external storage,
     * or the app's files folder when that is missing.
     */
    public void showFileManager(File dir) {
        File currentPath = dir;
        if (currentPath == null) {
            currentPath = Environment.getExternalStorageDirectory();
            // getExternalStorageDirectory can give a folder that does not exist; getFilesDir
            // always exists for the app.
            if (currentPath == null || !currentPath.exists()) {
                currentPath = getFilesDir();
            }
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_file_manager, null);
        TextView tvCurrentPath = dialogView.findViewById(R.id.tvCurrentPath);
        EditText etSearch = dialogView.findViewById(R.id.etFileManagerSearch);
        Button btnUpDirectory = dialogView.findViewById(R.id.btnUpDirectory);
        TextView tvEmpty = dialogView.findViewById(R.id.tvEmptyFolder);
        RecyclerView rvDirectoryItems = dialogView.findViewById(R.id.rvDirectoryItems);
        tvCurrentPath.setText("Select File to Upload:\n" + currentPath.getAbsolutePath());
        rvDirectoryItems.setLayoutManager(new LinearLayoutManager(this));

        // A one-slot array lets the listeners, which are built before the dialog, reach the dialog
        // once it is created below.
        AlertDialog[] dialogHolder = new AlertDialog[1];
        PreviewFileListRefresher refresher = new PreviewFileListRefresher(this, currentPath, etSearch, dialogHolder, rvDirectoryItems, tvEmpty);
        etSearch.addTextChangedListener(new TextChangeListener(4, refresher));
        // The up button targets the parent of the starting folder. getParentFile returns null at
        // the filesystem root.
        btnUpDirectory.setOnClickListener(new PathClickListener(this, currentPath.getParentFile(), dialogHolder, 1));
        // Fills the list once for the current folder before any search text is typed.
        refresher.run();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select File to Upload");
        builder.setView(dialogView);
        builder.setNegativeButton("Cancel", new PreviewDialogClickListener(this, 1));
        // The page waits for an answer, so the dialog is left only through a file or Cancel.
        builder.setCancelable(false);
        dialogHolder[0] = builder.create();
        ThemeManager.applyDialogTheme(dialogHolder[0], this);
    }

    /** Answers the page's pending file input; null cancels it. */
    public void onFileChosen(File file) {
        if (fileChooserCallback != null) {
            // A null array tells the page the choice was cancelled; otherwise the page gets a
            // single file URI.
            fileChooserCallback.onReceiveValue(file == null ? null : new Uri[]{Uri.fromFile(file)});
            // Cleared so the same request is never answered twice.
            fileChooserCallback = null;
        }
    }

    /** Copies a file the page offered for download into Downloads. */
    public void exportFile(File file) throws IOException {
        // The whole file is read into memory before it is written.
        saveToDownloads(Files.readAllBytes(file.toPath()), file.getName());
    }

    /** Writes the bytes to the public Downloads folder under the name's last path segment. */
    public void saveToDownloads(byte[] data, String fileName) throws IOException {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs does nothing when the folder already exists.
        downloads.mkdirs();
        // Only the last name segment is kept, so a/b/report.pdf is saved as report.pdf.
        // FileOutputStream overwrites an existing file with that name.
        File target = new File(downloads, new File(fileName).getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
        }
        Toast.makeText(this, "Saved to Downloads: " + target.getName(), Toast.LENGTH_SHORT).show();
    }

    public static void navigateTo(PreviewActivity activity, String url) {
        activity.webView.loadUrl(url);
    }

    /** The MIME type without parameters, e.g. "text/html" for index.html. */
    public static String mimeTypeForPath(PreviewActivity activity, String path) {
        String type = LocalModelServer.mimeTypeOf(path);
        int semicolon = type.indexOf(';');
        // For example, "text/html; charset=utf-8" becomes "text/html".
        return semicolon < 0 ? type : type.substring(0, semicolon).trim();
    }

    /** The file name of a Content-Disposition header, or null when it names none. */
    public static String extractFileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        // The encoded filename* form is tried first, and its value is percent-decoded after the
        // charset and language quotes. For example, filename*=UTF-8''a%20b.txt gives "a b.txt".
        Matcher encoded = Pattern.compile("filename\\*\\s*=\\s*[^']*'[^']*'([^;]+)", Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
        if (encoded.find()) {
            return Uri.decode(encoded.group(1).trim());
        }
        // Otherwise filename="x.pdf" or filename=x.pdf gives x.pdf; surrounding quotes are not
        // captured.
        Matcher plain = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
        return plain.find() ? plain.group(1).trim() : null;
    }

    /** ".ext" for a MIME type (parameters ignored), or "" when unknown. */
    public static String extensionForMime(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        // For example, "Image/PNG; q=1" becomes "image/png" before the lookup.
        String type = mimeType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        // The table is checked before the system map, so these mappings take precedence, for
        // example image/jpeg gives .jpg.
        String[][] table = {
                {"text/html", ".html"}, {"text/plain", ".txt"}, {"text/css", ".css"}, {"text/csv", ".csv"},
                {"text/javascript", ".js"}, {"application/javascript", ".js"}, {"application/json", ".json"},
                {"application/xml", ".xml"}, {"text/xml", ".xml"}, {"application/pdf", ".pdf"},
                {"application/zip", ".zip"}, {"image/png", ".png"}, {"image/jpeg", ".jpg"}, {"image/gif", ".gif"},
                {"image/webp", ".webp"}, {"image/svg+xml", ".svg"}, {"audio/mpeg", ".mp3"}, {"audio/wav", ".wav"},
                {"video/mp4", ".mp4"}, {"application/wasm", ".wasm"}};
        for (String[] row : table) {
            if (row[0].equals(type)) {
                return row[1];
            }
        }
        // Types missing from the table fall back to the system's MIME map, and unknown types give
        // "".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        return extension != null ? "." + extension : "";
    }

    /** Puts each tag on its own line, indented by nesting depth. */
    public static String formatHtml(String html) {
        StringBuilder out = new StringBuilder();
        int depth = 0;
        // Splitting only between adjacent tags leaves text on the line of the tag before it. For
        // example, <p>hi</p> stays on one line.
        for (String part : html.replaceAll(">\\s*<", ">\n<").split("\n")) {
            String line = part.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("</")) {
                // A closing tag is outdented before it is written. Depth never drops below 0, even
                // when there are more closers than openers.
                depth = Math.max(0, depth - 1);
            }
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(line).append('\n');
            String tag = line.replaceAll("^<([A-Za-z0-9-]+).*", "$1").toLowerCase(Locale.ROOT);
            // Only a start tag raises depth. Comments and doctype (<!), self-closed tags, tags
            // closed on the same line and void elements do not. For example, <div class="a"> gives
            // tag div and adds 1, while <br> or <p>hi</p> leave depth unchanged.
            boolean opens = line.startsWith("<") && !line.startsWith("</") && !line.startsWith("<!")
                    && !line.endsWith("/>") && !line.contains("</")
                    && !tag.matches("area|base|br|col|embed|hr|img|input|link|meta|source|track|wbr");
            if (opens) {
                depth++;
            }
        }
        return out.toString();
    }
}
