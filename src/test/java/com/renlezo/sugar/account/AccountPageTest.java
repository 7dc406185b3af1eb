/*
 * Drives the account screens that 我的 leads to and checks each outcome on screen and in the back
 * end's store. Most tests copy a seeded user into an account with its own phone (account), sign it
 * in, walk the screens with AccountBase's taps, then read the user row back by phone. A screen
 * started for a result is opened by hand from its intent, so its answer is passed back with answer
 * before the caller goes on.
 */
package com.renlezo.sugar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.HomeDriverFragment;
import com.renlezo.sugar.activity.user.CancelAccountActivity;
import com.renlezo.sugar.activity.user.EditTextActivity;
import com.renlezo.sugar.activity.user.FactoryListActivity;
import com.renlezo.sugar.activity.user.SugarAdminFactoryChangeActivity;
import com.renlezo.sugar.activity.user.UserProfileActivity;
import com.renlezo.sugar.activity.user.UserRoleActivity;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;

import sugar.server.Json;

/** 我的: change role, change the bound factory, the account page (avatar, nickname, cancel the account). */
public class AccountPageTest extends AccountBase {

    /**
     * The 更改角色 row must start the role screen with updateRole set. Picking 司机 binds the role, and
     * the screen finishes with RESULT_OK. The store and LoginUserMgr must both hold motorman
     * before the main screen is rebuilt.
     */
    @Test
    public void memberLevel666ChangesRole() {
        // The copy of seeded user 26 keeps that user's fields under a new phone, so the role
        // change leaves the seed row untouched.
        account("13900001010", 26);
        tap(myTab(signIn("13900001010")), "更改角色");
        Intent request = started(UserRoleActivity.class);
        assertTrue(request.getBooleanExtra("updateRole", false));
        UserRoleActivity roles = open(UserRoleActivity.class, request);
        tap(roles, "司机");
        // Waiting for the screen to finish means the result code and the store row read below
        // already reflect the bind.
        until("the role bound", roles::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(roles).getResultCode());
        assertEquals("motorman", Json.str(user("13900001010"), "role"));
        assertEquals("motorman", LoginUserMgr.getInstance().getUserRole());
        // A freshly opened main screen builds its home from the new role, so the driver's home
        // fragment has to become visible there.
        MainActivity main = openMain();
        until("the driver's home", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeDriverFragment && f.isVisible()));
    }

    /** A factory user whose factory was removed is sent at the start to bind another. */
    @Test
    public void removedFactoryIsChanged() {
        account("13900001011", 23);
        signIn("13900001011");
        // The dialog raised at sign-in offers 立即前往, which leads to the factory change form.
        tap(dialog(), "立即前往");
        SugarAdminFactoryChangeActivity form = next(SugarAdminFactoryChangeActivity.class);
        // Submitting before any factory is picked is refused with a toast and nothing is sent.
        press(form, R.id.tv_bottom_btn);
        assertEquals("请选择糖厂", toast());
        press(form, R.id.layout_reg_factory);
        Intent request = started(FactoryListActivity.class);
        FactoryListActivity factories = open(FactoryListActivity.class, request);
        // The removed factory must not be offered again in the list.
        assertNull(find(factories.getWindow().getDecorView(), "柳城甜江糖厂"));
        tap(factories, "宾阳蔗香糖业有限公司");
        // The list screen was opened by hand, so its pick is handed back to the form before the
        // second submit.
        answer(factories, form, request);
        press(form, R.id.tv_bottom_btn);
        next(MainActivity.class);
        // The tapped factory's id, 1, must land both in the stored user and in the cached user
        // info.
        assertEquals(1, Json.num(user("13900001011"), "sugarFactoryId", 0));
        assertEquals(Long.valueOf(1), LoginUserMgr.getInstance().getUserInfo().getSugarFactoryId());
    }

    /**
     * Signs the phone in and opens 账户管理, the page the last three tests start from.
     */
    private static UserProfileActivity accountPage(String phone) {
        tap(myTab(signIn(phone)), "账户管理");
        return next(UserProfileActivity.class);
    }

    @Test
    public void avatarIsPickedAndUploaded() throws Exception {
        UserProfileActivity page = accountPage("13900001012");
        // pickPhoto ticks the seed picture and hands the picker's answer back to the page, which
        // then uploads it.
        pickPhoto(page, R.id.iv_user_avatar);
        // The 上传成功 toast marks the end of the upload, so the stored icon path is only read after
        // it.
        until("the avatar saved", () -> "上传成功".equals(toast()));
        String icon = Json.str(user("13900001012"), "icon");
        assertTrue(icon, server.store().file(icon) != null);
        // The session's icon only has to end with the stored path, so a prefix in front of it is
        // allowed.
        assertTrue(LoginUserMgr.getInstance().getUserInfo().getIcon().endsWith(icon));
    }

    @Test
    public void nicknameIsChanged() {
        UserProfileActivity page = accountPage("13900001013");
        press(page, R.id.layout_profile_user_name);
        Intent request = started(EditTextActivity.class);
        EditTextActivity edit = open(EditTextActivity.class, request);
        // An empty name must leave the edit screen open, so nothing is saved.
        type(edit, R.id.et_input, "");
        press(edit, R.id.navi_right_txt_btn);
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_input, "小林");
        press(edit, R.id.navi_right_txt_btn);
        until("the name saved", edit::isFinishing);
        // The edit screen's result is passed back to the account page, which shows the new name;
        // the store keeps it under petName.
        answer(edit, page, request);
        assertEquals("小林", text(page.findViewById(R.id.tv_profile_user_name)).trim());
        assertEquals("小林", Json.str(user("13900001013"), "petName"));
    }

    @Test
    public void accountIsCancelled() {
        UserProfileActivity page = accountPage("13900001014");
        tap(page, "注销账户");
        CancelAccountActivity cancel = next(CancelAccountActivity.class);
        // Without the agreement ticked, the request is refused with a toast.
        press(cancel, R.id.tv_bottom_btn);
        assertEquals("请先阅读并同意注销须知", toast());
        ((CheckBox) cancel.findViewById(R.id.cb_cancel_account_agree)).setChecked(true);
        press(cancel, R.id.tv_bottom_btn);
        // The confirmation dialog's 确定 cancels the account, and the app returns to a main screen
        // with nobody signed in.
        tap(dialog(), "确定");
        next(MainActivity.class);
        assertFalse(LoginUserMgr.getInstance().isLogin());
        // The user row is gone from the store, not just marked.
        assertNull(user("13900001014"));
    }
}
