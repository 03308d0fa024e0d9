package com.ixderen.read.noveltells.newreader.bean;

/**
 * Text selected on a page: its text and the first and last selected characters.
 */
public class YySelection {
    public String showText;
    public YyChar startChar;
    public YyChar endChar;
}
