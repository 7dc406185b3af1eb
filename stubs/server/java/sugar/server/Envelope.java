// Stand-in for the app's back end (part of stubs/server): the answer shapes the app reads.
package sugar.server;

import com.google.gson.JsonObject;

/** Builds the success and failure envelopes of each host style. */
public final class Envelope {

    /** Platform code of a stale or unknown USER_TOKEN. */
    public static final int TOKEN_EXPIRED = 301;

    private Envelope() {
    }

    public static JsonObject ok(Host.Style style, Object data) {
        switch (style) {
            case MAP:
                return Json.obj("code", 0, "message", "success", "data", data);
            case MEDIATE:
                return Json.obj("success", true, "custom", data, "status", Json.obj("code", 1, "text", "成功"));
            default:
                return Json.obj("code", 200, "msg", "操作成功", "data", data);
        }
    }

    public static JsonObject fail(Host.Style style, int code, String msg, Object data) {
        switch (style) {
            case MAP:
                return Json.obj("code", code, "message", msg, "data", data);
            case MEDIATE:
                return Json.obj("success", false, "custom", data, "status", Json.obj("code", code, "text", msg));
            default:
                return Json.obj("code", code, "msg", msg, "data", data);
        }
    }

    /** The code an envelope carries, for the request log. */
    static String codeOf(JsonObject env) {
        if (env.has("status") && env.get("status").isJsonObject()) {
            return Json.str(env.getAsJsonObject("status"), "code");
        }
        return Json.str(env, "code");
    }
}
