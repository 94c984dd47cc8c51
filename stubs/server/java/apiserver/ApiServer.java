// Stand-in for the app's API server, not the real service: a small HTTP server on localhost that
// answers the paths the app calls, with all state in memory, loaded from /apiserver/seed.json, and
// serves the brands' logos from /apiserver/logos.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ApiServer {

    public static final int PORT = 18089;
    private static final int PAGE = 10;
    private static ApiServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private Seed seed;
    private Map<Integer, Brand> brands;
    private Map<Integer, User> users;
    private int nextUserId;
    private int nextUserNewsId;
    private List<String> emails;
    private Map<String, String> gcmTokens;

    /** Starts the server once per JVM, loaded from the seed; later calls return the same one. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            ApiServer server = new ApiServer();
            server.reset();
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                http.createContext("/", server::handle);
                http.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            instance = server;
        }
        return instance;
    }

    /** Throws away all state and loads the seed again. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        seed.news.sort(Comparator.comparing((News n) -> n.date).thenComparing(n -> n.id).reversed());
        brands = new LinkedHashMap<>();
        for (Brand b : seed.brands) brands.put(b.id, b);
        users = new LinkedHashMap<>();
        nextUserId = 1;
        nextUserNewsId = 1;
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
            u.userNews = new LinkedHashMap<>();
            for (int id : u.saved) u.userNews.put(id, nextUserNewsId++);
        }
        emails = new ArrayList<>();
        gcmTokens = new LinkedHashMap<>();
    }

    public synchronized Integer userId(String token) {
        User u = byToken(token);
        return u == null ? null : u.id;
    }

    /** The code strings of the user's codes, in grid order. */
    public synchronized List<String> codes(int userId) {
        return user(userId).codes.stream().map(id -> brands.get(id).code).collect(Collectors.toList());
    }

    /** The titles of the user's removed codes. */
    public synchronized List<String> removedCodes(int userId) {
        return user(userId).removed.stream().map(id -> brands.get(id).title).collect(Collectors.toList());
    }

    public synchronized List<Integer> savedNews(int userId) {
        return new ArrayList<>(user(userId).userNews.keySet());
    }

    public synchronized Set<Integer> hiddenNews(int userId) {
        return new HashSet<>(user(userId).hidden);
    }

    public synchronized List<String> emails() {
        return new ArrayList<>(emails);
    }

    /** Push registration ids by user token. */
    public synchronized Map<String, String> gcmTokens() {
        return new LinkedHashMap<>(gcmTokens);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), q, body);
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer == null ? "Not found" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String request, Map<String, String> q, String body) {
        switch (request) {
            case "GET /login.php": return login(q);
            case "GET /code.php": return userCodes(q);
            case "POST /code.php": return addCodes(q, body);
            case "GET /auth_code.php": return authCode(q);
            case "POST /remove_user_code.php": return removeCodes(q, body);
            case "GET /latest_update_company.php": return latestUpdate(q);
            case "GET /get_news_by_code.php": return newsByCode(q);
            case "GET /add_user_news.php": return saveNews(q);
            case "GET /remove_news.php": return hideNews(q);
            case "GET /list_user_news.php": return userNews(q);
            case "POST /remove_news.php": return removeUserNews(q, body);
            case "POST /gcm.php": return gcm(body);
            case "GET /mail.php": return mail(q);
            case "GET /contact.php": return contact(q);
            case "GET /map_locations.php": return map("status", true, "data", map("locations", seed.stores));
            case "GET /app/content.php": return seed.content;
            default: return request.startsWith("GET /logos/") ? logo(request.substring("GET ".length())) : null;
        }
    }

    /** A logo's bytes from the resources beside the seed; null when there is none. */
    private static byte[] logo(String path) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object login(Map<String, String> q) {
        String token = q.get("token");
        if (token == null || token.isEmpty())
            return map("user", map("id_company", seed.companyId, "authenticated", false, "message", "Missing device token"));
        User u = byToken(token);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.token = token;
            for (Brand b : brands.values()) if (b.defaultCode) u.codes.add(b.id);
            Brand start = find(q.get("code_widget"), false);
            if (start != null && !u.codes.contains(start.id)) u.codes.add(start.id);
            users.put(u.id, u);
        }
        int saved = 0, left = 0;
        for (int id : u.codes) {
            saved += savedOf(u, id).size();
            left += remaining(u, id).size();
        }
        return map("user", map("id_user", u.id, "id_company", seed.companyId, "type_user", "user", "authenticated", true,
                "count_user_news", saved, "count_all_news", left));
    }

    private Object userCodes(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        if (u == null)
            return map("status", false, "errors", map("error", "Unknown user"), "count_brand", 0, "data", List.of(), "code_removed", List.of());
        List<Object> data = u.codes.stream().map(id -> codeJson(u, brands.get(id))).collect(Collectors.toList());
        List<String> removed = u.removed.stream().map(id -> brands.get(id).title).collect(Collectors.toList());
        return map("status", true, "count_brand", u.codes.size(), "data", data, "code_removed", removed);
    }

    private Object addCodes(Map<String, String> q, String body) {
        User u = users.get(num(q, "id_user"));
        List<String> asked = strings(body, "code");
        if (u == null) return fail("Unknown user");
        if (asked == null) return fail("Missing parameter code");
        List<Object> added = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        for (String s : asked) {
            Brand b = find(s, true);
            if (b == null) {
                unknown.add(s);
                continue;
            }
            if (!u.codes.contains(b.id)) u.codes.add(b.id);
            u.removed.remove(Integer.valueOf(b.id));
            added.add(codeJson(u, b));
        }
        return map("status", !added.isEmpty(), "data", added,
                "errors", unknown.isEmpty() ? null : map("error", "Unknown code: " + String.join(", ", unknown)));
    }

    private Object authCode(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        String code = q.get("code");
        if (u == null) return fail("Unknown user");
        if (code == null || code.trim().isEmpty()) return fail("Missing parameter code");
        Brand b = find(code, false);
        if (b == null) return fail("Unknown code");
        if (!u.codes.contains(b.id)) u.codes.add(b.id);
        u.removed.remove(Integer.valueOf(b.id));
        if (code.trim().equalsIgnoreCase(b.authCode)) u.superBrands.add(b.id);
        return map("status", true, "data", List.of(codeJson(u, b)));
    }

    private Object removeCodes(Map<String, String> q, String body) {
        User u = users.get(num(q, "id_user"));
        List<String> asked = strings(body, "code");
        if (u == null) return map("status", false, "errors", "Unknown user");
        if (asked == null) return map("status", false, "errors", "Missing parameter code");
        List<String> unknown = new ArrayList<>();
        for (String s : asked) {
            Brand b = find(s, true);
            if (b == null || !u.codes.remove(Integer.valueOf(b.id))) unknown.add(String.valueOf(s));
            else if (!u.removed.contains(b.id)) u.removed.add(b.id);
        }
        return map("status", true, "errors", unknown.isEmpty() ? null : "Unknown code: " + String.join(", ", unknown));
    }

    private Object latestUpdate(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        if (u == null) return map("status", false, "errors", map("error", "Unknown user"), "data", map("date", "false"));
        String date = seed.news.stream().filter(n -> u.codes.contains(n.brand) && visible(u, n))
                .map(n -> n.date).findFirst().orElse("false");
        return map("status", true, "data", map("date", date));
    }

    private Object newsByCode(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        Integer page = num(q, "page");
        String error = null;
        Brand b = null;
        if (u == null) error = "Unknown user";
        else if (!u.token.equals(q.get("token"))) error = "Unknown token";
        else if (page == null || page < 0 || q.get("code") == null) error = "Missing parameter " + (page == null ? "page" : "code");
        else if ((b = find(q.get("code"), true)) == null) error = "Unknown code";
        if (error != null)
            return map("status", false, "errors", map("error", error),
                    "data", map("news", List.of(), "count_news", map("count_user_news", 0, "count_all_news", 0)));
        List<News> left = remaining(u, b.id);
        List<Object> news = new ArrayList<>();
        for (News n : left.subList(Math.min(page * PAGE, left.size()), Math.min(page * PAGE + PAGE, left.size()))) {
            u.delivered.add(n.id);
            news.add(newsJson(u, n));
        }
        return map("status", true, "data", map("news", news,
                "count_news", map("count_user_news", savedOf(u, b.id).size(), "count_all_news", left.size())));
    }

    private Object saveNews(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        News n = news(num(q, "id_news"));
        if (u == null) return fail("Unknown user");
        if (n == null) return fail("Unknown news");
        if (!u.userNews.containsKey(n.id)) u.userNews.put(n.id, nextUserNewsId++);
        u.hidden.remove(n.id);
        return map("status", true, "data", map("message", "News passed on to your list"));
    }

    private Object hideNews(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        News n = news(num(q, "id_news"));
        if (u == null) return fail("Unknown user");
        if (n == null) return fail("Unknown news");
        u.hidden.add(n.id);
        return map("status", true);
    }

    private Object userNews(Map<String, String> q) {
        User u = users.get(num(q, "id_user"));
        Integer page = num(q, "page");
        Brand b = brands.get(num(q, "id_company"));
        if (u == null) return fail("Unknown user");
        if (page == null || page < 0) return fail("Missing parameter page");
        if (b == null) return fail("Unknown brand");
        List<News> saved = savedOf(u, b.id);
        if (saved.isEmpty()) return fail("You have no saved news yet");
        saved.sort(Comparator.comparing((News n) -> u.userNews.get(n.id)).reversed());
        List<Object> news = saved.subList(Math.min(page * PAGE, saved.size()), Math.min(page * PAGE + PAGE, saved.size()))
                .stream().map(n -> newsJson(u, n)).collect(Collectors.toList());
        return map("status", true, "data", map("news", news,
                "count_news", map("count_user_news", saved.size(), "count_all_news", remaining(u, b.id).size())));
    }

    private Object removeUserNews(Map<String, String> q, String body) {
        User u = users.get(num(q, "id_user"));
        List<String> ids = strings(body, "news_id");
        if (u == null) return fail("Unknown user");
        if (ids == null) return fail("Missing parameter news_id");
        List<Integer> remove = new ArrayList<>();
        for (String id : ids) {
            News n = news(parse(id));
            if (n == null || !u.userNews.containsKey(n.id)) return fail("Unknown news: " + id);
            remove.add(n.id);
        }
        for (int id : remove) {
            u.userNews.remove(id);
            u.hidden.add(id);
        }
        return map("status", true);
    }

    private Object gcm(String body) {
        JsonObject json = object(body);
        JsonElement token = json == null ? null : json.get("user_token");
        JsonElement regId = json == null ? null : json.get("gcm_regid");
        if (token == null || regId == null || token.isJsonNull() || regId.isJsonNull())
            return fail("Missing parameter " + (token == null || token.isJsonNull() ? "user_token" : "gcm_regid"));
        if (byToken(token.getAsString()) == null) return fail("Unknown token");
        gcmTokens.put(token.getAsString(), regId.getAsString());
        return map("status", true);
    }

    private Object mail(Map<String, String> q) {
        String mail = q.get("mail");
        if (mail == null || mail.trim().isEmpty()) return map("status", false, "errors", "Missing parameter mail");
        for (String known : emails)
            if (known.equalsIgnoreCase(mail.trim()))
                return map("status", false, "errors", "This e-mail address has already joined");
        emails.add(mail.trim());
        return map("status", true, "data", map("msg", "Thank you for joining us"));
    }

    private Object contact(Map<String, String> q) {
        Integer id = num(q, "id");
        if (id == null) return map("status", false, "errors", "Missing parameter id");
        Brand b = brands.get(id);
        if (b == null || b.contact == null) return map("status", false, "errors", "No contact details for this brand");
        return map("status", true, "data", b.contact);
    }

    private Map<String, Object> codeJson(User u, Brand b) {
        List<News> left = remaining(u, b.id);
        String ico = b.logo == null ? null : "http://localhost:" + PORT + "/logos/" + b.logo;
        return map("id", b.codeId, "ico", ico, "title", b.title, "news_count", left.size(), "code", b.code,
                "id_company", b.id, "is_new_data", left.stream().anyMatch(n -> !u.delivered.contains(n.id)),
                "is_super_user", u.superBrands.contains(b.id));
    }

    private Map<String, Object> newsJson(User u, News n) {
        Brand b = brands.get(n.brand);
        return map("post_id", n.id, "code_id", b.codeId, "start_date", n.date, "post_title", n.title,
                "post_content", n.content, "news_details", n.details, "web_link", n.webLink, "post_image", n.image,
                "youtube_link", n.youtubeLink, "is_news_authorized", n.authorized ? 1 : 0,
                "is_company_autorized", b.companyAuthorized, "id_user_news", u.userNews.get(n.id));
    }

    /** The brand's news the user may see and has neither saved nor hidden, newest first. */
    private List<News> remaining(User u, int brand) {
        return seed.news.stream().filter(n -> n.brand == brand && visible(u, n) && !u.userNews.containsKey(n.id)
                && !u.hidden.contains(n.id)).collect(Collectors.toList());
    }

    private List<News> savedOf(User u, int brand) {
        return seed.news.stream().filter(n -> n.brand == brand && u.userNews.containsKey(n.id)).collect(Collectors.toList());
    }

    /** News marked authorized are for the brand's super users only. */
    private boolean visible(User u, News n) {
        return !n.authorized || u.superBrands.contains(n.brand);
    }

    /** A brand by its code or authorization code, and by its title when byTitle is set. */
    private Brand find(String s, boolean byTitle) {
        if (s == null) return null;
        String t = s.trim();
        for (Brand b : brands.values())
            if (t.equalsIgnoreCase(b.code) || t.equalsIgnoreCase(b.authCode) || (byTitle && t.equalsIgnoreCase(b.title)))
                return b;
        return null;
    }

    private News news(Integer id) {
        for (News n : seed.news) if (id != null && n.id == id) return n;
        return null;
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    private User user(int id) {
        return users.getOrDefault(id, new User());
    }

    private static Integer num(Map<String, String> q, String name) {
        return parse(q.get(name));
    }

    private static Integer parse(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject object(String body) {
        try {
            return gson.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The named array of a JSON body as strings; null when the body or the array is missing. */
    private List<String> strings(String body, String name) {
        JsonObject json = object(body);
        if (json == null || !json.has(name) || !json.get(name).isJsonArray()) return null;
        List<String> list = new ArrayList<>();
        for (JsonElement e : (JsonArray) json.get(name)) list.add(e.isJsonNull() ? null : e.getAsString());
        return list;
    }

    private static Map<String, Object> fail(String error) {
        return map("status", false, "errors", map("error", error));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static class Seed {
        int companyId;
        JsonObject content;
        List<Brand> brands;
        List<News> news;
        List<Map<String, String>> stores;
        List<User> users = new ArrayList<>();
    }

    private static class Brand {
        int id, codeId, companyAuthorized;
        String title, code, authCode, logo;
        boolean defaultCode;
        Map<String, String> contact;
    }

    private static class News {
        int id, brand;
        String date, title, content, details, webLink, image, youtubeLink;
        boolean authorized;
    }

    private static class User {
        int id;
        String token = "";
        List<Integer> codes = new ArrayList<>();
        List<Integer> removed = new ArrayList<>();
        Set<Integer> superBrands = new HashSet<>();
        List<Integer> saved = new ArrayList<>();
        Set<Integer> hidden = new HashSet<>();
        Set<Integer> delivered = new HashSet<>();
        /** Saved news id to its id_user_news, in the order saved. */
        transient Map<Integer, Integer> userNews = new LinkedHashMap<>();
    }
}
