/*
 * Shows a book's chapter catalog in a full-height dialog docked to the left edge of the reader.
 * onCreate sizes the window, styles the host activity's system bars, binds the header and list
 * views and then calls initDatA. initDatA restores the saved reading position from the LitePal
 * BaseBook row and asks ChapterManager for the chapter list and book info; the callbacks fill the
 * header and pass the list to initInfo. Tapping a chapter saves the book, posts AddBookSelf on
 * EventBus, opens that chapter through ChapterManager and dismisses the dialog. The views must be
 * bound before initDatA runs, because its callbacks write to them.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.ChapterAdapter;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.eventbus.AddBookSelf;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterList;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CatalogDialog extends Dialog {

    /**
     * The activity is kept for the loading dialog, toasts, image loading and bar styling; isOpen
     * decides whether the bars are hidden again on dismiss.
     */
    public CatalogDialog(Activity context, BaseBook book, boolean openFlag, boolean isOpen) {
        super(context, R.style.MyDialogStyleBottom);
        this.mContext = context;
        this.book = book;
        this.openFlag = openFlag;
        this.immersiveOnDismiss = isOpen;
    }

    public ListView mListView;
    public ChapterAdapter mAdapter;
    public List<ChapterItem> mItemList;
    /**
     * Stays 0 when no stored row is found, so the list then opens at the top.
     */
    private int mDisplayOrder;
    /**
     * "0" stands for no known current chapter and is checked for in initInfo.
     */
    private String current_chapter_id = "0";
    ImageView coverImage ;
    TextView bookName;
    private Activity mContext;
    BaseBook book;
    TextView chapterCountText,flagType;
    boolean openFlag;
    boolean immersiveOnDismiss;

    public void initDatA() {
        Utils.showLoadingDialog(mContext);

        try {
            // Looks up the stored copy of this book by book_id to read the saved position.
            BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
            if (baseBook != null) {
                mDisplayOrder = baseBook.getCurrent_chapter_displayOrder();
                // A nonzero current_chapter_id_hasData on the passed book takes precedence over
                // the chapter id stored in the database.
                if (book.current_chapter_id_hasData != 0l) {
                    current_chapter_id = String.valueOf(book.current_chapter_id_hasData);
                } else {
                    current_chapter_id = baseBook.getCurrent_chapter_id();
                }
            }
            // The resolved position is written back onto the passed book, which initInfo reads
            // later; any exception in this block leaves the defaults in place and loading still
            // goes on.
            book.setCurrent_chapter_displayOrder(mDisplayOrder);
            book.setCurrent_chapter_id(current_chapter_id);
        } catch (Exception e) {
        }

        ChapterManager.getInstance().loadChapterList(book.getBook_id(), false, new GetBookChapterList() {
            @Override
            public void getBookChapterList(List<ChapterItem> chapterItemList) {
                //加载章节列表
                Utils.hideLoadingDialog();
                // A null list means loading failed: offline shows net_error, online shows
                // chapterupdateing, and the list stays empty.
                if (chapterItemList == null) {
                    int res = R.string.net_error;
                    if (InternetUtils.internet(mContext)) {
                        res = R.string.chapterupdateing;
                    }
                    ToastUtil.showToast(mContext,res);

                } else {
                    initInfo(chapterItemList);
                }
            }
            @Override
            public void getBookInfo(String bookname, String icon, int chapterCount, String desc, int flag) {

                // Fills the header; flag 1 shows the free badge, 2 shows the off badge, and any
                // other value hides the badge.
                GlideImageLoader.setRadiusCacheImage(mContext,4,icon,coverImage);
                bookName.setText(bookname);
                chapterCountText.setText(chapterCount+" Chapters");
                flagType.setText(desc);
                if (1 == flag) {
                    flagType.setVisibility(View.VISIBLE);
                    flagType.setBackgroundResource(R.mipmap.type1_free);
                } else if(2 == flag){
                    flagType.setVisibility(View.VISIBLE);
                    flagType.setBackgroundResource(R.mipmap.type1_off);
                }else {
                    flagType.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An empty list returns before an adapter is made, so the ListView shows nothing.
     */
    public void initInfo(List<ChapterItem> chapterItemList) {
        mItemList = chapterItemList;
        if (mItemList.isEmpty()) {
            return;
        }
        mAdapter = new ChapterAdapter(mContext, mItemList, mItemList.size());
        // Picks the highlighted chapter: the book's own id when it is set and not "0", otherwise
        // the first chapter in the list.
        if (book.current_chapter_id != null && !book.current_chapter_id.equals("0")) {
            mAdapter.setCurrent_chapter_id(book.current_chapter_id);
        } else {
            mAdapter.setCurrent_chapter_id(mItemList.get(0).getChapter_id());
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the chapter opens, the book is saved with saveIsexist(1) and announced on
                // EventBus.
                book.saveIsexist(1);
                EventBus.getDefault().post(new AddBookSelf(book));
                ChapterManager.getInstance().openBook(book, mItemList.get(position).getChapter_id());
                dismiss();
            }
        });
        // Scrolls only to a position that exists; for example a display order of 120 in a
        // 100-chapter list leaves the list at the top.
        if (mDisplayOrder < mItemList.size()) {
            mListView.setSelection(mDisplayOrder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_catalog);
        setCancelable(true);
        Window window = getWindow();
        // Together with wrap width and match-parent height, this makes the dialog a side panel
        // spanning the full screen height.
        window.setGravity(Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Shows the system bars in white with dark icons while the catalog is open.
        ImmersionBar.with(mContext).hideBar(BarHide.FLAG_SHOW_BAR).barColor(R.color.white).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        mListView = findViewById(R.id.activity_chapter_catalog_listview);
        coverImage = findViewById(R.id.book_im);
        bookName = findViewById(R.id.book_na);
        chapterCountText = findViewById(R.id.book_zhang);
        flagType = findViewById(R.id.flag_type);
        // Runs after the views are bound, since the load callbacks update them.
        initDatA();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only when isOpen was true are the bars hidden again and the ImmersionBar state
                // tied to this dialog released; otherwise the bars keep the styling set in
                // onCreate.
                if (immersiveOnDismiss) {
                    ImmersionBar.with(mContext).hideBar(BarHide.FLAG_HIDE_BAR).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
                    ImmersionBar.destroy(mContext, CatalogDialog.this);
                }
            }
        });

    }

}
