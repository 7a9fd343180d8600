/*
 * Robolectric tests of the share sheet in MainActivity's feed, run against the local ApiServer
 * with user 1 logged in. Before tapping, each test registers fake platform clients with the shadow
 * package manager. Then it checks either a success toast plus a forward counted on the server for
 * video 21, or a failure toast with no count. One test skips the feed and checks the intent
 * SharePopup sends to WeChat by rebuilding the SDK request from its extras.
 */
package com.zf.shuashua.ui.home;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.wxapi.WeChatLoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share sheet of the first feed item (video 21, 2 forwards in the seed). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Order matters: tapping the i-th platform must bring video 21 to 3 + i forwards, so the QQ
     * tap expects 3 and the Weibo tap 7.
     */
    private static final int[] PLATFORMS = {R.id.share_to_qq, R.id.share_to_qqzone, R.id.share_to_wechat,
            R.id.share_to_wechat_moment, R.id.share_to_weibo};
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(server, TestSupport.USER1_PHONE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty author name shows the feed has loaded, so the share button found later
        // belongs to a real item.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_name)).getText().length() > 0);
    }

    /**
     * Each name becomes a PackageInfo carrying only its package name, which is enough for the
     * package manager to report that client as installed.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    /** Taps the item's share button and returns the sheet it shows. */
    private View openSheet() {
        activity.findViewById(R.id.share).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup is added as the newest child of the content view, so the last child is taken.
        View sheet = content.getChildAt(content.getChildCount() - 1);
        assertEquals(ShareVideoPopup.class, sheet.getClass());
        return sheet;
    }

    @Test
    public void sharesToEachPlatformAndCountsForwards() {
        // Three packages cover five targets, so both QQ targets and both WeChat targets succeed
        // with the same client.
        install("com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo");
        for (int i = 0; i < PLATFORMS.length; i++) {
            View sheet = openSheet();
            sheet.findViewById(PLATFORMS[i]).performClick();
            assertNull(sheet.getParent());
            // A fresh local per pass is needed because the lambda below cannot capture the
            // changing loop index.
            int forwards = 3 + i;
            idleUntil(() -> server.forwards(21) == forwards);
            assertEquals("分享成功啦", TestSupport.lastToast().trim());
        }
    }

    @Test
    public void sharePopupSendsAWebPageToWeChat() throws Exception {
        WeChatLoginTest.installWeChat();
        SharePopup popup = new SharePopup(activity, "银河", "延时摄影", "http://example.com/21.mp4");
        new XPopup.Builder(activity).asCustom(popup).show();
        popup.findViewById(R.id.share_to_wechat).performClick();
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilding the request from the extras gives back the scene and message that were sent;
        // the session scene is a chat, not moments.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("银河", req.message.title);
        assertEquals("延时摄影", req.message.description);
        assertEquals("http://example.com/21.mp4", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void withoutTheClientShareFailsAndCancelCloses() {
        // Only WeChat is present, so the QQ tap finds no client to open.
        install("com.tencent.mm");
        openSheet().findViewById(R.id.share_to_qq).performClick();
        idleUntil(() -> TestSupport.lastToast() != null);
        assertEquals("分享失败啦", TestSupport.lastToast().trim());
        View sheet = openSheet();
        sheet.findViewById(R.id.cancel).performClick();
        assertNull(sheet.getParent());
        // Settling first lets any late request reach the server before the count is checked
        // against the seeded 2.
        TestSupport.settle();
        assertEquals(2, server.forwards(21));
    }
}
