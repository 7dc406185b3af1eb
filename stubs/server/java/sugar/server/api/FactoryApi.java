// Stand-in for the app's back end (part of stubs/server): sugar factories on the contract host.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;

/**
 * Sugar factories ("sugarFactories"; {@code isDel} 1 = removed by the platform): whether the
 * user's factory is removed, and the factories to bind (the app filters them by name itself).
 */
public class FactoryApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "purchase/sugarFactory/judgeFactoryIsDel", this::judgeFactoryIsDel);
        s.get(Host.CONTRACT, "purchase/sugarFactory/listByName", req -> Rows.of(req.server.store().table("sugarFactories").all())
                .where(f -> !Json.same(f, "isDel", 1)).sortAsc("id").list());
    }

    /** Whether the signed-in user's bound factory is gone (removed, or none bound): true = must rebind. */
    private Object judgeFactoryIsDel(Req req) {
        JsonObject user = req.requireUser();
        JsonObject factory = req.server.store().table("sugarFactories").find(Json.str(user, "sugarFactoryId"));
        return factory == null || Json.same(factory, "isDel", 1);
    }
}
