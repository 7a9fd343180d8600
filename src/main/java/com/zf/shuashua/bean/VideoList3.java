package com.zf.shuashua.bean;

/** The list extra of {@link com.zf.shuashua.video.VideoPlayActivity3}. */
public class VideoList3 extends BaseVideoList<ListVideo.DataBean> {
}
