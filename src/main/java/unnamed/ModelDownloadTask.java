/*
 * Bundles several deferred actions behind one Runnable, picked by mode: a failure toast after
 * closing a dialog, showing the soft keyboard, copying text, opening page source in preview dev
 * tools, project update toasts, serving one client socket, and, for every other mode, downloading
 * a model. The download checks the target directory, fetches known config files, builds a file
 * list from the server listing or from ndarray-cache records, then downloads each entry while
 * writing file name, megabytes and percent into the shared status object, ending in state complete
 * or error.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several deferred UI or model download actions, selected by mode.
 */
public final class ModelDownloadTask implements Runnable {
  /**
   * Modes 2, 6, 10 and any other value without a case of its own all run the model download in the
   * default branch.
   */
  public final int mode;
  public final Object first;
  public final Object second;

  /**
   * Download constructor: mode 10 lands in the default branch, and the server argument is not
   * kept; that branch reaches the server through getInstance.
   */
  public ModelDownloadTask(LocalModelServer server, String finalModelId, DownloadStatus status) {
    this.mode = 10;
    this.first = finalModelId;
    this.second = status;
  }

  public ModelDownloadTask(int mode, Object first, Object second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 1: {
        AlertDialog dialog = (AlertDialog) first;
        MainActivity activity = (MainActivity) second;
        if (dialog.isShowing()) dialog.dismiss();
        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
      }
        break;
      case 3: {
        EditorBridge bridge = (EditorBridge) first;
        View rootHost = (EditorWebView) second;
        MainActivity activityRef = bridge.activity;
        // Focus and keyboard are requested only while the activity's keyboard mode is on, and a
        // missing input service is skipped.
        if (activityRef.keyboardModeActive) {
          rootHost.requestFocus();
          InputMethodManager imm = (InputMethodManager) activityRef.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            imm.showSoftInput(rootHost, InputMethodManager.SHOW_IMPLICIT);
          }
        }
      }
        break;
      case 4: {
        EditorBridge bridge = (EditorBridge) first;
        String text = (String) second;
        ClipboardManager clipboard = (ClipboardManager) bridge.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
          ClipData clip = ClipData.newPlainText("Nimbus Editor", text != null ? text : "");
          clipboard.setPrimaryClip(clip);
        }
      }
        break;
      case 5: {
        DownloaderBridge bridge = (DownloaderBridge) first;
        String source = (String) second;
        PreviewActivity activity = bridge.activity;
        // Nothing happens without a web view and a source; otherwise the formatted and raw source
        // go to the callback that receives the live page HTML.
        if (activity.webView != null && source != null) {
          String formatted = PreviewActivity.formatHtml(source);
          activity.showElementsTab();
          activity.webView.evaluateJavascript("document.documentElement.outerHTML;",
              new SourceLoadCallback(activity, formatted, source));
          View devLayout = activity.devToolsLayout;
          if (devLayout != null) {
            devLayout.setVisibility(View.VISIBLE);
          }
        }
      }
        break;
      case 7: {
        ProjectUpdateTarget updateTarget = (ProjectUpdateTarget) first;
        File file = (File) second;
        Toast.makeText(updateTarget.context, "✅ Applied to project file: " + file.getName(), Toast.LENGTH_SHORT).show();
      }
        break;
      case 8: {
        ProjectUpdateTarget updateTarget = (ProjectUpdateTarget) first;
        Exception e = (Exception) second;
        Toast.makeText(updateTarget.context, "❌ File update failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
      }
        break;
      case 9: {
        LocalModelServer server = (LocalModelServer) first;
        Socket clientSocket = (Socket) second;
        server.handleClient(clientSocket);
      }
        break;
      default: {
        // Downloads all files of a model and reports progress through the status object.
        String finalModelId = (String) first;
        DownloadStatus status = (DownloadStatus) second;
        String repoBase = LocalModelServer.getInstance().urlSetting("model_repo_base_url", "https://huggingface.co/mlc-ai/");
        try {
          File targetDir = new File(LocalModelServer.getModelsDirectory(), finalModelId);
          // Canonical paths reject ids that leave the models directory: "../x" resolves outside
          // it, and "" or "." resolves to the directory itself, which fails the prefix test.
          if (!isWithin(new File(LocalModelServer.getModelsDirectory(), "."), targetDir)) {
            throw new IOException("Invalid model id: " + finalModelId);
          }
          if (!targetDir.exists()) {
            // A failed mkdirs is only logged and the download carries on.
            if (!targetDir.mkdirs()) {
              Log.d("NimbusLocalServer", "Target dir created fallback");
            }
          }

          String[] knownModelFiles = {
            "mlc-chat-config.json",
            "ndarray-cache.json",
            "merges.txt",
            "vocab.json",
            "tokenizer.json",
            "tokenizer_config.json",
            "tokenizer.model"
          };
          for (String kf : knownModelFiles) {
            File outFile = new File(targetDir, kf);
            // Each known file is fetched only when absent or empty, so files already on disk are
            // kept.
            if (!outFile.exists() || outFile.length() == 0) {
              // A missing optional file does not abort the whole download.
              try {
                LocalModelServer.downloadFile(repoBase + finalModelId + "/raw/main/" + kf, outFile, null);
              } catch (Exception ignored) {}
            }
          }

          ArrayList<ModelFileInfo> filesToDownload = LocalModelServer.listModelFiles(finalModelId);
          // When the listing is empty, the fallback entries have size 0, and ndarray-cache records
          // add more names; without a readable ndarray-cache the download fails.
          if (filesToDownload.isEmpty()) {
            filesToDownload.add(new ModelFileInfo("README.md", 0));
            filesToDownload.add(new ModelFileInfo("mlc-chat-config.json", 0));
            filesToDownload.add(new ModelFileInfo("ndarray-cache.json", 0));
            File ndarrayFile = new File(targetDir, "ndarray-cache.json");
            if (!ndarrayFile.exists()) {
              // Unlike the loop above, a failure fetching this file is not caught here and ends in
              // the error state.
              LocalModelServer.downloadFile(repoBase + finalModelId + "/raw/main/ndarray-cache.json", ndarrayFile, null);
            }
            if (ndarrayFile.exists()) {
              try {
                String content = new String(Files.readAllBytes(ndarrayFile.toPath()), StandardCharsets.UTF_8);
                JSONObject ndarrayMeta = new JSONObject(content);
                if (ndarrayMeta.has("records")) {
                  JSONArray records = ndarrayMeta.getJSONArray("records");
                  for (int i = 0; i < records.length(); i++) {
                    Object rec = records.get(i);
                    String fname = "";
                    // A record may be a plain file name or an object; name wins over dataPath, and
                    // a record with neither adds nothing.
                    if (rec instanceof String) {
                      fname = (String) rec;
                    } else if (rec instanceof JSONObject) {
                      JSONObject objRec = (JSONObject) rec;
                      if (objRec.has("name")) {
                        fname = objRec.getString("name");
                      } else if (objRec.has("dataPath")) {
                        fname = objRec.getString("dataPath");
                      }
                    }
                    if (!fname.isEmpty()) {
                      filesToDownload.add(new ModelFileInfo(fname, 0));
                    }
                  }
                }
              } catch (Exception e) {
                throw new IOException("ndarray-cache.json could not be read: " + e.getMessage(), e);
              }
            } else {
              throw new IOException("ndarray-cache.json is missing for " + finalModelId);
            }
          }
          // With the fallback list every size is 0, so the total stays 0 and progress is counted
          // by files instead.
          long totalSizeBytes = 0;
          for (ModelFileInfo fInfo : filesToDownload) {
            totalSizeBytes += fInfo.size;
          }
          long downloadedBytes = 0;

          for (int i = 0; i < filesToDownload.size(); i++) {
            ModelFileInfo fileInfo = filesToDownload.get(i);
            File outFile = new File(targetDir, fileInfo.name);
            // Names that resolve outside the model directory are skipped without downloading or
            // updating status.
            if (!isWithin(targetDir, outFile)) {
              continue;
            }
            // For the second of five entries, named vocab.json, this reads "File (2/5):
            // vocab.json".
            status.currentFile = "File (" + (i + 1) + "/" + filesToDownload.size() + "): " + fileInfo.name;
            String fUrl = repoBase + finalModelId + "/resolve/main/" + fileInfo.name;
            // Names ending in .bin or .wasm come from the resolve path; all other names use the
            // raw path.
            if (!fileInfo.name.endsWith(".bin") && !fileInfo.name.endsWith(".wasm")) {
              fUrl = repoBase + finalModelId + "/raw/main/" + fileInfo.name;
            }

            // A file already on disk with exactly the listed positive size counts as done without
            // downloading; zero-size entries are always fetched again.
            if (outFile.exists() && fileInfo.size > 0 && outFile.length() == fileInfo.size) {
              downloadedBytes += fileInfo.size;
              // Megabytes are rounded to one decimal, so 1,572,864 bytes gives 1.5; with 30 MB of
              // 120 done progress is 25, and without sizes entry 2 of 4 gives 50.
              status.downloadedMb = Math.round(downloadedBytes / (1024.0 * 1024.0) * 10.0) / 10.0;
              status.totalMb = Math.round(totalSizeBytes / (1024.0 * 1024.0) * 10.0) / 10.0;
              if (totalSizeBytes > 0) {
                status.progress = (int) Math.min(100, Math.round((double) downloadedBytes / totalSizeBytes * 100.0));
              } else {
                status.progress = (int) Math.min(100, Math.round((i + 1.0) / filesToDownload.size() * 100.0));
              }
              continue;
            }

            int currentFileIndex = i;
            // The listener is given the bytes finished before this file, the total, this file's
            // index and the entry count.
            LocalModelServer.downloadFile(fUrl, outFile, new DownloadProgressListener(downloadedBytes, totalSizeBytes, status, currentFileIndex, filesToDownload.size()));
            // Adds the file's actual length on disk, not its listed size.
            downloadedBytes += outFile.length();
          }
          // Complete and 100 percent are set only after every entry has been handled.
          status.state = "complete";
          status.progress = 100;
        } catch (Exception e) {
          // Any exception, including an invalid id or an unreadable ndarray-cache, ends here with
          // its message or a generic text.
          status.state = "error";
          status.errorMessage = e.getMessage() != null ? e.getMessage() : "Download failed";
        }
      }
        break;
    }
  }

  /**
   * Appending the separator keeps a sibling such as models/ab from matching the base models/a, and
   * makes the base itself not count as within.
   */
  private static boolean isWithin(File base, File candidate) throws IOException {
    String basePath = base.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return candidate.getCanonicalPath().startsWith(prefix);
  }
}
