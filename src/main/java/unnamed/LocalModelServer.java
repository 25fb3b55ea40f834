/*
 * Runs a small HTTP/1.1 server on the loopback address and answers one request per connection. It
 * serves bundled asset pages, JSON endpoints that check, start and poll model downloads and save
 * uploaded model files, the injected index page, files under the models folder (fetched from a
 * remote repository when missing), and files under rootDir. A singleton holds the socket, port,
 * root folder, page text and a per-model map of download states. start must run first, because it
 * stores the context that asset serving and urlSetting need. handleClient parses the request line,
 * tries each route in a fixed order and always closes the socket, while static helpers validate
 * files, download through a temporary file and write responses.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local HTTP server bound to 127.0.0.1 that serves model files from the phone's
 * storage (Vega Coder/AI Models/) and bundled web assets to the WebView over
 * http://localhost:PORT/.
 *
 * Also provides endpoints to check, download and upload model files, and fetches
 * missing model files on demand.
 */
public final class LocalModelServer {

    /**
     * Singleton slot, filled lazily by getInstance.
     */
    public static LocalModelServer instance;
    public ServerSocket serverSocket;
    public Thread serverThread;
    /**
     * Set true just before the loop thread starts, and false by stop or by a start whose binds all
     * fail; isRunning also checks the socket, so a closed socket reads as not running.
     */
    public boolean running = false;
    /**
     * The first port in 8080..8100 that binds, or a system-chosen one; getBaseUrl builds its
     * address from this, so read it only after start.
     */
    public int port = 8080;
    /** The folder served for the other paths: the previewed project, or the models folder for the AI page. */
    public File rootDir;
    public Context context;
    /**
     * Served for "/" and "/index.html" only when non-empty; otherwise those paths fall through to
     * the rootDir lookup.
     */
    public String indexHtml; // injected by caller
    /** The save endpoint's secret: VegaAiActivity hands it to its page in the page's address. */
    public final String uploadToken = UUID.randomUUID().toString();

    /**
     * Keyed by model name and never cleared by the code shown, so a finished or failed state stays
     * readable until startDownload replaces it; concurrent because request threads and download
     * threads both reach it.
     */
    public final ConcurrentHashMap<String, DownloadStatus> downloads = new ConcurrentHashMap<>();

    /**
     * Synchronized on the class, so two first callers cannot each create a separate server.
     */
    public static synchronized LocalModelServer getInstance() {
        if (instance == null) {
            instance = new LocalModelServer();
        }
        return instance;
    }

    public LocalModelServer() {
    }

    /**
     * Context, rootDir and page text are replaced on every call, even when already running, so a
     * second call re-targets the live server without reopening its socket. For example, a server
     * started for a project and then started again with the models folder keeps its port but
     * serves from the new root.
     */
    public final synchronized void start(Context context, File rootDir, String indexHtmlContent) {
        this.context = context.getApplicationContext();
        this.rootDir = rootDir;
        this.indexHtml = indexHtmlContent;
        if (running && serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        stop();
        for (int p = 8080; p <= 8100; p++) {
            try {
                serverSocket = new ServerSocket(p, 50, InetAddress.getByName("127.0.0.1"));
                port = p;
                break;
            } catch (Exception e) {
                // try the next one
            }
        }
        try {
            if (serverSocket == null) {
                // Port 0 asks the system for any free port, and getLocalPort reports which one it
                // chose.
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                port = serverSocket.getLocalPort();
            }

            running = true;
            // The loop task gets this server; the daemon flag keeps the thread from holding the
            // process open.
            serverThread = new Thread(new ServerLoopTask(13, this), "VegaLocalServerThread");
            serverThread.setDaemon(true);
            serverThread.start();
        } catch (Exception e) {
            // When even the fallback bind fails, nothing is thrown to the caller and isRunning
            // reports false.
            running = false;
        }
    }

    /**
     * Only the listening socket is closed here; download threads and connections already accepted
     * are not interrupted and finish on their own.
     */
    public final synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (Exception e) {
        }
    }

    public final String getBaseUrl() {
        return "http://localhost:" + port + "/";
    }

    public final boolean isRunning() {
        return running && serverSocket != null && !serverSocket.isClosed();
    }

    /** A network address setting from the default preferences of the context given to start. */
    public final String urlSetting(String key, String defaultUrl) {
        // Needs the context stored by start, so it cannot be used before the first start.
        // Preferences are read on every call, so a changed address applies to the next fetch.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultUrl);
    }

    /**
     * Routes are tried in this order: OPTIONS, bundled assets, the four /api routes, the index
     * page, the models folder, then rootDir, with 404 last. Every response closes the connection.
     * Any exception, such as a malformed percent escape, is swallowed, so the client sees the
     * socket close with no reply.
     */
    public final void handleClient(Socket socket) {
        // Headers and body are read from this one stream, so no header reader buffers part of the
        // body away.
        try (InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream()) {
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            // The request line is split on single spaces: "GET /a%20b HTTP/1.1" gives method "GET"
            // and path "/a%20b". Fewer than two parts ends the connection with no reply.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            String method = parts[0];
            String path = parts[1];
            // URLDecoder also turns '+' into a space, so a literal plus in a file name must arrive
            // as %2B.
            String decodedPath = URLDecoder.decode(path, "UTF-8");

            // The query is cut after decoding, so an encoded "%3F" inside a file name also cuts
            // the path at that point.
            String cleanPath = decodedPath.contains("?") ? decodedPath.substring(0, decodedPath.indexOf("?"))
                    : decodedPath;

            // Handle CORS preflight
            if ("OPTIONS".equalsIgnoreCase(method)) {
                // Every OPTIONS request gets 204 with the allow headers, whatever its path.
                writeNoContent(out);
                return;
            }

            // Bundled web assets
            if (context != null) {
                // Two page names map to the same asset. The whole asset is read into memory so its
                // length is known for the header, and a failed open falls through to the later
                // routes.
                String assetName = null;
                if (cleanPath.equalsIgnoreCase("/vega_ai.html") || cleanPath.equalsIgnoreCase("/webllm_host.html")) {
                    assetName = "vega_ai.html";
                } else if (cleanPath.equalsIgnoreCase("/webllm_worker.js")) {
                    assetName = "webllm_worker.js";
                } else if (cleanPath.equalsIgnoreCase("/web-llm.js")) {
                    assetName = "web-llm.js";
                }

                if (assetName != null) {
                    try (InputStream cis = context.getAssets().open(assetName)) {
                        ByteArrayOutputStream assetBytes = new ByteArrayOutputStream();
                        byte[] chunk = new byte[65536];
                        for (int n; (n = cis.read(chunk)) != -1; ) assetBytes.write(chunk, 0, n);
                        byte[] bytes = assetBytes.toByteArray();
                        String contentType = assetName.endsWith(".js")
                                ? "application/javascript; charset=utf-8"
                                : "text/html; charset=utf-8";
                        writeResponse(out, "200 OK", contentType, bytes);
                        return;
                    } catch (Exception e) {
                        // fall through
                    }
                }
            }

            // The /api routes match the raw, undecoded path, query included. The parameter starts
            // after the first "model=", ends at the next '&' and is then decoded:
            // "/api/check_model?model=Foo%2D1&x=1" gives "Foo-1".
            if (path.startsWith("/api/check_model")) {
                String modelName = "";
                if (path.contains("model=")) {
                    modelName = path.substring(path.indexOf("model=") + 6);
                    if (modelName.contains("&")) modelName = modelName.substring(0, modelName.indexOf('&'));
                    modelName = URLDecoder.decode(modelName, "UTF-8");
                }
                boolean downloaded = false;
                if (!modelName.isEmpty()) {
                    File mDir = new File(getModelsDirectory(), modelName);
                    File configFile = new File(mDir, "mlc-chat-config.json");
                    File cacheFile = new File(mDir, "ndarray-cache.json");
                    
                    // The folder must resolve inside the models folder and hold both JSON files
                    // before the cache is parsed; otherwise the answer stays false.
                    if (isWithin(getModelsDirectory(), mDir) && mDir.exists() && configFile.exists() && cacheFile.exists()) {
                        try {
                            String content = new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
                            JSONObject root = new JSONObject(content);
                            if (root.has("records")) {
                                JSONArray records = root.getJSONArray("records");
                                // Starts true only for a non-empty records list, so a missing
                                // "records" key or an empty list keeps false. Each record is
                                // either a file name string or an object with "name" or
                                // "dataPath", and any named file under 100000 bytes or absent
                                // makes the answer false; for example, a 50000-byte shard fails.
                                downloaded = records.length() > 0;
                                for (int i = 0; i < records.length(); i++) {
                                    Object rawItem = records.get(i);
                                    String name = "";
                                    if (rawItem instanceof String) {
                                        name = (String) rawItem;
                                    } else if (rawItem instanceof JSONObject) {
                                        JSONObject rec = (JSONObject) rawItem;
                                        if (rec.has("name")) name = rec.getString("name");
                                        else if (rec.has("dataPath")) name = rec.getString("dataPath");
                                    }
                                    if (name.isEmpty()) continue;
                                    File f = new File(mDir, name);
                                    if (f.exists() && f.length() >= 100000) continue; 
                                    downloaded = false; 
                                    break;
                                }
                            }
                            // A tokenizer file must be present as well
                            File mergesFile = new File(mDir, "merges.txt");
                            File tokenizerFile = new File(mDir, "tokenizer.json");
                            // Either tokenizer file is enough, but at least one must exist.
                            if (!mergesFile.exists() && !tokenizerFile.exists()) {
                                downloaded = false; 
                            }
                        } catch (Exception e) {
                            downloaded = false;
                        }
                    }
                }
                // The status is always 200, also for an empty or unknown model name; the answer is
                // in the body.
                writeResponse(out, "200 OK", "application/json; charset=utf-8",
                        ("{\"downloaded\": " + downloaded + "}").getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/api/start_download")) {
                String modelName = "";
                if (path.contains("model=")) {
                    modelName = path.substring(path.indexOf("model=") + 6);
                    if (modelName.contains("&")) modelName = modelName.substring(0, modelName.indexOf('&'));
                    modelName = URLDecoder.decode(modelName, "UTF-8");
                }
                if (!modelName.isEmpty()) {
                    // startDownload ignores a model that is already downloading, yet the reply
                    // still says "started", including when no name was given.
                    startDownload(modelName);
                }
                writeResponse(out, "200 OK", "application/json; charset=utf-8",
                        "{\"status\": \"started\"}".getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/api/download_status")) {
                String modelName = "";
                if (path.contains("model=")) {
                    modelName = path.substring(path.indexOf("model=") + 6);
                    if (modelName.contains("&")) modelName = modelName.substring(0, modelName.indexOf('&'));
                    modelName = URLDecoder.decode(modelName, "UTF-8");
                }
                // An unknown model gets a fresh DownloadStatus, reported with its default fields.
                // Locale.ROOT keeps '.' as the decimal point in locales that use a comma. %d and
                // %.1f require progress to be an integer type and the sizes and speed floating
                // types, or format throws and the client gets no answer. Only double quotes are
                // escaped in the file and error strings.
                DownloadStatus ds = downloads.get(modelName);
                if (ds == null) ds = new DownloadStatus();
                String json = String.format(Locale.ROOT, "{\"status\":\"%s\",\"file\":\"%s\",\"pct\":%d,\"recMB\":%.1f,\"totMB\":%.1f,\"speed\":\"%.1f MB/s\",\"error\":\"%s\"}",
                        ds.state, ds.currentFile.replace("\"", "\\\""), ds.progress, ds.downloadedMb, ds.totalMb, ds.speed, ds.errorMessage.replace("\"", "\\\""));
                writeResponse(out, "200 OK", "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/api/save_model_file")) {
                String modelName = "";
                if (path.contains("model=")) {
                    modelName = path.substring(path.indexOf("model=") + 6);
                    if (modelName.contains("&")) modelName = modelName.substring(0, modelName.indexOf('&'));
                    modelName = URLDecoder.decode(modelName, "UTF-8");
                }
                String fileName = "";
                if (path.contains("file=")) {
                    fileName = path.substring(path.indexOf("file=") + 5);
                    if (fileName.contains("&")) fileName = fileName.substring(0, fileName.indexOf('&'));
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                }

                // The token is compared as it appears in the raw path, cut at the next '&'. A
                // missing token becomes "" and gets 403 before any file or header is touched.
                String token = path.contains("token=") ? path.substring(path.indexOf("token=") + 6) : "";
                if (token.contains("&")) token = token.substring(0, token.indexOf('&'));
                if (!uploadToken.equals(token)) {
                    writeResponse(out, "403 Forbidden", "application/json; charset=utf-8",
                            "{\"status\": \"error\", \"error\": \"forbidden\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }

                // With an empty model or file name nothing is read, and the request falls through
                // to the generic lookups below.
                if (!modelName.isEmpty() && !fileName.isEmpty()) {
                    // Target directory: Android external storage
                    File sdcard = Environment.getExternalStorageDirectory();
                    File modelsBase = new File(sdcard, "Vega Coder/AI Models");
                    File modelDir = new File(sdcard, "Vega Coder/AI Models/" + modelName);
                    File requestedFile = new File(modelDir, fileName);
                    // isWithin compares canonical paths, so a model or file name with "../"
                    // segments that leaves the models folder gets 400 before any folder is
                    // created.
                    if (!isWithin(modelsBase, modelDir) || !isWithin(modelDir, requestedFile)) {
                        writeResponse(out, "400 Bad Request", "application/json; charset=utf-8",
                                "{\"status\": \"error\", \"error\": \"invalid path\"}".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    if (!modelDir.exists()) {
                        boolean created = modelDir.mkdirs();
                        Log.d("VegaLocalServer", "Created model dir: " + created);
                    }

                    File targetFile = new File(modelDir, fileName);

                    // Read content-length from headers
                    long contentLength = 0;
                    String headerLine;
                    // Headers are read only on this route, from the same buffered stream, so the
                    // body begins right after the blank line. Only Content-Length is kept: without
                    // it the length stays 0 and the target is created or truncated empty, and a
                    // non-numeric value throws and ends the connection with no reply.
                    while ((headerLine = readLine(in)) != null && !headerLine.isEmpty()) {
                        if (headerLine.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                            contentLength = Long.parseLong(headerLine.substring(15).trim());
                        }
                    }

                    // Save body data to disk
                    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                        byte[] buffer = new byte[65536];
                        long bytesWritten = 0;
                        // Copies exactly contentLength bytes, never reading past the body. If the
                        // client closes early, the loop stops with a shorter file and the reply is
                        // still 200.
                        while (bytesWritten < contentLength) {
                            int read = in.read(buffer, 0, (int) Math.min(buffer.length, contentLength - bytesWritten));
                            if (read == -1) break;
                            fos.write(buffer, 0, read);
                            bytesWritten += read;
                        }
                    }

                    writeResponse(out, "200 OK", "application/json; charset=utf-8",
                            ("{\"status\": \"ok\", \"file\": \"" + targetFile.getAbsolutePath() + "\"}")
                                    .getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }

            if (cleanPath.equals("/") || cleanPath.equalsIgnoreCase("/index.html")) {
                if (indexHtml != null && !indexHtml.isEmpty()) {
                    writeResponse(out, "200 OK", "text/html; charset=utf-8",
                            indexHtml.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }

            // Both prefixes give the same relative path: "/models/" is 8 characters and "/AI
            // Models/" is 11, so "/models/Foo/ndarray-cache.json" gives "Foo/ndarray-cache.json".
            if (cleanPath.startsWith("/models/") || cleanPath.startsWith("/AI Models/")) {
                String prefix;
                if (cleanPath.startsWith("/models/")) {
                    prefix = cleanPath.substring(8);
                } else {
                    prefix = cleanPath.substring(11);
                }
                String pathStr = prefix.startsWith("/") ? prefix.substring(1) : prefix;

                File sdcard = Environment.getExternalStorageDirectory();
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                List<File> candidates = new ArrayList<>();
                // The first two candidates resolve to the same place, because getModelsDirectory
                // builds the same storage path; the third looks under the public downloads folder.
                candidates.add(new File(getModelsDirectory(), pathStr));
                candidates.add(new File(sdcard, "Vega Coder/AI Models/" + pathStr));
                candidates.add(new File(downloadDir, "Vega Coder/AI Models/" + pathStr));

                String fileName = pathStr.contains("/") ? pathStr.substring(pathStr.lastIndexOf('/') + 1) : pathStr;
                String folderName = "";
                if (pathStr.contains("/")) {
                    folderName = pathStr.substring(0, pathStr.indexOf('/'));
                }

                if (!folderName.isEmpty()) {
                    // These variants keep only the first and last segments, so
                    // "Foo/resolve/main/params_shard_0.bin" is also looked up as
                    // "Foo/params_shard_0.bin".
                    candidates.add(new File(getModelsDirectory(), folderName + "/" + fileName));
                    candidates.add(new File(sdcard, "Vega Coder/AI Models/" + folderName + "/" + fileName));
                    candidates.add(new File(downloadDir, "Vega Coder/AI Models/" + folderName + "/" + fileName));
                }

                File sdcardModelsBase = new File(sdcard, "Vega Coder/AI Models");
                File downloadModelsBase = new File(downloadDir, "Vega Coder/AI Models");

                // Candidates outside all three model bases are skipped. The first readable,
                // non-empty candidate that passes its check is served.
                for (File file : candidates) {
                    if (file != null && !isWithin(getModelsDirectory(), file)
                            && !isWithin(sdcardModelsBase, file) && !isWithin(downloadModelsBase, file)) {
                        continue;
                    }
                    if (file != null && file.exists() && file.isFile() && file.canRead() && file.length() > 0) {
                        String lowerName = file.getName().toLowerCase(Locale.ROOT);
                        boolean isJson = lowerName.endsWith(".json");
                        boolean isText = lowerName.endsWith(".txt") || lowerName.endsWith(".md");
                        boolean isCriticalJson = lowerName.equals("tokenizer.json") || lowerName.equals("vocab.json");
                        boolean isCriticalText = lowerName.equals("merges.txt");

                        // Tokenizer files must pass size minimums, other JSON must look bracketed,
                        // and text must not be a pointer file; anything else is served unchecked.
                        // A candidate that fails is deleted, so the next candidate or a fresh
                        // fetch replaces it.
                        if (isCriticalJson || isCriticalText) {
                            if (isValidTokenizerFile(file)) {
                                writeFileResponse(out, mimeTypeOf(file.getAbsolutePath()), file);
                                return;
                            } else {
                                if (!file.delete()) Log.d("VegaLocalServer", "Delete corrupt tokenizer check");
                            }
                        } else if (isJson) {
                            if (isValidJson(file)) {
                                writeFileResponse(out, "application/json; charset=utf-8", file);
                                return;
                            } else {
                                if (!file.delete()) Log.d("VegaLocalServer", "Delete corrupt json check");
                            }
                        } else if (isText) {
                            if (isValidText(file)) {
                                writeFileResponse(out, mimeTypeOf(file.getAbsolutePath()), file);
                                return;
                            } else {
                                if (!file.delete()) Log.d("VegaLocalServer", "Delete corrupt txt check");
                            }
                        } else {
                            writeFileResponse(out, mimeTypeOf(file.getAbsolutePath()), file);
                            return;
                        }
                    }
                }

                try {
                    // Missing files are fetched into the models folder at the same relative path,
                    // and the parent folders are created first.
                    File internalFallback = new File(getModelsDirectory(), pathStr);
                    if (!isWithin(getModelsDirectory(), internalFallback)) {
                        throw new IllegalArgumentException("Path outside models directory");
                    }
                    if (internalFallback.getParentFile() != null && !internalFallback.getParentFile().exists()) {
                        if (!internalFallback.getParentFile().mkdirs()) Log.d("VegaLocalServer", "Parent dir created check");
                    }
                    String repoBase = urlSetting("model_repo_base_url", "https://huggingface.co/mlc-ai/");
                    String hfUrl = repoBase + pathStr;
                    // URL mapping: a .wasm path uses the library base plus its last segment. A
                    // "folder/file" path without "/resolve/" or "/raw/" gets "/resolve/main/" for
                    // .bin and "/raw/main/" otherwise, so "Foo/mlc-chat-config.json" becomes
                    // repoBase + "Foo/raw/main/mlc-chat-config.json". A path without '/' is
                    // appended unchanged.
                    if (pathStr.endsWith(".wasm")) {
                        String wasmName = pathStr.contains("/") ? pathStr.substring(pathStr.lastIndexOf('/') + 1) : pathStr;
                        hfUrl = urlSetting("model_lib_base_url", "https://raw.githubusercontent.com/mlc-ai/binary-mlc-llm-libs/main/") + wasmName;
                    } else if (!pathStr.contains("/resolve/") && !pathStr.contains("/raw/") && pathStr.contains("/")) {
                        String folder = pathStr.substring(0, pathStr.indexOf('/'));
                        String filename = pathStr.substring(pathStr.indexOf('/') + 1);
                        if (filename.endsWith(".bin")) {
                            hfUrl = repoBase + folder + "/resolve/main/" + filename;
                        } else {
                            hfUrl = repoBase + folder + "/raw/main/" + filename;
                        }
                    }
                    // Blocks this request thread until the whole file is written, with no progress
                    // reporting.
                    downloadFile(hfUrl, internalFallback, null);
                    
                    if (internalFallback.exists() && internalFallback.length() > 0) {
                        // Invalid JSON is answered with "{}", but the file stays on disk; the next
                        // request finds it in the candidate loop and deletes it.
                        if (pathStr.endsWith(".json") && !isValidJson(internalFallback)) {
                            writeResponse(out, "200 OK", "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        writeFileResponse(out, mimeTypeOf(internalFallback.getAbsolutePath()), internalFallback);
                        return;
                    }
                } catch (Exception e) {
                    Log.e("VegaLocalServer", "On-demand model fetch error for " + pathStr + ": " + e.getMessage());
                }

                // A .json that could not be found or fetched still gets 200 with "{}". Other types
                // fall through to the rootDir lookup and usually end in 404.
                if (pathStr.endsWith(".json")) {
                    writeResponse(out, "200 OK", "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }

            // With a null rootDir, the child path is taken on its own and isWithin compares
            // against the process's working directory.
            File file = new File(rootDir, cleanPath.startsWith("/") ? cleanPath.substring(1) : cleanPath);
            if (isWithin(rootDir, file) && file.exists() && file.isFile() && file.canRead()) {
                writeFileResponse(out, mimeTypeOf(file.getAbsolutePath()), file);
            } else {
                // The requested path is HTML-escaped before it is placed in the page.
                writeResponse(out, "404 Not Found", "text/html; charset=utf-8",
                        ("<html><body><h1>404 Not Found</h1><p>File " + TextUtils.htmlEncode(cleanPath)
                                + " not found on local server.</p></body></html>")
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            /* ignore */
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /** One request or header line, without its line end; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        // Reads one byte at a time, so body bytes after the blank line stay in the stream for the
        // upload copy. The line is decoded as UTF-8 and a trailing CR is dropped. A blank line
        // gives "", and null comes only when the stream ends before any byte.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The appended separator keeps "/x/models2"
     * from counting as inside "/x/models", while the base itself does count. Any I/O error gives
     * false.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the whole file and checks only the outer characters after trimming, never parsing: "{
     * broken }" passes and "{\"a\":" fails. Git LFS pointer text is always rejected.
     */
    public static boolean isValidJson(File file) {
        if (!file.exists() || file.length() == 0) return false;
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (content.contains("version https://git-lfs")) return false;
            
            // Basic structural check
            if (content.startsWith("{") && content.endsWith("}")) return true;
            if (content.startsWith("[") && content.endsWith("]")) return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any non-empty file without the LFS pointer marker passes, including one holding only
     * whitespace.
     */
    public static boolean isValidText(File file) {
        if (!file.exists() || file.length() == 0) return false;
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (content.contains("version https://git-lfs")) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The minimum size depends on the name (100000 bytes for tokenizer.json, 50000 for vocab.json,
     * 10000 for merges.txt), with 10 bytes for any other name. Only the first 128 bytes are
     * checked for the pointer marker.
     */
    public static boolean isValidTokenizerFile(File file) {
        if (!file.exists()) return false;
        String lowerName = file.getName().toLowerCase(Locale.ROOT);
        // Minimum size checks
        if (lowerName.equals("tokenizer.json") && file.length() < 100000) return false;
        if (lowerName.equals("vocab.json") && file.length() < 50000) return false;
        if (lowerName.equals("merges.txt") && file.length() < 10000) return false;
        if (file.length() < 10) return false;

        try (InputStream is = new FileInputStream(file)) {
            byte[] buffer = new byte[128];
            int read = is.read(buffer);
            if (read <= 0) return true;
            String header = new String(buffer, 0, read, StandardCharsets.UTF_8);
            if (header.contains("version https://git-lfs")) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * HttpURLConnection follows same-protocol redirects itself. Redirects it leaves behind, such
     * as a protocol change, are followed here by recursion with the same destination and listener.
     */
    public static void downloadFile(String urlStr, File destination, DownloadProgressListener listener) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");

        int status = conn.getResponseCode();
        if (status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_MOVED_PERM
                || status == 307 /* HTTP_TEMP_REDIRECT */
                || status == 308 /* HTTP_PERM_REDIRECT */) {
            String newUrl = conn.getHeaderField("Location");
            if (newUrl != null && !newUrl.isEmpty()) {
                conn.disconnect();
                downloadFile(newUrl, destination, listener);
                return;
            }
        }

        // A non-2xx status throws with the status and URL, leaving the destination untouched.
        if (status < 200 || status >= 300) {
            conn.disconnect();
            throw new Exception("HTTP " + status + " for " + urlStr);
        }

        // This is -1 when the server sends no length, and the listener receives it as is.
        long totalBytes = conn.getContentLengthLong();
        long recBytes = 0;
        long lastNotifyTime = 0;
        long startTime = System.currentTimeMillis();

        // Bytes go to destination + ".tmp", so a failed transfer never replaces an existing
        // destination. The .tmp file is left behind and the exception propagates.
        File tempFile = new File(destination.getAbsolutePath() + ".tmp");
        if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
            if (!tempFile.getParentFile().mkdirs()) {
                Log.d("VegaLocalServer", "Temp parent dir check");
            }
        }

        try (InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                recBytes += read;

                long now = System.currentTimeMillis();
                // Progress is reported at most once per 100 ms, plus one final call. Speed is MB
                // per elapsed second: 52428800 bytes after 10 s gives 5.0.
                if (listener != null && (now - lastNotifyTime) > 100) {
                    double elapsedSec = (now - startTime) / 1000.0;
                    double speed = elapsedSec > 0 ? (recBytes / (1024.0 * 1024.0)) / elapsedSec : 0;
                    listener.onProgress(recBytes, totalBytes, speed);
                    lastNotifyTime = now;
                }
            }
            if (listener != null) {
                long now = System.currentTimeMillis();
                double elapsedSec = (now - startTime) / 1000.0;
                double speed = elapsedSec > 0 ? (recBytes / (1024.0 * 1024.0)) / elapsedSec : 0;
                listener.onProgress(recBytes, totalBytes, speed);
            }
        } finally {
            conn.disconnect();
        }

        // An empty temp file leaves the destination as it was. A failed rename is only logged, so
        // callers check the destination themselves.
        if (tempFile.exists() && tempFile.length() > 0) {
            if (destination.exists()) {
                if (!destination.delete()) Log.d("VegaLocalServer", "Delete existing target check");
            }
            if (!tempFile.renameTo(destination)) {
                Log.d("VegaLocalServer", "Rename temp check");
            }
        }
    }

    /**
     * Returns an empty list on a non-200 reply or any error. Entries without a "type" count as
     * files, other types such as directories are skipped, and so are entries with no path. It
     * needs start to have set the context, because urlSetting reads preferences.
     */
    public static ArrayList<ModelFileInfo> listModelFiles(String modelName) {
        ArrayList<ModelFileInfo> files = new ArrayList<>();
        try {
            String treeUrl = getInstance().urlSetting("model_tree_api_base_url", "https://huggingface.co/api/models/mlc-ai/") + modelName + "/tree/main";
            URL url = new URL(treeUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            if (conn.getResponseCode() == 200) {
                try (InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                        sb.append(line);
                    JSONArray array = new JSONArray(sb.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String type = obj.optString("type", "file");
                        if ("file".equalsIgnoreCase(type) || !obj.has("type")) {
                            String path = obj.optString("path", "");
                            long size = obj.optLong("size", 0);
                            if (!path.isEmpty()) {
                                files.add(new ModelFileInfo(path, size));
                            }
                        }
                    }
                }
            }
            conn.disconnect();
        } catch (Exception e) {
        }
        return files;
    }

    /**
     * Content-Length is taken from the file length before streaming. The two Cross-Origin headers
     * are what browsers require before a page becomes cross-origin isolated. Write errors are
     * swallowed, so a reply can stop partway.
     */
    public static void writeFileResponse(OutputStream out, String contentType, File file) {
        try {
            String header = "HTTP/1.1 200 OK\r\n" +
                    "Content-Type: " + contentType + "\r\n" +
                    "Content-Length: " + file.length() + "\r\n" +
                    "Access-Control-Allow-Origin: *\r\n" +
                    "Access-Control-Allow-Methods: GET, POST, OPTIONS, HEAD\r\n" +
                    "Access-Control-Allow-Headers: *\r\n" +
                    "Cross-Origin-Opener-Policy: same-origin\r\n" +
                    "Cross-Origin-Embedder-Policy: require-corp\r\n" +
                    "Connection: close\r\n\r\n";
            out.write(header.getBytes(StandardCharsets.UTF_8));
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = fis.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            out.flush();
        } catch (Exception e) {
            // ignore write errors
        }
    }

    /**
     * Sends the same header set as writeFileResponse, but with the given status and an in-memory
     * body.
     */
    public static void writeResponse(OutputStream out, String statusCode, String contentType, byte[] body) {
        try {
            String header = "HTTP/1.1 " + statusCode + "\r\n" +
                    "Content-Type: " + contentType + "\r\n" +
                    "Content-Length: " + body.length + "\r\n" +
                    "Access-Control-Allow-Origin: *\r\n" +
                    "Access-Control-Allow-Methods: GET, POST, OPTIONS, HEAD\r\n" +
                    "Access-Control-Allow-Headers: *\r\n" +
                    "Cross-Origin-Opener-Policy: same-origin\r\n" +
                    "Cross-Origin-Embedder-Policy: require-corp\r\n" +
                    "Connection: close\r\n\r\n";
            out.write(header.getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Sends no body, no Content-Length and no isolation headers, only the allow headers a
     * preflight needs.
     */
    public static void writeNoContent(OutputStream out) {
        try {
            String header = "HTTP/1.1 204 No Content\r\n" +
                    "Access-Control-Allow-Origin: *\r\n" +
                    "Access-Control-Allow-Methods: GET, POST, OPTIONS, HEAD\r\n" +
                    "Access-Control-Allow-Headers: *\r\n" +
                    "Connection: close\r\n\r\n";
            out.write(header.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Synchronized, so two calls for the same name cannot both start a thread. Any state other
     * than "downloading" lets a new run replace the entry, and the new status object both goes to
     * the task and is what download_status reports.
     */
    public final synchronized void startDownload(String modelName) {
        if (downloads.containsKey(modelName)) {
            DownloadStatus current = downloads.get(modelName);
            if (current != null && "downloading".equals(current.state)) {
                return; // already running
            }
        }
        final DownloadStatus status = new DownloadStatus();
        status.state = "downloading";
        downloads.put(modelName, status);

        new Thread(new ModelDownloadTask(this, modelName, status), "JavaModelDownloaderThread-" + modelName).start();
    }

    /**
     * Tries to create the folder on every call when it is missing. Failure is only logged, so the
     * returned path may not exist.
     */
    public static File getModelsDirectory() {
        File sdcard = Environment.getExternalStorageDirectory();
        File internalDir = new File(sdcard, "Vega Coder/AI Models");
        if (!internalDir.exists() && !internalDir.mkdirs()) {
            Log.d("VegaLocalServer", "Default dir check");
        }
        return internalDir;
    }

    /**
     * Matching is case-insensitive on the ending ("Model.WASM" gives application/wasm). Unknown
     * endings go to the platform's extension map, then fall back to application/octet-stream.
     */
    public static String mimeTypeOf(String path) {
        if (path == null)
            return "text/plain";
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".html") || lower.endsWith(".htm"))
            return "text/html; charset=utf-8";
        if (lower.endsWith(".css"))
            return "text/css; charset=utf-8";
        if (lower.endsWith(".js"))
            return "application/javascript; charset=utf-8";
        if (lower.endsWith(".json"))
            return "application/json; charset=utf-8";
        if (lower.endsWith(".png"))
            return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
            return "image/jpeg";
        if (lower.endsWith(".gif"))
            return "image/gif";
        if (lower.endsWith(".svg"))
            return "image/svg+xml";
        if (lower.endsWith(".ico"))
            return "image/x-icon";
        if (lower.endsWith(".wav"))
            return "audio/wav";
        if (lower.endsWith(".mp3"))
            return "audio/mpeg";
        if (lower.endsWith(".ogg"))
            return "audio/ogg";
        if (lower.endsWith(".m4a"))
            return "audio/mp4";
        if (lower.endsWith(".flac"))
            return "audio/flac";
        if (lower.endsWith(".wasm"))
            return "application/wasm";
        if (lower.endsWith(".bin"))
            return "application/octet-stream";
        if (lower.endsWith(".woff"))
            return "font/woff";
        if (lower.endsWith(".woff2"))
            return "font/woff2";
        if (lower.endsWith(".ttf"))
            return "font/ttf";
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (ext != null) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            if (mime != null)
                return mime;
        }
        return "application/octet-stream";
    }
}
