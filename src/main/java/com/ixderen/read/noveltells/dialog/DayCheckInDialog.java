/*
 * Shows the daily check-in popup and moves the user through three steps: signing in, watching a
 * rewarded ad, and claiming the ad reward. setSignInfo renders the current SignInfoBean into the
 * action button and the seven day tiles. onDialogClicked reads the same bean fields to choose the
 * next action. Each action posts to the server, and on success requestCheckinData refetches the
 * task center and feeds its sign_info back into setSignInfo. appTheme, stored in getLayoutResId,
 * picks the layout, the button drawables and the text colors.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDay7View;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayView;

import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class DayCheckInDialog extends BaseDialog {

    /**
     * Last state passed to setSignInfo. It stays null until then, and while it is null a tap on
     * the check-in button does nothing. It is never cleared, so a later null sign_info keeps the
     * old state.
     */
    private SignInfoBean signInfoBean;
    /**
     * Short-lived overlay showing the coupons just granted; showGetCouponsView makes it visible
     * and hides it 1500 ms later.
     */
    private ConstraintLayout layoutCoupons;

    private ConstraintLayout layoutContent;
    private ConstraintLayout layoutSignIn;
    private ConstraintLayout layoutBonus;

    private ImageView imageViewLeft;
    private ImageView imageViewRight;

    private ImageView imageViewDay;
    private TextView textViewDay;
    private TextView textViewDesc;

    private CheckInDayView dayView1;
    private CheckInDayView dayView2;
    private CheckInDayView dayView3;
    private CheckInDayView dayView4;
    private CheckInDayView dayView5;
    private CheckInDayView dayView6;

    private CheckInDay7View day7View;
    private TextView textViewBtn;

    private TextView textViewBonus;

    /**
     * Theme code assigned only in getLayoutResId. Before that it is 0, which falls into the else
     * branch of every theme switch in this class.
     */
    private int appTheme;

    /**
     * Uses the FullDialog style when no theme resource is given.
     */
    public DayCheckInDialog(@NonNull Context context) {
        this(context, R.style.FullDialog);
    }

    public DayCheckInDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Logs the sign-ad click event and the load-finished event, both tagged with the current ad
     * type; the second also carries the ad load time. It then shows the ad through
     * AdMaxCoreManager. An earned reward is turned into reportCheckInVideoStatus, while dismissal
     * and reader events are ignored.
     */
    private void openRealAdByMax(Activity activity) {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_sign_click",
                map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        map2.put("time", "" + AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),
                "task_ads_sign_load_finished", map2);

        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void uploadReaderEvent(String eventName, String adsType, String adScreenType, String bookId, String chapterId) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onEarnedReward() {
                reportCheckInVideoStatus();
            }

            // Only a toast: the watched ad is reported once, from onEarnedReward. The toast is
            // skipped when there is no current activity.
            @Override
            public void onLoadAd(boolean suc) {
                Activity activity = AppManager.getCurrentActivity();
                if (activity != null) {
                    if (suc) {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void operLoaddingEmpty(boolean empty) {
                // With no ad fill, two shared-pref counters let the user be treated as rewarded up
                // to a limit. For example, with limit 2 and current 0, the first two empty loads
                // report success and call onEarnedReward, raising current to 1 and then 2; the
                // third shows the failure toast. The counters persist beyond this dialog, and
                // activity here is the argument of openRealAdByMax.
                int limit = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int current = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                if (current < limit) {
                    this.onLoadAd(true);
                    this.onEarnedReward();
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count",++current);
                } else {
                    ToastUtil.showToast(activity,"No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onLoaddingShow() {
                // The spinner is shown on the activity passed to openRealAdByMax, not on the
                // dialog's context.
                Utils.showLoadingDialog(activity);
            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadTaskEvent(String eventName, String eventCode) {
                // Forwards ad-manager task events tagged with the ad type, and with the event code
                // only when it is non-empty.
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                if (!TextUtils.isEmpty(eventCode)) {
                    map1.put("code", eventCode);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, eventName, map1);
            }
        }, "", "", "",1,0);
    }

    /**
     * Signs the user in for today. It returns silently when there is no current activity, because
     * the loading dialog is shown on that activity. On success it posts a balance-refresh event,
     * refetches the check-in state and flashes the coupon count parsed from this response. On
     * error it only hides the loading dialog.
     */
    private void report() {
        Activity activity = AppManager.getCurrentActivity();
        if (activity  == null) {
            return;
        }
        ReaderParams params = new ReaderParams(getContext());
        String json = params.generateParamsJson();

        Utils.showLoadingDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/user/sign", json, true,
                new HttpUtils.ResponseListener() {

                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));

                        Gson gson = HttpUtils.getGson();
                        CheckInSuccess checkInSuccess = gson.fromJson(response, CheckInSuccess.class);
                        // The overlay below uses the coupon count from this sign-in response, not
                        // from the refetched bean.
                        requestCheckinData();
                        showGetCouponsView(checkInSuccess.coupons);
                    }
                });
    }

    /**
     * Called from onEarnedReward to tell the server the sign-in ad was watched. It then refetches
     * sign info, and the refreshed state decides the next button. Any non-empty server error text
     * is shown as a toast.
     */
    private void reportCheckInVideoStatus() {
        Utils.showLoadingDialog(getContext());
        ReaderParams params = new ReaderParams(getContext());
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/task/sign-ad-finish", json, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                        if (StringUtil.isNotEmpty(error)) {
                            ToastUtil.showToast(DayCheckInDialog.this.getContext(), error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        requestCheckinData();
                    }
                });
    }

    /**
     * Chooses only the button background for the current theme; clickability is set separately by
     * setSignInfo. setSignInfo passes true for the pending ad-reward state and false for both the
     * check-in and watch-ad states. The true backgrounds are shared by themes 2 to 4, while the
     * false backgrounds differ for each theme.
     */
    private void setCheckInBtnStatus(boolean isEnable) {
        if (isEnable) {
            if (appTheme == 1) {
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            } else if (appTheme == 2
                    || appTheme == 3||appTheme == 4) {
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else {
                textViewBtn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }

        } else {
            if (appTheme == 1) {
                textViewBtn.setBackgroundResource(R.drawable.bg_fa7199_21);
            } else if (appTheme == 2) {
                textViewBtn.setBackgroundResource(R.drawable.bg_fa6894_10);
            } else if (appTheme == 3) {
                textViewBtn.setBackgroundResource(R.drawable.bg_b348fe_10);
            } else if (appTheme == 4) {
                textViewBtn.setBackgroundResource(R.drawable.bg_9300ff_10);
            } else {
                textViewBtn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        }
    }

    /**
     * Shows the overlay with the raw text plus a suffix, so "5" displays as "5 coupons". The
     * parsed number feeds only the log; a non-numeric or null value leaves it 0, and the raw
     * string is still shown. If the overlay is already visible, only the text changes and no
     * second hide is scheduled, so the first 1500 ms timer still hides it.
     */
    private void showGetCouponsView(String couponsNum) {
            int currentNum = 0;
            try {
                currentNum = Integer.parseInt(couponsNum);
            } catch (Exception e) {
            }
            Log.e("CheckInDebug", "************************showGetCouponsView:currentAddCouponsNum:" + currentNum);
            textViewBonus.setText(couponsNum+" coupons");
            if (layoutCoupons.getVisibility() != View.VISIBLE) {
                layoutCoupons.setVisibility(View.VISIBLE);
                layoutCoupons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutCoupons.getVisibility() != View.GONE) {
                            layoutCoupons.setVisibility(View.GONE);
                        }
                    }
                }, 1500);
            }

    }

    @Override
    protected void bindViews(View view) {

        layoutCoupons = view.findViewById(R.id.layout_get_coupons_dialog);

        layoutContent = view.findViewById(R.id.layout_content);
        layoutSignIn = view.findViewById(R.id.layout_sign);
        layoutBonus = view.findViewById(R.id.layout_more_bonus);

        imageViewLeft = view.findViewById(R.id.imageview_star_left);
        imageViewDay = view.findViewById(R.id.imageview_day);
        imageViewRight = view.findViewById(R.id.imageview_star_right);

        textViewDay = view.findViewById(R.id.check_days);
        textViewDesc = view.findViewById(R.id.textview_desc);

        textViewBtn = view.findViewById(R.id.check_in_btn);

        dayView1 = view.findViewById(R.id.day1);
        dayView2 = view.findViewById(R.id.day2);
        dayView3 = view.findViewById(R.id.day3);
        dayView4 = view.findViewById(R.id.day4);
        dayView5 = view.findViewById(R.id.day5);
        dayView6 = view.findViewById(R.id.day6);

        day7View = view.findViewById(R.id.day7);
        textViewBonus = view.findViewById(R.id.textview_get_coupons_dialog);


        view.findViewById(R.id.dialog_img_close).setOnClickListener(this);

    }

    @Override
    protected void initWindowData() {

    }

    @Override
    protected void initListeners() {

        layoutBonus.setOnClickListener(this);
        textViewBtn.setOnClickListener(this);

    }

    /**
     * Claims the coupons earned by watching the ad. On success it refetches sign info and shows
     * the coupon count from the current signInfoBean. It also posts balance and user-info refresh
     * events and hides the loading dialog last. A non-empty error message is shown as a toast.
     */
    public void checkInAdsRewordRequest() {
        Utils.showLoadingDialog(getContext());
        ReaderParams params = new ReaderParams(getContext());
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/user/ad-reward", json, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                        if (StringUtil.isNotEmpty(error)) {
                            ToastUtil.showToast(DayCheckInDialog.this.getContext(), error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        requestCheckinData();
                        showGetCouponsView(signInfoBean.getCoupons());
                        EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                        Utils.hideLoadingDialog();
                    }
                });
    }

    /**
     * Also stores the theme in appTheme, and the theme branches in setCheckInBtnStatus and
     * setSignInfo read that value. Theme 2 and every other value except 3 and 4, including 1, use
     * the heynovel layout.
     */
    @Override
    protected int getLayoutResId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return R.layout.dialog_daycheck_heynovel;
        } else if (appTheme == 4) {
            return R.layout.dialog_daycheck_readfun;
        } else if (appTheme == 3) {
            return R.layout.dialog_daycheck_bounovel;
        } else {
            return R.layout.dialog_daycheck_heynovel;
        }
    }

    @Override
    protected void onDialogClicked(View v) {
        int id = v.getId();
        if (id == R.id.dialog_img_close) {
            dismiss();
        } else if (id == R.id.layout_more_bonus) {
            dismiss();
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(new Intent(context, NewTaskCenterActivity.class));
            LocalDataUploadUtils.uploadLocalEvent(context,"sign_pop_task_click","");
        } else if (id == R.id.check_in_btn) {
           if (signInfoBean == null) {
                return;
            }
            try {
                if (signInfoBean.getSign_status() == 1) {
                if (signInfoBean.getAd_play_status() == 0) {
                        Activity activity = AppManager.getCurrentActivity();
                        if (activity  == null) {
                            return;
                        }
                        // Both consent outcomes, dismissed or error, hide the loading dialog and
                        // still go on to the ad.
                        if (UMPSdkUtils.getInstance().isCheckUMP()) {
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

                } else if (signInfoBean.getAd_play_status() == 1 && signInfoBean.getAd_reward_status().equals("0")) {
                        //领取广告奖励
                        checkInAdsRewordRequest();
                }
            } else {
                    report();
                    LocalDataUploadUtils.uploadLocalEvent(getContext(),"sign_pop_sign_click","");
                }
        } catch (Exception e) {
               dismiss();
            }

        }

    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.checkin_dialog_anim);
        }
        window.setGravity(Gravity.TOP);

        //获取屏幕的宽度
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth());   //宽度设置为屏幕大小

        window.setAttributes(p);   //设置生效


    }


    /**
     * Refetches the task center and passes only its sign_info to setSignInfo. Errors and empty
     * responses are ignored, which leaves the dialog as it was. The params are built from the
     * current activity, not the dialog context.
     */
    public void requestCheckinData() {
        ReaderParams params = new ReaderParams(AppManager.getCurrentActivity());
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/task/center", json, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (response == null || "".equals(response)) {
                            return;
                        }

                        Gson gson = HttpUtils.getGson();
                        TaskCenterBean taskCenterBean = gson.fromJson(response, TaskCenterBean.class);
                        if (taskCenterBean.sign_info != null) {
                            setSignInfo(taskCenterBean.sign_info);
                        }

                    }
                });
    }

    /**
     * Stores the bean for the click handler and renders it. Not signed shows "Check in". Signed
     * with ad_play_status 0 shows "Watch Ad Get N Coupons". Ad played with reward status "0" shows
     * the claim text. Any other signed state disables the button and shows the tomorrow text on a
     * grey background. A null bean is ignored.
     */
    public void setSignInfo(SignInfoBean signInfoBean) {
        if (signInfoBean == null) {
            return;
        }

        this.signInfoBean = signInfoBean;

        if (signInfoBean.getSign_status() == 1) { //签到状态
            if (signInfoBean.getAd_play_status() == 0) { //获取广告额度状态
                textViewBtn.setEnabled(true);
                textViewBtn.setText("Watch Ad Get " + signInfoBean.getCoupons() + " Coupons");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                setCheckInBtnStatus(false);
            } else if (signInfoBean.getAd_play_status() == 1 && signInfoBean.getAd_reward_status().equals("0")) { //观看广告状态
                textViewBtn.setEnabled(true);
                textViewBtn.setText(String.format(getContext().getString(R.string.str_check_in_video),
                        signInfoBean.getCoupons()));
                setCheckInBtnStatus(true);
            } else { //明日状态
                textViewBtn.setEnabled(false);
                textViewBtn.setText("Get more Coupons tomorrow");
                // The tomorrow state sets its own background instead of calling
                // setCheckInBtnStatus; themes 2 to 4 share one text color and drawable, and the
                // other themes share another.
                if (appTheme == 2
                        || appTheme == 3
                        || appTheme == 4) {
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                    textViewBtn.setBackgroundResource(R.drawable.bg_c3c3c3_10);
                } else {
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
                    textViewBtn.setBackgroundResource(R.drawable.bg_f0f0f0_21);
                }
            }
        } else {
            textViewBtn.setEnabled(true);
            textViewBtn.setText("Check in");
            textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));

            setCheckInBtnStatus(false);
        }

        textViewDay.setText(signInfoBean.getSign_days() + "");

        // List index i binds day tile i+1, so index 6 fills the separate seventh-day view. Entries
        // after the seventh and null entries are skipped, and tiles with no entry keep their
        // previous data.
        List<SignInfoBean.SignDay> listSign = signInfoBean.getSign_day();
        if (listSign != null && listSign.size() > 0) {
            for (int i = 0; i < listSign.size(); i++) {
                SignInfoBean.SignDay signDay = listSign.get(i);
                if (signDay != null) {
                    if (i == 0) {
                        dayView1.bindData(signDay, 1);
                    } else if (i == 1) {
                        dayView2.bindData(signDay, 2);
                    } else if (i == 2) {
                        dayView3.bindData(signDay, 3);
                    } else if (i == 3) {
                        dayView4.bindData(signDay, 4);
                    } else if (i == 4) {
                        dayView5.bindData(signDay, 5);
                    } else if (i == 5) {
                        dayView6.bindData(signDay, 6);
                    } else if (i == 6) {
                        day7View.bindData(signDay, 7);
                    }
                }
            }
        }

    }
}
