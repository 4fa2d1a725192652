/*
 * Loads each data line 'id width height tags' into two maps keyed by id, then serves HTTPS on an
 * ephemeral localhost port until stop. Requests without auth, or with another method, get success
 * false. A search matches the lower-cased term against whole comma-separated tags, so 'sea' does
 * not find 'seascape'. Pages of 30 follow file order: page 2 of 45 matches gives items 31 to 45,
 * and page 9 an empty list. Images are drawn anew on every request at a tenth of the listed size
 * and thumbnails at a twentieth, and an unknown or non-numeric id answers 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the wallpaper API server (not reachable here): HTTPS on localhost, answering
 * get.php?auth=..&method=search&term=..&page=.. from the data file wallpapers.txt, 30 wallpapers a
 * page, and serving each wallpaper's image and thumbnail as a solid-colour PNG, streamed (chunked,
 * with no Content-Length) as an image server that makes its pictures on request does.
 */
public class StubApiServer {
    public static final int PAGE_SIZE = 30;
    private final HttpsServer server;
    private final Map<Long, Map<String, Object>> wallpapers = new LinkedHashMap<>();
    private final Map<Long, List<String>> tags = new HashMap<>();
    /** The query string of every get.php request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts on a free port of localhost with the key in keyStore (JKS, password changeit).
     */
    public StubApiServer(File dataFile, File keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api2.0/get.php", this::search);
        server.createContext("/images/", exchange -> image(exchange, 10));
        server.createContext("/thumbs/", exchange -> image(exchange, 20));
        for (String line : Files.readAllLines(dataFile.toPath())) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split(" ");
            long id = Long.parseLong(parts[0]);
            Map<String, Object> wallpaper = new LinkedHashMap<>();
            wallpaper.put("id", id);
            wallpaper.put("width", Integer.parseInt(parts[1]));
            wallpaper.put("height", Integer.parseInt(parts[2]));
            wallpaper.put("file_type", "png");
            wallpapers.put(id, wallpaper);
            tags.put(id, Arrays.asList(parts[3].toLowerCase().split(",")));
        }
        server.start();
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/api2.0/";
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query);
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (params.getOrDefault("auth", "").isEmpty()) {
            answer.put("success", false);
            answer.put("error", "Missing auth");
        } else if (!"search".equals(params.get("method"))) {
            answer.put("success", false);
            answer.put("error", "Unknown method: " + params.get("method"));
        } else {
            String term = params.getOrDefault("term", "").trim().toLowerCase();
            int page = Math.max(1, parseInt(params.get("page")));
            String base = "https://localhost:" + server.getAddress().getPort();
            List<Long> found = new ArrayList<>();
            for (long id : wallpapers.keySet()) {
                if (tags.get(id).contains(term)) {
                    found.add(id);
                }
            }
            int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
            List<Map<String, Object>> items = new ArrayList<>();
            for (long id : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
                Map<String, Object> item = new LinkedHashMap<>(wallpapers.get(id));
                item.put("file_size", png(id, 10).length);
                item.put("url_image", base + "/images/" + id + ".png");
                item.put("url_thumb", base + "/thumbs/" + id + ".png");
                item.put("url_page", base + "/wallpaper/" + id);
                items.add(item);
            }
            answer.put("success", true);
            answer.put("wallpapers", items);
        }
        send(exchange, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), false);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void image(HttpExchange exchange, int scale) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "").replaceAll("\\..*", "");
        try {
            send(exchange, "image/png", png(Long.parseLong(name), scale), true);
        } catch (NumberFormatException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /**
     * The wallpaper's picture at 1/scale of its size, in a colour of its own.
     */
    private byte[] png(long id, int scale) throws IOException {
        Map<String, Object> wallpaper = wallpapers.get(id);
        if (wallpaper == null) throw new NumberFormatException("no wallpaper " + id);
        int width = (Integer) wallpaper.get("width") / scale;
        int height = (Integer) wallpaper.get("height") / scale;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body, boolean streamed) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, streamed ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
