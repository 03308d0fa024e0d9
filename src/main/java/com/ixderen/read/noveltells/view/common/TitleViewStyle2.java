/*
 * A title bar with a fixed height, a back icon, a title and a right-hand action that is an icon, a
 * text button or hidden. getThemeLayoutRes records the theme, and bindViews finds the views and
 * swaps in the themed back icon. parseAttributes applies the title, colors, action content and
 * action visibility from XML. The back icon finishes the hosting Activity, while taps on either
 * action go to the ClickAction set through setClickAction and are ignored if none is set.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TitleViewStyle2 extends BaseViewGroup {

    private TextView title, textViewOper;
    private ImageView imageViewBack, imageViewOper;
    private int appTheme;
    /**
     * Only assigned in parseAttributes and holds 0 until then; it is applied both there and in
     * bindViews.
     */
    private int backGroundColor;

    public TitleViewStyle2(@NonNull Context context) {
        this(context, null);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Attributes are raw indexes into the TitleViewStyle2 styleable: 6 is the title, 3 the
        // background, 4 the title color, 2 the action text, 1 the action text color, 0 the action
        // icon and 5 the right action mode.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleViewStyle2);

        String titleText = array.getString(6);
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        //背景色
        backGroundColor = array.getColor(3, Color.WHITE);
        // As in bindViews, themes 2 to 4 keep the layout background and ignore the attribute
        // color.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4) {
            setBackgroundColor(backGroundColor);
        }

        int titleColor = array.getColor(4, Color.BLACK);
        title.setTextColor(titleColor);

        String operText = array.getString(2);
        if (!TextUtils.isEmpty(operText)) {
            textViewOper.setText(operText);
        }
        // The action text and icon are both filled even when hidden, so showRightOper can switch
        // between them later without reading the attributes again.
        int operTextColor = array.getColor(1, getResources().getColor(com.ixderen.read.noveltells.R.color.color_686BFB));
        textViewOper.setTextColor(operTextColor);
        int operImageRes = array.getResourceId(0, com.ixderen.read.noveltells.R.mipmap.bookshelf_edt);
        imageViewOper.setImageResource(operImageRes);

        //右边操作 0-都没有 1-图标 2-文字
        int rightOper = array.getInt(5, 1);
        showRightOper(rightOper);

        array.recycle();
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return com.ixderen.read.noveltells.R.layout.view_title_style2;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // Applies whatever backGroundColor holds at this point, and skips themes 2 to 4 just as
        // parseAttributes does.
        if(appTheme != 2 && appTheme != 3&&appTheme != 4) {
            setBackgroundColor(backGroundColor);
        }

        imageViewBack = view.findViewById(com.ixderen.read.noveltells.R.id.imageview_back);
        title = view.findViewById(com.ixderen.read.noveltells.R.id.titlebar_text);
        textViewOper = view.findViewById(com.ixderen.read.noveltells.R.id.textview_oper);
        imageViewOper = view.findViewById(com.ixderen.read.noveltells.R.id.imageview_oper);
        // The themed back icon set here can still be replaced later with setBackImageRes.
        if(appTheme == 2||appTheme == 3||appTheme == 4){
            imageViewBack.setImageResource(com.ixderen.read.noveltells.R.mipmap.back_heynovel);
        }

    }

    @Override
    protected void setListeners() {
        imageViewBack.setOnClickListener(this);
        textViewOper.setOnClickListener(this);
        imageViewOper.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // The three listeners set in setListeners all arrive here and are told apart by view id.
        int viewId = v.getId();
        // The cast requires the view to be inflated with an Activity context; any other context
        // makes the cast throw ClassCastException.
        if (viewId == com.ixderen.read.noveltells.R.id.imageview_back) {
            ((android.app.Activity) context).finish();
        } else if (viewId == com.ixderen.read.noveltells.R.id.textview_oper) {
            // With no ClickAction set, taps on the action text and icon do nothing.
            if (clickAction != null) {
                clickAction.onTextViewClick(textViewOper);
            }
        } else if (viewId == com.ixderen.read.noveltells.R.id.imageview_oper) {
            if (clickAction != null) {
                clickAction.onImageViewClick(imageViewOper);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 45dp in pixels, the same as in TitleViewStyle1; the
        // width spec is passed through unchanged.
        int height = (int) DimensionPixelUtil.dip2px(context, 45f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the view background directly and does not update backGroundColor.
     */
    public void setBackGroundColor(int bgColor) {
        setBackgroundColor(bgColor);
    }

    public void setBackImageRes(int resId) {
        imageViewBack.setImageResource(resId);
    }

    public void setTitleColor(int titleColor) {
        title.setTextColor(titleColor);
    }

    public void setImageViewOperRes(int operImageRes) {
        // The null check means a call made before bindViews is dropped without throwing.
        if (null != imageViewOper) {
            imageViewOper.setImageResource(operImageRes);
        }
    }

    public void setTextOperColor(int operTextColor) {
        if (null != textViewOper) {
            textViewOper.setTextColor(operTextColor);
        }
    }

    /**
     * 0 hides both actions, 1 shows only the icon, and any other value, such as 2, shows only the
     * text.
     */
    public void showRightOper(int rightOper) {
        if (rightOper == 0) {
            imageViewOper.setVisibility(GONE);
            textViewOper.setVisibility(GONE);
        } else if (rightOper == 1) {
            textViewOper.setVisibility(GONE);
            imageViewOper.setVisibility(VISIBLE);
        } else {
            imageViewOper.setVisibility(GONE);
            textViewOper.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the host screen to react to the right-hand action; each method receives the
     * view that was tapped.
     */
    public interface ClickAction {
        void onTextViewClick(View textViewOper);

        void onImageViewClick(View imageViewOper);
    }

    /**
     * Null until setClickAction is called, and read on every tap, so it can be replaced or cleared
     * at any time.
     */
    private ClickAction clickAction;

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }
}
