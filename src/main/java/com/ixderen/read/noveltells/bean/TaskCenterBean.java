/*
 * Groups the task center response: the check-in state reused from SignInfoBean, a list of task
 * menus each holding its tasks, and the user's balances. Some fields are public and read directly,
 * others private behind getters.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The task center: check-in, task groups, the user's balances and when the tasks refresh.
 */
public class TaskCenterBean {
    public SignInfoBean sign_info;
    public List<TaskMenuBean> task_menu;
    public UserInfo user_info;
    private int task_refresh_time;

    public int getTask_refresh_time() {
        return task_refresh_time;
    }

    /**
     * Balances are strings here, unlike the int goldRemain and silverRemain of UserInfoItem.
     */
    public static class UserInfo {
        public String gold_remain;
        public String silver_remain;
        public int is_vip;
        private String vip_end_time;

        public String getVip_end_time() {
            return vip_end_time;
        }
    }

    /**
     * One titled group of tasks shown together.
     */
    public static class TaskMenuBean {
        public String task_title;
        public List<TaskListBean> task_list;

        /**
         * task_state 0 = to do, 1 = done and reward to claim; fi_times of to_times done.
         */
        public static class TaskListBean {
            public String task_id;
            public String user_taskid;
            public int task_state;
            public String task_action;
            public String task_label;
            public String task_award;
            public String task_desc;
            public String url;
            /**
             * Progress pair: with to_times 3 and fi_times 1, one of three runs is done.
             */
            public int fi_times;
            public int to_times;
            private int read_time;
            private int task_mins;
            private String task_short_desc;

            public String getTask_award() {
                return task_award;
            }

            public int getRead_time() {
                return read_time;
            }

            public int getTask_mins() {
                return task_mins;
            }

            public String getTask_short_desc() {
                return task_short_desc;
            }
        }
    }
}
