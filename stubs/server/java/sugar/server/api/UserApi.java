// Stand-in for the app's back end (part of stubs/server): sign-in and the user account.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Auth;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * Users ("users" table) on the platform host: SMS code, sign-in by SMS code or password (an
 * unknown phone signing in with a valid code gets a new account without a role), the ID-card
 * second step (accounts marked {@code idCardCheck}), the ID-card / phone checks of the profile
 * forms, user info and sign-out; the account page's changes (user/editMember) and the account's
 * cancellation (user/cancelAccount).
 */
public class UserApi implements Api {

    /** Fields of a user record that never leave the server. */
    private static final String[] PRIVATE = {"password", "idCardCheck"};
    private static final long PENDING_TTL_MS = 10 * 60 * 1000L;

    /** Phones that passed the SMS code and wait for the ID-card step: phone → user id / time. */
    private final Map<String, Long> pendingUser = new HashMap<>();
    private final Map<String, Long> pendingTime = new HashMap<>();

    @Override
    public void register(SugarServer s) {
        s.get(Host.PLATFORM, "user/sendCode", this::sendCode);
        s.post(Host.PLATFORM, "user/login", this::login);
        s.post(Host.PLATFORM, "user/idcardValidated", this::idCardValidated);
        s.post(Host.PLATFORM, "user/checkIdCard", this::checkIdCard);
        s.post(Host.PLATFORM, "user/phoneValidated", this::phoneValidated);
        s.get(Host.PLATFORM, "user/getInfo", req -> view(req, req.requireUser(), Auth.tokenOf(req)));
        s.post(Host.PLATFORM, "user/logout", this::logout);
        s.post(Host.PLATFORM, "user/editMember", this::editMember);
        s.post(Host.PLATFORM, "user/cancelAccount", this::cancelAccount);
    }

    /** The user as answers show it (LoginUserInfo and its subclasses' fields), with the session token. */
    public static JsonObject view(JsonObject user, String token) {
        JsonObject v = user.deepCopy();
        for (String f : PRIVATE) {
            v.remove(f);
        }
        v.addProperty("token", token);
        return v;
    }

    /** The view of an answer: also the avatar (stored as a path) as an address. */
    public static JsonObject view(Req req, JsonObject user, String token) {
        JsonObject v = view(user, token);
        v.addProperty("icon", Urls.file(req, Json.str(user, "icon")));
        return v;
    }

    /** Starts a session for the user: a new token and the LoginResponse shape {token, userInfo}. */
    public static JsonObject session(Req req, JsonObject user) {
        long id = Json.num(user, "id", 0);
        String token = req.server.auth().issue(id);
        JsonObject stored = req.server.store().table("users").update(id, Json.obj("loginTime", Json.now()));
        return Json.obj("token", token, "userInfo", view(req, stored, token));
    }

    /**
     * A new session for a user whose role or profile just changed (the profile forms): the user
     * with a new token in it (FarmerUser, GovUser, … carry the token among the user's fields).
     */
    public static JsonObject renew(Req req, JsonObject user) {
        return (JsonObject) session(req, user).get("userInfo");
    }

    private static String checkedPhone(Req req) {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw ApiException.fail("请输入正确的手机号");
        }
        return phone;
    }

    private Object sendCode(Req req) {
        req.server.auth().sendCode(checkedPhone(req));
        return null;
    }

    private Object login(Req req) {
        String phone = checkedPhone(req);
        Table users = req.server.store().table("users");
        JsonObject user = users.findBy("phone", phone);
        String code = req.param("code");
        String password = req.param("password");
        if (code == null && password != null) {
            if (user == null || !password.equals(Json.str(user, "password"))) {
                throw ApiException.fail("账号或密码错误");
            }
        } else {
            if (code == null) {
                throw ApiException.fail("请输入验证码");
            }
            if (!req.server.auth().useCode(phone, code)) {
                throw ApiException.fail(req.server.auth().lastCode(phone) == null ? "验证码已失效，请重新获取" : "验证码错误");
            }
            if (user == null) {
                user = users.insert(Json.obj("username", phone, "nickname", "用户" + phone.substring(7), "petName", null,
                        "phone", phone, "icon", null, "role", null, "idCard", null, "status", 0, "authStatus", 0,
                        "storeId", 0, "storeStatus", 0, "memberLevelId", 0, "flag", 0, "areaId", null,
                        "homeFuncIds", null, "roleId", null, "sugarFactoryId", null, "createTime", Json.now()));
            }
        }
        if (Boolean.TRUE.equals(bool(user, "idCardCheck")) && Json.str(user, "idCard") != null) {
            synchronized (this) {
                pendingUser.put(phone, Json.num(user, "id", 0));
                pendingTime.put(phone, System.currentTimeMillis());
            }
            String msg = "为保障账号安全，请输入身份证号中隐藏的4位数字完成身份验证";
            throw new ApiException(401, msg, Json.obj("msg", msg, "idCard", maskIdCard(Json.str(user, "idCard"))));
        }
        return session(req, user);
    }

    private Object idCardValidated(Req req) {
        String phone = checkedPhone(req);
        Long userId;
        synchronized (this) {
            userId = pendingUser.get(phone);
            Long t = pendingTime.get(phone);
            if (userId != null && (t == null || System.currentTimeMillis() - t > PENDING_TTL_MS)) {
                userId = null;
            }
        }
        JsonObject user = userId == null ? null : req.server.store().table("users").find(userId);
        if (user == null) {
            throw ApiException.fail("验证已超时，请重新登录");
        }
        String idCard = Json.str(user, "idCard");
        if (!hiddenIdDigits(idCard).equalsIgnoreCase(req.param("code", ""))) {
            throw ApiException.fail("身份证号验证失败，请重新输入");
        }
        synchronized (this) {
            pendingUser.remove(phone);
            pendingTime.remove(phone);
        }
        return session(req, user);
    }

    private Object checkIdCard(Req req) {
        JsonObject me = req.requireUser();
        String idCard = req.param("idCard");
        if (idCard == null) {
            throw new ApiException(500, "请输入身份证号", Json.obj("msg", "请输入身份证号", "phone", null));
        }
        JsonObject owner = idCardOwner(req, idCard, Json.num(me, "id", 0));
        if (owner != null) {
            String msg = "该身份证号已被其他手机号使用，请输入该手机号中间隐藏的4位数字完成验证";
            throw new ApiException(500, msg, Json.obj("msg", msg, "phone", maskPhone(Json.str(owner, "phone"))));
        }
        return null;
    }

    /**
     * Proof that the signed-in user owns the phone of the account holding this ID card; the proof
     * is kept in the "idCardProofs" table for the profile forms that follow.
     */
    private Object phoneValidated(Req req) {
        JsonObject me = req.requireUser();
        String idCard = req.param("idCard");
        JsonObject owner = idCard == null ? null : idCardOwner(req, idCard, Json.num(me, "id", 0));
        if (owner == null) {
            throw ApiException.fail("未找到使用该身份证号的账号");
        }
        String phone = Json.str(owner, "phone");
        if (!phone.substring(3, 7).equals(req.param("code", ""))) {
            throw ApiException.fail("手机号验证失败，请重新输入");
        }
        req.server.store().table("idCardProofs").insert(Json.obj("userId", Json.num(me, "id", 0), "idCard", idCard,
                "ownerId", Json.num(owner, "id", 0), "createTime", Json.now()));
        return null;
    }

    private Object logout(Req req) {
        req.server.auth().revoke(Auth.tokenOf(req));
        return null;
    }

    /**
     * Saves what the account page and the home-app editor change: the app sends its whole cached
     * user; only the nickname shown (petName), the avatar (icon, an upload path) and the home apps
     * (homeFuncIds) are taken from it. Answers the stored user.
     */
    private Object editMember(Req req) {
        JsonObject me = req.requireUser();
        JsonObject body = req.json();
        JsonObject patch = new JsonObject();
        for (String f : new String[]{"petName", "icon", "homeFuncIds"}) {
            if (body.has(f)) {
                patch.add(f, body.get(f));
            }
        }
        if (patch.has("icon") && Json.str(patch, "icon") != null) {
            patch.addProperty("icon", Urls.path(Json.str(patch, "icon")));
        }
        JsonObject stored = req.server.store().table("users").update(Json.num(me, "id", 0), patch);
        return view(req, stored, Auth.tokenOf(req));
    }

    /** Removes the signed-in account and ends its sessions; the phone may sign up again. */
    private Object cancelAccount(Req req) {
        JsonObject me = req.requireUser();
        long id = Json.num(me, "id", 0);
        req.server.store().table("users").delete(id);
        req.server.auth().revokeUser(id);
        return null;
    }

    private static JsonObject idCardOwner(Req req, String idCard, long exceptUserId) {
        for (JsonObject u : req.server.store().table("users").where(u -> idCard.equalsIgnoreCase(Json.str(u, "idCard")))) {
            if (Json.num(u, "id", 0) != exceptUserId) {
                return u;
            }
        }
        return null;
    }

    private static Boolean bool(JsonObject o, String field) {
        String s = Json.str(o, field);
        return s == null ? null : Boolean.valueOf(s);
    }

    /** The 4 digits the ID-card step hides: positions 11–14 (the birth month and day). */
    static String hiddenIdDigits(String idCard) {
        return idCard == null || idCard.length() < 14 ? "" : idCard.substring(10, 14);
    }

    static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return idCard;
        }
        return idCard.substring(0, 10) + "****" + idCard.substring(14);
    }

    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
