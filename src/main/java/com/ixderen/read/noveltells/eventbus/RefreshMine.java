/*
 * Event carrying one message string, which its only constructor sets.
 */
package com.ixderen.read.noveltells.eventbus;

public class RefreshMine {

    public String message;

    public RefreshMine(String message) {
        this.message = message;
    }
}
