package com.dravatro.aktivocore.data.models.auth;

/**
 * The stored authentication state: the member and client ids and the current token pair. Empty
 * strings mean not set.
 */
public class AktivoUserAuthInfo {
    private final String userId;
    private final String clientId;
    private final String accessToken;
    private final String refreshToken;

    public AktivoUserAuthInfo(String userId, String clientId, String accessToken, String refreshToken) {
        this.userId = userId;
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
