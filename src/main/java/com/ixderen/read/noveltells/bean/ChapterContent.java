/*
 * Carries one chapter's response as read-only fields. None of them has a setter or a constructor,
 * so their values come only from deserialization. The nested Book holds only the chapter's price.
 * BookComment holds the reader's like state and the chapter's counts.
 */
package com.ixderen.read.noveltells.bean;

/**
 * One chapter's text from the server with its lock state ("0" = full text, "1" = preview), the
 * reader's balances and the chapter's like and comment counts.
 */
public class ChapterContent {
    private String content;
    private String is_preview;
    private String update_time;
    private int coins;
    private int coupons;
    private int coins_enough;
    private int show_task;
    private int no_recharge;
    private int need_watch_ad;
    private int ad_watch_num;
    /**
     * Of the book, only the price of this chapter is sent.
     */
    private Book book;
    private BookComment comment;

    public String getContent() {
        return content;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getCoins() {
        return coins;
    }

    public int getCoupons() {
        return coupons;
    }

    public int getCoins_enough() {
        return coins_enough;
    }

    public int getShow_task() {
        return show_task;
    }

    public int getNo_recharge() {
        return no_recharge;
    }

    public int getNeed_watch_ad() {
        return need_watch_ad;
    }

    public int getAd_watch_num() {
        return ad_watch_num;
    }

    public Book getBook() {
        return book;
    }

    public BookComment getComment() {
        return comment;
    }

    public static class Book {
        private int chapter_price;

        public int getChapter_price() {
            return chapter_price;
        }
    }

    /**
     * status 1 means the reader likes the chapter.
     */
    public static class BookComment {
        private int status;
        /**
         * These are counts for the whole chapter, kept apart from the reader's own status.
         */
        private int like_count;
        private int comment_count;

        public int getStatus() {
            return status;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
