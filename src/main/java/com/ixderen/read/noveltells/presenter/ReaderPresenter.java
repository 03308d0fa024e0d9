/*
 * Presenter behind the reading screen. It turns reader UI actions into navigation intents, share
 * flows and server requests, and sends the results back through the ReaderUI interface. Each
 * request builds a JSON body with ReaderParams, runs on the io scheduler and delivers on the
 * Android main thread. Each is bound with RxLife to this BaseScope, which is created from the UI's
 * lifecycle owner, so callbacks stop with that lifecycle. Chapter state is read from the
 * ChapterManager singleton and the UI's PageLoader. The only state kept here is the correction tag
 * list, which requestPageClosedData fills and skipToCorrectPage hands to the correction page.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.ReaderCorrectActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.presenter.ui.ReaderUI;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class ReaderPresenter extends BaseScope {

    /**
     * View contract that supplies the activity, current book, page loader and lifecycle owner, and
     * receives every result. It is set once in the constructor.
     */
    private ReaderUI readerUI;
    /**
     * Correction tags for the correction page, filled by requestPageClosedData. Each successful
     * response with tags replaces its entries.
     */
    private List<BookFinishTipBean.RecoverTag> correctList;

    /**
     * The superclass needs the UI's lifecycle owner, so readerUI must already return one when the
     * presenter is built. correctList starts empty, so a correction page opened before
     * requestPageClosedData succeeds receives no tags.
     */
    public ReaderPresenter(ReaderUI readerUI) {
        super(readerUI.getLifecycleOwner());
        this.readerUI = readerUI;
        this.correctList = new ArrayList<>();
    }

    public void batchDownLoadChapter() {
        // Returns without doing anything when no book is loaded. Otherwise it closes the settings
        // panel and asks the server which chapters can be bought in bulk.
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        batchPurchaseChapters(baseBook);
    }

    //分享到FB
    public void shareNoteToFb(Bitmap bitmap) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        // Every outcome hides the loading dialog, but only success reports the share task. The
        // bitmap is recycled only after a successful share, and only if it is not already
        // recycled, so a cancel or error leaves it for the caller.
        ShareLinkContentUtis.getInstance().sharePhoto(activity, bitmap, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                readerUI.hideLoaddingDialog();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                taskFinish("7");
            }

            @Override
            public void onCancel() {
                readerUI.hideLoaddingDialog();
            }

            @Override
            public void onError(@NonNull FacebookException e) {
                readerUI.hideLoaddingDialog();
            }
        });
    }

    //任务完成通用方法
    private final void taskFinish(String task_type) {
        // Reports a finished task with the given id; every caller in this class passes "7". On
        // success it posts a MineMessage asking listeners to refresh user info through
        // EventBusUtils. Failures are ignored, so a failed report changes nothing on screen.
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("task_id", task_type);
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().shareTaskFinish(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> rspens) {
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {

            }
        });

    }

    //第三方分享
    public void shareThisBook() {
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        // The link is built from the book id and the value Utils.getProduct returns for the
        // activity. Both success and error report task "7", while cancel reports nothing.
        ShareLinkContentUtis.getInstance().shareUrl(readerUI.getActivity(), "https://cp.reader.example/share/book?id=" + baseBook.getBook_id() + "&product=" + Utils.getProduct(readerUI.getActivity()), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                taskFinish("7");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(@NonNull FacebookException e) {
                taskFinish("7");
            }
        });
    }

    //跳转到任务中心
    public void skipToTaskPage() {
        readerUI.hideReadSetting();
        Intent intent = new Intent(readerUI.getActivity(), NewTaskCenterActivity.class);
        // The task center is opened with is_closed_signin_page set to 1. The settings panel is
        // hidden before the new activity starts.
        intent.putExtra("is_closed_signin_page", 1);
        readerUI.getActivity().startActivity(intent);
    }

    //跳转到bookinfo页面
    public void skipToBookDetailPage() {
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        // Copies only the fields the book info page reads from BaseBook into a one-element list.
        // That is why position 0 in the extras selects this book.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(baseBook.getBook_id());
        book.setCover(baseBook.getCover());
        book.setName(baseBook.getName());
        book.setAuthor(baseBook.getAuthor());
        book.setFlag_type(baseBook.getFlag_type());
        book.setFlag(baseBook.getFlag());
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        books.add(book);

        Intent intent = new Intent(readerUI.getActivity(), NewBookInfoActivity.class);
        intent.putExtra("position", 0);//默认选中第一个
        intent.putExtra("bean", books);
        readerUI.getActivity().startActivity(intent);
    }

    //跳转到登录页面
    public void skipToUserLoginPage() {
        // overridePendingTransition is called right after startActivity so the
        // slide-in-from-bottom animation applies to this launch.
        readerUI.getActivity().startActivity(new Intent(readerUI.getActivity(), UserLoginActivity.class));
        readerUI.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_no);
    }

    //展示章节目录
    public void showCatalogView() {
        readerUI.hideReadSetting();
        readerUI.showCatalogView();
    }

    //隐藏扩展按钮
    public void hideExtendView() {
        readerUI.setExtendViewStatus(false);
    }

    //显示扩展按钮
    public void showExtendView() {
        readerUI.setExtendViewStatus(true);
    }

    //显示阅读设置
    public void showSetMenuView() {
        readerUI.showSetMenuView();
    }

    //切换夜间模式
    public void modifyNightMode() {
        readerUI.modifyNightMode();
    }

    //修改背景或者屏幕亮度
    public void modifyAdBackColor(PageStyle pageStyle, boolean check) {
        readerUI.modifyAdBackColor(pageStyle, check);
    }

    //关闭self
    public void finshSelf() {
        readerUI.finshSelf();
    }

    //跳转到评论列表页
    public void skipToCommentListPage(String book_id, String chapter_id) {
        // Returns when the activity is gone. Otherwise the comment list opens for the given book
        // and chapter with pid fixed to "0".
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, CommentListActivity.class).putExtra("book_id", book_id).putExtra("chapter_id", chapter_id).putExtra("pid", "0");
        activity.startActivity(intent);
    }

    //跳转评论发布页
    public void sendComment(String book_id, String chapter_id) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        // Uses the same fixed pid "0" as the list page, ppid "0", an empty nickname and
        // show_loadding false. The page then slides in from the bottom.
        intent.setClass(activity, SendCommentActivity.class).putExtra("book_id", book_id).putExtra("chapter_id", chapter_id).putExtra("pid", "0").putExtra("ppid", "0").putExtra("ppid", "0").putExtra("nickname", "").putExtra("show_loadding", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    //点赞或者取消点赞
    public void like(String book_id, String chapter_id, int status, boolean refreshLikeView) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        // status is sent as a string. The local like count changes only after the server answers
        // with non-null data, so a failed or empty reply leaves ChapterManager and the view as
        // they were.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        params.putExtraParams("status", status + "");
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().likeChapter(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> rspens) {
                if (rspens != null && rspens.getData() != null) {
                    ChapterManager.getInstance().updateChapterLikeNum(book_id, chapter_id, status);
                    // The cached count is always updated on success, but the like view is redrawn
                    // only when the caller asked for it through refreshLikeView.
                    if (refreshLikeView) readerUI.referenceChapterLike();
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {

            }
        });
    }

    //上报阅读时长
    public void reportReaderTime() {
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        // When there is no current chapter the request is still sent, without book_id and
        // chapter_id, carrying only read_time.
        ChapterItem currentChapter = ChapterManager.getInstance().getCurrentChapter();
        if (currentChapter != null) {
            params.putExtraParams("book_id", currentChapter.getBook_id());
            params.putExtraParams("chapter_id", currentChapter.getChapter_id());
        }
        // read_time is always the fixed value 60 and is not measured here. Both the response and
        // any failure are ignored.
        params.putExtraParams("read_time", 60 + "");
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().reportReaderTime(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> rspens) {

            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {

            }
        });
    }


    //获取阅读页关闭相关数据(纠错标签、推荐书籍等)
    public void requestPageClosedData(String book_id) {
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("book_id", book_id);
        // is_close is always sent as "1" together with the book id.
        params.putExtraParams("is_close", "1");
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().requestPageClosedData(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<BookFinishTipBean>>() {
            @Override
            protected void onSuccess(BaseResponse<BookFinishTipBean> rspens) {
                if (rspens != null) {
                    BookFinishTipBean data = rspens.getData();
                    if (data != null) {
                        // The VIP flag from the response is handed to the UI before the tags and
                        // recommendations are processed.
                        readerUI.setLoadStatus(data.getIs_vip());
                        List<BookFinishTipBean.RecoverTag> recover_tag = data.getRecover_tag();
                        // correctList is cleared only when the response contains a tag list, so a
                        // reply without one keeps the earlier tags. Null entries and tags with an
                        // empty name are dropped; for example, tags [A, null, one with name "", B]
                        // leave [A, B].
                        if (recover_tag != null) {
                            correctList.clear();
                            for (int i = 0; i < recover_tag.size(); i++) {
                                BookFinishTipBean.RecoverTag recoverTag = recover_tag.get(i);
                                if (recoverTag == null) continue;
                                if (TextUtils.isEmpty(recoverTag.getTag_name()))
                                    continue;
                                correctList.add(recoverTag);
                            }
                        }
                        // show_pop_task is copied into the shared settings object held by
                        // SystemSettingUtis, replacing any earlier value.
                        SystemSettingUtis.getInstance().getSystemSettings().setShow_pop_task(data.getShow_pop_task());
                        // The recommendation dialog is set only for a non-null, non-empty book
                        // list, so an empty list leaves the UI untouched.
                        if (data.getBook_items() != null && data.getBook_items().size() > 0)
                            readerUI.setRecommendBookDialog(data.getBook_items());
                    }
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {

            }
        });
    }

    //章节批量下载购买链接
    private void batchPurchaseChapters(BaseBook baseBook) {
        // Needs the page loader's current chapter for the request. Without a page loader it
        // returns before any loading dialog is shown.
        PageLoader pageLoader = readerUI.getPageLoader();
        if (pageLoader == null) return;

        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("book_id", pageLoader.bookChapter.getBook_id());
        //章节id为"book_id-5"时改用下一章节id
        if (pageLoader.bookChapter.getChapter_id().equals(pageLoader.bookChapter.getBook_id() + ChapterManager.First_Page_Chapter_ID)) {
            params.putExtraParams("chapter_id", pageLoader.bookChapter.getNext_chapter_id());
        } else {
            params.putExtraParams("chapter_id", pageLoader.bookChapter.getChapter_id());
        }
        readerUI.showLoaddingDialog("");
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().batchPurchaseChapters(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<BulkPurchaseBean>>() {
            @Override
            protected void onSuccess(BaseResponse<BulkPurchaseBean> rspens) {
                readerUI.hideLoaddingDialog();
                if (rspens != null) {
                    BulkPurchaseBean data = rspens.getData();
                    // A non-empty priceData list opens the purchase dialog. A null or empty one
                    // shows a toast saying every chapter is already bought. A null response does
                    // neither, though the loading dialog is hidden in every case.
                    if (data != null && data.getPriceData() != null && data.getPriceData().size() > 0) {
                        readerUI.showBatchPurchaseDialog(data);
                    } else readerUI.showToastMsg("You have purchased all the current chapters already.");
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                readerUI.hideLoaddingDialog();
            }
        });
    }

    //章节批量单一章节购买
    public void bulkPurchaseChapterBuy(ChapterItem lastItem, String num) {
        readerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        // lastItem supplies the book and chapter ids, and num is passed through unchanged as a
        // string.
        params.putExtraParams("book_id", lastItem.getBook_id());
        params.putExtraParams("chapter_id", lastItem.getChapter_id());
        params.putExtraParams("num", num);
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().bulkPurchaseChapterBuy(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> rspens) {
                // On success it preloads the next chapter, drops the preview chapters and reloads
                // the chapter list with the first argument true. The loading dialog is hidden only
                // when that reload calls back, so it stays up until the catalog is refreshed.
                if (rspens != null) {
                    readerUI.getPageLoader().preLoadNextChapter();
                    //重新获取章节目录
                    ChapterManager.getInstance().clearPriviewChapters();
                    ChapterManager.getInstance().loadChapterList(true, lastItem.getBook_id(), new GetBookChapterListCallBack() {
                        @Override
                        public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                            readerUI.hideLoaddingDialog();
                        }
                    });
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                // A failure shows the server's error message as a toast, then hides the dialog.
                readerUI.showToastMsg(errMessage);
                readerUI.hideLoaddingDialog();
            }
        });
    }

    //充值弹窗
    public void recharge() {
        readerUI.showLoaddingDialog("");
        // The request carries only the base parameters from ReaderParams. The loading dialog is
        // hidden in both callbacks, and the recharge dialog opens only when data is present.
        String json = new ReaderParams(readerUI.getActivity()).generateParamsJson();
        StoreApiLibUtils.getInstance().recharge(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<PurchaseDialogBean>>() {
            @Override
            protected void onSuccess(BaseResponse<PurchaseDialogBean> rspens) {
                readerUI.hideLoaddingDialog();
                if (rspens != null) {
                    PurchaseDialogBean data = rspens.getData();
                    if (data != null)
                        readerUI.showRechargeDialog(data);
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                readerUI.hideLoaddingDialog();
            }
        });
    }

    //充值成功后刷新购买章节
    public void referencePurchaseChapterAfterRecharge(PageLoader pageLoader, ChapterItem lastItem) {
        //重新获取章节目录
        ChapterManager.getInstance().clearPriviewChapters();
        // Falls back to the page loader's current chapter when lastItem is null. Preview chapters
        // are always cleared first.
        ChapterItem chapterItem = lastItem == null ? pageLoader.bookChapter : lastItem;
        // The chapter is fetched again only when ReadSettingManager's auto-checked value is 1, and
        // the result of that download is ignored.
        if (ReadSettingManager.getInstance().getAutoChecked() == 1)
            ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean success) {

                }
            });
    }

    //跳转到反馈页面
    public void skipToCorrectPage(YySelection yySelection, String chapter_id) {
        Activity activity = readerUI.getActivity();
        // Takes the book from ChapterManager rather than from the UI, and returns if either the
        // activity or that book is null. The selection's shown text, the current correction tags,
        // the book id and the chapter id go into one ReaderCorrectBean extra.
        BaseBook baseBook = ChapterManager.getInstance().mBaseBook;
        if (activity == null || baseBook == null) return;
        Intent intent = new Intent();
        ReaderCorrectBean correctBean = new ReaderCorrectBean(yySelection.showText, correctList, baseBook.getBook_id(), chapter_id);
        intent.setClass(activity, ReaderCorrectActivity.class).putExtra("readercorrectbean", correctBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
