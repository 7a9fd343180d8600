/*
 * Robolectric tests of FocusListActivity, the two-page list of follows and fans opened from user
 * 1's mine tab. open builds the list from the intent that the tapped count starts, and keeps the
 * controller so a test can recreate or destroy it. Rows are read from each page fragment's
 * RecyclerView after scrolling and idling. Tests cover paging, a failed page retried by a pull,
 * unfollow and follow-back with the other page updating, and the mine tab counts after the result
 * returns.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FollowListTest {
    private ApiServer server;
    private MainActivity main;
    private ActivityController<FocusListActivity> listController;
    private FocusListActivity list;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Opens the mine tab of user 1, taps the follow or fans count and opens the list it starts. */
    private Intent open(int count) {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        idleUntil(() -> "刷刷小王".equals(text(main.findViewById(R.id.tvName))));
        main.findViewById(count).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        listController = Robolectric.buildActivity(FocusListActivity.class, intent).setup();
        list = listController.get();
        return intent;
    }

    /**
     * The page is found by fragment type, which also works after recreation; a missing page fails
     * the test.
     */
    private RecyclerView rows(Class<?> type) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static TextView row(RecyclerView rv, int position, int id) {
        // Scrolling and idling the main looper first makes sure a holder for the position is bound
        // before it is looked up.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The profile reloads when the list returns to the mine tab. */
    private void returnToMine(Intent request, String follows, String fans) {
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idleUntil(() -> text(main.findViewById(R.id.tvFocus)).equals(follows) && text(main.findViewById(R.id.tvFans)).equals(fans));
    }

    @Test
    public void followListPagesAndUnfollowRemovesTheRow() {
        // Eight new users followed by user 1 make 11 follows: the seeded 4, 3, 2 come last.
        for (int i = 0; i < 8; i++) {
            // Phones 13900000000 to 13900000007 create eight users, which the loop below expects
            // to hold ids 6 to 13.
            TestSupport.login(server, "1390000000" + i);
        }
        TestSupport.login(server, TestSupport.USER1_PHONE);
        for (int id = 6; id <= 13; id++) {
            TestSupport.toggleFollow(id);
        }
        Intent request = open(R.id.llFocus);
        assertEquals(0, ((ViewPager) list.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView follows = rows(FocusFragment.class);
        RecyclerView fans = rows(FansFragment.class);
        // Ten rows means the first page holds 10 of the 11 follows; the fans page holds the seeded
        // 3.
        idleUntil(() -> follows.getAdapter().getItemCount() == 10 && fans.getAdapter().getItemCount() == 3);
        // page 2 fails while the server is away, and the next pull asks for it again
        server.stop();
        // A scroll far past the end asks for page 2 while the server is down, and the 500 ms idle
        // lets that failed request finish.
        follows.scrollBy(0, 100_000);
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ApiServer.start();
        // The drag on the refresh layout around the list pulls again, which should load page 2
        // this time.
        TestSupport.drag((View) follows.getParent(), 300, 100);
        idleUntil(() -> follows.getAdapter().getItemCount() == 11);
        // Row 10 is the last follow, a seeded user who follows back, so both pages show the mutual
        // label for that user.
        assertEquals("旅行的猫", text(row(follows, 10, R.id.tvName)));
        assertEquals("互相关注", text(row(follows, 10, R.id.tvFans)));
        assertEquals("互相关注", text(row(fans, 2, R.id.tvFans)));

        // Unfollowing removes the row, sets the server status for users 1 and 2 to 0 and turns the
        // same user's fans row back to a plain follow.
        row(follows, 10, R.id.tvFans).performClick();
        idleUntil(() -> follows.getAdapter().getItemCount() == 10);
        assertEquals(0, server.followStatus(1, 2));
        idleUntil(() -> "关注".equals(text(row(fans, 2, R.id.tvFans))));
        returnToMine(request, "10", "3");

        // leaving before the reply arrives
        row(follows, 0, R.id.tvFans).performClick();
        listController.pause().stop().destroy();
        // The unfollow of row 0, user 13, still reaches the server after the list is destroyed,
        // and settling lets its reply come back afterwards.
        idleUntil(() -> server.followStatus(1, 13) == 0);
        TestSupport.settle();
    }

    @Test
    public void fansListStartsOnFansAndFollowsBack() {
        Intent request = open(R.id.llFans);
        // a rotation recreates the list and its pages, which still tell each other to reload
        list = listController.recreate().get();
        // Page 1 is the fans page, chosen by the count that opened the list.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView fans = rows(FansFragment.class);
        RecyclerView follows = rows(FocusFragment.class);
        idleUntil(() -> fans.getAdapter().getItemCount() == 3 && follows.getAdapter().getItemCount() == 3);
        assertEquals("夜空摄影", text(row(fans, 0, R.id.tvName)));
        assertEquals("关注", text(row(fans, 0, R.id.tvFans)));

        row(fans, 0, R.id.tvFans).performClick();
        idleUntil(() -> "互相关注".equals(text(row(fans, 0, R.id.tvFans))));
        // Status 2 goes with the mutual label, and the new follow makes the follow page grow from
        // 3 rows to 4.
        assertEquals(2, server.followStatus(1, 5));
        idleUntil(() -> follows.getAdapter().getItemCount() == 4);
        returnToMine(request, "4", "3");
    }
}
