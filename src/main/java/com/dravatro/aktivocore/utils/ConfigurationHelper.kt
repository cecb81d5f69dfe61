/*
 * A process-wide singleton copies the values of a properties file in the app's assets into
 * LocalRepository. loadConfigFileFromAssets does all the work and can be called again at any time.
 * Each call overwrites the file-backed keys and fills the two version keys only while they are
 * empty.
 */
package com.dravatro.aktivocore.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.dravatro.aktivocore.data.repositories.LocalRepository
import java.io.IOException
import java.util.Properties

/**
 * Stores the SDK settings the app ships in assets/aktivo_config.properties: backend type, client
 * secret, ELK url, key and index, and, where the host app has set none, the SDK version and the app's
 * own version name. Loading again restores them after LocalRepository.clear().
 */
class ConfigurationHelper private constructor(private val context: Context) {

    fun loadConfigFileFromAssets() {
        val config = Properties()
        try {
            context.assets.open(CONFIG_FILE_NAME).use { config.load(it) }
        } catch (e: IOException) {
            Log.e(TAG, "cannot read $CONFIG_FILE_NAME from assets", e)
            // If the file is missing or unreadable, the call stores nothing and leaves the earlier
            // settings in place.
            return
        }
        val localRepository = LocalRepository(context)
        // Surrounding spaces are allowed, so " 2 " is stored as 2.
        localRepository.putBaseUrlType(config.getProperty("base_url_type").trim().toInt())
        localRepository.putClientSecret(config.getProperty("client_secret"))
        localRepository.setElkBaseUrl(config.getProperty("elk_base_url"))
        localRepository.setElkApiKey(config.getProperty("elk_api_key"))
        localRepository.setElkIndex(config.getProperty("elk_index"))
        // Only an empty value is filled here, so a version the host app set earlier is kept over
        // the file's value.
        if (localRepository.clientSdkVersion.isNullOrEmpty()) localRepository.putClientSdkVersion(config.getProperty("sdk_version"))
        if (localRepository.clientAppVersion.isNullOrEmpty()) try {
            // Takes the version name of the app's own package, which is the app the SDK runs in.
            localRepository.putClientAppVersion(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "no package info for ${context.packageName}", e)
        }
    }

    companion object {
        private const val TAG = "ConfigurationHelper"
        private const val CONFIG_FILE_NAME = "aktivo_config.properties"

        /**
         * Volatile together with the second null check inside synchronized ensures that only one
         * instance is ever built and that every thread sees it.
         */
        @Volatile
        private var instance: ConfigurationHelper? = null

        @JvmStatic
        fun getInstance(context: Context): ConfigurationHelper =
            instance ?: synchronized(this) {
                // The first caller's context decides the instance, and later contexts are ignored.
                // The application context is stored, so no Activity is held.
                instance ?: ConfigurationHelper(context.applicationContext).also { instance = it }
            }
    }
}
