// Stand-in for the app's back end (part of stubs/server): the user's messages.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;

import java.util.function.Predicate;

/**
 * 消息: the categories ("messageTypes") with the user's unread count in each, the user's messages
 * ("messages", to {@code receiveUserId}) by category, marking one or all read. Categories 20
 * (政府公示) and 1 (糖厂公告) hold no messages: their counts are the unread publicity notices of
 * type 1 and 2 (see {@link PublicityApi}).
 */
public class MessageApi implements Api {

    private static final int GOV_PUBLICITY = 20;
    private static final int FACTORY_PUBLICITY = 1;

    @Override
    public void register(SugarServer s) {
        s.get(Host.PLATFORM, "message/getMessageType", this::types);
        s.get(Host.PLATFORM, "message/list", this::list);
        s.post(Host.PLATFORM, "message/readMessage", this::read);
        s.post(Host.PLATFORM, "message/readMessageAll", this::readAll);
    }

    private Object types(Req req) {
        JsonObject me = req.requireUser();
        Table messages = req.server.store().table("messages");
        return Rows.of(req.server.store().table("messageTypes").all())
                .sortAsc("sort")
                .map(t -> {
                    long id = Json.num(t, "id", 0);
                    int count = id == GOV_PUBLICITY ? PublicityApi.unread(req, me, 1)
                            : id == FACTORY_PUBLICITY ? PublicityApi.unread(req, me, 2)
                            : messages.count(mine(me, String.valueOf(id)).and(m -> Json.same(m, "isRead", 0)));
                    return Json.obj("id", id, "name", t.get("name"), "count", count);
                })
                .list();
    }

    /** The user's messages of a category (all without msgType), newest first, 20 a page; and its unread count. */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        Table messages = req.server.store().table("messages");
        Predicate<JsonObject> mine = mine(me, req.param("msgType"));
        return Json.obj("list", Rows.of(messages.where(mine)).sortDesc("createTime").slice(req),
                "notReadCount", messages.count(mine.and(m -> Json.same(m, "isRead", 0))));
    }

    private Object read(Req req) {
        JsonObject me = req.requireUser();
        Table messages = req.server.store().table("messages");
        JsonObject m = messages.find(req.param("id"));
        if (m == null || !mine(me, null).test(m)) {
            throw ApiException.fail("消息不存在");
        }
        messages.update(Json.num(m, "id", 0), Json.obj("isRead", 1));
        return null;
    }

    private Object readAll(Req req) {
        JsonObject me = req.requireUser();
        Table messages = req.server.store().table("messages");
        for (JsonObject m : messages.where(mine(me, req.param("msgTypeId")).and(m -> Json.same(m, "isRead", 0)))) {
            messages.update(Json.num(m, "id", 0), Json.obj("isRead", 1));
        }
        return null;
    }

    /** The user's messages, of one category when given. */
    private static Predicate<JsonObject> mine(JsonObject me, String msgType) {
        long myId = Json.num(me, "id", 0);
        return m -> Json.same(m, "receiveUserId", myId) && (msgType == null || Json.same(m, "msgType", msgType));
    }
}
