/*
 * Drives the task-center screen. It sends check-in, reward and task-completion requests to the
 * server, and after each success it reloads the task list so the view shows the new state. Every
 * request builds its parameters with ReaderParams, runs on the io scheduler, delivers on the main
 * thread and is bound through RxLife to this BaseScope, which is built from the view's lifecycle
 * owner. The checkInSuccess field carries the last check-in result from report into the
 * requestTaskCenter callback, where it decides between the first-sign dialog and the plain coupon
 * view. Task taps enter through operTask. Ad, link and store paths then finish through
 * reportTaskFinsh, which reloads the list.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseObserverImpl;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

public class TaskCenterPresenter extends BaseScope {

    private TaskCenterUI centerUI;

    public TaskCenterPresenter(TaskCenterUI taskCenterUI) {
        // The view must already have a lifecycle owner at construction, because every request
        // below passes this scope to RxLife.as so its callbacks follow that owner's lifecycle.
        super(taskCenterUI.getLifecycleOwner());
        this.centerUI = taskCenterUI;
    }

    public void skipToUserLoginPage() {
        Intent intent = new Intent();
        intent.setClass(centerUI.getActivity(), UserLoginActivity.class);
        centerUI.getActivity().startActivity(intent);
        // The slide_in_bottom enter animation paired with anim_no as the exit makes the login page
        // slide up over the current screen.
        centerUI.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_no);
    }

    public void skipToTouUpPage() {
        Intent intent = new Intent();
        intent.setClass(centerUI.getActivity(), TopUpActivity.class);
        // Passes isvip=true to TopUpActivity; the top_up branch in operTask starts the same
        // activity without this extra.
        intent.putExtra("isvip", true);
        centerUI.getActivity().startActivity(intent);
    }

    /**
     * Holds the latest check-in response from report. The requestTaskCenter callback reads it to
     * choose the first-sign dialog and sets it back to null after showing that dialog.
     */
    private CheckInSuccess checkInSuccess;

    /**
     * Shows the loading dialog before the request and hides it in both callbacks. On success it
     * reloads the list with no first-sign flag and no coupons, so no coupon popup follows.
     */
    public void reportCheckInVideoStatus() {
        centerUI.showLoaddingDialog("");
        String paramsJson = new ReaderParams(centerUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().reportCheckInVideoStatus(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<Object>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<Object>> response) {
                        centerUI.hideLoaddingDialog();
                        // A null response skips the reload, so the list keeps its state from
                        // before the report.
                        if (response != null) {
                            requestTaskCenter(false, "");
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                        centerUI.hideLoaddingDialog();
                        if (StringUtil.isNotEmpty(message))
                            centerUI.showToastMsg(message);
                    }
                });
    }


    /**
     * Performs the check-in. On success it first posts reader_message_user_amount_refresh so
     * subscribers refresh the user's balance. It then reloads the list, forwarding the returned
     * first-sign flag and coupons.
     */
    public void report() {
        centerUI.showLoaddingDialog("");
        String paramsJson = new ReaderParams(centerUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().report(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CheckInSuccess>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CheckInSuccess> response) {
                        centerUI.hideLoaddingDialog();
                        if (response != null) {
                            checkInSuccess = response.getData();
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            // With no data there are no coupons to show, so the reload gets an
                            // empty coupon string and skips both coupon views.
                            if (checkInSuccess == null) {
                                requestTaskCenter(false, "");
                            } else if (checkInSuccess.isFirst_Sign()) {
                                requestTaskCenter(true, checkInSuccess.coupons);
                            } else {
                                requestTaskCenter(false, checkInSuccess.coupons);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                        centerUI.hideLoaddingDialog();
                        if (StringUtil.isNotEmpty(message))
                            centerUI.showToastMsg(message);
                    }
                });
    }

    /**
     * Fetches the task center and passes first_Sign to setTaskCenterData unchanged. The coupons
     * value picks the follow-up: an empty value shows nothing. Otherwise the first-sign dialog
     * shows if the stored check-in was a first sign and the view came from the reader, and the
     * coupon view shows in every other case. Example: report returns first-sign true with coupons
     * "50" and isFromReader is true, so the dialog shows "50".
     */
    public void requestTaskCenter(boolean first_Sign, String coupons) {
        centerUI.showLoaddingDialog("");
        String paramsJson = new ReaderParams(centerUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().requestTaskCenter(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<TaskCenterBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<TaskCenterBean> response) {
                        if (response != null) {
                            TaskCenterBean responseData = response.getData();
                            if (responseData != null) {
                                centerUI.setTaskCenterData(responseData, first_Sign);
                                if (!TextUtils.isEmpty(coupons)) {
                                    if (checkInSuccess != null && checkInSuccess.isFirst_Sign() && centerUI.isFromReader()) {
                                        // Clearing the field before the dialog means a later
                                        // reload with coupons, such as a reward claim, falls
                                        // through to showGetCouponsView instead of repeating the
                                        // dialog.
                                        checkInSuccess = null;
                                        centerUI.showFirstSignDislog(coupons);
                                    } else
                                        centerUI.showGetCouponsView(coupons);
                                }
                            }
                        }
                        // Every success callback reaches this line, including a null response or
                        // null data, so the loading dialog is always dismissed here with a zero
                        // delay.
                        centerUI.delayHideLoaddingDialog(0L);
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                        centerUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Queries the local LitePal table for books with isAddBookSelf set to 1, ordered by
     * bookselfPosition descending, and opens the first one. With no such books the view switches
     * to shelf index 1.
     */
    public void skipToReaderOrstore() {
        List<BaseBook> listFind = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        if (listFind != null && listFind.size() > 0){ //存在阅读记录就需要打开最后一个阅读的或者加入书架的书籍
            ChapterManager.getInstance().openBook(listFind.get(0));
        }else {
            centerUI.skipToShelf(1);
        }
    }

    /**
     * Dispatches a tapped task by task_state: 0 picks a destination from task_action, and 1 claims
     * the pending reward. Any other state does nothing, and so does an unmatched action at state
     * 0. The reading actions go to shelf index 0, while novel_share goes to index 1.
     */
    public void operTask(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        if (bean.task_state == 0) {//去完成（跳转）
            if (TextUtils.equals(bean.task_action, "ad_explorer")) {
                openTaskAdByMax(bean);
            } else if (TextUtils.equals(bean.task_action, "reading_1m")) {
                centerUI.skipToShelf(0);
            } else if (TextUtils.equals(bean.task_action, "reading_10m")) {
                centerUI.skipToShelf(0);
            } else if (TextUtils.equals(bean.task_action, "reading_30m")) {
                centerUI.skipToShelf(0);
            } else if (TextUtils.equals(bean.task_action, "reading_2book")) {
                centerUI.skipToShelf(0);
            } else if (TextUtils.equals(bean.task_action, "novel_share")) {
                centerUI.skipToShelf(1);
            } else if (TextUtils.equals(bean.task_action, "open_url")) {
                // Any exception thrown while opening the link is caught here, and the task screen
                // stays as it was.
                try {
                    openUrlByWeb(bean);
                } catch (Exception e) {
                }
            } else if (TextUtils.equals(bean.task_action, "top_up")) {
                Activity activity = centerUI.getActivity();
                activity.startActivity(new Intent(activity, TopUpActivity.class));
            } else if (TextUtils.equals(bean.task_action, "bind_account")) {
                Activity activity = centerUI.getActivity();
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
            } else if (TextUtils.equals(bean.task_action, "comment_app")) {
                commentApp(bean);
            } else if (TextUtils.equals(bean.task_action, "chapter_recover") || TextUtils.equals(bean.task_action, "unlock_2chapters")) {
                skipToReaderOrstore();
            }
        }
        //待领取状态
        else if (bean.task_state == 1) {
            getRewardByTask(bean);
        }
    }

    /**
     * Makes sure the UMP check has run before the ad plays. If the check has already run, the ad
     * plays at once. If not, a loading dialog covers umpSdkCheck, and the ad plays from either the
     * dismiss or the error callback, so a failed check still leads to the ad.
     */
    private void openTaskAdByMax(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        Activity context = centerUI.getActivity();
        // Returns with no effect when the view has no activity, since both the check and the
        // dialog need one.
        if (context == null)
            return;
        if (UMPSdkUtils.getInstance().isCheckUMP()) {
            openRealTaskAdByMax(task);
        } else {
            Utils.showLoadingDialog(context);
            UMPSdkUtils.getInstance().umpSdkCheck(context, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openRealTaskAdByMax(task);
                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openRealTaskAdByMax(task);
                }
            });
        }
    }

    /**
     * Logs task_ads_click and task_ads_load_finished with the current ad type, adding the load
     * time to the second event. It then shows the ad with a listener that maps ad events onto the
     * view, the event uploads and the server. The reward is granted only through onEarnedReward.
     */
    private void openRealTaskAdByMax(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        HashMap<String, String> map = new HashMap<>();
        map.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        // These two events use AppManager's current activity rather than the view's activity.
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_click", map);
        HashMap<String, String> mapLoad = new HashMap<>();
        mapLoad.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        mapLoad.put("time", AdMaxCoreManager.getInstance().getAdLoadTime() + "");
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_load_finished", mapLoad);
        AdMaxCoreManager.getInstance().showAd(centerUI.getActivity(), new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void operLoaddingEmpty(boolean loaddingEmpty) {
                // When no ad could be loaded, ad_jlsp_failed_count caps how many times the reward
                // is still granted, and ad_jlsp_failed_current_count counts those grants. Example:
                // with a cap of 2 and a current count of 0, the reward is granted and 1 is stored.
                // At 1 it is granted again and 2 is stored. At 2 only the failure toast appears.
                int adFailedCount = AppPrefs.getSharedInt(centerUI.getActivity(), "ad_jlsp_failed_count");
                int adFailedCurrentCount = AppPrefs.getSharedInt(centerUI.getActivity(), "ad_jlsp_failed_current_count");
                if (adFailedCurrentCount < adFailedCount) {
                    onLoadAd(true);
                    // Calls the listener's own onLoadAd(true) and onEarnedReward, so the user sees
                    // the success toast and the task is reported finished as though the ad had
                    // played.
                    onEarnedReward();
                    AppPrefs.putSharedInt(centerUI.getActivity(), "ad_jlsp_failed_current_count", adFailedCurrentCount + 1);
                } else
                    ToastUtil.showToast(centerUI.getActivity(), "No AD fill, Reward claim failure.");
            }

            @Override
            public void uploadTaskEvent(String event, String result) {
                HashMap<String, String> map = new HashMap<>();
                map.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                if (!TextUtils.isEmpty(result))
                    map.put("code", result);
                LocalDataUploadUtils.uploadLocalEvent(centerUI.getActivity(), event, map);
            }

            @Override
            public void onLoaddingShow() {
                centerUI.showLoaddingDialog("");
            }

            @Override
            public void onLoaddingHide() {
                centerUI.hideLoaddingDialog();
            }

            @Override
            public void uploadReaderEvent(String event1, String event2, String event3, String event4, String event5) {

            }

            @Override
            public void uploadFbEvent() {
                // Sends ads_complete to both uploadFbEvent and uploadEventToWeb2App, with no extra
                // parameters.
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void onLoadAd(boolean located) {
                if (located) {
                    ToastUtils.showShort(centerUI.getActivity().getString(R.string.str_adloadsuccess_prompt));
                } else {
                    ToastUtils.showShort(centerUI.getActivity().getString(R.string.str_adloadfailed_prompt));
                }
            }

            // Reports the task id as a string through reportTaskFinsh, whose success reloads the
            // task list.
            @Override
            public void onEarnedReward() {
                //领取奖励，还需要走后台同步
                reportTaskFinsh("" + task.task_id);
            }

            @Override
            public void onDismiss() {
            }
        }, "", "", "", 1,1);
    }

    /**
     * Opens task.url in any app that handles ACTION_VIEW. Only when such an app resolves does it
     * start that app and report the task as finished two seconds later. When none resolves,
     * nothing happens and the task stays incomplete.
     */
    private void openUrlByWeb(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        Uri uri = Uri.parse(task.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setData(uri);
        if (intent.resolveActivity(centerUI.getActivity().getPackageManager()) != null) {
            centerUI.getActivity().startActivity(intent);
            // The timer subscription is not bound to this scope; only the request that
            // reportTaskFinsh makes is bound to it.
            Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>() {
                @Override
                public void onNext(Long aLong) {
                    reportTaskFinsh("" + task.task_id);
                }
            });
        }

    }

    /**
     * Opens the app's store listing through the market scheme, restricted to the store package,
     * and reports the task finished three seconds after launch. If starting that intent throws,
     * for example because the store app is not installed, the catch opens the https listing
     * instead, but only if some app resolves it.
     */
    private void commentApp(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        Activity activity = centerUI.getActivity();
        try {
            String url = activity.getPackageName();
            if (url != null) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        reportTaskFinsh(task.task_id + "");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback uses the same package name and the same three-second delay, so both
            // paths finish the task in the same way.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        reportTaskFinsh(task.task_id + "");
                    }
                });
            }
        }


    }

    /**
     * Tells the server a task is complete through shareTaskFinish, sending the id as task_id.
     * Success reloads the list with no coupons. A failure shows no toast and does not reload.
     */
    private void reportTaskFinsh(String task_id) {
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        params.putExtraParams("task_id", task_id);
        String paramsJson = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().shareTaskFinish(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        requestTaskCenter(false, "");
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                    }
                });
    }

    /**
     * Claims the reward of a task in state 1, sending user_taskid and task_desc. On success it
     * posts the balance refresh event and reloads with task.task_award as the coupon text, so the
     * coupon view shows that award. On failure it always shows a toast, using the R.string.failed
     * text when the server sent no message.
     */
    private void getRewardByTask(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        params.putExtraParams("user_taskid", task.user_taskid + "");
        params.putExtraParams("task_desc", task.task_desc);
        String login_token = params.generateParamsJson();
        MineApiLibUtils.getInstance().getRewardByTask(login_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        centerUI.hideLoaddingDialog();
                        if (response != null) {
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            requestTaskCenter(false, task.task_award);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                        centerUI.hideLoaddingDialog();
                        if (TextUtils.isEmpty(message)) {
                            message = centerUI.getActivity().getString(R.string.failed);
                        }
                        centerUI.showToastMsg(message);
                    }
                });
    }

    /**
     * Claims the check-in ad reward. On success it posts the balance refresh event and reloads the
     * list, showing totalCoupons.
     */
    public void checkInAdsRewordRequest(String totalCoupons) {
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        String login_token = params.generateParamsJson();
        MineApiLibUtils.getInstance().checkInAdsRewordRequest(login_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Boolean> response) {
                        centerUI.hideLoaddingDialog();
                        if (response != null) {
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            requestTaskCenter(false, totalCoupons);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String message) {
                        centerUI.hideLoaddingDialog();
                        if (StringUtil.isNotEmpty(message))
                            centerUI.showToastMsg(message);
                        // Only for code "335" does a failure also reload the list, with first_Sign
                        // true and no coupons, so no coupon popup follows.
                        if (StringUtil.isNotEmpty(code) && TextUtils.equals("335", code)) {
                            requestTaskCenter(true, "");
                        }
                    }
                });
    }

    /**
     * Gives callers the same view instance that this presenter sends all its results to.
     */
    public TaskCenterUI getCenterUI() {
        return centerUI;
    }
}
