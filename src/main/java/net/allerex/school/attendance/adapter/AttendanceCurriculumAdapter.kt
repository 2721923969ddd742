package net.allerex.school.attendance.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.allerex.school.attendance.R
import net.allerex.school.attendance.bean.Coursetable
import net.allerex.school.schedule.bean.CourseManageInfo

/**
 * Desc:一天的课表: one row per section, showing the lesson of the chosen weekday (1 Monday .. 7
 * Sunday; Date.day's 0 is Sunday too). A row with a lesson carries its Coursetable as its tag and
 * hands its clicks to function.
 */
class AttendanceCurriculumAdapter(private val coursemanageList: List<CourseManageInfo>?,
                                  private val coursetableList: MutableList<Coursetable>?,
                                  private val function: (View) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var week = 0

    fun setWeek(week: Int) {
        this.week = if (week == 0) 7 else week
        notifyDataSetChanged()
    }

    private fun lesson(section: String): Coursetable? =
            coursetableList?.firstOrNull { it.weekIn == week && it.section == section && it.course.isNotEmpty() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attendance_curriculum_item, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = coursemanageList!![position]
        val lesson = lesson(section.section)
        holder.itemView.findViewById<TextView>(R.id.attendance_curriculum_item_tvSection).text = section.coursename
        holder.itemView.findViewById<TextView>(R.id.attendance_curriculum_item_tvCourse).text = lesson?.course ?: ""
        holder.itemView.findViewById<TextView>(R.id.attendance_curriculum_item_tvClass).text = lesson?.className ?: ""
        holder.itemView.tag = lesson
        if (lesson == null) holder.itemView.setOnClickListener(null) else holder.itemView.setOnClickListener { v -> function(v) }
    }

    override fun getItemCount(): Int = coursemanageList?.size ?: 0
}
