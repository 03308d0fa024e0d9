package com.ixderen.read.noveltells.newreader.manager;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;

import java.util.HashMap;

class PurchaseDialogManager$1$4 implements ChapterManager.ChapterDownload {
    final PurchaseDialogManager$1 this$1;
    final PurchaseDialogBean val$purchaseDialogBean;

    PurchaseDialogManager$1$4(PurchaseDialogManager$1 outer, PurchaseDialogBean purchaseDialogBean) {
        this.this$1 = outer;
        this.val$purchaseDialogBean = purchaseDialogBean;
    }

    @Override
    public void finish(boolean isSuccess) {
        // Both events are logged on every finish, successful or not.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", this.val$purchaseDialogBean.getBook_id());
        params.put("chapter_id", this.val$purchaseDialogBean.getChapter_id());
        params.put("auto_buy", "4");
        // The outcome is reported as the text "true" or "false".
        params.put("unlock_chapter", String.valueOf(isSuccess));
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_ad_unlock", params);
        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
        // This path opens the chapter only when the unlock succeeded and the caller asked for it.
        if (isSuccess && this.this$1.val$isOpenChapter) {
            ChapterManager.getInstance().openBook(this.this$1.val$book, this.this$1.val$chapterId);
        }
    }
}
