/*
 * Uploads error-log rows stored in the local database to the log server in one bulk request and
 * clears them when the upload completes. AktivoCoreElkManager converts the rows before ElkManager
 * sends them. The upload is subscribed on the IO scheduler and not awaited, so doWork returns
 * success before the outcome is known.
 */
package com.dravatro.aktivocore.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dravatro.aktivocore.controllers.DatabaseController;
import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.managers.AktivoCoreElkManager;
import com.dravatro.aktivoelk.managers.ElkManager;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SyncLogWorker extends Worker {
    final String TAG = "SyncLogWorker";
    public SyncLogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        AktivoCoreElkManager aktivoCoreElkManager = new AktivoCoreElkManager(getApplicationContext());
        ElkManager elkManager = aktivoCoreElkManager.getElkManager();
        DatabaseController controller = new DatabaseController(getApplicationContext());
        List<ErrorLogEntity> errors = controller.getLogsToSync();
        // With no stored rows, no request is made.
        if(errors.isEmpty()) return Result.success();
        for(ErrorLogEntity errorLogEntity: errors) {
            Log.e(TAG, "doWork timestamp: " + errorLogEntity.getTimestamp());
        }
        // The database rows are converted into the ELK bulk payload before sending.
        Completable completable = elkManager.logBulkData(aktivoCoreElkManager.getElkLogFromDatabase(errors));
        completable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Bulk upload successful through sync worker");
                        // Runs only after a completed upload; a failed upload leaves the rows for
                        // the next run.
                        controller.deleteAllLogs();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });

        return Result.success();
    }

}
