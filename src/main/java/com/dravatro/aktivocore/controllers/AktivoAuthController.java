package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.models.auth.AktivoUserAuthInfo;
import com.dravatro.aktivocore.data.repositories.LocalRepository;

/**
 * Reads the authentication state that AktivoManagerController stores in LocalRepository.
 */
public class AktivoAuthController {

    private final LocalRepository localRepository;

    public AktivoAuthController(Context context) {
        localRepository = new LocalRepository(context);
    }

    /**
     * A snapshot taken at the call; later token refreshes do not change it.
     */
    public AktivoUserAuthInfo getAktivoUserAuthInfo() {
        return new AktivoUserAuthInfo(localRepository.getUserId(), localRepository.getClientID(),
                localRepository.getAccessToken(), localRepository.getRefreshToken());
    }
}
