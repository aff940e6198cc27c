/*
 * Answers each MockWebServer request in dispatch, which routes it as a WebSocket upgrade handed to
 * Sockets, a GET of a file from the "files" folder beside the data file, an admin card change, or
 * a site call that answer handles by the method and endpoint. Every call except theme and
 * analytics needs a live bearer token, and a RuntimeException on the way becomes a 400. start must
 * come before any request, putCard, removeCard or stop, because it creates the store, the sockets
 * and the files path. Card changes go to the CardStore first and then to sockets.changed. A snooze
 * also schedules a second notice on the timer thread for when its interval ends. Bodies are kept
 * per endpoint for recorded(), and GET answers carry a SHA-256 ETag, giving 304 when If-None-Match
 * matches it.
 */
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the platform server that the SDK talks to: the HTTP API of ActionCardsApi (feed,
 * theme, user-metrics, dismiss, snooze, response, analytics, event, register, register-containers,
 * update-user, deregister-token, files such as fonts) and the WebSocket of WebSocketRequestFactory,
 * on okhttp's MockWebServer. Everything is answered from the data file named on start and the state
 * that the calls build. Admin calls (in-process, or PUT/DELETE /admin/cards/...) add, change or
 * remove a card while it runs; subscribers are told of each change.
 */
public final class PlatformServer extends Dispatcher {
    /** One kept request body, with the user of its token (null for calls sent without one). */
    public static final class Recorded {
        public final String user;
        public final Map<String, Object> body;

        Recorded(String user, Map<String, Object> body) {
            this.user = user;
            this.body = body;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "platform-stub-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<Recorded>> recorded = new ConcurrentHashMap<>();
    private CardStore store;
    private Sockets sockets;
    private Path files;

    /** Starts on a free loopback port; returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start(Path dataFile) throws IOException {
        return start(dataFile, 0);
    }

    public String start(Path dataFile, int port) throws IOException {
        store = new CardStore(dataFile);
        files = dataFile.toAbsolutePath().getParent().resolve("files");
        sockets = new Sockets(store, timer, (user, event) -> keepAnalytics(event, user));
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), port);
        store.baseUrl = "http://127.0.0.1:" + server.getPort();
        return store.baseUrl;
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        sockets.closeAll();
        server.shutdown();
    }

    /** Adds a card to a stream container, or changes the card with the same instance.id. */
    public void putCard(String containerId, String cardJson) {
        sockets.changed(store.put(containerId, Json.object(cardJson)), null, "update");
    }

    public void removeCard(String cardId) {
        CardStore.Entry entry = store.remove(cardId);
        if (entry != null) {
            sockets.changed(entry, null, "remove");
        }
    }

    /**
     * What the calls of one endpoint carried, oldest first: "analytics" (one entry per analytics
     * event, from PUT analytics and WebSocket "events"), "event", "response", "register",
     * "register-containers", "update-user", "deregister-token".
     */
    public List<Recorded> recorded(String endpoint) {
        return new ArrayList<>(recorded.getOrDefault(endpoint, List.of()));
    }

    /** The shipped data file, stubs/data/platform.json, found from the working folder or above it. */
    public static Path shippedData() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/data/platform.json");
            if (Files.exists(data)) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/data/platform.json not found");
    }

    /**
     * An unsigned JWT ("alg":"none") for the user, issued now (iat, which the SDK requires) and
     * expiring after the given seconds.
     */
    public static String unsignedToken(String user, long secondsFromNow) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = Json.write(Json.map("alg", "none", "typ", "JWT"));
        long now = System.currentTimeMillis() / 1000;
        String claims = Json.write(Json.map("sub", user, "iat", now, "exp", now + secondsFromNow));
        return encoder.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** README: mvn -B -ntp -q -pl stubs compile exec:java [-Dplatform.port=8090] */
    public static void main(String[] args) throws Exception {
        Path data = args.length > 0 ? Paths.get(args[0]) : shippedData();
        String baseUrl = new PlatformServer().start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Platform stand-in serving " + data + " at " + baseUrl);
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        String method = request.getMethod();
        try {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade")) && path.get(path.size() - 1).equals("socket")) {
                return new MockResponse().withWebSocketUpgrade(sockets.open());
            }
            String body = request.getBody().readUtf8();
            if (path.size() == 2 && path.get(0).equals("files") && method.equals("GET")) {
                return file(path.get(1));
            }
            if (path.size() == 3 && path.get(0).equals("admin") && path.get(1).equals("cards")) {
                return admin(method, path.get(2), body);
            }
            String site = path.get(0);
            String endpoint = path.size() > 1 ? path.get(1) : "";
            if (!store.hasSite(site)) {
                return error(404, "Unknown site " + site);
            }
            // theme and analytics are the calls that the SDK sends without a token
            String user = null;
            if (!endpoint.equals("theme") && !endpoint.equals("analytics")) {
                user = Json.userOf(request.getHeader("Authorization"));
                if (user == null) {
                    return error(401, "Missing or expired token");
                }
            }
            return answer(method + " " + endpoint, site, path.size() > 2 ? path.get(2) : null, user, request, body);
        } catch (RuntimeException e) {
            return error(400, "Bad request: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private MockResponse answer(String call, String site, String container, String user, RecordedRequest request, String body) {
        switch (call) {
            case "GET feed":
                if (container == null || !site.equals(store.siteOf(container))) {
                    return error(404, "Unknown stream container " + container);
                }
                Map<String, Object> filters = CardStore.parseFilters(request.getRequestUrl().queryParameter("filters"));
                return withETag(request, Json.map("cardInstances", store.feed(container, user, filters)));
            case "GET theme":
                if (container == null || !site.equals(store.siteOf(container))) {
                    return error(404, "Unknown stream container " + container);
                }
                return withETag(request, store.theme(site));
            case "GET user-metrics":
                return withETag(request, store.metrics(site, user));
            case "POST dismiss":
                return hide(Json.object(body), user, Instant.MAX, "dismiss");
            case "POST snooze": {
                Map<String, Object> snooze = Json.object(body);
                Duration interval = Duration.parse((String) snooze.get("interval"));
                MockResponse response = hide(snooze, user, Instant.now().plus(interval), "snooze");
                CardStore.Entry entry = store.card((String) snooze.get("cardInstanceId"));
                if (entry != null) {
                    // the card comes back once the interval has passed
                    timer.schedule(() -> sockets.changed(entry, user, "snooze"), interval.toMillis() + 50, TimeUnit.MILLISECONDS);
                }
                return response;
            }
            case "POST response": {
                Map<String, Object> response = Json.object(body);
                keep("response", user, response);
                return hide(response, user, Instant.MAX, "submit");
            }
            case "PUT analytics":
                for (Object event : (List<Object>) Json.object(body).get("data")) {
                    keepAnalytics((Map<String, Object>) event, null);
                }
                return ok();
            case "POST event": {
                Map<String, Object> event = (Map<String, Object>) Json.object(body).get("data");
                keep("event", user, event);
                Object name = event.get("name");
                Object lifecycleId = event.get("lifecycleId") != null ? event.get("lifecycleId") : UUID.randomUUID().toString();
                long version = recorded("event").stream().filter(r -> Objects.equals(r.body.get("name"), name)).count();
                return json(200, Json.map("batchId", UUID.randomUUID().toString(), "processedEvents",
                        List.of(Json.map("name", name, "lifecycleId", lifecycleId, "version", version))));
            }
            case "PUT register":
            case "PUT register-containers":
            case "PUT update-user":
            case "DELETE deregister-token":
                keep(call.substring(call.indexOf(' ') + 1), user, Json.object(body));
                return ok();
            default:
                return error(404, "No such call: " + call);
        }
    }

    private MockResponse hide(Map<String, Object> body, String user, Instant until, String actionType) {
        CardStore.Entry entry = store.hide(user, (String) body.get("cardInstanceId"), until);
        if (entry == null) {
            return error(404, "Unknown card " + body.get("cardInstanceId"));
        }
        sockets.changed(entry, user, actionType);
        return ok();
    }

    private MockResponse admin(String method, String id, String body) {
        if (method.equals("PUT")) {
            putCard(id, body);
            return ok();
        }
        if (method.equals("DELETE") && store.card(id) != null) {
            removeCard(id);
            return ok();
        }
        return error(404, "Admin calls: PUT /admin/cards/{containerId} with a card, DELETE /admin/cards/{cardId}");
    }

    private MockResponse file(String name) {
        Path file = files.resolve(name).normalize();
        try {
            if (!file.getParent().equals(files.normalize()) || !Files.isRegularFile(file)) {
                return error(404, "No file " + name);
            }
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().write(Files.readAllBytes(file)));
        } catch (IOException e) {
            return error(500, e.getMessage());
        }
    }

    /** A card-displayed event marks its card seen by the event's user (for user-metrics). */
    private void keepAnalytics(Map<String, Object> event, String user) {
        String endUser = event.get("endUserId") != null ? String.valueOf(event.get("endUserId")) : user;
        keep("analytics", endUser, event);
        Object card = Json.at(event, "cardContext.cardInstanceId");
        if ("card-displayed".equals(event.get("analyticsEvent")) && card != null) {
            store.markSeen(endUser == null ? "" : endUser, String.valueOf(card));
        }
    }

    private void keep(String endpoint, String user, Map<String, Object> body) {
        recorded.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>())).add(new Recorded(user, body));
    }

    /** 200 with an ETag made from the content, or 304 when If-None-Match carries that ETag. */
    private static MockResponse withETag(RecordedRequest request, Object content) {
        String body = Json.write(content);
        String eTag;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            eTag = "\"" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (eTag.equals(request.getHeader("If-None-Match"))) {
            return new MockResponse().setResponseCode(304).setHeader("ETag", eTag);
        }
        return jsonBody(200, body).setHeader("ETag", eTag);
    }

    private static MockResponse ok() {
        return json(200, Json.map("ok", true));
    }

    /** The error body that the SDK's ErrorResponse reads: {"errors":[{"title":...}]}. */
    private static MockResponse error(int code, String title) {
        return json(code, Json.map("errors", List.of(Json.map("title", title))));
    }

    private static MockResponse json(int code, Object content) {
        return jsonBody(code, Json.write(content));
    }

    private static MockResponse jsonBody(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
