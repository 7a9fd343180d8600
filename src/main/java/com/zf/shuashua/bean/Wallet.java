package com.zf.shuashua.bean;

/** The signed-in user's money balance and points. */
public class Wallet extends BaseData<Wallet.DataBean> {
    public static class DataBean {
        /**
         * balance stays text, so it is shown without float rounding, while point is a whole count.
         */
        private String balance;
        private int point;

        public String getBalance() {
            return balance;
        }

        public int getPoint() {
            return point;
        }
    }
}
