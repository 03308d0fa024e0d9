/*
 * Receives a book's catalog, including its chapter list, once it is available.
 */
package com.ixderen.read.noveltells.newreader.bean;

public interface GetBookChapterListCallBack {

    /**
     * The catalog object arrives as built elsewhere; nothing here checks it.
     */
    void getBookChapterList(BookChapterCatalog bookChapterCatalog);
}
