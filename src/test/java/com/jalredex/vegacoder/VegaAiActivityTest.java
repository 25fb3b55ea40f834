/*
 * Robolectric tests of the AI assistant screen, its local model server, its JavaScript bridge and
 * the file browser's model actions. Before each test a StubServer serves an empty temp folder. The
 * update and announcement URLs point at it, so those checks find nothing, and two projects are
 * stored: Site (AI-active) and Notes (not). The bridge tests reach the object the page sees under
 * the name VegaAi, call it as the page would, then wait for its toast. After each test the
 * LocalModelServer singleton and the stub are stopped.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.ai.VegaAiActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.StubServer;
import unnamed.FileManagerAdapter;
import unnamed.LocalModelServer;
import unnamed.ProjectUpdateTarget;

@RunWith(RobolectricTestRunner.class)
public class VegaAiActivityTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app reads, so values written here configure the activity
     * under test.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private StubServer stub;
    private MainActivity editor;
    private File site;

    /**
     * The editor, its update and announcement checks pointed at a stub with nothing to offer, with
     * the project Site (Vega AI on) and Notes (off).
     */
    @Before
    public void startEditor() throws Exception
    {
        // Port 0 lets the system choose a free port, and baseUrl reports the one actually bound.
        stub = new StubServer(tmp.newFolder("stub"), 0);
        site = tmp.newFolder("site");
        stub.start();
        // commit writes synchronously, so the URLs and projects are in place before MainActivity
        // starts and reads them.
        prefs.edit().putString("update_check_url", stub.baseUrl() + "update_browser.json")
            .putString("notifications_url", stub.baseUrl() + "notifications.json")
            .putString("projects_json", "[{\"name\":\"Site\",\"path\":\"" + site + "\",\"isAiActive\":true},"
                + "{\"name\":\"Notes\",\"path\":\"" + tmp.newFolder("notes") + "\",\"isAiActive\":false}]").commit();
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop()
    {
        // LocalModelServer is process-wide and is still running once VegaAiActivity is set up, as
        // the first test checks. Stopping it keeps it from carrying into later tests.
        LocalModelServer.getInstance().stop();
        stub.stop();
    }

    @Test
    public void aiAssistantOpensThePageFromTheLocalServerAndBackLeavesIt() throws Exception
    {
        VegaAiActivity ai = Robolectric.buildActivity(VegaAiActivity.class).setup().get();
        LocalModelServer server = LocalModelServer.getInstance();
        assertTrue(server.isRunning());
        // The loaded address has to carry the server's uploadToken as a query parameter, exactly
        // as built here.
        String page = server.getBaseUrl() + "vega_ai.html?token=" + server.uploadToken;
        assertEquals(page, shadowOf(ai.webView).getLastLoadedUrl());
        // A real HTTP fetch of that address proves the server answers with the assistant page, not
        // just that the WebView was pointed at it.
        try (InputStream in = new URL(page).openStream())
        {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("CreateWebWorkerMLCEngine"));
        }

        // The page went on to another address.
        shadowOf(ai.webView).pushEntryToHistory(page);
        // With two history entries the WebView can go back, so the first back press goes back in
        // the page instead of closing the screen.
        shadowOf(ai.webView).pushEntryToHistory(server.getBaseUrl() + "models/");
        ai.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(ai.webView).getGoBackInvocations());
        assertFalse(ai.isFinishing());
        // With no earlier page left, back finishes the activity.
        ai.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ai.isFinishing());
    }

    /** The AI page's bridge, as the page reaches it. */
    private static ProjectUpdateTarget pageBridge()
    {
        // Each call builds a new activity and returns the object registered on its WebView under
        // "VegaAi", seen through ProjectUpdateTarget.
        VegaAiActivity ai = Robolectric.buildActivity(VegaAiActivity.class).setup().get();
        return (ProjectUpdateTarget) shadowOf(ai.webView).getJavascriptInterface("VegaAi");
    }

    /** The next toast, once the bridge's background write has posted it. */
    private static String nextToast() throws InterruptedException
    {
        int shown = ShadowToast.shownToastCount();
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper so the toast posted from the
        // background write can show. If none appears, the latest earlier toast (or null) is
        // returned and the caller's check fails.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void thePageGetsTheActiveModelAndTheAiActiveProjects() throws Exception
    {
        // The model path need not exist; it is only stored and handed back by the bridge.
        File model = new File(tmp.getRoot(), "Qwen2.5-0.5B-Instruct-q4f16_1-MLC/mlc-chat-config.json");
        prefs.edit().putString("ai_local_model_path", model.getPath()).commit();
        ProjectUpdateTarget bridge = pageBridge();

        assertEquals(model.getPath(), bridge.getActiveModelPath());
        JSONArray projects = new JSONArray(bridge.getAiProjects());
        // Notes is left out because it is not AI-active, so only Site reaches the page.
        assertEquals(1, projects.length());
        assertEquals("Site", projects.getJSONObject(0).getString("name"));
        assertEquals(site.getPath(), projects.getJSONObject(0).getString("path"));
    }

    @Test
    public void applyToProjectFileWritesTheFile() throws Exception
    {
        // The relative path names a subfolder that does not exist yet, and the check below shows
        // it is created.
        pageBridge().applyToProjectFile(site.getPath(), "js/app.js", "let x = 1;\n");

        // The toast names only the file, not its folder.
        assertEquals("✅ Applied to project file: app.js", nextToast());
        assertEquals("let x = 1;\n", new String(Files.readAllBytes(new File(site, "js/app.js").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void applyToAPathOutsideTheProjectWritesNothing() throws Exception
    {
        // The path climbs out of Site into the Notes folder, a project that is not AI-active. The
        // write is refused, and the toast quotes the path as given.
        pageBridge().applyToProjectFile(site.getPath(), "../notes/app.js", "let x = 1;\n");

        assertEquals("❌ File update failed: ../notes/app.js is not inside an AI-active project", nextToast());
        assertFalse(new File(tmp.getRoot(), "notes/app.js").exists());
    }

    /** The laid-out row at position of a list in a dialog. */
    private static View row(RecyclerView list, int position)
    {
        // Dialog content is not laid out here, so the list is measured and laid out at a fixed
        // 1000×2000 size to create view holders. A position without a holder makes itemView throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View fileRow(AlertDialog dialog, File file)
    {
        RecyclerView list = dialog.findViewById(R.id.rvDirectoryItems);
        // Looks up the file's position in the adapter's items; a file not listed gives -1.
        return row(list, ((FileManagerAdapter) list.getAdapter()).items.indexOf(file));
    }

    @Test
    public void setAsActiveAiModelInTheFileBrowserStoresTheModel() throws Exception
    {
        File config = tmp.newFile("mlc-chat-config.json");
        editor.showFileManager(tmp.getRoot());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        fileRow(dialog, config).findViewById(R.id.btnItemMore).performClick();
        ShadowLooper.idleMainLooper();

        // The row's more button opens a popup whose content is a ListView, found through the app's
        // latest popup window.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        int at = 0;
        while (!"Set as Active AI Model".equals(String.valueOf(items.getAdapter().getItem(at)))) at++;
        items.performItemClick(null, at, 0);

        assertEquals(config.getAbsolutePath(), prefs.getString("ai_local_model_path", null));
        // The model id stored is the file name alone, while the path is absolute.
        assertEquals("mlc-chat-config.json", prefs.getString("ai_model_id", null));
        assertEquals("AI Model Activated in Vega Coder:\nmlc-chat-config.json", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAModelFileInTheFileBrowserActivatesIt() throws Exception
    {
        File model = tmp.newFile("tiny.gguf");
        editor.showFileManager(tmp.getRoot());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping a .gguf row activates it without the menu, and closes the file browser dialog.
        fileRow(dialog, model).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(model.getAbsolutePath(), prefs.getString("ai_local_model_path", null));
        assertEquals("tiny.gguf", prefs.getString("ai_model_id", null));
        assertFalse(dialog.isShowing());
    }
}
