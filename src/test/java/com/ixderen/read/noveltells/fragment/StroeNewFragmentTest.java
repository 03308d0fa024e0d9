package com.ixderen.read.noveltells.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.Steps;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StroeNewFragmentTest {

    /** Taps the list row that shows the text, at once (a quick second tap is part of what is tested). */
    public static void tapRow(View screen, String text) {
        View view = Steps.withText(screen, text);
        // Climbs from the text view to the RecyclerView's direct child, so the click lands on the
        // whole row view rather than on the inner label.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static Intent nextStarted() {
        // Robolectric removes the intent it returns from the queue, so each call yields the next
        // activity started, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void storeTabShowsCategoryTabsBannerAndSectionsAndItsTapsOpenTheirScreens() throws Exception {
        TestBackend.start();
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);
        main.SetTab(1);
        View screen = main.getWindow().getDecorView();
        // The list is filled from the backend after the tab switch, so the assertions wait until
        // this title is shown.
        TestBackend.idleUntil(() -> Launch.visibleTexts(screen).contains("Salt and Starlight"));

        assertTrue(Launch.visibleTexts(screen).containsAll(List.of("Fantasy", "Romance", "Mystery")));
        RecyclerView firstPage = screen.findViewById(R.id.book_city_list);
        List<String> texts = Launch.visibleTexts(firstPage);
        assertTrue(texts.toString(), texts.containsAll(List.of("Hot Reads", "The Lantern Keeper of Hollowmere", "Salt and Starlight")));
        assertTrue(texts.toString(), !texts.contains("Letters to the Orchard House"));
        ViewGroup banner = firstPage.findViewById(R.id.fragemnt_home_banner);
        assertTrue(banner.isShown());
        assertEquals(1, ((ViewPager2) banner.getChildAt(0)).getAdapter().getItemCount());

        // Drains an intent already queued by the launch, so the next call returns the one that the
        // row tap starts.
        nextStarted();
        tapRow(firstPage, "Salt and Starlight");
        Intent info = nextStarted();
        assertEquals(NewBookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("102", info.getStringExtra("bookId"));
        assertEquals(1, info.getIntExtra("position", -1));

        // The section title's parent view holds the section's right-hand control, and tapping it
        // is expected to start StoreMoreActivity with recommend_id "1".
        Launch.tap(((View) Steps.withText(firstPage, "Hot Reads").getParent()).findViewById(R.id.fragment_store_gridview3_right));
        Intent more = nextStarted();
        assertEquals(StoreMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("recommend_id"));

        Launch.tap(screen.findViewById(R.id.search_rel));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
