/*
 * Stores analytics parameters as a JSON string, serialised with the shared Gson from GsonFactory
 * and written through LocalRepository.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.analytics.FirebaseAnalyticsParams;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.factories.GsonFactory;

public class FirebaseAnalyticsController {
    private final LocalRepository localRepository;

    /**
     * Builds its own LocalRepository from the Context.
     */
    public FirebaseAnalyticsController(Context context) {
        localRepository = new LocalRepository(context);
    }

    public void saveParams(FirebaseAnalyticsParams analyticsParams) {
        String analyticsParamAsString = GsonFactory
                .getGson().toJson(analyticsParams);

        localRepository.setFirebaseParams(analyticsParamAsString);
    }
}
