package net.allerex.school.component_work.teacher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.WorkActivity;
import net.allerex.school.component_work.adapter.WorkRecordAdapter;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.viewmodel.WorkRecordViewModel;

/**
 * 描述：作业记录fragment
 */
public class WorkFragmentForTeacherRecord extends BaseFragment {
    private final int REQUEST_CODE_DETAILS = 11;
    private BasicSwipeRefreshView mRefreshView;
    private BasicDropDownMenu dmDate;//日期过滤条件
    private BasicDropDownMenu dmClass;//班级过滤条件
    private RecyclerView mRecyclerView;
    private List<WorkInfo> mDatas = new ArrayList<>();
    private WorkRecordAdapter mAdapter;
    private BasicTipsView mTipsView;
    private WorkRecordViewModel mViewModel;
    private String mSelectedDate;//选择的日期
    private boolean isCreate = false;//是否已经初始化
    private ClassesEntity mClassesEntity;//保存当前选中的班级，做对于判断
    private List<ClassesEntity> mClassesEntities;//保存数据源

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate) {
            WorkActivity activity = (WorkActivity) mActivity;
            //检查是否要刷新数据
            if (activity.getRequestRefresh()) {
                mViewModel.refresh();
                activity.setRequestRefresh(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_teacher_record, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;
        findView(view);
        setListener();
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        setTipsView(mTipsView, 2, mRefreshView);
        mViewModel.refresh();
    }

    private void findView(View view) {
        mViewModel = ViewModelProviders.of(this).get(WorkRecordViewModel.class);
        mRefreshView = view.findViewById(R.id.work_fragment_teacher_record_SwipeRefreshView);
        dmDate = view.findViewById(R.id.work_fragment_teacher_record_dmDate);
        dmClass = view.findViewById(R.id.work_fragment_teacher_record_dmClass);
        mRecyclerView = view.findViewById(R.id.work_fragment_teacher_record_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mTipsView = view.findViewById(R.id.work_fragment_teacher_record_tipsView);
    }

    private void setListener() {
        setClassData();
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                mViewModel.refresh();
            }

            @Override
            public void OnLoadMore() {
                mViewModel.append();
            }
        });
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
        mAdapter = new WorkRecordAdapter(mActivity, mDatas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();  //获取数据在集合中的位置
                Intent intent = new Intent(mActivity, WorkDetailForTeacherActivity.class);
                intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mDatas.get(position));
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
            }
        });
        mViewModel.getLiveData().observe(this, new Observer<WorkRecordViewModel.WorkRecordResult>() {
            @Override
            public void onChanged(@Nullable WorkRecordViewModel.WorkRecordResult result) {
                if (result.code == Code.SUCCESS) {
                    if (!result.next) {
                        mRefreshView.setTextInLastPage();
                    }
                    if (result.isRefresh) {
                        mDatas.clear();
                    }
                    mDatas.addAll(result.workList);
                    mRefreshView.notifyDataSetChanged();
                    setTips(result.isRefresh, 3, "");
                } else {
                    setTips(result.isRefresh, 0, result.message);
                }
            }
        });
    }


    private void setTips(boolean isRefresh, int state, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            //点击无数据提示图后   重新获取数据
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                mViewModel.refresh();
            });
        } else {
            if (state != 3) {
                //获取数据失败
                AppToast.showToast(msg);
            }
        }
    }

    //设置班级过滤下拉框数据
    private void setClassData() {
        mClassesEntities = ClassService.getInstance().getCourseClass();
        if (mClassesEntities != null && mClassesEntities.size() >= 1) {
            //插入全部班级数据 全部班级id是0
            ClassesEntity classesEntity = new ClassesEntity();
            classesEntity.setId(0L);
            classesEntity.setClassname("全部");
            mClassesEntities.add(0, classesEntity);
            dmClass.setLists(mClassesEntities, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object data) {
                    return ((ClassesEntity) data).getClassname();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    ClassesEntity entity = mClassesEntities.get(pos);
                    if (mClassesEntity == null || mClassesEntity.getId() != entity.getId()) {
                        mClassesEntity = entity;
                        //班级切换后 重新请求数据
                        setTipsView(mTipsView, 2, mRefreshView);
                        mViewModel.onClassChange(entity);
                    }
                }
            });
        } else {
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View v) {
                    AppToast.showToast("没有班级");
                }
            });
        }
    }

    private void chooseDate() {
        Date date = new Date();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //月份的起始值是从0开始所以要+1
                String selectDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                if (!selectDate.equals(mSelectedDate)) {
                    mSelectedDate = selectDate;
                    dmDate.setMenuHint(selectDate);
                    //日期切换后重新请求数据
                    setTipsView(mTipsView, 2, mRefreshView);
                    mViewModel.onDateChange(mSelectedDate);
                }
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "所有日期", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dmDate.setMenuHint("所有日期");
                    if (!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate = null;
                        //日期切换后重新请求数据
                        setTipsView(mTipsView, 2, mRefreshView);
                        mViewModel.onDateChange("");
                    }
                }
            });
        }
        dialog.setTitle("选择日期");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //收到详情返回通知后刷新数据
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            mViewModel.refresh();
        }
    }
}
