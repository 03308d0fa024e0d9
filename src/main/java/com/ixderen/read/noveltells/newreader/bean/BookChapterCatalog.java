package com.ixderen.read.noveltells.newreader.bean;

import com.ixderen.read.noveltells.bean.ChapterItem;

import java.util.List;

/**
 * A book's catalog from the server: the book's facts and its chapter list.
 */
public class BookChapterCatalog {
    public String name;
    public String cover;
    public String author;
    public String copyright;
    public String flag;
    public int flag_type;
    public int is_finished;
    public int chapter_count;
    public List<ChapterItem> chapter_list;

    public BookChapterCatalog(List<ChapterItem> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public int getFlag_type() {
        return flag_type;
    }
}
