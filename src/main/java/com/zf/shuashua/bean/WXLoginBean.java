package com.zf.shuashua.bean;

/** Reply to a WeChat login; access_token is null when the account has no bound phone. */
public class WXLoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String open_id;
        private String access_token;
        private String token_type;

        public String getOpen_id() {
            return open_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }
    }
}
