/*
 * Encrypts and decrypts strings and files with DES in CBC mode with PKCS5 padding. Every call uses
 * IV_PARAMETER's bytes as the IV and a key built by generateKey from a password's UTF-8 bytes.
 * String encryption returns uppercase hex, which decrypt parses back, so the same password must be
 * used on both sides. File methods stream through the cipher in 1024-byte chunks and return the
 * destination path. Caught failures become null, but decrypt and the file methods throw for a
 * password shorter than eight characters.
 */
package com.telnevan.kotlin.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.Key
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * description  ： DES加密
 */
object DESUtil {

    private const val CHARSET = "utf-8"
    private const val IV_PARAMETER = "hfhh4321"
    private const val ALGORITHM = "DES"
    private const val CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding"

    /**
     * DESKeySpec uses the first eight bytes of the encoded password and throws InvalidKeyException
     * when there are fewer; the callers' catch blocks turn that into null.
     */
    private fun generateKey(password: String): Key {
        val dks = DESKeySpec(password.toByteArray(Charset.forName(CHARSET)))
        val skf = SecretKeyFactory.getInstance(ALGORITHM)
        return skf.generateSecret(dks)
    }

    fun encrypt(data: String?): String? {
        // The one-argument form passes IV_PARAMETER as the password, so its output decrypts only
        // with that same constant as the key.
        return encrypt(IV_PARAMETER, data)
    }

    fun encrypt(password: String, data: String?): String? {
        if (data == null) {
            return null
        }
        var result: String? = null
        try {
            val key = generateKey(password)
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            // Because the IV never changes, the same text and password always produce the same
            // hex.
            val iv = IvParameterSpec(IV_PARAMETER.toByteArray(Charset.forName(CHARSET)))
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            val bytes = cipher.doFinal(data.toByteArray(Charset.forName(CHARSET)))

            result = bytesToHexString(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        if (src == null || src.size <= 0) {
            return null
        }
        for (i in src.indices) {
            // Masking with 0xFF maps a negative byte into 0..255: byte -1 becomes 255, "ff". Byte
            // 10 becomes "a", which is padded to "0a", so the two bytes together give "FF0A" after
            // uppercasing.
            val v = src[i].toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString().uppercase(Locale.getDefault())
    }

    fun strTo16(s: String): String {
        var str = ""
        for (i: Int in s.indices) {
            val ch = s[i]
            // Digits are not padded: 'A' (code 65) gives "41", but a code below 16 gives a single
            // digit.
            val hex = Integer.toHexString(ch.code)
            str += hex
        }
        return str
    }

    fun decrypt(password: String?, data: String?): String? {
        // This check runs outside the try, so a null or short password escapes as a
        // RuntimeException instead of returning null.
        if (password == null || password.length < 8) {
            throw RuntimeException("加密失败，key不能小于8位")
        }
        if (data == null) return null
        var result: String? = null
        try {
            val key = generateKey(password)
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            val iv = IvParameterSpec(IV_PARAMETER.toByteArray(Charset.forName(CHARSET)))
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            // encrypt emits hex, two digits a byte
            val bytes =
                cipher.doFinal(ByteArray(data.length / 2) { data.substring(it * 2, it * 2 + 2).toInt(16).toByte() })
            // Odd-length input loses its last digit to data.length / 2. A non-hex pair, a wrong
            // password or a padding failure throws, and the catch below turns that into null.
            result = String(bytes, Charset.forName(CHARSET))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun encryptFile(password: String?, srcFile: String?, destFile: String?): String? {
        if (password == null || password.length < 8) {
            throw RuntimeException("加密失败，key不能小于8位")
        }
        return try {
            val iv = IvParameterSpec(IV_PARAMETER.toByteArray(Charset.forName(CHARSET)))
            val cipher: Cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            val key: Key = generateKey(password)
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            val `in`: InputStream = FileInputStream(srcFile)
            `in`.use {
                val out: OutputStream = FileOutputStream(destFile)
                out.use {
                    val cipherInputStream = CipherInputStream(`in`, cipher)
                    val cache = ByteArray(1024)
                    var nRead = 0
                    // CipherInputStream encrypts as it is read and appends the padded final block;
                    // read returns -1 at the end, which stops the loop.
                    while (cipherInputStream.read(cache).also { nRead = it } > 0) {
                        out.write(cache, 0, nRead)
                    }
                    cipherInputStream.close()
                    `in`.close()
                    out.close()
                }
            }
            destFile
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    fun decryptFile(password: String?, srcFile: String?, destFile: String?): String? {
        if (password == null || password.length < 8) {
            throw RuntimeException("加密失败，key不能小于8位")
        }
        return try {
            val destination = File(destFile)
            if (!destination.exists()) {
                // Creating the parent directories and the file first lets FileOutputStream open
                // the path.
                destination.parentFile.mkdirs()
                destination.createNewFile()
            }
            val iv = IvParameterSpec(IV_PARAMETER.toByteArray(Charset.forName(CHARSET)))
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            val key: Key = generateKey(password)
            cipher.init(Cipher.DECRYPT_MODE, key, iv)

            val input: InputStream = FileInputStream(srcFile)
            input.use {
                val outputStream: OutputStream = FileOutputStream(destFile)
                outputStream.use {
                    val cipherOutputStream = CipherOutputStream(outputStream, cipher)
                    val cache = ByteArray(1024)
                    var nRead = 0
                    // Here the source is read raw and decrypted as it is written; read returns -1
                    // at end of file.
                    while (input.read(cache).also { nRead = it } >= 0) {
                        cipherOutputStream.write(cache, 0, nRead)
                    }
                    // Closing the CipherOutputStream runs doFinal, which removes the padding and
                    // writes the last block before the file stream closes.
                    cipherOutputStream.close()
                    input.close()
                    outputStream.close()
                }
            }
            destFile
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }
}
