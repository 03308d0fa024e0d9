/*
 * Event with a message string and a login-check flag. The one-argument constructor leaves
 * isCheckLogin at Java's default of false.
 */
package com.ixderen.read.noveltells.eventbus;

public class ReaderMessgae {

    public String message;
    public boolean isCheckLogin;

    public ReaderMessgae(String message) {
        this.message = message;
    }

    public ReaderMessgae(String message, boolean isCheckLogin) {
        this.message = message;
        this.isCheckLogin = isCheckLogin;
    }
}
