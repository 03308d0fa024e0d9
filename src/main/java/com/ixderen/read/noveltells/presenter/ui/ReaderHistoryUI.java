/*
 * The view side of reading history. It takes ReadHistory data, the end of a refresh, one-item
 * selection as a ReadHistoryBook, a boolean applied to all items, and the deleted items after
 * success.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.ReadHistory;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface ReaderHistoryUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setReaderHistoryData(ReadHistory data);

    void setItemSelectStatus(ReadHistory.ReadHistoryBook bean);

    void setAllItemSelectStatus(boolean isAddSelected);

    void deleteSuccess(List<ReadHistory.ReadHistoryBook> items);
}
