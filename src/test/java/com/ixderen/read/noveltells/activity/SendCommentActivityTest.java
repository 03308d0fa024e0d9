package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.read.noveltells.R;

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
        int before = Steps.call("/comment/list", Steps.token(), "book_id", "102", "pid", "0").toString().length();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class)
                .putExtra("book_id", "102").putExtra("pid", "0").putExtra("ppid", "0").putExtra("nickname", "");
        SendCommentActivity s = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();

        ((EditText) s.findViewById(R.id.edittext_correct)).setText("   ");
        s.findViewById(R.id.imageview_send).performClick();
        Steps.until(() -> ShadowToast.getLatestToast() != null && s.getString(R.string.str_comment_prompt)
                .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));

        assertFalse(s.isFinishing());
        assertEquals(before, Steps.call("/comment/list", Steps.token(), "book_id", "102", "pid", "0").toString().length());
    }
}
