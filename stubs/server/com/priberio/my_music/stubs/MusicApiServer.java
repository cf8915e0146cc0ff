/*
 * Stand-in for the Jamendo v3.0 music API (tracks, albums, artists, images, audio) and for the
 * REST interface of the Firebase realtime database (the more_app node), used because neither
 * service can be reached here. It serves invented data from catalog.json on 127.0.0.1.
 */
package com.priberio.my_music.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MusicApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject catalog;

    private MusicApiServer(HttpServer server, JsonObject catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    /** Binds 127.0.0.1:port (0 picks a free port), starts serving and returns the server. */
    public static MusicApiServer start(int port) throws IOException {
        JsonObject catalog = loadCatalog();
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final MusicApiServer result = new MusicApiServer(httpServer, catalog);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                result.handle(exchange);
            }
        });
        httpServer.start();
        return result;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return origin() + "/v3.0/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MusicApiServer s = start(port);
        System.out.println(s.baseUrl());
    }

    private String origin() {
        return "http://127.0.0.1:" + getPort();
    }

    private static JsonObject loadCatalog() throws IOException {
        InputStream in = MusicApiServer.class.getResourceAsStream("/catalog.json");
        if (in == null) {
            throw new IOException("catalog.json not found on the class path");
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/image/") && path.endsWith(".png")) {
                String name = path.substring("/image/".length(), path.length() - ".png".length());
                // Any name under /image/ gets a 64x64 PNG of one colour taken from the name's
                // hash, and any name under /audio/ gets a generated tone, so an unknown name still
                // answers 200 rather than a missing-file error.
                send(exchange, 200, "image/png", makePng(name));
            } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
                String name = path.substring("/audio/".length(), path.length() - ".wav".length());
                send(exchange, 200, "audio/wav", makeWav(name));
            } else if (endsWithSegment(path, "tracks")) {
                sendList(exchange, "tracks", true);
            } else if (endsWithSegment(path, "albums")) {
                sendList(exchange, "albums", false);
            } else if (endsWithSegment(path, "artists")) {
                sendList(exchange, "artists", false);
            } else if (path.endsWith(".json")) {
                sendNode(exchange, path.substring(1, path.length() - ".json".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean endsWithSegment(String path, String name) {
        return path.endsWith("/" + name) || path.endsWith("/" + name + "/");
    }

    private void sendList(HttpExchange exchange, String kind, boolean isTracks) throws IOException {
        // Only offset, limit, order, namesearch, artist_id and album_id change the answer;
        // client_id, which the Jamendo API requires on every call, is accepted and ignored here.
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 10;

        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : catalog.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject();
            if (matches(item, params, isTracks)) {
                items.add(item);
            }
        }
        String order = params.get("order");
        // Only these two order values sort; any other value, which the Jamendo API would apply or
        // reject, leaves the data-file order.
        if ("listens_total_desc".equals(order)) {
            sortDescending(items, "listens_total");
        } else if ("popularity_total_desc".equals(order)) {
            sortDescending(items, "popularity_total");
        }

        JsonArray results = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            JsonObject copy = (JsonObject) absolutize(items.get(i));
            copy.remove("listens_total");
            copy.remove("popularity_total");
            results.add(copy);
        }

        params.put("offset", String.valueOf(offset + limit));
        StringBuilder next = new StringBuilder(origin()).append(exchange.getRequestURI().getRawPath());
        String separator = "?";
        for (Map.Entry<String, String> p : params.entrySet()) {
            next.append(separator).append(encode(p.getKey())).append('=').append(encode(p.getValue()));
            separator = "&";
        }

        JsonObject headers = new JsonObject();
        headers.addProperty("status", "success");
        headers.addProperty("code", 0);
        headers.addProperty("error_message", "");
        headers.addProperty("warnings", "");
        headers.addProperty("results_count", results.size());
        headers.addProperty("next", next.toString());
        JsonObject body = new JsonObject();
        body.add("headers", headers);
        body.add("results", results);
        sendJson(exchange, body);
    }

    private static boolean matches(JsonObject item, Map<String, String> params, boolean isTracks) {
        String search = params.get("namesearch");
        if (search != null && !stringField(item, "name").toLowerCase(Locale.ROOT)
                .contains(search.toLowerCase(Locale.ROOT))) {
            return false;
        }
        // artist_id and album_id filter tracks only; albums, which the Jamendo API can also filter
        // by artist_id, come back unfiltered in this stub.
        if (isTracks) {
            String artistId = params.get("artist_id");
            if (artistId != null && !artistId.equals(stringField(item, "artist_id"))) {
                return false;
            }
            String albumId = params.get("album_id");
            if (albumId != null && !albumId.equals(stringField(item, "album_id"))) {
                return false;
            }
        }
        return true;
    }

    private static String stringField(JsonObject item, String name) {
        JsonElement e = item.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void sortDescending(List<JsonObject> items, final String field) {
        // Collections.sort is stable, so equal values keep the data order.
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(longField(b, field), longField(a, field));
            }
        });
    }

    private static long longField(JsonObject item, String name) {
        JsonElement e = item.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** Answers a top-level node of the data file, as the database's REST interface does; null if missing. */
    private void sendNode(HttpExchange exchange, String name) throws IOException {
        // Only a top-level name is looked up, so a nested path such as more_app/child gives null
        // here, while the Firebase REST interface returns that child node.
        JsonElement node = catalog.get(name);
        sendJson(exchange, node == null ? JsonNull.INSTANCE : absolutize(node));
    }

    /** Deep copy in which "image" and "audio" paths become full addresses on this server. */
    private JsonElement absolutize(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                boolean isMedia = "image".equals(e.getKey()) || "audio".equals(e.getKey());
                if (isMedia && value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                    copy.add(e.getKey(), new JsonPrimitive(origin() + value.getAsString()));
                } else {
                    copy.add(e.getKey(), absolutize(value));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(absolutize(e));
            }
            return copy;
        }
        return element;
    }

    /** Decodes the query; a repeated parameter keeps its first position and its last value. */
    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static byte[] makePng(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Five seconds of a quiet 16-bit mono 8 kHz sine tone whose pitch derives from the name. */
    private static byte[] makeWav(String name) {
        int sampleRate = 8000;
        int samples = sampleRate * 5;
        double frequency = 220 + Math.abs(name.hashCode() % 660);
        ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        buf.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buf.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        buf.putShort((short) 1).putShort((short) 1); // PCM, mono
        buf.putInt(sampleRate).putInt(sampleRate * 2); // sample rate, byte rate
        buf.putShort((short) 2).putShort((short) 16); // block align, bits per sample
        buf.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buf.putShort((short) (3000 * Math.sin(2 * Math.PI * frequency * i / sampleRate)));
        }
        return buf.array();
    }

    private static void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
