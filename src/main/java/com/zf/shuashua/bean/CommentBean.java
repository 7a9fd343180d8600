/*
 * Gson target for a video's comment reply: a list of comments, each with its author, like count
 * and nested replies. UserBean holds the author of both comments and replies.
 */
package com.zf.shuashua.bean;

import java.util.ArrayList;
import java.util.List;

/** A video's comments, each with its replies. */
public class CommentBean {
    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The comment's own id, the kind of id replyStore takes as commentId.
         */
        private int id;
        private String content;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        private String created_time;
        private int praise_count;
        private UserBean user;
        // Kept non-null when the key is missing: the comment list reads its size unchecked.
        private List<ReplysBean> replys = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        /**
         * A reply carries only its text, time and author: no id and no like count.
         */
        public static class ReplysBean {
            private String content;
            private String created_time;
            private UserBean user;

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }

    public static class UserBean {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
