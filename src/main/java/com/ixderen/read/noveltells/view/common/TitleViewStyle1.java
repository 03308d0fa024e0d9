/*
 * A title bar with a fixed height, a back icon and a title, set up from XML attributes.
 * getThemeLayoutRes records the app theme and bindViews looks up the back icon and title.
 * parseAttributes then applies the text, colors and back icon, and skips the background color for
 * themes 2 to 4. Tapping the back icon finishes the hosting Activity.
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

public class TitleViewStyle1 extends BaseViewGroup {

    private TextView title;
    private ImageView imageViewBack;
    private int appTheme;

    public TitleViewStyle1(@NonNull Context context) {
        this(context, null);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Attributes are read by raw index into the TitleViewStyle1 styleable: 3 is the title
        // text, 0 the background, 2 the title color and 1 the back icon. These indexes must match
        // the declared attribute order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleViewStyle1);

        // Uses the title view from bindViews, so parseAttributes relies on bindViews having run
        // first; an empty or missing title keeps the layout text.
        String titleText = array.getString(3);
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        //背景色
        if(appTheme != 2 && appTheme != 3&&appTheme != 4) {
            int bgColor = array.getColor(0, Color.WHITE);
            setBackgroundColor(bgColor);
        }

        int titleColor = array.getColor(2, Color.BLACK);
        title.setTextColor(titleColor);

        // If no back icon attribute is given, themes 2 to 4 fall back to back_heynovel and all
        // other themes fall back to back.
        int backImageRes = array.getResourceId(1,
                (appTheme == 2||appTheme == 3||appTheme == 4) ? com.ixderen.read.noveltells.R.mipmap.back_heynovel : com.ixderen.read.noveltells.R.mipmap.back);
        imageViewBack.setImageResource(backImageRes);

        // Recycles the TypedArray after the last read, and no reads from it follow.
        array.recycle();
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Stores the theme for parseAttributes, which branches on appTheme and so relies on this
        // call having happened first.
        this.appTheme = appTheme;
        return com.ixderen.read.noveltells.R.layout.view_title_style1;
    }

    @Override
    protected void bindViews(View view) {
        // Match-constraint width lets a parent ConstraintLayout stretch the bar between its
        // constraints, with height wrapping the content.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        imageViewBack = view.findViewById(com.ixderen.read.noveltells.R.id.imageview_back);
        title = view.findViewById(com.ixderen.read.noveltells.R.id.titlebar_text);
    }

    public void hideBackBtn() {
        // The null check lets this be called before bindViews has assigned the icon, in which case
        // nothing happens.
        if (null != imageViewBack) {
            imageViewBack.setVisibility(GONE);
        }
    }

    @Override
    protected void setListeners() {
        imageViewBack.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // The cast requires the view to be inflated with an Activity context; any other context
        // makes the cast throw ClassCastException.
        if (v.getId() == com.ixderen.read.noveltells.R.id.imageview_back) {
            ((android.app.Activity) context).finish();
        }
    }

    public void setBackImageRes(int resId) {
        imageViewBack.setImageResource(resId);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setTitleColor(int titleColor) {
        title.setTextColor(titleColor);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 45dp in pixels, whatever the parent or the children
        // request; the width spec is passed through unchanged.
        int height = (int) DimensionPixelUtil.dip2px(context, 45f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
