/*
 * Hosts a web page in a WebView and connects it to the app through a JavaScript object named
 * "JSBridge". The page is chosen from the launch extras, which carry either an Aktivo Lite config
 * card or a GoodBiome card. onCreate reads the extras and, only when a card arrived, sets up the
 * WebView and the toolbar. onResume re-attaches the chrome client, calls the page back after a
 * custom-tab visit, and applies the optional toolbar theme. A page's file chooser goes through
 * MediaPickerUtil and is answered in onActivityResult, while permission results become enum states
 * handed to MediaPickerUtil and the repository.
 */
package com.dravatro.aktivocore.ui.aktivolite

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.dravatro.aktivocore.R
import com.dravatro.aktivocore.base.BaseActivity
import com.dravatro.aktivocore.data.models.aktivolite.AktivoLiteToolbarTheme
import com.dravatro.aktivocore.data.models.aktivolite.GradientTypeEnum
import com.dravatro.aktivocore.data.models.chatbot.ChatBotActivitiesClassNameEnum
import com.dravatro.aktivocore.data.models.chatbot.ChatBotCallbackActivitiesClassName
import com.dravatro.aktivocore.data.models.personalize.Personalizations
import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfigCardItemData
import com.dravatro.aktivocore.data.models.personalize.goodbiome.GoodBiomeCardData
import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.databinding.ActivityAktivoLiteWebBinding
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.utils.ImageUtils
import com.dravatro.aktivocore.utils.MediaPickerUtil
import com.dravatro.aktivocore.utils.PermissionUtils
import com.dravatro.aktivocore.utils.PwaPermissionEnum.CAMERA_PERMISSION_DENIED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.CAMERA_PERMISSION_GRANTED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.CAMERA_PERMISSION_NOT_DETERMINED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.CAMERA_PERMISSION_PERMANENTLY_DENIED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.STORAGE_PERMISSION_DENIED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.STORAGE_PERMISSION_GRANTED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.STORAGE_PERMISSION_NOT_DETERMINED
import com.dravatro.aktivocore.utils.PwaPermissionEnum.STORAGE_PERMISSION_PERMANENTLY_DENIED
import com.dravatro.aktivocore.utils.ResourceUtils

import java.io.File

import kotlin.jvm.JvmStatic

const val TAG = "AktivoLiteWebActivity"

/**
 * 0.5f centres the back, close and logo icons between their top and bottom constraints;
 * setToolbarHeight applies it again after changing the height.
 */
const val VERTICAL_BIAS = 0.5f

class AktivoLiteWebActivity : BaseActivity() {

    /**
     * The binding is inflated on first access, which is setContentView in onCreate, and every
     * later view lookup uses that same instance.
     */
    private val binding by lazy { ActivityAktivoLiteWebBinding.inflate(layoutInflater) }

    /**
     * These three are set only when the matching extra key is present, so every read is guarded by
     * an isInitialized check; reading one that was never set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aktivoLiteConfigCardItemData: AktivoLiteConfigCardItemData
    lateinit var aktivoLiteToolbarTheme: AktivoLiteToolbarTheme
    lateinit var goodBiomeCardData: GoodBiomeCardData
    private var hideHeader = false
    /**
     * Only the exact value "goodBiome" changes which URL setupAktivoLite loads.
     */
    private var screenCode:String =""

    /**
     * Kept from onShowFileChooser until onActivityResult answers it, either with null on cancel or
     * with one file Uri.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    lateinit var mediaPickerUtil: MediaPickerUtil
    /**
     * Both states start as not determined and change only in onRequestPermissionsResult, which
     * then forwards them to MediaPickerUtil.
     */
    private var pwaCameraPermissionEnum = CAMERA_PERMISSION_NOT_DETERMINED
    private var pwaStoragePermissionEnum = STORAGE_PERMISSION_NOT_DETERMINED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        localRepository.putAktivoLiteClosed(false)

        // MediaPickerUtil gets the WebView and repository, and the stored permission state is
        // refreshed before any chooser can open.
        mediaPickerUtil =
            MediaPickerUtil(applicationContext, this, binding.aktivoLiteWV, localRepository)
        mediaPickerUtil.checkPermissionAndUpdateLocalRepo()

        // With no extras at all finish() is called, but onCreate still runs on; no card field is
        // set, so the isInitialized check below skips all setup.
        intent.extras?.let {
            if (it.containsKey("aktivoLiteConfigCardItemData")) {
                // The !! throws if the key is present but its value is null or cannot be read as a
                // Parcelable.
                aktivoLiteConfigCardItemData = it.getParcelable("aktivoLiteConfigCardItemData")!!
            }
            if (it.containsKey("goodBiomeConfigCardItemData")) {
                goodBiomeCardData = it.getParcelable("goodBiomeConfigCardItemData")!!
            }
            if (it.containsKey("aktivoLiteToolbarTheme")) {
                aktivoLiteToolbarTheme = it.getParcelable("aktivoLiteToolbarTheme")!!
            }
            if (it.containsKey("hideHeader")){
                hideHeader = it.getBoolean("hideHeader")
            }
            if (it.containsKey("screenCode")){
                screenCode = it.getString("screenCode")!!
            }
        } ?: finish()
        // Setup needs at least one card; the toolbar theme is optional and is only applied later
        // in onResume.
        if (::aktivoLiteConfigCardItemData.isInitialized || ::goodBiomeCardData.isInitialized) {
            setupAktivoLite()
            setupToolbar()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the flag is set, the page's wearableAuthenticationComplete() function is called;
        // the result callback only logs.
        if (isCustomTabsOpened) {
            binding.aktivoLiteWV.evaluateJavascript("wearableAuthenticationComplete()") {
                Log.d(
                    "AktivoLiteWebActivity",
                    "successfully connected to wearable"
                )
            }
            // Clearing the flag means the page is notified once per custom-tab visit and not on
            // every later resume.
            isCustomTabsOpened = false
        }
        // The chrome client is set again on every resume, so file-chooser requests always reach
        // this activity's callback handling.
        binding.aktivoLiteWV.webChromeClient = chromeClient
        if (::aktivoLiteToolbarTheme.isInitialized) {
            applyToolbarTheme()
        }
    }

    private fun setupToolbar() {
        // The more-options icon is turned into a white cross that closes the screen. The back
        // arrow first steps back through the WebView history and only then falls through to normal
        // back handling.
        binding.toolbar.moreOptionsIV.visibility = View.VISIBLE
        binding.toolbar.moreOptionsIV.setImageResource(R.drawable.ic_white_cross)
        binding.toolbar.moreOptionsIV.setOnClickListener { finish() }
        binding.toolbar.tbSecondBackIV.setOnClickListener {
            if (binding.aktivoLiteWV.canGoBack()) {
                binding.aktivoLiteWV.goBack()
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a malformed colour string. The catch
     * logs it and skips the remaining theme steps, including the height change. Empty colour
     * strings skip their step without throwing.
     */
    private fun applyToolbarTheme() {
        try {
            if (aktivoLiteToolbarTheme.headerBackgroundColor.isNotEmpty()) {
                binding.toolbar.tbSecondaryRootCL.setBackgroundColor(Color.parseColor(aktivoLiteToolbarTheme.headerBackgroundColor))
            }
            if (aktivoLiteToolbarTheme.headerButtonColor.isNotEmpty()) {
                ImageUtils.setColorToSvg(
                    Color.parseColor(aktivoLiteToolbarTheme.headerButtonColor),
                    binding.toolbar.moreOptionsIV.drawable
                )
                ImageUtils.setColorToSvg(
                    Color.parseColor(aktivoLiteToolbarTheme.headerButtonColor),
                    binding.toolbar.tbSecondBackIV.drawable
                )
            }
            // A LINEAR or RADIAL gradient replaces the plain background colour set above; any
            // other type leaves that colour in place.
            aktivoLiteToolbarTheme.gradientData?.let { gradientData ->
                when (gradientData.gradientType) {
                    GradientTypeEnum.LINEAR -> {
                        binding.toolbar.tbSecondaryRootCL.background =
                            gradientData.linearGradientDrawable()
                    }
                    GradientTypeEnum.RADIAL -> {
                        binding.toolbar.tbSecondaryRootCL.background =
                            gradientData.radialGradientDrawable()
                    }
                    else -> {}
                }
            }
            setToolbarHeight()
        } catch (e: Exception) {
            Log.e("AktivoLiteWebActivity", "error in setting toolbar theme for aktivo lite")
        }
        // This sits outside the try, so the logo is still set even when colour parsing failed.
        aktivoLiteToolbarTheme.logoImageId?.let {
            binding.toolbar.tbSecondTitleIV.setImageResource(it)
        }
    }

    /**
     * The height comes from toolBarHeight in dp when it is positive, otherwise from 80 dp. For
     * example, 56 gives dpToPx(56), while 0 or a negative value gives dpToPx(80).
     */
    private fun setToolbarHeight() {
        val params =
            binding.toolbar.tbSecondaryRootCL.layoutParams as ConstraintLayout.LayoutParams
        val newHeight =
            if (aktivoLiteToolbarTheme.toolBarHeight > 0) ResourceUtils.dpToPx(aktivoLiteToolbarTheme.toolBarHeight) else ResourceUtils.dpToPx(80)
        params.height = newHeight
        Log.d("AktivoLiteWebActivity", "new toolbar height = ${params.height}")
        binding.toolbar.tbSecondaryRootCL.layoutParams = params
        // The current constraints are cloned before the biases are set, so applyTo keeps every
        // other constraint of the root layout unchanged.
        ConstraintSet().let {
            it.clone(binding.toolbar.tbSecondaryRootCL)
            it.setVerticalBias(R.id.tbSecondBackIV, VERTICAL_BIAS)
            it.setVerticalBias(R.id.moreOptionsIV, VERTICAL_BIAS)
            it.setVerticalBias(R.id.tbSecondTitleIV, VERTICAL_BIAS)
            it.applyTo(binding.toolbar.tbSecondaryRootCL)
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect. isLight =
     * true asks for dark status-bar icons on a light colour.
     */
    private fun changeStatusBarColor(color: Int, isLight: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 1003 with a non-empty result updates the states. Index 0 is read as
        // the camera result. A denial counts as DENIED when canShowPermissionPopup still allows
        // asking again, and otherwise as PERMANENTLY_DENIED.
        if (requestCode == 1003 && grantResults.isNotEmpty()) {
            pwaCameraPermissionEnum = when {
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    CAMERA_PERMISSION_GRANTED
                }
                mediaPickerUtil.canShowPermissionPopup(CAMERA) -> {
                    CAMERA_PERMISSION_DENIED
                }
                else -> {
                    CAMERA_PERMISSION_PERMANENTLY_DENIED
                }
            }

            // Index 1 is read as the storage result, and only when isBuildVersionMOrGreater is
            // true; otherwise the storage state keeps its previous value.
            if (PermissionUtils.isBuildVersionMOrGreater()) {
                // check storage permission
                pwaStoragePermissionEnum = when {
                    grantResults[1] == PackageManager.PERMISSION_GRANTED -> {
                        STORAGE_PERMISSION_GRANTED
                    }
                    mediaPickerUtil.canShowPermissionPopup(READ_EXTERNAL_STORAGE) -> {
                        STORAGE_PERMISSION_DENIED
                    }
                    else -> {
                        STORAGE_PERMISSION_PERMANENTLY_DENIED
                    }
                }
            }
        }

        // These two calls run for every request code, so the repository and MediaPickerUtil always
        // receive the current values, even when the result above changed nothing.
        localRepository.setPwaCameraPermission(pwaCameraPermissionEnum.value)
        mediaPickerUtil.checkPermissionEnumStatus(pwaCameraPermissionEnum, pwaStoragePermissionEnum)
    }

    private fun setupAktivoLite() {
        // JavaScript must be enabled for the page's scripts and its calls into JSBridge; DOM
        // storage gives the page localStorage and sessionStorage.
        binding.aktivoLiteWV.settings.javaScriptEnabled = true
        binding.aktivoLiteWV.settings.domStorageEnabled = true


        if (hideHeader) {
            binding.toolbar.tbSecondaryRootCL.visibility = View.GONE
        } else {
            binding.toolbar.tbSecondaryRootCL.visibility = View.VISIBLE
        }

        binding.aktivoLiteWV.webChromeClient = chromeClient
        // The bridge gets the company namespace from the stored personalization, which
        // getPersonalization parses again on each call.
        jsBridge = JSBridge(
            this,
            aktivoManager,
            binding.aktivoLiteWV,
            binding.toolbar,
            localRepository,
            getPersonalization().aktivoLiteConfig.data.companyNamespace,
            hideHeader,
            mediaPickerUtil
        )
        // The page reaches the bridge through the global JavaScript name JSBridge.
        binding.aktivoLiteWV.addJavascriptInterface(jsBridge, "JSBridge")
        // The WebView client gets the user id, access token, namespace, language and header flag
        // from the repository and the intent.
        binding.aktivoLiteWV.webViewClient = AktivoLiteWebviewClient(
            localRepository.userId,
            localRepository.accessToken,
            getPersonalization().aktivoLiteConfig.data.companyNamespace,
            localRepository.userLanguage,
            hideHeader
        )

        // The GoodBiome link is used only when its card came in, it is enabled and screenCode is
        // exactly "goodBiome". Every other case loads the card's screenUrl; the GoodBiome start
        // brings no such card, so with GoodBiome switched off the screen finishes.
        if(::goodBiomeCardData.isInitialized && goodBiomeCardData.isGoodBiomeEnabled &&  screenCode == "goodBiome"){
            binding.aktivoLiteWV.loadUrl(goodBiomeCardData.pwaLink)
        }else if (::aktivoLiteConfigCardItemData.isInitialized) {
            binding.aktivoLiteWV.loadUrl(aktivoLiteConfigCardItemData.screenUrl)
        } else finish()

        // The listener is built around this activity, so any client-app screen the page asks for
        // is started from here.
        jsBridge.setJSBridgeInterface(BridgeListener(this, localRepository))
    }

    /**
     * Assigned only in setupAktivoLite, which runs only when a card arrived.
     */
    private lateinit var jsBridge: JSBridge

    /**
     * Returning true tells the WebView that the app will answer filePathCallback itself, and the
     * WebView expects it to be answered. That happens in onActivityResult.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            mFilePathCallback = filePathCallback
            launchMediaChooser()
            return true
        }
    }

    private fun launchMediaChooser() {
        mediaPickerUtil.launchCameraGalleryChooser()
    }

    /**
     * The stored JSON is parsed on each call; when Gson yields null, a default Personalizations is
     * used instead.
     */
    private fun getPersonalization(): Personalizations {
        return GsonFactory.getGson().fromJson(
            localRepository.personalizations,
            Personalizations::class.java
        )
            ?: Personalizations()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key walks back through the page history first and only closes the
        // screen when there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.aktivoLiteWV.canGoBack()) {
            binding.aktivoLiteWV.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK returns early. Only RESULT_CANCELED answers the pending
        // callback with null, which lets the page's file input accept a new pick.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) mFilePathCallback?.onReceiveValue(null)
            return
        }

        mediaPickerUtil.onActivityResult(requestCode, resultCode, data)

        // media picker request codes
        if ((requestCode == 1 || requestCode == 2 || requestCode == 5) && MediaPickerUtil.currentPhotoPath != null) {
            // Fall back to the video path when no photo was written
            val mediaPath = if (File(MediaPickerUtil.currentPhotoPath!!).length() > 0) {
                MediaPickerUtil.currentPhotoPath!!
            } else {
                MediaPickerUtil.currentVideoPath!!
            }
            // An empty path is only logged; a Uri is still built from it and sent to the page.
            if (mediaPath.isEmpty()) {
                // if error during image capturing
                Log.w("AktivoLiteWebActivity", "the path from camera or gallery is empty")
            }
            val imageUri = Uri.fromFile(File(mediaPath))
            mFilePathCallback?.onReceiveValue(arrayOf(imageUri))
        }
    }

    /**
     * Returns the chatbot message and payload strings to the calling activity as RESULT_OK extras,
     * then closes this screen.
     */
    private fun finishActivity(pwaChatBotPayloadMessage: String, pwaChatBotPayload: String) {
        val returnIntent = Intent()
        returnIntent.putExtras(Bundle().apply {
            putString("pwaChatBotPayloadMessage", pwaChatBotPayloadMessage)
            putString("pwaChatBotPayload", pwaChatBotPayload)
        })
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * The bridge's listener for a page hosted by [activity]: this screen, or the client app's
     * activity holding an AktivoLiteFragment. It opens the client app's screens the page asks for
     * and keeps the reminder list the page hands over.
     */
    class BridgeListener(
        private val activity: Activity,
        private val localRepository: LocalRepository
    ) : JSBridge.JSBridgeInterface {
        /**
         * Each of the three open calls from the page maps to one launcher below.
         */
        override fun openFibreScoreAssessment() {
            launchFibreSmartCheckerActivity()
        }

        override fun openMindArticleList() {
            launchMindArticleListActivity()
        }

        override fun openMeditationList() {
            launchMeditationListActivity()
        }

        /**
         * This replaces the contents of the companion list that all instances share; an empty list
         * from the page clears it.
         */
        override fun getReminderList(reminderList: ArrayList<Reminder>) {
            remindersList.clear()
            remindersList.addAll(reminderList)
        }

        /**
         * The same pattern is used by all three launchers. An ACTION_MAIN intent targets an
         * explicit component made from the client app package and a stored class name. It starts
         * only if the package, the class-name set and the chosen name are all present and the
         * PackageManager resolves it; otherwise nothing happens.
         */
        private fun launchMeditationListActivity() {
            val intent = Intent(Intent.ACTION_MAIN)

            if (localRepository.clientAppPackageName != null && localRepository.chatBotCallbackActivitiesClassName != null &&
                getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.MeditationList) != null
            ) {
                intent.component = ComponentName(
                    localRepository.clientAppPackageName,
                    getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.MeditationList).toString()
                )
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
        }

        private fun launchFibreSmartCheckerActivity() {
            // Besides launching, this also logs the package and class name it will use.
            Log.e("AktivoLiteWebActivity","clientAppPackageName: ${localRepository.clientAppPackageName}")
            Log.e("AktivoLiteWebActivity","getChatBotActivitiesClassName: ${getChatBotActivitiesClassName(
                ChatBotActivitiesClassNameEnum.FibreSmartChecker)}")

            val intent = Intent(Intent.ACTION_MAIN)
            if (localRepository.clientAppPackageName != null && localRepository.chatBotCallbackActivitiesClassName != null &&
                getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.FibreSmartChecker) != null
            ) {
                intent.component = ComponentName(
                    localRepository.clientAppPackageName,
                    getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.FibreSmartChecker).toString()
                )
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
        }

        private fun launchMindArticleListActivity() {
            val intent = Intent(Intent.ACTION_MAIN)
            if (localRepository.clientAppPackageName != null && localRepository.chatBotCallbackActivitiesClassName != null &&
                getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.MindArticleList) != null
            ) {
                intent.component = ComponentName(
                    localRepository.clientAppPackageName,
                    getChatBotActivitiesClassName(ChatBotActivitiesClassNameEnum.MindArticleList).toString()
                )
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * The stored class-name set is read and one field is picked per enum value. The result is
         * null when the set is absent or that field is null. The when covers every enum value,
         * because it is used as an expression.
         */
        private fun getChatBotActivitiesClassName(classNameEnum: ChatBotActivitiesClassNameEnum): String? {
            val classNames: ChatBotCallbackActivitiesClassName? =
                localRepository.chatBotCallbackActivitiesClassName
            Log.e("AktivoLiteWebActivity","className: $classNames")
            return when (classNameEnum) {
                ChatBotActivitiesClassNameEnum.FibreSmartChecker -> {
                    classNames?.fibreSmartCheckerActivityClassName
                }
                ChatBotActivitiesClassNameEnum.MeditationList -> {
                    classNames?.meditationListActivityClassName
                }
                ChatBotActivitiesClassNameEnum.MindArticleList -> {
                    classNames?.mindArticleListActivityClassName
                }
            }
        }
    }

    companion object {

        /**
         * The flag is shared by the whole process; onResume of any instance clears it after
         * calling the page.
         */
        var isCustomTabsOpened = false
        /**
         * The list is shared across all instances and is replaced each time
         * BridgeListener.getReminderList runs.
         */
        val remindersList = arrayListOf<Reminder>()


        /**
         * This launch sends the GoodBiome card, the header flag and screenCode. No toolbar theme
         * is sent, so onResume never themes this launch.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            goodBiomeCardData: GoodBiomeCardData,
            hideHeader: Boolean,
            screenCode: String
        ) {
            val intent = Intent(activity, AktivoLiteWebActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("goodBiomeConfigCardItemData", goodBiomeCardData)
            bundle.putBoolean("hideHeader", hideHeader)
            bundle.putString("screenCode", screenCode)
            intent.putExtras(bundle)
            ContextCompat.startActivity(activity, intent, null)
        }

        /**
         * The toolbar theme goes into the bundle only when it is non-null; otherwise onCreate
         * leaves the field unset and onResume skips theming. screenCode is not sent, so it stays
         * empty.
         */
        fun start(
            activity: Activity,
            aktivoLiteConfigCardItemData: AktivoLiteConfigCardItemData,
            hideHeader: Boolean,
            aktivoLiteToolbarTheme: AktivoLiteToolbarTheme? =null
        ) {
            val intent = Intent(activity, AktivoLiteWebActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("aktivoLiteConfigCardItemData", aktivoLiteConfigCardItemData)
            bundle.putBoolean("hideHeader", hideHeader)
            if(aktivoLiteToolbarTheme!=null)
            {
                bundle.putParcelable("aktivoLiteToolbarTheme", aktivoLiteToolbarTheme)
            }
            intent.putExtras(bundle)
            ContextCompat.startActivity(activity, intent, null)
        }
    }
}
