/*
 * Exercises the search screen. Setup clears the saved-keyword database, opens the screen and waits
 * until the landing panel's hot words appear. search() types a keyword, fires the keyboard search
 * action and polls the result list for an expected text. The tests check the landing panel,
 * matches against the empty view, and that every search is saved to history and can be cleared
 * through a confirm dialog.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.view.store.SearchEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() {
        TestBackend.start();
        // Saved keywords live in the app database; clearing them first makes the history order
        // asserted later depend only on this test's own searches.
        new DbDao(RuntimeEnvironment.getApplication()).deleteData();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        results = activity.findViewById(R.id.activity_search_keywords_listview);
        // Seeing "clockmaker" among search_rec's texts marks the landing data as loaded, so each
        // test starts from that state.
        TestBackend.idleUntil(() -> Launch.visibleTexts(activity.findViewById(R.id.search_rec)).contains("clockmaker"));
    }

    /** Types the keyword and presses the keyboard's search key; waits until the result list shows the text. */
    private List<String> search(String keyword, String shown) {
        EditText box = activity.findViewById(R.id.activity_search_keywords);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH runs the same handler as the keyboard's search
        // key, with no soft keyboard needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for this exact text, rather than for any change, keeps rows left over from an
        // earlier search from ending the wait.
        TestBackend.idleUntil(() -> Launch.visibleTexts(results).contains(shown));
        return Launch.visibleTexts(results);
    }

    @Test
    public void theLandingPanelShowsHotWordsAndRecommendedBooks() {
        List<String> texts = Launch.visibleTexts(activity.findViewById(R.id.search_rec));
        assertTrue(texts.toString(), texts.containsAll(List.of("lantern", "orchard", "voyage")));
        // The recommended grid holds six books.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.activity_search_book_grid)).getAdapter().getItemCount());
        // The history section stays hidden because setUp emptied the database.
        assertFalse(activity.findViewById(R.id.layout_history).isShown());
    }

    @Test
    public void aSearchListsMatchesOrTheEmptyViewAndHistoryIsSavedAndCleared() {
        List<String> found = search("clock", "The Clockmaker's Silence");
        assertTrue(found.toString(), found.contains("The Clockmaker's Silence"));
        assertFalse(found.toString(), found.contains("Salt and Starlight"));
        // Once results appear, the landing panel is hidden.
        assertFalse(activity.findViewById(R.id.search_rec).isShown());

        List<String> none = search("nothing like it", "No books found");
        // With no match the first child is SearchEmptyView; its texts include the hot word
        // "lantern" alongside "No books found".
        assertTrue(results.getChildAt(0) instanceof SearchEmptyView);
        assertTrue(none.toString(), none.containsAll(List.of("No books found", "lantern")));
        assertFalse(none.toString(), none.contains("The Clockmaker's Silence"));

        DbDao history = new DbDao(activity);
        // queryData("") lists the saved keywords newest first: the second search, "nothing like
        // it", comes before "clock".
        assertEquals(List.of("nothing like it", "clock"), history.queryData(""));
        ((EditText) activity.findViewById(R.id.activity_search_keywords)).setText("");
        // Emptying the box brings the history list back; it now holds the saved keywords.
        TestBackend.idleUntil(() -> Launch.visibleTexts(activity.findViewById(R.id.search_history_re))
                .contains("nothing like it"));

        Launch.tap(activity.findViewById(R.id.delete_img));
        // The delete icon opens a confirm dialog; only tapping its confirm_text clears the
        // database.
        Launch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));
        assertEquals(List.of(), history.queryData(""));
        // With no keywords left, the history section hides again.
        assertFalse(activity.findViewById(R.id.layout_history).isShown());
    }
}
