package com.dravatro.aktivocore;

import static org.junit.Assert.assertTrue;

import androidx.work.testing.WorkManagerTestInitHelper;

import host.Js;

/**
 * The app launched for the SDK's local jobs: WorkManager's test driver stands in for the device's job scheduler
 * (work runs on WorkManager's own threads once a test says its constraints or period are met), and the JS side
 * has initialized the SDK.
 */
public final class Launch {
    public static Js app() throws Exception {
        Js js = Js.launch();
        WorkManagerTestInitHelper.initializeTestWorkManager(js.app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        assertTrue(js.call("Aktivo", "initialize", "dev").resolved);
        return js;
    }

    /** The member signs in on the JS side with tokens the backend issued. */
    public static void signIn(Js js, String member) throws Exception {
        Js.Outcome outcome = js.signIn(member);
        assertTrue(outcome.toString(), outcome.resolved);
    }
}
