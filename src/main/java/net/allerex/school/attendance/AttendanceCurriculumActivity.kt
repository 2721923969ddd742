/*
 * Lets the user pick a class from the course table and publish attendance for a chosen day.
 * onCreate binds the views, shows today's date and requests the table for the logged-in user; on
 * success, init builds the adapter, whose item clicks open AttendancePublishActivity with the
 * selected date and weekday. The arrows move selectDate one day at a time once a response has
 * arrived, and offer a retry dialog until then. A RESULT_OK from the publish screen is passed back
 * to the caller, and this screen closes.
 */
package net.allerex.school.attendance

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.util.Date

import net.allerex.school.attendance.adapter.AttendanceCurriculumAdapter
import net.allerex.school.attendance.adapter.CurriculumItemDecoration
import net.allerex.school.attendance.bean.Coursetable
import net.allerex.school.attendance.bean.CoursetableResponse
import net.allerex.school.attendance.data.AttendanceBiz
import net.allerex.school.compoent_basic.base.BaseActivity
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.data.network.Code
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.utils.DateUtil
import net.allerex.school.compoent_basic.utils.ScreenUtil
import net.allerex.school.compoent_basic.view.BasicToolBar

class AttendanceCurriculumActivity : BaseActivity<Any, BasePresenter<Any>>(), View.OnClickListener {

    private lateinit var tootBar: BasicToolBar
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var tvDate: TextView
    private lateinit var recyclerView: RecyclerView

    /**
     * Stays null until a request succeeds, and onClick treats null as "no table loaded" and offers
     * a retry instead of changing the date.
     */
    private var coursetableResponse: CoursetableResponse? = null
    private var mAdapter: AttendanceCurriculumAdapter? = null

    //选中日期
    private var selectDate=Date(System.currentTimeMillis())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.attendance_curriculum_activity)
        tootBar=findViewById(R.id.attendance_curriculum_toolBar)
        setOrChangeTranslucentColor(tootBar.myToolBar as Toolbar?, null);

        ivLeft = findViewById(R.id.attendance_curriculum_ivLeft)
        ivRight=findViewById(R.id.attendance_curriculum_ivRight)
        tvDate=findViewById(R.id.attendance_curriculum_tvDate)
        recyclerView=findViewById(R.id.attendance_curriculum_rv)
        recyclerView.layoutManager=LinearLayoutManager(mActivity)

        //设置recycleView分割线样式
        val dividerColor=resources.getColor(R.color.basic_divider_color)
        val height=ScreenUtil.dip2px(mActivity, 1f)
        recyclerView.addItemDecoration(CurriculumItemDecoration(dividerColor,height))

        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)

        tootBar.setTitle(resources.getString(R.string.attendance_select_class))
        // setDate runs before the adapter exists, so its setWeek call is skipped here, and init
        // gives the adapter the weekday instead.
        setDate()
        getCourseTable()
    }

    private fun setDate() {
        val strNowDate= DateUtil.parseToString(selectDate,"yyyy-MM-dd")
        val strWeek=DateUtil.getWeekOfDate(mActivity,selectDate,1)
        tvDate.text="$strNowDate $strWeek"
        // Date.day is the weekday, 0 for Sunday through 6 for Saturday.
        mAdapter?.setWeek(selectDate.day)

        // The right arrow is hidden whenever the selected date formats to today's string. Since
        // selectDate starts at today and only this arrow moves it forward, the date never passes
        // today.
        if (DateUtil.getToday()==strNowDate) ivRight.visibility=View.INVISIBLE else ivRight.visibility=View.VISIBLE
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.attendance_curriculum_ivLeft->{
                if (coursetableResponse==null){
                    dialogForRetry()
                }else{
                    //日期切换到前一天
                    selectDate.date -= 1
                    // The Date setter is lenient, so stepping back from the 1st rolls into the
                    // previous month, e.g. 1 March becomes 28 or 29 February.
                    setDate()
                }
            }

            R.id.attendance_curriculum_ivRight->{
                if (coursetableResponse==null){
                    dialogForRetry()
                }else{
                    //日期切换到后一天
                    selectDate.date += 1
                    setDate()
                }
            }
        }
    }

    //请求失败
    private fun dialogForRetry() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity)
        builder.setMessage(getString(R.string.attendance_get_fail))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        getCourseTable()
                    }
                }).create().show()
    }

    //获取课表请求
    private fun getCourseTable(){
        val attendanceBiz=AttendanceBiz()

        attendanceBiz.getCoursetable(loginUser.id.toInt(),object : ResultCallback<CoursetableResponse>{
            // Nothing is shown on failure, so coursetableResponse stays null and the next arrow
            // tap opens the retry dialog.
            override fun onError(errorInfo: String) {

            }

            override fun onSuccess(result: CoursetableResponse) {
                // Skips the update while the screen is closing, so a late response does not touch
                // its views.
                if (isFinishing) return
                coursetableResponse=result
                init(coursetableResponse)
            }

        })

    }

    //获取课表成功，初始化页面数据
    private fun init(result: CoursetableResponse?) {
        // Responses without a success code or a course management list build no adapter. A missing
        // course table list is replaced by an empty one, so the adapter receives a list here.
        if (result==null || result.code!=Code.SUCCESS || result.data==null) return
        if (result.data?.coursemanageList==null) return
        if (result.data?.coursetableList==null) result.data!!.coursetableList= ArrayList()

        val coursemanageList=result.data!!.coursemanageList
        val coursetableList=result.data!!.coursetableList

        // Reads selectDate when an item is clicked, not when init runs, so the publish screen gets
        // whatever day the arrows have reached. Each clicked view's tag must hold that row's
        // Coursetable.
        val function:(View)->kotlin.Unit= { v: View ->
            val coursetable=v.tag as Coursetable
            val intent=Intent(mActivity,AttendancePublishActivity::class.java)
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_COURSE,coursetable as Parcelable)
            //添加选中日期与星期
            val strNowDate= DateUtil.parseToString(selectDate,"yyyy-MM-dd")
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_DATE,strNowDate)
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_WEEK,selectDate.day)
            startActivityForResult(intent,11);
        }

        mAdapter=AttendanceCurriculumAdapter(coursemanageList,coursetableList,function)
        mAdapter!!.setWeek(DateUtil.getWeek(selectDate))
        recyclerView.adapter=mAdapter
    }

    //发布回调，返回结果并关闭页面
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 11 is the publish request started from an item click. Passing RESULT_OK on lets the
        // caller, which used the same code, reload its list.
        if (resultCode==Activity.RESULT_OK && requestCode==11) {
            setResult(resultCode)
            finish()
        }
    }

}
