/*
 * Event carrying one int position, which its only constructor sets.
 */
package com.ixderen.read.noveltells.eventbus;

public class SelectedTab {

    public int position;

    public SelectedTab(int position) {
        this.position = position;
    }
}
