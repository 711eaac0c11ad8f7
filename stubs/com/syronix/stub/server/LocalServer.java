package com.syronix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the maker's servers (API, file and image hosts): one HTTP server on 127.0.0.1
 * with a free port. Areas add routes (path prefix -> handler); each request is recorded. The API's
 * wire format is {"errNo":0,"errstr":"","data":{...}} (errNo 0 = success), as Net reads it.
 */
public class LocalServer {
    private static LocalServer sInstance;
    private final HttpServer mServer;
    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<>());

    /** A request as it arrived. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The query's and a form body's parameters, decoded. */
        public Map<String, String> params() {
            Map<String, String> params = new LinkedHashMap<>();
            String form = header("Content-Type") != null && header("Content-Type").startsWith("application/x-www-form-urlencoded")
                    ? bodyText() : null;
            for (String part : new String[]{query, form}) {
                if (part == null || part.isEmpty()) {
                    continue;
                }
                for (String pair : part.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return params;
        }
    }

    /** An answer: status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** The API's envelope; data is JSON text (or null). */
        public static Response api(int errNo, String errstr, String data) {
            String json = "{\"errNo\":" + errNo + ",\"errstr\":\"" + (errstr == null ? "" : errstr.replace("\"", "\\\""))
                    + "\",\"data\":" + (data == null ? "{}" : data) + "}";
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** A file's bytes, honouring a "Range: bytes=N-" header with a 206. */
        public static Response file(Request request, String contentType, byte[] bytes) {
            String range = request.header("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from <= bytes.length) {
                    byte[] rest = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
                    return new Response(206, contentType, rest)
                            .header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                }
            }
            return new Response(200, contentType, bytes);
        }
    }

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private LocalServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
        // The passport refuses every session request (a token login too) unless a test routes it.
        route("/session/", request -> Response.api(3, "未登录", null));
    }

    /** The one server of this process, started on first use. */
    public static synchronized LocalServer get() {
        if (sInstance == null) {
            try {
                sInstance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String url(String path) {
        return baseUrl() + path;
    }

    /** Routes requests whose path starts with the prefix; the longest prefix wins. */
    public void route(String pathPrefix, Handler handler) {
        mRoutes.put(pathPrefix, handler);
    }

    public void removeRoute(String pathPrefix) {
        mRoutes.remove(pathPrefix);
    }

    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void clearRequests() {
        mRequests.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body.toByteArray());
            mRequests.add(request);
            Handler handler = null;
            String best = null;
            for (Map.Entry<String, Handler> e : mRoutes.entrySet()) {
                if (request.path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                    best = e.getKey();
                    handler = e.getValue();
                }
            }
            Response response;
            try {
                response = handler == null ? new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                        : handler.handle(request);
            } catch (Exception e) {
                response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } finally {
            exchange.close();
        }
    }
}
