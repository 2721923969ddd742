/*
 * Shows a paged list of attendance records that can be filtered by class and by date, and lets a
 * user holding two rights change one record's state. The refresh and load-more gestures, both
 * menus, the tips view's reload and any posted PushAttrEvent all end in loadData. loadData builds
 * a JSON query from mSelectedDate, mClassEntity and mCurrentPage, then its callback fills mList
 * and reports the outcome through setTips. An edit sends the chosen state and then reloads from
 * the first page. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package net.allerex.school.attendance

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow

import com.google.gson.JsonObject

import java.util.Date

import net.allerex.school.attendance.adapter.AttendanceAdapter
import net.allerex.school.attendance.bean.AttendanceInfo
import net.allerex.school.attendance.bean.AttendanceResponse
import net.allerex.school.attendance.data.AttendanceBiz
import net.allerex.school.compoent_basic.base.BaseFragment
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.bean.BaseBean
import net.allerex.school.compoent_basic.bean.ListItemObject
import net.allerex.school.compoent_basic.constant.RightConstants
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity
import net.allerex.school.compoent_basic.data.db.service.ClassService
import net.allerex.school.compoent_basic.data.db.service.RightService
import net.allerex.school.compoent_basic.data.network.Code
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.utils.Utils
import net.allerex.school.compoent_basic.view.AppToast
import net.allerex.school.compoent_basic.view.BasicDropDownMenu
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView
import net.allerex.school.compoent_basic.view.BasicTipsView
import net.allerex.school.compoent_basic.view.ItemSelectPopupWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttendanceFragment : BaseFragment<Any, BasePresenter<Any>>() {

    /**
     * Created in onViewCreated after initView and before setListener and the first loadData,
     * because the listeners and the first load both use it.
     */
    private lateinit var biz: AttendanceBiz
    private lateinit var dmClass: BasicDropDownMenu
    private lateinit var dmDate: BasicDropDownMenu
    private var lastResponse: AttendanceResponse? = null

    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called, never replaced.
     */
    private val mList = mutableListOf<AttendanceInfo>()
    private lateinit var mAdapter: AttendanceAdapter
    /**
     * Stays null until a class is picked. A picked entity with id 0 sends no classId, so both null
     * and id 0 mean every class.
     */
    private var mClassEntity: ClassesEntity? = null
    /**
     * An empty string means no date filter. Otherwise it holds the yyyy-MM-dd text built in
     * chooseDate.
     */
    private var mSelectedDate: String = ""
    /**
     * The next page to request. A refresh resets it to 1, and a successful load sets it to
     * data.current + 1, so after a response with current 2 the next load-more asks for page 3.
     */
    private var mCurrentPage = 1
    private lateinit var tipsView: BasicTipsView
    private lateinit var mRefreshView: BasicSwipeRefreshView

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.attendance_fragment, null)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        biz = AttendanceBiz()
        setListener()
        setTipsView(tipsView, 2, mRefreshView)
        loadData(true)
    }

    private fun initView(view: View) {
        dmClass = view.findViewById(R.id.attendance_fragment_dmClass)
        dmDate = view.findViewById(R.id.attendance_fragment_dmDate)
        tipsView = view.findViewById(R.id.attendance_fragment_tipsView)
        mRefreshView = view.findViewById(R.id.attendance_fragment_refreshView)
        recyclerView = view.findViewById(R.id.attendance_fragment_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The click handler reads the row position from the view's tag. A tag that is not an Int
        // throws here.
        mAdapter = AttendanceAdapter(mList) { v ->
            // Changing a record needs both attendance rights
            val hasModifyRight = RightService.getInstance().hasRight(RightConstants.Common.KQXG.toString())
            val hasPublishRight = RightService.getInstance().hasRight(RightConstants.Common.KQFB.toString())
            if (hasModifyRight && hasPublishRight) {
                val position = v.tag as Int
                showDialog(v, mList[position])
            }
        }
        mRefreshView.setAdapter(mAdapter, recyclerView)
    }

    private fun setListener() {
        mRefreshView.setMyRefreshListener(object : BasicSwipeRefreshView.MyRefreshListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun OnLoadMore() {
                loadData(false)
            }
        })

        // Tapping the date menu opens the picker instead of a list.
        dmDate.setOnMenuClickListen { chooseDate() }

        // Users who are not teachers never get a class filter, and the menu is hidden.
        if (Utils.isTeacher()) {
            val classList = ClassService.getInstance().courseClass
            // With no class list the menu stays visible, but a tap only shows a toast.
            if (classList == null) {
                dmClass.setOnMenuClickListen {
                    AppToast.showToast(getString(R.string.basic_no_class))
                }
            } else {
                // A placeholder entity with id 0 is put first as the "all classes" choice.
                // loadData recognises it by id 0 and leaves classId out.
                val entity = ClassesEntity()
                entity.classname = getString(R.string.basic_all_class2)
                entity.id = 0
                classList.add(0, entity)
                dmClass.setLists(classList, BasicDropDownMenu.GetItemText { item -> (item as ClassesEntity).classname }, AdapterView.OnItemClickListener { parent, view, position, id->
                    val classesEntity = classList[position]
                    // Picking the class that is already selected does nothing. Because
                    // mClassEntity starts as null, the first pick always reloads, even the "all"
                    // entry.
                    if (mClassEntity != null && mClassEntity!!.id == classesEntity.id) {
                        return@OnItemClickListener
                    }
                    mClassEntity = classList[position]
                    setTipsView(tipsView, 2, mRefreshView)
                    loadData(true)
                })
                // The hint starts as the first entry, which is the placeholder label.
                dmClass.setMenuHint(classList[0].classname)
            }
        } else {
            dmClass.visibility = View.GONE
        }

    }

    private fun chooseDate() {
        val date = Date()
        val dialog = DatePickerDialog(mActivity, DatePickerDialog.OnDateSetListener { view, year, month, day->
            val monthStr = String.format("%02d", month + 1)
            val dayStr = String.format("%02d", day)
            val dateString = "" + year + "-" + monthStr + "-" + dayStr
            // Picking the date that is already selected skips the reload.
            if (dateString != mSelectedDate) {
                mSelectedDate = dateString
                dmDate.setMenuHint(dateString)
                setTipsView(tipsView, 2, mRefreshView)
                loadData(true)
            }
        }, date.year + 1900, date.month, date.date)
        // The neutral "all dates" button is added only on API 21 and above. Below that, a date
        // filter cannot be cleared from this dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), DialogInterface.OnClickListener { dialogInterface, which->
                if (mSelectedDate == "") return@OnClickListener
                mSelectedDate = ""
                dmDate.setMenuHint(getString(R.string.basic_all_date))
                setTipsView(tipsView, 2, mRefreshView)
                loadData(true)
            })
        }
        dialog.setTitle(getString(R.string.basic_pick_date))
        dialog.show()
    }

    fun loadData(isRefresh: Boolean) {
        // Only a refresh goes back to page 1. A load-more keeps the page that the last success
        // computed.
        if (isRefresh) mCurrentPage = 1
        val params = JsonObject()
        params.addProperty("attDate", mSelectedDate)
        // Each request asks for 16 records.
        params.addProperty("size", 16)
        params.addProperty("current", mCurrentPage)
        if (mClassEntity != null && mClassEntity!!.id.toInt() != 0)
            params.addProperty("classId", mClassEntity!!.id)
        biz.getAttendanceList(params, object : ResultCallback<AttendanceResponse> {
            override fun onSuccess(result: AttendanceResponse) {
                // Responses can arrive after the activity has started finishing or the fragment
                // was detached (e.g. after a rotation). In that case the views are no longer updated.
                if (mActivity.isFinishing || !isAdded) return
                if (result.code == Code.SUCCESS) {
                    val data = result.data
                    // An empty or missing page does not advance mCurrentPage, so the next
                    // load-more asks for the same page again. It reports the "no more data"
                    // message through setTips.
                    if (data == null || data.records == null || data.records!!.isEmpty()) {
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more))
                        return
                    }
                    mCurrentPage = data.current + 1
                    // The list is cleared only after a successful refresh, so a failed refresh
                    // leaves the old rows on screen.
                    if (isRefresh) mList.clear()
                    mList.addAll(data.records!!)
                    mRefreshView.notifyDataSetChanged()
                    // When the server says there is no next page, the view shows its last-page
                    // text.
                    if (!data.next)
                        mRefreshView.setTextInLastPage()
                    // State 3 with an empty message. On a load-more, setTips shows no toast for
                    // state 3.
                    setTips(isRefresh, 3, "")
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error))
                }
            }

            override fun onError(errorInfo: String) {
                // Same guard as onSuccess: a late error is dropped when the fragment can no longer
                // update its views.
                if (mActivity.isFinishing || !isAdded) return
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error))
            }
        })
    }

    private fun showDialog(view: View, atte: AttendanceInfo) {
        // One entry is made per string in the array, with its index as the first constructor
        // argument. The chosen item's value is what editAttendance sends as the state.
        val items = resources.getStringArray(R.array.attendance_state)
        val list = mutableListOf<ListItemObject>()
        items.indices.forEach { i ->
            list.add(ListItemObject(i, items[i]))
        }
        ItemSelectPopupWindow.Builder(mActivity)
                .setList(list)
                .setShowCancel(true)
                .setShowTitle(true)
                .setTitle(mActivity.resources.getString(R.string.attendance_modify))
                .setListener(object : ItemSelectPopupWindow.OnItemSelectListener {
                    override fun onItemSelected(window: PopupWindow, item: ListItemObject) {
                        // The popup is closed before the request starts, so a slow reply does not
                        // keep it open.
                        window.dismiss()
                        editAttendance(atte, item.value)
                    }
                })
                .show(view)
    }

    private fun editAttendance(atte: AttendanceInfo, state: String) {
        val params = JsonObject()
        // Only the record id and the new state change. picSummary is always sent empty.
        params.addProperty("id", atte.id)
        params.addProperty("state", state)
        params.addProperty("picSummary", "")
        biz.editAttendance(params, object : ResultCallback<BaseBean> {
            override fun onSuccess(result: BaseBean) {
                // Only isAdded is checked here, unlike loadData's callbacks, which also check
                // isFinishing.
                if (!isAdded) return
                if (result.code == Code.SUCCESS) {
                    // A successful edit reloads from page 1, so afterwards the list holds only the
                    // first page again.
                    loadData(true)
                } else {
                    AppToast.showToast(getString(R.string.basic_modify_fail))
                }
            }

            override fun onError(errorInfo: String) {
                if (!isAdded) return
                AppToast.showToast(getString(R.string.basic_modify_fail))
            }
        })
    }

    private fun setTips(isRefresh: Boolean, state: Int, msg: String) {
        // Always stops the refresh or load-more spinner first, whatever the outcome.
        mRefreshView.onRefreshComplete()
        // A refresh reports through the tips view. A load-more reports only through a toast.
        if (isRefresh) {
            tipsView.setErrorMsg(msg)
            setTipsView(tipsView, state, mRefreshView)
            // The reload listener is set again on every refresh result. Its reload resets the tips
            // view and loads page 1.
            tipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener {
                override fun reload() {
                    setTipsView(tipsView, 2, mRefreshView)
                    loadData(true)
                }
            })
        } else {
            // State 3 marks success, so no toast is shown. Any other state shows msg.
            if (state != 3) AppToast.showToast(msg)
        }
    }

    /**
     * Runs on the main thread. Each PushAttrEvent reloads from page 1 and drops the pages already
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushAttr(event: PushAttrEvent) {
        loadData(true)
    }

    /**
     * A marker event with no fields; posting an instance is what triggers the reload.
     */
    class PushAttrEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is in onCreate and removal in onDestroy, so events are also received while
        // the view does not exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * No presenter is created; the fragment calls AttendanceBiz directly.
     */
    override fun createPresenter(): Nothing? {
        return null
    }
}
