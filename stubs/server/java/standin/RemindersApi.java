/*
 * Part of the stand-in servers (see StandInServer): the backend's reminders. GET api/reminders answers the
 * company's reminder configuration (stubs/server/data/reminders.json: modules, categories, reminder types with
 * their time, frequency and notification texts) with a hash of it in the metadata, which changes whenever the
 * configuration does, so the app can tell whether its alarms must be set again.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class RemindersApi {
    private final JsonObject configuration;

    RemindersApi(StandInServer server) throws Exception {
        configuration = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/reminders.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server.route("GET", "/api/reminders", r -> reminders());
    }

    private Response reminders() throws Exception {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("hash", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(configuration.toString().getBytes(StandardCharsets.UTF_8))));
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", configuration);
        body.add("metadata", metadata);
        return Response.json(body);
    }
}
