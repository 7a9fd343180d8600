package com.zf.shuashua.bean;

import java.io.Serializable;

/** One page of the signed-in user's likes, each with the liked video. */
public class LikeVideo extends BasePageData<LikeVideo.DataBean> {
    /**
     * Serializable so likes can travel in Intent extras such as BaseVideoList.
     */
    public static class DataBean implements Serializable {
        /**
         * This is the like's own id. The video's id is likable's id.
         */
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
