/*
 * Tests like and follow on the home feed against the local server. Logged in as user 3, it toggles
 * the like on video 21 and checks the count, the icon and the server. It then taps follow after
 * the follow state was changed behind the item's back. Logged out, both buttons open login, and no
 * like for the second video reaches the server.
 */
package com.zf.shuashua.ui.home;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.server.ApiServer;
import com.zf.shuashua.ui.mine.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Like on the first feed item (video 21 by user 5, liked by user 1 only), follow on the second (video 20 by user 4). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private MainActivity feed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> text(activity, R.id.tv_name).length() > 0);
        // Lets other replies still in flight for the first item land before the test reads it.
        TestSupport.settle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean icon(MainActivity activity, int drawable) {
        ImageView icon = activity.findViewById(R.id.love_icon);
        // Drawables loaded from the same resource share one ConstantState, so equality means the
        // icon was set from that resource.
        return icon.getDrawable().getConstantState() == activity.getDrawable(drawable).getConstantState();
    }

    @Test
    public void likeAndFollowToggleOnTheServerAndRedrawTheItem() {
        TestSupport.login(server, "13800000003");
        int user3 = server.userId("13800000003");
        MainActivity activity = feed();
        // Only user 1's like is on video 21 at the start.
        assertEquals("1", text(activity, R.id.tv_praise_count));
        assertTrue(icon(activity, R.drawable.love));

        activity.findViewById(R.id.love).performClick();
        // The first tap likes, so the count goes from 1 to 2 and the server records user 3's like.
        idleUntil(() -> "2".equals(text(activity, R.id.tv_praise_count)));
        assertTrue(server.liked(user3, 21));
        assertTrue(icon(activity, R.drawable.like_selected));
        // The second tap undoes the like, back to 1.
        activity.findViewById(R.id.love).performClick();
        idleUntil(() -> "1".equals(text(activity, R.id.tv_praise_count)));
        assertFalse(server.liked(user3, 21));
        assertTrue(icon(activity, R.drawable.love));

        View follow = secondItem(activity);
        // user 3 follows user 4 on another screen while the item still offers the follow icon
        TestSupport.toggleFollow(4);
        // The server already has user 3 following user 4, so this tap unfollows: status 0, and the
        // icon stays visible.
        follow.performClick();
        idleUntil(() -> "您已取消关注该用户".equals(TestSupport.lastToast()));
        assertEquals(0, server.followStatus(user3, 4));
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The next tap follows: status 1, and the icon is hidden.
        follow.performClick();
        idleUntil(() -> "您已成功关注该用户".equals(TestSupport.lastToast()));
        assertEquals(1, server.followStatus(user3, 4));
        assertEquals(View.GONE, follow.getVisibility());
    }

    /** Swipes to video 20, whose author can be followed, and returns its follow icon. */
    private static View secondItem(MainActivity activity) {
        // Dragging up from y 300 to 100 moves the feed to the next item.
        TestSupport.drag(activity.findViewById(R.id.video_play_detail_view), 300, 100);
        idleUntil(() -> "@跑步的鱼".equals(text(activity, R.id.tv_name)));
        View follow = activity.findViewById(R.id.iv_fllow);
        // The icon becomes visible only once the item's follow state has loaded.
        idleUntil(() -> follow.getVisibility() == View.VISIBLE);
        return follow;
    }

    @Test
    public void loggedOutLikeAndFollowOpenLogin() {
        MainActivity activity = feed();
        secondItem(activity);
        for (int id : new int[]{R.id.love, R.id.iv_fllow}) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked on its
            // own.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        TestSupport.settle();
        // After settling, video 20 still has no likes.
        assertEquals(0, server.likeCount(20));
    }
}
