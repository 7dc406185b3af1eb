// Stand-in for the app's back end (part of stubs/server): farmer management (人员管理).
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Urls;

/**
 * The farmers a factory user manages (those bound to the factory) or a government user oversees
 * (those of the work area), newest first and paged, searched by name, phone or ID card (keyword)
 * on the contract host. Farmers are added through user/addMember.
 */
public class FarmerApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "purchase/sugarcaneFarmers/list", this::list);
    }

    private Object list(Req req) {
        JsonObject me = req.requireUser();
        if (!Scope.isFactory(me) && !Scope.isGov(me)) {
            throw ApiException.fail("当前角色不能管理蔗农");
        }
        return Rows.of(req.server.store().table("users").where(u -> Scope.isFarmer(u) && (Scope.isFactory(me)
                        ? Json.same(u, "sugarFactoryId", Json.str(me, "sugarFactoryId")) : Scope.inArea(me, u))))
                .like(req.param("keyword"), "nickname", "phone", "idCard")
                .sortDesc("createTime")
                .map(u -> Json.obj("id", u.get("id"), "nickname", u.get("nickname"), "phone", u.get("phone"),
                        "idCard", u.get("idCard"), "icon", Urls.file(req, Json.str(u, "icon")), "role", u.get("role"),
                        "fullArea", u.get("fullArea"), "status", u.get("status")))
                .page(req);
    }
}
