/*
 * Keeps a most-recent-first list of opened file paths as one JSON string in the default
 * SharedPreferences. recordRecent loads the list, moves or inserts the path at the front, trims it
 * and writes it back. Both methods are synchronized on the class, so one read-modify-write cannot
 * interleave with another.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The recent files list: a JSON array of absolute paths in the default preferences, newest first,
 * without duplicates and at most MAX_RECENT long.
 */
public final class AtomicHelper {
    private static final String KEY_RECENT = "recent_files_json";
    private static final int MAX_RECENT = 50;

    public static synchronized void recordRecent(Context context, File file) {
        String path = file.getAbsolutePath();
        ArrayList<String> list = loadRecent(context);
        // Removing first keeps paths unique and moves a reopened entry to the front. For example,
        // [b, a, c] with a recorded gives [a, b, c].
        list.remove(path);
        list.add(0, path);
        while (list.size() > MAX_RECENT) list.remove(list.size() - 1);
        JSONArray arr = new JSONArray();
        for (String s : list) arr.put(s);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a following loadRecent already sees the new order.
        prefs.edit().putString(KEY_RECENT, arr.toString()).commit();
    }

    public static synchronized ArrayList<String> loadRecent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<String> list = new ArrayList<>();
        // An unparseable stored value gives an empty list.
        try {
            JSONArray arr = new JSONArray(prefs.getString(KEY_RECENT, "[]"));
            for (int i = 0; i < arr.length(); i++) list.add(arr.getString(i));
        } catch (Exception ignored) {
        }
        return list;
    }
}
