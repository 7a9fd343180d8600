// Stand-in for the Aliyun short-video list module's LittleMineVideoInfo, which no registry
// serves: only its item type is used.
package com.aliyun.apsara.alivclittlevideo.net.data;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;

public class LittleMineVideoInfo {

    public static class VideoListBean extends BaseVideoSourceModel {
    }
}
