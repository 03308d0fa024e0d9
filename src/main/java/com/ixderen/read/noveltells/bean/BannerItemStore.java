/*
 * Read-only banner data: the book it links to, its title and its image. No setter or constructor
 * fills these fields.
 */
package com.ixderen.read.noveltells.bean;

/**
 * One banner of the store.
 */
public class BannerItemStore {
    private String book_id;
    private String title;
    private String image;

    public String getBook_id() {
        return book_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
