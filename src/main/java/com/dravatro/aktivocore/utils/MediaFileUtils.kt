/*
 * getPath handles document Uris first, choosing a route by the provider's authority. Any other Uri
 * is resolved by its scheme. getDataColumn runs the provider query that reads the _data column.
 */
package com.dravatro.aktivocore.utils

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log

/**
 * Resolves a picked media Uri (a file, a MediaStore item or a document of the storage, downloads
 * or media providers) to the absolute path of its file.
 */
class MediaFileUtils(private val activity: Activity) {

    /**
     * The file path, or null when the provider does not expose one.
     */
    fun getPath(uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            val documentId = DocumentsContract.getDocumentId(uri)
            // A document id such as "image:42" splits into the type "image" and the id "42".
            // Without a colon, both parts equal the whole id.
            val type = documentId.substringBefore(':')
            val id = documentId.substringAfter(':')
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if (type.equals("primary", true)) "${Environment.getExternalStorageDirectory()}/$id" else null
                "com.android.providers.downloads.documents" ->
                    if (type == "raw") id
                    else documentId.toLongOrNull()?.let {
                        // A numeric download id is looked up in the public downloads table, and a
                        // non-numeric one gives null.
                        getDataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    getDataColumn(contentUri, "${MediaStore.MediaColumns._ID}=?", arrayOf(id))
                }
                else -> null
            }
        }
        // This is reached only for a Uri that is not a document.
        return when (uri.scheme) {
            "content" -> getDataColumn(uri, null, null)
            "file" -> uri.path
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun getDataColumn(uri: Uri, selection: String?, selectionArgs: Array<String>?): String? = try {
        // Only the first row is read. A null cursor or an empty result gives null.
        activity.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)
            ?.use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null }
    } catch (e: Exception) {
        // Any failure of the query or of the column lookup is logged and gives null instead of
        // throwing.
        Log.e("MediaFileUtils", "no file path for $uri", e)
        null
    }
}
