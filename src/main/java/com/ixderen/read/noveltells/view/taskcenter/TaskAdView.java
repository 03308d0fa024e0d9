/*
 * Shows one task-center task row with a name, coupon award, description, progress counter and
 * action button. getThemeLayoutRes stores the theme and chooses the layout. bindViews finds the
 * five text views, setListeners wires the button, and bindData copies a TaskListBean into the
 * views and styles the button according to task_state. A button click is passed to the
 * TaskCenterPresenter's operTask with the bound bean, so both setPresenter and bindData must have
 * been called before a click does anything.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class TaskAdView extends BaseViewGroup {

    private TaskCenterPresenter presenter;
    private TextView textViewAdNum;
    private TextView textViewBtn;
    private TextView textViewDesc;
    private TextView textViewCoupons;
    private TextView textViewName;

    /**
     * The bean last passed to bindData, kept so that a button click can hand it to the presenter.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean listBean;
    /**
     * Stored in getThemeLayoutRes and read later by setTaskBenData and bindData to choose
     * drawables and text colours.
     */
    private int appTheme;

    public TaskAdView(@NonNull Context context) {
        this(context, null);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Only themes 3 and 4 have their own layouts; theme 2 and all other themes share
        // view_task_ad.
        if(appTheme==2){
            return R.layout.view_task_ad;
        }else if(appTheme==3){
            return R.layout.view_task_ad_bounovel;
        }else if(appTheme==4){
            return R.layout.view_task_ad_readfun;
        }else {
            return R.layout.view_task_ad;
        }

    }

    @Override
    protected void bindViews(View view) {
        textViewAdNum = view.findViewById(R.id.ad_num);
        textViewBtn = view.findViewById(R.id.task_center_btn);
        textViewDesc = view.findViewById(R.id.ad_desc);
        textViewCoupons = view.findViewById(R.id.ad_conpoues);
        textViewName = view.findViewById(R.id.ad_name);
    }

    @Override
    protected void setListeners() {
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // A click that arrives before bindData or setPresenter is ignored rather than failing.
        if(listBean!=null&&presenter!=null){
            if(v.getId() == R.id.task_center_btn){
                presenter.operTask(listBean);
            }
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Maps a button style index to a background: bindData passes 0 for Go, 1 for Claim and 2 for
     * In Review or Claimed. Themes 3 and 4 use the same drawables as theme 2, themes outside 1 to
     * 4 use the _15 set, and an index outside 0 to 2 leaves the background as it was.
     */
    private void setTaskBenData(TextView view,int applayType){
        if(appTheme==1){
            if(applayType==0){
                view.setBackgroundResource(R.drawable.bg_fa7199_14);
            }else if(applayType==1){
                view.setBackgroundResource(R.drawable.bg_ffc65a_14);
            }else if(applayType==2){
                view.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        }else if(appTheme==2){
            if(applayType==0){
                view.setBackgroundResource(R.drawable.bg_ffffff_4);
            }else if(applayType==1){
                view.setBackgroundResource(R.drawable.bg_fcb622_4);
            }else if(applayType==2){
                view.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if(appTheme==3||appTheme==4){
            if(applayType==0){
                view.setBackgroundResource(R.drawable.bg_ffffff_4);
            }else if(applayType==1){
                view.setBackgroundResource(R.drawable.bg_fcb622_4);
            }else if(applayType==2){
                view.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else {
            if(applayType==0){
                view.setBackgroundResource(R.drawable.bg_686bfb_15);
            }else if(applayType==1){
                view.setBackgroundResource(R.drawable.bg_ff539c_15);
            }else if(applayType==2){
                view.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }

    public void bindData(TaskCenterBean.TaskMenuBean.TaskListBean listBean){
        // A null bean returns early, leaving the previous bean, texts and click target in place.
        if(listBean==null){
            return;
        }
        this.listBean = listBean;
        // task_state 0 shows Go, 1 shows Claim and 3 shows In Review. Any other value, such as 2,
        // shows Claimed, with the same style as In Review.
        if(listBean.task_state==0){
            setTaskBenData(textViewBtn,0);
            textViewBtn.setText("Go");
            // For Go, themes other than 2, 3 or 4 keep the text colour they already have, either
            // the layout's or the one left by an earlier bind of this view.
            if(appTheme==2){
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_fa6894));
            }else if(appTheme==3){
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_b348fe));
            }else if(appTheme==4){
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_9300FF));
            }
        }else if(1==listBean.task_state){
            setTaskBenData(textViewBtn,1);
            textViewBtn.setText("Claim");
            textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
        }else if(3==listBean.task_state){
            setTaskBenData(textViewBtn,2);
            textViewBtn.setText("In Review");
            textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
        }else {
            setTaskBenData(textViewBtn,2);
            textViewBtn.setText("Claimed");
            textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
        }
        textViewName.setText(listBean.task_label);
        // Example: task_award 50, fi_times 2 and to_times 5 give "50 Coupons" and "Done (2/5)".
        textViewCoupons.setText(listBean.task_award+" Coupons");
        textViewDesc.setText(listBean.task_desc);
        textViewAdNum.setText("Done ("+listBean.fi_times+"/"+listBean.to_times+")");

        // With the constant on the left, a null task_action compares false and hides the counter.
        // Only the ad_explorer action shows it.
        if("ad_explorer".equals(listBean.task_action)){
            textViewAdNum.setVisibility(View.VISIBLE);
        }else {
            textViewAdNum.setVisibility(View.GONE);
        }
    }

}
