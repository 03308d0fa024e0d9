/* Stand-in for the InMobi mediation adapter of Google Mobile Ads: only named as the key of its network extras. */
package com.google.ads.mediation.inmobi;

public class InMobiAdapter {
}
