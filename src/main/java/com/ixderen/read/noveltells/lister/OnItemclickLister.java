/*
 * Click and long-click callbacks overloaded on item type, so reading-history entries and books
 * share one listener, each with its position.
 */
package com.ixderen.read.noveltells.lister;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;

public interface OnItemclickLister {

    void onItemClick(ReadHistory.ReadHistoryBook historyBook, int position);

    void onItemClick(BaseBook book, int position);

    void onItemLongClick(BaseBook book, int position);

    void onItemLongClick(ReadHistory.ReadHistoryBook historyBook, int position);
}
