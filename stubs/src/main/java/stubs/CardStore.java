package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the platform server that the SDK talks to: the sites (environments),
 * stream containers, cards and themes of the data file, the cards added or changed while it runs,
 * and each user's card state (dismissed, answered, snoozed, seen). Feeds are filtered the way the
 * SDK's CardFilter keys them: "<path>__<operator>", e.g. "metadata.priority__gte".
 */
final class CardStore {
    /** One card of a stream container, as the JSON that the SDK's Card adapter reads. */
    static final class Entry {
        final String site;
        final String container;
        final String id;
        final Map<String, Object> json;

        Entry(String site, String container, String id, Map<String, Object> json) {
            this.site = site;
            this.container = container;
            this.id = id;
            this.json = json;
        }
    }

    private final Map<String, Object> themes = new HashMap<>();
    private final Map<String, String> containerSites = new LinkedHashMap<>();
    private final Map<String, Entry> cards = new LinkedHashMap<>();
    /** "user\ncard" -> the time the card shows again (Instant.MAX once dismissed or answered). */
    private final Map<String, Instant> hiddenUntil = new HashMap<>();
    private final Set<String> seen = new HashSet<>();
    /** Paths "/files/..." in cards and themes are answered as absolute URLs of this server. */
    volatile String baseUrl = "";

    @SuppressWarnings("unchecked")
    CardStore(Path dataFile) throws IOException {
        Map<String, Object> data = Json.object(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Object site : (List<Object>) data.get("sites")) {
            String siteId = (String) Json.at(site, "id");
            themes.put(siteId, Json.at(site, "theme"));
            for (Object container : (List<Object>) Json.at(site, "containers")) {
                String containerId = (String) Json.at(container, "id");
                containerSites.put(containerId, siteId);
                for (Object card : (List<Object>) Json.at(container, "cards")) {
                    put(containerId, (Map<String, Object>) card);
                }
            }
        }
    }

    synchronized boolean hasSite(String site) {
        return themes.containsKey(site);
    }

    synchronized String siteOf(String container) {
        return containerSites.get(container);
    }

    synchronized Object theme(String site) {
        return withBaseUrl(themes.get(site));
    }

    /** Adds a card, or replaces the card with the same instance.id. */
    @SuppressWarnings("unchecked")
    synchronized Entry put(String container, Map<String, Object> card) {
        String site = containerSites.get(container);
        Object id = Json.at(card, "instance.id");
        if (site == null || !(id instanceof String) || ((String) id).isEmpty()) {
            throw new IllegalArgumentException("unknown stream container " + container + " or card without instance.id");
        }
        Map<String, Object> metadata = (Map<String, Object>) card.computeIfAbsent("metadata", k -> new LinkedHashMap<>());
        metadata.putIfAbsent("receivedAt", Instant.now().toString());
        Entry entry = new Entry(site, container, (String) id, card);
        cards.put(entry.id, entry);
        return entry;
    }

    synchronized Entry remove(String id) {
        return cards.remove(id);
    }

    synchronized Entry card(String id) {
        return cards.get(id);
    }

    /** Hides a card from one user until the given time; null when there is no such card. */
    synchronized Entry hide(String user, String id, Instant until) {
        Entry entry = cards.get(id);
        if (entry != null) {
            hiddenUntil.put(user + "\n" + id, until);
        }
        return entry;
    }

    synchronized void markSeen(String user, String id) {
        seen.add(user + "\n" + id);
    }

    /** True while the card is in the store and neither dismissed, answered nor snoozed for the user. */
    synchronized boolean visible(Entry entry, String user) {
        Instant until = hiddenUntil.get(user + "\n" + entry.id);
        return cards.get(entry.id) == entry && (until == null || !until.isAfter(Instant.now()));
    }

    synchronized List<Entry> visibleCards(String container, String user, Map<String, Object> filters) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : cards.values()) {
            if (entry.container.equals(container) && visible(entry, user) && matches(entry.json, filters)) {
                result.add(entry);
            }
        }
        return result;
    }

    synchronized List<Object> feed(String container, String user, Map<String, Object> filters) {
        List<Object> feed = new ArrayList<>();
        for (Entry entry : visibleCards(container, user, filters)) {
            feed.add(json(entry));
        }
        return feed;
    }

    Object json(Entry entry) {
        return withBaseUrl(entry.json);
    }

    /** Active and unseen card ids per stream container of the site and in total. */
    synchronized Map<String, Object> metrics(String site, String user) {
        List<Object> byContainer = new ArrayList<>();
        Set<String> active = new LinkedHashSet<>();
        Set<String> unseen = new LinkedHashSet<>();
        for (Map.Entry<String, String> container : containerSites.entrySet()) {
            if (!container.getValue().equals(site)) {
                continue;
            }
            List<String> containerActive = new ArrayList<>();
            List<String> containerUnseen = new ArrayList<>();
            for (Entry entry : visibleCards(container.getKey(), user, Map.of())) {
                containerActive.add(entry.id);
                if (!seen.contains(user + "\n" + entry.id)) {
                    containerUnseen.add(entry.id);
                }
            }
            active.addAll(containerActive);
            unseen.addAll(containerUnseen);
            byContainer.add(Json.map("containerId", container.getKey(),
                    "activeCardInstanceIds", containerActive, "unseenCardInstanceIds", containerUnseen));
        }
        Map<String, Object> total = Json.map("activeCardInstanceIds", new ArrayList<>(active),
                "unseenCardInstanceIds", new ArrayList<>(unseen));
        return Json.map("aggregates", Json.map("cards", Json.map("byContainer", byContainer, "total", total)));
    }

    private Object withBaseUrl(Object json) {
        return Json.copy(json, leaf -> leaf instanceof String && ((String) leaf).startsWith("/files/") ? baseUrl + leaf : leaf);
    }

    /**
     * The feed query's filters. The SDK writes them as {"key":value,...} with each value in its
     * string form, unquoted (StreamContainer.filtersJson): numbers, true/false, dates
     * (yyyy-MM-dd'T'HH:mm:ss.SSSSSS), plain strings, or a JSON array for in/nin/between.
     */
    static Map<String, Object> parseFilters(String text) {
        Map<String, Object> filters = new LinkedHashMap<>();
        String body = text == null ? "" : text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= body.length(); i++) {
            char c = i < body.length() ? body.charAt(i) : ',';
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                depth++;
            } else if (!quoted && c == ']') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                String pair = body.substring(start, i).trim();
                start = i + 1;
                int colon = pair.indexOf("\":");
                if (pair.startsWith("\"") && colon > 0) {
                    filters.put(pair.substring(1, colon), value(pair.substring(colon + 2).trim()));
                }
            }
        }
        return filters;
    }

    /**
     * The filters of a WebSocket subscription: a JSON object whose values are numbers or strings
     * (booleans, dates and arrays arrive in their string form).
     */
    static Map<String, Object> filtersOf(Object json) {
        Map<String, Object> filters = new LinkedHashMap<>();
        if (json instanceof Map) {
            ((Map<?, ?>) json).forEach((k, v) -> filters.put((String) k, v instanceof String ? value((String) v) : v));
        }
        return filters;
    }

    private static Object value(String text) {
        if (text.startsWith("[")) {
            return Json.parse(text);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    static boolean matches(Map<String, Object> card, Map<String, Object> filters) {
        for (Map.Entry<String, Object> filter : filters.entrySet()) {
            int cut = filter.getKey().lastIndexOf("__");
            if (cut < 0 || !test(filter.getKey().substring(cut + 2), Json.at(card, filter.getKey().substring(0, cut)), filter.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(String operator, Object actual, Object wanted) {
        List<?> values = wanted instanceof List ? (List<?>) wanted : List.of(wanted);
        if (actual == null) {
            return operator.equals("ne") || operator.equals("nin");
        }
        switch (operator) {
            case "eq":
                return compare(actual, wanted) == 0;
            case "ne":
                return compare(actual, wanted) != 0;
            case "gt":
                return compare(actual, wanted) > 0;
            case "gte":
                return compare(actual, wanted) >= 0;
            case "lt":
                return compare(actual, wanted) < 0;
            case "lte":
                return compare(actual, wanted) <= 0;
            case "in":
                return values.stream().anyMatch(v -> compare(actual, v) == 0);
            case "nin":
                return values.stream().noneMatch(v -> compare(actual, v) == 0);
            case "between":
                return !values.isEmpty() && compare(actual, values.get(0)) >= 0
                        && (values.size() < 2 || compare(actual, values.get(1)) <= 0);
            default:
                return false;
        }
    }

    /** Numbers (or numeric text) by value; anything else by its text, so ISO dates compare in time order. */
    private static int compare(Object a, Object b) {
        Object x = a instanceof String ? value((String) a) : a;
        Object y = b instanceof String ? value((String) b) : b;
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
