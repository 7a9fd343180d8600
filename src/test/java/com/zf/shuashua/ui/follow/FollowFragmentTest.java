/*
 * Tests the follow tab against the local API server. After a login, each test opens the tab and
 * waits until the FollowAdapter's data has the expected size and the grid has laid out rows. It
 * checks the two-column grid, that a tap opens the player with the whole list at the tapped
 * position, refresh after an unfollow, loading the next page on scroll, the empty view's search
 * link, and how failed loads keep or clear the grid. setUp resets the server to seed data. openTab
 * must run before cell, text, cells or refresh, since those read main and grid.
 */
package com.zf.shuashua.ui.follow;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.SearchActivity;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoList;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.video.AlivcVideoPlayView;
import com.zf.shuashua.video.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {
    /**
     * This login follows no one until a test calls toggleFollow, as the empty-view test shows with
     * zero cells.
     */
    private static final String NEW_PHONE = "13912340001";
    private ApiServer server;
    private MainActivity main;
    /**
     * The follow tab's list, looked up once in openTab and read by every cell helper.
     */
    private RecyclerView grid;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Opens the follow tab and waits for its first page: n cells, or the empty view for 0. */
    private void openTab(int n) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_tab).findViewById(R.id.follow).performClick();
        grid = main.findViewById(R.id.recycler_view);
        waitForCells(n);
    }

    private void waitForCells(int n) {
        // Both conditions are needed: the data size alone can match before layout, and cell() then
        // gets no view holder. For n = 0 the laid-out child is the empty view.
        idleUntil(() -> cells() == n && grid.getChildCount() > 0);
    }

    private int cells() {
        return ((FollowAdapter) grid.getAdapter()).getData().size();
    }

    private View cell(int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so this
        // throws for cells off screen.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    private void refresh() {
        SmartRefreshLayout layout = main.findViewById(R.id.refreshLayout);
        // Setting the refreshing state and calling onRefresh directly triggers the same reload as
        // a pull, without a drag gesture.
        layout.setRefreshing(true);
        layout.onRefresh();
    }

    @Test
    public void gridOfFollowedVideosRefreshesAndATapPlaysTheList() {
        TestSupport.login(server, TestSupport.USER1_PHONE);
        // User 1's follows give seven video cells.
        openTab(7);
        assertEquals("早茶虾饺", ((FollowAdapter) grid.getAdapter()).getData().get(2).getTitle());
        assertEquals("老李做饭", text(2, R.id.user_name));
        assertEquals("2020-03-18 20:18", text(2, R.id.time));
        // two columns: the second cell beside the first, the third below
        assertEquals(cell(0).getTop(), cell(1).getTop());
        // Cell 1 is to the right of cell 0 and cell 2 is below it, which is a layout of two
        // columns.
        assertTrue(cell(1).getLeft() > cell(0).getLeft() && cell(2).getTop() > cell(0).getTop());

        cell(2).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped adapter position 2 and all seven videos; item 2 is video 18,
        // which the player opens on.
        assertEquals(2, play.getIntExtra("position", -1));
        List<VideoInfo> list = ((VideoList) play.getSerializableExtra("dataList")).getDataList();
        assertEquals(7, list.size());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        AlivcVideoPlayView view = player.findViewById(R.id.video_play_detail_view);
        assertEquals(18, view.getCurrentModel().getId());

        TestSupport.toggleFollow(4); // unfollows 跑步的鱼 (videos 19, 20)
        refresh();
        // Unfollowing one author removes two videos, so 7 becomes 5 and the list now starts with
        // 老李做饭.
        waitForCells(5);
        assertEquals("老李做饭", text(0, R.id.user_name));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        TestSupport.login(server, NEW_PHONE);
        TestSupport.toggleFollow(1); // user 1 owns 13 videos: pages of 10 and 3
        // The first page holds 10 of the 13 videos.
        openTab(10);
        // Scrolling far past the end triggers load more; 10 + 3 = 13, so the last video is at
        // index 12.
        grid.scrollBy(0, 100_000);
        waitForCells(13);
        assertEquals("西湖晨跑", ((FollowAdapter) grid.getAdapter()).getData().get(12).getTitle());
    }

    @Test
    public void withNoFollowsTheEmptyViewOffersSearch() {
        TestSupport.login(server, NEW_PHONE);
        openTab(0);
        // With zero follows, the empty view sits inside the grid and carries the search button.
        View search = grid.findViewById(R.id.search);
        assertTrue(search.isShown());
        search.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // A search screen opened with no query shows its no-results text.
        activity.getWindow().getDecorView().findViewsWithText(found, "暂无搜索结果", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void failedLoadsKeepOrClearTheGrid() {
        TestSupport.login(server, NEW_PHONE);
        TestSupport.toggleFollow(1);
        openTab(10);
        server.reset(); // the token is no longer known: every call fails
        // This load more fails. settle is used instead of idleUntil because the check is that
        // nothing changes: the 10 cells stay.
        grid.scrollBy(0, 100_000);
        TestSupport.settle();
        assertEquals(10, cells());

        // A failed refresh, unlike a failed load more, empties the grid and brings back the empty
        // view.
        refresh();
        waitForCells(0);
        assertTrue(grid.findViewById(R.id.search).isShown());
    }
}
