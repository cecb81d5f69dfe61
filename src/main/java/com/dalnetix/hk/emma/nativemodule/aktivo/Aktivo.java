/*
 * Bridges JavaScript to an AktivoManager for user sign-in, fitness permission checks and requests,
 * data sync and fitness tracker connections. Most methods dereference mAktivoManager, which only
 * initialize assigns, so initialize must have resolved before they are called. Each asynchronous
 * call subscribes on the RxJava io scheduler, delivers its outcome on the Android main thread, and
 * settles the caller's promise from the observer callbacks. A flag computed once in the
 * constructor records whether both the store and services packages are present; when it is false,
 * the fit-permission methods and syncFitnessData settle at once without touching the manager. An
 * activity event listener registered at construction logs the results of permission screens
 * launched with this class's request codes.
 */
package com.dalnetix.hk.emma.nativemodule.aktivo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dravatro.aktivocore.data.models.User;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTracker;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerAuthUrlInfo;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerConnectionState;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.dalnetix.hk.emma.util.Utils;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class Aktivo extends ReactContextBaseJavaModule {

    /**
     * Serves both as the log tag and, through getName, as the module name JavaScript looks up, so
     * renaming it renames the module.
     */
    private static final String TAG = "Aktivo";
    /**
     * Both package names are looked up in the constructor, and both must be installed for
     * isPlayStorePackageInstalled to be true.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String PLAY_SERVICE_PACKAGE = "com.google.android.gms";

    /**
     * Null until initialize runs on the UI thread; every manager-backed method below depends on it
     * having been set.
     */
    private AktivoManager mAktivoManager;
    private ReactApplicationContext mContext;
    /**
     * Computed once at construction and never refreshed, so installing or removing either package
     * while the module lives is not reflected here.
     */
    private boolean isPlayStorePackageInstalled;


    /**
     * Request codes handed to the manager's permission requests and matched again in the listener
     * below; they must stay distinct from each other so each result can be told apart.
     */
    private final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 40001;
    private final int GOOGLE_FIT_ACTIVITY_PERMISSIONS_REQUEST_CODE = 40002;
    private final int GOOGLE_FIT_SLEEP_PERMISSIONS_REQUEST_CODE = 40003;
    private final int PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE = 40004;

    /**
     * Only logs the outcome of permission screens; it settles no promise and changes no state.
     * Codes without a case in the switch, including PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE,
     * pass through with only the two leading log lines.
     */
    private class RNGoogleSigninActivityEventListener extends BaseActivityEventListener {
        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            // These two lines are logged at error level for every activity result the host
            // delivers, not only for results of this module's requests.
            Log.e(TAG, "requestCode :" + requestCode);
            Log.e(TAG, "resultCode :" + resultCode);

            switch (requestCode) {
                case GOOGLE_FIT_PERMISSIONS_REQUEST_CODE:
                    // RESULT_OK counts as granted; any other result code, including a cancelled
                    // screen, is logged as denied.
                    if (resultCode == Activity.RESULT_OK) {
                        Log.e(TAG, "All Google fit permissions granted");
                    } else {
                        Log.e(TAG, "All Google fit permissions denied");
                    }
                    break;
                case GOOGLE_FIT_ACTIVITY_PERMISSIONS_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        Log.e(TAG, "Google fit Activity permissions granted");
                    } else {
                        Log.e(TAG, "Google fit Activity permissions denied");
                    }
                    break;
                case GOOGLE_FIT_SLEEP_PERMISSIONS_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        Log.e(TAG, "Google fit Sleep permissions granted");
                    } else {
                        Log.e(TAG, "Google fit Sleep permissions denied");
                    }
                    break;
            }
        }
    }

    public Aktivo(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor attaches exactly one listener per module instance, before
        // any permission request can be made.
        reactContext.addActivityEventListener(new RNGoogleSigninActivityEventListener());
        this.mContext = reactContext;
        // Both packages must be present; the && skips the second PackageManager lookup when the
        // first package is missing.
        this.isPlayStorePackageInstalled = Utils.isPackageInstalled(PLAY_STORE_PACKAGE,  mContext.getApplicationContext().getPackageManager()) &&
            Utils.isPackageInstalled(PLAY_SERVICE_PACKAGE,  mContext.getApplicationContext().getPackageManager());
    }

    @ReactMethod
    public void initialize(final String env, final Promise promise) {
        // The work is posted to the current activity's UI thread, so this method returns before
        // the promise settles; it needs an attached activity, since getCurrentActivity is
        // dereferenced directly.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Time-zone data for the ThreeTen backport is initialised before the manager
                    // is obtained, using the current activity as the context.
                    AndroidThreeTen.init(mContext.getCurrentActivity());

                    mAktivoManager = AktivoManager.getInstance(mContext.getApplicationContext());

                    Log.d(TAG, "initialize");
                    // The promise resolves only for a non-null instance; any exception thrown
                    // during setup rejects it with the code "Create Event Error".
                    if (mAktivoManager != null) {
                        Log.d(TAG, "initialize Successful");
                        promise.resolve("initialize Successful");
                    }
                } catch(Exception e) {
                    promise.reject("Create Event Error", e);
                }
            }
        });

    }

    @ReactMethod
    public void authenticateUser(String memberID, String accessToken, String refreshToken, final Promise promise) {
        // Tokens are handed to the manager first; the member ID is then wrapped in a User and
        // passed together with the current activity.
        mAktivoManager.setUserTokens(accessToken, refreshToken);
        Log.d(TAG, "authenticateUser start");
        Completable completable = mAktivoManager.authenticateUser(new User(memberID), mContext.getCurrentActivity());
        Log.d(TAG, "authenticateUser");
        // subscribeOn runs the authentication on the io scheduler and observeOn moves completion
        // or error back to the main thread, where the promise resolves with "Completed" or rejects
        // with the throwable.
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    // The Disposable is not kept, so the subscription cannot be cancelled from
                    // here and runs until it completes or fails.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "authenticateUser successfully");
                        promise.resolve("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "authenticateUser error", e);
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void invalidateUser(String memberID, final Promise promise) {
        Log.d(TAG, "invalidateUser start");
        // Mirrors authenticateUser without touching tokens: the member ID and current activity go
        // to the manager, and the Completable's outcome settles the promise.
        Completable completable = mAktivoManager.invalidateUser(new User(memberID), mContext.getCurrentActivity());
        Log.d(TAG, "invalidateUser");
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "invalidateUser successfully");
                        promise.resolve("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "authenticateUser error", e);
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void isGoogleFitActivityPermissionGranted(final Promise promise){
        Log.e(TAG, "Checking Google fit Activity permissions");
        // Without both packages the check is skipped and reports false, so JavaScript sees the
        // permission as not granted.
        if (isPlayStorePackageInstalled) {
            mAktivoManager.isGoogleFitActivityPermissionGranted().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (aBoolean) {
                                Log.e(TAG, "Google fit Activity permissions granted");
                            } else {
                                Log.e(TAG, "Google fit Activity permissions not granted");
                            }
                            promise.resolve(aBoolean);

                        }

                        @Override
                        public void onError(Throwable e) {
                            promise.reject(e);
                        }
                    });
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void requestGoogleFitActivityPermission(final Promise promise){
        Log.e(TAG, "Requesting Google fit Activity permissions");

        // When the packages are missing the request is skipped, yet the promise still resolves
        // true, as in the other request methods and syncFitnessData; only
        // isPlayStorePackageInstalled tells a skipped request from a completed one.
        if (isPlayStorePackageInstalled) {
            // The activity request code ties the resulting screen to the activity case in the
            // listener; true here reports that the request call completed, while the grant state
            // is read separately by isGoogleFitActivityPermissionGranted.
            mAktivoManager.requestGoogleFitActivityPermission(mContext.getCurrentActivity(), GOOGLE_FIT_ACTIVITY_PERMISSIONS_REQUEST_CODE).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            Log.e(TAG, "Permission requested");
                            promise.resolve(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            promise.reject(e);
                        }
                    });
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void isGoogleFitPermissionGranted(final Promise promise){
        Log.e(TAG, "Checking Google fit permissions");
        // Same gate as the activity check: with the packages absent the method resolves false
        // without asking the manager.
        if (isPlayStorePackageInstalled) {
            mAktivoManager.isGoogleFitPermissionGranted().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (aBoolean) {
                                Log.e(TAG, "Google fit permissions granted");
                            } else {
                                Log.e(TAG, "Google fit permissions not granted");
                            }

                            promise.resolve(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            promise.reject(e);
                        }
                    });
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void requestGoogleFitPermission(final Promise promise){
        Log.e(TAG, "Requesting All Google fit permissions");

        if (isPlayStorePackageInstalled) {
            // Passes GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, whose result the listener logs under its
            // all-permissions messages; completion resolves true whatever the user chose.
            mAktivoManager.requestGoogleFitPermissions(mContext.getCurrentActivity(), GOOGLE_FIT_PERMISSIONS_REQUEST_CODE).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            Log.e(TAG, "Permission requested");
                            promise.resolve(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            promise.reject(e);
                        }
                    });
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void isActivityRecognitionPermissionForAndroidQGranted(final Promise promise){
        Log.e(TAG, "Checking Activity Recognition permissions");
        // Unlike the fit checks, this one is not gated on isPlayStorePackageInstalled and always
        // asks the manager, passing the current activity.
        mAktivoManager.isActivityRecognitionPermissionGranted(mContext.getCurrentActivity()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            Log.e(TAG, "Activity Recognition permissions granted");
                        } else {
                            Log.e(TAG, "Activity Recognition permissions not granted");
                        }
                        promise.resolve(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void requestActivityRecognitionPermissionForAndroidQ(final Promise promise){
        Log.e(TAG, "Requesting Activity Recognition permissions");
        // Sends PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE, which has no case in the listener's
        // switch, so its grant or denial is not logged there; completion resolves true.
        mAktivoManager.requestActivityRecognitionPermission(mContext.getCurrentActivity(), PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "Permission requested");
                        promise.resolve(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void syncFitnessData(final Promise promise) {
        // With the packages missing the sync is skipped and the promise resolves true, just as it
        // does on a successful sync.
        if (isPlayStorePackageInstalled) {
            mAktivoManager.syncFitnessData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "syncFitnessData successfully");
                            promise.resolve(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "syncFitnessData error", e);
                            promise.reject(e);
                        }
                    });
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void loadConnectedDevice(final Promise promise) {
        // Fetches the tracker list and reduces it to a fixed three-entry array of platform and
        // connectionStatus pairs.
        mAktivoManager.getFitnessTrackers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FitnessTracker>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FitnessTracker> fitnessTrackers) {
                        WritableArray writableArray = new WritableNativeArray();


                        // Every platform starts as "disconnected", so a platform absent from the
                        // list, or an empty list, still yields an entry.
                        WritableMap fitbitMap = new WritableNativeMap();
                        fitbitMap.putString("platform", "fitbit");
                        fitbitMap.putString("connectionStatus", "disconnected");

                        WritableMap garminMap = new WritableNativeMap();
                        garminMap.putString("platform", "garmin");
                        garminMap.putString("connectionStatus", "disconnected");

                        WritableMap googleFitCloudMap = new WritableNativeMap();
                        googleFitCloudMap.putString("platform", "googleFitCloud");
                        googleFitCloudMap.putString("connectionStatus", "disconnected");

                        // Only CONNECTED and REVOKED overwrite an entry; other states leave the
                        // previous value, and when a platform appears more than once the last
                        // matching tracker wins. Example: FITBIT CONNECTED and GARMIN REVOKED give
                        // fitbit connected, garmin revoked, googleFitCloud disconnected.
                        for (FitnessTracker tracker:fitnessTrackers) {

                            if (tracker.getPlatform() == FitnessTracker.Platform.FITBIT) {
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.CONNECTED) {
                                    fitbitMap.putString("connectionStatus", "connected");
                                }
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.REVOKED) {
                                    fitbitMap.putString("connectionStatus", "revoked");
                                }
                            }
                            if (tracker.getPlatform() == FitnessTracker.Platform.GARMIN) {
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.CONNECTED) {
                                    garminMap.putString("connectionStatus", "connected");
                                }
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.REVOKED) {
                                    garminMap.putString("connectionStatus", "revoked");
                                }
                            }
                            if (tracker.getPlatform() == FitnessTracker.Platform.GFITCLOUD) {
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.CONNECTED) {
                                    googleFitCloudMap.putString("connectionStatus", "connected");
                                }
                                if (tracker.getFitnessTrackerConnectionState() == FitnessTrackerConnectionState.REVOKED) {
                                    googleFitCloudMap.putString("connectionStatus", "revoked");
                                }
                            }

                        }

                        // The order is always fitbit, garmin, googleFitCloud, whatever order the
                        // trackers arrived in.
                        writableArray.pushMap(fitbitMap);
                        writableArray.pushMap(garminMap);
                        writableArray.pushMap(googleFitCloudMap);

                        promise.resolve(writableArray);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "loadConnectedDevice error", e);
                        promise.reject(e);
                    }
                });

    }

    @ReactMethod
    public void getDeviceAuthURL(String device, final Promise promise) {

        // Input keys are matched exactly and case-sensitively as "fitbit", "garmin" and the
        // all-lowercase "googlefitcloud"; anything else rejects before the manager is called, and
        // device must not be null because equals is called on it.
        FitnessTracker.Platform platform;

        if (device.equals("fitbit")) {
            platform = FitnessTracker.Platform.FITBIT;
        } else if (device.equals("garmin")) {
            platform = FitnessTracker.Platform.GARMIN;
        }
        else if (device.equals("googlefitcloud")) {
            platform = FitnessTracker.Platform.GFITCLOUD;
        } else {
            promise.reject(new Throwable("Platform not support."));
            return;
        }

        mAktivoManager.getFitnessPlatformAuthUrl(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FitnessTrackerAuthUrlInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FitnessTrackerAuthUrlInfo fitnessTrackerAuthUrlInfo) {
                        Log.e(TAG, "onSucess!!!");
                        // The response's own platform is mapped back to a key, written
                        // "googleFitCloud" in camel case unlike the lowercase input; an
                        // unrecognised platform leaves the empty string.
                        String fitnessTrackerString = "";
                        if (fitnessTrackerAuthUrlInfo.getPlatform() == FitnessTracker.Platform.FITBIT) {
                            fitnessTrackerString = "fitbit";
                        } else if (fitnessTrackerAuthUrlInfo.getPlatform() == FitnessTracker.Platform.GARMIN) {
                            fitnessTrackerString = "garmin";
                        } else if (fitnessTrackerAuthUrlInfo.getPlatform() == FitnessTracker.Platform.GFITCLOUD) {
                            fitnessTrackerString = "googleFitCloud";
                        }

                        Log.e(TAG, "FitnessTrackerAuthUrlInfo");

                        // authWebURL, redirectURLError, platform and redirectURLSuccess are the
                        // keys JavaScript receives, each copied straight from the auth info.
                        WritableMap map = new WritableNativeMap();
                        map.putString("authWebURL", fitnessTrackerAuthUrlInfo.getAuthUrl());
                        map.putString("redirectURLError", fitnessTrackerAuthUrlInfo.getErrorUrl());
                        map.putString("platform", fitnessTrackerString);
                        map.putString("redirectURLSuccess", fitnessTrackerAuthUrlInfo.getSuccessUrl());

                        promise.resolve(map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "FitnessTrackerAuthUrlInfo error", e);
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void disconnectDevice(String device, final Promise promise) {
        // Only "fitbit" and "garmin" are accepted here; "googlefitcloud", which getDeviceAuthURL
        // accepts, is rejected with the same unsupported-platform error.
        FitnessTracker.Platform platform;
        if (device.equals("fitbit")) {
            platform = FitnessTracker.Platform.FITBIT;
        } else if (device.equals("garmin")) {
            platform = FitnessTracker.Platform.GARMIN;
        } else {
            promise.reject(new Throwable("Platform not support."));
            return;
        }
        mAktivoManager.disconnectFitnessPlatform(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean disconnected) {

                        Log.e(TAG, "DisconnectFitnessPlatform");
                        // The manager's boolean is passed through as is, so false reaches
                        // JavaScript as a resolved value, not as a rejection.
                        promise.resolve(disconnected);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "DisconnectFitnessPlatform error", e);
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void disconnectGoogleFit(final Promise promise) {
        Log.e(TAG, "Disconnect Google fit");

        // Not gated on the package flag; the manager receives the current activity, and success
        // resolves true.
        mAktivoManager.disconnectGoogleFit(mContext.getCurrentActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "Disconnect Google Fit Success");
                        promise.resolve(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "Disconnect Google Fit Error");
                        promise.reject(e);
                    }
                });
    }

    @ReactMethod
    public void isPlayStorePackageInstalled(final Promise promise) {
        // Returns the value cached in the constructor without querying the package manager again,
        // and unlike most methods it works before initialize.
        promise.resolve(isPlayStorePackageInstalled);
    }

    @ReactMethod
    public void setUserLanguage(final String language) {
        // No promise is taken, so JavaScript gets no confirmation; like the other manager calls it
        // requires initialize to have run.
        mAktivoManager.setUserLanguage(language);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
