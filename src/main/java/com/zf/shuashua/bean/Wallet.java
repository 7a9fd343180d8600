package com.zf.shuashua.bean;

/** The signed-in user's money balance and points. */
public class Wallet {
    private boolean status;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
