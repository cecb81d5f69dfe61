/*
 * Runs a user's session against a remote service: it stores the user id and tokens, gets an access
 * token with the stored client secret when none is saved, then calls the personalize endpoint and
 * saves the mapped result as JSON in LocalRepository. Every later read of configuration (workers,
 * cards, trackers, chat bot, control groups) parses that saved JSON again, so a personalize call
 * must succeed first or the readers see the defaults of a fresh Personalizations. After
 * personalizing, the public entry points go on in different ways: background sync workers are set
 * up, a web or permission activity is started, or a fragment is built. Logout paths call the
 * invalidate endpoint, then wipe local preferences and the database and unregister the sensor and
 * log workers.
 */
package com.dravatro.aktivocore.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravatro.aktivocore.data.mappings.ChatBotMappingUtils;
import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.aktivolite.AktivoLiteToolbarTheme;
import com.dravatro.aktivocore.data.models.chatbot.ChatBotCallbackActivitiesClassName;
import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData;
import com.dravatro.aktivocore.data.models.enums.LanguageCodeEnum;
import com.dravatro.aktivocore.data.models.personalize.GfitCloudConfigs;
import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfigCardItemData;
import com.dravatro.aktivocore.data.models.personalize.chatbot.ChatBot;
import com.dravatro.aktivocore.data.models.personalize.controlgroup.ControlFilterCardItem;
import com.dravatro.aktivocore.data.models.personalize.controlgroup.ControlGroupFilter;
import com.dravatro.aktivocore.data.models.personalize.enums.StatusEnum;
import com.dravatro.aktivocore.data.models.personalize.goodbiome.GoodBiomeCardData;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.SupportedTracker;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums.SupportedTrackerCodeEnum;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums.SupportedTrackerTypeEnum;
import com.dravatro.aktivocore.data.models.personalize.workerconfigs.MutationWorkerConfigs;
import com.dravatro.aktivocore.data.models.personalize.workerconfigs.WorkerInitialDelays;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedDeviceDataSchema;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedTrackerSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.PersonalizationSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.PersonalizeSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.aktivolite.AktivoLiteCardItemSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.controlgroupfilter.ControlGroupFilterCardSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.trackerConfig.SupportedTrackerSchema;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.data.repositories.TokenRepository;
import com.dravatro.aktivocore.exceptions.InvalidUserException;
import com.dravatro.aktivocore.managers.chatbot.ChatBotManager;
import com.dravatro.aktivocore.network.ResultData;
import com.dravatro.aktivocore.ui.aktivolite.AktivoLiteFragment;
import com.dravatro.aktivocore.ui.aktivolite.AktivoLiteWebActivity;
import com.dravatro.aktivocore.ui.permissions.PermissionActivity;
import com.dravatro.aktivocore.utils.AlarmUtils;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.ConfigurationHelper;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivocore.workers.WorkUtils;
import com.dravatro.aktivocore.wrappers.GoogleApiWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Each public Completable or Single here is lazy. The network and storage work inside
 * Completable.create runs only once it is subscribed, but work placed before create (storing the
 * user id, language, error logging) runs as soon as the method is called.
 */
public class AktivoManagerController extends BaseController {

    /**
     * Log tag used only by the Log.e calls in the card lookup.
     */
    private final String TAG = "AktivoManagerController";
    private final Context context;
    private final LocalRepository localRepository;
    private final AktivoApiRepository aktivoApiRepository;
    private final TokenRepository tokenRepository;
    private final AppSchedulerProvider appSchedulerProvider;
    private final DatabaseController databaseController;
    private final GoogleApiWrapper googleApiWrapper;
    private final FitManagerController fitManagerController;
    private final ChatBotManager chatBotManager;
    /**
     * Builds the JSON body sent with the chat bot auto-open request in getChatBotAutoOpenStatus.
     */
    private ChatBotMappingUtils chatBotMappingUtils = new ChatBotMappingUtils();

    /**
     * Every collaborator is built here from the same context, so each controller instance owns its
     * own repositories, wrapper and managers. The asset configuration is loaded once here, right
     * after the local repository is created and before the API and token repositories are built.
     */
    public AktivoManagerController(Context context) {
        super(context);
        this.context = context;
        localRepository = new LocalRepository(context);
        ConfigurationHelper.getInstance(context).loadConfigFileFromAssets();
        aktivoApiRepository = new AktivoApiRepository(context);
        tokenRepository = new TokenRepository(context);
        appSchedulerProvider = new AppSchedulerProvider();
        databaseController = new DatabaseController(context);
        googleApiWrapper = new GoogleApiWrapper(context);
        fitManagerController = new FitManagerController(context);
        chatBotManager = new ChatBotManager(context);
    }

    /**
     * Authenticate user
     *
     * @return Completable
     */
    public Completable authenticateUser(User user, Activity activity) {
        // The user id is saved before any branch, so later calls that read it back from
        // LocalRepository (updateConnectedDevices, invalidateUser(Activity)) use this user even
        // when the token request below fails.
        localRepository.putUserId(user.getUserId());
        // Three outcomes. A saved non-empty access token skips authentication and goes straight to
        // personalize. Failing that, a saved client secret is exchanged for a token. With neither,
        // the result is an immediate error. For example, a first launch with a secret but no token
        // takes the middle branch.
        if (localRepository.getAccessToken() != null && !localRepository.getAccessToken().isEmpty()) {
            // The emitter is handed on to callPersonalise, so the returned Completable completes
            // only after personalize has succeeded and the post-personalize worker setup has run.
            return Completable.create(emitter -> {
                if (!emitter.isDisposed()) {
                    callPersonalise(activity, emitter);
                }
            });
        } else if (localRepository.getClientSecret() != null && !localRepository.getClientSecret().isEmpty()) {
            // Requests a token with the "client_credentials" grant, using the saved secret and
            // this user id. The token call and everything chained after it run on the io
            // scheduler.
            return tokenRepository.authenticateUser(user.getUserId(), localRepository.getClientSecret(), "client_credentials")
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(accessToken -> accessToken)
                    .flatMapCompletable(accessToken -> Completable.create(emitter -> {
                        if (!emitter.isDisposed()) {
                            // A token object whose access token is null or zero-length counts as a
                            // failed login for this user, even though the request itself
                            // succeeded.
                            if (accessToken != null && accessToken.getAccessToken() != null && accessToken.getAccessToken().length() > 0) {
                                // Only non-empty values are saved, so a response without a refresh
                                // token keeps whatever refresh token was saved before.
                                setUserTokens(accessToken.getAccessToken(), accessToken.getRefreshToken());
                                callPersonalise(activity, emitter);
                            } else {
                                Throwable throwable = new Throwable("Access token is empty or null: " + user.getUserId());
                                logElkErrorData(throwable.getMessage());
                                // The plain Throwable is wrapped in InvalidUserException with the
                                // user id, so subscribers can tell an unusable token apart from
                                // network errors, which reach them unwrapped.
                                emitter.onError(new InvalidUserException(throwable, user.getUserId()));
                            }
                        }
                    }));
        } else {
            // This branch logs when authenticateUser is called, not when subscribed, and it
            // returns a failed Completable without any network call.
            Throwable throwable = new Throwable("Client secret is empty or null");
            logElkErrorData(throwable.getMessage());
            return Completable.error(throwable);
        }
    }

    /**
     * @param displayUrlCode PWA ScreenUrlCode that you want to launch
     */
    public Single<Fragment> getViewForAktivoLite(@NonNull String displayUrlCode, Activity activity) {
        // Personalizes first and then emits a fragment for the card matching displayUrlCode. The
        // exit code 0, null theme and true hideHeader go to the overload, but only displayUrlCode
        // is used to build the fragment.
        return Single.create(new SingleOnSubscribe<Fragment>() {
            @Override
            public void subscribe(SingleEmitter<Fragment> emitter) throws Exception {
                callPersonalise(displayUrlCode, 0, activity, null, true, emitter);
            }
        });
    }

    /**
     * Has no user and makes no token request, so it relies on a token saved earlier.
     * syncMobileData is false, so it always opens the web activity, never the permission screen.
     */
    public Completable launchPWA(@NonNull String displayUrlCode, Integer pwaExitCode, Activity activity, AktivoLiteToolbarTheme aktivoLiteToolbarTheme) {
        return Completable.create(emitter -> {
            if (!emitter.isDisposed()) {
                callPersonalise(displayUrlCode, pwaExitCode, false, activity, aktivoLiteToolbarTheme, false, emitter);
            }
        });
    }

    /**
     * Same as the overload above, but the caller chooses whether the native and web headers are
     * hidden.
     */
    public Completable launchPWA(@NonNull String displayUrlCode, Integer pwaExitCode, Activity activity, AktivoLiteToolbarTheme aktivoLiteToolbarTheme, @NonNull Boolean hideHeader) {
        return Completable.create(emitter -> {
            if (!emitter.isDisposed()) {
                callPersonalise(displayUrlCode, pwaExitCode, false, activity, aktivoLiteToolbarTheme, hideHeader, emitter);
            }
        });
    }

    /**
     * @param language              language code
     * @param displayUrlCode        PWA ScreenUrlCode that you want to launch
     * @param syncMobileDataEnabled False:Launch
     *                              AktivoLiteWebActivity
     *                              True:Launch PermissionActivity
     */
    public Completable launchPWA(@NonNull User user, @NonNull String language, @NonNull String displayUrlCode,
                                 @NonNull Boolean syncMobileDataEnabled, Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme, @NonNull Boolean hideHeader) {
        //loads configuration file from assets
        loadConfigFileFromAssets();
        // Reloads the asset configuration, saves the user id and language, and then follows the
        // same three-way token logic as authenticateUser. After personalize it starts an activity
        // instead of setting up workers. The exit code is null here, so the web activity is
        // started without asking for a result.
        localRepository.putUserId(user.getUserId());
        // This deprecated String overload, when given a non-empty language, starts its own
        // fire-and-forget personalize request. That request runs next to the one made by
        // callPersonalise below, and the returned Completable does not wait for it.
        setUserLanguage(language);
        if (localRepository.getAccessToken() != null && !localRepository.getAccessToken().isEmpty()) {
            return Completable.create(emitter -> {
                if (!emitter.isDisposed()) {
                    // Passing a null exit code makes launchWebViewActivity use startActivity
                    // rather than startActivityForResult.
                    callPersonalise(displayUrlCode, null, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader, emitter);
                }
            });
        } else if (localRepository.getClientSecret() != null && !localRepository.getClientSecret().isEmpty()) {
            return tokenRepository.authenticateUser(user.getUserId(), localRepository.getClientSecret(), "client_credentials")
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(accessToken -> accessToken)
                    .flatMapCompletable(accessToken -> Completable.create(emitter -> {
                        if (!emitter.isDisposed()) {
                            if (accessToken != null && accessToken.getAccessToken() != null && accessToken.getAccessToken().length() > 0) {
                                setUserTokens(accessToken.getAccessToken(), accessToken.getRefreshToken());
                                // On a good token, personalize runs and then opens the permission
                                // or web activity, depending on syncMobileDataEnabled.
                                callPersonalise(displayUrlCode, null, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader, emitter);
                            } else {
                                Throwable throwable = new Throwable("Access token is empty or null: " + user.getUserId());
                                logElkErrorData(throwable.getMessage());
                                emitter.onError(new InvalidUserException(throwable, user.getUserId()));
                            }
                        }
                    }));
        } else {
            Throwable throwable = new Throwable("Client secret is empty or null");
            logElkErrorData(throwable.getMessage());
            return Completable.error(throwable);
        }
    }

    public Completable launchPWA(@NonNull User user, @NonNull String language, @NonNull String displayUrlCode,
                                 Integer pwaExitCode, @NonNull Boolean syncMobileDataEnabled, Activity activity,
                                 AktivoLiteToolbarTheme aktivoLiteToolbarTheme, @NonNull Boolean hideHeader) {
        //loads configuration file from assets
        loadConfigFileFromAssets();
        // Same flow as the overload above, except that pwaExitCode is passed through. A non-null
        // value starts the web activity with startActivityForResult using that request code, so
        // the caller's onActivityResult can detect when it closes.
        localRepository.putUserId(user.getUserId());
        setUserLanguage(language);
        if (localRepository.getAccessToken() != null && !localRepository.getAccessToken().isEmpty()) {
            return Completable.create(emitter -> {
                if (!emitter.isDisposed()) {
                    callPersonalise(displayUrlCode, pwaExitCode, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader, emitter);
                }
            });
        } else if (localRepository.getClientSecret() != null && !localRepository.getClientSecret().isEmpty()) {
            return tokenRepository.authenticateUser(user.getUserId(), localRepository.getClientSecret(), "client_credentials")
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .map(accessToken -> accessToken)
                    .flatMapCompletable(accessToken -> Completable.create(emitter -> {
                        if (!emitter.isDisposed()) {
                            if (accessToken != null && accessToken.getAccessToken() != null && accessToken.getAccessToken().length() > 0) {
                                setUserTokens(accessToken.getAccessToken(), accessToken.getRefreshToken());
                                // The exit code reaches only launchWebViewActivity. The
                                // permission-activity path takes no exit code.
                                callPersonalise(displayUrlCode, pwaExitCode, syncMobileDataEnabled, activity, aktivoLiteToolbarTheme, hideHeader, emitter);
                            } else {
                                Throwable throwable = new Throwable("Access token is empty or null: " + user.getUserId());
                                logElkErrorData(throwable.getMessage());
                                emitter.onError(new InvalidUserException(throwable, user.getUserId()));
                            }
                        }
                    }));
        } else {
            Throwable throwable = new Throwable("Client secret is empty or null");
            logElkErrorData(throwable.getMessage());
            return Completable.error(throwable);
        }
    }

    /**
     * Used by authenticateUser. After a successful personalize it refreshes device statuses and
     * chat bot data and sets up the background workers, then completes the caller's emitter.
     * Personalize errors are logged and forwarded, and none of the steps after them run.
     */
    private void callPersonalise(Activity activity, CompletableEmitter emitter) {
        callPersonalizeAPI()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // Fire-and-forget: the connected-device GET and PATCH run on their own
                        // subscriptions, and this method does not wait for them before completing.
                        updateConnectedDevices(activity);
                        // Runs synchronously on the io thread that delivered onComplete, so the
                        // chat bot auto-open data is saved (or its error logged) before the
                        // emitter completes.
                        getChatBotAutoOpenStatus();
                        // Event and log syncing each start once right away and are also registered
                        // as recurring workers.
                        WorkUtils.syncEvents(activity);
                        WorkUtils.registerSyncEventsWorker(activity);
                        WorkUtils.syncLogs(activity);
                        WorkUtils.registerSyncLogWorker(activity);
                        //start worker according to android filter configuration
                        if (getPersonalization().getAndroidFilter().getWorkerConfigs().getMutationWorkerConfigs().isWorkerEnabled()) {
                            // The flag comes from the personalization JSON just saved by
                            // callPersonalizeAPI, so it reflects this response. When the response
                            // lacks the mutation worker section, the value is whatever default
                            // Personalizations holds. true starts the current-data worker and
                            // registers the fitness sync worker; false stops and unregisters both.
                            fitManagerController.startSyncCurrentDataWorker(false);
                            WorkUtils.registerFitnessDataSyncWorker(activity);
                        } else {//stop sync current data worker
                            fitManagerController.stopSyncCurrentDataWorker();
                            WorkUtils.unRegisterFitnessDataSyncWorker(activity);
                        }
                        // Reached only after every step above has returned, so subscribers to
                        // authenticateUser see completion once the workers are configured.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged with its message and then passed on unchanged.
                        logElkErrorData("Personalize api error " + e.getMessage());
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Used by the launchPWA overloads. Once personalize succeeds, the card lookup reads fresh
     * data, and an activity is started from the io thread that delivered the result.
     */
    private void callPersonalise(@NonNull String displayUrlCode, Integer pwaExitCode,
                                 @NonNull Boolean syncMobileData, Activity activity, final AktivoLiteToolbarTheme aktivoLiteToolbarTheme,
                                 @NonNull Boolean hideHeader, CompletableEmitter emitter) {
        callPersonalizeAPI()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // The try turns runtime failures during the launch into emitter errors.
                        // For example, "weightLossHome" with an empty card list makes get(0) throw
                        // IndexOutOfBoundsException, which reaches the subscriber instead of
                        // escaping the observer.
                        try {
                            // true opens PermissionActivity with the screen code, and false opens
                            // AktivoLiteWebActivity with the resolved card.
                            if (syncMobileData) {
                                launchPermissionActivity(activity, displayUrlCode, aktivoLiteToolbarTheme, hideHeader);
                            } else {
                                launchWebViewActivity(activity, displayUrlCode, pwaExitCode, aktivoLiteToolbarTheme, hideHeader);
                            }
                        } catch (RuntimeException e) {
                            emitter.onError(e);
                            // Returning here stops onComplete from being called after onError has
                            // ended the stream.
                            return;
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logElkErrorData("Personalize api error " + e.getMessage());
                        emitter.onError(e);
                    }
                });
    }

    private void callPersonalise(@NonNull String displayUrlCode, Integer pwaExitCode, Activity activity,
                                 final AktivoLiteToolbarTheme aktivoLiteToolbarTheme, @NonNull Boolean hideHeader,
                                 SingleEmitter<Fragment> emitter) {
        // The Single emits exactly once: a fragment on success, or an error from personalize or
        // from the card lookup.
        callPersonalizeAPI()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // The fragment is built after the personalize response is stored.
                        // Exceptions from the card lookup are passed to the emitter.
                        Fragment fragment;
                        try {
                            // The same card lookup used by the web activity, so an unknown code
                            // yields a fragment for an empty card instead of an error.
                            fragment = AktivoLiteFragment.Companion.getInstance(getAktivoLiteConfigCardItemData(displayUrlCode));
                        } catch (RuntimeException e) {
                            emitter.onError(e);
                            return;
                        }
                        emitter.onSuccess(fragment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        logElkErrorData("Personalize api error " + e.getMessage());
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Fire-and-forget personalize used by the deprecated language setter. The subscription is not
     * kept and errors are only logged, so callers never learn whether the new language reached the
     * server.
     */
    private void callPersonalise() {
        callPersonalizeAPI()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logElkErrorData("Personalize api error " + e.getMessage());
                    }
                });
    }

    /**
     * Personalize tied to an emitter with no side effects after success. It completes only after
     * the new personalization JSON has been saved.
     */
    private void callPersonalise(CompletableEmitter emitter) {
        callPersonalizeAPI()
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logElkErrorData("Personalize api error " + e.getMessage());
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Manually Set user tokens by User
     */
    public void setUserTokens(String accessToken, String refreshToken) {
        // Null or empty values are skipped rather than clearing what is saved. For example,
        // setUserTokens("abc", null) replaces the access token and keeps the previous refresh
        // token.
        if (accessToken != null && !accessToken.isEmpty()) {
            localRepository.putAccessToken(accessToken);
        }
        if (refreshToken != null && !refreshToken.isEmpty()) {
            localRepository.putRefreshToken(refreshToken);
        }
    }

    public void setClientId(String clientId) {
        // A null or empty id leaves any saved client id untouched.
        if (clientId != null && !clientId.isEmpty()) {
            localRepository.putClientID(clientId);
        }
    }

    @Deprecated
    public void setUserLanguage(String userLanguage) {
        // TextUtils.isEmpty covers null and "", and in both cases nothing is saved and no
        // personalize call is made.
        if (!TextUtils.isEmpty(userLanguage)) {
            localRepository.setUserLanguage(userLanguage);
            callPersonalise();
        }
    }

    public Completable setUserLanguage(LanguageCodeEnum userLanguage) {
        // The language code is saved only on subscription, and the Completable finishes when
        // personalize has saved data requested with the new language.
        return Completable.create(emitter -> {
            localRepository.setUserLanguage(userLanguage.getCode());
            callPersonalise(emitter);
        });
    }

    /**
     * Set advertisement id manually
     */
    public void setAdvertisementId(String advertisementId) {
        // The advertisement id is saved under the same device-id key that getPersonalizeJsonObject
        // checks. Setting it before the first personalize call stops a random UUID from being
        // generated.
        if (advertisementId != null && !advertisementId.isEmpty()) {
            localRepository.putDeviceId(advertisementId);
        }
    }

    /**
     * Do a clean up and invalidate user from server
     */
    @Deprecated
    public Completable invalidateUser(User user) {
        // An empty id is reported as InvalidUserException when subscribed, without calling the
        // server.
        if (TextUtils.isEmpty(user.getUserId())) {
            return Completable.create(emitter -> {
                emitter.onError(new InvalidUserException(new Throwable("Invalid user id: " + user.getUserId()), user.getUserId()));
            });
        }
        return aktivoApiRepository.invalidateUser(user.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(invalidate -> invalidate)
                .flatMapCompletable(invalidate -> Completable.create(emitter -> {
                    // Any non-null response counts as success. This overload clears every
                    // preference, device id included, unlike the Activity overloads, which keep
                    // the device id.
                    if (invalidate != null) {
                        localRepository.clear();
                        databaseController.deleteAllData();
                        stopExtraSensoryService();
                        emitter.onComplete();
                    } else {
                        Throwable throwable = new Throwable("Invalid user id: " + user.getUserId());
                        logElkErrorData(throwable.getMessage());
                        emitter.onError(new InvalidUserException(throwable, user.getUserId()));
                    }
                }));
    }

    @Deprecated
    public Completable invalidateUser(User user, Activity activity) {
        // Same server call as above, but cleanup also handles Google Fit, syncs pending events and
        // keeps the device id.
        if (TextUtils.isEmpty(user.getUserId())) {
            return Completable.create(emitter -> {
                emitter.onError(new InvalidUserException(new Throwable("Invalid user id: " + user.getUserId()), user.getUserId()));
            });
        }
        return aktivoApiRepository.invalidateUser(user.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(invalidate -> invalidate)
                .flatMapCompletable(invalidate -> Completable.create(emitter -> {
                    if (invalidate != null) {
                        // The disconnect setting is read from the saved personalization before it
                        // is cleared. The disconnect runs on its own subscription with empty
                        // callbacks, so cleanup below goes on at once and disconnect errors are
                        // dropped.
                        if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isDisconnectOnLogout()) {
                            //disconnect google fit on logout if configuration is enabled
                            disconnectGoogleFit(activity)
                                    .subscribeOn(appSchedulerProvider.io())
                                    .observeOn(appSchedulerProvider.io())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                        }
                        // Pending events are synced before the preferences and database are wiped.
                        WorkUtils.syncEvents(activity);
                        // The device id is read before clear() and written back afterwards, so the
                        // next personalize call finds it non-empty and does not make a new UUID.
                        String deviceId = localRepository.getDeviceId();
                        localRepository.clear();
                        localRepository.putDeviceId(deviceId);
                        databaseController.deleteAllData();
                        stopExtraSensoryService();
                        emitter.onComplete();
                    } else {
                        Throwable throwable = new Throwable("Invalid user id: " + user.getUserId());
                        logElkErrorData(throwable.getMessage());
                        emitter.onError(new InvalidUserException(throwable, user.getUserId()));
                    }
                }));
    }

    /**
     * Do a clean up and invalidate user from server
     */
    public Completable invalidateUser(Activity activity) {
        // Uses the user id saved by authenticateUser or launchPWA, so it fails with
        // InvalidUserException when no user has been saved or the data was already cleared.
        if (TextUtils.isEmpty(localRepository.getUserId())) {
            return Completable.create(emitter -> {
                emitter.onError(new InvalidUserException(new Throwable("Invalid user id: "
                        + localRepository.getUserId()), localRepository.getUserId()));
            });
        }
        // Apart from where the user id comes from, the flow matches the deprecated
        // invalidateUser(User, Activity).
        return aktivoApiRepository.invalidateUser(localRepository.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(invalidate -> invalidate)
                .flatMapCompletable(invalidate -> Completable.create(emitter -> {
                    if (invalidate != null) {
                        if (getPersonalization().getAndroidFilter().getGoogleFitConfigs().isDisconnectOnLogout()) {
                            //disconnect google fit on logout if configuration is enabled
                            disconnectGoogleFit(activity)
                                    .subscribeOn(appSchedulerProvider.io())
                                    .observeOn(appSchedulerProvider.io())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                        }
                        WorkUtils.syncEvents(activity);
                        String deviceId = localRepository.getDeviceId();
                        localRepository.clear();
                        localRepository.putDeviceId(deviceId);
                        databaseController.deleteAllData();
                        stopExtraSensoryService();
                        emitter.onComplete();
                    } else {
                        // The id in this message is read again from LocalRepository. Nothing has
                        // been cleared on this path, so it is the same id that was sent.
                        Throwable throwable = new Throwable("Invalid user id: " + localRepository.getUserId());
                        logElkErrorData(throwable.getMessage());
                        emitter.onError(new InvalidUserException(throwable, localRepository.getUserId()));
                    }
                }));
    }


    /**
     * Disconnect google fit and then the google account
     */
    public Completable disconnectGoogleFit(final Activity activity) {
        // Two steps in order: the Google account is disconnected only after the Google Fit
        // disconnect succeeds. If the first step fails, the second never runs. Either failure is
        // logged, printed and forwarded to the subscriber.
        return Completable.create(emitter -> {
            googleApiWrapper.disconnectGoogleFit(activity)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            //disconnect google account
                            googleApiWrapper.disconnectGoogleAccount(activity)
                                    .subscribeOn(appSchedulerProvider.io())
                                    .observeOn(appSchedulerProvider.io())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            // Completion is signalled only after both disconnects
                                            // have succeeded.
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            logElkErrorData("Disconnect google account error " + e.getMessage());
                                            e.printStackTrace();
                                            emitter.onError(e);
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            logElkErrorData("Disconnect google fit error " + e.getMessage());
                            e.printStackTrace();
                            // A Fit disconnect failure ends the whole Completable without trying
                            // the account disconnect.
                            emitter.onError(e);
                        }
                    });
        });
    }

    /**
     * Unregisters the alarm-based sensor service, the monitor worker and the sync-log worker. The
     * sync-events and fitness-sync workers registered in callPersonalise are not touched here.
     */
    private void stopExtraSensoryService() {
        AlarmUtils.unregisterSensorService(context);
        WorkUtils.unRegisterMonitorWorker(context);
        WorkUtils.unregisterSyncLogWorker(context);
    }

    /**
     * Do a clean up or remove all user related data from device
     */
    public Completable clearData() {
        // Local-only cleanup with no server call. Unlike the Activity-based invalidateUser, it
        // also wipes the device id.
        return Completable.create(emitter -> {
            localRepository.clear();
            databaseController.deleteAllData();
            stopExtraSensoryService();
            emitter.onComplete();
        });
    }

    /**
     * getPersonalizeJsonObject runs when this method is called, not on subscription. A new device
     * id is therefore generated and saved even if the returned Completable is never subscribed.
     */
    private Completable callPersonalizeAPI() {
        return aktivoApiRepository.personalize(getPersonalizeJsonObject())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .map(new Function<PersonalizeSchema, PersonalizeSchema>() {
                    @Override
                    public PersonalizeSchema apply(PersonalizeSchema personalizeSchema) throws Exception {
                        return personalizeSchema;
                    }
                })
                .flatMapCompletable(personalizeSchema -> Completable.create(emitter -> {
                    // When the downstream is already disposed, nothing is saved and no terminal
                    // event is sent.
                    if (!emitter.isDisposed()) {
                        // The whole saved personalization is replaced, not merged. A section
                        // missing from this response goes back to its default instead of keeping
                        // the value from an earlier response.
                        localRepository.putPersonalizations(GsonFactory.getGson()
                                .toJson(mapPersonalizations(personalizeSchema.getPersonalizations())));
                        emitter.onComplete();
                    }
                }));
    }

    public void updateConnectedDevices(Activity activity) {
        // Reads the server's list of connected devices for the saved user, then PATCHes statuses
        // built from the current permission state. Only a failure of the read is logged.
        aktivoApiRepository.getConnectedDevices(localRepository.getUserId())
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<ConnectedDeviceDataSchema>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ConnectedDeviceDataSchema connectedDeviceDataSchema) {
                        // The PATCH result and its errors are both ignored. Its body depends on
                        // whether the read returned any mobile devices (see createBodyMap).
                        aktivoApiRepository.patchConnectedDevices(localRepository.getUserId(), createBodyMap(activity, connectedDeviceDataSchema))
                                .subscribeOn(appSchedulerProvider.io())
                                .observeOn(appSchedulerProvider.io())
                                .subscribe(new SingleObserver<ConnectedDeviceDataSchema>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(ConnectedDeviceDataSchema connectedDeviceDataSchema) {
                                        //do nothing
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        //do nothing
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        logElkErrorData("Update connected devices api error " + e.getMessage());
                    }
                });
    }

    private void getChatBotAutoOpenStatus() {
        // A synchronous call returning a ResultData. Success saves the auto-open data for later
        // getChatBotAutoOpenData calls, Error logs its message, and any other result is ignored.
        ResultData<ChatBotAutoOpenData> resultData = chatBotManager.getChatBotAutoOpenData(chatBotMappingUtils.getChatBotAutoOpenBodyJsonObject());
        if (resultData instanceof ResultData.Success) {
            ResultData.Success<ChatBotAutoOpenData> autoOpenDataSuccess = (ResultData.Success<ChatBotAutoOpenData>) resultData;
            localRepository.setChatBotAutoOpenData(autoOpenDataSuccess.getData());
        } else if (resultData instanceof ResultData.Error) {
            ResultData.Error autoOpenDataError = (ResultData.Error) resultData;
            logElkErrorData(autoOpenDataError.getErrorData().getMessage());
        }
    }

    /**
     * Builds the request body {"codes":[...], "patchUser":{...}}. patchUser describes this device,
     * app and language, and codes lists the personalization sections wanted, each with a schema
     * version.
     */
    private JsonObject getPersonalizeJsonObject() {
        JsonObject patchUserJsonObject = new JsonObject();
        // getDeviceId() is expected to be non-null here. "deviceId" goes into the request only in
        // the call that generates it. For example, the first call sends and saves a new UUID, and
        // later calls leave the property out.
        if (localRepository.getDeviceId().isEmpty()) {
            //no device id stored yet: generate one and keep it locally
            String deviceId = UUID.randomUUID().toString();
            patchUserJsonObject.addProperty("deviceId", deviceId);
            localRepository.putDeviceId(deviceId);
        }
        patchUserJsonObject.addProperty("deviceModel", Build.MODEL);
        patchUserJsonObject.addProperty("deviceManufacturer", Build.MANUFACTURER);
        // The numeric API level as a string, for example "29" on an Android 10 device.
        patchUserJsonObject.addProperty("deviceOs", String.valueOf(Build.VERSION.SDK_INT));
        // deviceName holds the same manufacturer string as deviceManufacturer.
        patchUserJsonObject.addProperty("deviceName", Build.MANUFACTURER);
        patchUserJsonObject.addProperty("deviceType", "Android");
        // The SDK version is a fixed string in this code rather than read from build metadata.
        patchUserJsonObject.addProperty("sdkVersion", "3.3.1");
        // Calling getClientAppVersion also saves the host app's package name in LocalRepository as
        // a side effect.
        patchUserJsonObject.addProperty("clientAppVersion", getClientAppVersion());
        //set language property
        patchUserJsonObject.addProperty("language", localRepository.getUserLanguage());

        // The six codes requested below are the same six sections that mapPersonalizations reads:
        // androidFilter, aktivoLite, trackerConfig, goodBiome, chatBot and controlGroupFilter.
        JsonObject androidFilterJsonObject = new JsonObject();
        androidFilterJsonObject.addProperty("code", "androidFilter");
        androidFilterJsonObject.addProperty("version", "1.0.2");

        JsonObject aktivoLiteCodeJsonObject = new JsonObject();
        aktivoLiteCodeJsonObject.addProperty("code", "aktivoLite");
        aktivoLiteCodeJsonObject.addProperty("version", "1.0.0");

        JsonObject trackerConfigCodeJsonObject = new JsonObject();
        trackerConfigCodeJsonObject.addProperty("code", "trackerConfig");
        trackerConfigCodeJsonObject.addProperty("version", "1.0.0");

        JsonObject goodBiomeCardDataJsonObject = new JsonObject();
        goodBiomeCardDataJsonObject.addProperty("code", "goodBiome");
        goodBiomeCardDataJsonObject.addProperty("version", "1.0.0");

        JsonObject chatBotJsonObject = new JsonObject();
        chatBotJsonObject.addProperty("code", "chatBot");
        chatBotJsonObject.addProperty("version", "1.0.0");

        JsonObject controlFilterJsonObject = new JsonObject();
        controlFilterJsonObject.addProperty("code", "controlGroupFilter");
        controlFilterJsonObject.addProperty("version", "1.0.0");

        // Array order is androidFilter, aktivoLite, trackerConfig, goodBiome, chatBot,
        // controlGroupFilter.
        JsonArray codesJsonArray = new JsonArray();
        codesJsonArray.add(androidFilterJsonObject);
        codesJsonArray.add(aktivoLiteCodeJsonObject);
        codesJsonArray.add(trackerConfigCodeJsonObject);
        codesJsonArray.add(goodBiomeCardDataJsonObject);
        codesJsonArray.add(chatBotJsonObject);
        codesJsonArray.add(controlFilterJsonObject);

        JsonObject requestJsonObject = new JsonObject();
        requestJsonObject.add("codes", codesJsonArray);
        //add patch user object to the request
        requestJsonObject.add("patchUser", patchUserJsonObject);
        return requestJsonObject;
    }

    /**
     * Starts from a default Personalizations and copies in only what the response provides. A null
     * schema, a missing section or a null field leaves the matching default in place, so the
     * result is never null.
     */
    private Personalizations mapPersonalizations(PersonalizationSchema schema) {
        Personalizations personalizations = new Personalizations();
        if (schema != null) {
            if (schema.getAndroidFilter() != null && schema.getAndroidFilter().getAndroidFilterDataSchema() != null) {

                // Each Google Fit flag is copied only when present, so a response holding only
                // isGoogleSleepEnabled leaves disconnectOnLogout at its default.
                if (schema.getAndroidFilter().getAndroidFilterDataSchema().getGoogleFitConfigsSchema() != null) {
                    if (schema.getAndroidFilter().getAndroidFilterDataSchema().getGoogleFitConfigsSchema().isGoogleSleepEnabled() != null) {
                        personalizations.getAndroidFilter().getGoogleFitConfigs()
                                .setGoogleSleepEnabled(schema.getAndroidFilter().getAndroidFilterDataSchema()
                                        .getGoogleFitConfigsSchema().isGoogleSleepEnabled());
                    }

                    if (schema.getAndroidFilter().getAndroidFilterDataSchema().getGoogleFitConfigsSchema().isDisconnectOnLogout() != null) {
                        personalizations.getAndroidFilter().getGoogleFitConfigs()
                                .setDisconnectOnLogout(schema.getAndroidFilter().getAndroidFilterDataSchema()
                                        .getGoogleFitConfigsSchema().isDisconnectOnLogout());
                    }
                }

                if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema() != null) {

                    // Copied only when non-null.
                    if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema().isExtraSensoryWorkerEnabled() != null) {
                        personalizations.getAndroidFilter().getWorkerConfigs()
                                .setExtraSensoryWorkerEnabled(schema.getAndroidFilter().getAndroidFilterDataSchema()
                                        .getWorkerConfigsSchema().isExtraSensoryWorkerEnabled());
                    }

                    if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                            .getMutationWorkerConfigSchema() != null) {
                        // Once the mutation section exists, a new MutationWorkerConfigs replaces
                        // the default object, even when workerEnabled is null. Missing fields then
                        // take MutationWorkerConfigs' own defaults, not the Personalizations ones.
                        MutationWorkerConfigs mutationWorkerConfigs = new MutationWorkerConfigs();

                        if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                .getMutationWorkerConfigSchema().getWorkerEnabled() != null) {
                            mutationWorkerConfigs.setWorkerEnabled(schema.getAndroidFilter().getAndroidFilterDataSchema()
                                    .getWorkerConfigsSchema().getMutationWorkerConfigSchema().getWorkerEnabled());
                        }

                        if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                .getMutationWorkerConfigSchema().getWorkerInitialDelaysSchema() != null) {
                            if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                    .getMutationWorkerConfigSchema().getWorkerInitialDelaysSchema().getDefault() != null) {
                                // Initial delays are set only when both values are present. For
                                // example, a default delay with a null sleepZone leaves the delays
                                // unset on the new config.
                                if (schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                        .getMutationWorkerConfigSchema().getWorkerInitialDelaysSchema().getSleepZone() != null) {

                                    mutationWorkerConfigs.setWorkerInitialDelays(
                                            new WorkerInitialDelays(
                                                    schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                                            .getMutationWorkerConfigSchema().getWorkerInitialDelaysSchema().getDefault(),
                                                    schema.getAndroidFilter().getAndroidFilterDataSchema().getWorkerConfigsSchema()
                                                            .getMutationWorkerConfigSchema().getWorkerInitialDelaysSchema().getSleepZone()
                                            )
                                    );
                                }
                            }
                        }
                        personalizations.getAndroidFilter().getWorkerConfigs()
                                .setMutationWorkerConfigs(mutationWorkerConfigs);
                    }
                }

                if (schema.getAndroidFilter().getAndroidFilterDataSchema().getOverrideMutationSyncDays() != null) {
                    // Only positive values override. A response value of 0 or -3 keeps the default
                    // sync-day count.
                    if (schema.getAndroidFilter().getAndroidFilterDataSchema().getOverrideMutationSyncDays() > 0) {
                        personalizations.getAndroidFilter()
                                .setOverrideMutationSyncDays(schema.getAndroidFilter()
                                        .getAndroidFilterDataSchema().getOverrideMutationSyncDays());
                    }
                }

                if(schema.getAndroidFilter().getAndroidFilterDataSchema().getgFitCloudConfigsSchema() != null){
                    // Whenever the cloud config object is present it replaces the default, and
                    // isGFitCloudOptional is passed through as-is.
                    personalizations.getAndroidFilter().setGfitCloudConfigs(
                            new GfitCloudConfigs(schema.getAndroidFilter().getAndroidFilterDataSchema()
                                    .getgFitCloudConfigsSchema().isGFitCloudOptional()));
                }
            }

            if (schema.getAktivoLite() != null && schema.getAktivoLite().getData() != null) {
                // Enabled flag and card list are each copied only when present.
                if (schema.getAktivoLite().getData().isAktivoLiteEnabled() != null) {
                    personalizations.getAktivoLiteConfig().getData().setAktivoLiteEnabled(
                            schema.getAktivoLite().getData().isAktivoLiteEnabled());
                }
                if (schema.getAktivoLite().getData().getAktivoLiteLinks() != null) {
                    // Card order follows the response order. This matters because the fixed screen
                    // codes in getAktivoLiteConfigCardItemData build their URLs from the first
                    // card.
                    personalizations.getAktivoLiteConfig().getData().setCards(
                            getAktivoLiteConfigCardItemDataList(schema.getAktivoLite().getData().getAktivoLiteLinks()));
                }
                // Unlike the fields above, a missing company namespace is written as "", replacing
                // any default.
                personalizations.getAktivoLiteConfig().getData().setCompanyNamespace(
                        schema.getAktivoLite().getData().getCompanyNamespace() != null ?
                                schema.getAktivoLite().getData().getCompanyNamespace() :
                                "");
            }

            if (schema.getTrackerConfigSchema() != null && schema.getTrackerConfigSchema().getTrackerConfigDataSchema() != null
                    && schema.getTrackerConfigSchema().getTrackerConfigDataSchema().getSupportedTrackersListSchema() != null) {
                // A tracker is kept only when its code and type map to known enum values and its
                // status is present and not Inactive. For example, an entry whose code maps to
                // unknown, or whose status is "Inactive", is dropped.
                ArrayList<SupportedTracker> supportedTrackerArrayList = new ArrayList<>();
                for (SupportedTrackerSchema supportedTrackerSchema : schema.getTrackerConfigSchema()
                        .getTrackerConfigDataSchema().getSupportedTrackersListSchema()) {
                    if (supportedTrackerSchema.getCode() != null) {
                        SupportedTrackerCodeEnum trackerCodeEnum = SupportedTrackerCodeEnum
                                .Companion.safeValueOf(supportedTrackerSchema.getCode());
                        if (trackerCodeEnum != SupportedTrackerCodeEnum.unknown) {
                            if (supportedTrackerSchema.getType() != null) {
                                SupportedTrackerTypeEnum trackerTypeEnum = SupportedTrackerTypeEnum
                                        .Companion.safeValueOf(supportedTrackerSchema.getType());
                                if (trackerTypeEnum != SupportedTrackerTypeEnum.unknown) {
                                    if (supportedTrackerSchema.getStatus() != null) {
                                        StatusEnum statusEnum = StatusEnum.Companion.safeValueOf(supportedTrackerSchema.getStatus());
                                        if (statusEnum != StatusEnum.Inactive) {
                                            SupportedTracker supportedTracker = new SupportedTracker();
                                            supportedTracker.setName("" + supportedTrackerSchema.getName());
                                            supportedTracker.setCode(trackerCodeEnum);
                                            supportedTracker.setStatus(statusEnum);
                                            supportedTracker.setType(trackerTypeEnum);
                                            supportedTrackerArrayList.add(supportedTracker);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The list replaces the default even when every entry was filtered out, leaving an
                // empty list.
                personalizations.getTrackerConfig().setSupportedTrackerList(supportedTrackerArrayList);
            }

            if (schema.getGoodBiomeConfigSchema() != null && schema.getGoodBiomeConfigSchema().getData() != null) {
                //a null isGoodBiomeEnabled is treated as false
                personalizations.getGoodBiomeConfig().getData().setGoodBiomeEnabled(
                        Boolean.TRUE.equals(schema.getGoodBiomeConfigSchema().getData().isGoodBiomeEnabled()));
                // A null pwaLink keeps the default link.
                if (schema.getGoodBiomeConfigSchema().getData().getPwaLink() != null) {
                    personalizations.getGoodBiomeConfig().getData().setPwaLink(
                            schema.getGoodBiomeConfigSchema().getData().getPwaLink());
                }
            }

            // The chat bot config is replaced only when both the enabled flag and the link are
            // present. If either is missing, the default ChatBot stays.
            if (schema.getChatBotSchema() != null && schema.getChatBotSchema().getChatBotDataSchema() != null &&
                    schema.getChatBotSchema().getChatBotDataSchema().isEnabled() != null &&
                    schema.getChatBotSchema().getChatBotDataSchema().getPwaLink() != null) {
                personalizations.setChatBot(new ChatBot(
                        Boolean.TRUE.equals(schema.getChatBotSchema().getChatBotDataSchema().isEnabled()),
                        schema.getChatBotSchema().getChatBotDataSchema().getPwaLink())
                );
            }

            // Status and each of the three cards (fibre score, mind score, weight) are copied
            // independently. A missing card keeps its default.
            if (schema.getControlGroupFilterSchema() != null) {
                if (schema.getControlGroupFilterSchema().getStatus() != null) {
                    personalizations.getControlGroupFilter().setStatus(schema.getControlGroupFilterSchema().getStatus());
                }
                if (schema.getControlGroupFilterSchema().getControlGroupFilterDataSchema() != null) {
                    //check fibre score card
                    if (schema.getControlGroupFilterSchema().getControlGroupFilterDataSchema().getFibreScore() != null) {
                        ControlGroupFilterCardSchema filterCardSchema =
                                schema.getControlGroupFilterSchema().getControlGroupFilterDataSchema().getFibreScore();
                        ControlFilterCardItem controlFilterCardItem = new ControlFilterCardItem();
                        // Missing card fields fall back to false, "" and 0. For example, a card
                        // with only forceDataCollection=true becomes (true, "", 0).
                        controlFilterCardItem.setForceDataCollection(filterCardSchema.getForceDataCollection() != null ?
                                filterCardSchema.getForceDataCollection() : false);
                        controlFilterCardItem.setDataCollectionDurationDesc(filterCardSchema.getDataCollectionDurationDesc() != null ?
                                filterCardSchema.getDataCollectionDurationDesc() : "");
                        controlFilterCardItem.setDataCollectionDurationInDays(filterCardSchema.getDataCollectionDurationInDays() != null ?
                                filterCardSchema.getDataCollectionDurationInDays() : 0);
                        personalizations.getControlGroupFilter().getData().setFibreScoreCard(controlFilterCardItem);
                    }

                    //check for mind score card
                    if (schema.getControlGroupFilterSchema().getControlGroupFilterDataSchema().getMindScore() != null) {
                        ControlGroupFilterCardSchema controlGroupFilterCardSchema = schema.getControlGroupFilterSchema()
                                .getControlGroupFilterDataSchema().getMindScore();
                        ControlFilterCardItem controlFilterCardItem = new ControlFilterCardItem();
                        controlFilterCardItem.setForceDataCollection(controlGroupFilterCardSchema.getForceDataCollection() != null ?
                                controlGroupFilterCardSchema.getForceDataCollection() : false);
                        controlFilterCardItem.setDataCollectionDurationDesc(controlGroupFilterCardSchema.getDataCollectionDurationDesc() != null ?
                                controlGroupFilterCardSchema.getDataCollectionDurationDesc() : "");
                        controlFilterCardItem.setDataCollectionDurationInDays(controlGroupFilterCardSchema.getDataCollectionDurationInDays() != null ?
                                controlGroupFilterCardSchema.getDataCollectionDurationInDays() : 0);
                        personalizations.getControlGroupFilter().getData().setMindScoreCard(controlFilterCardItem);
                    }

                    //check for weight card
                    if (schema.getControlGroupFilterSchema().getControlGroupFilterDataSchema().getWeight() != null) {
                        ControlGroupFilterCardSchema controlGroupFilterCardSchema = schema.getControlGroupFilterSchema()
                                .getControlGroupFilterDataSchema().getWeight();
                        ControlFilterCardItem controlFilterCardItem = new ControlFilterCardItem();
                        controlFilterCardItem.setForceDataCollection(controlGroupFilterCardSchema.getForceDataCollection() != null ?
                                controlGroupFilterCardSchema.getForceDataCollection() : false);
                        controlFilterCardItem.setDataCollectionDurationDesc(controlGroupFilterCardSchema.getDataCollectionDurationDesc() != null ?
                                controlGroupFilterCardSchema.getDataCollectionDurationDesc() : "");
                        controlFilterCardItem.setDataCollectionDurationInDays(controlGroupFilterCardSchema.getDataCollectionDurationInDays() != null ?
                                controlGroupFilterCardSchema.getDataCollectionDurationInDays() : 0);
                        personalizations.getControlGroupFilter().getData().setWeightDataCard(controlFilterCardItem);
                    }
                }
            }
        }
        return personalizations;
    }

    private ArrayList<AktivoLiteConfigCardItemData> getAktivoLiteConfigCardItemDataList(List<AktivoLiteCardItemSchema>
                                                                                                aktivoLiteCardItemSchemaList) {
        ArrayList<AktivoLiteConfigCardItemData> aktivoLiteConfigCardItemDataList = new ArrayList<>();
        // A null field in a schema item becomes "" in the card, so callers can call string methods
        // such as getScreenUrl().lastIndexOf without a null check.
        for (AktivoLiteCardItemSchema aktivoLiteCardItemSchema : aktivoLiteCardItemSchemaList) {
            aktivoLiteConfigCardItemDataList.add(new AktivoLiteConfigCardItemData(
                    aktivoLiteCardItemSchema.getIconUrl() != null ?
                            aktivoLiteCardItemSchema.getIconUrl() : "",
                    aktivoLiteCardItemSchema.getDisplayText() != null ?
                            aktivoLiteCardItemSchema.getDisplayText() : "",
                    aktivoLiteCardItemSchema.getScreenUrl() != null ?
                            aktivoLiteCardItemSchema.getScreenUrl() : "",
                    aktivoLiteCardItemSchema.getScreenCode() != null ?
                            aktivoLiteCardItemSchema.getScreenCode() : ""
            ));
        }
        return aktivoLiteConfigCardItemDataList;
    }

    private HashMap<String, Object> createBodyMap(Activity activity, ConnectedDeviceDataSchema connectedDeviceDataSchema) {
        // Builds {"mobileDevices":[...]} with one status per tracker. Granted permission gives
        // "connected". Otherwise the status is "disconnected" when the server listed no mobile
        // devices, and "revoked" when it listed some. For example, Fit permission denied with two
        // devices on the server gives googlefit "revoked".
        HashMap<String, Object> connectedDeviceBodyMap = new HashMap<>();
        List<ConnectedTrackerSchema> connectedTrackerSchemaList = new ArrayList<>();
        //google fit connected tracker
        connectedTrackerSchemaList.add(googleApiWrapper.isGoogleFitActivityPermissionGranted()
                ? new ConnectedTrackerSchema("googlefit", "connected") :
                connectedDeviceDataSchema.getMobileDevices().isEmpty() ?
                        new ConnectedTrackerSchema("googlefit", "disconnected") :
                        new ConnectedTrackerSchema("googlefit", "revoked"));
        //google sleep connected tracker
        connectedTrackerSchemaList.add(googleApiWrapper.isGoogleFitSleepPermissionGranted()
                ? new ConnectedTrackerSchema("googlesleep", "connected") :
                connectedDeviceDataSchema.getMobileDevices().isEmpty() ?
                        new ConnectedTrackerSchema("googlesleep", "disconnected") :
                        new ConnectedTrackerSchema("googlesleep", "revoked"));
        //activity recognition connected tracker. supported api 29 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectedTrackerSchemaList.add(googleApiWrapper.isActivityRecognitionPermissionGranted(activity)
                    ? new ConnectedTrackerSchema("activityrecognition", "connected") :
                    connectedDeviceDataSchema.getMobileDevices().isEmpty() ?
                            new ConnectedTrackerSchema("activityrecognition", "disconnected") :
                            new ConnectedTrackerSchema("activityrecognition", "revoked"));
        }
        connectedDeviceBodyMap.put("mobileDevices", connectedTrackerSchemaList);
        return connectedDeviceBodyMap;
    }

    /**
     * Returns the host app's versionName, or "" when the package lookup fails. The package name is
     * saved only when the lookup succeeds.
     */
    private String getClientAppVersion() {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName is taken as-is from PackageInfo, so the return value is null when the
            // app declares no version name.
            versionName = packageInfo.versionName;
            //save app package name
            localRepository.setClientAppPackageName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private Personalizations getPersonalization() {
        // Parses the saved JSON on every call, so each getter reflects the latest personalize
        // response. Gson returns null for a null string, and in that case the defaults are used.
        Personalizations personalizations = GsonFactory.getGson()
                .fromJson(localRepository.getPersonalizations(), Personalizations.class);
        return personalizations == null ? new Personalizations() : personalizations;
    }

    //loads configuration file from assets
    private void loadConfigFileFromAssets() {
        // Reloads the asset configuration through the shared ConfigurationHelper instance, on top
        // of the load done in the constructor.
        ConfigurationHelper.getInstance(context).loadConfigFileFromAssets();
    }

    /**
     * @param pwaScreenCode PWA ScreenUrlCode that you want to launch
     * @return card data: Display text and screen URL
     */
    private AktivoLiteConfigCardItemData getAktivoLiteConfigCardItemData(@NonNull String pwaScreenCode) {
        // The fixed codes (weightLossHome, AutoOpenChatBot, weightLossOnboarding, ConnectedDevice)
        // build a URL from the first card's screen URL without its last path segment. For example,
        // "a/b/home" gives base "a/b", and so "a/b/weight-loss". An empty card list throws
        // IndexOutOfBoundsException, and a URL without "/" makes substring(0, -1) throw.
        List<AktivoLiteConfigCardItemData> aktivoLiteConfigCardItemDatas =
                getPersonalization().getAktivoLiteConfig().getData().getCards();
        AktivoLiteConfigCardItemData aktivoLiteConfigCardItemData = new AktivoLiteConfigCardItemData();
        // Switching on a String throws NullPointerException for a null code, so callers must pass
        // a non-null value.
        switch (pwaScreenCode) {
            case "weightLossHome":
                AktivoLiteConfigCardItemData aktivoLiteConfigCardItemDataWL =
                        aktivoLiteConfigCardItemDatas.get(0);
                String homeBaseUrl = aktivoLiteConfigCardItemDataWL.getScreenUrl().substring(0,
                        aktivoLiteConfigCardItemDataWL.getScreenUrl().lastIndexOf("/"));
                Log.e(TAG, "WL home link: " + homeBaseUrl + "/weight-loss");
                aktivoLiteConfigCardItemData = new AktivoLiteConfigCardItemData("",
                        "Weight Loss", homeBaseUrl + "/weight-loss",
                        "weightLossHome");
                break;
            case "AutoOpenChatBot":
                AktivoLiteConfigCardItemData firstCardForChatBot =
                        aktivoLiteConfigCardItemDatas.get(0);
                String autoOpenChatBotLink = firstCardForChatBot.getScreenUrl().substring(0,
                                firstCardForChatBot.getScreenUrl().lastIndexOf("/"));
                // Appends the path name from the auto-open data saved by getChatBotAutoOpenStatus
                // to the first card's base URL.
                Log.e(TAG,"Auto open chat bot link: " + autoOpenChatBotLink + getChatBotAutoOpenData().getPathName());
                aktivoLiteConfigCardItemData = new AktivoLiteConfigCardItemData("", "",
                        autoOpenChatBotLink + getChatBotAutoOpenData().getPathName(),
                        "AutoOpenChatBot");
                break;
            case "ChatBot":
                // Uses the chat bot's own link directly, so this case does not need any cards.
                aktivoLiteConfigCardItemData = new AktivoLiteConfigCardItemData("", "",
                        getChatBotConfig().getPwaLink(),
                        "ChatBot");
                break;
            case "weightLossOnboarding":
                AktivoLiteConfigCardItemData firstCardItemData =
                        aktivoLiteConfigCardItemDatas.get(0);
                String onboardingBaseUrl = firstCardItemData.getScreenUrl()
                        .substring(0, firstCardItemData.getScreenUrl().lastIndexOf("/"));
                Log.e(TAG, "WL home link: " + onboardingBaseUrl + "/weight-loss");
                // Same base-URL rule as weightLossHome, but the path is "/wlOnboarding".
                aktivoLiteConfigCardItemData = new AktivoLiteConfigCardItemData("",
                        "Weight Loss", onboardingBaseUrl
                        + "/wlOnboarding",
                        "weightLossOnboarding");
                break;
            case "ConnectedDevice":
                AktivoLiteConfigCardItemData aktivoLiteConfigCardItemDataConnectedDevice =
                        aktivoLiteConfigCardItemDatas.get(0);
                String aktivoLiteConfigCardItemDataConnectedDeviceUrl =
                        aktivoLiteConfigCardItemDataConnectedDevice.getScreenUrl()
                                .substring(0, aktivoLiteConfigCardItemDataConnectedDevice.getScreenUrl()
                                        .lastIndexOf("/"));
                // Changes the empty default card rather than building a new one, so its icon and
                // screen code stay at the default values.
                aktivoLiteConfigCardItemData.setDisplayText("Connected Devices");
                aktivoLiteConfigCardItemData.setScreenUrl
                        (aktivoLiteConfigCardItemDataConnectedDeviceUrl +
                                "/connected-apps");
                break;
            default:
                // Compares the code, ignoring case, with each card's display text or screen code,
                // and the first match wins. With no match, the empty card made above is returned
                // rather than null.
                for (AktivoLiteConfigCardItemData aktivoLiteConfigCardItem :
                        aktivoLiteConfigCardItemDatas) {
                    if (pwaScreenCode.equalsIgnoreCase(aktivoLiteConfigCardItem.getDisplayText())
                            || pwaScreenCode.equalsIgnoreCase(aktivoLiteConfigCardItem.getScreenCode())) {
                        aktivoLiteConfigCardItemData = aktivoLiteConfigCardItem;
                        break;
                    }
                }
        }
        return aktivoLiteConfigCardItemData;
    }

    private GoodBiomeCardData getGoodBiomeCardData() {
        // Read from the saved personalization. If the response had no goodBiome section, the
        // defaults are returned.
        return getPersonalization().getGoodBiomeConfig().getData();
    }

    /**
     * @param activity               Activity
     * @param pwaScreenCode          Screen Url Code
     * @param aktivoLiteToolbarTheme AktivoLiteToolbarTheme
     * @param hideHeader             Hide native and web header
     */
    public void launchPermissionActivity(Activity activity, @NonNull String pwaScreenCode,
                                         AktivoLiteToolbarTheme aktivoLiteToolbarTheme,
                                         @NonNull Boolean hideHeader) {
        // Both branches build the same intent and extras, so the outcome does not depend on
        // whether the code is "goodBiome". The toolbar theme is added only when non-null.
        if ("goodBiome".equals(pwaScreenCode)) {
            Intent permissionActivityIntent = new Intent(activity, PermissionActivity.class);
            Bundle bundle = new Bundle();
            // The screen code is stored through putSerializable, since String is Serializable.
            bundle.putSerializable("displayUrlCode", pwaScreenCode);
            bundle.putBoolean("hideHeader", hideHeader);
            if (aktivoLiteToolbarTheme != null)
                bundle.putParcelable("aktivoLiteToolbarTheme", aktivoLiteToolbarTheme);
            permissionActivityIntent.putExtras(bundle);
            activity.startActivity(permissionActivityIntent);
        } else {
            Intent permissionActivityIntent = new Intent(activity, PermissionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("displayUrlCode", pwaScreenCode);
            bundle.putBoolean("hideHeader", hideHeader);
            if (aktivoLiteToolbarTheme != null)
                bundle.putParcelable("aktivoLiteToolbarTheme", aktivoLiteToolbarTheme);
            permissionActivityIntent.putExtras(bundle);
            activity.startActivity(permissionActivityIntent);
        }
    }

    /**
     * @param pwaScreenCode          PWA ScreenUrlCode that you want to launch
     * @param pwaExitCode            Integer onActivityResult requestCode to identify that this activity yields
     *                               a callback when  closed/exited
     * @param aktivoLiteToolbarTheme AktivoLiteToolbarTheme
     * @param hideHeader             Hide native and web header
     */
    private void launchWebViewActivity(Activity activity, @NonNull String pwaScreenCode,
                                       Integer pwaExitCode, AktivoLiteToolbarTheme aktivoLiteToolbarTheme,
                                       @NonNull Boolean hideHeader) {
        // goodBiome goes through AktivoLiteWebActivity.start with the goodBiome card data. This
        // path ignores the toolbar theme and the exit code, so no result is requested.
        if ("goodBiome".equals(pwaScreenCode))
            AktivoLiteWebActivity.start(activity,
                    getGoodBiomeCardData(),
                    hideHeader,
                    pwaScreenCode);
        else {
            Intent launchIntent = new Intent(activity, AktivoLiteWebActivity.class);
            Bundle bundle = new Bundle();
            // Every other code carries the resolved card, which may be an empty card when nothing
            // matches, together with the goodBiome data.
            bundle.putParcelable("aktivoLiteConfigCardItemData",
                    getAktivoLiteConfigCardItemData(pwaScreenCode));
            bundle.putParcelable("goodBiomeConfigCardItemData", getGoodBiomeCardData());
            bundle.putBoolean("hideHeader", hideHeader);
            if (aktivoLiteToolbarTheme != null)
                bundle.putParcelable("aktivoLiteToolbarTheme", aktivoLiteToolbarTheme);
            launchIntent.putExtras(bundle);
            // A non-null exit code becomes the startActivityForResult request code, and null falls
            // back to a plain startActivity.
            if (pwaExitCode != null)
                activity.startActivityForResult(launchIntent, pwaExitCode);
            else
                activity.startActivity(launchIntent);
        }
    }

    //gets supported trackers list
    public ArrayList<SupportedTracker> getSupportedTrackersList() {
        // Returns the filtered tracker list from the saved personalization, which is empty when
        // every entry was filtered out.
        return getPersonalization().getTrackerConfig().getSupportedTrackerList();
    }

    //gfit cloud permission considered optional or mandatory
    //i.e if true return it means the permissions are optional and if false
    //then consider the permission as mandatory.
    public boolean isGfitCloudPermissionOptional(){
        // Reads the flag from the saved personalization, or from the GfitCloudConfigs default when
        // no response has supplied it.
        return getPersonalization().getAndroidFilter().getGfitCloudConfigs().isGfitCloudOptional();
    }

    public ChatBot getChatBotConfig() {
        // Returns the default ChatBot unless a response carried both an enabled flag and a link.
        return getPersonalization().getChatBot();
    }

    public ControlGroupFilter getControlGroupFilter() {
        // Each call parses the saved JSON again, so the returned object is not linked to later
        // updates.
        return getPersonalization().getControlGroupFilter();
    }

    public void setChatBotCallbackActivitiesClassName(ChatBotCallbackActivitiesClassName className) {
        // Saved in LocalRepository, so it survives until the next clear.
        localRepository.setChatBotCallbackActivitiesClassName(className);
    }

    public ChatBotAutoOpenData getChatBotAutoOpenData() {
        // Returns whatever getChatBotAutoOpenStatus last saved. That happens only after a
        // successful personalize in authenticateUser.
        return localRepository.getChatBotAutoOpenData();
    }
}
