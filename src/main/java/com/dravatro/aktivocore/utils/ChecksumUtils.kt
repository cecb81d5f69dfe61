package com.dravatro.aktivocore.utils

import java.security.MessageDigest

object ChecksumUtils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes, e.g. "" gives "d41d8cd98f00b204e9800998ecf8427e".
     */
    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
