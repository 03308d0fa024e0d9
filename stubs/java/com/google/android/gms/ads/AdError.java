/* Stand-in for Google Mobile Ads' AdError: the callbacks' error type; ads here never fail, so none is made. */
package com.google.android.gms.ads;

public class AdError {
}
