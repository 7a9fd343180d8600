// Part of the Umeng share SDK stand-in: finds whether a platform's client app is on the device.
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class Clients {
    private Clients() {
    }

    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    static boolean installed(Context context, SHARE_MEDIA platform) {
        String pkg = packageOf(platform);
        if (pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException(platform.name() + " 客户端未安装");
    }
}
