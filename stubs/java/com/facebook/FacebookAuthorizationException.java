/* Stand-in for Facebook's FacebookAuthorizationException: the login error type callers test for. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
