package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

/**
 * A book's detail page data. is_finished 1 means complete; author_id above 0 links the author.
 */
public class InfoBook extends StroreBookcLable.Book {
    public int author_id;
    public String author_avatar;
    public String description2;
    public int chapter_count;
    public String chapter_label;
    public int is_finished;
    public String finished;
    public String update_time;
    public String update_frequency;
    public String chapterOneTitle;
    public String chapterOneContent;
}
