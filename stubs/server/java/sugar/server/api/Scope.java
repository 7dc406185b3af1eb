// Stand-in for the app's back end (part of stubs/server): who a signed-in user is to the business records.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Json;
import sugar.server.Reply;

/**
 * Role groups as the app's UserService draws them (factory: sugarFactory, districtHead,
 * sugarcaneAdministrator; government: sugarOffice, hamlet, town, county, city; farmer:
 * sugarcaneGrower), the region a record lies in, and stored file paths.
 */
final class Scope {

    private Scope() {
    }

    static long id(JsonObject user) {
        return Json.num(user, "id", 0);
    }

    static String role(JsonObject user) {
        return Json.str(user, "role");
    }

    static boolean isFarmer(JsonObject user) {
        return "sugarcaneGrower".equals(role(user));
    }

    static boolean isFactory(JsonObject user) {
        String r = role(user);
        return "sugarFactory".equals(r) || "districtHead".equals(r) || "sugarcaneAdministrator".equals(r);
    }

    static boolean isGov(JsonObject user) {
        String r = role(user);
        return "sugarOffice".equals(r) || "hamlet".equals(r) || "town".equals(r) || "county".equals(r) || "city".equals(r);
    }

    /** Whether a record with province…hamlet ids lies in the user's work area (areaId at any level). */
    static boolean inArea(JsonObject user, JsonObject record) {
        String area = Json.str(user, "areaId");
        if (area == null) {
            return false;
        }
        for (String f : new String[]{"province", "city", "county", "town", "hamlet"}) {
            if (area.equals(Json.str(record, f))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored path of a file the app sends back: upload answers give "files/…" paths, and a
     * form that shows a loaded record may send its address instead.
     */
    static String stored(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty()) {
            return null;
        }
        int i = pathOrUrl.indexOf("/files/");
        if ((pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) && i >= 0) {
            return pathOrUrl.substring(i + 1);
        }
        return pathOrUrl;
    }

    /** A platform success answer {code 200, msg, data} whose msg the app shows (the default is "操作成功"). */
    static Reply done(String msg, Object data) {
        return Reply.json(Json.obj("code", 200, "msg", msg, "data", data));
    }
}
