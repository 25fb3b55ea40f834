package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hosts the app names (update and announcement JSON, the model repository, its
 * file listing API and the model library files), none of which can be reached here. It serves a
 * folder on 127.0.0.1, under any path prefix:
 * <ul>
 * <li>{@code <id>/tree/main} lists the files of {@code <folder>/<id>} as
 * {@code [{"type":"file","path":...,"size":...}]};</li>
 * <li>{@code <id>/resolve/main/<f>} redirects (302) to {@code <id>/raw/main/<f>};</li>
 * <li>{@code <id>/raw/main/<f>} serves {@code <folder>/<id>/<f>};</li>
 * <li>anything else serves {@code <folder>/<last path segment>} (update_browser.json,
 * notifications.json, {@code <name>.wasm}).</li>
 * </ul>
 * Missing files get 404. Start: {@code java stubs/StubServer.java FOLDER [PORT]}.
 */
public final class StubServer
{
    private static final Pattern TREE = Pattern.compile(".*?([^/]+)/tree/main/?");
    private static final Pattern RESOLVE = Pattern.compile("(.*?[^/]+)/resolve/main/(.+)");
    private static final Pattern RAW = Pattern.compile(".*?([^/]+)/raw/main/(.+)");

    private final File root;
    private final HttpServer server;

    public StubServer(File root, int port) throws IOException
    {
        this.root = root;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException
    {
        StubServer stub = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8099);
        stub.start();
        System.out.println("Serving " + args[0] + " at " + stub.baseUrl());
    }

    public void start()
    {
        this.server.start();
    }

    public void stop()
    {
        this.server.stop(0);
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl()
    {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        if ((m = TREE.matcher(path)).matches())
        {
            StringBuilder json = new StringBuilder("[");
            File[] files = new File(this.root, m.group(1)).listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    if (f.isFile())
                    {
                        json.append(json.length() > 1 ? "," : "").append("{\"type\":\"file\",\"path\":\"")
                            .append(f.getName()).append("\",\"size\":").append(f.length()).append('}');
                    }
                }
            }
            send(exchange, 200, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        }
        else if ((m = RESOLVE.matcher(path)).matches())
        {
            exchange.getResponseHeaders().set("Location", baseUrl() + m.group(1).substring(1) + "/raw/main/" + m.group(2));
            send(exchange, 302, new byte[0]);
        }
        else
        {
            File file = (m = RAW.matcher(path)).matches()
                ? new File(new File(this.root, m.group(1)), m.group(2))
                : new File(this.root, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile())
            {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            else
            {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
