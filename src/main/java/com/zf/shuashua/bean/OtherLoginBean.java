package com.zf.shuashua.bean;

/**
 * Payload of a QQ or WeChat login reply; access_token is empty (QQ) or null (WeChat) when the
 * account has no bound phone.
 */
public class OtherLoginBean {
    private String open_id;
    private String access_token;
    private String token_type;

    public String getOpen_id() {
        return open_id;
    }

    /**
     * Test this with TextUtils.isEmpty, which covers both the empty QQ case and the null WeChat
     * case.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
