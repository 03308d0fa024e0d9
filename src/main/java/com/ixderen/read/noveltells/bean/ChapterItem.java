/*
 * Persists one catalog entry as a LitePal row. The row holds the chapter's place, lock state,
 * counts and the reader's balances, and it links to its neighbour entries by their ids.
 * createFirstPageChapter builds the extra entry that heads this chain, and localChapterPath names
 * the file that holds the chapter's text. Most fields are private with accessors, while
 * is_preview, is_read, PagePos and chapter_text are public and are written directly.
 */
package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import org.litepal.crud.LitePalSupport;

/**
 * One catalog entry of a book, stored with LitePal. is_preview "1" means locked (preview text
 * only); the chapter ids of the neighbours link the catalog, "-1" and "-2" meaning none. The
 * unlocked text is kept in a file under localChapterPath().
 */
public class ChapterItem extends LitePalSupport {
    private String book_id;
    private String chapter_id;
    private String chapter_title;
    private String pre_chapter_id;
    private String next_chapter_id;
    private int display_order;
    public String is_preview;
    private String update_time;
    private int status;
    private int like_count;
    private int comment_count;
    private int coins;
    private int coupons;
    private int chapter_price;
    private int coins_enough;
    private int show_task;
    private int no_recharge;
    private int need_watch_ad;
    private int ad_watch_num;
    public int is_read;
    public int PagePos;
    public String chapter_text;

    /**
     * The notice page shown before the first chapter: id "book_id-5", no previous chapter, and
     * first as its next.
     */
    public static ChapterItem createFirstPageChapter(ChapterItem first, String name, String copyright, String author) {
        // The notice page copies only the book id from first, and its title comes from name.
        ChapterItem item = new ChapterItem();
        item.book_id = first.book_id;
        item.chapter_id = first.book_id + ChapterManager.First_Page_Chapter_ID;
        item.chapter_title = name;
        item.pre_chapter_id = ChapterManager.Pre_Not_Exit_Id;
        // Only the forward link is set here. The pre_chapter_id of first is left unchanged, so
        // walking back from first does not reach this page unless the caller sets that link.
        item.next_chapter_id = first.chapter_id;
        // Marked "0" so the page counts as unlocked. Its counts and flags keep their defaults of
        // zero or null.
        item.is_preview = "0";
        return item;
    }

    public String localChapterPath() {
        // The path is the SD card root, then Reader/book/, then the book id as a folder, then the
        // chapter id with .txt. For example, book 12 and chapter 345 give the root plus
        // "Reader/book/12/345.txt". A null book or chapter id becomes the text "null" in the path.
        return FileManager.getSDCardRoot().concat("Reader/book/").concat(book_id + "/").concat(chapter_id + ".txt");
    }

    public boolean isLikeed() {
        // Any status other than 1, including the default 0, counts as not liked.
        return status == 1;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getPre_chapter_id() {
        return pre_chapter_id;
    }

    public void setPre_chapter_id(String pre_chapter_id) {
        this.pre_chapter_id = pre_chapter_id;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(String is_preview) {
        this.is_preview = is_preview;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public void setChapter_price(int chapter_price) {
        this.chapter_price = chapter_price;
    }

    public void setCoins_enough(int coins_enough) {
        this.coins_enough = coins_enough;
    }

    public void setShow_task(int show_task) {
        this.show_task = show_task;
    }

    public void setNo_recharge(int no_recharge) {
        this.no_recharge = no_recharge;
    }

    public void setNeed_watch_ad(int need_watch_ad) {
        this.need_watch_ad = need_watch_ad;
    }

    public void setAd_watch_num(int ad_watch_num) {
        this.ad_watch_num = ad_watch_num;
    }
}
