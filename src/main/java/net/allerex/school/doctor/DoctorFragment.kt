/*
 * Shows a list of leave entries fetched through DoctorBiz and opens DoctorSickInfoActivity for a
 * tapped entry. The fragment registers on EventBus in onCreate and unregisters in onDestroy.
 * Between these, a PushDoctorEvent clears the list and fetches it again. mList is shared with
 * LeaveAdapter, so results are appended to it and the adapter is notified instead of being
 * replaced. Clicks read rows back from mList by index.
 */
package net.allerex.school.doctor

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import net.allerex.school.compoent_basic.base.BaseFragment
import net.allerex.school.compoent_basic.base.BasePresenter
import net.allerex.school.compoent_basic.data.network.Code
import net.allerex.school.compoent_basic.data.network.ResultCallback
import net.allerex.school.compoent_basic.utils.CollUtils
import net.allerex.school.compoent_basic.view.AppToast
import net.allerex.school.doctor.adapter.LeaveAdapter
import net.allerex.school.doctor.bean.LeaveBean
import net.allerex.school.doctor.bean.LeaveListResponse
import net.allerex.school.doctor.data.DoctorBiz

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 医务室
 */
class DoctorFragment : BaseFragment<Any, BasePresenter<Any>>(), View.OnClickListener {
    companion object {
        const val LEAVE_TYPE_DAY = "day"
        const val LEAVE_TYPE_WEEK = "week"
        const val LEAVE_TYPE_MONTH = "month"
    }

    override fun createPresenter() = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: LeaveAdapter
    /**
     * The same list object is given to LeaveAdapter, so it is changed in place; reassigning it
     * would leave the adapter showing the old list.
     */
    private var mList = mutableListOf<LeaveBean>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.doctor_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.doctor_fragment_rv)

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.addItemDecoration(DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))
        mAdapter = LeaveAdapter(mActivity, mList, this)
        recyclerView.adapter = mAdapter

        getLeave()
    }

    private fun getLeave() {
        DoctorBiz().getSickLeave(object : ResultCallback<LeaveListResponse> {
            override fun onSuccess(result: LeaveListResponse) {
                // Results that arrive after the host activity has started finishing are dropped.
                if (mActivity.isFinishing) return
                if (result.code == Code.SUCCESS) {
                    if (result.data != null && result.data!!.size > 0) {
                        // Appends rather than replaces, so a repeat fetch without clearing first
                        // would duplicate rows.
                        mList.addAll(result.data!!)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        AppToast.showToast(R.string.basic_data_empty_msg)
                    }
                } else {
                    AppToast.showToast(R.string.basic_loaded_error)
                }
            }

            override fun onError(errorInfo: String) {
                AppToast.showToast(R.string.basic_loaded_error)
            }

        })
    }


    override fun onClick(v: View) {
        // Expects the clicked view's tag to hold the row's Int position in mList, since the
        // adapter was given this fragment as its click listener.
        val index = v.tag as Int
        val bean = mList[index]
        // Only entries with a count of 0 or more open details. For example, count 0 opens the
        // screen with bean.type as EXTRA_KEY_TYPE, while count -1 does nothing.
        if (bean.count > -1) {
            val intent = Intent(mActivity, DoctorSickInfoActivity::class.java)
            intent.putExtra("EXTRA_KEY_TYPE", bean.type)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    class PushDoctorEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushEvent(ev: PushDoctorEvent) {
        // Clearing first keeps the refetch in getLeave from appending onto old rows.
        if (!CollUtils.isNull(mList)) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
        }
        getLeave()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
