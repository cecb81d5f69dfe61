/*
 * Converts log messages into ElkLog records and sends them in bulk through an ElkManager that is
 * created on first use. Plain strings get fixed app metadata, the stored user id and the current
 * UTC time, while stored ErrorLogEntity rows keep their own metadata. Both converters take the Elk
 * index from the LocalRepository. The ElkManager reads the stored base URL and API key only once,
 * when it is first built, so later changes to those values do not reach it.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.dravatro.aktivoelk.data.models.ElkLog;
import com.dravatro.aktivoelk.managers.ElkManager;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

public class AktivoCoreElkManager {
    private final String TAG = "AktivoCoreElkManager";
    private final Context context;
    private final LocalRepository localRepository;

    /**
     * Null until the first getElkManager call, then reused for every send.
     */
    private ElkManager elkManager;

    public AktivoCoreElkManager(Context context) {
        this(context, new LocalRepository(context));
    }

    /**
     * Lets callers in this package supply the LocalRepository instead of building one from the
     * context.
     */
    AktivoCoreElkManager(Context context, LocalRepository localRepository) {
        this.context = context;
        this.localRepository = localRepository;
    }

    public ElkManager getElkManager() {
        // Locks on the class object, so the null check and creation are serialised across all
        // instances even though each instance has its own field.
        synchronized (AktivoCoreElkManager.class) {
            if (elkManager == null)
                elkManager = new ElkManager(context, localRepository.getElkBaseUrl(), localRepository.getElkApiKey());
        }
        return elkManager;
    }

    /**
     * Method to take list of Messages (log Messages)
     * create corresponding List of ElkLog objects and dispatch them to ElkLogging API
     */
    public Completable logBulkData(ArrayList<String> logMessageList) {
        // The ElkLog list is built when this method is called, before the returned Completable is
        // subscribed.
        return getElkManager().logBulkData(getElkLogList(logMessageList));
    }

    /**
     * Method to convert a list of String messages (log messages)
     * to List<ElkLog>
     * The ElkLog class has multiple parameters; index and user id
     * are read from the LocalRepository
     */
    public List<ElkLog> getElkLogList(List<String> messageList) {
        List<ElkLog> elkLogList = new ArrayList<>();
        for (String message : messageList) {
            // Each record is stamped with the time of its own conversion, with environment fixed
            // to release and level to debug; an empty message list yields an empty result.
            ElkLog elkLog = new ElkLog(localRepository.getElkIndex(),
                    "_doc",
                    "aktivocore-android",
                    "3.3.1",
                    "release", "debug",
                    localRepository.getUserId(),
                    message,
                    DateTimeUtilities.getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z());
            elkLogList.add(elkLog);
        }
        return elkLogList;
    }

    public List<ElkLog> getElkLogFromDatabase(List<ErrorLogEntity> errorLogEntityList) {
        List<ElkLog> elkLogList = new ArrayList<>();
        for (ErrorLogEntity errorLogEntity : errorLogEntityList) {
            // The index is the only field not taken from the row.
            ElkLog elkLog = new ElkLog(
                    localRepository.getElkIndex(),
                    "_doc",
                    errorLogEntity.getAppName(),
                    errorLogEntity.getAppVersion(),
                    errorLogEntity.getEnvironment(),
                    errorLogEntity.getLogLevel(),
                    errorLogEntity.getUserId(),
                    errorLogEntity.getMessage(),
                    errorLogEntity.getTimestamp());
            elkLogList.add(elkLog);
        }
        return elkLogList;
    }
}
