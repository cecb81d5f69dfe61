package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.AktivoAuthController;
import com.dravatro.aktivocore.data.models.auth.AktivoUserAuthInfo;

/**
 * This class acts as a manager/communicator for its corresponding controller
 *
 */

public class AktivoAuthManager {
    private AktivoAuthController aktivoAuthController;

    /**
     * Builds its own controller from the context, so each manager has a separate controller and
     * passes every call straight to it.
     */
    public AktivoAuthManager(Context context) {
        aktivoAuthController = new AktivoAuthController(context);
    }

    /**
     * Returns the AktivoUserAuthInfo provided by the controller
     */
    public AktivoUserAuthInfo getAktivoUserAuthInfo() {
        return aktivoAuthController.getAktivoUserAuthInfo();
    }
}
