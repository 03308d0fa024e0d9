/*
 * A class with no members.
 */
package ixderen.read.lib_common.utils;

public class Deviceutils {
}
