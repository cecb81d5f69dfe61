package com.dravatro.aktivocore.managers;

import android.app.Activity;

import com.dravatro.aktivocore.data.models.User;
import com.jakewharton.threetenabp.AndroidThreeTen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Signs a member in as the host app does on a change of member: clearData, then authenticateUser. */
final class SignIn {
    static final StandInServer SERVER = StandInServer.start();

    static AktivoManager as(String memberId) throws Exception {
        // The host app sets up the time-zone data before it uses the SDK (the Aktivo module's initialize does).
        AndroidThreeTen.init(RuntimeEnvironment.getApplication());
        AktivoManager.getInstance(RuntimeEnvironment.getApplication()).clearData().blockingAwait();
        AktivoManager aktivo = AktivoManager.getInstance(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        aktivo.authenticateUser(new User(memberId), activity).blockingAwait(30, TimeUnit.SECONDS);
        return aktivo;
    }
}
