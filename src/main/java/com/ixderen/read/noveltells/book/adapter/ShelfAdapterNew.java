/*
 * Backs the bookshelf list with a BaseAdapter over a caller-owned List of BaseBook. In browse
 * mode, row taps and long presses go to an OnItemclickLister. In delete mode, taps toggle books in
 * checkedBookList. The six-argument setDeletable hands over the delete bar views and a DeleteBook
 * callback, and refreshBtn keeps that bar in step with the selection count. Confirming the dialog
 * removes the selected books from LitePal, their chapter records and cached folders, the shared
 * list, and finally the server. Selection lives in checkedBookList rather than in row views, so it
 * survives view recycling.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ShelfAdapterNew extends BaseAdapter {

    /**
     * Receives row clicks and long presses, but only in browse mode.
     */
    OnItemclickLister itemClickListener;
    int bookCount = 0;
    /**
     * This is the caller's list itself, not a copy. Removals made on delete are therefore visible
     * to its owner, and getCount always reads its current size.
     */
    private List<BaseBook> mBookList;
    /**
     * When true, rows show check boxes and a tap toggles selection. When false, rows are in browse
     * mode.
     */
    private boolean mIsDeletable = false;
    /**
     * Books selected in delete mode. Matching uses contains and remove, so it relies on BaseBook
     * equality. A tap adds a book only when absent, so each book appears at most once.
     */
    public List<BaseBook> checkedBookList = new ArrayList<>();
    /**
     * The delete bar views stay null until the six-argument setDeletable stores them. refreshBtn
     * checks only shelf_book_delete_btn, so the three are expected to be supplied together.
     */
    private TextView mDeleteBtn;
    private ImageView novelDelete;
    private LinearLayout shelf_book_delete_btn;
    int mode;
    private Activity mActivity;

    /**
     * bookCount records the size at construction only; getCount reads the list directly instead.
     */
    public ShelfAdapterNew(OnItemclickLister listener, List<BaseBook> bookList, Activity mActivity) {
        itemClickListener = listener;
        mBookList = bookList;
        bookCount = mBookList.size();
        this.mActivity = mActivity;
    }


    @Override
    public int getCount() {
        return mBookList.size();
    }

    @Override
    public BaseBook getItem(int position) {
        // Returns null for a position past the end instead of throwing. getView guards its binding
        // with the same bound check.
        if (position < mBookList.size()) return mBookList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每个convert view都会调用此方法，获得当前索引的view类型码
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final BaseBook book = getItem(position);
            ViewHolder holder = null;
            // A row is inflated and its ViewHolder stored in the tag only when no recycled view is
            // passed. Otherwise the holder is read back from the tag, so every recycled view must
            // have come from this method.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_shelf_list_vertical, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < mBookList.size()) {
                GlideImageLoader.setRadiusCacheImage(mActivity, 4, book.getCover(), holder.item_store_label_male_vertical_img);
                String bookName = book.getName();
                holder.item_store_label_male_vertical_text.setText(bookName);
                // The long press is removed and the check box made non-clickable, so all taps land
                // on the row layout. Its listener toggles the book in checkedBookList, mirrors
                // that on the check box, and refreshes the delete bar.
                if (mIsDeletable) {
                    final ViewHolder checkHolder = holder;
                    holder.shelfitem_check.setVisibility(View.VISIBLE);
                    holder.store_label_male_img.setVisibility(View.VISIBLE);
                    holder.shelfitem_check.setClickable(false);
                    holder.item_store_label_male_vertical_layout.setOnLongClickListener(null);
                    holder.item_store_label_male_vertical_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkedBookList.contains(book)) {
                                checkedBookList.add(book);
                                checkHolder.shelfitem_check.setChecked(true);
                            } else if (checkedBookList.contains(book)) {
                                checkedBookList.remove(book);
                                checkHolder.shelfitem_check.setChecked(false);
                            }
                            refreshBtn();
                        }
                    });
                    holder.shelfitem_check.setVisibility(View.VISIBLE);
                    holder.store_label_male_img.setVisibility(View.VISIBLE);
                    // The tick is re-read from checkedBookList on each bind, because a recycled
                    // row may still show the previous book's state.
                    if (checkedBookList.contains(book)) {
                        holder.shelfitem_check.setChecked(true);
                    } else {
                        holder.shelfitem_check.setChecked(false);
                    }
                } else {
                    // The position is copied into a final local so the listeners below can report
                    // it along with the book.
                    final int finalPosition = position;
                    holder.shelfitem_check.setVisibility(View.GONE);
                    holder.store_label_male_img.setVisibility(View.GONE);
                    holder.shelfitem_check.setClickable(false);
                    holder.item_store_label_male_vertical_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(book, finalPosition);
                        }
                    });
                    holder.item_store_label_male_vertical_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning true consumes the long press, so the click listener does
                            // not also fire.
                            itemClickListener.onItemLongClick(book, finalPosition);
                            return true;
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    public boolean isDeletable() {
        return mIsDeletable;
    }

    /**
     * With three books selected, the label is noverfragment_shanchushuji2 formatted with 3, in
     * white on mainColor, with the novel_delete_co icon. With none selected, it shows 0 in gray on
     * lightgray2 with novel_delete. Nothing is drawn until shelf_book_delete_btn has been set.
     */
    public void refreshBtn() {
        int size = checkedBookList.size();
        if (size == 0) {
            if (shelf_book_delete_btn != null) {
                shelf_book_delete_btn.setBackgroundResource(R.color.lightgray2);
                mDeleteBtn.setTextColor(Color.GRAY);
                mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), 0));
                novelDelete.setImageResource(R.mipmap.novel_delete);
            }
        } else if (shelf_book_delete_btn != null) {
            mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), size));
            mDeleteBtn.setTextColor(Color.WHITE);
            shelf_book_delete_btn.setBackgroundResource(R.color.mainColor);
            novelDelete.setImageResource(R.mipmap.novel_delete_co);
        }
    }

    /**
     * Replaces the selection with every book in the list, or with none, then updates the delete
     * bar. It does not call notifyDataSetChanged, so visible ticks change only when rows are next
     * bound.
     */
    public void selectAll(boolean isSelectedAll) {
        checkedBookList.clear();
        if (isSelectedAll) {
            checkedBookList.addAll(mBookList);
        }
        refreshBtn();
    }

    /**
     * Clears the selection and updates the bar before switching mode. Rows keep their old look
     * until they are next bound, since no notifyDataSetChanged is made here.
     */
    public void setDeletable(boolean deletable) {
        checkedBookList.clear();
        refreshBtn();
        mIsDeletable = deletable;
    }

    /**
     * Stores the mode and the delete bar views and attaches the confirm-and-delete handler to the
     * bar. It then redraws all rows so check boxes appear or vanish, and resets the bar to the
     * empty-selection look.
     */
    public void setDeletable(boolean deletable, final ImageView novelDelete, LinearLayout shelf_book_delete_btn, TextView mDeleteBtn, int mode, final DeleteBook deletelister) {
        checkedBookList.clear();
        mIsDeletable = deletable;
        this.mode = mode;
        this.mDeleteBtn = mDeleteBtn;
        this.novelDelete = novelDelete;
        this.shelf_book_delete_btn = shelf_book_delete_btn;
        if (shelf_book_delete_btn != null) {
            shelf_book_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BaseAlertDialog(mActivity, 1, "", "Are you sure to remove the book(s) from your library?", new BaseAlertDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            // Nothing happens on an empty selection. This also guarantees bookIds
                            // has a leading comma for substring(1) to strip.
                            if (!checkedBookList.isEmpty()) {
                                StringBuilder bookIds = new StringBuilder();
                                for (BaseBook baseBook : checkedBookList) {
                                    // Each id is preceded by a comma, and the first comma is cut
                                    // afterwards: ids 12 and 34 give ",12,34", then "12,34".
                                    bookIds.append(",");
                                    bookIds.append(baseBook.getBook_id());
                                    // A book with a nonzero local id is deleted by that id;
                                    // otherwise its chapter rows are deleted by book_id at once.
                                    // For every book, chapters are also deleted asynchronously and
                                    // the Reader/book/<book_id>/ folder under the SD card root is
                                    // removed.
                                    if (baseBook.getId() != 0) {
                                        LitePal.delete(BaseBook.class, baseBook.getId());
                                    } else {
                                        LitePal.deleteAll(ChapterItem.class, "book_id = ?", baseBook.getBook_id());
                                    }
                                    LitePal.deleteAllAsync(ChapterItem.class, "book_id = ?", baseBook.getBook_id());
                                    FileManager.deleteFile(FileManager.getSDCardRoot().concat("Reader/book/").concat(baseBook.getBook_id() + "/"));
                                }
                                String bookIdStr = bookIds.toString().substring(1);
                                // The list and the selection are updated before
                                // deletelister.success(), so the callback sees the books already
                                // gone. The server request is sent last.
                                mBookList.removeAll(checkedBookList);
                                checkedBookList.clear();
                                deletelister.success();
                                //调用服务器的删除方法
                                deleteBook(bookIdStr);
                            }
                        }

                        @Override
                        public void onCacel() {
                        }
                    }).show();
                }
            });
        }
        notifyDataSetChanged();
        refreshBtn();
    }

    /**
     * Fields are filled by ButterKnife.bind from the row view. One holder is created per inflated
     * row and kept in that row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.item_store_label_male_vertical_layout)
        public LinearLayout item_store_label_male_vertical_layout;
        @BindView(R.id.item_store_label_male_vertical_img)
        public ImageView item_store_label_male_vertical_img;
        @BindView(R.id.item_store_label_male_vertical_text)
        public TextView item_store_label_male_vertical_text;
        @BindView(R.id.item_store_label_male_vertical_text2)
        public TextView item_store_label_male_vertical_text2;
        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;
        @BindView(R.id.store_label_male_img)
        public ImageView store_label_male_img;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);  //绑定
        }
    }

    //调用服务器的删除方法
    public void deleteBook(String book_id) {
        // Sends the comma-joined ids as book_id in the JSON built by ReaderParams. Both response
        // callbacks are empty, so the server's answer has no effect on the local state, which has
        // already changed.
        ReaderParams params=new ReaderParams(mActivity);
        params.putExtraParams("book_id", book_id);
        String url= "https://api.bookapp.example/user/collect-del";
        String encode = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url,
                encode, false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(final String error) {
                    }
                    @Override
                    public void onResponse(String s) {
                    }
                });
    }
}
