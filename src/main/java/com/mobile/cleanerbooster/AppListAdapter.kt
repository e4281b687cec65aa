/*
 * Shows a fixed list of apps as rows inflated from scan_cpu_apps, each showing the app's icon. The
 * view holder looks up its views once per inflated row, and each bind clears the text and sets the
 * icon.
 */
package com.mobile.cleanerbooster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mobile.cleanerbooster.model.AppInfo

class AppListAdapter(private var apps: List<AppInfo>) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(){


    inner class AppViewHolder(view: View):RecyclerView.ViewHolder(view){
        val textView : TextView = view.findViewById(R.id.apptext)
        val imageView : ImageView = view.findViewById(R.id.appimage)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        // The text is set to empty on every bind, so recycled rows show only the icon.
        holder.textView.text = ""
        holder.imageView.setImageDrawable(app.getIcon())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.scan_cpu_apps,parent,false)
        return AppViewHolder(itemView)
    }
}
