/*
 * Lists fitness trackers, fetches an authorisation URL for a tracker platform and disconnects one.
 * Each of these is a direct call to a ConnectedTrackersController whose Single is returned
 * unchanged.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.ConnectedTrackersController;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTracker;
import com.dravatro.aktivocore.data.models.fitnesstrackers.FitnessTrackerAuthUrlInfo;

import io.reactivex.Single;

import java.util.List;

public class ConnectTrackersManager {

    private final Context context;
    private final ConnectedTrackersController connectedTrackersController;

    /**
     * Builds its own controller from the context.
     */
    public ConnectTrackersManager(Context context) {
        this(context, new ConnectedTrackersController(context));
    }

    public ConnectTrackersManager(Context context,
                                  ConnectedTrackersController connectedTrackersController) {
        this.context = context;
        this.connectedTrackersController = connectedTrackersController;
    }

    public Single<List<FitnessTracker>> getFitnessTrackers() {
        return connectedTrackersController.getFitnessTrackers();
    }

    /**
     * The platform is chosen by a FitnessTracker.Platform value, and the same enum type selects
     * the platform in disconnectFitnessPlatform.
     */
    public Single<FitnessTrackerAuthUrlInfo> getFitnessPlatformAuthUrl(
            FitnessTracker.Platform trackerName) {
        return connectedTrackersController.getFitnessPlatformAuthUrl(trackerName);
    }

    /**
     * The Boolean result comes straight from the controller.
     */
    public Single<Boolean> disconnectFitnessPlatform(FitnessTracker.Platform platformName) {
        return connectedTrackersController.disconnectFitnessPlatform(platformName);
    }


}
