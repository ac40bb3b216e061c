package com.quameza.greenbooster.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Hashes the bytes of the platform default charset, which is UTF-8 on Android. Returns "" only if
 * MD5 is unavailable.
 */
fun String.md5(): String {
    try {
        // Create MD5 Hash
        val digester = MessageDigest.getInstance("MD5")
        digester.update(this.toByteArray())
        val messageDigest = digester.digest()

        // Create Hex String, two digits per byte
        val hexString = StringBuffer()
        for (byte in messageDigest) {
            // The 0xFF mask maps a signed byte to 0..255, so -1 gives "ff" rather than "ffffffff",
            // and 5 gives "05".
            hexString.append(String.format("%02x", 0xFF and byte.toInt()))
        }
        return hexString.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}
