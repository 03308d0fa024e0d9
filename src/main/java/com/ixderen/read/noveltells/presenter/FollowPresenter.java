/*
 * Drives the followed-authors list: it pages the list from the server, opens an author's page, and
 * removes followed authors in bulk. Requests run on an IO thread, report on the main thread and
 * are bound to this scope's lifecycle, and their results go back to followUI. Selection state
 * lives in the view; this class only forwards item actions to it.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;

import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FollowUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

public class FollowPresenter extends BaseScope {


    private FollowUI followUI;

    public FollowPresenter(FollowUI followUI) {
        super(followUI.getLifecycleOwner());
        this.followUI = followUI;
    }

    /**
     * Loads one page, sent as "page_num". The dialog (when shown) and the refresh are ended before
     * the data is checked, so a null response or null data still ends the refresh.
     */
    public void requestFollowData(int page, boolean showLoading) {

        if (showLoading) {
            followUI.showLoaddingDialog("");
        }

        ReaderParams readparams = new ReaderParams(followUI.getActivity());
        readparams.putExtraParams("page_num", page+"");

        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().requestFollowData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<FollowBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<FollowBean> beanBaseResponse) {

                        if (showLoading) {
                            followUI.hideLoaddingDialog();
                        }
                        followUI.finshRefersh();

                        if(null!= beanBaseResponse){
                            FollowBean data = beanBaseResponse.getData();
                            if(null!=data){
                                followUI.setFollowData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {

                        if (showLoading) {
                            followUI.hideLoaddingDialog();
                        }
                        followUI.finshRefersh();

                    }

                });
    }


    /**
     * Starts the author activity, passing the author's id converted to a string under the
     * "authorId" extra.
     */
    public void skipToAuthorPage(FollowBean.List bean) {
        Activity activity = this.followUI.getActivity();
        Intent intent = new Intent(activity, AuthorActivity.class);
        intent.putExtra("authorId", bean.getId() + "");
        activity.startActivity(intent);
    }



    /**
     * First passes the item to the view's selection handler, then asks the view to unfollow that
     * single entry.
     */
    public void unFollowList(FollowBean.List bean) {
       setItemSelectStatus(bean);
        followUI.unFollowSingleList(bean);
    }

    public void setItemSelectStatus(FollowBean.List bean) {
        followUI.setItemSelectStatus(bean);
    }





    /**
     * Joins the ids by putting a comma before each one and then dropping the first character: ids
     * 3 and 7 give ",3,7" and then "3,7". The empty-list return is needed because substring(1) on
     * an empty string would throw.
     */
    public void deleteAllAuthors(List<FollowBean.List> listItems) {

        if (listItems.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (FollowBean.List item : listItems) {
            stringBuilder.append("," + item.getId());
        }

        synDeleteDataToServer(stringBuilder.toString().substring(1),listItems);
    }

    private void synDeleteDataToServer(String ids,List<FollowBean.List> listItems) {

        ReaderParams readparams = new ReaderParams(followUI.getActivity());
        readparams.putExtraParams("author_ids", ids);
        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().synDeleteDataToServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {

                    @Override
                    protected void onSuccess(BaseResponse<Object> readpointBeanBaseResponse) {

                        // Both outcomes hide the loading dialog.
                        followUI.hideLoaddingDialog();

                        // Only a successful reply makes the view drop the given items; a failure
                        // keeps them and shows a toast.
                        followUI.deleteSuccess(listItems);
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {
                        followUI.hideLoaddingDialog();
                        followUI.showToastMsg("Delete failed, please try again later");

                    }
                });
    }

}
