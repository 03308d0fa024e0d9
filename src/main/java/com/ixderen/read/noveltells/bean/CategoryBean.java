/*
 * An immutable pair of tab id and title, both fixed by the constructor and only read afterwards.
 */
package com.ixderen.read.noveltells.bean;

/**
 * One store tab.
 */
public class CategoryBean {
    private String id;
    private String title;

    public CategoryBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
