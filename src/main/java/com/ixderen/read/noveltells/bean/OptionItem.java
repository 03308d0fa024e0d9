package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/**
 * One page of search results.
 */
public class OptionItem {
    private ArrayList<SearchItem> list;

    public ArrayList<SearchItem> getList() {
        return list;
    }
}
