package com.ixderen.read.noveltells.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Steps the area-5 tests share: the app's start, waiting for the screen, views by text, and the backend seen from outside. */
public final class Steps {

    /** The app's own start (launcher to main screen), which logs the device in. */
    public static void loggedIn() throws Exception {
        TestBackend.start();
        Launch.launcher();
        Launch.next(MainActivity.class);
    }

    /** The book info screen as the store opens it: the tapped position, the section's books, the tapped book's id. */
    public static NewBookInfoActivity bookInfo(int position, String... ids) {
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        for (String id : ids) {
            StroreBookcLable.Book b = new StroreBookcLable.Book();
            b.book_id = id;
            b.name = "Listed " + id;
            books.add(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBookInfoActivity.class)
                .putExtra("position", position).putExtra("bean", books).putExtra("bookId", ids[Math.max(0, Math.min(position, ids.length - 1))]);
        return Robolectric.buildActivity(NewBookInfoActivity.class, intent).setup().get();
    }

    /** Runs the main looper and its clock (frames, delays) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next started activity of that type (others started before it are skipped). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static boolean shows(View root, String text) {
        return Launch.visibleTexts(root).contains(text);
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The nearest enclosing view of that type. */
    public static <T extends View> T enclosing(View v, Class<T> type) {
        View p = v;
        while (p != null && !type.isInstance(p)) {
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        return type.cast(p);
    }

    /** The app user's token. */
    public static String token() {
        return Utils.getToken(RuntimeEnvironment.getApplication());
    }

    /** Logs another device in; its token. */
    public static String otherUser(String udid) {
        return call("/user/app-login-device", "", "udid", udid).getAsJsonObject().get("user_token").getAsString();
    }

    /** Posts to the backend stand-in as the user of token; the data of the answer (fails on an error code). */
    public static JsonElement call(String path, String token, String... keyValues) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"0".equals(answer.get("code").getAsString())) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private Steps() {
    }
}
