package com.zf.shuashua.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.bean.LoginBean;

/** The login and the video being shared, kept in SharedPreferences. */
public class Store {
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VIDEO_ID = "video_id";

    private static Store instance;

    public static synchronized Store getInstance() {
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Every read and write goes through the one "store" file. getSharedPreferences hands back
        // the same in-memory instance each time.
        return ShuaApplication.getContext().getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Only the access token decides this; the token type is not checked.
        return !TextUtils.isEmpty(prefs().getString(KEY_ACCESS_TOKEN, null));
    }

    /** The access token; "" when logged out. */
    public String getToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    /** The Authorization header value, e.g. "Bearer abc". */
    public String getAuthorization() {
        // The trim drops the space when no token type is stored. "Bearer" + " " + "abc" gives
        // "Bearer abc", and with no type the value is just "abc".
        return (prefs().getString(KEY_TOKEN_TYPE, "") + " " + getToken()).trim();
    }

    public void setOpenId(String openId) {
        // apply() writes to disk later, but later reads see the value at once.
        prefs().edit().putString(KEY_OPEN_ID, openId).apply();
    }

    /** The open id of a WeChat/QQ sign-in that had no bound phone; "" if none. */
    public String getOpenId() {
        return prefs().getString(KEY_OPEN_ID, "");
    }

    /** The sign-in platform of the stored open id: "wechat" or "qq". */
    public void setType(String type) {
        prefs().edit().putString(KEY_TYPE, type).apply();
    }

    public String getType() {
        return prefs().getString(KEY_TYPE, "");
    }

    public void setVideoId(String videoId) {
        prefs().edit().putString(KEY_VIDEO_ID, videoId).apply();
    }

    public String getVideoId() {
        return prefs().getString(KEY_VIDEO_ID, "");
    }

    public void loginSuccess(Context context, String tokenType, String accessToken) {
        // The next request builds its header from these same prefs, so it carries the new token at
        // once.
        prefs().edit()
                .putString(KEY_TOKEN_TYPE, tokenType)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .apply();
    }

    /** Stores the login and restarts the app at MainActivity, which shows the new-user dialog from the extra. */
    public void loginSuccess(Context context, String tokenType, String accessToken, LoginBean.DataBean dataBean) {
        loginSuccess(context, tokenType, accessToken);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("loginDataBean", dataBean);
        // CLEAR_TASK removes every screen under MainActivity, so Back cannot return to the login
        // screens. NEW_TASK lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void logout(Context context) {
        // clear() also drops the open id, type and video id, not only the token.
        prefs().edit().clear().apply();
    }
}
