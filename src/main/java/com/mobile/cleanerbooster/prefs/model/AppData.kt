package com.mobile.cleanerbooster.prefs.model

/**
 * startTime is in milliseconds.
 */
class AppData(var startTime: Long)
