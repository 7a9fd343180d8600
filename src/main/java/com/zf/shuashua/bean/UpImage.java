package com.zf.shuashua.bean;

/** Reply to an image upload: the URL it is served from. */
public class UpImage extends BaseData<UpImage.DataBean> {
    public static class DataBean {
        /**
         * The only value read back from an upload.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
