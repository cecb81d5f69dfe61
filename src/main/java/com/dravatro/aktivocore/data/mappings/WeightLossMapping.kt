/*
 * Converts nullable schema objects for weight-loss meal plans and daily meal records into their
 * data-model counterparts, replacing each missing value with an empty string, zero, false or an
 * empty list. Two public entry points, getMealPlanDataFromSchema and getDailyMealByDateFromSchema,
 * each build the top-level object and hand nested parts to private helpers, which in turn call
 * deeper helpers, so the output tree mirrors the input tree level by level. The class holds no
 * state, so calls can come in any order, and each call builds new model objects rather than
 * updating earlier ones.
 */
package com.dravatro.aktivocore.data.mappings

import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.CalcMacroNutrition
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.Carb
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.ConsumedFoodRecipes
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DMMacroNutrientValues
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DailyMealData
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.Fats
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.Fibre
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.GoalCalories
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.GoalMacros
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.IntakeMealByDaySchedule
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.Protein
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.TotalMacroNutritionConsumed
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.CalcMacroNutritionSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.CarbSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.ConsumedFoodRecipesSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DMMacroNutrientValuesSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DailyMealDataSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.FatsSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.FibreSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.GoalCaloriesSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.GoalMacrosSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.IntakeMealByDayScheduleSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.ProteinSchema
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.TotalMacroNutritionConsumedSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.GoalMacroNutrition
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MacroNutrientValues
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealSchedule
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealScheduleByDay
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.RecommendedFoodRecipes
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.TotalMacroNutrition
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.GoalMacroNutritionSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MacroNutrientValuesSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealPlanDataSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealScheduleByDaySchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealScheduleSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.RecommendedFoodRecipesSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.TotalMacroNutritionSchema

/**
 * Two trees are mapped: a meal plan goes from MealPlanData to MealScheduleByDay, which holds
 * TotalMacroNutrition entries and MealSchedule entries, each MealSchedule holding
 * RecommendedFoodRecipes with their MacroNutrientValues; a daily meal goes from DailyMealData to
 * GoalMacros (four nutrient ranges), GoalCalories, TotalMacroNutritionConsumed and
 * IntakeMealByDaySchedule with its CalcMacroNutrition entries.
 */
class WeightLossMapping {

    /**
     * A null schema returns MealPlanData() from its no-argument constructor with no helper called;
     * otherwise each scalar gets a fallback and both nested lists are rebuilt by helpers that
     * return an empty list for a null input. tags is the one list not rebuilt: when present, the
     * elvis operator passes the schema's own list object through, so changes to one are seen
     * through the other.
     */
    fun getMealPlanDataFromSchema(mealPlanDataSchema: MealPlanDataSchema?): MealPlanData {
        var mealPlanData = com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData()
        // let serves only as a null check; the body reads mealPlanDataSchema directly, which
        // Kotlin smart-casts to non-null because it is an unchanging parameter.
        mealPlanDataSchema?.let {
            mealPlanData = com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData(
                id = mealPlanDataSchema.id?:"",
                memberId = mealPlanDataSchema.memberId?:"",
                companyId = mealPlanDataSchema.companyId?:"",
                createdBy = mealPlanDataSchema.createdBy?:"",
                goalCalories = mealPlanDataSchema.goalCalories?:0,
                goalMacroNutritionList = getGoalMacroNutritionListFromSchema(mealPlanDataSchema.goalMacroNutritionSchemaList),
                mealType = mealPlanDataSchema.mealType?:"",
                tags = mealPlanDataSchema.tags?: arrayListOf(),
                startDate = mealPlanDataSchema.startDate?:"",
                endDate = mealPlanDataSchema.endDate?:"",
                setSeqNumber = mealPlanDataSchema.setSeqNumber?:0,
                mealScheduleByDayList = getMealScheduleByDayListFromSchema(mealPlanDataSchema.mealScheduleByDaySchemaList),
                createdAt = mealPlanDataSchema.createdAt?:"",
                updatedAt = mealPlanDataSchema.updatedAt?:"",
                _v = mealPlanDataSchema._v?:0
            )
        }
        // Example: a schema with id "p1" and every other field null yields id "p1", goalCalories
        // 0, setSeqNumber 0, _v 0, empty strings for the text and date fields, empty tags, and
        // empty goal-nutrition and day-schedule lists.
        return mealPlanData
    }

    /**
     * Follows the same null-to-default pattern as the meal-plan entry point, but the single nested
     * objects goalMacros and goalCalories go through helpers that return a default instance when
     * their schema is null, while the consumed-totals and intake-schedule lists become empty
     * lists.
     */
    fun getDailyMealByDateFromSchema(dailyMealDataSchema: DailyMealDataSchema?): DailyMealData {
        var dailyMealData = DailyMealData()
        dailyMealDataSchema?.let {
            // The fallback literal must match each field's numeric type. totalCaloriesConsumed
            // falls back to 0.0 (Double), while burnedCalories and _v fall back to 0 (Int).
            dailyMealData = DailyMealData(
                goalMacros = getGoalMacrosFromSchema(dailyMealDataSchema.goalMacrosSchema),
                id = dailyMealDataSchema.id?:"",
                memberId = dailyMealDataSchema.memberId?:"",
                totalCaloriesConsumed = dailyMealDataSchema.totalCaloriesConsumed?:0.0,
                burnedCalories = dailyMealDataSchema.burnedCalories?:0,
                goalCalories = getGoalCaloriesFromSchema(dailyMealDataSchema.goalCaloriesSchema),
                totalMacroNutritionConsumed = getTotalMacroNutritionConsumedListFromSchema(dailyMealDataSchema.totalMacroNutritionConsumedSchema),
                intakeMealByDaySchedule = getIntakeMealByDayListFromSchema(dailyMealDataSchema.intakeMealByDayScheduleSchema),
                dayNumber = dailyMealDataSchema.dayNumber?:0,
                mealPlanId = dailyMealDataSchema.mealPlanId?:"",
                refDate = dailyMealDataSchema.refDate?:"",
                activityLevel = dailyMealDataSchema.activityLevel?:"",
                createdAt = dailyMealDataSchema.createdAt?:"",
                updatedAt = dailyMealDataSchema.updatedAt?:"",
                _v = dailyMealDataSchema._v?:0
            )
        }
        // If dailyMealDataSchema is null the caller gets DailyMealData() unchanged; a non-null
        // schema whose goalMacrosSchema is null still gets a GoalMacros() built by
        // getGoalMacrosFromSchema, not whatever DailyMealData() would have held.
        return dailyMealData

    }

    /**
     * Maps each goal nutrient entry in list order with no filtering, so three schema entries
     * always give three models even if their fields are null; a null list gives an empty list, and
     * measuringValue falls back to the Int literal 0.
     */
    private fun getGoalMacroNutritionListFromSchema(macroNutritionSchemaList: List<GoalMacroNutritionSchema>?): ArrayList<GoalMacroNutrition> {
        val goalMacroNutritionList = ArrayList<GoalMacroNutrition>()
        macroNutritionSchemaList?.forEach { goalMacroNutritionSchema ->
            goalMacroNutritionList.add(
                GoalMacroNutrition(
                    title = goalMacroNutritionSchema.title?:"",
                    nutrientCode = goalMacroNutritionSchema.nutrientCode?:"",
                    measuringUnit = goalMacroNutritionSchema.measuringUnit?:"",
                    measuringValue =  goalMacroNutritionSchema.measuringValue?:0,
                    id =  goalMacroNutritionSchema.id?:"",
                )
            )
        }
        return goalMacroNutritionList
    }

    /**
     * Produces one entry per plan day and recurses into both of the day's lists, so a day with two
     * meals of three recipes each yields two MealSchedule objects holding three
     * RecommendedFoodRecipes apiece, each with its own mapped nutrient list.
     */
    private fun getMealScheduleByDayListFromSchema(mealScheduleByDaySchemaList: List<MealScheduleByDaySchema>?): ArrayList<MealScheduleByDay> {
        val mealScheduleByDayList = ArrayList<MealScheduleByDay>()

        // The day's totalCalories and dayNumber fall back to 0 independently, so a day missing
        // both maps to day 0 with 0 calories; nothing here checks that totalCalories equals the
        // sum of its meals.
        mealScheduleByDaySchemaList?.forEach { mealScheduleByDaySchema ->  
            mealScheduleByDayList.add(MealScheduleByDay(
                dayNumber = mealScheduleByDaySchema.dayNumber?:0,
                totalCalories = mealScheduleByDaySchema.totalCalories?:0,
                totalMacroNutrition = getTotalMacroNutritionListFromSchema(mealScheduleByDaySchema.totalMacroNutritionList),
                mealSchedule = getMealScheduleListFromSchema(mealScheduleByDaySchema.mealScheduleSchemaList),
                id = mealScheduleByDaySchema.id?:"",
                
            ))
        }

        return mealScheduleByDayList
    }

    /**
     * Same shape as the goal-nutrient mapper; measuringValue falls back to 0 here, whereas the
     * consumed and calculated nutrient mappers in the daily-meal section fall back to 0.0,
     * following each model's numeric type.
     */
    private fun getTotalMacroNutritionListFromSchema(totalMacroNutritionSchemaList: List<TotalMacroNutritionSchema>?): ArrayList<TotalMacroNutrition> {
        val totalMacroNutritionList = ArrayList<TotalMacroNutrition>()

        totalMacroNutritionSchemaList?.forEach { totalMacroNutritionSchema ->  
            totalMacroNutritionList.add(TotalMacroNutrition(
                title = totalMacroNutritionSchema.title?:"",
                nutrientCode = totalMacroNutritionSchema.nutrientCode?:"",
                measuringUnit = totalMacroNutritionSchema.measuringUnit?:"",
                measuringValue =  totalMacroNutritionSchema.measuringValue?:0,
                id =  totalMacroNutritionSchema.id?:"",
                
            ))
        }

        return totalMacroNutritionList
    }

    /**
     * Each meal slot keeps its type, type code and calorie total, and its recipes go to
     * getRecommendedFoodRecipeListFromSchema, which maps each recipe's nutrient values one level
     * deeper.
     */
    private fun getMealScheduleListFromSchema(mealScheduleSchemaList: List<MealScheduleSchema>?): ArrayList<MealSchedule> {
        val mealScheduleList = ArrayList<MealSchedule>()
        mealScheduleSchemaList?.forEach { mealScheduleSchema ->  
            mealScheduleList.add(MealSchedule(
                scheduleType = mealScheduleSchema.scheduleType?:"",
                scheduleTypeCode = mealScheduleSchema.scheduleTypeCode?:"",
                totalCalories = mealScheduleSchema.totalCalories?:0,
                recommendedFoodRecipes = getRecommendedFoodRecipeListFromSchema(mealScheduleSchema.recommendedFoodRecipesList),
                id = mealScheduleSchema.id?:"",
            ))
        }
        return mealScheduleList
    }

    /**
     * consumed falls back to false, so a recipe without the flag reads as not eaten;
     * servingTypeValue falls back to 0.0 while calories falls back to 0. The schema's id is passed
     * to the model's Id parameter.
     */
    private fun getRecommendedFoodRecipeListFromSchema(recommendedFoodRecipesSchemaList: List<RecommendedFoodRecipesSchema>?): ArrayList<RecommendedFoodRecipes> {
        val recommendedFoodRecipesList = ArrayList<RecommendedFoodRecipes>()
        recommendedFoodRecipesSchemaList?.forEach { recommendedFoodRecipesSchema ->  
            recommendedFoodRecipesList.add(RecommendedFoodRecipes(
                calories = recommendedFoodRecipesSchema.calories?:0,
                consumed = recommendedFoodRecipesSchema.consumed?:false,
                servingType = recommendedFoodRecipesSchema.servingType?:"",
                servingTypeValue = recommendedFoodRecipesSchema.servingTypeValue?:0.0,
                macronutrientValue = getMacroNutrientValueListFromSchema(recommendedFoodRecipesSchema.macronutrientValueSchemaList),
                foodRecipeId = recommendedFoodRecipesSchema.foodRecipeId?:"",
                sourceType = recommendedFoodRecipesSchema.sourceType?:"",
                Id = recommendedFoodRecipesSchema.id?:"",
            ))
        }
        return recommendedFoodRecipesList
    }

    /**
     * Meal-plan nutrient values: measuringSize falls back to 0 and measuringValue to 0.0, so an
     * entry with neither set maps to size 0 and value 0.0 with empty title, code, unit and id.
     */
    private fun getMacroNutrientValueListFromSchema(macroNutrientValueSchemaList: List<MacroNutrientValuesSchema>?): ArrayList<MacroNutrientValues> {
        val macroNutrientValuesList = ArrayList<MacroNutrientValues>()
        macroNutrientValueSchemaList?.forEach { macroNutrientValuesSchema ->  
            macroNutrientValuesList.add(MacroNutrientValues(
                title = macroNutrientValuesSchema.title?:"",
                nutrientCode = macroNutrientValuesSchema.nutrientCode?:"",
                measuringUnit = macroNutrientValuesSchema.measuringUnit?:"",
                measuringSize = macroNutrientValuesSchema.measuringSize?:0,
                measuringValue = macroNutrientValuesSchema.measuringValue?:0.0,
                id = macroNutrientValuesSchema.id?:"",
            ))
        }
        
        return macroNutrientValuesList
    }


    //Daily Meal

    private fun getGoalMacrosFromSchema(goalMacrosSchema: GoalMacrosSchema?): GoalMacros {
        var goalMacros = GoalMacros()
        goalMacrosSchema?.let {
            goalMacros = GoalMacros(
                fibre = getFibreFromSchema(goalMacrosSchema.fibreSchema),
                carb = getCarbFromSchema(goalMacrosSchema.carbSchema),
                protein = getProteinFromSchema(goalMacrosSchema.proteinSchema),
                fats = getFatsFromSchema(goalMacrosSchema.fatsSchema)
            )
        }
        return goalMacros
    }

    /**
     * The fibre, carb, protein and fats helpers share one shape: optimal, upperLimit and
     * lowerLimit each fall back to 0 on their own and nothing ties them together, so a schema with
     * only optimal 30 maps to optimal 30 with both limits 0.
     */
    private fun getFibreFromSchema(fibreSchema: FibreSchema?): Fibre {
        var fibre = Fibre()
        fibreSchema?.let {
            fibre = Fibre(
                optimal = fibreSchema.optimal?:0,
                upperLimit = fibreSchema.upperLimit?:0,
                lowerLimit = fibreSchema.lowerLimit?:0,
                id = fibreSchema.id?:""
            )
        }
        return fibre
    }

    /**
     * Same range mapping as fibre; a null carbSchema returns Carb() rather than a Carb with zeroed
     * fields built here.
     */
    private fun getCarbFromSchema(carbSchema: CarbSchema?): Carb {
        var carb = Carb()
        carbSchema?.let {
            carb = Carb(
                optimal = carbSchema.optimal?:0,
                upperLimit = carbSchema.upperLimit?:0,
                lowerLimit = carbSchema.lowerLimit?:0,
                id = carbSchema.id?:""
            )
        }
        return carb
    }

    /**
     * Same range mapping as fibre; for example optimal 90, upperLimit 110 and lowerLimit 70 pass
     * through unchanged, and only null parts become 0.
     */
    private fun getProteinFromSchema(proteinSchema: ProteinSchema?): Protein {
        var protein = Protein()
        proteinSchema?.let {
            protein = Protein(
                optimal = proteinSchema.optimal?:0,
                upperLimit = proteinSchema.upperLimit?:0,
                lowerLimit = proteinSchema.lowerLimit?:0,
                id = proteinSchema.id?:""
            )
        }
        return protein
    }

    /**
     * Same range mapping as fibre; the id falls back to an empty string, like every other id in
     * this class.
     */
    private fun getFatsFromSchema(fatsSchema: FatsSchema?): Fats {
        var fats = Fats()
        fatsSchema?.let {
            fats = Fats(
                optimal = fatsSchema.optimal?:0,
                upperLimit = fatsSchema.upperLimit?:0,
                lowerLimit = fatsSchema.lowerLimit?:0,
                id = fatsSchema.id?:"")
        }
        return fats
    }


    /**
     * Same range shape as the macro helpers, applied to calories; for example optimal 1800,
     * upperLimit 2000 and lowerLimit null map to 1800, 2000 and 0.
     */
    private fun getGoalCaloriesFromSchema(goalCaloriesSchema: GoalCaloriesSchema?): GoalCalories {
        var goalCalories = GoalCalories()
        goalCaloriesSchema?.let {
            goalCalories = GoalCalories(
                optimal = goalCaloriesSchema.optimal?:0,
                upperLimit = goalCaloriesSchema.upperLimit?:0,
                lowerLimit = goalCaloriesSchema.lowerLimit?:0,
                id = goalCaloriesSchema.id?:""
            )
        }
        return goalCalories
    }



    /**
     * The DailyMealData field this fills takes the whole mapped list; each consumed-nutrient total
     * keeps its title, code and unit, with measuringValue falling back to 0.0.
     */
    private fun getTotalMacroNutritionConsumedListFromSchema(totalMacroNutritionConsumedSchemaList: List<TotalMacroNutritionConsumedSchema>?): ArrayList<TotalMacroNutritionConsumed> {
        val totalMacroNutritionConsumedList = ArrayList<TotalMacroNutritionConsumed>()
        totalMacroNutritionConsumedSchemaList?.forEach { totalMacroNutritionConsumedSchema ->  
            totalMacroNutritionConsumedList.add(TotalMacroNutritionConsumed(
                title = totalMacroNutritionConsumedSchema.title?:"",
                nutrientCode = totalMacroNutritionConsumedSchema.nutrientCode?:"",
                measuringUnit = totalMacroNutritionConsumedSchema.measuringUnit?:"",
                measuringValue = totalMacroNutritionConsumedSchema.measuringValue?:0.0,
                id = totalMacroNutritionConsumedSchema.id?:"",
            ))
        }
        return totalMacroNutritionConsumedList
    }

    /**
     * totalCalories falls back to 0.0 and recommendedCalories to 0, matching their Double and Int
     * types.
     */
    private fun getIntakeMealByDayListFromSchema(intakeMealByDayScheduleSchemaList: List<IntakeMealByDayScheduleSchema>?): ArrayList<IntakeMealByDaySchedule> {
        // Each meal slot of the day copies its type, type code, both calorie figures and its
        // calculated nutrient list, in schema order; a null input list gives an empty list.
        val intakeMealByDayScheduleList = ArrayList<IntakeMealByDaySchedule>()
        intakeMealByDayScheduleSchemaList?.forEach { intakeMealByDayScheduleSchema ->  
            intakeMealByDayScheduleList.add(IntakeMealByDaySchedule(
                scheduleType = intakeMealByDayScheduleSchema.scheduleType?:"",
                scheduleTypeCode = intakeMealByDayScheduleSchema.scheduleTypeCode?:"",
                totalCalories = intakeMealByDayScheduleSchema.totalCalories?:0.0,
                recommendedCalories = intakeMealByDayScheduleSchema.recommendedCalories?:0,
                calcMacroNutritionList = getCalcMacroNutritionListFromSchema(intakeMealByDayScheduleSchema.calcMacroNutritionSchemaList),
            ))
        }
        return intakeMealByDayScheduleList
    }

    /**
     * Per-slot nutrient figures in schema order; measuringValue falls back to 0.0 and title, code,
     * unit and id to empty strings.
     */
    private fun getCalcMacroNutritionListFromSchema(calcMacroNutritionSchemaList: List<CalcMacroNutritionSchema>?): ArrayList<CalcMacroNutrition> {
        val calcMacroNutritionList = ArrayList<CalcMacroNutrition>()
        calcMacroNutritionSchemaList?.forEach { calcMacroNutritionSchema ->  
            calcMacroNutritionList.add(CalcMacroNutrition(
                title = calcMacroNutritionSchema.title?:"",
                nutrientCode = calcMacroNutritionSchema.nutrientCode?:"",
                measuringUnit = calcMacroNutritionSchema.measuringUnit?:"",
                measuringValue = calcMacroNutritionSchema.measuringValue?:0.0,
                id = calcMacroNutritionSchema.id?:""
            ))
        }
        return calcMacroNutritionList
    } 


    private fun getConsumedFoodRecipeList(consumedFoodRecipesSchemaList: List<ConsumedFoodRecipesSchema>?): ArrayList<ConsumedFoodRecipes> {
        val consumedFoodRecipes = ArrayList<ConsumedFoodRecipes>()
        consumedFoodRecipesSchemaList?.forEach { consumedFoodRecipesSchema ->  
            consumedFoodRecipes?.add(ConsumedFoodRecipes(
                calories = consumedFoodRecipesSchema.calories?:0.0,
                servingType = consumedFoodRecipesSchema.servingType?:"",
                servingTypeValue = consumedFoodRecipesSchema.servingTypeValue?:0.0,
                measuringUnit = consumedFoodRecipesSchema.measuringUnit?:"",
                measuringValue = consumedFoodRecipesSchema.measuringValue?:0.0,
                macroNutrientValueList = getMacroNutrientValuesListFromSchema(consumedFoodRecipesSchema.macroNutrientValueSchemaList),
                foodRecipeId = consumedFoodRecipesSchema.foodRecipeId?:"",
                sourceType = consumedFoodRecipesSchema.sourceType?:"",
                id = consumedFoodRecipesSchema.id?:""
            ))
        }
        return consumedFoodRecipes
    }

    /**
     * Daily-meal counterpart of getMacroNutrientValueListFromSchema, taking
     * DMMacroNutrientValuesSchema and returning DMMacroNutrientValues; here measuringSize falls
     * back to 0.0 rather than 0, so the two mappers work on different schema and model types.
     */
    private fun getMacroNutrientValuesListFromSchema(macroNutrientValuesSchemaList: List<DMMacroNutrientValuesSchema>?): ArrayList<DMMacroNutrientValues> {
        val dmMacroNutrientValuesList = ArrayList<DMMacroNutrientValues>()
        
        // Entries are appended in the order given, so an input of two nutrients with null sizes
        // yields two models with measuringSize 0.0 in the same order.
        macroNutrientValuesSchemaList?.forEach { dmMacroNutrientValuesSchema ->  
            dmMacroNutrientValuesList.add(DMMacroNutrientValues(
                title = dmMacroNutrientValuesSchema.title?:"",
                nutrientCode = dmMacroNutrientValuesSchema.nutrientCode?:"",
                measuringUnit = dmMacroNutrientValuesSchema.measuringUnit?:"",
                measuringSize = dmMacroNutrientValuesSchema.measuringSize?:0.0,
                measuringValue = dmMacroNutrientValuesSchema.measuringValue?:0.0,
                id = dmMacroNutrientValuesSchema.id?:"",
            ))
        }
        
        return dmMacroNutrientValuesList
    }

}
