package com.zf.shuashua.bean;

/** Reply to posting a comment. */
public class StoreBean {
    /**
     * Only status is read; no comment object comes back with it.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
