/*
 * Drives the book info screen through Steps.bookInfo, which is given the start position and the
 * book ids for the pager. The tests cover the details loaded for the chosen book, and starting to
 * read, which saves the book locally as shelved and opens the reader. The shelf then reaches the
 * server on the next app start. They also cover the comment row with its "view all" link, and
 * clamping a start position outside the list. Each test begins logged in through Steps.loggedIn in
 * @Before.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.Steps;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NewBookInfoActivityTest {

    @Before
    public void logIn() throws Exception {
        Steps.loggedIn();
    }

    /**
     * ViewPager2's fragment adapter tags each page fragment "f" plus its item id. This waits until
     * the page at position exists and has a view, then returns that view.
     */
    private static View page(NewBookInfoActivity a, int position) {
        Launch.until(() -> a.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && a.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void opensOnTheTappedBookAndShowsItsDetailsFromTheServer() {
        // Position 1 of ["101", "102"] opens on book 102.
        NewBookInfoActivity a = Steps.bookInfo(1, "101", "102");
        View page = page(a, 1);

        // The title arrives from the server; the author and the other title are only checked after
        // it.
        Launch.until(() -> Steps.shows(page, "Salt and Starlight"));
        assertTrue(Steps.shows(page, "Tobias Wren"));
        assertTrue(Steps.shows(page, "The Cartographer's Daughter"));
        // Both pagers start on the tapped position.
        assertEquals(1, a.mCoverViewPager.getCurrentItem());
        assertEquals(1, a.mContentViewPage.getCurrentItem());
    }

    @Test
    public void startReadingShelvesTheBookOpensTheReaderAndTheNextStartSyncsTheShelf() throws Exception {
        NewBookInfoActivity a = Steps.bookInfo(0, "103");

        Launch.tap(a.findViewById(R.id.activity_book_info_start_read));

        // Tapping start read saves book 103 locally with isAddBookSelf set to 1.
        BaseBook saved = LitePal.where("book_id = ?", "103").findFirst(BaseBook.class);
        assertEquals(1, saved.isAddBookSelf());
        Launch.started(ReadActivity.class);
        // The shelf screen sends its local books to the server when it next loads.
        Launch.launcher();
        Launch.next(MainActivity.class);
        // Polls the server's collection until book 103 is in it.
        Launch.until(() -> UserCalls.post("/user/book-collect", UserCalls.token()).getAsJsonObject().get("list").toString().contains("\"103\""));
    }

    @Test
    public void theCommentRowShowsTheBooksCommentsAndViewAllOpensTheirList() {
        String text = "Comment " + UUID.randomUUID();
        // Posts a top-level comment (pid "0") on book 104 as another user, with random text so
        // this run's comment is unique.
        UserCalls.post("/comment/post", UserCalls.otherUser("c-" + UUID.randomUUID()), "book_id", "104", "content", text, "pid", "0");

        View page = page(Steps.bookInfo(0, "104"), 0);
        Launch.until(() -> Steps.shows(page, text));
        Launch.tap(page.findViewById(R.id.textview_viewall));

        // The comment list receives the book id and the top-level pid.
        Intent list = Launch.started(CommentListActivity.class);
        assertEquals("104", list.getStringExtra("book_id"));
        assertEquals("0", list.getStringExtra("pid"));
    }

    @Test
    public void aPositionOutsideTheListOpensTheNearestEnd() {
        // Position 7 with three books clamps to the last index, 2; position -1 clamps to 0.
        assertEquals(2, Steps.bookInfo(7, "101", "102", "103").mContentViewPage.getCurrentItem());
        assertEquals(0, Steps.bookInfo(-1, "101", "102", "103").mContentViewPage.getCurrentItem());
    }
}
