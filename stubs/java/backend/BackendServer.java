package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be reached: a loopback HTTP server answering the paths the app
 * posts to with the {code, msg, data} envelope, from the catalog in catalog.json and per-user state in memory.
 */
public class BackendServer {

    /** The code BaseObserver takes for a user the server doesn't know (it clears the token). */
    static final String NO_USER = "300";

    interface Route {
        Object answer(Req r);
    }

    /** Ends a call with an error envelope. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: its params (all strings) and the user its token names (null if none). */
    class Req {
        final JsonObject params;
        final User found;

        Req(JsonObject params) {
            this.params = params;
            this.found = byToken.get(s("token"));
        }

        String s(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        User user() {
            if (found == null) {
                throw new Fail(NO_USER, "user not found");
            }
            return found;
        }
    }

    record Read(String chapterId, long time) {
    }

    static class User {
        final int uid;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String udid;
        final LocalDate created = LocalDate.now();
        String nickname;
        String avatar = "";
        int gold;
        int silver;
        boolean isLogin;
        final List<String> shelf = new ArrayList<>();
        final Map<String, Read> history = new LinkedHashMap<>();
        final Set<String> unlocked = new HashSet<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        final Set<String> follows = new HashSet<>();
        final Set<LocalDate> checkIns = new TreeSet<>();
        final Set<String> tasksDone = new HashSet<>();
        final List<JsonObject> feedback = new ArrayList<>();

        User(int uid, String udid) {
            this.uid = uid;
            this.udid = udid;
            this.nickname = "Reader" + uid;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject catalog;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byUdid = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private int nextUid = 10001;

    {
        routes.put("/user/app-login-device", this::loginWithDevice);
        routes.put("/message/app-pop", this::appPop);
        routes.put("/message/upload-event", r -> event(r, r.s("name"), r.s("params")));
        routes.put("/message/push-open", r -> event(r, "push_open", r.s("push_id")));
        routes.put("/message/user-red-point", this::redPoint);
        routes.put("/user/book-collect", this::shelf);
        routes.put("/user/center", r -> userInfo(r.user()));
        routes.put("/store/index", this::storeTabs);
        routes.put("/store/book-city", this::bookCity);
        routes.put("/store/category", this::storeCategories);
        routes.put("/store/more", this::storeMore);
        routes.put("/search/index", this::searchIndex);
        routes.put("/search/keyword", r -> listOf(page(find(r.s("keyword")), r)));
    }

    BackendServer() {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement b : catalog.getAsJsonArray("books")) {
            books.put(b.getAsJsonObject().get("book_id").getAsString(), b.getAsJsonObject());
        }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::dispatch);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void dispatch(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject params = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                throw new Fail("404", "unknown path");
            }
            JsonElement data = gson.toJsonTree(route.answer(new Req(params)));
            envelope.addProperty("code", "0");
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", "500");
            envelope.addProperty("msg", String.valueOf(e));
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- helpers

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("user_token", u.token);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("goldRemain", u.gold);
        o.addProperty("silverRemain", u.silver);
        o.addProperty("userGuide2userCenter", u.isLogin ? 2 : 1);
        return o;
    }

    /** A book as the shelf and store lists show it. */
    private JsonObject bookItem(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"book_id", "name", "author", "description", "cover"}) {
            o.add(k, b.get(k));
        }
        o.addProperty("cid", b.get("category").getAsString());
        o.addProperty("total_Chapter", b.getAsJsonArray("chapters").size());
        o.addProperty("is_finished", "completed".equals(b.get("status").getAsString()) ? 1 : 0);
        String id = b.get("book_id").getAsString();
        o.addProperty("hot_num", String.valueOf(byToken.values().stream()
                .filter(u -> u.shelf.contains(id) || u.history.containsKey(id)).count()));
        return o;
    }

    // ---- routes

    private Object loginWithDevice(Req r) {
        String udid = r.s("udid");
        if (udid.isEmpty()) {
            throw new Fail("1", "udid missing");
        }
        User u = byUdid.computeIfAbsent(udid, d -> new User(nextUid++, d));
        byToken.put(u.token, u);
        return userInfo(u);
    }

    private Object appPop(Req r) {
        User u = r.user();
        JsonObject setting = catalog.getAsJsonObject("system_setting").deepCopy();
        long day = ChronoUnit.DAYS.between(u.created, LocalDate.now()) + 1;
        setting.addProperty("retetaion_day", day == 2 || day == 7 ? (int) day : 0);
        JsonObject o = new JsonObject();
        o.add("message", new JsonObject());
        o.add("system_setting", setting);
        return o;
    }

    private Object event(Req r, String name, String params) {
        JsonObject e = new JsonObject();
        e.addProperty("uid", r.found == null ? 0 : r.found.uid);
        e.addProperty("name", name);
        e.addProperty("params", params);
        e.addProperty("time", System.currentTimeMillis() / 1000);
        events.add(e);
        return null;
    }

    /** 0 shows a dot: tasks while today's check-in is open; feedback never, as nobody replies here. */
    private Object redPoint(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("task_status", r.user().checkIns.contains(LocalDate.now()) ? 1 : 0);
        o.addProperty("feedback_status", 1);
        return o;
    }

    private Object shelf(Req r) {
        User u = r.user();
        JsonArray list = new JsonArray();
        for (String id : u.shelf) {
            JsonObject o = bookItem(books.get(id));
            Read read = u.history.get(id);
            if (read != null) {
                o.addProperty("current_chapter_id", read.chapterId());
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The store's tabs: one per catalog category. */
    private Object storeTabs(Req r) {
        JsonArray tabs = new JsonArray();
        for (JsonElement c : catalog.getAsJsonArray("categories")) {
            JsonObject t = new JsonObject();
            t.add("id", c.getAsJsonObject().get("id"));
            t.add("title", c.getAsJsonObject().get("name"));
            tabs.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("category", tabs);
        return o;
    }

    /** One store tab: the banner and the sections, each keeping only the books of category cid. */
    private Object bookCity(Req r) {
        JsonArray banner = new JsonArray();
        for (JsonObject b : inCategory(catalog.getAsJsonArray("banners"), r.s("cid"))) {
            JsonObject o = new JsonObject();
            o.add("book_id", b.get("book_id"));
            o.add("title", b.get("name"));
            o.add("image", b.get("cover"));
            banner.add(o);
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            inCategory(s.remove("books").getAsJsonArray(), r.s("cid")).forEach(b -> list.add(bookItem(b)));
            s.add("list", list);
            if (!list.isEmpty()) {
                sections.add(s);
            }
        }
        JsonObject o = new JsonObject();
        o.add("banner", banner);
        o.add("list", sections);
        return o;
    }

    /** The story categories, each with the cover of its first book. */
    private Object storeCategories(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("cat", id);
            c.add("cat_name", e.getAsJsonObject().get("name"));
            c.addProperty("cover", books.values().stream().filter(b -> b.get("category").getAsString().equals(id))
                    .map(b -> b.get("cover").getAsString()).findFirst().orElse(""));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("category_list", list);
        return o;
    }

    /** One store section (cid = its recommend_id) with a page of its books. */
    private Object storeMore(Req r) {
        for (JsonElement e : catalog.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (s.get("recommend_id").getAsString().equals(r.s("cid"))) {
                List<JsonObject> all = new ArrayList<>();
                s.remove("books").getAsJsonArray().forEach(id -> all.add(books.get(id.getAsString())));
                s.add("list", page(all, r));
                return s;
            }
        }
        throw new Fail("1", "no such list");
    }

    /** Hot words (hotsign 1 when a book they find has readers) and the catalog, most read first. */
    private Object searchIndex(Req r) {
        JsonArray words = new JsonArray();
        JsonArray hot = catalog.getAsJsonArray("hot_words");
        for (int i = 0; i < hot.size(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("id", String.valueOf(i + 1));
            w.add("keyword", hot.get(i));
            w.addProperty("hotsign", find(hot.get(i).getAsString()).stream()
                    .anyMatch(b -> bookItem(b).get("hot_num").getAsInt() > 0) ? 1 : 0);
            words.add(w);
        }
        JsonObject o = listOf(page(books.values().stream()
                .sorted(Comparator.comparingInt(b -> -bookItem(b).get("hot_num").getAsInt())).toList(), r));
        o.add("hot_word", words);
        return o;
    }

    /** Books whose name, author or tags hold the keyword. */
    private List<JsonObject> find(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : books.values()) {
            String text = b.get("name") + " " + b.get("author") + " " + b.get("tags");
            if (!k.isEmpty() && text.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(b);
            }
        }
        return found;
    }

    /** Page page_num (from 1) of page_size books (10 unless given). */
    private JsonArray page(List<JsonObject> all, Req r) {
        int size = r.s("page_size").isEmpty() ? 10 : Integer.parseInt(r.s("page_size"));
        int num = r.s("page_num").isEmpty() ? 1 : Integer.parseInt(r.s("page_num"));
        JsonArray list = new JsonArray();
        all.stream().skip((long) (num - 1) * size).limit(size).forEach(b -> list.add(bookItem(b)));
        return list;
    }

    private JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private List<JsonObject> inCategory(JsonArray ids, String cid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject b = books.get(id.getAsString());
            if (b.get("category").getAsString().equals(cid)) {
                list.add(b);
            }
        }
        return list;
    }
}
