package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the signed-in user's likes, each with the liked video. */
public class LikeVideo {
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
        private LikableBean likable;

        public int getId() {
            return id;
        }

        public LikableBean getLikable() {
            return likable;
        }

        public static class LikableBean implements Serializable {
            private String media_id;
            private String media_url;
            private String avatar;
            private String description;
            private String title;
            private int praise_count;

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

            public int getPraise_count() {
                return praise_count;
            }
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
