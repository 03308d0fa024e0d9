package com.ixderen.read.noveltells.newreader.manager;

import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;

class PurchaseDialogManager$1$5 implements ChapterManager.ChapterDownload {
    final PurchaseDialogManager$1 this$1;

    PurchaseDialogManager$1$5(PurchaseDialogManager$1 outer) {
        this.this$1 = outer;
    }

    @Override
    public void finish(boolean isSuccess) {
        // The unlock event is sent on every finish, before the chapter is opened and regardless of
        // success.
        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
        if (this.this$1.val$isOpenChapter) {
            ChapterManager.getInstance().openBook(this.this$1.val$book, this.this$1.val$chapterId);
        }
    }
}
