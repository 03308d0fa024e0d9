/*
 * Drives the reading-history screen: it pages the history from the server, opens a chosen book in
 * the reader, and deletes history entries in bulk. Requests run on an IO thread, report on the
 * main thread and are bound to this scope's lifecycle. Opening a book prefers the copy in the
 * local LitePal database and falls back to a book built from the history entry. Selection state
 * lives in historyUI, and the select methods only forward to it.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.ReaderHistoryUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

public class ReaderHistoryPresenter extends BaseScope {


    private ReaderHistoryUI historyUI;

    public ReaderHistoryPresenter(ReaderHistoryUI historyUI) {
        super(historyUI.getLifecycleOwner());
        this.historyUI = historyUI;
    }

    /**
     * Loads one page, sent as "page_num". The dialog (when shown) and the refresh are ended before
     * the data is checked, so null data still stops the progress indicator.
     */
    public void requestReaderHistoryData(int page, boolean showLoading) {

        if (showLoading) {
            historyUI.showLoaddingDialog("");
        }

        ReaderParams readparams = new ReaderParams(historyUI.getActivity());
        readparams.putExtraParams("page_num", page+"");

        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().requestReaderHistoryData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<ReadHistory>>() {

                    @Override
                    protected void onSuccess(BaseResponse<ReadHistory> historyBaseResponse) {

                        if (showLoading) {
                            historyUI.hideLoaddingDialog();
                        }
                        historyUI.finshRefersh();

                        if(null!= historyBaseResponse){
                            ReadHistory data = historyBaseResponse.getData();
                            if(null!=data){
                                historyUI.setReaderHistoryData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {

                        if (showLoading) {
                            historyUI.hideLoaddingDialog();
                        }
                        historyUI.finshRefersh();

                    }

                });
    }

    public void skipToInfoOrReaderPage(ReadHistory.ReadHistoryBook bean){

        // Looks up the first local book whose book_id matches the history entry.
        BaseBook localBook = LitePal.where("book_id = ?", bean.getBook_id()).findFirst(BaseBook.class);
        if(null!= localBook){
            // A local copy keeps its stored details and only takes the entry's chapter and flag
            // values. This method makes no save call; the updated object is only passed to
            // ChapterManager.
            localBook.setCurrent_chapter_id(bean.chapter_id);
            localBook.setFlag(bean.getFlag());
            localBook.setFlag_type(bean.getFlag_type());

            ChapterManager.getInstance().openBook(localBook);

        }else{

            // With no local copy, a new book is filled from the entry's id, name, cover,
            // description, current chapter and flags.
            BaseBook baseBook = new BaseBook();
            baseBook.setBook_id(bean.getBook_id());
            baseBook.setName(bean.getName());
            baseBook.setCover(bean.getCover());
            baseBook.setCurrent_chapter_id(bean.chapter_id);
            baseBook.setDescription(bean.getDescription());
            baseBook.setCurrent_chapter_id(bean.chapter_id);
            baseBook.setFlag(bean.getFlag());
            baseBook.setFlag_type(bean.getFlag_type());

            ChapterManager.getInstance().openBook(baseBook);

        }
    }

    /**
     * Deletes history entries by log id, not by book id. Each log id gets a leading comma and the
     * first character is then dropped: log ids 12 and 15 give ",12,15" and then "12,15". The empty
     * check stops substring(1) from running on an empty string.
     */
    public void deleteAllAuthors(List<ReadHistory.ReadHistoryBook> readHistoryBooksItems) {

        if (readHistoryBooksItems.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (ReadHistory.ReadHistoryBook bean : readHistoryBooksItems) {
            stringBuilder.append("," + bean.getLog_id());
        }

        synDeleteDataToServer(stringBuilder.toString().substring(1),readHistoryBooksItems);

    }


    private void synDeleteDataToServer(String ids,List<ReadHistory.ReadHistoryBook> readHistoryBooksItems) {

        ReaderParams readparams = new ReaderParams(historyUI.getActivity());
        readparams.putExtraParams("log_id", ids);

        String json = readparams.generateParamsJson();
        MineApiLibUtils.getInstance().synDeleteRecordDataToServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<Object>>>() {

                    @Override
                    protected void onSuccess(BaseResponse<List<Object>> readHistoryResponse) {

                        // Both outcomes hide the loading dialog.
                        historyUI.hideLoaddingDialog();

                        // Only a successful reply removes the entries from the view; a failure
                        // keeps them and shows a toast.
                        historyUI.deleteSuccess(readHistoryBooksItems);
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {
                        historyUI.hideLoaddingDialog();
                        historyUI.showToastMsg("Delete failed, please try again later");

                    }
                });
    }


    /**
     * Forwards the select-all flag to the view, which holds the selection state.
     */
    public void selectedAllItems(boolean isAddSelected) {
        historyUI.setAllItemSelectStatus(isAddSelected);
    }

    public void setItemSelectStatus(ReadHistory.ReadHistoryBook bean) {
        historyUI.setItemSelectStatus(bean);
    }
}
