/** Working replacement for ucrop's MimeType (its ucrop build here lacks it): tells image mime types. */
package com.yalantis.ucrop.util;

public final class MimeType {

    private MimeType() {
    }

    /** True for an image mime type such as "image/jpeg". */
    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
