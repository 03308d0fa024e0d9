/*
 * Covers the author screen, reached both from a book page and opened directly. Each test logs in
 * first and opens the screen through open, which waits until the author name has been filled from
 * the server. The tests then check the author's books, the follow label, and that a follow is
 * stored on the server.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {

    @Before
    public void logIn() throws Exception {
        Steps.loggedIn();
    }

    /**
     * Builds the activity from the given intent and returns only once the author name text is
     * non-empty, so callers see loaded data.
     */
    private static AuthorActivity open(Intent intent) {
        AuthorActivity a = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        Launch.until(() -> ((TextView) a.findViewById(R.id.author_name)).getText().length() > 0);
        return a;
    }

    @Test
    public void theBookPagesAuthorRowOpensTheAuthorWithTheirBooks() {
        NewBookInfoActivity info = Steps.bookInfo(0, "101");
        // The book page is the fragment tagged "f0". Waiting for both the fragment and the author
        // name avoids tapping an author row that is not bound yet.
        Launch.until(() -> info.getSupportFragmentManager().findFragmentByTag("f0") != null && Steps.shows(info, "Edda Marlowe"));
        View page = info.getSupportFragmentManager().findFragmentByTag("f0").getView();

        Launch.tap(page.findViewById(R.id.layout_author));
        Intent intent = Launch.started(AuthorActivity.class);
        // The row passes the author id as the "authorId" string extra; for book "101" that id is
        // "1".
        assertEquals("1", intent.getStringExtra("authorId"));
        AuthorActivity a = open(intent);

        Launch.until(() -> Steps.shows(a, "The Lantern Keeper of Hollowmere"));
        assertTrue(Steps.shows(a, "Edda Marlowe"));
        assertEquals("Follow", ((TextView) a.findViewById(R.id.author_follow)).getText().toString());
    }

    @Test
    public void followingTheAuthorShowsAndTheServerKeepsIt() {
        AuthorActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("authorId", "3"));
        TextView follow = a.findViewById(R.id.author_follow);

        Launch.tap(follow);

        Launch.until(() -> "Following".contentEquals(follow.getText()));
        // The follow list fetched with the same token must now name Clara Hastings, the author
        // opened with id "3".
        assertTrue(UserCalls.post("/author/follow-list", UserCalls.token()).toString().contains("Clara Hastings"));
    }
}
