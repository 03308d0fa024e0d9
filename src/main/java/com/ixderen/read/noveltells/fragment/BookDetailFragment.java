/*
 * Book detail page that fills the title, author, hot_num, fans, synopsis, catalogue, comments and
 * a first-chapter preview from an InfoBookItem. getiniturl packs the arguments. initData creates a
 * BookDetailPresenter and a CommentPresenter, hands the arguments to the first, and gives the
 * presenters to the child views. The presenter answers through setBookInfo, while comment actions
 * come back through deleteComment and updateLikeStatus. appTheme, stored when the layout is picked
 * and again in applyAppTheme, selects layouts, colours and icons. The base-class flag
 * debounceClicks hides the comments and preview and blocks the author link, and
 * setParagraphSpacing renders the preview text with extra space between paragraphs.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.BookDetailUI;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.bookinfo.BookCommentView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoCatalogueView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoFansView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoSynopsisView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;

public class BookDetailFragment extends BaseFragment implements BookDetailUI, CommentUI {
    private int appTheme;
    private BookDetailPresenter presenter;


    private ConstraintLayout layoutAuthor;

    private ImageView imageViewAuthor;
    private TextView textViewAuthor;

    private TextView textViewHot;
    private View viewFans;
    private ConstraintLayout layoutPreview;

    /**
     * 名称
     */
    private TextView textViewTitle;

    private BookInfoFansView fansView;
    /**
     * 内容介绍
     */
    private BookInfoSynopsisView synopsisView;
    /**
     * 小说目录
     */
    private BookInfoCatalogueView catalogueView;
    /**
     * 第一章的配图
     */
    private ImageView imageViewPreview;
    /**
     * 第一章的标题
     */
    private TextView textViewFirstChapter;
    /**
     * 第一章的内容
     */
    private TextView textViewChapterContent;
    /**
     * 书籍评论View
     */
    private BookCommentView commentView;
    /**
     * 评论相关的presenter
     */
    private CommentPresenter commentPresenter;

    /**
     * Builds the fragment with its arguments: position, the book id under "mBookId", and the book
     * list serialized under "bean". initData passes this bundle to
     * BookDetailPresenter.operArguments.
     */
    public static BookDetailFragment getiniturl(int position, ArrayList<StroreBookcLable.Book> mpahotList, String localBookId) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("mBookId", localBookId);

        bundle.putSerializable("bean", mpahotList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Themes 2 and 3 share the heynovel layout, 4 uses the readfun layout and any other value the
     * default; only theme 2 also clears themeEnabled. The stored theme is read later by
     * setOgawaTeData.
     */
    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        if (appTheme == 2) {
            themeEnabled = false;
            return R.layout.fragment_bookdetail_heynovel;

        } else if (appTheme == 3) {
            return R.layout.fragment_bookdetail_heynovel;
        } else if (appTheme == 4) {
            return R.layout.fragment_bookdetail_readfun;
        }

        return R.layout.fragment_bookdetail;
    }

    /**
     * Binds every view once. setBookInfo null-checks fansView, viewFans, synopsisView,
     * catalogueView and commentView before use; the other fields are used without checks.
     */
    @Override
    protected void initLoadingDialog(View view) {
        super.initLoadingDialog(view);
        layoutPreview = view.findViewById(R.id.layout_preview);
        textViewTitle = view.findViewById(R.id.book_name_te);
        layoutAuthor = view.findViewById(R.id.layout_author);
        imageViewAuthor = view.findViewById(R.id.bookinfo_author_head);
        textViewAuthor = view.findViewById(R.id.book_ogawa_te);
        textViewHot = view.findViewById(R.id.book_hot_te);
        viewFans = view.findViewById(R.id.show_fans_view);
        fansView = view.findViewById(R.id.fansview);
        synopsisView = view.<BookInfoSynopsisView>findViewById(R.id.synopsis);
        catalogueView = view.findViewById(R.id.catalog);
        imageViewPreview = view.findViewById(R.id.imageview_preview);
        textViewFirstChapter = view.findViewById(R.id.chapterOneTitle);
        textViewChapterContent = view.findViewById(R.id.activity_chapter_content);
        commentView = view.findViewById(R.id.comment_view);

    }

    @Override
    protected void onAppSpecificInit() {
        super.onAppSpecificInit();
        // With debounceClicks set, the comment section and the first-chapter preview are hidden;
        // the same flag also blocks the author click in onViewClick.
        if (debounceClicks) {
            commentView.setVisibility(View.GONE);
            layoutPreview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        layoutAuthor.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_author:
                // Opening the author page goes through the presenter; setBookInfo makes the row
                // clickable only when author_id is above 0.
                if (!debounceClicks) {
                    presenter.skipToAuthorPage();
                }

                break;

        }
    }

    @Override
    public void deleteComment(String commentId) {
        commentView.deleteComment(commentId);
        // When the last comment is removed, the whole book info is requested again, so setBookInfo
        // rebinds the comment section from server data.
        if (commentView.getItemCount() == 0) {
            presenter.requestBookInfoFromServer();
        }
    }

    @Override
    protected void initData() {
        presenter = new BookDetailPresenter(this);
        commentPresenter = new CommentPresenter(this);
        // Both presenters must exist before the child views receive them; operArguments gets the
        // bundle built by getiniturl.
        presenter.operArguments(getArguments());
        fansView.setPresenter(presenter);
        catalogueView.setPresenter(presenter);
        if (commentView != null){
            commentView.setPresenter(commentPresenter);
        }

    }

    private void setOgawaTeData() {
        if (isAdded()) {
            // isAdded guards getResources, which needs an attached fragment; themes 1 and 2 take
            // color_FA7199, all others color_2680EB.
            if (appTheme == 1 || appTheme == 2) {
                textViewAuthor.setTextColor(getResources().getColor(R.color.color_FA7199));
            } else {
                textViewAuthor.setTextColor(getResources().getColor(R.color.color_2680EB));
            }
        }
    }


    @Override
    public void setBookInfo(InfoBookItem infoBookItem) {
        try {

            // The whole body runs inside a try that discards any exception. It also returns early
            // when the fragment is detached, because views and resources are used below.
            if (!isAdded()) {
                return;
            }
            InfoBook infoBook = infoBookItem.book;
            FansBean fansBean = infoBookItem.getFans();

            if (infoBook != null) {
                List<String> products = new ArrayList<>();
                products.add(infoBook.book_id);
                // Passes "ViewContent", "USD", "0.00", "product" and a one-element list holding
                // the book id to hm.EventPost; both callback methods are empty.
                hm.EventPost("", "ViewContent", "USD", "0.00", "product", products, new OutNetCallback() {
                    @Override
                    public void UpdateW2aDataEvent(String params) {

                    }

                    @Override
                    public void callbackDealwith(Object adid) {

                    }
                });
            }

            textViewTitle.setText(infoBook.getName());
            // A positive author_id gives an underlined, theme-coloured, clickable author row.
            // Otherwise the underline flag is cleared by ANDing with its complement, the text
            // turns color_525252 and the row stops taking clicks.
            if (infoBook.author_id > 0) {
                setOgawaTeData();
                textViewAuthor.setPaintFlags(textViewAuthor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                layoutAuthor.setClickable(true);
            } else {
                textViewAuthor.setPaintFlags(textViewAuthor.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                textViewAuthor.setTextColor(ReaderApplication.getAppContext().getResources().getColor(R.color.color_525252));
                layoutAuthor.setClickable(false);
            }

            textViewAuthor.setText(infoBook.getAuthor());
            // A hot_num of exactly "0" is shown as "--"; any other string is shown unchanged.
            if (infoBook.hot_num.equals("0")) {
                textViewHot.setText("--");
            } else {
                textViewHot.setText(infoBook.hot_num);
            }
            // Without an avatar URL, the bundled author_ava image is shown.
            if (StringUtil.isNotEmpty(infoBook.author_avatar)) {
                GlideImageLoader.setHeadImage(getActivityContext(), infoBook.author_avatar, imageViewAuthor);
            } else {
                imageViewAuthor.setImageResource(R.mipmap.author_ava);
            }

            if (fansView != null && fansBean != null) {
                // is_show equal to 1 shows the fans block and its companion view, and any other
                // value hides both; bindData runs either way.
                if (1 == fansBean.getIs_show()) {
                    if (viewFans != null) {
                        viewFans.setVisibility(View.VISIBLE);
                    }
                    fansView.setVisibility(View.VISIBLE);
                } else {
                    if (viewFans != null) {
                        viewFans.setVisibility(View.GONE);
                    }
                    fansView.setVisibility(View.GONE);
                }

                fansView.bindData(fansBean);
            }
            if (synopsisView != null) {
                synopsisView.bindData(infoBook);
            }
            if (catalogueView != null) {
                catalogueView.bindData(infoBook);
            }
            // The comment view receives the book id, whether the book has comments, and the
            // comment list.
            if (commentView != null) {
                commentView.bindData(infoBookItem.book.book_id, infoBookItem.isContailComment(), infoBookItem.getCommentList());
            }

            textViewFirstChapter.setText(infoBook.chapterOneTitle);
            // The paragraph gap is the saved "linespacingmode" preference (default 2.8) times 14,
            // so 2.8 × 14 = 39.2, truncated to 39. The second size comes instead from
            // ReadSettingManager's line spacing mode times 14 times 0.4, also truncated.
            float linespacingmode = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
            // An empty or null preview body leaves the content view as the layout set it.
            if (!TextUtils.isEmpty(infoBook.chapterOneContent)) {
                setParagraphSpacing(getActivityContext(), textViewChapterContent, infoBook.chapterOneContent, (int) (linespacingmode * 14), (int) (14 * ReadSettingManager.getInstance().getLineSpacingMode() * 0.4));
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void setCommentList(CommentListBean commentListBean) {

    }

    @Override
    public void finshRefersh() {
    }

    @Override
    public void updateLikeStatus(String commentId) {
        commentView.updateLikeStatus(commentId);
    }

    public void addUserComment(CommentItemBean data) {
        commentView.addUserComment(data);
    }

    @Override
    protected void applyAppTheme(int appTheme) {
        super.applyAppTheme(appTheme);
        this.appTheme = appTheme;

        // Theme 1 gets its own hot icon, color_FA7199 text and a preview image; theme 3 gets
        // another icon and color_b348fe; other themes keep the layout's look.
        if (appTheme == 1) {
            //粉色

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; with empty bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
            imageViewPreview.setImageResource(R.mipmap.zhixian_fornovel);

        } else if (appTheme == 3) {

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));


        }
    }


    @Override
    public String getCurrentBookID() {
        return presenter.getCurrentBookID();
    }

    /**
     * Always returns an empty string; only a book id is tracked here, through the presenter.
     */
    @Override
    public String getCurrentChapterID() {
        return "";
    }


    /**
     * 设置首章正文内容的间距
     */
    public static void setParagraphSpacing(Context context, TextView textView, String content, int bDp, int sDp) {

        // Text without a line break is set as is. Otherwise each "\n" becomes "\n\r", and an
        // ImageSpan over every "\r" inserts a drawable 1 pixel wide and of computed height,
        // pushing paragraphs apart.
        if (!content.contains("\n")) {
            textView.setText(content);
            return;
        }
        // 每个换行后插入\r，再用一个透明图片替换\r来撑开段间距
        final String[] paragraphTail = {"\n\r"};
        // After each hit, the search restarts two characters on, stepping over the "\n\r" just
        // found.
        int default_size = 2;
        String newText = content.replace("\n", "\n\r");
        // Never -1 here, because content contains a line break; for example, "ab\ncd" becomes
        // "ab\n\rcd" and the first hit is 2.
        int temp = newText.indexOf(paragraphTail[0]);

        float lineHeight = textView.getLineHeight();

        List<Integer> positionList = new ArrayList<>();
        positionList.add(temp);
        while (temp != -1) {
            // The loop stops at the first -1, so every "\n\r" index is recorded once, in ascending
            // order.
            temp = newText.indexOf(paragraphTail[0], temp + default_size);
            if (temp != -1) {
                positionList.add(temp);
            }
        }
        SpannableString mssp = new SpannableString(newText);
        Drawable d = null;
        float density;
        // A null context falls back to the TextView's own context for both the drawable and the
        // screen density.
        if (context == null) {
            d = ContextCompat.getDrawable(textView.getContext(), R.drawable.paragraph_space);
            density = textView.getContext().getResources().getDisplayMetrics().density;
        } else {
            d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
            density = context.getResources().getDisplayMetrics().density;
        }
        // Height in pixels is the line height minus sDp in pixels, divided by 1.2, plus (bDp −
        // sDp) in pixels. For example, with line height 60, density 2, bDp 39 and sDp 7: (60 − 14)
        // / 1.2 ≈ 38.3, plus 32 × 2 = 64, gives 102.
        int b = (int) ((lineHeight - sDp * density) / 1.2 + (bDp - sDp) * density);
        // One drawable, with these bounds, is shared by every span.
        d.setBounds(0, 0, 1, b);
        for (int x : positionList) {
            // x indexes the "\n", so x+1 to x+2 covers exactly the inserted "\r"; in "ab\n\rcd"
            // the span covers index 3.
            mssp.setSpan(new ImageSpan(d), x + 1, x + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(mssp);

    }

}
