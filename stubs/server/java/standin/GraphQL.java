/*
 * Part of the stand-in servers (see StandInServer): the backend's GraphQL endpoint. It reads the document's
 * top-level fields (with their aliases and arguments, variables resolved) and answers each from the resolver
 * registered for that field name: {"data": {alias: result}}, or {"errors": [...]} when a resolver fails.
 * Nested selections are not applied: a resolver returns the whole object and the client reads what it asked for.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each top-level field is read in document order through Parser, and the Field that register
 * stored under its name is called; the parser's cursor only moves forward, so its calls must
 * follow the order alias, colon, name, arguments, selection.
 */
public final class GraphQL {

    public interface Field {
        JsonElement resolve(Request request, JsonObject arguments) throws Exception;
    }

    private final Map<String, Field> fields = new ConcurrentHashMap<>();

    void register(String name, Field field) {
        fields.put(name, field);
    }

    Response handle(Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String query = body.get("query").getAsString();
        JsonObject variables = body.has("variables") && body.get("variables").isJsonObject()
                ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject data = new JsonObject();
        try {
            Parser p = new Parser(query, variables);
            p.skipHeader();
            while (p.more()) {
                String alias = p.name();
                String name = alias;
                if (p.peek(':')) {
                    p.expect(':');
                    name = p.name();
                }
                JsonObject arguments = p.peek('(') ? p.arguments() : new JsonObject();
                if (p.peek('{')) p.skipBlock();
                Field field = fields.get(name);
                if (field == null) throw new IllegalArgumentException("Cannot query field \"" + name + "\"");
                data.add(alias, field.resolve(request, arguments));
            }
        } catch (Exception e) {
            // A failing field drops the fields already resolved and answers only errors, whereas
            // the GraphQL spec returns the other fields' data with the failed field as null.
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e.getMessage()));
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject out = new JsonObject();
            out.add("errors", errors);
            return Response.json(out);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Response.json(out);
    }

    /** Reads the top level of a GraphQL document. */
    private static final class Parser {
        private final String s;
        private final JsonObject variables;
        private int i;

        Parser(String s, JsonObject variables) {
            this.s = s;
            this.variables = variables;
        }

        /** Skips "query name(vars)" or "mutation name(vars)" and the opening brace of the selection. */
        void skipHeader() {
            int depth = 0;
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '(') depth++;
                else if (c == ')') depth--;
                else if (c == '{' && depth == 0) return;
            }
            throw new IllegalArgumentException("no selection set");
        }

        boolean more() {
            space();
            return i < s.length() && s.charAt(i) != '}';
        }

        boolean peek(char c) {
            space();
            return i < s.length() && s.charAt(i) == c;
        }

        void expect(char c) {
            if (!peek(c)) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }

        String name() {
            space();
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
            if (start == i) throw new IllegalArgumentException("expected a name at " + i);
            return s.substring(start, i);
        }

        JsonObject arguments() {
            expect('(');
            JsonObject out = new JsonObject();
            while (!peek(')')) {
                String key = name();
                expect(':');
                out.add(key, value());
            }
            i++;
            return out;
        }

        JsonElement value() {
            space();
            char c = s.charAt(i);
            if (c == '$') {
                i++;
                JsonElement v = variables.get(name());
                return v == null ? JsonNull.INSTANCE : v;
            }
            if (c == '"') {
                // A string ends at the next double quote and no escapes are decoded, unlike
                // GraphQL, where \" and other escapes are decoded.
                int end = s.indexOf('"', i + 1);
                String text = s.substring(i + 1, end);
                i = end + 1;
                return new JsonPrimitive(text);
            }
            if (c == '[') {
                i++;
                JsonArray list = new JsonArray();
                while (!peek(']')) {
                    list.add(value());
                    }
                i++;
                return list;
            }
            if (c == '{') {
                i++;
                JsonObject object = new JsonObject();
                while (!peek('}')) {
                    String key = name();
                    expect(':');
                    object.add(key, value());
                    }
                i++;
                return object;
            }
            int start = i;
            while (i < s.length() && "\t\n\r ,)]}".indexOf(s.charAt(i)) < 0) i++;
            return JsonParser.parseString(s.substring(start, i));
        }

        void skipBlock() {
            expect('{');
            int depth = 1;
            while (depth > 0) {
                char c = s.charAt(i++);
                if (c == '{') depth++;
                else if (c == '}') depth--;
            }
        }

        private void space() {
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) i++;
        }
    }
}
