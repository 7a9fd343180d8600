/*
 * One page of followed users, like FansList but with the person under "user" and without setters.
 */
package com.zf.shuashua.bean;

/** One page of the users the signed-in user follows. */
public class FocusList extends BasePageData<FocusList.DataBean> {
    public static class DataBean {
        private int follow_status;
        private String follow_status_text;
        private Person user;

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public Person getUser() {
            return user;
        }
    }
}
