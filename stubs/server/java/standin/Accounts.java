/*
 * Part of the stand-in servers (see StandInServer): the backend's token service. It issues its own access and
 * refresh tokens (oauth/token: client_credentials with the client secret it was started with, refresh_token with
 * a refresh token it issued), knows which member each token belongs to, and refuses stale or revoked tokens.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {
    private final String clientSecret;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    Accounts(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /** Issues a new token pair for the member, as the backend does for the member's app. */
    public String[] issue(String userId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return new String[]{access, refresh};
    }

    /** The member an "Authorization: Bearer <token>" header belongs to, or null. */
    public String userFor(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return accessTokens.get(authorization.substring("Bearer ".length()));
    }

    /** Makes the member's access tokens stale; the refresh tokens stay good. */
    public void expireAccessTokens(String userId) {
        accessTokens.values().removeIf(userId::equals);
    }

    /** Revokes every token of the member (the member was signed out). */
    public void revoke(String userId) {
        expireAccessTokens(userId);
        refreshTokens.values().removeIf(userId::equals);
    }

    Response token(Request request) {
        Map<String, String> form = request.form();
        String userId;
        if ("client_credentials".equals(form.get("grant_type"))) {
            userId = form.get("client_id");
            if (!clientSecret.equals(form.get("client_secret")) || userId == null || userId.isEmpty()) {
                return Response.error(401, 401, "invalid client");
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            userId = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (userId == null) {
                return Response.error(401, 401, "invalid refresh token");
            }
        } else {
            return Response.error(400, 400, "unsupported grant type");
        }
        String[] tokens = issue(userId);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", tokens[0]);
        body.addProperty("refresh_token", tokens[1]);
        return Response.json(body);
    }
}
