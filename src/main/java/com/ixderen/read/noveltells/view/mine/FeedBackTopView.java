/*
 * Builds the header of the feedback submit screen: a text box with a remaining-character counter,
 * a grid of picked images, a tips entry and a submit button. It implements FeedBackTopUI so that
 * FeedBackPresenter can drive it. setPresenter registers this view with the presenter and hands
 * the presenter to the image adapter. Taps on submit and on the tips area go to the presenter,
 * which calls back into popTipsDialog, addImagePathes and removePic. The picked images live in
 * FeedBackImageAdapter: this view passes changes to the adapter and refreshes the count label from
 * it.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.FeedBackImageAdapter;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackTopUI;
import com.ixderen.read.noveltells.view.FullyGridLayoutManager;
import com.ixderen.read.noveltells.view.common.FeedBackTipsDialog;
import com.yalantis.ucrop.util.MimeType;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 提交反馈header
 */

public class FeedBackTopView extends BaseViewGroup implements FeedBackTopUI {

    private EditText editText;
    private TextView editNum;
    private RecyclerView recyclerView;
    private FeedBackImageAdapter adapter;
    private TextView imageNum;
    private TextView textViewSubmit;
    private ConstraintLayout layoutTips;
    private FeedBackPresenter presenter;
    private View viewLinePic, viewLineEdit;
    private ImageView imageViewTip1, imageViewTip2;
    private TextView textViewTip, textViewRecord;
    private FeedBackTipsDialog tipsDialog;

    public FeedBackTopView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Theme 2 clears debounceClicks here. Because bindViews checks that flag, theme 2 never
     * reaches setAppTheme and keeps the layout's own colors.
     */
    @Override
    protected int getThemeLayoutRes(int appTheme) {
        if (appTheme == 2) {
            debounceClicks = false;
            return R.layout.view_feedback_top_heynovel;
        } else if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_feedback_top_heynovel;
        }
        return R.layout.view_feedback_top;
    }

    /**
     * Relies on editText already being found in bindViews.
     */
    @Override
    protected void initViews() {
        editText.clearFocus();
    }

    @Override
    protected void bindViews(View view) {
        // Plain params with full width, wrapped height and no margins.
        ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mlp);
        editText = view.findViewById(R.id.activity_feedback_content);
        editNum = view.findViewById(R.id.activity_feedback_percentage);
        imageNum = view.findViewById(R.id.gris_num);
        textViewSubmit = view.findViewById(R.id.comment_titlebar_add_feedback);
        recyclerView = view.findViewById(R.id.grid_view);
        // The grid has four columns and scrolls vertically. The adapter is built with 6, and the
        // limit reported by getMaxPicNum is read back from the adapter.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new FeedBackImageAdapter(6);
        recyclerView.setAdapter(adapter);
        viewLinePic = view.findViewById(R.id.view_line_pic);
        viewLineEdit = view.findViewById(R.id.view_line_edit);
        layoutTips = view.findViewById(R.id.layout_tips);
        imageViewTip1 = view.findViewById(R.id.imageview_tips);
        imageViewTip2 = view.findViewById(R.id.imageview_tips2);
        textViewTip = view.findViewById(R.id.textview_tips);
        tipsDialog = new FeedBackTipsDialog(getContext());
        textViewRecord = view.findViewById(R.id.textview_record);
        if (debounceClicks)
            setAppTheme();
    }

    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 changes only the submit background. Theme 3 uses its own submit drawable. Theme
        // 4 and the default branch also restyle the tips area. Theme 0 and any other unlisted
        // theme take the default branch.
        if (appTheme == 1) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (appTheme == 3) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (appTheme == 4) {
            layoutTips.setBackgroundResource(R.drawable.bg_2a1543_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_9300ff_10);
            int color = getResources().getColor(R.color.color_3C2852);
            // The divider fields are null-checked because findViewById returns null when the
            // inflated layout has no view with that id.
            if (viewLineEdit != null)
                viewLineEdit.setBackgroundColor(color);
            if (viewLinePic != null)
                viewLinePic.setBackgroundColor(color);
        } else {
            layoutTips.setBackgroundResource(R.drawable.bg_f5f6ff_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
        }
    }

    @Override
    protected void setListeners() {
        layoutTips.setOnClickListener(this);
        textViewSubmit.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of the 3000 characters remain. For example, 120 typed characters
                // gives "2880/3000".
                int mark = 3000 - s.length();
                editNum.setText(String.format("%s/3000", mark + ""));
            }
        });
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on any editor action. Returning false leaves the EditText's
                // default handling of that action in place.
                KeyboardUtils.hideSoftInput(editText);
                return false;
            }
        });
    }

    @Override
    protected void onViewClick2(View v) {
        if (v.getId() == R.id.comment_titlebar_add_feedback) {
            // Leading and trailing whitespace is trimmed, so blank input reaches the presenter as
            // an empty string.
            String text = editText.getText().toString().trim();
            presenter.submit(text);

        } else if (v.getId() == R.id.layout_tips) {
            presenter.popTipsDialog();
        }
    }

    /**
     * Called back by the presenter rather than opening the dialog directly on click. The dialog is
     * created once in bindViews.
     */
    @Override
    public void popTipsDialog() {
        if (tipsDialog != null)
            tipsDialog.showDialog(false);
    }


    /**
     * This getter and getMaxPicNum both delegate to the adapter, which holds the picked paths and
     * the limit.
     */
    @Override
    public List<String> getImageStrs() {
        return adapter.getImageStrs();
    }

    @Override
    public int getMaxPicNum() {
        return adapter.getMaxPicNum();
    }

    @Override
    public void addImagePathes(List<LocalMedia> selectList) {
        // Builds one path per picker entry, in selection order. For image types the compressed
        // path wins, then the real path, then the plain path; for example, with no compressed file
        // but a real path, the real path is used. For a non-image type no path is chosen, but
        // mediaBean.getImage() is still added to the list.
        List<String> pathList = new ArrayList<>();
        for (int i = 0, len = selectList.size(); i < len; i++) {
            LocalMedia localMedia = selectList.get(i);
            LocalMediaBean mediaBean = new LocalMediaBean();
            if (MimeType.isHasImage(localMedia.getMimeType())) {
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    mediaBean.setImage(localMedia.getCompressPath());
                } else if (!TextUtils.isEmpty(localMedia.getRealPath())) {
                    mediaBean.setImage(localMedia.getRealPath());
                } else {
                    mediaBean.setImage(localMedia.getPath());
                }
            }
            pathList.add(mediaBean.getImage());
        }
        if (adapter != null) {
            // After each add or remove, the count label is refreshed from the adapter's
            // getRealImageCount.
            adapter.addItems(pathList, false);
            imageNum.setText(adapter.getRealImageCount() + "");
        }
    }

    @Override
    public void removePic(String remove) {
        if (adapter != null) {
            // The picture to remove is matched by its path string, the same value the image cell
            // passed to the presenter.
            adapter.removeItem(remove);
            imageNum.setText(adapter.getRealImageCount() + "");
        }
    }

    /**
     * Sets the presenter that onViewClick2 calls without a null check, so it must run before the
     * submit or tips buttons can be tapped. It also registers this view as the presenter's top UI
     * and shares the presenter with the image adapter.
     */
    public void setPresenter(FeedBackPresenter presenter, int recordCount) {
        this.presenter = presenter;
        this.presenter.setTopUI(this);
        if (adapter != null) {
            adapter.setPresenter(this.presenter);
        }
        // A recordCount above 0 shows the history link. Zero or a negative count hides it.
        if (recordCount > 0) {
            textViewRecord.setVisibility(VISIBLE);
        } else {
            textViewRecord.setVisibility(GONE);
        }
    }
}
