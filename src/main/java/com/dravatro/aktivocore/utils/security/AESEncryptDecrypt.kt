/*
 * Encrypts and decrypts strings with AES, using a key built each time from a constant string.
 * encrypt turns every cipher byte into one Char, and decrypt turns every Char back into a byte by
 * keeping its low 8 bits, so the output of encrypt round-trips through decrypt. canDecrypt checks
 * only the length of the text.
 */
package com.dravatro.aktivocore.utils.security

import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

class AESEncryptDecrypt {
    /**
     * With PKCS5 padding, ciphertext length is always a whole multiple of 16 bytes: a 6-byte text
     * gives 16 bytes, and a 16-byte text gives 32.
     */
    private val TRANSFORMATION = "AES/ECB/PKCS5Padding"
    private val ALGORITHM = "AES"

    private val KEY = "AES_KEY_16_BYTES"

    fun generateKey(): Key {

        // toByteArray encodes as UTF-8. Cipher.init accepts AES keys of 16, 24 or 32 bytes only.
        return SecretKeySpec(KEY.toByteArray(), ALGORITHM)
    }

    fun encrypt(plainText: String): String {

        val sb = StringBuilder()
        val key = generateKey()
        val c = Cipher.getInstance(TRANSFORMATION)
        c.init(Cipher.ENCRYPT_MODE, key)
        val encVal = c.doFinal(plainText.toByteArray())
        for (b in encVal)
            sb.append(b.toChar())
        return sb.toString()
    }
    

    fun decrypt(encryptedString: String): String {
        // Empty input returns "" without creating a cipher.
        if (encryptedString.isEmpty())
            return ""
        var dectyptext= ""
        try {
            val key = generateKey()
            val c = Cipher.getInstance(TRANSFORMATION)
            c.init(Cipher.DECRYPT_MODE, key)
            val bytes = ByteArray(encryptedString.length)
            for (i in encryptedString.indices) {
                bytes[i] = encryptedString[i].toByte()
            }
            // Only IllegalBlockSizeException is caught, which yields "". A BadPaddingException
            // from altered text or a different key reaches the caller.
            dectyptext= String(c.doFinal(bytes))
        }catch (e: IllegalBlockSizeException)
        {

        }
        return dectyptext;
    }


    fun canDecrypt(msg: String): Boolean {
        // A 6-byte plaintext encrypts to 16 chars, giving true. Any 17-char string gives false.
        // This is a length check only.
        return msg.length % 16 == 0
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptDecrypt() {
        val key = generateKey()
        val keyAtBack = key

        val c = Cipher.getInstance(TRANSFORMATION)
        c.init(Cipher.ENCRYPT_MODE, key)
        val encVal = c.doFinal("Aktivo".toByteArray())
        val sb = StringBuilder()
        for (b in encVal)
            sb.append(b.toChar())

        var finalString = sb.toString()

        val bytes = ByteArray(finalString.length)
        for (i in 0 until finalString.length) {
            bytes[i] = finalString[i].toByte()
        }
        c.init(Cipher.DECRYPT_MODE, keyAtBack)
        val decVal = c.doFinal(bytes)

        String(decVal)
    }
}
