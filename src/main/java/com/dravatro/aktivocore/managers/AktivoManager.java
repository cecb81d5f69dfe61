/*
 * A facade over the SDK's sub-managers: apart from getInstance, each public method forwards to
 * exactly one collaborator (the controller, the fit, badge, feed, challenge, rise game, hydration,
 * weight loss or mind manager, and others), sometimes filling in default arguments, and returns
 * that collaborator's Completable, Single, LiveData or ResultData unchanged. Building an instance
 * wires the collaborators, then registers the monitor worker and loads the asset configuration, so
 * both side effects repeat for every instance. The public constructor also attaches the first
 * instance it builds to the process lifecycle, whose start, stop and destroy callbacks write the
 * shared static app state in DiscreteData. Apart from the collaborator references, the only shared
 * state is the static flag that limits that registration to once per process.
 */
package com.dravatro.aktivocore.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dravatro.aktivocore.controllers.AktivoManagerController;
import com.dravatro.aktivocore.controllers.EventsTracker;
import com.dravatro.aktivocore.controllers.Logger;
import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.models.Stats;
import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.aktivolite.AktivoLiteToolbarTheme;
import com.dravatro.aktivocore.data.models.analytics.FirebaseAnalyticsParams;
import com.dravatro.aktivocore.data.models.auth.AktivoUserAuthInfo;
import com.dravatro.aktivocore.data.models.badges.AktivoBadgeType;
import com.dravatro.aktivocore.data.models.badges.BadgeSummary;
import com.dravatro.aktivocore.data.models.badges.DailyBadge;
import com.dravatro.aktivocore.data.models.badges.HistoryBadgeType;
import com.dravatro.aktivocore.data.models.challenge.Challenge;
import com.dravatro.aktivocore.data.models.challenge.CompleteLeaderboard;
import com.dravatro.aktivocore.data.models.challenge.Enroll;
import com.dravatro.aktivocore.data.models.chatbot.ChatBotCallbackActivitiesClassName;
import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData;
import com.dravatro.aktivocore.data.models.enums.LanguageCodeEnum;
import com.dravatro.aktivocore.data.models.events.Event;
import com.dravatro.aktivocore.data.models.feed.Feed;
import com.dravatro.aktivocore.data.models.feed.FeedNotificationMetadata;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTracker;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerAuthUrlInfo;
import com.dravatro.aktivocore.data.models.googlefit.FitSupplementaryDataPointEnum;
import com.dravatro.aktivocore.data.models.heartrate.HeartRateStats;
import com.dravatro.aktivocore.data.models.mind.data.MindScore;
import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData;
import com.dravatro.aktivocore.data.models.personalize.chatbot.ChatBot;
import com.dravatro.aktivocore.data.models.personalize.controlgroup.ControlGroupFilter;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.SupportedTracker;
import com.dravatro.aktivocore.data.models.queries.AllNotificationsListQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeByDateQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeHistoryQuery;
import com.dravatro.aktivocore.data.models.queries.BadgeSummaryQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeEnrollQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeListQuery;
import com.dravatro.aktivocore.data.models.queries.ChallengeQuery;
import com.dravatro.aktivocore.data.models.queries.HeartRateQuery;
import com.dravatro.aktivocore.data.models.queries.LeaderboardQuery;
import com.dravatro.aktivocore.data.models.queries.MarkNotificationReadQuery;
import com.dravatro.aktivocore.data.models.queries.NotificationsListQuery;
import com.dravatro.aktivocore.data.models.queries.Query;
import com.dravatro.aktivocore.data.models.queries.RiseGameDailyPointsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameRewardsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameWeeklyPointsQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreLatestQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreQuery;
import com.dravatro.aktivocore.data.models.queries.SleepQuery;
import com.dravatro.aktivocore.data.models.queries.StepsQuery;
import com.dravatro.aktivocore.data.models.queries.UnreadNotificationCountQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.DeleteFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedDetailsQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedLikeDisLikeQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.FeedPostCommentQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.HideFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostLinkFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostVideoFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.ReportUserQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.SocialFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UnFollowUserQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateFeedLinkQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateImageFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.UpdateVideoFeedQuery;
import com.dravatro.aktivocore.data.models.reminder.Reminder;
import com.dravatro.aktivocore.data.models.risegame.RiseGame;
import com.dravatro.aktivocore.data.models.risegame.dailypoints.RGPDailyPoints;
import com.dravatro.aktivocore.data.models.risegame.rewards.RiseGameReward;
import com.dravatro.aktivocore.data.models.risegame.weeklypoints.RGPWeeklyPoints;
import com.dravatro.aktivocore.data.models.schemas.feed.response.FeedEmbeddedResponse;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema;
import com.dravatro.aktivocore.data.models.score.ScoreStats;
import com.dravatro.aktivocore.data.models.sleep.SleepStats;
import com.dravatro.aktivocore.data.models.steps.StepStats;
import com.dravatro.aktivocore.data.models.userprofile.UserProfile;
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DailyMealData;
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData;
import com.dravatro.aktivocore.managers.mind.MindManager;
import com.dravatro.aktivocore.managers.weightloss.WeightLossManager;
import com.dravatro.aktivocore.network.ErrorData;
import com.dravatro.aktivocore.network.ResultData;
import com.dravatro.aktivocore.network.SuccessData;
import com.dravatro.aktivocore.utils.ConfigurationHelper;
import com.dravatro.aktivocore.utils.LiveDataEventFactory;
import com.dravatro.aktivocore.workers.WorkUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;

/**
 * Implements LifecycleObserver only so that the annotated private callbacks below can receive
 * process lifecycle events; callers never invoke those callbacks directly.
 */
public class AktivoManager implements LifecycleObserver {

    private String TAG = AktivoManager.class.getSimpleName();

    /**
     * Kept for loadConfigFileFromAssets, which runs from the constructor and reads this field, so
     * it must be assigned before that call.
     */
    private final Context context;
    private final FitManager fitManager;
    private final AktivoAuthManager aktivoAuthManager;
    private final UserProfileManager userProfileManager;
    private final BadgeManager badgeManager;
    private final FirebaseAnalyticsManager firebaseAnalyticsManager;
    private final ConnectTrackersManager connectTrackersManager;
    private final RiseGameManager riseGameManager;
    private final FeedManager feedManager;
    /**
     * Receives the widest set of calls: authentication, tokens, client id, language, every PWA
     * launch, data clearing and the personalised configuration getters near the end of the class.
     */
    private final AktivoManagerController aktivoManagerController;
    private final ChallengeManager challengeManager;
    private final SleepNotificationManager sleepNotificationManager;
    private final Logger logger;
    private final EventsTracker eventsTracker;
    private final ReminderNotificationManager reminderNotificationManager;
    /**
     * Besides the water intake calls, this manager is also the source of the generic loading and
     * error LiveData exposed by getLoadingMutableLiveData and getErrorMutableLiveData.
     */
    private final HydrationManager hydrationManager;
    private final WeightLossManager weightLossManager;
    private final MindManager mindManager;

    /**
     * Static, so it is shared by every instance in the process; it is read and written only inside
     * the synchronized block on AktivoManager.class, which makes the check and the set one atomic
     * step.
     */
    private static boolean processObserverAdded = false;

    /**
     * Package-private, so only code in this package can inject collaborators, for example to
     * replace them with test doubles; it never touches processObserverAdded, so instances built
     * only through it receive no lifecycle callbacks.
     */
    @SuppressWarnings("ConstantConditions")
    AktivoManager(
            @NonNull Context context,
            @NonNull FitManager fitManager,
            @NonNull AktivoManagerController aktivoManagerController,
            @NonNull UserProfileManager userProfileManager,
            @NonNull BadgeManager badgeManager,
            @NonNull FirebaseAnalyticsManager firebaseAnalyticsManager,
            @NonNull ConnectTrackersManager connectTrackersManager,
            @NonNull RiseGameManager riseGameManager,
            @NonNull ChallengeManager challengeManager,
            @NonNull FeedManager feedManager,
            @NonNull SleepNotificationManager sleepNotificationManager,
            @NonNull Logger logger,
            @NonNull EventsTracker eventsTracker,
            @NonNull ReminderNotificationManager reminderNotificationManager,
            @NonNull AktivoAuthManager aktivoAuthManager,
            @NonNull HydrationManager hydrationManager,
            @NonNull WeightLossManager weightLossManager,
            @NonNull MindManager mindManager) {

        // Every reference is assigned before the two side effects at the end, so anything those
        // calls reach through this instance already sees the collaborators.
        this.context = context;
        this.fitManager = fitManager;
        this.userProfileManager = userProfileManager;
        this.badgeManager = badgeManager;
        this.firebaseAnalyticsManager = firebaseAnalyticsManager;
        this.connectTrackersManager = connectTrackersManager;
        this.riseGameManager = riseGameManager;
        this.feedManager = feedManager;
        this.aktivoManagerController = aktivoManagerController;
        this.challengeManager = challengeManager;
        this.sleepNotificationManager = sleepNotificationManager;
        this.logger = logger;
        this.eventsTracker = eventsTracker;
        this.reminderNotificationManager = reminderNotificationManager;
        this.aktivoAuthManager = aktivoAuthManager;
        this.hydrationManager = hydrationManager;
        this.weightLossManager = weightLossManager;
        this.mindManager = mindManager;

        //register worker
        WorkUtils.registerMonitorWorker(context);
        // Runs after this.context is set, because loadConfigFileFromAssets reads the field rather
        // than the parameter; moving it above the assignments would pass null to
        // ConfigurationHelper.
        loadConfigFileFromAssets();
    }

    /**
     * Only this constructor adds the lifecycle observer, and only for the first instance built
     * through it; instances built through the injecting constructor never update the app state.
     */
    public AktivoManager(@NonNull Context context) {
        // Every sub-manager is built with the same context and handed to the injecting
        // constructor, so the worker registration and config load there run before the lifecycle
        // registration below.
        this(context,
                new FitManager(context),
                new AktivoManagerController(context),
                new UserProfileManager(context),
                new BadgeManager(context),
                new FirebaseAnalyticsManager(context),
                new ConnectTrackersManager(context),
                new RiseGameManager(context),
                new ChallengeManager(context),
                new FeedManager(context),
                new SleepNotificationManager(context),
                new Logger(context),
                new EventsTracker(context),
                new ReminderNotificationManager(context),
                new AktivoAuthManager(context),
                new HydrationManager(context),
                new WeightLossManager(context),
                new MindManager(context));
        //Observe Lifecycle
        synchronized (AktivoManager.class) {
            // Without this guard each new instance would be added as another observer and kept
            // alive by the process lifecycle, and every one of them would rewrite the app state on
            // each event.
            if (!processObserverAdded) {
                processObserverAdded = true;
                // When an observer is added, the lifecycle registry replays the events needed to
                // bring it up to the current state, so if the app is already started onActive runs
                // right away and the app state becomes ACTIVE.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            }
        }
    }

    /**
     * Not a singleton: each call builds a new instance, which creates fresh sub-managers,
     * registers the monitor worker again and reloads the asset config; the process lifecycle
     * observer is added only once per process.
     */
    public static AktivoManager getInstance(Context context) {
        // Because each call constructs anew, callers that want one shared set of sub-managers must
        // keep the returned object themselves instead of calling this repeatedly.
        return new AktivoManager(context);
    }

    /**
     * Returns the controller's Completable as is; the Activity may be used by the controller for
     * any interactive step, so callers should pass a live one.
     */
    public Completable authenticateUser(@NonNull User user, Activity activity) {
        return aktivoManagerController.authenticateUser(user, activity);
    }

    /**
     * Fire-and-forget: there is no Completable or callback, so the caller gets no completion or
     * failure signal from this facade.
     */
    public void updateConnectedDevicesData(Activity activity) {
        aktivoManagerController.updateConnectedDevices(activity);
    }

    /**
     * showNativeHeader must be non-null, since negating it unboxes the Boolean; for example, true
     * becomes a hide flag of false, so the native header stays visible.
     */
    public Completable launchGoodBiome(String urlCode, Activity activity, Boolean showNativeHeader) {
        // Uses the short launch path with no exit code and no toolbar theme; only the native
        // header flag is passed through, as the hide flag the controller takes.
        return aktivoManagerController.launchPWA(urlCode, null, activity, null, !showNativeHeader);
    }

    /**
     * Returns a Fragment for the host to embed itself, instead of starting a separate screen as
     * the launchPWA overloads do.
     */
    public Single<Fragment> getFragmentForAktivoLite(String urlCode, @NonNull Activity activity) {
        return aktivoManagerController.getViewForAktivoLite(urlCode, activity);
    }

    //Shows aktivo header
    public Completable launchPWA(@Nullable String urlCode,
                                 Activity activity) {
        // Passes null for both the exit code and the toolbar theme, so the controller falls back
        // to whatever default header it applies.
        return aktivoManagerController.launchPWA(urlCode, null, activity, null);
    }

    //To customise aktivo header pass AktivoLiteToolbarTheme object in the method
    public Completable launchPWA(
            @Nullable String urlCode,
            Activity activity,
            AktivoLiteToolbarTheme aktivoLiteToolbarTheme) {
        // Same as the two-argument overload but with a caller-chosen theme; the exit code stays
        // null.
        return aktivoManagerController.launchPWA(urlCode, null, activity, aktivoLiteToolbarTheme);
    }

    //To customise aktivo header pass AktivoLiteToolbarTheme object in the method and enable to handle exit code of PWA activity
    public Completable launchPWA(@Nullable String urlCode, @Nullable Integer pwaExitCode,
                                 Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme) {
        // The exit code is passed through unchanged and may be null, in which case this behaves
        // like the overload above.
        return aktivoManagerController.launchPWA(urlCode, pwaExitCode, activity, aktivoLiteToolbarTheme);
    }

    public Completable launchPWA(@Nullable User user,
                                 String languageCode, String urlCode,
                                 Boolean syncMobileDataEnabled,
                                 Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme) {
        // Fixes the hide flag to false, so the header is always shown; use the seven-argument
        // overload below to hide it.
        return aktivoManagerController.launchPWA(user, languageCode, urlCode, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, false);
    }

    //To customise aktivo header pass AktivoLiteToolbarTheme object in the method
    public Completable launchPWA(@Nullable User user,
                                 String languageCode, String urlCode,
                                 Boolean syncMobileDataEnabled,
                                 Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme, Boolean hideHeader) {
        // Unlike the overload above, the caller decides whether the header is hidden, and the user
        // may be null.
        return aktivoManagerController.launchPWA(user, languageCode, urlCode, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader);
    }

    //To customise aktivo header pass AktivoLiteToolbarTheme object in the method and enable to handle exit code of PWA activity
    public Completable launchPWA(@Nullable User user,
                                 String languageCode, String urlCode, @Nullable Integer pwaExitCode,
                                 Boolean syncMobileDataEnabled,
                                 Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme,
                                 Boolean hideHeader) {
        // The widest overload: every other user-based launchPWA here reaches the controller with a
        // subset of these values fixed.
        return aktivoManagerController.launchPWA(user, languageCode, urlCode, pwaExitCode, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader);
    }

    /**
     * Deprecated overloads still forward unchanged; the non-deprecated replacement takes only the
     * Activity.
     */
    @Deprecated
    public Completable invalidateUser(User user) {
        return aktivoManagerController.invalidateUser(user);
    }

    @Deprecated
    public Completable invalidateUser(User user, Activity activity) {
        return aktivoManagerController.invalidateUser(user, activity);
    }

    /**
     * Takes no User, so the controller has to work out which user to invalidate from its own
     * stored state.
     */
    public Completable invalidateUser(Activity activity) {
        return aktivoManagerController.invalidateUser(activity);
    }

    /**
     * Needs an Activity, unlike clearData, so the disconnect is tied to a screen the user is on.
     */
    public Completable disconnectGoogleFit(Activity activity) {
        return aktivoManagerController.disconnectGoogleFit(activity);
    }

    //updates the tokens, which will be used for access and refresh
    public void setUserTokens(@NonNull String authenticationToken) {
        // Passes null as the refresh token, so only the authentication token is supplied; for
        // example setUserTokens("abc") forwards ("abc", null).
        aktivoManagerController.setUserTokens(authenticationToken, null);
    }

    /**
     * The refresh token may be null here as well, which makes this equal to the single-argument
     * overload.
     */
    public void setUserTokens(@NonNull String authenticationToken, @Nullable String refreshToken) {
        aktivoManagerController.setUserTokens(authenticationToken, refreshToken);

    }

    /**
     * Forwards synchronously with no result, so any validation of the id happens, if at all,
     * inside the controller.
     */
    public void setClientId(@NonNull String clientId) {
        aktivoManagerController.setClientId(clientId);
    }

    //sets user language
    @Deprecated
    public void setUserLanguage(@NonNull String languageCode) {
        // The deprecated String form returns nothing, while the enum form below returns a
        // Completable the caller can wait on.
        aktivoManagerController.setUserLanguage(languageCode);
    }

    //sets user language
    public Completable setUserLanguage(@NonNull LanguageCodeEnum languageCode) {
        return aktivoManagerController.setUserLanguage(languageCode);
    }

    /**
     * Forwarded synchronously; nothing is returned to confirm it was stored.
     */
    public void setAdvertisementId(@NonNull String advertisementId) {
        aktivoManagerController.setAdvertisementId(advertisementId);
    }

    /**
     * Returns the controller's Completable as is, so callers can sequence later calls after it
     * completes.
     */
    public Completable clearData() {
        return aktivoManagerController.clearData();
    }

    /**
     * The request code is passed through so the caller can match it in its own activity result
     * handling.
     */
    public Completable requestGoogleFitPermissions(Activity activity, int googleFitPermissionRequestCode) {
        return fitManager.requestGoogleFitPermissions(activity, googleFitPermissionRequestCode);
    }

    public Completable requestGoogleFitActivityPermission(Activity activity, int googleFitPermissionRequestCode) {
        return fitManager.requestGoogleFitActivityPermission(activity, googleFitPermissionRequestCode);
    }

    public Completable requestGoogleFitSleepPermission(Activity activity, int googleFitPermissionRequestCode) {
        return fitManager.requestGoogleFitSleepPermission(activity, googleFitPermissionRequestCode);
    }

    /**
     * The physical activity request code plays the same role as the Google Fit request codes
     * above: the caller uses it to recognise the result.
     */
    public Completable requestActivityRecognitionPermission(Activity activity, int physicalActivityPermissionRequestCode) {
        return fitManager.requestActivityRecognitionPermission(activity, physicalActivityPermissionRequestCode);
    }

    /**
     * The deprecated Observable form takes no Activity; the replacement below returns a Single and
     * needs an Activity.
     */
    @Deprecated
    public Observable<Boolean> isPermissionGranted() {
        return fitManager.isPermissionGranted();
    }

    public Single<Boolean> isPermissionGranted(Activity activity) {
        return fitManager.isPermissionGranted(activity);
    }

    public Single<Boolean> isActivityPermissionGranted(Activity activity) {
        return fitManager.isActivityPermissionGranted(activity);
    }

    /**
     * The Google Fit checks take no Activity, while the activity and activity recognition checks
     * need one.
     */
    public Single<Boolean> isGoogleFitPermissionGranted() {
        return fitManager.isGoogleFitPermissionGranted();
    }

    public Single<Boolean> isGoogleFitActivityPermissionGranted() {
        return fitManager.isGoogleFitActivityPermissionGranted();
    }

    public Single<Boolean> isActivityRecognitionPermissionGranted(Activity activity) {
        return fitManager.isActivityRecognitionPermissionGranted(activity);
    }

    public Single<Boolean> isGoogleFitSleepPermissionGranted() {
        return fitManager.isGoogleFitSleepPermissionGranted();
    }

    /**
     * Answered synchronously by the fit manager, so it can be called on the UI path before
     * deciding to show the popup.
     */
    public boolean canShowPhysicalActivityPermissionPopup() {
        return fitManager.canShowPhysicalActivityPermissionPopup();
    }

    /**
     * Pairs with canShowPhysicalActivityPermissionPopup: this records data through the fit manager
     * that the check above may later read.
     */
    public void setPhysicalActivityPermissionData(Activity activity) {
        fitManager.setPhysicalActivityPermissionData(activity);
    }

    public void openAppSettings(Activity activity) {
        fitManager.openAppSettings(activity);
    }

    /**
     * Returns the fit manager's Completable unchanged; no scheduler is applied here, so threading
     * is whatever the fit manager or the subscriber sets.
     */
    public Completable syncFitnessData() {
        return fitManager.syncFitnessData();
    }

    /**
     * Both dates may be null, leaving the range choice to the fit manager; the list names which
     * supplementary data points to sync.
     */
    public Completable syncSupplementaryFitnessData(ArrayList<FitSupplementaryDataPointEnum> dataPoints, @Nullable String startDate, @Nullable String endDate) {
        return fitManager.syncSupplementaryFitnessData(dataPoints, startDate, endDate);
    }

    /**
     * The query overloads are chosen at compile time by the query's static type; each returns a
     * map keyed by LocalDate with the matching stats type.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreQuery scoreQuery) {
        return fitManager.query(scoreQuery);
    }

    public Single<Map<LocalDate, SleepStats>> query(SleepQuery sleepQuery) {
        return fitManager.query(sleepQuery);
    }

    public Single<Map<LocalDate, StepStats>> query(StepsQuery stepsQuery) {
        return fitManager.query(stepsQuery);
    }

    public Single<Map<LocalDate, HeartRateStats>> query(HeartRateQuery heartRateQuery) {
        return fitManager.query(heartRateQuery);
    }

    /**
     * Shares the ScoreStats result type with query(ScoreQuery) but goes to a separate fit manager
     * overload for the latest score.
     */
    public Single<Map<LocalDate, ScoreStats>> query(ScoreLatestQuery scoreLatestQuery) {
        return fitManager.query(scoreLatestQuery);
    }

    /**
     * The badge calls go to the badge manager rather than the fit manager, even though they are
     * also keyed by date.
     */
    public Single<DailyBadge> queryBadgeByDate(BadgeByDateQuery badgeByDateQuery) {
        return badgeManager.queryBadgeByDate(badgeByDateQuery);
    }

    public Single<BadgeSummary> queryBadgeSummary(BadgeSummaryQuery badgeSummaryQuery) {
        return badgeManager.queryBadgeSummary(badgeSummaryQuery);
    }

    public Single<Map<LocalDate, HistoryBadgeType>> queryBadgeHistory(BadgeHistoryQuery badgeHistoryQuery) {
        return badgeManager.queryBadgeHistory(badgeHistoryQuery);
    }

    /**
     * The public name queryAllBadges maps to queryBadgeTypes on the badge manager, returning the
     * list of badge types.
     */
    public Single<List<AktivoBadgeType>> queryAllBadges() {
        return badgeManager.queryBadgeTypes();
    }

    /**
     * Takes a mixed list of queries and returns one map per query; the values are typed only as
     * Stats, so callers must cast to the concrete stats type.
     */
    public Single<List<Map<LocalDate, Stats>>> query(List<Query> queries) {
        return fitManager.query(queries);
    }

    /**
     * The profile read and updateUserProfile below both go through the same user profile manager.
     */
    public Single<UserProfile> getUserProfile() {
        return userProfileManager.getUserProfile();
    }

    public Single<List<FitnessTracker>> getFitnessTrackers() {
        return connectTrackersManager.getFitnessTrackers();
    }

    /**
     * The platform enum selects which tracker's authorisation URL the connect trackers manager
     * fetches.
     */
    public Single<FitnessTrackerAuthUrlInfo> getFitnessPlatformAuthUrl(FitnessTracker.Platform platform) {
        return connectTrackersManager.getFitnessPlatformAuthUrl(platform);
    }

    public Single<Boolean> disconnectFitnessPlatform(FitnessTracker.Platform platform) {
        return connectTrackersManager.disconnectFitnessPlatform(platform);
    }

    /**
     * Returns a Single with a Boolean rather than a Completable, so a false result has to be
     * checked separately from an error.
     */
    public Single<Boolean> updateUserProfile(UserProfile userProfile) {
        return userProfileManager.updateUserProfile(userProfile);
    }

    public Single<RiseGame> getRiseGame() {
        return riseGameManager.getRiseGame();
    }

    /**
     * Each rise game method takes its own query type and returns the rise game manager's Single
     * unchanged.
     */
    public Single<RiseGameReward> getRiseGameRewards(RiseGameRewardsQuery riseGameRewardsQuery) {
        return riseGameManager.getRiseGameRewards(riseGameRewardsQuery);
    }

    public Single<List<RGPDailyPoints>> getDailyRiseGamePoints(RiseGameDailyPointsQuery riseGameDailyPointsQuery) {
        return riseGameManager.getDailyRiseGamePoints(riseGameDailyPointsQuery);
    }

    public Single<List<RGPWeeklyPoints>> getWeeklyRiseGamePoints(RiseGameWeeklyPointsQuery riseGameWeeklyPointsQuery) {
        return riseGameManager.getWeeklyRiseGamePoints(riseGameWeeklyPointsQuery);
    }

    /**
     * Ongoing and over challenges share one query type and differ only in which challenge manager
     * method they call.
     */
    public Single<List<Challenge>> getOngoingChallenges(ChallengeListQuery challengeListQuery) {
        return challengeManager.getOngoingChallenges(challengeListQuery);
    }

    public Single<List<Challenge>> getOverChallenges(ChallengeListQuery challengeListQuery) {
        return challengeManager.getOverChallenges(challengeListQuery);
    }

    public Single<Challenge> getChallenge(ChallengeQuery challengeQuery) {
        return challengeManager.getChallenge(challengeQuery);
    }

    /**
     * Returns the Enroll result from the challenge manager, which callers can inspect after
     * enrolling.
     */
    public Single<Enroll> enrollToChallenge(ChallengeEnrollQuery challengeEnrollQuery) {
        return challengeManager.enrollToChallenge(challengeEnrollQuery);
    }

    public Single<CompleteLeaderboard> getLeaderboard(LeaderboardQuery leaderboardQuery) {
        return challengeManager.getLeaderboard(leaderboardQuery);
    }

    /**
     * The facade name getFeeds maps to getFeedList on the feed manager; the social feed query is
     * passed through unchanged.
     */
    public Single<List<Feed>> getFeeds(SocialFeedQuery socialFeedQuery) {
        return feedManager.getFeedList(socialFeedQuery);
    }

    /**
     * Maps to getCommentsLikesList, returning the embedded response that holds a feed's comments
     * and likes.
     */
    public Single<FeedEmbeddedResponse> getCommentLikesList(FeedDetailsQuery feedDetailsQuery) {
        return feedManager.getCommentsLikesList(feedDetailsQuery);
    }

    /**
     * A single call covers both like and unlike; which one happens is carried inside the query.
     */
    public Completable likeUnlikeAFeed(FeedLikeDisLikeQuery feedLikeDisLikeQuery) {
        return feedManager.likeOrUnlikeAFeed(feedLikeDisLikeQuery);
    }

    public Completable postCommentToFeed(FeedPostCommentQuery feedPostCommentQuery) {
        return feedManager.postCommentToFeed(feedPostCommentQuery);
    }

    /**
     * The moderation calls (hide, unfollow, report, delete) each complete with no value, so
     * success is only the Completable finishing.
     */
    public Completable hideFeed(HideFeedQuery hideFeedQuery) {
        return feedManager.hideFeed(hideFeedQuery);
    }

    public Completable unFollowUser(UnFollowUserQuery unFollowUserQuery) {
        return feedManager.unFollowUser(unFollowUserQuery);
    }

    public Completable reportUser(ReportUserQuery reportUserQuery) {
        return feedManager.reportUser(reportUserQuery);
    }

    public Completable deleteFeed(DeleteFeedQuery deleteFeedQuery) {
        return feedManager.deleteFeed(deleteFeedQuery);
    }

    /**
     * Two notification list calls with different query types; both return the same metadata list
     * type.
     */
    public Single<List<FeedNotificationMetadata>> getFeedNotifications(NotificationsListQuery notificationsListQuery) {
        return feedManager.getFeedNotifications(notificationsListQuery);
    }

    public Single<List<FeedNotificationMetadata>> getAllFeedNotifications(AllNotificationsListQuery allNotificationsListQuery) {
        return feedManager.getAllFeedNotifications(allNotificationsListQuery);
    }

    /**
     * Returns the unread count as an Integer inside a Single, for badge counters.
     */
    public Single<Integer> getUnreadNotificationCount(UnreadNotificationCountQuery unreadNotificationCountQuery) {
        return feedManager.getUnreadNotificationCount(unreadNotificationCountQuery);
    }

    public Completable markNotificationAsRead(MarkNotificationReadQuery markNotificationReadQuery) {
        return feedManager.markNotificationAsRead(markNotificationReadQuery);
    }

    /**
     * One post method per content type; the query object carries the content, and each returns a
     * Completable.
     */
    public Completable postImageFeed(PostImageFeedQuery postImageFeedQuery) {
        return feedManager.postImageFeed(postImageFeedQuery);
    }

    public Completable postVideoFeed(PostVideoFeedQuery postVideoFeedQuery) {
        return feedManager.postVideoFeed(postVideoFeedQuery);
    }

    public Completable postTextFeed(PostTextFeedQuery postTextFeedQuery) {
        return feedManager.postTextFeed(postTextFeedQuery);
    }

    public Completable postLinkFeed(PostLinkFeedQuery postLinkFeedQuery) {
        return feedManager.postLinkFeed(postLinkFeedQuery);
    }

    /**
     * The update methods mirror the post methods one per content type; note the naming differs,
     * with updateFeedText and updateFeedLink rather than updateTextFeed and updateLinkFeed.
     */
    public Completable updateImageFeed(UpdateImageFeedQuery updateImageFeedQuery) {
        return feedManager.updateImageFeed(updateImageFeedQuery);
    }

    public Completable updateVideoFeed(UpdateVideoFeedQuery updateVideoFeedQuery) {
        return feedManager.updateVideoFeed(updateVideoFeedQuery);
    }

    public Completable updateFeedText(UpdateTextFeedQuery updateTextFeedQuery) {
        return feedManager.updateFeedText(updateTextFeedQuery);
    }

    public Completable updateFeedLink(UpdateFeedLinkQuery updateFeedLinkQuery) {
        return feedManager.updateFeedLink(updateFeedLinkQuery);
    }

    /**
     * Hands the params to saveParams, so this stores them rather than sending an analytics event.
     */
    public void setFirebaseAnalyticParams(FirebaseAnalyticsParams firebaseAnalyticsParams) {
        firebaseAnalyticsManager.saveParams(firebaseAnalyticsParams);
    }

    /**
     * The sleep notification setters configure title, description, icon and channel one value at a
     * time; each forwards synchronously.
     */
    public void setSleepNotificationTitle(String title) {
        sleepNotificationManager.setSleepNotificationTitle(title);
    }

    public void setSleepNotificationDescription(String description) {
        sleepNotificationManager.setSleepNotificationDescription(description);
    }

    /**
     * Takes a drawable resource id as an int.
     */
    public void setSleepNotificationIcon(int drawable) {
        sleepNotificationManager.setSleepNotificationIcon(drawable);
    }

    public void setSleepNotificationChannelName(String channelName) {
        sleepNotificationManager.setSleepNotificationChannelName(channelName);
    }

    public void setSleepNotificationChannelId(String channelId) {
        sleepNotificationManager.setSleepNotificationChannelId(channelId);
    }

    /**
     * Single and batch forms both feed the same logger, and getLogs below reads back what it
     * holds.
     */
    public void setLog(ErrorLogEntity errorLogEntity) {
        logger.addLog(errorLogEntity);
    }

    public void setLogs(List<ErrorLogEntity> errorLogEntityList) {
        logger.addLogs(errorLogEntityList);
    }

    public Single<List<ErrorLogEntity>> getLogs() {
        return logger.getLogs();
    }

    /**
     * The device time string is passed unchanged to the events tracker, which decides how it
     * filters the stored events.
     */
    public Single<List<EventsEntity>> getEvents(String deviceTime) {
        return eventsTracker.getEvents(deviceTime);
    }

    /**
     * Screen and device events go to separate tracker methods even though both take the same Event
     * type.
     */
    public void addScreenEvent(Event event) {
        eventsTracker.addScreenEvent(event);
    }

    public void setDeviceEvent(Event event) {
        eventsTracker.addDeviceEvent(event);
    }

    /**
     * Returns the auth info synchronously, not wrapped in a Single.
     */
    public AktivoUserAuthInfo getAktivoUserAuthInfo() {
        return aktivoAuthManager.getAktivoUserAuthInfo();
    }

    // A method to get the Insight Text based on ScoreStats,SleepStats and StepStats with the option to embed HTML styles.
    public Single<String> getAktivoScoreInsightText(String aktivoScoreName,ScoreStats scoreStats, SleepStats sleepStats, StepStats stepStats, Boolean embedHtmlStyles) {
        // The full form: all three stats plus a score name and a flag to embed HTML styles in the
        // returned text.
        return fitManager.getAktivoScoreInsightText(aktivoScoreName,scoreStats,sleepStats,stepStats,embedHtmlStyles);
    }

    // A method to get the plain Insight Text based on ScoreStats only.
    public Single<String> getAktivoScoreInsightText(ScoreStats scoreStats) {
        // Passes null for the name, sleep and step stats and false for styles; for example
        // getAktivoScoreInsightText(stats) forwards (null, stats, null, null, false).
        return fitManager.getAktivoScoreInsightText(null,scoreStats,null,null,false);
    }

    // A method to get the plain Insight Text based on the score name and ScoreStats only.
    public Single<String> getAktivoScoreInsightText(String aktivoScoreName,ScoreStats scoreStats) {
        // Same defaults as the overload above but keeps the score name, so only sleep, steps and
        // styles are filled in.
        return  fitManager.getAktivoScoreInsightText(aktivoScoreName,scoreStats,null,null,false);
    }

    /**
     * Goes through the ConfigurationHelper obtained for this context, so every constructor call
     * triggers another load from assets.
     */
    private void loadConfigFileFromAssets() {
        ConfigurationHelper.getInstance(context).loadConfigFileFromAssets();
    }

    /**
     * Called by the lifecycle library when the process reaches the started state; it is not called
     * from code.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onActive() {
        // Writes a static field on DiscreteData, so the value is shared process-wide and read by
        // whatever code consults DiscreteData.
        DiscreteData.currentAppState = "ACTIVE";
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        // ON_STOP for the process marks the app as backgrounded; the next ON_START sets it back to
        // ACTIVE.
        DiscreteData.currentAppState = "BACKGROUND";
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onInactive() {
        // Runs only for a process lifecycle ON_DESTROY event; only the instance registered by the
        // public constructor receives it.
        DiscreteData.currentAppState = "INACTIVE";
    }

    /**
     * The reminder notification setters mirror the sleep notification setters above but configure
     * the reminder notification manager.
     */
    public void setReminderNotificationTitle(String title) {
        reminderNotificationManager.setReminderNotificationTitle(title);
    }

    public void setReminderNotificationDescription(String description) {
        reminderNotificationManager.setReminderNotificationDescription(description);
    }

    public void setReminderNotificationIcon(int drawable) {
        reminderNotificationManager.setReminderNotificationIcon(drawable);
    }

    public void setReminderNotificationChannelName(String channelName) {
        reminderNotificationManager.setReminderNotificationChannelName(channelName);
    }

    public void setReminderNotificationChannelId(String channelId) {
        reminderNotificationManager.setReminderNotificationChannelId(channelId);
    }

    /**
     * Returns the synced reminders as an ArrayList inside a Single.
     */
    public Single<ArrayList<Reminder>> syncReminders() {
        return reminderNotificationManager.syncReminders();
    }

    /**
     * The configuration getters from here on return plain values synchronously, read through the
     * controller.
     */
    public ArrayList<SupportedTracker> getSupportedTrackerList() {
        return aktivoManagerController.getSupportedTrackersList();
    }

    /**
     * A plain boolean from the controller's configuration; nothing asynchronous happens here.
     */
    public boolean isGfitCloudPermissionOptional() {
        return aktivoManagerController.isGfitCloudPermissionOptional();
    }

    public ChatBot getChatBotConfig() {
        return aktivoManagerController.getChatBotConfig();
    }

    public ControlGroupFilter getControlGroupFilter() {
        return aktivoManagerController.getControlGroupFilter();
    }

    /**
     * The hydration API is LiveData based: observe the getter first, then call the matching action
     * method, whose result is delivered through that LiveData rather than returned.
     */
    public LiveData<LiveDataEventFactory<SuccessData>> getAddWaterIntakeMutableLiveData() {
        return hydrationManager.getAddWaterIntakeMutableLiveData();
    }

    /**
     * Returns nothing; the outcome arrives through the LiveData from
     * getAddWaterIntakeMutableLiveData.
     */
    public void addWaterIntake(ArrayList<WaterIntakeSchema> waterIntakeSchemaList) {
        hydrationManager.addWaterIntake(waterIntakeSchemaList);
    }

    public LiveData<LiveDataEventFactory<ArrayList<WaterIntakeHistorySchema>>> getWaterIntakeHistoryMutableLiveData() {
        return hydrationManager.getWaterIntakeHistoryMutableLiveData();
    }

    /**
     * All four paging and date arguments are forwarded as given; results arrive through
     * getWaterIntakeHistoryMutableLiveData.
     */
    public void getWaterIntakeHistory(Integer limit, Integer skip, String startDate, String endDate) {
        hydrationManager.getWaterIntakeHistory(limit, skip, startDate, endDate);
    }

    public LiveData<LiveDataEventFactory<ArrayList<WaterIntakeRecommendationDataSchema>>> getWaterIntakeRecommendationsMutableLiveData() {
        return hydrationManager.getWaterIntakeRecommendationsMutableLiveData();
    }

    /**
     * Results arrive through getWaterIntakeRecommendationsMutableLiveData.
     */
    public void getWaterIntakeRecommendations() {
        hydrationManager.getWaterIntakeRecommendations();
    }

    /**
     * Unlike the Rx and LiveData calls, the weight loss and mind calls return a ResultData
     * directly to the caller.
     */
    public ResultData<MealPlanData> getMealPlanAssigned() {
        return weightLossManager.getMealPlanAssigned();
    }

    /**
     * The date is passed to the weight loss manager as a string.
     */
    public ResultData<DailyMealData> getDailyMealByDate(String date) {
        return weightLossManager.getDailyMealByDate(date);
    }

    /**
     * Takes the user id explicitly rather than reading the authenticated user.
     */
    public ResultData<MindScore> getLatestMindScore(String userId) {
        return mindManager.getLatestMindScore(userId);
    }

    /**
     * Despite the general names, this loading LiveData and the error LiveData below both come from
     * the hydration manager only.
     */
    public LiveData<LiveDataEventFactory<Boolean>> getLoadingMutableLiveData() {
        return hydrationManager.getLoadingLiveData();
    }

    public LiveData<LiveDataEventFactory<ErrorData>> getErrorMutableLiveData() {
        return hydrationManager.getErrorLiveData();
    }

    /**
     * Forwards the activity class names to the controller, which keeps them for later chatbot
     * callbacks.
     */
    public void setChatBotCallbackActivitiesClassName(ChatBotCallbackActivitiesClassName chatBotCallbackActivitiesClassName) {
        aktivoManagerController.setChatBotCallbackActivitiesClassName(chatBotCallbackActivitiesClassName);
    }

    /**
     * Returns the auto-open data synchronously from the controller.
     */
    public ChatBotAutoOpenData getChatBotAutoOpenData() {
        return aktivoManagerController.getChatBotAutoOpenData();
    }
}
