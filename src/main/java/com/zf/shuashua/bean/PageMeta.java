package com.zf.shuashua.bean;

/** The paging part of a list reply: meta.pagination. */
public class PageMeta {
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    /** count = items on this page, per_page = page size. */
    public static class Pagination {
        /**
         * A count below per_page means this is the last page; with per_page 10 and count 4, there
         * is no further page.
         */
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
