package com.zf.shuashua.bean;

/** Reply to an image upload: the URL it is served from. */
public class UpImage {
    private boolean status;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
