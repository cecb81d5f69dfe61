package com.dravatro.aktivocore.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shrinks photos before upload: at most [MAX_SIDE_PX] on the longer side, upright, JPEG.
 */
class ImageCompression(private val context: Context) {

    /**
     * Writes the compressed copy to the cache folder and returns its path; returns [imagePath]
     * itself when the image cannot be decoded or the copy cannot be written.
     */
    fun compressImage(imagePath: String): String {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        val longerSide = maxOf(options.outWidth, options.outHeight)
        if (longerSide <= 0) return imagePath
        // Decode at the largest power-of-2 reduction that keeps the longer side at least the goal.
        options.inSampleSize = 1
        while (longerSide / (options.inSampleSize * 2) >= MAX_SIDE_PX) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return imagePath

        val scale = minOf(1f, MAX_SIDE_PX.toFloat() / maxOf(bitmap.width, bitmap.height))
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postRotate(getRotation(imagePath))
        }
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val file = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            file.absolutePath
        } catch (e: IOException) {
            Log.e("ImageCompression", "error while writing $file", e)
            imagePath
        }
    }

    private fun getRotation(imagePath: String): Float = try {
        when (ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    } catch (e: IOException) {
        0f
    }

    companion object {
        private const val MAX_SIDE_PX = 1280
        private const val JPEG_QUALITY = 80
    }
}
