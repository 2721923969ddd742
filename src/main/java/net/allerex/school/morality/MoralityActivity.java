/*
 * Lets a user with permission give conduct scores. Once the presenter confirms permission, grades
 * arrive; picking a grade fills the class menu and picking a class fills the pupil menu, and each
 * step picks the first entry. Scoring rules load twice in a row, first for the pupil page and then
 * for the class page, and each page lists its rules through its own adapter. The right toolbar
 * button checks the selection and that some rule was scored, then asks the presenter to save.
 * addScoreParam reads the shown tab, the selection and the nonzero scores, and the tab strip and
 * pager keep each other in step, so the shown tab decides the score type.
 */
package net.allerex.school.morality;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.morality.adapter.MoralityAdatper;
import net.allerex.school.morality.adapter.MoralityPagerAdapter;
import net.allerex.school.morality.data.entity.ScoreBean;
import net.allerex.school.morality.data.entity.ScoreRulesEntity;
import net.allerex.school.morality.data.param.AddScoreParam;
import net.allerex.school.morality.presenter.MoralityPresenter;
import net.allerex.school.morality.view.IMoralityView;

/**
 * 德育评分: a grade, class and pupil are chosen; the pupil's page (scoreType 1) or the class's
 * page (scoreType 2) lists the scoring rules, each scored with its plus and minus, and the
 * toolbar's right button saves the scores.
 */
public class MoralityActivity extends BaseActivity<IMoralityView, MoralityPresenter> implements IMoralityView {
    /**
     * Score types as sent in the request; a page's index in pages and rules is its type minus 1.
     */
    private static final int TYPE_STUDENT = 1;
    private static final int TYPE_CLASS = 2;

    private BasicToolBar toolBar;
    private TextView tvTips;
    private View content;
    private BasicDropDownMenu dmGrade;
    private BasicDropDownMenu dmClass;
    private BasicDropDownMenu dmStudent;
    private ViewPager viewPager;
    /**
     * One list per tab: index 0 for pupils, 1 for classes. They are made in onCreate and get
     * adapters as rules arrive.
     */
    private final ListView[] pages = new ListView[2];
    /**
     * The rules loaded for each page, in the same order as pages; addSuccess builds a fresh
     * adapter from them.
     */
    private final List<List<ScoreRulesEntity>> rules = new ArrayList<>();
    /**
     * The score type whose rules are awaited; it starts at pupils and moves to classes once their
     * rules arrive.
     */
    private int loadingType = TYPE_STUDENT;
    /**
     * The current choice in each menu, null until chosen; a new grade or class clears the choices
     * below it.
     */
    private GradeEntity grade;
    private ClassesEntity classes;
    private StudentEntity student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morality_activity);
        toolBar = findViewById(R.id.morality_toolbar);
        toolBar.setTitle(getString(R.string.morality_title));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvTips = findViewById(R.id.morality_tvTips);
        content = findViewById(R.id.morality_content);
        dmGrade = findViewById(R.id.morality_dmGrade);
        dmClass = findViewById(R.id.morality_dmClass);
        dmStudent = findViewById(R.id.morality_dmStudent);
        viewPager = findViewById(R.id.morality_vp);
        final TabLayout tabLayout = findViewById(R.id.morality_tab);
        List<View> views = new ArrayList<>();
        // Both lists and their rule lists are made here, before any reply can index them.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new ListView(this);
            views.add(pages[i]);
            rules.add(new ArrayList<ScoreRulesEntity>());
        }
        viewPager.setAdapter(new MoralityPagerAdapter(views));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.morality_student));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.morality_class));
        // Paired listeners keep the tab strip and the pager in step, whichever one the user
        // touches.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // && binds tighter than ||, so a missing pupil matters only on the pupil page,
                // while a class is needed on both. These are the same fields addScoreParam reads.
                if (classes == null || scoreType() == TYPE_STUDENT && student == null) {
                    AppToast.showToast(R.string.morality_pick_target);
                } else if (scores().isEmpty()) {
                    AppToast.showToast(R.string.morality_no_score);
                } else {
                    presenter.addScore();
                }
            }
        });
        // Hidden until showPermission reports that the user may score.
        content.setVisibility(View.GONE);
        presenter.checkPersimisson();
    }

    @Override
    protected MoralityPresenter createPresenter() {
        return new MoralityPresenter(this);
    }

    @Override
    public void showPermission(boolean b) {
        // Without permission the tip stays up with the refusal, and nothing is loaded.
        if (!b) {
            tvTips.setText(R.string.morality_no_permission);
            return;
        }
        tvTips.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        toolBar.setRightTitle(getString(R.string.morality_submit));
        // loadingType is still TYPE_STUDENT here, so the first reply handled by showScoreType
        // fills the pupil page.
        presenter.getGrade();
        presenter.getScoreType();
    }

    @Override
    public void showGradeList(final List<GradeEntity> gradeEntities) {
        // With no grades the menus stay empty and grade, classes and student stay null, so saving
        // only shows the pick-a-target tip.
        if (gradeEntities == null || gradeEntities.isEmpty()) return;
        dmGrade.setLists(gradeEntities, new BasicDropDownMenu.GetItemText() {
            @Override
            public String getText(Object object) {
                return ((GradeEntity) object).getName();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGrade(gradeEntities.get(position));
            }
        });
        // The first grade is chosen at once, which cascades to its first class and that class's
        // first pupil.
        selectGrade(gradeEntities.get(0));
    }

    private void selectGrade(GradeEntity gradeEntity) {
        grade = gradeEntity;
        dmGrade.setMenuHint(grade.getName());
        // The grade id is cast to int for this lookup.
        final List<ClassesEntity> classList = ClassService.getInstance().getClassByGid((int) grade.getId());
        // The old class is dropped before the list is replaced, so no class of another grade stays
        // chosen.
        classes = null;
        dmClass.setMenuHint(getString(R.string.basic_no_class));
        dmClass.setLists(classList, new BasicDropDownMenu.GetItemText() {
            @Override
            public String getText(Object object) {
                return ((ClassesEntity) object).getClassname();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClass(classList.get(position));
            }
        });
        // A grade without classes still goes through selectClass(null), which empties the pupil
        // menu.
        if (!classList.isEmpty()) selectClass(classList.get(0));
        else selectClass(null);
    }

    private void selectClass(ClassesEntity classesEntity) {
        classes = classesEntity;
        // The pupil is cleared first and set again below only if the class has pupils.
        student = null;
        dmStudent.setMenuHint(getString(R.string.morality_no_student));
        // With no class an empty list is used, so the pupil menu is emptied rather than left
        // holding another class's pupils.
        final List<StudentEntity> students = classes == null ? new ArrayList<StudentEntity>()
                : StudentService.getInstance().getStudent4ClassId(classes.getId());
        if (classes != null) dmClass.setMenuHint(classes.getClassname());
        dmStudent.setLists(students, new BasicDropDownMenu.GetItemText() {
            @Override
            public String getText(Object object) {
                return ((StudentEntity) object).getName();
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads from this same list, so a position maps to the pupil shown at
                // it.
                student = students.get(position);
                dmStudent.setMenuHint(student.getName());
            }
        });
        if (!students.isEmpty()) {
            student = students.get(0);
            dmStudent.setMenuHint(student.getName());
        }
    }

    @Override
    public JsonObject getScoreType() {
        // Query for the rules of loadingType, with current set to 1 and size to 100.
        JsonObject json = new JsonObject();
        json.addProperty("scoreType", loadingType);
        json.addProperty("current", 1);
        json.addProperty("size", 100);
        return json;
    }

    @Override
    public void showScoreType(List<ScoreRulesEntity> scoreRulesEntities) {
        // loadingType picks the page. The first reply (type 1) fills rules.get(0) and pages[0] and
        // then asks for type 2; that second reply fills rules.get(1) and pages[1] and asks for
        // nothing more. A null reply still gets an adapter over the emptied list.
        List<ScoreRulesEntity> list = rules.get(loadingType - 1);
        list.clear();
        if (scoreRulesEntities != null) list.addAll(scoreRulesEntities);
        pages[loadingType - 1].setAdapter(new MoralityAdatper(this, list));
        if (loadingType == TYPE_STUDENT) {
            // The type changes before the request, so the next reply fills the class page.
            loadingType = TYPE_CLASS;
            presenter.getScoreType();
        }
    }

    @Override
    public JsonObject getRid() {
        JsonArray rid = new JsonArray();
        for (Integer id : getLoginUser().getRoleId()) rid.add(id);
        JsonObject json = new JsonObject();
        json.add("rid", rid);
        return json;
    }

    /**
     * Pager item 0 gives type 1 (pupil) and item 1 gives type 2 (class).
     */
    private int scoreType() {
        return viewPager.getCurrentItem() + 1;
    }

    /** The rules of the page shown that were given a score, as ScoreBeans. */
    private List<ScoreBean> scores() {
        List<ScoreBean> scores = new ArrayList<>();
        // Scores are read from the shown page's adapter only, so scores entered on the other page
        // are not sent.
        MoralityAdatper adapter = (MoralityAdatper) pages[viewPager.getCurrentItem()].getAdapter();
        // There is no adapter until that page's rules arrive; the empty list then leads to the
        // no-score tip.
        if (adapter == null) return scores;
        for (ScoreRulesEntity entity : adapter.getNumList()) {
            // Unscored rules are skipped: for example, scores of 2, 0 and -1 give two beans, 2 and
            // -1.
            if (entity.getScoreNum() == 0) continue;
            ScoreBean bean = new ScoreBean();
            bean.setScore(entity.getScoreNum());
            bean.setScoringRulesid(entity.getId());
            scores.add(bean);
        }
        return scores;
    }

    @Override
    public AddScoreParam addScoreParam() {
        AddScoreParam param = new AddScoreParam();
        param.scoreType = scoreType();
        param.gradeId = grade.getId();
        // classes is set only by selectClass, which follows a grade choice, so the onRightClick
        // check on classes also ensures grade is set.
        param.classId = classes.getId();
        // The pupil's login id is sent, not its entity id; for class scoring studentId stays 0.
        if (param.scoreType == TYPE_STUDENT) param.studentId = student.getLoginId();
        param.scores = scores();
        return param;
    }

    @Override
    public void addSuccess() {
        // Ends the saving dialog opened by loading().
        dismissDialog();
        AppToast.showToast(R.string.morality_add_success);
        // a new adapter copies the rules with their scores back at 0
        int page = viewPager.getCurrentItem();
        pages[page].setAdapter(new MoralityAdatper(this, rules.get(page)));
    }

    @Override
    public void tips(String msg) {
        // Closes any saving dialog before the message is shown.
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.morality_saving));
    }
}
