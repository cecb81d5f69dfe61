package com.dravatro.aktivocore.utils.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.Log

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads notification images and cuts them round.
 */
object BitmapUtility {

    /**
     * The image at [src], or null when it cannot be fetched or decoded. Blocks: not for the main
     * thread.
     */
    fun getBitmapFromURL(src: String): Bitmap? = try {
        val connection = URL(src).openConnection() as HttpURLConnection
        try {
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            connection.disconnect()
        }
    } catch (e: IOException) {
        Log.e("BitmapUtility", "error while downloading $src", e)
        null
    }

    /**
     * The largest centred circle of [bitmap] on a transparent square, or null for an empty bitmap.
     */
    fun getCroppedBitmap(bitmap: Bitmap): Bitmap? {
        val size = minOf(bitmap.width, bitmap.height)
        if (size == 0) return null
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val left = (bitmap.width - size) / 2
        val top = (bitmap.height - size) / 2
        canvas.drawBitmap(bitmap, Rect(left, top, left + size, top + size), Rect(0, 0, size, size), paint)
        return output
    }
}
