package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Intent extra holding the list a player screen pages through. */
public class BaseVideoList<T> implements Serializable {
    /**
     * The list starts empty, so getDataList() never returns null.
     */
    private ArrayList<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    // Copied into an ArrayList so the extra stays Serializable whatever list the adapter holds.
    public void setDataList(List<T> dataList) {
        // A null list throws here.
        this.dataList = new ArrayList<>(dataList);
    }
}
