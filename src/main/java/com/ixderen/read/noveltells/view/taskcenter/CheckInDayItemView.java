/*
 * Renders one day cell of the check-in row, in the variant that puts the bonus icon on both day 4
 * and day 7. getThemeLayoutRes stores the theme, gives the view match-parent width with a 6dp left
 * margin and returns the layout. bindViews finds the icon, label and background views and applies
 * the theme background. bindData then picks the icon from the day number, the is_sign state and
 * the theme: day 3 has its own icon set, days 4 and 7 share the bonus set, and all other days use
 * the default set.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SignInfoBean;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CheckInDayItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;
    /**
     * Written in getThemeLayoutRes and read by initViewAppTheme and bindData. If those run before
     * it is set, it stays 0 and no theme-specific image is applied.
     */
    private int appTheme;

    public CheckInDayItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViewAppTheme(){
        // Only themes 3 and 4 replace the background with their own selector; theme 2 and every
        // other value keep the layout's background.
        switch (appTheme){
            case 2:
                break;
            case 3:
                imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_bounovel);
                break;
            case 4:
                imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_readfun);
                break;
        }
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Margin params are needed to carry the left margin. The 6dp value is converted to pixels
        // for the screen density; for example, at a density of 3 it becomes about 18px.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(context, 6);
        // Set on the view itself while the layout is chosen, so any params the view had before are
        // replaced here.
        setLayoutParams(layoutParams);
        return R.layout.view_checkin_day_item;
    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview);
        textView = view.findViewById(R.id.textview);
        imageViewBk = view.findViewById(R.id.view_checkin_bk);
        initViewAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    public void bindData(SignInfoBean.SignDay checkInBean,int i){
        // The day number is shown as passed in, so i=4 shows Day4.
        textView.setText("Day"+(i));
        // Values other than 0, 1 or 2 leave the icon and selected states untouched; only the label
        // changes.
        switch (checkInBean.getIs_sign()){
            case 0://未签到
                imageViewBk.setSelected(false);
                // For a theme other than 2, 3 or 4 no icon is set here, and the layout's image
                // stays.
                switch (appTheme){
                    case 2:
                        // Example: i=7 with theme 3 falls into the bonus branch and shows
                        // image_task_bonus_bk_bounovel, while i=5 gets
                        // image_checkin1_unselect_bounovel.
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                        }else if(i==4||i==7){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_unselect);
                        }
                        break;
                    case 3:
                    case 4:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                        }else if(i==4||i==7){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
                        }
                        break;
                }
                textView.setSelected(false);
                break;
            case 1://已签到
                imageViewBk.setSelected(false);
                // Signed-in icons do not depend on the theme, only on the day number.
                if(i==3){
                    imageView.setImageResource(R.mipmap.image_checkin2_selected);
                }else if(i==4||i==7){
                    imageView.setImageResource(R.mipmap.image_checkin3_selected);
                }else {
                    imageView.setImageResource(R.mipmap.image_checkin1_selected);
                }
                textView.setSelected(true);
                break;
            case 2:
                // State 2 differs from state 0 in two ways: it selects the background, and for
                // ordinary days it uses the select icon instead of the unselect one. Day 3 and the
                // bonus days get the same images as in state 0.
                imageViewBk.setSelected(true);
                switch (appTheme){
                    case 2:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                        }else if(i==4||i==7){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_select);
                        }
                        break;
                    case 3:
                    case 4:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                        }else if(i==4||i==7){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_select_bounovel);
                        }
                        break;
                }
                textView.setSelected(false);
                break;
        }
    }

}
