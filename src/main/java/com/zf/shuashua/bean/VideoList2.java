package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Intent extra holding the list a player screen pages through. */
public class VideoList2 implements Serializable {
    private ArrayList<Me.MetaBean.VideoLikeBean> dataList = new ArrayList<>();

    public List<Me.MetaBean.VideoLikeBean> getDataList() {
        return dataList;
    }

    // Copied into an ArrayList so the extra stays Serializable whatever list the adapter holds.
    public void setDataList(List<Me.MetaBean.VideoLikeBean> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }
}
