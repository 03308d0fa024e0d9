/* Stand-in for Google Mobile Ads' LoadAdError: the load callback's error type; loads here never fail. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
