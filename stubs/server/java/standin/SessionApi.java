/*
 * Part of the stand-in servers (see StandInServer): the backend's member session. Personalize answers the sections
 * the app asks for from the company's configuration (stubs/server/data/company.json) and keeps the device fields of
 * each member's patchUser; it keeps each member's connected devices and trackers, the tracker sign-ups (whose
 * authorisation page, opened by the member, connects the tracker), the uploaded events, and signs members out by
 * revoking their tokens. The chatbot's auto-open path comes from the configuration for the version asked.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SessionApi {
    private final Accounts accounts;
    public final JsonObject company; // the company's configuration, which a test may change to serve another company
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> connected = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> signUps = new ConcurrentHashMap<>();
    private final Map<String, List<JsonElement>> events = new ConcurrentHashMap<>();

    SessionApi(StandInServer server) throws Exception {
        accounts = server.accounts;
        company = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/company.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server.route("POST", "/api/personalize", this::personalize);
        server.route("GET", "/api/users/([^/]+)/(connecteddevices|fitnesstrackers)", r -> member(r, () -> ok(connectedDevices(r.user))));
        server.route("PATCH", "/api/users/([^/]+)/connecteddevices", r -> member(r, () -> patch(r)));
        server.route("POST", "/api/users/([^/]+)/fitnesstrackers/(fitbit|garmin)", r -> member(r, () -> signUp(r, r.group(2))));
        server.route("POST", "/api/fitnesstrackers/(ouraring|gfitcloud)", r -> signUp(r, r.group(1)));
        server.openRoute("GET", "/trackers/([a-z]+)/authorize", this::authorize);
        server.route("POST", "/api/users/([^/]+)/invalidate", r -> member(r, () -> invalidate(r.user)));
        server.route("POST", "/api/chatbot/autoopen", this::autoOpen);
        server.route("POST", "/api/events", this::events);
    }

    /** The device fields the member's app last sent with personalize (deviceId, deviceModel, language, ...). */
    public JsonObject device(String userId) {
        return devices.computeIfAbsent(userId, id -> new JsonObject());
    }

    /** The events the member's app uploaded, oldest first. */
    public List<JsonElement> events(String userId) {
        return events.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
    }

    private interface Answer {
        Response get() throws Exception;
    }

    /** A member's own resource: the path's member must be the token's. */
    private static Response member(Request request, Answer answer) throws Exception {
        return request.group(1).equals(request.user) ? answer.get() : Response.error(403, 403, "not this member's resource");
    }

    private static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", data);
        return Response.json(body);
    }

    private synchronized Response personalize(Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject device = device(request.user);
        body.getAsJsonObject("patchUser").entrySet().forEach(e -> device.add(e.getKey(), e.getValue()));
        JsonObject sections = new JsonObject();
        for (JsonElement code : body.getAsJsonArray("codes")) {
            String name = code.getAsJsonObject().get("code").getAsString();
            if (company.getAsJsonObject("personalizations").has(name)) {
                sections.add(name, company.getAsJsonObject("personalizations").get(name));
            }
        }
        JsonObject data = new JsonObject();
        data.add("personalizations", sections);
        return ok(data);
    }

    /** The member's connected devices, made with empty lists the first time. */
    public synchronized JsonObject connectedDevices(String userId) {
        JsonObject state = connected.computeIfAbsent(userId, id -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("companyId", company.get("companyId").getAsString());
            fresh.add("mobileDevices", new JsonArray());
            fresh.add("fitnessTrackers", new JsonArray());
            return fresh;
        });
        if (device(userId).has("language")) state.add("language", device(userId).get("language"));
        return state;
    }

    /** Sets the state of each named device or tracker in the body, adding those not listed yet. */
    private synchronized Response patch(Request request) {
        JsonObject state = connectedDevices(request.user);
        for (Map.Entry<String, JsonElement> list : request.json().getAsJsonObject().entrySet()) {
            if (!state.has(list.getKey())) return Response.error(400, 400, "unknown list " + list.getKey());
            for (JsonElement entry : list.getValue().getAsJsonArray()) {
                setState(state.getAsJsonArray(list.getKey()), entry.getAsJsonObject().get("name").getAsString(),
                        entry.getAsJsonObject().get("status").getAsString());
            }
        }
        return ok(state);
    }

    private static void setState(JsonArray list, String name, String status) {
        for (JsonElement entry : list) {
            if (entry.getAsJsonObject().get("name").getAsString().equals(name)) {
                entry.getAsJsonObject().addProperty("status", status);
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("status", status);
        list.add(entry);
    }

    /** Signs the member up with the tracker's service: the pages it opens for that member and platform. */
    private Response signUp(Request request, String platform) {
        signUps.computeIfAbsent(request.user, id -> ConcurrentHashMap.newKeySet()).add(platform);
        String page = "https://" + request.header("Host") + "/trackers/" + platform + "/";
        String member = "?member=" + request.user;
        JsonObject urls = new JsonObject();
        urls.addProperty("authUrl", page + "authorize" + member);
        urls.addProperty("successUrl", page + "connected" + member);
        urls.addProperty("errorUrl", page + "failed" + member);
        return ok(urls);
    }

    /** The authorisation page the member opens and accepts: the tracker signed up for is connected. */
    private synchronized Response authorize(Request request) {
        String platform = request.group(1);
        String userId = request.query.get("member");
        if (userId == null || !signUps.getOrDefault(userId, ConcurrentHashMap.newKeySet()).remove(platform)) {
            return Response.error(404, 404, "no sign-up of " + platform + " for " + userId);
        }
        setState(connectedDevices(userId).getAsJsonArray("fitnessTrackers"), platform, "connected");
        JsonObject page = new JsonObject();
        page.addProperty("redirect", "https://" + request.header("Host") + "/trackers/" + platform + "/connected?member=" + userId);
        return Response.json(page);
    }

    private Response invalidate(String userId) {
        accounts.revoke(userId);
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        return ok(data);
    }

    private Response autoOpen(Request request) {
        JsonElement version = request.json().getAsJsonObject().get("version");
        JsonObject paths = company.getAsJsonObject("chatBotAutoOpen");
        JsonObject data = new JsonObject();
        if (version != null && paths.has(version.getAsString())) data.add("pathname", paths.get(version.getAsString()));
        return ok(data);
    }

    private Response events(Request request) {
        JsonElement list = request.json().getAsJsonObject().get("eventsList");
        JsonObject body = new JsonObject();
        body.addProperty("success", list != null && list.isJsonArray());
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(events(request.user)::add);
        return Response.json(body);
    }
}
