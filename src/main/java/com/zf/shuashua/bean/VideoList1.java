package com.zf.shuashua.bean;

/** The list extra of {@link com.zf.shuashua.video.VideoPlayActivity1}. */
public class VideoList1 extends BaseVideoList<Me.MetaBean.VideoListBean.DataBeanX> {
}
