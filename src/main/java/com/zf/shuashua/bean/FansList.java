package com.zf.shuashua.bean;

import java.util.List;

/** One page of the signed-in user's fans, with whether they are followed back. */
public class FansList {
    private boolean status;
    private List<DataBean> data;
    private PageMeta meta;

    public boolean isStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public PageMeta getMeta() {
        return meta;
    }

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

        public Person getFans() {
            return fans;
        }
    }
}
