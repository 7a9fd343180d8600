package com.zf.shuashua.bean;

/** Reply to a reported share: the video's new forward count. */
public class ForwardIncreaseBean {
    private boolean status;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int forward_count;

        public int getForward_count() {
            return forward_count;
        }
    }
}
