/*
 * Checks the validation the account flows rest on: IdCardVerify on its own, the farmer form's
 * local refusals, the town government's area depth and the 我的 menu for three roles. The form tests
 * sign in, pick a role through 我的, press submit and then check the toast, that no screen was
 * started and that the store is unchanged. rows reads the menu from MyFragment's adapter, so rows
 * not yet laid out on screen are still listed.
 */
package com.renlezo.sugar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.user.FarmerProfileUpdateActivity;
import com.renlezo.sugar.activity.user.GovProfileUpdateActivity;
import com.renlezo.sugar.adapter.AppMyAdapter;
import com.renlezo.sugar.utils.IdCardVerify;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import sugar.server.Json;

/** The rules the account jobs rest on: the ID-card check, the profile form's refusals, the role tables behind 我的. */
public class AccountRulesTest extends AccountBase {

    /**
     * The checker accepts both 18-character numbers and the 15-digit older form, and refuses wrong
     * lengths and impossible dates.
     */
    @Test
    public void idCardNumbers() {
        IdCardVerify v = new IdCardVerify();
        assertTrue(v.verifyIdCard("450126199001010010"));
        // A leading space and a lowercase x as the check character are both accepted.
        assertTrue(v.verifyIdCard(" 45012619850612000x"));
        // A 15-digit number, which has no check character, is accepted when its date is valid.
        assertTrue(v.verifyIdCard("450126850612001"));
        assertFalse(v.verifyIdCard("450126199001010011")); // check character
        assertFalse(v.verifyIdCard("45012619900230001X")); // 30 February
        assertFalse(v.verifyIdCard("450126209912310010")); // born in the future
        // The 15-digit form has its date checked as well: this one falls on 30 February.
        assertFalse(v.verifyIdCard("450126850230001"));
        // Seventeen digits matches neither length and is refused.
        assertFalse(v.verifyIdCard("45012619900101001"));
        // Null gives false rather than an exception.
        assertFalse(v.verifyIdCard(null));
    }

    /** An empty field or a malformed ID number gets the form's message, and the profile is not sent. */
    @Test
    public void farmerFormRefusesBadInput() {
        pickRole(signIn("13900001040"), "蔗农");
        FarmerProfileUpdateActivity form = next(FarmerProfileUpdateActivity.class);
        press(form, R.id.tv_bottom_btn);
        // The toast for an empty field is that field's hint, so the expected text is read from the
        // hint of the first field left empty.
        assertEquals(((TextView) form.findViewById(R.id.et_reg_name)).getHint().toString(), toast());
        type(form, R.id.et_reg_name, "黄立");
        press(form, R.id.tv_bottom_btn);
        assertEquals(((TextView) form.findViewById(R.id.et_reg_idcard_no)).getHint().toString(), toast());
        type(form, R.id.et_reg_idcard_no, "450126199001010011");
        press(form, R.id.tv_bottom_btn);
        // The number has the right length but a wrong check character, so it passes the empty
        // check and fails the ID check.
        assertEquals("身份证格式错误", toast());
        // The pause lets any request land before the test checks that the form stayed open,
        // started no screen and left the role unset.
        settle(1000);
        assertFalse(form.isFinishing());
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Json.str(user("13900001040"), "role"));
    }

    /** 乡政府 must pick its area down to the town: a pick that stops at the county is ignored. */
    @Test
    public void townGovernmentPicksDownToTheTown() {
        pickRole(signIn("13900001042"), "政府", "乡政府");
        GovProfileUpdateActivity form = next(GovProfileUpdateActivity.class);
        // Stopping at the county leaves the area field blank, so the first pick is dropped.
        pickArea(form, R.id.layout_reg_work_area, "南宁市", "宾阳县");
        assertEquals("", text(form.findViewById(R.id.tv_reg_work_area)).trim());
        pickArea(form, R.id.layout_reg_work_area, "南宁市", "宾阳县", "宾州镇");
        assertEquals("南宁市宾阳县宾州镇", text(form.findViewById(R.id.tv_reg_work_area)).trim());
    }

    /** The 我的 rows and role name of a signed-in user, from the role list the app cached. */
    static List<String> rows(MainActivity main, String role) {
        // Waiting for the role label keeps the list from being read while it still belongs to the
        // user signed in before.
        myTab(main);
        until(role, () -> role.equals(text(main.findViewById(R.id.tv_my_role)).trim()));
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.renlezo.sugar.activity.fragment.MyFragment).findFirst().get()
                .getView().findViewById(R.id.recyclerview);
        // The adapter's keys are the row titles, so the comparison needs no scrolling.
        return ((AppMyAdapter) list.getAdapter()).getData().stream().map(KeyValueBean::getKey).collect(Collectors.toList());
    }

    @Test
    public void myMenuFollowsTheRole() {
        // The copy of seeded user 21 signs in as 游客, and its menu is the only one of the three
        // that starts with 选择角色.
        account("13900001041", 21);
        assertEquals(List.of("选择角色", "账户管理", "收货地址管理", "关于我们", "意见反馈", "用户协议", "隐私政策", "安全退出"),
                rows(signIn("13900001041"), "角色：游客"));
        assertEquals(List.of("账户管理", "收货地址管理", "关于我们", "意见反馈", "用户协议", "隐私政策", "安全退出"),
                rows(signIn("13800000004"), "角色：区长"));
        // Of the three roles, only the 蔗管员 menu holds 我的信用.
        assertEquals(List.of("账户管理", "收货地址管理", "我的信用", "关于我们", "意见反馈", "用户协议", "隐私政策", "安全退出"),
                rows(signIn("13800000003"), "角色：蔗管员"));
    }
}
