package com.zf.shuashua.bean;

/** Reply to a follow toggle: the new state (0 not followed, 1 followed, 2 mutual) and its label. */
public class FocusType extends BaseData<FocusType.DataBean> {
    public static class DataBean {
        /**
         * The server toggles on each request, so sending the request again flips the state back.
         */
        private int follow_status;
        private String follow_status_text;

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }
    }
}
