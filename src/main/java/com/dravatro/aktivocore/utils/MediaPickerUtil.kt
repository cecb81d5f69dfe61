/*
 * Starts camera capture, gallery picking and a combined chooser for a page shown in a WebView, and
 * turns the chosen or captured media into a local file path. Each public entry point stores the
 * caller's crop settings, then checks runtime permissions and either launches an intent right away
 * or asks for permissions under a request code (1002 to 1005). The host must forward its
 * permission and activity results to onRequestPermissionsResult and onActivityResult: the first
 * relaunches the matching picker or reports failure to the page through JavaScript, and the second
 * resolves the result into currentPhotoPath and sets mediaType. Camera targets are timestamped
 * files under filesDir/images, reached through a FileProvider uri, and images whose EXIF
 * orientation says they are rotated are rewritten upright. currentPhotoPath and currentVideoPath
 * live in the companion, so they are shared by every instance and must keep the launch-time path
 * until the result arrives.
 */
package com.dravatro.aktivocore.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dravatro.aktivocore.data.repositories.LocalRepository
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar

/**
 * A launch and its result share this instance's fields and the companion paths, so the callbacks
 * from a launch are expected to reach the instance that started it.
 */
class MediaPickerUtil(
    private val applicationContext: Context,
    val activity: Activity,
    val webView: WebView,
    val localRepository: LocalRepository,
    // Set when an AktivoLiteFragment hosts the page: the permission requests and the pickers then
    // go through the fragment, so its own handlers get the answers.
    private val fragment: Fragment? = null,
    ) {
    var isCropNeeded: Boolean = false
    /**
     * onActivityResult sets this to "video" or "image" from the picked file's extension, or to
     * "image" after a camera capture; a picked file that is neither leaves the previous value in
     * place.
     */
    var mediaType = "image"
    /**
     * Each open call replaces this with its argument, and galleryIntent overwrites it with
     * ONE_ONE_1_1.
     */
    var mediaPickerImageRatioEnum: MediaPickerImageRatioEnum? = null

    /**
     * Only ever records a grant: if any one of camera, read storage or write storage is missing,
     * the repository is not touched.
     */
    fun checkPermissionAndUpdateLocalRepo() {
        if(isPermissionGranted())
            localRepository.setPwaCameraPermission(PwaPermissionEnum.CAMERA_PERMISSION_GRANTED.value)
    }

    /**
     * isBuildVersionMOrGreater returns true, so this goes through checkCameraPermission, which
     * launches the camera under code 1 when all three permissions are held and otherwise asks
     * under 1003. A grant under 1003 opens launchIntentChooser, not this plain camera intent.
     */
    fun openCamera(
        isImageToBeCropped: Boolean,
        mediaPickerImageRatio: MediaPickerImageRatioEnum?
    ) {
        isCropNeeded = isImageToBeCropped
        mediaPickerImageRatioEnum = mediaPickerImageRatio
        if (isBuildVersionMOrGreater()) { // Marshmallow+
            checkCameraPermission()
        } else {
            pickImageCamera()
        }
    }

    /**
     * Goes through checkReadWritePermission: with both storage permissions held it opens the image
     * picker under code 2; otherwise it asks under 1002, and a full grant there opens the same
     * picker.
     */
    fun openGallery(
        isImageToBeCropped: Boolean,
        mediaPickerImageRatio: MediaPickerImageRatioEnum?
    ) {
        isCropNeeded = isImageToBeCropped
        mediaPickerImageRatioEnum = mediaPickerImageRatio
        if (isBuildVersionMOrGreater()) { // Marshmallow+
            checkReadWritePermission()
        } else {
            pickImageGallery()
        }
    }

    /**
     * Goes through checkReadWriteMediaPermission: with storage held it opens the image-and-video
     * picker under code 4; otherwise it asks under 1004, whose full grant reopens that picker.
     */
    fun openMediaGallery(
        isImageToBeCropped: Boolean,
        mediaPickerImageRatio: MediaPickerImageRatioEnum?
    ) {
        isCropNeeded = isImageToBeCropped
        mediaPickerImageRatioEnum = mediaPickerImageRatio
        if (isBuildVersionMOrGreater()) { // Marshmallow+
            checkReadWriteMediaPermission()
        } else {
            pickMediaGallery()
        }
    }

    /**
     * True only when camera, read storage and write storage are all granted.
     */
    fun isPermissionGranted(): Boolean {
        return if (isBuildVersionMOrGreater()) {
            isPermissionGrantedUpTo13()
        } else {
            true
        }
    }

    /**
     * The chooser result comes back under code 5. When a permission is missing, the request goes
     * out under 1003 and the chooser opens from that handler after a grant.
     */
    fun launchCameraGalleryChooser() {
        if (isBuildVersionMOrGreater()) { // Marshmallow+
            checkCameraPermissionForIntentChooser()
            Log.d("MediaUtil", "launchCameraGalleryChooser() and isBuildVersionMOrGreater is true")
        } else {
            Log.d("MediaUtil", "launchCameraGalleryChooser() and isBuildVersionMOrGreater is false")
            launchIntentChooser()
        }
    }

    /**
     * Asks for all three permissions, in this order, under 1003. The 1003 handler reads
     * grantResults by position: index 0 is the camera and indexes 1 and 2 are storage.
     */
    fun requestCameraPermission() {
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        requestPermissions(requiredPermissions, 1003)
    }

    /**
     * The answer arrives at the host's own callback either way, and is acted on only once that
     * callback passes it to onRequestPermissionsResult below.
     */
    private fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        if (fragment != null) fragment.requestPermissions(permissions, requestCode)
        else activity.requestPermissions(permissions, requestCode)
    }

    /**
     * onActivityResult below handles codes 1, 2, 4 and 5; any other code is ignored.
     */
    private fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity.startActivityForResult(intent, requestCode)
    }

    private fun mediaGalleryIntent(): Intent? {
        val mimeTypes = arrayOf("image/*", "video/*")
        val mediaIntent = Intent(Intent.ACTION_GET_CONTENT)
        mediaIntent.setType("*/*")
        mediaIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        return mediaIntent
    }

    /**
     * The chooser shows the content picker plus camera and video capture as extra entries.
     * cameraIntent and videoIntent run while the chooser is built, so currentPhotoPath and
     * currentVideoPath are set before the user picks anything. The result arrives under code 5.
     */
    private fun launchIntentChooser() {
        // Create the file where the photo and video should go
        val chooseMediaIntent =
            Intent.createChooser(mediaGalleryIntent(), "")
        chooseMediaIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf(cameraIntent(), videoIntent())
        )
        startActivityForResult(chooseMediaIntent, 5)
    }

    @Suppress("SameParameterValue")
    private fun cameraIntent(): Intent? {
        // fileName gives a new timestamped name on every read, for example "Title_12345.jpeg". An
        // existing file with that name is deleted; otherwise the images folder is created so the
        // camera app has somewhere to write.
        val imageFile = File(getFileDirectory(applicationContext), fileName)
        if (imageFile.exists()) {
            imageFile.delete()
        } else {
            imageFile.parentFile!!.mkdirs()
        }

        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths
        // configured for that authority, and nothing here catches it.
        val contentUri =
            FileProvider.getUriForFile(this.activity, getAuthority(applicationContext), imageFile)
        // The camera writes to the uri without returning a path, so the absolute path is kept here
        // for the result handler and for rotation.
        currentPhotoPath = imageFile.absolutePath
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // image content uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        return cameraIntent
    }

    private fun videoIntent(): Intent {
        // Built the same way as cameraIntent, with an ".mp4" timestamped name, and its path stored
        // in currentVideoPath.
        val videoFile = File(getFileDirectory(applicationContext), videoFileName)
        if (videoFile.exists()) {
            videoFile.delete()
        } else {
            videoFile.parentFile!!.mkdirs()
        }

        val videoContentUri =
            FileProvider.getUriForFile(this.activity, getAuthority(applicationContext), videoFile)
        currentVideoPath = videoFile.absolutePath
        val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //setup video file content uri.
        videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoContentUri)
        return videoCaptureIntent
    }

    private fun galleryIntent(): Intent? {
        // Building this intent has a side effect: it overwrites whatever ratio the caller set.
        mediaPickerImageRatioEnum = MediaPickerImageRatioEnum.ONE_ONE_1_1
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.setType("image/*")
        return galleryIntent
    }

    // Always treated as Marshmallow or above.
    private fun isBuildVersionMOrGreater(): Boolean {
            return true
    }

    /**
     * Requires all three permissions, so a missing camera permission makes this false even for
     * storage-only flows.
     */
    private fun isPermissionGrantedUpTo13(): Boolean {
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return !isPermissionNotGranted(requiredPermissions)
    }

    //intent chooser
    private fun checkCameraPermissionForIntentChooser() {
        // If any one of the three is missing, all three are requested under 1003, which keeps the
        // index order that the 1003 handler reads.
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(requiredPermissions)) {
            requestPermissions(requiredPermissions, 1003)
        } else {
            launchIntentChooser()
        }
    }

    private fun checkCameraPermission() {
        // When everything is already granted, this launches the camera directly under code 1
        // instead of opening the chooser.
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(requiredPermissions)) {
            requestPermissions(requiredPermissions, 1003)
        } else {
            pickImageCamera()
        }
    }

    private fun checkReadWritePermission() {
        // Only storage is checked here; the camera permission plays no part in the gallery route.
        val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(requiredPermissions)) {
            Log.d("MediaUtil", "checkReadWritePermission, permission not granted, going to ask")
            requestPermissions(requiredPermissions, 1002)
        } else {
            Log.d("MediaUtil", "checkReadWritePermission, pick image from gallery")
            pickImageGallery()
        }
    }

    private fun checkReadStoragePermission() {
        // Only the 1003 handler calls this, to retry storage. A request goes out under 1005, whose
        // grant opens the chooser, but when both are already held this opens pickMediaGallery
        // under code 4 instead.
        val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(requiredPermissions)) {
            requestPermissions(requiredPermissions, 1005)
        } else {
            pickMediaGallery()
        }
    }

    private fun checkReadWriteMediaPermission() {
        // Same permission pair as checkReadWritePermission, but under 1004, so a grant reopens the
        // image-and-video picker rather than the image picker.
        val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(requiredPermissions)) {
            Log.d("MediaUtil", "checkReadWriteMediaPermission, requestPermissions")
            requestPermissions(requiredPermissions, 1004)
        } else {
            Log.d("MediaUtil", "checkReadWriteMediaPermission, open pickMediaGallery")
            pickMediaGallery()
        }
    }

    private fun pickImageCamera() {
        // Writes the capture to a new timestamped file under filesDir/images. The result comes
        // back under code 1, and onActivityResult relies on currentPhotoPath rather than on the
        // returned intent.
        val directoryFile = File(activity.filesDir, "images")
        val imageFile = File(directoryFile, fileName)
        if (imageFile.exists()) {
            imageFile.delete()
        } else {
            imageFile.parentFile!!.mkdirs()
        }

        val contentUri = FileProvider.getUriForFile(
            activity,
            getAuthority(applicationContext), imageFile
        )
        currentPhotoPath = imageFile.absolutePath
        Log.d("MediaUtil", "pickImageCamera, contentUri = $contentUri")
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // image content uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        startActivityForResult(cameraIntent, 1)
    }

    /**
     * Every read gives a new timestamped path, deletes a file already at that name, and makes sure
     * the folder exists. rotateImageIfRequired uses it as the target for its copy.
     */
    private val destinationMediaPath: String
        get() {
            val directoryFile = File(activity.filesDir, "images")
            val imageFile = File(directoryFile, fileName)
            if (imageFile.exists()) {
                imageFile.delete()
            } else {
                imageFile.parentFile!!.mkdirs()
            }
            return imageFile.absolutePath
        }

    /**
     * An exception on launch, such as no app handling ACTION_PICK, is only printed, so the page
     * gets no reply.
     */
    private fun pickImageGallery() {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.setType("image/*")
            startActivityForResult(intent, 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Result code 4 is shared in onActivityResult with the chooser's code 5.
     */
    private fun pickMediaGallery() {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.setType("*/*")
            val mimeTypes = arrayOf("image/*", "video/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            startActivityForResult(intent, 4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Expects an extension with its dot, as returned by getFileExtension, not a full path: ".JPG"
     * matches, "photo.jpg" does not.
     */
    private fun isImageFile(path: String): Boolean {
        return path.equals(".jpg", ignoreCase = true) ||
                path.equals(".png", ignoreCase = true) ||
                path.equals(".jpeg", ignoreCase = true) ||
                path.equals(".gif", ignoreCase = true)
    }

    /**
     * Same matching as isImageFile; an empty string from getFileExtension matches neither list.
     */
    private fun isVideoFile(path: String): Boolean {
        return path.equals(".3gp", ignoreCase = true) ||
                path.equals(".avi", ignoreCase = true) ||
                path.equals(".flv", ignoreCase = true) ||
                path.equals(".wmv", ignoreCase = true) ||
                path.equals(".mov", ignoreCase = true) ||
                path.equals(".swf", ignoreCase = true) ||
                path.equals(".mp4", ignoreCase = true)
    }

    /**
     * True if any one permission is missing; an empty array gives false.
     */
    fun isPermissionNotGranted(permissions: Array<String>): Boolean {
        return permissions.any {
            activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
    }

    fun checkPermissionEnumStatusFor13AndAbove(
        cameraPermissionEnum: PwaPermissionEnum,
        storagePermissionEnum: PwaPermissionEnum
    ) {
        // No action is taken for any permission state.
    }

    /**
     * grantResults is read by position, so it has to follow the order of the arrays that were
     * requested: camera, read, write for 1003, and read, write for 1002, 1004 and 1005. An empty
     * result counts as interrupted and the matching check runs again.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1003 -> run {
                if (!grantResults.isEmpty()) {
                    if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        // Camera granted: if both storage permissions are also granted the chooser
                        // opens. Otherwise storage is asked again under 1005 when a rationale can
                        // still be shown for either; for example [GRANTED, DENIED, GRANTED] with a
                        // read rationale leads to checkReadStoragePermission. If neither rationale
                        // can be shown, nothing happens and the page gets no reply.
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                            launchIntentChooser()
                            Log.e(
                                "MediaUtil",
                                "onRequestPermissionsResult, camera, launch gallery"
                            )
                        } else if (canShowPermissionPopup(Manifest.permission.READ_EXTERNAL_STORAGE) || canShowPermissionPopup(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            Log.d(
                                "AktivoLiteWebActivity",
                                "dialog_message_storage_permission"
                            )
                            checkReadStoragePermission()
                        }
                    } else {
                        // camera permission has been denied... send message back to pwa
                        respondBackToPwa(
                            webView,
                            "CHECK_CAMERA_PERMISSION",
                            "failed",
                            ""
                        )
                        Log.d(
                            "AktivoLiteWebActivity",
                            "permission denied, send msg back to pwa"
                        )
                    }
                } else {
                    // An empty result means the request was interrupted, so the permissions are
                    // checked again before the chooser opens.
                    checkCameraPermissionForIntentChooser()
                }
            }

            // Storage for the image picker: a full grant opens it. Any denial only logs, so
            // neither a picker nor a page reply follows.
            1002 -> if (!grantResults.isEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickImageGallery()
                } else {
                    val showRequestPermissionReadStorage =
                        canShowPermissionPopup(Manifest.permission.READ_EXTERNAL_STORAGE)
                    val showRequestPermissionWriteStorage =
                        canShowPermissionPopup(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Both rationales being showable means the user can still be asked again.
                    if (showRequestPermissionReadStorage && showRequestPermissionWriteStorage) {
                        // Nothing to do while a rationale can still be shown for both

                    } else {
                        Log.e(
                            "MediaUtil", "onRequestPermissionsResult, storage, read_storage = "
                                    + showRequestPermissionReadStorage + ", "
                                    + "write_storage = " + showRequestPermissionWriteStorage
                        )
                    }
                }
            } else {
                // permission check was interrupted for some reason
                Log.e("MediaUtil", "onRequestPermissionsResult, check read or write permission")
                checkReadWritePermission()
            }

            // Same shape as 1002, but a full grant opens the image-and-video picker.
            1004 -> if (!grantResults.isEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickMediaGallery()
                    Log.e(
                        "MediaUtil",
                        "onRequestPermissionsResult, storage_media, open pickMediaGallery"
                    )
                } else {
                    val showRequestPermissionReadStorage =
                        canShowPermissionPopup(Manifest.permission.READ_EXTERNAL_STORAGE)
                    val showRequestPermissionWriteStorage =
                        canShowPermissionPopup(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (showRequestPermissionReadStorage && showRequestPermissionWriteStorage) {
                        // Nothing to do while a rationale can still be shown for both

                    } else {
                        Log.e(
                            "MediaUtil",
                            "onRequestPermissionsResult, storage_media, read_storage = " + showRequestPermissionReadStorage + ", "
                                    + "write_storage = " + showRequestPermissionWriteStorage
                        )
                    }
                }
            } else {
                // permission check was interrupted for some reason
                Log.e(
                    "MediaUtil",
                    "onRequestPermissionsResult, storage_media, request permission, call checkReadWriteMediaPermission() "
                )
                checkReadWriteMediaPermission()
            }

            // Reached only through the storage retry in the 1003 handler. A grant opens the
            // chooser; any denial sends a failed CHECK_CAMERA_PERMISSION reply to the page.
            1005 -> if (!grantResults.isEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    launchIntentChooser()
                } else {
                    Log.e(
                        "AktivoLiteWebActivity",
                        "denied permission for read_image or read_videos, send msg to pwa"
                    )
                    respondBackToPwa(
                        webView,
                        "CHECK_CAMERA_PERMISSION",
                        "failed",
                        ""
                    )
                }
            } else {
                checkReadStoragePermission()
            }
        }
    }

    /**
     * Posted to the WebView so the script runs on its thread. For example
     * ("CHECK_CAMERA_PERMISSION", "failed", "") runs a call with {'requestKey' :
     * 'CHECK_CAMERA_PERMISSION', 'status' : 'failed', 'payload' : '' }. The callback only logs.
     */
    private fun respondBackToPwa(
        webView: WebView,
        requestKey: String,
        status: String,
        payload: String
    ) {
        webView.post {
            webView.evaluateJavascript(
                "window.aktivoSendMessageToPWA({'requestKey' : '" + requestKey + "', 'status' : '" + status + "', 'payload' : '" + payload + "' })"
            ) { Log.d("AktivoLiteWebActivity", "responded back, status $status state") }
        }
    }


    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored and leaves currentPhotoPath
     * and mediaType as they were.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> {
                    if (data != null) {
                        val source: Uri? = data.data
                        if (source != null) {
                            // The MediaStore DATA path is tried first. When it is null, the
                            // content is copied into a file under filesDir and that copy's path is
                            // used.
                            currentPhotoPath = if (getPath(source) != null) {
                                getPath(source)
                            } else {
                                getPathFromInputStreamUri(source)
                            }
                        }
                    }
                }

                4, 5 -> {
                    if (data != null) {
                        val source: Uri? = data.data
                        if (source != null) {
                            // A null path skips the type checks and sets currentPhotoPath to null
                            // below.
                            var mediaPath = MediaFileUtils(this.activity).getPath(source)
                            if (mediaPath != null) {
                                // For example "/x/clip.MP4" gives ".MP4", which is a video;
                                // "/x/doc.pdf" gives ".pdf", which is neither, so the path is
                                // dropped to null.
                                if (isVideoFile(getFileExtension(mediaPath))) {
                                    mediaType = "video"
                                } else if (isImageFile(getFileExtension(mediaPath))) {
                                    mediaType = "image"
                                } else {
                                    // neither an image nor a video
                                    mediaPath = null
                                }
                            }
                            currentPhotoPath = mediaPath
                            Log.e(
                                "AktivoLiteWebActivity",
                                "mediaPicker, onActyResult, currentPhotoPath = $currentPhotoPath"
                            )

                            // rotate image if required with the uri only
                            if (mediaType == "image" && currentPhotoPath != null) {
                                // Passing the source uri makes EXIF be read from the content
                                // itself; if a rotation is needed, the picked file is copied first
                                // and only the copy is rewritten.
                                rotateImageIfRequired(source)
                            }
                        }
                    }
                }


                1 -> {
                    if (currentPhotoPath != null) {
                        // With no uri, EXIF is read through a FileProvider uri for the capture
                        // file, which is rotated in place. mediaType is set only after that step.
                        rotateImageIfRequired()
                        mediaType = "image"

                    }
                }
            }
        }
    }

    /**
     * With no uri, the EXIF data is read through a FileProvider uri built from currentPhotoPath.
     * With a uri, it is read from that uri, and a rotation is written to a new copy in the images
     * folder, whose path replaces currentPhotoPath. Flipped or normal orientations leave the file
     * as it is.
     */
    private fun rotateImageIfRequired(uri: Uri? = null) {
        try {
            val inputStream = if (uri == null)
                activity.contentResolver?.openInputStream(
                    FileProvider.getUriForFile(
                        this.activity,
                        getAuthority(applicationContext),
                        File(currentPhotoPath)
                    )
                )
                else activity.contentResolver?.openInputStream(uri)

            // A missing orientation tag counts as NORMAL. use closes the stream, and a null stream
            // throws an exception that the outer catch swallows, leaving the file untouched.
            val orientation = inputStream!!.use { ExifInterface(it).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            ) }

            // The copy is made only in the uri case and only when a rotation follows, so the
            // picked source file itself is never rewritten.
            if (uri != null && orientation in listOf(
                    ExifInterface.ORIENTATION_ROTATE_90,
                    ExifInterface.ORIENTATION_ROTATE_180,
                    ExifInterface.ORIENTATION_ROTATE_270
                )
            ) {
                val copy = File(destinationMediaPath)
                File(currentPhotoPath!!).copyTo(copy, true)
                currentPhotoPath = copy.absolutePath
            }

            // For example ROTATE_90 leads to rotateCameraImage(90f); flips, transposes and NORMAL
            // fall through with no change.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateCameraImage(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateCameraImage(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateCameraImage(270f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes the whole file as ARGB_8888, which takes 4 bytes per pixel: a 4000x3000 image needs
     * 48,000,000 bytes, and createBitmap allocates a second bitmap of the same size. After 90 or
     * 270 degrees the output is 3000x4000. The output is always JPEG at quality 90.
     */
    private fun rotateCameraImage(angle: Float) {
        val bmOptions = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        // This call is outside the try below. If the file cannot be decoded, the null fails the
        // non-null Bitmap type and the exception reaches the catch in rotateImageIfRequired.
        val bitmap: Bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions)
        val imageFile = File(currentPhotoPath!!)
        val tempFile = File(imageFile.path + ".tmp")
        // The rotated copy is written to a temporary file beside the original and replaces it
        // only once complete. An exception leaves the original at currentPhotoPath.
        if (tempFile.exists()) {
            tempFile.delete()
        } else {
            imageFile.parentFile!!.mkdirs()
        }

        currentPhotoPath = imageFile.absolutePath
        var outStream: FileOutputStream? = null
        try {
            outStream = FileOutputStream(tempFile)
            val matrix = Matrix()
            // A positive angle rotates clockwise on screen, since Android's y axis points down,
            // which undoes the EXIF rotation.
            matrix.postRotate(angle)

            val rotatedBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
            outStream.flush()
            outStream.close()
            tempFile.renameTo(imageFile)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Also closes the stream on the exception path; closing a FileOutputStream a second
            // time has no effect.
            outStream?.close()
        }
    }

    fun canShowPermissionPopup(permission: String): Boolean {
        // Returns false both when the permission has never been asked for and after the user has
        // chosen not to be asked again, so callers cannot tell those two cases apart.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * A uri without a DATA column makes getColumnIndexOrThrow throw, and an empty cursor makes
     * getString fail. Both are caught and return null, which sends the caller to the stream copy.
     * uri.path is returned only when the query gives no cursor.
     */
    private fun getPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        // this will only work for images selected from gallery
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA)
        try {
            val cursor: Cursor? = activity.contentResolver?.query(uri, projection, null, null, null)
            if (cursor != null) cursor.use {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                val result = cursor.getString(column_index)
                cursor.close()
                return result
            }
            return uri.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Inserts the bitmap into the device's MediaStore images under a title of "Title_" plus the
     * current millis plus ".png", and parses the returned string into a Uri.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver, inImage, "Title_"
                    + Calendar.getInstance().time.time + ".png", null
        )
        return Uri.parse(path)
    }

    /**
     * This method copy the data from input stream to the temp file.
     * @param uri the uri whose content is copied.
     * @return path of the temp file, or null.
     */
    @SuppressLint("Recycle")
    fun getPathFromInputStreamUri(uri: Uri): String? {
        var inputStream: InputStream? = null
        var filePath: String? = null
        // A uri without an authority is not opened at all and gives null.
        if (uri.authority != null) {
            try {
                /*
                 * covert uri to inputStream
                 * copy input stream to temp file
                 */
                inputStream = activity.contentResolver?.openInputStream(uri)
                // If openInputStream gives null, createTemporalFileFrom returns null and so does
                // this method. IOExceptions from the copy are printed and also lead to null.
                inputStream.use { stream ->
                    val file = createTemporalFileFrom(stream)
                    filePath = file?.path
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return filePath
    }

    /**
     * Takes everything from the last dot onward: "a/b.JPG" gives ".JPG", and "dir.v2/file" gives
     * ".v2/file". With no dot, lastIndexOf returns -1, substring throws, and the result is "".
     */
    private fun getFileExtension(fileName: String): String {
        /*
         * to get the extension name, including the dot.
         */
        return try {
            fileName.substring(fileName.lastIndexOf("."))
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
            ""
        }
    }

    @Throws(IOException::class)
    private fun createTemporalFileFrom(inputStream: InputStream?): File? {
        var targetFile: File? = null
        /* read data from the input stream then copy it to the temp file */
        if (inputStream != null) {
            val buffer = ByteArray(8 * 1024)
            targetFile = createTemporalFile()
            FileOutputStream(targetFile).use { outputStream ->
                var read: Int
                while ((inputStream.read(buffer).also { read = it }) != -1) {
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            }
        }
        return targetFile
    }

    /**
     * The name always ends in ".png", whatever the content is. Two calls in the same millisecond
     * would give the same file.
     */
    private fun createTemporalFile(): File {
        val calendar: Calendar = Calendar.getInstance()
        val millis = calendar.time.time
        return File(activity.filesDir, "Title_$millis.png")
    }

    private fun requestStoragePermission() {
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // This uses code 1003, whose handler reads index 0 as the camera and index 1 as storage,
        // so the camera (already granted here) stays first.
        requestPermissions(requiredPermissions, 1003)
    }

    /**
     * Acts on permission states reported by the page. If both are granted, the chooser opens
     * without checking again. A camera denial asks for all three permissions, and a storage denial
     * does the same under 1003. Any other combination, such as camera granted with storage neither
     * granted nor denied, sends a failed reply.
     */
    fun checkPermissionEnumStatus(
        cameraPermissionEnum: PwaPermissionEnum,
        storagePermissionEnum: PwaPermissionEnum
    ) {
        if (cameraPermissionEnum == PwaPermissionEnum.CAMERA_PERMISSION_GRANTED && storagePermissionEnum == PwaPermissionEnum.STORAGE_PERMISSION_GRANTED) {
            launchIntentChooser()
        } else if (cameraPermissionEnum == PwaPermissionEnum.CAMERA_PERMISSION_DENIED) {
            requestCameraPermission()
        } else if (storagePermissionEnum == PwaPermissionEnum.STORAGE_PERMISSION_DENIED) {
            requestStoragePermission()
        } else {
            respondBackToPwa(
                webView,
                "CHECK_CAMERA_PERMISSION",
                "failed",
                ""
            )
        }
    }

    companion object {
        /**
         * @param applicationContext is the context of the application
         * @return the folder where the *image* and *video* files are saved / will be saved
         */
        fun getFileDirectory(applicationContext: Context): File {
            // Same folder name that pickImageCamera and destinationMediaPath build from
            // activity.filesDir.
            return File(applicationContext.filesDir, "images")
        }



        /**
         * @return the FileProvider authority for this app.
         */
        fun getAuthority(applicationContext: Context): String {
            // The package name plus a fixed suffix, so each app embedding this code gets its own
            // authority. It has to match the FileProvider declared for that app, or getUriForFile
            // throws.
            return "${applicationContext.packageName}.com.dravatro.aktivocore.fileprovider"
        }

        /**
         * Stored in the companion, so it is shared by all instances and outlives any one picker.
         * It is set at launch for captures and at result time for picks.
         */
        var currentPhotoPath: String? = null
        var currentVideoPath: String? = null
        /**
         * Gives a new value on every read, for example "Title_12345.jpeg", so callers keep the
         * File they build from it instead of reading it again.
         */
        val fileName: String
            get() {
                val calendar: Calendar = Calendar.getInstance()
                val millis = calendar.time.time
                return "Title_$millis.jpeg"
            }

        val videoFileName: String
            get() {
                val calendar: Calendar = Calendar.getInstance()
                val millis = calendar.time.time
                return "Title_$millis.mp4"
            }
    }


}
