package com.zf.shuashua.bean;

/** Points claimed for watching (value) and the seconds until the next claim. */
public class VideoPointInfo {
    /**
     * Seconds until the next claim, sent as a string; parse it before counting down.
     */
    private String video_play_get_point_time;
    private int value;

    public String getVideo_play_get_point_time() {
        return video_play_get_point_time;
    }

    public int getValue() {
        return value;
    }
}
