/*
 * Tests the comments sheet against the local server. It covers sending with the Enter key,
 * replying through a row's pop-up list, how many replies a row shows before its more link, refusal
 * of blank input with a toast, and sending a logged-out user to login. open must run first: it
 * sets activity and sheet, which every other helper reads.
 */
package com.zf.shuashua.ui.home;

import static com.zf.shuashua.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

/** The comments sheet of the first feed item (video 21, no comments in the seed). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private ApiServer server;
    private MainActivity activity;
    private TikTokCommentPopup sheet;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private void open(boolean loggedIn) {
        if (loggedIn) {
            TestSupport.login(server, TestSupport.USER1_PHONE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first item's author name, so the message button acts on a loaded item.
        idleUntil(() -> activity.findViewById(R.id.tv_name) != null
                && ((TextView) activity.findViewById(R.id.tv_name)).getText().length() > 0);
        activity.findViewById(R.id.message).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The sheet is read as the newest child of the content view, and the cast fails if
        // anything else was added after it. The "0条评论" count then shows that the empty comment
        // list has arrived.
        sheet = (TikTokCommentPopup) content.getChildAt(content.getChildCount() - 1);
        idleUntil(() -> "0条评论".equals(text(sheet, R.id.tv_number)));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types the text and presses Enter, which posts it. */
    private void send(String text) {
        EditText input = sheet.findViewById(R.id.et_comment);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both halves of the key press are dispatched, as a real Enter would send them.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps the comment row, then "回复" in the list that pops up. */
    private void replyTo(int row) {
        row(row).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // The pop-up is the newest child of the content view, and the clickable item is the parent
        // of the text view that shows "回复".
        content.getChildAt(content.getChildCount() - 1).findViewsWithText(found, "回复", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private View row(int position) {
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // getChildAt counts laid-out rows, which match adapter positions only while the list sits
        // at its top.
        return list.getChildAt(position);
    }

    @Test
    public void postsCommentsAndRepliesAndListsThem() {
        open(true);
        send("拍得真好");
        idleUntil(() -> "1条评论".equals(text(sheet, R.id.tv_number)));
        // The server holds one comment for video 21, and row 0 shows its text.
        assertEquals(1, server.commentCount(21));
        assertEquals("拍得真好", text(row(0), R.id.comment));
        // The input is cleared after a successful post.
        assertEquals("", text(sheet, R.id.et_comment));

        replyTo(0);
        send("谢谢");
        // replyCount(5) counts replies to comment 5, which is the comment just posted on the reset
        // server.
        idleUntil(() -> server.replyCount(5) == 1 && replies().getChildCount() == 1);
        // A reply shows its author's name prefixed with "@".
        assertEquals("@刷刷小王", text(replies().getChildAt(0), R.id.name));
        // With one reply there is nothing more to show, so the more link is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_more).getVisibility());
        replyTo(0);
        send("再来一条");
        // The newest reply is shown first and alone; with two replies, the more link appears.
        idleUntil(() -> server.replyCount(5) == 2 && "再来一条".equals(text(replies().getChildAt(0), R.id.comment)));
        assertEquals(1, replies().getChildCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_more).getVisibility());
        row(0).findViewById(R.id.tv_more).performClick();
        // Tapping more lists both replies, the older one second, and hides the link.
        idleUntil(() -> replies().getChildCount() == 2);
        assertEquals("谢谢", text(replies().getChildAt(1), R.id.comment));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_more).getVisibility());
    }

    private RecyclerView replies() {
        // Each comment row holds its own nested list of replies.
        return row(0).findViewById(R.id.recyclerView);
    }

    @Test
    public void emptyCommentOrReplyIsNotSent() {
        open(true);
        // Text that is only spaces counts as empty.
        send("  ");
        assertEquals("评论不能为空", TestSupport.lastToast());
        send("好");
        idleUntil(() -> "1条评论".equals(text(sheet, R.id.tv_number)));
        replyTo(0);
        send("");
        assertEquals("回复不能为空", TestSupport.lastToast());
        // Settling and then reading the server counts shows that neither blank input was posted.
        TestSupport.settle();
        assertEquals(1, server.commentCount(21));
        assertEquals(0, server.replyCount(5));
    }

    @Test
    public void loggedOutInputOpensLogin() {
        open(false);
        // Logged out, a tap on the input starts LoginActivity.
        sheet.findViewById(R.id.et_comment).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap also takes the sheet out of the view tree.
        assertNull(sheet.getParent());
    }
}
