// Stand-in for the Aliyun short-video list module's IVideoSourceModel, which no registry serves:
// what the list needs from an item to play it.
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

public interface IVideoSourceModel {

    String getVideoUrl();

    String getFirstFrameUrl();
}
