/*
 * Drives MainActivity through Robolectric with an intent carrying the OPEN_FILE_PATH extra, then
 * checks the single tab, the file name and content shown, and the asset page loaded into the
 * editor WebView. It then walks the whole view tree to check that every image button with an id is
 * a WordImageButton with a non-empty content description. Finally it relaunches with a path that
 * does not exist and checks the error toast, and that the tab kept from the first launch is still
 * the one shown.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.WordDrawable;
import unnamed.WordImageButton;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * TemporaryFolder gives each run a fresh directory that is removed afterwards, so hello.py and
     * missing.txt never touch real storage.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startScreenOpensTheGivenFileInOneTabWithTheEditorPage() throws Exception
    {
        File file = tmp.newFile("hello.py");
        // The trailing newline is part of the expected content, so the getContent assertion
        // compares the file exactly, newline included.
        Files.write(file.toPath(), "print('hi')\n".getBytes("UTF-8"));
        // The start's update and announcement checks go to this machine, where nothing answers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_check_url", "http://127.0.0.1:9/").putString("notifications_url", "http://127.0.0.1:9/").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
        // setup() takes the activity through create, start and resume, and idleMainLooper then
        // runs anything posted, so tabs and the editor load are done before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getSupportActionBar());
        assertEquals(1, activity.openFiles.size());
        assertEquals(1, activity.tabAdapter.getItemCount());
        assertEquals("hello.py", activity.workingFileName.getText().toString());
        assertEquals("print('hi')\n", activity.getActiveFile().getContent());
        // The editor is an asset page opened with loadUrl, which the shadow records as the last
        // loaded URL.
        assertEquals("file:///android_asset/editor.html", shadowOf(activity.editorWebView).getLastLoadedUrl());
        // Each icon button of the layout shows a word under its icon, the toolbar's menu button too.
        List<String> words = new ArrayList<>();
        collectWords(activity.getWindow().getDecorView(), words);
        // The count is the number of image buttons with ids anywhere in the decor view, so adding
        // or removing such a button on this screen changes it.
        assertEquals(23, words.size());
        assertFalse(words.contains(""));
        assertTrue(((Toolbar) activity.findViewById(R.id.mainToolbar)).getNavigationIcon() instanceof WordDrawable);

        // A file that can't be read leaves the restored tabs showing, not a blank editor.
        intent.putExtra("OPEN_FILE_PATH", new File(tmp.getRoot(), "missing.txt").getAbsolutePath());
        // The same intent is reused with only the extra replaced; the hello.py assertion below
        // holds only because the new activity brings back the tab opened by the first one.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Error opening file: " + new File(tmp.getRoot(), "missing.txt").getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals("hello.py", activity.workingFileName.getText().toString());
        assertNotNull(activity.editorWebView);
    }

    /**
     * Recurses depth-first from the given view; image buttons without an id are skipped, and every
     * one that has an id must be a WordImageButton.
     */
    private static void collectWords(View view, List<String> words)
    {
        if (view instanceof ImageButton && view.getId() != View.NO_ID) {
            assertTrue(view instanceof WordImageButton);
            words.add(String.valueOf(view.getContentDescription()));
        }
        // The instanceof test inside the loop condition ends the loop at once for leaf views, so
        // the cast is only reached for ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectWords(((ViewGroup) view).getChildAt(i), words);
        }
    }
}
