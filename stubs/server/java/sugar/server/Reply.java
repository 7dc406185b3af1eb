// Stand-in for the app's back end (part of stubs/server): a complete HTTP answer.
package sugar.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/**
 * What a handler returns when the answer is not the host's usual envelope around data: a JSON
 * body of another shape, an HTML page or a stored file. Any other return value of a handler is
 * wrapped in the host's success envelope.
 */
public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;
    /** The code logged for this answer (the envelope code, or null). */
    final String logCode;

    private Reply(int status, String contentType, byte[] body, String logCode) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.logCode = logCode;
    }

    public static Reply json(JsonElement body) {
        String code = body.isJsonObject() ? Envelope.codeOf(body.getAsJsonObject()) : null;
        return json(200, body, code);
    }

    static Reply json(int status, JsonElement body, String logCode) {
        return new Reply(status, "application/json;charset=UTF-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), logCode);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, contentType, body, null);
    }

    public static Reply notFound(String text) {
        return new Reply(404, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }
}
