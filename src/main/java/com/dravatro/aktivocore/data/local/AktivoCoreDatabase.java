/*
 * Builds the single Room database file aktivo_core_database and exposes one accessor per DAO; Room
 * fills in the accessor bodies in the subclass. Callers go through getDatabase, which builds the
 * database once per process and returns the same object on every later call.
 */
package com.dravatro.aktivocore.data.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dravatro.aktivocore.data.local.dao.ErrorLogDao;
import com.dravatro.aktivocore.data.local.dao.EventsDao;
import com.dravatro.aktivocore.data.local.dao.ExtraSensoryDataDao;
import com.dravatro.aktivocore.data.local.dao.FitActivityDao;
import com.dravatro.aktivocore.data.local.dao.FitSleepDao;
import com.dravatro.aktivocore.data.local.dao.FitStepDao;
import com.dravatro.aktivocore.data.local.entity.ErrorLogEntity;
import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitActivityDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitSleepDataEntity;
import com.dravatro.aktivocore.data.local.entity.FitStepDataEntity;

/**
 * The SDK's Room database. One instance serves the whole process; its implementation is
 * AktivoCoreDatabase_Impl, which Room finds by name.
 */
@Database(entities = {ErrorLogEntity.class, EventsEntity.class, FitSleepDataEntity.class, FitStepDataEntity.class,
        FitActivityDataEntity.class, ExtraSensoryDataEntity.class}, version = 1, exportSchema = false)
public abstract class AktivoCoreDatabase extends RoomDatabase {
    // Written under the class lock but read without it; volatile lets threads that skip the lock
    // see a fully built instance.
    private static volatile AktivoCoreDatabase INSTANCE;

    public abstract ErrorLogDao errorLogDao();

    public abstract EventsDao eventsDao();

    public abstract FitSleepDao fitSleepDao();

    public abstract FitStepDao fitStepDao();

    public abstract FitActivityDao fitActivityDao();

    public abstract ExtraSensoryDataDao extraSensoryDataDao();

    // Double-checked locking: the outer null test keeps later calls lock-free, and the inner test
    // stops two threads that both saw null from building two databases. The context is used only
    // on the first call. Its application context is kept so the singleton never holds a
    // shorter-lived one such as an Activity.
    public static AktivoCoreDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AktivoCoreDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AktivoCoreDatabase.class,
                            "aktivo_core_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
