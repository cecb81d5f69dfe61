/*
 * Part of the stand-in servers (see StandInServer): the rise game and the challenges, defined in
 * stubs/server/data/engagement.json and scored from the steps the members synced (FitnessStore).
 * Rise game: a day's points are its steps / stepsPerPoint, at most maxDailyPoints; contests of contestDays days
 * follow one another from firstContestStart; a member's level is the one whose startPoint..endPoint holds the
 * contest's points, and the rank is among the members that synced data. Challenges: startDay and endDay count days
 * from the day the server starts; a challenge is ongoing up to its end day and over after; enrolments
 * are kept per member, and the leaderboard ranks the enrolled members by their steps in the challenge's days.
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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Function;
import java.util.function.Supplier;

public final class EngagementApi {
    private static final Gson GSON = new Gson();
    private final FitnessStore fitness;
    private final ProfileApi profiles;
    private final JsonObject game;
    private final JsonArray rewards;
    /** The challenges in the data file's order, and their enrolled members. */
    private final Map<String, JsonObject> challenges = new LinkedHashMap<>();
    private final Map<String, Set<String>> enrolled = new ConcurrentHashMap<>();

    EngagementApi(StandInServer server, ProfileApi profiles) throws IOException {
        this.fitness = server.fitness;
        this.profiles = profiles;
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/engagement.json"))).getAsJsonObject();
        game = data.getAsJsonObject("riseGame");
        rewards = data.getAsJsonArray("rewards");
        LocalDate start = LocalDate.now();
        for (JsonElement element : data.getAsJsonArray("challenges")) {
            JsonObject challenge = element.getAsJsonObject().deepCopy();
            LocalDate first = start.plusDays(challenge.remove("startDay").getAsLong());
            LocalDate last = start.plusDays(challenge.remove("endDay").getAsLong());
            challenge.addProperty("start_date", first.toString());
            challenge.addProperty("end_date", last.toString());
            challenge.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(first, last) + 1));
            challenges.put(challenge.get("_id").getAsString(), challenge);
            enrolled.put(challenge.get("_id").getAsString(), new CopyOnWriteArraySet<>());
        }
        server.route("GET", "/api/users/([^/]+)/risegame", r -> answer(riseGame(r.group(1))));
        server.route("GET", "/api/users/([^/]+)/risegame/([^/]+)/rewards", r -> ofGame(r, () -> rewards(r.group(1))));
        server.route("GET", "/api/users/([^/]+)/risegame/([^/]+)/dailypoints", r -> ofGame(r, () -> dailyPoints(r)));
        server.route("GET", "/api/users/([^/]+)/risegame/([^/]+)/weeklypoints", r -> ofGame(r, () -> weeklyPoints(r)));
        server.route("GET", "/api/users/([^/]+)/challenges", this::challengeList);
        server.route("GET", "/api/users/([^/]+)/challenges/([^/]+)", r -> ofChallenge(r, 2, c -> answer(challenge(c, r.group(1)))));
        server.route("POST", "/api/users/([^/]+)/challenges/([^/]+)/enrollment", r -> ofChallenge(r, 2, c -> enrol(c, r.group(1))));
        server.route("GET", "/api/challenges/([^/]+)/leaderboard", r -> ofChallenge(r, 1, c -> leaderboard(r, c)));
        server.route("GET", "/api/challenges/([^/]+)/leaderboard/([^/]+)", r -> ofChallenge(r, 1, c -> {
            for (JsonElement line : ranking(c)) {
                if (line.getAsJsonObject().get("member_id").getAsString().equals(r.group(2))) return answer(line);
            }
            return answer(null);
        }));
    }

    private static Response answer(JsonElement data) {
        return Response.json(object("status", "1", "data", data));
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

    /* ---- Rise game ---- */

    private Response ofGame(Request request, Supplier<JsonElement> answer) {
        return game.get("gameId").getAsString().equals(request.group(2)) ? answer(answer.get())
                : Response.error(404, 404, "no rise game " + request.group(2));
    }

    private List<FitnessStore.Day> days(String userId, String from, String to) {
        synchronized (fitness) {
            return new ArrayList<>(fitness.days(userId).subMap(from, to + "~").values());
        }
    }

    private long points(String userId, String from, String to) {
        return days(userId, from, to).stream().mapToLong(this::points).sum();
    }

    private long points(FitnessStore.Day day) {
        return Math.min(day.steps / game.get("stepsPerPoint").getAsLong(), game.get("maxDailyPoints").getAsLong());
    }

    /** The first day of the contest that holds the date. */
    private LocalDate contestStart(LocalDate date) {
        LocalDate first = LocalDate.parse(game.get("firstContestStart").getAsString());
        long days = game.get("contestDays").getAsLong();
        return first.plusDays(Math.floorDiv(ChronoUnit.DAYS.between(first, date), days) * days);
    }

    private JsonObject level(long points) {
        JsonObject level = null;
        for (JsonElement element : game.getAsJsonArray("levels")) {
            if (points >= element.getAsJsonObject().get("startPoint").getAsLong()) level = element.getAsJsonObject();
        }
        return level;
    }

    /** 1 + the players with more points in the contest, and the number of players. */
    private long[] rank(String userId, LocalDate start, LocalDate end) {
        long own = points(userId, start.toString(), end.toString());
        long rank = 1;
        long players = 1;
        for (String member : fitness.memberIds()) {
            if (member.equals(userId)) continue;
            long points = points(member, start.toString(), end.toString());
            if (points > 0) players++;
            if (points > own) rank++;
        }
        return new long[]{rank, players};
    }

    private String displayName(String userId) {
        JsonObject profile = profiles.profile(userId);
        String first = profile.has("firstname") ? profile.get("firstname").getAsString() : "";
        String last = profile.has("lastname") ? profile.get("lastname").getAsString() : "";
        return (first + " " + last).trim().isEmpty() ? userId : (first + " " + last).trim();
    }

    private JsonElement riseGame(String userId) {
        LocalDate today = LocalDate.now();
        LocalDate start = contestStart(today);
        LocalDate end = start.plusDays(game.get("contestDays").getAsLong() - 1);
        long total = points(userId, start.toString(), end.toString());
        JsonObject level = level(total);
        long[] rank = rank(userId, start, end);
        LocalDate previousStart = contestStart(start.minusDays(1));
        long previousTotal = points(userId, previousStart.toString(), start.minusDays(1).toString());
        JsonObject account = object("gameId", game.get("gameId"), "gameName", game.get("gameName"), "gameRulesUrl", game.get("gameRulesUrl"),
                "totalPoints", object("totalPoints", total, "categories", game.get("pointCategories")),
                "rank", object("rank", rank[0], "totalParticipants", rank[1], "rankDescription", rank[0] + " of " + rank[1]),
                "ongoingContest", object("startDate", start.toString(), "endDate", end.toString(), "daysLeft", ChronoUnit.DAYS.between(today, end)),
                "currentLevel", object("membershipLevel", level.get("type"), "points", total, "description", level.get("levelDescription"),
                        "userDisplayName", displayName(userId)),
                "todayPoints", todayPoints(userId, today),
                "previousContest", object("startDate", previousStart.toString(), "endDate", start.minusDays(1).toString(),
                        "membershipLevel", level(previousTotal).get("type"), "totalPointsScored", previousTotal,
                        "rankAchieved", rank(userId, previousStart, start.minusDays(1))[0], "previousContestExists", previousTotal > 0));
        return object("membershipLevel", level.get("type"), "membershipLevelDisplayName", level.get("displayValue"),
                "isRewardActive", game.get("isRewardActive"), "isDelayed", game.get("isDelayed"), "expectedDelay", game.get("expectedDelay"),
                "levels", game.get("levels"), "account", account);
    }

    /** Today's points, all earned by steps. */
    private JsonObject todayPoints(String userId, LocalDate today) {
        List<FitnessStore.Day> days = days(userId, today.toString(), today.toString());
        long steps = days.isEmpty() ? 0 : days.get(0).steps;
        long points = days.isEmpty() ? 0 : points(days.get(0));
        JsonObject category = game.getAsJsonObject("todayCategory").deepCopy();
        JsonObject subCategory = category.remove("subCategory").getAsJsonObject();
        subCategory.addProperty("subTitle", String.format(subCategory.get("subTitle").getAsString(), steps));
        subCategory.addProperty("points", points);
        subCategory.addProperty("awardedDates", points > 0 ? today.toString() : "");
        category.addProperty("categoryPoints", points);
        category.add("subCategories", GSON.toJsonTree(List.of(subCategory)));
        return object("todayPoints", points, "categories", GSON.toJsonTree(List.of(category)));
    }

    private JsonElement rewards(String userId) {
        LocalDate start = contestStart(LocalDate.now());
        long total = points(userId, start.toString(), start.plusDays(game.get("contestDays").getAsLong() - 1).toString());
        return object("header", object("greetings", String.format(game.get("greetings").getAsString(), displayName(userId)),
                "information", String.format(game.get("information").getAsString(), level(total).get("displayValue").getAsString(), total),
                "viewType", "header"), "categories", rewards);
    }

    private JsonElement dailyPoints(Request request) {
        JsonArray out = new JsonArray();
        for (FitnessStore.Day day : days(request.group(1), request.query.get("from"), request.query.get("to"))) {
            out.add(object("pointsDate", day.refDate, "totalPoints", points(day)));
        }
        return out;
    }

    /** Monday to Sunday weeks that hold days of the range, summed over the range's days. */
    private JsonElement weeklyPoints(Request request) {
        JsonArray out = new JsonArray();
        LocalDate from = LocalDate.parse(request.query.get("from"));
        LocalDate to = LocalDate.parse(request.query.get("to"));
        for (LocalDate monday = from.with(DayOfWeek.MONDAY); !monday.isAfter(to); monday = monday.plusWeeks(1)) {
            LocalDate first = monday.isBefore(from) ? from : monday;
            LocalDate last = monday.plusDays(6).isAfter(to) ? to : monday.plusDays(6);
            out.add(object("weekStartDate", monday.toString(), "weekEndDate", monday.plusDays(6).toString(),
                    "totalPoints", points(request.group(1), first.toString(), last.toString())));
        }
        return out;
    }

    /* ---- Challenges ---- */

    private Response ofChallenge(Request request, int group, Function<JsonObject, Response> answer) {
        JsonObject challenge = challenges.get(request.group(group));
        return challenge == null ? Response.error(404, 404, "no challenge " + request.group(group)) : answer.apply(challenge);
    }

    private JsonObject challenge(JsonObject definition, String userId) {
        JsonObject out = definition.deepCopy();
        Set<String> members = enrolled.get(definition.get("_id").getAsString());
        out.addProperty("isEnrolled", members.contains(userId));
        out.addProperty("numberOfParticipants", members.size());
        return out;
    }

    private static boolean over(JsonObject challenge) {
        return LocalDate.parse(challenge.get("end_date").getAsString()).isBefore(LocalDate.now());
    }

    private Response challengeList(Request request) {
        boolean wantOver = "over".equals(request.query.get("status"));
        int skip = Integer.parseInt(request.query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray out = new JsonArray();
        int seen = 0;
        for (JsonObject challenge : challenges.values()) {
            if (over(challenge) != wantOver) continue;
            if (seen++ >= skip && out.size() < limit) out.add(challenge(challenge, request.group(1)));
        }
        return answer(out);
    }

    private Response enrol(JsonObject challenge, String userId) {
        if (over(challenge)) return Response.error(400, 400, "challenge " + challenge.get("_id").getAsString() + " is over");
        enrolled.get(challenge.get("_id").getAsString()).add(userId);
        return answer(challenge(challenge, userId));
    }

    /** The enrolled members by their steps in the challenge's days so far, most first. */
    private JsonArray ranking(JsonObject challenge) {
        String from = challenge.get("start_date").getAsString();
        String to = challenge.get("end_date").getAsString();
        List<JsonObject> lines = new ArrayList<>();
        for (String member : enrolled.get(challenge.get("_id").getAsString())) {
            long steps = days(member, from, to).stream().mapToLong(day -> day.steps).sum();
            lines.add(object("member_id", member, "name", displayName(member), "photo", profiles.profile(member).get("photo"), "score", steps));
        }
        lines.sort((a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject line : lines) {
            long ahead = lines.stream().filter(other -> other.get("score").getAsLong() > line.get("score").getAsLong()).count();
            line.addProperty("rank", ahead + 1);
            out.add(line);
        }
        return out;
    }

    private Response leaderboard(Request request, JsonObject challenge) {
        JsonArray ranking = ranking(challenge);
        int skip = Integer.parseInt(request.query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < ranking.size() && page.size() < limit; i++) page.add(ranking.get(i));
        return Response.json(object("status", "1", "data", page, "metadata", object("total", ranking.size())));
    }
}
