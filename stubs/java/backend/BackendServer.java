package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
        /** What the envelope carries as data with the error, if anything (331/332: the two accounts' nicknames). */
        Object data;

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
        /** The Facebook and Google accounts bound to this user ("" = none). */
        String fbId = "";
        String googleId = "";
        final List<String> shelf = new ArrayList<>();
        final Map<String, Read> history = new LinkedHashMap<>();
        final Set<String> unlocked = new HashSet<>();
        /** Chapters bought, oldest first: the records' row with the coins (gold) and coupons (silver) spent and the time. */
        final List<JsonObject> purchases = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        final Set<String> follows = new HashSet<>();
        final Set<LocalDate> checkIns = new TreeSet<>();
        /** Rewards taken: task keys (see taskKey), and "date/sign-ad", "date/sign-ad-reward" for the check-in ad. */
        final Set<String> tasksDone = new HashSet<>();
        /** How often each task (by taskKey) was reported finished. */
        final Map<String, Integer> taskCounts = new HashMap<>();
        /** Seconds read per day, for the reading tasks. */
        final Map<LocalDate, Integer> readSeconds = new HashMap<>();
        /** Ads watched toward unlocking each chapter, and unlocking ads watched per day. */
        final Map<String, Integer> chapterAds = new HashMap<>();
        final Map<LocalDate, Integer> unlockAds = new HashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
        /** The last day of the user's subscription (a /pay/subscribe-list plan bought), null if never subscribed. */
        LocalDate subscribedUntil;
        /** The catalog's pops this user has been shown (pop_show reported through /message/upload-event). */
        final Set<String> popsShown = new HashSet<>();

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
    /** Orders by id (open until a purchase for them is reported), purchase tokens credited, pay reports. */
    private final Map<String, JsonObject> payOrders = new LinkedHashMap<>();
    private final Set<String> credited = new HashSet<>();
    private final List<JsonObject> payReports = new ArrayList<>();
    /** Text errors reported from the reader, each with the uid of the user who sent it. */
    private final List<JsonObject> corrections = new ArrayList<>();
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
        routes.put("/user/collect-add", r -> shelfEdit(r, true));
        routes.put("/user/collect-del", r -> shelfEdit(r, false));
        routes.put("/user/add-read-log", this::addReadLog);
        routes.put("/user/read-log", this::readLog);
        routes.put("/user/read-log-del", this::readLogDel);
        routes.put("/user/consume-log", this::consumeLog);
        routes.put("/user/feedback-log", this::feedbackLog);
        routes.put("/user/post-feedback", this::postFeedback);
        routes.put("/author/follow-list", this::followList);
        routes.put("/author/follow-del", this::followDel);
        routes.put("/user/modify-nickname", r -> edit(r, u -> u.nickname = r.s("nickname")));
        routes.put("/user/upload-avatar", r -> edit(r, u -> u.avatar = r.s("avatar")));
        routes.put("/user/app-bind-facebook", r -> signIn(r, "331", false));
        routes.put("/user/app-login-facebook", r -> signIn(r, "331", true));
        routes.put("/user/app-bind-google", r -> signIn(r, "332", false));
        routes.put("/user/app-login-google", r -> signIn(r, "332", true));
        routes.put("/user/delete-account", this::deleteAccount);
        routes.put("/pay/subscribe-list", this::subscribeList);
        routes.put("/store/index", this::storeTabs);
        routes.put("/store/book-city", this::bookCity);
        routes.put("/store/category", this::storeCategories);
        routes.put("/store/more", this::storeMore);
        routes.put("/search/index", this::searchIndex);
        routes.put("/search/keyword", r -> page(find(r.s("keyword")), r.s("page_num")));
        routes.put("/task/center", this::taskCenter);
        routes.put("/user/sign", this::sign);
        routes.put("/task/sign-ad-finish", this::signAdFinish);
        routes.put("/user/ad-reward", this::adReward);
        routes.put("/user/task-finish", this::taskFinish);
        routes.put("/user/task-receive", this::taskReceive);
        routes.put("/chapter/catalog", this::chapterCatalog);
        routes.put("/chapter/text", this::chapterText);
        routes.put("/chapter/number", r -> chapterComment(r.user(), chapter(book(r), r.s("chapter_id"))));
        routes.put("/chapter/like", this::chapterLike);
        routes.put("/chapter/buy-info", this::buyInfo);
        routes.put("/chapter/price-count", this::priceCount);
        routes.put("/chapter/buy", this::buyChapters);
        routes.put("/task/ad-finish", this::adFinish);
        routes.put("/chapter/recover", this::recover);
        routes.put("/remain/add-read-time", this::addReadTime);
        routes.put("/pay/center", this::payCenter);
        routes.put("/pay/pop-center", this::payCenter);
        routes.put("/pay/pack-center", this::packCenter);
        routes.put("/pay/google-pay", this::googlePay);
        routes.put("/pay/google-notify", this::googleNotify);
        routes.put("/pay/pay-merge", this::webPay);
        routes.put("/pay/paypal", this::webPay);
        routes.put("/pay/stripe", this::webPay);
        routes.put("/pay/report", this::payReport);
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
        b.server.createContext("/pay/web", BackendServer::payPage);
        b.server.createContext("/pop-image.png", BackendServer::popImage);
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
            if (f.data != null) {
                envelope.add("data", gson.toJsonTree(f.data));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", "500");
            envelope.addProperty("msg", String.valueOf(e));
        }
        send(ex, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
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
        o.add("user_level", setting(u).get("user_level"));
        if (subscribed(u)) {
            JsonObject sub = new JsonObject();
            sub.addProperty("user_vip", 1);
            sub.addProperty("is_show", 0);
            sub.addProperty("end_time", u.subscribedUntil.toString());
            o.add("subscribe", sub);
        }
        JsonArray binds = new JsonArray();
        for (String[] b : new String[][]{{"bindFacebook", "Facebook", u.fbId}, {"bindGoogle", "Google", u.googleId}}) {
            JsonObject bind = new JsonObject();
            bind.addProperty("action", b[0]);
            bind.addProperty("label", b[1]);
            bind.addProperty("status", b[2].isEmpty() ? 0 : 1);
            binds.add(bind);
        }
        o.add("bind_list", binds);
        return o;
    }

    private boolean subscribed(User u) {
        return u.subscribedUntil != null && !LocalDate.now().isAfter(u.subscribedUntil);
    }

    /** The catalog's settings as this user gets them: user_vip 1 and user_level "vip" while subscribed. */
    private JsonObject setting(User u) {
        JsonObject setting = catalog.getAsJsonObject("system_setting").deepCopy();
        if (subscribed(u)) {
            setting.addProperty("user_vip", 1);
            setting.addProperty("user_level", "vip");
        }
        return setting;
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

    /** Check-in days in a row, ending today, or yesterday while today is open. */
    private int streak(User u) {
        LocalDate last = u.checkIns.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (u.checkIns.contains(last.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** Today's place (0..6) in the 7-day check-in cycle. */
    private int cycleDay(User u) {
        int streak = streak(u);
        return u.checkIns.contains(LocalDate.now()) ? (streak - 1) % 7 : streak % 7;
    }

    private int signReward(User u) {
        return catalog.getAsJsonArray("sign_rewards").get(cycleDay(u)).getAsInt();
    }

    /** is_sign: 1 signed, 2 today and open, 0 to come; coupons: what today's check-in ad adds. */
    private JsonObject signInfo(User u) {
        boolean signed = u.checkIns.contains(LocalDate.now());
        int today = cycleDay(u);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day", i + 1);
            d.addProperty("is_sign", i < today || i == today && signed ? 1 : i == today ? 2 : 0);
            days.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sign_status", signed ? 1 : 0);
        o.addProperty("sign_days", streak(u));
        o.add("sign_day", days);
        o.addProperty("ad_play_status", u.tasksDone.contains(LocalDate.now() + "/sign-ad") ? 1 : 0);
        o.addProperty("ad_reward_status", u.tasksDone.contains(LocalDate.now() + "/sign-ad-reward") ? "1" : "0");
        o.addProperty("coupons", String.valueOf(signReward(u)));
        return o;
    }

    private JsonObject findTask(String id) {
        for (JsonElement m : catalog.getAsJsonArray("task_menu")) {
            for (JsonElement t : m.getAsJsonObject().getAsJsonArray("task_list")) {
                if (t.getAsJsonObject().get("task_id").getAsString().equals(id)) {
                    return t.getAsJsonObject();
                }
            }
        }
        throw new Fail("1", "unknown task");
    }

    /** Daily tasks start over each day. */
    private String taskKey(JsonObject t) {
        String id = t.get("task_id").getAsString();
        return t.has("daily") ? LocalDate.now() + "/" + id : id;
    }

    private int toTimes(JsonObject t) {
        return t.has("to_times") ? t.get("to_times").getAsInt() : 1;
    }

    private int readMinutes(User u) {
        return u.readSeconds.getOrDefault(LocalDate.now(), 0) / 60;
    }

    /** How often the task is done: binding, top-up and reading from the user's state, the rest as reported. */
    private int taskDone(User u, JsonObject t) {
        switch (t.get("task_action").getAsString()) {
            case "bind_account":
                return u.isLogin ? 1 : 0;
            case "top_up":
                return u.orders.isEmpty() ? 0 : 1;
            default:
                if (t.has("task_mins")) {
                    return readMinutes(u) >= t.get("task_mins").getAsInt() ? 1 : 0;
                }
                return u.taskCounts.getOrDefault(taskKey(t), 0);
        }
    }

    /** 0 to do, 1 done and its reward to take, 2 taken. */
    private int taskState(User u, JsonObject t) {
        if (u.tasksDone.contains(taskKey(t))) {
            return 2;
        }
        return taskDone(u, t) >= toTimes(t) ? 1 : 0;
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

    /**
     * The first of the catalog's pops that this user has not been shown ({} when none is left; an image pop's picture
     * is served here), the catalog's settings (user_level and the app-open ad among them) with the check-in pop on
     * while today's check-in is open, and the user's check-in.
     */
    private Object appPop(Req r) {
        User u = r.user();
        JsonObject setting = setting(u);
        long day = ChronoUnit.DAYS.between(u.created, LocalDate.now()) + 1;
        setting.addProperty("retetaion_day", day == 2 || day == 7 ? (int) day : 0);
        setting.addProperty("sign_pop_show", u.checkIns.contains(LocalDate.now()) ? 2 : 1);
        JsonObject message = new JsonObject();
        for (JsonElement p : catalog.getAsJsonArray("pops")) {
            if (!u.popsShown.contains(str(p.getAsJsonObject(), "id"))) {
                message = p.getAsJsonObject().deepCopy();
                if ("system_image".equals(str(message, "type"))) {
                    message.addProperty("content", url() + str(message, "content"));
                }
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add("message", message);
        o.add("system_setting", setting);
        o.add("sign_data", signInfo(u));
        return o;
    }

    private Object event(Req r, String name, String params) {
        JsonObject e = new JsonObject();
        e.addProperty("uid", r.found == null ? 0 : r.found.uid);
        e.addProperty("name", name);
        e.addProperty("params", params);
        e.addProperty("time", System.currentTimeMillis() / 1000);
        events.add(e);
        if ("pop_show".equals(name) && r.found != null) {
            r.found.popsShown.add(str(JsonParser.parseString(params).getAsJsonObject(), "id"));
        }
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

    /** book_id "7,9": adds the catalog's books to the shelf (newest first) or removes them. */
    private Object shelfEdit(Req r, boolean add) {
        User u = r.user();
        for (String id : r.s("book_id").split(",")) {
            u.shelf.remove(id);
            if (add && books.containsKey(id)) {
                u.shelf.add(0, id);
            }
        }
        return "";
    }

    /** The book the user reads now: its history entry (log_id = book_id) moves to the end. */
    private Object addReadLog(Req r) {
        User u = r.user();
        if (!books.containsKey(r.s("book_id"))) {
            throw new Fail("1", "no such book");
        }
        u.history.remove(r.s("book_id"));
        u.history.put(r.s("book_id"), new Read(r.s("chapter_id"), System.currentTimeMillis()));
        return "";
    }

    private Object readLog(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        r.user().history.forEach((id, read) -> {
            JsonObject o = bookItem(books.get(id));
            o.addProperty("log_id", id);
            o.addProperty("chapter_id", read.chapterId());
            o.addProperty("last_chapter_time", time(read.time(), ""));
            rows.add(0, o);
        });
        return page(rows, r.s("page_num"));
    }

    private Object readLogDel(Req r) {
        r.user().history.keySet().removeAll(List.of(r.s("log_id").split(",")));
        return new JsonArray();
    }

    /** What the user spent in the unit asked ("1" coins, "2" coupons): one row per purchase that spent from it, newest first. */
    private Object consumeLog(Req r) {
        boolean coupons = "2".equals(r.s("unit"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.user().purchases) {
            int spent = p.get(coupons ? "silver" : "gold").getAsInt();
            if (spent > 0) {
                JsonObject o = p.deepCopy();
                o.remove("gold");
                o.remove("silver");
                o.addProperty("detail", "-" + spent + (coupons ? " Coupons" : " Coins"));
                o.addProperty("date", time(o.remove("time").getAsLong(), r.s("time_zone")));
                rows.add(0, o);
            }
        }
        return page(rows, r.s("page"));
    }

    private Object feedbackLog(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.user().feedback) {
            JsonObject o = f.deepCopy();
            o.addProperty("created_at", time(o.remove("time").getAsLong(), r.s("time_zone")));
            rows.add(0, o);
        }
        return page(rows, r.s("page"));
    }

    private Object postFeedback(Req r) {
        if (r.s("content").isEmpty()) {
            throw new Fail("1", "content missing");
        }
        JsonObject f = new JsonObject();
        f.addProperty("time", System.currentTimeMillis());
        f.addProperty("content", r.s("content"));
        f.addProperty("reply", "");
        r.user().feedback.add(f);
        return "";
    }

    /** Authors are numbered 1.. in the catalog's order of first appearance (author_id). */
    private List<String> authors() {
        return books.values().stream().map(b -> b.get("author").getAsString()).distinct().toList();
    }

    private Object followList(Req r) {
        List<String> authors = authors();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : r.user().follows) {
            int i = Integer.parseInt(id) - 1;
            if (i < 0 || i >= authors.size()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("username", authors.get(i));
            o.addProperty("avatar", "");
            o.addProperty("book_num", books.values().stream().filter(b -> b.get("author").getAsString().equals(authors.get(i))).count());
            o.addProperty("follow_num", byToken.values().stream().filter(u -> u.follows.contains(id)).count());
            rows.add(o);
        }
        return page(rows, r.s("page_num"));
    }

    private Object followDel(Req r) {
        r.user().follows.removeAll(List.of(r.s("author_ids").split(",")));
        return new JsonObject();
    }

    private Object edit(Req r, java.util.function.Consumer<User> change) {
        change.accept(r.user());
        return new JsonArray();
    }

    /**
     * Facebook (331) or Google (332) sign-in. Bind: the account joins the current user, unless another user
     * has it (the error carries both nicknames). Login: the session switches to the user that has it.
     */
    private Object signIn(Req r, String code, boolean login) {
        User u = r.user();
        boolean fb = code.equals("331");
        String id = r.s(fb ? "fbuid" : "gid");
        if (id.isEmpty()) {
            throw new Fail("1", "account id missing");
        }
        User owner = byToken.values().stream().filter(o -> id.equals(fb ? o.fbId : o.googleId)).findFirst().orElse(null);
        if (owner != null && owner != u) {
            if (login) {
                return userInfo(owner);
            }
            Fail f = new Fail(code, "account bound to another user");
            JsonObject names = new JsonObject();
            names.addProperty("nickname", u.nickname);
            names.addProperty("old_nickname", owner.nickname);
            f.data = names;
            throw f;
        }
        if (fb) {
            u.fbId = id;
        } else {
            u.googleId = id;
            if (!r.s("avatarUrl").isEmpty()) {
                u.avatar = r.s("avatarUrl");
            }
        }
        u.isLogin = true;
        return userInfo(u);
    }

    /** Forgets the user: the device's next login makes a new account. */
    private Object deleteAccount(Req r) {
        User u = r.user();
        byToken.remove(u.token);
        byUdid.remove(u.udid);
        return null;
    }

    /** The subscription plans on sale, from the catalog. */
    private Object subscribeList(Req r) {
        return catalog.get("subscriptions");
    }

    /** Page n (from 1) of ten rows, with current_page and total_page. */
    private JsonObject page(List<JsonObject> rows, String n) {
        int p = n.isEmpty() ? 1 : Integer.parseInt(n);
        JsonArray list = new JsonArray();
        rows.stream().skip((p - 1) * 10L).limit(10).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("current_page", p);
        o.addProperty("total_page", Math.max(1, (rows.size() + 9) / 10));
        return o;
    }

    private static String time(long millis, String zone) {
        java.time.ZoneId z = zone.isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zone);
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(java.time.Instant.ofEpochMilli(millis).atZone(z));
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
                s.remove("books").getAsJsonArray().forEach(id -> all.add(bookItem(books.get(id.getAsString()))));
                s.add("list", page(all, r.s("page_num")).get("list"));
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
                    .anyMatch(b -> b.get("hot_num").getAsInt() > 0) ? 1 : 0);
            words.add(w);
        }
        JsonObject o = page(books.values().stream().map(this::bookItem)
                .sorted(Comparator.comparingInt(b -> -b.get("hot_num").getAsInt())).toList(), "1");
        o.add("hot_word", words);
        return o;
    }

    /** The books (as lists show them) whose name, author or tags hold the keyword. */
    private List<JsonObject> find(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : books.values()) {
            String text = b.get("name") + " " + b.get("author") + " " + b.get("tags");
            if (!k.isEmpty() && text.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(bookItem(b));
            }
        }
        return found;
    }

    private Object taskCenter(Req r) {
        User u = r.user();
        JsonArray menus = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("task_menu")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            for (JsonElement te : m.getAsJsonArray("task_list")) {
                JsonObject t = te.getAsJsonObject();
                t.add("user_taskid", t.get("task_id"));
                t.addProperty("task_state", taskState(u, t));
                t.addProperty("fi_times", Math.min(taskDone(u, t), toTimes(t)));
                t.addProperty("to_times", toTimes(t));
                t.addProperty("read_time", readMinutes(u));
            }
            menus.add(m);
        }
        JsonObject user = new JsonObject();
        user.addProperty("gold_remain", String.valueOf(u.gold));
        user.addProperty("silver_remain", String.valueOf(u.silver));
        JsonObject o = new JsonObject();
        o.add("sign_info", signInfo(u));
        o.add("task_menu", menus);
        o.add("user_info", user);
        o.addProperty("task_refresh_time", ChronoUnit.SECONDS.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()));
        return o;
    }

    /** Once a day; the reward in coupons (silver) follows the day's place in the 7-day cycle. */
    private Object sign(Req r) {
        User u = r.user();
        if (!u.checkIns.add(LocalDate.now())) {
            throw new Fail("1", "Already checked in today");
        }
        int coupons = signReward(u);
        u.silver += coupons;
        JsonObject o = new JsonObject();
        o.addProperty("first_Sign", u.checkIns.size() == 1);
        o.addProperty("coupons", String.valueOf(coupons));
        return o;
    }

    /** The check-in ad was watched: its reward can be taken once (/user/ad-reward). */
    private Object signAdFinish(Req r) {
        User u = r.user();
        if (!u.checkIns.contains(LocalDate.now())) {
            throw new Fail("1", "Check in first");
        }
        u.tasksDone.add(LocalDate.now() + "/sign-ad");
        return new JsonArray();
    }

    /**
     * Once a day after the check-in (the older screen claims right after its ad, without
     * /task/sign-ad-finish); 335 (the app reloads the task center) when there is nothing to take.
     */
    private Object adReward(Req r) {
        User u = r.user();
        String ad = LocalDate.now() + "/sign-ad";
        if (!u.checkIns.contains(LocalDate.now()) || !u.tasksDone.add(ad + "-reward")) {
            throw new Fail("335", "No ad reward to claim");
        }
        u.tasksDone.add(ad);
        u.silver += signReward(u);
        return true;
    }

    private Object taskFinish(Req r) {
        User u = r.user();
        JsonObject t = findTask(r.s("task_id"));
        if (taskDone(u, t) < toTimes(t)) {
            u.taskCounts.merge(taskKey(t), 1, Integer::sum);
        }
        return new JsonObject();
    }

    private Object taskReceive(Req r) {
        User u = r.user();
        JsonObject t = findTask(r.s("user_taskid"));
        if (taskState(u, t) != 1) {
            throw new Fail("1", "Nothing to claim for this task");
        }
        u.tasksDone.add(taskKey(t));
        u.silver += t.get("task_award").getAsInt();
        return new JsonObject();
    }

    // ---- reader and payment

    private JsonObject book(Req r) {
        JsonObject b = books.get(r.s("book_id"));
        if (b == null) {
            throw new Fail("1", "Book not found");
        }
        return b;
    }

    private int chapterIndex(JsonObject b, String id) {
        JsonArray list = b.getAsJsonArray("chapters");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("chapter_id").getAsString().equals(id)) {
                return i;
            }
        }
        throw new Fail("1", "Chapter not found");
    }

    private JsonObject chapter(JsonObject b, String id) {
        return b.getAsJsonArray("chapters").get(chapterIndex(b, id)).getAsJsonObject();
    }

    private int price(JsonObject ch) {
        return ch.get("price").getAsInt();
    }

    private boolean canRead(User u, JsonObject ch) {
        return price(ch) == 0 || u.unlocked.contains(ch.get("chapter_id").getAsString());
    }

    /**
     * Pays price for the book's chapters from the balance, coupons (silver) first, then coins (gold), and records
     * the purchase; false when both together fall short.
     */
    private boolean spend(User u, JsonObject b, List<JsonObject> chapters, int price) {
        if (u.gold + u.silver < price) {
            return false;
        }
        int coupons = Math.min(u.silver, price);
        u.silver -= coupons;
        u.gold -= price - coupons;
        JsonObject p = new JsonObject();
        p.addProperty("type", 1);
        p.add("article", b.get("name"));
        JsonObject book = new JsonObject();
        book.add("name", b.get("name"));
        p.add("book", book);
        JsonObject chapter = new JsonObject();
        String title = chapters.get(0).get("title").getAsString();
        chapter.addProperty("title", chapters.size() == 1 ? title : chapters.size() + " chapters from " + title);
        p.add("chapter", chapter);
        p.addProperty("gold", price - coupons);
        p.addProperty("silver", coupons);
        p.addProperty("time", System.currentTimeMillis());
        u.purchases.add(p);
        return true;
    }

    /** The book's chapters the user can't read yet, from chapter_id on (the reader's notice page "book_id-5" first). */
    private List<JsonObject> toBuy(User u, Req r) {
        JsonObject b = book(r);
        JsonArray list = b.getAsJsonArray("chapters");
        List<JsonObject> left = new ArrayList<>();
        boolean notice = r.s("chapter_id").equals(b.get("book_id").getAsString() + "-5");
        for (int i = notice ? 0 : chapterIndex(b, r.s("chapter_id")); i < list.size(); i++) {
            if (!canRead(u, list.get(i).getAsJsonObject())) {
                left.add(list.get(i).getAsJsonObject());
            }
        }
        return left;
    }

    /** Bulk discount in percent: 10 for 10 chapters or more, 5 for 5 to 9, none below. */
    private int discount(int chapters) {
        return chapters >= 10 ? 10 : chapters >= 5 ? 5 : 0;
    }

    private int bulkPrice(List<JsonObject> chapters) {
        int total = chapters.stream().mapToInt(this::price).sum();
        return total - total * discount(chapters.size()) / 100;
    }

    /** status 1: the user likes it; comments counted by the chapter_id they carry. */
    private JsonObject chapterComment(User u, JsonObject ch) {
        String id = ch.get("chapter_id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("status", u.likes.contains("chapter/" + id) ? 1 : 0);
        o.addProperty("like_count", byToken.values().stream().filter(x -> x.likes.contains("chapter/" + id)).count());
        o.addProperty("comment_count", comments.stream().filter(c -> c.has("chapter_id") && c.get("chapter_id").getAsString().equals(id)).count());
        return o;
    }

    /**
     * Ads for a chapter: ad_watch_num of ad_watch_count (catalog ad_unlock.ads) watched, all of them once it can be
     * read; btn 2 (tomorrow) once today's ad_unlock.daily ads are used up.
     */
    private JsonObject adFreeRead(User u, JsonObject ch) {
        JsonObject cfg = catalog.getAsJsonObject("ad_unlock");
        boolean used = u.unlockAds.getOrDefault(LocalDate.now(), 0) >= cfg.get("daily").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("btn", used && !canRead(u, ch) ? 2 : 1);
        o.addProperty("ad_watch_num", canRead(u, ch) ? cfg.get("ads").getAsInt() : u.chapterAds.getOrDefault(ch.get("chapter_id").getAsString(), 0));
        o.add("ad_watch_count", cfg.get("ads"));
        return o;
    }

    /** One way to pay here: Google Play (pay_id 2) with the coin packs. */
    private JsonArray payInfo() {
        JsonObject google = new JsonObject();
        google.addProperty("pay_id", 2);
        google.addProperty("pay_title", "Google Pay");
        google.add("items", catalog.get("packs"));
        JsonArray a = new JsonArray();
        a.add(google);
        return a;
    }

    /** A coin pack or subscription pack whose key (goods_id or google_id) is value. */
    private JsonObject goods(String key, String value) {
        for (String table : new String[]{"packs", "subs", "subscriptions"}) {
            for (JsonElement g : catalog.getAsJsonArray(table)) {
                if (g.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return g.getAsJsonObject();
                }
            }
        }
        throw new Fail("1", "Unknown goods");
    }

    /** A new order for the goods, open until a purchase for it is reported. */
    private JsonObject order(User u, JsonObject goods, String channel) {
        JsonObject o = goods.deepCopy();
        o.addProperty("order_id", String.valueOf(100001 + payOrders.size()));
        o.addProperty("uid", u.uid);
        o.addProperty("pay_channel", channel);
        o.addProperty("status", "open");
        o.addProperty("time", System.currentTimeMillis() / 1000);
        payOrders.put(o.get("order_id").getAsString(), o);
        return o;
    }

    private Object chapterCatalog(Req r) {
        User u = r.user();
        JsonObject b = book(r);
        JsonArray chapters = b.getAsJsonArray("chapters");
        JsonArray list = new JsonArray();
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject ch = chapters.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("book_id", b.get("book_id"));
            o.add("chapter_id", ch.get("chapter_id"));
            o.add("chapter_title", ch.get("title"));
            o.addProperty("is_preview", canRead(u, ch) ? "0" : "1");
            o.addProperty("display_order", i);
            list.add(o);
        }
        JsonObject o = bookItem(b);
        o.addProperty("chapter_count", chapters.size());
        o.add("chapter_list", list);
        return o;
    }

    /**
     * The text of a free or unlocked chapter; a locked one is bought first when auto_buy is "1" and the balance
     * covers its price (see spend), else answers its first paragraph as a preview (is_preview "1").
     */
    private Object chapterText(Req r) {
        User u = r.user();
        JsonObject b = book(r);
        JsonObject ch = chapter(b, r.s("chapter_id"));
        if (!canRead(u, ch) && "1".equals(r.s("auto_buy")) && spend(u, b, List.of(ch), price(ch))) {
            u.unlocked.add(ch.get("chapter_id").getAsString());
        }
        String text = ch.get("text").getAsString();
        JsonObject book = new JsonObject();
        book.add("chapter_price", ch.get("price"));
        JsonObject o = new JsonObject();
        o.addProperty("content", canRead(u, ch) ? text : text.split("\n")[0]);
        o.addProperty("is_preview", canRead(u, ch) ? "0" : "1");
        o.add("comment", chapterComment(u, ch));
        o.addProperty("coins", u.gold);
        o.addProperty("coupons", u.silver);
        o.add("book", book);
        o.addProperty("coins_enough", u.gold + u.silver >= price(ch) ? 1 : 0);
        o.add("ad_watch_num", adFreeRead(u, ch).get("ad_watch_num"));
        return o;
    }

    /** status "1" likes the chapter, any other unlikes it. */
    private Object chapterLike(Req r) {
        User u = r.user();
        JsonObject ch = chapter(book(r), r.s("chapter_id"));
        if ("1".equals(r.s("status"))) {
            u.likes.add("chapter/" + ch.get("chapter_id").getAsString());
        } else {
            u.likes.remove("chapter/" + ch.get("chapter_id").getAsString());
        }
        return chapterComment(u, ch);
    }

    private Object buyInfo(Req r) {
        User u = r.user();
        JsonObject b = book(r);
        JsonObject ch = chapter(b, r.s("chapter_id"));
        JsonObject o = new JsonObject();
        o.add("book_id", b.get("book_id"));
        o.add("chapter_id", ch.get("chapter_id"));
        o.addProperty("can_read", canRead(u, ch) ? 1 : 0);
        o.addProperty("book_flag_type", 0);
        o.add("chapter_price", ch.get("price"));
        o.add("old_chapter_price", ch.get("price"));
        o.addProperty("gold_remain", u.gold);
        o.addProperty("silver_remain", u.silver);
        o.add("ad_free_read", adFreeRead(u, ch));
        o.add("pay_info", payInfo());
        return o;
    }

    /** Options to buy the next 1, 5, 10 (those below what is left) and all chapters left to buy; {} when none. */
    private Object priceCount(Req r) {
        User u = r.user();
        List<JsonObject> left = toBuy(u, r);
        if (left.isEmpty()) {
            return new JsonObject();
        }
        TreeSet<Integer> nums = new TreeSet<>(List.of(1, 5, 10));
        nums.removeIf(n -> n >= left.size());
        nums.add(left.size());
        JsonArray options = new JsonArray();
        for (int n : nums) {
            List<JsonObject> part = left.subList(0, n);
            JsonObject p = new JsonObject();
            p.addProperty("num", String.valueOf(n));
            p.addProperty("total_price", String.valueOf(part.stream().mapToInt(this::price).sum()));
            p.addProperty("discount_price", bulkPrice(part));
            p.addProperty("discount_ratio", String.valueOf(discount(n)));
            options.add(p);
        }
        JsonObject remain = new JsonObject();
        remain.addProperty("all_remain", u.gold + u.silver);
        remain.addProperty("gold_remain", u.gold);
        remain.addProperty("silver_remain", u.silver);
        JsonObject o = new JsonObject();
        o.add("priceData", options);
        o.add("user_remain", remain);
        return o;
    }

    /** Buys the next num chapters left to buy from chapter_id on at the bulk price; 802 when the balance falls short. */
    private Object buyChapters(Req r) {
        User u = r.user();
        List<JsonObject> left = toBuy(u, r);
        if (left.isEmpty()) {
            throw new Fail("1", "You have purchased all the current chapters already.");
        }
        List<JsonObject> part = left.subList(0, Math.min(left.size(), Integer.parseInt(r.s("num"))));
        if (!spend(u, book(r), part, bulkPrice(part))) {
            throw new Fail("802", "Not enough coins, please top up");
        }
        part.forEach(ch -> u.unlocked.add(ch.get("chapter_id").getAsString()));
        return new JsonObject();
    }

    /** ad_type "2": one ad watched toward unlocking the chapter (counted while locked and today's limit lasts). */
    private Object adFinish(Req r) {
        User u = r.user();
        if (!"2".equals(r.s("ad_type"))) {
            throw new Fail("1", "No ad reward here");
        }
        JsonObject ch = chapter(book(r), r.s("chapter_id"));
        String id = ch.get("chapter_id").getAsString();
        JsonObject cfg = catalog.getAsJsonObject("ad_unlock");
        if (!canRead(u, ch) && u.unlockAds.getOrDefault(LocalDate.now(), 0) < cfg.get("daily").getAsInt()) {
            u.unlockAds.merge(LocalDate.now(), 1, Integer::sum);
            if (u.chapterAds.merge(id, 1, Integer::sum) >= cfg.get("ads").getAsInt()) {
                u.unlocked.add(id);
            }
        }
        return adFreeRead(u, ch);
    }

    /** A text error in a chapter: the selected text (content) and the names of the tags chosen for it. */
    private Object recover(Req r) {
        User u = r.user();
        JsonObject ch = chapter(book(r), r.s("chapter_id"));
        if (r.s("tags").isEmpty()) {
            throw new Fail("1", "tags missing");
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.add("book_id", r.params.get("book_id"));
        o.add("chapter_id", ch.get("chapter_id"));
        o.addProperty("content", r.s("content"));
        o.addProperty("tags", r.s("tags"));
        corrections.add(o);
        return new JsonObject();
    }

    /** Adds read_time seconds to today's reading; answers today's total in seconds. */
    private Object addReadTime(Req r) {
        User u = r.user();
        return String.valueOf(u.readSeconds.merge(LocalDate.now(), Math.max(0, Integer.parseInt(r.s("read_time"))), Integer::sum));
    }

    /** pack_buy 1 once a coin pack (catalog subs) was bought. */
    private Object payCenter(Req r) {
        JsonObject o = new JsonObject();
        JsonArray packs = catalog.getAsJsonArray("subs");
        o.addProperty("pack_buy", r.user().orders.stream().anyMatch(x -> packs.asList().stream()
                .anyMatch(g -> g.getAsJsonObject().get("goods_id").equals(x.get("goods_id")))) ? 1 : 0);
        o.add("items", catalog.get("packs"));
        o.add("pay_info", payInfo());
        return o;
    }

    private Object packCenter(Req r) {
        return catalog.get("subs");
    }

    private Object googlePay(Req r) {
        JsonObject o = new JsonObject();
        o.add("order", order(r.user(), goods("goods_id", r.s("goods_id")), "google").get("order_id"));
        return o;
    }

    /**
     * A Play purchase the app reports (mParsedJson: productId, orderId, purchaseToken, obfuscatedProfileId = our
     * order id): once per purchase token, credits the goods' coins and giving coupons and completes its order.
     */
    private Object googleNotify(Req r) {
        User u = r.user();
        JsonObject p = JsonParser.parseString(r.s("mParsedJson")).getAsJsonObject();
        JsonObject goods = goods("google_id", p.get("productId").getAsString());
        if (credited.add(p.get("purchaseToken").getAsString())) {
            JsonObject o = payOrders.get(p.has("obfuscatedProfileId") ? p.get("obfuscatedProfileId").getAsString() : "");
            if (o == null || !"open".equals(o.get("status").getAsString()) || o.get("uid").getAsInt() != u.uid
                    || !o.get("goods_id").equals(goods.get("goods_id"))) {
                o = order(u, goods, "google");
            }
            o.addProperty("status", "paid");
            o.add("gpa_id", p.get("orderId"));
            u.orders.add(o);
            // Subscription plans (ad-free reading) carry no coins: they subscribe the user for their days.
            if (goods.has("days")) {
                u.subscribedUntil = LocalDate.now().plusDays(goods.get("days").getAsInt());
            }
            u.gold += goods.has("coins") ? goods.get("coins").getAsInt() : 0;
            u.silver += goods.has("giving") ? goods.get("giving").getAsInt() : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gold_remain", u.gold);
        o.addProperty("silver_remain", u.silver);
        return o;
    }

    /** Web payments open a page outside the app, which can't be reached here: the order's url says so. */
    private Object webPay(Req r) {
        JsonObject order = order(r.user(), goods("goods_id", r.s("goods_id")), "web");
        JsonObject o = new JsonObject();
        o.addProperty("url", url() + "/pay/web?order_id=" + order.get("order_id").getAsString());
        o.add("order_id", order.get("order_id"));
        return o;
    }

    private Object payReport(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", r.found == null ? 0 : r.found.uid);
        for (String k : new String[]{"name", "pay_channel", "trade_no", "out_trade_no", "reach_type", "reason", "content"}) {
            o.addProperty(k, r.s(k));
        }
        payReports.add(o);
        return o;
    }

    private static void payPage(HttpExchange ex) throws IOException {
        send(ex, "text/html; charset=utf-8", "<html><body><p>The payment page is not available here. Nothing was charged.</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The image pop's picture. */
    private static void popImage(HttpExchange ex) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/pop-image.png")) {
            send(ex, "image/png", in.readAllBytes());
        }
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

    private static long num(String s, long otherwise) {
        return s.matches("\\d{1,18}") ? Long.parseLong(s) : otherwise;
    }

    private int author(String id) {
        long i = num(id, 0);
        if (i < 1 || i > authors().size()) {
            throw new Fail("1", "author not found");
        }
        return (int) i;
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

    /** An unknown or removed book is answered as one with an empty book_id, which the app reads as "not there". */
    private Object bookInfo(Req r) {
        JsonObject o = new JsonObject();
        JsonObject b = books.get(r.s("book_id"));
        if (b == null) {
            JsonObject none = new JsonObject();
            none.addProperty("book_id", "");
            o.add("book", none);
            return o;
        }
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
        o.add("book", info);
        o.add("fans", fans(str(b, "book_id")));
        if ("1".equals(r.s("comment_flag"))) {
            JsonArray list = new JsonArray();
            topComments(str(b, "book_id"), "").stream().limit(5).forEach(c -> list.add(commentItem(c, r.found)));
            o.add("commentList", list);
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
        book(r);
        JsonArray items = new JsonArray();
        books.values().stream().filter(x -> !u.shelf.contains(str(x, "book_id")) && !u.history.containsKey(str(x, "book_id")))
                .limit(3).forEach(x -> items.add(bookItem(x)));
        JsonArray tags = new JsonArray();
        for (JsonElement t : catalog.getAsJsonArray("correction_tags")) {
            JsonObject tag = new JsonObject();
            tag.add("tag_name", t);
            tags.add(tag);
        }
        JsonObject setting = setting(u);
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
        JsonObject o = new JsonObject();
        String pid = r.s("pid");
        if (!pid.isEmpty() && !"0".equals(pid)) {
            List<JsonObject> replies = newest(c -> str(c, "ppid").equals(pid));
            List<JsonObject> rest = num(r.s("ctime"), 0) > 0 ? replies.subList(Math.min(2, replies.size()), replies.size()) : replies;
            o.add("u_list", page(rest.stream().map(c -> commentItem(c, r.found)).toList(), r.s("page_num")));
            return o;
        }
        List<JsonObject> top = topComments(r.s("book_id"), r.s("chapter_id"));
        List<JsonObject> popular = top.stream().filter(c -> likes(c) > 0).sorted(Comparator.comparing(c -> -likes(c))).limit(3).toList();
        if (num(r.s("page_num"), 1) == 1 && !popular.isEmpty()) {
            o.add("p_list", page(popular.stream().map(c -> commentItem(c, r.found)).toList(), "1"));
        }
        o.add("u_list", page(top.stream().map(c -> commentItem(c, r.found)).toList(), r.s("page_num")));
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
        c.add("book_id", book(r).get("book_id"));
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
        String bookId = str(book(r), "book_id");
        Map<User, Integer> given = giftCoins.getOrDefault(bookId, Map.of());
        List<User> rank = ranking(bookId);
        JsonObject o = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (User f : rank) {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", f.nickname);
            item.addProperty("avatar", f.avatar);
            item.addProperty("score", String.valueOf(given.get(f)));
            item.addProperty("listorder", String.valueOf(rows.size() + 1));
            rows.add(item);
        }
        o.add("ranking", page(rows, r.s("page_num")));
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
        o.add("fans", fans(str(book(r), "book_id")));
        return o;
    }

    /** A gift costs its coins from the user's gold and counts towards the user's place among the book's fans. */
    private Object sendGift(Req r) {
        User u = r.user();
        String bookId = str(book(r), "book_id");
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
        o.add("book_list", page(works.stream().map(this::bookItem).toList(), r.s("page_num")));
        return o;
    }
}
