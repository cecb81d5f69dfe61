/*
 * Part of the stand-in servers (see StandInServer): the ELK cluster's _bulk endpoint under /android_client/.
 * It takes ndjson action/document pairs, checks "Authorization: ApiKey <key>" against the key it was started
 * with, and keeps the documents it accepts.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ElkApi {
    private final String apiKey;
    /** Each accepted document with the index its action line named, as {"_index": .., "doc": {..}}. */
    public final List<JsonObject> documents = new CopyOnWriteArrayList<>();

    ElkApi(String apiKey) {
        this.apiKey = apiKey;
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        Response response;
        if (!"POST".equals(exchange.getRequestMethod()) || !"/android_client/_bulk".equals(exchange.getRequestURI().getPath())) {
            response = Response.error(404, 404, "no such endpoint");
        } else if (!("ApiKey " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            response = Response.error(401, 401, "unable to authenticate with provided credentials");
        } else {
            response = bulk(new String(raw, StandardCharsets.UTF_8));
        }
        response.send(exchange);
    }

    private Response bulk(String body) {
        if (!body.endsWith("\n")) {
            return Response.error(400, 400, "The bulk request must be terminated by a newline");
        }
        String[] lines = body.split("\n");
        if (lines.length % 2 != 0) {
            return Response.error(400, 400, "action line without a document");
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < lines.length; i += 2) {
            // Only create actions pass here. Elasticsearch's _bulk also takes index, update and
            // delete actions, and a delete has no document line, so this stub refuses requests
            // that Elasticsearch accepts.
            JsonObject action = JsonParser.parseString(lines[i]).getAsJsonObject().getAsJsonObject("create");
            if (action == null || !action.has("_index")) {
                return Response.error(400, 400, "malformed action line " + (i + 1));
            }
            JsonObject stored = JsonParser.parseString(lines[i + 1]).getAsJsonObject();
            stored.addProperty("_index", action.get("_index").getAsString());
            documents.add(stored);
            if (items.length() > 0) items.append(',');
            // Items carry only _index and status, without the _id and result that Elasticsearch
            // returns for each item.
            items.append("{\"create\":{\"_index\":").append(action.get("_index")).append(",\"status\":201}}");
        }
        return Response.json("{\"errors\":false,\"items\":[" + items + "]}");
    }
}
