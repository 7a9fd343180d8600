/*
 * Robolectric tests of MineFragment, the mine tab of MainActivity, against the local ApiServer.
 * openMine logs a phone in, opens the tab and forces a layout pass so the published and liked
 * strips exist before data arrives. findMine then keeps the tab fragment, from which strip and
 * text read views. Tests check profile, wallet and strips, the players and pages that taps start,
 * a refresh after a server-side rename, the tab surviving recreation and a new user's empty
 * strips.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.EditMe;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.video.AlivcVideoPlayView;
import com.zf.shuashua.video.VideoPlayActivity;
import com.zf.shuashua.video.VideoPlayActivity1;
import com.zf.shuashua.video.VideoPlayActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private ApiServer server;
    /**
     * Kept so the recreation test can rebuild the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private void openMine(String phone) {
        TestSupport.login(server, phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.mine).performClick();
        // A device draws the shown tab, creating the strips, before the profile reply arrives.
        main.getSupportFragmentManager().executePendingTransactions();
        // Measuring with EXACTLY at the decor's current size and laying out at that size runs a
        // layout pass without changing its bounds.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        findMine();
    }

    private void findMine() {
        // The last MineFragment found is kept; this must run again after any recreation, since the
        // earlier one belongs to the destroyed activity.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
    }

    private RecyclerView strip(Class<?> type) {
        // Strips are child fragments of the mine tab, found by type; a missing one fails the test.
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no strip " + type);
    }

    private String text(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    /** Builds the started player and checks it plays the given video. */
    static Activity assertPlays(Intent intent, Class<?> player, String description) {
        assertEquals(player.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(player.asSubclass(Activity.class), intent).setup().get();
        AlivcVideoPlayView view = activity.findViewById(R.id.video_play_detail_view);
        assertEquals(description, view.getCurrentModel().getDescription());
        assertFalse(view.isPause());
        return activity;
    }

    @Test
    public void showsProfileWalletStripsAndPages() {
        openMine(TestSupport.USER1_PHONE);
        idleUntil(() -> text(R.id.tvName).equals("刷刷小王") && text(R.id.tvMoney).equals("3.50"));
        // Each expected text pairs with the id at the same index.
        String[] shown = {"男", "浙江省杭州市", "3", "3", "6", "每天分享一点生活", "120"};
        int[] ids = {R.id.tvSex, R.id.tvAddr, R.id.tvFocus, R.id.tvFans, R.id.tvZan, R.id.tvSign, R.id.tvMyWing};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(ids[i]));
        }

        RecyclerView published = strip(MineListVideoFragment.class);
        RecyclerView liked = strip(MineLikeVideoFragment.class);
        idleUntil(() -> published.getAdapter().getItemCount() == 11 && liked.getAdapter().getItemCount() == 4);
        // A published item opens VideoPlayActivity1 while a liked item opens VideoPlayActivity.
        published.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertPlays(shadowOf(main).getNextStartedActivity(), VideoPlayActivity1.class, "千岛湖骑行，记录一下");
        liked.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent likes = shadowOf(main).getNextStartedActivity();
        // The liked list is taken from this intent's "dataList2" extra.
        assertPlays(likes, VideoPlayActivity.class, "黄浦江边夜跑 #日常");
        // VideoPlayActivity2 plays the same liked list given in "dataList".
        assertPlays(new Intent(main, VideoPlayActivity2.class).putExtra("dataList", likes.getSerializableExtra("dataList2"))
                .putExtra("position", 3), VideoPlayActivity2.class, "宽窄巷子的午后 #日常");
        // Position 10 is the last published item; scrolling and idling binds its holder, and a tap
        // on its first child starts ListVideoActivity instead of a player.
        published.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) published.findViewHolderForAdapterPosition(10).itemView).getChildAt(0).performClick();
        assertEquals(ListVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Every row opens MoneyActivity, and each expected text joins its "money" and "title"
        // extras with one space.
        int[] rows = {R.id.llWallet, R.id.llWing, R.id.tvInvite, R.id.tvHelp, R.id.tvInviteFriends};
        String[] pages = {"http://app.example/#/wallet?tabs=0 当前余额", "http://app.example/#/wallet?tabs=1 我的金豆",
                "http://app.example/#/invite 邀请码", " 帮助中心", "http://app.example/#/friend 邀请好友"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MoneyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(pages[i], next.getStringExtra("money") + " " + next.getStringExtra("title"));
        }

        // The rename goes straight through HttpData, so the tab still shows the old name; the
        // refresh is started by hand only on success, so the new name can only come from that
        // reload.
        HttpData.getInstance().getEditMe("新名字", "", "", "", "", "", new ACallback<EditMe>() {
            @Override
            public void onSuccess(EditMe data) {
                SmartRefreshLayout layout = mine.getView().findViewById(R.id.refreshLayout);
                layout.setRefreshing(true);
                layout.onRefresh();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Throwing here fails the test if the rename is refused.
                throw new AssertionError(errMsg);
            }
        });
        idleUntil(() -> text(R.id.tvName).equals("新名字"));
    }

    @Test
    public void recreatedActivityShowsTheMineTabAgain() {
        openMine(TestSupport.USER1_PHONE);
        RecyclerView liked = strip(MineLikeVideoFragment.class);
        idleUntil(() -> liked.getAdapter().getItemCount() == 4);
        // recreate rebuilds the activity as a rotation would, and the pending transactions are run
        // so the restored fragments exist before findMine looks.
        main = controller.recreate().get();
        main.getSupportFragmentManager().executePendingTransactions();
        findMine();
        // Not hidden means the restored activity still shows the mine tab rather than home.
        assertFalse(mine.isHidden());
        idleUntil(() -> text(R.id.tvName).equals("刷刷小王"));
    }

    @Test
    public void newUserHasEmptyStripsThatLeadHome() {
        openMine("13911112222");
        // The new user's name ends with the phone's last four digits, and with no sex or address
        // set those labels are GONE.
        idleUntil(() -> text(R.id.tvName).equals("用户2222"));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tvSex).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tvAddr).getVisibility());
        for (Class<?> type : new Class<?>[]{MineListVideoFragment.class, MineLikeVideoFragment.class}) {
            // Mine is tapped on each pass because the previous pass's tap left home showing.
            main.findViewById(R.id.mine).performClick();
            RecyclerView rv = strip(type);
            // An empty strip shows one row holding rlHome, whose tap checks the home button and
            // hides the mine tab.
            idleUntil(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.rlHome) != null);
            rv.getChildAt(0).findViewById(R.id.rlHome).performClick();
            idleUntil(() -> ((RadioButton) main.findViewById(R.id.home)).isChecked() && mine.isHidden());
        }
    }
}
