// Stand-in for the app's back end (part of stubs/server): the stand-alone start.
package sugar.server;

/**
 * Starts the back end stand-in and keeps it running until the process is stopped:
 * {@code java -cp target/test-classes:<dependencies> sugar.server.Main}.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        SugarServer server = SugarServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[sugar-server] running; run the app with -Dsugar.host=" + SugarServer.BIND_ADDRESS);
        Thread.currentThread().join();
    }
}
