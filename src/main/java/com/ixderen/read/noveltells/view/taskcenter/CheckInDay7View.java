/*
 * Shows the seventh day of a check-in row: an icon, a "DayN" label and a background image whose
 * selected state marks the day. getThemeLayoutRes records the theme and returns the single layout.
 * bindViews looks up the three child views and applies the theme background. bindData later sets
 * the icon and the selected flags from the day's is_sign value; it relies on bindViews having run,
 * because it uses the looked-up views without null checks.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SignInfoBean;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CheckInDay7View extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;
    /**
     * Written in getThemeLayoutRes and read by initViewAppTheme and bindData, so it must be set
     * before either runs; otherwise it stays 0 and no theme branch matches.
     */
    private int appTheme;

    public CheckInDay7View(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_checkin_day7;
    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview);
        textView = view.findViewById(R.id.textview);
        imageViewBk = view.findViewById(R.id.view_checkin_bk);
        initViewAppTheme();
    }

    private void initViewAppTheme(){
        // Theme 2, and any theme other than 3 or 4, keeps the background from the layout. Only 3
        // and 4 swap in their own selector drawable, whose look follows the selected flag set in
        // bindData.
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
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    public void bindData(SignInfoBean.SignDay checkInBean,int i){
        // i is shown as given, so bindData(day, 7) labels the view Day7.
        textView.setText("Day"+(i));
        // An is_sign value other than 0, 1 or 2 updates only the label and leaves the icon and
        // selected states as they were.
        switch (checkInBean.getIs_sign()){
            case 0://未签到
                imageViewBk.setSelected(false);
                // For a theme other than 2, 3 or 4 no icon is set, and the layout's image stays.
                switch (appTheme){
                    case 2:
                        imageView.setImageResource(R.mipmap.image_checkin4_unselect);
                        break;
                    case 3:
                    case 4:
                        imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
                        break;
                }
                textView.setSelected(false);
                break;
            case 1://已签到
                imageViewBk.setSelected(false);
                // The signed-in icon is the same for every theme.
                imageView.setImageResource(R.mipmap.image_checkin4_selected);
                textView.setSelected(true);
                break;
            case 2:
                // State 2 is the only one that selects the background; its icon uses the same
                // images as state 0.
                imageViewBk.setSelected(true);
                switch (appTheme){
                    case 2:
                        imageView.setImageResource(R.mipmap.image_checkin4_unselect);
                        break;
                    case 3:
                    case 4:
                        imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
                        break;
                }
                textView.setSelected(false);
                break;
        }
    }

}
