/*
 * Reads a chat session object and each of its messages, then returns a helper with type 12, or
 * null if any step throws.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance per type code.
 */
public class ProfileHelper {
    public final int type;

    public static ProfileHelper fromJson(JSONObject object) {
        try {
            // "id" is required: getString throws when it is missing, and the catch turns that into
            // a null result.
            object.getString("id");
            object.optString("title", "Chat Session");
            object.optLong("createdAt", System.currentTimeMillis());
            ArrayList arrayList = new ArrayList();
            // A missing or non-array "messages" field gives null and skips the loop; an element
            // that is not an object makes getJSONObject throw.
            JSONArray messages = object.optJSONArray("messages");
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    message.optString("sender", "user");
                    message.optString("message", "");
                    ProfileHelper entry = new ProfileHelper(13);
                    System.currentTimeMillis();
                    arrayList.add(entry);
                }
            }
            return new ProfileHelper(12);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The type code is stored as given, with no range check.
     */
    public ProfileHelper(int i) {
        this.type = i;
    }
}
