/*
 * Drives the feedback screen: it loads pages of earlier feedback from the server, lets the user
 * pick images from a gallery picker, and submits new feedback text with those images. The work is
 * split between two views: backUI supplies the activity, lifecycle, loading dialog and toasts,
 * while topUI holds the chosen images and the image limit. Network calls run on an IO thread,
 * deliver results on the main thread and are bound to this scope's lifecycle. setTopUI must run
 * before addPic, submit, popTipsDialog or removePic, because each of those calls topUI.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FeedBackTopUI;
import com.ixderen.read.noveltells.presenter.ui.FeedBackUI;
import com.ixderen.read.noveltells.utils.GlideEngine;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import ixderen.read.lib_common.net.BaseResponse;

public class FeedBackPresenter extends BaseScope {


    /**
     * Screen-level view given to the constructor; its lifecycle owner becomes the lifecycle of
     * this scope.
     */
    private FeedBackUI backUI;
    /**
     * Image-picking area; it stays null until setTopUI is called.
     */
    private FeedBackTopUI topUI;

    public FeedBackPresenter(FeedBackUI backUI) {
        super(backUI.getLifecycleOwner());
        this.backUI = backUI;
    }


    /**
     * Opens an image-only gallery capped at topUI's current maximum, with compression on and a
     * minimum compress size of 100. The chosen list goes straight to topUI, and a cancel does
     * nothing.
     */
    public void addPic() {
        int maxPicNum = topUI.getMaxPicNum();
        PictureSelector.create(backUI.getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxPicNum)
                .isCompress(true)
                .minimumCompressSize(100)
                .isPreviewVideo(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {

                        //拿到数据后的相关处理
                        topUI.addImagePathes(list);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Fetches one page of feedback history. It sends the page number as a string and the device's
     * default time-zone ID, for example "Asia/Shanghai". showLoading picks how progress is shown:
     * true uses the loading dialog, and false means a pull-to-refresh that must be finished
     * afterwards.
     */
    public void  requestFeedBackData(int page,boolean showLoading){

        if (showLoading) {
            backUI.showLoaddingDialog("");
        }

        ReaderParams readparams = new ReaderParams(backUI.getActivity());
        readparams.putExtraParams("page",page+"");

        TimeZone tz = TimeZone.getDefault();
        readparams.putExtraParams("time_zone", tz.getID());

        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().requestFeedBackData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<FeedbackListBean.DataDTO>>() {

                    @Override
                    protected void onSuccess(BaseResponse<FeedbackListBean.DataDTO> feedbackBeanBaseResponse) {

                        // A null response or null data leaves the list untouched, but the progress
                        // indicator below is still cleared.
                        if(null!= feedbackBeanBaseResponse){
                            FeedbackListBean.DataDTO data = feedbackBeanBaseResponse.getData();
                            if(null!=data){
                                backUI.setFeedBackData(data);
                            }
                        }

                        // On success the dialog is hidden after a 150 ms delay, while a failure
                        // hides it at once.
                        if (showLoading) {
                            backUI.delayHideLoaddingDialog(150L);
                        } else {
                            backUI.finshRefresh();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {
                        if (showLoading) {
                            backUI.hideLoaddingDialog();
                        } else {
                            backUI.finshRefresh();
                        }
                    }

                });
    }



    public void submit(String content)
    {
        // Null or empty text stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            backUI.showToastMsg(LanguageUtil.getString(backUI.getActivity(),R.string.FeedBackActivity_some));
            return;
        }

        backUI.showLoaddingDialog("");

        StringBuilder stringBuilder = new StringBuilder();

        ReaderParams readparams = new ReaderParams(backUI.getActivity());
        readparams.putExtraParams("content",content);

        List<String> imageStrs = topUI.getImageStrs();
        // The "imgs" parameter is sent only when at least one image path exists.
        if(null!=imageStrs&&imageStrs.size()>0){
            for (int i = 0; i <imageStrs.size() ; i++) {

                String f = imageStrs.get(i);

                // Images are joined with "||" as data URIs. The separator goes only before the
                // second and later entries, so two files give
                // "data:image/jpeg;base64,A||data:image/jpeg;base64,B".
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("||");
                }

                // Each file is read and base64-encoded here on the calling thread, before the
                // request starts.
                stringBuilder.append("data:image/jpeg;base64," + ImageUtil.imageToBase64(new File(f)));

            }

            readparams.putExtraParams("imgs",stringBuilder.toString());

        }





        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance()
                .submitFeedBack(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {

                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        // On success the dialog is hidden and the activity closes. A failure only
                        // hides the dialog, so the typed text stays and the user can retry.
                        backUI.hideLoaddingDialog();
                        backUI.getActivity().finish();
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {
                        backUI.hideLoaddingDialog();
                    }

                });

    }

    public void setTopUI(FeedBackTopUI topUI) {
        this.topUI = topUI;
    }

    public void popTipsDialog() {
        topUI.popTipsDialog();
    }

    public void removePic(String imagePath) {
        topUI.removePic(imagePath);
    }
}
