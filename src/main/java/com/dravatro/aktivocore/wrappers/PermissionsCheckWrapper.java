package com.dravatro.aktivocore.wrappers;

import android.content.Context;

/**
 * For permissions to do with AktivoCore - eg Google Fit
 */
public class PermissionsCheckWrapper {

    public static final String TAG = "AllPermissionCheck";

    private final Context context;
    private final GoogleApiWrapper googleApiWrapper;

    public PermissionsCheckWrapper(Context context) {
        this(
                context,
                new GoogleApiWrapper(context)
        );
    }

    public PermissionsCheckWrapper(
            Context context,
            GoogleApiWrapper googleApiWrapper
    ) {
        this.context = context;
        this.googleApiWrapper = googleApiWrapper;
    }

    /**
     * Checks if the application has the necessary permissions to capture user activity
     */
    public boolean hasPermissionsGranted() {
        return googleApiWrapper.isGoogleFitPermissionGranted();
    }

}
