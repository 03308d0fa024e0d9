/*
 * Drives the reading-history screen against the backend. Setup logs in through the launcher,
 * records two read-log entries over HTTP, opens the history screen and waits for both rows. The
 * tests then check a row's title, that tapping a row opens the reader, and that edit mode deletes
 * entries both from the list and from the server's read log. Rows are read by child index from
 * layout_list, so every book's index moves up by one once edit mode adds its select-all row at the
 * top.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.newreader.ReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderHistoryActivityTest {

    private ReaderHistoryActivity activity;
    private LinearLayout rows;

    @Before
    public void start() throws Exception {
        TestBackend.start();
        Launch.launcher();
        // Launch.launcher runs the app's own device login; the read-log calls below need the token
        // it stores, so the wait ends only once that token is non-empty.
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        UserCalls.post("/user/add-read-log", UserCalls.token(), "book_id", "101", "chapter_id", "10102");
        // The second entry has an empty chapter id, yet it still counts as a row in the wait
        // below.
        UserCalls.post("/user/add-read-log", UserCalls.token(), "book_id", "102", "chapter_id", "");
        activity = Robolectric.buildActivity(ReaderHistoryActivity.class).setup().get();
        rows = activity.findViewById(R.id.layout_list);
        // The history loads asynchronously, so the row count is polled instead of read once; two
        // entries were posted, so two rows are expected.
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.book_name)).getText().toString();
    }

    @Test
    public void aReadBookIsListedAndOpensInTheReader() {
        // Row 1 is book 101: in the next test, deleting the second book in edit mode leaves only
        // 102 on the server, so the list shows the later-posted 102 first.
        assertEquals("The Lantern Keeper of Hollowmere", name(rows.getChildAt(1)));

        Launch.tap(rows.getChildAt(1));
        Launch.started(ReadActivity.class);
    }

    @Test
    public void editModeDeletesTheSelectedBookHereAndOnTheServer() {
        // Before edit mode, row 0 is the first book; after it, that book sits at index 1.
        String kept = name(rows.getChildAt(0));
        Launch.tap(activity.findViewById(R.id.textview_edit));
        // Row 0 is now "select all"; the books follow it.
        Launch.tap(rows.getChildAt(2));
        Launch.tap(activity.findViewById(R.id.textview_delete));

        // The select-all row stays, so one surviving book brings the count back to 2, not 1.
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(kept, name(rows.getChildAt(1)));
        // Page 1 is enough, since at most two entries exist.
        JsonArray log = UserCalls.post("/user/read-log", UserCalls.token(), "page_num", "1").getAsJsonObject().getAsJsonArray("list");
        assertEquals(1, log.size());
        assertEquals("102", log.get(0).getAsJsonObject().get("book_id").getAsString());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheHistory() {
        Launch.tap(activity.findViewById(R.id.textview_edit));
        // In edit mode row 0 is the select-all row, so this one tap selects every book.
        Launch.tap(rows.getChildAt(0));
        Launch.tap(activity.findViewById(R.id.textview_delete));

        // Unlike the single delete, the list ends with no children at all, not even the select-all
        // row.
        TestBackend.idleUntil(() -> rows.getChildCount() == 0);
        assertEquals(0, UserCalls.post("/user/read-log", UserCalls.token(), "page_num", "1").getAsJsonObject().getAsJsonArray("list").size());
    }
}
