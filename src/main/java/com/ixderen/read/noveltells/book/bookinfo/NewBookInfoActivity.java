/*
 * Shows a swipeable set of books passed in through the Intent, using two linked ViewPager2 pagers:
 * a cover strip on top and one BookDetailFragment page per book below. Dragging either pager
 * fake-drags the other by the same distance, scaled to its width. The coverDragging and
 * contentDragging flags mark which pager the user is moving. Button clicks act on the book under
 * the cover strip: going back, sharing a link and reporting the share task, or storing the book
 * locally and opening it for reading. EventBus messages from the detail pages open the catalogue
 * or gift dialogs, or pass comment changes to the page in view.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.AddBookSelf;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.fragment.BookDetailFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class NewBookInfoActivity extends BaseActivity {
    public static BaseBook mBaseBook = new BaseBook();
    public Activity activity;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.share_img)
    RelativeLayout shareImg;
    @BindView(R.id.vp_header)
    ViewPager2 mCoverViewPager;
    @BindView(R.id.content_re)
    ViewPager2 mContentViewPage;
    @BindView(R.id.activity_book_info_start_read)
    LinearLayout activity_book_info_start_read;
    @BindView(R.id.book_end_top)
    LinearLayout bookEndTop;
    @BindView(R.id.to_fans_list)
    RelativeLayout toFansList;

    int currentPosition;
    String currentBookId;
    public ArrayList<StroreBookcLable.Book> bookList;
    private Fragment[] fragments;
    private BaseBook basebooks;

    /**
     * Called by Myadapter.createFragment for each position. The page is built by
     * BookDetailFragment.getiniturl from the position, the whole book list and the id of the book
     * first opened.
     */
    public Fragment getfragment(int i) {
        fragments = new Fragment[bookList.size()];
        Fragment fragment = fragments[i];
        if (fragment == null) {
            fragment = BookDetailFragment.getiniturl(i, bookList, currentBookId);
            fragments[i] = fragment;
        }
        return fragment;

    }

    @Override
    public int initContentView() {
        return R.layout.activity_bookinfo;
    }

    @Override
    public void initViews() {
        // Keeps this instance for the anonymous listeners and network callbacks below that need an
        // Activity or Context.
        activity = this;
        bookEndTop.setVisibility(View.GONE);
        activity_book_info_start_read.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // The list arrives as the parcelable extra "bean", and every position in both pagers
        // indexes into it.
        bookList = intent.getParcelableArrayListExtra("bean");

        // Clamps the requested start page into the list. With 5 books, a position of 7 becomes 4,
        // and a missing extra (default -1) becomes 0.
        currentPosition = intent.getIntExtra("position", -1);
        if (bookList.size() <= currentPosition) {
            currentPosition = bookList.size() - 1;
        } else if (currentPosition < 0) {
            currentPosition = 0;
        }
        // Every detail fragment is given this id of the first-opened book, not the id of its own
        // page.
        currentBookId = bookList.get(currentPosition).getBook_id();
        BookImagAdapter adapter = new BookImagAdapter(this, bookList);
        mCoverViewPager.setAdapter(adapter);
        mCoverViewPager.setOffscreenPageLimit(1);

        // Cover pages are spaced by 60dp converted to pixels, and ScaleInTransformer is applied on
        // top of that spacing.
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(Utils.dip2px(activity,60)));
        transformer.addTransformer(new ScaleInTransformer());
        mCoverViewPager.setPageTransformer(transformer);
        // Both pagers jump without animation to the same start page, so their positions line up
        // from the start.
        mCoverViewPager.setCurrentItem(currentPosition, false);
        ((RecyclerView) mCoverViewPager.getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // The flag is set only when this strip's RecyclerView reports a drag, so
                        // onScrolled forwards movement only during that gesture.
                        coverDragging = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        coverDragging = false;
                        // Ends the content pager's fake drag, then re-selects its current item so
                        // it settles on a whole page once the strip stops.
                        mContentViewPage.endFakeDrag();
                        mContentViewPage.setCurrentItem(mContentViewPage.getCurrentItem());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当由滑动操作时候，则启动同步滑动功能
                if (coverDragging) {
                    // Scales the strip's dx to the content pager's width. Content at 1080 px and
                    // strip at 360 px give a ratio of 3, so a dx of 20 becomes a fake drag of -60.
                    // A fake drag moves like a finger, which is the opposite way to the scroll,
                    // hence the minus sign.
                    float ratio = (float) mContentViewPage.getWidth() / (float) mCoverViewPager.getWidth();
                    // beginFakeDrag returns false while a fake drag is already running, so calling
                    // it on every scroll keeps one drag going for the whole gesture.
                    mContentViewPage.beginFakeDrag();
                    mContentViewPage.fakeDragBy(-dx * ratio);
                }
            }
        });
        // Myadapter's positions match the cover adapter's, so page i in both pagers is bookList
        // entry i.
        Myadapter adapter22 = new Myadapter(getSupportFragmentManager(), getLifecycle());
        mContentViewPage.setAdapter(adapter22);
        mContentViewPage.setCurrentItem(currentPosition, false);
        mContentViewPage.setOffscreenPageLimit(1);

        ((RecyclerView) mContentViewPage.getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Mirrors the cover listener: while the user drags the details, the strip
                        // follows.
                        contentDragging = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        contentDragging = false;
                        mCoverViewPager.endFakeDrag();
                        mCoverViewPager.setCurrentItem(mCoverViewPager.getCurrentItem());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当由滑动操作时候，则启动同步滑动功能
                if (contentDragging) {
                    // Example: a strip of 360 px and content of 1080 px give a ratio of 1/3, so a
                    // content dx of 30 moves the strip by -10.
                    float ratio = (float) mCoverViewPager.getWidth() / (float) mContentViewPage.getWidth();
                    mCoverViewPager.beginFakeDrag();
                    mCoverViewPager.fakeDragBy(-dx * ratio);
                }
            }
        });
    }

    @Override
    public void initDatas() {

    }

    /**
     * Set and cleared only by the two scroll listeners. Each flag tells its own listener whether
     * the user is dragging that pager.
     */
    Boolean coverDragging = false;
    Boolean contentDragging = false;

    @OnClick({R.id.share_img, R.id.back, R.id.activity_book_info_start_read})
    public void onClick(View view) {

        // The book is taken from the cover strip's position, and it is looked up before the switch
        // even for the back button.
        int currentItem = mCoverViewPager.getCurrentItem();
        StroreBookcLable.Book book = bookList.get(currentItem);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_img:
                // The shared link carries the book id. A completed or failed share both report
                // task "7"; a cancelled one reports nothing.
                ShareLinkContentUtis.getInstance().shareUrl(activity, "https://cp.reader.example/share/book?id=" + book.book_id, new FacebookCallback<Sharer.Result>() {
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

                break;
            case R.id.activity_book_info_start_read:
                // Looks up the locally stored book by book_id. If there is none, one is built from
                // the list entry and saved with saveIsexist(1).
                BaseBook baseBook = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class);
                if (baseBook == null) {
                    baseBook = new BaseBook();
                    baseBook.setBook_id(book.book_id);
                    baseBook.setAuthor(book.author);
                    baseBook.setName(book.name);
                    baseBook.setCover(book.cover);
                    baseBook.setFlag_type(book.getFlag_type());
                    baseBook.setFlag(book.getFlag());
                    baseBook.saveIsexist(1);
                    EventBus.getDefault().post(new AddBookSelf(baseBook));
                } else {
                    // A stored book only has its flag fields refreshed from the list entry.
                    baseBook.setFlag_type(book.getFlag_type());
                    baseBook.setFlag(book.getFlag());
                    EventBus.getDefault().post(new AddBookSelf(baseBook));
                }
                // AddBookSelf has been posted in both branches; the book is then opened through
                // ChapterManager.
                ChapterManager.getInstance().openBook(baseBook);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the activity before the default key handling runs.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies the detail pages for the content pager. Its item count follows bookList, as the
     * cover adapter's does.
     */
    class Myadapter extends FragmentStateAdapter {

        public Myadapter(FragmentManager supportFragmentManager, Lifecycle lifecycle) {
            super(supportFragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return getfragment(position);
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }
    }

    /**
     * 分享任务
     */
    public final void taskFinish(String id) {
        // Sends the task id, inside the generated params JSON, to the task-finish endpoint. Both
        // response callbacks are empty, so the outcome is not acted on.
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("task_id", id);
        String data = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/task-finish", data, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(@NotNull String error) {
            }

            @Override
            public void onResponse(@NotNull String response) {

            }
        });
    }

    /**
     * The detail pages' catalogue row, gift button and comment changes, for the book in view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookInfoMessage(BookInfoMessage message) {
        // Unlike onClick, this picks the book by the content pager's position, which is the detail
        // page in view.
        StroreBookcLable.Book book = bookList.get(mContentViewPage.getCurrentItem());
        // ViewPager2 tags each page's fragment "f" + its position.
        Fragment page = getSupportFragmentManager().findFragmentByTag("f" + mContentViewPage.getCurrentItem());
        // A message with any other text falls through and does nothing.
        switch (message.message) {
            case "message_show_catalog":
                // If the book is not stored, the catalogue dialog gets an unsaved BaseBook filled
                // from the list entry.
                BaseBook baseBook = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class);
                if (baseBook == null) {
                    baseBook = new BaseBook();
                    baseBook.setBook_id(book.book_id);
                    baseBook.setAuthor(book.author);
                    baseBook.setName(book.name);
                    baseBook.setCover(book.cover);
                }
                new CatalogDialog(this, baseBook, false, false).show();
                break;
            case "message_send_gift":
                showGiftsDialog(book.book_id);
                break;
            case "message_add_comment":
                // The tag lookup gives null when that page's fragment is not in the fragment
                // manager, and the instanceof test then skips the update.
                if (page instanceof BookDetailFragment) {
                    ((BookDetailFragment) page).addUserComment(message.userComment);
                }
                break;
            case "message_delete_comment":
                if (page instanceof BookDetailFragment) {
                    ((BookDetailFragment) page).deleteComment(message.commentId);
                }
                break;
        }
    }

    /**
     * Shows a loading dialog, requests the gift data for the book, and hides the loader on either
     * outcome. On success, the raw response string is handed to GiftsDialog.
     */
    private void showGiftsDialog(String bookId) {
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/fans/gift", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                new GiftsDialog(activity, false, response, false, bookId, false, new GiftsDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                    }
                }).show();
            }
        });
    }
}
