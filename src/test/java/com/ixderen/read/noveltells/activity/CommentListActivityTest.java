/*
 * Exercises the comment list of book "106" against the test backend. setUp logs the test user in,
 * makes a second user and posts a uniquely worded comment as that user. Each test opens the list
 * the way the book page does. The rows helper finds the on-screen rows for a comment text and
 * onServer finds the matching server record, so each test can check both screen and server after
 * sending, liking, replying to or deleting a comment.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.view.comment.CommentItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The 2000dp-tall screen lets the RecyclerView lay out more rows at once. This matters because
 * rows only inspects laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentListActivityTest {

    private static final String BOOK = "106";
    /**
     * Token of the second user, created fresh for each test.
     */
    private String other;
    /**
     * The random suffix makes this comment unique, so rows and onServer match only it, even with
     * comments left over from other tests.
     */
    private String theirs;
    /**
     * Server id of that comment; replies to it must carry it as their pid.
     */
    private String theirsId;

    @Before
    public void setUp() throws Exception {
        Steps.loggedIn();
        other = UserCalls.otherUser("c-" + UUID.randomUUID());
        theirs = "Theirs " + UUID.randomUUID();
        theirsId = post(other, theirs);
    }

    /**
     * Posts a top-level comment (pid "0") on the book as the given user and returns the id the
     * server assigns to it.
     */
    private static String post(String token, String text) {
        return UserCalls.post("/comment/post", token, "book_id", BOOK, "content", text, "pid", "0").getAsJsonObject().get("id").getAsString();
    }

    /** The list as the book page's "view all" opens it. */
    private static CommentListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("book_id", BOOK).putExtra("pid", "0");
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /** The rows showing this comment, in screen order. */
    private static List<CommentItemView> rows(CommentListActivity a, String text) {
        // Waits until the text shows anywhere, then keeps only CommentItemView children whose
        // content equals it exactly. One comment can appear in more than one section, so the list
        // can hold several rows.
        Launch.until(() -> Steps.shows(a, text));
        RecyclerView list = a.findViewById(R.id.comment_list);
        List<CommentItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof CommentItemView && text.contentEquals(((TextView) v.findViewById(R.id.textview_content)).getText())) {
                rows.add((CommentItemView) v);
            }
        }
        return rows;
    }

    /** The comment as the server lists it under pid, or null. */
    private static JsonObject onServer(String pid, String text) {
        // Reads only page 1, using the test user's token. A pid of "0" lists top-level comments,
        // while a comment id lists the replies under that comment.
        JsonElement list = UserCalls.post("/comment/list", UserCalls.token(), "book_id", BOOK, "pid", pid, "page_num", "1")
                .getAsJsonObject().getAsJsonObject("u_list").get("list");
        for (JsonElement c : list.getAsJsonArray()) {
            if (text.equals(c.getAsJsonObject().get("content").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Types the text, taps send and waits for the send screen to finish. It returns that activity
     * so callers can still read its views.
     */
    private static SendCommentActivity send(Intent intent, String text) {
        SendCommentActivity s = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();
        ((EditText) s.findViewById(R.id.edittext_correct)).setText(text);
        Launch.tap(s.findViewById(R.id.imageview_send));
        Launch.until(s::isFinishing);
        return s;
    }

    @Test
    public void listsTheBooksCommentsFromTheServer() {
        CommentListActivity a = open();

        // A fresh comment with no likes shows in exactly one row.
        assertEquals(1, rows(a, theirs).size());
        assertTrue(Steps.shows(a, "Latest Comments"));
    }

    @Test
    public void aSentCommentAppearsInTheListAndOnTheServer() {
        CommentListActivity a = open();
        String mine = "Mine " + UUID.randomUUID();

        Launch.tap(a.findViewById(R.id.comment_write));
        send(Launch.started(SendCommentActivity.class), mine);

        assertEquals(1, rows(a, mine).size());
        assertTrue(onServer("0", mine) != null);
    }

    @Test
    public void likingACommentCountsItOnTheServer() {
        CommentItemView row = rows(open(), theirs).get(0);

        Launch.tap(row.findViewById(R.id.layout_zan));

        // The like count updates on screen at once, while the server's total is polled until it
        // reaches 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.textview_zan)).getText().toString());
        Launch.until(() -> onServer("0", theirs).get("like_num").getAsInt() == 1);
        assertEquals(1, onServer("0", theirs).get("like_status").getAsInt());
    }

    @Test
    public void aReplyGoesToTheCommentAndShowsUnderIt() {
        CommentListActivity a = open();
        String reply = "Reply " + UUID.randomUUID();

        Launch.tap(rows(a, theirs).get(0).findViewById(R.id.layout_reply));
        Intent intent = Launch.started(SendCommentActivity.class);
        assertEquals(theirsId, intent.getStringExtra("pid"));
        // The send screen's hint names the user being replied to, using the nickname from that
        // user's center.
        assertEquals("Reply " + UserCalls.post("/user/center", other).getAsJsonObject().get("nickname").getAsString(),
                ((EditText) send(intent, reply).findViewById(R.id.edittext_correct)).getHint().toString());

        // The reply shows under the comment as "<name> reply <their name> : <text>".
        Launch.until(() -> Launch.visibleTexts(rows(a, theirs).get(0)).stream().anyMatch(t -> t.endsWith(" : " + reply)));
        assertEquals(theirsId, onServer(theirsId, reply).get("pid").getAsString());
    }

    @Test
    public void theUserDeletesTheirOwnComment() {
        String mine = "Mine " + UUID.randomUUID();
        post(UserCalls.token(), mine);
        CommentListActivity a = open();
        CommentItemView row = rows(a, mine).get(0);
        // The test user's own comment hides the reply action.
        assertEquals(View.GONE, row.findViewById(R.id.layout_reply).getVisibility());

        Launch.tap(row.findViewById(R.id.layout_delete));
        // Delete asks for confirmation in a dialog first.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));

        Launch.until(() -> !Steps.shows(a, mine));
        assertEquals(null, onServer("0", mine));
    }

    @Test
    public void othersCommentsOfferReplyExceptInThePopularSectionAndOnlyOwnOnesOfferDelete() {
        // A like from a third user puts the comment into the popular section as well, so it then
        // shows in two rows.
        UserCalls.post("/comment/like", UserCalls.otherUser("l-" + UUID.randomUUID()), "id", theirsId, "status", "1");

        List<CommentItemView> rows = rows(open(), theirs);

        assertEquals(2, rows.size());
        // The first row, the popular one, hides reply while the second offers it. Delete stays
        // hidden because the comment belongs to the other user.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.layout_reply).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.layout_reply).getVisibility());
        assertFalse(rows.get(1).findViewById(R.id.layout_delete).isShown());
    }
}
