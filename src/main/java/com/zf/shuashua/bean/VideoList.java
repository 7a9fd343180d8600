package com.zf.shuashua.bean;

/** The list extra of {@link com.zf.shuashua.video.VideoPlayActivity}. */
public class VideoList extends BaseVideoList<VideoInfo> {
}
