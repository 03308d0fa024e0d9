/*
 * Covers the shelf on the main screen and how it syncs with the server. A book started from its
 * info screen appears on the shelf, and tapping it opens the reader. Edit mode deletes a checked
 * book locally and on the server. Unchecking it again and confirming leaves the shelf unchanged.
 * @Before only starts the backend and waits for the start-up login. Each test sets main itself
 * through Launch.next after adding any server-side books, so the shelf's first load sees them.
 */
package com.ixderen.read.noveltells.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.book.adapter.ShelfAdapterNew;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelFragmentNewTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
    }

    private ShelfAdapterNew shelf() {
        return (ShelfAdapterNew) ((GridView) main.findViewById(R.id.bookShelf)).getAdapter();
    }

    /** The shelf's row for book i, as the grid binds it. */
    private View row(int i) {
        // With no view to reuse, the adapter builds and binds a new row from its current data each
        // call; the inner layout returned is the part that takes taps and long clicks.
        return shelf().getView(i, null, main.findViewById(R.id.bookShelf)).findViewById(R.id.item_store_label_male_vertical_layout);
    }

    /**
     * Book ids in the server's collection for the current token, in the order the server lists
     * them.
     */
    private static List<String> serverShelf() {
        List<String> ids = new ArrayList<>();
        for (JsonElement b : UserCalls.post("/user/book-collect", UserCalls.token()).getAsJsonObject().getAsJsonArray("list")) {
            ids.add(b.getAsJsonObject().get("book_id").getAsString());
        }
        return ids;
    }

    @Test
    public void bookStartedFromItsInfoShowsOnTheShelfAndOpensTheReader() {
        main = Launch.next(MainActivity.class);
        // A new user's shelf starts empty.
        assertEquals(0, shelf().getCount());
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.book_id = "101";
        book.name = "The Lantern Keeper of Hollowmere";
        ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
        list.add(book);
        // The info screen gets the book as its "bean" list with position 0, the form the store
        // uses to open it.
        NewBookInfoActivity info = Robolectric.buildActivity(NewBookInfoActivity.class,
                new Intent(main, NewBookInfoActivity.class).putExtra("position", 0).putExtra("bean", list).putExtra("bookId", "101"))
                .setup().get();

        Launch.tap(info.findViewById(R.id.activity_book_info_start_read));
        Launch.started(ReadActivity.class);
        // Lets the shelf refresh after the book was saved, before it is read.
        Launch.settle();

        assertEquals(1, shelf().getCount());
        assertEquals("The Lantern Keeper of Hollowmere", shelf().getItem(0).getName());
        // The empty-shelf view hides once a book is shelved.
        assertEquals(View.GONE, main.findViewById(R.id.notData_ll).getVisibility());
        Launch.tap(row(0));
        Launch.started(ReadActivity.class);
    }

    @Test
    public void editModeDeletesTheCheckedBookHereAndOnTheServer() {
        // Book ids go as one comma-separated value; both 101 and 102 are added.
        UserCalls.post("/user/collect-add", UserCalls.token(), "book_id", "101,102");
        main = Launch.next(MainActivity.class);
        TestBackend.idleUntil(() -> shelf().getCount() == 2);
        // The first row's id is kept, so the local and server deletes can be checked for that
        // exact book.
        String deleted = shelf().getItem(0).getBook_id();

        // The long click enters edit mode, which hides the bottom navigation; it does not check
        // the book.
        row(0).performLongClick();
        assertEquals(View.INVISIBLE, main.getNavigationView().getVisibility());
        Launch.tap(row(0));
        TextView deleteText = main.findViewById(R.id.shelf_book_delete_del);
        // One tap checks the book, so the delete label counts 1.
        assertEquals("Delete (1)", deleteText.getText().toString());
        Launch.tap(main.findViewById(R.id.shelf_book_delete_btn));
        // Deleting asks for confirmation; confirm_text on the latest dialog accepts it.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));

        assertEquals(1, shelf().getCount());
        assertNull(LitePal.where("book_id = ?", deleted).findFirst(BaseBook.class));
        assertEquals(View.VISIBLE, main.getNavigationView().getVisibility());
        // The server delete is asynchronous, so the test polls until the collection drops to one
        // book.
        TestBackend.idleUntil(() -> serverShelf().size() == 1);
        assertFalse(serverShelf().contains(deleted));
    }

    @Test
    public void aSecondTapUnchecksAndConfirmingNothingKeepsTheShelf() {
        UserCalls.post("/user/collect-add", UserCalls.token(), "book_id", "103");
        main = Launch.next(MainActivity.class);
        TestBackend.idleUntil(() -> shelf().getCount() == 1);
        // Edit mode can also be entered with the edit button.
        Launch.tap(main.findViewById(R.id.tv_editShelf));
        Launch.tap(row(0));
        // A second tap on the same row unchecks it, back to a count of 0.
        Launch.tap(row(0));
        assertEquals("Delete (0)", ((TextView) main.findViewById(R.id.shelf_book_delete_del)).getText().toString());

        Launch.tap(main.findViewById(R.id.shelf_book_delete_btn));
        // Confirming with nothing checked removes nothing.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));
        // Done leaves edit mode, which shows the navigation again and makes the adapter no longer
        // deletable.
        Launch.tap(main.findViewById(R.id.text_done));

        assertEquals(1, shelf().getCount());
        assertFalse(shelf().isDeletable());
        assertEquals(View.VISIBLE, main.getNavigationView().getVisibility());
        // The server still has book 103.
        assertTrue(serverShelf().contains("103"));
    }
}
