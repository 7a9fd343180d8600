/*
 * Holds one video as the server sends it, with its uploader in UserBean. Me's published and liked
 * entries extend it without adding fields, so every list type reuses these getters. Both classes
 * are Serializable, which lets a whole list of them travel in an Intent extra.
 */
package com.zf.shuashua.bean;

import java.io.Serializable;

/** The server's video object (feed, lists, likes); travels inside the VideoList extras. */
public class VideoInfo implements Serializable {
    private int id;
    private String media_id;
    private String media_url;
    private String avatar;
    private String description;
    private int type;
    private String title;
    private String location;
    /**
     * The counts are plain ints with no setters, so a change after a like or comment needs a
     * freshly loaded copy of the object.
     */
    private int comment_count;
    private int praise_count;
    private int forward_count;
    private boolean is_praise_user;
    private int follow_status;
    /**
     * Kept as the server's string; no parsing or time-zone handling happens here.
     */
    private String created_time;
    private UserBean user;

    public int getId() {
        return id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public boolean getIs_praise_user() {
        return is_praise_user;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public String getCreated_time() {
        return created_time;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Must be Serializable too, because serializing a VideoInfo would fail on a non-serializable
     * field.
     */
    public static class UserBean implements Serializable {
        private int id;
        private String name;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
