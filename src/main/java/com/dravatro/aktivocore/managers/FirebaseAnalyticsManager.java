/*
 * Passes analytics parameters to a FirebaseAnalyticsController built from the given context.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.FirebaseAnalyticsController;
import com.dravatro.aktivocore.data.models.analytics.FirebaseAnalyticsParams;

/**
 * This class acts as a manager/communicator for its corresponding controller
 */

public class FirebaseAnalyticsManager {

    /**
     * Created once per manager in the constructor and used for every saveParams call.
     */
    private FirebaseAnalyticsController firebaseAnalyticsController;

    public FirebaseAnalyticsManager(Context context) {
        firebaseAnalyticsController = new FirebaseAnalyticsController(context);
    }

    /**
     * Returns nothing, so the caller gets no signal of success or failure from here.
     */
    public void saveParams(FirebaseAnalyticsParams firebaseAnalyticsParams) {
        firebaseAnalyticsController.saveParams(firebaseAnalyticsParams);
    }

}
