package com.zf.shuashua.bean;

/**
 * The liked list: extra "dataList2" of {@link com.zf.shuashua.video.VideoPlayActivity}, "dataList"
 * of VideoPlayActivity2.
 */
public class VideoList2 extends BaseVideoList<Me.MetaBean.VideoLikeBean> {
}
