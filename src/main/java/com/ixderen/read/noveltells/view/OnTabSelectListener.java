/*
 * Callbacks for a tab tap: either a newly selected position or a repeat tap on the current one.
 */
package com.ixderen.read.noveltells.view;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
