/*
 * Takes a new guest through each role's profile form, from 我的 → 选择角色 to the role's home screen,
 * and checks what the server stored. Each test signs in a new phone and picks the role and
 * sub-role. It fills the form by typing, area and row pickers, photos and the factory list, then
 * submits. home reopens the main screen and checks that the store, LoginUserMgr and the server's
 * token table agree on the user and role, and that the matching home fragment shows. Photos upload
 * as they are picked, so tests wait for their views' tags before submitting.
 */
package com.renlezo.sugar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.HomeAdminFragment;
import com.renlezo.sugar.activity.fragment.HomeDriverFragment;
import com.renlezo.sugar.activity.fragment.HomeFarmerFragment;
import com.renlezo.sugar.activity.fragment.HomeGovFragment;
import com.renlezo.sugar.activity.fragment.HomeHamletFragment;
import com.renlezo.sugar.activity.fragment.HomeMerchantFragment;
import com.renlezo.sugar.activity.fragment.HomeSpecialistFragment;
import com.renlezo.sugar.activity.user.DriverProfileUpdateActivity;
import com.renlezo.sugar.activity.user.FactoryListActivity;
import com.renlezo.sugar.activity.user.FarmerProfileUpdateActivity;
import com.renlezo.sugar.activity.user.GovProfileUpdateActivity;
import com.renlezo.sugar.activity.user.MerchantProfileUpdateActivity;
import com.renlezo.sugar.activity.user.MobileValidActivity;
import com.renlezo.sugar.activity.user.SpecialistProfileUpdateActivity;
import com.renlezo.sugar.activity.user.SugarAdminProfileUpdateActivity;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;

import sugar.server.Json;

/** A guest picks a role (我的 → 选择角色) and completes its profile; the answer becomes the session and the role's home shows. */
public class RoleProfileTest extends AccountBase {

    /** After a profile: the new session is the server's, the role's home shows. */
    static MainActivity home(String phone, String role, Class<? extends Fragment> homeFragment) {
        // The submit starts the main screen, which is opened here from its intent.
        MainActivity main = next(MainActivity.class);
        JsonObject u = user(phone);
        assertEquals(role, Json.str(u, "role"));
        assertEquals(role, LoginUserMgr.getInstance().getUserRole());
        // The token the app now holds must map to this user on the server, which shows the session
        // came from the profile answer.
        assertEquals(Json.num(u, "id", 0), (long) server.auth().userIdOf(LoginUserMgr.getInstance().getToken()));
        until(homeFragment.getSimpleName() + " shown", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> homeFragment.isInstance(f) && f.isVisible()));
        return main;
    }

    @Test
    public void guestBecomesFarmer() {
        pickRole(signIn("13900001001"), "蔗农");
        FarmerProfileUpdateActivity form = next(FarmerProfileUpdateActivity.class);
        type(form, R.id.et_reg_name, "韦春燕");
        type(form, R.id.et_reg_idcard_no, "450126199001010010");
        press(form, R.id.tv_bottom_btn);
        home("13900001001", "sugarcaneGrower", HomeFarmerFragment.class);
        // The typed name is stored as nickname.
        assertEquals("韦春燕", Json.str(user("13900001001"), "nickname"));
    }

    @Test
    public void idCardOfAnotherPhoneNeedsItsHiddenDigits() {
        // Another account already holds the ID number that will be typed, and its phone is the one
        // the check screen masks.
        account("13955661102", 21, "idCard", "450126199002020026");
        pickRole(signIn("13900001002"), "蔗农");
        FarmerProfileUpdateActivity form = next(FarmerProfileUpdateActivity.class);
        type(form, R.id.et_reg_name, "蒙海");
        type(form, R.id.et_reg_idcard_no, "450126199002020026");
        press(form, R.id.tv_bottom_btn);
        Intent request = started(MobileValidActivity.class);
        MobileValidActivity check = open(MobileValidActivity.class, request);
        // The check screen masks the middle four digits of the other account's phone. In
        // 139****1102 those are 5566, so 1234 is refused and 5566 passes.
        assertTrue(screenText().contains("曾使用手机号139****1102"));
        type(check, R.id.et_user_valid_number, "1234");
        press(check, R.id.tv_bottom_btn);
        until("the refusal", () -> screenText().contains("手机号验证失败"));
        type(check, R.id.et_user_valid_number, "5566");
        press(check, R.id.tv_bottom_btn);
        until("the check passed", check::isFinishing);
        // The passed check goes back to the form as its result, and the form completes the
        // profile.
        answer(check, form, request);
        home("13900001002", "sugarcaneGrower", HomeFarmerFragment.class);
        assertEquals("450126199002020026", Json.str(user("13900001002"), "idCard"));
        // Passing moves the ID number: the new user gets it, and the old account's is cleared.
        assertNull(Json.str(user("13955661102"), "idCard"));
    }

    @Test
    public void guestBecomesSugarAdmin() {
        // 糖厂 then 区长 gives the districtHead role and the admin home.
        pickRole(signIn("13900001003"), "糖厂", "区长");
        SugarAdminProfileUpdateActivity form = next(SugarAdminProfileUpdateActivity.class);
        press(form, R.id.layout_reg_factory);
        Intent request = started(FactoryListActivity.class);
        FactoryListActivity factories = open(FactoryListActivity.class, request);
        tap(factories, "扶绥甘源制糖有限公司");
        answer(factories, form, request);
        type(form, R.id.et_reg_name, "黄卫");
        type(form, R.id.et_reg_idcard_no, "450126199003030031");
        press(form, R.id.tv_bottom_btn);
        home("13900001003", "districtHead", HomeAdminFragment.class);
        // The stored factory id is the one of the factory tapped in the list.
        assertEquals(2, Json.num(user("13900001003"), "sugarFactoryId", 0));
    }

    @Test
    public void guestBecomesDriver() throws Exception {
        pickRole(signIn("13900001004"), "司机");
        DriverProfileUpdateActivity form = next(DriverProfileUpdateActivity.class);
        press(form, R.id.layout_reg_factory);
        Intent request = started(FactoryListActivity.class);
        FactoryListActivity factories = open(FactoryListActivity.class, request);
        tap(factories, "宾阳蔗香糖业有限公司");
        answer(factories, form, request);
        type(form, R.id.et_reg_name, "陆强");
        type(form, R.id.et_reg_idcard_no, "450126199004040047");
        // A driver's work area stops at the county.
        pickArea(form, R.id.layout_reg_work_area, "南宁市", "宾阳县");
        type(form, R.id.et_reg_address, "宾州镇客运站旁");
        pickRow(form, R.id.layout_reg_vehicle_type, "中型货车");
        type(form, R.id.et_reg_vehicle_load_weight, "12");
        type(form, R.id.et_reg_vehicle_no, "桂A·D1004");
        pickPhoto(form, R.id.iv_reg_vehicle_photo);
        // The vehicle photo view gets its tag once the upload has answered, so submit waits for
        // it.
        until("the photo uploaded", () -> form.findViewById(R.id.iv_reg_vehicle_photo).getTag(R.id.view_tag));
        press(form, R.id.tv_bottom_btn);
        home("13900001004", "motorman", HomeDriverFragment.class);
        long id = Json.num(user("13900001004"), "id", 0);
        // The truck is found by member id, and its photo path must name a file the store holds.
        JsonObject truck = server.store().table("trucks").where(t -> Json.same(t, "memberId", id)).get(0);
        assertEquals("桂A·D1004", Json.str(truck, "plateNumber"));
        assertTrue(server.store().file(Json.str(truck, "imgUrl")) != null);
    }

    @Test
    public void guestBecomesHamletCommittee() throws Exception {
        pickRole(signIn("13900001005"), "政府", "村委");
        GovProfileUpdateActivity form = next(GovProfileUpdateActivity.class);
        type(form, R.id.et_reg_name, "覃立");
        type(form, R.id.et_reg_idcard_no, "450126199005050052");
        // 村委 picks four levels down to the village. The store keeps the area id and the four names
        // joined.
        pickArea(form, R.id.layout_reg_work_area, "南宁市", "宾阳县", "宾州镇", "南街村");
        idCardPhotosAndCertificate(form);
        press(form, R.id.tv_bottom_btn);
        home("13900001005", "hamlet", HomeHamletFragment.class);
        JsonObject u = user("13900001005");
        assertEquals("450126101001", Json.str(u, "areaId"));
        assertEquals("南宁市宾阳县宾州镇南街村", Json.str(u, "fullArea"));
        assertTrue(server.store().file(Json.str(u, "certificateEmployment")) != null);
    }

    /** 糖办 picks no area: the app sends its fixed province id 47. */
    @Test
    public void guestBecomesSugarOffice() throws Exception {
        pickRole(signIn("13900001006"), "政府", "糖办");
        GovProfileUpdateActivity form = next(GovProfileUpdateActivity.class);
        type(form, R.id.et_reg_name, "莫兰");
        type(form, R.id.et_reg_idcard_no, "450126199006060068");
        idCardPhotosAndCertificate(form);
        press(form, R.id.tv_bottom_btn);
        home("13900001006", "sugarOffice", HomeGovFragment.class);
        assertEquals("47", Json.str(user("13900001006"), "areaId"));
    }

    /**
     * Fills both ID card sides and adds one certificate photo through the grid's add tile. It then
     * waits for all three uploads: both tags set and a remove button showing in the certificate
     * grid.
     */
    private static void idCardPhotosAndCertificate(GovProfileUpdateActivity form) throws Exception {
        pickPhoto(form, R.id.iv_reg_idcard_front);
        pickPhoto(form, R.id.iv_reg_idcard_back);
        pickPhoto(form, addPhotoTile(form, R.id.layout_reg_certificate_photos));
        until("the photos uploaded", () -> form.findViewById(R.id.iv_reg_idcard_front).getTag(R.id.view_tag) != null
                && form.findViewById(R.id.iv_reg_idcard_back).getTag(R.id.view_tag) != null
                && form.findViewById(R.id.layout_reg_certificate_photos).findViewById(R.id.iv_photo_remove_btn) != null);
    }

    @Test
    public void guestBecomesMerchant() throws Exception {
        pickRole(signIn("13900001007"), "商家");
        MerchantProfileUpdateActivity form = next(MerchantProfileUpdateActivity.class);
        type(form, R.id.et_reg_merchant_name, "黎明");
        type(form, R.id.et_reg_merchant_shop_name, "黎明农资店");
        type(form, R.id.et_reg_merchant_user, "黎明");
        type(form, R.id.et_reg_idcard_no, "450126199007070073");
        pickRow(form, R.id.layout_reg_merchant_category, "农资");
        // Picking 农资 brings up an extra field, and its value ends up in the store row's fieldVal.
        type(form, R.id.et_input_field_value, "农药经许(桂)45012600077");
        pickArea(form, R.id.layout_reg_merchant_ssq, "南宁市", "宾阳县");
        type(form, R.id.et_reg_address, "宾州镇商贸街7号");
        pickPhoto(form, R.id.iv_reg_merchant_idcard_front);
        pickPhoto(form, R.id.iv_reg_merchant_idcard_back);
        pickPhoto(form, R.id.iv_reg_merchant_shop_logo);
        until("the logo uploaded", () -> form.findViewById(R.id.iv_reg_merchant_shop_logo).getTag(R.id.view_tag) != null
                && form.findViewById(R.id.iv_reg_merchant_idcard_back).getTag(R.id.view_tag) != null);
        press(form, R.id.tv_bottom_btn);
        home("13900001007", "merchant", HomeMerchantFragment.class);
        // The merchant's shop is a separate stores row, reached through the user's storeId.
        JsonObject store = server.store().table("stores").find(Json.str(user("13900001007"), "storeId"));
        assertEquals("黎明农资店", Json.str(store, "storeName"));
        assertTrue(Json.str(store, "fieldVal").contains("农药经许(桂)45012600077"));
        assertTrue(server.store().file(Json.str(store, "idCardFrontPic")) != null);
        assertTrue(server.store().file(Json.str(store, "logo")) != null);
    }

    /** A rejected merchant is asked at the start to correct the store, and the store goes back to review. */
    @Test
    public void rejectedMerchantResubmits() throws Exception {
        JsonObject me = account("13900001008", 22);
        // A copy of seeded store 2 is bound to the new account through storeId, so the account
        // signs in as that store's merchant.
        JsonObject store = server.store().table("stores").find(2).deepCopy();
        store.remove("id");
        store.addProperty("memberId", Json.num(me, "id", 0));
        store = server.store().table("stores").insert(store);
        server.store().table("users").update(Json.num(me, "id", 0), Json.obj("storeId", store.get("id")));
        signIn("13900001008");
        // At sign-in a dialog asks for the correction, and 确定 opens the merchant form filled from
        // the store.
        tap(dialog(), "确定");
        MerchantProfileUpdateActivity form = next(MerchantProfileUpdateActivity.class);
        // Waits for the store name and the category tag to load into the form before any field is
        // edited.
        until("the store and its type shown", () -> "城厢农机服务部".equals(text(form.findViewById(R.id.et_reg_merchant_shop_name)).trim())
                && form.findViewById(R.id.tv_reg_merchant_category).getTag() != null);
        type(form, R.id.et_reg_merchant_shop_name, "城厢农机维修部");
        pickPhoto(form, addPhotoTile(form, R.id.layout_reg_merchant_certificate_photos));
        until("the licence uploaded", () -> form.findViewById(R.id.layout_reg_merchant_certificate_photos)
                .findViewById(R.id.iv_photo_remove_btn) != null);
        press(form, R.id.tv_bottom_btn);
        // A resubmission only closes the form, so this test checks no home screen.
        until("the form closed", form::isFinishing);
        long id = Json.num(store, "id", 0);
        assertEquals("城厢农机维修部", Json.str(server.store().table("stores").find(id), "storeName"));
        assertTrue(server.store().file(Json.str(server.store().table("stores").find(id), "businessLicense")) != null);
        // The default of -1 makes a missing storeStatus fail instead of reading as 0. The session
        // shows the review status once the user info is refreshed.
        assertEquals(0, Json.num(user("13900001008"), "storeStatus", -1));
        until("the user refreshed", () -> LoginUserMgr.getInstance().getUserInfo().getStoreStatus() == 0);
    }

    @Test
    public void guestBecomesSpecialist() throws Exception {
        pickRole(signIn("13900001009"), "专家");
        SpecialistProfileUpdateActivity form = next(SpecialistProfileUpdateActivity.class);
        type(form, R.id.et_reg_user_name, "甘霖");
        type(form, R.id.et_reg_idcard_no, "450126199008080089");
        // A specialist picks only the city.
        pickArea(form, R.id.layout_reg_work_area, "柳州市");
        type(form, R.id.et_reg_company_name, "柳州市农科所");
        type(form, R.id.et_reg_specialties, "甘蔗病虫害");
        pickRow(form, R.id.layout_reg_specialist_type, "农机专家");
        pickPhoto(form, addPhotoTile(form, R.id.layout_reg_certificate_photos));
        until("the certificate uploaded", () -> form.findViewById(R.id.layout_reg_certificate_photos).findViewById(R.id.iv_photo_remove_btn) != null);
        press(form, R.id.tv_bottom_btn);
        home("13900001009", "specialist", HomeSpecialistFragment.class);
        JsonObject expert = server.store().table("experts").findBy("userId", Json.num(user("13900001009"), "id", 0));
        assertEquals("4502", Json.str(expert, "city"));
        // The 农机专家 row is stored as type 1.
        assertEquals(1, Json.num(expert, "type", -1));
    }
}
