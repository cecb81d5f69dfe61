/*
 * Part of the stand-in servers (see StandInServer): the members' profiles. GET api/users/{userId}/profile answers
 * the profile as the member's own updates left it: POST api/users/profile (multipart, with an optional "photo"
 * file, recorded as a URL naming the upload; no file host stands in) and PATCH api/users/profile (form). A field
 * "a[b]" is kept as "a": {"b": ..}.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileApi {
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();

    ProfileApi(StandInServer server) {
        server.route("GET", "/api/users/([^/]+)/profile", r -> answer(profile(r.group(1))));
        server.route("POST", "/api/users/profile", this::updateWithPhoto);
        server.route("PATCH", "/api/users/profile", r -> update(r.user, r.form()));
    }

    /** The member's profile as kept; a member who never updated it has only an id. */
    JsonObject profile(String userId) {
        return profiles.computeIfAbsent(userId, id -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("_id", id);
            return profile;
        });
    }

    private static Response answer(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.add("data", data);
        return Response.json(out);
    }

    private Response updateWithPhoto(Request request) {
        Map<String, Request.Part> parts = request.multipart();
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Request.Part> part : parts.entrySet()) {
            if (part.getValue().fileName == null) fields.put(part.getKey(), part.getValue().text());
        }
        Request.Part photo = parts.get("photo");
        if (photo != null && photo.fileName != null) {
            fields.put("photo", "https://" + request.header("Host") + "/uploads/" + request.user + "/"
                    + photo.fileName.substring(photo.fileName.lastIndexOf('/') + 1));
        }
        return update(request.user, fields);
    }

    private Response update(String userId, Map<String, String> fields) {
        JsonObject profile = profile(userId);
        synchronized (profile) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                String key = field.getKey();
                if (key.equals("member_id")) continue;
                int bracket = key.indexOf('[');
                if (bracket < 0) {
                    profile.addProperty(key, field.getValue());
                } else {
                    String outer = key.substring(0, bracket);
                    if (!profile.has(outer) || !profile.get(outer).isJsonObject()) profile.add(outer, new JsonObject());
                    profile.getAsJsonObject(outer).addProperty(key.substring(bracket + 1, key.length() - 1), field.getValue());
                }
            }
        }
        return answer(profile);
    }
}
