/*
 * Publishes labour posts through the add form as FARMER and reads the stored post back. One test
 * fills every field through the pickers and uploads a photo. Another leaves required fields empty
 * and fills them in the order the form checks them, expecting each toast to name the first missing
 * field and no post to be stored. The last opens an own post for editing from its detail and hands
 * the result back so the detail reloads.
 */
package com.renlezo.sugar.labour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.labour.LabourAddActivity;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;

import org.json.JSONObject;
import org.junit.Test;


/** Publishing a post (and editing an own one). */
public class LabourPublishTest extends LabourTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void publishASupplyPostWithAPhoto() throws Exception {
        labourList(FARMER);
        tap("发布");
        LabourAddActivity add = open(LabourAddActivity.class, started(LabourAddActivity.class));
        tap("供给");
        click(add.findViewById(R.id.layout_labour_category));
        tap("机收");
        tap("切段式收割");
        tap("确定");
        click(add.findViewById(R.id.layout_labour_work_area));
        tap("南宁市");
        tap("宾阳县");
        tap("确定");
        type(add, R.id.et_labour_person_count, "5");
        // The title is built from area, category and count: 南宁市宾阳县, then 机收/切段式收割, then 5.
        assertEquals("南宁市宾阳县 机收/切段式收割 5", text(add, R.id.et_labour_title));
        type(add, R.id.et_labour_address, "宾州镇H2地块");
        type(add, R.id.et_labour_price, "300");
        click(add.findViewById(R.id.layout_labour_settlement_type));
        tap("月结");
        Photos.pick(add);
        until("the photo uploaded", () -> add.uploadPhotos.stream().anyMatch(p -> p.getPath() != null));
        click(add.findViewById(R.id.tv_bottom_btn));
        until("发布成功", () -> "发布成功".equals(toast()));
        JSONObject p = recordBy("labourMarkets", "address", "宾州镇H2地块");
        // Stored as type 2 (供给) and classifyId 32 (切段式收割), with settlement 月结, the region, count 5
        // and publisher member 1.
        assertEquals("2 32 月结 南宁市宾阳县 5 1", p.get("type") + " " + p.get("classifyId") + " " + p.get("categoryName")
                + " " + p.get("regionsName") + " " + p.get("num") + " " + p.get("memberId"));
        // The banner holds the uploaded photo's stored path, a numbered file under files/.
        assertTrue(p.getString("banner"), p.getString("banner").matches("files/u\\d+-cane\\.png"));
    }

    /**
     * Taps submit and expects the toast for the first field still missing.
     */
    private static void refused(LabourAddActivity add, String message) {
        settle(1000); // the button drops a second tap within a second (XClickUtil)
        click(add.findViewById(R.id.tv_bottom_btn));
        assertEquals(message, toast());
    }

    @Test
    public void anEmptyRequiredFieldIsNamedAndNothingIsSent() {
        signIn(FARMER);
        LabourAddActivity add = open(LabourAddActivity.class);
        // Counted first, so the end can show that no refused attempt stored a post.
        int posts = count("labourMarkets");
        refused(add, "请选择劳务分类");
        TextView category = add.findViewById(R.id.tv_labour_category);
        category.setText("砍工/人工砍蔗"); // as the category picker leaves it
        // Sets the same two tags the category picker sets.
        category.setTag(1L);
        category.setTag(R.id.view_tag, 11L);
        refused(add, "请输入标题");
        type(add, R.id.et_labour_person_count, "2");
        // No area yet, so the title starts with an empty area and a space: "" + " 砍工/人工砍蔗" + " 2".
        assertEquals(" 砍工/人工砍蔗 2", text(add, R.id.et_labour_title));
        refused(add, "请选择工作地区");
        ((TextView) add.findViewById(R.id.tv_labour_work_area)).setText("南宁市宾阳县");
        refused(add, "请输入详细地址");
        type(add, R.id.et_labour_address, "某地");
        refused(add, "请输入价格");
        type(add, R.id.et_labour_price, "1");
        refused(add, "请选择结算方式");
        // Contact is emptied, so once settlement is set the contact check is the one that fails.
        type(add, R.id.et_labour_contact_user, "");
        ((TextView) add.findViewById(R.id.tv_labour_settlement_type)).setText("日结");
        refused(add, "请输入联系人");
        // A short wait lets anything the form sent reach the store before counting.
        settle(300);
        assertEquals(posts, count("labourMarkets"));
    }

    @Test
    public void theOwnerEditsAPostFromItsDetail() throws Exception {
        // An own post for 3 people, opened by its publisher.
        long id = post(1, 1, "H2编辑测试 砍工 3", 3);
        LabourDetailActivity detail = detail(FARMER, "需求", "H2编辑测试 砍工 3");
        tap("编辑");
        Intent edit = started(LabourAddActivity.class);
        LabourAddActivity add = open(LabourAddActivity.class, edit);
        until("the post in the form", () -> "H2编辑测试 砍工 3".equals(text(add, R.id.et_labour_title)));
        assertEquals("修改劳务", text(add, R.id.navi_title_txt));
        // The form is filled from the stored post: price 35, category 运力/货车运输, settlement 日结.
        assertEquals("35 运力/货车运输 日结", text(add, R.id.et_labour_price) + " " + text(add, R.id.tv_labour_category) + " " + text(add, R.id.tv_labour_settlement_type));
        type(add, R.id.et_labour_price, "999");
        click(add.findViewById(R.id.tv_bottom_btn));
        until("saved and closed", add::isFinishing);
        // The edit is saved on the same record, with money stored as the text 999.
        assertEquals("999", record("labourMarkets", id).optString("money"));
        // The detail gets the form's result by hand and then shows the new price.
        shadowOf(detail).receiveResult(edit, shadowOf(add).getResultCode(), null);
        until("the detail reloaded", () -> "999".equals(text(detail, R.id.tv_labour_price)));
    }
}
