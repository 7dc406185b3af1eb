// Stand-in for the app's back end (part of stubs/server): uploads and stored files.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Urls;

/**
 * The upload host: POST api/upload/uploadFile (multipart field {@code file}; http on
 * upload.example / upload.sugar.example, https for bric's upload.example) stores the file in
 * memory and answers {path, size, url, extra}; GET /files/{name} serves stored files back, on
 * every listener. Each upload is also a record of the "uploads" table.
 */
public class FileApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.post(Host.WEB_HTTP, "api/upload/uploadFile", this::upload);
        s.post(Host.WEB_HTTPS, "api/upload/uploadFile", this::upload);
        for (Host h : Host.values()) {
            s.get(h, "/files/{name}", this::file);
        }
    }

    private Object upload(Req req) {
        JsonObject user = req.requireUser();
        Req.Part part = req.file("file");
        if (part == null || part.bytes.length == 0) {
            throw ApiException.fail("请选择上传的文件");
        }
        Store store = req.server.store();
        long id = store.table("uploads").nextId();
        String path = "files/u" + id + "-" + safeName(part.filename);
        String type = part.contentType != null && !part.contentType.isEmpty()
                && !part.contentType.startsWith("application/octet-stream") ? part.contentType : Store.contentType(path);
        store.putFile(path, part.bytes, type);
        store.table("uploads").insert(Json.obj("id", id, "path", path, "name", part.filename, "size", part.bytes.length,
                "contentType", type, "type", req.param("type"), "userId", Json.num(user, "id", 0), "createTime", Json.now()));
        return Json.obj("path", path, "size", part.bytes.length, "url", Urls.file(req, path), "extra", null);
    }

    private Object file(Req req) {
        Store.Blob blob = req.server.store().file("files/" + req.var("name"));
        if (blob == null) {
            return Reply.notFound("no such file");
        }
        return Reply.bytes(blob.bytes, blob.contentType);
    }

    private static String safeName(String name) {
        if (name == null || name.isEmpty()) {
            return "file";
        }
        String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        n = n.replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() ? "file" : n;
    }
}
