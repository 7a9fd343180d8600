package com.zf.shuashua.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Intent extra holding the list a player screen pages through. */
public class VideoList1 implements Serializable {
    private ArrayList<Me.MetaBean.VideoListBean.DataBeanX> dataList = new ArrayList<>();

    public List<Me.MetaBean.VideoListBean.DataBeanX> getDataList() {
        return dataList;
    }

    // Copied into an ArrayList so the extra stays Serializable whatever list the adapter holds.
    public void setDataList(List<Me.MetaBean.VideoListBean.DataBeanX> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }
}
