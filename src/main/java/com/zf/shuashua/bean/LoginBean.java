/*
 * Phone-login reply. DataBean and AlertBean are Serializable so data, with its alert, can go into
 * an Intent extra whole.
 */
package com.zf.shuashua.bean;

import java.io.Serializable;

/** Reply to a phone login; data travels to MainActivity as the "loginDataBean" extra. */
public class LoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * token_type and access_token are what Store joins with a space into the Authorization
         * header.
         */
        private String token_type;
        private String access_token;
        /**
         * Read through isIs_new_user, the getter name that follows from the JSON key.
         */
        private boolean is_new_user;
        private AlertBean alert;

        public String getToken_type() {
            return token_type;
        }

        public String getAccess_token() {
            return access_token;
        }

        public boolean isIs_new_user() {
            return is_new_user;
        }

        public AlertBean getAlert() {
            return alert;
        }
    }

    /** The new-user invite dialog's title and text. */
    public static class AlertBean implements Serializable {
        private String title;
        /**
         * valet is the dialog's body text, shown under title.
         */
        private String valet;

        public String getTitle() {
            return title;
        }

        public String getValet() {
            return valet;
        }
    }
}
