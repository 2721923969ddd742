/*
 * Shows a paged sick-leave list that can be filtered by class and disease type. onCreate reads the
 * leave type from the intent, builds the views, fills the class menu from local data and then asks
 * for disease types. The first list load waits until that request succeeds or fails, through
 * initType. A filter change, pull-to-refresh or tip-view reload calls getLeaveList(true) to
 * restart at page 1, while load-more calls getLeaveList(false) to continue from mCurrentPage.
 * Every fetch outcome ends in setTips, which stops the spinner and then updates the tip view or
 * shows a toast.
 */
package net.allerex.school.doctor

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.google.gson.JsonObject

import net.allerex.school.compoent_basic.base.BaseActivity
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity
import net.allerex.school.compoent_basic.data.db.service.ClassService
import net.allerex.school.compoent_basic.data.network.Code
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.view.AppToast
import net.allerex.school.compoent_basic.view.BasicDropDownMenu
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView
import net.allerex.school.compoent_basic.view.BasicTipsView
import net.allerex.school.compoent_basic.view.BasicToolBar
import net.allerex.school.doctor.adapter.DetailsAdapter
import net.allerex.school.doctor.bean.DiseaseDetailInfo
import net.allerex.school.doctor.bean.DiseaseLeaveResponse
import net.allerex.school.doctor.bean.DiseaseType
import net.allerex.school.doctor.bean.DiseaseTypeResponse
import net.allerex.school.doctor.data.DoctorBiz

class DoctorSickInfoActivity : BaseActivity<Any, BasePresenter<Any>>() {
    private lateinit var mAdapter: DetailsAdapter
    private lateinit var dmClass: BasicDropDownMenu
    private var mClassEntity: ClassesEntity? = null
    private lateinit var dmType: BasicDropDownMenu
    private var mDiseaseType: DiseaseType? = null
    private lateinit var toolBar: BasicToolBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshView: BasicSwipeRefreshView
    private lateinit var tipsView: BasicTipsView
    /**
     * Sent as "size" in every list request.
     */
    private val PAGE_SIZE = 16
    private var leaveType = ""
    /**
     * Passed to DetailsAdapter in initView; getLeaveList adds to or clears this list in place and
     * then asks refreshView to redraw.
     */
    private var leaveList: MutableList<DiseaseDetailInfo> = mutableListOf()
    private lateinit var biz: DoctorBiz
    /**
     * Page to request next: reset to 1 on refresh and set to the server's current + 1 after a
     * non-empty page, so after page 3 it is 4; an empty or failed page leaves it unchanged, so the
     * next load-more asks for the same page again.
     */
    private var mCurrentPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctor_details_activity)
        biz = DoctorBiz()
        leaveType = intent.getStringExtra(EXTRA_KEY_TYPE)
        initView()
        initClass()
        // Runs after initView because its callback reaches initType, which uses dmType, tipsView
        // and refreshView.
        getDiseaseType()
    }

    private fun initView() {
        toolBar = findViewById(R.id.doctor_details_activity_toolBar)
        setOrChangeTranslucentColor(toolBar.myToolBar, null)
        recyclerView = findViewById(R.id.doctor_details_activity_rv)
        refreshView = findViewById(R.id.doctor_details_activity_refreshView)
        dmClass = findViewById(R.id.doctor_details_activity_dmClass)
        dmType = findViewById(R.id.doctor_details_activity_dmType)
        tipsView = findViewById(R.id.doctor_details_activity_tipsView)
        toolBar.setTitle(getString(R.string.doctor_sick_title))
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = DetailsAdapter(mActivity, leaveList)
        recyclerView.adapter = mAdapter
        @Suppress("UNCHECKED_CAST")
        refreshView.setAdapter(mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, recyclerView)
        refreshView.setMyRefreshListener(object : BasicSwipeRefreshView.MyRefreshListener {
            override fun onRefresh() = getLeaveList(true)

            override fun OnLoadMore() = getLeaveList(false)
        })
    }

    private fun initClass() {
        dmClass.setMenuHint(getString(R.string.doctor_all_class))
        val classList = ClassService.getInstance().allManageClass
        // With a null or empty list the menu only shows a toast, mClassEntity stays null and no
        // classId filter is sent.
        if (classList?.isNotEmpty() == true) {
            //        获取所有班级，在班级列表中添加 全部班级
            val entity = ClassesEntity()
            entity.classname = getString(R.string.doctor_all_class)
            // Id 0 marks the all-classes entry; getLeaveList leaves classId out for it.
            entity.id = 0
            // Inserting at index 0 keeps the menu position equal to the classList index used in
            // the click handler.
            classList.add(0, entity)
            dmClass.setLists(classList, BasicDropDownMenu.GetItemText { `object` -> (`object` as ClassesEntity).classname }) { parent, view, position, id ->
                mClassEntity = classList[position]
                dmClass.setMenuHint(mClassEntity!!.classname)
                // Tip state 2 is set before each full reload.
                setTipsView(tipsView, 2, refreshView)
                getLeaveList(true)
            }
            dmClass.setMenuHint(classList[0].classname)
        } else {
            dmClass.setOnMenuClickListen { AppToast.showToast(R.string.basic_no_class) }
        }
    }

    private fun initType(data: MutableList<DiseaseType>?) {
        if (data?.isNotEmpty() == true) {
            // Unlike the class filter, getLeaveList sends diseaseId for any selected type,
            // including this entry with the id it was built with.
            data.add(0, DiseaseType(name = getString(R.string.doctor_all_type)))
            dmType.setLists(data, BasicDropDownMenu.GetItemText { `object` -> (`object` as DiseaseType).name }) { parent, view, position, id ->
                mDiseaseType = data[position]
                dmType.setMenuHint(data[position].name)
                setTipsView(tipsView, 2, refreshView)
                getLeaveList(true)
            }
            dmType.setMenuHint(data[0].name)
        } else {
            dmType.setMenuHint(getString(R.string.doctor_pick_type))
            dmType.setOnMenuClickListen { AppToast.showToast(R.string.basic_data_empty_msg) }
        }
        // Runs in both branches, so the first list load happens whether disease types arrived or
        // not.
        setTipsView(tipsView, 2, refreshView)
        getLeaveList(true)
    }

    private fun getDiseaseType() {
        biz.getDiseaseType(object : ResultCallback<DiseaseTypeResponse> {
            override fun onSuccess(result: DiseaseTypeResponse) {
                // Skips view updates once the activity is closing.
                if (isFinishing) return
                initType(result.data)
            }

            override fun onError(errorInfo: String?) {
                if (isFinishing) return
                initType(null)
            }

        })
    }

    private fun getLeaveList(isRefresh: Boolean) {
        // Load-more keeps mCurrentPage, which the last non-empty page already moved forward.
        if (isRefresh) mCurrentPage = 1
        val params = JsonObject()
        params.addProperty("current", mCurrentPage)
        params.addProperty("sid", loginUser.sid)
        params.addProperty("size", PAGE_SIZE)
        params.addProperty("type", leaveType)
        mClassEntity?.run {
            // No selection and the all-classes entry both leave classId out of the request.
            if (id.toInt() != 0) params.addProperty("classId", id)
        }
        mDiseaseType?.run {
            params.addProperty("diseaseId", id)
        }
        biz.getDiseaseLeaveInfoList(params, object : ResultCallback<DiseaseLeaveResponse> {
            override fun onSuccess(result: DiseaseLeaveResponse) {
                if (result.code == Code.SUCCESS) {

                    if (result.data?.records != null && result.data?.records?.isNotEmpty() == true) {
                        mCurrentPage = result.data?.current!! + 1
                        // Only a non-empty refresh clears the old rows; an empty or failed refresh
                        // keeps them and changes only the tip state.
                        if (isRefresh) leaveList.clear()
                        result.data?.records?.let { leaveList.addAll(it) }
                        refreshView.notifyDataSetChanged()
                        // A false next marks the last page for the refresh view.
                        if (!result.data?.next!!) {
                            refreshView.setTextInLastPage()
                        }
                        setTips(isRefresh, 3, "")
                    } else {
                        // An empty page shows the last-page message: in the tip view on refresh,
                        // or as a toast on load-more.
                        setTips(isRefresh, 0, getString(R.string.basic_swipe_refresh_last))
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_swipe_load_fail))
                }
            }

            override fun onError(errorInfo: String) {
                // A network error reports the same load-failure message as a non-success code.
                setTips(isRefresh, 0, getString(R.string.basic_swipe_load_fail))
            }
        })
    }

    /**
     * State 3 follows a non-empty page and 0 an empty or failed one. On load-more only a non-3
     * state shows msg as a toast, so a successful page is silent. On refresh the reload listener
     * is set again each time and restarts from page 1.
     */
    private fun setTips(isRefresh: Boolean, state: Int, msg: String) {
        refreshView.onRefreshComplete()
        if (isRefresh) {
            tipsView.setErrorMsg(msg)
            setTipsView(tipsView, state, refreshView)
            tipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener {
                override fun reload() {
                    setTipsView(tipsView, 2, refreshView)
                    getLeaveList(true)
                }
            })
        } else {
            if (state != 3) AppToast.showToast(msg)
        }
    }

    /**
     * This screen uses no presenter, so it returns null.
     */
    override fun createPresenter(): Nothing? {
        return null
    }

    companion object {
        /**
         * Intent key for the leave type that onCreate reads and getLeaveList sends as "type".
         */
        const val EXTRA_KEY_TYPE = "EXTRA_KEY_TYPE"
    }
}
