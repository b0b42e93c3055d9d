/*
 * Stands in for the app's outside servers (the JSON files of AppConstants, the audio files, and the
 * mosque nearby search): a small HTTP server on this machine, on the JDK's com.sun.net.httpserver.
 * It serves the files under stubs/server/files/ by their path (in .json files the token {{base}}
 * becomes this server's base URL), and computes the nearby search from the request's location.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velmezo.config.AppConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalServer {

    public static final String NEARBY_SEARCH_PATH = "/maps/api/place/nearbysearch/json";

    /** Distance in metres and bearing in degrees of each mosque the search finds around a place. */
    private static final double[][] MOSQUES = {{350, 20}, {900, 140}, {1600, 260}};

    private static HttpServer server;
    private static String baseUrl;
    private static File root = new File(System.getProperty("server.files", "stubs/server/files"));

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Points the app's URL settings at the server of the given base URL (ending in "/"). */
    public static void pointAppAt(String base) {
        String json = base + "android/muslimAthan/json/";
        AppConstants.LIVE_JSON_URL = json + "live.json";
        AppConstants.QURAN_JSON_URL = json + "quran.json";
        AppConstants.HELP_AR_JSON_URL = json + "help_ar.json";
        AppConstants.HELP_EN_JSON_URL = json + "help_en.json";
        AppConstants.PRIVACY_POLICY_AR_URL = json + "privacy_policy_ar.json";
        AppConstants.PRIVACY_POLICY_EN_URL = json + "privacy_policy_en.json";
        AppConstants.INFO_JSON_URL = json + "info.json";
        AppConstants.NEARBY_SEARCH_URL = base + NEARBY_SEARCH_PATH.substring(1) + "?";
        AppConstants.AUDIO_BASE_URL = base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals(NEARBY_SEARCH_PATH)) {
                send(exchange, 200, "application/json", nearbySearch(query(exchange)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(root, path).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = "application/octet-stream";
            if (path.endsWith(".json")) {
                type = "application/json";
                body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", baseUrl).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".mp3")) {
                type = "audio/mpeg";
            }
            send(exchange, 200, type, body);
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"status\":\"INVALID_REQUEST\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A places nearby search: the mosques around the request's location, nearest first. */
    static String nearbySearch(Map<String, String> query) {
        String[] location = query.get("location").split(",");
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        StringBuilder results = new StringBuilder();
        for (int i = 0; i < MOSQUES.length; i++) {
            double d = MOSQUES[i][0] / 6371000.0;
            double b = Math.toRadians(MOSQUES[i][1]);
            double la1 = Math.toRadians(lat);
            double la2 = Math.asin(Math.sin(la1) * Math.cos(d) + Math.cos(la1) * Math.sin(d) * Math.cos(b));
            double lo2 = Math.toRadians(lng) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(la1), Math.cos(d) - Math.sin(la1) * Math.sin(la2));
            results.append(i > 0 ? "," : "").append(String.format(Locale.ROOT,
                    "{\"place_id\":\"place_%.4f_%.4f_%d\",\"name\":\"Mosque %3$d\",\"vicinity\":\"Street %3$d\","
                            + "\"icon\":\"%sicons/mosque.png\",\"geometry\":{\"location\":{\"lat\":%.7f,\"lng\":%.7f}}}",
                    lat, lng, i + 1, baseUrl, Math.toDegrees(la2), Math.toDegrees(lo2)));
        }
        return "{\"status\":\"OK\",\"results\":[" + results + "]}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server by hand: {@code LocalServer [port] [files folder]}; stops with Ctrl-C. */
    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            root = new File(args[1]);
        }
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
