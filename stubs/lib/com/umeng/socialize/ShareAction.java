// Stand-in for the Umeng share SDK's ShareAction, which no registry serves: the share service is not
// rebuilt; a share succeeds when the platform's client is on the device and fails otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMVideo media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMVideo media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        // The media is never sent; only the client's presence decides the result, unlike Umeng,
        // which shares through that client.
        boolean installed = Clients.installed(activity, platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, Clients.notInstalled(platform));
            }
        });
    }
}
