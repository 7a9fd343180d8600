package com.zf.shuashua.bean;

/** Reply to a WeChat login; access_token is null when the account has no bound phone. */
public class WXLoginBean {
    /**
     * Check data for null before reading its token.
     */
    private OtherLoginBean data;

    public OtherLoginBean getData() {
        return data;
    }
}
