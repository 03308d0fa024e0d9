/*
 * Callback contract for receiving a book's chapter list and, separately, its basic info fields.
 */
package com.ixderen.read.noveltells.newreader.bean;

import com.ixderen.read.noveltells.bean.ChapterItem;

import java.util.List;

public interface GetBookChapterList {

    void getBookChapterList(List<ChapterItem> bookChapterList);

    void getBookInfo(String book_id, String book_name, int isNovel, String book_cover, int isOver);
}
