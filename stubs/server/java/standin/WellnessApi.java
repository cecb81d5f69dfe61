/*
 * Part of the stand-in servers (see StandInServer): hydration, the weight-loss meal plan and the mind score.
 * Hydration: the water intakes each member posts are kept (values in ml; other units are refused); the history is
 * one entry per day in [startDate, endDate] with the day's total, newest day first, paged by skip and limit.
 * The recommendation rule: a "daily" goal of 2000-3000 ml whose actualValue is the member's total today, and a
 * "weekly" goal of seven times that whose actualValue is the member's total over the last seven days.
 * Weight loss: the company's meal plan (data/wellness.json) is assigned to a member the first time he asks for it,
 * starting that day, for its number of days. A day's meals follow the plan's days in turn; its calorie and macro
 * goals are the plan's, from 90% to 110%; nothing is recorded as eaten (no call does that), and the calories burned
 * are 0.04 kcal per step the member synced for that day.
 * Mind: the member's quiz summaries come from the data file; the latest is the one of the latest refDate, its risk
 * the band its score falls in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class WellnessApi {
    private static final int DAILY_MIN_ML = 2000;
    private static final int DAILY_MAX_ML = 3000;

    private final StandInServer server;
    private final JsonObject data;
    /** Each member's water intakes as posted. */
    private final Map<String, List<JsonObject>> intakes = new HashMap<>();
    /** Each member's meal plan: the company's plan with his memberId, startDate and endDate. */
    private final Map<String, JsonObject> plans = new HashMap<>();

    WellnessApi(StandInServer server) throws Exception {
        this.server = server;
        data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/wellness.json"))).getAsJsonObject();
        server.route("POST", "/api/hydration/waterintakes", this::addIntakes);
        server.route("GET", "/api/hydration/waterintakes", this::history);
        server.route("GET", "/api/hydration/intakerecommendations", this::recommendations);
        server.route("GET", "/api/weightloss/mealplans/assignedforme", r -> ok(plan(r.user)));
        server.route("GET", "/api/weightloss/dailymeals", this::dailyMeal);
        server.route("GET", "/mindscore/users/([^/]+)/mindscore-quiz/summary/latest", this::latestMindScore);
    }

    private synchronized Response addIntakes(Request request) {
        JsonArray posted = request.json().getAsJsonArray();
        for (JsonElement intake : posted) {
            if (!"ml".equals(intake.getAsJsonObject().get("unit").getAsString())) {
                return Response.error(400, 400, "water intake unit must be ml");
            }
        }
        for (JsonElement intake : posted) {
            intakes.computeIfAbsent(request.user, k -> new ArrayList<>()).add(intake.getAsJsonObject());
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("status", "success");
        saved.addProperty("message", posted.size() + " water intakes saved");
        return ok(saved);
    }

    private synchronized Response history(Request request) {
        TreeMap<String, Integer> days = totals(request.user);
        JsonArray out = new JsonArray();
        int skip = Integer.parseInt(request.query.get("skip"));
        int limit = Integer.parseInt(request.query.get("limit"));
        for (Map.Entry<String, Integer> day : days.subMap(request.query.get("startDate"), true, request.query.get("endDate"), true)
                .descendingMap().entrySet()) {
            if (out.size() == limit) break;
            if (skip-- > 0) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("refDate", day.getKey());
            entry.addProperty("memberId", request.user);
            entry.addProperty("totalWaterIntake", day.getValue());
            entry.addProperty("unit", "ml");
            out.add(entry);
        }
        return ok(out);
    }

    private synchronized Response recommendations(Request request) {
        TreeMap<String, Integer> days = totals(request.user);
        LocalDate today = LocalDate.now();
        int week = days.subMap(today.minusDays(6).toString(), true, today.toString(), true).values().stream().mapToInt(i -> i).sum();
        JsonArray goals = new JsonArray();
        goals.add(goal("daily", 1, days.getOrDefault(today.toString(), 0)));
        goals.add(goal("weekly", 7, week));
        JsonObject recommendation = new JsonObject();
        recommendation.addProperty("_id", "hydration-" + request.user);
        recommendation.addProperty("memberId", request.user);
        recommendation.addProperty("__v", 0);
        recommendation.addProperty("createdAt", Instant.now().toString());
        recommendation.addProperty("updatedAt", Instant.now().toString());
        recommendation.addProperty("source", "system");
        recommendation.addProperty("companyId", data.get("companyId").getAsString());
        recommendation.add("goals", goals);
        JsonArray out = new JsonArray();
        out.add(recommendation);
        return ok(out);
    }

    private static JsonObject goal(String type, int days, int actual) {
        JsonObject goal = new JsonObject();
        goal.addProperty("goalType", type);
        goal.addProperty("minRecomValue", DAILY_MIN_ML * days);
        goal.addProperty("maxRecomValue", DAILY_MAX_ML * days);
        goal.addProperty("unit", "ml");
        goal.addProperty("actualValue", actual);
        goal.addProperty("_id", type + "-goal");
        return goal;
    }

    /** The member's total per refDate. */
    private TreeMap<String, Integer> totals(String member) {
        TreeMap<String, Integer> days = new TreeMap<>();
        for (JsonObject intake : intakes.getOrDefault(member, List.of())) {
            days.merge(intake.get("refDate").getAsString(), intake.get("value").getAsInt(), Integer::sum);
        }
        return days;
    }

    private synchronized JsonObject plan(String member) {
        return plans.computeIfAbsent(member, m -> {
            JsonObject plan = data.getAsJsonObject("mealPlan").deepCopy();
            LocalDate start = LocalDate.now();
            plan.addProperty("memberId", m);
            plan.addProperty("companyId", data.get("companyId").getAsString());
            plan.addProperty("startDate", start.toString());
            plan.addProperty("endDate", start.plusDays(plan.get("days").getAsInt() - 1).toString());
            plan.addProperty("createdAt", Instant.now().toString());
            plan.addProperty("updatedAt", Instant.now().toString());
            plan.addProperty("__v", 0);
            return plan;
        });
    }

    private Response dailyMeal(Request request) {
        JsonObject plan = plan(request.user);
        LocalDate date;
        try {
            date = LocalDate.parse(request.query.get("refDate"));
        } catch (DateTimeParseException e) {
            return Response.error(400, 400, "refDate must be yyyy-MM-dd");
        }
        long day = ChronoUnit.DAYS.between(LocalDate.parse(plan.get("startDate").getAsString()), date);
        if (day < 0 || date.isAfter(LocalDate.parse(plan.get("endDate").getAsString()))) {
            return Response.error(404, 404, "no meal plan on " + date);
        }
        JsonArray planDays = plan.getAsJsonArray("mealScheduleByDay");
        JsonObject planDay = planDays.get((int) (day % planDays.size())).getAsJsonObject();
        JsonObject meal = new JsonObject();
        JsonObject macros = new JsonObject();
        JsonArray consumed = new JsonArray();
        for (JsonElement g : plan.getAsJsonArray("goalMacroNutrition")) {
            String code = g.getAsJsonObject().get("nutrientCode").getAsString();
            macros.add(code.equals("FAT") ? "fats" : code.toLowerCase(), range(g.getAsJsonObject().get("measuringValue").getAsInt(), code));
            JsonObject none = g.getAsJsonObject().deepCopy();
            none.addProperty("measuringValue", 0.0);
            consumed.add(none);
        }
        JsonArray schedule = new JsonArray();
        for (JsonElement s : planDay.getAsJsonArray("mealSchedule")) {
            JsonObject planned = s.getAsJsonObject();
            Map<String, JsonObject> sums = new TreeMap<>();
            for (JsonElement recipe : planned.getAsJsonArray("recommendedFoodRecipes")) {
                for (JsonElement v : recipe.getAsJsonObject().getAsJsonArray("macronutrientValues")) {
                    JsonObject value = v.getAsJsonObject();
                    JsonObject sum = sums.computeIfAbsent(value.get("nutrientCode").getAsString(), c -> {
                        JsonObject n = new JsonObject();
                        for (String key : new String[]{"title", "nutrientCode", "measuringUnit"}) n.add(key, value.get(key));
                        n.addProperty("measuringValue", 0.0);
                        n.addProperty("_id", planned.get("_id").getAsString() + "-" + c);
                        return n;
                    });
                    sum.addProperty("measuringValue", sum.get("measuringValue").getAsDouble() + value.get("measuringValue").getAsDouble());
                }
            }
            JsonObject intake = new JsonObject();
            intake.add("scheduleType", planned.get("scheduleType"));
            intake.add("scheduleTypeCode", planned.get("scheduleTypeCode"));
            intake.addProperty("totalCalories", 0.0);
            intake.add("recommendedCalories", planned.get("totalCalories"));
            JsonArray calc = new JsonArray();
            sums.values().forEach(calc::add);
            intake.add("calcMacroNutrition", calc);
            intake.add("consumedFoodRecipes", new JsonArray());
            intake.addProperty("skipMeal", false);
            intake.addProperty("_id", planned.get("_id").getAsString() + "-" + date);
            schedule.add(intake);
        }
        FitnessStore.Day fitness = server.fitness.days(request.user).get(date.toString());
        meal.add("goalMacros", macros);
        meal.addProperty("_id", plan.get("_id").getAsString() + "-" + request.user + "-" + date);
        meal.addProperty("memberId", request.user);
        meal.addProperty("totalCaloriesConsumed", 0.0);
        meal.addProperty("burnedCalories", fitness == null ? 0 : Math.round(fitness.steps * 0.04));
        meal.add("goalCalories", range(plan.get("goalCalories").getAsInt(), "CALORIES"));
        meal.add("totalMacroNutritionConsumed", consumed);
        meal.add("intakeMealByDaySchedule", schedule);
        meal.addProperty("dayNumber", planDay.get("dayNumber").getAsInt());
        meal.add("mealPlanId", plan.get("_id"));
        meal.addProperty("refDate", date.toString());
        meal.add("activityLevel", plan.get("activityLevel"));
        meal.add("createdAt", plan.get("createdAt"));
        meal.add("updatedAt", plan.get("updatedAt"));
        meal.addProperty("__v", 0);
        return ok(meal);
    }

    private static JsonObject range(int optimal, String id) {
        JsonObject range = new JsonObject();
        range.addProperty("optimal", optimal);
        range.addProperty("upperLimit", Math.round(optimal * 1.1));
        range.addProperty("lowerLimit", Math.round(optimal * 0.9));
        range.addProperty("_id", id);
        return range;
    }

    private Response latestMindScore(Request request) {
        if (!request.group(1).equals(request.user)) return Response.error(403, 403, "a member reads only his own score");
        JsonObject latest = null;
        for (JsonElement q : data.getAsJsonArray("mindScoreQuizzes")) {
            JsonObject quiz = q.getAsJsonObject();
            if (quiz.get("memberId").getAsString().equals(request.user)
                    && (latest == null || quiz.get("refDate").getAsString().compareTo(latest.get("refDate").getAsString()) > 0)) {
                latest = quiz;
            }
        }
        if (latest == null) return Response.error(404, 404, "no mind score quiz taken");
        JsonObject score = new JsonObject();
        score.add("entityId", latest.get("_id"));
        score.add("score", latest.get("score"));
        score.add("refDate", latest.get("refDate"));
        for (JsonElement band : data.getAsJsonArray("mindRiskBands")) {
            if (latest.get("score").getAsInt() >= band.getAsJsonObject().get("minScore").getAsInt()) {
                score.add("risk", band.getAsJsonObject().get("risk"));
                break;
            }
        }
        score.add("createdAt", latest.get("createdAt"));
        return ok(score);
    }

    private static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", data);
        return Response.json(body);
    }
}
