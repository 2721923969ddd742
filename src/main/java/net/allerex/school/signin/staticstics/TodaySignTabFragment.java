/*
 * Shows today's sign-in records for the selected sign-in right, filtered by department for
 * teachers or by class otherwise. initData fills the department or class drop-down menu, picks its
 * first entry and asks the presenter for records. getRecordParam builds the request from the
 * current filter, and the results come back through showRecordInfo, loading and tips. The returned
 * list feeds the row list, the sign-type menu and a round progress bar of signed versus unsigned
 * counts. Changing the class or department queries again. Changing the sign type only redraws the
 * progress bar from the list already held.
 */
package net.allerex.school.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.adapter.SiginRecordAdapter;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.presenter.TodaySignPresenter;
import net.allerex.school.signin.teacher.SignStatusInfoActivity;
import net.allerex.school.signin.teacher.SigninRightService;
import net.allerex.school.signin.ui.SigninRoundProgressBar;
import net.allerex.school.signin.view.ITodaySignView;

/**
 * 考勤统计—今日考勤
 */

public class TodaySignTabFragment extends BaseFragment<ITodaySignView, TodaySignPresenter> implements ITodaySignView {
    private static final String TAG = "TodaySignTabFragment";
    /**
     * Argument key newInstance writes and onCreate reads.
     */
    protected static final String TEACHER_OR_STUDENT = "TeacherOrStudent";
    @BindView(R2.id.tv_sign_type)
    BasicDropDownMenu mTvSignType;
    @BindView(R2.id.ll_sign)
    LinearLayout mLlSign;
    @BindView(R2.id.tv_choice_class)
    BasicDropDownMenu mTvChoiceClass;
    @BindView(R2.id.ll_choice_class)
    LinearLayout mLlChoiceClass;
    @BindView(R2.id.roundProgressBar)
    SigninRoundProgressBar mRoundProgressBar;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loadingView)
    BasicTipsView mLoadingView;

    private boolean isTeacher;
    /**
     * Current filter ids. A departid of 0 stands for the added all-departments entry and leaves
     * deptId out of the request.
     */
    private int departid, classid;
    private List<DeptEntity> departmentList;
    private List<ClassesEntity> classesBeanList;
    /**
     * Last non-empty record list. The row list and the sign-type menu both index into it by
     * position.
     */
    private List<SigninDataEntity> mEntityList;
    private SigninRightEntity bean;
    private SiginRecordAdapter recordAdapter;
    private SigninDataEntity dataEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the role stored by newInstance; the fragment must be created through newInstance
        // so the arguments exist.
        isTeacher = getArguments().getBoolean(TEACHER_OR_STUDENT);
    }

    public static TodaySignTabFragment newInstance(boolean isTeacher) {
        Bundle bundle = new Bundle();
        TodaySignTabFragment fragment = new TodaySignTabFragment();
        bundle.putBoolean(TEACHER_OR_STUDENT, isTeacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TodaySignPresenter createPresenter() {
        // The presenter is built with the host activity.
        return new TodaySignPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signin_today_fragment, container, false);
        ButterKnife.bind(this, view);
        mLv.setOnItemClickListener(onItemClickListener);
        // initData runs after binding because it fills the menus, may switch the tips view and
        // starts the request.
        initData();
        return view;
    }

    public void initData() {
        // This cast assumes the fragment sits in SigninStatisticsActivity, whose bean is already
        // set by then.
        bean = ((SigninStatisticsActivity) getActivity()).bean;
        if (isTeacher) {
            departmentList = DeptService.getInstance().getDataList();
            //默认添加一个全部
            DeptEntity entity = new DeptEntity();
            entity.setName(getString(R.string.signin_all_dept));
            // Id 0 marks the all-departments entry at position 0. Choosing it sets departid to 0,
            // so getRecordParam omits deptId.
            entity.setId(0L);
            departid = 0;
            departmentList.add(0, entity);
            mTvChoiceClass.setMenuText(departmentList.get(0).getName());
            mTvChoiceClass.setLists(departmentList, onItemText);
            // The wrapper passes mTvChoiceClass as the view, so the shared onMenuItemClick can
            // tell this menu from the sign-type menu by its id.
            mTvChoiceClass.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick.onItemClick(parent, mTvChoiceClass, position, id));
        } else {
            // Offers every class when the user holds the all-students right, otherwise only the
            // classes they manage.
            if (SigninRightService.hasAllStudentSignRight()) {
                classesBeanList = ClassService.getInstance().getDataList();
            } else {//需要再判断是否有管理班级
                classesBeanList = ClassService.getInstance().getAllManageClass();
            }
            // With no classes there is nothing to filter on, so an empty message is shown and no
            // request is made.
            if (CollUtils.isNull(classesBeanList)) {
                mLoadingView.setEmptyMsg(R.string.signin_no_menu_data);
                setTipsView(mLoadingView, 1, mLv, mRoundProgressBar);
                return;
            }
            ClassesEntity entity = classesBeanList.get(0);
            // Preselects the first class; its id is narrowed to int for the request and the detail
            // screen.
            classid = (int) entity.getId();
            mTvChoiceClass.setMenuText(entity.getClassname());
            mTvChoiceClass.setLists(classesBeanList, onItemText);
            mTvChoiceClass.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick.onItemClick(parent, mTvChoiceClass, position, id));
        }
        presenter.getRecordByType();
    }

    @Override
    public JsonObject getRecordParam() {
        JsonObject jo = new JsonObject();
        // Card number comes from shared preferences and defaults to an empty string.
        jo.addProperty("cardNo", (String) AppSharPre.get(getContext(), "signin_card_no", ""));
        if (isTeacher) {
            // For example, departid 0 sends no deptId, while departid 5 sends deptId 5.
            if (departid > 0)
                jo.addProperty("deptId", departid);
            jo.addProperty("identityType", "T");
        } else {
            jo.addProperty("classId", classid);
            jo.addProperty("identityType", "P");
        }
        jo.addProperty("signCardFlag", bean.getType());
        return jo;
    }

    @Override
    public void showRecordInfo(List<SigninDataEntity> list) {
        // On an empty result only the menu text and tips view change. The adapter and mEntityList
        // keep their previous contents.
        if (CollUtils.isNull(list)) {
            mTvSignType.setMenuText(getString(R.string.signin_no_menu_data));
            setTipsView(mLoadingView, 1, mRoundProgressBar, mLv);
            return;
        }
        // Kept for the row and sign-type click handlers, which index into it.
        mEntityList = list;
        setTipsView(mLoadingView, 3, mRoundProgressBar, mLv);
        recordAdapter = new SiginRecordAdapter(getActivity(), list);
        mLv.setAdapter(recordAdapter);
        // The first record is preselected. A config name "Morning" with range "08:00-08:30" shows
        // as "Morning(08:00-08:30)".
        mTvSignType.setMenuText(list.get(0).getConfigName() + "(" + list.get(0).getSignTimeRange() + ")");
        mTvSignType.setLists(list, onItemText);
        mTvSignType.setOnItemClickListener(onMenuItemClick);
        setRoundProgressBar(list.get(0));
    }

    /**
     * [function]:设置圆形进度
     */
    private void setRoundProgressBar(SigninDataEntity dataEntity) {
        if (dataEntity != null) {
            int progress = dataEntity.getSignInNum();
            // With 12 signed and 8 unsigned, max is 20 and progress is 12.
            int max = dataEntity.getSignInNum() + dataEntity.getUnSignInNum();
            try {
                mRoundProgressBar.setMax(max);
                mRoundProgressBar.setProgress(progress);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mRoundProgressBar.setProgress(0);
            }
            mRoundProgressBar.setTextContent(dataEntity.getConfigName());
        }
    }

    /**
     * Supplies the label for every item shown by both drop-down menus, whichever entity type they
     * hold.
     */
    BasicDropDownMenu.GetItemText onItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object obj) {
            if (obj instanceof ClassesEntity)
                return ((ClassesEntity) obj).getClassname();
            if (obj instanceof DeptEntity)
                return ((DeptEntity) obj).getName();
            if (obj instanceof SigninDataEntity) {
                SigninDataEntity entity = (SigninDataEntity) obj;
                return entity.getConfigName() + "(" + entity.getSignTimeRange() + ")";
            }
            // Any other item type yields a null label.
            return null;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), SignStatusInfoActivity.class);
            if (isTeacher) {
                intent.putExtra("sign_departId", departid);
            } else {
                intent.putExtra("sign_classId", classid);
                intent.putExtra("sign_className", mTvChoiceClass.getMenuText());
            }
            // Row positions match mEntityList because the adapter was built from the same list.
            intent.putExtra("sign_entity", mEntityList.get(position));
            // The detail screen is always opened for today's date.
            intent.putExtra("sign_date", DateUtil.getToday());
            intent.putExtra("sign_type", isTeacher);

            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the class or department menu passes a view with this id; every other click
            // comes from the sign-type menu.
            if (view.getId() == R.id.tv_choice_class) {
                if (isTeacher) {
                    departid = (int) departmentList.get(position).getId();
                } else {
                    classid = (int) classesBeanList.get(position).getId();
                }
                // A new class or department needs fresh data, while a sign-type pick only redraws
                // the progress bar from mEntityList.
                presenter.getRecordByType();
            } else {
                dataEntity = mEntityList.get(position);
                setRoundProgressBar(dataEntity);
            }
        }
    };

    @Override
    public void loading() {
        // Tips state 2 is used while a request is in progress.
        setTipsView(mLoadingView, 2, mRoundProgressBar, mLv);
    }

    @Override
    public void tips(String msg) {
        mLoadingView.setErrorMsg(msg);
        // Errors show the message with tips state 0.
        setTipsView(mLoadingView, 0, mRoundProgressBar, mLv);
    }
}
