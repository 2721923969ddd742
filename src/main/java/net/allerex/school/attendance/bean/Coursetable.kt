package net.allerex.school.attendance.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One cell of a teacher's timetable: the lesson of a class at a section on a weekday (weekIn 1 to 7,
 * Monday first); course is empty where there is no lesson.
 */
class Coursetable() : Parcelable {
    var classid: Long = 0
    var courseid: Long = 0
    var section: String = ""
    var course: String = ""
    var className: String = ""
    var teacherName: String = ""
    var weekIn: Int = 0

    constructor(parcel: Parcel) : this() {
        classid = parcel.readLong()
        courseid = parcel.readLong()
        section = parcel.readString() ?: ""
        course = parcel.readString() ?: ""
        className = parcel.readString() ?: ""
        teacherName = parcel.readString() ?: ""
        weekIn = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(classid)
        parcel.writeLong(courseid)
        parcel.writeString(section)
        parcel.writeString(course)
        parcel.writeString(className)
        parcel.writeString(teacherName)
        parcel.writeInt(weekIn)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coursetable> {
            override fun createFromParcel(parcel: Parcel) = Coursetable(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Coursetable>(size)
        }
    }
}
