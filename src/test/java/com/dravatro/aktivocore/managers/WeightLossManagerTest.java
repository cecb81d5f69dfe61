/*
 * Checks the meal plan calls, whose result comes back at once and is cast to Success or Error. It
 * covers the plan assigned to a member, one day's meals within it, and a date outside the plan.
 * The plan starts today, so tomorrow is its second day.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;

import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DailyMealData;
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.IntakeMealByDaySchedule;
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData;
import com.dravatro.aktivocore.network.ApiEnum;
import com.dravatro.aktivocore.network.ErrorData;
import com.dravatro.aktivocore.network.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class WeightLossManagerTest {

    @Test
    public void theAssignedPlanGivesEachDaysMeals() throws Exception {
        AktivoManager aktivo = SignIn.as("social-9");
        MealPlanData plan = ((ResultData.Success<MealPlanData>) aktivo.getMealPlanAssigned()).getData();
        assertEquals("social-9", plan.getMemberId());
        assertEquals(LocalDate.now().toString(), plan.getStartDate());
        assertEquals("congee-fish", plan.getMealScheduleByDayList().get(0).getMealSchedule().get(0).getRecommendedFoodRecipes().get(0).getFoodRecipeId());

        String tomorrow = LocalDate.now().plusDays(1).toString();
        // The 5000 steps written for tomorrow on the test server are what that day's 200 burned
        // calories come from.
        SignIn.SERVER.fitness.day("social-9", tomorrow).steps = 5000;
        DailyMealData day = ((ResultData.Success<DailyMealData>) aktivo.getDailyMealByDate(tomorrow)).getData();
        // Day numbers start at 1 on the plan's start date, so tomorrow is day 2.
        assertEquals(2, day.getDayNumber());
        assertEquals(plan.getId(), day.getMealPlanId());
        assertEquals(200, day.getBurnedCalories());
        assertEquals(1440, day.getGoalCalories().getLowerLimit());
        assertEquals(180, day.getGoalMacros().getCarb().getOptimal());
        // Dinner is the second schedule entry of the day.
        IntakeMealByDaySchedule dinner = day.getIntakeMealByDaySchedule().get(1);
        assertEquals("DINNER", dinner.getScheduleTypeCode());
        assertEquals(550, dinner.getRecommendedCalories());
        assertEquals(60.0, dinner.getCalcMacroNutritionList().get(0).getMeasuringValue(), 0);
    }

    @Test
    public void aDayOutsideThePlanFailsTaggedWithItsCall() throws Exception {
        AktivoManager aktivo = SignIn.as("social-9");
        // 2001-01-01 lies before the plan starts, so the call fails with an error naming its API.
        ErrorData error = ((ResultData.Error) aktivo.getDailyMealByDate("2001-01-01")).getErrorData();
        assertEquals(ApiEnum.GET_DAILY_MEAL_BY_DATE_API, error.getApiEnum());
        assertEquals("no meal plan on 2001-01-01", error.getMessage());
    }
}
