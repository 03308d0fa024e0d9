/*
 * A delete bar for a selection screen: it shows how many items are selected and asks for
 * confirmation before deleting. XML attributes set the type, where 1 means books and 3 means
 * authors, as well as the dialog text, icon and title. The host calls referenceViewData with the
 * current selection count to restyle the bar. A click either shows a toast when nothing is
 * selected or opens the confirmation dialog, and confirming it calls ClickAction.onConfirmDelete.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.LanguageUtil;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class CommonDeleteView extends BaseViewGroup {
    private ImageView imageViewDelete;
    private TextView textViewDelete;
    private BaseAlertDialog dialog;
    private int deleteType;//1是书籍，3是作者
    private ClickAction clickAction;
    /**
     * Message passed to the confirmation dialog; it is read from XML attribute index 0.
     */
    private String deleteDesc;
    /**
     * The last count passed to referenceViewData; it starts at 0, so clicks only show a toast
     * until the host reports a selection.
     */
    private int deleteCount;

    public void setClickAction(ClickAction action) {
        this.clickAction = action;
    }

    public CommonDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        // Writes into imageViewDelete and textViewDelete, so bindViews must already have run. The
        // attribute indices are: 0 for the dialog text, 1 for the type (default 1), 2 for the icon
        // (default novel_delete) and 3 for the title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dorretra.R.styleable.CommonDeleteView);
        deleteDesc = typedArray.getString(0);
        int resId = typedArray.getResourceId(2, R.mipmap.novel_delete);
        imageViewDelete.setImageResource(resId);
        String title = typedArray.getString(3);
        textViewDelete.setText(title);
        deleteType = typedArray.getInt(1, 1);
        typedArray.recycle();
    }

    @Override
    protected void bindViews(View view) {
        imageViewDelete = view.findViewById(R.id.novel_delete);
        textViewDelete = view.findViewById(R.id.shelf_book_delete_del);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_shelf_delete;
    }

    @Override
    protected void initViews() {
        // The dialog is built once from deleteType and deleteDesc, so both must already come from
        // parseAttributes; changing them later has no effect on the dialog. Cancelling does
        // nothing.
        dialog = new BaseAlertDialog(context, deleteType, "", deleteDesc, new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                if (clickAction != null) {
                    clickAction.onConfirmDelete();
                }
            }

            @Override
            public void onCacel() {

            }
        });
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // With nothing selected, the dialog is not opened. Type 1 and type 3 each get their own
        // toast, and any other type returns silently.
        if (deleteCount == 0) {
            if (deleteType == 1) {
                ToastUtils.showShort("unselected book");
            } else if (deleteType == 3) {
                ToastUtils.showShort("unselected author");
            }
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the dialog without the selection-count check that clicks go through.
     */
    public void showDeleteDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void referenceViewData(int deleteCount) {
        this.deleteCount = deleteCount;
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // In themes 2, 3 and 4, only type 1 gets new text and icons; type 3 changes only its
        // colors.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {//heynovel
            if (deleteCount == 0) {
                setBackgroundResource(R.color.color_f1f2f3);
                textViewDelete.setTextColor(getResources().getColor(R.color.color_7b7c80));
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2), 0));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_heynovel);
                }
            } else {
                textViewDelete.setTextColor(Color.WHITE);
                setBackgroundResource(R.color.color_e33b3b);
                if (deleteType == 1) {
                    // For example, with a count of 3 and type 1, the bar turns red with white
                    // text, and the count 3 is formatted into the delete string.
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2), deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_co_heynovel);
                }
            }
        } else {
            // The default theme handles both types: type 1 uses the book delete string and icons,
            // and type 3 uses the unfollow string and icons.
            if (deleteCount == 0) {
                setBackgroundResource(R.color.color_f7f8f9);
                textViewDelete.setTextColor(Color.GRAY);
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2), 0));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete);
                } else if (deleteType == 3) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.follow_quxiaoguanzhu), 0));
                    imageViewDelete.setImageResource(R.mipmap.follow_delete);
                }
            } else {
                textViewDelete.setTextColor(Color.WHITE);
                setBackgroundResource(R.color.color_ff4a3d);
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2), deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_co);
                } else if (deleteType == 3) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.follow_quxiaoguanzhu), deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.follow_delete_co);
                }
            }
        }
    }

    public void hideDialog() {
        // Dismisses only when the dialog is showing, so it is fine to call when nothing is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface ClickAction {
        void onConfirmDelete();
    }
}
