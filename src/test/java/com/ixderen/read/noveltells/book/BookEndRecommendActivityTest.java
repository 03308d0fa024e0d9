/*
 * Opens the end-of-book recommendations for book 101 and checks they load from the server. Both
 * pagers get five books, and the first one shown is "The Cartographer's Daughter". The static
 * mBaseBook is replaced by book 102 with no chapter, so a chapter left by an earlier visit does
 * not carry over. The stale chapter is set before the screen is built because mBaseBook is static
 * and lives across screens.
 */
package com.ixderen.read.noveltells.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.activity.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookEndRecommendActivityTest {

    @Test
    public void showsTheBooksRecommendedAfterTheFinishedOneStartingWithItsCategory() throws Exception {
        Steps.loggedIn();
        // Left by an earlier visit, for another book.
        BookEndRecommendActivity.mBaseBook.current_chapter_id = "10305";
        // As the reader opens it at the end of book 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookEndRecommendActivity.class).putExtra("bookId", "101");
        BookEndRecommendActivity a = Robolectric.buildActivity(BookEndRecommendActivity.class, intent).setup().get();

        // Waits for the adapter and for the first recommended title, since both come from an
        // asynchronous load.
        Launch.until(() -> a.mCoverViewPager.getAdapter() != null && Steps.shows(a, "The Cartographer's Daughter"));
        // The cover pager and the content pager each hold all five recommended books.
        assertEquals(5, a.mCoverViewPager.getAdapter().getItemCount());
        assertEquals(5, a.mContentViewPage.getAdapter().getItemCount());
        // "Salt and Starlight" shows after the first title.
        Launch.until(() -> Steps.shows(a, "Salt and Starlight"));
        // Book 102 replaces the earlier book in the static field.
        assertEquals("102", BookEndRecommendActivity.mBaseBook.book_id);
        // The chapter id "10305" left behind is cleared, not kept for the new book.
        assertNull(BookEndRecommendActivity.mBaseBook.current_chapter_id);
    }
}
