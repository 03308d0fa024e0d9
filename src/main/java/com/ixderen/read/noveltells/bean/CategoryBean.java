package com.ixderen.read.noveltells.bean;

/**
 * One store tab.
 */
public class CategoryBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
