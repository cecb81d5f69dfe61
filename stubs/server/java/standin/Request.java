/* Part of the stand-in servers (see StandInServer): one request as a route sees it. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;

public final class Request {
    public final String method;
    public final String path;
    public final Matcher pathMatch;
    public final Map<String, String> query;
    public final HttpExchange exchange;
    public final byte[] body;
    /** The member whose access token the request carries, or null. */
    public final String user;

    Request(HttpExchange exchange, Matcher pathMatch, String user) throws IOException {
        this.user = user;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.pathMatch = pathMatch;
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        this.body = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes() : raw;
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

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    public Map<String, Part> multipart() {
        String type = header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Part> out = new LinkedHashMap<>();
        for (String section : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = section.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = section.substring(0, headersEnd);
            String content = section.substring(headersEnd + 4, section.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher ctype = java.util.regex.Pattern.compile("(?i)Content-Type: *(\\S+)").matcher(headers);
            if (!name.find()) continue;
            out.put(name.group(1), new Part(file.find() ? file.group(1) : null, ctype.find() ? ctype.group(1) : null,
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return out;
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
