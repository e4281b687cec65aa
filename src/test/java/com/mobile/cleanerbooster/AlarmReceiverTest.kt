/*
 * Drives AlarmReceiver under Robolectric. One test fires the alarm already scheduled when the test
 * application starts, then checks the single notification it posts: its channel, priority, content
 * and tap target. The other calls buildRemoteViews repeatedly until every layout and text variant
 * has appeared. Both rely on expected, which maps every (title, text, fix label) triple the views
 * may show to a variant name, and on variantOf, which inflates RemoteViews and looks up the shown
 * triple.
 */
package com.mobile.cleanerbooster

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat

import com.mobile.cleanerbooster.activity.SplashActivity

import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Formats the string with each argument; a string that ignores its argument fails. */
    private fun format(id: Int, args: List<Any>): List<String> =
        args.map { String.format(Locale.getDefault(), app.getString(id), it) }.also { assertNotEquals(it.first(), it.last()) }

    /** Every (title, text, fix word or null when gone) a notification may show, with the name of its variant. */
    private val expected = HashMap<List<String?>, String>().apply {
        // A notification formatted with a number outside these ranges has no key in expected, so
        // variantOf fails on it.
        val mb = (150..250).map { it.toString() }
        val clean = app.getString(R.string.popup_button_clean)
        for (text in format(R.string.notification_unnecessary_data_description_alerting, mb))
            put(listOf(app.getString(R.string.notification_unnecessary_data_headline_alerting), text, clean), "alerting")
        for (text in format(R.string.notification_unnecessary_data_description_friendly, mb))
            put(listOf(app.getString(R.string.notification_unnecessary_data_headline_friendly), text, clean), "friendly")
        // Here the number goes into the headline and the description is fixed, the reverse of the
        // two variants above.
        for (title in format(R.string.notification_unnecessary_data_headline_technical, mb))
            put(listOf(title, app.getString(R.string.notification_unnecessary_data_description_technical), clean), "technical")
        // The finished variant hides the fix button, so its key ends in null, matching how
        // variantOf reads a GONE view.
        put(listOf(app.getString(R.string.scanner_notif_anylisis_finished), app.getString(R.string.scanner_notif_tap_to_se_results), null), "finished")
        // v2's numbers are passed as Strings and the others' as Ints; format hands each to
        // String.format unchanged, so it must suit the specifier in its string.
        val headlines = mapOf(
            R.string.hibernation_notif_v2_headline to (10..30).map { it.toString() },
            R.string.hibernation_notif_v4_headline to (10..30).toList(),
            R.string.hibernation_notif_v5_headline to (50..100).toList(),
            R.string.hibernation_notif_v6_headline to (10..30).toList())
        val subtexts = listOf(R.string.hibernation_notif_v1_notif_sub, R.string.hibernation_notif_v2_notif_sub, R.string.hibernation_notif_v3_notif_sub)
        // Every formatted headline pairs with every subtext: 4 headlines times 3 subtexts give 12
        // variant names, while the keys number (21+21+51+21)×3 = 342, since the name omits the
        // number.
        for ((headline, args) in headlines) for (title in format(headline, args)) for (subtext in subtexts)
            put(listOf(title, app.getString(subtext), app.getString(R.string.fab_stop)), "stop $headline $subtext")
    }

    /** Applies the views, checks the icon and returns the variant they show, failing when none matches. */
    private fun variantOf(views: RemoteViews): String {
        // apply inflates the layout into real views under a FrameLayout parent, so the TextViews
        // can be read.
        val root = views.apply(app, FrameLayout(app))
        // The icon must be a BitmapDrawable with a bitmap; any other drawable type fails the cast
        // with ClassCastException.
        assertNotNull((root.findViewById<ImageView>(R.id.icon1).drawable as BitmapDrawable).bitmap)
        val fix = root.findViewById<TextView>(R.id.fix)
        val shown = listOf(root.findViewById<TextView>(R.id.title).text.toString(),
            root.findViewById<TextView>(R.id.text).text.toString(),
            if (fix.visibility == View.GONE) null else fix.text.toString())
        return expected[shown] ?: throw AssertionError("no variant shows $shown")
    }

    @Test
    fun alarmBroadcastPostsOneNotificationThatOpensSplash() {
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The test sends this alarm's PendingIntent directly rather than advancing the clock to
        // its trigger time.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms[0]

        alarm.operation!!.send()
        // Idling the main looper runs the queued broadcast so the notification exists before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, notifications.allNotifications.size)
        val notification = notifications.getNotification(0)
        assertEquals(MyApp.getChannelId(), notification.channelId)
        assertEquals(NotificationCompat.PRIORITY_DEFAULT, notification.priority)
        // The variant name is ignored here; the call only asserts that the content matches some
        // expected variant and carries a bitmap icon.
        variantOf(notification.contentView)

        // Tapping the notification must start SplashActivity, which Robolectric records as the
        // next started activity.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        Thread.sleep(2)
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // A second broadcast must replace the notification rather than add one, so the count stays
        // 1.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun everyLayoutAndTextVariantFormatsItsArguments() {
        // Variant names are Strings and layout ids are Ints, so the two kinds cannot collide in
        // one Set of Any.
        val all = expected.values.toSet() + setOf(R.layout.layout_notification_1, R.layout.layout_notification_2, R.layout.layout_notification_3)
        val seen = mutableSetOf<Any>()
        // Builds at most 5000 times and stops once everything has appeared; the final assertEquals
        // also fails if an unexpected layout id turns up.
        for (i in 1..5000) {
            if (seen.containsAll(all)) break
            val views = AlarmReceiver().buildRemoteViews(app)
            seen += views.layoutId
            seen += variantOf(views)
            Thread.sleep(1)
        }
        assertEquals(all, seen)
    }
}
