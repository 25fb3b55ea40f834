/*
 * Receives string results for an activity and acts on them in one of three modes. Mode 0 decodes
 * the returned text into an open file's content and saves the file. Mode 1 turns a JSON report
 * into security lines in a preview's output. Any other mode loads the returned URL, or, if nothing
 * usable comes back, resolves the stored source string into a URL and loads that instead. In all
 * three, a JSON-encoded string may arrive wrapped in quotes, and the literal text "null" is
 * treated as no result.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueCallbackHandler implements ValueCallback {
    public final int type;
    public final AppCompatActivity host;
    public final Object argument;

    public ValueCallbackHandler(AppCompatActivity host, Object argument, int type) {
        this.type = type;
        this.host = host;
        this.argument = argument;
    }

    @Override
    public final void onReceiveValue(Object value) {
        int i = this.type;
        Object argument = this.argument;
        AppCompatActivity activityHost = this.host;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) activityHost;
                OpenFile openFile = (OpenFile) argument;
                String str = (String) value;
                // A null or "null" result skips decoding, but the file is still saved with its
                // unchanged content.
                if (str != null && !str.equals("null")) {
                    try {
                        // Wrapping the value in brackets lets JSONArray decode the string literal:
                        // "\"a\\nb\"" becomes a, a newline, then b.
                        openFile.setContent(new JSONArray("[" + str + "]").getString(0));
                    } catch (Exception unused) {
                        // If JSON decoding fails, a quoted value is unescaped by hand: the quotes
                        // are dropped, then \n, \" and \\ are replaced in that order.
                        if (str.startsWith("\"") && str.endsWith("\"")) {
                            String strSubstring = str.substring(1, str.length() - 1);
                            openFile.setContent(strSubstring.replace("\\n", "\n").replace("\\\"", "\"").replace("\\\\", "\\"));
                        }
                    }
                }
                mainActivity.saveFile(openFile, null);
                break;
            case 1:
                PreviewActivity previewActivity = (PreviewActivity) activityHost;
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) argument;
                String str2 = (String) value;
                View view = previewActivity.devToolsProgress;
                if (view != null) {
                    // The progress view is hidden before parsing, so it also disappears on
                    // failure.
                    view.setVisibility(View.GONE);
                }
                // Null, "null" or empty output leaves the builder unchanged, but it is still shown
                // below.
                if (str2 != null && !str2.equals("null") && !str2.isEmpty()) {
                    try {
                        if (str2.startsWith("\"") && str2.endsWith("\"")) {
                            // The result may arrive as a quoted JSON string holding the object, so
                            // it is unquoted and unescaped before parsing.
                            str2 = str2.substring(1, str2.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                        }
                        // Missing keys read as false or 0 through the opt getters. A parse failure
                        // is caught before any line is appended, so the builder keeps only what it
                        // already held.
                        JSONObject jSONObject = new JSONObject(str2);
                        spannableStringBuilder.append("⚡ CLIENT RUNTIME SECURITY:\n");
                        spannableStringBuilder.append("  • W3C Secure Context: ").append(jSONObject.optBoolean("isSecureContext") ? "YES (Secure)" : "NO (Unsecured Context)").append("\n");
                        spannableStringBuilder.append("  • Content Security Policy Meta: ").append(jSONObject.optBoolean("hasCsp") ? "Present" : "Not Defined").append("\n");
                        spannableStringBuilder.append("  • LocalStorage Items Count: ").append(String.valueOf(jSONObject.optInt("localStorageItems"))).append("\n");
                        spannableStringBuilder.append("  • SessionStorage Items Count: ").append(String.valueOf(jSONObject.optInt("sessionStorageItems"))).append("\n");
                    } catch (Exception unused2) {
                    }
                }
                previewActivity.securityOutput.setText(spannableStringBuilder);
                break;
            default:
                PreviewActivity previewActivity2 = (PreviewActivity) activityHost;
                String str3 = (String) argument;
                String str4 = (String) value;
                if (str4 != null && !str4.equals("null") && !str4.isEmpty()) {
                    // The length check keeps a bare "\"\"" (length 2) intact instead of cutting it
                    // to an empty URL.
                    if (str4.startsWith("\"") && str4.endsWith("\"") && str4.length() > 2) {
                        str4 = str4.substring(1, str4.length() - 1);
                    }
                    previewActivity2.loadSourceUrl(str4);
                } else {
                    String strReplace = null;
                    // A blank source string leaves strReplace null, so nothing is loaded.
                    if (!str3.trim().isEmpty()) {
                        String strTrim = str3.trim();
                        // Sources that already carry an http, https, file or data scheme pass
                        // through unchanged.
                        if (!strTrim.startsWith("http://") && !strTrim.startsWith("https://") && !strTrim.startsWith("file://") && !strTrim.startsWith("data:")) {
                            LocalModelServer server = previewActivity2.localServer;
                            if (server != null && server.isRunning()) {
                                String baseUrl = previewActivity2.localServer.getBaseUrl();
                                // Joining makes exactly one slash between base and path: base
                                // "srv" with "/a.html" gives "srv/a.html", and base "srv/" with
                                // "a.html" gives the same.
                                if (!baseUrl.endsWith("/")) {
                                    baseUrl = baseUrl + "/";
                                }
                                if (strTrim.startsWith("/")) {
                                    strTrim = strTrim.substring(1);
                                }
                                strReplace = baseUrl + strTrim;
                            } else {
                                File fileFilesDir = null;
                                String str5 = previewActivity2.basePath;
                                if (str5 != null && !str5.trim().isEmpty()) {
                                    File file = new File(previewActivity2.basePath);
                                    // A base path naming a file resolves against its parent
                                    // directory. A missing or unusable base falls back to the
                                    // app's files directory.
                                    if (file.isDirectory()) {
                                        fileFilesDir = file;
                                    } else {
                                        fileFilesDir = file.getParentFile();
                                    }
                                }
                                if (fileFilesDir == null || !fileFilesDir.exists()) {
                                    fileFilesDir = previewActivity2.getFilesDir();
                                }
                                try {
                                    strReplace = "file://" + new File(fileFilesDir, strTrim).getCanonicalPath();
                                } catch (Exception unused3) {
                                    strReplace = "file://" + fileFilesDir.getAbsolutePath() + "/" + strTrim;
                                }
                            }
                        } else {
                            strReplace = strTrim;
                        }
                    }
                    if (strReplace != null) {
                        previewActivity2.loadSourceUrl(strReplace);
                        return;
                    }
                }
                break;
        }
    }
}
