/*
 * Backs the personal-center screen: it fetches the unread-badge state and the user's profile, and
 * starts the screens that can be reached from it. A successful profile fetch is cached in
 * userInfoItem and copied into application-wide fields and shared preferences. The consumption and
 * settings shortcuts read that cache, so they see defaults until a fetch has succeeded. Requests
 * run on an IO thread, report on the main thread and are bound to this scope's lifecycle.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;
import android.net.Uri;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.ConsumptionRecordActivity;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.FollowActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.ReaderHistoryActivity;
import com.ixderen.read.noveltells.activity.SettingsActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.MineUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class MinePresenter extends BaseScope {

    private MineUI mineUI;
    /**
     * Last profile received by requestUserInfo; it stays null until a response with data arrives.
     */
    private UserInfoItem userInfoItem;


    public MinePresenter(MineUI mineUI) {
        super(mineUI.getLifecycleOwner());
        this.mineUI = mineUI;
    }

    /**
     * 请求红点消息状态
     */
    public void requestRedMessage() {

        // Sends only the common request parameters. A failure does nothing, so the view is left as
        // it was.
        ReaderParams readparams = new ReaderParams(mineUI.getActivity());
        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().requestRedMessage(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<ReadPointBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<ReadPointBean> readpointBeanBaseResponse) {

                        if(null!= readpointBeanBaseResponse){
                            ReadPointBean data = readpointBeanBaseResponse.getData();
                            if(null!=data){
                                mineUI.setReadPointBean(data);
                            }
                        }

                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {

                    }
                });
    }

    /**
     * Fetches the profile. showLoading only controls the dialog; unlike the list presenters, there
     * is no refresh to finish here.
     */
    public void requestUserInfo(boolean showLoading) {

        if (showLoading) {
            mineUI.showLoaddingDialog("");
        }

        ReaderParams readparams = new ReaderParams(mineUI.getActivity());
        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().requestUserInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {

                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> userInfoItemBaseResponse) {

                        if (showLoading) {
                            mineUI.hideLoaddingDialog();
                        }

                        if (null != userInfoItemBaseResponse) {
                            UserInfoItem userInfoItem = userInfoItemBaseResponse.getData();

                            if (null != userInfoItem) {
                                // The profile is cached, and its nickname and avatar are written
                                // to ReaderApplication's static fields, before the view is
                                // updated.
                                MinePresenter.this.userInfoItem = userInfoItem;
                                ReaderApplication.nikeName = MinePresenter.this.userInfoItem.getNickname();
                                ReaderApplication.avater = MinePresenter.this.userInfoItem.getAvatar();
                                // The user level and uid go to shared preferences. "user_vip" is
                                // written only when a subscription object is present, so otherwise
                                // the stored value is left unchanged.
                                AppPrefs.putSharedString(mineUI.getActivity(), "ad_user_level", userInfoItem.getUser_level());
                                AppPrefs.putSharedString(mineUI.getActivity(), "uid",String.valueOf(userInfoItem.getUid()));
                                if(null!= userInfoItem.getSubscribe()){
                                    AppPrefs.putSharedString(mineUI.getActivity(), "user_vip","" +userInfoItem.getSubscribe().getUser_vip());
                                }

                                mineUI.setUserInfo(userInfoItem);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {

                        if (showLoading) {
                            mineUI.hideLoaddingDialog();
                        }
                    }

                });


    }

    public void skipToUserLoginPage() {
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), UserLoginActivity.class));
        // Android applies overridePendingTransition to the activity start just made, so it must
        // follow startActivity. Here it slides the login screen in from the bottom.
        mineUI.getActivity().overridePendingTransition(R.anim.slide_in_bottom,R.anim.anim_no);
    }

    public void skipToUserPage() {
        Intent intent = new Intent();
        intent.setClass(mineUI.getActivityContext(), UserInfoActivity.class);
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToTopUpPage() {
        Intent intent = new Intent();
        intent.setClass(mineUI.getActivity(), TopUpActivity.class);
        // The top-up screen is always opened with "isvip" set to true.
        intent.putExtra("isvip", true);
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToRewardsPage() {
        Intent intent = new Intent();
        intent.setClass(mineUI.getActivity(), NewTaskCenterActivity.class);
        // Logs the "mine_task_click" event with an empty value before opening the task center.
        LocalDataUploadUtils.uploadLocalEvent(mineUI.getActivity(),"mine_task_click", "");
        mineUI.getActivity().startActivity(intent);

    }

    public void skipToFollowPage() {
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), FollowActivity.class));
    }


    public void skipToReaddingHistory() {
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), ReaderHistoryActivity.class));
    }

    public void skipToConsumpPage() {

        // Passes the cached gold and silver balances as "coins" and "coupons"; both stay 0 if no
        // profile has loaded yet.
        int coins = 0;
        int coupons = 0;

        if(null!=userInfoItem){
            coins = userInfoItem.getGoldRemain();
            coupons = userInfoItem.getSilverRemain();
        }

        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), ConsumptionRecordActivity.class)
                .putExtra("coins",coins)
                .putExtra("coupons", coupons));
    }

    public void skipToFeedBackPage() {
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), FeedBackActivity.class));
    }



    public void skipToSettingPage() {
        Intent intent = new Intent(mineUI.getActivity(), SettingsActivity.class);

        // The "is_vip" extra is added only when the app theme value is 4 and the cached profile
        // has a subscription object; otherwise the settings screen gets no such extra.
        if (AppThemesUtils.getInstance().getAppTheme() == 4) {
            if(null!= userInfoItem&& null!= userInfoItem.getSubscribe()){
                intent.putExtra("is_vip", this.userInfoItem.getSubscribe().getIs_show());
            }
        }

        mineUI.getActivity().startActivity(intent);
    }

    public void skipToUGCPage() {

        // Opens a fixed web address with a view intent. Any exception, such as no app being able
        // to handle it, is caught and ignored, so the tap then does nothing.
        try {
            Uri uri = Uri.parse("https://writing.example/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mineUI.getActivity().startActivity(it);
        }catch (Exception e){

        }
    }

}
