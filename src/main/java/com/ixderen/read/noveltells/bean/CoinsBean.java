/*
 * Reads one page of the account records: the list itself, plus the current and total page numbers
 * from which a caller can tell whether more pages remain. Each record carries its date, detail
 * text, type and article. Chapter purchases also carry the nested book name and chapter title.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * One page of the coin and coupon records.
 */
public class CoinsBean {
    private List<ListBean> list;
    /**
     * Paging as the server sends it. For example, current_page 2 with total_page 2 is the last
     * page.
     */
    private int current_page;
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * One record; type 1 is a chapter bought, with its book and chapter.
     */
    public static class ListBean {
        private String date;
        private String detail;
        private int type;
        private String article;
        /**
         * The nested book and chapter keep only a name and a title, for display.
         */
        private Book book;
        private Chapter chapter;

        public String getDate() {
            return date;
        }

        public String getDetail() {
            return detail;
        }

        public int getType() {
            return type;
        }

        public String getArticle() {
            return article;
        }

        public Book getBook() {
            return book;
        }

        public Chapter getChapter() {
            return chapter;
        }

        public static class Book {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class Chapter {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
