// Stand-in for the app's back end (part of stubs/server): addresses handed out in answers.
package sugar.server;

/**
 * Records keep stored paths ("files/banner-1.png", "Agreement/user"); answers turn them into
 * addresses on the host name the client used to reach this server, so that images, downloads
 * and pages are fetched from here without any address rewriting.
 */
public final class Urls {

    private Urls() {
    }

    /** The http address of a stored file ("files/…"); an absolute address is kept as it is. */
    public static String file(Req req, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        int port = req.server.filePort();
        return "http://" + req.hostName() + (port == 80 ? "" : ":" + port) + "/" + strip(path);
    }

    /** The address of an H5 page served by the H5 host (port 10001). */
    public static String h5(Req req, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return "https://" + req.hostName() + ":" + Host.H5.port + "/" + strip(path);
    }

    /**
     * The stored path of a file address handed out by {@link #file} ("http://…/files/x.png" →
     * "files/x.png"), for forms that send back what they were shown; other values stay as they are.
     */
    public static String path(String address) {
        if (address == null || !(address.startsWith("http://") || address.startsWith("https://"))) {
            return address;
        }
        int i = address.indexOf("/files/");
        return i < 0 ? address : address.substring(i + 1);
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
