// Stand-in for the app's back end (part of stubs/server): role profiles of the account.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Auth;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;

/**
 * The profile forms that give a signed-in user a role (我的 → 选择角色), each answering the user
 * with the role and a new token, which becomes the app's session: farmer (user/addMember), driver
 * (motorman/save, with the driver's truck in "trucks"), government (user/addGovernment), merchant
 * (store/save, store/update, store/getInfo; stores in "stores"), specialist (third/saveExpert on
 * the expert host; experts in "experts"), sugar admin / district head (share/addUser on the
 * contract host). Also a factory user adding a farmer (user/addMember with the farmer's phone),
 * changing role (user/bindRole, accounts with memberLevelId 666) and changing the bound factory
 * (share/changeFactory). A new profile waits for the platform's audit ({@code status} 0); the ID
 * card it names must be free, or proven through the old phone (user/phoneValidated), and then
 * moves to this account.
 */
public class ProfileApi implements Api {

    private static final Set<String> GOV_FORM = Set.of("hamlet", "town", "county", "sugarOffice");
    private static final Set<String> ADMIN_FORM = Set.of("sugarcaneAdministrator", "districtHead");

    @Override
    public void register(SugarServer s) {
        s.post(Host.PLATFORM, "user/addMember", this::addMember);
        s.post(Host.PLATFORM, "user/addGovernment", this::addGovernment);
        s.post(Host.PLATFORM, "user/bindRole", this::bindRole);
        s.post(Host.PLATFORM, "motorman/save", this::saveDriver);
        s.post(Host.PLATFORM, "store/save", this::saveStore);
        s.post(Host.PLATFORM, "store/update", this::updateStore);
        s.post(Host.PLATFORM, "store/getInfo", this::storeInfo);
        s.post(Host.EXPERT, "third/saveExpert", this::saveExpert);
        s.post(Host.CONTRACT, "share/addUser", this::addSugarAdmin);
        s.post(Host.CONTRACT, "share/changeFactory", this::changeFactory);
    }

    /** The farmer's own profile {roleId, phone, nickname, idCard}, or a farmer added by a factory or hamlet user. */
    private Object addMember(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String phone = Json.str(b, "phone");
        String role = Roles.codeOf(req, Json.str(b, "roleId"));
        if (!"sugarcaneGrower".equals(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        String nickname = required(b, "nickname", "请输入姓名");
        String idCard = required(b, "idCard", "请输入身份证号");
        if (phone == null || phone.equals(Json.str(me, "phone"))) {
            claimIdCard(req, me, idCard);
            return take(req, me, Json.obj("role", role, "roleId", b.get("roleId"), "nickname", nickname, "idCard", idCard,
                    "status", 0, "authStatus", 1));
        }
        return addFarmer(req, me, b, role, phone, nickname, idCard);
    }

    /**
     * A farmer account entered by a factory / hamlet user: created (or completed) audited, bound to the adder's factory.
     * An ID card held by another account is taken from it once the adder proved that account's phone.
     */
    private Object addFarmer(Req req, JsonObject me, JsonObject b, String role, String phone, String nickname, String idCard) {
        if (!phone.matches("1\\d{10}")) {
            throw ApiException.fail("请输入正确的手机号");
        }
        Table users = req.server.store().table("users");
        JsonObject farmer = users.findBy("phone", phone);
        if (farmer != null && Json.str(farmer, "role") != null && !role.equals(Json.str(farmer, "role"))) {
            throw ApiException.fail("该手机号已注册为其他角色");
        }
        JsonObject owner = users.findBy("idCard", idCard);
        if (owner != null && (farmer == null || !Json.same(owner, "id", Json.str(farmer, "id")))) {
            if (!proven(req, Json.num(me, "id", 0), idCard, owner)) {
                throw ApiException.fail("该身份证号已被其他账号使用");
            }
            users.update(Json.num(owner, "id", 0), Json.obj("idCard", null));
        }
        JsonObject fields = Json.obj("role", role, "roleId", b.get("roleId"), "nickname", nickname, "idCard", idCard,
                "city", str(b, "city"),
                "county", str(b, "county"), "town", str(b, "town"), "hamlet", str(b, "hamlet"), "fullArea", b.get("fullArea"),
                "fullAddress", b.get("fullArea"), "bankOfDeposit", b.get("bankOfDeposit"), "bankId", b.get("bankId"),
                "sugarFactoryId", me.get("sugarFactoryId"), "status", 1, "authStatus", 1);
        fields.addProperty("areaId", Roles.region(fields));
        if (farmer == null) {
            JsonObject record = Json.obj("username", phone, "phone", phone, "petName", null, "icon", null, "storeId", 0,
                    "storeStatus", 0, "memberLevelId", 1, "flag", 0, "homeFuncIds", null, "createTime", Json.now());
            fields.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
            farmer = users.insert(record);
        } else {
            farmer = users.update(Json.num(farmer, "id", 0), fields);
        }
        return UserApi.view(req, farmer, null);
    }

    /** Government profile: ID photos, area down to the role's level, work certificates. */
    private Object addGovernment(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String role = Roles.codeOf(req, Json.str(b, "roleId"));
        if (!GOV_FORM.contains(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        String nickname = required(b, "nickname", "请输入姓名");
        String idCard = required(b, "idCard", "请输入身份证号");
        required(b, "idCardFrontPic", "请上传身份证正面照片");
        required(b, "idCardPic", "请上传身份证反面照片");
        required(b, "certificateEmployment", "请上传工作证明");
        JsonObject patch = Json.obj("role", role, "roleId", b.get("roleId"), "nickname", nickname, "idCard", idCard,
                "idCardFrontPic", Urls.path(Json.str(b, "idCardFrontPic")), "idCardPic", Urls.path(Json.str(b, "idCardPic")),
                "certificateEmployment", paths(Json.str(b, "certificateEmployment")),
                "province", str(b, "province"), "city", str(b, "city"), "county", str(b, "county"), "town", str(b, "town"),
                "hamlet", str(b, "hamlet"), "fullArea", b.get("fullArea"), "fullAddress", b.get("fullArea"),
                "sugarFactoryId", null, "status", 0, "authStatus", 1);
        String areaId = Roles.region(patch);
        if (areaId == null) {
            throw ApiException.fail("请选择工作地区");
        }
        patch.addProperty("areaId", areaId);
        claimIdCard(req, me, idCard);
        return take(req, me, patch);
    }

    /** Changes the role of an account that may do so (memberLevelId 666); the token stays. */
    private Object bindRole(Req req) {
        JsonObject me = req.requireUser();
        if (!Json.same(me, "memberLevelId", 666)) {
            throw ApiException.fail("当前账号不能更改角色");
        }
        String role = Roles.codeOf(req, req.param("roleId"));
        JsonObject stored = req.server.store().table("users").update(Json.num(me, "id", 0),
                Json.obj("role", role, "roleId", req.intParam("roleId", 0)));
        return UserApi.view(req, stored, Auth.tokenOf(req));
    }

    /** Driver profile; the driver's truck becomes a record of "trucks". */
    private Object saveDriver(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String role = Roles.codeOf(req, Json.str(b, "roleId"));
        if (!"motorman".equals(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        JsonObject factory = liveFactory(req, Json.str(b, "sugarFarmId"));
        String name = required(b, "driverName", "请输入姓名");
        String idCard = required(b, "idCard", "请输入身份证号");
        String plate = required(b, "plateNumber", "请输入车牌号");
        JsonObject truckType = req.server.store().table("truckTypes").find(Json.str(b, "truckType"));
        if (truckType == null) {
            throw ApiException.fail("请选择车辆类型");
        }
        String fullArea = Json.str(b, "fullArea");
        String address = Json.str(b, "address");
        JsonObject patch = Json.obj("role", role, "roleId", b.get("roleId"), "nickname", name, "idCard", idCard,
                "sugarFactoryId", factory.get("id"), "province", str(b, "provinceId"), "city", str(b, "cityId"),
                "county", str(b, "countyId"), "town", null, "hamlet", null, "areaId", str(b, "countyId"),
                "fullArea", fullArea, "fullAddress", (fullArea == null ? "" : fullArea) + (address == null ? "" : address),
                "flag", 0, "status", 0, "authStatus", 1);
        claimIdCard(req, me, idCard);
        long userId = Json.num(me, "id", 0);
        Table trucks = req.server.store().table("trucks");
        JsonObject truck = Json.obj("memberId", userId, "sugarFarmId", factory.get("id"), "truckModel", truckType.get("name"),
                "truckType", truckType.get("id"), "truckLoad", b.get("truckLoad"), "plateNumber", plate, "status", 1,
                "driverName", name, "phone", Json.str(me, "phone"), "imgUrl", Urls.path(Json.str(b, "imgUrl")));
        JsonObject old = trucks.where(t -> Json.same(t, "memberId", userId) && plate.equals(Json.str(t, "plateNumber")))
                .stream().findFirst().orElse(null);
        if (old == null) {
            truck.addProperty("createTime", Json.now());
            trucks.insert(truck);
        } else {
            trucks.update(Json.num(old, "id", 0), truck);
        }
        return take(req, me, patch);
    }

    /** Merchant profile: a new store of the user, waiting for review. */
    private Object saveStore(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String role = Roles.codeOf(req, Json.str(b, "roleId"));
        if (!"merchant".equals(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        String idCard = required(b, "idCard", "请输入身份证号");
        claimIdCard(req, me, idCard);
        JsonObject store = req.server.store().table("stores").insert(storeFields(req, me, b));
        return take(req, me, Json.obj("role", role, "roleId", b.get("roleId"), "nickname", store.get("name"),
                "idCard", idCard, "storeId", store.get("id"), "storeStatus", 0, "province", store.get("addressProvince"),
                "city", store.get("addressCity"), "county", store.get("addressRegion"), "town", null, "hamlet", null,
                "areaId", store.get("addressRegion"), "status", 0, "authStatus", 1));
    }

    /** A merchant's store re-submitted (e.g. after a rejection): back to review. */
    private Object updateStore(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        Table stores = req.server.store().table("stores");
        JsonObject store = stores.find(Json.str(b, "id"));
        if (store == null || !Json.same(store, "memberId", Json.num(me, "id", 0))) {
            throw ApiException.fail("店铺不存在");
        }
        JsonObject fields = storeFields(req, me, b);
        fields.remove("createTime");
        fields.add("rejectReason", null);
        JsonObject stored = stores.update(Json.num(store, "id", 0), fields);
        req.server.store().table("users").update(Json.num(me, "id", 0), Json.obj("nickname", stored.get("name"),
                "idCard", stored.get("idCard"), "storeStatus", 0, "province", stored.get("addressProvince"),
                "city", stored.get("addressCity"), "county", stored.get("addressRegion"), "town", null, "hamlet", null,
                "areaId", stored.get("addressRegion")));
        return storeView(req, stored);
    }

    private Object storeInfo(Req req) {
        req.requireUser();
        JsonObject store = req.server.store().table("stores").find(req.param("storeId"));
        if (store == null) {
            throw ApiException.fail("店铺不存在");
        }
        return storeView(req, store);
    }

    /** The store record of a merchant form; the ID photos come as data URLs and are stored as files. */
    private JsonObject storeFields(Req req, JsonObject me, JsonObject b) {
        String name = required(b, "name", "请输入商家姓名");
        String storeName = required(b, "storeName", "请输入店铺名称");
        JsonObject storeClass = req.server.store().table("storeClasses").find(Json.str(b, "type"));
        if (storeClass == null) {
            throw ApiException.fail("请选择商家类型");
        }
        Table regions = req.server.store().table("regions");
        long userId = Json.num(me, "id", 0);
        return Json.obj("memberId", userId, "storeName", storeName, "name", name, "idCard", b.get("idCard"),
                "type", storeClass.get("id"), "className", storeClass.get("name"), "fieldVal", b.get("fieldVal"),
                "contactName", b.get("contactName"), "contactMobile", b.get("contactMobile"),
                "addressProvince", str(b, "addressProvince"), "addressCity", str(b, "addressCity"),
                "addressRegion", str(b, "addressRegion"), "addressArea", b.get("addressArea"),
                "provinceName", nameOf(regions, str(b, "addressProvince")), "cityName", nameOf(regions, str(b, "addressCity")),
                "regionName", nameOf(regions, str(b, "addressRegion")), "addressDetail", b.get("addressDetail"),
                "addressLat", str(b, "addressLat"), "addressLng", str(b, "addressLng"),
                "bankName", b.get("bankName"), "bankNum", b.get("bankNum"), "logo", Urls.path(Json.str(b, "logo")),
                "idCardFrontPic", image(req, userId, Json.str(b, "idCardFrontPic"), "idcard-front"),
                "idCardPic", image(req, userId, Json.str(b, "idCardPic"), "idcard-back"),
                "businessLicense", paths(Json.str(b, "businessLicense")),
                "merchantStatus", 0, "status", 0, "createTime", Json.now());
    }

    /** The store as MerchantUser shows it: pictures as addresses, licences also as a list. */
    private static JsonObject storeView(Req req, JsonObject store) {
        JsonObject v = store.deepCopy();
        for (String f : new String[]{"logo", "idCardFrontPic", "idCardPic"}) {
            v.addProperty(f, Urls.file(req, Json.str(store, f)));
        }
        List<String> licenses = new ArrayList<>();
        String paths = Json.str(store, "businessLicense");
        if (paths != null) {
            for (String p : paths.split(",")) {
                if (!p.trim().isEmpty()) {
                    licenses.add(Urls.file(req, p.trim()));
                }
            }
        }
        v.add("businessLicenses", Json.tree(licenses));
        return v;
    }

    /** Specialist profile (expert host); the expert's record is kept in "experts". */
    private Object saveExpert(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String role = Roles.codeOf(req, Json.str(b, "roleId"));
        if (!"specialist".equals(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        String name = required(b, "name", "请输入姓名");
        String idCard = required(b, "identity", "请输入身份证号");
        String city = required(b, "city", "请选择所在地区");
        claimIdCard(req, me, idCard);
        long userId = Json.num(me, "id", 0);
        Table experts = req.server.store().table("experts");
        JsonObject expert = Json.obj("userId", userId, "name", name, "idCard", idCard, "expertise", b.get("expertise"),
                "city", city, "type", b.get("type"), "company", b.get("company"), "level", b.get("level"),
                "certificate", paths(Json.str(b, "certificate")), "status", 0);
        JsonObject old = experts.findBy("userId", userId);
        if (old == null) {
            expert.addProperty("expertLevel", 0);
            expert.addProperty("createTime", Json.now());
            experts.insert(expert);
        } else {
            experts.update(Json.num(old, "id", 0), expert);
        }
        return take(req, me, Json.obj("role", role, "roleId", b.get("roleId"), "nickname", name, "idCard", idCard,
                "city", city, "county", null, "town", null, "hamlet", null, "areaId", city,
                "sugarFactoryId", null, "status", 0, "authStatus", 1));
    }

    /** Sugar admin / district head of a factory (contract host). */
    private Object addSugarAdmin(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        String role = Roles.codeOf(req, Json.str(b, "roles"));
        if (!ADMIN_FORM.contains(role)) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        JsonObject factory = liveFactory(req, Json.str(b, "sugarFactoryId"));
        String name = required(b, "userName", "请输入姓名");
        String idCard = required(b, "userIdCard", "请输入身份证号");
        claimIdCard(req, me, idCard);
        return take(req, me, Json.obj("role", role, "roleId", b.get("roles"), "nickname", name, "idCard", idCard,
                "sugarFactoryId", factory.get("id"), "status", 0, "authStatus", 1));
    }

    /** Binds a factory user to another (not removed) factory; the token stays. */
    private Object changeFactory(Req req) {
        JsonObject me = req.requireUser();
        if (!Roles.factory(me)) {
            throw ApiException.fail("当前角色不能更换糖厂");
        }
        JsonObject factory = liveFactory(req, req.param("factoryId"));
        JsonObject stored = req.server.store().table("users").update(Json.num(me, "id", 0),
                Json.obj("sugarFactoryId", factory.get("id")));
        return UserApi.view(req, stored, Auth.tokenOf(req));
    }

    /** Stores the profile on the user and answers the user with a new token. */
    private static Object take(Req req, JsonObject me, JsonObject patch) {
        JsonObject stored = req.server.store().table("users").update(Json.num(me, "id", 0), patch);
        return UserApi.renew(req, stored);
    }

    /**
     * The ID card goes to this account: free, already this account's, or held by another account
     * whose phone the user proved (user/phoneValidated), which then loses it.
     */
    private static void claimIdCard(Req req, JsonObject me, String idCard) {
        long myId = Json.num(me, "id", 0);
        Table users = req.server.store().table("users");
        for (JsonObject owner : users.where(u -> idCard.equalsIgnoreCase(Json.str(u, "idCard")))) {
            if (Json.num(owner, "id", 0) == myId) {
                continue;
            }
            if (!proven(req, myId, idCard, owner)) {
                throw ApiException.fail("该身份证号已被其他手机号使用，请先完成手机号验证");
            }
            users.update(Json.num(owner, "id", 0), Json.obj("idCard", null));
        }
    }

    /** Whether the user proved the phone of the ID card's owner (user/phoneValidated). */
    private static boolean proven(Req req, long myId, String idCard, JsonObject owner) {
        return req.server.store().table("idCardProofs").count(p -> Json.same(p, "userId", myId)
                && idCard.equalsIgnoreCase(Json.str(p, "idCard")) && Json.same(p, "ownerId", Json.str(owner, "id"))) > 0;
    }

    private static JsonObject liveFactory(Req req, String id) {
        JsonObject factory = id == null ? null : req.server.store().table("sugarFactories").find(id);
        if (factory == null || Json.same(factory, "isDel", 1)) {
            throw ApiException.fail("请选择糖厂");
        }
        return factory;
    }

    private static String required(JsonObject b, String field, String msg) {
        String v = Json.str(b, field);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.fail(msg);
        }
        return v.trim();
    }

    /** A field as text (ids come as numbers), null when absent or empty. */
    private static String str(JsonObject b, String field) {
        String v = Json.str(b, field);
        return v == null || v.isEmpty() ? null : v;
    }

    private static String nameOf(Table regions, String id) {
        JsonObject r = id == null ? null : regions.find(id);
        return r == null ? null : Json.str(r, "name");
    }

    /** Comma-separated uploads as stored paths (the forms send back addresses they were shown). */
    private static String paths(String list) {
        if (list == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(Urls.path(p.trim()));
            }
        }
        return String.join(",", out);
    }

    /** A picture sent inline ("data:image/jpeg;base64,…") stored as an upload; an address or path kept as a path. */
    private static String image(Req req, long userId, String value, String name) {
        if (value == null || !value.startsWith("data:")) {
            return Urls.path(value);
        }
        int comma = value.indexOf(',');
        String type = value.substring(5, Math.max(5, value.indexOf(';')));
        byte[] bytes = Base64.getMimeDecoder().decode(value.substring(comma + 1));
        Store store = req.server.store();
        long id = store.table("uploads").nextId();
        String path = "files/u" + id + "-" + name + (type.endsWith("png") ? ".png" : ".jpg");
        store.putFile(path, bytes, type.isEmpty() ? Store.contentType(path) : type);
        store.table("uploads").insert(Json.obj("id", id, "path", path, "name", name, "size", bytes.length,
                "contentType", type, "type", null, "userId", userId, "createTime", Json.now()));
        return path;
    }
}
