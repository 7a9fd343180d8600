// Stand-in for the Umeng share SDK's UMShareAPI, which no registry serves: the sign-in service is not
// rebuilt; it checks for the platform's client and issues this device's own openid and a fresh token.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return Clients.installed(activity, platform);
    }

    /**
     * No platform app opens and onCancel is never called, unlike the SDK, whose sign-in runs in
     * the platform's client where the user can back out; the map holds only openid, uid and
     * accessToken, without the SDK's name or iconurl fields.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean installed = Clients.installed(activity, platform);
        Map<String, String> data = new HashMap<>();
        if (installed) {
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String openid = hex(sha256(deviceId + ":" + platform.name()), 16);
            data.put("openid", openid);
            data.put("uid", openid);
            byte[] token = new byte[16];
            random.nextBytes(token);
            data.put("accessToken", hex(token, token.length));
        }
        main.post(() -> {
            listener.onStart(platform);
            if (installed) {
                listener.onComplete(platform, 0, data);
            } else {
                listener.onError(platform, 0, Clients.notInstalled(platform));
            }
        });
    }

    // Results are delivered by getPlatformInfo itself; no platform screen hands anything back here.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
