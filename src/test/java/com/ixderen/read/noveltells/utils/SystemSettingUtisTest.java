/*
 * Checks what a tap on a row of a store section list does under the catalog_show_book_info
 * setting. With 1, the tap opens NewBookInfoActivity with the book's id, its position and the
 * whole list. With 2, it opens the reader, which reuses a saved BaseBook for the tapped id or gets
 * a new, unsaved one. A tap soon after another is dropped, so Utils.lastClickTime is reset before
 * each tap that must count.
 */
package com.ixderen.read.noveltells.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivityTest;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.fragment.StroeNewFragmentTest;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** jumpToBookinfoOrRead, reached by tapping a row of a store section's list. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingUtisTest {

    @Before
    public void setUp() {
        // Zeroing the static lastClickTime makes the first tap count even if an earlier test
        // tapped moments before.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /**
     * Changes the stored settings object in place; nothing is sent to the server.
     */
    private static void setting(int catalogShowBookInfo) {
        SystemSettingUtis.getInstance().getSystemSettings().setCatalog_show_book_info(catalogShowBookInfo);
    }

    @Test
    public void withTheSettingOnATapOpensBookInfoWithTheListAndASecondQuickTapIsDropped() {
        StoreMoreActivity activity = StoreMoreActivityTest.start();
        setting(1);
        StroeNewFragmentTest.tapRow(activity.getWindow().getDecorView(), "Letters to the Orchard House");
        Intent info = StroeNewFragmentTest.nextStarted();
        assertEquals(NewBookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("103", info.getStringExtra("bookId"));
        // This book is the third entry, at position 2, and the whole four-book list travels along
        // with it.
        assertEquals(2, info.getIntExtra("position", -1));
        assertEquals(4, ((List<?>) info.getSerializableExtra("bean")).size());

        // lastClickTime is not reset here: this tap follows the first one at once and must start
        // nothing.
        StroeNewFragmentTest.tapRow(activity.getWindow().getDecorView(), "The Clockmaker's Silence");
        assertNull(StroeNewFragmentTest.nextStarted());
    }

    @Test
    public void otherwiseTheReaderOpensTheBookReusingItsStoredRecord() throws Exception {
        Launch.launcher();
        Launch.next(MainActivity.class);
        // A saved record for book 101, which the reader must reuse rather than replace.
        BaseBook stored = new BaseBook();
        stored.setBook_id("101");
        stored.save();
        StoreMoreActivity activity = StoreMoreActivityTest.start();
        setting(2);
        // Clears the screens started so far, so only what the tap starts remains.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        StroeNewFragmentTest.tapRow(activity.getWindow().getDecorView(), "The Lantern Keeper of Hollowmere");
        Launch.started(ReadActivity.class);
        BaseBook opened = ChapterManager.getInstance().mBaseBook;
        assertEquals("101", opened.getBook_id());
        // isSaved tells the stored record apart from a fresh object carrying the same id.
        assertTrue(opened.isSaved());

        // Reset again so the second tap is not dropped as a quick repeat.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        StroeNewFragmentTest.tapRow(activity.getWindow().getDecorView(), "The Clockmaker's Silence");
        Launch.started(ReadActivity.class);
        assertEquals("105", ChapterManager.getInstance().mBaseBook.getBook_id());
        // Book 105 has no stored record, so the reader gets an unsaved one.
        assertFalse(ChapterManager.getInstance().mBaseBook.isSaved());
    }
}
