// Stand-in for the app's backend server, which can't be had here.
// The route table and the one HTTP handler: parses each request, logs it, finds the route
// (literal segments win over {name} segments), runs the handler under the store's lock and writes
// the reply. Replies are HTTP 200 (the app reads no other bodies); refused calls are ApiErrors;
// unknown paths get 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router implements HttpHandler {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segs.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) vars.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
                else if (!segs[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    public Router(Store store) {
        this.store = store;
    }

    /** Adds a route; method is GET/POST/DELETE/PUT or "*" for any; {name} matches one segment. */
    public Router on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) out.add(r.method + " /" + String.join("/", r.segs));
        return out;
    }

    static String[] split(String path) {
        String p = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
            // A path starting "//" (a server address ending in "/" joined with "/api/...") reads as an authority.
            URI uri = ex.getRequestURI();
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            Req req = new Req(ex.getRequestMethod().toUpperCase(), path,
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body,
                    "http://" + host);
            line = req.toString();
            reply = dispatch(req);
        } catch (ApiError e) {
            reply = Reply.json(200, e.body());
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.json(500, Json.obj("error", "50000", "desc", String.valueOf(e)));
        }
        StandInServer.log(line + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        String[] path = split(req.path);
        for (int i = 0; i < path.length; i++) path[i] = Req.decode(path[i].replace("+", "%2B"));
        Route best = null;
        Map<String, String> bestVars = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> vars = r.match(path);
            if (vars == null) continue;
            pathKnown = true;
            if (!r.method.equals("*") && !r.method.equals(req.method)) continue;
            if (best == null || r.literals > best.literals) {
                best = r;
                bestVars = vars;
            }
        }
        if (best == null) {
            return pathKnown ? Reply.json(405, Json.obj("error", "40500", "desc", "method not allowed"))
                    : Reply.json(404, Json.obj("error", ApiError.NOT_FOUND, "desc", "no such path: " + req.path));
        }
        req.vars = bestVars;
        Object result;
        synchronized (store) {
            try {
                result = best.handler.handle(req);
            } catch (ApiError e) {
                result = e.body();
            }
        }
        return result instanceof Reply ? (Reply) result : Reply.json(200, result);
    }
}
