// Stand-in for the app's back end (part of stubs/server): shared lists of the contract host.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

/**
 * Open lists on the contract host: the public apps ("sysApplications") that become channels,
 * and the dictionaries ("dicts", by {@code type}: 5 planting periods, 4 cane varieties; the
 * variety chooser narrows them by {@code valuename}).
 */
public class ShareApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "sys/sysApplication/list", this::applications);
        s.get(Host.CONTRACT, "share/dict/list", this::dicts);
    }

    private Object applications(Req req) {
        return Rows.of(req.server.store().table("sysApplications").all())
                .eq("enable", req.param("enable"))
                .sortAsc("sort")
                .map(a -> {
                    JsonObject v = a.deepCopy();
                    v.addProperty("linkUrl", Urls.h5(req, Json.str(a, "linkUrl")));
                    v.addProperty("logoUrl", Urls.file(req, Json.str(a, "logoUrl")));
                    return v;
                })
                .list();
    }

    private Object dicts(Req req) {
        return Rows.of(req.server.store().table("dicts").all())
                .eq("type", req.param("type"))
                .like(req.param("valuename"), "valuename")
                .sortAsc("sort")
                .map(d -> Json.obj("id", Json.str(d, "id"), "keyname", d.get("keyname"), "valuename", d.get("valuename")))
                .list();
    }
}
