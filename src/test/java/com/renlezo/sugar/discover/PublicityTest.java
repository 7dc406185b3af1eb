/*
 * Drives the publicity screens (channel 31) through Robolectric and checks each step against the
 * server's stored records. The first test takes one post through its life in a fixed order. It
 * opens the list from the discover grid, is refused until a photo is uploaded, then stores, edits,
 * shows in detail and soft-deletes the post, each later step finding the row by the name the step
 * before left. The edit screen is started for a result (code 300), and that result is handed back
 * to the list by hand. The second test seeds 23 posts and checks that scrolling fetches them 20 at
 * a time.
 */
package com.renlezo.sugar.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityDetailActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityEditActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** 公示上传 (channel 31): the own posts (paged), a post published with a photo, edited, viewed and deleted. */
public class PublicityTest extends Ui {

    @Test
    public void postPublishedEditedViewedDeleted() throws IOException {
        // Granted up front, so the add-photo and picker steps run as for a user who has already
        // allowed camera and storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // mine() looks only at posts with userId 2, so this account is expected to be stored as
        // user 2.
        MainActivity main = signIn(FACTORY);
        tap(main.getWindow().getDecorView(), "发现");
        // tapOpens passes over screens started before the tap and returns the list's intent, from
        // which open builds the activity.
        PublicityListActivity list = open(PublicityListActivity.class, tapOpens(DiscoverTest.grid(main), "公示上传", "PublicityListActivity"));
        View screen = list.getWindow().getDecorView();
        // A post already on the server; seeing it means the first page has loaded before 发布 is
        // tapped.
        until("the own posts", () -> find(screen, "关于调整进厂时间的通知"));

        tap(screen, "发布");
        PublicityEditActivity add = edit(list);
        type(add, R.id.et_publicity_name, "测试公示");
        type(add, R.id.et_publicity_content, "测试公示内容");
        tap(add.getWindow().getDecorView(), "发布");
        // Name and content alone are refused with this toast, so nothing is stored at this point.
        assertEquals("请上传公示文件", ShadowToast.getTextOfLatestToast()); // a photo is needed
        click(until("the add-photo tile", () -> add.findViewById(R.id.iv_photo)));
        pickPhoto(add);
        // Waits until at least one picked photo holds a path, so the following 发布 has an uploaded
        // photo to send.
        until("the photo uploaded", () -> add.uploadPhotos.stream().anyMatch(p -> p.getPath() != null));
        tap(add.getWindow().getDecorView(), "发布");
        JsonObject post = until("the post stored", () -> mine("测试公示"));
        // A post made on this screen is stored with type 2, unlike the type 1 posts seeded in
        // ownPostsPaged.
        assertEquals(2, post.get("type").getAsInt());
        assertTrue(post.get("img").getAsString().length() > 0);
        saved(list, add);

        tapIn(screen, "测试公示", "编辑");
        PublicityEditActivity edit = edit(list);
        // The edit form is filled from the stored post, so the content typed at creation comes
        // back.
        assertEquals("测试公示内容", ((android.widget.EditText) edit.findViewById(R.id.et_publicity_content)).getText().toString());
        type(edit, R.id.et_publicity_name, "测试公示（修订）");
        tap(edit.getWindow().getDecorView(), "发布");
        until("the post updated", () -> mine("测试公示（修订）"));
        // Only the name changed, so the stored image name must stay the same.
        assertEquals(post.get("img"), mine("测试公示（修订）").get("img"));
        saved(list, edit);

        tapIn(screen, "测试公示（修订）", "查看详情");
        PublicityDetailActivity detail = open(PublicityDetailActivity.class, started(PublicityDetailActivity.class));
        assertTrue(text(detail.getWindow().getDecorView()).contains("公示详情\n测试公示（修订）\n"));
        LinearLayout content = detail.findViewById(R.id.layout_message_content);
        // The photo is expected as the last child of the content area, after the text.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);

        // The list is still behind the detail screen, so its row can be tapped directly.
        tapIn(screen, "测试公示（修订）", "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting is soft: the record stays, mine() still finds it, and isDel becomes 1.
        until("the post deleted", () -> mine("测试公示（修订）").get("isDel").getAsInt() == 1);
        until("the row gone", () -> find(screen, "测试公示（修订）") == null);
    }

    /** 23 own posts (20 a page): scrolling down loads the next page, which ends the list. */
    @Test
    public void ownPostsPaged() {
        // createTime runs from 08:11 for post 1 to 08:33 for post 23. Newest first, page one holds
        // posts 23 down to 4, so post 3 is absent and post 1 comes only with page two.
        for (int i = 1; i <= 23; i++) { // posted for an area nobody is in: shown to no one under 消息
            store("publicities", null, "{\"userId\":19,\"type\":1,\"name\":\"分页公示" + i + "\",\"content\":\"内容\",\"img\":\"\","
                    + "\"isDel\":0,\"createTime\":\"2026-03-01 08:" + (10 + i) + ":00\",\"areaId\":\"99\"}");
        }
        signIn("13800000019");
        PublicityListActivity list = open(PublicityListActivity.class);
        // rows() counts adapter data only, so header and footer views don't add to the 20.
        until("the first page", () -> rows(list.mRecyclerView) == 20);
        assertNull(find(list.getWindow().getDecorView(), "分页公示3"));
        scrollToEnd(list.mRecyclerView);
        until("the second page", () -> rows(list.mRecyclerView) == 23);
        // A further scroll, once all 23 rows are in, brings up the end-of-list footer.
        scrollToEnd(list.mRecyclerView);
        until("the end of the list", () -> find(list.getWindow().getDecorView(), "没有更多数据了"));
        until("the oldest post", () -> find(list.getWindow().getDecorView(), "分页公示1"));
    }

    /** The edit screen the list opened for a result. */
    private static PublicityEditActivity edit(PublicityListActivity list) {
        // Polls until the list has started an activity for a result, then checks that it used
        // request code 300.
        ShadowActivity.IntentForResult asked = until("the edit screen", shadowOf(list)::getNextStartedActivityForResult);
        assertEquals(300, asked.requestCode);
        return open(PublicityEditActivity.class, asked.intent);
    }

    /** The edit screen closed with its result, which the list receives. */
    private static void saved(PublicityListActivity list, PublicityEditActivity edit) {
        until("the edit screen closed", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric matches this intent to the earlier request with Intent.filterEquals, which
        // ignores extras, so a fresh intent naming the same component finds code 300.
        shadowOf(list).receiveResult(new Intent(list, PublicityEditActivity.class), Activity.RESULT_OK, null);
    }

    /**
     * Returns the first record of user 2 with exactly this name, or null, which lets until keep
     * polling.
     */
    private static JsonObject mine(String name) {
        return records("publicities").stream().filter(p -> p.get("userId").getAsLong() == 2
                && name.equals(p.get("name").getAsString())).findFirst().orElse(null);
    }

    /** Answers the photo picker the screen has just opened with one picture (a small PNG file). */
    private static void pickPhoto(Activity a) throws IOException {
        ShadowActivity.IntentForResult asked = until("the photo picker", shadowOf(a)::getNextStartedActivityForResult);
        // nanoTime keeps the file name unique when a test picks more than once.
        File file = new File(a.getCacheDir(), "publicity-" + System.nanoTime() + ".png");
        // A 40 by 30 bitmap filled with one colour, then written as a lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(file));
        // The picked file comes back as an ArrayList of Uris under the SELECTED_PHOTOS extra,
        // answering the very intent the screen started.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", picked));
    }
}
