/*
 * Walks from the logged-in Mine tab into SettingActivity. It checks the version and UID labels and
 * the cache-clear toast, then the logout confirm popup: cancel keeps the session, while confirm
 * ends it and finishes the settings screen. Tapping the follow tab in the already-running
 * MainActivity must then start LoginActivity, showing that the logout reached the main screen too.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Throws ClassCastException if the view is not a TextView, which fails the test at that
     * lookup.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The confirm popup's button with that text (the popup is the content's last child). */
    private static void confirm(SettingActivity settings, String button) {
        ViewGroup content = settings.findViewById(android.R.id.content);
        ViewGroup popup = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
        // string, ignoring case. found.get(0) throws IndexOutOfBoundsException when no such button
        // exists in the popup, and the first match is clicked if several contain the text.
        popup.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void showsVersionAndUidClearsCacheAndLogsOut() {
        TestSupport.login(TestSupport.server(), TestSupport.USER1_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        // The profile name arrives from the server asynchronously, so waiting for user 1's name
        // makes sure the Mine tab has loaded before settings is opened.
        idleUntil(() -> text(main.findViewById(R.id.tvName)).equals("刷刷小王"));
        main.findViewById(R.id.imgSetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals("版本号：1.0.0", text(settings.findViewById(R.id.tvVersion)));
        assertEquals("我的UID：1", text(settings.findViewById(R.id.tvUid)));

        settings.findViewById(R.id.llCache).performClick();
        assertEquals("已成功清理0MB", TestSupport.lastToast());

        // Each logout tap opens a fresh popup, so confirm looks up the newest last child every
        // time. The cancel path must leave the session intact.
        settings.findViewById(R.id.llKill).performClick();
        confirm(settings, "取消");
        assertTrue(Store.getInstance().isLogin());
        settings.findViewById(R.id.llKill).performClick();
        confirm(settings, "确定");
        assertFalse(Store.getInstance().isLogin());
        assertTrue(settings.isFinishing());

        // With the session ended, tapping follow is expected to start LoginActivity.
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.follow).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
