/*
 * Checks what application start leaves behind under Robolectric, which creates the application
 * before the test runs. It expects a notification channel under MyApp's id and Globals.appData
 * holding a start time from this run. It also expects exactly one repeating RTC alarm aimed at
 * AlarmReceiver, and a launcher entry that opens SplashActivity showing the icon and app name.
 */
package com.mobile.cleanerbooster

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mobile.cleanerbooster.activity.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startRegistersChannelLoadsDataSchedulesAlarmAndOpensSplash() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric builds the manifest's application class, so this fails unless the manifest
        // names MyApp.
        assertTrue(app is MyApp)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel(MyApp.getChannelId()))

        val age = System.currentTimeMillis() - Globals.appData.startTime
        // A negative age or one over a minute means startTime did not come from this run; a stored
        // 0, for example, gives an age of decades.
        assertTrue("startTime set at this start, $age ms ago", age in 0..60_000)

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // A second start replaces the alarm rather than adding one.
        AppServices.getInstance().init(app)
        assertEquals(1, alarms.scheduledAlarms.size)
        val alarm = alarms.scheduledAlarms[0]
        assertEquals(AlarmManager.RTC, alarm.type)
        // A positive interval shows the alarm repeats rather than firing once.
        assertTrue(alarm.interval > 0)
        // savedIntent is the Intent wrapped in the PendingIntent, so this checks which receiver
        // the alarm targets.
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup drives the activity through create, start, resume and visible, so its layout is
        // inflated and attached.
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // This relies on the splash layout's structure: a LinearLayout whose first child is the
        // ImageView and whose second is the TextView; reordering the layout breaks these casts.
        val root = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as LinearLayout
        assertTrue((root.getChildAt(0) as ImageView).drawable is BitmapDrawable)
        assertEquals(app.getString(R.string.app_name), (root.getChildAt(1) as TextView).text.toString())
    }
}
