/*
 * Lets a user mark attendance for the students of one class period and send it to the server.
 * onCreate reads the course, date and week from the intent and builds one grid item per student of
 * the course's class, with the first state string as the default. It then asks the server for
 * states already recorded for that date and section, and overwrites the matching items. Tapping
 * the toolbar's right title with students selected opens a popup of all states. The chosen state
 * and the selected students' loginIds are then posted. mList is shared by the adapter and both
 * network callbacks.
 */
package net.allerex.school.attendance

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow

import com.google.gson.JsonObject

import net.allerex.school.attendance.adapter.AttendancePublishAdapter
import net.allerex.school.attendance.bean.AttendancePublish
import net.allerex.school.attendance.bean.AttendanceResponse
import net.allerex.school.attendance.bean.Coursetable
import net.allerex.school.attendance.data.AttendanceBiz
import net.allerex.school.compoent_basic.base.BaseActivity
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.compoent_basic.bean.ListItemObject
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity
import net.allerex.school.compoent_basic.data.db.service.StudentService
import net.allerex.school.compoent_basic.data.network.Code
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.utils.ScreenUtil
import net.allerex.school.compoent_basic.view.AppToast
import net.allerex.school.compoent_basic.view.BasicToolBar
import net.allerex.school.compoent_basic.view.ItemSelectPopupWindow

/**
 * 考勤发布页面
 */
class AttendancePublishActivity:BaseActivity<Any, BasePresenter<Any>>(){
    /**
     * Intent keys for callers: the course is a Parcelable Coursetable, the date a String, and the
     * week an Int that defaults to 0 when absent.
     */
    companion object {
        val EXTRA_KEY_COURSE = "EXTRA_KEY_COURSE"
        val EXTRA_KEY_DATE = "EXTRA_KEY_DATE"
        val EXTRA_KEY_WEEK = "EXTRA_KEY_WEEK"
    }

    private lateinit var tootBar: BasicToolBar
    private lateinit var recyclerView:RecyclerView

    private lateinit var mAdapter: AttendancePublishAdapter
    /**
     * Backing list of the adapter. Each item holds its index, the current state string as value
     * and a StudentEntity as object. It is changed in place, so every change needs
     * notifyDataSetChanged.
     */
    private val mList = ArrayList<ListItemObject>()

    private lateinit var COURSETABLE:Coursetable
    private var WEEK = 0
    private lateinit var DATE:String
    private lateinit var stateArray:Array<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_publish_activity)
        // The extras must be read before init, which uses COURSETABLE.classid. loadData must
        // follow init because it only queries when mList is non-empty.
        DATE = intent.getStringExtra(EXTRA_KEY_DATE)
        COURSETABLE = intent.getParcelableExtra<Coursetable>(EXTRA_KEY_COURSE)
        WEEK = intent.getIntExtra(EXTRA_KEY_WEEK,0)
        init()
        loadData()
    }


    private fun init(){
        tootBar = findViewById(R.id.attendance_publish_activity_toolBar)
        recyclerView = findViewById(R.id.attendance_publish_activity_rv)
        setOrChangeTranslucentColor(tootBar.myToolBar, null)
        // one column per 100dp of screen width
        val spanCount = Math.round(ScreenUtil.getScreenWidthDp(mActivity)/100f)
        // For example, a 360dp wide screen gives 3.6, which rounds to 4 columns.
        recyclerView.layoutManager = GridLayoutManager(mActivity, spanCount)

        tootBar!!.title = resources.getString(R.string.attendance_title)
        tootBar!!.rightTitle = resources.getString(R.string.attendance_title)
        tootBar!!.setAppToolBarListener(object :BasicToolBar.AppToolBarListener{
            override fun onRightClick(view: View) {
               attendance(view,mAdapter.selects)
            }

            override fun onMiddClick(view: View) {

            }

            override fun onLeftClick(view: View) {
                finish()
            }
        })
        // stateArray[0] is every student's starting state, and the array order also sets the popup
        // items. An empty array would throw below as soon as the class has a student.
        stateArray = resources.getStringArray(R.array.attendance_state)
        val student4ClassId = StudentService.getInstance().getStudent4ClassId(COURSETABLE.classid)
        for (i in 0 until student4ClassId.size){
            mList.add(ListItemObject(i,stateArray[0],student4ClassId[i]))
        }
        mAdapter = AttendancePublishAdapter(mList)
        recyclerView!!.adapter = mAdapter
    }

    /**
     * students comes from mAdapter.selects. The popup lists every state with its array index as
     * id, and choosing one dismisses the popup before publishing.
     */
    private fun attendance(view: View, students:List<ListItemObject>){
        if (students.size > 0) {
            val templist = ArrayList<ListItemObject>()
            for (i in 0 until stateArray.size) {
                templist.add(ListItemObject(i,stateArray[i]))
            }
            ItemSelectPopupWindow.Builder(mActivity)
                    .setList(templist)
                    .setShowCancel(true)
                    .setShowTitle(false)
                    .setListener { window: PopupWindow, item: ListItemObject ->
                        window.dismiss()
                        toPublish(item.value,students)
                    }
                    .show(view)
        } else {
            AppToast.showToast(getString(R.string.basic_select_student))
        }
    }

    /**
     * Copies the course fields and the chosen state into one AttendancePublish and collects
     * loginIds in the same order as students. The cast relies on init having stored StudentEntity
     * objects.
     */
    private fun toPublish(state: String, students: List<ListItemObject>){
        val classid = COURSETABLE.classid
        val course = COURSETABLE.course
        val courseid = COURSETABLE.courseid
        val section = COURSETABLE.section
        val className = COURSETABLE.className
        val publish = AttendancePublish(DATE, classid, courseid, section, course, state,className,WEEK)
        val ids = IntArray(students.size)
        for (i in 0 until students.size){
            val obj = students[i].`object` as StudentEntity
            ids[i] = obj.loginId
        }
        publish.studentIds = ids
        AttendanceBiz().addAttendance(publish,object :ResultCallback<BaseBean>{
            override fun onSuccess(result: BaseBean) {
                if (result.code == Code.SUCCESS) {
                    // RESULT_OK is set before the dialog, so the caller receives it even if the
                    // user then cancels. The isFinishing check keeps the dialog off a closing
                    // activity.
                    setResult(Activity.RESULT_OK)
                    if (!isFinishing) onSuccess(state,students)
                } else {
                    AppToast.showToast(R.string.basic_publish_fail)
                }
            }

            // A transport error and a non-success code show the same toast. Items keep their
            // previous state and selection.
            override fun onError(errorInfo: String) {
                AppToast.showToast(R.string.basic_publish_fail)
            }
        })
    }

    /**
     * Cancel closes the page. OK keeps it open for another round: the published items get the
     * state locally without a refetch, and every item, not only the published ones, is deselected.
     */
    private fun onSuccess(state: String, students: List<ListItemObject>){
        AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.basic_publish_success))
                .setMessage(getString(R.string.attendance_tips))
                .setNegativeButton(getString(R.string.basic_cancel)) { dialog, which -> finish() }
                .setPositiveButton(getString(R.string.basic_ok)){dialog, which ->
                    for (item in students){
                        item.value = state
                    }
                    mList.forEach{
                        it.isSelected = false
                    }
                    mAdapter.notifyDataSetChanged()
                }
                .create().show()
    }

    /**
     * Asks for page 1 with a page size equal to the student count, so one page holds at most one
     * record per student. Any further records are not loaded.
     */
    private fun loadData(){
        if (mList.size > 0) {
            val json = JsonObject()
            json.addProperty("classId", COURSETABLE.classid)
            json.addProperty("attDate", DATE)
            json.addProperty("size",mList.size)
            json.addProperty("current",1)
            json.addProperty("section",COURSETABLE.section)
            AttendanceBiz().getAttendanceList(json,object :ResultCallback<AttendanceResponse>{
                override fun onSuccess(result: AttendanceResponse) {
                    // Stops the callback from touching the list or adapter after the page has
                    // begun closing.
                    if (isFinishing) return
                    if (result.code == Code.SUCCESS) {
                        if (result.data != null) {
                            val records = result.data!!.records
                            if(records != null && records.isNotEmpty()){
                                try {
                                    records.forEach {
                                        item->
                                        mList.forEach {
                                            val stu =  it.`object` as StudentEntity
                                            // The match compares loginId as a decimal string with
                                            // studentId and requires the record's section to equal
                                            // the course's. For example, loginId 1024 matches
                                            // studentId "1024". A later record for the same
                                            // student overwrites an earlier one.
                                            if (stu.loginId.toString() == item.studentId && COURSETABLE.section == item.section) {
                                                it.value = item.state
                                            }
                                        }
                                    }
                                mAdapter.notifyDataSetChanged()
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }

                        }
                    }
                }

                // Errors are ignored, so the default states stay on screen.
                override fun onError(errorInfo: String) {

                }
            })

        }
    }

    /**
     * The page uses no presenter.
     */
    override fun createPresenter(): Nothing? {
        return null
    }

}
