/*
 * Runs the media-capture flow: it checks runtime permissions and, when all are granted, opens a
 * chooser that combines a gallery picker for images and videos with camera photo and video
 * capture. If any permission is missing, it requests them with request code 1003 instead. Before
 * the chooser launches, each capture intent points at a fresh file shared through FileProvider,
 * and that file's absolute path is stored in MediaPickerUtil. The chooser is started for a result
 * with request code 5, so the activity must handle the permission and activity results under those
 * codes.
 */
package com.dravatro.aktivocore.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import java.io.File

object PermissionUtils {
    /**
     * Returns true as soon as any one permission is not granted. An empty array returns false.
     */
    fun isPermissionNotGranted(permissions: Array<String>, activity: Activity): Boolean {
        for (permission in permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        return false
    }

    /**
     * Posts to the WebView so that evaluateJavascript runs on the UI thread. It passes the request
     * key, status and payload to window.aktivoSendMessageToPWA as one object literal.
     */
    private fun respondBackToPwa(
        webView: WebView,
        requestKey: String,
        status: String,
        payload: String
    ) {
        webView.post {
            webView.evaluateJavascript(
                "window.aktivoSendMessageToPWA({'requestKey' : '$requestKey', 'status' : '$status', 'payload' : '$payload' })"
            ) {
                Log.d("AktivoLiteWebActivity", "responded back, status $status state")
            }
        }
    }

    fun isBuildVersionMOrGreater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Needs camera and both storage permissions. If any is missing, all three are requested
     * together, and the chooser is not opened in this call. Otherwise the chooser opens at once.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkCameraPermissionForIntentChooser(applicationContext: Context, activity: Activity) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (isPermissionNotGranted(permissions, activity)) {
            activity.requestPermissions(
                permissions,
                1003
            )
        } else {
            launchIntentChooser(applicationContext, activity)
        }
    }

    private fun launchIntentChooser(applicationContext: Context, activity: Activity) {
        // The gallery intent is the chooser's main target, and EXTRA_INITIAL_INTENTS adds the
        // photo and video capture entries beside it. Building both capture intents here resets
        // both stored paths every time the chooser opens.
        var chooserIntent: Intent = Intent.createChooser(mediaGalleryIntent(), "")
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf(
                cameraIntent(applicationContext, activity),
                videoIntent(applicationContext, activity)
            )
        )
        activity.startActivityForResult(
            chooserIntent,
            5
        )
    }

    private fun mediaGalleryIntent(): Intent {
        val pictureIntent = Intent(Intent.ACTION_GET_CONTENT)
        // The wildcard type together with EXTRA_MIME_TYPES limits the picker to images and videos
        // in one request.
        pictureIntent.type = "*/*"
        pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        return pictureIntent
    }

    private fun cameraIntent(applicationContext: Context, activity: Activity): Intent {
        // Create the File where the photo should go
        val photoFile = File(
            MediaPickerUtil.getFileDirectory(applicationContext), MediaPickerUtil.fileName
        )
        // A leftover file from an earlier capture is deleted so the camera writes a new one. If
        // there is no file, the directory is created so that FileProvider and the camera can use
        // the path.
        if (photoFile.exists()) {
            photoFile.delete()
        } else {
            photoFile.parentFile!!.mkdirs()
        }
        val photoURI = FileProvider.getUriForFile(
            activity, MediaPickerUtil.getAuthority(applicationContext), photoFile
        )
        MediaPickerUtil.currentPhotoPath = photoFile.absolutePath
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        return takePictureIntent
    }

    /**
     * Works the same way as cameraIntent, but for video. It uses videoFileName and stores the path
     * in currentVideoPath.
     */
    private fun videoIntent(applicationContext: Context, activity: Activity): Intent {
        val videoFile = File(
            MediaPickerUtil.getFileDirectory(applicationContext),
            MediaPickerUtil.videoFileName
        )
        if (videoFile.exists()) {
            videoFile.delete()
        } else {
            videoFile.parentFile!!.mkdirs()
        }
        val videoURI = FileProvider.getUriForFile(
            activity, MediaPickerUtil.getAuthority(applicationContext), videoFile
        )
        MediaPickerUtil.currentVideoPath = videoFile.absolutePath
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI)
        return takeVideoIntent
    }
}
