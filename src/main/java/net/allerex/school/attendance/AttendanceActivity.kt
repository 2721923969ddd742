/*
 * Hosts an attendance list fragment under a toolbar titled from the WorkBeachEntity passed as
 * "open_flag". Users holding the publish right can open the class-picking screen from the
 * toolbar's right button. When that screen returns RESULT_OK for request code 11, the fragment
 * reloads its data. Both the toolbar's left button and the hardware back key go through goBack,
 * which also calls the app component's login action before finishing when push data asked for it.
 */
package net.allerex.school.attendance

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View

import com.billy.cc.core.component.CC

import kotlinx.android.synthetic.main.attendance_activity.*

import net.allerex.school.compoent_basic.base.BaseActivity
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.constant.RightConstants
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity
import net.allerex.school.compoent_basic.data.db.service.RightService
import net.allerex.school.compoent_basic.view.BasicToolBar

class AttendanceActivity : BaseActivity<Any, BasePresenter<Any>>() {

    /**
     * Set only from the optional "push_back_home" entry of the "push_data_flag" map, so it stays
     * false when the activity is opened without push data.
     */
    var backHome: Boolean = false

    lateinit var fragment: AttendanceFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_activity)

        val workBeachEntity = intent.getSerializableExtra("open_flag") as WorkBeachEntity
        var filterMap: Map<*, *>? = null
        val filterMapObj = intent.getSerializableExtra("push_data_flag")
        if (filterMapObj != null) {
            filterMap = filterMapObj as Map<*, *>
            backHome = filterMap["push_back_home"] as Boolean
        }
        attendance_activity_toolBar.setTitle(workBeachEntity.name)
        setOrChangeTranslucentColor(attendance_activity_toolBar.myToolBar as Toolbar?, null)

        // The publish button is shown and opens the publish screen only for users with the KQFB right.
        val canPublish = RightService.getInstance().hasRight(RightConstants.Common.KQFB.toString())
        if (canPublish)
        {
            attendance_activity_toolBar.setRightTitle(resources.getString(R.string.attendance_publish))
        }
            // The listener is installed for every user, but the right click re-checks canPublish,
            // so without the right a tap does nothing.
            attendance_activity_toolBar.setAppToolBarListener(object : BasicToolBar.AppToolBarListener{
                override fun onLeftClick(v: View?) {
                    goBack()
                }

                override fun onRightClick(v: View?) {
                    if (canPublish) startActivityForResult(Intent(mActivity, AttendanceCurriculumActivity::class.java), 11)
                }

                override fun onMiddClick(v: View?) {
                }
            })
        fragment = AttendanceFragment()
        supportFragmentManager.beginTransaction().replace(R.id.attendance_activity_fl, fragment).commit()

    }

    override fun createPresenter(): Nothing? {
        return null
    }

    fun goBack(){
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build().call()
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 11 matches the request started in onRightClick. AttendanceCurriculumActivity
        // returns RESULT_OK only after a publish, and loadData(true) then refreshes the list.
        if (resultCode == RESULT_OK && requestCode == 11) {
            fragment.loadData(true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode)
        {
            KeyEvent.KEYCODE_BACK ->{
                // Consuming the back key here keeps the default back handling from skipping the
                // backHome step in goBack.
                goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
