// Stand-in for the app's back end (part of stubs/server): the app version check.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

import java.util.List;

/**
 * http://update.example:11140/api/pub/SugarCheckUpdate: the newest published version of the
 * "appVersions" table, as {code:200, message, data:{versionCode, versionName, title, content,
 * apkUrl, confirmText, cancelText, forceUpdate}}. The app offers it when its versionCode is
 * higher than the installed one.
 */
public class UpdateApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.UPDATE, "api/pub/SugarCheckUpdate", this::check);
    }

    private Object check(Req req) {
        List<JsonObject> versions = Rows.of(req.server.store().table("appVersions").all()).sortDesc("versionCode").list();
        if (versions.isEmpty()) {
            return Reply.json(Json.obj("code", 404, "message", "暂无版本信息", "data", null));
        }
        JsonObject v = versions.get(0);
        JsonObject data = Json.obj("versionCode", v.get("versionCode"), "versionName", v.get("versionName"),
                "title", v.get("title"), "content", v.get("content"), "apkUrl", Urls.file(req, Json.str(v, "apkUrl")),
                "confirmText", v.get("confirmText"), "cancelText", v.get("cancelText"), "forceUpdate", v.get("forceUpdate"));
        return Reply.json(Json.obj("code", 200, "message", "success", "data", data));
    }
}
