/*
 * Task-center body that shows the daily check-in card, the sign-in day strip and the task list.
 * bindData turns the check-in fields of the bean into the button's text, enabled state and style,
 * and fills or refreshes the two adapters. onViewClick2 repeats the same checks to decide between
 * playing a rewarded ad, claiming the ad reward, and a plain check-in through the presenter. The
 * ad path first runs the consent check, then shows the ad through AdMaxCoreManager. Its callbacks
 * log events, drive loading dialogs and report the reward through the shared presenter, which
 * setPresenter also hands to the child views.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.TaskCenterSignInAdapter;
import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterView extends BaseViewGroup {
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private ImageView imageViewDay;
    private TextView textViewDay;
    private TextView textViewCheckDesc;
    private TextView textViewCheckIn;
    private RecyclerView recyclerViewSignIn;
    private RecyclerView recyclerViewTask;
    private TaskCenterSignInAdapter signInAdapter;
    private TaskCenterTaskAdapter taskAdapter;
    private TaskCenterPresenter presenter;
    /**
     * Last bean accepted by bindData. The click handler reads check-in state from it, so clicks
     * before a valid bindData are ignored.
     */
    private TaskCenterBean centerBean;
    private TaskReferenceView referenceView;
    private TaskAdView adView;
    private int appTheme;
    private ConstraintLayout layoutDesc;
    private ConstraintLayout layoutDescBk;

    @Override
    protected void initViews() {

    }

    public TaskCenterView(@NonNull Context context) {
        this(context,null);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // bindViews picks the sign-in layout manager from this value before setAppTheme replaces
        // it.
        appTheme = theme;
        if(theme == 2) {
            return R.layout.view_taskcenter_heynovel;
        }else if(theme == 3 || theme == 4) {
            return R.layout.view_taskcenter_bounovel;
        }
        return R.layout.view_taskcenter;
    }

    @Override
    protected void bindViews(View view) {
        // The refresh view is looked up through this group rather than the inflated view. Both it
        // and the ad view may be null, and every later use checks for that.
        referenceView = (TaskReferenceView)this.findViewById(R.id.refresh_view);
        adView = (TaskAdView)view.findViewById(R.id.task_ad_view);

        layoutDesc = (ConstraintLayout)view.findViewById(R.id.layout_desc);
        layoutDescBk = (ConstraintLayout)view.findViewById(R.id.layout_desc_bk);
        imageViewLeft = (ImageView)view.findViewById(R.id.imageview_left);
        imageViewDay = (ImageView)view.findViewById(R.id.imageview_day);
        imageViewRight = (ImageView)view.findViewById(R.id.imageview_right);
        textViewDay = (TextView)view.findViewById(R.id.check_days);
        textViewCheckDesc = (TextView)view.findViewById(R.id.textview_checkin);
        recyclerViewSignIn = (RecyclerView)view.findViewById(R.id.days_re);
        textViewCheckIn = (TextView)view.findViewById(R.id.check_in_btn);
        recyclerViewTask = (RecyclerView)view.findViewById(R.id.task_recycler);
        // Themes 2–4 show sign-in days as one horizontal row. Other themes use a 7-column grid, so
        // 14 days fill two rows.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4){
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewSignIn.setLayoutManager(manager);
        }else {
            GridLayoutManager manager = new GridLayoutManager(context,7);
            recyclerViewSignIn.setLayoutManager(manager);
        }

        recyclerViewTask.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(context));
        // setAppTheme runs after the lookups because it dereferences the views found above.
        setAppTheme();
    }

    @Override
    protected void setListeners() {
        textViewCheckIn.setOnClickListener(this);
    }

    /**
     * Theme 1 restyles the card, texts and button. Theme 4 only changes the card background. Other
     * themes keep the layout's styling, and their button style is set later by bindData.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1) {
            layoutDesc.setBackgroundResource(R.mipmap.task_bg_fornovel);
            imageViewLeft.setImageResource(R.mipmap.icon_star_left_fornovel);
            imageViewDay.setImageResource(R.mipmap.icon_day_fornovel);
            textViewDay.setTextColor(getResources().getColor(R.color.color_FA7199));
            imageViewRight.setImageResource(R.mipmap.icon_star_right_fornovel);

            textViewCheckDesc.setTextColor(getResources().getColor(R.color.color_8F4B3E));
            layoutDescBk.setBackgroundResource(R.drawable.bg_task_a_fornovel);

            setCheckInBtnData(false);
        }else if(appTheme == 4){
            layoutDesc.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    /**
     * isVideo selects the ad-claim style: themes 2, 3 and 4 share one drawable, and unlisted
     * themes fall back to their own. It reads the appTheme field as it is at call time.
     */
    private void setCheckInBtnData(boolean isVideo){
        if(isVideo) {
            if(appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            }else if(appTheme == 2) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            }else if(appTheme == 3 || appTheme == 4) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            }
            else{
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }
        }else {
            if(appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa7199_21);
            }else if(appTheme == 2){
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa6894_10);
            }else if(appTheme == 3){      //b348fe
                textViewCheckIn.setBackgroundResource(R.drawable.bg_b348fe_10);
            }else if(appTheme == 4){      //9300ff
                textViewCheckIn.setBackgroundResource(R.drawable.bg_9300ff_10);
            }else{
                textViewCheckIn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        }
    }

    public void bindData(TaskCenterBean bean) {
        // The whole bean is rejected when sign_info or task_menu is missing, which keeps the
        // previous display and centerBean.
        if(bean == null || bean.sign_info == null || bean.task_menu == null){
            return;
        }
        centerBean = bean;
        if(referenceView != null) {
            referenceView.bindData(bean.getTask_refresh_time());
        }
        // Button states: sign_status 1 with ad_play_status 0 shows an enabled watch-ad offer.
        // ad_play_status 1 with ad_reward_status "0" shows the video claim style. Any other
        // combination under sign_status 1 disables the button, and a sign_status other than 1
        // shows "Check in". onViewClick2 branches on the same fields, so the two must change
        // together.
        if(bean.sign_info.getSign_status() == 1) {
            if(bean.sign_info.getAd_play_status() == 0) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText("Watch Ad Get "+bean.sign_info.getCoupons()+" Coupons");
                setCheckInBtnData(false);
            }else if(bean.sign_info.getAd_play_status() == 1 && bean.sign_info.getAd_reward_status().equals("0")) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText(String.format(getResources().getString(R.string.str_check_in_video),bean.sign_info.getCoupons()));
                setCheckInBtnData(true);
            }else{
                textViewCheckIn.setEnabled(false);
                textViewCheckIn.setText("Get more Coupons tomorrow");
                // The disabled state sets a grey drawable directly rather than going through
                // setCheckInBtnData.
                if(appTheme == 2 || appTheme == 3 || appTheme == 4) {
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_c3c3c3_10);
                }else{
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_ededed_21);
                }
            }
        }else{
            textViewCheckIn.setEnabled(true);
            textViewCheckIn.setText("Check in");
            setCheckInBtnData(false);
        }

        textViewDay.setText(""+bean.sign_info.getSign_days());
        // Each adapter is created on the first successful bind and refilled with addItems
        // afterwards.
        if(signInAdapter == null) {
            signInAdapter = new TaskCenterSignInAdapter(bean.sign_info);
            recyclerViewSignIn.setAdapter(signInAdapter);
        }else{
            signInAdapter.addItems(bean.sign_info,true);
        }

        if(bean.task_menu != null && bean.task_menu.size() > 0) {
            TaskCenterBean.TaskMenuBean adMenuBean = null;
            // The whole menu list is scanned. When several menus are titled "Ads Tasks", the last
            // one wins, and only its first task reaches the ad view.
            for (int i = 0; i < bean.task_menu.size(); i++) {
                TaskCenterBean.TaskMenuBean taskMenuBean = bean.task_menu.get(i);
                if (taskMenuBean != null) {
                    if ("Ads Tasks".equals(taskMenuBean.task_title)) {
                        adMenuBean = taskMenuBean;
                    }
                }
            }
            if(adMenuBean != null && adView != null && adMenuBean.task_list != null && adMenuBean.task_list.size() > 0) {
                TaskCenterBean.TaskMenuBean.TaskListBean adTaskListBean = adMenuBean.task_list.get(0);

                adView.bindData(adTaskListBean);
            }
        }

        if(taskAdapter == null) {
            // The task adapter keeps the presenter held at creation time; a later setPresenter
            // call does not reach it.
            taskAdapter = new TaskCenterTaskAdapter(bean.task_menu,presenter);
            recyclerViewTask.setAdapter(taskAdapter);
        }else{
            taskAdapter.addItems(bean.task_menu);
        }
    }

    @Override
    protected void onViewClick2(View view) {
        // Clicks are dropped until both a presenter and a bound bean exist. Button states with no
        // matching branch below do nothing.
        if(presenter == null || centerBean == null)
            return;
        if (view.getId() == R.id.check_in_btn) {
            if(centerBean.sign_info == null)
                return;
            if(centerBean.sign_info.getSign_status() == 1) {
                if(centerBean.sign_info.getAd_play_status() == 0) {
                    // The ad path runs only when the context is an Activity, because
                    // signInOpenAdByMax casts it.
                    if(this.context != null && this.context instanceof Activity) {
                        signInOpenAdByMax();
                    }
                }else if (centerBean.sign_info.getAd_play_status() == 1
                        && centerBean.sign_info.getAd_reward_status().equals("0")) {
                    // The claim passes the coupon count from the bound bean to the presenter.
                    presenter.checkInAdsRewordRequest(centerBean.sign_info.getCoupons());
                }
            }else{
                presenter.report();
            }
        }
    }

    /**
     * Forwarded to the ad and refresh child views when they were found in the layout.
     */
    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
        if(adView != null) {
            adView.setPresenter(presenter);
        }
        if(referenceView != null) {
            referenceView.setPresenter(presenter);
        }
    }

    /**
     * When consent has already been checked, the ad opens at once. Otherwise a loading dialog
     * covers the consent check, and the ad opens after either dismissal or error, so a failed
     * check still leads to the ad.
     */
    public void signInOpenAdByMax(){
        Activity activity = (Activity) this.context;
        if(activity == null)
            return;

        if (UMPSdkUtils.getInstance().isCheckUMP()){
            openRealAdByMax(activity);
        } else {
            Utils.showLoadingDialog(activity);
            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openRealAdByMax(activity);
                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openRealAdByMax(activity);
                }
            });
        }
    }

    /**
     * Two events are logged before the ad is requested: the click, and load-finished with the
     * current load time. Both carry the ad type.
     */
    private void openRealAdByMax(Activity activity) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_sign_click", hashMap);

        HashMap<String,String> hash = new HashMap<>();
        hash.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        hash.put("time",""+ AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_sign_load_finished", hash);

        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void uploadReaderEvent(String eventName, String always, String adsType, String adsPos, String defPos) {

            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadTaskEvent(String eventName, String reason) {
                HashMap<String,String> hash = new HashMap<>();
                hash.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                // The "code" entry is added only when a reason is present.
                if(!TextUtils.isEmpty(reason)){
                    hash.put("code",reason);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity,eventName, hash);
            }

            @Override
            public void onLoadAd(boolean isPlay) {
                // Only a toast: the watched ad is reported once, from onEarnedReward.
                if (isPlay) {
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadsuccess_prompt));
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadfailed_prompt));
                }
            }

            @Override
            public void onLoaddingShow() {
                // Loading dialogs go through the presenter's UI and are skipped when it returns
                // none.
                BaseUI baseUI = presenter.getCenterUI();
                if (baseUI != null) {
                    baseUI.showLoaddingDialog("");
                }
            }
            @Override
            public void onLoaddingHide() {
                BaseUI baseUI = presenter.getCenterUI();
                if (baseUI != null) {
                    baseUI.hideLoaddingDialog();
                }
            }

            // On an empty ad fill, the reward is still granted until the stored success counter
            // reaches the stored retry limit; isPlay is not used. With a limit of 2, the first two
            // empty fills grant and store 1 then 2, and the third shows the failure toast. Nothing
            // here resets the counter.
            @Override
            public void operLoaddingEmpty(boolean isPlay) {
                int failedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count"); //失败重试次数
                int currentCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                if (currentCount < failedCount) {
                    onLoadAd(true);
                    onEarnedReward();
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", currentCount + 1);   //失败次数加1
                } else {
                    ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onEarnedReward() {
                presenter.reportCheckInVideoStatus();
            }

            @Override
            public void onDismiss() {
            }
        }, "","","",1,0);
    }
}
