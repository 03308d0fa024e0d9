/*
 * Fills its parent with a placeholder made of an image, a description and an optional action
 * button, shown when a page has nothing to display. getThemeLayoutRes picks the layout by theme
 * and also stores the theme. bindViews finds the three views and tints the button by theme, and
 * parseAttributes then applies the XML attributes for the text, the image and the button's
 * visibility. A click on the button is passed on to the ClickAction set with setAction, if there
 * is one.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

//空白布局，应用于显示空白时候填充页面的view
public class LayoutEmptyView extends BaseViewGroup {

    /**
     * Stored by getThemeLayoutRes and read by parseAttributes to choose the default image, so it
     * only holds the theme once the layout has been chosen.
     */
    private int appTheme;

    private ClickAction action;

    /**
     * 描述内容
     */
    private TextView textViewDesc;

    /**
     * 操作按钮
     */
    private TextView textViewOper;

    /**
     * 占位图
     */
    private ImageView imageView;

    public LayoutEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * textViewDesc and textViewOper must already be bound when super(context) returns, since they
     * are used right away; the description and button visibility given here replace any set
     * earlier.
     */
    public LayoutEmptyView(@NonNull Context context, String desc, boolean hasOperView){
        super(context);
        textViewDesc.setText(desc);
        if(hasOperView){
            textViewOper.setVisibility(VISIBLE);
        }else{
            textViewOper.setVisibility(GONE);
        }
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share the heynovel layout; every other value, including unknown ones,
        // uses view_empty.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4) {
            return com.ixderen.read.noveltells.R.layout.view_empty;
        }

        return com.ixderen.read.noveltells.R.layout.view_empty_heynovel;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutEmptyView);
        // Styleable indices used here: 0 is the button text, 1 its visibility, 2 the description
        // and 3 the image. An empty or absent string leaves the layout's own text in place.
        String desc = typedArray.getString(2);
        if(!TextUtils.isEmpty(desc)){
            textViewDesc.setText(desc);
        }

        int defImg;
        // The same theme split as in getThemeLayoutRes picks the fallback image, which is used
        // when the image attribute at index 3 is absent.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            defImg = com.ixderen.read.noveltells.R.mipmap.notdata_heynovel;
        } else {
            defImg = com.ixderen.read.noveltells.R.mipmap.notdata;
        }
        int resImg = typedArray.getResourceId(3, defImg);
        imageView.setImageResource(resImg);
        String oper = typedArray.getString(0);
        if(!TextUtils.isEmpty(oper)){
            textViewOper.setText(oper);
        }
        // The button is shown unless the attribute explicitly sets it to false.
        boolean isOperVisible = typedArray.getBoolean(1, true);
        if(isOperVisible){
            textViewOper.setVisibility(VISIBLE);
        }else{
            textViewOper.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    @Override
    protected void bindViews(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        imageView = view.findViewById(com.ixderen.read.noveltells.R.id.imageview_empty);
        textViewOper = view.findViewById(com.ixderen.read.noveltells.R.id.textview_oper);
        textViewDesc = view.findViewById(com.ixderen.read.noveltells.R.id.textview_empty_desc);
        // Reads the theme again instead of using the stored field. Theme 1 also changes the text
        // color, 3 and 4 change only the background, and other themes keep the layout's own
        // styling.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1){
            textViewOper.setBackgroundResource(com.ixderen.read.noveltells.R.drawable.bg_fa7199_22);
            textViewOper.setTextColor(getResources().getColor(com.ixderen.read.noveltells.R.color.color_FA7199));
        }else if(appTheme == 3){
            textViewOper.setBackgroundResource(com.ixderen.read.noveltells.R.drawable.bg_b348fe_10);
        } else if (appTheme == 4) {
            textViewOper.setBackgroundResource(com.ixderen.read.noveltells.R.drawable.bg_9300ff_10);
        }
    }

    @Override
    protected void setListeners() {
        textViewOper.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // Clicks are ignored when no action is registered.
        if(action != null){
            action.onViewClick(v);
        }
    }

    //点击事件接口，用于处理当前view点击事件
    public interface ClickAction{

        /**
         * 点击事件处理
         * @param view 当前点击事件结果
         */
        void onViewClick(View view);
    }

    public void setAction(ClickAction action) {
        this.action = action;
    }

    /**
     * 通过传递资源ID实现图片的重置
     *
     * @param resImg 资源ID
     */
    public void setImageRes(int resImg){
        // Replaces the image that came from the attributes or the theme default; imageView must
        // already be bound.
        imageView.setImageResource(resImg);
    }
}
