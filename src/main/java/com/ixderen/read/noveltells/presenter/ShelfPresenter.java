/*
 * Runs the bookshelf screen. It reads shelf books from the LitePal database, or from the server on
 * first launch, keeps their order in the bookselfPosition column, and returns results through
 * ShelfUI callbacks such as referenceShelf and referenceShelfMarks. Server calls go through
 * ShelfApiLibUtils as Rx streams bound to this scope, which is tied to the UI's lifecycle owner in
 * the constructor. Shelf lists come from the UI, become request parameters, and come back as UI
 * updates.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ShelfPresenter extends BaseScope {

    /**
     * The view this presenter reports to. It also supplies the Activity, the context and the
     * current shelf list for every request.
     */
    private ShelfUI shelfUI;

    public ShelfPresenter(ShelfUI shelfUI) {
        // Binds this scope to the UI's lifecycle owner. Every RxLife.as(this) below depends on
        // this binding to end its subscription with that lifecycle.
        super(shelfUI.getLifecycleOwner());
        this.shelfUI = shelfUI;
    }

    private boolean checkReportDB() {
        String uid = Utils.getUID(shelfUI.getActivity());
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        return TextUtils.equals("16897", uid) || TextUtils.equals("88205", uid) || TextUtils.equals("255115", uid) || TextUtils.equals("122779", uid) || TextUtils.equals("59221", uid) || TextUtils.equals("59446", uid);
    }

    public void reportDB(int currentYear, String currentDate) {
    }

    public void deleteSelectedItems() {
        if (null != shelfUI) {
            shelfUI.deleteSelectedItems();
        }
    }

    public void jumpToReader(BaseBook baseBookBean) {
        if (baseBookBean != null) {
            // Marks the book as on the shelf before ChapterManager opens it.
            baseBookBean.setAddBookSelf(1);
            ChapterManager.getInstance().openBook(baseBookBean);
        }
    }

    public void setShelfEditMode(boolean isEditMode, int position) {
        shelfUI.setShelfEditMode(isEditMode, position);
    }

    public void setSelectItem(BaseBook book) {
        shelfUI.setSelectItem(book);
    }

    public void deleteBooksSuccess() {
        if (shelfUI != null) {
            shelfUI.deleteBooksSuccess();
        }
    }

    public void getBookShelfMark() {

        // When the app theme value is 4, no bookmark request is made.
        if (AppThemesUtils.getInstance().getAppTheme() == 4){
            return;
        }
        // Reading the shelf and building the request happen on an IO thread. The network call
        // subscribes on trampoline, so it starts on that same IO thread, and its results are
        // observed on the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<BaseBook> list = shelfUI.getAllBooKData();
                if (null != list && list.size() > 0) {
                    // If every book was skipped, this JSON is "[]", which is not empty, so the
                    // request is still sent.
                    String bookDatas = getLastChapterIdByBookId(list);
                    if(!TextUtils.isEmpty(bookDatas)){
                        ReaderParams mReaderParams = new ReaderParams(shelfUI.getActivityContext());
                        mReaderParams.putExtraParams("book_data", bookDatas);
                        String params = mReaderParams.generateParamsJson();
                        ShelfApiLibUtils.getInstance()
                                .getBookMark(params)
                                .subscribeOn(Schedulers.trampoline())
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(RxLife.as(ShelfPresenter.this))
                                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                                    @Override
                                    protected void onSuccess(BaseResponse<Object> o) {
                                        if(o != null) {
                                            Object data = o.getData();
                                            Gson gson = new Gson();
                                            // The untyped data is serialized back to JSON text so
                                            // org.json can walk its keys. A null data becomes
                                            // "null", which JSONObject rejects with the caught
                                            // exception.
                                            String json = gson.toJson(data);
                                            if(!TextUtils.isEmpty(json)){
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    Iterator keys = jsonObject.keys();
                                                    ArrayList<BookMarkBean> markList = new ArrayList<>();
                                                    // The value under each key must itself be an object
                                                    // and maps to one BookMarkBean. A single non-object
                                                    // value throws and drops the whole batch.
                                                    while (keys.hasNext()){
                                                        String key =(String) keys.next();
                                                        String value = jsonObject.getJSONObject(key).toString();
                                                        markList.add(gson.fromJson(value, BookMarkBean.class));
                                                    }

                                                    // An empty object leaves the shelf marks as they
                                                    // are.
                                                    if(markList.size() > 0){
                                                        shelfUI.referenceShelfMarks(markList);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    protected void onFailed(Throwable e, String errorCode, String errorMsg) {

                                    }
                                });
                    }

                }
            }
        });
    }

    /**
     * Builds the book_data JSON array with one map per book that ChapterManager has a last chapter
     * for. For example, book A with last chapter 7 and book B with none give an array holding one
     * map, with book_id A and chapter_id 7. Null or empty input returns an empty string.
     */
    private String getLastChapterIdByBookId(List<BaseBook> list) {
        if (null != list && list.size() > 0) {
            Gson gson=new Gson();
            List<HashMap<String,String>> chatpterList=new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String,String> hashMap=new HashMap<>();
                BaseBook bean = list.get(i);
                String bookId = bean.getBook_id();
                String lastChapterId = ChapterManager.getInstance().getLastChapterId(bookId);
                if (null == lastChapterId || "".equals(lastChapterId)) {
                    continue;
                }else {
                    hashMap.put("book_id",bookId);
                    hashMap.put("chapter_id",lastChapterId);
                    chatpterList.add(hashMap);
                }
            }
            return gson.toJson(chatpterList);
        }
        return "";
    }

    public void getArgumentsFromActivity(Bundle bundle) {
        // Expects a serializable ArrayList under the bookList key. A non-empty list is shown
        // immediately; a missing or empty list leaves the shelf unchanged.
        ArrayList<BaseBook> bookList = (ArrayList<BaseBook>) bundle.getSerializable("bookList");
        if (bookList != null && bookList.size() > 0) {
            shelfUI.referenceShelf(bookList, true);
        }
    }

    public void skipToTaskPage() {
        if (null != shelfUI) {
            Activity activity = shelfUI.getActivity();
            if (null != activity) {
                int appTheme = AppThemesUtils.getInstance().getAppTheme();
                // Theme values 3 and 4 post SelectedTab(2) on EventBus instead of starting
                // NewTaskCenterActivity. The click event is logged in both cases.
                if (appTheme == 3 || appTheme == 4) {
                    EventBus.getDefault().post(new SelectedTab(2));
                } else {
                    activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, "shelf_task_click", "");
            }
        }
    }


    /**
     * On first launch the shelf is pulled from the server and stored locally. Later launches read
     * only the local database.
     */
    public void initShelfData() {
        if (ReaderApplication.isFirstLaunch) {
            getShelfBookFromServer();
        } else {
            loadLocalShelfData(false);
        }
    }

    /**
     * Reads books with isAddBookSelf = 1, highest bookselfPosition first, which is the order
     * addBookToShelf writes. isImmediately is passed through to referenceShelf. An empty result
     * shows the empty view instead.
     */
    private void loadLocalShelfData(boolean isImmediately) {
        List<BaseBook> localBook = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        if (localBook != null && localBook.size() > 0) {
            shelfUI.referenceShelf(localBook, isImmediately);
            shelfUI.hideEmptyView();
        } else {
            shelfUI.showEmptyView();
        }
    }

    private void getShelfBookFromServer() {
        // The loading dialog is hidden on both success and failure.
        shelfUI.showLoaddingDialog("");
        String params = new ReaderParams(shelfUI.getActivityContext()).generateParamsJson();
        // Subscription and observation both run on IO, so the database work in onSuccess stays off
        // the main thread. The shelf refresh is posted to the main thread explicitly below.
        ShelfApiLibUtils.getInstance()
                .getShelfBookFromServer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<ShelfBookBean>>() {
            @Override
            protected void onSuccess(BaseResponse<ShelfBookBean> shelfBookBeanBaseResponse) {
                if (null != shelfBookBeanBaseResponse) {
                    ShelfBookBean data = shelfBookBeanBaseResponse.getData();
                    if (null != data) {
                        List<BaseBook> list = data.getList();
                        if (null != list && list.size() > 0) {
                            for (BaseBook bean : list) {
                                if (null != bean) {
                                    if (bean.getId() > 0) {
                                        bean.setId(bean.getId());
                                    } else {
                                        bean.setId(0);
                                    }
                                    // Each non-null server book goes through saveIsexist(1) before
                                    // the local query. The list shown is then read back from the
                                    // database rather than taken straight from the response.
                                    bean.saveIsexist(1);
                                }
                            }
                        }
                    }

                    // This query returns every stored shelf book, so books already saved locally
                    // appear next to the server's books.
                    List<BaseBook> baseBooks = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);

                    shelfUI.hideLoaddingDialog();
                    if (baseBooks != null && baseBooks.size() > 0) {
                        // The combined local list is pushed back to the server before the UI
                        // refresh is posted.
                        syncShelfDataToServer(baseBooks);

                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                shelfUI.referenceShelf(baseBooks, false);
                                shelfUI.hideEmptyView();
                            }
                        });
                    } else {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                shelfUI.showEmptyView();
                            }
                        });
                    }
                }

            }

            @Override
            protected void onFailed(Throwable e, String errorCode, String errorMsg) {
                shelfUI.hideLoaddingDialog();
            }
        });
    }

    /**
     * 添加上传本地书架的书籍到服务器
     */
    private void syncShelfDataToServer(List<BaseBook> baseBooks) {
        // Sends nothing unless the user is logged in and the network is connected.
        if (Utils.isLogin(shelfUI.getActivity()) && NetworkUtils.isConnected()) {
            if (null == baseBooks || baseBooks.size() <= 0) {
                return;
            }
            // Ids are joined with a leading comma, which substring(1) removes. For example, ids 12
            // and 34 build ",12,34" and send "12,34".
            String bookIDs = "";
            for (BaseBook bean :
                    baseBooks) {
                if (null != bean) {
                    bookIDs += "," + bean.getBook_id();
                }
            }

            String ids = bookIDs.substring(1);
            ReaderParams readerParams = new ReaderParams(shelfUI.getActivity());
            readerParams.putExtraParams("book_id", ids);
            String params = readerParams.generateParamsJson();
            // Trampoline starts the request on the calling thread. When called from
            // getShelfBookFromServer, that is its IO thread.
            ShelfApiLibUtils.getInstance()
                    .syncShelfDataToServer(params)
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(RxLife.as(this))
                    .subscribe(new BaseObserver<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> o) {
                            String uid = Utils.getUID(shelfUI.getActivity());
                            // The per-user first-add flag defaults to true. The first successful
                            // sync posts one user-info refresh message and clears the flag, so
                            // later syncs for the same uid post nothing.
                            if(ShareUitls.getFirstAddShelf(shelfUI.getActivity(), uid, true)){
                                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                                ShareUitls.putFirstAddShelf(shelfUI.getActivity(), uid, false);
                            }
                        }

                        @Override
                        protected void onFailed(Throwable e, String errorCode, String errorMsg) {

                        }
                    });
        }
    }


    /**
     * Puts the book at the front of the shelf and renumbers every entry. A book whose id is
     * already listed is taken out of its old slot. Only a book that was not listed is saved with
     * saveIsexist(1).
     */
    public void addBookToShelf(BaseBook baseBookBean) {
        List<BaseBook> allBooKData = shelfUI.getAllBooKData();
        boolean isexist = false;
        if (allBooKData != null && allBooKData.size() > 0) {

            for (int i = 0; i < allBooKData.size(); i++) {

                BaseBook base = allBooKData.get(i);
                // Books are matched by book id, not by object identity, and the first match ends
                // the search.
                if (base.getBook_id().equals(baseBookBean.getBook_id())) {
                    isexist = true;
                    allBooKData.remove(i);
                    break;
                }
            }
        } else {
            if (allBooKData == null) {
                allBooKData = new ArrayList<>();
            }
        }
        allBooKData.add(0, baseBookBean);

        if (!isexist) {
            baseBookBean.saveIsexist(1);
        }
        int size = allBooKData.size();
        // Positions count down from the list size so the front item ranks highest. With three
        // books, indexes 0, 1 and 2 get 3, 2 and 1, which the descending query in
        // loadLocalShelfData reads back in the same order.
        for (int i = 0; i < size; i++) {
            BaseBook baseBook = allBooKData.get(i);
            ContentValues contentValues = new ContentValues();
            int p0 = size - i;
            baseBook.setBookselfPosition(p0);
            contentValues.put("bookselfPosition", p0);
            // Each row is updated by its database id, so the in-memory book and its stored row
            // both hold the new position.
            LitePal.update(BaseBook.class, contentValues, baseBook.getId());
        }
        // Reloads from the database with isImmediately set to true.
        loadLocalShelfData(true);
        shelfUI.isShowEditView();

    }


    /**
     * Sends the given book_id string to the server's delete call. Neither the success nor the
     * failure result is acted on.
     */
    public void synDeleteBookToServer(String s) {
        ReaderParams readerParams = new ReaderParams(shelfUI.getActivity());
        readerParams.putExtraParams("book_id", s);
        String params = readerParams.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .synDeleteBookToServer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> o) {

                    }

                    @Override
                    protected void onFailed(Throwable e, String errorCode, String errorMsg) {

                    }
                });
    }
}
