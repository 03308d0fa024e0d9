/*
 * Renders one day cell of the check-in row, in the variant where only day 4 gets the bonus icon,
 * and with plain match-parent width and no margin. getThemeLayoutRes stores the theme, sets the
 * layout params and returns the layout. bindViews finds the icon, label and background views and
 * applies the theme background. bindData chooses the icon from the day number, the is_sign state
 * and the theme: day 3 has its own icons, day 4 the bonus icons, and every other day, including
 * day 7, the default icons.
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

public class CheckInDayView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;
    /**
     * Set in getThemeLayoutRes before bindViews and bindData read it; if it is still 0 when they
     * run, no theme branch applies.
     */
    private int appTheme;

    public CheckInDayView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Plain ViewGroup.LayoutParams carry no margin, so this cell sits without the left offset
        // that CheckInDayItemView adds.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_checkin_day;
    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview);
        textView = view.findViewById(R.id.textview);
        imageViewBk = view.findViewById(R.id.view_checkin_bk);
        initViewAppTheme();
    }

    private void initViewAppTheme(){
        // Themes 3 and 4 each get their own background selector; theme 2 and any other value keep
        // the layout's background.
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

    public void bindData(SignInfoBean.SignDay checkInBean, int i){
        // The label uses i unchanged; for example, i=2 shows Day2.
        textView.setText("Day"+(i));
        // An is_sign value outside 0 to 2 changes only the label, leaving the previous icon and
        // selected states.
        switch (checkInBean.getIs_sign()){
            case 0://未签到
                imageViewBk.setSelected(false);
                // A theme outside 2 to 4 sets no icon here, so the layout's image remains.
                switch (appTheme){
                    case 2:
                        // Example: with theme 2, i=4 shows image_task_bonus_bk, while i=7 falls
                        // through to image_checkin1_unselect.
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                        }else if(i==4){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_unselect);
                        }
                        break;
                    case 3:
                    case 4:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                        }else if(i==4){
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
                // The signed-in icons are chosen by day number alone, the same for every theme.
                if(i==3){
                    imageView.setImageResource(R.mipmap.image_checkin2_selected);
                }else if(i==4){
                    imageView.setImageResource(R.mipmap.image_checkin3_selected);
                }else {
                    imageView.setImageResource(R.mipmap.image_checkin1_selected);
                }
                textView.setSelected(true);
                break;
            case 2:
                // Only state 2 selects the background. Ordinary days switch to the select icon,
                // while day 3 and day 4 reuse their state 0 images.
                imageViewBk.setSelected(true);
                switch (appTheme){
                    case 2:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                        }else if(i==4){
                            imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                        }else {
                            imageView.setImageResource(R.mipmap.image_checkin1_select);
                        }
                        break;
                    case 3:
                    case 4:
                        if(i==3){
                            imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                        }else if(i==4){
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
