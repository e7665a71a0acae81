package com.welrizo.util.bugfender

import com.bugfender.sdk.Bugfender
import com.welrizo.util.network.NetworkUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.HttpException

object BugfenderUtil {
    private const val URL_UNDEFINED = "URL не определён"
    private const val ERROR_CODE_UNDEFINED = "Код ошибки не определён"
    private const val MESSAGE_UNDEFINED = "Текст ошибки не определён"
    private const val IP_UNDEFINED = "IP не определён"

    fun sendLog(url: String?, message: String?, errorCode: String?) {
        val ip = NetworkUtil.getIPAddress(true)
        val url = url?.takeIf { it.isNotBlank() } ?: URL_UNDEFINED
        val errorCode = errorCode?.takeIf { it.isNotBlank() } ?: ERROR_CODE_UNDEFINED
        val message = message?.takeIf { it.isNotBlank() } ?: MESSAGE_UNDEFINED
        // For example, sendLog(null, "timeout", "") gives "URL- URL не определён; ERROR_MESSAGE -
        // timeout; ERROR_CODE - Код ошибки не определён; IP - " followed by the IP.
        val log = "URL- $url" +
                "; ERROR_MESSAGE - $message" +
                "; ERROR_CODE - $errorCode" +
                "; IP - ${ip.ifBlank { IP_UNDEFINED }}"
        Bugfender.d("error_log", log)
    }

    /**
     * Returns the status as text, such as "404", for a Retrofit HttpException, and an empty string
     * for anything else.
     */
    fun getErrorCode(throwable: Throwable): String {
        if (throwable is HttpException)
            return throwable.code().toString()
        return ""
    }

    /**
     * Gives the same result as the Throwable overload; Kotlin picks this one for arguments typed
     * as Exception.
     */
    fun getErrorCode(e: Exception): String {
        if (e is HttpException)
            return e.code().toString()
        return ""
    }

    /**
     * Заменяет последовательности вида \uXXXX на соответствующие символы
     */
    fun decodeWithPlainJava(input: String): String {
        // Matches a literal backslash, then u, then exactly four hex digits.
        val pattern = Pattern.compile("\\\\u[0-9a-fA-F]{4}")
        val matcher: Matcher = pattern.matcher(input)
        val builder = StringBuilder()
        while (matcher.find()) {
            val unicodeSequence = matcher.group()
            val hex = unicodeSequence.substring(2)
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as a group
            // reference.
            matcher.appendReplacement(builder, Matcher.quoteReplacement(Character.toString(hex.toInt(16).toChar())))
        }
        matcher.appendTail(builder)
        return builder.toString()
    }
}
