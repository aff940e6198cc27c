package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlatformServerTest {
    private final OkHttpClient client = new OkHttpClient();
    private final PlatformServer server = new PlatformServer();
    private final String token = PlatformServer.unsignedToken("user-1", 600);
    private String base;

    @Before
    public void start() throws IOException {
        base = server.start(PlatformServer.shippedData());
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    private Response call(String method, String path, String json, String... headers) throws IOException {
        Request.Builder request = new Request.Builder().url(base + path)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return client.newCall(request.build()).execute();
    }

    @SuppressWarnings("unchecked")
    private List<String> feedIds(String filters) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(base + "/demo-env/feed/main-feed").newBuilder();
        if (filters != null) {
            url.addQueryParameter("filters", filters);
        }
        Request request = new Request.Builder().url(url.build()).header("Authorization", "Bearer " + token).build();
        try (Response response = client.newCall(request).execute()) {
            List<Object> cards = (List<Object>) Json.object(response.body().string()).get("cardInstances");
            return cards.stream().map(card -> (String) Json.at(card, "instance.id")).toList();
        }
    }

    @Test
    public void feedAnswersWithETagAnd304AndAppliesTheSdkFilters() throws IOException {
        String eTag;
        try (Response response = call("GET", "/demo-env/feed/main-feed", null, "Authorization", "Bearer " + token)) {
            assertEquals(200, response.code());
            eTag = response.header("ETag");
        }
        try (Response response = call("GET", "/demo-env/feed/main-feed", null, "Authorization", "Bearer " + token, "If-None-Match", eTag)) {
            assertEquals(304, response.code());
        }
        // as StreamContainer.filtersJson writes them: string and date values unquoted
        assertEquals(List.of("card-welcome"), feedIds("{\"metadata.priority__lte\":5,\"variables.category__eq\":news,"
                + "\"metadata.created__lt\":2024-05-02T12:00:00.000000}"));
        assertEquals(List.of("card-offer"), feedIds("{\"metadata.cardTemplateName__in\":[\"offer\",\"tip\"]}"));
    }

    @Test
    public void dismissHidesTheCardAndSnoozeHidesItUntilTheIntervalPasses() throws Exception {
        String auth = "Bearer " + token;
        call("POST", "/demo-env/dismiss", "{\"cardInstanceId\":\"card-welcome\",\"streamContainerId\":\"main-feed\"}", "Authorization", auth).close();
        call("POST", "/demo-env/snooze", "{\"cardInstanceId\":\"card-offer\",\"interval\":\"PT0.5S\",\"streamContainerId\":\"main-feed\"}", "Authorization", auth).close();
        assertEquals(List.of("card-survey"), feedIds(null));
        Thread.sleep(700);
        assertEquals(List.of("card-offer", "card-survey"), feedIds(null));
    }

    @Test
    public void callsWithAnExpiredOrMissingTokenAreRefusedWith401() throws IOException {
        String expired = PlatformServer.unsignedToken("user-1", -10);
        try (Response response = call("GET", "/demo-env/feed/main-feed", null, "Authorization", "Bearer " + expired)) {
            assertEquals(401, response.code());
            assertTrue(response.body().string().contains("\"errors\":[{\"title\""));
        }
        try (Response response = call("POST", "/demo-env/dismiss", "{\"cardInstanceId\":\"card-welcome\"}")) {
            assertEquals(401, response.code());
        }
        try (Response response = call("GET", "/demo-env/theme/main-feed", null)) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void webSocketAuthenticatesSubscribesAndPushesCardChanges() throws Exception {
        BlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
        WebSocket socket = client.newWebSocket(new Request.Builder().url(base + "/v1/socket?api-key=k").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(Json.object(text));
            }
        });
        socket.send("{\"messageType\":\"auth\",\"authToken\":\"" + PlatformServer.unsignedToken("user-1", -10) + "\",\"messageId\":\"m1\"}");
        assertEquals("expired-token", Json.at(received.poll(5, TimeUnit.SECONDS), "data.errorType"));
        socket.send("{\"messageType\":\"auth\",\"authToken\":\"" + token + "\",\"messageId\":\"m2\"}");
        assertEquals("auth-success", received.poll(5, TimeUnit.SECONDS).get("messageType"));
        socket.send("{\"messageType\":\"subscribe\",\"messageId\":\"m3\",\"data\":{\"subscriptions\":"
                + "[{\"streamContainerId\":\"main-feed\",\"subscriptionId\":\"s1\",\"filters\":{\"metadata.priority__lte\":5}}]}}");
        Map<String, Object> replace = received.poll(5, TimeUnit.SECONDS);
        assertEquals("replace-feed", Json.at(((List<?>) Json.at(replace, "data.updates")).get(0), "type"));
        assertEquals(2L, Json.at(((List<?>) Json.at(replace, "data.updates")).get(0), "data.cardInstances.totalCards"));

        server.putCard("main-feed", "{\"instance\":{\"id\":\"card-new\",\"status\":\"active\"},\"metadata\":{\"priority\":1},"
                + "\"defaultView\":{\"nodes\":[{\"type\":\"text\",\"attributes\":{\"text\":\"New\"}}]}}");
        Object update = ((List<?>) Json.at(received.poll(5, TimeUnit.SECONDS), "data.updates")).get(0);
        assertEquals("update-card", Json.at(update, "type"));
        assertEquals("card-new", Json.at(update, "data.cardInstance.instance.id"));

        call("POST", "/demo-env/dismiss", "{\"cardInstanceId\":\"card-new\",\"streamContainerId\":\"main-feed\"}", "Authorization", "Bearer " + token).close();
        Object removal = ((List<?>) Json.at(received.poll(5, TimeUnit.SECONDS), "data.updates")).get(0);
        assertEquals("remove-card", Json.at(removal, "type"));
        assertEquals("s1", Json.at(removal, "data.subscriptionId"));
        assertFalse(feedIds(null).contains("card-new"));
        socket.close(1000, null);
    }
}
