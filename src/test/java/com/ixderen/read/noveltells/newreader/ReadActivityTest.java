package com.ixderen.read.noveltells.newreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.eventbus.ReadRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog;
import com.ixderen.read.noveltells.newreader.dialog.SettingDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The reader as the program opens it: ChapterManager.openBook from the shelf's book, the catalog and text from the
 * backend stand-in, then the ReadActivity it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivityTest {

    /**
     * Set by open or started; loader is the reader's mPageLoader taken at that moment.
     */
    private ReadActivity reader;
    private PageLoader loader;

    @Before
    public void logIn() throws Exception {
        startApp();
    }

    /** The app's start to the main screen, with no book open. */
    public static void startApp() throws Exception {
        TestBackend.start();
        // Clears the static manager so that no book state from an earlier test carries over into
        // this one.
        ChapterManager.manager = null;
        Launch.launcher();
        Launch.next(MainActivity.class);
    }

    /** Opens book 101 as the shelf and book info do (openBook(book)), or at a chapter as the catalog does: the reader it starts. */
    public static ReadActivity read(String chapterId) {
        BaseBook book = new BaseBook();
        book.setBook_id("101");
        book.setName("The Lantern Keeper of Hollowmere");
        book.saveIsexist(1);
        // A null chapter opens the book where it was last left, which the back-and-reopen test
        // depends on.
        if (chapterId == null) {
            ChapterManager.getInstance().openBook(book);
        } else {
            ChapterManager.getInstance().openBook(book, chapterId);
        }
        ReadActivity reader = Launch.next(ReadActivity.class);
        // Half a second lets the first chapter fetch answer and the page lay out.
        idle(500);
        return reader;
    }

    private void open(String chapterId) {
        reader = read(chapterId);
        loader = reader.mPageLoader;
    }

    /**
     * Used for a reader started by something other than read, such as a tap on a catalog row.
     */
    private void started() {
        reader = Launch.next(ReadActivity.class);
        idle(500);
        loader = reader.mPageLoader;
    }

    public static void idle(long ms) {
        // Advances the looper's clock by ms and runs the tasks that become due, so delayed posts
        // fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; the event goes
        // straight to the view rather than through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    public static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Fifty ms between down and up keeps this a short tap rather than a long press, and the
        // 600 ms after it lets the turn and its posted work finish.
        idle(50);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle(600);
    }

    /** Taps a page edge (above the like/comment pills) until the condition holds, letting fetches answer. */
    public static void turnUntil(View page, boolean next, BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            // Taps at 90% of the width to go forward or at 10% to go back, and at 15% of the
            // height; on a 1080 by 1920 page that is x 972 or 108, with y 288.
            tap(page, page.getWidth() * (next ? 0.9f : 0.1f), page.getHeight() * 0.15f);
            Launch.settle();
        }
        assertTrue("turned to the wanted page", done.getAsBoolean());
    }

    public static String where(PageLoader l) {
        // Reads as the chapter id and page index, for example "10102/1".
        return l.bookChapter.getChapter_id() + "/" + l.mCurPage.position;
    }

    public static String squeeze(String s) {
        // Pagination breaks and pads lines, so text is compared with all whitespace removed.
        return s.replaceAll("\\s+", "");
    }

    /** Chapter index i of book 101 in the backend stand-in's catalog. */
    static JsonObject catalogChapter(int i) throws Exception {
        // Index i is zero-based over the resource's chapters, so index 0 is the text shown for
        // chapter 10101 and index 1 the text for 10102.
        try (InputStreamReader in = new InputStreamReader(ReadActivityTest.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            for (JsonElement b : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("books")) {
                if (b.getAsJsonObject().get("book_id").getAsString().equals("101")) {
                    return b.getAsJsonObject().getAsJsonArray("chapters").get(i).getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no book 101");
    }

    private static String body(TxtPage page) {
        // Skips the title lines at the top of the page, leaving only the chapter body.
        return String.join("", page.lines.subList(page.titleLines, page.lines.size()));
    }

    @Test
    public void openingABookShowsTheNoticeThenTheChapterTextAndTurnsIntoTheNextChapterAndBack() throws Exception {
        open(null);
        // Opening with no chapter starts on the first page of 101-5, before chapter 10101.
        assertTrue(loader.mCurPage.isFirstPage);
        assertEquals("101-5", loader.bookChapter.getChapter_id());

        View page = reader.mPvPage;
        turnUntil(page, true, () -> loader.bookChapter.getChapter_id().equals("10101"));
        JsonObject first = catalogChapter(0);
        TxtPage shown = loader.mCurPage;
        assertEquals(0, shown.position);
        assertEquals(first.get("title").getAsString(), String.join("", shown.lines.subList(0, shown.titleLines)).trim());
        // The first page holds the start of the chapter, so the full text must begin with it; the
        // length check rules out a near-empty page.
        assertTrue(squeeze(first.get("text").getAsString()).startsWith(squeeze(body(shown))));
        assertTrue(body(shown).length() > 100);

        // Kept so the test can check that turning back from 10102 lands on the last page of 10101.
        int pages = loader.mCurPageList.size();
        turnUntil(page, true, () -> loader.bookChapter.getChapter_id().equals("10102"));
        assertEquals(0, loader.mCurPage.position);
        assertTrue(squeeze(catalogChapter(1).get("text").getAsString()).startsWith(squeeze(body(loader.mCurPage))));

        turnUntil(page, false, () -> loader.bookChapter.getChapter_id().equals("10101"));
        assertEquals(pages - 1, loader.mCurPage.position);
    }

    @Test
    public void aPaidLockedChapterStopsTheTurnAtThePurchaseLayoutAndARefreshShowsItsPreview() {
        open("10103");
        assertEquals("10103", loader.bookChapter.getChapter_id());
        View purchase = reader.getPurchaseLayout();
        // The paywall is hidden on open and is shown only once the turn reaches the end of 10103.
        assertEquals(View.GONE, purchase.getVisibility());

        turnUntil(reader.mPvPage, true, () -> purchase.getVisibility() == View.VISIBLE);
        assertEquals("10103", loader.bookChapter.getChapter_id());
        assertTrue(loader.mCurPage.isLastPage);

        // The paywall's task button, then the task center's refresh after a check-in: the locked chapter's preview.
        Launch.tap(purchase.findViewById(R.id.purchase_task));
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), task.getComponent().getClassName());
        // Stands in for the refresh that the task center posts after a check-in.
        EventBus.getDefault().post(new ReadRefreshEventBus());
        TestBackend.idleUntil(() -> loader.mCurChapter_id.equals("10104"));
        assertEquals("10104", loader.bookChapter.getChapter_id());
        assertEquals(1, loader.mCurPageList.size());
        // The preview is a single page holding the first line of catalog index 3, which is chapter
        // 10104.
        assertEquals(squeeze(catalogChapterText(3).split("\n")[0]), squeeze(body(loader.mCurPage)));
        assertEquals(View.VISIBLE, purchase.getVisibility());
    }

    @Test
    public void aCentreTapOpensTheMenuAndTheNextTouchClosesItWithoutTurning() {
        open("10101");
        View page = reader.mPvPage;
        View top = reader.findViewById(R.id.activity_read_top_menu);
        String before = where(loader);

        tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.activity_read_bottom_view).getVisibility());

        // An edge tap while the menu is open only closes the menu, so the position read by where
        // must stay unchanged.
        tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.15f);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(before, where(loader));
    }

    private int pixel(int colorRes) {
        // Returns the colour as a 1x1 RGB_565 bitmap stores it, with its channels cut to 5, 6 and
        // 5 bits, so it can be compared with a page pixel.
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        b.eraseColor(ContextCompat.getColor(reader, colorRes));
        return b.getPixel(0, 0);
    }

    @Test
    public void nightModeRecoloursThePageAndIsSavedAndTheFontSizeRelaysTheChapter() throws Exception {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        open("10101");
        View night = reader.findViewById(R.id.activity_read_change_day_night_ll);
        Bitmap shown = reader.mPvPage.getBgBitmap();
        assertEquals(pixel(PageStyle.BG_0.getFontColor()), shown.getPixel(2, 2));

        // Each tap on the day/night control must switch the same pixel between the NIGHT and BG_0
        // styles' colours and flip the saved setting.
        Launch.tap(night);
        idle(100);
        assertTrue(settings.isNightMode());
        assertEquals(pixel(PageStyle.NIGHT.getFontColor()), reader.mPvPage.getBgBitmap().getPixel(2, 2));
        Launch.tap(night);
        idle(100);
        assertFalse(settings.isNightMode());
        assertEquals(pixel(PageStyle.BG_0.getFontColor()), reader.mPvPage.getBgBitmap().getPixel(2, 2));

        Launch.tap(reader.findViewById(R.id.tv_setting_ll));
        idle(100);
        Dialog panel = Launch.shown(SettingDialog.class);
        assertTrue(panel.isShowing());
        int size = settings.getTextSize();
        int pages = loader.mCurPageList.size();
        for (int i = 0; i < 4; i++) {
            Launch.tap(panel.findViewById(R.id.tv_add));
        }
        // Four taps on add raise the size by 4, and eight on subtract then leave it 4 below the
        // start; larger text needs more pages, smaller text fewer.
        assertEquals(size + 4, settings.getTextSize());
        int grown = loader.mCurPageList.size();
        assertTrue(grown > pages);
        for (int i = 0; i < 8; i++) {
            Launch.tap(panel.findViewById(R.id.tv_subtract));
        }
        assertEquals(size - 4, settings.getTextSize());
        assertTrue(loader.mCurPageList.size() < grown);
    }

    @Test
    public void theCatalogListsTheChaptersAndATapOpensThatChapter() {
        open("10101");
        Launch.tap(reader.findViewById(R.id.tv_directory_ll));
        // The catalog dialog is found by its type among all shown dialogs.
        CatalogDialog catalog = (CatalogDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CatalogDialog).findFirst().get();
        TestBackend.idleUntil(() -> catalog.mAdapter != null);
        ListView list = catalog.mListView;
        // Six rows are expected; tapping row 2 opens chapter 10102, which is catalog index 1.
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(null, 2, 0);
        started();
        assertEquals("10102", loader.bookChapter.getChapter_id());
        assertTrue(squeeze(catalogChapterText(1)).startsWith(squeeze(body(loader.mCurPage))));
    }

    private static String catalogChapterText(int i) {
        // Turns the checked exception from catalogChapter into an AssertionError so that callers
        // need not declare it.
        try {
            return catalogChapter(i).get("text").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backSavesThePageReadAndReopeningTheBookReturnsToIt() {
        open(null);
        // Stops on the second page of 10102, so the saved position is not the start of a chapter.
        turnUntil(reader.mPvPage, true, () -> loader.bookChapter.getChapter_id().equals("10102") && loader.mCurPage.position == 1);

        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
        // The idle lets the finish and its saving complete before the book is reopened.
        idle(100);

        open(null);
        assertEquals("10102/1", where(loader));
    }

    private int minutesRead() {
        String[] answer = new String[1];
        String json = new ReaderParams(RuntimeEnvironment.getApplication()).generateParamsJson();
        // Either callback stores its string, and an error string would then fail to parse as JSON
        // below.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/task/center", json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(String ex) {
                answer[0] = ex;
            }
        });
        TestBackend.idleUntil(() -> answer[0] != null);
        JsonArray menus = JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonArray("task_menu");
        // The read time is taken from the first task of the second menu.
        return menus.get(1).getAsJsonObject().getAsJsonArray("task_list").get(0).getAsJsonObject().get("read_time").getAsInt();
    }

    @Test
    public void everyMinuteInTheReaderIsReportedAsReadTime() {
        open("10101");
        int before = minutesRead();

        // 61 seconds passes the first minute mark with a second to spare, so one report is due;
        // the next 60 seconds bring a second report.
        idle(61000);
        TestBackend.idleUntil(() -> minutesRead() == before + 1);
        idle(60000);
        TestBackend.idleUntil(() -> minutesRead() == before + 2);
    }
}
