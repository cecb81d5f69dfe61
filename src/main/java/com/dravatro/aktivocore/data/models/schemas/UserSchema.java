package com.dravatro.aktivocore.data.models.schemas;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer (OAuth2 form): the access token sent as Bearer on every call and
 * the refresh token TokenAuthenticator trades for new tokens.
 */
public class UserSchema {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public UserSchema(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
