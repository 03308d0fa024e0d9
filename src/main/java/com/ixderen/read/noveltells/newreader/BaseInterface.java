/*
 * A screen contract: a content layout id, hooks for view and data setup, and callbacks for a JSON
 * result or an error message.
 */
package com.ixderen.read.noveltells.newreader;

public interface BaseInterface {

    int initContentView();

    void initView();

    void initData();

    void initInfo(String json);

    void errorInfo(String msg);
}
