/*
 * Checks the two Mine video grids, published and liked, against the ApiServer with user 1 logged
 * in before each test. pageAndTap builds the activity, checks its title and two-column grid, and
 * waits for the first page of 10. It scrolls to the end to load the rest, refreshes back to 10
 * items and pages again, then taps one item and returns the player intent. That intent's position
 * extra must equal the tapped index. Each test hands the intent to MineTabTest.assertPlays to
 * check the player screen.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.ToggleLikeBean;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.video.VideoPlayActivity3;
import com.zf.shuashua.video.VideoPlayActivity4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(server, TestSupport.USER1_PHONE);
    }

    /**
     * Scrolling to the top first means the 100000-pixel scroll really moves the list to its end,
     * even if the list was left at the bottom. Idling the main looper after each step lets layout
     * and scroll listeners run.
     */
    private static void loadMore(RecyclerView rv) {
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pages of 10 up to total, a refresh back to page 1 and paging again (the refresh lifts the last-page
     * state); then a tap plays from that item. */
    private static Intent pageAndTap(Class<? extends Activity> type, String title, int total, int tap) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The first page holds 10 items; with 13 published videos, the second page adds the
        // remaining 3.
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        loadMore(rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == total);

        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        // Starts the layout's refresh without a drag gesture. The list is expected to drop back to
        // the first 10 items.
        layout.setRefreshing(true);
        layout.onRefresh();
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        // Advances the main looper clock by 500 ms before paging again, so any work the refresh
        // posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        loadMore(rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == total);

        // Scrolling to the index first gives the item a view holder;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        rv.scrollToPosition(tap);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(tap).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(tap, intent.getIntExtra("position", -1));
        return intent;
    }

    @Test
    public void publishedListPagesAndPlays() {
        Intent play = pageAndTap(ListVideoActivity.class, "我的发布", 13, 3);
        MineTabTest.assertPlays(play, VideoPlayActivity3.class, "良渚古城，记录一下");
    }

    @Test
    public void likedListPagesAndPlays() {
        // Seven more likes (videos 1-7) make 11: newest first, 7..1 then 21, 19, 17, 14.
        for (int video = 1; video <= 7; video++) {
            // Each like goes through the app's HttpData client. onFail throws, so a rejected like
            // surfaces as an AssertionError instead of leaving the wait below to run on.
            HttpData.getInstance().toToggleLike(video, new ACallback<ToggleLikeBean>() {
                @Override
                public void onSuccess(ToggleLikeBean data) {
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    throw new AssertionError(errMsg);
                }
            });
            // An effectively final copy of the loop variable, which the lambda requires.
            int liked = video;
            // Waiting for each like before sending the next keeps the server's like order, which
            // the newest-first list relies on.
            idleUntil(() -> server.liked(1, liked));
        }
        // In the order 7, 6, 5, 4, 3, 2, 1, 21, 19, 17, 14, index 9 is video 17.
        Intent play = pageAndTap(LikeVideoActivity.class, "我的喜欢", 11, 9);
        Activity player = MineTabTest.assertPlays(play, VideoPlayActivity4.class, "十分钟红烧肉 #日常");
        // video 17 by user 3: its author and like count come from the server, and the heart unlikes it there
        TextView name = player.findViewById(R.id.tv_name);
        idleUntil(() -> "@老李做饭".equals(name.getText().toString()));
        // The praise count shown by the player must equal the server's like count for video 17.
        assertEquals(server.likeCount(17) + "", ((TextView) player.findViewById(R.id.tv_praise_count)).getText().toString());
        // Tapping the heart is expected to remove user 1's like on the server.
        player.findViewById(R.id.love).performClick();
        idleUntil(() -> !server.liked(1, 17));
    }
}
