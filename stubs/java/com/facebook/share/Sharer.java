/* Stand-in for Facebook's Sharer: names the result a share reports. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
