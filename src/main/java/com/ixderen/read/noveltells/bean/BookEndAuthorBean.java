package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What follows the last chapter of a book: recommended books, the book's fans, the author's other
 * books and how often the book is updated.
 */
public class BookEndAuthorBean implements Serializable {
    public ArrayList<RecommendBooks> recommend_books;
    private FansBean fans;
    private List<AuthorBooks> author_books;
    private String update_frequency;

    /**
     * The recommended books as store books, in a list of their own.
     */
    public ArrayList<StroreBookcLable.Book> getRecommend_books() {
        return recommend_books == null ? null : new ArrayList<StroreBookcLable.Book>(recommend_books);
    }

    public boolean isContailRecommend() {
        return recommend_books != null && recommend_books.size() > 0;
    }

    public FansBean getFans() {
        return fans;
    }

    public List<AuthorBooks> getAuthor_books() {
        return author_books;
    }

    public String getUpdate_frequency() {
        return update_frequency;
    }

    public static class RecommendBooks extends StroreBookcLable.Book {
    }

    public static class AuthorBooks extends StroreBookcLable.Book {
    }
}
