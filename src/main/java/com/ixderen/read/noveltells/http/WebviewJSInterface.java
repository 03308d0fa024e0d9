package com.ixderen.read.noveltells.http;

/**
 * The "androidjs" bridge of WebViewActivity's pages. Neither the activity nor any page in the app
 * calls a method on it.
 */
public class WebviewJSInterface {
}
