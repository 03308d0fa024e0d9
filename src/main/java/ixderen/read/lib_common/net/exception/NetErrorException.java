/*
 * A checked exception carrying only an optional message.
 */
package ixderen.read.lib_common.net.exception;

public class NetErrorException extends Exception {

    public NetErrorException() {
    }

    public NetErrorException(String message) {
        super(message);
    }
}
