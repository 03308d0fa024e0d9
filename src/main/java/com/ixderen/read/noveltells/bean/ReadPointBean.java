package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.utils.SystemSettingUtis;

/**
 * The start-up pops and red points: a message to pop, the app settings, the check-in and whether
 * feedback and tasks have news.
 */
public class ReadPointBean {
    private int feedback_status;
    private int task_status;
    private Message message;
    private SystemSettingUtis.SystemSetting system_setting;
    private SignInfoBean sign_data;

    public int getFeedback_status() {
        return feedback_status;
    }

    public int getTask_status() {
        return task_status;
    }

    public Message getMessage() {
        return message;
    }

    public SystemSettingUtis.SystemSetting getSystem_setting() {
        return system_setting;
    }

    public SignInfoBean getSign_data() {
        return sign_data;
    }

    /**
     * A message to pop; type "system_image" pops the picture at content, any other type a text; url is the link.
     */
    public static class Message {
        private String id;
        private int active_id;
        private String type;
        private String title;
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public int getActive_id() {
            return active_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
