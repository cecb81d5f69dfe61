/*
 * Runs three hydration requests against the repository and reports their outcomes through
 * LiveData. Each public method first posts loading true, then launches a coroutine in GlobalScope
 * that calls the repository and switches on the ResultData it returns. On Success it posts loading
 * false, then the payload to a LiveData owned by that request. On Error it posts loading false,
 * then the ErrorData to the error LiveData shared with BaseController. Private mutable holders are
 * exposed through read-only LiveData getters, and the loading and error getters re-expose the
 * base-class fields.
 */
package com.dravatro.aktivocore.controllers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema
import com.dravatro.aktivocore.data.repositories.HydrationApiRepositoryImpl
import com.dravatro.aktivocore.network.ErrorData
import com.dravatro.aktivocore.network.ResultData
import com.dravatro.aktivocore.network.SuccessData
import com.dravatro.aktivocore.utils.LiveDataEventFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Extends BaseController so that all three requests report loading and errors through the same
 * base-class LiveData.
 */
class HydrationMangerController(
    val context: Context,
    private val hydrationApiRepositoryImpl: HydrationApiRepositoryImpl?
) :
    BaseController(context) {
    //add water intake mutable live data
    private val _addWaterIntakeMutableLiveData =
        MutableLiveData<LiveDataEventFactory<SuccessData>>()

    //water intake history mutable live data
    private val _waterIntakeHistoryMutableLiveData =
        MutableLiveData<LiveDataEventFactory<ArrayList<WaterIntakeHistorySchema>>>()

    //water intake recommendation mutable live data
    private val _waterIntakeRecommendationMutableLiveData =
        MutableLiveData<LiveDataEventFactory<ArrayList<WaterIntakeRecommendationDataSchema>>>()

    //get add water intake live data
    val addWaterIntakeMutableLiveData: LiveData<LiveDataEventFactory<SuccessData>>
        get() = _addWaterIntakeMutableLiveData

    //get water intake history live data
    val waterIntakeHistoryMutableLiveData: LiveData<LiveDataEventFactory<ArrayList<WaterIntakeHistorySchema>>>
        get() = _waterIntakeHistoryMutableLiveData

    //get water intake recommendation live data
    val waterIntakeRecommendationMutableLiveData: LiveData<LiveDataEventFactory<ArrayList<WaterIntakeRecommendationDataSchema>>>
        get() = _waterIntakeRecommendationMutableLiveData


    //get loading live data
    val loadingLiveData: LiveData<LiveDataEventFactory<Boolean>>
        get() = super.loading

    //get error livedata
    val errorLiveData: LiveData<LiveDataEventFactory<ErrorData>>
        get() = super.errorMutableLiveData

    //this function is the add water intake function
    fun addWaterIntake(waterIntakeSchemaList: ArrayList<WaterIntakeSchema>) {
        // postValue is used rather than setValue, so these methods and the coroutines below may
        // post from any thread; the main thread applies the value later.
        loading.postValue(LiveDataEventFactory(true))
        // A null repository gives a null result, for which nothing further is posted, including
        // loading false.
        GlobalScope.launch { when (val data = hydrationApiRepositoryImpl?.addWaterIntake(waterIntakeSchemaList)) {
            null -> {}
            is ResultData.Success -> {
                // Loading false is posted before the result in both branches, so observers can
                // hide progress before handling data or error.
                loading.postValue(LiveDataEventFactory(false))
                // The Success wrapper's data holds a response whose own data field is the
                // SuccessData delivered to observers.
                _addWaterIntakeMutableLiveData.postValue(LiveDataEventFactory(data.data.data))
            }
            is ResultData.Error -> {
                loading.postValue(LiveDataEventFactory(false))
                // The error LiveData is shared, so an observer of errorLiveData cannot tell which
                // of the three requests failed.
                errorMutableLiveData.postValue(LiveDataEventFactory(data.errorData))
            }}
        }
    }
    //this function gets the water intake history of the user
    fun getWaterIntakeHistory(
        limit: Int,
        skip: Int,
        startDate: String,
        endDate: String
    ) {
        loading.postValue(LiveDataEventFactory(true))
        // GlobalScope ties this coroutine to no lifecycle, so the request keeps running and
        // posting after the caller is gone.
        GlobalScope.launch {
            // All four arguments pass unchanged to the repository; this method does no checks on
            // them.
            when (val dataResultData = hydrationApiRepositoryImpl?.getWaterIntakeHistory(limit, skip, startDate,endDate)) {
                // As in addWaterIntake, a null repository leaves loading at true with nothing else
                // posted.
                null -> {}
                is ResultData.Success -> {
                    loading.postValue(LiveDataEventFactory(false))
                    // An empty history list is still posted as a success, not as an error.
                    _waterIntakeHistoryMutableLiveData.postValue(LiveDataEventFactory(dataResultData.data.data))
                }
                is ResultData.Error -> {
                    loading.postValue(LiveDataEventFactory(false))
                    errorMutableLiveData.postValue(LiveDataEventFactory(dataResultData.errorData))
                }
            }
        }
    }

    //this function gets the water intake recommendation for the user
    fun getWaterIntakeRecommendations() {
        loading.postValue(LiveDataEventFactory(true))
        GlobalScope.launch {
            // This request takes no arguments and follows the same loading, success and error
            // sequence as the other two.
            when (val dataResult = hydrationApiRepositoryImpl?.getWaterRecommendations()) {
                null -> {}
                is ResultData.Success -> {
                    loading.postValue(LiveDataEventFactory(false))
                    // The unwrapped recommendation list is posted even when it is empty.
                    _waterIntakeRecommendationMutableLiveData.postValue(LiveDataEventFactory(dataResult.data.data))
                }
                is ResultData.Error -> {
                    loading.postValue(LiveDataEventFactory(false))
                    errorMutableLiveData.postValue(LiveDataEventFactory(dataResult.errorData))
                }
            }
        }
    }

}
