package com.ixderen.read.noveltells.newreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.activity.ReaderCorrectActivity;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The reader's selection pop (share, report an error) and its paid chapters (an ad's unlock, auto-buy), from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivitySelectionAndUnlockTest {

    /**
     * Set by open at the start of each test.
     */
    private ReadActivity reader;

    @Before
    public void logIn() throws Exception {
        ReadActivityTest.startApp();
    }

    private void open(String chapterId) {
        reader = ReadActivityTest.read(chapterId);
    }

    /** A long press on a character of the page, dragged over ten: the pop's view, and the text selected. */
    private View select(StringBuilder text) {
        List<YyChar> chars = reader.mPageLoader.mCurPage.getAllChars();
        // The run starts at the middle of the page: with 400 characters, from is 200 and the
        // selection covers characters 200 to 209.
        int from = chars.size() / 2;
        for (int i = from; i < from + 10; i++) {
            text.append(chars.get(i).charData);
        }
        View page = reader.mPvPage;
        // Offsets of one pixel put each touch inside the character's box rather than on its edge.
        ReadActivityTest.touch(page, MotionEvent.ACTION_DOWN, chars.get(from).left + 1, chars.get(from).top + 1);
        // Holding for 700 ms, longer than the long-press timeout, makes the press start a
        // selection before the drag.
        ReadActivityTest.idle(700);
        ReadActivityTest.touch(page, MotionEvent.ACTION_MOVE, chars.get(from + 9).left + 1, chars.get(from + 9).top + 1);
        ReadActivityTest.touch(page, MotionEvent.ACTION_UP, chars.get(from + 9).left + 1, chars.get(from + 9).top + 1);
        ReadActivityTest.idle(100);
        // The selection pop is the latest popup window that the application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String toast() {
        // Assumes a toast has been shown; with none, getLatestToast returns null and this line
        // throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The error reports the server keeps for this user. */
    private static List<JsonObject> reports() {
        String uid = UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().get("uid").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement c : TestBackend.state("corrections").getAsJsonArray()) {
            if (c.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                mine.add(c.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The state of the daily share task (task 7) at the server: 1 once a share was reported. */
    private static int shareTask() {
        for (JsonElement menu : UserCalls.post("/task/center", UserCalls.token()).getAsJsonObject().getAsJsonArray("task_menu")) {
            for (JsonElement t : menu.getAsJsonObject().getAsJsonArray("task_list")) {
                if (t.getAsJsonObject().get("task_id").getAsString().equals("7")) {
                    return t.getAsJsonObject().get("task_state").getAsInt();
                }
            }
        }
        // Reached only when no menu lists task 7.
        throw new AssertionError("no share task");
    }

    @Test
    public void aSelectionIsReportedAsAnErrorWithTheTagChosenAndTheServerKeepsIt() {
        open("10101");
        StringBuilder text = new StringBuilder();
        Launch.tap(select(text).findViewById(R.id.layout_correct));
        ReaderCorrectActivity report = Launch.next(ReaderCorrectActivity.class);
        // The report screen is expected to show exactly the ten selected characters.
        assertEquals(text.toString(), ((TextView) report.findViewById(R.id.reader_correct_text)).getText().toString());

        // No tag chosen: a prompt, and nothing is sent.
        Launch.tap(report.findViewById(R.id.reader_correct_send));
        Launch.until(() -> ShadowToast.getLatestToast() != null && toast().equals(report.getString(R.string.str_comment_prompt)));
        assertFalse(report.isFinishing());
        assertTrue(reports().isEmpty());

        RecyclerView tags = report.findViewById(R.id.reader_correct_tags);
        // Waits until all four tags are laid out before tapping the second one.
        Launch.until(() -> tags.getChildCount() == 4);
        Launch.tap(tags.getChildAt(1));
        Launch.tap(report.findViewById(R.id.reader_correct_send));
        TestBackend.idleUntil(report::isFinishing);
        assertEquals(report.getString(R.string.str_correct_success), toast());
        List<JsonObject> sent = reports();
        assertEquals(1, sent.size());
        assertEquals("10101", sent.get(0).get("chapter_id").getAsString());
        assertEquals(text.toString(), sent.get(0).get("content").getAsString());
        // The second tag's label is what the server stores as the tags value.
        assertEquals("Missing text", sent.get(0).get("tags").getAsString());
    }

    @Test
    public void sharingASelectionReportsTheShareTask() {
        open("10101");
        assertEquals(0, shareTask());
        Launch.tap(select(new StringBuilder()).findViewById(R.id.layout_share));
        // The share is reported to the server asynchronously, so the check polls the task center
        // until it reads 1.
        TestBackend.idleUntil(() -> shareTask() == 1);
    }

    @Test
    public void watchingAdsOnThePaywallUnlocksTheChapterOnceTheServerCountsEnough() {
        open("10103");
        View purchase = reader.getPurchaseLayout();
        ReadActivityTest.turnUntil(reader.mPvPage, true, () -> purchase.getVisibility() == View.VISIBLE);

        // Taps the ad at most five times and stops once the paywall hides; each settle lets the
        // unlock request answer.
        for (int i = 0; i < 5 && purchase.getVisibility() == View.VISIBLE; i++) {
            Launch.tap(purchase.findViewById(R.id.purchase_ad));
            Launch.settle();
        }
        assertEquals("10104", reader.mPageLoader.bookChapter.getChapter_id());
        assertEquals("0", reader.mPageLoader.bookChapter.getIs_preview());
        assertTrue("the whole chapter, not the preview's one page", reader.mPageLoader.mCurPageList.size() > 1);
    }

    @Test
    public void withAutoBuyTickedTheNextPaidChapterShowsItsBoughtTextThoughTheCatalogueAnswersLate() {
        open("10103");
        View purchase = reader.getPurchaseLayout();
        ReadActivityTest.turnUntil(reader.mPvPage, true, () -> purchase.getVisibility() == View.VISIBLE);
        Launch.tap(reader.findViewById(R.id.purchase_auto_buy));
        assertEquals(1, ReadSettingManager.getInstance().getAutoChecked());
        // Grants coins through the purchase notice, so the auto-buy of the next chapter can be
        // paid for.
        UserCalls.post("/pay/google-notify", UserCalls.token(), "mParsedJson",
                "{\"productId\":\"coins_500\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}");
        // Back closes the reader, so the next open starts from the saved position.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ReadActivityTest.idle(100);

        // Reopened from the shelf over the saved catalogue rows, whose refresh answers after the reader is up.
        TestBackend.held(() -> open(null));
        // Stops once the reader leaves 10103 or once the paywall shows, so a failed auto-buy is
        // caught by the assertions below instead of turning on.
        ReadActivityTest.turnUntil(reader.mPvPage, true, () -> !reader.mPageLoader.bookChapter.getChapter_id().equals("10103")
                || reader.getPurchaseLayout().getVisibility() == View.VISIBLE);
        assertEquals("10104", reader.mPageLoader.bookChapter.getChapter_id());
        assertEquals("0", reader.mPageLoader.bookChapter.getIs_preview());
        assertTrue("the whole chapter, not the preview's one page", reader.mPageLoader.mCurPageList.size() > 1);
    }
}
