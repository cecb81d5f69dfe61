package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.dravatro.aktivocore.Launch;

import host.Js;
import io.reactivex.Single;
import standin.FitnessStore;
import standin.StandInServer;

/** The member's side of the query tests: the app signed in from the JS side, and the days the member's app synced. */
final class SyncedMember {
    static final StandInServer SERVER = StandInServer.start();

    /** Launches the app anew and signs the member in from the JS side with tokens the backend issued. */
    static Js launch(String memberId) throws Exception {
        Js js = Launch.app();
        Launch.signIn(js, memberId);
        return js;
    }

    static AktivoManager signIn(String memberId) throws Exception {
        return AktivoManager.getInstance(launch(memberId).app);
    }

    /** Yesterday a fitness app wrote the steps and a run into Google Fit; the member's app synced them. */
    static AktivoManager syncYesterday(String memberId, int steps, int runMinutes) throws Exception {
        Js js = launch(memberId);
        assertTrue(js.call("Aktivo", "requestGoogleFitPermission").resolved);
        long start = LocalDate.now().minusDays(1).atTime(7, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        record(js, DataType.TYPE_STEP_COUNT_DELTA, start, start + runMinutes * 60_000L, steps);
        record(js, DataType.TYPE_ACTIVITY_SEGMENT, start, start + runMinutes * 60_000L, 8);
        assertTrue(js.call("Aktivo", "syncFitnessData").resolved);
        return AktivoManager.getInstance(js.app);
    }

    private static void record(Js js, DataType type, long start, long end, int value) {
        DataSource source = new DataSource.Builder().setDataType(type).setAppPackageName("com.example.fitnessapp").setStreamName("queries").build();
        DataPoint point = DataPoint.builder(source).setTimeInterval(start, end, TimeUnit.MILLISECONDS).setField(type.getFields().get(0), value).build();
        Fitness.getHistoryClient(js.app, GoogleSignIn.getLastSignedInAccount(js.app)).insertData(DataSet.builder(source).add(point).build());
    }

    /** A day of the member's data as a sync leaves it: steps, minutes asleep, sedentary/light/moderate/vigorous minutes, heart rates. */
    static void day(String memberId, String refDate, long steps, long asleep, long sedentary, long light, long moderate, long vigorous, Integer... heartRates) {
        FitnessStore.Day day = SERVER.fitness.day(memberId, refDate);
        day.steps = steps;
        day.sleepMinutesAsleep = asleep;
        day.sleepMinutesInBed = asleep + 30;
        day.sedentaryMinutes = sedentary;
        day.lightMinutes = light;
        day.moderateMinutes = moderate;
        day.vigorousMinutes = vigorous;
        day.heartRates.addAll(Arrays.asList(heartRates));
    }

    /** The error a call ends in. */
    static Throwable error(Single<?> call) {
        return call.test().awaitDone(30, TimeUnit.SECONDS).assertNotComplete().errors().get(0);
    }
}
