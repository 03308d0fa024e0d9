package com.ixderen.read.noveltells.bean;

/**
 * The account a login (device, Google or Facebook) returns.
 */
public class LoginInfo extends UserInfoItem {
}
