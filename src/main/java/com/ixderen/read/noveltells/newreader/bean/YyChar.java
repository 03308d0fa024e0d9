package com.ixderen.read.noveltells.newreader.bean;

/**
 * A box laid out on a page: one character, or a like/comment button carrying attachmentData.
 * scrollTop is the top in scroll mode.
 */
public class YyChar {
    public float left;
    public float top;
    public float width;
    public float height;
    public float bottom;
    public float scrollTop;
    public char charData;
    public AttachmentData attachmentData;

    public float getMostRight() {
        return left + width;
    }

    public boolean containAttachment(int x, int y) {
        return x >= left && x <= left + width && y >= top && y <= bottom;
    }

    /**
     * The icon and count drawn inside a like (type 0) or comment (type 1) button.
     */
    public static class AttachmentData {
        public float left;
        public float top;
        public float width;
        public float height;
        public float bottom;
        public float space;
        public int type;
        public int number;
        public boolean isLike;

        public String getNumber() {
            return String.valueOf(number);
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        /**
         * Toggles the like and moves the count with it.
         */
        public void changeLikeStatus() {
            isLike = !isLike;
            number = Math.max(0, number + (isLike ? 1 : -1));
        }
    }
}
