package com.ixderen.read.noveltells.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.eventbus.RefreshWebEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomerSchemeUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int refreshes;

    /**
     * Counts the refresh events posted while this test is registered on the default EventBus.
     */
    @Subscribe
    public void onRefresh(RefreshWebEvent event) {
        refreshes++;
    }

    /**
     * Follows a link and returns the next screen it started, or null if none. The main looper is
     * idled first so work the link posted there has run.
     */
    private Intent open(String link) {
        CustomerSchemeUtils.SchemeTo(activity, Uri.parse(link));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachHostLeadsToItsScreenOrAction() {
        // bookdetail needs an answer from a server, so the local backend is started before any
        // link is followed.
        TestBackend.start();

        Intent list = open("nt://booklist?id=12");
        assertEquals(StoreMoreActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("12", list.getStringExtra("recommend_id"));

        Intent web = open("nt://activity?id=5");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path and the active_id query are checked; the trailing & shows that more query
        // parameters follow.
        assertTrue(web.getStringExtra("result").contains("/site-web/active-info?active_id=5&"));

        CustomerSchemeUtils.SchemeTo(activity, Uri.parse("nt://bookdetail?id=102"));
        // bookdetail waits for a server answer, so the looper is idled until a started screen
        // appears rather than once.
        TestBackend.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBookInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The fetched book arrives in the bean list, with position 0 pointing at it.
        assertEquals(0, detail.getIntExtra("position", -1));
        ArrayList<?> books = (ArrayList<?>) detail.getSerializableExtra("bean");
        assertEquals("Salt and Starlight", ((StroreBookcLable.Book) books.get(0)).name);

        EventBus.getDefault().register(this);
        // The finally block unregisters even when an assertion fails, so the subscriber does not
        // outlive this test.
        try {
            assertNull(open("nt://toast?content=Saved&reload=1"));
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            // reload=1 posts exactly one refresh event.
            assertEquals(1, refreshes);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNull(open("nt://setting"));
    }

    @Test
    public void aBookThatIsNotThereShowsTheToastAndOpensNothing() {
        TestBackend.start();

        CustomerSchemeUtils.SchemeTo(activity, Uri.parse("nt://bookdetail?id=999999"));

        // Id 999999 is expected to be unknown to the backend; the test waits for the toast its
        // answer produces.
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The novel is not exsited or has been removed.", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
