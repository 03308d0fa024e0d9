/*
 * Checks that the comment screen refuses text made only of spaces. It logs in, notes the size of
 * book 102's comment list on the server, and opens the screen with the extras for a top-level
 * comment on that book. After sending three spaces, the test expects the prompt toast, the screen
 * still open and an unchanged comment list.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {

    @Test
    public void blankTextIsNotSentAndTheScreenStaysOpen() throws Exception {
        Steps.loggedIn();
        // The list's JSON length is the fingerprint: any new comment would lengthen it.
        int before = UserCalls.post("/comment/list", UserCalls.token(), "book_id", "102", "pid", "0").toString().length();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class)
                .putExtra("book_id", "102").putExtra("pid", "0").putExtra("ppid", "0").putExtra("nickname", "");
        SendCommentActivity s = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();

        ((EditText) s.findViewById(R.id.edittext_correct)).setText("   ");
        Launch.tap(s.findViewById(R.id.imageview_send));
        // Launch.until polls until the latest toast's message view holds str_comment_prompt;
        // contentEquals compares against whatever CharSequence the TextView holds.
        Launch.until(() -> ShadowToast.getLatestToast() != null && s.getString(R.string.str_comment_prompt)
                .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));

        assertFalse(s.isFinishing());
        // An equal length means the whitespace comment never reached the server.
        assertEquals(before, UserCalls.post("/comment/list", UserCalls.token(), "book_id", "102", "pid", "0").toString().length());
    }
}
