package com.zf.shuashua.bean;

/** App settings from the server: the watching seconds a reward takes. */
public class ConfigInfo {
    /**
     * A number of seconds sent as a string; it is not converted here.
     */
    private String video_play_get_point_time;

    public String getVideo_play_get_point_time() {
        return video_play_get_point_time;
    }
}
