package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the signed-in user's published videos. */
public class ListVideo {
    private boolean status;
    private List<DataBean> data;
    private MetaBean meta;

    public boolean isStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class DataBean implements Serializable {
        private int id;
        private int user_id;
        private String media_id;
        private String media_url;
        private String avatar;
        private String description;
        private String title;
        private String location;
        private int comment_count;
        private int praise_count;
        private int forward_count;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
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
    }

    public static class MetaBean {
        private PaginationBean pagination;

        public PaginationBean getPagination() {
            return pagination;
        }

        /** count = items on this page, per_page = page size. */
        public static class PaginationBean {
            private int count;
            private int per_page;

            public int getCount() {
                return count;
            }

            public int getPer_page() {
                return per_page;
            }
        }
    }
}
