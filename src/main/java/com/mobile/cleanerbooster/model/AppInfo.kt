/*
 * Wraps one Drawable, which getIcon returns unchanged; it has no other fields.
 */
package com.mobile.cleanerbooster.model

import android.graphics.drawable.Drawable

/**
 * One app in AppListAdapter's list; the icon is given when it is made.
 */
class AppInfo(private val icon: Drawable){

    fun getIcon(): Drawable{
        return icon
    }
}
