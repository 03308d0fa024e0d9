/*
 * A result callback with no payload: it signals either success or fail.
 */
package com.ixderen.read.noveltells.lister;

public interface DeleteBook {

    void success();

    void fail();
}
