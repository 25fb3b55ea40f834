/*
 * Gives the page three calls: the active model path, the list of AI-active projects, and a file
 * write that runs on its own thread. The project list and the write both start from aiProjects,
 * which parses projects_json afresh on each call. A project switched off in the editor therefore
 * stops being listed or writable straight away. The outcome of a write returns to the main looper
 * as a ModelDownloadTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.preference.PreferenceManager;

import com.jalredex.vegacoder.ProjectItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Target of an "apply code to project file" job; ModelDownloadTask modes 7 and 8 toast through its
 * context.
 * The AI page calls it as its JavaScript interface "VegaAi", on a WebView background thread.
 */
public final class ProjectUpdateTarget {
    public Context context;

    public ProjectUpdateTarget(Context context) {
        this.context = context;
    }

    /** The model file set as active in the editor's file browser, or "". */
    @JavascriptInterface
    public String getActiveModelPath() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ai_local_model_path", "");
    }

    /** The AI-active projects as a JSON array of {name, path, …}. */
    @JavascriptInterface
    public String getAiProjects() {
        JSONArray list = new JSONArray();
        for (ProjectItem project : aiProjects()) {
            list.put(project.toJsonObject());
        }
        return list.toString();
    }

    /** Writes text to path in the AI-active project at projectPath, then toasts (mode 7 or 8). */
    @JavascriptInterface
    public void applyToProjectFile(String projectPath, String path, String text) {
        // The Handler is bound to the main looper, so the toast tasks run on the UI thread and not
        // on the worker.
        Handler ui = new Handler(Looper.getMainLooper());
        // The write runs off the calling thread and the method returns at once. The page gets no
        // result, and the user learns the outcome only from the toast.
        new Thread(() -> {
            try {
                File file = projectFile(projectPath, path);
                // If the folders cannot be created, Files.write throws next, and that lands in the
                // catch below.
                file.getParentFile().mkdirs();
                // With no open options, Files.write creates the file or truncates an existing one,
                // so the whole content is replaced.
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                ui.post(new ModelDownloadTask(7, this, file));
            } catch (Exception e) {
                // Any failure, including the IOException from projectFile, goes to mode 8 together
                // with the exception.
                ui.post(new ModelDownloadTask(8, this, e));
            }
        }).start();
    }

    /** The projects the editor saved (MainActivity.saveProjects) with Vega AI on. */
    private ArrayList<ProjectItem> aiProjects() {
        ArrayList<ProjectItem> projects = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString("projects_json", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                ProjectItem project = ProjectItem.fromJsonObject(saved.getJSONObject(i));
                if (project.isAiActive()) {
                    projects.add(project);
                }
            }
        } catch (JSONException ignored) {
        }
        return projects;
    }

    /** The file at path inside the AI-active project at projectPath. */
    private File projectFile(String projectPath, String path) throws IOException {
        for (ProjectItem project : aiProjects()) {
            // The match needs exactly the stored path string; equivalent spellings of the same
            // folder do not match.
            if (project.getPath().equals(projectPath)) {
                File folder = new File(projectPath).getCanonicalFile();
                File file = new File(folder, path).getCanonicalFile();
                // Both paths are canonical, so ".." and symbolic links are resolved before the
                // prefix test. Adding the separator stops a sibling folder such as /p/app2 from
                // matching /p/app, and it also refuses a path that names the folder itself.
                // Example: folder /p/app with path ../x gives /p/x, which fails the test.
                if (file.getPath().startsWith(folder.getPath() + File.separator)) {
                    return file;
                }
            }
        }
        throw new IOException(path + " is not inside an AI-active project");
    }
}
