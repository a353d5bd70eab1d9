/*
 * Stand-in for the photo-sharing site's servers, which can't be reached here (stubs/, not app code).
 * A JDK-only HTTPS server on 127.0.0.1:443 that answers the app's own URLs from one data file
 * (system property "site.data"): post JSON by code (a private post answers 404), user search,
 * profiles with their timeline posts, the full-size profile picture page (with no download button
 * for a user without "full_picture"), the house-ad list, and a small generated image for any other
 * path. A run setting (jdk.net.hosts.file) points the site's host names at this machine; the key
 * store comes from the build (system property "site.keystore").
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteServer {
    private static final String SITE = "https://www.instagram.com";
    private final HttpsServer server;
    private final JSONObject data;

    public SiteServer(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        char[] password = System.getProperty("site.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("site.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("site.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /** Starts a server on the data file named by the system property "site.data". */
    public static SiteServer start() throws Exception {
        SiteServer site = new SiteServer(System.getProperty("site.data", "stubs/site/site-data.json"));
        site.server.start();
        return site;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String[] parts = path.replaceAll("^/|/$", "").split("/");
        try {
            if (host.equals("ads.example") && path.equals("/ads/ads_list.json")) {
                send(exchange, 200, "application/json", new JSONObject().put("ads", data.getJSONArray("ads")).toString());
            } else if (host.equals("www.instadp.com") && parts.length == 2 && parts[0].equals("fullsize")) {
                JSONObject user = find("users", "username", parts[1]);
                send(exchange, user == null ? 404 : 200, "text/html", user == null || !user.has("full_picture") ? "<html></html>"
                        : "<html><body><a class=\"download-btn\" href=\"" + SITE + user.getString("full_picture") + "\">Download</a></body></html>");
            } else if (parts.length == 2 && parts[0].matches("p|tv|reel")) {
                JSONObject post = find("posts", "code", parts[1]);
                if (post == null || post.optBoolean("private")) {
                    send(exchange, 404, "application/json", "{}");
                } else {
                    send(exchange, 200, "application/json", new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media(post))).toString());
                }
            } else if (path.equals("/web/search/topsearch/")) {
                send(exchange, 200, "application/json", search(param(query, "query")).toString());
            } else if (parts.length == 1 && query != null && query.contains("__a=1")) {
                JSONObject user = find("users", "username", parts[0]);
                send(exchange, user == null ? 404 : 200, "application/json", user == null ? "{}"
                        : new JSONObject().put("graphql", new JSONObject().put("user", profile(user))).toString());
            } else {
                // Any path not matched above gets status 200 and an 8x8 PNG of one colour taken
                // from the path's hash, so every image or video URL in the data loads, though
                // never as the real file. The real site answers with the stored media or an error
                // status instead.
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png(path.hashCode()));
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The shortcode_media of a post: an image, a video, or a sidecar whose children are media too. */
    private JSONObject media(JSONObject post) throws JSONException {
        String type = post.getString("type");
        JSONObject media = new JSONObject().put("__typename", type).put("id", post.getString("id"))
                .put("shortcode", post.optString("code", post.getString("id")))
                .put("owner", new JSONObject().put("username", post.optString("owner")))
                .put("is_video", type.equals("GraphVideo"))
                .put("display_url", SITE + post.getString("image"))
                .put("display_resources", new JSONArray()
                        .put(new JSONObject().put("src", SITE + post.getString("image") + "?w=320").put("config_width", 320))
                        .put(new JSONObject().put("src", SITE + post.getString("image") + "?w=1080&amp;h=1080").put("config_width", 1080)));
        if (type.equals("GraphVideo")) {
            media.put("video_url", SITE + post.getString("video"));
        }
        if (type.equals("GraphSidecar")) {
            JSONArray edges = new JSONArray();
            JSONArray children = post.getJSONArray("children");
            for (int i = 0; i < children.length(); i++) {
                edges.put(new JSONObject().put("node", media(children.getJSONObject(i))));
            }
            media.put("edge_sidecar_to_children", new JSONObject().put("edges", edges));
        }
        return media;
    }

    private JSONObject search(String query) throws JSONException {
        JSONArray users = new JSONArray();
        JSONArray all = data.getJSONArray("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = all.getJSONObject(i);
            // Matching here is a plain case-sensitive substring test on username or full name,
            // with results in data-file order and no ranking. The real site's search ignores case.
            if (user.getString("username").contains(query) || user.getString("full_name").contains(query)) {
                users.put(new JSONObject().put("user", summary(user)));
            }
        }
        return new JSONObject().put("users", users);
    }

    private JSONObject summary(JSONObject user) throws JSONException {
        return new JSONObject().put("username", user.getString("username")).put("full_name", user.getString("full_name"))
                .put("profile_pic_url", SITE + user.getString("picture"))
                .put("is_private", user.getBoolean("is_private")).put("is_verified", user.getBoolean("is_verified"));
    }

    private JSONObject profile(JSONObject user) throws JSONException {
        JSONArray edges = new JSONArray();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.optString("owner").equals(user.getString("username"))) {
                edges.put(new JSONObject().put("node", new JSONObject().put("__typename", post.getString("type"))
                        .put("shortcode", post.getString("code")).put("display_url", SITE + post.getString("image"))));
            }
        }
        return summary(user).put("edge_owner_to_timeline_media", new JSONObject().put("edges", edges));
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An 8x8 PNG of one colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 8; y++) {
                deflate.write(0);
                for (int x = 0; x < 8; x++) {
                    deflate.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(new byte[]{(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(new byte[]{(byte) (crc.getValue() >> 24), (byte) (crc.getValue() >> 16), (byte) (crc.getValue() >> 8), (byte) crc.getValue()});
    }
}
