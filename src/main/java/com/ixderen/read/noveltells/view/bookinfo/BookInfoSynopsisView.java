/*
 * Shows a book's synopsis with extra space between paragraphs and collapses it to three lines with
 * an arrow, which a tap expands or collapses again. bindData sets the text and adds spacing spans
 * when the description has line breaks. It then posts a check that runs once the text is laid out,
 * so the real line count is known. onViewClick2 switches mState between the two states. The layout
 * and the update-text colour depend on appTheme, which is stored by getThemeLayoutRes.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 功能："简介"布局
 */
public class BookInfoSynopsisView extends BaseViewGroup {

    private TextView textViewTitle;
    private TextView textViewUpdate;
    private TextView textViewContent;
    private ImageView imageViewJt;
    private ImageView imageViewMark;
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    //视频内容描述最大显示行数
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
    /**
     * Starts collapsed, so the first tap always expands.
     */
    private int mState = SHRINK_UP_STATE;
    private int appTheme;

    public BookInfoSynopsisView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        appTheme = theme;
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_synopsis_heynovel;
        }
        return R.layout.view_synopsis;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        // These params replace any given earlier: full width, with height following the content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageViewMark = view.findViewById(R.id.imageview_synopsis);
        textViewTitle = view.findViewById(R.id.textview_title);
        textViewUpdate = view.findViewById(R.id.update_frequency);
        textViewContent = view.findViewById(R.id.dynamic_content);
        imageViewJt = view.findViewById(R.id.imageview_jt);

        setViewAppTheme();
    }

    /**
     * Uses the appTheme stored by getThemeLayoutRes. If that has not run, the field is still 0 and
     * no branch applies. Theme 2 keeps the layout's own colours.
     */
    private void setViewAppTheme() {
        if (appTheme == 1) {
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 3 || appTheme == 4) {
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_b348fe));
        }
    }

    public void bindData(InfoBook book) {
        // The stored multiplier defaults to 2.8, giving lineSpacing (int)(2.8 * 14) = 39. The
        // second value is derived the same way times 0.4. For a mode of 2.8 that is (int)(15.68) =
        // 15. Both are truncated to int.
        float value = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
        // An empty or null description leaves the content view's previous text.
        if (!TextUtils.isEmpty(book.description2)) {
            setParagraphSpacing(context, textViewContent, book.description2, (int) (value * 14), (int) (ReadSettingManager.getInstance().getLineSpacingMode() * 14 * 0.4));
        }
        // Posting defers the check until after layout, because getLineCount reports 0 before the
        // text has a layout.
        textViewContent.post(new Runnable() {
            @Override
            public void run() {
                // Rebinding resets the view to collapsed whenever the text exceeds three lines,
                // even if it was expanded.
                if (textViewContent.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE) {
                    textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    imageViewJt.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                } else {
                    imageViewJt.setVisibility(View.GONE);
                }
            }
        });

        // The update frequency is set only for unfinished books. Otherwise the view keeps its
        // layout text.
        if (book.is_finished == 0) {
            textViewUpdate.setText(book.update_frequency);
        }
    }

    //给文字添加段落边距
    private void setParagraphSpacing(Context mContext, TextView textView, String dataString, int lineSpacing, int lineSpacingMode) {
        // Text with no line break is set as is, with no spans.
        if (!dataString.contains("\n")) {
            textView.setText(dataString);
            return;
        }
        float lineHeight = textView.getLineHeight();
        // Each "\n" becomes "\n\r", so every break is followed by a '\r' that an image span can
        // cover. "ab\ncd" becomes "ab\n\rcd": the match is at 2 and the span covers index 3.
        dataString = dataString.replace("\n", "\n\r");
        int nIndex = dataString.indexOf("\n\r");
        List<Integer> list = new ArrayList<>();
        list.add(nIndex);
        // Collects the index of every "\n\r". Each search starts 2 past the last match. The first
        // index is never -1 here, because the text is known to contain "\n".
        while (nIndex != -1) {
            nIndex = nIndex + 2;
            nIndex = dataString.indexOf("\n\r", nIndex);
            if (nIndex != -1) {
                list.add(nIndex);
            }
        }
        SpannableString spannableString = new SpannableString(dataString);
        Drawable drawable = null;
        float scale;
        // Falls back to the TextView's own context when none is given, for both the drawable and
        // the density.
        if (mContext == null) {
            drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.paragraph_space);
            scale = textView.getContext().getResources().getDisplayMetrics().density;
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.paragraph_space);
            scale = mContext.getResources().getDisplayMetrics().density;
        }
        // Spacer height in px. For example, lineHeight 40, lineSpacingMode 15, lineSpacing 39 and
        // density 2 give (40 - 30) / 1.2 + (39 - 15) * 2 = 8.33 + 48, which truncates to 56. The
        // spacer is 1 px wide.
        int top = (int) (((lineHeight - lineSpacingMode * scale) / 1.2 + (lineSpacing - lineSpacingMode) * scale));
        drawable.setBounds(0, 0, (int) 1f, top);
        for (
                int a : list) {
            // Each span covers the one '\r' after a break. Every span shares one drawable, so all
            // paragraph gaps are the same height.
            spannableString.setSpan(new ImageSpan(drawable), a + 1, a + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    @Override
    protected void setListeners() {
        textViewContent.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        int temp = view.getId();
        if (temp == R.id.dynamic_content) {
            // When collapsing, truncated is measured while the lines are still unlimited, so the
            // arrow comes back only when the text exceeds three lines. Text that fits in three
            // lines still toggles mState, with the arrow hidden both ways.
            if (mState == SPREAD_STATE) {
                boolean truncated = textViewContent.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE;
                textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                textViewContent.requestLayout();
                imageViewJt.setVisibility(truncated ? View.VISIBLE : View.GONE);
                mState = SHRINK_UP_STATE;
            } else if (mState == SHRINK_UP_STATE) {
                textViewContent.setMaxLines(Integer.MAX_VALUE);
                textViewContent.requestLayout();
                imageViewJt.setVisibility(View.GONE);
                mState = SPREAD_STATE;
            }
        }
    }

}
