/* Stand-in for Facebook's FacebookException: the callbacks' error type; nothing fails here, so none is thrown. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
