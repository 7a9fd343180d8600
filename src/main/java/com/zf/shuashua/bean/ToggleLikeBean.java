package com.zf.shuashua.bean;

/** Reply to a like toggle; only the presence of data is checked, the item is then reloaded. */
public class ToggleLikeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * It has no fields, because only whether data is non-null gets checked.
     */
    public static class DataBean {
    }
}
