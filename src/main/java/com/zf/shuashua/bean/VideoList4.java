package com.zf.shuashua.bean;

/** The list extra of {@link com.zf.shuashua.video.VideoPlayActivity4}. */
public class VideoList4 extends BaseVideoList<LikeVideo.DataBean> {
}
