package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Path → handler registry. Paths are relative to the base URL, e.g. "Mobile_app_API/get_company.php".
 * Several handlers may share a path when each has a condition (tag, a parameter present, …).
 * Conditional routes are tried first in registration order, then the unconditional ones.
 */
public final class Router {

    /** Returns the answer: any object (serialised to JSON with Gson), or a {@link Raw} body. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Request q) throws Exception;
    }

    /** A non-JSON answer (a page, a PDF, …). */
    public record Raw(String contentType, byte[] body) { }

    private record Route(String path, Predicate<Request> when, Handler h) { }

    private final List<Route> routes = new ArrayList<>();

    /** Any request on the path. */
    public synchronized void add(String path, Handler h) {
        routes.add(new Route(strip(path), null, h));
    }

    /** Requests on the path for which {@code when} holds. */
    public synchronized void add(String path, Predicate<Request> when, Handler h) {
        routes.add(new Route(strip(path), when, h));
    }

    /** Any request on the path, tried before every other route (a test makes a path fail with it). */
    public synchronized void first(String path, Handler h) {
        routes.add(0, new Route(strip(path), q -> true, h));
    }

    /** Requests on the path whose {@code tag} parameter equals {@code tag}. */
    public void tag(String path, String tag, Handler h) {
        add(path, q -> q.get("tag").equals(tag), h);
    }

    /** The handler for the request, or null. */
    public synchronized Handler find(Request q) {
        for (Route r : routes) if (r.when != null && r.path.equals(q.path) && r.when.test(q)) return r.h;
        for (Route r : routes) if (r.when == null && r.path.equals(q.path)) return r.h;
        return null;
    }

    /** True when some route (conditional or not) is registered on the path. */
    public synchronized boolean knows(String path) {
        for (Route r : routes) if (r.path.equals(path)) return true;
        return false;
    }

    static String strip(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }
}
