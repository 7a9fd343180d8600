package com.zf.shuashua;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.shuashua.ui.mine.LogUtil;

public class ShuaApplication extends Application {
    /**
     * The WeChat app id, the same one WXEntryActivity uses.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created here so login and share can send requests before WXEntryActivity has ever run.
     */
    public static IWXAPI api;

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first because Store and HttpData reach SharedPreferences and resources
        // through getContext().
        sContext = getApplicationContext();
        // Full logging only in a debuggable build.
        LogUtil.init((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The third argument turns on WeChat's signature check. registerApp must run before any
        // login or share request goes through api.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }
}
