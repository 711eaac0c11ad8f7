package com.dradenor.adid

import android.content.Context
import java.security.SecureRandom

/**
 * The app's own device id: 40 hex characters, made once and kept in the ADidHelper preferences.
 */
object ADidHelper {
    private const val PREF = "ADidHelper"
    private const val KEY = "adid"

    @Synchronized
    fun getADid(context: Context): String {
        val sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        sp.getString(KEY, null)?.let { return it }
        val bytes = ByteArray(20)
        SecureRandom().nextBytes(bytes)
        val adid = bytes.joinToString("") { "%02x".format(it) }
        sp.edit().putString(KEY, adid).apply()
        return adid
    }
}
