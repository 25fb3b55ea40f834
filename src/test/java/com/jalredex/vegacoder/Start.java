/*
 * Starts a StubServer on the stubs folder, points the update and announcement URLs at it, and only
 * then builds MainActivity, so the checks made at startup reach the stub. After the looper is
 * drained it reads the title, tabs, file, language and cursor views, draws the decor view into a
 * bitmap, and stops the stub last.
 */
package com.jalredex.vegacoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The start: opens the editor as a user opening the app would, with the file given as
 * -Dstart.file (the OPEN_FILE_PATH extra), prints what the screen shows and writes it to
 * target/start.png. Run by README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // The update and announcement checks go to the stub server on this machine, serving the
        // folder given as -Dstart.stubs (none: an empty one, so nothing is announced).
        File stubFolder = new File(System.getProperty("start.stubs", "target/start-stubs"));
        // mkdirs creates the default folder when it is absent, so an empty folder serves nothing
        // and nothing is announced.
        stubFolder.mkdirs();
        StubServer stub = new StubServer(stubFolder, 0);
        stub.start();
        // The URLs are built from baseUrl, so they follow whatever port the stub listens on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("update_check_url", stub.baseUrl() + "update_browser.json")
            .putString("notifications_url", stub.baseUrl() + "notifications.json").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String file = System.getProperty("start.file", "");
        // With an empty property the intent carries no OPEN_FILE_PATH extra at all, instead of an
        // empty path.
        if (!file.isEmpty())
        {
            intent.putExtra("OPEN_FILE_PATH", new File(file).getAbsolutePath());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen:   " + activity.getTitle());
        StringBuilder tabs = new StringBuilder();
        for (OpenFile tab : activity.openFiles)
        {
            // Tabs are joined with " | ", and a modified one gets " *", for example "a.py * |
            // b.js".
            tabs.append(tabs.length() > 0 ? " | " : "").append(tab.getFileName()).append(tab.isModified() ? " *" : "");
        }
        System.out.println("Tabs:     " + tabs);
        System.out.println("File:     " + activity.workingFileName.getText() + "  (" + activity.workingFilePath.getText() + ")");
        System.out.println("Language: " + ((android.widget.TextView) activity.findViewById(R.id.tvCurrentLanguage)).getText());
        System.out.println("Cursor:   " + activity.cursorPosition.getText());
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the qualifiers give 411x891 dp at
        // xxhdpi, three pixels per dp, so the bitmap is about 1233x2673.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture:  target/start.png");
        stub.stop();
    }
}
