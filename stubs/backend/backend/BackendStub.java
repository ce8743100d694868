// Stand-in for the app's eduboss server, which cannot be had: a plain HTTP server on 127.0.0.1 that answers
// each request path with the body a JSON data object gives for that path, serves files, accepts uploads and
// keeps every request it received. No business logic and no answers live in this code: all come from the data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendStub {

    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        private final String contentType;

        Request(String method, String path, String query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        /** A parameter from the query, else from an x-www-form-urlencoded body (URL-decoded); null if absent. */
        public String param(String name) {
            String v = find(query, name);
            if (v == null && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                v = find(body, name);
            }
            return v;
        }

        private static String find(String encoded, String name) {
            if (encoded == null || encoded.isEmpty()) return null;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (key.equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
            return null;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final Map<String, JsonElement> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> seqIndex = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final File baseDir;
    private final HttpServer server;

    private BackendStub(JsonObject data, File baseDir) throws IOException {
        this.baseDir = baseDir;
        for (Map.Entry<String, JsonElement> e : data.entrySet()) answers.put(e.getKey(), e.getValue());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static BackendStub start(String dataJson) {
        return start(dataJson, new File("."));
    }

    public static BackendStub start(File dataFile) {
        try {
            String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            return start(json, dataFile.getAbsoluteFile().getParentFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BackendStub start(String dataJson, File baseDir) {
        try {
            return new BackendStub(JsonParser.parseString(dataJson).getAsJsonObject(), baseDir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets or replaces the answer of a path (same forms as the data file). */
    public void put(String path, String json) {
        answers.put(path, JsonParser.parseString(json));
        seqIndex.remove(path);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    public int count(String path) {
        int n = 0;
        for (Request r : requests()) if (r.path.equals(path)) n++;
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(new Request(ex.getRequestMethod(), path, query, body,
                    ex.getRequestHeaders().getFirst("Content-Type")));
        }
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        JsonElement answer = next(path);
        if (answer == null) {
            status = 404;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            if (isForm(answer, "$status")) {
                status = answer.getAsJsonObject().get("$status").getAsInt();
                answer = answer.getAsJsonObject().get("$body");
            }
            if (isForm(answer, "$file")) {
                File f = new File(answer.getAsJsonObject().get("$file").getAsString());
                if (!f.isAbsolute()) f = new File(baseDir, f.getPath());
                out = Files.readAllBytes(f.toPath());
                type = "application/octet-stream";
            } else {
                out = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer for a path; a $seq form gives its items in turn, the last one repeating. */
    private JsonElement next(String path) {
        JsonElement answer = answers.get(path);
        if (isForm(answer, "$seq")) {
            JsonArray seq = answer.getAsJsonObject().getAsJsonArray("$seq");
            synchronized (seqIndex) {
                int i = seqIndex.getOrDefault(path, 0);
                seqIndex.put(path, i + 1);
                return seq.size() == 0 ? null : seq.get(Math.min(i, seq.size() - 1));
            }
        }
        return answer;
    }

    private static boolean isForm(JsonElement e, String key) {
        return e != null && e.isJsonObject() && e.getAsJsonObject().has(key);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
