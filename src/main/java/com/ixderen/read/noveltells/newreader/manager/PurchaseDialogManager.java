package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

/**
 * Asks the server how a locked chapter can be read; PurchaseDialogManager$1 unlocks it at once or
 * shows the purchase dialog.
 */
public class PurchaseDialogManager {
    private static PurchaseDialogManager instance;
    PurchaseDialog purchaseDialog;

    public static PurchaseDialogManager getInstance() {
        if (instance == null) {
            instance = new PurchaseDialogManager();
        }
        return instance;
    }

    public void showPurchaseDialog(Activity activity, FragmentManager fragmentManager, boolean isOpenChapter, BaseBook book, String chapterId, PurchaseDialogManagerListener listener) {
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book.getBook_id());
        params.putExtraParams("chapter_id", chapterId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/buy-info", params.generateParamsJson(), false,
                new PurchaseDialogManager$1(this, chapterId, book, isOpenChapter, listener, activity, fragmentManager));
    }

    public interface PurchaseDialogManagerListener {
        void purchaseDislogIsShowed(boolean isShowed);
    }
}
