/*
 * Four callbacks; fallRange has two forms, one taking an int index.
 */
package ixderen.read.lib_common.view;

public interface FallRangeListener {

    void onTouchStart();

    void fallRange();

    void noFallRange();

    void fallRange(int index);
}
