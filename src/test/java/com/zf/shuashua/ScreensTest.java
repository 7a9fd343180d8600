/*
 * Drives the record settings screen by clicking its option labels by their visible text. It checks
 * the video capture intent those labels produce, or the toast shown when no app can take that
 * intent. It also checks that MoneyActivity shows its title extra and loads its money extra in the
 * WebView that sits in framelayout.
 */
package com.zf.shuashua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zf.shuashua.ui.mine.MoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The record settings screen and the in-app web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Searches the whole window for views showing the text and clicks the first match; if no view
     * shows the text, found.get(0) throws before any click.
     */
    private static void click(AlivcRecordSettingActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static AlivcRecordSettingActivity record() {
        // The "entrance" extra "svideo" is the same value the gift tab's shoot button sends.
        Intent intent = new Intent(ShuaApplication.getContext(), AlivcRecordSettingActivity.class)
                .putExtra("entrance", "svideo");
        return Robolectric.buildActivity(AlivcRecordSettingActivity.class, intent).setup().get();
    }

    @Test
    public void startHandsTheChosenSettingsToTheCamera() {
        AlivcRecordSettingActivity activity = record();
        // Picking these two options is expected to produce quality 0 and a 60 second limit in the
        // intent below.
        click(activity, "标清");
        click(activity, "60秒");
        click(activity, "开始拍摄");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The default of -1 means a missing extra fails the check instead of matching 0.
        assertEquals(0, camera.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
        assertEquals(60, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, -1));
    }

    @Test
    public void withoutACameraAppStartToasts() {
        AlivcRecordSettingActivity activity = record();
        // checkActivities(true) makes Robolectric resolve started intents against installed
        // activities, and none handles video capture, so the start fails and the screen shows the
        // toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, "开始拍摄");
        assertEquals("未找到可以拍摄的相机应用", TestSupport.lastToast());
    }

    @Test
    public void moneyScreenShowsTheGivenPageAndTitle() {
        Intent intent = new Intent(ShuaApplication.getContext(), MoneyActivity.class)
                .putExtra("money", "http://app.example/#/wallet?tabs=1").putExtra("title", "我的金豆");
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class, intent).setup().get();
        assertEquals("我的金豆", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The page view is read as the first child of framelayout, so the cast fails if anything
        // else is put there first.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.framelayout)).getChildAt(0);
        assertEquals("http://app.example/#/wallet?tabs=1", shadowOf(page).getLastLoadedUrl());
    }
}
