// Stand-in for the app's backend server, which can't be had here.
// Starts a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers the app's
// calls from an in-memory store loaded from stubs/server/seed.json. Each area of the app adds its
// handlers in its own class (an Api), listed once in areas() below.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    /** One area of the backend: it adds its routes to the router. */
    public interface Api {
        void routes(Router r);
    }

    /** Every area, in one place; an area's issue adds its class here. */
    static List<Api> areas(Store store) {
        return Arrays.asList(
                new FilesApi(store),
                new AccountApi(store),
                new HomeApi(store),
                new SetupApi(store),
                new DoctorApi(store),
                new ToolsApi(store),
                new CardApi(store),
                new CircleApi(store),
                new SettingsApi(store),
                new OrderApi(store),
                new PersonApi(store),
                new MessageApi(store),
                new ChatApi(store));
    }

    static final String SEED = "stubs/server/seed.json";
    static final String PROPERTIES = "src/main/assets/server.properties";

    private HttpServer http;
    private ExecutorService pool;
    private Store store;
    private Router router;

    /** Starts on the host and port of the `server` key in src/main/assets/server.properties. */
    public StandInServer start() throws IOException {
        return start(configuredAddress().getPort());
    }

    /** Starts on 127.0.0.1:port with a fresh store loaded from the seed file. */
    public StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = Store.load(projectFile(SEED));
        router = new Router(store);
        for (Api api : areas(store)) api.routes(router);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", router);
        http.start();
        log("listening on " + baseUrl() + " with " + store.all("users").size() + " users from " + projectFile(SEED));
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        log("stopped");
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The `server` address from server.properties (e.g. http://127.0.0.1:18765/). */
    public static URI configuredAddress() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(projectFile(PROPERTIES))) {
            p.load(in);
        }
        URI uri = URI.create(p.getProperty("server").trim());
        if (uri.getPort() < 0) throw new IOException("server.properties: `server` has no port: " + uri);
        return uri;
    }

    /** A project file, relative to the working directory, else to a folder above this class's code. */
    static Path projectFile(String rel) throws IOException {
        Path p = Paths.get(rel);
        if (Files.exists(p)) return p;
        try {
            Path dir = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.exists(dir.resolve(rel))) return dir.resolve(rel);
            }
        } catch (Exception ignored) {
            // no code source: fall through
        }
        throw new IOException("not found: " + rel + " (run from the project root)");
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
        System.out.flush();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = args.length > 0 ? new StandInServer().start(Integer.parseInt(args[0])) : new StandInServer().start();
        for (String route : s.router().describe()) log("route " + route);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
