/*
 * Exercises PreviewActivity, which shows the given HTML in one of two ways chosen by the
 * local_web_server_enabled preference: served by LocalModelServer, or loaded as data with the temp
 * folder as its file base. launch writes that preference, starts the activity with the HTML and
 * base path extras, and drains the main looper. The tests then click views, drive the WebView's
 * clients, listeners and JavaScript callbacks by hand through ShadowWebView, and check views,
 * toasts, started intents and files written to Downloads. Calls made on the page's bridge run on a
 * separate thread through fromPage. The server is stopped after every test.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloaderBridge;
import unnamed.LocalModelServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric's application, shared by the preferences, intents and clipboard lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer()
    {
        // Reached through getInstance rather than a field of one activity, so it is stopped here
        // after every test and each test starts from a stopped server.
        LocalModelServer.getInstance().stop();
    }

    private PreviewActivity launch(boolean server, String html) throws Exception
    {
        // commit writes synchronously, unlike apply, so the preference is stored before the
        // activity reads it during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("local_web_server_enabled", server).commit();
        Intent intent = new Intent(app, PreviewActivity.class)
                .putExtra("extra_html_code", html).putExtra("extra_base_path", tmp.getRoot().getAbsolutePath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String get(String url) throws Exception
    {
        // A real socket request from the test thread, so it checks what the local server actually
        // answers; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void runShowsThePageThroughTheLocalServerOrWithTheFolderAsBase() throws Exception
    {
        Files.write(tmp.newFile("style.css").toPath(), "body{}".getBytes(StandardCharsets.UTF_8));
        PreviewActivity served = launch(true, "<h1>Hi</h1>");
        // With the server on, the WebView loads the server's base URL, the root answers with the
        // given HTML, and other paths are served from the base folder, as style.css shows.
        String base = served.localServer.getBaseUrl();
        assertEquals(base, shadowOf(served.webView).getLastLoadedUrl());
        String local = "http://127.0.0.1:" + served.localServer.port + "/";
        assertEquals("<h1>Hi</h1>", get(local));
        assertEquals("body{}", get(local + "style.css"));

        PreviewActivity plain = launch(false, "<h1>Hi</h1>");
        assertFalse(plain.localServer.isRunning());
        assertEquals("file://" + tmp.getRoot().getAbsolutePath() + "/", shadowOf(plain.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<h1>Hi</h1>", shadowOf(plain.webView).getLastLoadDataWithBaseURL().data);
    }

    private static void click(PreviewActivity activity, int id)
    {
        activity.findViewById(id).performClick();
        // Draining the looper lets toasts and posted view changes from the click land before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolbarButtonsReloadSwitchViewportOpenABrowserToggleDevToolsAndClose() throws Exception
    {
        PreviewActivity activity = launch(true, "<p>x</p>");
        click(activity, R.id.btnPreviewReload);
        // The shadow counts reload calls, so one click gives exactly 1.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        click(activity, R.id.btnPreviewViewport);
        // The viewport button switches to a desktop user agent, which contains X11, and toasts the
        // new mode.
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("X11"));
        assertEquals("Desktop Viewport (1024px+)", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btnPreviewExternal);
        // The button starts a chooser, and the VIEW intent it wraps is carried in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.localServer.getBaseUrl(), view.getDataString());
        // Once the server is stopped, the same button writes the HTML to preview_export.html in
        // the external cache and shares it through the file provider with read permission granted.
        activity.localServer.stop();
        click(activity, R.id.btnPreviewExternal);
        view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The regex removes the last folder segment and the file name, so only the provider
        // authority prefix is compared.
        assertEquals("content://com.jalredex.vegacoder.fileprovider/", view.getDataString().replaceAll("[^/]+/preview_export.html$", ""));
        assertEquals("<p>x</p>", new String(Files.readAllBytes(new File(activity.getExternalCacheDir(), "preview_export.html").toPath()), StandardCharsets.UTF_8));

        click(activity, R.id.btnPreviewDevTools);
        // The dev tools toggle shows the panel, and its own close button hides it again with GONE.
        assertEquals(View.VISIBLE, activity.devToolsLayout.getVisibility());
        click(activity, R.id.btnDevToolsClose);
        assertEquals(View.GONE, activity.devToolsLayout.getVisibility());
        click(activity, R.id.btnPreviewBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void devToolsTabsShowConsoleElementsSourcesNetworkSecurityAndRunCopyClearLogs() throws Exception
    {
        File script = tmp.newFile("app.js");
        Files.write(script.toPath(), "let a = 1;".getBytes(StandardCharsets.UTF_8));
        PreviewActivity activity = launch(false, "<p>x</p>");
        // The shadow keeps the last evaluateJavascript script and callback; the test answers that
        // callback itself, as the page would.
        ShadowWebView web = shadowOf(activity.webView);
        click(activity, R.id.tabElements);
        assertEquals(View.VISIBLE, activity.elementsScroll.getVisibility());
        // The answer is a JSON string literal, as evaluateJavascript delivers it; the activity
        // unquotes it and formatHtml indents each level by two spaces.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body><p>x</p></body></html>\"");
        assertEquals("<html>\n  <body>\n    <p>x</p>\n  </body>\n</html>\n", activity.elementsOutput.getText().toString());

        click(activity, R.id.tabSources);
        assertEquals(View.VISIBLE, activity.sourcesScroll.getVisibility());
        // The Sources tab asks the page for a JSON array of script URLs; one file URL gives one
        // row in sourcesList.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"" + script.toURI() + "\"]");
        activity.sourcesList.getChildAt(0).performClick();
        // The clicked source is read off the main thread, so this polls up to 100 times at 20 ms,
        // about two seconds, draining the looper each time.
        for (int i = 0; i < 100 && !activity.sourcesOutput.getText().toString().contains("let a"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.sourcesOutput.getText().toString().endsWith("let a = 1;"));

        click(activity, R.id.tabNetwork);
        assertEquals(View.VISIBLE, activity.networkScroll.getVisibility());
        click(activity, R.id.tabSecurity);
        assertEquals(View.VISIBLE, activity.securityScroll.getVisibility());
        // The Security tab reads a JSON object from the page and prints each field as a labelled
        // line.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"isSecureContext\":true,\"localStorageItems\":2}");
        assertTrue(activity.securityOutput.getText().toString().contains("W3C Secure Context: YES"));
        assertTrue(activity.securityOutput.getText().toString().contains("LocalStorage Items Count: 2"));

        click(activity, R.id.tabConsole);
        // Only the Console tab shows the JavaScript command bar.
        assertEquals(View.VISIBLE, activity.jsCommandBar.getVisibility());
        activity.jsCommandInput.setText("1 + 1");
        click(activity, R.id.btnJsRun);
        // The typed command goes to evaluateJavascript unchanged, and the console echoes it as ">
        // 1 + 1" followed by the result as "< 2".
        assertEquals("1 + 1", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertTrue(activity.devConsoleOutput.getText().toString().endsWith("> 1 + 1\n< 2\n"));
        click(activity, R.id.btnLogsCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.devConsoleOutput.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // One clear empties both the console and the network log, leaving a single header line in
        // each.
        click(activity, R.id.btnLogsClear);
        assertEquals("[DevTools] Console cleared.\n", activity.devConsoleOutput.getText().toString());
        assertEquals("[Network] Logs cleared.\n", activity.networkOutput.getText().toString());
    }

    /**
     * Opens the dev tools menu dialog and taps the given position as a user would.
     */
    private static void menu(PreviewActivity activity, int item)
    {
        click(activity, R.id.btnDevToolsMenu);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test below relies on this order of the ten entries: 0 Elements, 1 element picker, 2
        // open URL, 3 inspect, 4 performance, 5 network logging, 6 error interceptor, 7 server
        // toggle, 8 clear cache, 9 reload the base.
        assertEquals(10, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void devToolsMenuRunsEachToolOpensUrlsWithHistoryAndTogglesTheServer() throws Exception
    {
        // The URL history is a JSON array string in preview_url_history; seeding one entry checks
        // that it is loaded into urlHistory.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preview_url_history", "[\"http://a.test/\"]").commit();
        PreviewActivity activity = launch(true, "<p>x</p>");
        ShadowWebView web = shadowOf(activity.webView);
        menu(activity, 0);
        assertEquals(View.VISIBLE, activity.devToolsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.elementsScroll.getVisibility());
        menu(activity, 1);
        assertTrue(web.getLastEvaluatedJavascript().contains("var activeState = true;"));
        assertTrue(web.getLastEvaluatedJavascript().contains("VegaDownloader.showElementSource(source)"));
        menu(activity, 3);
        assertTrue(web.getLastEvaluatedJavascript().contains("console.log('[Inspect] <'"));
        menu(activity, 4);
        assertTrue(web.getLastEvaluatedJavascript().contains("console.log('[Perf Metrics] DOM: '"));
        menu(activity, 5);
        assertEquals("Network Logging Enabled", ShadowToast.getTextOfLatestToast());
        menu(activity, 6);
        assertEquals("Error Interceptor Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.networkLoggingEnabled && activity.errorInterceptorEnabled);

        menu(activity, 2);
        assertEquals("http://a.test/", activity.urlHistory.get(0));
        AlertDialog urlDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) urlDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("localhost:3000");
        urlDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:3000", web.getLastLoadedUrl());
        assertEquals("[\"http:\\/\\/localhost:3000\",\"http:\\/\\/a.test\\/\"]",
                PreferenceManager.getDefaultSharedPreferences(app).getString("preview_url_history", null));

        menu(activity, 7);
        assertEquals("Web Server Stopped", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.localServer.isRunning());
        // Stopping the server reloads the page as data with the folder base, and the second toggle
        // starts it again.
        assertEquals("<p>x</p>", web.getLastLoadDataWithBaseURL().data);
        menu(activity, 7);
        assertEquals("Web Server Started", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.localServer.isRunning());
        menu(activity, 8);
        assertTrue(web.wasClearCacheCalled() && web.didClearCacheIncludeDiskFiles() && web.wasClearFormDataCalled());
        // Loading about:blank first means that item 9 loading the server's base URL shows up as a
        // new last URL.
        activity.webView.loadUrl("about:blank");
        menu(activity, 9);
        assertEquals(activity.localServer.getBaseUrl(), web.getLastLoadedUrl());
    }

    /**
     * A minimal GET request with no headers, not for the main frame, for calling
     * shouldInterceptRequest directly.
     */
    private static WebResourceRequest request(String url)
    {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void pageConsoleReachesTheConsoleRequestsTheNetworkLogAndFileUrlsCarryTheirType() throws Exception
    {
        File css = tmp.newFile("site.css");
        Files.write(css.toPath(), "p{}".getBytes(StandardCharsets.UTF_8));
        PreviewActivity activity = launch(false, "<p>x</p>");
        // A page console message is appended to the dev console as its text followed by a newline.
        shadowOf(activity.webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("[JS Error] boom", "x.js", 3, ConsoleMessage.MessageLevel.ERROR));
        assertTrue(activity.devConsoleOutput.getText().toString().endsWith("[JS Error] boom\n"));

        // Network logging is off until menu item 5 turns it on, so it must be enabled before the
        // request is made.
        menu(activity, 5);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.shouldInterceptRequest(activity.webView, request("https://cdn.test/lib.js"));
        assertTrue(activity.networkOutput.getText().toString().endsWith("[Network GET] https://cdn.test/lib.js\n"));
        WebResourceResponse response = client.shouldInterceptRequest(activity.webView, request("file://" + css.getAbsolutePath()));
        assertEquals("text/css", response.getMimeType());
        assertEquals("p{}", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static File downloads(String name)
    {
        // With an empty name this is the Downloads folder itself, which the last test lists.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Calls into the activity from another thread, as the page's JavaScript bridge does. */
    private static void fromPage(Runnable call) throws Exception
    {
        Thread thread = new Thread(call);
        thread.start();
        // join waits for the bridge call to finish, then the drained looper runs the toasts and
        // view changes it posted to the main thread.
        thread.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageDownloadsLandInDownloadsAndATappedElementShowsItsSource() throws Exception
    {
        File report = tmp.newFile("report.csv");
        Files.write(report.toPath(), "a,b".getBytes(StandardCharsets.UTF_8));
        PreviewActivity activity = launch(false, "<b>x</b>");
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        // A base64 data URL is decoded and saved under the quoted filename from
        // Content-Disposition.
        listener.onDownloadStart("data:text/plain;base64,aGk=", "", "attachment; filename=\"notes.txt\"", "text/plain", 2);
        assertEquals("hi", read(downloads("notes.txt")));
        // With no disposition, a file URL keeps the last segment of its path as the name and its
        // bytes are copied.
        listener.onDownloadStart("file://" + report.getAbsolutePath(), "", null, "text/csv", 3);
        assertEquals("a,b", read(downloads("report.csv")));
        // A blob URL is not read in Java: the activity injects a script that fetches it in the
        // page and passes base64 to saveBlobFile with the unquoted name from the disposition.
        listener.onDownloadStart("blob:http://localhost:8080/42", "", "attachment; filename=pic.png", "image/png", 2);
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().startsWith("fetch('blob:http://localhost:8080/42')"));
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("VegaDownloader.saveBlobFile(base64, 'pic.png', 'image/png')"));

        // The bridge is registered under the JavaScript name VegaDownloader, and the shadow
        // returns that same object.
        DownloaderBridge bridge = (DownloaderBridge) shadowOf(activity.webView).getJavascriptInterface("VegaDownloader");
        fromPage(() -> bridge.saveBlobFile("aGk=", "pic.png", "image/png"));
        assertEquals("hi", read(downloads("pic.png")));
        assertEquals("Saved to Downloads: pic.png", ShadowToast.getTextOfLatestToast());
        // A data URL without base64 is percent-decoded, so "a%20b" is saved as "a b".
        fromPage(() -> bridge.saveDataUrlWithFileName("data:text/plain,a%20b", "a b.txt"));
        assertEquals("a b", read(downloads("a b.txt")));

        // showElementSource opens dev tools on the Elements tab and asks for the live DOM; the
        // reply then shows the picked element under a header naming the line where it is found.
        fromPage(() -> bridge.showElementSource("<b>x</b>"));
        assertEquals(View.VISIBLE, activity.devToolsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.elementsScroll.getVisibility());
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body><b>x</b></body></html>\"");
        assertTrue(activity.elementsOutput.getText().toString().startsWith("[Selected Element] line 1 of the live DOM\n<b>x</b>\n"));
    }

    private static void clickOnlyPickerRow(String search)
    {
        // Typing into the search field filters the in-app file manager list.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.etFileManagerSearch)).setText(search);
        RecyclerView list = picker.findViewById(R.id.rvDirectoryItems);
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so getChildCount
        // counts them; requiring exactly one row keeps the click unambiguous.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fileInputIsAnsweredFromTheInAppPickerTheSystemPickerOrCancelled() throws Exception
    {
        // The upload sits in a "site" folder under the external storage root, where the in-app
        // picker can reach it by search.
        File upload = new File(Environment.getExternalStorageDirectory(), "site/upload.txt");
        upload.getParentFile().mkdirs();
        Files.write(upload.toPath(), "u".getBytes(StandardCharsets.UTF_8));
        PreviewActivity activity = launch(false, "<input type=file>");
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

        chrome.onShowFileChooser(activity.webView, answers::add, null);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // "sit" leaves only the site folder, which is opened; an empty search inside it leaves
        // only upload.txt, and clicking that answers the callback with its file URI.
        clickOnlyPickerRow("sit");
        clickOnlyPickerRow("");
        assertEquals(Uri.fromFile(upload.getAbsoluteFile()), answers.get(0)[0]);

        chrome.onShowFileChooser(activity.webView, answers::add, null);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri picked = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.get(1)[0]);
        assertEquals("File attached to webpage", ShadowToast.getTextOfLatestToast());

        chrome.onShowFileChooser(activity.webView, answers::add, null);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Each of the three choosers answers exactly once, so answers has one entry per chooser,
        // in order.
        assertEquals(null, answers.get(2));
    }

    @Test
    public void backGoesBackInThePageHistoryThenFinishes() throws Exception
    {
        PreviewActivity activity = launch(false, "<p>x</p>");
        // setCanGoBack decides what the activity sees: with history, back goes back a page and the
        // activity stays open; without it, back finishes.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mimeTypesFileNamesAndExtensionsFollowTheirRules()
    {
        // Extensions match case-insensitively, since .HTML gives text/html; a name with no
        // extension falls back to application/octet-stream, and a null context is accepted here.
        assertEquals("text/html", PreviewActivity.mimeTypeForPath(null, "/site/index.HTML"));
        assertEquals("application/javascript", PreviewActivity.mimeTypeForPath(null, "/site/app.js"));
        assertEquals("image/png", PreviewActivity.mimeTypeForPath(null, "/site/logo.png"));
        assertEquals("application/octet-stream", PreviewActivity.mimeTypeForPath(null, "/site/LICENSE"));

        // No disposition, or one without a filename, gives null; quoted names keep their spaces,
        // unquoted names stop at ";", and the filename*=UTF-8'' form is percent-decoded as UTF-8.
        assertEquals(null, PreviewActivity.extractFileName(null));
        assertEquals(null, PreviewActivity.extractFileName("attachment"));
        assertEquals("a b.txt", PreviewActivity.extractFileName("attachment; filename=\"a b.txt\""));
        assertEquals("x.pdf", PreviewActivity.extractFileName("inline; filename=x.pdf; size=3"));
        assertEquals("na\u00efve.txt", PreviewActivity.extractFileName("attachment; filename*=UTF-8''na%C3%AFve.txt"));

        // Parameters after ";" and letter case are ignored; unknown or null types give an empty
        // string, not null.
        assertEquals(".txt", PreviewActivity.extensionForMime("text/plain; charset=utf-8"));
        assertEquals(".png", PreviewActivity.extensionForMime("IMAGE/PNG"));
        assertEquals("", PreviewActivity.extensionForMime("application/x-unknown"));
        assertEquals("", PreviewActivity.extensionForMime(null));
    }

    @Test
    public void formatHtmlIndentsNestedTagsButNotVoidOrClosedOnes()
    {
        // The doctype stays at the top level, void img and self-closed br do not deepen the
        // indent, whitespace between tags is dropped, and an element holding only text, such as
        // <p>t</p>, stays on one line.
        assertEquals("<!DOCTYPE html>\n<div>\n  <img src=a>\n  <br/>\n  <p>t</p>\n  <ul>\n    <li>1</li>\n  </ul>\n</div>\n",
                PreviewActivity.formatHtml("<!DOCTYPE html><div><img src=a> <br/><p>t</p><ul><li>1</li></ul></div>"));
    }

    @Test
    public void unnamedDownloadsGetATimedNameAndBrokenOnesSaveNothing() throws Exception
    {
        PreviewActivity activity = launch(false, "<p>x</p>");
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        DownloaderBridge bridge = (DownloaderBridge) shadowOf(activity.webView).getJavascriptInterface("VegaDownloader");
        // With no usable name, the name is built from the type and a number: text/plain gives
        // download_N.txt, a blank bridge name with JSON gives download_N.json, and a blob with an
        // empty name gives export_N.png.
        listener.onDownloadStart("data:text/plain,one", "", null, "text/plain", 3);
        fromPage(() -> bridge.saveDataUrlWithFileName("data:application/json;base64,e30=", " "));
        fromPage(() -> bridge.saveBlobFile("aGk=", "", "image/png"));
        // Joining and re-splitting the listing lets one replaceAll turn every run of digits into
        // N; sorting makes the order fixed.
        String[] names = String.join(" ", downloads("").list()).replaceAll("\\d+", "N").split(" ");
        Arrays.sort(names);
        assertEquals("[download_N.json, download_N.txt, export_N.png]", Arrays.toString(names));

        // A data URL with no comma and an https URL save nothing, so the count stays at three.
        listener.onDownloadStart("data:text/plain", "", null, "text/plain", 0);
        listener.onDownloadStart("https://example.test/a.zip", "", null, "application/zip", 0);
        assertEquals(3, downloads("").list().length);
        // A one-character payload that is not valid base64 fails with an "Export failed: " toast;
        // the bridge reports the same case as "Save failed: ".
        listener.onDownloadStart("data:;base64,A", "", null, "", 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Export failed: "));
        fromPage(() -> bridge.saveBlobFile("A", "x.bin", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save failed: "));
        // A missing file saves nothing; for the unnamed blob, the export_ name is fixed in the
        // injected script before anything is fetched.
        listener.onDownloadStart("file://" + tmp.getRoot() + "/missing.txt", "", null, "text/plain", 0);
        listener.onDownloadStart("blob:http://localhost/1", "", null, "image/png", 0);
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().matches("(?s).*saveBlobFile\\(base64, 'export_\\d+\\.png', 'image/png'\\).*"));
        assertEquals(3, downloads("").list().length);
    }
}
