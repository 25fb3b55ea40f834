/*
 * Runs one of several jobs for the main activity, chosen by the id given at construction. Id 0
 * checks a JSON endpoint for a newer app version, and any id outside 0 to 3 reads a JSON
 * announcement feed. Both network paths hand their results to the main looper as runnables. Ids 1
 * to 3 call activity methods directly on the running thread. Exceptions in the update check are
 * reported, while feed exceptions are dropped.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalredex.vegacoder.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch taken in run and never changes after construction.
     */
    public final int taskId;
    public final MainActivity activity;

    public BackgroundTask(MainActivity activity, int id) {
        this.taskId = id;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.taskId;
        MainActivity mainActivity = this.activity;
        int index = 0;
        switch (id) {
            case 0:
                // The endpoint can be overridden through the activity's preferences; otherwise a
                // built-in default is used.
                String url2 = mainActivity.prefs.getString("update_check_url", "https://www.appvendor.example/products/android-applications/browser/update_browser.json");
                try {
                    URL url3 = new URL(url2);
                    HttpURLConnection conn2 = (HttpURLConnection) url3.openConnection();
                    // Both connect and read give up after six seconds; the resulting exception
                    // lands in the catch below.
                    conn2.setConnectTimeout(6000);
                    conn2.setReadTimeout(6000);
                    conn2.setRequestMethod("GET");
                    // Any status other than 200 ends the task with no callback and no error
                    // report.
                    if (conn2.getResponseCode() == 200) {
                        StringBuilder sb2 = new StringBuilder();
                        // Lines are joined without separators, which is harmless for JSON; the
                        // reader closes before disconnect runs.
                        try (BufferedReader reader2 = new BufferedReader(new InputStreamReader(conn2.getInputStream()))) {
                            while (true) {
                                String line2 = reader2.readLine();
                                if (line2 == null) {
                                    break;
                                }
                                sb2.append(line2);
                            }
                        } finally {
                            conn2.disconnect();
                        }
                        JSONObject obj2 = new JSONObject(sb2.toString());
                        // Missing fields fall back to defaults, so a response of {} yields version
                        // code 1 and name 1.0.
                        int remoteVersionCode = obj2.optInt("versionCode", 1);
                        String remoteVersionName = obj2.optString("versionName", "1.0");
                        String title2 = obj2.optString("title", "🎉 Update Available: VCoder v" + remoteVersionName);
                        String releaseNotes = obj2.optString("releaseNotes", "New performance and feature updates available.");
                        // Prefers updateUrl, then downloadUrl, then an empty string.
                        String updateUrl = obj2.optString("updateUrl", obj2.optString("downloadUrl", ""));
                        PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                        // Only a strictly higher remote code counts: remote 5 against installed 4
                        // is an update, but 4 against 4 is not.
                        boolean updateAvailable = remoteVersionCode > pInfo.versionCode;
                        // The result is posted to the main looper whether or not an update exists.
                        new Handler(Looper.getMainLooper()).post(new UpdateResultRunnable(updateAvailable, remoteVersionName, releaseNotes, updateUrl, mainActivity, title2, pInfo));
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    // Bad URLs, network errors, malformed JSON and a missing package entry all end
                    // here and are reported on the main looper.
                    new Handler(Looper.getMainLooper()).post(new UpdateErrorRunnable(0, mainActivity));
                    return;
                }
            case 1:
                // Cases 1 to 3 act on the activity without posting to the main looper, on whatever
                // thread executes this runnable.
                mainActivity.consoleScroll.fullScroll(View.FOCUS_DOWN);
                return;
            case 2:
                mainActivity.openAiAssistant();
                return;
            case 3:
                mainActivity.hideKeyboard();
                return;
            default:
                String feedUrl = mainActivity.prefs.getString("notifications_url", "https://www.appvendor.example/products/android-applications/browser/notifications.json");
                try {
                    URL url = new URL(feedUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        StringBuilder sb = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb.append(line);
                            }
                        } finally {
                            conn.disconnect();
                        }
                        JSONObject obj = new JSONObject(sb.toString());
                        JSONArray array = obj.optJSONArray("notifications");
                        // A missing or empty notifications array ends the task without touching
                        // preferences.
                        if (array != null && array.length() > 0) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                            // Seen ids build up as a comma-joined string with a leading comma: it
                            // starts empty, becomes ,a after id a, then ,a,b after id b.
                            String seenIdsStr = prefs.getString("seen_notification_ids", "");
                            while (true) {
                                if (index >= array.length()) {
                                    break;
                                }
                                JSONObject item = array.getJSONObject(index);
                                String notifId = item.optString("id", "");
                                String title = item.optString("title", "VCoder Announcement");
                                String message = item.optString("message", "");
                                String actionUrl = item.optString("actionUrl", "");
                                String buttonText = item.optString("buttonText", "EXPLORE");
                                // seen ids are stored comma-separated; match whole entries only
                                if (!notifId.isEmpty() && !("," + seenIdsStr + ",").contains("," + notifId + ",")) {
                                    // The commas on both sides keep ids distinct. With seen ids ,a
                                    // and a new id ab, the check looks for ,ab, in ,,a, and finds
                                    // nothing, so ab is shown. Empty ids are never recorded or
                                    // shown.
                                    seenIdsStr = seenIdsStr + "," + notifId;
                                    // The id is saved before the notification is posted, so it
                                    // counts as seen from this point on.
                                    prefs.edit().putString("seen_notification_ids", seenIdsStr).apply();
                                    new Handler(Looper.getMainLooper()).post(new PreviewFileListRefresher(mainActivity, title, message, actionUrl, buttonText, 1));
                                    // At most one unseen notification is shown per run, the first
                                    // in array order; later ones wait for future runs.
                                    break;
                                }
                                index++;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
