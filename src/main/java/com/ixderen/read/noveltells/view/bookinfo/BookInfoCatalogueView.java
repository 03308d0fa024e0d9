/*
 * Shows a one-line catalogue entry on the book detail page: the latest chapter label, a finished
 * or ongoing label and, for ongoing books, how long ago the book was updated. The whole view is
 * clickable. Once bindData has stored an InfoBook and a BookDetailPresenter is set, a click hands
 * that book to showCatalogView. onMeasure fixes the height at 52 dp.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoCatalogueView extends BaseViewGroup {
    private TextView lastChapter, textViewFinsh, textViewUpdateTime;
    private ImageView imageViewMark, imageViewRight;
    private BookDetailPresenter presenter;
    private InfoBook infoBook;
    private int appTheme;

    public BookInfoCatalogueView(@NonNull Context context) {
        this(context, null);
    }


    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 2, 3 and 4 share one layout. Theme colors are applied later in bindViews from the
        // stored value.
        this.appTheme = appTheme;
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_bookinfo_catalogue_heynovel;
        }
        return R.layout.view_bookinfo_catalogue;
    }

    @Override
    protected void bindViews(View view) {
        int width = (int) DimensionPixelUtil.dip2px(context, 16);
        setPadding(width, 0, width, 0);
        imageViewMark = view.findViewById(R.id.imageview_chapter);
        lastChapter = view.findViewById(R.id.last_chapter);
        textViewFinsh = view.findViewById(R.id.is_finished);
        textViewUpdateTime = view.findViewById(R.id.update_time);
        imageViewRight = view.findViewById(R.id.imageview_jt);
        // Theme 1 swaps the chapter icon. Themes 3 and 4 swap the arrow and give the finished and
        // update-time texts one accent color each.
        if (appTheme == 1) {
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
        } else if (appTheme == 3) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_bounovel);
            int color = getResources().getColor(R.color.color_b348fe);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        } else if (appTheme == 4) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_readfun);
            int color = getResources().getColor(R.color.color_9300FF);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        }

    }


    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    /**
     * A null infoBook keeps the previous state. is_finished 1 hides the update time. A value other
     * than 0 or 1 sets only the chapter label and leaves the other two texts as they were.
     */
    public void bindData(InfoBook infoBook) {
        if (infoBook == null) {
            return;
        }
        this.infoBook = infoBook;
        lastChapter.setText(infoBook.chapter_label);
        if (infoBook.is_finished == 1) {
            textViewFinsh.setText(infoBook.finished);
            textViewUpdateTime.setVisibility(GONE);
        } else if (infoBook.is_finished == 0) {
            textViewFinsh.setText(infoBook.finished);
            // update_time is a string of epoch seconds; an empty one hides the text, and one ahead of
            // the device clock counts as 0. Example: now 1,000,000 and update 996,400 give 3,600,
            // which is not under an hour, so the text reads "Updated 1 hours ago".
            textViewUpdateTime.setVisibility(VISIBLE);
            // A non-numeric update_time makes Long.parseLong throw NumberFormatException. Making
            // the text visible before the branches lets a rebind undo a hide left by an earlier
            // bind.
            long time = TextUtils.isEmpty(infoBook.update_time) ? Long.MAX_VALUE : Math.max(0, (System.currentTimeMillis() / 1000) - Long.parseLong(infoBook.update_time));
            if (time < 60) {
                textViewUpdateTime.setText("Updated " + time + " seconds ago");
            } else if (time < 60 * 60) {
                int t = (int) (time / 60);
                textViewUpdateTime.setText("Updated " + t + " minutes ago");
            } else if (time < (60 * 60 * 24)) {
                int t = (int) (time / (60 * 60));
                textViewUpdateTime.setText("Updated " + t + " hours ago");
            } else if (time < (60 * 60 * 24 * 7)) {
                int t = (int) (time / (60 * 60 * 24));
                textViewUpdateTime.setText("Updated " + t + " days ago");
            } else {
                textViewUpdateTime.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter != null && infoBook != null) {
            presenter.showCatalogView(infoBook);
        }
    }


    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * The height spec is replaced by an exact 52 dp whatever the parent asks for, while the width
     * spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) DimensionPixelUtil.dip2px(context, 52);
        heightMeasureSpec = MeasureSpec.
                makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
