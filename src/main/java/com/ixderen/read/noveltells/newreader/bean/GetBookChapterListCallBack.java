package com.ixderen.read.noveltells.newreader.bean;

/**
 * Callback that receives a book's catalog, or null when it could not be loaded.
 */
public interface GetBookChapterListCallBack {

    void getBookChapterList(BookChapterCatalog book);
}
