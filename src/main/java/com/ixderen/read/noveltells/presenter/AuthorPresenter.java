/*
 * Follows an author and loads that author's page data for an author screen. The presenter is a
 * BaseScope built on the UI's lifecycle owner. Each request runs on the io scheduler, delivers on
 * the main thread, and is bound with RxLife.as(this), so it ends along with that owner.
 * followAuthor shows a loading dialog and, once the follow succeeds, requests page "1" of the
 * author data again so the screen shows the new follow state. requestAuthorData stops the UI
 * refresh in both outcomes and passes only non-null data on to setAuthorData.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.AuthorUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

public class AuthorPresenter extends BaseScope
{

    private AuthorUI authorUI;

    public AuthorPresenter(AuthorUI authorUI)
    {
        // The lifecycle owner given to super is what RxLife.as(this) uses to dispose requests when
        // the screen goes away.
        super(authorUI.getLifecycleOwner());
        this.authorUI = authorUI;
    }

    /**
     *  author_id
     */
    public void followAuthor(String authorId)
    {
        authorUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(authorUI.getActivity());
        params.putExtraParams("author_id", authorId);
        String requestJson = params.generateParamsJson();
        MineApiLibUtils.getInstance()
                .followAuthor(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        authorUI.hideLoaddingDialog();
                        // A successful follow reloads from the first page rather than the page
                        // being shown, so the author data starts over.
                        requestAuthorData(authorId, "1");
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {
                        // A failed follow only hides the dialog and leaves the screen's data as it
                        // was.
                        authorUI.hideLoaddingDialog();
                    }
                });
    }

    public void requestAuthorData(String authorId, String pageIndex)
    {
        ReaderParams params = new ReaderParams(authorUI.getActivity());
        params.putExtraParams("author_id", authorId);
        params.putExtraParams("page_num", pageIndex);
        String requestJson = params.generateParamsJson();
        MineApiLibUtils.getInstance()
                .requestAuthorData(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<AuthorInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<AuthorInfoBean> response) {
                        // The refresh is stopped before the null checks, so the refresh indicator
                        // ends even when the response carries no data.
                        authorUI.finshRefersh();
                        if(response != null)
                        {
                            AuthorInfoBean bean = response.getData();
                            if(bean != null)
                            {
                                authorUI.setAuthorData(bean);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {
                        authorUI.finshRefersh();
                    }
                });
    }

    /**
     * Navigation is left entirely to the UI. The operation type is passed through unchanged.
     */
    public void skipToInfoOrReaderPage(int operType)
    {
        authorUI.skipToInfoOrReaderPage(operType);
    }
}
