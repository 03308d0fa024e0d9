/* Stand-in for Facebook's ShareContent: what a ShareDialog shows. */
package com.facebook.share.model;

public abstract class ShareContent {
}
