/*
 * Static wrapper over the orhanobut Logger; init sets the tag, level and method offset that later
 * calls use.
 */
package com.zf.shuashua.ui.mine;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class LogUtil {


    /***
     * 初始化Logger
     */
    public static void init(boolean isDebug) {
        // With isDebug false, the level is NONE, so nothing is printed.
        Logger.init("LXD")
                .hideThreadInfo()
                .logLevel(isDebug ? LogLevel.FULL : LogLevel.NONE)
                .methodOffset(2);
    }

    /**
     * Log级别:Debug
     */
    public static void d(String msg) {
        Logger.d(msg);
    }

    /**
     * Log级别: Info
     */
    public static void i(String msg) {
        Logger.i(msg);
    }

    /**
     * Log级别:Warn
     */
    public static void w(String msg, Throwable throwable) {
        // The throwable becomes text in the message, shown as "null" when absent, so only its
        // toString is logged.
        Logger.w(msg + "：" + (throwable == null ? "null" : throwable.toString()));
    }

    /**
     * Log级别:Error
     */
    public static void e(String msg, Throwable throwable) {
        Logger.e(throwable, msg);
    }

    /**
     * Log级别：Json
     */
    public static void json(String json) {
        Logger.json(json);
    }

}
