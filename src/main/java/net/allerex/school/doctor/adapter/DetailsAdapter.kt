/*
 * Binds DiseaseDetailInfo rows to doctor_details_item: the student name, class and disease, with
 * the first day and the number of days formatted together by doctor_leave_days. The list is the
 * caller's own mutable list, held by reference, so the caller changes it and then notifies the
 * adapter.
 */
package net.allerex.school.doctor.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import net.allerex.school.doctor.R
import net.allerex.school.doctor.bean.DiseaseDetailInfo

/**
 * The sick leaves of a period: pupil, class, disease, first day and length.
 */
class DetailsAdapter(private val activity: Activity, private val list: MutableList<DiseaseDetailInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.doctor_details_item, parent, false)
        // An anonymous holder with no fields, so each bind looks up its TextViews with
        // findViewById.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        holder.itemView.findViewById<TextView>(R.id.doctor_details_item_tvName).text = info.studentName
        holder.itemView.findViewById<TextView>(R.id.doctor_details_item_tvClass).text = info.className
        holder.itemView.findViewById<TextView>(R.id.doctor_details_item_tvDisease).text = info.diseaseName
        // leaveDate and days fill the two placeholders of doctor_leave_days in that order.
        holder.itemView.findViewById<TextView>(R.id.doctor_details_item_tvDate).text =
                activity.getString(R.string.doctor_leave_days, info.leaveDate, info.days)
    }

    override fun getItemCount(): Int = list.size
}
