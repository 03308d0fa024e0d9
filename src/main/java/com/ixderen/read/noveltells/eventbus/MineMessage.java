/*
 * Event holding a message string and an optional GoodNotifyBean. Only the two-argument constructor
 * sets the bean; with one argument it stays null.
 */
package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.GoodNotifyBean;

public class MineMessage {

    public String message;
    public GoodNotifyBean goodNotifyBean;

    public MineMessage(String message) {
        this.message = message;
    }

    public MineMessage(String message, GoodNotifyBean goodNotifyBean) {
        this.message = message;
        this.goodNotifyBean = goodNotifyBean;
    }
}
