/*
 * Checks PopManager's startup pops against the local backend. requestAndShowPop stores the
 * server's settings in AppPrefs and SystemSettingUtis and shows the check-in dialog, then a
 * message pop one second later. Once the user's pop_show event has reached the server, the next
 * request shows the next message, an image pop. A second test calls the private initPopUp by
 * reflection with a text message. It checks the dialog's texts, that its button closes it and
 * opens the top-up screen, and that show and click events are uploaded. setUp saves the settings
 * and tearDown restores them, because requestAndShowPop overwrites them.
 */
package com.ixderen.read.noveltells.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivityTest;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.config.AppManagerTest;
import com.ixderen.read.noveltells.dialog.DayCheckInDialog;
import com.ixderen.read.noveltells.dialog.ShowImageDialog;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private SystemSettingUtis.SystemSetting saved;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestBackend.start();
        AppManagerTest.forgetActivities();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        saved = SystemSettingUtis.getInstance().getSystemSettings();
    }

    /** Later tests read the settings the start stored. */
    @After
    public void tearDown() {
        SystemSettingUtis.getInstance().setSystemSettings(saved);
    }

    /** The settings are stored for the other screens; the user's check-in pops, and each message pop until the user was shown it. */
    @Test
    public void theServersAnswerIsStoredAndPopsEachMessageUntilTheUserHasSeenIt() {
        UserCalls.login();

        PopManager.getInstance().requestAndShowPop();
        // ad_user_level is written from the answer, so reading "free" there shows the answer has
        // been processed.
        TestBackend.idleUntil(() -> AppPrefs.getSharedString(app, "ad_user_level").equals("free"));

        assertEquals(5, AppPrefs.getSharedInt(app, "ad_jlsp_count"));
        assertEquals(1, AppPrefs.getSharedInt(app, "sign_open_app_ads"));
        assertEquals(1, AppPrefs.getSharedInt(app, "show_auto_pay_chapter"));
        assertFalse(AppPrefs.getSharedString(app, "ad_count_data").isEmpty());
        assertEquals("free", SystemSettingUtis.getInstance().getSystemSettings().getUser_level());
        assertEquals("Check in", ((TextView) Launch.shown(DayCheckInDialog.class).findViewById(R.id.check_in_btn)).getText().toString());
        // The message pop follows the check-in dialog after a one-second delay, so the looper is
        // advanced by that much.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("New this week", ((TextView) Launch.shown(BaseAlertDialog.class).findViewById(R.id.dialog_title)).getText().toString());

        // Builds the part of the pop_show event the server records for this user, so the test can
        // wait until the server has seen it.
        String shown = "\"uid\":" + AppPrefs.getSharedString(app, "uid") + ",\"name\":\"pop_show\"";
        TestBackend.idleUntil(() -> TestBackend.state("events").toString().contains(shown));
        // With the first message marked as shown, a second request gets the next one, the image
        // pop.
        PopManager.getInstance().requestAndShowPop();
        Launch.until(() -> Launch.shown(ShowImageDialog.class) != null);
        // A drawable on the image view shows the picture was loaded.
        assertNotNull(((ImageView) Launch.shown(ShowImageDialog.class).findViewById(R.id.dialog_img)).getDrawable());
    }

    @Test
    public void aTextPopShowsAfterASecondAndItsButtonOpensTheLink() throws Exception {
        // The answer holds only a text message and empty settings, so only the message pop comes
        // into play.
        ReadPointBean answer = new Gson().fromJson("{\"message\":{\"type\":\"text\",\"id\":\"9\",\"active_id\":0,"
                + "\"url\":\"nt://recharge\",\"title\":\"Gift\",\"content\":\"Coupons for you\"},\"system_setting\":{}}", ReadPointBean.class);
        // initPopUp is private; reflection feeds it an answer directly, with no request to a
        // server.
        Method initPopUp = PopManager.class.getDeclaredMethod("initPopUp", ReadPointBean.class, Activity.class);
        initPopUp.setAccessible(true);

        initPopUp.invoke(new PopManager(), answer, activity);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        BaseAlertDialog pop = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gift", ((TextView) pop.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Coupons for you", ((TextView) pop.findViewById(R.id.dialog_content)).getText().toString());
        Launch.tap(pop.findViewById(R.id.confirm_text));
        assertFalse(pop.isShowing());
        assertTrue(MainActivityTest.startedActivities().contains(TopUpActivity.class.getName()));
        // Both events carry the pop's id and url.
        TestBackend.idleUntil(() -> TestBackend.events().contains("pop_show {\"id\":\"9\",\"url\":\"nt://recharge\"}")
                && TestBackend.events().contains("pop_click {\"id\":\"9\",\"url\":\"nt://recharge\"}"));
    }
}
