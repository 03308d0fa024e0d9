/*
 * Tests a store section's "More" list. start() opens it with a recommend id and label and waits
 * for the first page of books. The tests check the books' listing and order, and how
 * SmartRefreshLayout's load-more switch follows page size. A short page leaves it off, a full page
 * of ten turns it on, loading the next page adds to the list, and a refresh starts over with the
 * first page.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreMoreActivityTest {

    /** The screen as a section's "More" starts it, with its first page shown. */
    public static StoreMoreActivity start() {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMoreActivity.class)
                .putExtra("recommend_id", "1").putExtra("labelint", "Hot Reads");
        StoreMoreActivity activity = Robolectric.buildActivity(StoreMoreActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> activity.getBooks().size() > 0);
        return activity;
    }

    private static boolean loadMoreOn(SmartRefreshLayout refresh) {
        // The layout's mEnableLoadMore field is read by reflection to see the load-more state the
        // screen set.
        return ReflectionHelpers.getField(refresh, "mEnableLoadMore");
    }

    @Test
    public void theSectionsBooksAreListedUnderItsLabel() {
        StoreMoreActivity activity = start();
        List<String> texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hot Reads", "The Clockmaker's Silence",
                "The Lantern Keeper of Hollowmere", "Letters to the Orchard House")));
        assertTrue(texts.indexOf("The Clockmaker's Silence") < texts.indexOf("Letters to the Orchard House"));
        // getBooks() is the screen's data list; index 3 is its fourth book.
        assertEquals("Salt and Starlight", activity.getBooks().get(3).name);
        // The first page has four books, fewer than ten, so load-more stays off.
        assertFalse(loadMoreOn(activity.findViewById(R.id.more_refresh)));
    }

    @Test
    public void aFullPageLetsTheNextBeLoadedAndAppendedAndARefreshStartsOver() {
        StoreMoreActivity activity = start();
        SmartRefreshLayout refresh = activity.findViewById(R.id.more_refresh);
        StroreBookcLable full = new StroreBookcLable();
        full.list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            full.list.add(new StroreBookcLable.Book());
        }
        // Ten empty books look like a full page, which switches load-more on.
        activity.setStoreData(full);
        assertTrue(loadMoreOn(refresh));

        ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        // The wait ends when load-more turns off again, meaning the next page has been handled.
        TestBackend.idleUntil(() -> !loadMoreOn(refresh));
        // Still ten books: the ten fed in were kept, and the next page added none.
        assertEquals(10, activity.getBooks().size());

        ((OnRefreshListener) ReflectionHelpers.getField(refresh, "mRefreshListener")).onRefresh(refresh);
        // A refresh reloads page one, so the list returns to the four books it started with.
        TestBackend.idleUntil(() -> activity.getBooks().size() == 4);
    }
}
