/*
 * Validates and stores error log entries and builds new ones. Entries are written through
 * DatabaseController, whose inserts run in the background, and are read back as a Single.
 * createLog stamps an entry with the current UTC time and the current user id, and fills the
 * remaining fields with fixed values.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;

import io.reactivex.Single;

import java.util.List;
import java.util.Objects;

import okhttp3.Response;

public class Logger {
    private final String TAG = "Logger";
    private final DatabaseController databaseController;
    private final Context context;
    private final LocalRepository localRepository;

    public Logger(
            Context context,
            DatabaseController databaseController,
            LocalRepository localRepository) {

        this.context = context;
        this.databaseController = databaseController;
        this.localRepository = localRepository;
    }

    public Logger(Context context) {
        this(
                context,
                new DatabaseController(context),
                new LocalRepository(context)
        );
    }

    /**
     * Adds each entry in turn through addLog, so invalid entries are skipped one by one; a null
     * list throws NullPointerException.
     */
    public void addLogs(List<ErrorLogEntity> logs) {
        for (ErrorLogEntity log : logs) {
            addLog(log);
        }
    }

    /**
     * An entry is stored only if it is non-null and its timestamp is neither null nor empty; all
     * others are dropped silently.
     */
    public void addLog(ErrorLogEntity log) {
        if (log != null && !TextUtils.isEmpty(log.getTimestamp())) {
            databaseController.insertLog(log);
        }
    }

    public Single<List<ErrorLogEntity>> getLogs() {
        return databaseController.getAllLogs();
    }

    /**
     * The message joins the request URL and the network response's toString, e.g. "Request URL:
     * <url> <response>". Throws NullPointerException when the response has no network response.
     */
    public ErrorLogEntity createLog(Response response) {
        return new ErrorLogEntity(
                DateTimeUtilities.getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z(),
                "Request URL: ".concat(
                        response.request().url().toString()
                ).concat(" ").concat(Objects.requireNonNull(
                        response.networkResponse()).toString()
                ),
                "aktivocore-android",
                "3.3.1",
                "release",
                "debug",
                localRepository.getUserId()
        );

    }

    public ErrorLogEntity createLog(String stackTrace) {
        return new ErrorLogEntity(
                DateTimeUtilities.getCurrentDateInUTC_yyyy_MM_dd_T_HH_mm_ss_sss_Z(),
                stackTrace,
                "aktivocore-android",
                "3.3.1",
                "release",
                "debug",
                localRepository.getUserId()
        );

    }
}
