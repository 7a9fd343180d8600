package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Intent extra holding the list a player screen pages through. */
public class VideoList4 implements Serializable {
    private ArrayList<LikeVideo.DataBean> dataList = new ArrayList<>();

    public List<LikeVideo.DataBean> getDataList() {
        return dataList;
    }

    // Copied into an ArrayList so the extra stays Serializable whatever list the adapter holds.
    public void setDataList(List<LikeVideo.DataBean> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }
}
