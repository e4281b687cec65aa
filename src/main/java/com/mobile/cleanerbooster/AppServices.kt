/*
 * Holds one shared AppServices whose init sets an inexact repeating RTC alarm that broadcasts to
 * AlarmReceiver about every half day, first firing one interval after the call. RTC alarms do not
 * wake a sleeping device, so a due alarm waits until the device is next awake.
 */
package com.mobile.cleanerbooster

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Schedules the repeating broadcast that AlarmReceiver turns into a notification.
 */
class AppServices private constructor(){

    companion object{
        private val sInstance = AppServices()

        fun getInstance(): AppServices{
            return sInstance
        }
    }

    /**
     * Runs on every start: request code 0 gives the same PendingIntent, so the alarm is replaced.
     */
    fun init(context: Context){
        val intent = Intent(context,AlarmReceiver::class.java)
        val pending = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val interval = AlarmManager.INTERVAL_HALF_DAY
        // Inexact repeating lets the system shift delivery to batch alarms, so broadcasts are not
        // exactly twelve hours apart.
        alarmManager.setInexactRepeating(AlarmManager.RTC,System.currentTimeMillis() + interval,interval,pending)
    }
}
