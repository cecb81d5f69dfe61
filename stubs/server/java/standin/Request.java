/* Part of the stand-in servers (see StandInServer): one request as a route sees it. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

public final class Request {
    public final String method;
    public final String path;
    public final Matcher pathMatch;
    public final Map<String, String> query;
    public final HttpExchange exchange;
    public final byte[] body;

    Request(HttpExchange exchange, Matcher pathMatch) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.pathMatch = pathMatch;
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String group(int i) {
        return pathMatch.group(i);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonElement json() {
        return JsonParser.parseString(text());
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        return decodeForm(text());
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
