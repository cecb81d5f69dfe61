/*
 * Turns the tracker status stored on the server into a list of fitness-tracker states for the app,
 * and starts or ends the link to each tracker platform. Each public method wraps a private call in
 * a Single. That call subscribes to a repository request on the io scheduler and forwards its
 * result or error to the outer emitter. Failures are wrapped in FitnessTrackerException, with the
 * HTTP status as the code when there is one and 10000 otherwise. The list of trackers to show
 * comes from the personalization JSON held in LocalRepository. Server status only changes entries
 * that the config already contains.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTracker;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerAuthUrlInfo;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerConnectionState;
import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.models.personalize.enums.StatusEnum;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.SupportedTracker;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums.SupportedTrackerCodeEnum;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedDeviceDataSchema;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.ConnectedTrackerSchema;
import com.dravatro.aktivocore.data.models.schemas.fitnesstrackers.CreateValidicUserSchema;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.FitnessTrackerException;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.factories.GsonFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

public class ConnectedTrackersController {

    /**
     * These strings are used both to read tracker names and statuses from the server and to build
     * the disconnect payload, so they must match the server's values exactly.
     */
    public static final String FITBIT = "fitbit";
    public static final String GARMIN = "garmin";
    public static final String OURARING = "ouraring";
    public static final String GFITCLOUD = "gfitcloud";
    public static final String CONNECTED = "connected";
    public static final String DISCONNECTED = "disconnected";
    public static final String REVOKED = "revoked";

    /**
     * Top-level key of the PATCH body that createBodymap builds.
     */
    public static final String KEY_FITNESS_TRACKERS = "fitnessTrackers";

    private final Context context;

    private final LocalRepository localRepository;
    private final AktivoApiRepository aktivoApiRepository;
    private final AppSchedulerProvider appSchedulerProvider;

    /**
     * Builds the default LocalRepository, AktivoApiRepository and AppSchedulerProvider from the
     * context; the four-argument form lets other instances be passed in.
     */
    public ConnectedTrackersController(Context context) {
        this(context, new LocalRepository(context), new AktivoApiRepository(context), new AppSchedulerProvider());
    }

    public ConnectedTrackersController(Context context, LocalRepository localRepository, AktivoApiRepository aktivoApiRepository, AppSchedulerProvider appSchedulerProvider) {
        this.context = context;

        this.localRepository = localRepository;
        this.aktivoApiRepository = aktivoApiRepository;
        this.appSchedulerProvider = appSchedulerProvider;
    }

    /**
     * The request starts only when the Single is subscribed, and each new subscription sends a
     * fresh request.
     */
    public Single<List<FitnessTracker>> getFitnessTrackers() {
        return Single.create(emitter -> getFitnessTrackersFromApi(emitter));
    }

    /**
     * Returns null, not a Single, when platform is null or is not one of the four listed values,
     * so callers must check the result before subscribing.
     */
    public Single<FitnessTrackerAuthUrlInfo> getFitnessPlatformAuthUrl(final FitnessTracker.Platform platform) {
        if (platform != null) {
            if (platform == FitnessTracker.Platform.FITBIT) {
                return Single.create(emitter -> createFitbitUser(platform, emitter));
            } else if (platform == FitnessTracker.Platform.GARMIN) {
                return Single.create(emitter -> createGarmin(platform, emitter));
            } else if (platform == FitnessTracker.Platform.OURARING) {
                return Single.create(emitter -> createOuraRing(platform, emitter));
            } else if (platform == FitnessTracker.Platform.GFITCLOUD) {
                return Single.create(emitter -> createGfitCloud(platform, emitter));
            }
        }
        // Reached for a null platform or for any enum value not handled above.
        return null;
    }

    /**
     * The emitted value is always true; every failure reaches the subscriber as an error. Like the
     * auth-url method, this returns null for a null platform.
     */
    public Single<Boolean> disconnectFitnessPlatform(final FitnessTracker.Platform platform) {
        if (platform != null) {
            return Single.create(new SingleOnSubscribe<Boolean>() {
                @Override
                public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                    disconnectFitnessPlatformApi(platform, emitter);
                }
            });
        }
        return null;
    }

    /**
     * Both subscribeOn and observeOn use the io scheduler, so the emitter is signalled on an io
     * thread. Subscribers that touch UI must switch threads themselves. The Disposable given to
     * onSubscribe is not stored, so disposing the outer Single does not stop this request.
     */
    private void getFitnessTrackersFromApi(SingleEmitter<List<FitnessTracker>> emitter) {
        aktivoApiRepository.getFitnessTrackers(localRepository.getUserId()).subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<ConnectedDeviceDataSchema>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ConnectedDeviceDataSchema connectedDeviceDataSchema) {
                // A null body counts as a failure with the same 10000 code that is used for errors
                // other than HTTP ones.
                if (connectedDeviceDataSchema != null) {
                    emitter.onSuccess(getFitnessTrackersFromData(connectedDeviceDataSchema));
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // For example, a 401 response becomes a FitnessTrackerException with code 401 and
                // the HttpException as its cause.
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * Sends the stored user id to the repository and maps the response into the platform's auth,
     * success and error URLs.
     */
    private void createFitbitUser(final FitnessTracker.Platform platform, SingleEmitter<FitnessTrackerAuthUrlInfo> emitter) {
        aktivoApiRepository.createFitbitUser(localRepository.getUserId()).subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<CreateValidicUserSchema>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(CreateValidicUserSchema createValidicUserSchema) {
                if (createValidicUserSchema != null) {
                    emitter.onSuccess(getFitbitAuthUrlFromData(platform, createValidicUserSchema));
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * Follows the same flow as createFitbitUser, but uses the repository's Garmin request.
     */
    private void createGarmin(final FitnessTracker.Platform platform, SingleEmitter<FitnessTrackerAuthUrlInfo> emitter) {
        aktivoApiRepository.createGarminUser(localRepository.getUserId()).subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<CreateValidicUserSchema>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CreateValidicUserSchema createValidicUserSchema) {
                if (createValidicUserSchema != null) {
                    emitter.onSuccess(getGarminAuthUrlFromData(platform, createValidicUserSchema));
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * The repository request here takes no user id. Otherwise the steps match the Garmin flow,
     * including how the URLs are built.
     */
    private void createOuraRing(final FitnessTracker.Platform platform, SingleEmitter<FitnessTrackerAuthUrlInfo> emitter) {
        aktivoApiRepository.createOuraRingUser().subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<CreateValidicUserSchema>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CreateValidicUserSchema createValidicUserSchema) {
                if (createValidicUserSchema != null) {
                    // getGarminAuthUrlFromData and getFitbitAuthUrlFromData build the same object
                    // from the same three fields, so the platform passed in is what sets this
                    // result apart.
                    emitter.onSuccess(getGarminAuthUrlFromData(platform, createValidicUserSchema));
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * Same flow as createOuraRing, using the repository's gfitcloud request.
     */
    private void createGfitCloud(final FitnessTracker.Platform platform, SingleEmitter<FitnessTrackerAuthUrlInfo> emitter) {
        aktivoApiRepository.createGFitCloudUser().subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<CreateValidicUserSchema>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CreateValidicUserSchema createValidicUserSchema) {
                if (createValidicUserSchema != null) {
                    emitter.onSuccess(getGarminAuthUrlFromData(platform, createValidicUserSchema));
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * Disconnecting is a PATCH of the user's connected devices that marks one tracker as
     * "disconnected"; createBodymap builds the body.
     */
    private void disconnectFitnessPlatformApi(FitnessTracker.Platform platform, SingleEmitter<Boolean> emitter) {
        aktivoApiRepository.patchConnectedDevices(localRepository.getUserId(), createBodymap(platform)).subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io()).subscribe(new SingleObserver<ConnectedDeviceDataSchema>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ConnectedDeviceDataSchema connectedDeviceDataSchema) {
                // Any non-null response counts as success; its contents are not inspected.
                if (connectedDeviceDataSchema != null) {
                    emitter.onSuccess(true);
                } else {
                    emitter.onError(new FitnessTrackerException(new Throwable("Fitness tracker data is null"),
                            10000, "Fitness tracker data is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    emitter.onError(new FitnessTrackerException(e, ((HttpException) e).code(), e.getMessage()));
                } else {
                    emitter.onError(new FitnessTrackerException(e, 10000, e.getMessage()));
                }
            }
        });
    }

    /**
     * Starts from the trackers that the config marks active, all set to DISCONNECTED, and then
     * copies each server status onto the entry with the same platform. For example, with fitbit
     * and garmin active and the server reporting fitbit "connected" and ouraring "connected", the
     * result is [FITBIT CONNECTED, GARMIN DISCONNECTED]. The ouraring entry is dropped because it
     * is not in the defaults.
     */
    private List<FitnessTracker> getFitnessTrackersFromData(ConnectedDeviceDataSchema connectedDeviceDataSchema) {
        final List<FitnessTracker> fitnessTrackerList = getDefaultFitnessTrackerList();
        if (connectedDeviceDataSchema != null) {
            final List<ConnectedTrackerSchema> trackerSchemaList = connectedDeviceDataSchema.getFitnessTrackers();
            // The server list is walked in order, so if one platform is reported twice, the later
            // status wins.
            for (ConnectedTrackerSchema connectedTrackerSchema : trackerSchemaList) {
                // An unrecognized name gives a null platform, and the identity check below then
                // matches only an entry whose platform is null.
                final FitnessTracker.Platform platform = getFitnessPlatform(connectedTrackerSchema.getName());
                // An unrecognized status gives null, and that null is then set as the matching
                // tracker's state.
                final FitnessTrackerConnectionState connectedState = getConnectedState(connectedTrackerSchema.getStatus());
                // Every entry with the same platform is updated, so a platform listed twice in the
                // config gets the status on both entries.
                for (FitnessTracker fitnessTracker : fitnessTrackerList) {
                    if (platform == fitnessTracker.getPlatform()) {
                        fitnessTracker.setFitnessTrackerConnectionState(connectedState);
                    }
                }
            }
        }
        return fitnessTrackerList;
    }

    /**
     * Order follows the config's supported-tracker list, and inactive entries are skipped. Each
     * active code can add at most one tracker, and codes other than the four handled add nothing.
     */
    private List<FitnessTracker> getDefaultFitnessTrackerList() {
        List<FitnessTracker> fitnessTrackerList = new ArrayList<>();
        for (SupportedTracker supportedTracker : getPersonalization().getTrackerConfig().getSupportedTrackerList()) {
            if (supportedTracker.getStatus() == StatusEnum.Active) {
                if (supportedTracker.getCode() == SupportedTrackerCodeEnum.fitbit) {
                    fitnessTrackerList.add(new FitnessTracker(FitnessTracker.Platform.FITBIT, FitnessTrackerConnectionState.DISCONNECTED));
                }
                if (supportedTracker.getCode() == SupportedTrackerCodeEnum.garmin) {
                    fitnessTrackerList.add(new FitnessTracker(FitnessTracker.Platform.GARMIN, FitnessTrackerConnectionState.DISCONNECTED));
                }
                if (supportedTracker.getCode() == SupportedTrackerCodeEnum.ouraring) {
                    fitnessTrackerList.add(new FitnessTracker(FitnessTracker.Platform.OURARING, FitnessTrackerConnectionState.DISCONNECTED));
                }
                if (supportedTracker.getCode() == SupportedTrackerCodeEnum.gfitcloud) {
                    fitnessTrackerList.add(new FitnessTracker(FitnessTracker.Platform.GFITCLOUD, FitnessTrackerConnectionState.DISCONNECTED));
                }
            }
        }
        return fitnessTrackerList;
    }

    /**
     * Maps a server status string to the enum. Values other than the three constants return null.
     */
    private FitnessTrackerConnectionState getConnectedState(String stringConnectionState) {
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException
        // here rather than returning null.
        switch (stringConnectionState) {
            case CONNECTED:
                return FitnessTrackerConnectionState.CONNECTED;
            case DISCONNECTED:
                return FitnessTrackerConnectionState.DISCONNECTED;
            case REVOKED:
                return FitnessTrackerConnectionState.REVOKED;
        }
        return null;
    }

    /**
     * Maps a server tracker name to a platform, returning null for any other name. Like
     * getConnectedState, it needs a non-null argument.
     */
    private FitnessTracker.Platform getFitnessPlatform(String stringPlatform) {
        switch (stringPlatform) {
            case FITBIT:
                return FitnessTracker.Platform.FITBIT;
            case GARMIN:
                return FitnessTracker.Platform.GARMIN;
            case OURARING:
                return FitnessTracker.Platform.OURARING;
            case GFITCLOUD:
                return FitnessTracker.Platform.GFITCLOUD;
        }
        return null;
    }

    /**
     * Copies the auth, success and error URLs from the response unchanged, next to the given
     * platform.
     */
    private FitnessTrackerAuthUrlInfo getFitbitAuthUrlFromData(FitnessTracker.Platform platform, CreateValidicUserSchema createValidicUserSchema) {
        return new FitnessTrackerAuthUrlInfo(platform, createValidicUserSchema.getAuthUrl(),
                createValidicUserSchema.getSuccessUrl(), createValidicUserSchema.getErrorUrl());
    }

    private FitnessTrackerAuthUrlInfo getGarminAuthUrlFromData(FitnessTracker.Platform platform, CreateValidicUserSchema createValidicUserSchema) {
        return new FitnessTrackerAuthUrlInfo(platform, createValidicUserSchema.getAuthUrl(),
                createValidicUserSchema.getSuccessUrl(), createValidicUserSchema.getErrorUrl());
    }

    /**
     * Produces {"fitnessTrackers": [ConnectedTrackerSchema(name, "disconnected")]}. For example,
     * GARMIN gives the name "garmin".
     */
    private HashMap<String, Object> createBodymap(FitnessTracker.Platform platform) {
        final HashMap<String, Object> body = new HashMap<>();
        // Any platform value outside the four constants falls through to an empty name.
        final String platformPayload = platform == FitnessTracker.Platform.FITBIT ? FITBIT
                : platform == FitnessTracker.Platform.GARMIN ? GARMIN
                : platform == FitnessTracker.Platform.OURARING ? OURARING
                : platform == FitnessTracker.Platform.GFITCLOUD ? GFITCLOUD : "";
        // The status is always DISCONNECTED; this body is used only for disconnecting.
        final ConnectedTrackerSchema connectedTrackerSchema = new ConnectedTrackerSchema(platformPayload, DISCONNECTED);
        List<ConnectedTrackerSchema> connectedTracker = new ArrayList<>();
        // The list holds exactly one entry, so each call disconnects only the one platform.
        connectedTracker.add(connectedTrackerSchema);
        body.put(KEY_FITNESS_TRACKERS, connectedTracker);
        return body;
    }

    /**
     * Parses the stored personalization JSON on every call with the shared Gson instance, so each
     * list build reflects the latest saved config.
     */
    private Personalizations getPersonalization() {
        final Personalizations personalizations = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        // When parsing yields null, a freshly constructed Personalizations is used instead of
        // returning null.
        return personalizations == null ? new Personalizations() : personalizations;
    }
}
