package com.dravatro.aktivocore.data.models.queries;

/**
 * The rewards of one rise game (RiseGameAccount.getGameId()).
 */
public class RiseGameRewardsQuery {

    private String gameId;

    public RiseGameRewardsQuery(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
