package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.ArrayList;

/**
 * An author's page: the author's name and avatar, whether the reader follows them (is_follow 1)
 * and a page of the author's books.
 */
public class AuthorInfoBean {
    private String username;
    private String avatar;
    private int is_follow;
    private BookList book_list;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public BookList getBook_list() {
        return book_list;
    }

    public static class BookList {
        private ArrayList<List> list;
        private int current_page;
        private int total_page;

        public ArrayList<List> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        /**
         * One book, with the store book's fields (name, cover, description, hot_num, flag,
         * flag_type, book_id).
         */
        public static class List extends StroreBookcLable.Book {
        }
    }
}
