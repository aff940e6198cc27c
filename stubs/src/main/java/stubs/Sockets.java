package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Part of the stand-in for the platform server that the SDK talks to: the WebSocket that the SDK
 * opens at {@code <base>/<apiPath>/socket} (WebSocketRequestFactory, RemoteEvent). Client messages
 * auth, subscribe, unsubscribe and events; server messages auth-success, error, token-expiry,
 * update-cards (replace-feed, update-card, remove-card) and events-processed.
 */
final class Sockets {
    private final CardStore store;
    private final ScheduledExecutorService timer;
    /** Keeps what the "events" messages carried, with the session's user (null before auth). */
    private final BiConsumer<String, Map<String, Object>> recorder;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();

    Sockets(CardStore store, ScheduledExecutorService timer, BiConsumer<String, Map<String, Object>> recorder) {
        this.store = store;
        this.timer = timer;
        this.recorder = recorder;
    }

    WebSocketListener open() {
        return new Session();
    }

    void closeAll() {
        sessions.forEach(session -> session.socket.close(1001, "server stopping"));
    }

    /** Tells the subscribers of the card's stream container (of one user, or all when user is null). */
    void changed(CardStore.Entry entry, String user, String actionType) {
        for (Session session : sessions) {
            String sessionUser = session.user;
            if (sessionUser == null || (user != null && !user.equals(sessionUser))) {
                continue;
            }
            List<Object> updates = new ArrayList<>();
            session.subscriptions.forEach((subscriptionId, subscription) -> {
                if (!subscription.container.equals(entry.container)) {
                    return;
                }
                if (store.visible(entry, sessionUser) && CardStore.matches(entry.json, subscription.filters)) {
                    updates.add(Json.map("type", "update-card", "data", Json.map("subscriptionId", subscriptionId,
                            "cardInstance", store.json(entry), "actionType", actionType)));
                } else {
                    updates.add(Json.map("type", "remove-card", "data", Json.map("subscriptionId", subscriptionId,
                            "cardInstanceId", entry.id, "actionType", actionType)));
                }
            });
            if (!updates.isEmpty()) {
                session.send("update-cards", Json.map("updates", updates));
            }
        }
    }

    private static final class Subscription {
        final String container;
        final Map<String, Object> filters;

        Subscription(String container, Map<String, Object> filters) {
            this.container = container;
            this.filters = filters;
        }
    }

    private final class Session extends WebSocketListener {
        volatile WebSocket socket;
        volatile String user;
        volatile String token;
        final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

        void send(String messageType, Map<String, Object> data) {
            Map<String, Object> message = Json.map("messageType", messageType);
            if (data != null) {
                message.put("data", data);
            }
            socket.send(Json.write(message));
        }

        void error(String errorType, Object messageId, Object subscriptionId) {
            send("error", Json.map("errorType", errorType, "messageId", messageId, "subscriptionId", subscriptionId));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            sessions.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                handle(Json.object(text));
            } catch (RuntimeException e) {
                error("invalid-message", null, null);
            }
        }

        @SuppressWarnings("unchecked")
        private void handle(Map<String, Object> message) {
            Object messageId = message.get("messageId");
            String type = String.valueOf(message.get("messageType"));
            if (type.equals("auth")) {
                auth(String.valueOf(message.get("authToken")), messageId);
                return;
            }
            // Events are taken before auth too (the SDK sends its queued analytics first), with the
            // events' own endUserId or no user.
            if (user == null && !type.equals("events")) {
                error("unauthenticated", messageId, null);
                return;
            }
            switch (type) {
                case "subscribe":
                    List<Object> updates = new ArrayList<>();
                    for (Object item : (List<Object>) Json.at(message, "data.subscriptions")) {
                        String subscriptionId = (String) Json.at(item, "subscriptionId");
                        String container = (String) Json.at(item, "streamContainerId");
                        if (store.siteOf(container) == null) {
                            error("invalid-stream-container", messageId, subscriptionId);
                            continue;
                        }
                        Subscription subscription = new Subscription(container, CardStore.filtersOf(Json.at(item, "filters")));
                        subscriptions.put(subscriptionId, subscription);
                        List<Object> cards = store.feed(container, user, subscription.filters);
                        updates.add(Json.map("type", "replace-feed", "data", Json.map("subscriptionId", subscriptionId,
                                "cardInstances", Json.map("instances", cards, "totalCards", cards.size()))));
                    }
                    if (!updates.isEmpty()) {
                        send("update-cards", Json.map("updates", updates));
                    }
                    break;
                case "unsubscribe":
                    ((List<Object>) Json.at(message, "data.subscriptionIds")).forEach(subscriptions::remove);
                    break;
                case "events":
                    List<Object> eventIds = new ArrayList<>();
                    for (Object event : (List<Object>) Json.at(message, "data.events")) {
                        recorder.accept(user, (Map<String, Object>) event);
                        eventIds.add(Json.at(event, "id"));
                    }
                    send("events-processed", Json.map("eventIds", eventIds));
                    break;
                default:
                    error("unsupported-message", messageId, null);
            }
        }

        /** auth-success for a live token (and token-expiry once it runs out), else expired-token. */
        private void auth(String authToken, Object messageId) {
            Map<String, Object> claims = Json.liveClaims(authToken);
            if (claims == null) {
                error("expired-token", messageId, null);
                return;
            }
            user = Json.user(claims);
            token = authToken;
            send("auth-success", null);
            long millis = ((Number) claims.get("exp")).longValue() * 1000 - System.currentTimeMillis();
            timer.schedule(() -> {
                if (authToken.equals(token) && sessions.contains(this)) {
                    send("token-expiry", null);
                }
            }, millis, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sessions.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sessions.remove(this);
        }
    }
}
