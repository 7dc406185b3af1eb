// Stand-in for the app's back end (part of stubs/server): a refused request.
package sugar.server;

/** Thrown by a handler to answer with a failure envelope (code, message, optional data). */
public class ApiException extends RuntimeException {

    public final int code;
    public final Object data;

    public ApiException(int code, String msg) {
        this(code, msg, null);
    }

    public ApiException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    /** A refusal with the platform's general failure code 500. */
    public static ApiException fail(String msg) {
        return new ApiException(500, msg);
    }
}
