package com.ixderen.read.noveltells.push;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The notification text of a push data message ("title" and "body").
 */
public class FCMMessage implements Serializable {
    private String msgTitle;
    private String msgBody;

    /**
     * Returns null when the data carries neither a title nor a body.
     */
    public static FCMMessage parseMessage(HashMap<String, String> data) {
        if (data == null || (TextUtils.isEmpty(data.get("title")) && TextUtils.isEmpty(data.get("body")))) {
            return null;
        }
        FCMMessage message = new FCMMessage();
        message.msgTitle = data.get("title");
        message.msgBody = data.get("body");
        return message;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
