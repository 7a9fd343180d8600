/*
 * Checks that the main screen starts with five tab fragments in its container, with only the home
 * fragment visible. Also checks that tapping the mine tab while logged out starts the login screen
 * and leaves home checked, and that a recreated activity still holds five tabs with one shown.
 * Both tests count tabs through assertOneTabShown, which drains the main looper before it reads
 * the fragment manager.
 */
package com.zf.shuashua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zf.shuashua.ui.home.HomeFragment;
import com.zf.shuashua.ui.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndAsksForLoginOnOtherTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOneTabShown(activity);

        // No login is stored in this test, so the tap starts LoginActivity instead of switching
        // tabs, and the radio group stays on home.
        activity.findViewById(R.id.mine).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.home)).isChecked());
        assertFalse(((android.widget.RadioButton) activity.findViewById(R.id.mine)).isChecked());
    }

    @Test
    public void recreatedActivityKeepsFiveTabs() {
        // recreate() takes the activity through a configuration change, so the exact count of five
        // fails if new tab fragments are added beside the restored ones.
        assertOneTabShown(Robolectric.buildActivity(MainActivity.class).setup().recreate().get());
    }

    private static void assertOneTabShown(MainActivity activity) {
        // Idling first lets pending fragment transactions commit before getFragments() is read.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        int tabs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Glide adds its own fragment once a feed item loads an image (when the server is up)
            if (fragment.getId() != R.id.container) {
                continue;
            }
            // Only fragments placed in the container count as tabs, so five here means five tab
            // fragments, whatever else the manager holds.
            tabs++;
            if (!fragment.isHidden()) {
                shown++;
                assertTrue(fragment instanceof HomeFragment);
            }
        }
        assertEquals(1, shown);
        assertEquals(5, tabs);
    }
}
