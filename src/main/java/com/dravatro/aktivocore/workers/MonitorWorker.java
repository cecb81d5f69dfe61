/*
 * Decides on each periodic run whether the background sensor service should be running, and
 * reports its state to the log server. doWork reads the user id, bed and wake times and the
 * personalization JSON from LocalRepository. When both times are stored it checks the service at
 * once; otherwise it fetches the user profile, stores the times and makes the same check in the
 * callback. The service is only touched when the extra sensory worker flag is on, and each return
 * is Result.success().
 */
package com.dravatro.aktivocore.workers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dravatro.aktivocore.data.models.personalize.Personalizations;
import com.dravatro.aktivocore.data.models.userprofile.UserProfile;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivocore.managers.UserProfileManager;
import com.dravatro.aktivocore.services.ExtraSensoryService;
import com.dravatro.aktivocore.utils.AlarmUtils;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.dravatro.aktivoelk.managers.ElkManager;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalTime;

/**
 * The class <code>MonitorWorker</code> is fired every 30 mins to check to make sure
 * there is only one background sensor service is initialized if user is sleeping
 *
 */
public class MonitorWorker extends Worker {
    public static final String TAG = "MonitorWorker";
    public MonitorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Returns before any repository or network work when WorkManager has already stopped this
        // run.
        if(isStopped()) return Result.success();
        Log.d(TAG, "MonitorWorker, doWork()");
        Context context = getApplicationContext();
        LocalRepository localRepository = new LocalRepository(context);
        // Without a stored user id nothing is checked or logged, and the run still counts as
        // successful.
        if(TextUtils.isEmpty(localRepository.getUserId())) {
            Log.w(TAG, "foreground service cannot service as userId is empty");
            return Result.success();
        }
        LocalTime bedTime = localRepository.getBedTime(),
                wakeUpTime = localRepository.getWakeTime();
        // Gson yields null for a null or empty JSON string, so a new default Personalizations is
        // used instead and the flag comes from its defaults.
        Personalizations personalizations = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        Personalizations p = (personalizations == null) ? new Personalizations(): personalizations;
        // The flag is read once here and reused inside the asynchronous callback below, so the
        // profile branch uses the value from the start of this run.
        boolean isExtraSensoryServiceEnabled = p.getAndroidFilter().getWorkerConfigs().isExtraSensoryWorkerEnabled();
        if(bedTime != null && wakeUpTime != null) {
            if(isExtraSensoryServiceEnabled)startOrStopService(bedTime, wakeUpTime, context);
        } else {
            // get user profile and set into local repository
            UserProfileManager userProfileManager = new UserProfileManager(context);
            // Stores the profile's bed and wake times so later runs take the direct branch above;
            // the check sits inside onSuccess because the times are only known there.
            userProfileManager.getUserProfile().subscribe(new SingleObserver<UserProfile>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(UserProfile userProfile) {
                    // requireNonNull throws if the profile lacks either time, and then nothing
                    // after it in this callback runs.
                    localRepository.putBedTime(Objects.requireNonNull(userProfile.getBedTime()));
                    localRepository.putWakeTime(Objects.requireNonNull(userProfile.getWakeTime()));

                    // The times are read back from the repository rather than taken from the
                    // profile, so the check sees the same values a later direct-branch run would.
                    LocalTime bedTime = localRepository.getBedTime(),
                            wakeTime = localRepository.getWakeTime();
                    if(bedTime != null && wakeTime != null) {
                        if(isExtraSensoryServiceEnabled)startOrStopService(bedTime, wakeTime, context);
                    }
                }

                // On failure no times are stored, so the next run sends the profile request again.
                @Override
                public void onError(Throwable e) {

                }
            });
        }
        sendElkLogMessage(localRepository);
        return Result.success();
    }

    /**
     * Builds one status line, for example "UserId: <id> : Extra sensory service enabled :
     * serviceRunningStatus: Running", and uploads it as a single-item bulk log.
     */
    private void sendElkLogMessage(LocalRepository localRepository) {
        AktivoCoreElkManager aktivoCoreElkManager = new AktivoCoreElkManager(getApplicationContext());
        ElkManager elkManager = aktivoCoreElkManager.getElkManager();
        List<String> logList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Uses the service's static running flag, not the AlarmUtils query used in
        // startOrStopService.
        String serviceRunningStatus = ExtraSensoryService.IS_EXTRA_SENSORY_SERVICE_RUNNING ? "Running": "not running";
        Personalizations personalizations = GsonFactory.getGson().fromJson(localRepository.getPersonalizations(), Personalizations.class);
        Personalizations p = (personalizations == null) ? new Personalizations(): personalizations;
        String extraSensoryEnabledStatus = p.getAndroidFilter().getWorkerConfigs().isExtraSensoryWorkerEnabled() ? "enabled": "disabled";
        stringBuilder.append("UserId: ").append(localRepository.getUserId())
                .append(" : Extra sensory service ").append(extraSensoryEnabledStatus)
                .append(" : serviceRunningStatus: ").append(serviceRunningStatus);
        logList.add(stringBuilder.toString());
        // subscribeOn(Schedulers.io()) moves the upload off this thread, so doWork returns without
        // waiting for it; callbacks arrive on the main thread.
        elkManager.logBulkData(aktivoCoreElkManager.getElkLogList(logList)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "Bulk upload successful");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Outside the sleep zone the service is unregistered. Inside it, the service is registered
     * only when AlarmUtils reports it is not already running, so a second instance is not started.
     */
    private void startOrStopService(LocalTime bedTime, LocalTime wakeUpTime, Context context) {
        if(!WorkUtils.isWithinSleepZone(bedTime, wakeUpTime)) {
            AlarmUtils.unregisterSensorService(getApplicationContext());
        } else if(!AlarmUtils.isServiceRunning(context, ExtraSensoryService.class)){
            AlarmUtils.registerSensorService(context);
        }
    }
}
