/*
 * Shows the web app inside a fragment's WebView, using a card passed in through the arguments.
 * getInstance stores the card, onCreate reads it back, and onViewCreated builds the media picker
 * before setupAktivoLite wires the JSBridge, the cookie-setting web client and the chooser client,
 * then loads the card's screenUrl. A file-chooser callback from the page is parked in the
 * companion and answered from onActivityResult. Camera and storage permission results become
 * PwaPermissionEnum states, which are stored and passed on to the media picker.
 */
package com.dravatro.aktivocore.ui.aktivolite

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.dravatro.aktivocore.R
import com.dravatro.aktivocore.data.models.personalize.Personalizations
import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfigCardItemData
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.databinding.FragmentAktivoLiteBinding
import com.dravatro.aktivocore.managers.AktivoManager
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.utils.MediaPickerUtil
import com.dravatro.aktivocore.utils.PermissionUtils
import com.dravatro.aktivocore.utils.PwaPermissionEnum
import java.io.File

class AktivoLiteFragment : Fragment(R.layout.fragment_aktivo_lite) {
    /**
     * requireContext throws before the fragment is attached, so these are lazy and first built in
     * onViewCreated, when the fragment is attached.
     */
    private val aktivoManager by lazy { AktivoManager(requireContext()) }
    private val localRepository by lazy { LocalRepository(requireContext()) }
    private lateinit var aktivoLiteConfigCardItemData: AktivoLiteConfigCardItemData
    /**
     * Inflated on first access and returned by onCreateView, so every later binding read reaches
     * the same views.
     */
    private val binding by lazy { FragmentAktivoLiteBinding.inflate(layoutInflater) }
    /**
     * Both states start as denied and change only on a result with request code 1003. Until then
     * these defaults are what onRequestPermissionsResult stores and forwards.
     */
    private var pwaCameraPermissionEnum = PwaPermissionEnum.CAMERA_PERMISSION_DENIED
    private var pwaStoragePermissionEnum = PwaPermissionEnum.STORAGE_PERMISSION_DENIED
    private lateinit var mediaPickerUtil: MediaPickerUtil

    private val chromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // The callback is kept in the companion field and later answered and cleared in
            // onActivityResult. Returning true tells the WebView that the chooser is handled here.
            mFilePathCallback = filePathCallback
            launchCameraGalleryChooser()
            return true
        }
    }

    companion object {
        /**
         * Shared by every fragment instance, so a new chooser request replaces any callback that
         * is still waiting.
         */
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null

        /**
         * The bundle key must match the one onCreate looks for.
         */
        fun getInstance(
            aktivoLiteConfigCardItemData: AktivoLiteConfigCardItemData
        ): AktivoLiteFragment {
            val fragment = AktivoLiteFragment()
            val arguments = Bundle().apply {
                putParcelable("aktivoLiteConfigCardItemData",aktivoLiteConfigCardItemData)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let yields Unit when the key is missing, so the host activity is finished only when
        // arguments are null. finish only requests closing, so onCreateView and onViewCreated
        // still run. In both cases the card stays uninitialized and setupAktivoLite does nothing.
        arguments?.let {
            if (it.containsKey("aktivoLiteConfigCardItemData")) {
                // A key that is present with a null value throws here.
                aktivoLiteConfigCardItemData =
                    it.getParcelable("aktivoLiteConfigCardItemData")!!
            }
        } ?: requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the binding's WebView, so it is created here rather than in onCreate. It must
        // exist before setupAktivoLite hands it to the JSBridge and before any chooser request.
        mediaPickerUtil = MediaPickerUtil(
            requireContext().applicationContext,
            requireActivity(),
            binding.aktivoLiteWV,
            localRepository,
            this
        )

        mediaPickerUtil.checkPermissionAndUpdateLocalRepo()
        setupAktivoLite()
    }


    /**
     * Method to set up the web view and load the AktivoLite screen
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupAktivoLite() {
        // With no card the WebView is left unconfigured and blank.
        if (this::aktivoLiteConfigCardItemData.isInitialized) {
            binding.aktivoLiteWV.settings.javaScriptEnabled = true
            // Enable DOM Storage
            binding.aktivoLiteWV.settings.setDomStorageEnabled(true)
            // Disable all web caching for webview
            binding.aktivoLiteWV.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            //Enable Chrome Dev Tools for debuggable builds
            WebView.setWebContentsDebuggingEnabled(
                (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            binding.aktivoLiteWV.webChromeClient = chromeClient
            with(binding.aktivoLiteWV){
                // Registered before loadUrl so the first page already finds window.JSBridge. Its
                // listener is the activity's BridgeListener, bound to the host activity, so page
                // requests open client-app screens from there. The header flag is fixed to true
                // here.
                addJavascriptInterface(
                    JSBridge(
                        requireContext(),
                        aktivoManager,this,binding.toolbar,
                        localRepository,
                        getPersonalization().aktivoLiteConfig.data.companyNamespace,
                        true,
                        mediaPickerUtil
                    ).also { it.setJSBridgeInterface(AktivoLiteWebActivity.BridgeListener(requireActivity(), localRepository)) },
                    "JSBridge"
                )
                // Each getPersonalization call parses the stored JSON again. The client sets
                // cookies, including showPWAHeader=true, for pages on the first page's host.
                webViewClient =
                    AktivoLiteWebviewClient(localRepository.getUserId(),
                        localRepository.accessToken,
                        getPersonalization().aktivoLiteConfig.data.companyNamespace,
                        localRepository.userLanguage,true)
                loadUrl(aktivoLiteConfigCardItemData.screenUrl)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in AktivoLiteWebActivity's companion, so whichever of that activity or
        // this fragment resumes first notifies its page and clears the flag.
        if (AktivoLiteWebActivity.isCustomTabsOpened) {
            binding.aktivoLiteWV.evaluateJavascript("wearableAuthenticationComplete()") {
                Log.d(
                    TAG,
                    "successfully connected to wearable"
                )
            }
            AktivoLiteWebActivity.isCustomTabsOpened = false
        }
        //update the webchrome client w.r.t fragment on resume method
        binding.aktivoLiteWV.webChromeClient = chromeClient
    }


    /**
     * method to launch media chooser
     */
    private fun launchCameraGalleryChooser() {
        mediaPickerUtil.launchCameraGalleryChooser()
    }


    /**
     * method to handle the permission results from camera and storage
     * based on the response there are states set to check which permission is been enabled/disabled
     * And it is ued to render to user via js messages in web client
     * [requestCode] is used to get the response of the specific permission
     * [grantResults] is used to check if the permission is enabled or not
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For 1003, results are read by index: 0 as camera and, on M and above, 1 as storage. An
        // empty array skips both updates.
        if (requestCode == 1003 && grantResults.isNotEmpty()) {
            pwaCameraPermissionEnum = if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PwaPermissionEnum.CAMERA_PERMISSION_GRANTED
            } else if (mediaPickerUtil.canShowPermissionPopup(Manifest.permission.CAMERA)) {
                PwaPermissionEnum.CAMERA_PERMISSION_DENIED
            } else {
                PwaPermissionEnum.CAMERA_PERMISSION_PERMANENTLY_DENIED
            }
            /**
             * this check is to test the storage
             */
            if (PermissionUtils.isBuildVersionMOrGreater()) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pwaStoragePermissionEnum = PwaPermissionEnum.STORAGE_PERMISSION_GRANTED
                } else {
                    //no storage permission - check for show rationale
                    if (mediaPickerUtil.canShowPermissionPopup(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //permission denied
                        pwaStoragePermissionEnum = PwaPermissionEnum.STORAGE_PERMISSION_DENIED
                    } else {
                        //permission permanently denied
                        pwaStoragePermissionEnum =
                            PwaPermissionEnum.STORAGE_PERMISSION_PERMANENTLY_DENIED
                    }
                }
            }
        }
        // Runs for every request code, so the last known states are sent again. Only the camera
        // state is written to the repository; the storage state goes only to the media picker.
        localRepository.setPwaCameraPermission(pwaCameraPermissionEnum.value)
        mediaPickerUtil.checkPermissionEnumStatus(pwaCameraPermissionEnum, pwaStoragePermissionEnum)
    }


    /**
     * activity result to handle the camera result and chooser result
     * @param requestCode is to get the code of specific camera result request
     * [resultCode] it is to get the of the specific activity result
     * [data] is intent which is passed by calling the super class function to fetch the data
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes other than OK and CANCELED fall through, leaving the chooser callback
        // unanswered.
        when (resultCode) {
            RESULT_OK -> {
                // Every OK result reaches the media picker before the static paths below are read.
                mediaPickerUtil.onActivityResult(requestCode, resultCode, data)
                when (requestCode) {
                    1, 2, 5 -> {
                        // With no photo path, the callback is not answered in this branch.
                        if (MediaPickerUtil.currentPhotoPath != null) {
                            // check file size and assign path
                            val mediaPath =
                                if (File(MediaPickerUtil.currentPhotoPath!!).length() > 0) {
                                    // assign file path
                                    MediaPickerUtil.currentPhotoPath!!
                                } else {
                                    // assign video file path
                                    MediaPickerUtil.currentVideoPath!!
                                }
                            // File.length is 0 for an empty or missing file, so a zero-length
                            // photo falls back to the video path above. An empty path is only
                            // logged and is still turned into a URI.
                            if (mediaPath.isEmpty()) {
                                Log.w(
                                    TAG,
                                    "the path from camera or gallery is empty"
                                )
                            }
                            val result = arrayOf(Uri.fromFile(File(mediaPath)))
                            mFilePathCallback?.onReceiveValue(result)
                            // Cleared after answering so that later results find no callback to
                            // answer.
                            mFilePathCallback = null
                        }
                    }
                }
            }
            RESULT_CANCELED -> {
                //  triggered if media chooser is cancelled in the pwa screen
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
            }
        }

    }

    /**
     * When fromJson yields null, a default Personalizations is returned instead.
     */
    private fun getPersonalization(): Personalizations {
        val gson = GsonFactory.getGson()
        val personalization =
            gson.fromJson(localRepository.personalizations, Personalizations::class.java)

        return personalization ?: Personalizations()
    }

}
