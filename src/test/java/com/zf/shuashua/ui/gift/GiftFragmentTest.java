/*
 * Tests the gift tab after user 1 logs in. Its WebView loads the H5 page with the current token
 * appended, and loads again with the new token after another login once the tab is shown again.
 * Its shoot button starts the record settings screen with entrance "svideo".
 */
package com.zf.shuashua.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zf.shuashua.AlivcRecordSettingActivity;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(server, TestSupport.USER1_PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each test starts with the gift tab shown and its page loaded.
        tab(R.id.gift);
    }

    private void tab(int id) {
        main.findViewById(R.id.bottom_tab).findViewById(id).performClick();
        // settle, not a single idle, so network replies started by the tab switch can arrive.
        TestSupport.settle();
    }

    private String pageUrl() {
        // Goes two levels up from the shoot button to the gift tab's own layout, so the lookup of
        // framelayout stays inside this tab.
        View gift = (View) main.findViewById(R.id.shot).getParent().getParent();
        ViewGroup frame = gift.findViewById(R.id.framelayout);
        return shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void tasksPageCarriesTheTokenAndReloadsWhenItChanges() {
        String first = Store.getInstance().getToken();
        assertEquals("https://h5.example/#/?token=" + first, pageUrl());

        // Logging in a second phone replaces the stored token.
        TestSupport.login(server, "13800000002");
        tab(R.id.home);
        // Leaving the tab and coming back is what makes the page compare the token and load again.
        tab(R.id.gift);
        String second = Store.getInstance().getToken();
        assertEquals("https://h5.example/#/?token=" + second, pageUrl());
        // The two logins must give different tokens, or the second URL check proves no reload.
        assertNotEquals(first, second);
    }

    @Test
    public void shootButtonOpensTheRecordSettings() {
        main.findViewById(R.id.shot).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlivcRecordSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("svideo", next.getStringExtra("entrance"));
    }
}
