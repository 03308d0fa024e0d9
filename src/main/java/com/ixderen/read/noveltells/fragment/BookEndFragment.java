/*
 * End-of-book page showing a book's name, first-chapter title and first-chapter text. getiniturl
 * stores the book under "bean". initData shows its name at once, then fetches the book info by
 * book id on an IO thread, with results delivered on the main thread and the subscription tied to
 * this fragment through RxLife. A successful reply with a non-null book overwrites the name and
 * fills the chapter fields through setInfoBookData; a failed request changes nothing.
 * setParagraphSpacing widens the gaps between paragraphs of the chapter text.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.net.BaseResponse;

public class BookEndFragment extends BaseFragment {

    /**
     * 名称
     */
    private TextView textViewName;
    /**
     * 第一章的标题
     */
    private TextView textViewTitle;
    /**
     * 第一章的内容
     */
    private TextView textViewContent;


    private StroreBookcLable.Book book;

    /**
     * Themes 2 and 3 use the heynovel layout and 4 the readfun layout, all three clearing
     * themeEnabled; other values get the default layout.
     */
    @Override
    protected int getThemeLayoutRes(int appTheme) {

        if (appTheme == 2 || appTheme == 3) {
            themeEnabled = false;
            return R.layout.fragment_book_end_heynovel;
        } else if (appTheme == 4) {
            themeEnabled = false;
            return R.layout.fragment_book_end_readfun;
        }
        return R.layout.fragment_book_end;
    }

    @Override
    protected void initLoadingDialog(View view) {
        super.initLoadingDialog(view);
        textViewName = view.findViewById(R.id.book_name_te);
        textViewTitle = view.findViewById(R.id.chapterOneTitle);
        textViewContent = view.findViewById(R.id.activity_chapter_content);
    }


    @Override
    protected void initData() {
        // Expects the "bean" argument set by getiniturl; with no book, the page keeps the layout's
        // text and makes no request.
        book = (StroreBookcLable.Book) getArguments().getSerializable("bean");
        if (book != null) {
            textViewName.setText(book.getName());
            getBookContent(book.getBook_id());
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    private void getBookContent(String book_id) {
        final FragmentActivity activity = getActivity();
        // ReaderParams is built from the activity, so a detached fragment skips the request.
        if (activity == null) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("comment_flag", "0");
        String requestBookInfo = params.generateParamsJson();
        // Network work runs on Schedulers.io and the observer runs on the main thread, where the
        // views are set; RxLife.as(this) ties the subscription to the fragment's lifecycle.
        ShelfApiLibUtils.getInstance().requestBookInfoFromServer(requestBookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<InfoBookItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<InfoBookItem> infoBookItemBaseResponse) {
                        // Each level of the reply is checked; if the response, its data or its
                        // book is null, no view is changed.
                        if (infoBookItemBaseResponse != null) {
                            InfoBookItem infoBookItem = infoBookItemBaseResponse.getData();
                            if (infoBookItem != null) {
                                InfoBook infoBook = infoBookItem.book;
                                if(infoBook != null){
                                    setInfoBookData(infoBook);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorMsg, String errorCode) {

                    }
                });
    }

    private void setInfoBookData(InfoBook infoBook) {
        textViewName.setText(infoBook.getName());
        textViewTitle.setText(infoBook.chapterOneTitle);
        // bDp is the saved "linespacingmode" preference times 14, so the default 2.8 gives 39,
        // while sDp is fixed at 7.
        float linespacingmode = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);

        if (!TextUtils.isEmpty(infoBook.chapterOneContent)) {
            setParagraphSpacing(getActivity(), textViewContent, infoBook.chapterOneContent, (int) (linespacingmode * 14),  7);
        }
    }

    /**
     * 设置首章正文内容的间距
     */
    public static void setParagraphSpacing(Context context, TextView textView, String content, int bDp, int sDp) {


        // Returns the text unchanged when it has no line break. Otherwise every "\n" becomes
        // "\n\r", each "\r" is covered by an ImageSpan of a drawable 1 pixel wide and of computed
        // height, and the spanned text replaces the view's text.
        if (!content.contains("\n")) {
            textView.setText(content);
            return;
        }
        // 每个换行后插入\r，再用一个透明图片替换\r来撑开段间距
        final String[] paragraphTail = {"\n\r"};
        int default_size = 2;
        String newText = content.replace("\n", "\n\r");
        // Cannot be -1 here since content holds a "\n"; later searches start two characters past
        // each hit to skip the pair found.
        int temp = newText.indexOf(paragraphTail[0]);

        float lineHeight = textView.getLineHeight();


        List<Integer> positionList = new ArrayList<>();
        positionList.add(temp);
        while (temp != -1) {
            temp = newText.indexOf(paragraphTail[0], temp + default_size);
            if (temp != -1) {
                positionList.add(temp);
            }
        }

        // Any exception while building the spans is dropped, and the TextView then keeps whatever
        // text it had before.
        try {
            SpannableString mssp = new SpannableString(newText);

            Drawable d;
            float density;
            // A null context falls back to the application context from ReaderApplication.
            if (context == null) {
                d = ContextCompat.getDrawable(ReaderApplication.getAppContext(), R.drawable.paragraph_space);
                density = ReaderApplication.getAppContext().getResources().getDisplayMetrics().density;
            } else {
                d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                density = context.getResources().getDisplayMetrics().density;
            }

            // For example, with sDp 7, bDp 39, density 3 and a line height of 90 px: (90 − 21) /
            // 1.2 = 57.5, plus 32 × 3 = 96, gives 153.5, cast to 153 pixels.
            int b = (int) ((lineHeight - sDp * density) / 1.2 + (bDp - sDp) * density);
            d.setBounds(0, 0, 1, b);
            for (int x : positionList) {
                // Positions point at each "\n", so x+1 to x+2 spans only the "\r" after it.
                mssp.setSpan(new ImageSpan(d), x + 1, x + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(mssp);
        } catch (Exception ignored) {

        }
    }

    /**
     * Creates the fragment with the book serialized under "bean", the key initData reads.
     */
    public static BookEndFragment getiniturl(StroreBookcLable.Book book) {
        BookEndFragment fragment = new BookEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", book);
        fragment.setArguments(bundle);
        return fragment;
    }
}
