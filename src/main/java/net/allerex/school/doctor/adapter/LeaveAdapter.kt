/*
 * Shows each LeaveBean period as a name and a count, and sends every row tap to the one
 * OnClickListener it was given. The listener tells rows apart by the view's tag, which holds the
 * bound position.
 */
package net.allerex.school.doctor.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.allerex.school.doctor.R
import net.allerex.school.doctor.bean.LeaveBean

/**
 * The sick-leave count of each period; each row carries its position as its tag for listener.
 */
class LeaveAdapter(private val activity: Activity, private val list: MutableList<LeaveBean>,
                   private val listener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.doctor_leave_item, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        holder.itemView.findViewById<TextView>(R.id.doctor_leave_item_tvName).text = bean.name
        holder.itemView.findViewById<TextView>(R.id.doctor_leave_item_tvCount).text =
                if (bean.count < 0) "" else activity.getString(R.string.doctor_leave_count, bean.count)
        // The tag is rewritten on every bind, so a recycled row reports its current position, not
        // the one it was first bound to.
        holder.itemView.tag = position
        // The same listener instance is shared by all rows.
        holder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = list.size
}
