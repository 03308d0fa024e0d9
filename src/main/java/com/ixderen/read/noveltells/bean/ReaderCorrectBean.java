package com.ixderen.read.noveltells.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A text correction to report: the selected text, the tags to choose from and where it is.
 */
public class ReaderCorrectBean implements Serializable {
    public final String showText;
    public final List<BookFinishTipBean.RecoverTag> tags;
    public final String book_id;
    public final String chapter_id;

    public ReaderCorrectBean(String showText, List<BookFinishTipBean.RecoverTag> tags, String book_id, String chapter_id) {
        this.showText = showText;
        this.tags = tags;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
    }
}
