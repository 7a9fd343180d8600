// Stand-in for the Aliyun short-video list module's OnStsInfoExpiredListener, which no registry
// serves: how the player asks its host for cloud access tokens.
package com.aliyun.apsara.alivclittlevideo.view.video;

import com.aliyun.apsara.alivclittlevideo.sts.StsTokenInfo;

public interface OnStsInfoExpiredListener {

    /** The held token has expired; the host refreshes it asynchronously. */
    void onTimeExpired();

    /** Returns a fresh token at once. */
    StsTokenInfo refreshSts();
}
