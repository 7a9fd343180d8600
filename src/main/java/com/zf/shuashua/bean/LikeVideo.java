package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the signed-in user's likes, each with the liked video. */
public class LikeVideo {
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

    public static class DataBean implements Serializable {
        private int id;
        private LikableBean likable;

        public int getId() {
            return id;
        }

        public LikableBean getLikable() {
            return likable;
        }

        /** The liked video. */
        public static class LikableBean extends VideoInfo {
        }
    }
}
