package com.ixderen.read.noveltells.newreader.manager;

class PurchaseDialogManager$1$2 implements ChapterManager.ChapterDownload {
    final PurchaseDialogManager$1 this$1;

    PurchaseDialogManager$1$2(PurchaseDialogManager$1 outer) {
        this.this$1 = outer;
    }

    @Override
    public void finish(boolean isSuccess) {
        // Opens the chapter whenever the caller asked for it, whether or not the download
        // succeeded.
        if (this.this$1.val$isOpenChapter) {
            ChapterManager.getInstance().openBook(this.this$1.val$book, this.this$1.val$chapterId);
        }
    }
}
