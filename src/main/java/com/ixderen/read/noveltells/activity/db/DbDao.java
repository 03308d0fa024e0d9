/*
 * Keeps search keywords as LitePal rows of Keyword. insertData appends a row, queryData reads rows
 * back by substring, hasData and delete match the whole name, and deleteData empties the table.
 */
package com.ixderen.read.noveltells.activity.db;

import android.content.Context;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: keywords kept in the local database, newest first.
 */
public class DbDao {

    public DbDao(Context context) {
    }

    /**
     * The stored keywords containing name, newest first; "" gives all.
     */
    public List<String> queryData(String name) {
        List<String> names = new ArrayList<>();
        // The name is wrapped in % so it matches anywhere in a keyword: "ab" finds "cab". Any % or
        // _ in name also acts as a wildcard.
        for (Keyword keyword : LitePal.where("name like ?", "%" + name + "%").order("id desc").find(Keyword.class)) {
            names.add(keyword.name);
        }
        return names;
    }

    public boolean hasData(String name) {
        return LitePal.isExist(Keyword.class, "name = ?", name);
    }

    /**
     * Saves a new row even when the name is already stored; hasData can check for it first.
     */
    public void insertData(String name) {
        Keyword keyword = new Keyword();
        keyword.name = name;
        keyword.save();
    }

    public void delete(String name) {
        LitePal.deleteAll(Keyword.class, "name = ?", name);
    }

    public void deleteData() {
        LitePal.deleteAll(Keyword.class);
    }

    public static class Keyword extends LitePalSupport {
        String name;
    }
}
