// Stand-in for the Aliyun short-video list module's StsInfoManager, which no registry serves: the
// cloud token service is not rebuilt, so tokens are issued locally with random keys.
package com.aliyun.apsara.alivclittlevideo.sts;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class StsInfoManager {

    /** Lifetime of an issued token. */
    private static final long TOKEN_LIFETIME_MS = 15 * 60 * 1000L;
    private static final StsInfoManager INSTANCE = new StsInfoManager();

    private final SecureRandom random = new SecureRandom();

    public static StsInfoManager getInstance() {
        return INSTANCE;
    }

    /** Issues a token and hands it to the listener on the main thread. */
    public void refreshStsToken(OnStsResultListener listener) {
        StsTokenInfo info = refreshStsToken();
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(info));
    }

    public StsTokenInfo refreshStsToken() {
        return new StsTokenInfo("STS." + randomHex(8), randomHex(16), randomHex(32),
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
