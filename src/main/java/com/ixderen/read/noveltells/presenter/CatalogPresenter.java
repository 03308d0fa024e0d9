/*
 * Drives a book's chapter catalog through a CatalogUI. It works out which chapter is current and
 * loads the chapter list through ChapterManager. A tapped chapter either opens the book there or
 * leads to a purchase dialog. loadChapters has to run before skipToBookInfoPage or chapterClick,
 * because it sets mBaseBook, which both of those read. The list callbacks run later and read the
 * current chapter fields at that time, not the values passed in.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.PurchaseDialogManager;
import com.ixderen.read.noveltells.presenter.ui.CatalogUI;
import com.ixderen.read.noveltells.utils.InternetUtils;

import java.util.ArrayList;

import ixderen.read.lib_common.utils.AppThemesUtils;

import org.litepal.LitePal;

public class CatalogPresenter {

    private CatalogUI catalogUI;

    public CatalogPresenter(CatalogUI ui) {
        this.catalogUI = ui;
    }

    /**
     * Set only by loadChapters. It is null until then, and both skipToBookInfoPage and
     * chapterClick read it.
     */
    private BaseBook mBaseBook;

    /**
     * The value "0" means no chapter was given. loadChapters then replaces it with the position
     * saved in the local database, if there is one.
     */
    private String currentChapterID;

    private int currentChapterOrder;

    /**
     * 加载章节列表
     */
    public void loadChapters(final BaseBook book, String currentChapterID, int currentChapterOrder) {
        this.mBaseBook = book;
        this.currentChapterID = currentChapterID;
        this.currentChapterOrder = currentChapterOrder;
        // The dialog goes up before the local lookup. Each list callback hides it first, even when
        // the catalog comes back null.
        catalogUI.showLoaddingDialog("");
        try {
            // Looks up the book saved locally through LitePal by book_id. findFirst gives null
            // when no copy is saved.
            BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
            // A null currentChapterID throws here, and the empty catch swallows it. The fields
            // then keep the values that were passed in.
            if (this.currentChapterID.equals("0")) {
                if (baseBook != null) {
                    this.currentChapterOrder = baseBook.getCurrent_chapter_displayOrder();
                    this.currentChapterID = baseBook.getCurrent_chapter_id();
                }
                // Writes the resolved position back into the caller's book. Example: the call
                // passes "0" and 5. If a saved copy points at chapter "c12" with order 12, the
                // fields and the book become "c12" and 12. With no saved copy, the book gets "0"
                // and 5.
                book.setCurrent_chapter_displayOrder(this.currentChapterOrder);
                book.setCurrent_chapter_id(this.currentChapterID);
            }
        } catch (Exception e) {

        }
        // The two branches pass a different first flag to loadChapterList. Only this branch fills
        // missing catalog fields from the book.
        if (catalogUI.isShowInfo()) {
            ChapterManager.getInstance().loadChapterList(false, book.getBook_id(), new GetBookChapterListCallBack() {
                @Override
                public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                    catalogUI.hideLoaddingDialog();
                    if (bookChapterCatalog == null) {
                        return;
                    }
                    // Fills blanks from the passed book. For example, a server chapter_count of 0
                    // with a book total of 320 becomes 320.
                    if (TextUtils.isEmpty(bookChapterCatalog.cover))
                        bookChapterCatalog.cover = book.getCover();
                    if (TextUtils.isEmpty(bookChapterCatalog.name)) bookChapterCatalog.name = book.getName();
                    if (bookChapterCatalog.chapter_count <= 0)
                        bookChapterCatalog.chapter_count = book.getTotal_Chapter();
                    catalogUI.setBookInfoData(bookChapterCatalog);
                    // Book info is already set by this point. A null chapter list only picks a
                    // toast by connectivity: chapterupdateing when online, net_error when offline.
                    if (bookChapterCatalog.chapter_list == null) {
                        catalogUI.showToastMsg(InternetUtils.internet(catalogUI.getActivityContext()) ?
                                R.string.chapterupdateing : R.string.net_error);
                    } else {
                        // Qualified with CatalogPresenter.this because the method parameters
                        // shadow the fields. This makes the callback use the position resolved
                        // from the local copy.
                        catalogUI.setChapterInfoData(bookChapterCatalog.chapter_list, CatalogPresenter.this.currentChapterID, CatalogPresenter.this.currentChapterOrder);
                    }

                }
            });
        } else {
            ChapterManager.getInstance().loadChapterList(true, book.getBook_id(), new GetBookChapterListCallBack() {
                @Override
                public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                    catalogUI.hideLoaddingDialog();
                    if (bookChapterCatalog == null) {
                        return;
                    }
                    // Unlike the branch above, this one passes the server catalog on unchanged.
                    catalogUI.setBookInfoData(bookChapterCatalog);
                    if (bookChapterCatalog.chapter_list == null) {
                        catalogUI.showToastMsg(InternetUtils.internet(catalogUI.getActivityContext()) ?
                                R.string.chapterupdateing : R.string.net_error);
                    } else {
                        catalogUI.setChapterInfoData(bookChapterCatalog.chapter_list, CatalogPresenter.this.currentChapterID, CatalogPresenter.this.currentChapterOrder);
                    }
                }
            });
        }
    }

    /**
     * 跳转到图书详情页
     */
    public void skipToBookInfoPage() {
        // Hides the catalog before leaving it.
        catalogUI.hideDriectSelf();

        // The info page receives a one-element list of StroreBookcLable.Book under "bean" and
        // position 0. Only the id, cover, name, author and flag fields are copied from mBaseBook.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(mBaseBook.getBook_id());
        book.setCover(mBaseBook.getCover());
        book.setName(mBaseBook.getName());
        book.setAuthor(mBaseBook.getAuthor());
        book.setFlag_type(mBaseBook.getFlag_type());
        book.setFlag(mBaseBook.getFlag());
        ArrayList list = new ArrayList();
        list.add(book);
        Intent intent = new Intent(catalogUI.getActivityContext(), NewBookInfoActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("bean", list);
        catalogUI.getActivity().startActivity(intent);
    }

    public void chapterClick(ChapterItem chapterItem) {

        // The catalog is hidden before any of the paths below, including those that return early.
        catalogUI.hideDriectSelf();

        if (catalogUI.isShowInfo()) {
            // When the app theme reports 4, the purchase dialog is shown straight away and no
            // chapter fetch is tried.
            if (AppThemesUtils.getInstance().getAppTheme() == 4) {
                final ChapterItem chapter = ChapterManager.getInstance()
                        .getChapter(chapterItem.getChapter_id());
                // A chapter id that ChapterManager does not know ends the tap silently.
                if (chapter == null) return;
                FragmentActivity activity = catalogUI.getFragmentActivity();
                if (activity == null) return;
                PurchaseDialogManager.getInstance().showPurchaseDialog(activity, activity.getSupportFragmentManager(),
                        true, mBaseBook, chapter.getChapter_id(), new PurchaseDialogManager.PurchaseDialogManagerListener() {
                            @Override
                            public void purchaseDislogIsShowed(boolean isShowed) {
                                // Called whatever isShowed says.
                                catalogUI.showReaderPurchase();
                            }
                        });
            } else {
                final ChapterItem chapter = ChapterManager.getInstance()
                        .getChapter(chapterItem.getChapter_id());
                if (chapter == null) return;
                // Asks ChapterManager for the chapter. On success the book opens at it; on failure
                // the purchase dialog is shown instead.
                ChapterManager.getInstance().notfindChapter(true, false, 0, chapter, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isSuccess) {
                        if (isSuccess) {
                            ChapterManager.getInstance()
                                    .openBook(mBaseBook, chapter.getChapter_id());
                        } else {
                            // Fetched inside the callback because it runs later and the activity
                            // may be gone by then.
                            FragmentActivity activity = catalogUI.getFragmentActivity();
                            if (activity == null) return;
                            PurchaseDialogManager.getInstance().showPurchaseDialog(activity, activity.getSupportFragmentManager(),
                                    true, mBaseBook, chapter.getChapter_id(), new PurchaseDialogManager.PurchaseDialogManagerListener() {
                                        @Override
                                        public void purchaseDislogIsShowed(boolean isShowed) {
                                            catalogUI.showReaderPurchase();
                                        }
                                    });
                        }
                    }
                });
            }

        } else {
            // Without the info view, the purchase dialog opens for the tapped item with no lookup.
            // The null listener means showReaderPurchase is never called on this path.
            FragmentActivity activity = catalogUI.getFragmentActivity();
            if (activity == null) return;
            PurchaseDialogManager.getInstance().showPurchaseDialog(activity, activity.getSupportFragmentManager(),
                    true, mBaseBook, chapterItem.getChapter_id(), null);
        }
    }
}
