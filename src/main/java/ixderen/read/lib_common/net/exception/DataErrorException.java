/*
 * A checked exception carrying only an optional message.
 */
package ixderen.read.lib_common.net.exception;

public class DataErrorException extends Exception {

    public DataErrorException() {
    }

    public DataErrorException(String message) {
        super(message);
    }
}
