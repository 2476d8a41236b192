/*
 * Collects string helpers: time formatting, SHA-1 and MD5 hex digests, AES-CBC encryption to and
 * from hex text with the key and IV taken from AppConfig, a device id lookup, and mappings from
 * alarm and source codes to display names. Failures are logged or printed and reported as an empty
 * string rather than thrown. aesEncrypt and aesDecrypt share one hex form: toHexString writes it
 * and hexToBytes reads it back.
 */
package com.selvavia.firecontrolsystem.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.selvavia.firecontrolsystem.app.App
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {

    private val TAG = this.javaClass.simpleName
    /**
     * Returns -1 for anything other than 0-9 and A-F, so input must be uppercased first, as
     * hexToBytes does.
     */
    private fun hexCharValue(x: Char): Int = "0123456789ABCDEF".indexOf(x)

    // 将时间戳转化为时间字符串
    fun formatTime(time: Long): String {
        val timeInterval = time // 时间戳，单位为毫秒
        // Formats in the device's default time zone and locale. A new instance per call means no
        // formatter is shared between threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") // 设置时间格式
        val date: Date

        var timeString = ""
        try {
            date = Date(timeInterval)
            timeString = sdf.format(date) // 格式化时间，timeString为String类型
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return timeString
    }

    @JvmStatic
    fun sha1(inStr: String): String {
        val sha: MessageDigest
        try {
            // "SHA" names SHA-1 in the standard providers; if it is unavailable the method returns
            // an empty string.
            sha = MessageDigest.getInstance("SHA")
        } catch (e: Exception) {
            val errorMsg = e.toString()
            println(errorMsg)
            e.printStackTrace()
            return ""
        }

        // Kotlin's toByteArray without arguments encodes as UTF-8.
        val byteArray = inStr.toByteArray()
        val shaBytes = sha.digest(byteArray)
        val hexValue = StringBuffer()
        for (i in shaBytes.indices) {
            // Masking with 0xFF undoes sign extension, and the leading zero keeps two digits per
            // byte. For example, 0x0A becomes "0a", so a 20-byte digest gives 40 hex characters.
            val byteValue = shaBytes[i].toInt() and 0xFF
            if (byteValue < 16) {
                hexValue.append("0")
            }
            hexValue.append(Integer.toHexString(byteValue))
        }
        return hexValue.toString()
    }

    @JvmStatic
    fun md5(value: String, charset: String): String {
        val digest: MessageDigest
        return try {
            digest = MessageDigest.getInstance("MD5")
            // An unknown charset name throws here, and the catch turns it into an empty result.
            val bytes = value.toByteArray(Charset.forName(charset))
            digest.update(bytes)
            val digestBytes = digest.digest()
            toHexString(digestBytes)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "md5 excep:" + e.message)
            ""
        }
    }

    private fun toHexString(bs: ByteArray): String {
        val sb = StringBuilder()
        var hex: String
        for (b in bs) {
            // Same encoding as in sha1: lowercase, two digits per byte, so a 16-byte MD5 digest
            // yields 32 characters.
            hex = Integer.toHexString(b.toInt() and 0XFF)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    @JvmStatic
    fun isDebugBuild(): Boolean = TextUtils.equals("release", "debug")

    fun copyBytes(array: ByteArray, to: Int): ByteArray {
        if (to < 0) {
            LogUtils.logError(TAG, "from bigger than to")
            return ByteArray(1)
        }
        // Copies the first `to` bytes. `to` must not exceed array.size, or System.arraycopy
        // throws, and nothing here catches it.
        val size = to - 0
        val copy = ByteArray(size)
        System.arraycopy(array, 0, copy, 0, copy.size)
        return copy
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getDeviceId() : String {
        // Any failure, including a missing permission or a null context, falls through to the
        // empty string.
        try {
            val mTelephonyMgr = App.getContext()!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return mTelephonyMgr.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun aesEncrypt(src: String) : String {
        try {
            val initVector = AppConfig.aesIv
            val key = AppConfig.aesKey
            // 判断Key
            if (key.length != 16) {
                print("Key长度不是16位")
                return ""
            }

            val keySpec = SecretKeySpec(key.toByteArray(Charset.defaultCharset()), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // 算法 / 模式 / 填充
            val ivSpec = IvParameterSpec(initVector.toByteArray(Charset.defaultCharset()))
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encrypted = cipher.doFinal(src.toByteArray(Charset.defaultCharset()))
            // The padded ciphertext, a multiple of 16 bytes, is returned as lowercase hex.
            // aesDecrypt accepts it because hexToBytes uppercases its input.
            return toHexString(encrypted)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "aes excep:" + e.message)
            return ""
        }
    }

    @JvmStatic
    fun aesDecrypt(content: String): String {
        val key = AppConfig.aesKey
        val initVector = AppConfig.aesIv
        try {
            // 判断Key
            if (key.length != 16) {
                print("Key长度不是16位")
                return ""
            }

            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val iv = IvParameterSpec(initVector.toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            // Empty input makes hexToBytes return null, so the !! throws and the catch returns an
            // empty string.
            val original = cipher.doFinal(hexToBytes(content)!!)
            return String(original, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            LogUtils.logError(TAG, "aes decode excep:" + e.message)
            return ""
        }
    }

    private fun hexToBytes(hex: String?): ByteArray? {
        if (hex != null && hex != "") {
            val newHex = hex.toUpperCase()
            // An odd-length string drops its last character. Each pair combines high and low
            // nibbles; for example, "1F" gives (1 shl 4) or 15 = 31.
            val length = newHex.length / 2
            val hexChars = newHex.toCharArray()
            val bytes = ByteArray(length)

            for (i in 0 until length) {
                val pos = i * 2
                bytes[i] = (hexCharValue(hexChars[pos]) shl 4 or hexCharValue(hexChars[pos + 1])).toByte()
            }

            return bytes
        } else {
            return null
        }
    }

    @JvmStatic
    fun getAlarmTypeName(type: String): String {
        var name = ""

        // Matching ignores case, and an unknown type gives an empty name.
        when (type.toLowerCase()) {
            "c-link" -> name = "底座与烟感连接异常报警"
            "f-fire" -> name = "烟感火警"
            "f-maze" -> name = "烟感迷宫脏"
            "f-test" -> name = "烟感自检报警"
            "c-at" -> name = "底座防拆报警"
            "c-lb" -> name = "底座低电压报警"
            "f-lb" -> name = "烟感低电压报警"
            "c-bat" -> name = "底座电量"
            "f-bat" -> name = "烟感电量"
            "f-sensor" -> name = "烟感传感器故障"
        }

        return name
    }

    @JvmStatic
    fun getSourceName(src: String): String {
        var name = "未知"

        // A source not listed below keeps the default name.
        when (src.toLowerCase()) {
            "pc" -> name = "电脑"
            "app" -> name = "手机APP"
            "wx" -> name = "微信"
            "sms" -> name = "手机短信"
        }

        return name
    }
}
