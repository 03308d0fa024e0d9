package ixderen.read.lib_common.view;

public interface FallRangeListener {

    void onTouchStart();

    void fallRange();

    void fallRange(int index);

    void noFallRange();
}
