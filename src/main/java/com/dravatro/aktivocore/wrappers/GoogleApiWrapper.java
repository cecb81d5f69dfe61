package com.dravatro.aktivocore.wrappers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravatro.aktivocore.data.local.AktivoCoreDatabase;
import com.dravatro.aktivocore.data.models.enums.PermissionEnum;
import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.Objects;

/**
 * Base for the Google Fit wrappers. It holds the context and local repository, and builds the Fit
 * scope sets used both to request and to check permissions.
 */
public class GoogleApiWrapper {

    private final String TAG = GoogleApiWrapper.class.getSimpleName();
    public Context context;
    public LocalRepository localRepository;
    public AppSchedulerProvider appSchedulerProvider;

    public AktivoCoreDatabase db;

    /**
     * Package-private so the repository and scheduler can be supplied directly; the public
     * constructor creates default ones.
     */
    GoogleApiWrapper(
            Context context,
            LocalRepository localRepository,
            AppSchedulerProvider schedulerProvider
    ) {
        this.context = context;
        this.localRepository = localRepository;
        this.appSchedulerProvider = schedulerProvider;
    }

    public GoogleApiWrapper(Context context) {
        this(context, new LocalRepository(context), new AppSchedulerProvider());
    }

    /**
     * Method requests Google Fit Permissions
     */
    public void requestGoogleFitPermission(
            Activity activity,
            final int googleFitRequestCode) {

        // getFitnessOptions is called twice, and each call re-reads the saved personalizations.
        // The account and the requested scopes are therefore built from the same current config.
        GoogleSignIn.requestPermissions(
                activity,
                googleFitRequestCode,
                GoogleSignIn.getAccountForExtension(context, getFitnessOptions()),
                getFitnessOptions());
    }

    public void requestGoogleFitActivityPermission(
            Activity activity,
            final int googleFitRequestCode) {

        GoogleSignIn.requestPermissions(
                activity,
                googleFitRequestCode,
                GoogleSignIn.getAccountForExtension(context, getActivityFitnessOptions()),
                getActivityFitnessOptions());
    }

    public void requestGoogleFitSleepPermission(
            Activity activity,
            final int googleFitRequestCode) {

        GoogleSignIn.requestPermissions(
                activity,
                googleFitRequestCode,
                GoogleSignIn.getAccountForExtension(context, getSleepFitnessOptions()),
                getSleepFitnessOptions());
    }

    /**
     * Method requests Google Fit Physical Activity Permissions
     */
    public Completable requestActivityRecognitionPermission(Activity activity, final int requestCode) {
        // Completes as soon as the system dialog is launched, not when the user answers. The
        // outcome arrives in the activity's permission result callback under requestCode.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestCode);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * This method checks if the user has granted permissions to the app to access google fit steps
     * And uses {link{GoogleSignIn.hasPermissions} to check for permission. @deprecated then requires
     * checking permission for ANDROID_10 Physical Activity separately
     *
     * @return boolean indicating if permission is granted or not
     */
    @Deprecated
    public boolean hasPermissions() {
        // Checks only the Fit scopes; the Android 10+ physical activity runtime permission is not
        // looked at here.
        return GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getFitnessOptions());
    }

    /**
     * This method checks if the user has granted permissions to the app to access google fit steps
     * And uses {link{GoogleSignIn.hasPermissions} to check for permission. Additionally checks if
     * phones with android 10 and above has physical activity permissions granted if the usual check
     * passes
     *
     * @return boolean indicating if permission is granted or not
     */
    public boolean isPermissionsGranted(Activity activity) {
        // The Fit scope check runs first. The runtime permission is checked only on Android 10 (Q)
        // and above, where physical activity became a runtime permission.
        if (GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getFitnessOptions())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return isActivityRecognitionPermissionGranted(activity);
            }
            return true;
        }
        return false;
    }

    /**
     * This method checks if the user has granted permissions to the app to access google fit steps
     * And uses {link{GoogleSignIn.hasPermissions} to check for permission. Additionally checks if
     * phones with android 10 and above has physical activity permissions granted if the usual check
     * passes
     *
     * @return boolean indicating if permission is granted or not
     */
    public boolean isActivityPermissionGranted(Activity activity) {
        // Same as isPermissionsGranted but against the activity scope set, which never includes
        // sleep, whatever the sleep setting.
        if (GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getActivityFitnessOptions())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return isActivityRecognitionPermissionGranted(activity);
            }
            return true;
        }
        return false;
    }

    /**
     * The result depends on the saved personalizations. Turning the sleep setting on adds a scope,
     * so this returns false until that scope is granted too.
     */
    public boolean isGoogleFitPermissionGranted() {
        return GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getFitnessOptions());
    }

    public boolean isGoogleFitActivityPermissionGranted() {
        return GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getActivityFitnessOptions());
    }

    public boolean isGoogleFitSleepPermissionGranted() {
        return GoogleSignIn.hasPermissions(
                getLastSignedInAccount(context), getSleepFitnessOptions());
    }

    public Boolean isActivityRecognitionPermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the physical activity permission state saved in the local repository
     *
     * @return true if the user denied the physical activity permission without choosing
     * not to be asked again
     */
    public Boolean canShowPhysicalActivityPermissionPopup() {
        // Any other stored state gives false, so the popup is offered only after a plain denial.
        return localRepository.getPhysicalActivityPermissionData() == PermissionEnum.ACTIVITY_RECOGNITION_DENIED;
    }

    /**
     * Checks whether a Google account is signed in
     *
     * @return true if the last signed in Google account is not null
     */
    public boolean isLastSignedInAccountNotNull() {
        return getLastSignedInAccount(context) != null;
    }

    /**
     * Signs the user out of the Google account used by the app
     */
    public Completable disconnectGoogleAccount(Activity activity) {
        // The complete listener runs whether sign-out succeeded or failed. It is bound to the
        // activity, so it is dropped if the activity stops first.
        return Completable.create(emitter -> GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
                .signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.i(TAG, "Disabled Google Account");
                        emitter.onComplete();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        emitter.onError(e);
                    }
                }));
    }

    /**
     * Disables Google Fit for the signed in account; completes right away when no account
     * is signed in
     */
    public Completable disconnectGoogleFit(Activity activity) {
        return Completable.create(emitter -> {
            if (getLastSignedInAccount(context) != null) {
                // Uses the full Fit scope set, including sleep when enabled, to pick the account
                // whose Fit access is disabled.
                Fitness
                        .getConfigClient(activity,
                                GoogleSignIn.getAccountForExtension(activity, getFitnessOptions()))
                        .disableFit()
                        .addOnSuccessListener(aVoid -> {
                            Log.e(TAG, "Disabled Google Fit");
                            emitter.onComplete();
                        })
                        .addOnFailureListener(e -> {
                            Log.e(TAG, "There was an error disabling Google Fit", e);
                            e.printStackTrace();
                            emitter.onError(e);
                        });
            } else {
                emitter.onComplete();
            }
        });
    }

    /**
     * checks if the physical activity permission popup can still show and saves the matching
     * permission state in the local repository
     */
    public void setPhysicalActivityPermissionData(Activity activity) {
        // Call only after a denial result. The rationale check is also false when the permission
        // was never asked or is granted, and those cases would be stored as permanently denied.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACTIVITY_RECOGNITION)) {
            //User has dismissed the popup
            localRepository.putPhysicalActivityPermissionData(PermissionEnum.ACTIVITY_RECOGNITION_DENIED);
        } else {
            //User has selected "deny and don't ask again"
            localRepository.putPhysicalActivityPermissionData(PermissionEnum.ACTIVITY_RECOGNITION_PERMANENTLY_DENIED);
        }
    }

    /**
     * After "don't ask again" the system dialog no longer appears, so the user can only grant the
     * permission from the app's details screen.
     */
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Starts background recording for four data types so Fit keeps collecting them. This does
     * nothing when no account is signed in. Failures are only printed and never reach the caller.
     */
    public void subscribeToRecordingApi() {
        if (isLastSignedInAccountNotNull()) {
            OnSuccessListener<Void> subscribeSuccessListener = aVoid -> {
            };
            OnFailureListener subscribeFailureListener = Throwable::printStackTrace;
            /*this is using google fit to sync physical activity data*/
            Fitness.getRecordingClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .subscribe(DataType.TYPE_ACTIVITY_SEGMENT)
                    .addOnSuccessListener(subscribeSuccessListener)
                    .addOnFailureListener(subscribeFailureListener);
            Fitness.getRecordingClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                    .addOnSuccessListener(subscribeSuccessListener)
                    .addOnFailureListener(subscribeFailureListener);
            Fitness.getRecordingClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .subscribe(DataType.TYPE_BASAL_METABOLIC_RATE)
                    .addOnSuccessListener(subscribeSuccessListener)
                    .addOnFailureListener(subscribeFailureListener);
            /*Subscribing to Sleep for sync*/
            Fitness.getRecordingClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                    .subscribe(DataType.TYPE_SLEEP_SEGMENT)
                    .addOnSuccessListener(subscribeSuccessListener)
                    .addOnFailureListener(subscribeFailureListener);
        }
    }

    /**
     * Builds the main scope set. Missing personalizations fall back to defaults, and the sleep
     * scope is added only when the saved config enables it.
     */
    private FitnessOptions.Builder getFitnessOptionBuilder() {
        Gson gson = GsonFactory.getGson();
        Personalizations personalizations =
                gson.fromJson(localRepository.getPersonalizations(), Personalizations.class);
        if (personalizations == null) {
            personalizations = new Personalizations();
        }
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.TYPE_HEART_RATE_BPM,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA,
                FitnessOptions.ACCESS_READ);
        if (personalizations.getAndroidFilter().getGoogleFitConfigs().isGoogleSleepEnabled()) {
            builder.addDataType(DataType.TYPE_SLEEP_SEGMENT,
                    FitnessOptions.ACCESS_READ);
        }
        return builder;
    }

    /**
     * Always the four activity and step types, independent of the sleep setting.
     */
    private FitnessOptions.Builder getActivityFitnessOptionBuilder() {
        Gson gson = GsonFactory.getGson();
        Personalizations personalizations =
                gson.fromJson(localRepository.getPersonalizations(), Personalizations.class);
        if (personalizations == null) {
            personalizations = new Personalizations();
        }
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.TYPE_HEART_RATE_BPM,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA,
                FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA,
                FitnessOptions.ACCESS_READ);
        return builder;
    }

    /**
     * Sleep only, for callers that request or check sleep access on its own.
     */
    private FitnessOptions.Builder getSleepFitnessOptionBuilder() {
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_SLEEP_SEGMENT,
                FitnessOptions.ACCESS_READ);
        return builder;
    }

    /**
     * Rebuilt on every call, so the current saved personalizations decide which scopes are
     * requested and checked.
     */
    private FitnessOptions getFitnessOptions() {
        return getFitnessOptionBuilder().build();
    }

    private FitnessOptions getActivityFitnessOptions() {
        return getActivityFitnessOptionBuilder().build();
    }

    private FitnessOptions getSleepFitnessOptions() {
        return getSleepFitnessOptionBuilder().build();
    }

}
