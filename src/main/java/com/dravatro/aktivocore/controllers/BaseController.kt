package com.dravatro.aktivocore.controllers

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dravatro.aktivocore.managers.AktivoCoreElkManager
import com.dravatro.aktivocore.network.ErrorData
import com.dravatro.aktivocore.network.Loading
import com.dravatro.aktivocore.utils.AppSchedulerProvider
import com.dravatro.aktivocore.utils.LiveDataEventFactory
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

//super class that initializes the most basic of boilerplate for all the controllers
open class BaseController(context: Context) {

    /**
     * Used only by the ELK logging below.
     */
    private val aktivoCoreElkManager = AktivoCoreElkManager(context)
    private val appSchedulerProvider = AppSchedulerProvider()
    /**
     * Shared by every subclass, so errors from different calls arrive on one stream.
     */
    val errorMutableLiveData = MutableLiveData<LiveDataEventFactory<ErrorData>>()
    val loading = MutableLiveData<LiveDataEventFactory<Boolean>>()
    val loading2 = MutableLiveData<LiveDataEventFactory<Loading>>()

    private val TAG = "BaseController"
    //this function is used to log error message to elastic search from android sdk
    fun logElkErrorData(message: String) {
        // Wraps a single message so both overloads go through the same bulk upload.
        val arrayList = ArrayList<String>()
        arrayList.add(message)
        logElkErrorData(arrayList)
    }
    //this function is used to log error message to elastic search from android sdk
    fun logElkErrorData(messageList: ArrayList<String>) {
        // Both subscribing and observing use the io scheduler, so these callbacks never run on the
        // main thread. The Disposable is not kept, so the upload cannot be cancelled. Failures are
        // only printed and never reach errorMutableLiveData.
        aktivoCoreElkManager.elkManager
            .logBulkData(aktivoCoreElkManager.getElkLogList(messageList))
            .subscribeOn(appSchedulerProvider.io())
            .observeOn(appSchedulerProvider.io())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    Log.e(TAG, "Bulk upload successful")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                    // Nothing to do
                }
            })
    }
}
