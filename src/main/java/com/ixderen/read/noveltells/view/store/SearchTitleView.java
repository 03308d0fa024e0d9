/*
 * Draws the search page's top bar and turns its input into SearchPresenter calls. A layout is
 * chosen per theme, then bindViews caches the cancel button, keyword field and clear icon, and
 * setListeners wires them up. The keyboard's search action submits a non-empty keyword. Every text
 * change shows or hides the search UI and the clear icon depending on whether the field is empty.
 * Cancel closes the search, and the clear icon empties the field, which in turn fires the text
 * watcher. Nothing reaches the presenter until setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 搜索页面顶部搜索栏
 */
public class SearchTitleView extends BaseViewGroup {

    private TextView textView;
    private EditText editText;
    private SearchPresenter presenter;
    private ImageView imageView;


    public SearchTitleView(@NonNull Context context) {
        this(context, null);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 2 and 3 share one layout, 4 has its own, and any other value uses the default;
        // each layout must contain the three ids looked up in bindViews.
        switch (appTheme){
            case 2:
            case 3:
                return R.layout.view_search_title_heynovel;
            case 4:
                return R.layout.view_search_title_readfun;
            default:
                return R.layout.view_search_title;
        }
    }

    @Override
    protected void initViews() {
        // Dereferences editText, so bindViews must already have run; the field starts unfocused.
        this.editText.clearFocus();
    }

    @Override
    protected void bindViews(View view) {
        // Full width, content height and a 5 dp top margin; the height asked for here is
        // overridden by onMeasure.
        ViewGroup.MarginLayoutParams layoutParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=(int) DimensionPixelUtil.dip2px(context,5f);
        this.setLayoutParams(layoutParams);
        textView = view.findViewById(R.id.activity_search_cancel);
        editText = view.findViewById(R.id.activity_search_keywords);
        imageView = view.findViewById(R.id.close_et);
    }

    @Override
    protected void setListeners() {
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and only once a presenter is set.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && presenter != null) {
                    // Concatenating with an empty string gives a non-null String for the emptiness
                    // check.
                    String keyword="" + editText.getText().toString();
                    if (StringUtil.isNotEmpty(keyword)){
                        presenter.addKeyWordToHistory(keyword,false);
                        presenter.searchDataByKeyWord(keyword,1,true);
                    }
                }
                // Returning false leaves the action unconsumed, so the platform's default
                // editor-action handling still runs.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter == null) {
                    return;
                }
                // An empty field hides the search results and the clear icon; for example, tapping
                // the clear icon sets the text to "" and lands in this branch.
                if (s.length() == 0) {
                    presenter.showSearchUI(false);
                    imageView.setVisibility(GONE);
                } else {
                    presenter.showSearchUI(true);
                    imageView.setVisibility(VISIBLE);

                }
            }
        });
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null){
            return;
        }
        switch (view.getId()) {
            case R.id.activity_search_cancel:
                presenter.closedSearch();
                break;
            case R.id.close_et:
                // Clearing the text triggers afterTextChanged, which then hides the results and
                // this icon.
                editText.setText("");
                break;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 40 dp whatever the parent asks for; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 40), MeasureSpec.EXACTLY));
    }

    /**
     * 设置当前输入文本
     * @param str 输入文本
     */
    public void setEditText(String str) {
        // Setting text from code also fires the text watcher, so a non-empty value shows the
        // search UI.
        this.editText.setText(str);
    }

    /**
     * 设置SerachPresenter
     * @param presenter SerachPresenter
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
