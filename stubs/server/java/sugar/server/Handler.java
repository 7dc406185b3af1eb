// Stand-in for the app's back end (part of stubs/server): one endpoint's work.
package sugar.server;

/**
 * Answers one request. The return value is the {@code data} of the host's success envelope
 * (a JsonElement, a record, a list, a number, a string, or null), or a {@link Reply} for any other
 * answer. Throwing {@link ApiException} answers with the host's failure envelope.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Req req) throws Exception;
}
