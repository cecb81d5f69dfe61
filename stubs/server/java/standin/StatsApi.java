/*
 * Part of the stand-in servers (see StandInServer): the backend's stats and badges queries (GraphQL fields
 * stepsStats, sleepStats, heartRatesStats, scoreStats, scoreLatest, badgesByDate, badgeSummary, badgesHistory,
 * badgeTypes), answered per day (refDate yyyy-MM-dd) from the fitness data the member's app synced (FitnessStore).
 *
 * A day counts once it holds activity or sleep minutes. Its score (0..100) is one plain rule:
 *   40 x min(mvpa / 30, 1) + 20 x min(lipa / 240, 1) + 25 x min(asleep / 420, 1) + 15 x clamp((960 - sb) / 480, 0, 1)
 * in minutes, mvpa being moderate plus vigorous activity, lipa light activity, sb sedentary time. A part's impact
 * is "positive" when it earns at least half its points, else "negative". A day's heart rate is the mean of its
 * readings. Badges (stubs/server/data/badges.json): a day meets a goal when its seconds of that kind lie within
 * the goal's min..max, and earns the highest badge type whose goalsMet it reaches.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class StatsApi {
    private static final Gson GSON = new Gson();
    private final FitnessStore fitness;
    private final JsonArray goals;
    /** Lowest first. */
    private final JsonArray badgeTypes;

    StatsApi(StandInServer server) throws IOException {
        fitness = server.fitness;
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/badges.json"))).getAsJsonObject();
        goals = data.getAsJsonArray("goals");
        badgeTypes = data.getAsJsonArray("badgeTypes");
        server.graphql("stepsStats", (r, a) -> stats(r, a, this::steps));
        server.graphql("sleepStats", (r, a) -> stats(r, a, this::sleep));
        server.graphql("heartRatesStats", (r, a) -> stats(r, a, this::heartRate));
        server.graphql("scoreStats", (r, a) -> stats(r, a, this::score));
        server.graphql("scoreLatest", this::scoreLatest);
        server.graphql("badgesByDate", this::badgesByDate);
        server.graphql("badgesHistory", this::badgesHistory);
        server.graphql("badgeSummary", this::badgeSummary);
        server.graphql("badgeTypes", (r, a) -> object("badgeTypes", types(false)));
    }

    private List<FitnessStore.Day> days(String userId, String from, String to) {
        synchronized (fitness) {
            List<FitnessStore.Day> out = new ArrayList<>();
            for (FitnessStore.Day day : fitness.days(userId).subMap(from, to + "~").values()) {
                if (day.sedentaryMinutes + day.lightMinutes + day.moderateMinutes + day.vigorousMinutes
                        + day.sleepMinutesInBed + day.sleepMinutesAsleep + day.steps > 0 || !day.heartRates.isEmpty()) {
                    out.add(day);
                }
            }
            return out;
        }
    }

    private JsonElement stats(Request request, JsonObject arguments, Function<FitnessStore.Day, JsonObject> stat) {
        JsonArray stats = new JsonArray();
        for (FitnessStore.Day day : days(request.user, arguments.get("from").getAsString(), arguments.get("to").getAsString())) {
            JsonObject one = stat.apply(day);
            if (one != null) stats.add(one);
        }
        return object("stats", stats);
    }

    /** A JSON object of the keys and values given in turn. */
    private static JsonObject object(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            out.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return out;
    }

    private static JsonObject day(FitnessStore.Day day) {
        return object("refDate", day.refDate);
    }

    private JsonObject steps(FitnessStore.Day day) {
        JsonObject out = day(day);
        out.addProperty("value", day.steps);
        return out;
    }

    private JsonObject heartRate(FitnessStore.Day day) {
        if (day.heartRates.isEmpty()) return null;
        JsonObject out = day(day);
        out.addProperty("value", Math.round(day.heartRates.stream().mapToInt(Integer::intValue).average().orElse(0)));
        return out;
    }

    private JsonObject sleep(FitnessStore.Day day) {
        if (day.sleepMinutesInBed + day.sleepMinutesAsleep == 0) return null;
        JsonObject out = day(day);
        out.add("total", sleepTotal(day));
        out.addProperty("impact", impact(part(day.sleepMinutesAsleep / 420.0)));
        return out;
    }

    private static JsonObject sleepTotal(FitnessStore.Day day) {
        return object("timeInBed", day.sleepMinutesInBed, "asleep", day.sleepMinutesAsleep);
    }

    private static double part(double share) {
        return Math.max(0, Math.min(share, 1));
    }

    private static String impact(double part) {
        return part >= 0.5 ? "positive" : "negative";
    }

    private JsonObject score(FitnessStore.Day day) {
        if (day.sedentaryMinutes + day.lightMinutes + day.moderateMinutes + day.vigorousMinutes + day.sleepMinutesAsleep == 0) return null;
        double mvpa = part((day.moderateMinutes + day.vigorousMinutes) / 30.0);
        double lipa = part(day.lightMinutes / 240.0);
        double sleep = part(day.sleepMinutesAsleep / 420.0);
        double sb = part((960 - day.sedentaryMinutes) / 480.0);
        JsonObject out = day(day);
        out.add("actualPas", object("mpa", day.moderateMinutes, "vpa", day.vigorousMinutes, "lipa", day.lightMinutes, "sb", day.sedentaryMinutes));
        out.add("impact", object("mvpa", impact(mvpa), "lipa", impact(lipa), "sb", impact(sb), "sleep", impact(sleep)));
        out.add("actualSleep", sleepTotal(day));
        out.addProperty("score", 40 * mvpa + 20 * lipa + 25 * sleep + 15 * sb);
        return out;
    }

    /** The latest scored day up to "to". */
    private JsonElement scoreLatest(Request request, JsonObject arguments) {
        JsonArray stats = new JsonArray();
        List<FitnessStore.Day> days = days(request.user, "", arguments.get("to").getAsString());
        for (int i = days.size() - 1; i >= 0 && stats.size() == 0; i--) {
            JsonObject score = score(days.get(i));
            if (score != null) stats.add(score);
        }
        return object("stats", stats);
    }

    /** The day's goals, in seconds as the app reads them. */
    private JsonArray goals(FitnessStore.Day day) {
        JsonArray out = new JsonArray();
        for (JsonElement element : goals) {
            JsonObject goal = element.getAsJsonObject().deepCopy();
            String name = goal.get("goalName").getAsString();
            long minutes = name.equals("exercise") ? day.moderateMinutes + day.vigorousMinutes
                    : name.equals("lipa") ? day.lightMinutes
                    : name.equals("sedentary") ? day.sedentaryMinutes : day.sleepMinutesAsleep;
            long seconds = minutes * 60;
            goal.addProperty("duration", seconds);
            goal.addProperty("completedStatus", (!goal.has("min") || seconds >= goal.get("min").getAsLong())
                    && (!goal.has("max") || seconds <= goal.get("max").getAsLong()));
            out.add(goal);
        }
        return out;
    }

    /** The badge the day earned, or null. */
    private JsonObject badge(FitnessStore.Day day, boolean withGoals) {
        if (score(day) == null) return null;
        JsonArray dayGoals = goals(day);
        int met = 0;
        for (JsonElement goal : dayGoals) {
            if (goal.getAsJsonObject().get("completedStatus").getAsBoolean()) met++;
        }
        JsonObject earned = null;
        for (JsonElement type : types(true)) {
            if (met >= type.getAsJsonObject().get("goalsMet").getAsInt()) earned = type.getAsJsonObject();
        }
        if (earned == null) return null;
        JsonObject out = day(day);
        earned.remove("goalsMet");
        out.add("badgeType", earned);
        if (withGoals) out.add("badgeGoals", dayGoals);
        return out;
    }

    private JsonArray types(boolean withRule) {
        JsonArray out = new JsonArray();
        for (JsonElement type : badgeTypes) {
            JsonObject copy = type.getAsJsonObject().deepCopy();
            if (!withRule) copy.remove("goalsMet");
            out.add(copy);
        }
        return out;
    }

    private JsonArray badges(String userId, String from, String to, boolean withGoals) {
        JsonArray out = new JsonArray();
        for (FitnessStore.Day day : days(userId, from, to)) {
            JsonObject badge = badge(day, withGoals);
            if (badge != null) out.add(badge);
        }
        return out;
    }

    private JsonElement badgesByDate(Request request, JsonObject arguments) {
        String date = arguments.get("date").getAsString();
        return object("badges", badges(request.user, date, date, true));
    }

    private JsonElement badgesHistory(Request request, JsonObject arguments) {
        return object("badges", badges(request.user, arguments.get("from").getAsString(), arguments.get("to").getAsString(), false));
    }

    /** Totals of the period and of all time, per badge type and together; the last badge of all time. */
    private JsonElement badgeSummary(Request request, JsonObject arguments) {
        String from = arguments.get("from").getAsString();
        String to = arguments.get("to").getAsString();
        JsonArray all = badges(request.user, "", "~", false);
        JsonArray perType = new JsonArray();
        int periodTotal = 0;
        for (JsonElement element : types(false)) {
            JsonObject type = element.getAsJsonObject();
            int period = 0;
            int allTime = 0;
            String lastEarned = null;
            for (JsonElement badge : all) {
                String refDate = badge.getAsJsonObject().get("refDate").getAsString();
                if (!badge.getAsJsonObject().getAsJsonObject("badgeType").get("typeId").equals(type.get("typeId"))) continue;
                allTime++;
                if (refDate.compareTo(from) >= 0 && refDate.compareTo(to) <= 0) period++;
                lastEarned = refDate;
            }
            periodTotal += period;
            perType.add(object("typeId", type.get("typeId"), "title", type.get("title"), "periodTotal", period, "allTimeTotal", allTime,
                    "lastEarned", lastEarned));
        }
        return object("summary", object("allTimeTotal", all.size(), "periodTotal", periodTotal,
                "lastBadge", all.size() == 0 ? null : all.get(all.size() - 1), "badgeTypes", perType));
    }
}
