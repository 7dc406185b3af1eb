// Stand-in for the app's back end (part of stubs/server): one area of endpoints.
package sugar.server;

/**
 * One area of the back end (users, config, contracts …): registers its routes on the server.
 * A new area is a new class implementing this, listed once in {@link SugarServer#AREAS}.
 */
public interface Api {
    void register(SugarServer server);
}
