/*
 * Tests phone-number login end to end under Robolectric. verify() types a number into
 * LoginActivity, checks that the get-code button appears, clicks it and builds VerifyActivity from
 * the intent that click started. type() then fills the five code boxes. Tests read the code the
 * ApiServer issued through lastCode, so they must wait until it is non-null before typing. Login
 * state is read back from Store.getInstance() afterwards.
 */
package com.zf.shuashua.ui.mine;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String NEW_PHONE = "13912345678";
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Asserts that the get-code button is hidden on an empty field and shown once text is set. It
     * also asserts that the started intent carries the number under phoneNumber, so a change to
     * either breaks here rather than later with a null intent.
     */
    private VerifyActivity verify(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View getCode = login.findViewById(R.id.get_code);
        assertEquals(View.GONE, getCode.getVisibility());
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        getCode.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(phone, next.getStringExtra("phoneNumber"));
        return Robolectric.buildActivity(VerifyActivity.class, next).setup().get();
    }

    /**
     * code needs at least five characters, because substring(i, i + 1) throws
     * StringIndexOutOfBoundsException on a shorter one; any characters after the fifth are
     * ignored. Example: "48213" puts "4" in edit1 and "3" in edit5.
     */
    private static void type(VerifyActivity activity, String code) {
        int[] boxes = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndIsInvited() {
        VerifyActivity activity = verify(NEW_PHONE);
        // The SMS code is issued asynchronously after VerifyActivity starts, so the test polls the
        // server until it has recorded one for this number.
        idleUntil(() -> server.lastCode(NEW_PHONE) != null);
        type(activity, server.lastCode(NEW_PHONE));
        // The activity finishing is the signal that the login round trip has completed.
        idleUntil(activity::isFinishing);
        assertTrue(Store.getInstance().isLogin());

        // The next screen must be MainActivity. Building it shows the invite dialog, whose button
        // must open MoneyActivity with the invite-friends title and close the dialog.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button).performClick();
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("邀请好友", invite.getStringExtra("title"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongCodeFailsAndRetypedCodeLogsIn() {
        VerifyActivity activity = verify(NEW_PHONE);
        idleUntil(() -> server.lastCode(NEW_PHONE) != null);
        // Picks a five-digit code that differs from the issued one: 11111 if the server issued
        // 00000, otherwise 00000.
        String wrong = server.lastCode(NEW_PHONE).equals("00000") ? "11111" : "00000";
        type(activity, wrong);
        // The failure toast is the signal here, and the activity must stay open so the user can
        // retype.
        idleUntil(() -> "登录失败,请重试".equals(TestSupport.lastToast()));
        assertFalse(Store.getInstance().isLogin());
        assertFalse(activity.isFinishing());

        // Retyping overwrites all five boxes, so the same screen must accept the right code after
        // a failed attempt.
        type(activity, server.lastCode(NEW_PHONE));
        idleUntil(activity::isFinishing);
        assertTrue(Store.getInstance().isLogin());
    }

    @Test
    public void malformedNumberAsksForNoCode() {
        // verify still starts VerifyActivity for the five-digit "12345". The test then expects the
        // bad-number toast, and, after settle lets pending work run, no code recorded for that
        // number on the server.
        verify("12345");
        assertEquals("手机号有误", TestSupport.lastToast());
        TestSupport.settle();
        assertNull(server.lastCode("12345"));
    }
}
