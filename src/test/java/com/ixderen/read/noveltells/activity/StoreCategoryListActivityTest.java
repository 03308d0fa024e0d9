/*
 * Opens the store's category screen with a category id and an optional name, waits for the
 * category tabs to load, and checks that the tab for that id is selected, its page shown and its
 * title set. start() adds the name extra only when one is given. This lets the second test cover a
 * title taken from the selected category that follows page changes.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreCategoryListActivityTest {

    /**
     * A null name leaves the extra out entirely rather than passing null.
     */
    private StoreCategoryListActivity start(String cid, String name) {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCategoryListActivity.class).putExtra("cid", cid);
        StoreCategoryListActivity activity = Robolectric.buildActivity(StoreCategoryListActivity.class,
                name == null ? intent : intent.putExtra("name", name)).setup().get();
        // The tabs come from a request, so the screen is used only once at least one tab exists.
        TestBackend.idleUntil(() -> ((TabLayout) activity.findViewById(R.id.stotiescate_tab)).getTabCount() > 0);
        return activity;
    }

    private static List<String> title(StoreCategoryListActivity activity) {
        return Launch.visibleTexts(activity.findViewById(R.id.title_store));
    }

    @Test
    public void theCategoriesAreShownWithTheGivenOneSelectedAndItsBooks() {
        StoreCategoryListActivity activity = start("2", "Romance");
        TabLayout tabs = activity.findViewById(R.id.stotiescate_tab);
        assertTrue(Launch.visibleTexts(tabs).containsAll(List.of("Fantasy", "Romance", "Mystery")));
        // cid "2" selects position 1, which is Romance; the next test shows cid "3" selects
        // Mystery.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.stotiescate_viewpager)).getCurrentItem());
        // With a name extra, the title shows exactly that name.
        assertEquals(List.of("Romance"), title(activity));
        // The selected page's books load separately, so the test waits for one of them.
        TestBackend.idleUntil(() -> Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Letters to the Orchard House"));
    }

    @Test
    public void withoutANameTheTitleIsTheSelectedCategorysAndFollowsThePage() {
        StoreCategoryListActivity activity = start("3", null);
        // Without a name, the title is the selected category's: Mystery for cid "3".
        assertEquals(List.of("Mystery"), title(activity));
        ((ViewPager) activity.findViewById(R.id.stotiescate_viewpager)).setCurrentItem(0);
        // The assert runs right after setCurrentItem with no wait, so the title changes together
        // with the page.
        assertEquals(List.of("Fantasy"), title(activity));
    }
}
