/*
 * Tests the home feed fragment against the local server, with Robolectric's main looper as the
 * clock. It covers paging by vertical drags, each item's counts and icons, and the reward
 * countdown that pays points only while a video plays. It also covers what a refused claim does,
 * the watch log sent on leaving a video, pausing on a ringing call, reloading a pull left pending
 * while the network was down, and the end of the feed. launch must run first: it sets controller,
 * activity, fragment, home and countDown, then waits for the first video and a running countdown.
 */
package com.zf.shuashua.ui.home;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.SearchActivity;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.common.PhoneCallService;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.ui.custom.CountDownView;
import com.zf.shuashua.ui.mine.LoginActivity;
import com.zf.shuashua.ui.mine.MoneyActivity;
import com.zf.shuashua.video.AlivcVideoPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zf.shuashua.ui.home") // HomeFragment's System.currentTimeMillis() on the test clock
public class HomeFragmentTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment fragment;
    private View home;
    private CountDownView countDown;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Starts the app and waits until the first page's video is drawn and the reward interval is known. */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The home fragment is expected to be first in the fragment manager's list.
        fragment = activity.getSupportFragmentManager().getFragments().get(0);
        home = fragment.getView();
        countDown = home.findViewById(R.id.count_down_view);
        waitFor("银河延时摄影教程");
        // The countdown runs only once the reward interval has been received.
        idleUntil(() -> countDown.isAnimationRun());
    }

    private void waitFor(String name) {
        idleUntil(() -> name.equals(text(R.id.tv_name)));
    }

    private String text(int id) {
        TextView view = home.findViewById(id);
        // Returns null when the view is absent, so idleUntil conditions can poll before layout.
        return view == null ? null : view.getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private AlivcVideoPlayView player() {
        return home.findViewById(R.id.video_play_detail_view);
    }

    private static void clock(long millis) {
        // idleFor moves the looper clock forward and runs everything due on the way, which drives
        // the countdown and the fragment's own time readings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void drag(float fromY, float toY) {
        TestSupport.drag(player(), fromY, toY);
    }

    private void tab(int id) {
        activity.findViewById(R.id.bottom_tab).findViewById(id).performClick();
        // A single idle is enough here, since a tab switch waits on no server reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedLoadsDrawsAndPages() {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        launch();
        // page 1 is video 21: type 3 (no follow icon) by a user 1 does not follow, liked by user 1
        assertEquals(View.VISIBLE, visibility(R.id.bt_understand));
        assertEquals(View.GONE, visibility(R.id.iv_fllow));
        assertEquals("银河延时摄影教程 #日常", text(R.id.tv_inform));
        // The counts are read from the server instead of being written out, so the check does not
        // depend on seed numbers.
        assertEquals(server.commentCount(21) + "/" + server.likeCount(21) + "/" + server.forwards(21),
                text(R.id.tv_comment_number) + "/" + text(R.id.tv_praise_count) + "/" + text(R.id.tv_forward_count));
        // loveIcon returns the resource id the drawable was made from; user 1 has liked video 21.
        assertEquals(R.drawable.like_selected, loveIcon());

        drag(300, 100);
        // page 2 is video 20: type 1 by 跑步的鱼, whom user 1 follows, not liked
        waitFor("@跑步的鱼");
        assertEquals("@跑步的鱼创作", text(R.id.tv_music));
        assertEquals("马拉松备赛日记 #日常", text(R.id.tv_inform));
        assertEquals(View.GONE, visibility(R.id.bt_understand));
        // the follow state comes with the item's own reload from the server
        idleUntil(() -> visibility(R.id.iv_fllow) == View.GONE);
        assertEquals(R.drawable.love, loveIcon());

        // Dragging down from 100 to 400 goes back one page to video 21.
        drag(100, 400);
        waitFor("银河延时摄影教程");
    }

    @Test
    public void itemReloadArrivingAfterLeavingIsDropped() {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        launch();
        // the server holds the like's reply, and so the item's reload after it, until the screen is gone
        synchronized (server) {
            // Video 21 is liked by user 1 in the seed, so this tap asks the server to undo the
            // like.
            home.findViewById(R.id.love).performClick();
            controller.pause().stop().destroy();
        }
        // The like is undone on the server only after the lock is released, which is after the
        // activity has been destroyed.
        idleUntil(() -> !server.liked(server.userId(TestSupport.USER1_PHONE), 21));
        // No assertion follows: the test fails only if handling the late reply after destroy
        // throws.
        TestSupport.settle();
    }

    private int loveIcon() {
        return shadowOf(((ImageView) home.findViewById(R.id.love_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchButtonOpensSearch() {
        launch();
        home.findViewById(R.id.search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The search screen must finish setup without throwing.
        Robolectric.buildActivity(SearchActivity.class, next).setup();
    }

    @Test
    public void rewardCountsOnlyWhilePlayingAndPaysAtZero() {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        launch();
        // 10 s of playing count toward the interval.
        clock(10_000);
        tab(R.id.message);
        // Switching to another tab pauses the player, so the 60 s below are not counted.
        assertTrue(player().isPause());
        clock(60_000);
        tab(R.id.home);
        // 10 more seconds of playing bring the total to 20 s.
        clock(10_000);
        // A paused activity stops counting too, so after another 60 s the points are still at 120.
        controller.pause();
        clock(60_000);
        TestSupport.settle();
        assertEquals(120, server.points(1));
        // the icon's shake has run out by the time idle() returns: it is caught as the reward is shown
        View icon = home.findViewById(R.id.reward_view);
        Animation[] shake = new Animation[1];
        new ViewModelProvider(fragment).get(HomeViewModel.class).getVideoPointInfo()
                .observeForever(reply -> shake[0] = icon.getAnimation());
        controller.resume();
        // 30 s of playing in all: the countdown went on where it stopped
        clock(10_100);
        idleUntil(() -> "+10金豆".equals(text(R.id.reward_money)));
        // Payment at zero adds 10 points: 120 becomes 130.
        assertEquals(130, server.points(1));
        assertNotNull(shake[0]);
        // After paying, the countdown stays stopped until another video starts.
        assertFalse(countDown.isAnimationRun());
        // the next interval runs on the next video
        drag(300, 100);
        waitFor("@跑步的鱼");
        assertTrue(countDown.isAnimationRun());

        home.findViewById(R.id.reward_view).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("我的金豆", wallet.getStringExtra("title"));
        // The reward icon opens the wallet screen with its title and page address as extras.
        assertEquals("http://app.example/#/wallet", wallet.getStringExtra("money"));
    }

    @Test
    public void loggedOutViewerIsSentToLogin() {
        launch();
        // 30.1 s passes the 30 s of playing; logged out, the countdown ends with a login prompt
        // toast instead of a payment.
        clock(30_100);
        assertEquals("登录后观看视频即可获得金豆哦", TestSupport.lastToast());
        // Logged out, the reward icon starts login instead of the wallet.
        home.findViewById(R.id.reward_view).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedClaimGivesNoIntervalSoItIsAskedForAgain() {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        server.reset(); // the server forgets the session: the claim is refused
        launch();
        // Past the interval, the claim is sent and refused.
        clock(30_100);
        // the config's interval restarts the countdown of the video still playing
        idleUntil(() -> countDown.isAnimationRun());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // A refused claim shows no reward text, and the points stay at 120.
        assertEquals("", text(R.id.reward_money));
        assertEquals(120, server.points(1));
    }

    @Test
    public void leavingAVideoUploadsTheWatchLog() {
        // Gives video 21's media URL a length of 200,000 ms, so 100 s watched is 50 percent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + ApiServer.PORT + "/media/21.mp4"),
                new ShadowMediaPlayer.MediaInfo(200_000, 0));
        TestSupport.login(server, TestSupport.USER1_PHONE);
        launch();
        clock(100_000);
        // Leaving the video is what sends the watch log.
        drag(300, 100);
        idleUntil(() -> !server.watchLog().isEmpty());
        ApiServer.WatchLog log = server.watchLog().get(0);
        // Media id, then percent (100 s of 200 s is 50), then user id 1.
        assertEquals("vod0021 50 1", log.mediaId + " " + log.percent + " " + log.userId);
        // whole seconds; the looper's frames may add a few milliseconds past the 100 s
        assertTrue(log.time == 100 || log.time == 101);
    }

    @Test
    public void incomingCallPausesPlayback() {
        launch();
        Application app = activity.getApplication();
        // The activity starts PhoneCallService at launch. The test creates that service itself
        // after granting READ_PHONE_STATE, so the service can follow the call state.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PhoneCallService.class.getName(), started.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildService(PhoneCallService.class, started).create();
        assertFalse(player().isPause());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Setting the state to ringing notifies the listeners, and idling delivers that to the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause());
    }

    @Test
    public void networkReturnReloadsAPendingRefreshAndRenewsTheToken() throws Exception {
        launch();
        drag(300, 100);
        waitFor("@跑步的鱼");
        // With the network down and the server stopped, a pull back to the first page cannot
        // complete: the player stays refreshing, still on video 20.
        network(false);
        server.stop(); // out of reach while the network is down: the pull stays pending
        drag(100, 400);
        TestSupport.settle();
        assertTrue(player().isRefreshing());
        assertEquals("@跑步的鱼", text(R.id.tv_name));
        // Kept so the new token can be compared by identity once the network returns.
        Object token = stsToken();
        ApiServer.start();
        // Restarting the server and reporting the network as connected reloads the pending pull
        // and fetches a new STS object.
        network(true);
        waitFor("银河延时摄影教程");
        assertNotSame(token, stsToken());
    }

    @Test
    public void nothingToLoadKeepsTheVideoOnScreen() {
        launch();
        // the network comes back with no refresh pending: no reload
        drag(300, 100);
        waitFor("@跑步的鱼");
        network(false);
        // With no pull pending, reconnecting reloads nothing.
        network(true);
        TestSupport.settle();
        assertEquals("@跑步的鱼", text(R.id.tv_name));
        // past the last page (video 1) the server has no more: video 1 stays
        for (int i = 19; i >= 1; i--) {
            String before = text(R.id.tv_inform);
            drag(300, 100);
            idleUntil(() -> !before.equals(text(R.id.tv_inform)));
        }
        assertEquals("西湖晨跑，记录一下", text(R.id.tv_inform));
        // One more drag past the last page finds nothing new, so video 1 stays.
        drag(300, 100);
        TestSupport.settle();
        assertEquals("西湖晨跑，记录一下", text(R.id.tv_inform));
    }

    private void network(boolean connected) {
        Application app = activity.getApplication();
        // Sets the shadow connectivity manager's active network, then broadcasts
        // CONNECTIVITY_ACTION so receivers read it again.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player's STS token, which nothing on screen shows. */
    private Object stsToken() throws Exception {
        // The token sits in the private stsInfo field, so it is read by reflection.
        Field field = AlivcVideoPlayView.class.getDeclaredField("stsInfo");
        field.setAccessible(true);
        return field.get(player());
    }
}
