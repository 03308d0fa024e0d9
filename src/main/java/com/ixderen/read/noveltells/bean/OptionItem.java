package com.ixderen.read.noveltells.bean;

/**
 * One page of search results.
 */
public class OptionItem {
}
