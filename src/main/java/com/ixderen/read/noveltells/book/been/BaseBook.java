/*
 * Models a book kept on the device as a LitePal row: catalog fields, the shelf flag and shelf
 * position, and reading progress such as the current chapter and its order. saveIsexist is the
 * write path keyed on book_id, and compareTo orders books by bookselfPosition, descending. Some
 * fields are public and set directly, and the rest go through getters and setters; edit and
 * selected have getters only.
 */
package com.ixderen.read.noveltells.book.been;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A book on the device: shelf flag and position, reading progress and the catalog facts. Stored
 * with LitePal and parsed from the server's shelf list. Sorted with the highest bookselfPosition
 * first, the order the shelf shows.
 */
public class BaseBook extends LitePalSupport implements Serializable, Comparable<BaseBook> {
    /**
     * LitePal's own row id, separate from the server's book_id.
     */
    private long id;
    public String book_id;
    private String name;
    private String cover;
    private String author;
    private String description;
    private String copyright;
    private String flag;
    private int flag_type;
    private String uid;
    public String current_chapter_id;
    public long current_chapter_id_hasData;
    private int current_chapter_displayOrder;
    private int total_Chapter;
    private int recentChapter;
    public int is_finished;
    public String Chapter_text;
    /**
     * An int flag, not a boolean; saveIsexist and setAddBookSelf write it and isAddBookSelf
     * returns it as an int.
     */
    private int isAddBookSelf;
    private int bookselfPosition;
    private boolean edit;
    private boolean selected;

    /**
     * Sets the shelf flag and writes the book, updating the row with the same book_id if there
     * is one.
     */
    public void saveIsexist(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
        // Matches on book_id, so saving the same book twice updates its row rather than adding a
        // second one.
        saveOrUpdate("book_id = ?", book_id);
    }

    @Override
    public int compareTo(BaseBook o) {
        // The arguments are swapped to sort descending: for books at positions 3 and 5,
        // Integer.compare(5, 3) is positive for the book at 3, so the book at 5 comes first.
        return Integer.compare(o.bookselfPosition, bookselfPosition);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(int flag_type) {
        this.flag_type = flag_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public int getCurrent_chapter_displayOrder() {
        return current_chapter_displayOrder;
    }

    public void setCurrent_chapter_displayOrder(int current_chapter_displayOrder) {
        this.current_chapter_displayOrder = current_chapter_displayOrder;
    }

    public int getTotal_Chapter() {
        return total_Chapter;
    }

    public void setTotal_Chapter(int total_Chapter) {
        this.total_Chapter = total_Chapter;
    }

    public void setRecentChapter(int recentChapter) {
        this.recentChapter = recentChapter;
    }

    public void setChapter_text(String chapter_text) {
        Chapter_text = chapter_text;
    }

    /**
     * Named like a boolean getter but returns the int flag, so callers compare it with a number.
     */
    public int isAddBookSelf() {
        return isAddBookSelf;
    }

    /**
     * Sets the flag without saving; only saveIsexist also writes the row.
     */
    public void setAddBookSelf(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
    }

    public void setBookselfPosition(int bookselfPosition) {
        this.bookselfPosition = bookselfPosition;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isSelected() {
        return selected;
    }
}
