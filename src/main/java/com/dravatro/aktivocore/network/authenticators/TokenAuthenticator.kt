package com.dravatro.aktivocore.network.authenticators

import android.content.Context
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.data.repositories.TokenRepository
import java.io.IOException
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401, trades the stored refresh token for new tokens, stores them and repeats the request
 * with the new access token. Gives up (null, so the 401 reaches the caller) without a refresh
 * token, when the refresh fails, or when the repeated request is refused again.
 */
class TokenAuthenticator(context: Context) : Authenticator {

    private val localRepository = LocalRepository(context)
    private val tokenRepository by lazy { TokenRepository(context) }

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val refreshToken = localRepository.refreshToken
        if (refreshToken.isNullOrEmpty()) return null
        val userSchema = try {
            tokenRepository.getNewToken("refresh_token", refreshToken, localRepository.userId)
                .execute().body()
        } catch (e: IOException) {
            null
        } ?: return null
        val accessToken = userSchema.accessToken
        if (accessToken.isNullOrEmpty()) return null
        localRepository.putAccessToken(accessToken)
        if (!userSchema.refreshToken.isNullOrEmpty()) localRepository.putRefreshToken(userSchema.refreshToken)
        return response.request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    }
}
