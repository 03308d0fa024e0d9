/*
 * Event carrying one message string, which its only constructor sets.
 */
package com.ixderen.read.noveltells.eventbus;

public class TaskCenterMessage {

    public String message;

    public TaskCenterMessage(String message) {
        this.message = message;
    }
}
