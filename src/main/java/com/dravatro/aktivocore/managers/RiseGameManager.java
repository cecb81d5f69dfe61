/*
 * Exposes the Rise Game reads by handing each request to one RiseGameController: the game itself,
 * rewards for a query, and daily or weekly points for a query. Every method returns the
 * controller's Single unchanged, and query objects pass through without checks, so any validation
 * or defaults lie in the controller.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.RiseGameController;
import com.dravatro.aktivocore.data.models.queries.RiseGameDailyPointsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameRewardsQuery;
import com.dravatro.aktivocore.data.models.queries.RiseGameWeeklyPointsQuery;
import com.dravatro.aktivocore.data.models.risegame.RiseGame;
import com.dravatro.aktivocore.data.models.risegame.dailypoints.RGPDailyPoints;
import com.dravatro.aktivocore.data.models.risegame.rewards.RiseGameReward;
import com.dravatro.aktivocore.data.models.risegame.weeklypoints.RGPWeeklyPoints;

import io.reactivex.Single;

import java.util.List;

public class RiseGameManager {
    private Context context;
    private RiseGameController riseGameController;

    public RiseGameManager(Context context){
        // Creates a controller from the given context. Use the second constructor to supply a
        // prepared controller, for example one shared with other code.
        this(context, new RiseGameController(context));
    }

    public RiseGameManager(Context context, RiseGameController riseGameController) {
        this.context = context;
        this.riseGameController = riseGameController;
    }

    /**
     * Simple call to return the Rise Game data
     * @return : Single of RiseGame model
     */
    public Single<RiseGame> getRiseGame(){
        return riseGameController.getRiseGame();
    }


    /**
     * Gets the Rise Game rewards for the given query
     * @param riseGameRewardsQuery : query for the rewards
     * @return : Single of RiseGameReward class
     */
    public Single<RiseGameReward> getRiseGameRewards(RiseGameRewardsQuery riseGameRewardsQuery){
        return riseGameController.getRiseGameRewards(riseGameRewardsQuery);
    }


    /**
     * Daily and weekly points use separate query and result types, so a daily query cannot be
     * passed to the weekly call by mistake.
     */
    public Single<List<RGPDailyPoints>> getDailyRiseGamePoints(RiseGameDailyPointsQuery riseGameDailyPointsQuery){
        return riseGameController.getDailyRiseGamePoints(riseGameDailyPointsQuery);
    }

    public Single<List<RGPWeeklyPoints>> getWeeklyRiseGamePoints(RiseGameWeeklyPointsQuery riseGameWeeklyPointsQuery){
        return riseGameController.getWeeklyRiseGamePoints(riseGameWeeklyPointsQuery);
    }
}
