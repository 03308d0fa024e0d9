/*
 * Shows a preview of one book picked from a list passed in the fragment arguments. getiniturl
 * stores the position and the list in a Bundle. initData reads them back, shows the book name and
 * asks UserRecommendPresenter for the book details. The presenter answers through setBookInfoData,
 * which fills in the first chapter's title and text and widens the gaps between paragraphs with
 * spacer image spans. initData writes to textViewName, so initLoadingDialog must have bound the
 * views first. applyAppTheme restyles the same views for themes 2, 3 and 4.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.ixderen.read.noveltells.presenter.UserRecommendPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendFragmentUI;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class UserRecommendFragment extends BaseFragment implements UserRecommendFragmentUI {

    private TextView textViewName;
    private TextView textViewTitle;

    private TextView textViewContent;
    private LinearLayout layoutView;
    private View view;
    private UserRecommendPresenter presenter;
    private int position;
    private ArrayList<StroreBookcLable.Book> bookList;

    /**
     * The Bundle keys "position" and "bean" must match the keys that initData reads. The list is
     * stored as a Serializable.
     */
    public static UserRecommendFragment getiniturl(int position, ArrayList<StroreBookcLable.Book> bookList) {
        UserRecommendFragment recomFragment = new UserRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("bean", bookList);
        recomFragment.setArguments(bundle);
        return recomFragment;
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initLoadingDialog(View view) {
        super.initLoadingDialog(view);
        textViewName = (TextView) view.findViewById(R.id.rec_book_name_te);
        textViewTitle = (TextView) view.findViewById(R.id.rec_book_title);
        textViewContent = (TextView) view.findViewById(R.id.rec_book_content);
        layoutView = (LinearLayout) view.findViewById(R.id.layout_preview);
        // Uses this.view because the parameter has the same name. The field holds the divider line
        // that themes 2 to 4 make visible.
        this.view = view.findViewById(R.id.view_line);
    }

    @Override
    protected void initData() {
        presenter = new UserRecommendPresenter(UserRecommendFragment.this);
        position = getArguments().getInt("position");
        bookList = (ArrayList<StroreBookcLable.Book>)   getArguments().getSerializable("bean");
        // A null or empty list, or a position past the end, skips both the name and the request,
        // so setBookInfoData is never called.
        if (bookList != null && bookList.size() > 0 && position < bookList.size()) {
            textViewName.setText(bookList.get(position).getName());
            String bookId = bookList.get(position).getBook_id();
            presenter.requestBookInfo(bookId);
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * 作品详情查询接口
     */
    @Override
    public void setBookInfoData(InfoBookItem infoBookItem) {
        //初始化数据
        InfoBook bookItem = infoBookItem.book;
        textViewName.setText(bookItem.getName());
        textViewTitle.setText(bookItem.chapterOneTitle);
        // Scales a base of 14 by the saved line-spacing factor. With the default 2.8 the line
        // height passed on is (int)(14 * 2.8) = 39.
        float temp= SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8F);
        // Empty or null chapter content leaves the content view with whatever text it had.
        if (!TextUtils.isEmpty(bookItem.chapterOneContent)) {
            setParagraphSpacing(getActivity(),textViewContent, bookItem.chapterOneContent,(int)(14*temp),7);
        }
    }

    /**
     * Adds extra space after every line break by placing a 1-pixel-wide invisible image span on a
     * character inserted after each "\n". Text without "\n" is set as it is. lineHeight and
     * lineSpac are in dp and are converted with the display density.
     */
    public static void setParagraphSpacing(Context context, TextView textView, String text,int lineHeight, int lineSpac) {
        if (!text.contains("\n")) {
            textView.setText(text);
            return;
        }
        // Each break needs a character of its own to carry the span. For "a\nb" the result is
        // "a\n\rb", a break at index 1, and the span covers index 2, the "\r".
        String textNew = text.replace("\n", "\n\r");
        int flag = -1;
        List<Integer> flagList = new ArrayList<>();
        // This first search always succeeds because the text was checked for "\n". The loop then
        // searches again 2 characters past each match.
        flag = textNew.indexOf("\n\r");
        flagList.add(flag);
        while (flag != -1) {
            flag = textNew.indexOf("\n\r", flag + 2);
            if (flag != -1) {
                flagList.add(flag);
            }
        }
        // The view's current line height in pixels, before the new text is set.
        float sizeitem =textView.getLineHeight();
        try {
            SpannableString stringSpan = new SpannableString(textNew);
            Drawable drawable;
            float density;
            if (context == null) {
                drawable = ContextCompat.getDrawable(ReaderApplication.getAppContext(), R.drawable.paragraph_space);
                density = ReaderApplication.getAppContext().getResources().getDisplayMetrics().density;
            }else {
                drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                density = context.getResources().getDisplayMetrics().density;
            }
            double spac = 1.2;
            // The result is the spacer height in pixels. For example, with a line height of 40 px,
            // lineSpac 7, density 2 and lineHeight 39: (40 - 14) / 1.2 = 21.67, plus (39 - 7) * 2
            // = 64, gives 85.67, which is cut to 85.
            int everlineheight = (int) ((sizeitem - (float) lineSpac * density) / spac +(lineHeight -lineSpac) * density) ;
            drawable.setBounds(0, 0, 1, everlineheight);
            for(int i : flagList){
                // One drawable with bounds 1 by everlineheight is shared by every span. Each span
                // covers only the "\r" after its "\n".
                stringSpan.setSpan(new ImageSpan(drawable), i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This is the last step in the try block. If anything above throws, the view keeps its
            // previous text.
            textView.setText(stringSpan);
        } catch (Exception e) {
        }

    }

    @Override
    protected void applyAppTheme(int theme) {
        super.applyAppTheme(theme);
        // theme ids: 2 and 3 share the dark background, 4 uses the night background
        switch (theme) {
            case 2:
            case 3:
                view.setVisibility(View.VISIBLE);
                // Places the title at the start, with no top margin and a 16dp left margin, in
                // place of its layout params from the XML.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(getContext(), 16);
                textViewTitle.setLayoutParams(layoutParams);
                textViewTitle.setGravity(Gravity.LEFT);
                layoutView.setBackgroundResource(R.drawable.bg_000000_12);
                textViewName.setTextColor(Color.WHITE);
                textViewTitle.setTextColor(Color.WHITE);
                textViewContent.setTextColor(Color.WHITE);
                break;
            case 4:
                view.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = 0;
                layoutParams1.leftMargin = (int) DimensionPixelUtil.dip2px(getContext(), 16);
                textViewTitle.setLayoutParams(layoutParams1);
                textViewTitle.setGravity(Gravity.LEFT);
                layoutView.setBackgroundResource(R.drawable.bg_1e1033_12);
                textViewName.setTextColor(Color.WHITE);
                textViewTitle.setTextColor(Color.WHITE);
                textViewContent.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
