/*
 * Checks connectivity in OkHttp before each request goes down the chain. When the check fails, it
 * throws instead of proceeding, so nothing is sent and the call fails with that exception.
 */
package com.dravatro.aktivocore.network.interceptors

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dravatro.aktivocore.exceptions.NoConnectivityException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails the call with NoConnectivityException before it is sent when the device has no active
 * network over Wi-Fi, cellular or Ethernet.
 */
class NetworkConnectionInterceptor(context: Context) : Interceptor {

    /**
     * Holds the application context, so no Activity stays referenced for the client's lifetime;
     * the given context is used if that is null.
     */
    private val applicationContext = context.applicationContext ?: context

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected()) {
            throw NoConnectivityException(Throwable("No active network for " + chain.request().url))
        }
        return chain.proceed(chain.request())
    }

    /**
     * Needs ACCESS_NETWORK_STATE. No service, no active network, or any other transport counts as
     * offline, while a network that lacks internet access still passes.
     */
    private fun isConnected(): Boolean {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
