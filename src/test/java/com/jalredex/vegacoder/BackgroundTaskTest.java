/*
 * Robolectric tests of the start-up update check and announcement feed. Each test writes a JSON
 * file into a fresh folder, serves it from a StubServer, points both feed settings at the stub and
 * launches MainActivity. Dialogs posted by the activity's own start threads are awaited with
 * awaitDialog. runTask runs a BackgroundTask synchronously where the result must be read at once.
 * Assertions check the dialog title, the intent its positive button starts and the seen-ids
 * preference.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import unnamed.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every stub that start launches is kept here so stopStubs can stop it after the test, even a
     * test that failed.
     */
    private final List<StubServer> stubs = new ArrayList<>();

    @After
    public void stopStubs()
    {
        for (StubServer stub : stubs)
        {
            stub.stop();
        }
    }

    /** Serves the file (null: nothing) from a new stub, points both settings at it and starts the editor. */
    private MainActivity start(String fileName, String json) throws Exception
    {
        // A fresh folder per call means a file written by an earlier start in the same test is not
        // served again.
        File folder = tmp.newFolder();
        if (json != null)
        {
            Files.write(new File(folder, fileName).toPath(), json.getBytes("UTF-8"));
        }
        StubServer stub = new StubServer(folder, 0);
        stub.start();
        stubs.add(stub);
        // Both settings point at the same stub, so the feed whose file was not written finds
        // nothing. commit writes synchronously, so the activity reads the new URLs.
        prefs().edit().putString("update_check_url", stub.baseUrl() + "update_browser.json")
                .putString("notifications_url", stub.baseUrl() + "notifications.json").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Waits (bounded) for the dialog a start thread posts. */
    private static AlertDialog awaitDialog() throws InterruptedException
    {
        // At most 200 rounds of 50 ms, about 10 seconds. The main looper is idled each round so a
        // dialog posted from another thread can be shown.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++)
        {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the task as the start does, on this thread, and returns the dialog it shows, if any. */
    private static Dialog runTask(MainActivity activity, int id)
    {
        // Clearing the latest dialog first means a null result proves this run showed nothing.
        ShadowDialog.reset();
        new BackgroundTask(activity, id).run();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog)
    {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String pressButton(AlertDialog dialog, int which)
    {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.getAction() + " " + started.getData();
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseButtonOpensTheUpdatePage() throws Exception
    {
        start("update_browser.json", "{\"versionCode\":2,\"versionName\":\"2.0\",\"title\":\"New VCoder\","
                + "\"releaseNotes\":\"Faster\",\"updateUrl\":\"https://get.example/u\",\"downloadUrl\":\"https://get.example/d\"}");
        // versionCode 2 beats the installed 1, so the start thread posts the update dialog.
        AlertDialog dialog = awaitDialog();
        assertNotNull(dialog);
        assertEquals("New VCoder", title(dialog));
        assertEquals("android.intent.action.VIEW https://get.example/u", pressButton(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void updateRules() throws Exception
    {
        // Installed versionCode is 1: the same or an older one shows nothing.
        assertNull(runTask(start("update_browser.json", "{\"versionCode\":1,\"updateUrl\":\"https://get.example/u\"}"), 0));
        assertNull(runTask(start("update_browser.json", "{\"versionCode\":0,\"updateUrl\":\"https://get.example/u\"}"), 0));
        // A missing file ends quietly; a broken one only logs.
        assertNull(runTask(start("update_browser.json", null), 0));
        ShadowLog.clear();
        // ShadowLog was cleared just before, so the first VCoder entry is expected to come from
        // this broken file.
        assertNull(runTask(start("update_browser.json", "not json"), 0));
        assertEquals("Update check failed", ShadowLog.getLogsForTag("VCoder").get(0).msg);
        // Without updateUrl the button opens downloadUrl.
        start("update_browser.json", "{\"versionCode\":5,\"downloadUrl\":\"https://get.example/d\"}");
        AlertDialog dialog = awaitDialog();
        assertEquals("android.intent.action.VIEW https://get.example/d", pressButton(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void announcementShowsOnceAndItsButtonOpensItsLink() throws Exception
    {
        start("notifications.json", "{\"notifications\":[{\"id\":\"n1\",\"title\":\"News\",\"message\":\"Hello\","
                + "\"actionUrl\":\"https://news.example/1\",\"buttonText\":\"READ\"}]}");
        AlertDialog dialog = awaitDialog();
        assertEquals("News", title(dialog));
        assertEquals("READ", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("android.intent.action.VIEW https://news.example/1", pressButton(dialog, DialogInterface.BUTTON_POSITIVE));
        // Seen ids are stored as one string with a comma before each id.
        assertEquals(",n1", prefs().getString("seen_notification_ids", ""));
    }

    @Test
    public void announcementRules() throws Exception
    {
        // One unseen announcement per start, none without an id, and seen ids are remembered.
        prefs().edit().putString("seen_notification_ids", ",a").commit();
        MainActivity activity = start("notifications.json", "{\"notifications\":[{\"id\":\"a\",\"title\":\"A\"},"
                + "{\"title\":\"no id\"},{\"id\":\"b\",\"title\":\"B\"},{\"id\":\"c\",\"title\":\"C\"}]}");
        AlertDialog first = awaitDialog();
        // Running the task again shows the next unseen announcement, C.
        String second = title(runTask(activity, 4));
        assertEquals("BC", title(first) + second);
        // With a, b and c all seen, a third run shows nothing.
        assertNull(runTask(activity, 4));
        assertEquals(",a,b,c", prefs().getString("seen_notification_ids", ""));
    }
}
