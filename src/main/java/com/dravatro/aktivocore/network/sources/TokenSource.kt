/*
 * Declares three form-encoded POSTs to oauth/token that each answer with a UserSchema. The login
 * comes as an Rx Single and as a Call, and the token refresh comes only as a Call.
 */
package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.schemas.UserSchema
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *
 * Interface for the OAuth2 token endpoint (form encoded, see LoginHeaderInterceptor)
 */
interface TokenSource {

    /**
     * Nothing is sent until the Single is subscribed.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun authenticateUser(
        @Field("client_id") clientId: String, @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String
    ): Single<UserSchema>

    /**
     * Returns a Call, so a caller can run it with execute() and wait on its own thread for the new
     * token.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getNewToken(
        @Field("grant_type") grantType: String, @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String
    ): Call<UserSchema>

    /**
     * Has the same fields as authenticateUser but returns a Call, for code that must block until
     * the token arrives.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun authenticateUserSynchronous(
        @Field("client_id") clientId: String, @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String
    ): Call<UserSchema>
}
