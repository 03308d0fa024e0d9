/*
 * Lays out and turns pages of a small book held by a fresh ChapterManager, which is installed as
 * the shared manager. book() starts the backend and sets book 7 with three chapters. chapter()
 * builds each chapter from JSON and appends it to mChapterList, and read() sets the current
 * chapter, starts ReadActivity and takes its page loader and page view. Chapters must be added
 * before read(), because the reader lays out what the manager holds when it starts. The tests
 * cover word-preserving layout, the notice page and book end, locked and empty chapters, and a
 * drag pulled back.
 */
package com.ixderen.read.noveltells.newreader.page;

import static com.ixderen.read.noveltells.newreader.ReadActivityTest.squeeze;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.tap;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.touch;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.turnUntil;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.BookEndRecommendActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.ReadActivityTest;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Page layout and turning rules, on a book whose chapters ChapterManager already holds (as openBook leaves them) when
 * the reader starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageLoaderTest {

    /**
     * Each test gets its own manager with an empty list, which book() makes the one
     * ChapterManager.manager returns to the reader.
     */
    private final ChapterManager chapters = new ChapterManager();
    private ReadActivity reader;
    private PageLoader loader;
    private View page;

    @Before
    public void book() {
        TestBackend.start();
        ChapterManager.manager = chapters;
        BaseBook book = new BaseBook();
        book.setBook_id("7");
        book.setName("Seven");
        book.setTotal_Chapter(3);
        chapters.mBaseBook = book;
    }

    private ChapterItem chapter(String id, String pre, String next, String preview, String text) {
        // like_count 3 and comment_count 2 become the counts of the last page's two attachments,
        // checked in the first test.
        ChapterItem c = new Gson().fromJson("{book_id:'7',chapter_id:'" + id + "',chapter_title:'Chapter " + id
                + "',is_preview:'" + preview + "',like_count:3,comment_count:2}", ChapterItem.class);
        c.setPre_chapter_id(pre);
        c.setNext_chapter_id(next);
        c.chapter_text = text;
        chapters.mChapterList.add(c);
        return c;
    }

    /**
     * Numbered words, e.g. words("alpha", 3) gives "alpha0 alpha1 alpha2", so a lost, doubled or
     * reordered word changes the joined text.
     */
    private static String words(String word, int n) {
        List<String> w = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            w.add(word + i);
        }
        return String.join(" ", w);
    }

    private void read(ChapterItem at) {
        chapters.mCurrentChapter = at;
        reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // Idling lets the reader lay out and draw its first page before the loader's state is
        // read.
        ReadActivityTest.idle(500);
        loader = reader.mPageLoader;
        page = reader.mPvPage;
    }

    @Test
    public void aChapterIsLaidOutTitleFirstInWholeWordsKeepingEveryWordWithThePillsAfterTheText() {
        String text = words("alpha", 250) + "\n\n" + words("beta", 120);
        chapters.mChapterList.add(ChapterItem.createFirstPageChapter(chapter("71", "7-5", "-2", "0", text), "Seven", "", ""));
        read(chapters.getChapter("71"));

        List<TxtPage> pages = loader.mCurPageList;
        assertTrue(pages.size() > 2);
        // The first page starts with the title; titleLines counts its lines.
        assertEquals("Chapter 71", String.join("", pages.get(0).lines.subList(0, pages.get(0).titleLines)));
        StringBuilder all = new StringBuilder();
        int paragraphs = 0;
        for (TxtPage p : pages) {
            if (p.lines == null) {
                continue;
            }
            // Only body lines are checked; Math.max keeps a negative titleLines from indexing
            // before the first line.
            for (String line : p.lines.subList(Math.max(p.titleLines, 0), p.lines.size())) {
                // Every body line ends at a space or a paragraph's newline, so no word is split
                // across lines.
                assertTrue(line, line.endsWith(" ") || line.endsWith("\n"));
                paragraphs += line.endsWith("\n") ? 1 : 0;
                all.append(line);
            }
        }
        // The text has two paragraphs, alpha and beta, so exactly two lines end with a newline.
        assertEquals(2, paragraphs);
        // Both sides go through ReadActivityTest.squeeze, so the pages must hold every word of the
        // chapter in order.
        assertEquals(squeeze(text), squeeze(all.toString()));
        TxtPage last = pages.get(pages.size() - 1);
        assertTrue(last.isLastPage);
        assertEquals(2, last.attachmentList.size());
        // The attachments follow the JSON: 3 likes first, then 2 comments.
        assertEquals(3, last.attachmentList.get(0).attachmentData.number);
        assertEquals(2, last.attachmentList.get(1).attachmentData.number);
    }

    @Test
    public void theNoticePageComesBeforeTheFirstChapterAndTheLastPageOfTheBookOpensTheBookEnd() {
        ChapterItem first = chapter("71", "7-5", "72", "0", words("alpha", 30));
        chapters.mChapterList.add(0, ChapterItem.createFirstPageChapter(first, "Seven", "", ""));
        chapter("72", "71", "-2", "0", words("beta", 30));
        read(first);

        // Turning back from chapter 71 reaches the notice page "7-5", which fits on a single page.
        turnUntil(page, false, () -> loader.mCurPage.isFirstPage);
        assertEquals("7-5", loader.bookChapter.getChapter_id());
        assertEquals(1, loader.mCurPageList.size());
        // A left-side tap on the notice page has nowhere to go, so the position stays at 7-5, page
        // 0.
        tap(page, page.getWidth() * 0.1f, page.getHeight() * 0.15f);
        assertEquals("7-5/0", where(loader));

        turnUntil(page, true, () -> loader.bookChapter.getChapter_id().equals("72") && loader.mCurPage.isLastPage);
        // Reaching the book's last page starts nothing; only the right-side tap past it opens
        // BookEndRecommendActivity for book 7.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.15f);
        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookEndRecommendActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("7", end.getStringExtra("bookId"));
    }

    @Test
    public void aLockedChapterKeepsOnePageUnderThePurchaseLayoutAndAChapterWithoutTextGetsABlankPage() {
        // Chapter 71 is a preview with 400 words, yet it is cut to one page under the purchase
        // layout.
        chapter("71", "7-5", "72", "1", words("alpha", 400));
        chapter("72", "71", "-2", "0", null);
        read(chapters.getChapter("71"));

        assertEquals(1, loader.mCurPageList.size());
        assertEquals(View.VISIBLE, reader.getPurchaseLayout().getVisibility());

        // Chapter 72 has null text, so it gets a single blank page and the purchase layout is
        // hidden again.
        loader.skipToChapter("72");
        assertEquals(1, loader.mCurPageList.size());
        assertEquals(4, loader.mCurPage.pageStyle);
        assertEquals(View.GONE, reader.getPurchaseLayout().getVisibility());
    }

    @Test
    public void aDragPulledBackLeavesThePageWhereItWas() {
        ReadSettingManager.getInstance().setPageMode(PageMode.COVER);
        chapter("71", "7-5", "-2", "0", words("alpha", 400));
        read(chapters.getChapter("71"));
        String before = where(loader);
        float y = page.getHeight() * 0.15f;

        // The first drag goes from 90% to 50% and comes back to 70% before lifting, so the turn is
        // cancelled and the page stays.
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() * 0.9f, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * 0.5f, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * 0.7f, y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * 0.7f, y);
        ReadActivityTest.idle(600);
        assertEquals(before, where(loader));

        // A drag straight from 90% to 30% completes the turn to page 1 of chapter 71.
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() * 0.9f, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * 0.3f, y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * 0.3f, y);
        ReadActivityTest.idle(600);
        assertEquals("71/1", where(loader));
    }
}
