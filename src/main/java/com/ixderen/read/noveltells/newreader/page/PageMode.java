package com.ixderen.read.noveltells.newreader.page;

/**
 * How the reader turns pages.
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, SCROLL, NONE
}
