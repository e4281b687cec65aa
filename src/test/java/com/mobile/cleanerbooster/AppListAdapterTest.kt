/*
 * Checks AppListAdapter through a real RecyclerView under Robolectric. layOut attaches a
 * LinearLayoutManager and the adapter, then measures and lays out a 480×800 area. The test expects
 * one child per app, in order, with each holder's image showing the very Drawable given to AppInfo
 * and its text empty, and no children for an empty list.
 */
package com.mobile.cleanerbooster

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mobile.cleanerbooster.model.AppInfo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppListAdapterTest {

    private fun layOut(apps: List<AppInfo>): RecyclerView {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = AppListAdapter(apps)
        // The RecyclerView is never attached to a window, so without this explicit measure and
        // layout it would create and bind no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun showsOneItemWithTheIconOfEachApp() {
        val icons = listOf(ColorDrawable(Color.RED), ColorDrawable(Color.GREEN), ColorDrawable(Color.BLUE))
        val list = layOut(icons.map { AppInfo(it) })
        assertEquals(icons.size, list.childCount)
        for (i in icons.indices) {
            val holder = list.getChildViewHolder(list.getChildAt(i)) as AppListAdapter.AppViewHolder
            // assertSame checks identity, so a copied or wrapped drawable fails even if it draws
            // the same.
            assertSame(icons[i], holder.imageView.drawable)
            assertEquals("", holder.textView.text.toString())
        }
        assertEquals(0, layOut(emptyList()).childCount)
    }
}
