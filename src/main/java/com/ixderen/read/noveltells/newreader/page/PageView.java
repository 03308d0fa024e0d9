/*
 * Holds the page-turn animation, which owns the page bitmaps and is rebuilt on every size or mode
 * change, and a PageLoader built once that reads chapters from local files. A touch reaches the
 * animation only if the TouchListener allows it at ACTION_DOWN. The animation then calls back
 * hasPrev, hasNext, pageCancel and onCenterTap, which move the loader and, when a turn is refused,
 * raise the final page or the purchase layout. Nothing draws until onSizeChanged has built the
 * animation, and the turn callbacks use the loader and listener without null checks.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.animation.CoverPageAnim;
import com.ixderen.read.noveltells.newreader.animation.HorizonPageAnim;
import com.ixderen.read.noveltells.newreader.animation.ReadBitmap;
import com.ixderen.read.noveltells.newreader.animation.ScrollPageAnim;
import com.ixderen.read.noveltells.newreader.animation.SimulationPageAnim;
import com.ixderen.read.noveltells.newreader.animation.SlidePageAnim;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.utils.BitmapCache;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * The view the reader's pages are drawn on. PageLoader draws each page into the animation's bitmap
 * and the animation of the page mode turns them (setPageMode). Below a locked chapter it shows the
 * activity's purchase layout, whose buttons go to TouchListener.purchase.
 */
public class PageView extends View implements HorizonPageAnim.OnPageChangeListener {
    public BitmapCache bitmapCache;

    /**
     * Zero until the first onSizeChanged.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Stays 0, a fully transparent colour, until setBgColor is called.
     */
    private int mBgColor;
    /**
     * Applied to each new animation in createPageAnim, so it survives mode and size changes.
     */
    private int mSelectColor;
    /**
     * Decided at ACTION_DOWN and kept for every later event of the same gesture.
     */
    private boolean canTouch = true;
    /**
     * Direction of the last attempted turn, which pageCancel needs to undo it.
     */
    private boolean isNext;
    private HorizonPageAnim mPageAnim;
    /**
     * NONE, like this default, ends up with a CoverPageAnim.
     */
    private PageMode mPageMode = PageMode.COVER;
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private View mPurchaseLayout;
    /**
     * The chapter the purchase buttons act on; null while the layout is hidden.
     */
    private ChapterItem mPurchaseChapter;
    private PopClickListener mPopClickListener;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Each size change replaces the animation, so its bitmaps match the new size.
        createPageAnim();
        if (mPageLoader != null) {
            mPageLoader.resetPageSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            // Called by the framework while drawing; lets the animation advance a running turn.
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageAnim == null || mTouchListener == null) {
            // Touches are consumed even before the view is ready.
            return true;
        }
        // A touch that only closes the menu is not passed on to the page.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            canTouch = mTouchListener.onTouch();
        }
        if (canTouch) {
            mPageAnim.onTouchEvent(event);
        }
        return true;
    }

    public PageLoader getPageLoader(Activity activity, BaseBook book) {
        // Built once; later calls return the same loader whatever activity and book they pass.
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(activity, this, book) {
                @Override
                protected BufferedReader openChapterReader(ChapterItem chapter) {
                    // Reads the whole downloaded file into one string before wrapping it in a
                    // reader.
                    return Utils.StringToBufferedReader(new String(FileManager.readFile(chapter.localChapterPath())));
                }

                @Override
                protected boolean isChapterDownloaded(ChapterItem chapter) {
                    // A chapter counts as downloaded when its file exists at its local path.
                    return FileManager.isExist(chapter.localChapterPath());
                }

                @Override
                public void openChapter(ChapterItem chapter) {
                    // The chapter is recorded before the loader jumps to its id.
                    bookChapter = chapter;
                    skipToChapter(chapter.getChapter_id());
                }

                @Override
                public void refreshChapterList() {
                    // A catalogue refresh (openBook's, over saved rows) replaces the list: the
                    // chapter opens, and its neighbours are fetched (bought, with auto-buy), once
                    // it is done, so that no fetched chapter is left on the list it replaced.
                    if (ChapterManager.getInstance().isChapterUpdating) {
                        // Retries every 100 ms on the UI thread until the update flag clears, with
                        // no retry limit.
                        postDelayed(this::refreshChapterList, 100);
                        return;
                    }
                    chapterList = ChapterManager.getInstance().mChapterList;
                    openChapter();
                }
            };
        }
        return mPageLoader;
    }

    public void setTouchListener(Activity activity, TouchListener listener) {
        mTouchListener = listener;
        mPurchaseLayout = activity.findViewById(R.id.activity_read_purchase_layout);
        // Button position gives the purchase type: task 1, recharge 2, bulk 3, ad 4.
        int[] buttons = {R.id.purchase_task, R.id.purchase_recharge, R.id.purchase_bulk, R.id.purchase_ad};
        for (int i = 0; i < buttons.length; i++) {
            final int type = i + 1;
            mPurchaseLayout.findViewById(buttons[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mPurchaseChapter at click time, so the chapter last passed to
                    // showPurchase is used.
                    mTouchListener.purchase(type, mPurchaseChapter);
                }
            });
        }
    }

    /**
     * Turns the pages the mode's way from now on; PageLoader lays the pages out for the mode and
     * draws the page on screen again.
     */
    public void setPageMode(PageMode pageMode) {
        // Choosing the current mode does nothing. Before the first size change the mode is only
        // stored, and onSizeChanged builds the animation. The page is not redrawn here.
        if (pageMode != mPageMode) {
            mPageMode = pageMode;
            if (mPageAnim != null) {
                createPageAnim();
            }
        }
    }

    private void createPageAnim() {
        if (mPageMode == PageMode.SLIDE) {
            mPageAnim = new SlidePageAnim(mViewWidth, mViewHeight, this, this);
        } else if (mPageMode == PageMode.SIMULATION) {
            mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, this);
        } else if (mPageMode == PageMode.SCROLL) {
            mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight, this, this);
        } else {
            mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, this);
        }
        // Carries the current selection colour over to the new animation.
        mPageAnim.setSelectColor(mSelectColor);
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public Bitmap getBgBitmap() {
        // The animation's next bitmap, the one drawCurPage draws into.
        return mPageAnim == null ? null : mPageAnim.getNextBitmap().bitmap;
    }

    public boolean isPrepare() {
        // True once onSizeChanged has built the animation.
        return mPageAnim != null;
    }

    public boolean isRunning() {
        return mPageAnim != null && mPageAnim.isRunning();
    }

    public void drawNextPage() {
        if (mPageAnim != null) {
            // The animation swaps its bitmaps first, so the current page is drawn into the new
            // next bitmap.
            mPageAnim.changePage();
            drawCurPage(false);
        }
    }

    /**
     * Draws the loader's current page into the bitmap on screen; isUpdate redraws only the footer.
     */
    public void drawCurPage(boolean isUpdate) {
        if (mPageAnim == null || mPageLoader == null) {
            return;
        }
        ReadBitmap readBitmap = mPageAnim.getNextBitmap();
        readBitmap.txtPage = mPageLoader.mCurPage;
        readBitmap.chapterItem = mPageLoader.bookChapter;
        mPageLoader.drawPage(readBitmap.bitmap, isUpdate);
        if (!isUpdate) {
            // Only a full draw updates the purchase layout: a chapter whose is_preview is "1"
            // shows it, and any other chapter hides it.
            showPurchase("1".equals(mPageLoader.bookChapter.is_preview) ? mPageLoader.bookChapter : null);
        }
    }

    public void modifySelectedColor(PageStyle pageStyle) {
        // The page style's background colour doubles as the selection colour.
        mSelectColor = ContextCompat.getColor(getContext(), pageStyle.getBgColor());
        if (mPageAnim != null) {
            mPageAnim.setSelectColor(mSelectColor);
        }
    }

    public void setPopClickListener(PopClickListener listener) {
        mPopClickListener = listener;
    }

    public PopClickListener getPopClickListener() {
        return mPopClickListener;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public void onClearSelected() {
        if (mPageAnim != null) {
            mPageAnim.onClearSelected();
        }
    }

    public void operComment(int commentCount, String bookId, String chapterId) {
        // Only the loader's current chapter is passed on; the count and ids given are not read.
        mTouchListener.onComment(mPageLoader.bookChapter);
    }

    /**
     * The like button has already turned itself on or off (status 1 liked, 2 not); this redraws it
     * and tells the server.
     */
    public void operLike(final int status, boolean refresh, String bookId, String chapterId) {
        // Captured before the request, so a page change before the reply does not change which
        // chapter is updated.
        final ChapterItem chapter = mPageLoader.bookChapter;
        if (refresh) {
            drawCurPage(false);
        }
        ReaderParams params = new ReaderParams(getContext());
        params.putExtraParams("book_id", chapter.getBook_id());
        params.putExtraParams("chapter_id", chapter.getChapter_id());
        params.putExtraParams("status", String.valueOf(status));
        // Sent on an IO thread with the result handled on the main thread; on failure nothing is
        // updated.
        StoreApiLibUtils.getInstance().likeChapter(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        // The stored like count changes only after the server accepts the request.
                        ChapterManager.getInstance().updateChapterLikeNum(chapter.getBook_id(), chapter.getChapter_id(), status);
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                    }
                });
    }

    @Override
    public boolean hasPrev() {
        isNext = false;
        // Only backward turns are reported to the listener.
        if (mPageLoader.turnToPrevPage()) {
            mTouchListener.prePage();
            return true;
        }
        // A refused turn backward checks the previous chapter for the purchase layout.
        blocked(mPageLoader.bookChapter.getPre_chapter_id());
        return false;
    }

    @Override
    public boolean hasNext() {
        isNext = true;
        if (mPageLoader.turnToNextPage()) {
            return true;
        }
        blocked(mPageLoader.bookChapter.getNext_chapter_id());
        return false;
    }

    @Override
    public void pageCancel() {
        mPageLoader.cancelPageTurn(isNext);
        // After the loader steps back, the current page is attached again to the bitmap the
        // animation will show.
        mPageAnim.getNextBitmap().txtPage = mPageLoader.mCurPage;
    }

    @Override
    public boolean onCenterTap(int x, int y) {
        // Only the middle third in both directions counts. For width 1080, x from 360 to 720
        // inclusive passes.
        if (x < mViewWidth / 3 || x > mViewWidth * 2 / 3 || y < mViewHeight / 3 || y > mViewHeight * 2 / 3) {
            return false;
        }
        mTouchListener.center(true);
        return true;
    }

    // A turn refused at the end of the book or before a locked chapter.
    private void blocked(String chapterId) {
        // Each flag is used once and then cleared. The final page is checked before the purchase
        // layout, and a second refused turn does nothing until the loader sets a flag again.
        if (mPageLoader.isShowFinalPage) {
            mPageLoader.isShowFinalPage = false;
            mTouchListener.finalPage();
        } else if (mPageLoader.isShowPurchase) {
            mPageLoader.isShowPurchase = false;
            // An unknown chapter id gives null, which hides the layout.
            showPurchase(ChapterManager.getInstance().getChapter(chapterId));
        }
    }

    private void showPurchase(ChapterItem chapter) {
        mPurchaseChapter = chapter;
        if (mPurchaseLayout != null) {
            // Without a layout from setTouchListener, the chapter is still stored for the buttons.
            mPurchaseLayout.setVisibility(chapter == null ? GONE : VISIBLE);
        }
    }

    public interface TouchListener {
        /**
         * Its result decides whether the gesture that just started reaches the page.
         */
        boolean onTouch();

        void center(boolean isCenter);

        void prePage();

        void cancel(boolean isCenter);

        void finalPage();

        void purchase(int type, ChapterItem bookChapter);

        void onComment(ChapterItem bookChapter);

        void onReward(ChapterItem bookChapter);

        void onTicket(ChapterItem bookChapter);

        void lookVideo();
    }

    /**
     * Reached by the selection popup through getPopClickListener.
     */
    public interface PopClickListener {
        void onPopClickShare(YySelection yySelection);

        void onPopClickCorrect(YySelection yySelection);
    }
}
