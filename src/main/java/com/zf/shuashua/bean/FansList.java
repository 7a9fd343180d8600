/*
 * One page of the signed-in user's fans, paged through BasePageData. The setters let a caller
 * change a row's follow state in place after a follow toggle.
 */
package com.zf.shuashua.bean;

/** One page of the signed-in user's fans, with whether they are followed back. */
public class FansList extends BasePageData<FansList.DataBean> {
    public static class DataBean {
        private int follow_status;
        private String follow_status_text;
        private Person fans;

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        /**
         * Same scale as FocusType: 0 not followed, 1 followed, 2 mutual.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        /**
         * The label shown for the status, replaced along with it so the two stay matched.
         */
        public void setFollow_status_text(String follow_status_text) {
            this.follow_status_text = follow_status_text;
        }

        public Person getFans() {
            return fans;
        }
    }
}
