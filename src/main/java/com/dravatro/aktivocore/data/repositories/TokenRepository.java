/*
 * Forwards token requests to the token network source, which it takes from a newly created API
 * client. Authentication is offered both as an RxJava Single and as a Retrofit Call, while token
 * refresh is offered only as a Call.
 */
package com.dravatro.aktivocore.data.repositories;

import android.content.Context;

import com.dravatro.aktivocore.data.models.schemas.UserSchema;
import com.dravatro.aktivocore.network.AktivoApiClient;
import com.dravatro.aktivocore.network.sources.TokenSource;

import io.reactivex.Single;

import retrofit2.Call;

/**
 * Repository that integrates token source
 */
public class TokenRepository {

  /**
   * Public and not final, so other code can read or replace the source after construction.
   */
  public TokenSource tokenSource;

  public TokenRepository(Context context) {
    this.tokenSource = new AktivoApiClient(context).getTokenSourceClient();
  }

  public Single<UserSchema> authenticateUser(String clientId, String clientSecret, String grantType) {
    return tokenSource.authenticateUser(clientId, clientSecret, grantType);
  }

  /**
   * A Retrofit Call runs only when the caller invokes execute, which blocks, or enqueue.
   */
  public Call<UserSchema> getNewToken(String grantType, String refreshToken, String clientId) {
    return tokenSource.getNewToken(grantType, refreshToken, clientId);
  }

  public Call<UserSchema> authenticateUserSynchronous(String clientId, String clientSecret, String grantType) {
    return tokenSource.authenticateUserSynchronous(clientId, clientSecret, grantType);
  }
}
