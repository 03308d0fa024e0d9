package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.BaseReadActivity;
import com.ixderen.read.noveltells.view.reader.ReaderSetMenuView;

/**
 * The reader's settings sheet at the bottom of the screen: the settings panel ReaderSetMenuView
 * (font size, typeface, page mode, background) working on the activity's page loader.
 */
public class SettingDialog extends Dialog {

    public SettingDialog(Activity activity, BaseBook book) {
        super(activity, R.style.BaseDialogStyle);
        ReaderSetMenuView menuView = new ReaderSetMenuView(activity);
        menuView.setPageLoader(((BaseReadActivity) activity).mPageLoader);
        setContentView(menuView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
