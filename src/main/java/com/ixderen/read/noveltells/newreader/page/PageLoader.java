/*
 * Turns a book's chapters into drawable pages and paints them onto the PageView. Chapter text
 * comes from memory, a local file or a subclass reader. loadPages splits it into TxtPage lines by
 * measured width and remaining height, and drawContent and drawBackground draw the current page,
 * header, progress, clock and battery. Three page lists are kept (previous, current and next
 * chapter), and chapter moves shift them, so a turn or a cancelled turn can reuse parsed pages
 * instead of re-splitting text. resetPageSize must run before any pagination, and the reading
 * position and like/comment counts are written back through LitePal.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.BitmapCache;
import com.ixderen.read.noveltells.newreader.utils.StringUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

import org.litepal.LitePal;

/**
 * 页面加载器
 */
public abstract class PageLoader {
    // 当前章节列表
    protected List<ChapterItem> chapterList; //保存的是整本小说的章节
    /**
     * Chapter currently shown. It is replaced on every chapter move, and hasNextChapter,
     * hasPrevChapter and preLoadNextChapter may swap it for a fresh copy from ChapterManager, so
     * read it here instead of keeping a copy.
     */
    public ChapterItem bookChapter; //当前章节信息

    // 书本
    protected BaseBook book;
    // 当前的页面
    public TxtPage mCurPage;
    /**
     * Pages of the current chapter. When filled through loadPages it holds at least one page,
     * because an empty result is replaced by a pageStyle 4 placeholder.
     */
    public List<TxtPage> mCurPageList;
    /**
     * Parsed pages of the chapter before the current one. They are kept when moving forward into
     * the next chapter and dropped whenever text size, typeface or the target chapter changes.
     */
    private List<TxtPage> mPrePageList;     // 上一章的页面列表缓存
    /**
     * Parsed pages of the chapter after the current one, kept when moving back to the previous
     * chapter; dropped under the same conditions as mPrePageList.
     */
    private List<TxtPage> mNextPageList;    // 下一章的页面列表缓存

    /**
     * Full PageView size in pixels, set by resetPageSize; zero until its first call.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    //上一页面的位置
    private TxtPage mCancelPage;


    // 书籍绘制工具
    private TextPaint mTextPaint;
    /**
     * Paint for the like and comment counts drawn inside the end-of-chapter boxes; its colour is
     * switched per draw.
     */
    private TextPaint attachmentNumberPaint;
    /**
     * Outline paint for those boxes; drawAttachment resets its colour on every draw according to
     * isNightMode.
     */
    private Paint attachmentPaint;
    private Paint mTitlePaint;
    // 绘制提示的画笔
    private Paint mTipPaint;
    /**
     * Night-mode icons (unliked, liked, comment); the next line holds the day-mode set chosen when
     * isNightMode is false.
     */
    private Bitmap bitmapLikeSelect, bitmapLikeSelected, bitmapComment;
    private Bitmap bitmapLikeSelectDay, bitmapLikeSelectedDay, bitmapCommentDay;
    // 绘制小说背景
    private Paint mBgPaint;

    private ReadSettingManager mSettingManager;
    protected Activity activity;
    public static int isAutoBuy = 0;
    public BitmapCache bitmapCache;

    // 当前的状态
    public boolean isChapterOpen;
    /**
     * Stays true until openChapter first runs; while true, resetPageSize only draws and does not
     * open the chapter itself.
     */
    public boolean isFirstOpen = true;
    /**
     * Chooses icon and outline colours in drawAttachment.
     */
    public boolean isNightMode;
    private int mBgColor;
    /**
     * Battery percentage 0 to 100, read once at construction and afterwards set by updateBattery.
     */
    private int mBatteryLevel = 0;
    /**
     * Chapter count used as the denominator of the progress percentage; zero suppresses the
     * percentage.
     */
    private int totalChapter;

    /**
     * Set by hasNextChapter and hasPrevChapter when a neighbour is a preview, the last chapter or
     * the first; this class only sets these three flags and never resets them.
     */
    public boolean isShowPurchase = false;
    public boolean isShowFinalPage = false;
    public boolean isShowFirstPage = false;


    private static final int EXTRA_TITLE_SIZE = 2;//比正文大2
    /**
     * Layout constants in dp or sp, converted to pixels in initData and initPaint.
     */
    private static final int DEFAULT_LEFT_MARGIN = 15;
    private static final int DEFAULT_TIP_SIZE = 10;
    private static final int DEFAULT_TOP_MARGIN = 20;
    private static final int CONTENT_TOP_MARGIN = 60;

    /**
     * Id of the chapter shown; mLastChapter_id holds the one shown before the last chapter move,
     * and the cancel methods swap the two back.
     */
    public String mCurChapter_id;
    private String mLastChapter_id;

    /**
     * Body and title text sizes in pixels; mTitleSize is mTextSize plus EXTRA_TITLE_SIZE converted
     * from sp.
     */
    private int mTextSize;
    private int mTitleSize;
    //每行的高度
    private float LineSpacing;
    //每行内容中的间隙
    private int mTextInterval;
    private int mTitleInterval;
    //每段整体高度
    private int mTextPara;
    private int mTitlePara;
    private int mTextColor;
    private int mLeftMargin;
    private int mTopMargin;
    private int mContentTopMargin;


    // 当前的页面模式
    public PageMode mPageMode;

    protected PageView pageView;

    /**
     * Cleared before a next-chapter parse and set again in its callback.
     */
    boolean chapterLoaded;
    /**
     * loadPrevChapter waits on this flag, which its parse callback sets.
     */
    private boolean parsePrevChapterOver;
    /**
     * pageStyle values treated specially: the first page gets no header or footer, and openChapter
     * steps off pages of style 2 or above when restoring a saved position.
     */
    private final int PAGE_STYLE_FIRST_PAGE = 1;
    private final int PAGE_STYLE_AUTHOR_PAGE = 2;

    /**
     * Largest character count breakText has fitted on one line so far; it only grows.
     */
    int maxBreakWidth = 0;
    /**
     * Widths measured from sample strings in initBgPSize; they place the battery after the clock
     * and the percentage against the right edge.
     */
    private int mTimeWidth, mTimeHeight;
    private int mPercentWidth, mPercentMarginHeight;
    /**
     * Baseline of the footer row. drawBackground recomputes it at the start of each call before
     * shifting it up for the battery, so the shift does not build up across draws.
     */
    private float ButtonY;//电池上方位置
    /**
     * Formats the progress percentage with one decimal place.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");


    /**
     * The init steps depend on each other. initData sets the text sizes that initPaint applies.
     * initPaint ends with setNightMode, which sets mBgColor and the paint colours before
     * initPageView passes that colour to the view. initBgPSize needs mTipPaint to measure.
     */
    public PageLoader(Activity activity, PageView pageView, BaseBook book) {
        this.chapterList = ChapterManager.getInstance().mChapterList;
        this.bookChapter = ChapterManager.getInstance().mCurrentChapter;
        this.pageView = pageView;
        this.activity = activity;
        this.book = book;
        this.totalChapter = book.getTotal_Chapter();
        //初始化数据
        initData();
        // 初始化画笔
        initPaint();
        // 初始化PageView
        initPageView();
        // 初始化书籍
        prepareBook();
        //初始化背景布局尺寸
        initBgPSize(activity, book);
    }


    /**
     * Measures the footer pieces with mTipPaint and records the notch height, which later offsets
     * the content top in page modes. The battery body is 20dp wide less one border and 10dp tall.
     */
    private void initBgPSize(Activity activity, BaseBook book) {
        isNotchEnable = Utils.GETNotchHeight(activity);
        mPercentMarginHeight = Utils.dpToPx(6);
        mPercentWidth = (int) mTipPaint.measureText("100.99%");
        mTimeWidth = (int) mTipPaint.measureText("00:00");
        mTimeHeight = mPercentMarginHeight;
        mBorderWidth = ImageUtil.dp2px(activity, 1);

        mBatterWidth = Utils.dpToPx(20) - mBorderWidth;
        mBatterHeight = Utils.dpToPx(10);
    }

    /**
     * 初始化bitmap信息
     */
    private void initData() {
        // Decodes the six like/comment icons once so drawing never decodes them.
        bitmapLikeSelect = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select);
        bitmapLikeSelected = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected);
        bitmapComment = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment);
        bitmapLikeSelectDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select_day);
        bitmapLikeSelectedDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected_day);
        bitmapCommentDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment_day);
        mSettingManager = ReadSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();
        mLeftMargin = Utils.dpToPx(DEFAULT_LEFT_MARGIN);
        mTopMargin = Utils.dpToPx(DEFAULT_TOP_MARGIN);
        mContentTopMargin = Utils.dpToPx(CONTENT_TOP_MARGIN);
        // LineSpacing must be read before setUpTextParams, because that call derives the line
        // interval and paragraph gap from it.
        LineSpacing = mSettingManager.getLineSpacingMode();
        setUpTextParams(Utils.spToPx(mSettingManager.getTextSize()));

        // Gives the battery level until the first updateBattery call.
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        mBatteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private void initPageView() {
        //配置参数
        pageView.setPageMode(mPageMode);
        pageView.setBgColor(mBgColor);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // mTextColor and mBgColor are still zero while these paints are built. The setNightMode
        // call at the end sets the real colours on the tip, text, title, battery and background
        // paints.
        Typeface typeface = mSettingManager.getTypefaceFont(activity, mSettingManager.getTypeface());
        // 绘制提示的画笔
        mTipPaint = new Paint();
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT); // 绘制的起始点
        mTipPaint.setTextSize(Utils.spToPx(DEFAULT_TIP_SIZE)); // Tip默认的字体大小
        mTipPaint.setAntiAlias(true);
        mTipPaint.setTypeface(typeface);
        mTipPaint.setSubpixelText(true); // 设置该项为true，将有助于文本在LCD屏幕上的显示效果

        // 绘制页面内容的画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setAntiAlias(true);

        //yy_icon attachment
        attachmentNumberPaint = new TextPaint();
        attachmentNumberPaint.setColor(Color.WHITE);
        attachmentNumberPaint.setTextSize(DimensionPixelUtil.sp2px(activity, 12));
        attachmentNumberPaint.setTypeface(typeface);
        attachmentNumberPaint.setAntiAlias(true);

        //绘制标题的画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

        // 绘制背景的画笔
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        // The battery paint must exist before setNightMode below, which colours it through
        // setPageStyle.
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);

        attachmentPaint = new Paint();
        // This outline colour is overwritten by drawAttachment on every draw.
        attachmentPaint.setColor(Color.parseColor("#45485B"));
        attachmentPaint.setStrokeWidth(DimensionPixelUtil.dip2px(activity, 1));
        attachmentPaint.setAntiAlias(true);
        attachmentPaint.setStyle(Paint.Style.STROKE);
        setNightMode(mSettingManager.isNightMode());
    }

    // 初始化书籍
    private void prepareBook() {
        // Both ids start at the opening chapter, so a cancel before any chapter move swaps an id
        // with itself.
        mLastChapter_id = mCurChapter_id = bookChapter.getChapter_id();
    }


    /**
     * 将章节转换成对应的页面,加载页面之后回调
     */
    private void loadPageList(String chapter_id, LoadPageInterface loadPageInterface) {
        // Builds the page list for one chapter and hands it to the callback. Each path ends in a
        // call to loadPageInterface, with an empty list when there is no text to read.
        List<TxtPage> pageList = new ArrayList<>();
        try {
            ChapterItem chapter = ChapterManager.getInstance().getChapter(chapter_id);
            // The synthetic first-page chapter, whose id is the book id plus
            // First_Page_Chapter_ID, has no text. It gets one isFirstPage page drawn by
            // drawFirstPage, and this path writes mCurPageList directly and drops the
            // previous-chapter cache.
            if (chapter.getChapter_id().equals(chapter.getBook_id() + ChapterManager.First_Page_Chapter_ID)) {
                List<TxtPage> pageList1 = new ArrayList<>();
                TxtPage pageTemp = new TxtPage();
                pageTemp.isFirstPage = true;
                pageList1.add(pageTemp);
                mCurPageList = pageList1;
                mPrePageList = null;
                loadPageInterface.LoadPageOver(pageList1);
                return;
            }

            // 获取章节的文本流
            BufferedReader nBufferedReader;
            // Preview chapters are paginated only from in-memory text and never fall back to a
            // local file.
            if (chapter.is_preview.equals("1")) {
                if (chapter.chapter_text == null) {
                    loadPageInterface.LoadPageOver(new ArrayList<>());
                    return;
                }
                nBufferedReader = Utils.StringToBufferedReader(chapter.chapter_text);
                pageList.addAll(loadPages(chapter, nBufferedReader));
                loadPageInterface.LoadPageOver(pageList);
                return;
            }
            // Full chapters prefer in-memory text; otherwise the subclass decides whether a local
            // copy exists and supplies a reader for it.
            if (StringUtil.isNotEmpty(chapter.chapter_text) && chapter.chapter_text.length() > 0) {
                StringReader strReader = new StringReader(chapter.chapter_text);
                nBufferedReader = new BufferedReader(strReader);
            } else {
                Boolean isExist = isChapterDownloaded(chapter);
                if (!isExist) {
                    loadPageInterface.LoadPageOver(pageList);
                    return;
                }
                nBufferedReader = openChapterReader(chapter);
            }
            pageList.addAll(loadPages(chapter, nBufferedReader));
        } catch (Exception e) {
            // A failure, including a non-numeric is_preview thrown from loadPages, leaves pageList
            // as it was before the failing step, so the callback below usually receives an empty
            // list.
            e.printStackTrace();
        }
        loadPageInterface.LoadPageOver(pageList);
    }


    /**
     * 加载页面
     */
    private void loadPages(String chapter_id, PageLordInterFace pageLordInterFace) {
        // loadPageList calls back synchronously, so mCurPageList already holds the new pages when
        // this method returns.
        loadPageList(chapter_id, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> pageList) {
                mCurPageList = pageList;
                // An empty result is replaced by one pageStyle 4 page with no lines so callers can
                // index page 0. As a result, lordOver receives true whenever this callback runs.
                if (mCurPageList.isEmpty()) {
                    Utils.printLogByE("ReaderParams", "******************LoadPageOver:");
                    TxtPage page = new TxtPage();
                    page.pageStyle = 4;
                    page.lines = new ArrayList<String>(1);
                    mCurPageList.add(page);
                }
                pageLordInterFace.lordOver(mCurPageList != null && !mCurPageList.isEmpty());
                // Listeners hear about the chapter and page count only after the new list is in
                // place.
                chapterChangeCallback();
            }
        });
    }

    /**
     * Runs only when a listener is attached; the chapter position is saved to the book row in the
     * same step.
     */
    private void chapterChangeCallback() {
        if (pageChangeListener != null) {
            pageChangeListener.onChapterChange(bookChapter);
            pageChangeListener.onPageCountChange(mCurPageList != null ? mCurPageList.size() : 0);
            saveCurrentChapterPos();
        }
    }

    /**
     * 装载当前章节
     */
    void loadCurrentChapter(PageLordInterFace pageLordInterFace) {
        // Re-splits mCurChapter_id and replaces mCurPageList before returning.
        dealLoadPageList(mCurChapter_id, pageLordInterFace);
    }

    private void dealLoadPageList(String chapter_id, PageLordInterFace pageLordInterFace) {
        loadPages(chapter_id, pageLordInterFace);
    }


    /**
     * 重新设置文章指定位置
     *
     * @param pos
     */
    private TxtPage getCurPage(int pos) {
        // An index past the end is clamped to the last page, and the clamped value is written into
        // mCurPage.position, so mCurPage must already be set in that case. A negative pos is not
        // clamped. The listener is told the final index.
        if (mCurPageList.size() <= pos) {
            pos = mCurPageList.size() - 1;
            mCurPage.position = pos;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    /**
     * 取消翻到上一章，恢复到原来的下一章缓存
     */
    private void cancelPreChapter() {
        // Undoes a move back to the previous chapter. The ids swap back, the previous chapter's
        // pages become the previous cache, and the cached pages of the chapter that was left
        // become current again. Reading returns to page 0, where the backward turn started.
        String lastChapter_id = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapter_id;
        bookChapter = ChapterManager.getInstance().getChapter(mCurChapter_id);
        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList;
        mNextPageList = null;
        chapterChangeCallback();
        mCurPage = getCurPage(0);
        mCancelPage = null;
    }

    /**
     * 取消翻到下一章，恢复到原来的上一章缓存
     */
    private void cancelNextChapter() {
        // Undoes a move into the next chapter. The ids swap back, the new chapter's pages become
        // the next cache, and the previous cache becomes current again. Reading returns to its
        // last page, where the forward turn started.
        String lastChapter_id = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapter_id;
        bookChapter = ChapterManager.getInstance().getChapter(mCurChapter_id);
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList;
        mPrePageList = null;
        chapterChangeCallback();

        mCurPage = getPrevLastPage();
        mCancelPage = null;
    }

    /**
     * 加载章节
     *
     * @param chapter
     * @param br
     * @return
     */
    private List<TxtPage> loadPages(ChapterItem chapter, BufferedReader br) {
        //生成的页面
        List<TxtPage> pages = new ArrayList<>();
        //使用流的方式加载
        List<String> lines = new ArrayList<>();
        //设置当前的默认高度，试看章节只使用三分之二的高度
        int sourceHeight;
        // Preview chapters get two thirds of the visible height. For mVisibleHeight 1500 that is
        // 1500 - 500 = 1000 px, and each new preview page is reset to the same value below.
        // Integer.valueOf throws on a non-numeric is_preview, which loadPageList catches.
        if (Integer.valueOf(chapter.is_preview) != 0) {
            sourceHeight = mVisibleHeight - mVisibleHeight / 3;
        } else {
            sourceHeight = mVisibleHeight;
        }
        // rHeight is the height still free on the page being filled; each line subtracts its size
        // plus its interval.
        int rHeight = sourceHeight;
        int titleLinesCount = 0;
        boolean showTitle = true; // 是否展示标题
        // The title runs through the same loop as a paragraph before the first readLine, using
        // title paint and spacing; showTitle turns false once it is laid out.
        String paragraph = chapter.getChapter_title();//第一个是这章的标题，后续是正文
        try {
            while (true) {
                if (!showTitle) {
                    paragraph = br.readLine();
                }
                // End of text. Pending lines become the last page, which either receives the
                // like/comment boxes itself or is followed by a separate page holding them.
                if (paragraph == null) {
                    Utils.printLogByE("ReaderParams", "*********************loadPages211:" + "rHeight:" + rHeight + "lines.size():" + lines.size() + " sourceHeight:" + sourceHeight);
                    if (lines.size() != 0) {
                        TxtPage page = new TxtPage();
                        page.position = pages.size();
                        page.title = chapter.getChapter_title();
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = titleLinesCount;
                        // Preview page limit checked again: once reached, the pending lines are
                        // dropped and no box page is added. The chapter with display order 0 and
                        // previous id "0" may have two pages; other previews may have one.
                        if (chapter.is_preview.equals("1")) {
                            if (chapter.getDisplay_order() == 0 && chapter.getPre_chapter_id().equals("0")) {
                                if (pages.size() >= 2) {
                                    break;
                                }
                            } else {
                                if (pages.size() >= 1) {
                                    break;
                                }
                            }
                        }
                        page.paint = mTextPaint;
                        page.leftMargin = mLeftMargin;
                        //yy_icon
                        int attachmentHeight = (int) DimensionPixelUtil.dip2px(activity, 32);
                        int topMargin = (int) DimensionPixelUtil.dip2px(activity, 20);
                        int bottomMargin = (int) DimensionPixelUtil.dip2px(activity, 10);
                        if (rHeight > (topMargin + attachmentHeight + bottomMargin)) {
                            page.attachmentList = new ArrayList<>();
                            page.attachmentList.clear();
                            if (mPageMode == PageMode.SCROLL) {
                                // sourceHeight - rHeight is the height already used by text, so
                                // the boxes start just below the last line. They sit topMargin
                                // further down in scroll mode and 2 topMargins plus bottomMargin
                                // in the other modes.
                                addYyCharToAttachment(page.attachmentList, mDisplayWidth, sourceHeight - rHeight + topMargin, chapter);
                            } else {
                                addYyCharToAttachment(page.attachmentList, mDisplayWidth, sourceHeight - rHeight + topMargin * 2 + bottomMargin, chapter);
                            }
                            page.isLastPage = true;
                            page.covertStrToCharList();
                            pages.add(page);
                            lines.clear();
                        } else {
                            //剩余空间不足，附件单独放在新的一页
                            page.isLastPage = false;
                            page.covertStrToCharList();
                            pages.add(page);
                            lines.clear();
                            TxtPage lastPage = new TxtPage();
                            lastPage.position = pages.size();
                            lastPage.isLastPage = true;
                            // pageStyle 5 pages carry only the boxes; drawContent draws them and
                            // no text.
                            lastPage.pageStyle = 5;
                            lastPage.attachmentList = new ArrayList<>();
                            lastPage.attachmentList.clear();
                            if (mPageMode == PageMode.SCROLL) {
                                addYyCharToAttachment(lastPage.attachmentList, mDisplayWidth, topMargin, chapter);
                            } else {
                                addYyCharToAttachment(lastPage.attachmentList, mDisplayWidth, topMargin * 3, chapter);
                            }
                            pages.add(lastPage);
                        }
                    } else {
                        // A full chapter whose text ended exactly at a page break, or had no body
                        // lines, gets an empty author page as its last page; previews get nothing.
                        if (Integer.valueOf(chapter.is_preview) == 0) {
                            pages.add(getNewEmptyPage(pages.size(), PAGE_STYLE_AUTHOR_PAGE));
                        }
                    }
                    break;
                }
                // Blank lines are skipped. The title pays its paragraph gap up front, while body
                // paragraphs pay theirs after their last line.
                if (!showTitle) {
                    if (paragraph.equals("")) {
                        continue;
                    }
                } else {
                    // 重置段落
                    rHeight -= mTitlePara;
                }
                // Each pass takes one line's worth of characters from paragraph, or closes a page.
                while (paragraph.length() > 0) {
                    // A non-positive rHeight here comes from a paragraph gap just charged. That
                    // gap is refunded and replaced by the smaller line interval before this line
                    // is measured against the page.
                    if (rHeight <= 0) {
                        if (showTitle) {
                            rHeight += mTitlePara;
                            rHeight -= mTitleInterval;
                        } else {
                            rHeight += mTextPara;
                            rHeight -= mTextInterval;
                        }
                    }
                    // 减去当前行的高度
                    if (showTitle) {
                        rHeight -= (mTitleSize + mTitleInterval);
                    } else {
                        rHeight -= (mTextSize + mTextInterval);
                    }
                    //使用这个值判断，段落还有下一行需要显示
                    if (rHeight <= 0) {
                        // 创建Page
                        TxtPage page = new TxtPage();
                        // The line that did not fit is not taken from paragraph. The page closes
                        // with the lines so far, rHeight is reset, and the same text is retried on
                        // the new page. Leftover space is spread into a wider interval by
                        // reComputerInterval.
                        page.position = pages.size();
                        page.title = chapter.getChapter_title();
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = titleLinesCount;
                        //把剩余的空间分配到行间距上
                        page.textInterval = reComputerInterval(rHeight, showTitle, page.lines.size());
                        page.paint = mTextPaint;
                        page.leftMargin = mLeftMargin;
                        page.isLastPage = false;
                        page.covertStrToCharList();
                        pages.add(page);
                        //重置Lines
                        lines.clear();
                        // Preview chapters stop as soon as their page limit is met, so only their
                        // opening pages are ever split.
                        if (Integer.valueOf(chapter.is_preview) == 0) {
                            rHeight = mVisibleHeight;
                        } else {
                            rHeight = mVisibleHeight - mVisibleHeight / 3;
                            //试看章节只解析前面的页面
                            if (chapter.getDisplay_order() == 0 && chapter.getPre_chapter_id().equals("0")) {
                                if (pages.size() >= 2) {
                                    return pages;
                                }
                            } else {
                                if (pages.size() >= 1) {
                                    return pages;
                                }
                            }
                        }
                        // Only the first page of a chapter can hold title lines.
                        titleLinesCount = 0;
                        continue;
                    }
                    //根据当前画笔信息，计算出来当前显示的个数
                    int nSize;
                    if (showTitle) {
                        // breakText returns how many leading characters fit in mVisibleWidth with
                        // this paint, so resetPageSize must have set that width before pagination.
                        nSize = mTitlePaint.breakText(paragraph, true, mVisibleWidth, null);
                    } else {
                        nSize = mTextPaint.breakText(paragraph, true, mVisibleWidth, null);
                    }
                    if (nSize > maxBreakWidth) {
                        maxBreakWidth = nSize;
                    }
                    String subStr = paragraph.substring(0, nSize);
                    // A lone newline chunk ends the paragraph without producing a line.
                    if (!subStr.equals("\n")) {
                        paragraph = paragraph.substring(nSize);
                        // Word wrap: if the chunk stops inside a word, the part after its last
                        // space goes back to the paragraph. A chunk "hello wor" with "ld" left
                        // becomes line "hello " and paragraph "world". A space at index 0, or no
                        // space at all, keeps the chunk whole.
                        if (paragraph.length() == 0 || subStr.endsWith(" ")) {
                            lines.add(subStr);
                        } else {
                            //找到最后一个空格
                            int lastIndexOf = subStr.lastIndexOf(" ");
                            //避免英文单词换行
                            if (lastIndexOf > 0) {
                                paragraph = subStr.substring(lastIndexOf + 1) + paragraph;
                                subStr = subStr.substring(0, lastIndexOf + 1);
                            }
                            lines.add(subStr);
                        }
                        // Counted so drawContent knows how many leading lines to draw with the
                        // title paint.
                        if (showTitle) {
                            titleLinesCount += 1;
                        }
                    } else {
                        paragraph = "";
                    }
                }
                if (showTitle) {
                    //标题结束，去掉多余的段落间距
                    rHeight = rHeight - mTitlePara + mTitleInterval;
                    showTitle = false;
                } else {
                    //段落结束，去掉多余的行距
                    rHeight = rHeight - mTextPara + mTextInterval;
                    String last = lines.get(lines.size() - 1);
                    //删除最后一个元素
                    lines.remove(lines.size() - 1);
                    //加行结束符
                    lines.add(last + '\n');
                }
            }
        } catch (IOException e) {
            // 读取失败时返回已解析的页面
        } finally {
            try {
                // The reader is closed on every path, including the early returns at a preview
                // page limit.
                br.close();
            } catch (IOException e) {
            }
        }
        return pages;
    }

    /**
     * 在章节末尾添加点赞和评论的组件
     *
     * @param list     存储的list
     * @param paddingX 容器宽度
     * @param paddingY 组件的顶部位置
     * @param chapter  当前章节
     */
    private void addYyCharToAttachment(List<YyChar> list, int paddingX, int paddingY, ChapterItem chapter) {
        Utils.printLogByE("INTERFACE_LOGGING", "******************addYyCharToAttachment:" + chapter.getStatus() + " " + chapter.getLike_count() + " " + chapter.getComment_count() + " " + chapter.getChapter_id());
        // Builds the like box and, unless the app theme is 4, the comment box for the chapter end.
        // Each box is 100dp wide and 32dp high, and its 14x16dp icon and count are centred
        // together inside it. A box at left 96 and width 300, with icon 42, count 30 and space 15,
        // gives icon left 96 + 150 - 87/2 = 202.5.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        int leftOffset = (int) DimensionPixelUtil.dip2px(activity, 32);
        int attachmentWidth = (int) DimensionPixelUtil.dip2px(activity, 100);
        int iconSpace = (int) DimensionPixelUtil.dip2px(activity, 5);
        int iconWidth = (int) DimensionPixelUtil.dip2px(activity, 14);
        int iconHeight = (int) DimensionPixelUtil.dip2px(activity, 16);
        //点赞组件
        YyChar likeChar = new YyChar();
        if (appTheme == 4) {
            //只显示点赞组件，居中
            leftOffset = paddingX / 2 - attachmentWidth / 2;
            likeChar.height = DimensionPixelUtil.dip2px(activity, 32);
        } else {
            // Both branches give a 32dp height; here it is taken from the 32dp left offset.
            likeChar.height = leftOffset;
        }
        likeChar.left = leftOffset;
        likeChar.width = attachmentWidth;
        likeChar.top = paddingY;
        likeChar.bottom = likeChar.height + likeChar.top;
        YyChar.AttachmentData likeData = new YyChar.AttachmentData();
        likeData.width = iconWidth;
        likeData.height = iconHeight;
        // Centres the icon vertically inside the box.
        likeData.top = likeChar.top + (likeChar.height / 2.0f - iconHeight / 2.0f);
        likeData.bottom = likeChar.top + likeChar.height;
        likeData.space = iconSpace;
        likeData.type = 0;
        likeData.number = chapter.getLike_count();
        likeData.setLike(chapter.isLikeed());
        // Measured with attachmentNumberPaint, the paint drawAttachment uses, so the centring
        // matches what is drawn.
        int likeNumberWidth = (int) attachmentNumberPaint.measureText(likeData.getNumber());
        likeData.left = likeChar.left + (likeChar.width / 2.0f - (likeData.width + likeNumberWidth + likeData.space) / 2.0f);
        likeChar.attachmentData = likeData;
        list.add(likeChar);
        if (appTheme == 4) {
            return;
        }

        //评论组件
        YyChar commentChar = new YyChar();
        // Mirrors the like box with the same 32dp inset from the right edge.
        commentChar.left = paddingX - leftOffset - attachmentWidth;
        commentChar.width = attachmentWidth;
        commentChar.height = leftOffset;
        commentChar.top = paddingY;
        commentChar.bottom = commentChar.top + commentChar.height;
        YyChar.AttachmentData commentData = new YyChar.AttachmentData();
        commentData.width = iconWidth;
        commentData.height = iconHeight;
        commentData.top = commentChar.height / 2.0f - iconHeight / 2.0f + commentChar.top;
        commentData.bottom = commentChar.top + commentChar.height;
        commentData.space = iconSpace;
        commentData.type = 1;
        commentData.number = chapter.getComment_count();
        int commentNumberWidth = (int) attachmentNumberPaint.measureText(commentData.getNumber());
        commentData.left = commentChar.left + (commentChar.width / 2.0f - (commentData.width + commentNumberWidth + commentData.space) / 2.0f);
        commentChar.attachmentData = commentData;
        list.add(commentChar);
    }

    /**
     * 内容布局中的YYOBject；
     *
     * @param list     存储的list
     * @param paddingX 容器宽度
     * @param paddingY 组件的顶部位置
     */
    private void addYyCharToAttachment(List<YyChar> list, int paddingX, int paddingY) {
        // Places two empty 32dp-high, 100dp-wide boxes inset 32dp from the left and right edges at
        // paddingY. Unlike the chapter version they carry no icon or count data, so drawAttachment
        // draws only their outlines.
        int attachmentHeight = (int) DimensionPixelUtil.dip2px(activity, 32);
        int attachmentWidth = (int) DimensionPixelUtil.dip2px(activity, 100);
        //左边的组件
        YyChar lftChar = new YyChar();
        lftChar.left = attachmentHeight;
        lftChar.width = attachmentWidth;
        lftChar.height = attachmentHeight;
        lftChar.top = paddingY;
        lftChar.bottom = lftChar.top + lftChar.height;
        list.add(lftChar);

        //右边的组件
        YyChar obj = new YyChar();
        obj.left = paddingX - attachmentHeight - attachmentWidth;
        obj.width = attachmentWidth;
        obj.height = attachmentHeight;
        obj.top = paddingY;
        obj.bottom = obj.top + obj.height;
        list.add(obj);
    }

    /*绘制页面*/

    /**
     * 篇幅
     * 更新时间
     *
     * @param viewBitmap  要绘制的位图
     * @param onlyUpdater 是否仅更新时间或者电量的信息
     */
    public void drawPage(Bitmap viewBitmap, boolean onlyUpdater) {
        //绘制背景
        drawBackground(pageView.getBgBitmap(), onlyUpdater);
        // The background bitmap is repainted on every call; content is skipped for
        // clock/battery-only updates, so the page bitmap keeps its text.
        if (!onlyUpdater) {
            //绘制内容
            drawContent(viewBitmap, mCurPage);
        }
        //更新绘制
        pageView.invalidate();
    }

    /**
     * Battery size and border in pixels, set in initBgPSize.
     */
    private int mBatterWidth; //电池的宽度
    private int mBatterHeight; //电池的高度
    /**
     * Text area size set by resetPageSize: width minus both side margins, height depending on page
     * mode. The page splitter measures against these.
     */
    private int mVisibleWidth;  //获取显示的宽度
    private int mVisibleHeight; //获取显示的高度
    private int mBorderWidth; //电池边框的宽度
    private Paint mBatteryPaint; //电池画笔
    /**
     * Reused on each drawBackground call; rect2 is reshaped several times within one call.
     */
    private final RectF rect1 = new RectF();
    private final RectF rect2 = new RectF();

    /**
     * 绘制背景
     *
     * @param onlyUpdater 是否仅仅更新时间电量
     */
    private void drawBackground(Bitmap bitmap, boolean onlyUpdater) {
        if (bitmap == null) {
            return;
        }
        // Footer baseline: the bottom of the view less the tip font's descent and a 6dp margin.
        ButtonY = mDisplayHeight - mTipPaint.getFontMetrics().bottom - mPercentMarginHeight;
        //绘制背景
        Canvas canvas = new Canvas(bitmap);
        if (!onlyUpdater) {
            canvas.drawColor(mBgColor);
            // Header and footer text are skipped on the first page and when there are no chapters.
            if (!chapterList.isEmpty()) {
                if (mCurPage != null && mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {
                    //当前章节名
                    canvas.drawText(bookChapter.getChapter_title(), mLeftMargin, mTopMargin, mTipPaint);
                    //书籍名称
                    int bookNameWidth = (int) mTipPaint.measureText(book.getName());
                    canvas.drawText(book.getName(), (mDisplayWidth - bookNameWidth) / 2, ButtonY, mTipPaint);
                    //页码
                    if (mCurPageList != null && totalChapter != 0) {
                        // Progress combines chapter order and page position. Display order 4, 20
                        // pages, position 10 and 50 chapters give (4*20 + 10) / (50*20) = 0.09,
                        // drawn as "9.0%".
                        float percent = (bookChapter.getDisplay_order() * mCurPageList.size() + mCurPage.position) / ((float) totalChapter * mCurPageList.size());
                        canvas.drawText(decimalFormat.format(percent * 100) + "%", mDisplayWidth - mPercentWidth, ButtonY, mTipPaint);
                    }
                }
            }
        } else {
            // Clock/battery-only update: a background-coloured rectangle from the left margin to
            // where the book name starts wipes the old clock and battery before they are redrawn,
            // instead of clearing the whole page.
            int bookNameWidth = (int) mTipPaint.measureText(book.getName());
            mBgPaint.setColor(mBgColor);
            //增加一个笔划宽度
            canvas.drawRect(mLeftMargin, ButtonY - mLeftMargin + mBorderWidth, (mDisplayWidth - bookNameWidth) / 2, mDisplayHeight, mBgPaint);
        }
        if (mCurPage != null && mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {
            //绘制提示内容
            String time = "  " + StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            //当前时间
            canvas.drawText(time, mLeftMargin, ButtonY, mTipPaint);

            float percent = mBatteryLevel / 100.0f;
            // The battery body starts after the clock, at two left margins plus the measured width
            // of "00:00".
            float bodyLeft = (float) (mLeftMargin * 2) + mTimeWidth;
            // Raises the battery so its bottom sits near the text baseline.
            ButtonY = ButtonY - mBatterHeight + mBorderWidth;
            rect1.set(bodyLeft, ButtonY, bodyLeft + mBatterWidth, ButtonY + mBatterHeight);
            rect2.set(bodyLeft + mBorderWidth, ButtonY + mBorderWidth, bodyLeft + mBatterWidth - mBorderWidth, ButtonY + mBatterHeight - mBorderWidth);

            //画电池壳
            canvas.save();
            // Clipping out the inner rectangle leaves only the border ring of the rounded shell.
            canvas.clipRect(rect2, Region.Op.DIFFERENCE); //使用Op.DIFFERENCE去避免覆盖内部电池
            canvas.drawRoundRect(rect1, 5f, 5f, mBatteryPaint);
            canvas.restore();

            //画电池芯
            //画比例
            rect2.left += mBorderWidth;
            // The core is inset one more border inside the shell, then its width is scaled by the
            // level, so at 50 the right edge is halfway across the inset width.
            rect2.right -= mBorderWidth;
            rect2.right = rect2.left + rect2.width() * percent;//更改比例尺
            //在画top和bottom
            rect2.top += mBorderWidth;
            rect2.bottom -= mBorderWidth;
            canvas.drawRoundRect(rect2, 3f, 3f, mBatteryPaint);

            //画电池正极
            int w = mLeftMargin / 2;
            // The terminal is a stub one border wide on the shell's right edge, shortened top and
            // bottom by a quarter of half the left margin.
            rect2.left = rect1.right;
            rect2.top += w / 4;
            rect2.right = rect2.left + mBorderWidth;
            rect2.bottom -= w / 4;
            canvas.drawRoundRect(rect2, 1, 1, mBatteryPaint);

        }
    }


    //绘制注意页面
    private void drawFirstPage(Canvas canvas) {
        TextPaint mPaintTitle = new TextPaint();
        mPaintTitle.setColor(mTextColor);
        mPaintTitle.setTextSize(mTitleSize + Utils.spToPx(EXTRA_TITLE_SIZE));
        Typeface typeface = mSettingManager.getTypefaceFont(activity, mSettingManager.getTypeface());
        mPaintTitle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        canvas.translate(ImageUtil.dp2px(activity, 40), canvas.getHeight() * 0.15f);

        StaticLayout staticLayout = new StaticLayout(book.getName(), mPaintTitle, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        staticLayout.draw(canvas);
        mPaintTitle = new TextPaint();
        mPaintTitle.setColor(mTextColor);
        mPaintTitle.setTextSize(mTextSize);
        mPaintTitle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTypeface(typeface);
        canvas.translate(.0f, staticLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        // An empty author is replaced by two spaces so the layout still gets text.
        StaticLayout authorLayout = new StaticLayout(StringUtil.empytDefaultValue(book.getAuthor(), "  "), mPaintTitle, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        authorLayout.draw(canvas);

        //版权声明部分
        //制定占比
        int padding = canvas.getHeight() / 2 - ImageUtil.dp2px(activity, 60) / 2;

        // Cancels offsets already applied. Afterwards the canvas y is padding - 20dp - author
        // height, with padding being half the canvas height less 30dp, so the dashed line follows
        // the canvas size rather than the title's height.
        canvas.translate(.0f, padding - ImageUtil.dp2px(activity, 30) - canvas.getHeight() * 0.15f - staticLayout.getHeight() - ImageUtil.dp2px(activity, 10) - authorLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        Paint paint = new Paint();
        paint.setColor(mTextColor);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes 10px long with 10px gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        canvas.drawLine(.0f, .0f, mVisibleWidth - ImageUtil.dp2px(activity, 40), ImageUtil.dp2px(activity, 1), paint);

        canvas.translate(.0f, ImageUtil.dp2px(activity, 30));
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        String dcmaStr = "If you think the current content violates your copyrights, please contact us at dmca@reader-one.example";
        // App themes 2, 3 and 4 show the second contact notice.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            dcmaStr = "If you think the current content violates your copyrights, please contact us at copyright@reader-two.example";
        }
        StaticLayout deleteLine2 = new StaticLayout(dcmaStr, mPaintTitle, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        deleteLine2.draw(canvas);
        canvas.translate(.0f, ImageUtil.dp2px(activity, 30) + deleteLine2.getHeight());
        canvas.drawLine(.0f, .0f, mVisibleWidth - ImageUtil.dp2px(activity, 40), ImageUtil.dp2px(activity, 1), paint);

        //附加版权声明
        canvas.translate(.0f, canvas.getHeight() / 2 - mVisibleHeight * 0.1f - ImageUtil.dp2px(activity, 55) - deleteLine2.getHeight() / 2 - ImageUtil.dp2px(activity, 30));

        mPaintTitle = new TextPaint();
        mPaintTitle.setColor(mTextColor);
        mPaintTitle.setTextSize(mTextSize - Utils.spToPx(EXTRA_TITLE_SIZE));
        mPaintTitle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTypeface(typeface);
        String copyRight = "All Right Reserved.";
        if (!StringUtil.isEmpty(book.getCopyright())) {
            copyRight = "This book is authorized by '" + book.getCopyright() + "', " + copyRight;
        }
        staticLayout = new StaticLayout(copyRight, mPaintTitle, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        staticLayout.draw(canvas);
        canvas.translate(.0f, staticLayout.getHeight() + ImageUtil.dp2px(activity, 20));
        // The image is decoded from resources on every call and centred within the text width.
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.copy_c);
        canvas.drawBitmap(bm, (mVisibleWidth - ImageUtil.dp2px(activity, 40) - bm.getWidth()) / 2, .0f, null);
    }

    /**
     * Notch height from Utils.GETNotchHeight, used as a pixel offset for the content top and the
     * reserved height in page modes.
     */
    private int isNotchEnable = 0;


    /**
     * Draws boxes built by addYyCharToAttachment: element 0 is the like box and, outside app theme
     * 4, element 1 is the comment box. Colours and icons follow isNightMode, and the like icon
     * reflects the liked state. The comment count reuses the like box's icon top and height, which
     * match because both boxes share paddingY and sizes.
     */
    private void drawAttachment(float contentHeight, Canvas canvas, List<YyChar> yyCharList) {
        if ((yyCharList != null) && (yyCharList.size() > 0)) {
            int color1 = activity.getResources().getColor(R.color.color_555555);
            int color2 = activity.getResources().getColor(R.color.color_292929);
            int cornerRadius = (int) DimensionPixelUtil.dip2px(activity, 16);
            Paint.FontMetrics fontMetrics = attachmentNumberPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;

            YyChar charLike = yyCharList.get(0);
            RectF rectF = new RectF(charLike.left, charLike.top, charLike.left + charLike.width, charLike.bottom);
            if (isNightMode) {
                attachmentPaint.setColor(Color.parseColor("#c7c7cc"));
            } else {
                attachmentPaint.setColor(color1);
            }
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, attachmentPaint);

            if (charLike.attachmentData != null) {
                Bitmap bitmap;
                if (isNightMode) {
                    bitmap = charLike.attachmentData.isLike() ? bitmapLikeSelected : bitmapLikeSelect;
                    attachmentNumberPaint.setColor(Color.WHITE);
                } else {
                    bitmap = charLike.attachmentData.isLike() ? bitmapLikeSelectedDay : bitmapLikeSelectDay;
                    attachmentNumberPaint.setColor(color2);
                }
                canvas.drawBitmap(bitmap, charLike.attachmentData.left, charLike.attachmentData.top, null);
                // Icon height minus half the spare height minus the font descent puts the count's
                // baseline so the text is vertically centred against the icon.
                float yOffset = charLike.attachmentData.height - (charLike.attachmentData.height - textHeight) / 2.0f - fontMetrics.bottom;
                canvas.drawText(charLike.attachmentData.getNumber(), charLike.attachmentData.left + charLike.attachmentData.width + charLike.attachmentData.space, charLike.attachmentData.top + yOffset - 3, attachmentNumberPaint);
            }

            if (AppThemesUtils.getInstance().getAppTheme() == 4) {
                return;
            }

            YyChar charPass = yyCharList.get(1);
            rectF = new RectF(charPass.left, charPass.top, charPass.left + charPass.width, charPass.bottom);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, attachmentPaint);
            if (charPass.attachmentData != null) {
                Bitmap bitmap;
                if (isNightMode) {
                    bitmap = bitmapComment;
                    attachmentNumberPaint.setColor(Color.WHITE);
                } else {
                    bitmap = bitmapCommentDay;
                    attachmentNumberPaint.setColor(color2);
                }
                canvas.drawBitmap(bitmap, charPass.attachmentData.left, charPass.attachmentData.top, null);
                float yOffset = charLike.attachmentData.height - (charLike.attachmentData.height - textHeight) / 2.0f - fontMetrics.bottom;
                canvas.drawText(charPass.attachmentData.getNumber(), charPass.attachmentData.left + charPass.attachmentData.width + charPass.attachmentData.space, charLike.attachmentData.top + yOffset - 5, attachmentNumberPaint);
            }
        }
    }

    //绘制内容
    public void drawContent(Bitmap bitmap, TxtPage page) {
        // Only scroll mode fills the background on this bitmap; in page modes drawBackground
        // paints it on the background bitmap.
        if ((page != null) && (bitmap != null)) {
            //进行布局
            Canvas canvas = new Canvas(bitmap);
            if (mPageMode == PageMode.SCROLL) {
                //画布背景
                canvas.drawColor(mBgColor);
            }
            //注意页面
            if (page.isFirstPage) {
                drawFirstPage(canvas);
                return;
            }
            // Pages of styles other than 0 and 4 hold no text. Style 3 only clears drawAdOver,
            // style 5 draws its boxes, and all of them return here. Style 4 pages fall through
            // with no lines to draw.
            if (page.pageStyle != 0 && page.pageStyle != 4) {
                if (page.pageStyle != PAGE_STYLE_FIRST_PAGE) {
                    if (page.pageStyle == 3) {
                        //没有广告就允许用户交互屏幕，操作章节
                        page.drawAdOver = false;
                    } else if (page.pageStyle == 5) {
                        if (page.isLastPage) {
                            if ((page.attachmentList != null) && (page.attachmentList.size() > 0)) {
                                drawAttachment(0, canvas, page.attachmentList);
                            }
                        }
                    }
                }
                return;
            }
            // Text starts one text size down in scroll mode, and below the notch and the 60dp
            // content margin otherwise.
            float top = 0;
            if (mPageMode == PageMode.SCROLL) {
                top = mTextSize;//滚动模式
            } else {
                top = isNotchEnable + mContentTopMargin;
            }
            //如果是文章首行
            if (page.titleLines != 0) {
                // Title lines follow the spacing loadPages charged. They take a title paragraph
                // gap before the first line, the title interval plus size between lines, and the
                // paragraph gap plus size after the last; half the notch height is then added
                // before the body.
                for (int i = 0; i < page.titleLines; ++i) {
                    String title = page.lines.get(i);
                    //当前行的第一行，绘制一个行间距
                    if (i == 0) {
                        top += mTitlePara;//当前段落的第一个长度
                    }
                    canvas.drawText(title, mLeftMargin, top, mTitlePaint);
                    //设置高度
                    if (i == (page.titleLines - 1)) { //表明是标题的最后一行
                        top += mTitlePara + mTitleSize;
                    } else {
                        top += mTitleInterval + mTitleSize;
                    }
                }
                //标题和正文之间的行距
                top += isNotchEnable >> 1;
            } else {
                //非标题章节起始
                if (mPageMode == PageMode.SCROLL) {
                    top = mTextSize;
                } else {
                    top = isNotchEnable + mContentTopMargin;
                }
            }

            if (page.lines != null && !page.lines.isEmpty()) {
                for (int i = page.titleLines; i < page.lines.size(); ++i) {
                    float lineSpace = mTextSize;
                    String line = page.lines.get(i);
                    // Records each character's vertical bounds at this baseline on the page.
                    page.updateCharTopAndBottom(line, top);
                    canvas.drawText(line, mLeftMargin, top, mTextPaint);
                    // Scroll mode uses the interval stretched by reComputerInterval when one was
                    // stored; page modes always use the fixed interval. A line ending in '\n'
                    // closes a paragraph and is followed by the paragraph gap instead.
                    if (mPageMode == PageMode.SCROLL) {
                        if (line.endsWith("\n")) {
                            lineSpace += (mTextPara);
                        } else {
                            if (page.textInterval == 0) {
                                lineSpace += mTextInterval;
                            } else {
                                //使用分页时计算出来的行间距
                                lineSpace += page.textInterval;
                            }
                        }
                        top += lineSpace;
                    } else {
                        if (line.endsWith("\n")) {
                            top += (mTextSize + mTextPara);
                        } else {
                            top += (mTextSize + mTextInterval);
                        }
                    }
                }
            }
            //尝试绘制内容显示按钮
            if (page.isLastPage) {
                // The boxes are drawn after the text of a chapter's last page.
                if ((page.attachmentList != null) && (page.attachmentList.size() > 0)) {
                    drawAttachment(top, canvas, page.attachmentList);
                }
            }
        }
    }


    /**
     * Reports whether a forward turn may enter the next chapter. A next id equal to the not-exist
     * sentinel is rechecked against a fresh copy from ChapterManager, which also replaces
     * bookChapter; if it is still absent, isShowFinalPage is set. A preview next chapter sets
     * isShowPurchase and blocks the turn.
     */
    public boolean hasNextChapter() {
        if (bookChapter == null) {
            return false;
        }
        if (bookChapter.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
            ChapterItem currentChapter = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            bookChapter = currentChapter;
            //重新获取后再次检查
            if (!currentChapter.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
                ChapterItem nextChapter = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
                if (nextChapter == null) {
                    return false;
                }
                if (nextChapter.is_preview.equals("1")) {
                    isShowPurchase = true;
                    return false;
                }
                return true;
            } else {
                isShowFinalPage = true;
            }
            return false;
        }
        ChapterItem nextChapter = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
        if (nextChapter == null) {
            return false;
        }
        if (nextChapter.is_preview.equals("1")) {
            isShowPurchase = true;
            return false;
        }
        return true;
    }

    /**
     * Mirror of hasNextChapter for the previous side. A sentinel id is rechecked on a fresh
     * bookChapter, and isShowFirstPage is set if it is still absent. A preview chapter sets
     * isShowPurchase and returns false.
     */
    private boolean hasPrevChapter() {
        if (bookChapter == null) {
            return false;
        }
        if (bookChapter.getPre_chapter_id().equals(ChapterManager.Pre_Not_Exit_Id)) {
            bookChapter = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            //重新获取后再次检查
            if (bookChapter.getPre_chapter_id().equals(ChapterManager.Pre_Not_Exit_Id)) {
                isShowFirstPage = true;
                return false;
            }
        }
        ChapterItem prevChapter = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
        if (prevChapter == null) {
            return false;
        }
        if (prevChapter.is_preview.equals("1")) {
            isShowPurchase = true;
            return false;
        }
        return true;
    }


    /**
     * Moves back one page within the chapter, or to the last page of the previous chapter when
     * hasPrevChapter allows. mCancelPage keeps the page shown before the turn so cancelPageTurn
     * can restore it, and read history is recorded only for full chapters.
     */
    boolean turnToPrevPage() {
        TxtPage prevPage = getPrevPage();
        if (prevPage != null) {
            mCancelPage = mCurPage;
            mCurPage = prevPage;
            //如果当前page需要重新绘制
            pageView.drawNextPage();
            return true;
        }
        if (!hasPrevChapter()) {
            return false;
        }
        mCancelPage = mCurPage;
        if (loadPrevChapter()) {
            mCurPage = getPrevLastPage();
            pageView.drawNextPage();
            if (bookChapter.is_preview.equals("0")) {
                addReadHistory();
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Moves forward one page, or to page 0 of the next chapter. getNextPage returns a blank page
     * rather than null when there is no current page or list, which counts as a successful turn
     * here.
     */
    boolean turnToNextPage() {
        TxtPage nextPage = getNextPage();
        if (nextPage != null) {
            mCancelPage = mCurPage;
            mCurPage = nextPage;
            //如果当前page需要重新绘制
            pageView.drawNextPage();
            return true;
        } else {
            if (!hasNextChapter()) {
                return false;
            }
            mCancelPage = mCurPage;
            if (loadNextChapter()) {
                mCurPage = mCurPageList.get(0);
                pageView.drawNextPage();
                if (bookChapter.is_preview.equals("0")) {
                    addReadHistory();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Undoes the last turn. With prev set and the current page first in its chapter, the previous
     * chapter is restored, from cache or by reloading, on its last page. Without prev and the
     * current page last, the next chapter is restored on its first page. Otherwise mCancelPage
     * comes back.
     */
    void cancelPageTurn(boolean prev) {
        //异常
        if (mCurPageList == null) {
            return;
        }
        if (prev) {
            if (mCurPage.position == 0) {   //如果为当前章节的第一页
                if (mPrePageList != null)   //如果上一章缓存不为空直接跳转
                    cancelNextChapter();
                else {
                    if (loadPrevChapter()) { //加载上一章成功
                        mCurPage = getPrevLastPage(); //当前页置为上一章的最后一页
                    } else { //加载失败
                        // A failed reload leaves a blank page with no lines to draw.
                        mCurPage = new TxtPage();
                    }
                }
            } else {
                mCurPage = mCancelPage;
            }
        } else {
            if (mCurPage.position == mCurPageList.size() - 1) { //判断是否为最后一页
                if (mNextPageList != null) //下一章缓冲是否为空
                    cancelPreChapter();
                else {
                    if (loadNextChapter()) { //加载下一章
                        mCurPage = mCurPageList.get(0);  //当前显示页置为章节第一页
                    } else {
                        mCurPage = new TxtPage();
                    }
                }
            } else { //加载指定页面
                mCurPage = mCancelPage;
            }
        }
    }

    /**
     * 加载下一章
     *
     * @return 返回加载是否成功
     */
    boolean loadNextChapter() {
        // Switches bookChapter, both ids and the three page lists to the next chapter and reports
        // whether it has pages; next id "0" means there is none.
        String next_chapter_id = bookChapter.getNext_chapter_id();
        if (next_chapter_id.equals("0")) {
            return false;
        }

        ChapterItem figureChapter = ChapterManager.getInstance().getChapter(next_chapter_id);
        // Synthetic and sentinel ids skip the text check. Any other chapter without in-memory text
        // must be readable from its local file; otherwise ChapterManager.notfindChapter is asked
        // to fetch it and the move fails.
        if ((next_chapter_id.equals(bookChapter.getBook_id() + ChapterManager.First_Page_Chapter_ID)) || next_chapter_id.equals(ChapterManager.Pre_Not_Exit_Id) || next_chapter_id.equals(ChapterManager.Next_Not_Exit_Id)) {
        } else {
            if ((figureChapter.chapter_text == null) || (figureChapter.chapter_text.length() == 0)) {
                //先读取本地的章节内容，如果本地没有，则进行加载
                Boolean isExist = isChapterDownloaded(figureChapter);
                if (!isExist) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                byte[] data = FileManager.readFile(figureChapter.localChapterPath());
                if ((data == null) || (data.length == 0)) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                // The file bytes are decoded with the platform default charset and kept on the
                // chapter, so later loads use the in-memory text.
                figureChapter.chapter_text = new String(data);
                if (figureChapter.chapter_text.length() == 0) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                // A chapter read from disk also refreshes its like and comment counts from the
                // server.
                updateChapterNumber(figureChapter.getBook_id(), figureChapter.getChapter_id());
            }
        }
        bookChapter = ChapterManager.getInstance().getChapter(next_chapter_id);
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = next_chapter_id;
        setIsRead(bookChapter);
        if (bookChapter.getIs_preview().equals("0")) {
            // The old list becomes the previous cache only if it is real text, not the style 4
            // placeholder. For a preview target it is kept only when the chapter being left is a
            // full one. This must happen before the parse below replaces mCurPageList.
            if ((mCurPageList != null) && (!mCurPageList.isEmpty()) && (mCurPageList.get(0).pageStyle != 4)) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }
        } else {
            ChapterItem tempChapter = ChapterManager.getInstance().getChapter(mLastChapter_id);
            if ((tempChapter != null) && tempChapter.is_preview.equals("0")) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }
        }
        // A cached next chapter is reused; otherwise it is parsed now. Either way mCurPageList is
        // replaced before the return, because the parse callback runs synchronously.
        if (mNextPageList != null) {
            mCurPageList = mNextPageList;
            mNextPageList = null;
            chapterChangeCallback();
            return mCurPageList != null && !mCurPageList.isEmpty();
        } else {
            chapterLoaded = false;
            dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean isSuccess) {
                    chapterLoaded = true;
                }
            });

            return mCurPageList != null && !mCurPageList.isEmpty();
        }
    }

    /**
     * Mirror of loadNextChapter for the previous chapter: previous id "0" means none, and a
     * chapter with neither in-memory text nor a readable local file triggers notfindChapter and
     * fails.
     */
    boolean loadPrevChapter() {
        String pre_chapter_id = bookChapter.getPre_chapter_id();
        if (pre_chapter_id.equals("0")) {
            return false;
        }


        ChapterItem figureChapter = ChapterManager.getInstance().getChapter(pre_chapter_id);
        if ((pre_chapter_id.equals(bookChapter.getBook_id() + ChapterManager.First_Page_Chapter_ID)) || pre_chapter_id.equals(ChapterManager.Pre_Not_Exit_Id) || pre_chapter_id.equals(ChapterManager.Next_Not_Exit_Id)) {

        } else {

            if ((figureChapter.chapter_text == null) || (figureChapter.chapter_text.length() == 0)) {
                //先读取本地的章节内容，如果本地没有，则进行加载
                Boolean isExist = isChapterDownloaded(figureChapter);
                if (!isExist) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                byte[] data = FileManager.readFile(figureChapter.localChapterPath());
                if ((data == null) || (data.length == 0)) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                figureChapter.chapter_text = new String(data);
                if (figureChapter.chapter_text.length() == 0) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, figureChapter, null);
                    return false;
                }
                updateChapterNumber(figureChapter.getBook_id(), figureChapter.getChapter_id());
            }
        }
        bookChapter = ChapterManager.getInstance().getChapter(pre_chapter_id);
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = pre_chapter_id;
        setIsRead(bookChapter);
        //前一章为注意页面
        if (pre_chapter_id.equals(bookChapter.getBook_id() + ChapterManager.First_Page_Chapter_ID)) {
            List<TxtPage> pagesListTemp = new ArrayList<>();
            TxtPage pageTemp = new TxtPage();
            pageTemp.isFirstPage = true;
            pagesListTemp.add(pageTemp);
            mNextPageList = mCurPageList;
            mCurPageList = pagesListTemp;
            mPrePageList = null;
            chapterChangeCallback();
            return true;
        } else {

            // The current list becomes the next cache only for a full previous chapter with real
            // pages; this must happen before the parse below replaces mCurPageList.
            if (bookChapter.getIs_preview().equals("0")) {
                if ((mCurPageList != null) && (!mCurPageList.isEmpty()) && (mCurPageList.get(0).pageStyle != 4)) {
                    mNextPageList = mCurPageList;
                } else {
                    mNextPageList = null;
                }
            } else {
                mNextPageList = null;
            }

        }

        if (mPrePageList != null) {
            mCurPageList = mPrePageList;
            mPrePageList = null;
            chapterChangeCallback();
            return mCurPageList != null && !mCurPageList.isEmpty();
        } else {
            // Waits for the parse callback in 400ms sleeps. dealLoadPageList invokes that callback
            // before returning, so the flag is already set and the loop body does not run.
            parsePrevChapterOver = false;
            dealLoadPageList(pre_chapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean isSuccess) {
                    parsePrevChapterOver = true;
                }
            });
            while (!parsePrevChapterOver) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mCurPageList != null && !mCurPageList.isEmpty();

        }
    }

    /**
     * 重置页面宽度
     */
    void resetPageSize(int w, int h) {
        // Must run before any pagination, since loadPages measures lines against the visible width
        // and height set here.
        mDisplayWidth = w;
        mDisplayHeight = h;
        //设置显示的区域
        mVisibleWidth = mDisplayWidth - mLeftMargin * 2;
        if (mPageMode == PageMode.SCROLL) {
            mVisibleHeight = h;
        } else {
            // Page modes reserve 1.5 content top margins plus the notch for header and footer;
            // with a 180px margin and no notch, a 2400px view leaves 2400 - 270 = 2130px for text.
            int mMinBottomHeight = (int) (1.5 * mContentTopMargin + isNotchEnable);
            mVisibleHeight = h - mMinBottomHeight;
        }
        pageView.setPageMode(mPageMode);
        // Before the chapter is open only the view is drawn. The chapter is opened here only once
        // openChapter has already run, for example after it returned early because the view was
        // not prepared.
        if (!isChapterOpen) {
            pageView.drawCurPage(false);
            if (!isFirstOpen) {
                openChapter();
            }
        } else {
            // Once open, a new size re-splits the current chapter and keeps the same page index,
            // clamped to the new page count.
            loadCurrentChapter(new PageLordInterFace() {
                @Override
                public void lordOver(boolean isSuccess) {
                    if (isSuccess) {
                        mCurPage = getCurPage(mCurPage.position);
                        pageView.drawCurPage(false);
                    }
                }
            });
        }
    }

    /**
     * 获取上一个页面
     *
     * @return
     */
    private TxtPage getPrevPage() {
        // Returns null at the first page, so turnToPrevPage moves to the previous chapter; the
        // listener is told the new index before the bounds check against the list size.
        if (mCurPage == null) {
            return null;
        }
        int pos = mCurPage.position - 1;
        if (pos < 0) {
            return null;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        if (mCurPageList.size() > pos) {
            return mCurPageList.get(pos);
        } else {
            return null;
        }
    }

    /**
     * 获取上一章的最后一面
     *
     * @return
     */
    private TxtPage getPrevLastPage() {
        // Jumps to the last page of mCurPageList and reports its index; the list must not be
        // empty.
        int nextPage = mCurPageList.size() - 1;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(nextPage);
        }
        return mCurPageList.get(nextPage);
    }


    /**
     * 重新计算行间距
     *
     * @param remainHeight
     * @param showTitle    是否为标题
     * @return
     */
    private float reComputerInterval(int remainHeight, boolean showTitle, int lineCount) {
        // Spreads the space left at the bottom of a full page over the gaps between its lines;
        // remainHeight is the negative value after the line that did not fit was charged. Remain
        // -20, size 48 and interval 13 give |-20 + 61| = 41, and with 21 lines the interval
        // becomes 13 + 36/20 = 14.8. Leftovers under 5px keep the plain interval.
        float rHeight = 0;
        if (showTitle) {
            rHeight = Math.abs(remainHeight + (mTitleSize + mTitleInterval));
        } else {
            rHeight = Math.abs(remainHeight + (mTextSize + mTextInterval));
        }
        if ((rHeight == 0) || (rHeight < 5)) {
            return mTextInterval;
        } else {
            //平均分配到每一行占用的行间距
            return mTextInterval + (rHeight - 5) / (lineCount - 1);
        }
    }


    // 获取下一页的页面
    private TxtPage getNextPage() {
        // A missing page or list yields a new blank page rather than null, so the caller treats it
        // as a turn; null means the chapter's last page was reached.
        if (mCurPage == null || mCurPageList == null || mCurPageList.isEmpty()) {
            return new TxtPage();
        }
        int pos = mCurPage.position + 1;
        if (pos >= mCurPageList.size()) {
            return null;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    // 保存阅读记录
    public void saveRecord() {
        // Needs bookChapter set. The page-index save also clears isChapterOpen, so the next
        // resetPageSize or openChapter restores from the stored PagePos.
        if (bookChapter.is_preview.equals("0") && mCurPage != null) {
            // Only non-preview chapters are saved: the page and the chapter.
            saveCurrentChapterPagePos();
            saveCurrentChapterPos();
        }
    }


    /**
     * Builds a page with no lines and titleLines of -1. Author pages get isAuthorPage, and
     * loadPages adds one at the end of a full chapter whose text ended at a page break.
     */
    private TxtPage getNewEmptyPage(int position, int pageStyle) {
        TxtPage page = new TxtPage();
        page.pageStyle = pageStyle;
        page.position = position;
        page.title = "";
        page.lines = new ArrayList<>();
        page.titleLines = -1;
        if (pageStyle == PAGE_STYLE_AUTHOR_PAGE) {
            //作者版权介绍
            page.isAuthorPage = true;
        }
        return page;
    }

    // 已购买的章节标记为已读
    private void setIsRead(ChapterItem chapter) {
        // Marks only full chapters as read, and only in memory; nothing is written to the database
        // here.
        if (chapter != null && chapter.is_read == 0) {
            if (chapter.is_preview != null && chapter.is_preview.equals("0")) {
                chapter.is_read = 1;
            }
        }
    }

    private void setUpTextParams(int textSize) {
        // 文字大小
        mTextSize = textSize;
        mTitleSize = mTextSize + Utils.spToPx(EXTRA_TITLE_SIZE);
        setUpLineSpacingParams(LineSpacing);
    }

    private void setUpLineSpacingParams(float lineSpacingMode) {
        LineSpacing = lineSpacingMode;
        // The interval is 28% of size times spacing mode and the paragraph gap is size times mode:
        // size 48 at mode 1.0 gives an interval of (int) 13.44 = 13 and a gap of 48. Existing page
        // lists are not re-split here.
        mTextInterval = (int) (mTextSize * lineSpacingMode * 0.28);
        mTitleInterval = (int) (mTitleSize * lineSpacingMode * 0.28);
        // 段落间距
        mTextPara = (int) (mTextSize * lineSpacingMode);
        mTitlePara = (int) (mTitleSize * lineSpacingMode);
    }

    /**
     * 设置是否自动购买下一章: the purchase layout's check box shows the setting and changes it.
     */
    public void initPurchaseLayout(int autoChecked) {
        CheckBox autoBuy = activity.findViewById(R.id.purchase_auto_buy);
        autoBuy.setChecked(autoChecked == 1);
        autoBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 when checked and 2 when unchecked; lordNextData prefetches preview
                // chapters only when the setting is 1.
                mSettingManager.setAutoChecked(isChecked ? 1 : 2);
            }
        });
    }

    /**
     * Called by loadPageList only after isChapterDownloaded returned true for a full chapter with
     * no in-memory text; loadPages closes the returned reader.
     */
    protected abstract BufferedReader openChapterReader(ChapterItem chapter) throws Exception;

    /**
     * Also consulted by loadNextChapter and loadPrevChapter before reading the chapter's local
     * file.
     */
    protected abstract boolean isChapterDownloaded(ChapterItem chapter);

    public abstract void openChapter(ChapterItem chapter);

    public abstract void refreshChapterList();

    //yy_icon
    private void updateChapterNumber(String book_id, String chapter_id) {
        // Fetches the chapter's like and comment counts and stores them in ChapterManager and the
        // local database. Subscription and observation both use the io scheduler, so the database
        // write stays off the main thread. The subscription is tied to the ReadActivity lifecycle,
        // which requires activity to be one. Failures are ignored.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        String bodyJson = params.generateParamsJson(); //generate the params json
        StoreApiLibUtils.getInstance().updateChapterNumber(bodyJson)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLife.as((ReadActivity) activity))
                .subscribe(new BaseObserver<BaseResponse<ChapterContent.BookComment>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ChapterContent.BookComment> baseResponse) {
                        if (baseResponse != null) {
                            ChapterContent.BookComment comment = baseResponse.getData();
                            if (comment != null) {
                                ChapterManager.getInstance().updateChapterNumber(book_id, chapter_id, comment);
                                updateLocalDB(chapter_id, comment);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String s, String code) {

                    }
                });
    }

    //yy_icon
    private void updateLocalDB(String chapter_id, ChapterContent.BookComment comment) {
        ContentValues values = new ContentValues();
        values.put("status", comment.getStatus());
        values.put("like_count", comment.getLike_count());
        values.put("comment_count", comment.getComment_count());
        // Updates every ChapterItem row with this chapter_id.
        LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", chapter_id);
    }

    private void addReadHistory() {
        // Publishes the chapter as ChapterManager's current chapter before recording history.
        ChapterManager.getInstance().mCurrentChapter = bookChapter;
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
    }

    //预先缓存前后章节
    public void lordNextData(boolean next, boolean previous) {
        // Asks ChapterManager to fetch a neighbour chapter only when that side's page cache is
        // empty and the chapter is a full one or auto-buy is on (setting 1). The fetch callback
        // does nothing, so no pages are built here.
        if (previous) {
            if ((mPrePageList == null) || (mPrePageList.size() == 0)) {
                ChapterItem tempChapter = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
                if ((tempChapter != null) && (tempChapter.getIs_preview().equals("0") || (1 == ReadSettingManager.getInstance().getAutoChecked()))) {
                    cacheChapter(tempChapter);
                }
            }
        }
        if (next) {
            if ((mNextPageList == null) || (mNextPageList.size() == 0)) {
                ChapterItem tempChapter = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
                if ((tempChapter != null) && (tempChapter.getIs_preview().equals("0") || (1 == ReadSettingManager.getInstance().getAutoChecked()))) {
                    cacheChapter(tempChapter);
                }
            }
        }
    }

    public void cacheChapter(ChapterItem chapter) {
        ChapterManager.getInstance().notfindChapter(false, false, 0, chapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean refreshData) {

            }
        });
    }

    //初次进入数据加载
    public void openChapter() {
        // isFirstOpen is cleared before the readiness check, so if the view is not prepared yet
        // the next resetPageSize opens the chapter.
        isFirstOpen = false;
        if (!pageView.isPrepare()) {
            return;
        }
        //解析章节
        loadCurrentChapter(new PageLordInterFace() {
            @Override
            public void lordOver(boolean isSuccess) {
                if (isSuccess) {
                    if (!isChapterOpen) {
                        // First open restores the saved page index, clamped to the new page count.
                        int pos = bookChapter.PagePos;
                        if (pos >= mCurPageList.size()) {
                            pos = mCurPageList.size() - 1;
                        }

                        mCurPage = getCurPage(pos);
                        // A restored page of style 2 or above is left for a neighbour: a one-page
                        // chapter goes to page 0, a style 3 page with a following page goes
                        // forward, and anything else goes one page back.
                        if (mCurPage.pageStyle >= PAGE_STYLE_AUTHOR_PAGE) {
                            if (mCurPageList.size() == 1) {
                                mCurPage = getCurPage(0);
                            } else if ((pos + 1) < mCurPageList.size() && mCurPage.pageStyle == 3) {
                                mCurPage = getCurPage(pos + 1);
                            } else {
                                mCurPage = getCurPage(pos - 1);
                            }
                        }
                        // The restored page is also the cancel target, so an immediate cancel
                        // stays on it.
                        mCancelPage = mCurPage;
                        isChapterOpen = true;
                    } else {
                        mCurPage = getCurPage(0);
                    }
                } else {
                    mCurPage = getNewEmptyPage(0, 4);
                    if (mCurPageList == null) {
                        mCurPageList = new ArrayList<>();
                    }
                    mCurPageList.add(mCurPage);
                }
                pageView.drawCurPage(false);
            }
        });
        // These steps run after the page restore because the parse callback runs within
        // loadCurrentChapter.
        preLoadNextChapter();
        setIsRead(bookChapter);
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
        //储存信息
        saveCurrentChapterPos();
    }

    /**
     * 储存当前章节的页码
     */
    public void saveCurrentChapterPagePos() {
        // Clearing isChapterOpen makes the next open restore from PagePos. The field is updated
        // even for previews, but only full chapters are written to the database.
        bookChapter.PagePos = mCurPage.position;
        isChapterOpen = false;
        if (bookChapter.is_preview.equals("0")) {
            ContentValues values = new ContentValues();
            values.put("PagePos", bookChapter.PagePos);
            LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", bookChapter.getChapter_id());
        }
    }

    public void saveCurrentChapterPos() {
        // Writes the chapter id and display order to the book row, only for full chapters.
        if (bookChapter.is_preview.equals("0")) {
            ContentValues values = new ContentValues();
            values.put("current_chapter_id", bookChapter.getChapter_id());
            values.put("current_chapter_displayOrder", bookChapter.getDisplay_order());
            LitePal.updateAll(BaseBook.class, values, "book_id = ?", bookChapter.getBook_id());
        }

    }

    //预加载下一章和前一章的数据
    public void preLoadNextChapter() {
        // A sentinel neighbour id is rechecked against a fresh copy of the current chapter before
        // prefetching, and the next-side recheck also replaces bookChapter. The two flags tell
        // lordNextData which sides to fetch.
        boolean nextLoad = true;
        boolean previousLoad = true;
        if (bookChapter != null) {
            if (bookChapter.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
                ChapterItem currentChapter = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                bookChapter = currentChapter;
                if ((currentChapter != null) && !currentChapter.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
                    nextLoad = true;
                } else {
                    nextLoad = false;
                }
            }
            if ((bookChapter.getPre_chapter_id().equals(ChapterManager.Pre_Not_Exit_Id))) {
                ChapterItem currentChapter = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                if ((currentChapter == null) || currentChapter.getPre_chapter_id().equals(ChapterManager.Pre_Not_Exit_Id)) {
                    previousLoad = false;
                } else {
                    previousLoad = true;
                }
            }
        } else {
            previousLoad = false;
            nextLoad = false;
        }
        lordNextData(nextLoad, previousLoad);
    }

    public void skipToChapter(String mChapterId) {
        // Both caches are dropped because the neighbours change; mLastChapter_id keeps its old
        // value.
        this.mCurChapter_id = mChapterId;
        bookChapter = ChapterManager.getInstance().getChapter(mChapterId);
        mPrePageList = null;
        mNextPageList = null;
        openChapter();
    }

    public void referencePage() {
        // Re-runs the size logic with the current size, which re-splits an open chapter.
        resetPageSize(mDisplayWidth, mDisplayHeight);
    }


    /**
     * 设置页面切换效果
     */
    public void setPageMode(PageMode pageMode, PageMode oldMode) {
        // The mode is saved, and resetPageSize recomputes the visible height, which differs
        // between scroll and page modes, before the redraw.
        mPageMode = pageMode;
        mSettingManager.setPageMode(mPageMode);
        resetPageSize(mDisplayWidth, mDisplayHeight);
        //重新显示
        pageView.setPageMode(mPageMode);
        pageView.drawCurPage(false);
    }

    /**
     * 设置主题
     */
    public void setPageStyle(PageStyle pageStyle, Boolean refresh) {
        if (pageView != null) {
            pageView.modifySelectedColor(pageStyle);
        }
        // The background colour is read from the style's getFontColor and the text colour from
        // getBgColor; the text colour also goes to the tip, title, text and battery paints.
        mBgColor = ContextCompat.getColor(activity, pageStyle.getFontColor());
        mTextColor = ContextCompat.getColor(activity, pageStyle.getBgColor());
        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        if (refresh) {
            pageView.drawCurPage(false);
        }
    }

    /**
     * 设置夜间模式
     */
    public void setNightMode(boolean isNightMode) {
        // App themes 2 and 3 share one night style, theme 4 has its own and others use the
        // default; leaving night mode restores the last light style from settings. Each path
        // redraws through setPageStyle, including the call made during construction.
        mSettingManager.setNightMode(isNightMode);
        this.isNightMode = isNightMode;

        if (isNightMode) {
            int appStyle = AppThemesUtils.getInstance().getAppTheme();
            if (appStyle == 2 || appStyle == 3) {
                setPageStyle(PageStyle.NIGHT_HEYNOVEL, true);
            } else if (appStyle == 4) {
                setPageStyle(PageStyle.NIGHT_READFUN, true);
            } else {
                setPageStyle(PageStyle.NIGHT, true);
            }
        } else {
            setPageStyle(ReadSettingManager.getInstance().getLastLightPageStyle(), true);
        }
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        // Neighbour caches are dropped because their page breaks depend on text size. The current
        // chapter is re-split and the same page index shown, clamped to the new count.
        setUpTextParams(textSize);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
        mPrePageList = null;
        mNextPageList = null;
        dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean isSuccess) {
                if (isSuccess) {
                    if (mCurPage.position >= mCurPageList.size()) {
                        mCurPage.position = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);
                }
            }
        });
    }


    /**
     * 设置字体
     */
    public void setTextTypeface(int typeface) {
        // resetPageSize runs first with the old font; the re-split at the end uses the new one and
        // keeps the page index, clamped.
        resetPageSize(mDisplayWidth, mDisplayHeight);
        Typeface font = mSettingManager.getTypefaceFont(activity, typeface);
        mTipPaint.setTypeface(font);
        mTextPaint.setTypeface(font);
        mTitlePaint.setTypeface(Typeface.create(font, Typeface.BOLD));
        mSettingManager.setTypeface(typeface);
        mPrePageList = null;
        mNextPageList = null;
        dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean isSuccess) {
                if (isSuccess) {
                    if (mCurPage.position >= mCurPageList.size()) {
                        mCurPage.position = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);
                }
            }
        });
    }


    /**
     * 更新时间
     */
    public void updateTime() {

        // Only the clock and battery strip is redrawn, and not while a page animation runs.
        if (!pageView.isRunning()) {
            pageView.drawCurPage(true);
        }
    }

    /**
     * 更新当前电池信息
     */
    public void updateBattery(int level) {
        mBatteryLevel = level;
        if (!pageView.isRunning()) {
            // 不在翻页动画中时重绘
            pageView.drawCurPage(true);
        }
    }

    protected OnPageChangeListener pageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
        // The chapter list is delivered as soon as a listener is attached, so listener must not be
        // null.
        listener.onCategoryFinish(chapterList);
    }

    /*加载外部数据的接口*/
    public static interface OnPageChangeListener {
        /**
         * 作用： 章节目录加载完成时候回调
         */
        void onCategoryFinish(List<ChapterItem> chapters);

        /**
         * 作用：章节页码数量改变之后的回调。==> 字体大小的调整，或者是否显示虚拟按钮等
         *
         * @param count 页码数
         */
        void onPageCountChange(int count);

        /**
         * 作用：当章节改变时候的回调
         *
         * @param chapterChapter 当前的章节
         */
        void onChapterChange(ChapterItem chapterChapter);

        /**
         * 作用：请求加载章节内容
         *
         * @param requestChapters 需要下载的章节列表
         */
        void requestChapters(List<ChapterItem> requestChapters);

        /**
         * 作用：页码改变的时候，更新数据
         *
         * @param pos
         */
        void onPageChange(long pos);
    }

    /*书籍绘制回调*/
    public interface PageLordInterFace {
        /**
         * Called once a chapter's pages are in mCurPageList; loadPages passes true whenever it
         * runs.
         */
        void lordOver(boolean isSuccess);
    }

    public interface LoadPageInterface {
        /**
         * Receives the split pages of one chapter, possibly empty.
         */
        void LoadPageOver(List<TxtPage> pageList);
    }

}
