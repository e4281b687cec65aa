/*
 * Application start-up. It stores the singleton, gives non-main processes their own WebView data
 * directory and initialises AppServices and AppMetrica. It then registers the notification channel
 * used by AlarmReceiver and loads the saved AppData into Globals. getInstance works only after
 * onCreate has run.
 */
package com.mobile.cleanerbooster

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate

import com.mobile.cleanerbooster.prefs.Pref
import com.mobile.cleanerbooster.prefs.model.AppData

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MyApp : Application(){

    companion object{
        private var channelId = "com.mobile.cleanerbooster.channelId"
        /**
         * Set at the start of onCreate; reading it through getInstance earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sInstance: MyApp

        fun getChannelId(): String{
            return channelId
        }

        fun getInstance(): MyApp{
            return sInstance
        }
    }

    private fun createNotificationChannel(){
        val noticeManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The channel shares its id with AlarmReceiver's notifications. Once created, its
            // importance and sound cannot be changed by creating it again with new settings.
            val channel = NotificationChannel(channelId,resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            val attributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            channel.setSound(soundUri,attributes)
            noticeManager.createNotificationChannel(channel)
        }
    }

    /**
     * Finds this process's name by matching the pid against the running processes, and returns
     * null if the context is null or no process matches.
     */
    private fun getCurrentProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }


    override fun onCreate() {
        super.onCreate()
        sInstance = this

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val process = getCurrentProcessName(this)
            // On Android P and later, processes of one app cannot share a WebView data directory.
            // The main process, whose name equals the package name, keeps the default, and any
            // other process gets a suffix.
            if (packageName != process){
                WebView.setDataDirectorySuffix(process)
            }
        }
        AppServices.getInstance().init(this)

        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        // Activation must come before enableActivityAutoTracking, which relies on the activated
        // library.
        YandexMetrica.activate(applicationContext,config)
        YandexMetrica.enableActivityAutoTracking(this)

        createNotificationChannel()

        // The loaded AppData is shared through Globals, and startTime is set to the launch time on
        // that in-memory object.
        val data: AppData = Pref.getAppData(this)
        Globals.appData = data
        data.startTime = System.currentTimeMillis()
    }
}
