/*
 * Exercises ChapterManager's catalogue against the test backend. load() requests a book's chapter
 * list and idles until the callback hands back the catalogue, which each test then inspects. The
 * first test checks that a first page with an id ending in "-5" is put before the chapters, that
 * pre and next ids link every entry, and the preview flags and the last chapter id. The others
 * check how getChapter falls back for unknown ids and how notfindChapter treats a locked chapter
 * and the first page.
 */
package com.ixderen.read.noveltells.newreader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivityTest;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterManagerTest {

    private ChapterManager manager;
    private BookChapterCatalog catalog;

    @Before
    public void setUp() throws Exception {
        ReadActivityTest.startApp();
        manager = ChapterManager.getInstance();
    }

    /**
     * catalog is cleared first so the wait ends on this call's callback and not on a catalogue
     * left by an earlier load.
     */
    private List<ChapterItem> load(String bookId) {
        catalog = null;
        manager.loadChapterList(false, bookId, c -> catalog = c);
        TestBackend.idleUntil(() -> catalog != null);
        return catalog.chapter_list;
    }

    @Test
    public void theCatalogIsLinkedAfterAFirstPageAndStored() {
        BaseBook book = new BaseBook();
        book.book_id = "102";
        manager.mBaseBook = book;

        List<ChapterItem> list = load("102");

        // Five entries are the first page "102-5" plus chapters 10201 to 10204; the book's total
        // counts only the four real chapters.
        assertEquals(5, list.size());
        assertEquals("102-5", list.get(0).getChapter_id());
        assertEquals("10201", list.get(0).getNext_chapter_id());
        assertEquals("102-5", list.get(1).getPre_chapter_id());
        assertEquals("10202", list.get(2).getChapter_id());
        assertEquals("10201", list.get(2).getPre_chapter_id());
        assertEquals("10203", list.get(2).getNext_chapter_id());
        // The final entry has no successor, so its next id is the Next_Not_Exit_Id marker rather
        // than a chapter id.
        assertEquals(ChapterManager.Next_Not_Exit_Id, list.get(4).getNext_chapter_id());
        assertEquals("1", list.get(3).getIs_preview());
        assertEquals("0", list.get(2).getIs_preview());
        assertEquals(4, book.getTotal_Chapter());
        // The last chapter id is the final real chapter of the loaded book; an empty book id gives
        // null.
        assertEquals("10204", manager.getLastChapterId("102"));
        assertNull(manager.getLastChapterId(""));

        // Another book's catalogue, as the catalogue screen loads it, leaves the open book alone.
        String name = book.getName();
        load("101");
        assertEquals(4, book.getTotal_Chapter());
        assertEquals(name, book.getName());
    }

    @Test
    public void getChapterFindsTheIdTakesTheFirstPageForZeroAndTheLastEntryForAnUnknownId() {
        // Before any load the chapter list is empty, so the lookup returns null instead of falling
        // back.
        assertNull("nothing loaded", manager.getChapter("10101"));
        load("101");

        assertEquals("10103", manager.getChapter("10103").getChapter_id());
        // Both "0" and null resolve to the first page, while an id missing from the list, such as
        // 99999, falls to the last entry, 10105.
        assertEquals("101-5", manager.getChapter("0").getChapter_id());
        assertEquals("101-5", manager.getChapter(null).getChapter_id());
        assertEquals("10105", manager.getChapter("99999").getChapter_id());
    }

    @Test
    public void aLockedChapterGivesAPreviewAndFailsUnlessBoughtTheFirstPageNeedsNoRequest() {
        manager.mBaseBook = new BaseBook();
        manager.mBaseBook.book_id = "101";
        load("101");
        // 2 is the auto-buy-off value, as PurchaseDialogManagerTest shows, so the locked chapter
        // is not bought on the user's behalf.
        ReadSettingManager.getInstance().setAutoChecked(2);
        // One-slot array so the lambda can write to it; null means the callback has not run yet.
        Boolean[] done = new Boolean[1];

        ChapterItem locked = manager.getChapter("10104");
        // For the locked chapter 10104 the callback reports false, yet the chapter keeps its
        // preview flag "1" and still receives preview text.
        manager.notfindChapter(false, false, 0, locked, ok -> done[0] = ok);
        TestBackend.idleUntil(() -> done[0] != null);
        assertFalse(done[0]);
        assertEquals("1", locked.getIs_preview());
        assertTrue(locked.chapter_text.length() > 0);

        done[0] = null;
        // The first page needs no request, so the callback runs before notfindChapter returns and
        // no idling is needed before the assertion.
        manager.notfindChapter(false, false, 0, manager.getChapter("101-5"), ok -> done[0] = ok);
        assertTrue(done[0]);
    }
}
