package com.zf.shuashua.bean;

/** Reply to posting a reply to a comment. */
public class ReplyStoreBean {
    /**
     * Only status is read; no other reply data is kept.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
