/*
 * Shows a teacher's history record for the semester chosen in a drop-down. init fills the menu
 * from SemesterService, starts from the login user's semester and asks HistoryPresenter for the
 * list. Picking a menu entry stores that semester's id in sermesterId and asks again;
 * getSemesterId returns this id as an int. showHistoryList, loading and tips switch mTipsView
 * through setTipsView: state 1 for an empty list, 3 for a filled one, and 2 for loading and
 * errors. A tap on the tips view reloads the list.
 */
package net.allerex.school.component_user.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.data.entity.TeacherHistoryBean;
import net.allerex.school.component_user.presenter.HistoryPresenter;
import net.allerex.school.component_user.ui.UserShowTextView;
import net.allerex.school.component_user.view.IHistoryView;

public class MyHistorylActivity extends BaseActivity<IHistoryView,HistoryPresenter> implements IHistoryView {
    private final String TAG = MyHistorylActivity.class.getSimpleName();

    @BindView(R2.id.teacher_history_toolbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.teacher_history_menu)
    BasicDropDownMenu mDropmenu;

    @BindView(R2.id.teacher_tips_view)
    BasicTipsView mTipsView;

    @BindView(R2.id.history_layout)
    ScrollView mScrollView;

    @BindView(R2.id.history_school)
    UserShowTextView mSchool;

    @BindView(R2.id.history_class)
    UserShowTextView mClass;

    @BindView(R2.id.history_depart)
    UserShowTextView mDepart;

    @BindView(R2.id.history_course)
    UserShowTextView mCourse;

    @BindView(R2.id.history_content)
    UserShowTextView mContent;
    /**
     * The selected semester id. It starts as the login user's semester and is replaced on each
     * menu pick.
     */
    private long sermesterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_teacher_history_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        init();

    }
    /**
     * 初始化界面
     */
    public void init() {
        //设置下拉菜单
        sermesterId = getLoginUser().getSemesterId();
        // getItemText supplies each entry's label, which is the semester name.
        mDropmenu.setLists(getMenus(),getItemText);
        // The hint shows the login user's semester until the user picks another one.
        mDropmenu.setMenuHint(SemesterService.getInstance().getSemesterById(sermesterId));
        mDropmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes a fresh getMenus() call, so this relies on the service
                // returning the list in the same order as when setLists was called.
                sermesterId = getMenus().get(position).getId();
                presenter.getHistoryList();
            }
        });
        mSchool.setTitle(R.string.user_personal_history_school);
        mClass.setTitle(R.string.user_personal_history_class);
        mDepart.setTitle(R.string.user_personal_history_depart);
        mCourse.setTitle(R.string.user_personal_history_course);
        mContent.setTitle(R.string.user_personal_history_content);
        // Initial load for the starting semester.
        presenter.getHistoryList();
    }

    /**
     * Queries the service on every call instead of caching the list.
     */
    private List<SemesterEntity> getMenus() {
        return SemesterService.getInstance().getDataList();
    }
    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object item) {
            // The cast holds because the menu items come from getMenus, which returns
            // SemesterEntity objects.
            return ((SemesterEntity) item).getName();
        }
    };

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public int getSemesterId() {
        // The long id is narrowed to int, so any id above Integer.MAX_VALUE wraps; for example,
        // 2147483648 becomes -2147483648.
        return (int) sermesterId;
    }

    @Override
    public void showHistoryList(List<TeacherHistoryBean> list) {
        // When CollUtils.isNull reports the list, state 1 is shown. Otherwise only the first
        // record fills the fields, and later entries are ignored.
        if (CollUtils.isNull(list)){
            setTipsView(mTipsView,1,mScrollView);
        }else {
            TeacherHistoryBean bean = list.get(0);
            setTipsView(mTipsView,3,mScrollView);
            mSchool.setValue(bean.getSchoolName());
            mClass.setValue(bean.getClassName());
            mDepart.setValue(bean.getDeptName());
            mCourse.setValue(bean.getCourseName());
            mContent.setValue(bean.getComment());
            mContent.showBottomLine(4);//显示底线
        }

    }

    @Override
    public void loading() {
        setTipsView(mTipsView,2,mScrollView);
    }

    @Override
    public void tips(String msg) {
        // The message and the reload listener are set before switching to state 2, so the view
        // already shows the error when it appears.
        mTipsView.setErrorMsg(msg);
        mTipsView.setOnTipsClickListener(onTipsClickListener);
        setTipsView(mTipsView,2,mScrollView);
    }

    BasicTipsView.OnTipsClickListener onTipsClickListener = new BasicTipsView.OnTipsClickListener() {
        @Override
        public void reload() {
            // Reloads with the current sermesterId, so a retry keeps the semester the user last
            // picked.
            presenter.getHistoryList();
        }
    };
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

    }
}
