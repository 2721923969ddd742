/*
 * Lists sign-in records for a chosen department (teacher mode) or class (otherwise), optionally
 * narrowed to one date, and opens a detail screen for a tapped record. The mode comes from a
 * fragment argument. init fills the drop-down with departments or classes, picks the first entry
 * and asks TodaySignPresenter for records. The presenter calls back into getRecordParam for the
 * query and into showRecordInfo, loading or tips for the result. The selected id and date sit in
 * fields read on every request, so changing the menu or date, or a SignSuccessEvent, re-runs the
 * same query.
 */
package net.allerex.school.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SignSuccessEvent;
import net.allerex.school.signin.adapter.HistoryRecordAdapter;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.presenter.TodaySignPresenter;
import net.allerex.school.signin.teacher.SignStatusInfoActivity;
import net.allerex.school.signin.teacher.SigninRightService;
import net.allerex.school.signin.view.ITodaySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistorySignTabFragment extends BaseFragment<ITodaySignView, TodaySignPresenter> implements ITodaySignView {

    @BindView(R2.id.tv_date)
    BasicDropDownMenu tv_date;
    @BindView(R2.id.tv_choice_class)
    BasicDropDownMenu mTvChoiceClass;
    @BindView(R2.id.ll_choice_class)
    LinearLayout mLlChoiceClass;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loadingView)
    BasicTipsView mLoadingView;

    /**
     * Departments for teacher mode, with an added all-departments entry at index 0 so that menu
     * positions match list indices.
     */
    private List<DeptEntity> departmentList;
    private List<ClassesEntity> classesBeanList;
    /**
     * Null or empty means no date filter: the query omits searchDate and the detail screen uses
     * today.
     */
    private String date;
    private int departid;
    private int classid;
    /**
     * Holds the last non-empty result; init skips all setup while it holds records, and list
     * clicks index into it by position.
     */
    private List<SigninDataEntity> mEntityList;
    private HistoryRecordAdapter mAdapter;

    private static final String TAG = "HistorySignTabFragment";
    private boolean isTeacher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that newInstance sets.
        isTeacher = getArguments().getBoolean(TEACHER_OR_STUDENT);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void init() {
        // Once records are shown, calling init again does nothing, so the chosen filter and list
        // are kept.
        if (!CollUtils.isNull(mEntityList)) {
            return;
        }
        // bean supplies signCardFlag for every query, so it must be set before any request reaches
        // getRecordParam; the host must be a SigninStatisticsActivity for this cast.
        bean = ((SigninStatisticsActivity) getActivity()).bean;
        if (isTeacher) {
            departmentList = DeptService.getInstance().getDataList();
            // The all entry gets id 0 to match departid 0, so choosing menu position 0 later
            // resets departid to 0 and position 1 selects the first real department.
            DeptEntity deptBean = new DeptEntity();
            deptBean.setName(getString(R.string.signin_all_dept));
            deptBean.setId(0L);
            departid = 0;
            departmentList.add(0, deptBean);
            mTvChoiceClass.setMenuText(departmentList.get(0).getName());
            mTvChoiceClass.setLists(departmentList, onItemText);
            // The menu passes itself as the clicked view when forwarding to onMenuItemClick.
            mTvChoiceClass.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick.onItemClick(parent, mTvChoiceClass, position, id));
        } else {
            //学生查看指定班级
            if (SigninRightService.hasAllStudentSignRight()) {
                classesBeanList = ClassService.getInstance().getDataList();
            } else {
                classesBeanList = ClassService.getInstance().getAllManageClass();
            }

            // With no classes there is no id to query, so the empty tip is shown and no request is
            // made.
            if (CollUtils.isNull(classesBeanList)) {
                mLoadingView.setEmptyMsg(R.string.signin_no_menu_data);
                setTipsView(mLoadingView, 1, mLv);
                return;
            }
            // The first class becomes the default selection, shown as the menu text.
            ClassesEntity classesEntity = classesBeanList.get(0);
            classid = (int) classesEntity.getId();
            mTvChoiceClass.setMenuText(classesEntity.getClassname());
            mTvChoiceClass.setLists(classesBeanList, onItemText);
            mTvChoiceClass.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick.onItemClick(parent, mTvChoiceClass, position, id));
        }
        // Both branches end with a request built from the defaults just chosen.
        presenter.getRecordByType();
    }

    @Override
    protected TodaySignPresenter createPresenter() {
        return new TodaySignPresenter(mActivity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.signin_history_sign_fragment, container, false);
        ButterKnife.bind(this, layout);
        mLv.setOnItemClickListener(onItemClickListener);
        tv_date.setMenuText(getString(R.string.signin_choose_date));

        tv_date.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(getActivity(), new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 from the dialog clears the date, restoring the placeholder
                        // text and dropping the date filter.
                        if (year == 0) {
                            date = "";
                            tv_date.setMenuText(getString(R.string.signin_choose_date));
                        } else {
                            // Year, month and day are joined with hyphens and reformatted to the
                            // yyyy-MM-dd pattern sent as searchDate; the menu shows the same
                            // string.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            tv_date.setMenuText(date);
                        }
                        // Clearing the date and setting it both re-run the query.
                        presenter.getRecordByType();
                    }
                }).showDateDialog();
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static HistorySignTabFragment newInstance(boolean isTeather) {
        HistorySignTabFragment historySignTabFragment = new HistorySignTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(TEACHER_OR_STUDENT, isTeather);
        historySignTabFragment.setArguments(bundle);
        return historySignTabFragment;
    }

    /**
     * Argument key shared by newInstance and onCreate.
     */
    protected static final String TEACHER_OR_STUDENT = "TeacherOrStudent";

    /**
     * Supplies the drop-down label for each element type it is given; any other type yields null.
     */
    BasicDropDownMenu.GetItemText onItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object object) {
            if (object instanceof ClassesEntity) {
                return ((ClassesEntity) object).getClassname();
            } else if (object instanceof DeptEntity) {
                return ((DeptEntity) object).getName();
            } else if (object instanceof SigninDataEntity) {
                SigninDataEntity entity = (SigninDataEntity) object;
                // Record labels read as the config name followed by the time range in parentheses.
                return entity.getConfigName() + "(" + entity.getSignTimeRange() + ")";
            } else {
                return null;
            }
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), SignStatusInfoActivity.class);

            // The detail screen gets the department id in teacher mode, or else the class id plus
            // the displayed class name, along with the tapped record, the date and the mode flag.
            if (isTeacher) {
                intent.putExtra("sign_departId", departid);
            } else {
                intent.putExtra("sign_classId", classid);
                intent.putExtra("sign_className", mTvChoiceClass.getMenuText());
            }
            intent.putExtra("sign_entity", mEntityList.get(position));
            // With no chosen date, today's date is passed, so the detail screen always receives a
            // date.
            intent.putExtra("sign_date", StringUtils.isNull(date) ? DateUtil.getToday() : date);
            intent.putExtra("sign_type", isTeacher);
            startActivity(intent);
        }
    };
    private SigninRightEntity bean;

    AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //选择哪个部门或者班级
            if (isTeacher) {
                // position indexes the same list the menu was filled with; in teacher mode
                // position 0 is the all entry, which gives departid 0.
                departid = (int) departmentList.get(position).getId();
            } else {
                classid = (int) classesBeanList.get(position).getId();
            }
            presenter.getRecordByType();
        }
    };

    @Override
    public JsonObject getRecordParam() {
        JsonObject param = new JsonObject();
        // The card number comes from shared preferences and defaults to an empty string, which is
        // still sent.
        String cardNo = (String) AppSharPre.get(getContext(), "signin_card_no", "");
        param.addProperty("cardNo", cardNo);
        if (isTeacher) {
            // For example, departid 0 (all departments) sends no deptId, while departid 12 sends
            // deptId 12.
            if (departid > 0) {
                param.addProperty("deptId", departid);
            }
            // The identity type is T in teacher mode and P otherwise; only the non-teacher branch
            // always sends classId.
            param.addProperty("identityType", "T");
        } else {
            param.addProperty("classId", classid);
            param.addProperty("identityType", "P");
        }
        param.addProperty("signCardFlag", bean.getType());
        if (!StringUtils.isNull(date)) {
            param.addProperty("searchDate", date);
        }
        return param;
    }

    @Override
    public void showRecordInfo(List<SigninDataEntity> beanslist) {
        // A null or empty result shows the empty state and leaves mEntityList unchanged.
        if (CollUtils.isNull(beanslist)) {
            setTipsView(mLoadingView, 1, mLv);
            return;
        }
        mEntityList = beanslist;
        // State 3 is used once data is ready; in this file 0 goes with an error message, 1 with an
        // empty result and 2 with loading.
        setTipsView(mLoadingView, 3, mLv);
        // A new adapter is built for each result rather than updating the previous one.
        mAdapter = new HistoryRecordAdapter(getActivity(), beanslist);
        mLv.setAdapter(mAdapter);
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, 2, mLv);
    }

    @Override
    public void tips(String string) {
        mLoadingView.setErrorMsg(string);
        setTipsView(mLoadingView, 0, mLv);
    }

    /**
     * Delivered on the main thread, so the reload and the view updates that follow run where UI
     * changes are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event) {
        LogUtil.i(TAG, "打卡了,重新请求数据");
        presenter.getRecordByType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
