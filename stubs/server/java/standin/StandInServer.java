/*
 * Stand-in for the maker's servers (the Aktivo backend and the ELK log cluster), which cannot be had here.
 * One HTTPS server on this machine's port 443 (address: -Dstandin.ip, 127.0.0.1 by default) answers for every api.*.fitplatform.example host and one on :9243 for
 * elk-cluster.example; the JVM maps those names to this machine (-Djdk.net.hosts.file) and trusts the key
 * store both serve with (-Djavax.net.ssl.trustStore), so the app's code reaches them unchanged.
 * Each area of the backend is a class that registers its routes here and keeps what the calls store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** The client secret the server accepts; the app's shipped config carries the same placeholder. */
    public static final String CLIENT_SECRET = "stand-in-client-secret";
    /** The ELK API key the server accepts; the app's shipped config carries the same placeholder. */
    public static final String ELK_API_KEY = "stand-in-elk-key";

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static StandInServer running;

    private final List<Object[]> routes = new CopyOnWriteArrayList<>();
    public final ElkApi elk;
    public final Accounts accounts = new Accounts(CLIENT_SECRET);
    public final FitnessStore fitness = new FitnessStore();
    public final SessionApi session;
    public final FitnessApi fitnessApi;
    private final GraphQL graphQL = new GraphQL();

    private StandInServer(String elkApiKey) throws Exception {
        SSLContext ssl = sslContext();
        elk = new ElkApi(elkApiKey);
        openRoute("POST", "/oauth/token", accounts::token);
        route("POST", "/graphql", graphQL::handle);
        // The backend's areas, each registering its routes and GraphQL fields:
        fitnessApi = new FitnessApi(this);
        session = new SessionApi(this);
        new FeedApi(this);
        new WellnessApi(this);
        new StatsApi(this);
        new RemindersApi(this);
        new EngagementApi(this, new ProfileApi(this));
        serve(443, ssl, this::dispatch);
        serve(9243, ssl, elk::handle);
    }

    /** Starts the servers once per JVM and returns them; later calls return the running ones. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(ELK_API_KEY);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
        }
        return running;
    }

    /**
     * Adds a route on the API host: method and a path pattern whose groups the handler reads. The request must
     * carry a valid access token (Request.user is its member); without one the answer is 401.
     */
    public void route(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route, true});
    }

    /** Adds a route that needs no access token. */
    public void openRoute(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route, false});
    }

    /** Answers the GraphQL field of that name (its alias and arguments come from the document). */
    public void graphql(String field, GraphQL.Field resolver) {
        graphQL.register(field, resolver);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[1]).matcher(path);
            if (r[0].equals(exchange.getRequestMethod()) && m.matches()) {
                Response response;
                try {
                    Request request = new Request(exchange, m, accounts.userFor(exchange.getRequestHeaders().getFirst("Authorization")));
                    response = (Boolean) r[3] && request.user == null
                            ? Response.error(401, 401, "invalid or expired access token")
                            : ((Route) r[2]).handle(request);
                } catch (Exception e) {
                    response = Response.error(500, 500, String.valueOf(e));
                }
                response.send(exchange);
                return;
            }
        }
        Response.error(404, 404, "no route " + exchange.getRequestMethod() + " " + path).send(exchange);
    }

    private static void serve(int port, SSLContext ssl, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try (exchange) {
                handler.handle(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Started before Robolectric puts Conscrypt first (a @BeforeClass), this is the JDK's TLS: its named groups are
        // set up now, since Conscrypt's EC parameters, asked later, refuse the binary curves they list.
        ssl.createSSLEngine();
        return ssl;
    }
}
