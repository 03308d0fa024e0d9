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
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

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
    /** Coins each user has given in gifts, by book. */
    private final Map<String, Map<User, Integer>> giftCoins = new HashMap<>();
    /** The catalog's books count as updated when the server started. */
    private final long updated = System.currentTimeMillis() / 1000;
    private int nextCommentId = 1;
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
        routes.put("/book/info", this::bookInfo);
        routes.put("/book/special", this::specialBooks);
        routes.put("/book/finish-tip", this::finishTip);
        routes.put("/comment/list", this::commentList);
        routes.put("/comment/post", this::postComment);
        routes.put("/comment/like", this::likeComment);
        routes.put("/comment/delete", this::deleteComment);
        routes.put("/fans/ranking", this::fansRanking);
        routes.put("/fans/gift", this::giftList);
        routes.put("/fans/send-gift", this::sendGift);
        routes.put("/author/info", this::authorInfo);
        routes.put("/author/follow", r -> r.user().follows.add(String.valueOf(author(r.s("author_id")))));
        routes.put("/author/follow-list", this::followList);
        routes.put("/author/follow-del", r -> r.user().follows.removeAll(List.of(r.s("author_ids").split(","))));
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

    // ---- book info, book end, comments, fans and authors

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int num(String s, int otherwise) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    /** One page of a list: {list, current_page, total_page}. */
    private static <T> JsonObject paged(List<T> all, String pageNum, int size, Function<T, JsonElement> item) {
        int page = Math.max(1, num(pageNum, 1));
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(x -> list.add(item.apply(x)));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("current_page", page);
        o.addProperty("total_page", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }

    private JsonObject book(String id) {
        JsonObject b = books.get(id);
        if (b == null) {
            throw new Fail("1", "book not found");
        }
        return b;
    }

    /** The catalog's authors in order of first appearance; an author's id is its place here, from 1. */
    private List<String> authors() {
        return books.values().stream().map(b -> str(b, "author")).distinct().toList();
    }

    private int author(String id) {
        int i = num(id, 0);
        if (i < 1 || i > authors().size()) {
            throw new Fail("1", "author not found");
        }
        return i;
    }

    private long followers(int author) {
        return byToken.values().stream().filter(u -> u.follows.contains(String.valueOf(author))).count();
    }

    private String updateFrequency(JsonObject b) {
        int n = b.getAsJsonArray("chapters").size();
        return "completed".equals(str(b, "status")) ? "Completed in " + n + " chapters" : n + " chapters so far, more to come";
    }

    /** A book's givers, most coins first. */
    private List<User> ranking(String bookId) {
        Map<User, Integer> given = giftCoins.getOrDefault(bookId, Map.of());
        return given.keySet().stream().sorted(Comparator.comparing((User u) -> -given.get(u)).thenComparing(u -> u.uid)).toList();
    }

    /** The fans strip: the avatars of the book's top three givers. */
    private JsonObject fans(String bookId) {
        JsonArray list = new JsonArray();
        for (User u : ranking(bookId).stream().limit(3).toList()) {
            JsonObject f = new JsonObject();
            f.addProperty("avatar", u.avatar);
            list.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_show", books.containsKey(bookId) ? 1 : 0);
        o.add("list", list);
        return o;
    }

    private Object bookInfo(Req r) {
        JsonObject b = book(r.s("book_id"));
        JsonArray chapters = b.getAsJsonArray("chapters");
        JsonObject first = chapters.get(0).getAsJsonObject();
        JsonObject info = bookItem(b);
        info.addProperty("author_id", authors().indexOf(str(b, "author")) + 1);
        info.addProperty("author_avatar", "");
        info.add("description2", b.get("description"));
        info.addProperty("chapter_count", chapters.size());
        info.add("chapterOneTitle", first.get("title"));
        info.add("chapterOneContent", first.get("text"));
        info.addProperty("finished", "completed".equals(str(b, "status")) ? "Completed" : "Ongoing");
        info.addProperty("chapter_label", chapters.size() + " Chapters");
        info.addProperty("update_frequency", updateFrequency(b));
        info.addProperty("update_time", String.valueOf(updated));
        JsonObject o = new JsonObject();
        o.add("book", info);
        o.add("fans", fans(str(b, "book_id")));
        if ("1".equals(r.s("comment_flag"))) {
            o.add("commentList", paged(topComments(str(b, "book_id"), ""), "1", 5, c -> commentItem(c, r.found)).get("list"));
        }
        return o;
    }

    /** Books to read next: the rest of the catalog, the book's own category first; and its author's other books. */
    private Object specialBooks(Req r) {
        JsonObject b = books.get(r.s("book_id"));
        String cat = b == null ? "" : str(b, "category");
        JsonArray recommend = new JsonArray();
        books.values().stream().filter(x -> x != b).sorted(Comparator.comparing(x -> !str(x, "category").equals(cat)))
                .limit(5).forEach(x -> recommend.add(bookItem(x)));
        JsonArray byAuthor = new JsonArray();
        books.values().stream().filter(x -> x != b && b != null && str(x, "author").equals(str(b, "author"))).forEach(x -> byAuthor.add(bookItem(x)));
        JsonObject o = new JsonObject();
        o.add("recommend_books", recommend);
        o.add("author_books", byAuthor);
        o.add("fans", fans(r.s("book_id")));
        o.addProperty("update_frequency", b == null ? "" : updateFrequency(b));
        return o;
    }

    /** On leaving a book: books the user has neither shelved nor read, the correction tags, and two settings. */
    private Object finishTip(Req r) {
        User u = r.user();
        book(r.s("book_id"));
        JsonArray items = new JsonArray();
        books.values().stream().filter(x -> !u.shelf.contains(str(x, "book_id")) && !u.history.containsKey(str(x, "book_id")))
                .limit(3).forEach(x -> items.add(bookItem(x)));
        JsonArray tags = new JsonArray();
        for (JsonElement t : catalog.getAsJsonArray("correction_tags")) {
            JsonObject tag = new JsonObject();
            tag.add("tag_name", t);
            tags.add(tag);
        }
        JsonObject setting = catalog.getAsJsonObject("system_setting");
        JsonObject o = new JsonObject();
        o.addProperty("is_vip", setting.get("user_vip").getAsInt() == 1 ? 1 : 0);
        o.add("show_pop_task", setting.get("show_pop_task"));
        o.add("recover_tag", tags);
        o.add("book_items", items);
        return o;
    }

    private JsonObject comment(String id) {
        return comments.stream().filter(c -> str(c, "id").equals(id)).findFirst().orElseThrow(() -> new Fail("1", "comment not found"));
    }

    private User writer(JsonObject c) {
        return byToken.values().stream().filter(u -> str(c, "uid").equals(String.valueOf(u.uid))).findFirst().orElseThrow();
    }

    private long likes(JsonObject c) {
        return byToken.values().stream().filter(u -> u.likes.contains("comment:" + str(c, "id"))).count();
    }

    /** Comments that pass p, newest first. */
    private List<JsonObject> newest(Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (p.test(comments.get(i))) {
                list.add(comments.get(i));
            }
        }
        return list;
    }

    /** Top-level comments on a book (chapterId "") or on one of its chapters. */
    private List<JsonObject> topComments(String bookId, String chapterId) {
        return newest(c -> str(c, "book_id").equals(bookId) && str(c, "chapter_id").equals(chapterId) && "0".equals(str(c, "pid")));
    }

    /** A comment as the viewer sees it: writer, likes, and for a top-level one its reply count and two newest replies. */
    private JsonObject commentItem(JsonObject c, User viewer) {
        JsonObject o = c.deepCopy();
        o.addProperty("nickname", writer(c).nickname);
        o.addProperty("avatar", writer(c).avatar);
        o.addProperty("like_status", viewer != null && viewer.likes.contains("comment:" + str(c, "id")) ? 1 : 0);
        o.addProperty("like_num", likes(c));
        List<JsonObject> replies = newest(x -> str(x, "ppid").equals(str(c, "id")));
        JsonArray child = new JsonArray();
        replies.stream().limit(2).forEach(x -> child.add(commentItem(x, viewer)));
        o.addProperty("count_reply", replies.size());
        o.add("child", child);
        return o;
    }

    /** pid "0": the popular (liked) and latest top-level comments; else the replies under comment pid (after the two shown with it when ctime is set). */
    private Object commentList(Req r) {
        int size = Math.max(1, num(r.s("page_size"), 10));
        JsonObject o = new JsonObject();
        String pid = r.s("pid");
        if (!pid.isEmpty() && !"0".equals(pid)) {
            List<JsonObject> replies = newest(c -> str(c, "ppid").equals(pid));
            List<JsonObject> rest = num(r.s("ctime"), 0) > 0 ? replies.subList(Math.min(2, replies.size()), replies.size()) : replies;
            o.add("u_list", paged(rest, r.s("page_num"), size, c -> commentItem(c, r.found)));
            return o;
        }
        List<JsonObject> top = topComments(r.s("book_id"), r.s("chapter_id"));
        List<JsonObject> popular = top.stream().filter(c -> likes(c) > 0).sorted(Comparator.comparing(c -> -likes(c))).limit(3).toList();
        if (num(r.s("page_num"), 1) == 1 && !popular.isEmpty()) {
            o.add("p_list", paged(popular, "1", 3, c -> commentItem(c, r.found)));
        }
        o.add("u_list", paged(top, r.s("page_num"), size, c -> commentItem(c, r.found)));
        return o;
    }

    /** A comment on a book or chapter (pid "0"), or a reply to comment pid, under the top-level comment ppid. */
    private Object postComment(Req r) {
        User u = r.user();
        String content = r.s("content").trim();
        if (content.isEmpty()) {
            throw new Fail("1", "empty comment");
        }
        String pid = r.s("pid").isEmpty() ? "0" : r.s("pid");
        JsonObject parent = "0".equals(pid) ? null : comment(pid);
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.add("book_id", book(r.s("book_id")).get("book_id"));
        c.addProperty("chapter_id", r.s("chapter_id"));
        c.addProperty("uid", String.valueOf(u.uid));
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        c.addProperty("pid", pid);
        c.addProperty("ppid", parent == null ? "0" : "0".equals(str(parent, "ppid")) ? pid : str(parent, "ppid"));
        c.addProperty("reply_nickname", parent == null ? "" : writer(parent).nickname);
        comments.add(c);
        return commentItem(c, u);
    }

    private Object likeComment(Req r) {
        User u = r.user();
        String key = "comment:" + str(comment(r.s("id")), "id");
        if ("1".equals(r.s("status"))) {
            u.likes.add(key);
        } else {
            u.likes.remove(key);
        }
        return likes(comment(r.s("id")));
    }

    /** A user's own comment, with the replies under it. */
    private Object deleteComment(Req r) {
        User u = r.user();
        JsonObject c = comment(r.s("id"));
        if (!str(c, "uid").equals(String.valueOf(u.uid))) {
            throw new Fail("1", "not your comment");
        }
        String id = str(c, "id");
        comments.removeIf(x -> x == c || str(x, "ppid").equals(id) || str(x, "pid").equals(id));
        return new JsonObject();
    }

    private Object fansRanking(Req r) {
        User u = r.user();
        String bookId = str(book(r.s("book_id")), "book_id");
        Map<User, Integer> given = giftCoins.getOrDefault(bookId, Map.of());
        List<User> rank = ranking(bookId);
        JsonObject o = new JsonObject();
        o.add("ranking", paged(rank, r.s("page_num"), 10, f -> {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", f.nickname);
            item.addProperty("avatar", f.avatar);
            item.addProperty("score", String.valueOf(given.get(f)));
            item.addProperty("listorder", String.valueOf(rank.indexOf(f) + 1));
            return item;
        }));
        JsonObject me = new JsonObject();
        me.addProperty("nickname", u.nickname);
        me.addProperty("avatar", u.avatar);
        me.addProperty("text", given.containsKey(u) ? "No. " + (rank.indexOf(u) + 1) + " with " + given.get(u) + " coins of gifts" : "Send a gift to join the ranking");
        o.add("user", me);
        return o;
    }

    private Object giftList(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("coins", r.user().gold);
        o.add("gift", catalog.get("gifts"));
        o.add("fans", fans(str(book(r.s("book_id")), "book_id")));
        return o;
    }

    /** A gift costs its coins from the user's gold and counts towards the user's place among the book's fans. */
    private Object sendGift(Req r) {
        User u = r.user();
        String bookId = str(book(r.s("book_id")), "book_id");
        JsonObject gift = null;
        for (JsonElement g : catalog.getAsJsonArray("gifts")) {
            if (str(g.getAsJsonObject(), "id").equals(r.s("gift_id"))) {
                gift = g.getAsJsonObject();
            }
        }
        if (gift == null) {
            throw new Fail("1", "gift not found");
        }
        int coins = gift.get("coins").getAsInt();
        if (u.gold < coins) {
            throw new Fail("1", "not enough coins");
        }
        u.gold -= coins;
        giftCoins.computeIfAbsent(bookId, k -> new HashMap<>()).merge(u, coins, Integer::sum);
        return new JsonObject();
    }

    private Object authorInfo(Req r) {
        int id = author(r.s("author_id"));
        List<JsonObject> works = books.values().stream().filter(b -> str(b, "author").equals(authors().get(id - 1))).toList();
        JsonObject o = new JsonObject();
        o.addProperty("username", authors().get(id - 1));
        o.addProperty("avatar", "");
        o.addProperty("is_follow", r.user().follows.contains(String.valueOf(id)) ? 1 : 0);
        o.add("book_list", paged(works, r.s("page_num"), 10, this::bookItem));
        return o;
    }

    private Object followList(Req r) {
        List<Integer> ids = r.user().follows.stream().map(Integer::parseInt).sorted().toList();
        return paged(ids, r.s("page_num"), 10, id -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("username", authors().get(id - 1));
            o.addProperty("avatar", "");
            o.addProperty("book_num", books.values().stream().filter(b -> str(b, "author").equals(authors().get(id - 1))).count());
            o.addProperty("follow_num", followers(id));
            return o;
        });
    }
}
