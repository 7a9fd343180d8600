// Stand-in for the Aliyun short-video list module's OnStsResultListener, which no registry serves.
package com.aliyun.apsara.alivclittlevideo.sts;

public interface OnStsResultListener {

    void onSuccess(StsTokenInfo info);

    void onFail();
}
