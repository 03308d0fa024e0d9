/* Stand-in for Google UMP's FormError: why no consent form could be had. */
package com.google.android.ump;

public class FormError {
}
