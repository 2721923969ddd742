// The view accessor that the retired kotlin-android-extensions compiler plugin generated from
// layout attendance_activity (no served plugin generates it for Maven), written as it made it.
package kotlinx.android.synthetic.main.attendance_activity

import android.app.Activity

import net.allerex.school.attendance.R
import net.allerex.school.compoent_basic.view.BasicToolBar

val Activity.attendance_activity_toolBar: BasicToolBar
    get() = findViewById(R.id.attendance_activity_toolBar)
