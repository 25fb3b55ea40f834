package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.ProjectItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A dialog listener for creating new items like projects or files.
 */
public final class NewItemClickListener implements DialogInterface.OnClickListener {

    // A flag to determine which type of item to create.
    public final int type;
    public final MainActivity activity;
    public final EditText input;

    /**
     * Constructs a new listener for dialog clicks.
     *
     * @param mainActivity The activity to access project and UI data.
     * @param editText     The EditText containing the item's name.
     * @param type         A flag to determine whether to create a project (0) or a file (other values).
     */
    public NewItemClickListener(MainActivity mainActivity, EditText editText, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.input = editText;
    }

    /**
     * Handles the click event for the dialog.
     * The logic to perform is determined by the {@code type} field.
     *
     * @param dialog The dialog interface.
     * @param which  The ID of the button that was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored; type alone picks the action.
        switch (type) {
            case 0:
                // Logic to create a new project
                String projectName = input.getText().toString().trim();
                // Only emptiness is checked. The trimmed name is used as the directory name as it
                // is.
                if (projectName.isEmpty()) {
                    Toast.makeText(activity, "Project name cannot be empty", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }

                // Use external storage if available, else the app's files directory.
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                // Falls back to the app's files directory when external storage is null or absent.
                File baseDir = externalStorageDirectory == null || !externalStorageDirectory.exists()
                        ? activity.getFilesDir() : externalStorageDirectory;
                File projectsDir = new File(baseDir, "VCoder Projects");
                // An existing project directory is reused as is; a directory that can't be made
                // fails the file writes below.
                if (!projectsDir.exists()) projectsDir.mkdirs();
                File projectDir = new File(projectsDir, projectName);
                if (!projectDir.exists()) projectDir.mkdirs();

                // Existing files are kept. If a file can't be written, the project is not listed.
                if (!createProjectFiles(projectDir, projectName)) {
                    Toast.makeText(activity, "Could not create project: " + projectName, Toast.LENGTH_SHORT).show();
                    return;
                }

                ProjectItem item = new ProjectItem(
                        projectName,
                        projectDir.getAbsolutePath(),
                        System.currentTimeMillis(),
                        true
                );
                // The newest project goes first and is made active before saving, so the saved
                // state includes it. The workspace switches last.
                activity.projects.add(0, item);
                activity.activeProject = item;
                activity.saveProjects();
                activity.switchWorkspace(projectDir);
                break;

            case 1:
            // Case 1 and any unknown type both open a file tab.
            default:
                // Logic to create a new file tab
                String fileName = input.getText().toString().trim();
                // A blank name falls back to Untitled.txt.
                if (fileName.isEmpty()) fileName = "Untitled.txt";

                String lang = MainActivity.detectLanguage(fileName);
                // The comment header is added whatever language is detected.
                String initialContent = "// New File: " + fileName + "\n";
                activity.openNewTab(fileName, initialContent, lang, null);
                break;
        }
    }

    /**
     * Creates the default file structure for a new project within its directory.
     *
     * @param projectDir  The directory where the project files should be created.
     * @param projectName The name of the project, used in the file contents.
     * @return false if a file could not be written.
     */
    private boolean createProjectFiles(File projectDir, String projectName) {
        // Each file is written only if absent. All three share one try, so a failure skips the
        // remaining files.
        try {
            // Create index.html
            File indexFile = new File(projectDir, "index.html");
            if (!indexFile.exists()) {
                String html = "<!DOCTYPE html>\n" +
                        "<html lang=\"en\">\n" +
                        "<head>\n" +
                        "  <meta charset=\"UTF-8\">\n" +
                        "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                        "  <title>" + projectName + "</title>\n" +
                        "  <link rel=\"stylesheet\" href=\"css/style.css\">\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "  <h1>Welcome to " + projectName + "</h1>\n" +
                        "  <script src=\"js/app.js\"></script>\n" +
                        "</body>\n" +
                        "</html>";
                // Written as UTF-8 to match the charset declared in the page.
                try (FileOutputStream fos = new FileOutputStream(indexFile)) {
                    fos.write(html.getBytes(StandardCharsets.UTF_8));
                }
            }

            // Create css/style.css
            File cssDir = new File(projectDir, "css");
            if (!cssDir.exists()) cssDir.mkdirs();
            File cssFile = new File(cssDir, "style.css");
            if (!cssFile.exists()) {
                String css = "/* Stylesheet for " + projectName + " */\n" +
                        "body {\n" +
                        "  font-family: sans-serif;\n" +
                        "  background-color: #181a1f;\n" +
                        "  color: #abb2bf;\n" +
                        "  padding: 20px;\n" +
                        "}\n";
                try (FileOutputStream fos = new FileOutputStream(cssFile)) {
                    fos.write(css.getBytes(StandardCharsets.UTF_8));
                }
            }

            // Create js/app.js
            File jsDir = new File(projectDir, "js");
            if (!jsDir.exists()) jsDir.mkdirs();
            File jsFile = new File(jsDir, "app.js");
            if (!jsFile.exists()) {
                String js = "// Application JS for " + projectName + "\n" +
                        "console.log('" + projectName + " initialized!');\n";
                try (FileOutputStream fos = new FileOutputStream(jsFile)) {
                    fos.write(js.getBytes(StandardCharsets.UTF_8));
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

}
