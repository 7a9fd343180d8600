package com.zf.shuashua.bean;

import java.util.List;

/** One page of the signed-in user's fans, with whether they are followed back. */
public class FansList {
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

    public static class DataBean {
        private int follow_status;
        private String follow_status_text;
        private FansBean fans;

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public FansBean getFans() {
            return fans;
        }

        public static class FansBean {
            private int id;
            private String name;
            private String signature;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSignature() {
                return signature;
            }

            public String getAvatar() {
                return avatar;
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
