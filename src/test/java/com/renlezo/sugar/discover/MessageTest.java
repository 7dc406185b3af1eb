/*
 * Each test seeds its own messages or notices in the server store, signs in, opens the 消息 tab and
 * waits for a category's unread count. It then opens that category's list and one item. The tests
 * check the unread text on screen dropping and the server's read state, either the messages'
 * isRead flag or the publicityReads records. The factory notices test also pages the list: 21
 * notices at 20 a page, then the end-of-list text.
 */
package com.renlezo.sugar.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.app.message.MessageDetailActivity;
import com.renlezo.sugar.activity.app.message.MessageListActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityDetailActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityMsgListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** 消息: the categories with unread counts, a category's messages read one by one or all, the factory's notices (paged). */
@Config(qualifiers = "h780dp") // a phone's height: the six categories on one screen
public class MessageTest extends Ui {

    /** 程建国 (id 24) gets three system messages of this test's own. */
    @Test
    public void readMessagesOfACategory() {
        // Three unread system messages (msgType 4) for receiver 24, created on three successive
        // days at the same hour.
        for (int i = 1; i <= 3; i++) {
            store("messages", null, "{\"msgType\":4,\"title\":\"测试通知" + i + "\",\"msg\":\"通知内容" + i
                    + "\",\"receiveUserId\":24,\"isRead\":0,\"createTime\":\"2026-01-0" + i + " 08:00:00\"}");
        }
        MainActivity main = signIn("13800000024");
        View root = main.getWindow().getDecorView();
        tap(root, "消息");
        // The row's text joins the category name and its count badge with newlines. So this waits
        // for a badge of exactly 3.
        until("3 unread 系统消息", () -> text(row(root, "系统消息")).equals("系统消息\n3\n"));
        MessageListActivity list = open(MessageListActivity.class, tapOpens(root, "系统消息", "MessageListActivity"));
        View screen = list.getWindow().getDecorView();
        until("the unread count", () -> find(screen, "共3条未读消息"));
        // Opening a message is what marks it read: the list's count then falls from 3 to 2.
        MessageDetailActivity detail = open(MessageDetailActivity.class, tapOpens(screen, "测试通知2", "MessageDetailActivity"));
        // The detail shows the creation time to the minute only; the seconds are dropped.
        assertTrue(text(detail.getWindow().getDecorView()).contains("消息详情\n测试通知2\n2026-01-02 08:00\n通知内容2\n"));
        until("one read", () -> find(screen, "共2条未读消息"));
        // mine counts this user's unread system messages on the server, so exactly one of the
        // three must be marked read.
        assertEquals(2, mine(24, "isRead", "0"));
        tap(screen, "全部已读");
        until("all read", () -> find(screen, "共0条未读消息"));
        assertEquals(0, mine(24, "isRead", "0"));
    }

    /**
     * 糖厂公告 of 蔗管员 (id 23, factory 3): 21 notices of this test's own, 20 a page; the list loads the
     * second page and then ends; a notice opens and is read, then all are.
     */
    @Test
    public void factoryNoticesPagedAndRead() {
        // Created at minutes 11 to 31, so all 21 notices have distinct times for the list's
        // ordering.
        for (int i = 1; i <= 21; i++) {
            store("publicities", null, "{\"userId\":23,\"type\":2,\"name\":\"公告" + i + "\",\"content\":\"内容" + i
                    + "\",\"img\":\"\",\"isDel\":0,\"createTime\":\"2026-02-01 08:" + (10 + i) + ":00\",\"sugarFactoryId\":3}");
        }
        MainActivity main = signIn("13800000023");
        View root = main.getWindow().getDecorView();
        tap(root, "消息");
        until("21 unread 糖厂公告", () -> text(row(root, "糖厂公告")).equals("糖厂公告\n21\n"));
        PublicityMsgListActivity list = open(PublicityMsgListActivity.class, tapOpens(root, "糖厂公告", "PublicityMsgListActivity"));
        View screen = list.getWindow().getDecorView();
        // The first page holds 20 of the 21.
        until("the first page", () -> rows(list.mRecyclerView) == 20);
        // Reaching the end asks for the next page, which brings the single remaining notice.
        scrollToEnd(list.mRecyclerView);
        until("the second page", () -> rows(list.mRecyclerView) == 21);
        // A second scroll to the end finds nothing more and shows the end-of-list text. The row
        // count must stay 21.
        scrollToEnd(list.mRecyclerView);
        until("the end of the list", () -> find(screen, "没有更多数据了"));
        assertEquals(21, rows(list.mRecyclerView));
        PublicityDetailActivity detail = open(PublicityDetailActivity.class, tapOpens(screen, "公告1", "PublicityDetailActivity"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("公示详情\n公告1\n2026-02-01 08:11\n内容1\n"));
        // The list is scrolled back to the top on every poll so the unread count text, out of view
        // after paging, can be found. 21 minus the one opened gives 20.
        until("one read", () -> {
            list.mRecyclerView.scrollToPosition(0);
            return find(screen, "共20条未读消息");
        });
        tap(screen, "全部已读");
        until("all read", () -> find(screen, "共0条未读消息"));
        // 全部已读 must leave one read record per notice, 21 in all, for user 23.
        assertEquals(21, records("publicityReads").stream().filter(r -> r.get("userId").getAsLong() == 23).count());
    }

    /** 政府公示 of 农志远 (id 19, in 450123101): the notices for his area, as type 1 with its own unread count. */
    @Test
    public void governmentNoticesRead() {
        // Type 1 notices for user 19's area code, rather than a factory id, posted by another user
        // (9).
        for (int i = 1; i <= 2; i++) {
            store("publicities", null, "{\"userId\":9,\"type\":1,\"name\":\"政府通知" + i + "\",\"content\":\"内容" + i
                    + "\",\"img\":\"\",\"isDel\":0,\"createTime\":\"2026-02-02 09:0" + i + ":00\",\"areaId\":\"450123101\"}");
        }
        MainActivity main = signIn("13800000019");
        View root = main.getWindow().getDecorView();
        tap(root, "消息");
        until("2 unread 政府公示", () -> text(row(root, "政府公示")).equals("政府公示\n2\n"));
        PublicityMsgListActivity list = open(PublicityMsgListActivity.class, tapOpens(root, "政府公示", "PublicityMsgListActivity"));
        // The list screen is told by its type extra which kind of notice to load; here it is 1,
        // the government kind.
        assertEquals(1, list.getIntent().getIntExtra("type", 0));
        View screen = list.getWindow().getDecorView();
        until("the unread count", () -> find(screen, "共2条未读消息"));
        // The detail screen is not kept. Starting it is enough for the list's count to drop from 2
        // to 1.
        tapOpens(screen, "政府通知2", "PublicityDetailActivity");
        until("one read", () -> find(screen, "共1条未读消息"));
        assertEquals(1, records("publicityReads").stream().filter(r -> r.get("userId").getAsLong() == 19).count());
    }

    /**
     * This counts user's system messages (msgType 4) whose field, read as a string, equals value.
     * A numeric 0 therefore matches "0".
     */
    private static long mine(long user, String field, String value) {
        return records("messages").stream().filter(m -> m.get("receiveUserId").getAsLong() == user
                && m.get("msgType").getAsInt() == 4 && m.get(field).getAsString().equals(value)).count();
    }
}
