package com.zf.shuashua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.bean.FocusType;
import com.zf.shuashua.bean.LoginBean;
import com.zf.shuashua.bean.VerifyCode;
import com.zf.shuashua.server.ApiServer;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the tests share: the API stand-in, waiting for replies on the main looper, and a login. */
public final class TestSupport {
    /**
     * Phone of user 1 in the seed data; tests that log in with it check server state by id 1.
     */
    public static final String USER1_PHONE = "13800000001";

    private TestSupport() {
    }

    /** The API stand-in on this machine, back at its seed data. */
    public static ApiServer server() {
        ApiServer server = ApiServer.start();
        // reset() after start() so each test begins from the seed data, whatever earlier tests
        // changed.
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; replies arrive there from OkHttp's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // 10 s deadline. The condition is checked right after each idle(), so one that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the last round still gets its chance
            // to pass.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // idle() runs only what is already queued; the sleep gives OkHttp's threads time
                // to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies in flight arrive, for checks that something did not happen. */
    public static void settle() {
        // Always runs the full 500 ms; a "did not happen" check holds only for replies that would
        // arrive within that window.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in by phone through the app's HttpData and Store, reading the code the server "sent". */
    public static void login(ApiServer server, String phone) {
        // Slot 0 holds the token type and slot 1 the access token. Callbacks can only write to
        // captured effectively-final locals, hence the array.
        String[] token = new String[2];
        HttpData.getInstance().getVerifyCode(phone, new ACallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode data) {
                // Sent from the first call's success, so the code exists on the server before it
                // is read.
                HttpData.getInstance().login(phone, server.lastCode(phone), new ACallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        token[0] = bean.getData().getToken_type();
                        token[1] = bean.getData().getAccess_token();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        throw new AssertionError(errMsg);
                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        // Only the access token is awaited; the type is set just before it in the same callback.
        idleUntil(() -> token[1] != null);
        // The Store is updated after the wait, so app requests carry the new token from here on.
        Store.getInstance().loginSuccess(ShuaApplication.getContext(), token[0], token[1]);
    }

    /** Toggles the logged-in user's follow of userId on the server, as another screen would. */
    public static void toggleFollow(int userId) {
        boolean[] done = {false};
        HttpData.getInstance().getFocusType(userId, new ACallback<FocusType>() {
            @Override
            public void onSuccess(FocusType data) {
                done[0] = true;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        // Returns only after the server has replied, so later requests see the changed follow
        // state.
        idleUntil(() -> done[0]);
    }

    /** A one-finger vertical drag over the view. */
    public static void drag(View view, float fromY, float toY) {
        // Down, two moves, then up, 10 ms apart, with x fixed at 100.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Y moves in thirds: drag(v, 300, 100) sends 300, 233.3, 166.7 and 100.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, fromY + (toY - fromY) * i / 3, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
