package com.zf.shuashua.bean;

import java.util.List;

/** One page of the signed-in user's published videos. */
public class ListVideo {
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

    /** A published video, with its owner's id. */
    public static class DataBean extends VideoInfo {
        private int user_id;

        public int getUser_id() {
            return user_id;
        }
    }
}
