/*
 * Checks the followed authors list. After the launcher logs in a user who follows authors "1" and
 * "2" on the server, the screen lists both. A row tap opens that author's page, and unfollowing
 * after confirmation removes the row on screen and on the server.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /**
     * Counts the authors on page 1 of the server's follow list for the current token.
     */
    private static int followed() {
        return UserCalls.post("/author/follow-list", UserCalls.token(), "page_num", "1").getAsJsonObject().getAsJsonArray("list").size();
    }

    @Test
    public void followedAuthorsAreListedAndUnfollowRemovesOne() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        UserCalls.post("/author/follow", UserCalls.token(), "author_id", "1");
        UserCalls.post("/author/follow", UserCalls.token(), "author_id", "2");
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layout_list);
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);
        // Author "1", Edda Marlowe, is the first row.
        assertEquals("Edda Marlowe", ((TextView) rows.getChildAt(0).findViewById(R.id.follow_name)).getText().toString());

        // Earlier started activities are cleared, so the next one read is the one this row tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Launch.tap(rows.getChildAt(0));
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("authorId"));

        // Lets the tap's pending work run before the unfollow button is tapped.
        Launch.settle();
        Launch.tap(rows.getChildAt(0).findViewById(R.id.follow_unfollow));
        // Unfollow asks for confirmation; tapping the dialog's confirm text carries it out.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));
        TestBackend.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(1, followed());
    }
}
