/*
 * Hosts DoctorFragment under a toolbar titled with the WorkBeachEntity passed in the intent. The
 * opening data may also carry a push map. Its push_back_home flag makes leaving the screen also
 * call the ComponentApp component's to_login_action. The toolbar's left button and the hardware
 * back key both go through goBack, so the two exits behave the same.
 */
package net.allerex.school.doctor

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.billy.cc.core.component.CC

import net.allerex.school.compoent_basic.base.BaseActivity
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity
import net.allerex.school.compoent_basic.view.BasicToolBar

class DoctorActivity : BaseActivity<Any, BasePresenter<Any>>() {

    override fun createPresenter() = null
    var backHome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctor_activity)
        // The intent must carry a WorkBeachEntity under open_flag, since this non-null cast fails
        // otherwise.
        val workBeachEntity = intent.getSerializableExtra("open_flag") as WorkBeachEntity
        val pushData = intent.getSerializableExtra("push_data_flag")
        // Without push data, backHome stays false and goBack only finishes the activity.
        if (null != pushData) {
            pushData as MutableMap<String, Boolean>
            backHome = pushData["push_back_home"] as Boolean
        }
        findViewById<BasicToolBar>(R.id.doctor_activity_toolBar).setTitle(workBeachEntity.name)
        findViewById<BasicToolBar>(R.id.doctor_activity_toolBar).setAppToolBarListener(object : BasicToolBar.AppToolBarListener {
            override fun onLeftClick(v: View?) {
                goBack()
            }

            override fun onMiddClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })
        setOrChangeTranslucentColor(findViewById<BasicToolBar>(R.id.doctor_activity_toolBar).myToolBar, null)

        supportFragmentManager.beginTransaction()
                .replace(R.id.doctor_activity_fl, DoctorFragment()).commit()
    }

    fun goBack() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call()
        }
        finish()
    }

    /**
     * Returning true consumes the key so the default back handling does not run besides goBack.
     * Other keys pass to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
