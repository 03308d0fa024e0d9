/*
 * Runs a task center screen that loads task and check-in state from a server, shows a task list
 * and a grid of sign-in days, and lets the user check in and then watch a rewarded ad for an extra
 * reward. initDatas posts to the task center endpoint and passes the response to initInfo, which
 * rebuilds both lists and sets the check-in button. initDatas runs again on resume, after a
 * check-in, after a task finishes and in refresh. A check-in calls report, and its success opens
 * the reward dialog from showDia. That dialog's button shows the ad loaded by loadAds, and the
 * earned-reward callback calls checkInAdsRewordRequest. mRewardedAd is shared by loading, showing
 * and reloading the ad.
 */
package com.ixderen.read.noveltells.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.SignDayAdapter;
import com.ixderen.read.noveltells.activity.adapter.TaskListAdapter;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.AdRewardSuccess;
import com.ixderen.read.noveltells.eventbus.ReadRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are looked up in initViews, so every method that touches them depends on initViews having
 * run first.
 */
public class TaskCenterActivity extends BaseActivity {

    RecyclerView taskRecycler;
    RecyclerView daysRecycler;
    private TextView checkInBtn;
    RelativeLayout closeLayout;
    private TextView check_days;


    @Override
    public int initContentView() {
        return R.layout.activity_task_center;
    }


    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; 200 dp at density 2.75 gives 550 + 0.5 = 550.5, truncated to 550.
     */
    private int dip2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Sends the daily check-in and shows the reward dialog
    private void report() {
        ReaderParams params = new ReaderParams(this);
        String paramsJson = params.generateParamsJson();
        // The click handler disables the button right after this asynchronous call, so the error
        // path re-enables it to allow another try.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.storyhub.example/user/sign", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                ToastUtil.showToast(TaskCenterActivity.this, error);
                checkInBtn.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new ReadRefreshEventBus());
                // coupons arrives as a string; if it is not a whole number, Integer.parseInt
                // throws here, and neither the dialog nor the reload that follows runs.
                CheckInSuccess checkInSuccess = HttpUtils.getGson().fromJson(response, CheckInSuccess.class);
                showDia(Integer.parseInt(checkInSuccess.coupons));
                // Reloading makes initInfo reapply the server's sign status to the button and day
                // grid.
                initDatas();

            }
        });
    }

    // Claims the reward after a rewarded ad was watched
    public void checkInAdsRewordRequest() {
        // The loading dialog is hidden in both callbacks below.
        Utils.showLoadingDialog(this);
        ReaderParams params = new ReaderParams(this);
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.storyhub.example/user/ad-reward", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.showToast(TaskCenterActivity.this, error);
                }
            }

            @Override
            public void onResponse(String response) {


                // Tells other screens to refresh after the reward is granted; refresh() below
                // reloads this screen.
                EventBus.getDefault().post(new ReadRefreshEventBus());
                EventBus.getDefault().post(new AdRewardSuccess());
                // The dialog is hidden only after both events are posted.
                Utils.hideLoadingDialog();

            }
        });
    }

    @Override
    public void initDatas() {
        ReaderParams params = new ReaderParams(this);
        String paramsJson = params.generateParamsJson();
        // Errors are ignored here, so a failed load leaves the screen showing whatever it showed
        // before.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.storyhub.example/task/center", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                initInfo(response);
            }
        });

    }

    @Override
    public void initInfo(String response) {
        // Hides any loading dialog left open, such as the one from checkInAdsRewordRequest.
        Utils.hideLoadingDialog();

        try {
            TaskCenterBean taskCenterBean = HttpUtils.getGson().fromJson(response, TaskCenterBean.class);

            // A sign status of 1 shows the disabled checked-in look; any other value leaves
            // check-in available.
            if (taskCenterBean.sign_info.getSign_status() == 1) {

                checkInBtn.setEnabled(false);
                checkInBtn.setText("Checked in");
                checkInBtn.setBackgroundResource(R.mipmap.checked_in_but);
            } else {
                checkInBtn.setEnabled(true);
                checkInBtn.setText("Check in");
                checkInBtn.setBackgroundResource(R.mipmap.check_in);

            }

            check_days.setText(taskCenterBean.sign_info.getSign_days() +"");

            // Adapters and layout managers are rebuilt on every response rather than updated in
            // place.
            TaskListAdapter taskListAdapter = new TaskListAdapter(taskCenterBean.task_menu, this);
            taskRecycler.setItemAnimator(new DefaultItemAnimator());
            taskRecycler.setLayoutManager(new LinearLayoutManager(this));
            taskRecycler.setAdapter(taskListAdapter);

            SignDayAdapter daysAdapter = new SignDayAdapter(taskCenterBean.sign_info.getSign_day());
            // With four columns and position 6 spanning two, positions 0 to 3 fill the first row
            // and positions 4, 5 and 6 fill the second as 1 + 1 + 2 = 4.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            // The seventh day spans two columns
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 6)
                        return 2;
                    else {
                        return 1;
                    }
                }
            });
            daysRecycler.setLayoutManager(gridLayoutManager);
            daysRecycler.setAdapter(daysAdapter);


        } catch (Exception e) {
            // Any parse failure or missing field in the response stops the update part way,
            // leaving the remaining views as they were.
            e.printStackTrace();
        }
    }

    public void initTaskFinish(String taskId) {
        ReaderParams params = new ReaderParams(this);
        // The task id is sent as an extra request parameter alongside the common ones.
        params.putExtraParams("task_id", taskId);
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.storyhub.example/user/task-finish", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                // Success reloads the task center so the finished task's new state shows; errors
                // are ignored.
                initDatas();
            }
        });

    }

    @Override
    public void initViews() {
        taskRecycler = findViewById(R.id.task_recycler);
        checkInBtn = findViewById(R.id.check_in_btn);
        closeLayout = findViewById(R.id.finish_img);
        check_days = findViewById(R.id.check_days);
        daysRecycler = findViewById(R.id.days_re);

        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    report();
                    // report only starts a request, so the button is disabled before any response
                    // arrives and stays so until the error path or initInfo changes it.
                    checkInBtn.setEnabled(false);
                } catch (Exception e) {

                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading starts when the views are set up so an ad may be ready by the time the reward
        // dialog appears.
        loadAds();
    }

    /**
     * Null until a load succeeds, after a failed load and after a shown ad is dismissed; the
     * dialog button checks it before showing.
     */
    public RewardedAd mRewardedAd;


    public void loadAds() {
        Bundle extras = new Bundle();
        // The bundle is attached as network extras for the InMobi mediation adapter only.
        extras.putString("AGE_GROUP", "BETWEEN_30_AND_34");

        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().addNetworkExtrasBundle(InMobiAdapter.class, extras).build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        // Leaving the field null makes the dialog button show the ad-loading toast
                        // instead of an ad.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                    }
                });

    }


    /**
     * Opens MainActivity on the given tab
     **/
    public void ToActivity(int i) {
        Intent intent = new Intent(this, MainActivity.class);
        // The tab index is passed to MainActivity under the "setTab" key.
        intent.putExtra("setTab", i);
        startActivity(intent);
    }

    /**
     * Holds the latest check-in dialog so the ad button can close it before the ad covers the
     * screen.
     */
    private AlertDialog mCheckinDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning to this
        // screen always refetches tasks.
        initDatas();//reload the task data
    }

//Ad reward event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AdRewardSuccess userReg) {
        // Reloads the screen when an AdRewardSuccess event is delivered on the main thread.
        initDatas();
    }





    //showCheckIn Dialog
    public void showDia(int coupon_num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_sigin, null);

        TextView to_ivouchers = (TextView) view.findViewById(R.id.to_ivouchers);

        AlertDialog dialog = builder.create();
        // The dialog is shown before its window is sized, and the attributes set below then resize
        // it to a 200 by 200 dp square.
        dialog.show();
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dip2px(200);
        p.height = dip2px(200);

        dialogWindow.setAttributes(p);
        // A transparent window background lets the custom layout's own background define the
        // dialog's look.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);


        TextView coupon_num_text = view.findViewById(R.id.coupon_num);
        ImageView cole_dialog_sign = view.findViewById(R.id.cole_dialog_sign);
        // A coupon count of 5 is shown as "+ 5".
        coupon_num_text.setText("+ " + coupon_num);

        cole_dialog_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


//Shows the rewarded ad
        to_ivouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No loaded ad yet, so the user gets a toast and the dialog stays open.
                if (mRewardedAd == null) {
                    ToastUtil.showToast(ReaderApplication.getAppContext(), LanguageUtil.getString(ReaderApplication.getAppContext(), R.string.ad_loading));
                } else {
                    // mCheckinDialog is set at the end of showDia, before the dialog can take a
                    // click, so here it refers to this dialog.
                    mCheckinDialog.dismiss();

                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            super.onAdClicked();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            super.onAdDismissedFullScreenContent();
                            // Set the ad reference to null so you don't show the ad a second time.
                            mRewardedAd = null;

                            // Starts loading the next ad right after the current one closes so
                            // mRewardedAd can be ready again.
                            loadAds();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);


                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();


                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                        }
                    });
                    // The reward callback, not dismissal, triggers the server claim, so closing
                    // the ad early grants nothing.
                    mRewardedAd.show(((TaskCenterActivity) TaskCenterActivity.this),
                            new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    checkInAdsRewordRequest();
                                }
                            });
                }
            }
        });

        mCheckinDialog = dialog;

        // Switches the button to the checked-in image at once, before the reload started in report
        // finishes.
        checkInBtn.setBackgroundResource(R.mipmap.checked_in_but);

    }






}
