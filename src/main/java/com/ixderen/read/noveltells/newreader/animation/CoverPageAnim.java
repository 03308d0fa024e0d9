/*
 * Runs a cover-style horizontal page turn: one page bitmap slides over the other, with a narrow
 * gradient shadow at its moving edge. A Scroller carries the slide to its end, and
 * onAnimationStopped is told the direction and whether the turn was cancelled. Touch gestures on
 * the page held in mNextBitmap go to a SelectManager for text selection; first pages are excluded
 * from selection, and HorizonPageAnim handles a gesture when there is no text page. On a last
 * page, a single tap outside select mode can hit attachment items that toggle a like or open
 * comments through PageView.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.SelectManager;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class CoverPageAnim extends HorizonPageAnim {

    /**
     * These rectangles are reused every frame: mSrcRect picks the visible slice of the moving page
     * and mDestRect is where that slice lands. Only left and right are changed, in drawMove.
     */
    private Rect mSrcRect, mDestRect;
    // 背景颜色值
    private GradientDrawable mBackShadowDrawableLR;
    /**
     * This shadow is drawn instead of mBackShadowDrawableLR when the theme value is 2 or 3;
     * addShadow gives both drawables the same bounds.
     */
    private GradientDrawable mBackShadowDrawableLRHeynovel;

    /**
     * Holds the selection state across gestures; it is built with the view cast to PageView, so
     * the constructor throws ClassCastException for any other view.
     */
    private SelectManager selectManager;

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mSrcRect = new Rect(0, 0, mViewWidth, mViewHeight);
        mDestRect = new Rect(0, 0, mViewWidth, mViewHeight);

        // ARGB pairs going from left to right, so each shadow fades out away from the page edge.
        int[] mBackShadowColors = new int[] { 0x66AAAAAA, 0x00AAAAAA };
        int[] mBackShadowColorsHeynovel = new int[] { 0x59000000, 0x00000000 };
        mBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBackShadowDrawableLRHeynovel =  new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColorsHeynovel);
        mBackShadowDrawableLRHeynovel.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        selectManager = new SelectManager((PageView)view);
    }

    /**
     * Paints one rectangle per character of the page with mSelectPaint, from the character's left
     * and top to getMostRight and top plus height.
     */
    private void drawSelected(Canvas canvas, ReadBitmap readBitmap) {
        if (readBitmap == null || readBitmap.txtPage == null || readBitmap.txtPage.lineChars == null
                || readBitmap.txtPage.lineChars.size() < 0) {
            return;
        }

        for (YyChar yyChar : readBitmap.txtPage.getAllChars()) {
            canvas.drawRect(yyChar.left, yyChar.top, yyChar.getMostRight(),  yyChar.top + yyChar.height, mSelectPaint);
        }
    }


    /**
     * Reached only when mNextBitmap.txtPage is non-null. The first attachment toggles a like and
     * the second opens comments with its number; with a single attachment only the like is
     * checked. Returns true when the tap was consumed.
     */
    private boolean onTxtPageFingerSingleTap(MotionEvent e, int x, int y) {
        List<YyChar> attachmentList = mNextBitmap.txtPage.attachmentList;
        if (attachmentList == null || attachmentList.size() <= 0) {
            return false;
        }

        // The first attachment is tested before the second, so a point inside both counts as a
        // like.
        if (attachmentList.size() >= 2) {
            YyChar firstYyChar = attachmentList.get(0);
            YyChar secondYyChar = attachmentList.get(1);
            if (firstYyChar.containAttachment(x, y)) {
                operLike(firstYyChar);
                return true;
            } else if (secondYyChar.containAttachment(x, y)) {
                operComment(secondYyChar.attachmentData.number);
                return true;
            }
        } else {
            YyChar firstYyChar = attachmentList.get(0);
            if (firstYyChar.containAttachment(x, y)) {
                operLike(firstYyChar);
                return true;
            }
        }

        return false;
    }

    private void operComment(int num) {
        if (mView != null) {
            PageView pageView = (PageView)mView;
            pageView.operComment(num, "", "");
        }
    }

    /**
     * The local like state is toggled first, then the state after the toggle is reported to
     * PageView as 1 for liked and 2 for not liked.
     */
    private void operLike(YyChar yyChar) {
        if (mView != null && yyChar != null && yyChar.attachmentData != null){
            yyChar.attachmentData.changeLikeStatus();
            PageView pageView = (PageView)mView;
            pageView.operLike(yyChar.attachmentData.isLike ? 1 : 2, true, "", "");
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // On cancel, the next slot gets the current page's chapter item and a mutable RGB_565 copy
        // of its bitmap, so both slots show the page the turn started from.
        if (mIsCancel) {
            mNextBitmap.chapterItem = mCurBitmap.chapterItem;
            mNextBitmap.bitmap = mCurBitmap.bitmap.copy(Bitmap.Config.RGB_565, true);
            canvas.drawBitmap(mCurBitmap.bitmap, 0, 0, null);
        } else {
            // With no cancel, the next bitmap is the page now at rest, and selection highlights
            // are drawn over it.
            canvas.drawBitmap(mNextBitmap.bitmap, 0, 0, null);
            selectManager.drawSelect(canvas, mSelectPaint, mSelectTextPaint);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        switch (mDirection) {
            case NEXT:
                // The current page moves with the finger, its right edge at dis = width - startX +
                // touchX. For example, width 1080, start 900 and touch 600 give dis 780: columns
                // 300 to 1079 are drawn into 0 to 779, with the shadow at x 780. The clamp keeps a
                // rightward drag past the start from pushing the edge beyond the view.
                int dis = (int) (mViewWidth - mStartX + mTouchX);
                if (dis > mViewWidth) {
                    dis = mViewWidth;
                }

                mSrcRect.left = mViewWidth - dis;
                mDestRect.right = dis;
                canvas.drawBitmap(mNextBitmap.bitmap, 0, 0, null);
                canvas.drawBitmap(mCurBitmap.bitmap, mSrcRect, mDestRect, null);
                addShadow(dis, canvas);
                break;
            default:
                // The next page slides in from the left with its right edge at touchX; e.g. touch
                // 400 on width 1080 draws columns 680 to 1079 into 0 to 399.
                mSrcRect.left = (int) (mViewWidth - mTouchX);
                mDestRect.right = (int) mTouchX;
                canvas.drawBitmap(mCurBitmap.bitmap, 0, 0, null);
                canvas.drawBitmap(mNextBitmap.bitmap, mSrcRect, mDestRect, null);
                addShadow((int) mTouchX, canvas);
                break;
        }
    }

    /**
     * The shadow is 14 px wide, starts at left and spans the full screen height; both drawables
     * get these bounds, but only one is drawn for the current theme.
     */
    public void addShadow(int left, Canvas canvas) {
        mBackShadowDrawableLR.setBounds(left, 0, left + 14, mScreenHeight);
        mBackShadowDrawableLRHeynovel.setBounds(left, 0, left + 14, mScreenHeight);

        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3) {
            mBackShadowDrawableLRHeynovel.draw(canvas);
        } else {
            mBackShadowDrawableLR.draw(canvas);
        }
    }

    @Override
    public void startAnim() {
        super.startAnim();
        int dx;
        switch (mDirection) {
            // The scroll starts at touchX, so moving it by dx moves the page edge by dx. Not
            // cancelled, dx = -dis takes the edge to 0; cancelled, dx = width - min(dis, width)
            // takes it back to full width. With dis 780 on width 1080, that is -780 or +300.
            case NEXT:
                if (mIsCancel) {
                    dx = (int) -((mViewWidth - mStartX) + mTouchX);
                    dx = (int) (mViewWidth - (-dx > mViewWidth ? mViewWidth : -dx));
                } else {
                    dx = (int) -((mViewWidth - mStartX) + mTouchX);
                }
                break;
            // Cancelled, dx = -touchX takes the edge back to 0; otherwise width - touchX brings it
            // to the full width.
            default:
                if (mIsCancel) {
                    dx = (int) -(mTouchX);
                } else {
                    //向右的位移，为正数
                    dx = (int) (mViewWidth - mTouchX);
                }
                break;
        }

        // The duration is scaled to the distance left: dx -780 on width 1080 takes 780/1080 of
        // mAnimationDuration, with integer division truncating.
        int duration = mAnimationDuration * Math.abs(dx) / mViewWidth;
        mScroller.startScroll((int) mTouchX, 0, dx, 0, duration);

        if (onAnimationStopped != null) {
            final int finalDx = dx;
            // The callback waits the full mAnimationDuration, not the scaled duration. It reports
            // dx >= 0 as its first argument and reads mIsCancel when the delay ends, not now.
            Utils.setDelayedHandle(mAnimationDuration, new Utils.DelayedHandle() {
                @Override
                public void handle() {
                    onAnimationStopped.Stop(finalDx >= 0, mIsCancel);
                }
            });
        }
    }

    //region 文本选中相关
    @Override
    public void onFingerLongPress(MotionEvent e, int x, int y) {
        // The base class always runs first; selection then starts on the page's characters unless
        // there is no text page, or the page is a first page, where a toast is shown instead.
        super.onFingerLongPress(e, x, y);
        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return;
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            ToastUtils.showShort("no support selected");
            return;
        }

        if (mNextBitmap.txtPage.lineChars == null || mNextBitmap.txtPage.lineChars.size() < 0) {
            return;
        }

        selectManager.onFingerLongPress(e, x, y, mNextBitmap.txtPage.getAllChars());
    }

    @Override
    public boolean onFingerMove(MotionEvent e, int x, int y) {
        // With nothing selected this returns false at once without consulting HorizonPageAnim;
        // with a selection but no text page, the base class handles the move.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }

        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return super.onFingerMove(e, x, y);
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return false;
        }

        if (mNextBitmap.txtPage.lineChars == null || mNextBitmap.txtPage.lineChars.size() < 0) {
            return super.onFingerMove(e, x, y);
        }

        return selectManager.onFingerMove(e, x,y, mNextBitmap.txtPage.getAllChars());
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent e, int x, int y) {
        // The base class always runs first; selection is updated only for text pages that are not
        // first pages.
        super.onFingerMoveAfterLongPress(e, x, y);

        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return;
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return;
        }

        if (mNextBitmap.txtPage.lineChars == null || mNextBitmap.txtPage.lineChars.size() < 0) {
            return;
        }

        selectManager.onFingerMoveAfterLongPress(e, x,y, mNextBitmap.txtPage.getAllChars());
    }

    @Override
    public boolean onFingerPress(MotionEvent e, int x, int y) {
        // With nothing selected, the press is not handled here or by the base class.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }

        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return super.onFingerPress(e, x, y);
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return false;
        }

        return selectManager.onFingerPress(e, x, y);
    }

    @Override
    public boolean onFingerRelease(MotionEvent e, int x, int y) {
        // With nothing selected, the release is not handled here or by the base class.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }

        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return super.onFingerRelease(e, x, y);
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return false;
        }

        return selectManager.onFingerRelease(e, x, y);
    }




    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y) {
        // The base class always runs first; the selection is finished only on a text page that is
        // not a first page.
        super.onFingerReleaseAfterLongPress(e, x, y);

        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return;
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return;
        }

        if (mNextBitmap.txtPage.lineChars == null || mNextBitmap.txtPage.lineChars.size() < 0) {
            return;
        }

        selectManager.onFingerReleaseAfterLongPress(e, x,y, mNextBitmap.txtPage.getAllChars());
    }

    @Override
    public boolean onFingerSingleTap(MotionEvent e, int x, int y) {
        if (mNextBitmap == null || mNextBitmap.txtPage == null) {
            return super.onFingerSingleTap(e, x, y);
        }

        if (mNextBitmap.txtPage.isFirstPage) {
            return false;
        }

        // In select mode the tap belongs to SelectManager. Otherwise last pages check attachments
        // and return their result without falling back, while other pages go to the base class.
        if (selectManager.isSelectMode()) {
            return selectManager.onFingerSingleTap(e, x, y);
        } else {
            if (mNextBitmap.txtPage.isLastPage) {
                return onTxtPageFingerSingleTap(e, x, y);
            } else {
                return super.onFingerSingleTap(e, x, y);
            }
        }
    }

    @Override
    public void onClearSelected() {
        // Base state is cleared before the selection held by SelectManager.
        super.onClearSelected();

        selectManager.clearSelect();
    }

    @Override
    public boolean isSelectMode() {
        // Select mode is decided only by SelectManager, not by the base class.
        return selectManager.isSelectMode();
    }
    //endregion
}
