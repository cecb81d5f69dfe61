/*
 * Fetches a user's badge data from a GraphQL backend and turns the returned schema objects into
 * app model objects. Each public query method returns a lazy Single whose subscription runs a
 * private fetcher. The fetcher builds a JSON request body from query text and variables, calls
 * GraphQLRepository with the user id from LocalRepository, and passes the result through a schema
 * mapper to the outer emitter. Failures reach the caller as BadgeException, keeping the HTTP
 * status for HttpException and using 10000 otherwise. The controller holds only its injected
 * collaborators and keeps no mutable state between calls.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.badges.AktivoBadgeType;
import com.dravatro.aktivocore.data.models.badges.AktivoGoalType;
import com.dravatro.aktivocore.data.models.badges.BadgeHistory;
import com.dravatro.aktivocore.data.models.badges.BadgeSummary;
import com.dravatro.aktivocore.data.models.badges.BadgeSummaryType;
import com.dravatro.aktivocore.data.models.badges.BadgeType;
import com.dravatro.aktivocore.data.models.badges.BadgeTypeEnum;
import com.dravatro.aktivocore.data.models.badges.BadgesHistoryType;
import com.dravatro.aktivocore.data.models.badges.BadgesHistoryTypeForCalendar;
import com.dravatro.aktivocore.data.models.badges.DailyBadge;
import com.dravatro.aktivocore.data.models.badges.Goal;
import com.dravatro.aktivocore.data.models.badges.HistoryBadgeType;
import com.dravatro.aktivocore.data.models.badges.LastEarnedBadge;
import com.dravatro.aktivocore.data.models.badges.LastEarnedBadgeType;
import com.dravatro.aktivocore.data.models.badges.SummaryBadgeType;
import com.dravatro.aktivocore.data.models.queries.BadgeByDateQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeHistoryQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeSummaryQuery;
import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeByDateData;
import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeData;
import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeGoalData;
import com.dravatro.aktivocore.data.models.schemas.badges.date.BadgeTypeData;
import com.dravatro.aktivocore.data.models.schemas.badges.date.DailyBadgeData;
import com.dravatro.aktivocore.data.models.schemas.badges.history.BadgeHistoryData;
import com.dravatro.aktivocore.data.models.schemas.badges.history.BadgesHistoryData;
import com.dravatro.aktivocore.data.models.schemas.badges.history.BadgesHistoryTypeData;
import com.dravatro.aktivocore.data.models.schemas.badges.summary.BadgeSummaryData;
import com.dravatro.aktivocore.data.models.schemas.badges.summary.BadgeSummaryTypeData;
import com.dravatro.aktivocore.data.models.schemas.badges.types.BadgeTypeListData;
import com.dravatro.aktivocore.data.repositories.GraphQLRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.BadgeException;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.utils.graphqlconverter.QueryContainerBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.threeten.bp.LocalDate;

import retrofit2.HttpException;

public class BadgeController {

    /**
     * Goal names are compared exactly and case-sensitively with each goal's goalName in
     * getAktivoGoalType; any other name gives a null goal type.
     */
    public static final String SEDENTARY = "sedentary";
    public static final String LIPA = "lipa";
    public static final String SLEEP = "sleep";
    public static final String EXERCISE = "exercise";

    /**
     * Badge type ids are compared with typeId in getAktivoBadgeType; an id not listed here maps to
     * null until a matching case is added there.
     */
    public static final String BADGE_CONTENDER = "contender";
    public static final String BADGE_ACHIEVER = "achiever";
    public static final String BADGE_CHALLENGER = "challenger";

    /**
     * Content type of every request body built here; its UTF-8 charset matches the bytes produced
     * by getBytes(), since the Android default charset is UTF-8.
     */
    private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Context context;
    /**
     * Read for the user id each time a request is sent, which is at subscription time, not when a
     * query method is called.
     */
    private final LocalRepository localRepository;
    /**
     * Performs the network calls; each badge method takes the user id and a prepared JSON body and
     * returns a Single of raw schema data.
     */
    private final GraphQLRepository graphQLRepository;
    /**
     * Its io() scheduler is used for both subscribeOn and observeOn, so mapping and emission run
     * on that scheduler rather than on the subscriber's thread.
     */
    private final AppSchedulerProvider appSchedulerProvider;

    /**
     * Lets callers supply every collaborator, so repositories and the scheduler provider can be
     * replaced without touching the request logic.
     */
    public BadgeController(final Context context, final LocalRepository localRepository,
                           final GraphQLRepository graphQLRepository,
                           final AppSchedulerProvider appSchedulerProvider) {
        this.context = context;
        this.localRepository = localRepository;
        this.graphQLRepository = graphQLRepository;
        this.appSchedulerProvider = appSchedulerProvider;
    }

    /**
     * Creates default repositories and scheduler provider from the context; each controller built
     * this way gets its own instances.
     */
    public BadgeController(final Context context) {
        this(context,
                new LocalRepository(context),
                new GraphQLRepository(context),
                new AppSchedulerProvider());
    }

    /**
     * Single.create defers the work: nothing is sent until subscription, and each subscriber to
     * the returned Single triggers a fresh network call and a fresh user id lookup.
     */
    public Single<DailyBadge> queryBadgeByDate(final BadgeByDateQuery badgeByDateQuery) {
        return Single.create(new SingleOnSubscribe<DailyBadge>() {
            @Override
            public void subscribe(SingleEmitter<DailyBadge> emitter) throws Exception {
                getBadgeByDate(badgeByDateQuery, emitter);
            }
        });
    }

    /**
     * Same lazy pattern as queryBadgeByDate; the from and to strings are passed on without local
     * checks, so their format must suit the backend's String! arguments.
     */
    public Single<BadgeSummary> queryBadgeSummary(final BadgeSummaryQuery badgeSummaryQuery) {
        return Single.create(new SingleOnSubscribe<BadgeSummary>() {
            @Override
            public void subscribe(SingleEmitter<BadgeSummary> emitter) throws Exception {
                getBadgeSummary(badgeSummaryQuery, emitter);
            }
        });
    }

    /**
     * Emits a map keyed by parsed date, so a calendar day's badge is a direct lookup; days without
     * a badge have no key.
     */
    public Single<Map<LocalDate, HistoryBadgeType>> queryBadgeHistory(final BadgeHistoryQuery badgeHistoryQuery) {
        return Single.create(new SingleOnSubscribe<Map<LocalDate, HistoryBadgeType>>() {
            @Override
            public void subscribe(SingleEmitter<Map<LocalDate, HistoryBadgeType>> emitter) throws Exception {
                getBadgeHistory(badgeHistoryQuery, emitter);
            }
        });
    }

    /**
     * Takes no input, but the user id is still sent with the request.
     */
    public Single<List<AktivoBadgeType>> queryBadgeTypes() {
        return Single.create(new SingleOnSubscribe<List<AktivoBadgeType>>() {
            @Override
            public void subscribe(SingleEmitter<List<AktivoBadgeType>> emitter) throws Exception {
                getBadgeTypes(emitter);
            }
        });
    }

    /**
     * Builds the request, subscribes to the repository's Single and bridges each callback to the
     * outer emitter.
     */
    private void getBadgeByDate(final BadgeByDateQuery badgeByDateQuery, final SingleEmitter<DailyBadge> emitter) {
        final QueryContainerBuilder queryContainerBuilder = new QueryContainerBuilder();
        // The key "date" must match the $date declared in the query text from
        // getBadgeByDateRequestBody for the variable to bind.
        queryContainerBuilder.addVariable("date", badgeByDateQuery.getDate());
        graphQLRepository.getBadgeByDate(localRepository.getUserId(),
                getBadgeByDateRequestBody(queryContainerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<DailyBadgeData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passing the inner Disposable to the emitter means disposing the Single
                        // from queryBadgeByDate also disposes the network subscription.
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(DailyBadgeData dailyBadgeData) {
                        // A null result is reported as a BadgeException with code 10000 instead of
                        // a DailyBadge.
                        if (dailyBadgeData != null) {
                            // getBadgeByDateFromSchema turns a missing or empty badge list into a
                            // DailyBadge with an empty date and null parts, so that case succeeds
                            // rather than erroring.
                            emitter.onSuccess(getBadgeByDateFromSchema(dailyBadgeData));
                        } else {
                            emitter.onError(new BadgeException(new Throwable("Badge data is null"),
                                    10000,
                                    "Badge data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP failures keep the server status: a 404 response becomes a
                        // BadgeException with code 404, while network or parsing failures get code
                        // 10000.
                        if (e instanceof HttpException) {
                            emitter.onError(new BadgeException(e,
                                    ((HttpException) e).code(),
                                    e.getMessage()));
                        } else {
                            emitter.onError(new BadgeException(e,
                                    10000,
                                    e.getMessage()));
                        }
                    }
                });
    }

    private void getBadgeSummary(final BadgeSummaryQuery badgeSummaryQuery, final SingleEmitter<BadgeSummary> emitter) {
        final QueryContainerBuilder queryContainerBuilder = new QueryContainerBuilder();
        // The keys "from" and "to" bind to $from and $to in getBadgeSummaryRequestBody; this
        // builds the same variables that getQueryVariables builds for history.
        queryContainerBuilder.addVariable("from", badgeSummaryQuery.getFromDate());
        queryContainerBuilder.addVariable("to", badgeSummaryQuery.getToDate());
        graphQLRepository.getBadgeSummary(localRepository.getUserId(),
                getBadgeSummaryRequestBody(queryContainerBuilder))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<BadgeSummaryData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(BadgeSummaryData badgeSummaryData) {
                        if (badgeSummaryData != null) {
                            final BadgeSummary badgeSummary;
                            // The mapper walks several nested getters, and a missing level throws
                            // NullPointerException; catching it here and calling this observer's
                            // onError delivers a BadgeException with code 10000 instead of letting
                            // the exception escape the callback.
                            try {
                                badgeSummary = getBadgeSummaryFromSchema(badgeSummaryData);
                            } catch (RuntimeException e) {
                                onError(e);
                                // Returning stops emitter.onSuccess from running after the error
                                // has been sent.
                                return;
                            }
                            emitter.onSuccess(badgeSummary);
                        } else {
                            emitter.onError(new BadgeException(new Throwable("Badge data is null"),
                                    10000,
                                    "Score data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new BadgeException(e,
                                    ((HttpException) e).code(),
                                    e.getMessage()));
                        } else {
                            emitter.onError(new BadgeException(e,
                                    10000,
                                    e.getMessage()));
                        }
                    }
                });
    }

    private void getBadgeHistory(final BadgeHistoryQuery badgeHistoryQuery,
                                 final SingleEmitter<Map<LocalDate, HistoryBadgeType>> emitter) {
        // The variables come from getQueryVariables, which sets the same from and to keys the
        // summary request uses.
        graphQLRepository.getBadgeHistory(localRepository.getUserId(),
                getBadgesHistoryRequestBody(getQueryVariables(
                        badgeHistoryQuery.getFromDate(), badgeHistoryQuery.getToDate())))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                . subscribe(new SingleObserver<BadgeHistoryData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(BadgeHistoryData badgeHistoryData) {
                        if (badgeHistoryData != null) {
                            final Map<LocalDate, HistoryBadgeType> badgeHistory;
                            // LocalDate.parse throws DateTimeParseException on a refDate in an
                            // unexpected format; like a missing nested field, it is caught and
                            // turned into a BadgeException through onError.
                            try {
                                badgeHistory = getBadgeHistoryMapFromSchema(badgeHistoryData);
                            } catch (RuntimeException e) {
                                onError(e);
                                return;
                            }
                            emitter.onSuccess(badgeHistory);
                        } else {
                            emitter.onError(new BadgeException(new Throwable("Badge data is null"),
                                    10000,
                                    "Badge data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new BadgeException(e,
                                    ((HttpException) e).code(),
                                    e.getMessage()));
                        } else {
                            emitter.onError(new BadgeException(e,
                                    10000,
                                    e.getMessage()));
                        }
                    }
                });
    }

    private void getBadgeTypes(final SingleEmitter<List<AktivoBadgeType>> emitter) {
        // An empty builder is enough because the badge types query declares no variables; only the
        // query text is added later.
        graphQLRepository.getBadgeTypes(localRepository.getUserId(),
                getBadgeTypesRequestBody(new QueryContainerBuilder()))
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<BadgeTypeListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(BadgeTypeListData badgeTypeListData) {
                        if (badgeTypeListData != null) {
                            // getBadgeTypeListFromSchema returns an empty list when the payload
                            // holds no badge types, so an empty response succeeds.
                            emitter.onSuccess(getBadgeTypeListFromSchema(badgeTypeListData));
                        } else {
                            emitter.onError(new BadgeException(new Throwable("Badge data is null"),
                                    10000,
                                    "Badge data is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            emitter.onError(new BadgeException(e,
                                    ((HttpException) e).code(),
                                    e.getMessage()));
                        } else {
                            emitter.onError(new BadgeException(e,
                                    10000,
                                    e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Only the first badge in the response list is read; with two badges returned, the second is
     * ignored. A missing schema, a null list or an empty list all give a DailyBadge with an empty
     * date and null badge type and goals.
     */
    private DailyBadge getBadgeByDateFromSchema(final DailyBadgeData dailyBadgeData) {
        if (dailyBadgeData != null && dailyBadgeData.getBadgeByDateSchema() != null) {
            final BadgeByDateData badgeByDateData = dailyBadgeData.getBadgeByDateSchema();
            if (badgeByDateData != null
                    && badgeByDateData.getBadgeDataList() != null
                    && !badgeByDateData.getBadgeDataList().isEmpty()) {
                final BadgeType badgeType =
                        getDailyBadge(badgeByDateData.getBadgeDataList().get(0).getBadgeTypeData());
                final List<Goal> goalList = new ArrayList<>();
                List<BadgeGoalData> badgeGoalData = badgeByDateData.getBadgeDataList().get(0).getBadgeGoalDataList();
                // A null or empty goal list gives null goals, not an empty list, so callers must
                // null-check; a list of three goals yields three Goal objects in the same order.
                if (badgeGoalData != null && !badgeGoalData.isEmpty()) {
                    for (BadgeGoalData goalData : badgeGoalData) {
                        // The goal type comes from matching goalName against the goal constants;
                        // an unknown name leaves AktivoGoalType null while the other fields are
                        // still copied, and a null goalName throws NullPointerException from the
                        // switch.
                        goalList.add(new Goal(goalData.getGoalName(), goalData.getCompletedStatus(),
                                goalData.getDuration(), goalData.getMinimum(), goalData.getMaximum(),
                                getAktivoGoalType(goalData.getGoalName())));
                    }
                    return new DailyBadge(badgeByDateData.getBadgeDataList().get(0).getRefDate(),
                            badgeType, goalList);
                } else {
                    return new DailyBadge(badgeByDateData.getBadgeDataList().get(0).getRefDate(),
                            badgeType, null);
                }
            }
            // Reached when the schema exists but its badge list is null or empty.
            return new DailyBadge("", null, null);
        } else {
            return new DailyBadge("", null, null);
        }

    }

    /**
     * Copies the display fields and maps typeId to BadgeTypeEnum; unlike the last-earned and badge
     * type list mappings, iconUrl is kept here.
     */
    private BadgeType getDailyBadge(final BadgeTypeData badgeTypeData) {
        return new BadgeType(
                getAktivoBadgeType(badgeTypeData.getTypeId()),
                badgeTypeData.getTitle(),
                badgeTypeData.getDescription(),
                badgeTypeData.getCongratsMessage(),
                badgeTypeData.getCongratsMessageShort(),
                badgeTypeData.getIconUrl());
    }

    /**
     * Matching is exact and case-sensitive: "achiever" becomes ACHIEVER, while "Achiever" or an
     * unlisted id returns null. A null id throws NullPointerException, because a switch on a
     * String calls its hashCode.
     */
    private BadgeTypeEnum getAktivoBadgeType(final String badgeType) {
        BadgeTypeEnum badgeTypeEnum;
        switch (badgeType) {
            case BADGE_ACHIEVER:
                badgeTypeEnum = BadgeTypeEnum.ACHIEVER;
                break;
            case BADGE_CHALLENGER:
                badgeTypeEnum = BadgeTypeEnum.CHALLENGER;
                break;
            case BADGE_CONTENDER:
                badgeTypeEnum = BadgeTypeEnum.CONTENDER;
                break;
            default:
                return null;
        }
        return badgeTypeEnum;
    }

    /**
     * Follows the same rules as getAktivoBadgeType, but for goal names: "sleep" maps to SLEEP and
     * any other string to null.
     */
    private AktivoGoalType getAktivoGoalType(final String goalName) {
        AktivoGoalType aktivoGoalType;
        switch (goalName) {
            case SEDENTARY:
                aktivoGoalType = AktivoGoalType.SEDENTARY;
                break;
            case LIPA:
                aktivoGoalType = AktivoGoalType.LIPA;
                break;
            case SLEEP:
                aktivoGoalType = AktivoGoalType.SLEEP;
                break;
            case EXERCISE:
                aktivoGoalType = AktivoGoalType.EXERCISE;
                break;
            default:
                return null;
        }
        return aktivoGoalType;
    }

    /**
     * A member with no badge yet gets the totals and per-type counts with a null last badge.
     */
    private BadgeSummary getBadgeSummaryFromSchema(final BadgeSummaryData badgeSummaryData) {
        if (badgeSummaryData != null) {
            // The summary sits two levels deep, under getBadgeSummary().getBadgeSummary(); a null
            // at either level throws NullPointerException, which getBadgeSummary catches and
            // reports as an error.
            BadgeData badgeData =
                    badgeSummaryData.getBadgeSummary().getBadgeSummary().getLastBadgeSchema();
            return new BadgeSummary(
                    badgeSummaryData.getBadgeSummary().getBadgeSummary().getAllTimeTotal(),
                    badgeSummaryData.getBadgeSummary().getBadgeSummary().getPeriodTotal(),
                    badgeData != null ? getLastEarnedBadge(badgeData) : null,
                    getSummaryBadgeTypes(
                            badgeSummaryData.getBadgeSummary().getBadgeSummary().getBadgeList()));
        } else {
            return null;
        }
    }

    /**
     * Keeps the server's order; an unlisted typeId gives a null type but keeps its period and
     * all-time counts. A null list throws NullPointerException from the for-each.
     */
    private List<SummaryBadgeType> getSummaryBadgeTypes(
            final List<BadgeSummaryTypeData> badgeSummaryTypeDataList) {
        List<SummaryBadgeType> summaryBadgeTypes = new ArrayList<>();
        for (BadgeSummaryTypeData data : badgeSummaryTypeDataList) {
            summaryBadgeTypes.add(new SummaryBadgeType(
                    getAktivoBadgeType(data.getTypeId()),
                    data.getTitle(),
                    data.getPeriodTotal(),
                    data.getAllTimeTotal(),
                    data.getLastEarned()));
        }
        return summaryBadgeTypes;
    }

    /**
     * The summary query selects no iconUrl for lastBadge, so the LastEarnedBadgeType is built from
     * the id, title and messages only.
     */
    private LastEarnedBadge getLastEarnedBadge(final BadgeData lastBadge) {
        return new LastEarnedBadge(lastBadge.getRefDate(), new LastEarnedBadgeType(
                getAktivoBadgeType(lastBadge.getBadgeTypeData().getTypeId()),
                lastBadge.getBadgeTypeData().getTitle(),
                lastBadge.getBadgeTypeData().getDescription(),
                lastBadge.getBadgeTypeData().getCongratsMessage(),
                lastBadge.getBadgeTypeData().getCongratsMessageShort()));
    }

    /**
     * Like getSummaryBadgeTypes, but keeps typeId as the raw server string instead of mapping it
     * to BadgeTypeEnum.
     */
    private List<BadgeSummaryType> getBadgeSummaryTypeListFromSchema(
            final List<BadgeSummaryTypeData> badgeList) {

        List<BadgeSummaryType> badgeSummaryTypes = new ArrayList<>();
        for (BadgeSummaryTypeData data : badgeList) {
            badgeSummaryTypes.add(new BadgeSummaryType(data.getTypeId(),
                    data.getTitle(),
                    data.getPeriodTotal(),
                    data.getAllTimeTotal(),
                    data.getLastEarned()));
        }
        return badgeSummaryTypes;
    }

    /**
     * Builds the list form of history, which keeps each raw typeId and refDate string, instead of
     * the date-keyed map that queryBadgeHistory emits.
     */
    private BadgeHistory getBadgeHistoryFromSchema(final BadgeHistoryData badgeHistoryData) {
        return new BadgeHistory(getBadgeHistoryType(badgeHistoryData.getBadgesHistoryData()));
    }

    private Map<LocalDate, HistoryBadgeType> getBadgeHistoryMapFromSchema(
            final BadgeHistoryData badgeHistoryData) {

        // HashMap gives no iteration order, so callers that need chronological order must sort the
        // keys; if two entries share a refDate, the later one in the list replaces the earlier.
        Map<LocalDate, HistoryBadgeType> historyMap = new HashMap<>();
        for (BadgesHistoryTypeData data : badgeHistoryData
                .getBadgesHistoryData().getBadgeList()) {
            // refDate must be in ISO year-month-day form for LocalDate.parse; the badge type
            // mapping follows the same rules as elsewhere, with unlisted ids giving null.
            historyMap.put(LocalDate.parse(data.getRefDate()), new HistoryBadgeType(
                    getAktivoBadgeType(data.getBadgesHistoryTypeForCalendar().getTypeId()),
                    data.getBadgesHistoryTypeForCalendar().getTitle(),
                    data.getBadgesHistoryTypeForCalendar().getDescription(),
                    data.getBadgesHistoryTypeForCalendar().getCongratsMessage(),
                    data.getBadgesHistoryTypeForCalendar().getIconUrl()));
        }
        return historyMap;
    }

    /**
     * Keeps the server's order and copies every string unchanged, including refDate and typeId.
     */
    private List<BadgesHistoryType> getBadgeHistoryType(
            final BadgesHistoryData badgesHistoryData) {

        List<BadgesHistoryType> badgesHistoryTypes = new ArrayList<>();

        for (BadgesHistoryTypeData data : badgesHistoryData.getBadgeList()) {
            badgesHistoryTypes.add(new BadgesHistoryType(data.getRefDate(),
                    new BadgesHistoryTypeForCalendar(
                            data.getBadgesHistoryTypeForCalendar().getTypeId(),
                            data.getBadgesHistoryTypeForCalendar().getTitle(),
                            data.getBadgesHistoryTypeForCalendar().getDescription(),
                            data.getBadgesHistoryTypeForCalendar().getCongratsMessage(),
                            data.getBadgesHistoryTypeForCalendar().getIconUrl())));
        }
        return badgesHistoryTypes;
    }

    /**
     * Any null level or an empty list gives an empty list, never null; an unlisted typeId still
     * adds an entry, with a null enum.
     */
    private List<AktivoBadgeType> getBadgeTypeListFromSchema(final BadgeTypeListData badgeTypeListData) {

        final List<AktivoBadgeType> badgeTypeList = new ArrayList<>();
        if (badgeTypeListData != null
                && badgeTypeListData.getBadgeTypeListSchema() != null
                && badgeTypeListData.getBadgeTypeListSchema().getBadgeTypeDataList() != null
                && !badgeTypeListData.getBadgeTypeListSchema().getBadgeTypeDataList().isEmpty()) {
            for (BadgeTypeData data : badgeTypeListData.getBadgeTypeListSchema().getBadgeTypeDataList()) {
                badgeTypeList.add(new AktivoBadgeType(getAktivoBadgeType(data.getTypeId()),
                        data.getTitle(),
                        data.getDescription()));
            }
        }
        return badgeTypeList;
    }

    private RequestBody getBadgeByDateRequestBody(final QueryContainerBuilder queryContainerBuilder) {
        // The selected fields are the only values the server returns for the DailyBadgeData schema
        // classes, so a field removed here cannot be read by the mappers.
        String schema = "query badgesByDate($date: String!) {\n" +
                "  badgesByDate(date: $date) {\n" +
                "    badges {\n" +
                "      refDate\n" +
                "      badgeType {\n" +
                "          typeId\n" +
                "          title\n" +
                "          description\n" +
                "          congratsMessage\n" +
                "          iconUrl\n" +
                "        \tcongratsMessageShort\n" +
                "      }\n" +
                "      badgeGoals {\n" +
                "                goalName\n" +
                "                completedStatus\n" +
                "                duration\n" +
                "                min\n" +
                "                  max\n" +
                "              }\n" +
                "    }\n" +
                "  }\n" +
                "}";

        // setQuery adds the query text to a builder that already holds the variables, and the
        // built container is serialized to JSON with the Gson instance from GsonFactory.
        final QueryContainerBuilder.QueryContainer container = queryContainerBuilder
                .setQuery(schema)
                .build();
        String jsonPayload = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(container);
        // getBytes() with no charset uses the platform default, which on Android is UTF-8,
        // matching MEDIA_TYPE.
        return RequestBody.create(MEDIA_TYPE, jsonPayload.getBytes());
    }

    private RequestBody getBadgeSummaryRequestBody(final QueryContainerBuilder queryContainerBuilder) {
        // $from and $to are both non-null strings, so getBadgeSummary must set both variables;
        // lastBadge selects no iconUrl, in line with getLastEarnedBadge.
        String schema = "query badgesSummary($from: String!, $to: String!) {\n" +
                "  badgeSummary(from: $from, to: $to) {\n" +
                "    summary {\n" +
                "      allTimeTotal\n" +
                "      periodTotal\n" +
                "      lastBadge { \n" +
                "        refDate\n" +
                "        badgeType {\n" +
                "            typeId\n" +
                "            title\n" +
                "            description\n" +
                "            congratsMessage\n" +
                "            congratsMessageShort\n" +
                "        }\n" +
                "      }\n" +
                "      badgeTypes {\n" +
                "          typeId\n" +
                "          title\n" +
                "          periodTotal\n" +
                "          allTimeTotal\n" +
                "          lastEarned\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}";

        final QueryContainerBuilder.QueryContainer container = queryContainerBuilder
                .setQuery(schema)
                .build();
        String jsonPayload = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(container);
        return RequestBody.create(MEDIA_TYPE, jsonPayload.getBytes());
    }

    private RequestBody getBadgesHistoryRequestBody(final QueryContainerBuilder queryContainerBuilder) {
        // Selects exactly the fields that getBadgeHistoryMapFromSchema and getBadgeHistoryType
        // read; congratsMessageShort is not requested here.
        String schema = "query badgesHistory($from: String!, $to: String!) {\n" +
                "  badgesHistory(from: $from, to: $to) {\n" +
                "    badges {\n" +
                "      refDate\n" +
                "      badgeType {\n" +
                "          typeId\n" +
                "          title\n" +
                "          description\n" +
                "          congratsMessage\n" +
                "          iconUrl\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}";

        final QueryContainerBuilder.QueryContainer container = queryContainerBuilder
                .setQuery(schema)
                .build();
        String jsonPayload = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(container);
        return RequestBody.create(MEDIA_TYPE, jsonPayload.getBytes());
    }

    private RequestBody getBadgeTypesRequestBody(final QueryContainerBuilder queryContainerBuilder) {
        // Declares no variables, so the builder passed in from getBadgeTypes carries only this
        // query text.
        String schema = "query badgeTypes {\n" +
                "  badgeTypes {\n" +
                "    badgeTypes {\n" +
                "        typeId\n" +
                "        title\n" +
                "        description\n" +
                "    }\n" +
                "  }\n" +
                "}";
        final QueryContainerBuilder.QueryContainer container = queryContainerBuilder.setQuery(schema).build();
        String jsonPayload = GsonFactory.getGsonWithComplexMapKeySerializationEnabled().toJson(container);
        return RequestBody.create(MEDIA_TYPE, jsonPayload.getBytes());
    }

    /**
     * Used by getBadgeHistory; the keys must stay "from" and "to" to bind to the $from and $to
     * declarations in the history query.
     */
    private QueryContainerBuilder getQueryVariables(final String from, final String to) {
        final QueryContainerBuilder queryContainerBuilder = new QueryContainerBuilder();
        queryContainerBuilder.addVariable("from", from);
        queryContainerBuilder.addVariable("to", to);
        return queryContainerBuilder;
    }
}
