/*
 * Tests the feedback log and the feedback form against the test backend. Every test starts the app
 * through the launcher and waits for a login token. log reads page 1 of the user's feedback from
 * the server, to check what the screens sent or showed.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FeedBackActivity (the feedback log) and FeedBackPostActivity (the form above the log). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void start() throws Exception {
        TestBackend.start();
        Launch.launcher();
        // Feedback is posted with the user's token, so each test waits until login has stored one.
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
    }

    private static JsonArray log() {
        return UserCalls.post("/user/feedback-log", UserCalls.token(), "page", "1").getAsJsonObject().getAsJsonArray("list");
    }

    @Test
    public void feedbackListShowsTheUsersFeedbackNewestFirst() {
        UserCalls.post("/user/post-feedback", UserCalls.token(), "content", "Chapters load slowly");
        UserCalls.post("/user/post-feedback", UserCalls.token(), "content", "Please add a dark theme");

        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layout_list);
        // Rows are added to the LinearLayout once the server replies; two rows mean both posts
        // have loaded.
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);

        // The list is newest first, so the later post is the top row.
        assertEquals("Please add a dark theme", ((TextView) rows.getChildAt(0).findViewById(R.id.content_te)).getText().toString());
        assertEquals("Chapters load slowly", ((TextView) rows.getChildAt(1).findViewById(R.id.content_te)).getText().toString());
    }

    @Test
    public void postFormSendsTheFeedbackAndCloses() {
        FeedBackPostActivity activity = Robolectric.buildActivity(FeedBackPostActivity.class).setup().get();
        Launch.settle();
        ((TextView) activity.findViewById(R.id.activity_feedback_content)).setText("The font is too small");

        // The send button sits in the title bar.
        Launch.tap(activity.findViewById(R.id.comment_titlebar_add_feedback));
        // Polls the server until the feedback arrives, then settles so the form can finish.
        TestBackend.idleUntil(() -> log().size() == 1);
        Launch.settle();

        assertEquals("The font is too small", log().get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedBackPostActivity activity = Robolectric.buildActivity(FeedBackPostActivity.class).setup().get();
        Launch.settle();

        // Sending with empty content must post nothing and keep the form open.
        Launch.tap(activity.findViewById(R.id.comment_titlebar_add_feedback));
        Launch.settle();

        assertFalse(activity.isFinishing());
        assertEquals(0, log().size());
    }
}
