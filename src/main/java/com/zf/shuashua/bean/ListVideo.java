package com.zf.shuashua.bean;

/** One page of the signed-in user's published videos. */
public class ListVideo extends BasePageData<ListVideo.DataBean> {
    /** A published video, with its owner's id. */
    public static class DataBean extends VideoInfo {
        /**
         * The owner's id is an extra key on top of the video fields. Other video lists do not send
         * it.
         */
        private int user_id;

        public int getUser_id() {
            return user_id;
        }
    }
}
