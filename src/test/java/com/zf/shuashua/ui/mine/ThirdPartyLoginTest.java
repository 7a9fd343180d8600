/*
 * Tests the QQ and Weibo buttons on a LoginActivity that setUp builds fresh for each test.
 * install() registers a package with the shadow PackageManager so the app sees that client as
 * present; without it, the tests expect each button to show only a missing-client toast. A first
 * QQ tap stores the type "qq" and an open id without logging in. After a phone login has bound
 * that open id to user 1, a second QQ tap logs in and finishes the activity.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** QQ and Weibo sign-in on LoginActivity, through the share/sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private ApiServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only packageName is filled in, unlike WeChatLoginTest.installWeChat, which also sets the
     * signature the WeChat SDK compares.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void qqSignInBindsThenLogsIn() {
        install("com.tencent.mobileqq");
        activity.findViewById(R.id.qq_login).performClick();
        // The type becomes "qq" once the sign-in result has reached the app. The bind-phone toast
        // that follows means the open id maps to no user yet.
        idleUntil(() -> "qq".equals(Store.getInstance().getType()));
        assertEquals("您未绑定手机号，请绑定手机号", TestSupport.lastToast());
        assertFalse(Store.getInstance().getOpenId().isEmpty());
        assertFalse(Store.getInstance().isLogin());
        assertFalse(activity.isFinishing());

        // a phone login sends the stored open id, which binds it to user 1
        TestSupport.login(server, TestSupport.USER1_PHONE);
        // Logging out ends the phone session, so the logged-in state that follows must come from
        // the second QQ tap rather than from the phone login.
        Store.getInstance().logout(activity);
        activity.findViewById(R.id.qq_login).performClick();
        idleUntil(activity::isFinishing);
        assertTrue(Store.getInstance().isLogin());
    }

    @Test
    public void qqSignInFailsWhenTheServerIsUnreachable() {
        install("com.tencent.mobileqq");
        // The server is stopped before the tap so the app's request fails; that is expected to
        // show the login-failed toast and leave the screen open.
        server.stop();
        activity.findViewById(R.id.qq_login).performClick();
        idleUntil(() -> "登录失败,请重试".equals(TestSupport.lastToast()));
        assertFalse(Store.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingClientsAreToldAndWeiboAuthorizes() {
        // No client is installed at this point, so both taps are expected to toast straight away
        // with no waiting.
        activity.findViewById(R.id.qq_login).performClick();
        assertEquals("您的设备未安QQ客户端", TestSupport.lastToast());
        activity.findViewById(R.id.weibo_login).performClick();
        assertEquals("您的设备未安装微博客户端", TestSupport.lastToast());

        // with the client, the authorization completes: no error toast, no server login
        install("com.sina.weibo");
        activity.findViewById(R.id.weibo_login).performClick();
        // After settle the toast count is still the 2 missing-client toasts, so the Weibo
        // authorization added no toast of its own.
        TestSupport.settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(Store.getInstance().isLogin());
        // No activity was started, so the Weibo sign-in opened no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
