/*
 * Exercises the labour detail screen and the screens it leads to, with each test seeding its own
 * post under a title no other test uses. Application state is read back from labourApplies, where
 * status 1 means applied, 2 hired and 3 rejected, as the assertions after each action show. DRIVER
 * (stored as member 11) applies, and FARMER is the publisher. Results between screens are
 * delivered by hand with receiveResult.
 */
package com.renlezo.sugar.labour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.labour.LabourApplyListActivity;
import com.renlezo.sugar.activity.labour.LabourChatActivity;
import com.renlezo.sugar.activity.labour.LabourCommentActivity;
import com.renlezo.sugar.activity.labour.LabourCommentListActivity;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;
import com.renlezo.sugar.activity.labour.LabourMapNaviActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The detail's favourite, apply / cancel, the publisher's applicants, chat, evaluations, navigation. */
public class LabourDetailTest extends LabourTest {

    /**
     * Reads the current text of the TextView with this id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button {@code id} in the list row that shows {@code text}. */
    private static void tapInRow(String text, int id) {
        // Waits out the one-second rule that drops a repeat tap on the same kind of view.
        settle(1000);
        View v = until(text + " listed", () -> onScreen(text));
        // Climbs from the matched text to the row itself, the direct child of the RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // Every row carries the same button ids, so the button is looked up inside this row only.
        click(v.findViewById(id));
    }

    @Test
    public void favouriteApplyAndCancel() throws Exception {
        long id = post(1, 1, "H4报名测试 砍工 2", 2);
        LabourDetailActivity d = detail(DRIVER, "需求", "H4报名测试 砍工 2");
        tap("收藏");
        until("收藏成功", () -> "取消".equals(text(d, R.id.tv_labour_fav_btn)));
        // The favourite is stored against member 11, the DRIVER account.
        assertEquals(11, recordBy("labourCollections", "labourId", id).getLong("memberId"));
        tap("立即报名");
        until("报名成功", () -> "取消报名".equals(text(d, R.id.tv_labour_apply_btn)));
        // Applying stores status 1.
        assertEquals(1, recordBy("labourApplies", "labourId", id).getInt("status"));
        // The apply button now reads 取消报名, so this is a second tap on the same view.
        tapAgain("取消报名");
        tap("确定");
        until("取消报名成功", () -> "立即报名".equals(text(d, R.id.tv_labour_apply_btn)));
        // Cancelling deletes the application instead of changing its status.
        assertNull(recordBy("labourApplies", "labourId", id));
        tap("取消");
        until("unfavoured", () -> "收藏".equals(text(d, R.id.tv_labour_fav_btn)));
        assertNull(recordBy("labourCollections", "labourId", id));
    }

    @Test
    public void aFullPostTakesNoApplicationAndAnAnsweredOneStays() throws Exception {
        // One place wanted (the title's last number), and member 25 is already hired with status
        // 2, so the post is full.
        long id = post(1, 1, "H5招满测试 砍工 1", 1);
        apply(id, 25, 2);
        // Counted before tapping, to show that the refusal adds no record.
        int applies = count("labourApplies");
        detail(DRIVER, "需求", "H5招满测试 砍工 1");
        tap("立即报名");
        until("refused", () -> shows("该劳务已招满"));
        assertEquals(applies, count("labourApplies"));
        long rejected = post(1, 1, "H5拒绝测试 砍工 2", 2);
        // Member 11's application is already rejected (status 3), so DRIVER sees the refusal on
        // the button.
        apply(rejected, 11, 3);
        LabourDetailActivity r = detail(DRIVER, "需求", "H5拒绝测试 砍工 2");
        until("您已被拒绝", () -> "您已被拒绝".equals(text(r, R.id.tv_labour_apply_btn)));
        assertFalse(r.findViewById(R.id.tv_labour_apply_btn).isClickable());
    }

    @Test
    public void thePublisherHiresAndRejectsApplicants() throws Exception {
        long id = post(1, 1, "H6录用测试 砍工 1", 1);
        // Two fresh applications, both status 1, for a post with one place.
        long a25 = apply(id, 25, 1), a24 = apply(id, 24, 1);
        LabourDetailActivity d = detail(FARMER, "需求", "H6录用测试 砍工 1");
        until("the owner's button", () -> "查看报名".equals(text(d, R.id.tv_labour_apply_btn)));
        tap("查看报名");
        LabourApplyListActivity list = open(LabourApplyListActivity.class, started(LabourApplyListActivity.class));
        tapInRow("蓝德胜", R.id.tv_labour_apply_offer_btn);
        tap("确定");
        // 蓝德胜 is member 25, and hiring sets that application to status 2.
        until("hired", () -> record("labourApplies", a25).optInt("status") == 2);
        until("gone from 已报名", () -> !shows("蓝德胜"));
        tapInRow("黄秀英", R.id.tv_labour_apply_offer_btn);
        tap("确定");
        // With the one place taken, hiring 黄秀英 is refused with this message, which the next 确定
        // dismisses.
        until("full", () -> shows("录用人数已满"));
        tap("确定");
        tapInRow("黄秀英", R.id.tv_labour_apply_reject_btn);
        tap("确定");
        until("rejected", () -> record("labourApplies", a24).optInt("status") == 3);
        // The 录用 tab lists hired applicants, where 蓝德胜 now appears.
        tap("录用");
        until("蓝德胜 under 录用", () -> shows("蓝德胜"));
    }

    @Test
    public void chatWithThePublisher() throws Exception {
        post(1, 1, "H7聊天测试 砍工 2", 2);
        detail(DRIVER, "需求", "H7聊天测试 砍工 2");
        tap("聊天");
        Intent started = started(LabourChatActivity.class);
        // The chat is started for member 1, the post's publisher.
        assertEquals(1, started.getLongExtra("memberId", 0));
        LabourChatActivity chat = open(LabourChatActivity.class, started);
        tap("发送");
        assertEquals("请输入消息内容", toast());
        type(chat, R.id.et_chat_content, "H7 明天几点开工？");
        tap("发送");
        until("my message", () -> shows("H7 明天几点开工？"));
        // A reply put straight into the store, as if member 1 wrote it to member 11; the open chat
        // has to pick it up without any tap.
        insert("labourChats", new JSONObject().put("sendMemberId", 1).put("labourMemberId", 11)
                .put("content", "H7 早上七点").put("time", "2024-12-01 10:00:00"));
        until("the answer on the next poll", () -> shows("H7 早上七点"));
    }

    @Test
    public void aHiredApplicantEvaluatesOnce() throws Exception {
        long id = post(1, 1, "H8评价测试 砍工 2", 2);
        // Member 11 is hired (status 2), the case in which 立即评价 is offered.
        apply(id, 11, 2);
        detail(DRIVER, "需求", "H8评价测试 砍工 2");
        tap("查看全部");
        LabourCommentListActivity list = open(LabourCommentListActivity.class, started(LabourCommentListActivity.class));
        tap("立即评价");
        Intent form = started(LabourCommentActivity.class);
        LabourCommentActivity c = open(LabourCommentActivity.class, form);
        type(c, R.id.et_labour_comment_content, "H8 活干得好");
        tap("提交评价");
        // The app's toast includes the quote marks.
        assertEquals("'请选择评价分数'", toast());
        NiceRatingBar bar = c.findViewById(R.id.rb_comment_score);
        // A touch one pixel from the bar's right end picks the top score, checked as 5.0 below.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        tapAgain("提交评价");
        until("评价成功", () -> "评价成功".equals(toast()));
        assertEquals(5.0, recordBy("labourEvaluates", "content", "H8 活干得好").getDouble("score"), 0);
        // The form's result is handed to the list, which then shows the new evaluation.
        shadowOf(list).receiveResult(form, shadowOf(c).getResultCode(), null);
        until("listed", () -> find(list.getWindow().getDecorView(), "H8 活干得好"));
    }

    @Test
    public void onlyAHiredApplicantMayEvaluate() throws Exception {
        long id = post(1, 1, "H8未录用测试 砍工 2", 2);
        // Status 1 only: applied but not hired.
        apply(id, 11, 1);
        detail(DRIVER, "需求", "H8未录用测试 砍工 2");
        tap("查看全部");
        LabourCommentListActivity list = open(LabourCommentListActivity.class, started(LabourCommentListActivity.class));
        until("评价(0)", () -> shows("评价(0)"));
        // No bottom bar, so there is no way to open the evaluation form.
        assertFalse(list.findViewById(R.id.layout_bottom_btn_bar).isShown());
    }

    @Test
    public void navigateToThePlace() throws Exception {
        post(1, 1, "H9导航测试 砍工 2", 2);
        detail(DRIVER, "需求", "H9导航测试 砍工 2");
        tap("导航");
        LabourMapNaviActivity navi = open(LabourMapNaviActivity.class, started(LabourMapNaviActivity.class));
        assertEquals("黎塘镇塘东村", text(navi, R.id.tv_labour_address));
    }
}
