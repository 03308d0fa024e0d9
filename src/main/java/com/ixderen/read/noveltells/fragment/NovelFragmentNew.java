/*
 * Shows the user's bookshelf as a grid and keeps it in step with the local LitePal table and the
 * server. On view creation a stored flag picks a path: init fetches the shelf from the server and
 * saves it locally, while loadBookList reads rows with isAddBookSelf = 1. Both paths rebuild the
 * adapter and switch between the grid and the empty view. An AddBookSelf event adds the book to
 * bookLists, and a second later the handler moves it to the front. Edit mode hands deletion to the
 * adapter, whose success callback restores the normal view.
 */
package com.ixderen.read.noveltells.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.book.adapter.ShelfAdapterNew;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.AddBookSelf;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.MyToash;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.AdaptionGridViewNoMargin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class NovelFragmentNew extends Fragment {
    /**
     * Replaced rather than updated in place whenever the shelf is redrawn. Its delete-mode flag
     * decides what doneOnclick and the success callback do.
     */
    public ShelfAdapterNew adapter;
    public List<BaseBook> bookReadList;
    /**
     * Shelf contents shared by the loading, event, reordering and deletion code. It stays null
     * until a load finishes or the two-argument constructor supplies a list.
     */
    public List<BaseBook> bookLists;
    Activity activity;
    private TextView mDeleteBtn;
    public TextView text_done;
    private ImageView test_img;
    ImageView deleteImg;
    ImageView editShelfBtn;
    NestedScrollView scrollView;
    /**
     * Book from the latest AddBookSelf event, read when the delayed reorder message runs.
     */
    BaseBook currentBook;
    AdaptionGridViewNoMargin bookShelfGrid;
    LinearLayout deleteLayout;
    LinearLayout emptyLayout;
    public TextView toDiscover;
    View navigationView;
    /**
     * Result callback for addBookToShelf, told whether the server request failed or succeeded.
     */
    public interface AddBookToShelf {
        void addSuccess();
        void addFail();
    }

    /**
     * Holder for a shelf item view. Only the check box is bound by ButterKnife; shelfitem_layout
     * is not set here.
     */
    public class ViewHolder {

        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;
        public RelativeLayout shelfitem_layout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint("ValidFragment")
    public NovelFragmentNew(List<BaseBook> bookList, LinearLayout deleteLayout) {
        MyToash.Log("shelf_book_delete_btn 11",(deleteLayout==null)+"");
        this.deleteLayout = deleteLayout;
        mDeleteBtn = (TextView) deleteLayout.findViewById(R.id.shelf_book_delete_del);
        deleteImg = (ImageView) deleteLayout.findViewById(R.id.novel_delete);

        if (bookList != null) {
            this.bookLists = bookList;
        }
    }



    /**
     * Leaves deleteLayout, mDeleteBtn and deleteImg null, so the null checks on deleteLayout below
     * skip the delete bar.
     */
    public NovelFragmentNew() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is cached for onCreateView and the callbacks. Registering on EventBus lets
        // refreshBookSelf receive AddBookSelf events.
        this.activity = this.getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending delayed messages are dropped, so a reorder scheduled by refreshBookSelf cannot
        // run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // container.
        View layout = inflater.inflate(R.layout.fragment_bookshelf_old, null);
        text_done = (TextView) layout.findViewById(R.id.text_done);
        test_img = (ImageView) layout.findViewById(R.id.test_img);

        emptyLayout = (LinearLayout) layout.findViewById(R.id.notData_ll);
        toDiscover = (TextView) layout.findViewById(R.id.to_discover);

        RelativeLayout bool = (RelativeLayout) layout.findViewById(R.id.bool);
        // The header is pushed down by the status bar height. The cast assumes the header's parent
        // is a LinearLayout.
        int statusBarHeight = BaseActivity.getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bool.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        bool.setLayoutParams(layoutParams);

        test_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TaskCenterActivity.class));
            }
        });
        bookShelfGrid = (AdaptionGridViewNoMargin) layout.findViewById(R.id.bookShelf);
        scrollView = (NestedScrollView) layout.findViewById(R.id.fragment_bookshelf_scrollview);
        // The host must be MainActivity. Its navigation view is hidden while edit mode is on.
        navigationView = ((MainActivity) activity).getNavigationView();
        editShelfBtn = (ImageView) layout.findViewById(R.id.tv_editShelf);

        // A stored value of 1, or none (nothing in the app stores one), pulls the shelf from the
        // server. Anything else loads from the local database.
        if (1==AppPrefs.getSharedInt(activity,"is_first_start",1)){
            init();
        }else {
            loadBookList();

        }


        editShelfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_done.setVisibility(View.VISIBLE);
                editShelfBtn.setVisibility(View.GONE);
                test_img.setVisibility(View.GONE);
                // Enters edit mode with the item count as the position argument, whereas a long
                // press passes the pressed item's index.
                setLongClickListener(adapter.getCount());
            }
        });


        text_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                text_done.setVisibility(View.GONE);
                editShelfBtn.setVisibility(View.VISIBLE);
                test_img.setVisibility(View.VISIBLE);
                // Leaves edit mode. doneOnclick acts only if the adapter is in delete mode.
                doneOnclick();
            }
        });

        toDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).SetTab(1);
            }
        });


        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("---->", "NovelFragmentNew可见");
            AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, ReaderConfig.intoNovelFragment);
        }
    }


    /**
     * Sends shelf book ids to the server and does nothing when the user is not logged in or is
     * offline. With ids null, every id in bookLists is joined: books 12 and 34 give ",12,34", and
     * dropping the first character yields "12,34". Both callback results are ignored.
     */
    private void addHttpBookself(String ids) {
        if (!Utils.isLogin(activity)) {
            return;
        }
        if (!InternetUtils.internet(activity)) {
            return;
        }
        String book_id = "";
        if (ids != null) {
            book_id = ids;
        } else {
            for (BaseBook book : bookLists) {
                book_id = book_id + "," + book.getBook_id();
            }
            if (!book_id.isEmpty()) {
                book_id = book_id.substring(1);
            }
        }


        addBookToShelf(book_id, activity, new AddBookToShelf() {
            @Override
            public void addSuccess() {

            }

            @Override
            public void addFail() {

            }
        });
    }

    private void loadBookList() {
        Log.i("infos", "bookReadList====" + bookReadList);
        Log.i("infos", "bookList==" + bookLists);
        // Replaces bookLists with the local rows flagged as on the shelf. The rows are then sorted
        // by BaseBook's own ordering before a new adapter is built.
        bookLists = LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class);
        Collections.sort(bookLists);
        Log.i("infos", "bookList2222==" + bookLists);
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGrid.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            bookShelfGrid.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfBtn.setVisibility(View.VISIBLE);
        } else {
            bookShelfGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the edit button's space in the header.
            editShelfBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes grid taps: a plain tap opens the book, and a long press enters edit mode at that
     * position. The ReadHistory overloads do nothing here.
     */
    OnItemclickLister itemClickListener = new OnItemclickLister() {
        @Override
        public void onItemClick(ReadHistory.ReadHistoryBook historyBook, int position) {
        }

        @Override
        public void onItemClick(BaseBook book, int position) {
            if (book != null){
                // Sets the shelf flag on this object before handing it to ChapterManager to open.
                book.setAddBookSelf(1);
                ChapterManager.getInstance().openBook(book);
            }
        }

        @Override
        public void onItemLongClick(BaseBook book, int position) {
            setLongClickListener(position);
            text_done.setVisibility(View.VISIBLE);
            editShelfBtn.setVisibility(View.GONE);
            test_img.setVisibility(View.GONE);
        }

        @Override
        public void onItemLongClick(ReadHistory.ReadHistoryBook book, int position) {
        }
    };

    /**
     * Turns on delete mode. It hides the host navigation, shows the delete bar if there is one,
     * and passes the bar's views and the starting position to the adapter. After a deletion the
     * adapter calls success, which restores the header and navigation, leaves delete mode and
     * redraws from bookLists.
     */
    private void setLongClickListener(final int position) {
        navigationView.setVisibility(View.INVISIBLE);
        if (deleteLayout != null) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        adapter.setDeletable(true, deleteImg, deleteLayout, mDeleteBtn, position, new DeleteBook() {
            @Override
            public void success() {
                text_done.setVisibility(View.GONE);
                editShelfBtn.setVisibility(View.VISIBLE);
                test_img.setVisibility(View.VISIBLE);
                navigationView.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                if (adapter != null) {
                    if (adapter.isDeletable()) {
                        adapter.setDeletable(false);
                    }
                }
                // setDataBaseData acts only when bookLists is null or non-empty, so an empty list
                // keeps the current adapter. A non-empty list gets a fresh adapter.
                if (bookLists.isEmpty()) {
                    setDataBaseData(false);
                } else {
                    setBookSelfBooks();
                }
                if (adapter.getCount() > 0) {
                    bookShelfGrid.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    editShelfBtn.setVisibility(View.VISIBLE);
                } else {
                    bookShelfGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    editShelfBtn.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void fail() {

            }
        }
        );
    }


    /**
     * Posts the comma-separated ids to the collect-add endpoint. On success the callback runs
     * first. Then, the first time for this user id (the stored flag defaults to true), a
     * RefreshMine event is posted and the flag is cleared, so later adds skip it.
     */
    public void addBookToShelf(String ids, final Activity activity, final AddBookToShelf callback) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", ids);
        String par = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookshelf-service.example/user/collect-add", par, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                callback.addFail();
            }

            @Override
            public void onResponse(String response) {
                callback.addSuccess();
                String uid = Utils.getUID(activity);
                if (ShareUitls.getFirstAddShelf(activity, uid, true)) {
                    EventBus.getDefault().post(new RefreshMine(null));
                    ShareUitls.putFirstAddShelf(activity, uid, false);
                }
            }
        });
    }


    /**
     * Leaves delete mode only if the adapter is in it. It then redraws the items, restores the
     * navigation and hides the delete bar.
     */
    public void doneOnclick() {
        if (adapter != null) {
            if (adapter.isDeletable()) {
                adapter.setDeletable(false);
                adapter.notifyDataSetChanged();
                navigationView.setVisibility(View.VISIBLE);
                if (deleteLayout != null) {
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 调整排序
     *
     * @param curBook 调整的书籍
     */
    public void exchangePosition(BaseBook curBook) {
        // Gives curBook the highest position value and counts the other books down from there.
        // With books A, B, C and curBook B, B gets 3, then A gets 2 and C gets 1. Each value is
        // set on the object and written to the table row with that object's id. Books are matched
        // by book_id, not by object identity.
        ContentValues values = new ContentValues();
        curBook.setBookselfPosition(bookLists.size());
        values.put("bookselfPosition", bookLists.size());
        LitePal.update(BaseBook.class, values, curBook.getId());
        int size = bookLists.size();
        for (BaseBook book : bookLists) {
            if (book.getBook_id().equals(curBook.getBook_id())) {

            } else {
                //其余书籍依次往后降
                size = size - 1;
                ContentValues values2 = new ContentValues();
                book.setBookselfPosition(size);
                values2.put("bookselfPosition", size);
                LitePal.update(BaseBook.class, values2, book.getId());
            }
        }
        // Re-sorts with BaseBook's own ordering after the positions change.
        Collections.sort(bookLists);
    }

    /**
     * Runs on the main thread for each AddBookSelf event. A book already present by book_id
     * becomes currentBook; otherwise the event's book is appended. Message 3 reorders and redraws
     * after 1000 ms. If two events arrive within that second, both messages use the later
     * currentBook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(AddBookSelf event) {
        if (bookLists == null) {
            bookLists = new ArrayList<>();
        }
        boolean isExist = false;
        for (BaseBook book : bookLists) {
            if (book.getBook_id().equals(event.baseBook.getBook_id())) {
                isExist = true;
                currentBook = book;
                break;
            }
        }
        if (!isExist) {
            bookLists.add(event.baseBook);
            currentBook = event.baseBook;
        }
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    public void setDataBaseData(boolean httpStatus) {
        // Redraws when bookLists is null or has books, and when httpStatus is true it also sends
        // every shelf id to the server. An empty list does nothing.
        if (bookLists == null || !bookLists.isEmpty()) {
            setBookSelfBooks();
            if (httpStatus) {
                addHttpBookself(null);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setDataBaseData(true);
                    break;
                case 3:
                    exchangePosition(currentBook);
                    setBookSelfBooks();
                    scrollView.scrollTo(0, 0);
                    break;


            }

        }
    };

    /**
     * Rebuilds the adapter from bookLists and switches between the grid and the empty view by item
     * count.
     */
    private void setBookSelfBooks() {
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGrid.setAdapter(adapter);


        if (adapter.getCount() > 0) {
            bookShelfGrid.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfBtn.setVisibility(View.VISIBLE);
        } else {
            bookShelfGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editShelfBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 从服务器拉取书架数据
     */
    public void init() {

        // Request errors and unparsable responses fall back to the shelf in the local database.
        ReaderParams params = new ReaderParams(activity);
        // Sends only the common request parameters. handleResult parses the reply.
        String par = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookshelf-service.example/user/book-collect", par, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                loadBookList();
            }

            @Override
            public void onResponse(String response) {
                try {
                    handleResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadBookList();
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "list" value is an array of books. A missing "list" key throws
     * JSONException, which init answers with loadBookList.
     */
    public void handleResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JsonParser parser = new JsonParser();
        JsonArray listArr = parser.parse(json.getString("list")).getAsJsonArray();

        bookLists = new ArrayList<>();
        for (JsonElement jsonElement : listArr) {
            BaseBook book = HttpUtils.getGson().fromJson(jsonElement, BaseBook.class);
            // Ids above zero are kept and anything else is reset to 0. saveIsexist(1) is then
            // called on each parsed book.
            if (book.getId() > 0) {
                book.setId(book.getId());
            } else {
                book.setId(0);
            }
            book.saveIsexist(1);
        }
        // The shelf shown comes from the local table after saving, not from the parsed list, so it
        // holds every row flagged isAddBookSelf = 1.
        bookLists = LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class);
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGrid.setAdapter(adapter);

        // The non-empty check guarantees a leading comma, so substring(1) always has one to drop.
        // The joined ids go back to the server via addHttpBookself.
        if (bookLists.size() > 0) {
            String book_id = "";
            for (BaseBook book : bookLists) {
                book_id = book_id + "," + book.getBook_id();
            }
            book_id = book_id.substring(1);

            addHttpBookself(book_id);
        }
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGrid.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            bookShelfGrid.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfBtn.setVisibility(View.VISIBLE);
        } else {
            bookShelfGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editShelfBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 reloads the shelf from the local table when the started screen returns.
        if (requestCode == 123) {
            loadBookList();
        }

    }
}
