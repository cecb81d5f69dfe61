/*
 * Fetches rise game data for the user stored in LocalRepository and turns the Gson JsonObject and
 * JsonArray answers into the rise game models by hand. Each public method reads the user id when
 * it is called, subscribes and observes on the io scheduler, and maps the JSON through
 * getRiseGameFromJson, getRiseGameRewardFromJson or an inline loop. Those mappers read fields only
 * through the private get helpers, which turn absent and JSON null values into defaults. A scalar
 * of the wrong JSON kind can instead throw inside map and reach the caller as RiseGameException.
 * The level list is built first and then handed to the account mapper.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.queries.RiseGameDailyPointsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameRewardsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameWeeklyPointsQuery;
import com.dravatro.aktivocore.data.models.risegame.RiseGame;
import com.dravatro.aktivocore.data.models.risegame.RiseGameAccount;
import com.dravatro.aktivocore.data.models.risegame.RiseGameCurrentLevel;
import com.dravatro.aktivocore.data.models.risegame.RiseGameLevelInfo;
import com.dravatro.aktivocore.data.models.risegame.RiseGameLevelThemeInfo;
import com.dravatro.aktivocore.data.models.risegame.RiseGameMembershipEnum;
import com.dravatro.aktivocore.data.models.risegame.RiseGameOngoingContest;
import com.dravatro.aktivocore.data.models.risegame.RiseGamePreviousContestPerformance;
import com.dravatro.aktivocore.data.models.risegame.RiseGameRank;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTodayPointCategory;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTodayPoints;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTodayPointsCategoryEnum;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTodayPointsSubCategory;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTodayPointsSubCategoryEnum;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTotalPoints;
import com.dravatro.aktivocore.data.models.risegame.RiseGameTotalPointsCategory;
import com.dravatro.aktivocore.data.models.risegame.dailypoints.RGPDailyPoints;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGAMembershipEnum;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGAReward;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGARewardCategory;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGARewardHeader;
import com.dravatro.aktivocore.data.models.risegame.rewards.RGARewardsViewTypeEnum;
import com.dravatro.aktivocore.data.models.risegame.rewards.RiseGameReward;
import com.dravatro.aktivocore.data.models.risegame.weeklypoints.RGPWeeklyPoints;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.RiseGameException;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Rise game calls for the stored user on AktivoApiRepository. The answers are read field by field
 * into the rise game models: a missing text is "", a missing number 0, a missing object or list
 * empty, and an unknown enum value null. Failures arrive as RiseGameException (the HTTP status as
 * code, 10000 for anything else).
 */
public class RiseGameController {

    /**
     * Supplies the user id for every request. It is read when a public method is called, not when
     * the returned Single is subscribed.
     */
    private final LocalRepository localRepository;
    private final AktivoApiRepository aktivoApiRepository;
    private final AppSchedulerProvider appSchedulerProvider;

    public RiseGameController(Context context) {
        this.localRepository = new LocalRepository(context);
        this.aktivoApiRepository = new AktivoApiRepository(context);
        this.appSchedulerProvider = new AppSchedulerProvider();
    }

    /**
     * The whole game answer is one JsonObject; any exception from the mapping below is reported as
     * RiseGameException with code 10000.
     */
    public Single<RiseGame> getRiseGame() {
        return aktivoApiRepository.getRiseGame(localRepository.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(this::getRiseGameFromJson)
                .onErrorResumeNext((Throwable e) -> Single.error(getRiseGameException(e)));
    }

    /**
     * Only the game id comes from the query; the user id comes from LocalRepository.
     */
    public Single<RiseGameReward> getRiseGameRewards(RiseGameRewardsQuery riseGameRewardsQuery) {
        return aktivoApiRepository.getRiseGameRewards(localRepository.getUserId(), riseGameRewardsQuery.getGameId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(this::getRiseGameRewardFromJson)
                .onErrorResumeNext((Throwable e) -> Single.error(getRiseGameException(e)));
    }

    /**
     * Each object in the array becomes one entry, in array order. A missing pointsDate gives ""
     * and a missing totalPoints 0. Non-object elements are dropped, so the result can be shorter
     * than the array.
     */
    public Single<List<RGPDailyPoints>> getDailyRiseGamePoints(RiseGameDailyPointsQuery riseGameDailyPointsQuery) {
        return aktivoApiRepository.getDailyRiseGamePoints(localRepository.getUserId(),
                riseGameDailyPointsQuery.getGameId(), riseGameDailyPointsQuery.getFromDate(),
                riseGameDailyPointsQuery.getToDate())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(pointsArray -> {
                    List<RGPDailyPoints> dailyPointsList = new ArrayList<>();
                    for (JsonObject points : getObjects(pointsArray)) {
                        dailyPointsList.add(new RGPDailyPoints(getString(points, "pointsDate"),
                                getInt(points, "totalPoints")));
                    }
                    return dailyPointsList;
                })
                .onErrorResumeNext((Throwable e) -> Single.error(getRiseGameException(e)));
    }

    /**
     * Same shape as the daily call, with a week start date and a week end date per entry instead
     * of a single date.
     */
    public Single<List<RGPWeeklyPoints>> getWeeklyRiseGamePoints(RiseGameWeeklyPointsQuery riseGameWeeklyPointsQuery) {
        return aktivoApiRepository.getWeeklyRiseGamePoints(localRepository.getUserId(),
                riseGameWeeklyPointsQuery.getGameId(), riseGameWeeklyPointsQuery.getFromDate(),
                riseGameWeeklyPointsQuery.getToDate())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(pointsArray -> {
                    List<RGPWeeklyPoints> weeklyPointsList = new ArrayList<>();
                    for (JsonObject points : getObjects(pointsArray)) {
                        weeklyPointsList.add(new RGPWeeklyPoints(getString(points, "weekStartDate"),
                                getString(points, "weekEndDate"), getInt(points, "totalPoints")));
                    }
                    return weeklyPointsList;
                })
                .onErrorResumeNext((Throwable e) -> Single.error(getRiseGameException(e)));
    }

    private RiseGame getRiseGameFromJson(JsonObject riseGame) {
        List<RiseGameLevelInfo> levelInfoList = new ArrayList<>();
        // A missing or non-array levels field gives an empty level list. Example: a level without
        // theme still yields a theme info whose seven texts are all "", because getObject returns
        // an empty object.
        for (JsonObject level : getObjects(getArray(riseGame, "levels"))) {
            JsonObject theme = getObject(level, "theme");
            // The level type is kept both as raw text and as RiseGameMembershipEnum, so the text
            // survives even when the enum lookup gives null.
            levelInfoList.add(new RiseGameLevelInfo(getString(level, "type"), getString(level, "displayValue"),
                    getString(level, "levelDescription"), getInt(level, "startPoint"), getInt(level, "endPoint"),
                    new RiseGameLevelThemeInfo(getString(theme, "_id"), getString(theme, "themeType"),
                            getString(theme, "startColor"), getString(theme, "endColor"),
                            getString(theme, "startColorTopBar"), getString(theme, "endColorTopBar"),
                            getString(theme, "bgImageUrl")),
                    RiseGameMembershipEnum.get(getString(level, "type"))));
        }
        // The account needs levelInfoList, so the levels must be mapped before this call.
        // isRewardActive and isDelayed default to false and expectedDelay to 0.
        return new RiseGame(RiseGameMembershipEnum.get(getString(riseGame, "membershipLevel")),
                getString(riseGame, "membershipLevelDisplayName"), levelInfoList,
                getRiseGameAccountFromJson(getObject(riseGame, "account"), levelInfoList),
                getBoolean(riseGame, "isRewardActive"), getBoolean(riseGame, "isDelayed"),
                getLong(riseGame, "expectedDelay"));
    }

    /**
     * The current level refers to the same level list as the game.
     */
    private RiseGameAccount getRiseGameAccountFromJson(JsonObject account, List<RiseGameLevelInfo> levelInfoList) {
        // Missing sections are replaced by empty objects, so every part below still builds, with
        // zero points and empty lists.
        JsonObject totalPoints = getObject(account, "totalPoints");
        List<RiseGameTotalPointsCategory> totalPointsCategoryList = new ArrayList<>();
        for (JsonObject category : getObjects(getArray(totalPoints, "categories"))) {
            totalPointsCategoryList.add(new RiseGameTotalPointsCategory(getInt(category, "iconId"),
                    getString(category, "iconUrl"), getString(category, "titleId"),
                    getString(category, "descriptionId")));
        }

        JsonObject todayPoints = getObject(account, "todayPoints");
        List<RiseGameTodayPointCategory> todayPointCategoryList = new ArrayList<>();
        // Each category's subCategories array is read on its own; a category without one gets an
        // empty sub-category list rather than being skipped.
        for (JsonObject category : getObjects(getArray(todayPoints, "categories"))) {
            List<RiseGameTodayPointsSubCategory> subCategoryList = new ArrayList<>();
            for (JsonObject subCategory : getObjects(getArray(category, "subCategories"))) {
                subCategoryList.add(new RiseGameTodayPointsSubCategory(getInt(subCategory, "iconId"),
                        getString(subCategory, "iconUrl"), getString(subCategory, "title"),
                        getString(subCategory, "subTitle"), getInt(subCategory, "points"),
                        getString(subCategory, "awardedDates"),
                        RiseGameTodayPointsSubCategoryEnum.get(getString(subCategory, "subCategory"))));
            }
            todayPointCategoryList.add(new RiseGameTodayPointCategory(getString(category, "iconUrl"),
                    getString(category, "title"), getInt(category, "categoryPoints"), subCategoryList,
                    RiseGameTodayPointsCategoryEnum.get(getString(category, "category"))));
        }

        // These four sections are read without loops. A missing one gives a model whose fields all
        // hold defaults, for example rank 0 of 0 participants, or previousContestExists false.
        JsonObject rank = getObject(account, "rank");
        JsonObject ongoingContest = getObject(account, "ongoingContest");
        JsonObject currentLevel = getObject(account, "currentLevel");
        JsonObject previousContest = getObject(account, "previousContest");
        return new RiseGameAccount(getString(account, "gameId"), getString(account, "gameName"),
                getString(account, "gameRulesUrl"),
                new RiseGameTotalPoints(getInt(totalPoints, "totalPoints"), totalPointsCategoryList),
                new RiseGameRank(getInt(rank, "rank"), getInt(rank, "totalParticipants"),
                        getString(rank, "rankDescription")),
                new RiseGameOngoingContest(getString(ongoingContest, "startDate"),
                        getString(ongoingContest, "endDate"), getInt(ongoingContest, "daysLeft")),
                new RiseGameCurrentLevel(RiseGameMembershipEnum.get(getString(currentLevel, "membershipLevel")),
                        getInt(currentLevel, "points"), getString(currentLevel, "description"),
                        getString(currentLevel, "userDisplayName"), levelInfoList),
                new RiseGameTodayPoints(getInt(todayPoints, "todayPoints"), todayPointCategoryList),
                new RiseGamePreviousContestPerformance(getString(previousContest, "startDate"),
                        getString(previousContest, "endDate"),
                        RiseGameMembershipEnum.get(getString(previousContest, "membershipLevel")),
                        getInt(previousContest, "totalPointsScored"), getInt(previousContest, "rankAchieved"),
                        getBoolean(previousContest, "previousContestExists")));
    }

    /**
     * Rewards are grouped into categories, each with its own viewType, and the header has a
     * viewType of its own. A missing header gives empty greetings and information.
     */
    private RiseGameReward getRiseGameRewardFromJson(JsonObject rewards) {
        JsonObject header = getObject(rewards, "header");
        List<RGARewardCategory> rewardCategoryList = new ArrayList<>();
        for (JsonObject category : getObjects(getArray(rewards, "categories"))) {
            List<RGAReward> rewardList = new ArrayList<>();
            for (JsonObject reward : getObjects(getArray(category, "rewards"))) {
                rewardList.add(new RGAReward(getString(reward, "_id"), getString(reward, "imageUrl"),
                        getString(reward, "detailsUrl"), getString(reward, "title"),
                        getString(reward, "description"), getString(reward, "level"),
                        getString(reward, "expiry"), RGAMembershipEnum.get(getString(reward, "membershipLevel"))));
            }
            rewardCategoryList.add(new RGARewardCategory(getString(category, "_id"), getString(category, "url"),
                    getString(category, "description"), getString(category, "name"),
                    getString(category, "displayName"), rewardList,
                    RGARewardsViewTypeEnum.get(getString(category, "viewType"))));
        }
        return new RiseGameReward(new RGARewardHeader(getString(header, "greetings"),
                getString(header, "information"), RGARewardsViewTypeEnum.get(getString(header, "viewType"))),
                rewardCategoryList);
    }

    /**
     * Treats an absent key and an explicit JSON null alike, so both reach the defaults in the
     * helpers below. Example: {"rank": null} and {} both make getInt return 0 for rank.
     */
    private static JsonElement get(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    /**
     * Only absent or null values become "". A number is returned as its text, while an object
     * makes Gson throw, which fails the Single.
     */
    private static String getString(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null ? element.getAsString() : "";
    }

    /**
     * A numeric string such as "42" is parsed by Gson to 42. A non-numeric text throws
     * NumberFormatException, which ends up as code 10000.
     */
    private static int getInt(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null ? element.getAsInt() : 0;
    }

    /**
     * Same defaulting as getInt, but it keeps the full long range.
     */
    private static long getLong(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null ? element.getAsLong() : 0L;
    }

    /**
     * Missing or null gives false. A JSON string goes through Gson's conversion, which gives true
     * only for the text true, in any letter case.
     */
    private static boolean getBoolean(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null && element.getAsBoolean();
    }

    /**
     * Unlike the scalar helpers, a value of the wrong kind is not an error here: a string or an
     * array where an object is expected also gives an empty object. A new object is made on each
     * call, so defaults are never shared.
     */
    private static JsonObject getObject(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * Same rule for arrays; the empty array makes every loop that uses it run zero times.
     */
    private static JsonArray getArray(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /**
     * The objects of the array; other elements are skipped.
     */
    private static List<JsonObject> getObjects(JsonArray jsonArray) {
        // Example: [{"a":1}, 5, null, {"b":2}] gives two objects, in their array order.
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            if (element.isJsonObject()) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }

    /**
     * Mirrors ChallengeController. An HTTP error keeps its status, and everything else, a mapping
     * exception included, becomes 10000 with the original Throwable as the cause.
     */
    private static RiseGameException getRiseGameException(Throwable e) {
        if (e instanceof HttpException) {
            return new RiseGameException(e, ((HttpException) e).code(), e.getMessage());
        }
        return new RiseGameException(e, 10000, e.getMessage());
    }
}
