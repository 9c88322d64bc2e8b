package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the card provisioning (TSH) server (it can't be had): a JDK HttpServer on 127.0.0.1, port chosen at
 * start, for the endpoints the TSH client ({@code util.provisioning2.ProvisioningProxy}) posts JSON to, answering
 * from what it was sent. Provisioning a card (its scheme and last four PAN digits name it) with an encrypted
 * payload issues a token to the requesting instance; the card's token list, a token's state change and payload,
 * the token requestors and the device's cards are read from the tokens it issued. It holds no card art or assets.
 */
public class TshServer {
    private final HttpServer server;
    /** Tokens issued, by card (scheme + last four PAN digits). */
    public final Map<String, List<JsonObject>> tokensByCard = new ConcurrentHashMap<>();

    public TshServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public TshServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the TSH client's setting ({@code ProvisioningProxy.URL_SETTING}) points at. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String cardKey(JsonObject card) {
        return text(card, "scheme") + ":" + text(card, "last4PanDigits");
    }

    private JsonObject findToken(String id) {
        for (List<JsonObject> tokens : tokensByCard.values()) {
            for (JsonObject token : tokens) {
                if (text(token, "id").equals(id)) {
                    return token;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonElement answer = null;
        synchronized (this) {
            switch (path) {
                case "cards/provision": {
                    JsonObject card = body.getAsJsonObject("card");
                    if (card != null && !text(card, "encryptedPayload").isEmpty()) {
                        JsonObject token = new JsonObject();
                        token.addProperty("id", UUID.randomUUID().toString());
                        token.addProperty("suffix", String.format("%04d", Math.floorMod(token.get("id").hashCode(), 10000)));
                        token.addProperty("state", "ACTIVE");
                        JsonObject requestor = new JsonObject();
                        requestor.addProperty("id", text(body, "requestorId"));
                        token.add("tokenRequestor", requestor);
                        JsonObject device = new JsonObject();
                        device.addProperty("id", text(body, "instanceId"));
                        token.add("device", device);
                        tokensByCard.computeIfAbsent(cardKey(card), k -> new ArrayList<>()).add(token);
                        answer = token;
                    }
                    break;
                }
                case "tokens": {
                    JsonArray tokens = new JsonArray();
                    tokensByCard.getOrDefault(cardKey(body), new ArrayList<>()).forEach(tokens::add);
                    answer = tokens;
                    break;
                }
                case "tokens/state":
                case "tokens/payload": {
                    JsonObject token = findToken(text(body, "tokenId"));
                    if (token != null && path.equals("tokens/state")) {
                        token.addProperty("state", text(body, "action"));
                    }
                    answer = token;
                    break;
                }
                case "token-requestors":
                case "cards": {
                    JsonArray items = new JsonArray();
                    tokensByCard.forEach((card, tokens) -> tokens.forEach(token -> {
                        if (path.equals("token-requestors")) {
                            items.add(token.get("tokenRequestor"));
                        } else if (text(token.getAsJsonObject("device"), "id").equals(text(body, "deviceId"))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("id", card);
                            item.addProperty("last4FPAN", card.substring(card.indexOf(':') + 1));
                            item.addProperty("last4DPAN", text(token, "suffix"));
                            items.add(item);
                        }
                    }));
                    answer = items;
                    break;
                }
                case "click2pay/cards":
                    answer = findToken(text(body, "cardId"));
                    break;
                default:
                    break;
            }
        }
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
