package com.ixderen.read.noveltells.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Steps the area-5 tests share: the app's start, the book info screen as the store opens it, views by text. */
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

    private Steps() {
    }
}
