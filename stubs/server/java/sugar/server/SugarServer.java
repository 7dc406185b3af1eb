// Stand-in for the app's back end (part of stubs/server): the listeners and their routes.
package sugar.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import sugar.server.api.AccountApi;
import sugar.server.api.ChainApi;
import sugar.server.api.ConfigApi;
import sugar.server.api.ContractApi;
import sugar.server.api.CutTicketApi;
import sugar.server.api.FactoryApi;
import sugar.server.api.FarmerApi;
import sugar.server.api.FileApi;
import sugar.server.api.LabourApi;
import sugar.server.api.MallApi;
import sugar.server.api.HomeApi;
import sugar.server.api.MessageApi;
import sugar.server.api.NewsApi;
import sugar.server.api.ParcelApi;
import sugar.server.api.PageApi;
import sugar.server.api.ProfileApi;
import sugar.server.api.PublicityApi;
import sugar.server.api.SearchApi;
import sugar.server.api.MassifApi;
import sugar.server.api.MediateApi;
import sugar.server.api.ReportApi;
import sugar.server.api.SensorApi;
import sugar.server.api.ShareApi;
import sugar.server.api.SubsidyApi;
import sugar.server.api.SettlementApi;
import sugar.server.api.TransportApi;
import sugar.server.api.TruckApi;
import sugar.server.api.UpdateApi;
import sugar.server.api.UserApi;
import sugar.server.api.WeighApi;
import sugar.server.api.WebPageApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The back end stand-in: one listener on 127.0.0.1 per port of {@link Host} (HTTPS with the
 * certificate in sugar-server.p12 where the app uses https), an in-memory {@link Store} loaded
 * from the seed, the sign-in {@link Auth}, and the endpoint areas of {@link #AREAS}.
 * Start it with {@link #start()} (tests, in the same JVM) or {@link Main} (stand-alone).
 */
public final class SugarServer {

    /** The endpoint areas; a new area is one more entry here. */
    public static final List<Supplier<Api>> AREAS = List.of(
            FileApi::new,
            UserApi::new,
            ConfigApi::new,
            ShareApi::new,
            FactoryApi::new,
            UpdateApi::new,
            NewsApi::new,
            LabourApi::new,
            MallApi::new,
            ContractApi::new,
            ParcelApi::new,
            WeighApi::new,
            ProfileApi::new,
            AccountApi::new,
            HomeApi::new,
            MessageApi::new,
            PublicityApi::new,
            SearchApi::new,
            SubsidyApi::new,
            MediateApi::new,
            FarmerApi::new,
            ReportApi::new,
            SensorApi::new,
            MassifApi::new,
            WebPageApi::new,
            CutTicketApi::new,
            SettlementApi::new,
            TransportApi::new,
            TruckApi::new,
            ChainApi::new,
            PageApi::new);

    /** The listeners' address: the system property sugar.server.bind, else 127.0.0.1. */
    public static final String BIND_ADDRESS = System.getProperty("sugar.server.bind", "127.0.0.1");
    static final String KEYSTORE = "sugar/server/sugar-server.p12";
    static final char[] KEYSTORE_PASSWORD = "sugar-stand-in".toCharArray();

    private final Store store = new Store();
    private final Auth auth = new Auth(store);
    private final Map<Host, Router> routers = new EnumMap<>(Host.class);
    private final List<HttpServer> servers = new ArrayList<>();
    private final Set<Host> bound = EnumSet.noneOf(Host.class);
    private ExecutorService executor;

    private SugarServer() {
        for (Host h : Host.values()) {
            routers.put(h, new Router(this, h));
        }
    }

    private static SugarServer shared;

    /** One server per JVM, started on first use: the tests' and the start command's. */
    public static synchronized SugarServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Loads the seed, registers the areas and opens every listener. */
    public static SugarServer start() throws IOException {
        SugarServer s = new SugarServer();
        int n = s.store.loadSeed();
        System.out.println("[sugar-server] seed loaded: " + n + " records");
        for (Supplier<Api> area : AREAS) {
            area.get().register(s);
        }
        s.open();
        return s;
    }

    private void open() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sugar-server");
            t.setDaemon(true);
            return t;
        });
        SSLContext ssl = sslContext();
        InetAddress addr = InetAddress.getByName(BIND_ADDRESS);
        for (Host h : Host.values()) {
            HttpServer server;
            try {
                if (h.https) {
                    HttpsServer hs = HttpsServer.create(new InetSocketAddress(addr, h.port), 0);
                    hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server = hs;
                } else {
                    server = HttpServer.create(new InetSocketAddress(addr, h.port), 0);
                }
            } catch (BindException e) {
                if (h.port < 1024) {
                    // 80 and 443 need root; without them the named web hosts are missing, files are
                    // served on the other listeners.
                    System.out.println("[sugar-server] port " + h.port + " (" + h + ") not opened: " + e.getMessage());
                    continue;
                }
                stop();
                throw new IOException("port " + h.port + " (" + h + ") is in use", e);
            }
            server.createContext("/", routers.get(h));
            server.setExecutor(executor);
            server.start();
            servers.add(server);
            bound.add(h);
        }
        System.out.println("[sugar-server] listening on " + BIND_ADDRESS + ": " + describe());
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = SugarServer.class.getClassLoader().getResourceAsStream(KEYSTORE)) {
            if (in == null) {
                throw new IOException(KEYSTORE + " not on the class path");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Closes every listener. */
    public synchronized void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        bound.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public Store store() {
        return store;
    }

    public Auth auth() {
        return auth;
    }

    /** "https 28682 (PLATFORM), …" for the opened listeners. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (Host h : bound) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(h.https ? "https " : "http ").append(h.port).append(" (").append(h).append(')');
        }
        return sb.toString();
    }

    /** The plain-http port that file addresses use: 80 (the upload host) when open, else 11140. */
    public int filePort() {
        return bound.contains(Host.WEB_HTTP) ? Host.WEB_HTTP.port : Host.UPDATE.port;
    }

    /** Registers a GET route; a path without a leading "/" is relative to the host's base path. */
    public void get(Host host, String path, Handler handler) {
        route("GET", host, path, handler);
    }

    public void post(Host host, String path, Handler handler) {
        route("POST", host, path, handler);
    }

    /** A route that answers every method. */
    public void any(Host host, String path, Handler handler) {
        route("ANY", host, path, handler);
    }

    public void route(String method, Host host, String path, Handler handler) {
        routers.get(host).add(method, path.startsWith("/") ? path : host.base + path, handler);
    }
}
