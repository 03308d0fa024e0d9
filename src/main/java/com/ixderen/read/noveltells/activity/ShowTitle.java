/*
 * Declares one callback that sets a title bar's text.
 */
package com.ixderen.read.noveltells.activity;

public  interface ShowTitle {
   void initTitleBarView(String title);
}
