/*
 * A single selectable tag chip used by ReaderCorrectAdapter. bindViews finds the text view,
 * captures the night flag and gives the chip a 10dp left margin and padding. bindData then picks
 * the background and text colour from the tag's selected state, the app theme and night mode, and
 * shows the tag name. A tap hands the bound tag back to the adapter through referenceSelected.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.ReaderCorrectAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ReaderCorrectItemView extends BaseViewGroup{
    private boolean isNightMode;
    private TextView textView;
    private BookFinishTipBean.RecoverTag recoverTag;
    private int appTheme;
    private ReaderCorrectAdapter adapter;


    /**
     * Only this constructor stores an adapter. Chips built with the other two ignore clicks
     * because adapter stays null.
     */
    public ReaderCorrectItemView(@NonNull Context context, ReaderCorrectAdapter adapter ) {
        super(context,null);
        this.adapter = adapter;
    }

    public ReaderCorrectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderCorrectItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme=appTheme;
        return R.layout.view_correct_item;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {
        textView = rootView.findViewById(R.id.textview_desc);
        // Read once here, so bindData styles with the night flag as it was when the views were
        // bound, not the current setting.
        isNightMode = ReadSettingManager.getInstance().isNightMode();

        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置距左边的距离
        marginLayoutParams.leftMargin= (int) DimensionPixelUtil.dip2px(context,10 );
        this.setLayoutParams(marginLayoutParams);

        //设置边距
        int paddingH = (int) DimensionPixelUtil.dip2px(context, 3);
        int paddingV = (int) DimensionPixelUtil.dip2px(context, 10);
        this.setPadding(paddingV, paddingH, paddingV, paddingH);

    }

    @Override
    protected void setListeners() {
        this.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // Both an adapter and a bound tag are needed, so a chip clicked before bindData does
        // nothing.
        if(this.adapter!=null)
            if(this.recoverTag!=null)
                this.adapter.referenceSelected(this.recoverTag);
    }

    /**
     * recoverTag must not be null, since its selected state and name are read directly.
     */
    public void bindData(BookFinishTipBean.RecoverTag recoverTag){
        this.recoverTag = recoverTag;
        // Selected chips use a theme accent background: themes 0, 3 and 4 each have their own, and
        // every other theme gets the last one. The text colour is the same in any night mode.
        if(recoverTag.isSelected()){
            if(appTheme ==  0) {
                this.setBackgroundResource( R.drawable.bg_686bfb_4);
            }
            else if(appTheme ==  3) {
                this.setBackgroundResource( R.drawable.bg_b348fe_4);
            }
            else if(appTheme ==  4) {
                this.setBackgroundResource( R.drawable.bg_9300ff_4);
            }
            else {
                this.setBackgroundResource( R.drawable.bg_fa6894_4);
            }
            textView.setTextColor(getResources().getColor(R.color.color_90_ffffff));
        }
        else{
            // Unselected chips vary by theme only at night; by day every theme gets bg_f0f0f0_4
            // with color_808080 text. Example: appTheme 1 at night gives bg_1a1a1a_4 with
            // color_D4CFCF text, the same as theme 0.
            if (isNightMode) {

                if (appTheme == 2 || appTheme == 3) {
                    this.setBackgroundResource(R.drawable.bg_45485b_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                }
                else if( appTheme == 4){
                    this.setBackgroundResource( R.drawable.bg_391d5f_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                } else if( appTheme == 0){
                    this.setBackgroundResource( R.drawable.bg_1a1a1a_4);
                    textView.setTextColor(getResources().getColor(R.color.color_D4CFCF));
                }else if( appTheme == 1){
                    this.setBackgroundResource( R.drawable.bg_1a1a1a_4);
                    textView.setTextColor(getResources().getColor(R.color.color_D4CFCF));
                }else {
                    this.setBackgroundResource( R.drawable.bg_45485b_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                }
            } else {
                this.setBackgroundResource(R.drawable.bg_f0f0f0_4);
                textView.setTextColor(getResources().getColor(R.color.color_808080));
            }
        }
        textView.setText(recoverTag.getTag_name());
    }

}
