package com.zf.shuashua.bean;

/** Reply to a reported share: the video's new forward count. */
public class ForwardIncreaseBean extends BaseData<ForwardIncreaseBean.DataBean> {
    public static class DataBean {
        /**
         * This is the total after the share; it is 0 if the key is missing.
         */
        private int forward_count;

        public int getForward_count() {
            return forward_count;
        }
    }
}
