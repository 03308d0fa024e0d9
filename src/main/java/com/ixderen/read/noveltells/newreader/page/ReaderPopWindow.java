/*
 * Shows a bubble popup over a PageView, next to the current text selection, with share and correct
 * actions. The constructor inflates a layout chosen by app theme and measures it once. show() can
 * then place the bubble below the selection, above it, or mid-page when neither fits. A tap
 * dismisses the popup and hands the stored selection to the PageView's PopClickListener. Only
 * after that does it ask the PageView to clear the selection.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.bean.YySelection;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderPopWindow extends PopupWindow implements View.OnClickListener {
    public static final int ACTION_SHARE = 0x01;//分享
    public static final int ACTION_CORRECT = 0x02;//纠错

    private PageView pageView;
    private BubbleLinearLayout popView;
    private LinearLayout layoutShare;//分享
    private LinearLayout layoutCorrect;//纠错
    private int appTheme;

    private YySelection yySelection;
    private int viewHeight;//view高度
    private int viewWidth;//view宽度

    public ReaderPopWindow(PageView pageView) {
        super(pageView.getContext());
        this.pageView = pageView;
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme value 1 picks the fornovel layout; 2 and any other value use pop_select.
        if (appTheme == 2) {
            popView = (BubbleLinearLayout) LayoutInflater.from(pageView.getContext()).inflate(R.layout.pop_select, null);
        } else if (appTheme == 1) {
            popView = (BubbleLinearLayout) LayoutInflater.from(pageView.getContext()).inflate(R.layout.pop_select_fornovel, null);
        } else {
            popView = (BubbleLinearLayout) LayoutInflater.from(pageView.getContext()).inflate(R.layout.pop_select, null);
        }

        // Measured before showing, because a WRAP_CONTENT popup has no size until laid out, and
        // show() needs viewWidth and viewHeight for its offsets.
        measureView(popView);
        setContentView(popView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutShare = popView.findViewById(R.id.layout_share);
        layoutCorrect = popView.findViewById(R.id.layout_correct);


        layoutShare.setOnClickListener(this);
        layoutCorrect.setOnClickListener(this);
    }

    /**
     * 回调点击事件
     */
    private void callbackReaderListener(int actionId, YySelection yySelection) {

        // The listener is looked up on each click, so one set on PageView later is still used. Any
        // id other than the two layouts is ignored, and so is a missing listener.
        PageView.PopClickListener popClickListener = pageView.getPopClickListener();
        if (popClickListener != null) {
            switch (actionId) {
                case R.id.layout_share:
                    popClickListener.onPopClickShare(yySelection);
                    break;
                case R.id.layout_correct:
                    popClickListener.onPopClickCorrect(yySelection);
                    break;
            }
        }
    }

    private void measureView(View view) {
        if (view == null) {
            return;
        }
        //空间大小测量模式
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A zero-size UNSPECIFIED spec on both axes lets the layout report its natural
        // wrap-content size.
        view.measure(spec, spec);
        viewHeight = view.getMeasuredHeight();
        viewWidth = view.getMeasuredWidth();
    }

    @Override
    public void onClick(final View v) {
        // The selection is forwarded before the page clears it, so the listener receives it
        // intact.
        dismiss();
        callbackReaderListener(v.getId(), yySelection);
        pageView.onClearSelected();

    }

    public void show(YySelection yySelection, boolean isScroll) {
        // Any open popup closes before the checks, so an invalid selection still hides the
        // previous bubble; a null yySelection throws at showText.
        if (isShowing()) {
            dismiss();
        }
        if (TextUtils.isEmpty(yySelection.showText)) {
            return;
        }
        if (yySelection.startChar == null || yySelection.endChar == null) {
            return;
        }

        // Kept for onClick, which passes it to the listener.
        this.yySelection = yySelection;

        //判断弹窗的位置
        int xOff = (pageView.getViewWidth() - viewWidth) / 2;
        // The default x centers the popup on the page: page width 1080 and viewWidth 400 give 340.
        // Scroll mode places vertically by scrollTop, page mode by top and bottom.
        if (isScroll) {
            // Below is chosen when 1.5 popup heights fit under the last char. With page height
            // 1920 and viewHeight 120, its bottom must be under 1740. The arrow then points up.
            if (yySelection.endChar.scrollTop + yySelection.endChar.height + 1.5f * viewHeight < pageView.getViewHeight()) {
                popView.setArrowDown(false);
                //头顶红线的下面
                if (yySelection.endChar.left - viewWidth / 2 * 1.5f > 0 && yySelection.endChar.left +
                        viewWidth / 2 * 1.5f < pageView.getViewWidth()) {
                    // viewWidth / 2 is integer division before the 1.5f factor. With viewWidth
                    // 400, the char's left edge must lie between 300 and pageWidth - 300. The
                    // popup is then centered on that edge (left - 200); otherwise the centered
                    // default stays.
                    xOff = (int) yySelection.endChar.left - viewWidth / 2;
                }
                // With Gravity.NO_GRAVITY the offsets are window coordinates, and the popup's top
                // sits at the last char's bottom.
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) (yySelection.endChar.scrollTop + yySelection
                        .endChar.height));
            } else if (yySelection.startChar.scrollTop - 1.5f * viewHeight > 0) {
                //头顶红线的上面
                popView.setArrowDown(true);
                if (yySelection.startChar.getMostRight() - viewWidth / 2 * 1.5f > 0 && yySelection.startChar.getMostRight() + viewWidth
                        / 2 * 1.5f < pageView.getViewWidth()) {
                    xOff = (int) yySelection.startChar.getMostRight() - viewWidth / 2;
                }
                // top - viewHeight puts the popup's bottom on the first char's top, with the arrow
                // pointing down at it.
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) (yySelection.startChar.scrollTop - viewHeight));
            } else {
                //手机一屏都显示不下
                popView.setArrowDown(false);
                // Neither side has room, so the popup goes mid-page with the arrow up and the
                // centered x.
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) (pageView.getViewHeight() / 2f));
            }
        } else {
            // Same rules, using the chars' page-mode bottom and top instead of scrollTop.
            if (yySelection.endChar.bottom + 1.5f * viewHeight < pageView.getViewHeight()) {
                //头顶红线的下面
                popView.setArrowDown(false);
                if (yySelection.endChar.left - viewWidth / 2 * 1.5f > 0 && yySelection.endChar.left + viewWidth
                        / 2 * 1.5f < pageView.getViewWidth()) {
                    xOff = (int) yySelection.endChar.left - viewWidth / 2;
                }
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) yySelection.endChar.bottom);
            } else if (yySelection.startChar.top - 1.5f * viewHeight > 0) {
                //头顶红线的上面
                popView.setArrowDown(true);
                if (yySelection.startChar.getMostRight() - viewWidth / 2 * 1.5f > 0 && yySelection.startChar.getMostRight() + viewWidth
                        / 2 * 1.5f < pageView.getViewWidth()) {
                    xOff = (int) yySelection.startChar.getMostRight() - viewWidth / 2;
                }
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) (yySelection.startChar.top - viewHeight));
            } else {
                //手机一屏都显示不下
                popView.setArrowDown(false);
                showAtLocation(pageView, Gravity.NO_GRAVITY, xOff, (int) (pageView.getViewHeight() / 2f));
            }
        }
    }
}
