/*
 * Holds one shared reading session: the open book, its chapter catalog in memory and the current
 * chapter, and moves chapter data between the server, the LitePal database and local chapter
 * files. Opening a book runs openBook, then loadChapterList (database first, with httpCatgory
 * fetching from the server when rows are missing or a reload is forced, and refreshing in the
 * background otherwise), then getChapter to pick the entry, then notfindChapter, which calls
 * getChapter_text when the text is not stored locally, and finally jumpToReadActivity.
 * mChapterList is refilled by each catalog load and read by getChapter and the like and comment
 * updates. openBook(BaseBook, String) sets mBaseBook first, because getChapter_text returns null
 * without it.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterList;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.eventbus.BookEndRecommendRefresh;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 章节管理器
 */
public class ChapterManager {
    /**
     * Stored as next_chapter_id on the last chapter of a catalog by httpCatgory.
     */
    public static final String Next_Not_Exit_Id = "-2";    //请求章节不存在时，下一章的值
    public static final String Pre_Not_Exit_Id = "-1";    //请求章节不存在时，上一章的值
    /**
     * Appended to a book id, not used alone: for book "123" the first chapter's previous id
     * becomes "123-5", and notfindChapter never downloads a chapter whose id equals book id plus
     * this suffix.
     */
    public static final String First_Page_Chapter_ID = "-5";
    private GetChapterInterface getChapterInterface;
    /**
     * Set true on entry to getChapter and back to false on every path where the list has entries;
     * it stays true when the list is empty.
     */
    public boolean IsGetChapter;
    public BaseBook mBaseBook = null;
    /**
     * True from the start of httpCatgory until 200 ms after a response is handled, or at once on a
     * request error.
     */
    public boolean isChapterUpdating = false;

    /**
     * Its contents are cleared and refilled, but the list object itself is kept, so a catalog
     * whose chapter_list was pointed at it sees later reloads.
     */
    public List<ChapterItem> mChapterList = new ArrayList<>();
    /**
     * Set by openBook after a successful download, or by setCurrentChapter.
     */
    public ChapterItem mCurrentChapter;
    public final static long AgainTime = 1L;
    public static ChapterManager manager;

    /**
     * Created on the first call and shared by every later call.
     */
    public static ChapterManager getInstance() {
        if (manager == null) {
            manager = new ChapterManager();
        }
        return manager;
    }

    /**
     * 清除预览章节的内容
     */
    public void clearPriviewChapters() {
        // Drops cached text only for chapters whose is_preview is "1", so the next load fetches
        // the text again. getIs_preview must not be null here.
        for (ChapterItem i : mChapterList) {
            if (i.getIs_preview().equals("1")) {
                i.chapter_text = null;
            }
        }
    }

    /**
     * Resolution order: a matching id returns that entry; an id that is missing from a non-empty
     * list returns the last entry; a null or "0" id returns the first entry; an empty list returns
     * null. Example: with entries [p, c1, c2], "0" gives p and "c9" gives c2. The listener gets
     * the match, null for a missing id, or the first entry.
     */
    public ChapterItem getChapter(String chapterId) {
        IsGetChapter = true;
        if (chapterId != null && !chapterId.equals("0") && mChapterList != null && mChapterList.size() > 0) {
            for (ChapterItem i : mChapterList) {
                if (i.getChapter_id().equals(chapterId)) {
                    IsGetChapter = false;
                    if (getChapterInterface != null) {
                        getChapterInterface.getChapterOver(i);
                    }
                    return i;
                }
            }
            IsGetChapter = false;
            if (getChapterInterface != null) {
                getChapterInterface.getChapterOver(null);
            }
            // The listener was told null, but the caller still gets the last chapter rather than
            // null.
            return mChapterList.get(mChapterList.size() - 1);
        } else if (mChapterList != null && mChapterList.size() > 0) {
            ChapterItem mChapterItem = mChapterList.get(0);
            IsGetChapter = false;
            if (getChapterInterface != null) {
                getChapterInterface.getChapterOver(mChapterItem);
            }
            return mChapterItem;
        }
        return null;
    }


    /**
     * 根据TXTPage获取章节内容
     *
     * @param lines 每页的列表
     * @return 拼接后的章节内容
     */
    public String getChapterContent(List<TxtPage> lines) {
        // Joins each page's line text in page order with no separator; a null or empty list gives
        // an empty string.
        String contents = "";
        if (lines == null || lines.isEmpty()) return contents;

        for (TxtPage page : lines) {
            contents = contents + page.getLineTexts();
        }
        return contents;
    }

    /**
     * 获取章节内容
     *
     * @param manualBuy 用户是否手动购买
     * @param buyType   auto_buy 参数
     * @param book_id   书ID
     * @param newId     章节ID
     * @param callback  回调函数
     */
    public void getChapter_text(final boolean manualBuy, int buyType, String book_id, String newId, final GetChapter_text callback) {

        // The callback is always invoked exactly once: with parsed content, or with null when
        // there is no current activity, no open book, a request error, or a reply without content.
        final Activity activity = AppManager.getCurrentActivity();
        if (activity == null || mBaseBook == null) {
            callback.getChapter_text(null);
            return;
        }

        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", newId);
        params.putExtraParams("content_size", "400");

        // comment_flag is "1" for themes 0 to 4 and "0" for any other theme.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 ||
                appTheme == 1 ||
                appTheme == 0 ||
                appTheme == 3 ||
                appTheme == 4) {
            params.putExtraParams("comment_flag", "1");
        } else {
            params.putExtraParams("comment_flag", "0");
        }

        // buyType 0 means auto_buy is decided here. Theme 4 always sends "1". Other themes send
        // "1" when the user bought manually, or when the book's flag_type is not 1 and the
        // auto-buy setting is 1, and "0" otherwise. Example: theme 2, manualBuy false, flag_type
        // 0, setting 1 gives "1". buyType 5 also adds in_buy "0", and every non-zero buyType is
        // sent as its number.
        if (buyType == 0) {
            //主题4始终传1
            if (appTheme == 4) {

                if (manualBuy == false &&
                        mBaseBook.getFlag_type() != 1) {
                    ReadSettingManager.getInstance().getAutoChecked();
                }

                params.putExtraParams("auto_buy", "1");
            } else {
                if (manualBuy == true) {
                    params.putExtraParams("auto_buy", "1");
                } else {
                    if (mBaseBook.getFlag_type() != 1 &&
                            1 == ReadSettingManager.getInstance().getAutoChecked()) {
                        params.putExtraParams("auto_buy", "1");
                    } else {
                        params.putExtraParams("auto_buy", "0");
                    }
                }
            }
        } else if (buyType == 5) {
            params.putExtraParams("in_buy", "0");
            params.putExtraParams("auto_buy", buyType + "");
        } else {
            params.putExtraParams("auto_buy", buyType + "");
        }

        String urlRequest = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/text", urlRequest, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                callback.getChapter_text(null);
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onResponse(String response) {
                // Hides any loading dialog before parsing, whether or not the caller showed one.
                Utils.hideLoadingDialog();
                ChapterContent book = HttpUtils.getGson().fromJson(response, ChapterContent.class);
                // A reply that parses but has empty content is reported as null, the same as a
                // failure.
                if (book != null && !TextUtils.isEmpty(book.getContent())) {
                    callback.getChapter_text(book);
                } else {
                    callback.getChapter_text(null);
                }
            }
        });
    }

    /**
     * 查询本地保存的最后一个章节ID
     *
     * @param book_id 书ID
     * @return 最后一个章节ID，不存在时为null
     */
    public String getLastChapterId(String book_id) {
        // Returns the chapter id of the last stored row for the book, in the order LitePal returns
        // rows. Returns null for a null or empty id, or when no rows exist.
        if (book_id == null || "".equals(book_id)) {
            return null;
        }

        List<ChapterItem> list = LitePal.where("book_id = ?", book_id).find(ChapterItem.class);
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(list.size() - 1).getChapter_id();
    }


    /**
     * Fetches the server catalog and rebuilds it: link fields are set on every chapter, a
     * first-page entry is put in front, and the stored rows for the book are replaced. The
     * callback then gets the catalog, or null when the response is empty, has no chapters, or the
     * request fails.
     */
    public void httpCatgory(String book_id, final GetBookChapterListCallBack callback) {
        isChapterUpdating = true;
        final Activity activity = AppManager.getCurrentActivity();

        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", String.valueOf(book_id));

        String urlRequest = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/catalog", urlRequest, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BookChapterCatalog bookChapterCatalog = HttpUtils.getGson().fromJson(response, BookChapterCatalog.class);
                    // Book fields are only updated when the reply belongs to the book that is open
                    // now. A reply can arrive after another book has been opened.
                    if (mBaseBook != null && TextUtils.equals(book_id, mBaseBook.getBook_id())) {
                        mBaseBook.setFlag_type(bookChapterCatalog.flag_type);
                        mBaseBook.setFlag(bookChapterCatalog.flag);
                        mBaseBook.is_finished = bookChapterCatalog.is_finished;

                        // The name is only refreshed when the chapter count has changed.
                        if (mBaseBook.getTotal_Chapter() != bookChapterCatalog.chapter_count) {
                            mBaseBook.setTotal_Chapter(bookChapterCatalog.chapter_count);
                            mBaseBook.setName(bookChapterCatalog.name);
                        }
                        if (StringUtil.isEmpty(mBaseBook.getCopyright()) || StringUtil.isEmpty(mBaseBook.getAuthor())) {
                            mBaseBook.setCopyright(StringUtil.empytDefaultValue(bookChapterCatalog.copyright, ""));
                            mBaseBook.setAuthor(StringUtil.empytDefaultValue(bookChapterCatalog.author, ""));
                            ContentValues values = new ContentValues();
                            values.put("copyright", mBaseBook.getCopyright());
                            values.put("author", mBaseBook.getAuthor());
                            LitePal.updateAll(BaseBook.class, values, "book_id = ?", mBaseBook.getBook_id());
                        }

                    }
                    List<ChapterItem> chapterItems = bookChapterCatalog.chapter_list;
                    if (chapterItems != null && !chapterItems.isEmpty()) {
                        // For each fetched chapter, like status and counts are copied from the
                        // in-memory entry with the same id, so a refresh keeps the local like
                        // state. Then its neighbours are linked. Example for chapters a, b, c of
                        // book "7": a.pre is "7-5", a.next is b, b.pre is a, c.next is "-2".
                        for (int i = 0; i < chapterItems.size(); i++) {
                            ChapterItem chapterItem = chapterItems.get(i);
                            if (mChapterList != null && mChapterList.size() > 0) {
                                for (int j = 0; j < mChapterList.size(); j++) {
                                    ChapterItem item = mChapterList.get(j);
                                    if (item != null && item.getChapter_id().equals(chapterItem.getChapter_id())) {
                                        chapterItem.setStatus(item.getStatus());
                                        chapterItem.setComment_count(item.getComment_count());
                                        chapterItem.setLike_count(item.getLike_count());
                                        break;
                                    }
                                }
                            }
                            int pos = i + 1;
                            if (pos == chapterItems.size()) {
                                chapterItem.setNext_chapter_id(Next_Not_Exit_Id);
                            } else {
                                chapterItem.setNext_chapter_id(chapterItems.get(pos).getChapter_id());
                            }
                            if (i == 0) {
                                chapterItem.setPre_chapter_id(book_id + First_Page_Chapter_ID);
                            } else {
                                chapterItem.setPre_chapter_id(chapterItems.get(i - 1).getChapter_id());
                            }
                        }
                        // The added first-page entry is built from the first real chapter and the
                        // catalog header. From here on, the list is one entry longer than the
                        // server's list, and the callback's chapter_list includes this entry.
                        chapterItems.add(0, ChapterItem.createFirstPageChapter(chapterItems.get(0), bookChapterCatalog.name, bookChapterCatalog.copyright, bookChapterCatalog.author));
                        // Deleting before saving leaves the table holding exactly this catalog for
                        // the book, with no rows left over from an older list.
                        LitePal.deleteAll(ChapterItem.class, "book_id = ?", book_id);
                        LitePal.saveAll(chapterItems);

                        if (callback != null) {
                            callback.getBookChapterList(bookChapterCatalog);
                        }
                    } else {
                        if (callback != null) {
                            callback.getBookChapterList(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getBookChapterList(null);
                    }
                }
                // The flag is cleared on the main thread 200 ms after the callback has run, rather
                // than at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isChapterUpdating = false;
                    }
                }, 200);
            }

            @Override
            public void onErrorResponse(String error) {
                if (callback != null) {
                    callback.getBookChapterList(null);
                }
                isChapterUpdating = false;
            }
        });
    }

    /**
     * 1.先从本地读取章节
     * 2.本地章节不存在时请求服务器并保存
     *
     * @param loadAgate 是否强制从服务器获取
     * @param book_id   书ID
     * @param callback  回调函数
     */
    public void loadChapterList(boolean loadAgate, final String book_id, final GetBookChapterListCallBack callback) {

        // An empty book id is reported as null at once, with no database or network access.
        if (StringUtil.isEmpty(book_id)) {
            callback.getBookChapterList(null);
            return;
        }

        List<ChapterItem> list = LitePal.where("book_id = ?", book_id).find(ChapterItem.class);
        // Network path, taken when nothing is stored or a reload is forced. The caller only hears
        // back after the request.
        if (list.size() <= 0 || loadAgate) {
            //如果本地没有数据,则重新获取
            httpCatgory(book_id, new GetBookChapterListCallBack() {
                @Override
                public void getBookChapterList(BookChapterCatalog book) {
                    if (book != null && book.chapter_list != null) {
                        mChapterList.clear();
                        mChapterList.addAll(book.chapter_list);
                        // Points the returned catalog at the shared list, so the caller holds
                        // mChapterList itself rather than a separate copy.
                        book.chapter_list = mChapterList;
                        callback.getBookChapterList(book);
                    } else {
                        callback.getBookChapterList(null);
                    }
                }
            });
        } else {
            // Local path: the caller is answered at once from the stored rows. The refresh that
            // follows replaces mChapterList's contents quietly and calls nothing back, and a
            // failed refresh leaves the stored list in place.
            mChapterList.clear();
            mChapterList.addAll(list);
            BookChapterCatalog catalog = new BookChapterCatalog(list);
            callback.getBookChapterList(catalog);
            //异步更新列表
            httpCatgory(book_id, new GetBookChapterListCallBack() {
                @Override
                public void getBookChapterList(BookChapterCatalog book) {
                    if (book != null && book.chapter_list != null) {
                        mChapterList.clear();
                        mChapterList.addAll(book.chapter_list);
                    }
                }
            });
        }
    }

    /**
     * The chapter list for callers of the older callback; the header comes from the open book.
     */
    public void loadChapterList(final String book_id, boolean loadAgate, final GetBookChapterList callback) {
        // Adapter for the older callback. Book info is sent only when the catalog is for the open
        // book, and is taken from mBaseBook after httpCatgory may have updated it. The chapter
        // list (or null) is always sent afterwards.
        loadChapterList(loadAgate, book_id, new GetBookChapterListCallBack() {
            @Override
            public void getBookChapterList(BookChapterCatalog catalog) {
                if (mBaseBook != null && TextUtils.equals(book_id, mBaseBook.getBook_id())) {
                    callback.getBookInfo(mBaseBook.getName(), mBaseBook.getCover(), mBaseBook.getTotal_Chapter(), mBaseBook.getFlag(), mBaseBook.getFlag_type());
                }
                callback.getBookChapterList(catalog == null ? null : catalog.chapter_list);
            }
        });
    }

    /**
     * 章节不存在时，请求章节内容
     *
     * @param showloading 是否显示加载框
     * @param manualBuy   用户是否手动购买
     * @param buytype     auto_buy 参数
     * @param chapterItem 章节
     * @param download    完成回调
     */
    public void notfindChapter(final boolean showloading, boolean manualBuy, int buytype, final ChapterItem chapterItem, final ChapterDownload download) {

        // Three cases. First, a chapter that already holds full text (is_preview "0" and text
        // present) finishes true, but only when download is non-null. Second, when there is no
        // local file, the network is up, and it is not the first-page entry, the text is fetched.
        // Third, every other case finishes true at once: a local file exists, there is no network,
        // or it is the first-page entry.
        if (null != chapterItem.getIs_preview() && chapterItem.getIs_preview().equals("0") &&
                null != chapterItem.chapter_text && null != download) {
            download.finish(true);
        } else if (!FileManager.isExist(chapterItem.localChapterPath())
                && InternetUtils.internet(ReaderApplication.getAppContext())
                && !chapterItem.getChapter_id().equals(chapterItem.getBook_id() + First_Page_Chapter_ID)) {
            // When showloading is true, the dialog shown here is hidden in the callback.
            // getChapter_text also hides it on success.
            if (showloading) Utils.showLoadingDialog(AppManager.getCurrentActivity());
            getChapter_text(manualBuy, buytype
                    , chapterItem.getBook_id(), chapterItem.getChapter_id(), new GetChapter_text() {
                        @Override
                        public void getChapter_text(ChapterContent chapterContent) {
                            if (showloading)
                                Utils.hideLoadingDialog();
                            if (chapterContent != null) {
                                // Full text: the fields are copied, need_watch_ad is reset to 0,
                                // the text is written to the chapter's local file, and the preview
                                // flag, update time and like and comment data are persisted for
                                // this chapter id before finishing true.
                                if (chapterContent.getIs_preview().equals("0")) {
                                    if (chapterContent.getComment() != null) {
                                        ChapterContent.BookComment comment = chapterContent.getComment();
                                        chapterItem.setStatus(comment.getStatus());
                                        chapterItem.setLike_count(comment.getLike_count());
                                        chapterItem.setComment_count(comment.getComment_count());
                                    }
                                    chapterItem.setUpdate_time(chapterContent.getUpdate_time());
                                    chapterItem.setIs_preview(chapterContent.getIs_preview());
                                    chapterItem.chapter_text = chapterContent.getContent();
                                    chapterItem.setCoins(chapterContent.getCoins());
                                    chapterItem.setCoupons(chapterContent.getCoupons());
                                    chapterItem.setChapter_price(chapterContent.getBook().getChapter_price());
                                    chapterItem.setCoins_enough(chapterContent.getCoins_enough());
                                    chapterItem.setShow_task(chapterContent.getShow_task());
                                    chapterItem.setNo_recharge(chapterContent.getNo_recharge());
                                    chapterItem.setNeed_watch_ad(0);
                                    chapterItem.setAd_watch_num(chapterContent.getAd_watch_num());
                                    FileManager.createFile(chapterItem.localChapterPath(), chapterContent.getContent().getBytes());
                                    ContentValues values = new ContentValues();
                                    values.put("is_preview", chapterItem.getIs_preview());
                                    values.put("update_time", chapterItem.getUpdate_time());
                                    values.put("status", chapterItem.getStatus());
                                    values.put("like_count", chapterItem.getLike_count());
                                    values.put("comment_count", chapterItem.getComment_count());
                                    LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", chapterItem.getChapter_id());
                                    if (download != null) {
                                        download.finish(true);
                                    }
                                } else {
                                    // Preview text: the same fields are updated in memory only,
                                    // with no file or database write. The call finishes false, so
                                    // the caller treats the chapter as not fully loaded.
                                    if (chapterContent.getComment() != null) {
                                        ChapterContent.BookComment comment = chapterContent.getComment();
                                        chapterItem.setStatus(comment.getStatus());
                                        chapterItem.setLike_count(comment.getLike_count());
                                        chapterItem.setComment_count(comment.getComment_count());
                                    }
                                    chapterItem.setCoins(chapterContent.getCoins());
                                    chapterItem.setCoupons(chapterContent.getCoupons());
                                    chapterItem.setChapter_price(chapterContent.getBook().getChapter_price());
                                    chapterItem.setUpdate_time(chapterContent.getUpdate_time());
                                    chapterItem.setIs_preview(chapterContent.getIs_preview());
                                    chapterItem.chapter_text = chapterContent.getContent();
                                    chapterItem.setCoins_enough(chapterContent.getCoins_enough());
                                    chapterItem.setShow_task(chapterContent.getShow_task());
                                    chapterItem.setNo_recharge(chapterContent.getNo_recharge());
                                    chapterItem.setNeed_watch_ad(chapterContent.getNeed_watch_ad());
                                    chapterItem.setAd_watch_num(chapterContent.getAd_watch_num());
                                    if (download != null) {
                                        download.finish(false);
                                    }
                                }
                            } else {
                                // A failed fetch finishes false with the chapter left unchanged.
                                if (download != null) {
                                    download.finish(false);
                                }
                            }
                        }
                    });
        } else if (download != null) {
            download.finish(true);
        }

    }

    /**
     * 开始阅读章节
     *
     * @param mBaseBook 阅读书本对象
     */
    /**
     * Fetches a chapter's text again (after it was bought or unlocked) and shows it in the reader.
     */
    public void loadPreviewChapter(boolean showloading, final ChapterItem chapterItem, final PageLoader pageLoader) {
        // Clearing the text makes notfindChapter skip its first case. If a local file exists, the
        // third case applies and nothing is fetched. The reader jumps to the chapter whatever the
        // outcome.
        chapterItem.chapter_text = null;
        notfindChapter(showloading, false, 0, chapterItem, new ChapterDownload() {
            @Override
            public void finish(boolean isOK) {
                pageLoader.skipToChapter(chapterItem.getChapter_id());
            }
        });
    }

    /**
     * Takes the saved current_chapter_id from the stored copy of the book when one exists. A null
     * name becomes empty. With no chapter id, "0" is passed, which getChapter resolves to the
     * first entry.
     */
    public void openBook(BaseBook mBaseBook) {
        if (mBaseBook == null) {
            return;
        }
        if (mBaseBook.getName() == null){
            mBaseBook.setName("");
        }
        BaseBook baseBook = LitePal.where("book_id = ?", mBaseBook.book_id).findFirst(BaseBook.class);
        if (baseBook != null) {
            mBaseBook.current_chapter_id = baseBook.current_chapter_id;
        }
        openBook(mBaseBook, mBaseBook.current_chapter_id == null ? String.valueOf(0) : mBaseBook.current_chapter_id);
    }


    /**
     * 章节点赞
     *
     * @param book_id    书ID
     * @param chapter_id 章节ID
     * @param status     点赞状态
     */
    public void updateChapterLikeNum(String book_id, String chapter_id, int status) {
        // Status 1 adds one like and any other status removes one, with a floor of zero. Example:
        // count 0 with status 0 gives -1, which becomes 0. getChapter also notifies the listener.
        // An id that is not in the list resolves to the last chapter in memory, while the database
        // update still targets the given id.
        if (null == mChapterList || mChapterList.size() <= 0) return;
        ChapterItem chapterItem = getChapter(chapter_id);

        if (chapterItem != null) {
            chapterItem.setStatus(status);
            int sign = status == 1 ? +1 : -1;
            int num = chapterItem.getLike_count() + sign;
            if (num < 0) num = 0;
            chapterItem.setLike_count(num);
            ContentValues values = new ContentValues();
            values.put("status", chapterItem.getStatus());
            values.put("like_count", chapterItem.getLike_count());
            LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", chapter_id);
        }
    }

    /**
     * 更新章节评论数
     *
     * @param book_id    书ID
     * @param chapter_id 章节ID
     * @param comment    评论信息
     */
    public void updateChapterNumber(String book_id, String chapter_id, ChapterContent.BookComment comment) {
        // Updates the in-memory entry only; nothing is written to the database.
        if (null == mChapterList || mChapterList.size() <= 0) return;
        ChapterItem chapterItem = getChapter(chapter_id);

        if (chapterItem != null) {
            chapterItem.setStatus(comment.getStatus());
            chapterItem.setLike_count(comment.getLike_count());
            chapterItem.setComment_count(comment.getComment_count());
        }
    }

    /**
     * mBaseBook is set before anything else, because httpCatgory and getChapter_text read it while
     * loading. A failed or preview-only download shows the book again from "0", the first entry of
     * the list.
     */
    public void openBook(@NonNull final BaseBook mBaseBook, final String chapterId) {
        if (mBaseBook == null) {
            return;
        }
        this.mBaseBook = mBaseBook;
        Utils.showLoadingDialog(AppManager.getCurrentActivity());
        loadChapterList(false, mBaseBook.getBook_id(), new GetBookChapterListCallBack() {
            @Override
            public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                if (bookChapterCatalog != null && bookChapterCatalog.chapter_list != null) {
                    final ChapterItem chapterItem = getChapter(chapterId);
                    if (chapterItem != null) {
                        notfindChapter(true, false, 0, chapterItem, new ChapterDownload() {
                            @Override
                            public void finish(boolean isdownloadsucess) {
                                Utils.hideLoadingDialog();
                                if (isdownloadsucess) {
                                    mBaseBook.setCurrent_chapter_id(chapterItem.getChapter_id());
                                    mCurrentChapter = getChapter(chapterItem.getChapter_id());
                                    jumpToReadActivity();
                                } else {
                                    Utils.hideLoadingDialog();
                                    openBook(mBaseBook, String.valueOf(0));
                                }
                            }
                        });
                    }
                } else {
                    // The catalog could not be loaded, and the message chosen depends on whether
                    // the network is up.
                    Utils.hideLoadingDialog();
                    ToastUtil.showToast(ReaderApplication.getAppContext(),

                            InternetUtils.internet(ReaderApplication.getAppContext()) ? R.string.chapterupdateing : R.string.net_error);
                }
            }
        });
    }

    /**
     * Tells listeners on both event buses to refresh the end-of-book recommendation. After 500 ms
     * it posts an add-to-shelf message with the open book, and it starts the reader when an
     * activity is current. It always returns true.
     */
    final boolean jumpToReadActivity() {
        EventBus.getDefault().post(new BookEndRecommendRefresh(true, false));
        EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_book_end_recommend_refresh", true));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.getInstanse().postEvent(new ShelfMessage("shelf_message_add_shelf", mBaseBook));
            }
        }, 500);

        Activity activity = AppManager.getCurrentActivity();

        if (activity != null) {
            Intent intent = new Intent(activity, ReadActivity.class);
            activity.startActivity(intent);
        }
        return true;
    }

    /**
     * Notified by getChapter with the chosen entry, or with null when the id was not found.
     */
    public interface GetChapterInterface {
        void getChapterOver(ChapterItem chapterItem);
    }

    public interface GetChapter_text {
        void getChapter_text(ChapterContent text);
    }

    /**
     * Receives true when the chapter can be shown as full text, false for a preview or a failed
     * fetch.
     */
    public interface ChapterDownload {
        void finish(boolean isdownloadsucess);
    }

    public ChapterItem getCurrentChapter() {
        return mCurrentChapter;
    }

    public void setCurrentChapter(ChapterItem currentChapter) {
        mCurrentChapter = currentChapter;
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setGetChapterInterface(GetChapterInterface getChapterInterface) {
        this.getChapterInterface = getChapterInterface;
    }
}
