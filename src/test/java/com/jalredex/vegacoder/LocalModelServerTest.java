/*
 * Robolectric tests that drive the LocalModelServer singleton over raw sockets and check its
 * replies byte for byte. Each test starts a StubServer over a temporary folder, points the three
 * model host settings at it, then starts the server on a site root with an optional index page.
 * Requests go through http(), which sends one HTTP/1.1 request and reads until the server closes.
 * Model files are built in the external "Vega Coder/AI Models" folder or in the stub folder, so
 * the tests cover local checks, uploads, on-demand fetches and full downloads. stop() runs after
 * every test so the shared singleton never stays running into the next one.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.StubServer;
import unnamed.LocalModelServer;

@RunWith(RobolectricTestRunner.class)
public class LocalModelServerTest
{
    /**
     * Gives each test a fresh folder for site roots and stub content; it is deleted afterwards,
     * unlike the models folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * getInstance() hands every test the same object, so its port, token and running state carry
     * over unless stop() resets them.
     */
    private final LocalModelServer server = LocalModelServer.getInstance();
    private StubServer stub;

    @After
    public void stop()
    {
        // Runs even when a test fails, so a running singleton is never left behind for the next
        // test.
        server.stop();
        // stub is still null when a test fails before start() creates it.
        if (stub != null)
        {
            stub.stop();
        }
    }

    /** Starts the server on root and points the model host settings at a stub serving stubDir. */
    private void start(File root, String index, File stubDir) throws Exception
    {
        // The stub must be running before its baseUrl() is written into the settings below.
        stub = new StubServer(stubDir, 0);
        stub.start();
        // commit() writes synchronously, so the three URLs are stored before server.start() is
        // called.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("model_repo_base_url", stub.baseUrl())
            .putString("model_tree_api_base_url", stub.baseUrl()).putString("model_lib_base_url", stub.baseUrl()).commit();
        // A null index means no page is given; notFoundAndPathsOutsideTheRoot shows "/" then
        // answers 404.
        server.start(app, root, index);
        assertTrue(server.isRunning());
    }

    /** The whole reply (status line, headers, body) to one request; the server closes after it. */
    private String http(String method, String path, String headers, byte[] body) throws Exception
    {
        // server.port is read only after start(), once the server has its port.
        try (Socket s = new Socket("127.0.0.1", server.port))
        {
            OutputStream out = s.getOutputStream();
            // Each entry in headers must end in "\r\n"; the final "\r\n" closes the header block,
            // so get("/x") sends "GET /x HTTP/1.1\r\nHost: localhost\r\n\r\n".
            out.write((method + " " + path + " HTTP/1.1\r\nHost: localhost\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
            // readAllBytes() returns only once the server closes the socket; ISO_8859_1 maps each
            // byte to one char, so binary bodies can be compared as strings.
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private String get(String path) throws Exception
    {
        return http("GET", path, "", new byte[0]);
    }

    private static File write(File file, byte[] bytes) throws Exception
    {
        // Creates nested folders such as "css" or "od-MLC" that the tests write into.
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), bytes).toFile();
    }

    /**
     * Only whether json is null matters: a non-null value wraps the 'a' run as a JSON string
     * array, e.g. size 5 gives ["a"]; size must be at least 4.
     */
    private static byte[] filled(int size, String json)
    {
        byte[] b = new byte[size];
        Arrays.fill(b, (byte) 'a');
        if (json != null)
        {
            b[0] = '[';
            b[1] = '"';
            b[size - 2] = '"';
            b[size - 1] = ']';
        }
        return b;
    }

    /** A complete model in dir: config, a record file, a tokenizer; the shard is returned. */
    private static byte[] makeModel(File dir) throws Exception
    {
        // 100000 bytes is accepted, while checkModelRules shows a 99999-byte shard is not.
        byte[] shard = filled(100000, null);
        write(new File(dir, "mlc-chat-config.json"), "{\"model_type\":\"qwen2\"}".getBytes(StandardCharsets.UTF_8));
        write(new File(dir, "ndarray-cache.json"), "{\"records\":[{\"dataPath\":\"params_shard_0.bin\"}]}".getBytes(StandardCharsets.UTF_8));
        write(new File(dir, "params_shard_0.bin"), shard);
        write(new File(dir, "tokenizer.json"), filled(100000, "json"));
        return shard;
    }

    private static File models()
    {
        // Lies outside the TemporaryFolder, so files written here are not removed by the rule.
        return new File(Environment.getExternalStorageDirectory(), "Vega Coder/AI Models");
    }

    @Test
    public void servesTheAssetsWithCorsAndIsolationHeaders() throws Exception
    {
        start(tmp.getRoot(), null, tmp.newFolder("stub"));
        String page = get("/vega_ai.html");
        assertTrue(page.startsWith("HTTP/1.1 200 OK"));
        assertTrue(page.contains("Access-Control-Allow-Origin: *"));
        assertTrue(page.contains("Cross-Origin-Opener-Policy: same-origin"));
        assertTrue(page.contains("Cross-Origin-Embedder-Policy: require-corp"));
        assertTrue(page.contains("import { CreateWebWorkerMLCEngine, prebuiltAppConfig } from \"/web-llm.js\""));
        assertTrue(page.contains("new Worker(\"/webllm_worker.js\", { type: \"module\" })"));
        assertTrue(get("/webllm_worker.js").contains("import { WebWorkerMLCEngineHandler } from \"./web-llm.js\""));
        String bundle = get("/web-llm.js");
        assertTrue(bundle.contains("Content-Type: application/javascript"));
        assertTrue(bundle.contains("export { ARTIFACT_SCHEMA_VERSION, Chat,"));
        assertTrue(bundle.contains(" CreateWebWorkerMLCEngine,") && bundle.contains(" WebWorkerMLCEngineHandler,"));
        // A preflight OPTIONS request gets 204 with no body.
        assertTrue(http("OPTIONS", "/api/check_model", "", new byte[0]).startsWith("HTTP/1.1 204 No Content"));
    }

    @Test
    public void servesTheGivenPageAndTheFilesUnderItsRoot() throws Exception
    {
        File root = tmp.newFolder("site");
        write(new File(root, "css/site.css"), "body{}".getBytes(StandardCharsets.UTF_8));
        start(root, "<h1>Preview</h1>", tmp.newFolder("stub"));
        // The body after the blank line is exactly the given index string.
        assertTrue(get("/").endsWith("\r\n\r\n<h1>Preview</h1>"));
        String css = get("/css/site.css");
        assertTrue(css.startsWith("HTTP/1.1 200 OK") && css.contains("Content-Type: text/css") && css.endsWith("body{}"));
    }

    @Test
    public void checkModelRules() throws Exception
    {
        // Each folder breaks one rule: no tokenizer, a shard one byte short, or the tokenizer
        // renamed to merges.txt, which still counts.
        File noTokenizer = new File(models(), "notok-MLC");
        makeModel(noTokenizer);
        new File(noTokenizer, "tokenizer.json").delete();
        File smallShard = new File(models(), "small-MLC");
        makeModel(smallShard);
        write(new File(smallShard, "params_shard_0.bin"), new byte[99999]);
        File mergesOnly = new File(models(), "merges-MLC");
        makeModel(mergesOnly);
        new File(mergesOnly, "tokenizer.json").renameTo(new File(mergesOnly, "merges.txt"));
        // A complete model placed beside the models folder, reachable only as "../outside-MLC".
        makeModel(new File(models().getParentFile(), "outside-MLC"));
        start(tmp.getRoot(), null, tmp.newFolder("stub"));

        assertTrue(get("/api/check_model?model=notok-MLC").endsWith("{\"downloaded\": false}"));
        assertTrue(get("/api/check_model?model=small-MLC").endsWith("{\"downloaded\": false}"));
        assertTrue(get("/api/check_model?model=merges-MLC").endsWith("{\"downloaded\": true}"));
        assertTrue(get("/api/check_model?model=..%2Foutside-MLC").endsWith("{\"downloaded\": false}"));
        assertTrue(get("/api/check_model?model=absent-MLC").endsWith("{\"downloaded\": false}"));
        // With no model parameter the answer is false rather than an error.
        assertTrue(get("/api/check_model").endsWith("{\"downloaded\": false}"));
    }

    @Test
    public void savesAnUploadedModelFile() throws Exception
    {
        start(tmp.getRoot(), null, tmp.newFolder("stub"));
        byte[] body = filled(200000, null);
        String query = "/api/save_model_file?model=up-MLC&file=params_shard_1.bin";
        File saved = new File(Environment.getExternalStorageDirectory(), "Vega Coder/AI Models/up-MLC/params_shard_1.bin");
        // Without the token the app gave its page, nothing is written.
        String refused = http("POST", query + "&token=guess", "Content-Length: " + body.length + "\r\n", body);
        assertTrue(refused.startsWith("HTTP/1.1 403 Forbidden"));
        assertFalse(saved.exists());
        // uploadToken is the server's own token; a guessed one got 403 above.
        String reply = http("POST", query + "&token=" + server.uploadToken, "Content-Length: " + body.length + "\r\n", body);
        assertTrue(reply.startsWith("HTTP/1.1 200 OK"));
        // The reply names the absolute path the bytes were saved to.
        assertTrue(reply.endsWith("{\"status\": \"ok\", \"file\": \"" + saved.getAbsolutePath() + "\"}"));
        assertTrue(Arrays.equals(body, Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void saveModelFileRejectsPathsOutsideTheModelsFolder() throws Exception
    {
        start(tmp.getRoot(), null, tmp.newFolder("stub"));
        byte[] body = "x".getBytes(StandardCharsets.UTF_8);
        // The first query escapes through file, the second through model; both must be rejected
        // before writing.
        for (String query : new String[] {"model=m-MLC&file=..%2F..%2Fa.bin", "model=..%2F..&file=a.bin"})
        {
            String reply = http("POST", "/api/save_model_file?" + query + "&token=" + server.uploadToken, "Content-Length: 1\r\n", body);
            assertTrue(query, reply.startsWith("HTTP/1.1 400 Bad Request") && reply.endsWith("\"invalid path\"}"));
        }
        // The first query would resolve to models/m-MLC/../../a.bin, which is this file beside the
        // models folder.
        assertFalse(new File(models().getParentFile(), "a.bin").exists());
    }

    @Test
    public void notFoundAndPathsOutsideTheRoot() throws Exception
    {
        File root = tmp.newFolder("site");
        // One secret sits just above the site root and one just above the models folder, each one
        // "../" away from "/" and "/models/".
        write(new File(tmp.getRoot(), "secret.txt"), "secret".getBytes(StandardCharsets.UTF_8));
        write(new File(models().getParentFile(), "secret.txt"), "secret".getBytes(StandardCharsets.UTF_8));
        start(root, null, tmp.newFolder("stub"));
        assertTrue(get("/missing.html").startsWith("HTTP/1.1 404 Not Found"));
        // "%3Cb%3E" is decoded to "<b>", and the error page escapes it as HTML.
        assertTrue(get("/%3Cb%3E.html").contains("<p>File /&lt;b&gt;.html not found"));
        assertTrue(get("/..%2Fsecret.txt").startsWith("HTTP/1.1 404 Not Found"));
        assertTrue(get("/models/..%2Fsecret.txt").startsWith("HTTP/1.1 404 Not Found"));
        assertTrue(get("/").startsWith("HTTP/1.1 404 Not Found"));
    }

    @Test
    public void fetchesAMissingModelFileOnDemand() throws Exception
    {
        File stubDir = tmp.newFolder("stub");
        write(new File(stubDir, "od-MLC/mlc-chat-config.json"), "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        write(new File(stubDir, "od-MLC/params_shard_0.bin"), filled(1000, null));
        write(new File(stubDir, "lib-webgpu.wasm"), "wasm".getBytes(StandardCharsets.UTF_8));
        start(tmp.getRoot(), null, stubDir);

        // Both the "resolve/main" form and the plain form map onto the same model folder.
        assertTrue(get("/models/od-MLC/resolve/main/mlc-chat-config.json").endsWith("\r\n\r\n{\"a\":1}"));
        assertTrue(get("/models/od-MLC/params_shard_0.bin").endsWith(new String(filled(1000, null), StandardCharsets.ISO_8859_1)));
        assertTrue(get("/models/lib-webgpu.wasm").contains("Content-Type: application/wasm"));
        // Files fetched on demand are kept in the models folder, not only streamed back.
        assertTrue(new File(models(), "od-MLC/params_shard_0.bin").isFile());
        assertTrue(new File(models(), "lib-webgpu.wasm").isFile());
        // A missing JSON file is answered with an empty object body instead of an error page.
        assertTrue(get("/models/od-MLC/resolve/main/absent.json").endsWith("\r\n\r\n{}"));
    }

    private String waitForDownload(String model) throws Exception
    {
        // Starts empty so the loop always polls at least once.
        String status = "";
        // At most 200 polls 50 ms apart, about 10 seconds; the last status is returned even if
        // unfinished, so the assertions print it.
        for (int i = 0; i < 200 && !status.contains("\"status\":\"complete\"") && !status.contains("\"status\":\"error\""); i++)
        {
            Thread.sleep(50);
            status = get("/api/download_status?model=" + model);
        }
        return status;
    }

    @Test
    public void downloadsAModelFromTheModelHostAndThenServesIt() throws Exception
    {
        File stubDir = tmp.newFolder("stub");
        byte[] shard = makeModel(new File(stubDir, "dl-MLC"));
        start(tmp.getRoot(), null, stubDir);
        assertTrue(get("/api/check_model?model=dl-MLC").endsWith("{\"downloaded\": false}"));

        assertTrue(get("/api/start_download?model=dl-MLC").endsWith("{\"status\": \"started\"}"));
        String status = waitForDownload("dl-MLC");
        // makeModel writes four files (config, ndarray-cache, shard, tokenizer), hence "4/4".
        assertTrue(status, status.contains("\"status\":\"complete\",\"file\":\"File (4/4): "));
        // The two 100000-byte files plus the small JSON files come to about 200,000 bytes, shown
        // as 0.2 at one decimal.
        assertTrue(status, status.contains("\"pct\":100,\"recMB\":0.2,\"totMB\":0.2,"));
        assertTrue(get("/api/check_model?model=dl-MLC").endsWith("{\"downloaded\": true}"));
        assertTrue(get("/models/dl-MLC/resolve/main/params_shard_0.bin").endsWith(new String(shard, StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void downloadEndsInErrorForAMissingFile() throws Exception
    {
        File stubDir = tmp.newFolder("stub");
        // The '#' cuts the file's address short, so the host answers 404 for a file it lists.
        write(new File(stubDir, "miss-MLC/x#y.json"), "{}".getBytes(StandardCharsets.UTF_8));
        start(tmp.getRoot(), null, stubDir);
        get("/api/start_download?model=miss-MLC");
        String status = waitForDownload("miss-MLC");
        assertTrue(status, status.contains("\"status\":\"error\"") && status.contains("\"error\":\"HTTP 404 for "));

        // No file listing, and an ndarray-cache that is no JSON: the weights can't be known.
        write(new File(stubDir, "bad-MLC/ndarray-cache.json"), "<html>".getBytes(StandardCharsets.UTF_8));
        write(new File(stubDir, "bad-MLC/README.md"), "x".getBytes(StandardCharsets.UTF_8));
        write(new File(stubDir, "bad-MLC/mlc-chat-config.json"), "{}".getBytes(StandardCharsets.UTF_8));
        // Pointing the tree API at a path the stub does not serve leaves ndarray-cache.json as the
        // only source of the file list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("model_tree_api_base_url", stub.baseUrl() + "none?").commit();
        get("/api/start_download?model=bad-MLC");
        status = waitForDownload("bad-MLC");
        assertTrue(status, status.contains("\"status\":\"error\"") && status.contains("ndarray-cache.json could not be read"));
    }
}
