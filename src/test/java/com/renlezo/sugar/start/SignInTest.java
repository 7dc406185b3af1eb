/*
 * Robolectric tests that open LoginActivity, enter a phone and a code, and follow the screens the
 * app starts into MainActivity, reading each SMS code back from the test server's auth records.
 * Most tests set FIRST_TIPS to false before opening the login screen so the first-start agreement
 * dialog stays away. The login tap goes through tapLogin, and its toast or the alert that follows
 * shows which input check or server refusal applied. The last test skips the sign-in: it puts user
 * info with a role straight into LoginUserMgr and asks the main screen to rebuild its home.
 */
package com.renlezo.sugar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.HomeAdminFragment;
import com.renlezo.sugar.activity.fragment.HomeDriverFragment;
import com.renlezo.sugar.activity.fragment.HomeFarmerFragment;
import com.renlezo.sugar.activity.fragment.HomeGovFragment;
import com.renlezo.sugar.activity.fragment.HomeGuestFragment;
import com.renlezo.sugar.activity.fragment.HomeHamletFragment;
import com.renlezo.sugar.activity.fragment.HomeMerchantFragment;
import com.renlezo.sugar.activity.fragment.HomeSiteFragment;
import com.renlezo.sugar.activity.fragment.HomeSpecialistFragment;
import com.renlezo.sugar.activity.fragment.MyFragment;
import com.renlezo.sugar.activity.user.IdCardValidActivity;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job B: SMS code, sign-in and its checks, the ID-card step, sign-out; which home each role code opens. */
public class SignInTest extends StartCase {

    /**
     * Goes through tapAgain since the login button is tapped many times in a row; the toast
     * returned is the latest one, which can be an older toast if this tap showed none, so some
     * callers ignore it.
     */
    private static String tapLogin(LoginActivity login) {
        tapAgain(login.findViewById(R.id.btn_login));
        return toast();
    }

    @Test
    public void smsCodeSignsIn() {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "FIRST_TIPS", false);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000019");
        click(login.findViewById(R.id.tv_login_send_code));
        // The server keeps the last code it sent to each phone; this polls until one exists, so
        // the code typed below is always the right one.
        String code = until("the SMS code", () -> server.auth().lastCode("13800000019"));
        TextView countdown = login.findViewById(R.id.login_verify_code_resend_btn);
        // The pattern only matches 50 to 59 seconds left, so the countdown must be seen shortly
        // after sending.
        until("the countdown", () -> countdown.getText().toString().matches("5\\ds后重发"));
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_send_code).getVisibility());
        assertEquals("验证码发送成功，请注意查收", toast());

        type(login, R.id.et_login_code, code);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        tapLogin(login);
        // Opens the main screen with the very intent the login screen started, so it gets any
        // extras that intent carries.
        MainActivity main = open(MainActivity.class, started(MainActivity.class));
        assertEquals("breedUser", LoginUserMgr.getInstance().getUserRole());
        // ZQList must hold a JSON body with a data key once signed in.
        assertTrue(PreferenceUtils.getPrefString(main, "ZQList", "").contains("\"data\""));
        tab(main, "我的");
        until("the role on 我的", () -> screenText().contains("角色：育种用户"));
    }

    @Test
    public void signInChecksItsInput() {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "FIRST_TIPS", false);
        LoginActivity login = open(LoginActivity.class);
        // The checks run in a fixed order and only the first failing one is reported: empty phone,
        // then a 10-digit phone, then an empty code, then the unticked agreement box.
        assertEquals("请输入手机号", tapLogin(login));
        type(login, R.id.et_login_phone, "1380000001");
        assertEquals("请输入正确的手机号", tapLogin(login));
        type(login, R.id.et_login_phone, "13800000018");
        assertEquals("请输入验证码", tapLogin(login));
        type(login, R.id.et_login_code, "000000");
        assertEquals("请确认已阅读并同意《用户协议》及《隐私政策》", tapLogin(login));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // No code was sent yet, so the server answers that the code has expired rather than that
        // it is wrong.
        tapLogin(login);
        assertEquals("验证码已失效，请重新获取", until("the refusal", StartCase::alert));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // A code is sent now, but the field still holds 000000, so the next login is refused as a
        // wrong code.
        click(login.findViewById(R.id.tv_login_send_code));
        until("the SMS code", () -> server.auth().lastCode("13800000018"));
        tapLogin(login);
        assertEquals("验证码错误", until("the refusal", StartCase::alert));
        assertFalse(LoginUserMgr.getInstance().isLogin());
    }

    @Test
    public void idCardStepCompletesTheSignIn() {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "FIRST_TIPS", false);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000025");
        click(login.findViewById(R.id.tv_login_send_code));
        type(login, R.id.et_login_code, until("the SMS code", () -> server.auth().lastCode("13800000025")));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        tapLogin(login);
        IdCardValidActivity step = open(IdCardValidActivity.class, started(IdCardValidActivity.class));
        // Until the ID-card step passes, the user is not signed in.
        assertFalse(LoginUserMgr.getInstance().isLogin());
        assertTrue(text(step.getWindow().getDecorView()).contains("请验证身份证号：4514211974****2497"));
        // Four digits are masked, so two digits are refused locally with a toast; four wrong
        // digits reach the server and are refused in an alert; the right four complete the
        // sign-in.
        type(step, R.id.et_user_valid_number, "12");
        tapAgain(step.findViewById(R.id.tv_bottom_btn));
        assertEquals("请输入隐藏的全部数字", toast());
        type(step, R.id.et_user_valid_number, "1234");
        tapAgain(step.findViewById(R.id.tv_bottom_btn));
        assertNotNull(until("the refusal", StartCase::alert));
        type(step, R.id.et_user_valid_number, "0418");
        tapAgain(step.findViewById(R.id.tv_bottom_btn));
        MainActivity main = open(MainActivity.class, started(MainActivity.class));
        assertTrue(home(main) instanceof HomeFarmerFragment);
        assertEquals(25, LoginUserMgr.getInstance().getUserId());
    }

    @Test
    public void signOutFromMy() {
        MainActivity main = signIn("13800000020");
        // Kept from before sign-out so the server's side can be checked at the end.
        String token = LoginUserMgr.getInstance().getToken();
        tab(main, "我的");
        RecyclerView menu = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerview);
        // Scrolls to the last row so the RecyclerView binds it; the sign-out row is then looked up
        // among the bound views.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        tapHolder(until("the sign-out row", () -> find(menu, "安全退出")));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        until("signed out", () -> !LoginUserMgr.getInstance().isLogin());
        until("the guest home", () -> home(main) instanceof HomeGuestFragment && home(main).isVisible());
        // An alpha of 0xFF means a fully opaque background.
        assertEquals("the home hides the pages below it", 0xFF, ((ColorDrawable) home(main).getView().getBackground()).getAlpha());
        // The server must forget the old token, so userIdOf gives null once the app has signed
        // out.
        assertTrue(until("the server's sign-out", () -> server.auth().userIdOf(token) == null));
    }

    /** Table 0.3 of the jobs: the home fragment each role code opens (the seeded roles' sign-ins test the rest). */
    @Test
    public void eachRoleCodeHasItsHome() {
        // Unknown role codes and a null role must both fall back to the guest home.
        Object[][] table = {
                {"sugarFactory", HomeAdminFragment.class}, {"districtHead", HomeAdminFragment.class},
                {"sugarcaneAdministrator", HomeAdminFragment.class}, {"sugarOffice", HomeGovFragment.class},
                {"town", HomeGovFragment.class}, {"county", HomeGovFragment.class}, {"city", HomeGovFragment.class},
                {"hamlet", HomeHamletFragment.class}, {"site", HomeSiteFragment.class},
                {"specialist", HomeSpecialistFragment.class}, {"merchant", HomeMerchantFragment.class},
                {"motorman", HomeDriverFragment.class}, {"sugarcaneGrower", HomeFarmerFragment.class},
                {"evaluationExpert", HomeGuestFragment.class}, {"sugarMerchant", HomeGuestFragment.class},
                {null, HomeGuestFragment.class}};
        MainActivity main = openMain();
        // Set once before the loop; each row then only replaces the user info.
        LoginUserMgr.getInstance().setToken("t");
        for (Object[] row : table) {
            LoginUserInfo user = new LoginUserInfo();
            user.setRole((String) row[0]);
            LoginUserMgr.getInstance().setUserInfo(user);
            // Rebuilds the home for the new role; after the short settle, home() picks the newest
            // HomeFragment, since a rebuild adds fragments.
            main.showHomePage();
            settle(100);
            // String.valueOf turns the null role into "null", so a failing row is always named in
            // the message.
            assertEquals(String.valueOf(row[0]), row[1], home(main).getClass());
        }
    }
}
