/*
 * Reads the start time from the private app_data SharedPreferences into a fresh AppData on each
 * call; nothing in this object writes it.
 */
package com.mobile.cleanerbooster.prefs

import android.content.Context

import com.mobile.cleanerbooster.prefs.model.AppData

object Pref{
    private const val PREFS_NAME = "app_data"
    private const val KEY_START_TIME = "startTime"

    // A value never stored reads as 0.
    fun getAppData(context: Context): AppData{
        val prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE)
        return AppData(prefs.getLong(KEY_START_TIME,0L))
    }
}
