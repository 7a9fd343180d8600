/*
 * Robolectric tests of the profile editor, reached the way a user would: log in user 1, open the
 * mine tab, tap edit and build EditPersonalActivity from the intent MainActivity started. Each
 * edit goes through the real sheet, popup or dialog, found by walking view trees for a type or an
 * exact text. Results are checked on screen and in the local server's profile for user 1. A save
 * leaves RESULT_OK, which is handed back to MainActivity to check its reload, while rejected input
 * leaves RESULT_CANCELED.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.TestSupport;
import com.zf.shuashua.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private ApiServer server;
    private MainActivity main;
    /**
     * Kept so the edit result can later be delivered back to MainActivity as the answer to this
     * same request.
     */
    private Intent request;
    private EditPersonalActivity edit;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(server, TestSupport.USER1_PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        idleUntil(() -> text(main, R.id.tvName).equals("刷刷小王"));
        main.findViewById(R.id.imgEdit).performClick();
        request = shadowOf(main).getNextStartedActivity();
        edit = Robolectric.buildActivity(EditPersonalActivity.class, request).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that matches, depth first. */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only a TextView whose whole text equals the given string matches; partial text does not
     * count.
     */
    private static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Types the value into the row's input popup (the last child of the content) and confirms. */
    private void input(int row, String value) {
        edit.findViewById(row).performClick();
        ViewGroup content = edit.findViewById(android.R.id.content);
        View popup = content.getChildAt(content.getChildCount() - 1);
        ((EditText) find(popup, v -> v instanceof EditText)).setText(value);
        text(popup, "确定").performClick();
    }

    @Test
    public void eachFieldIsSavedOnTheServer() {
        assertEquals("刷刷小王", text(edit, R.id.tvName));
        // The label counts months from 1, while the picker below shows "1995-6-3" for the same
        // date because DatePicker months run from 0.
        assertEquals("1995-7-3", text(edit, R.id.tvBirthday));

        // The tap goes to the label's parent, which is the clickable entry in the sex sheet.
        edit.findViewById(R.id.rl_sex).performClick();
        ((View) text(edit.findViewById(android.R.id.content), "女").getParent()).performClick();
        idleUntil(() -> text(edit, R.id.tvSex).equals("女"));

        input(R.id.rl_name, "新名字");
        idleUntil(() -> text(edit, R.id.tvName).equals("新名字"));
        input(R.id.rl_sign, "天天向上");
        idleUntil(() -> text(edit, R.id.tvSign).equals("天天向上"));

        edit.findViewById(R.id.rl_Birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker date = picker.getDatePicker();
        assertEquals("1995-6-3", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
        // Month 1 here is February, so the label and the server are expected to hold "2001-2-3".
        picker.updateDate(2001, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(edit, R.id.tvBirthday).equals("2001-2-3") && "2001-2-3".equals(server.profile(1).get("birthday")));

        edit.findViewById(R.id.rl_addr).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) find(address.getWindow().getDecorView(), v -> v instanceof ListView);
        // Three picks on the same list, at positions 2, 1 and 0, must build the three-part address
        // checked next, after which the dialog closes.
        for (int position : new int[]{2, 1, 0}) {
            shadowOf(areas).performItemClick(position);
        }
        idleUntil(() -> text(edit, R.id.tvAddr).equals("广东省深圳市福田区") && !address.isShowing());

        // The whole server profile is compared as text, so the avatar must stay at its seeded path
        // and the keys must come in the server map's own order.
        assertEquals("{name=新名字, sex=女, city=广东省深圳市福田区, signature=天天向上, avatar=/media/avatar1.png, birthday=2001-2-3}",
                server.profile(1).toString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The OK result is fed back to MainActivity by hand, after which the mine tab must show
        // the new name and address.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idleUntil(() -> text(main, R.id.tvName).equals("新名字") && text(main, R.id.tvAddr).equals("广东省深圳市福田区"));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        File file = new File(edit.getCacheDir(), "avatar.png");
        Files.write(file.toPath(), png);
        edit.findViewById(R.id.imgAvatar).performClick();
        // The avatar tap starts a picker for result; the test answers it with a one-item
        // LocalMedia list pointing at the saved file, in the picker library's own result format.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The wait on RESULT_OK comes before the server is read, since the result is expected only
        // after the avatar is saved.
        idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        String avatar = server.profile(1).get("avatar");
        // Fetching the saved path from the local server shows the upload kept the file's bytes
        // unchanged.
        try (InputStream in = new URL("http://127.0.0.1:" + ApiServer.PORT + avatar).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void tooLongOrEmptyTextChangesNothing() {
        // Eleven characters break the name limit of 10; the signature below has 31 against a limit
        // of 30.
        input(R.id.rl_name, "一二三四五六七八九十一");
        assertEquals("不能超过10个中英文字符", TestSupport.lastToast());
        input(R.id.rl_sign, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("不能超过30个中英文字符", TestSupport.lastToast());
        input(R.id.rl_name, "");
        input(R.id.rl_sign, "");
        TestSupport.settle();
        assertEquals("刷刷小王", server.profile(1).get("name"));
        assertEquals("每天分享一点生活", server.profile(1).get("signature"));
        // With no save, the result stays at Activity's default of RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
