// Stand-in for the WordPress REST API that the app reads (ApiClient's base URL): a small HTTP
// server on 127.0.0.1 over data.json's made-up categories and posts. It filters, pages, searches
// and embeds as the API does for the calls in PostApi, and answers featured images with one small
// placeholder picture.
package wordpress;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class WordPressServer {
    private static final Pattern SINGLE_POST = Pattern.compile("/wp-json/wp/v2/posts/(\\d+)");

    private final JsonArray categories;
    private final List<JsonObject> posts = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    public WordPressServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            categories = data.getAsJsonArray("categories");
            for (JsonElement post : data.getAsJsonArray("posts")) {
                posts.add(post.getAsJsonObject());
            }
        }
        // Newest first, as the API orders posts by default.
        posts.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL to give ApiClient. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public HttpServer getHttpServer() {
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Matcher single = SINGLE_POST.matcher(path);
        if (path.equals("/wp-json/wp/v2/posts")) {
            listPosts(exchange, query);
        } else if (single.matches()) {
            for (JsonObject post : posts) {
                if (post.get("id").getAsString().equals(single.group(1))) {
                    send(exchange, 200, toJson(post, query.containsKey("_embed")));
                    return;
                }
            }
            send(exchange, 404, error("rest_post_invalid_id", "Invalid post ID."));
        } else if (path.equals("/wp-json/wp/v2/categories")) {
            listCategories(exchange, query);
        } else if (path.startsWith("/wp-content/uploads/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            sendBytes(exchange, 200, placeholderImage());
        } else {
            // WordPress's rest_no_route message also names the URL and request method; only the
            // code matches exactly.
            send(exchange, 404, error("rest_no_route", "No route was found."));
        }
    }

    private void listPosts(HttpExchange exchange, Map<String, String> query) throws IOException {
        Predicate<JsonObject> filter = post -> true;
        if (query.containsKey("categories")) {
            int category = Integer.parseInt(query.get("categories"));
            filter = filter.and(post -> contains(post.getAsJsonArray("categories"), category));
        }
        if ("true".equals(query.get("sticky"))) {
            filter = filter.and(post -> post.get("sticky").getAsBoolean());
        }
        if (query.containsKey("search")) {
            // Matches the whole search string as one case-insensitive substring of the raw title
            // or content; WordPress splits it into words and also searches the excerpt.
            String search = query.get("search").toLowerCase();
            filter = filter.and(post -> post.get("title").getAsString().toLowerCase().contains(search)
                    || post.get("content").getAsString().toLowerCase().contains(search));
        }
        JsonArray items = new JsonArray();
        boolean embed = query.containsKey("_embed");
        for (JsonObject post : posts) {
            if (filter.test(post)) {
                items.add(toJson(post, embed));
            }
        }
        sendPage(exchange, query, items, "rest_post_invalid_page_number");
    }

    private void listCategories(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<String> include = query.containsKey("include")
                ? Arrays.asList(query.get("include").trim().split("[\\s,+]+")) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (include == null || include.contains(category.get("id").getAsString())) {
                found.add(category);
            }
        }
        found.sort((a, b) -> a.get("name").getAsString().compareTo(b.get("name").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonObject category : found) {
            JsonObject item = category.deepCopy();
            int count = 0;
            for (JsonObject post : posts) {
                if (contains(post.getAsJsonArray("categories"), category.get("id").getAsInt())) {
                    count++;
                }
            }
            item.addProperty("count", count);
            items.add(item);
        }
        sendPage(exchange, query, items, "rest_invalid_page_number");
    }

    /** Answers one page of items with the total headers; a page past the last one is an error. */
    private void sendPage(HttpExchange exchange, Map<String, String> query, JsonArray items, String pageError)
            throws IOException {
        // A per_page above 100 is clamped here, and non-numeric or below-1 values of per_page or
        // page are not checked; WordPress answers such values with 400 rest_invalid_param.
        int perPage = Math.min(100, Integer.parseInt(query.getOrDefault("per_page", "10")));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int total = items.size();
        int totalPages = (total + perPage - 1) / perPage;
        if (page > totalPages && total > 0) {
            send(exchange, 400, error(pageError,
                    "The page number requested is larger than the number of pages available."));
            return;
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) {
            result.add(items.get(i));
        }
        exchange.getResponseHeaders().set("X-WP-Total", String.valueOf(total));
        exchange.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(totalPages));
        send(exchange, 200, result);
    }

    private JsonObject toJson(JsonObject post, boolean embed) {
        JsonObject json = new JsonObject();
        json.add("id", post.get("id"));
        json.add("date", post.get("date"));
        json.addProperty("link", baseUrl + "?p=" + post.get("id").getAsString());
        json.add("title", rendered(post.get("title").getAsString()));
        json.add("content", rendered(post.get("content").getAsString()));
        json.add("categories", post.get("categories"));
        json.add("sticky", post.get("sticky"));
        if (embed) {
            JsonObject embedded = new JsonObject();
            JsonObject author = new JsonObject();
            author.add("name", post.get("author"));
            embedded.add("author", single(author));
            if (post.has("image") && !post.get("image").isJsonNull()) {
                JsonObject full = new JsonObject();
                full.addProperty("source_url", baseUrl + "wp-content/uploads/" + post.get("image").getAsString());
                JsonObject sizes = new JsonObject();
                sizes.add("full", full);
                JsonObject details = new JsonObject();
                details.add("sizes", sizes);
                JsonObject media = new JsonObject();
                media.add("media_details", details);
                // The embedded media holds only media_details.sizes.full.source_url; WordPress's
                // embedded attachment also has a top-level source_url and its other sizes.
                embedded.add("wp:featuredmedia", single(media));
            }
            JsonArray terms = new JsonArray();
            for (JsonElement id : post.getAsJsonArray("categories")) {
                for (JsonElement category : categories) {
                    if (category.getAsJsonObject().get("id").equals(id)) {
                        terms.add(category);
                    }
                }
            }
            JsonArray termGroups = single(terms);
            termGroups.add(new JsonArray());
            embedded.add("wp:term", termGroups);
            json.add("_embedded", embedded);
        }
        return json;
    }

    private static JsonObject rendered(String html) {
        JsonObject json = new JsonObject();
        json.addProperty("rendered", html);
        return json;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject error(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    /** Repeated names keep the last value, as PHP reads a query string. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (!pair.isEmpty()) {
                    String[] parts = pair.split("=", 2);
                    query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return query;
    }

    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, new Color(0x5C6BC0).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        sendBytes(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
