/*
 * Walks the user through the permissions needed for fitness data, syncs that data, and then opens
 * the web screen picked by displayUrlCode. onCreate reads displayUrlCode, the toolbar theme and
 * hideHeader from the extras, and these values are used at the very end. The flow first checks
 * Google Fit access. On Android Q and later it then checks activity recognition. Each request's
 * answer comes back through onActivityResult or onRequestPermissionsResult, matched by request
 * code. Any denial or error finishes the activity without launching anything, but a failed sync
 * still opens the web screen.
 */
package com.dravatro.aktivocore.ui.permissions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.dravatro.aktivocore.base.BaseActivity
import com.dravatro.aktivocore.data.models.aktivolite.AktivoLiteToolbarTheme
import com.dravatro.aktivocore.data.models.personalize.Personalizations
import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfigCardItemData
import com.dravatro.aktivocore.databinding.ActivityPermissionBinding
import com.dravatro.aktivocore.ui.aktivolite.AktivoLiteWebActivity
import com.dravatro.aktivocore.factories.GsonFactory
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

class PermissionActivity : BaseActivity() {
    private lateinit var binding: ActivityPermissionBinding
    private var displayUrlCode: String? = null
    private var aktivoLiteToolbarTheme: AktivoLiteToolbarTheme? = null
    private var hideHeader = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(this.binding.root)

        // With no extras, the also block never runs, so the whole expression is null and the
        // activity finishes. displayUrlCode then stays null, so init is skipped too.
        if (intent.extras?.also { bundle ->
                if (bundle.containsKey("displayUrlCode")) {
                    // The !! throws if the key is present but mapped to null.
                    displayUrlCode = bundle.getString("displayUrlCode")!!
                }
                if (bundle.containsKey("aktivoLiteToolbarTheme")) {
                    aktivoLiteToolbarTheme =
                        bundle.getParcelable("aktivoLiteToolbarTheme")!!
                }
                if (bundle.containsKey("hideHeader")) {
                    hideHeader = bundle.getBoolean("hideHeader")
                }
            } == null) {
            finish()
        }
        // The flow only starts with a code, because finishAndLaunchWebViewActivity dereferences
        // displayUrlCode with !!.
        if (displayUrlCode != null) {
            init()
        }
    }

    fun init() {
        checkAllGoogleFitPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google Fit request code is handled here. Other codes fall through to the base
        // class call above.
        if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            // This branch mirrors the granted path in checkAllGoogleFitPermission, so the flow
            // continues as if the check had succeeded.
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "All Google fit permissions granted")
                // Activity recognition only became a runtime permission on Android 10 (Q), so
                // older versions go straight to the sync.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    checkPhysicalActivityPermission()
                } else {
                    syncFitnessData()
                }
            } else {
                finish()
                Log.e(TAG, "All Google fit permissions denied")
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted, which counts as a denial.
            // Only the first entry is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Physical Activity permissions granted")
                syncFitnessData()
            } else {
                finish()
                Log.e(TAG, "Physical Activity permissions denied")
            }
        }
    }

    /**
     * The check runs on the io scheduler and reports back on the main thread, where finish() and
     * the next request must run.
     */
    private fun checkAllGoogleFitPermission() {
        Log.e(TAG, "Checking All Google fit permissions")
        aktivoManager.isGoogleFitPermissionGranted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(disposable: Disposable) {}

                override fun onSuccess(isGranted: Boolean) {
                    if (isGranted) {
                        Log.e(TAG, "All Google fit permissions granted")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            checkPhysicalActivityPermission()
                        } else {
                            syncFitnessData()
                        }
                    } else {
                        Log.e(TAG, "All Google fit permissions not granted")
                        // The answer to this request arrives later in onActivityResult under
                        // GOOGLE_FIT_PERMISSIONS_REQUEST_CODE.
                        requestAllGoogleFitPermission()
                    }
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Google fit permission check error", throwable)
                    finish()
                }
            })
    }

    private fun requestAllGoogleFitPermission() {
        Log.e(TAG, "Requesting All Google fit permissions")
        aktivoManager.requestGoogleFitPermissions(
            this,
            GOOGLE_FIT_PERMISSIONS_REQUEST_CODE
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(disposable: Disposable) {}

                // Completion only means the request was launched. Whether it was granted is
                // decided in onActivityResult.
                override fun onComplete() {
                    Log.e(TAG, "Permission requested")
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Google fit permission request error", throwable)
                    finish()
                }
            })
    }

    /**
     * This step is reached only on Q or later, either from the Google Fit check or from
     * onActivityResult.
     */
    private fun checkPhysicalActivityPermission() {
        Log.e(TAG, "Checking Physical Activity permissions")
        aktivoManager.isActivityRecognitionPermissionGranted(this).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(disposable: Disposable) {}

                override fun onSuccess(isGranted: Boolean) {
                    if (isGranted) {
                        syncFitnessData()
                        Log.e(TAG, "Physical Activity permissions granted")
                    } else {
                        Log.e(TAG, "Physical Activity permissions not granted")
                        // The user's answer arrives in onRequestPermissionsResult under
                        // PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE.
                        requestPhysicalActivityPermission()
                    }
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Physical Activity permission check error", throwable)
                    finish()
                }
            })
    }

    private fun requestPhysicalActivityPermission() {
        Log.e(TAG, "Requesting Physical Activity permissions")
        aktivoManager.requestActivityRecognitionPermission(
            this,
            PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(disposable: Disposable) {}

                // As with Google Fit, this only confirms the request was shown. The grant itself
                // is handled in onRequestPermissionsResult.
                override fun onComplete() {
                    Log.e(TAG, "Permission requested")
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Physical Activity permission request error", throwable)
                    finish()
                }
            })
    }

    /**
     * Parses the stored personalization JSON. If Gson yields null, for example when nothing is
     * stored, a default Personalizations is used instead, so callers never get null.
     */
    private fun getPersonalization(): Personalizations {
        return GsonFactory.getGson().fromJson(
            localRepository.personalizations,
            Personalizations::class.java
        ) ?: Personalizations()
    }

    /**
     * "ConnectedDevice" builds a card that is not in the config. Any other code is matched against
     * displayText, and no match returns an empty card, as does "ConnectedDevice" when no card is
     * configured.
     */
    private fun getAktivoLiteConfigCardItemData(displayUrlCode: String): AktivoLiteConfigCardItemData {
        val cards = getPersonalization().aktivoLiteConfig.data.cards
        val aktivoLiteConfigCardItemData = AktivoLiteConfigCardItemData()
        if (displayUrlCode == "ConnectedDevice") {
            // Connected devices page lives next to the first card's page
            val firstCard = cards.firstOrNull() ?: return aktivoLiteConfigCardItemData
            // screenUrl must contain a slash, because lastIndexOf returns -1 without one and
            // substring then throws. For example, "a/b/steps" is cut to "a/b", which then becomes
            // "a/b/connected-apps".
            val substring = firstCard.screenUrl.substring(
                0, firstCard.screenUrl.lastIndexOf(
                    "/"
                )
            )
            aktivoLiteConfigCardItemData.displayText = "Connected Devices"
            aktivoLiteConfigCardItemData.screenCode = "connectedDevices"
            aktivoLiteConfigCardItemData.screenUrl = "$substring/connected-apps"
        } else {
            // Matching is an exact, case-sensitive comparison against displayText. The first
            // matching card is returned itself rather than a copy.
            for (card in cards) {
                if (displayUrlCode == card.displayText) {
                    return card
                }
            }
        }
        return aktivoLiteConfigCardItemData
    }

    /**
     * The subscription is kept in compositeDisposable, which BaseActivity provides, rather than
     * dropped like the permission observers.
     */
    private fun syncFitnessData() {
        compositeDisposable.add(
            aktivoManager.syncFitnessData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                    DisposableCompletableObserver() {
                    override fun onComplete() {
                        Log.e(TAG, "Data synced")
                        finishAndLaunchWebViewActivity()
                    }

                    // A failed sync is only logged. The web screen still opens, so a sync error
                    // never blocks navigation.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        val msg = "Data Sync error: " + e.message
                        Log.e(TAG, msg)
                        finishAndLaunchWebViewActivity()
                    }
                })
        )
    }

    private fun finishAndLaunchWebViewActivity() {
        // The theme is passed only when one came in the extras. Otherwise the start overload
        // without a theme is used.
        aktivoLiteToolbarTheme?.let {
            AktivoLiteWebActivity.start(
                this,
                getAktivoLiteConfigCardItemData(displayUrlCode!!),
                hideHeader,
                it
            )
        } ?: AktivoLiteWebActivity.start(
            this,
            getAktivoLiteConfigCardItemData(displayUrlCode!!),
            hideHeader
        )
        // Finishing after the launch keeps this activity off the back stack, so going back from
        // the web screen does not return here.
        finish()
    }

    companion object {
        /**
         * The two request codes are distinct so that each result callback can tell its own request
         * apart from others.
         */
        private const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 40001
        private const val PHYSICAL_ACTIVITY_PERMISSIONS_REQUEST_CODE = 40004
        /**
         * This tag is public, unlike the request codes, so code outside this class can reference
         * it.
         */
        const val TAG = "PermissionActivity"
    }
}
