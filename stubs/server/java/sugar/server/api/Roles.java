// Stand-in for the app's back end (part of stubs/server): role groups and what each user's figures cover.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.ApiException;
import sugar.server.Json;
import sugar.server.Req;

import java.util.Set;
import java.util.function.Predicate;

/**
 * The role groups the app tells apart (UserService: factory roles, government roles) and the
 * records a user's lists and figures cover: a factory role or purchase site those of its sugar
 * factory, a government role those inside its area (the area id is one of the record's
 * province … hamlet ids), anyone else their own.
 */
final class Roles {

    static final Set<String> FACTORY = Set.of("sugarFactory", "districtHead", "sugarcaneAdministrator");
    static final Set<String> GOV = Set.of("sugarOffice", "city", "county", "town", "hamlet");

    private Roles() {
    }

    static String role(JsonObject user) {
        return Json.str(user, "role");
    }

    static boolean factory(JsonObject user) {
        return FACTORY.contains(role(user));
    }

    static boolean gov(JsonObject user) {
        return GOV.contains(role(user));
    }

    /** The most precise region code of a record: hamlet, else town, county, city, province. */
    static String region(JsonObject r) {
        for (String f : new String[]{"hamlet", "town", "county", "city", "province"}) {
            String v = Json.str(r, f);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** Whether a record (or user) with province … hamlet ids lies inside an area: the area id is one of them. */
    static boolean inArea(String areaId, JsonObject r) {
        if (areaId == null || areaId.isEmpty()) {
            return false;
        }
        for (String f : new String[]{"province", "city", "county", "town", "hamlet"}) {
            if (areaId.equals(Json.str(r, f))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The records a user's figures and lists cover: factory roles and purchase sites by the
     * record's factory field, government roles by the record's region inside their area, others
     * by the record's user field.
     */
    static Predicate<JsonObject> scope(JsonObject user, String factoryField, String userField) {
        if (factory(user) || "site".equals(role(user))) {
            String factoryId = Json.str(user, "sugarFactoryId");
            return r -> factoryId != null && Json.same(r, factoryField, factoryId);
        }
        if (gov(user)) {
            String areaId = Json.str(user, "areaId");
            return r -> inArea(areaId, r);
        }
        long id = Json.num(user, "id", 0);
        return r -> Json.same(r, userField, id);
    }

    /** The role code of a role id the app sends (from its cached role list), or a refusal. */
    static String codeOf(Req req, Object roleId) {
        JsonObject role = roleId == null ? null : req.server.store().table("roles").find(roleId);
        if (role == null) {
            throw ApiException.fail("角色信息有误，请重新选择角色");
        }
        return Json.str(role, "roleCode");
    }
}
