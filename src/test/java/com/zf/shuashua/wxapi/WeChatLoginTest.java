/*
 * Exercises WeChat sign-in in both directions. A click on LoginActivity must start an activity in
 * the WeChat package carrying a SendAuth request, and WeChat's reply is played back by answer(),
 * which builds WXEntryActivity from an intent shaped like the SDK's message intent. installWeChat
 * lets the SDK accept the client by installing a package signed with the signature constant the
 * SDK holds. A first OK answer stores type "wechat" and an open id without logging in; once a
 * phone login binds that id, the same answer logs in.
 */
package com.zf.shuashua.wxapi;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.ui.mine.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat sign-in: LoginActivity's request through the WeChat SDK, and WeChat's answer to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Puts WeChat on the device, signed as the SDK expects the real client to be. */
    public static void installWeChat() throws ReflectiveOperationException {
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // Installs on the application's package manager, which the SDK and every activity in the
        // test share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat hands its answer to the app's WXEntryActivity as the SDK's message intent. */
    private static WXEntryActivity answer(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras that WXEntryActivity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM,
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup() runs onCreate, where the entry activity receives this intent.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * code may be null, as in the cancel and denial answers; state is a fixed value.
     */
    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }

    @Test
    public void wechatSignInBindsThenLogsIn() throws Exception {
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login).performClick();
        // The request is read from the application's shadow, where the SDK's start is recorded,
        // rather than from the login activity's shadow.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras to check the scope it asked for.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        // "code-1" is the authorization code the app passes on to the server.
        answer(auth(BaseResp.ErrCode.ERR_OK, "code-1"));
        idleUntil(() -> "wechat".equals(Store.getInstance().getType()));
        assertEquals("您未绑定手机号，请绑定手机号", TestSupport.lastToast());
        assertFalse(Store.getInstance().getOpenId().isEmpty());
        assertFalse(Store.getInstance().isLogin());

        // a phone login sends the stored open id, which binds it to user 1
        TestSupport.login(server, TestSupport.USER1_PHONE);
        Store.getInstance().logout(login);
        // A second OK answer with the same code now resolves to the bound open id and logs user 1
        // in.
        answer(auth(BaseResp.ErrCode.ERR_OK, "code-1"));
        idleUntil(() -> Store.getInstance().isLogin());
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login).performClick();
        // Without the WeChat package, the click only shows the missing-client toast and starts
        // nothing.
        assertEquals("您的设备未安装微信客户端", TestSupport.lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelOrDenialEndsTheSignIn() {
        // Both error codes must produce the same cancel toast.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            answer(auth(errCode, null));
            assertEquals("取消了微信登录", TestSupport.lastToast());
        }
        // After pending work has run, the open id is still the empty string and nobody is logged
        // in.
        TestSupport.settle();
        assertEquals("", Store.getInstance().getOpenId());
        assertFalse(Store.getInstance().isLogin());
    }
}
