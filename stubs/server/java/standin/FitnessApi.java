/*
 * Part of the stand-in servers (see StandInServer): the backend's fitness sync. The two sync mutations
 * (updateGooglefitActivities, updateDailystepsPreMaster) keep what each member's app sent, record by record per day in
 * the member's time zone (a record sent again replaces the one kept, so a resend counts once), and fill the member's
 * days in server.fitness from them: steps, sleep in bed and asleep, activity minutes by intensity
 * (stubs/server/data/activities.json), heart rates. The vade-mecum jobs are the server's requests for a historical
 * sync, made by its operator (createJob), listed to the member's app and updated with the status it reports; the
 * supplementary data (height, weight, nutrition, ...) is kept per member.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public final class FitnessApi {
    /** Sleep segment types counted as asleep (sleep, light, deep, REM, a consolidated night); awake (1) is only in bed. */
    private static final Set<Integer> ASLEEP = Set.of(2, 4, 5, 6, 999);

    private final FitnessStore fitness;
    private final JsonObject intensities;
    private final String companyId;
    private final Map<String, List<JsonObject>> syncs = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> records = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
    private final AtomicInteger jobCount = new AtomicInteger();
    private final Map<String, Map<String, JsonObject>> supplementary = new ConcurrentHashMap<>();

    FitnessApi(StandInServer server) throws Exception {
        fitness = server.fitness;
        intensities = read("stubs/server/data/activities.json");
        companyId = read("stubs/server/data/company.json").get("companyId").getAsString();
        server.graphql("updateGooglefitActivities", (r, a) -> sync(r, a, "updateGooglefitActivities"));
        server.graphql("updateDailystepsPreMaster", (r, a) -> sync(r, a, "updateDailystepsPreMaster"));
        server.route("GET", "/api/vademecum/jobs", r -> ok(jobList(r.user)));
        server.route("PATCH", "/api/vademecum/jobs/([^/]+)", this::updateJob);
        server.route("POST", "/api/fitnessdata/supplementary", this::supplementary);
    }

    private static JsonObject read(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Each sync mutation the member's app sent, oldest first: its arguments and "field", the mutation's name. */
    public List<JsonObject> syncs(String userId) {
        return syncs.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
    }

    /** The operator asks the member's app for a historical sync; the new job's id. */
    public String createJob(String userId, String jobType, String startDate, String endDate) {
        JsonObject job = new JsonObject();
        job.addProperty("_id", "job-" + jobCount.incrementAndGet());
        job.addProperty("user", userId);
        job.addProperty("companyId", companyId);
        job.addProperty("jobType", jobType);
        job.addProperty("status", "ClientReady");
        job.addProperty("startDate", startDate);
        job.addProperty("endDate", endDate);
        jobs.put(job.get("_id").getAsString(), job);
        return job.get("_id").getAsString();
    }

    public JsonObject job(String jobId) {
        return jobs.get(jobId);
    }

    /** The supplementary records the member's app posted, one per data name and interval. */
    public synchronized List<JsonObject> supplementary(String userId) {
        return new ArrayList<>(supplementary.computeIfAbsent(userId, id -> new LinkedHashMap<>()).values());
    }

    private static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", data);
        return Response.json(body);
    }

    private synchronized JsonElement sync(Request request, JsonObject arguments, String field) {
        String userId = request.user;
        if (!userId.equals(request.query.get("userId"))) throw new IllegalArgumentException("not this member's data");
        ZoneId zone = ZoneId.of(arguments.get("timezone").getAsString());
        JsonObject sent = arguments.deepCopy();
        sent.addProperty("field", field);
        syncs(userId).add(sent);
        Map<String, JsonObject> kept = records.computeIfAbsent(userId, id -> new ConcurrentHashMap<>());
        Set<String> days = new TreeSet<>();
        String[][] kinds = {{"activities", "activity"}, {"steps", "step"}, {"sleeps", "sleep"}, {"heartRates", "heartRate"},
                {"dailySteps", "dailyStep"}};
        for (String[] kind : kinds) {
            if (!arguments.has(kind[0]) || !arguments.get(kind[0]).isJsonArray()) continue;
            for (JsonElement element : arguments.getAsJsonArray(kind[0])) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.addProperty("kind", kind[1]);
                String key = kind[1].equals("dailyStep") ? record.get("refDate").getAsString()
                        : record.get("startTime").getAsString() + "/" + record.get("endTime").getAsString();
                kept.put(kind[1] + " " + key, record);
                if (kind[1].equals("dailyStep")) days.add(key);
                else days.addAll(dates(record, zone));
            }
        }
        for (String day : days) fill(fitness.day(userId, day), kept.values(), zone);
        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        return ok;
    }

    /** The days a record counts on: an activity on each day it spans, a night on the day it ends, the rest on the day they start. */
    private static List<String> dates(JsonObject record, ZoneId zone) {
        Instant start = Instant.parse(record.get("startTime").getAsString());
        Instant end = Instant.parse(record.get("endTime").getAsString());
        LocalDate endDate = (end.isAfter(start) ? end.minusMillis(1) : start).atZone(zone).toLocalDate();
        String kind = record.get("kind").getAsString();
        LocalDate first = kind.equals("sleep") ? endDate : start.atZone(zone).toLocalDate();
        LocalDate last = kind.equals("activity") ? endDate : first;
        List<String> dates = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) dates.add(d.toString());
        return dates;
    }

    /** The day's totals from the member's records: the daily steps sent, else the sum of its step records. */
    private void fill(FitnessStore.Day day, Iterable<JsonObject> kept, ZoneId zone) {
        long minuteSteps = 0;
        Long dailySteps = null;
        day.sleepMinutesInBed = day.sleepMinutesAsleep = 0;
        day.sedentaryMinutes = day.lightMinutes = day.moderateMinutes = day.vigorousMinutes = 0;
        day.heartRates.clear();
        Instant dayStart = LocalDate.parse(day.refDate).atStartOfDay(zone).toInstant();
        Instant dayEnd = LocalDate.parse(day.refDate).plusDays(1).atStartOfDay(zone).toInstant();
        List<JsonObject> heartRates = new ArrayList<>();
        for (JsonObject record : kept) {
            String kind = record.get("kind").getAsString();
            if (kind.equals("dailyStep")) {
                if (record.get("refDate").getAsString().equals(day.refDate)) dailySteps = Math.round(record.get("value").getAsDouble());
                continue;
            }
            if (!dates(record, zone).contains(day.refDate)) continue;
            Instant start = Instant.parse(record.get("startTime").getAsString());
            Instant end = Instant.parse(record.get("endTime").getAsString());
            if (kind.equals("step")) {
                minuteSteps += Math.round(record.get("value").getAsDouble());
            } else if (kind.equals("heartRate")) {
                heartRates.add(record);
            } else if (kind.equals("sleep")) {
                int type = record.get("type").getAsInt();
                long minutes = Duration.between(start, end).toMinutes();
                if (type == 1 || ASLEEP.contains(type)) day.sleepMinutesInBed += minutes;
                if (ASLEEP.contains(type)) day.sleepMinutesAsleep += minutes;
            } else {
                long minutes = Duration.between(start.isBefore(dayStart) ? dayStart : start, end.isAfter(dayEnd) ? dayEnd : end).toMinutes();
                String intensity = intensity(record.get("type").getAsInt());
                if (intensity.equals("sedentary")) day.sedentaryMinutes += minutes;
                else if (intensity.equals("moderate")) day.moderateMinutes += minutes;
                else if (intensity.equals("vigorous")) day.vigorousMinutes += minutes;
                else if (intensity.equals("light")) day.lightMinutes += minutes;
            }
        }
        heartRates.sort((a, b) -> a.get("startTime").getAsString().compareTo(b.get("startTime").getAsString()));
        for (JsonObject heartRate : heartRates) day.heartRates.add((int) Math.round(heartRate.get("value").getAsDouble()));
        day.steps = dailySteps != null ? dailySteps : minuteSteps;
    }

    private String intensity(int activityType) {
        for (String intensity : new String[]{"sedentary", "moderate", "vigorous", "sleep"}) {
            for (JsonElement code : intensities.getAsJsonArray(intensity)) {
                if (code.getAsInt() == activityType) return intensity;
            }
        }
        return "light";
    }

    /** The member's jobs in the order the operator made them. */
    public List<JsonObject> jobs(String userId) {
        synchronized (jobs) {
            return jobs.values().stream().filter(job -> job.get("user").getAsString().equals(userId)).collect(Collectors.toList());
        }
    }

    private JsonObject jobList(String userId) {
        JsonArray list = new JsonArray();
        jobs(userId).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("jobs", list);
        return data;
    }

    private synchronized Response updateJob(Request request) {
        JsonObject job = jobs.get(request.group(1));
        if (job == null || !job.get("user").getAsString().equals(request.user)) return Response.error(404, 404, "no job " + request.group(1));
        JsonObject body = request.json().getAsJsonObject();
        job.add("status", body.get("status"));
        job.add("clientComments", body.get("clientComments"));
        return ok(job);
    }

    private synchronized Response supplementary(Request request) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("data") || !body.get("data").isJsonArray()) return Response.error(400, 400, "no data");
        Map<String, JsonObject> kept = supplementary.computeIfAbsent(request.user, id -> new LinkedHashMap<>());
        for (JsonElement element : body.getAsJsonArray("data")) {
            JsonObject record = element.getAsJsonObject();
            kept.put(record.get("dataName").getAsString() + " " + record.get("startDate").getAsString() + "/"
                    + record.get("endDate").getAsString(), record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        return Response.json(answer);
    }
}
