package ixderen.read.lib_common.presenter;

import android.app.Activity;
import android.content.Context;

/**
 * What every presenter asks of its screen; the base activity and fragment supply all of it.
 */
public interface BaseUI {

    Activity getActivity();

    Context getActivityContext();

    void showLoaddingDialog(String message);

    void hideLoaddingDialog();

    void delayHideLoaddingDialog(long delay);

    void showToastMsg(String msg);

    void showToastMsg(int msg);
}
