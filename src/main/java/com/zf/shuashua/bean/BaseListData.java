package com.zf.shuashua.bean;

import java.util.List;

/** List reply wrapper {status, data: [...]}; its status getter is getStatus, as the callers use it. */
public class BaseListData<T> {
    private boolean status;
    /**
     * data is null when the reply has no data key.
     */
    private List<T> data;

    public boolean getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}
