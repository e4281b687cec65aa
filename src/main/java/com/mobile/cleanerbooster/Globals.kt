/*
 * Shares one AppData across the app; reading appData before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.mobile.cleanerbooster

import com.mobile.cleanerbooster.prefs.model.AppData

/**
 * App-wide state, set by MyApp.onCreate.
 */
object Globals{
    lateinit var appData: AppData
}
