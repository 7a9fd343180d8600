/*
 * Logs user 1 in, opens the message tab of MainActivity and taps each of the four rows in turn.
 * rows, screens and titles are parallel arrays, so index i of each belongs together, and adding a
 * row means adding one entry to every array. Each tap must start the matching activity, which is
 * then built from the intent and checked for its title and five list rows.
 */
package com.zf.shuashua.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void eachRowOpensItsListScreen() {
        TestSupport.login(TestSupport.server(), TestSupport.USER1_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message tab is looked up inside bottom_tab, so only a view with that id within the
        // tab bar is clicked.
        main.findViewById(R.id.bottom_tab).findViewById(R.id.message).performClick();
        TestSupport.settle();

        int[] rows = {R.id.comment_layout, R.id.zan_layout, R.id.fensi_layout, R.id.system_helper_layout};
        Class<?>[] screens = {CommentActivity.class, FabulousActivity.class, FansActivity.class,
                SystemAssistantActivity.class};
        String[] titles = {"评论", "赞", "粉丝", "系统小助手"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // asSubclass throws ClassCastException if a listed screen is not an Activity.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            // getChildCount counts the row views attached to the list, not the adapter's item
            // count.
            assertEquals(5, list.getChildCount());
        }
    }
}
