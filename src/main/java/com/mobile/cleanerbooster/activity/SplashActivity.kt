/*
 * Inflates activity_splash as the whole screen and does nothing else: it reads no intent extras
 * and keeps no state.
 */
package com.mobile.cleanerbooster.activity

import android.app.Activity
import android.os.Bundle

import com.mobile.cleanerbooster.R

/**
 * The launcher screen, also opened by a tap on AlarmReceiver's notification. Shows the app's icon
 * and name.
 */
class SplashActivity : Activity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }
}
