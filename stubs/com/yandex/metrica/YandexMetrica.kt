// Stand-in for the AppMetrica SDK's YandexMetrica: it logs to android.util.Log what the SDK would
// report. No network.
package com.yandex.metrica

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

object YandexMetrica{
    private const val TAG = "YandexMetrica"

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig){
        // The stub only logs here, while the real activate starts the SDK and sends reports to the
        // AppMetrica server.
        Log.i(TAG,"Analytics active for ${context.packageName} with API key ${config.apiKey}")
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application){
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityResumed(activity: Activity){
                Log.i(TAG,"Activity resumed: ${activity.javaClass.name}")
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?){}
            override fun onActivityStarted(activity: Activity){}
            override fun onActivityPaused(activity: Activity){}
            override fun onActivityStopped(activity: Activity){}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle){}
            override fun onActivityDestroyed(activity: Activity){}
        })
    }
}
