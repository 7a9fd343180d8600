/*
 * Models the reply for the signed-in user's profile. The BaseData payload carries the profile
 * fields in DataBean, and meta carries two video collections: the published videos sit in an
 * object under its data array, and the liked videos are a plain array of like records. DataBeanX
 * and LikableBean add nothing to VideoInfo, but they give each collection its own element type,
 * which VideoList1 and VideoList2 use as list extras. No field has a setter, so every value comes
 * from the parsed reply.
 */
package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's profile (data) with their published and liked videos (meta). */
public class Me extends BaseData<Me.DataBean> {
    /**
     * Kept apart from the BaseData payload, so the profile and the video lists are read through
     * different getters.
     */
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * Serializable, so a profile can travel in an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        private int login_user_id;
        private String name;
        private String sex;
        private String city;
        private String signature;
        private String avatar;
        private String birthday;
        /**
         * The counts are held as text, not ints, so any numeric use needs parsing first.
         */
        private String follow_count_text;
        private String fans_count_text;
        private String praise_count_text;

        public int getLogin_user_id() {
            return login_user_id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getCity() {
            return city;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getFollow_count_text() {
            return follow_count_text;
        }

        public String getFans_count_text() {
            return fans_count_text;
        }

        public String getPraise_count_text() {
            return praise_count_text;
        }
    }

    /**
     * MetaBean and VideoListBean are not Serializable themselves; only the elements of their lists
     * are.
     */
    public static class MetaBean {
        /**
         * Each like record wraps its video in likable, unlike video_list, which nests its array
         * under data.
         */
        private List<VideoLikeBean> video_like;
        private VideoListBean video_list;

        public List<VideoLikeBean> getVideo_like() {
            return video_like;
        }

        public VideoListBean getVideo_list() {
            return video_list;
        }

        public static class VideoListBean {
            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            /** A published video. */
            public static class DataBeanX extends VideoInfo {
            }
        }

        /** A like record: its own id, the liking user and the liked video. */
        public static class VideoLikeBean implements Serializable {
            private int id;
            private int user_id;
            private LikableBean likable;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public LikableBean getLikable() {
                return likable;
            }

            /** The liked video. */
            public static class LikableBean extends VideoInfo {
            }
        }
    }
}
