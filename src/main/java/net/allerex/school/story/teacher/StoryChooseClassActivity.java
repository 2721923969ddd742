/*
 * Lets a teacher pick classes, grouped by grade, in an expandable list with check boxes at three
 * levels: all, grade and class. Check state lives in parallel nested lists of single-key maps,
 * indexed by group and child position to match the grade and class lists. On each resume, grades
 * and their classes are reloaded from the services. On first load, check state is seeded from
 * copies of StoryPublishSubjectActivity's static state, or set to all false when none is saved.
 * The listeners keep grade and all boxes in step with class boxes, and OK writes the state back to
 * those statics and returns the chosen class ids and a receiver name.
 */
package net.allerex.school.story.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.CommonExpListAdapter;
import net.allerex.school.story.R;

public class StoryChooseClassActivity extends BaseActivity{

    private static final String TAG = StoryChooseClassActivity.class.getSimpleName();
    /**
     * Keys of the single-entry maps that hold a grade's or a class's check state.
     */
    public static final String GROUP_CB = "group_cb";
    public static final String CHILD_CB = "child_cb";
    /**
     * Index g of groupArray matches index g of childArray, groupCheckBox and childCheckBox, and
     * childCheckBox.get(g).get(c) matches childArray.get(g).get(c).
     */
    public List<GradeEntity> groupArray;
    public List<List<ClassesEntity>> childArray;
    public List<Map<String,Boolean>> groupCheckBox;
    public List<List<Map<String,Boolean>>> childCheckBox;
    /**
     * Static snapshot of the all box taken on OK. It is written to
     * StoryPublishSubjectActivity.isChecked0 and decides whether the result carries ALL.
     */
    public static boolean isChecked1;
    public static final int RESULT_CODE=3;
    /**
     * Filled in classChooseOk by plain assignment, so these hold the same list objects as the
     * working fields, not copies.
     */
    private List<GradeEntity> mGroupArray0;
    private List<List<ClassesEntity>> mChildArray0;
    private List<Map<String,Boolean>> mGroupCheckBox0;
    private List<List<Map<String,Boolean>>> mChildCheckBox0;
    private CommonExpListAdapter<GradeEntity, ClassesEntity> adapter;
    @BindView(R.id.story_subject_class_lv)
    ExpandableListView mListView;
    @BindView(R.id.cb_all)
    CheckBox mAllCb;
    @BindView(R.id.story_subject_class_layout)
    LinearLayout mClassLayout;
    @BindView(R.id.story_subject_loading)
    BasicTipsView mLoading;
    /**
     * Collects selected class names, each followed by a comma; created in onCreate.
     */
    private StringBuilder receiverName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //android 8.0 下透明/浮动窗口时清除屏幕方向设置
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // The boolean result is ignored; if reflection fails, the declared orientation stays.
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // Both the framework and the support-library title removal are requested before
        // setContentView, since window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.story_choose_class_activity);
        // Binding must follow setContentView so that the bound ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        receiverName=new StringBuilder();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        // Class rows toggle their selection through onChildClickListener rather than through the
        // child check box itself.
        mListView.setOnChildClickListener(onChildClickListener);

        //设置全选状态
        mAllCb.setChecked(StoryPublishSubjectActivity.isChecked0);
        // The all box starts from StoryPublishSubjectActivity's saved flag.
        mAllCb.setOnClickListener(onAllClickListener);

    }

    //android 8.0 方向处理 start
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array through reflection. Any missing class,
            // field or method is caught, and the result stays false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // The platform method is static, so it is invoked with a null receiver.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Reaches the activity's private ActivityInfo and sets its screenOrientation to
            // unspecified.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    //android 8.0 方向处理 end

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, reloading grades and classes and building a new adapter. Check
        // state survives because it is only created while both lists are null.
        init();
    }

    private void init() {
        //设置adapter
        //父
        groupArray = GradeService.getInstance().getDataList();
        childArray = new ArrayList<>();
        // Builds one class list per grade, in grade order, so childArray lines up with groupArray.
        for (GradeEntity gradeEntity : groupArray){
            childArray.add(ClassService.getInstance().getClass4Gid((int)gradeEntity.getId()));
        }
        //父子布尔集合
        if(groupCheckBox==null&&childCheckBox==null) {
            // The copies let edits here leave StoryPublishSubjectActivity's lists untouched until
            // OK assigns new ones.
            groupCheckBox=copyMaps(StoryPublishSubjectActivity.groupCheckBox0);
            childCheckBox=copyChildMaps(StoryPublishSubjectActivity.childCheckBox0);
        }
        // Reached when nothing was saved, because the copies return null. For example, two grades
        // with 3 and 2 classes get two false group maps and child lists of 3 and 2 false maps.
        if(groupCheckBox==null&&childCheckBox==null) {
            groupCheckBox = new ArrayList<>();
            childCheckBox = new ArrayList<>();
            for (List<ClassesEntity> classEntityList : childArray) {
                Map<String, Boolean> groupMap = new HashMap<>();
                groupMap.put(GROUP_CB, false);
                groupCheckBox.add(groupMap);
                List<Map<String, Boolean>> childMapList = new ArrayList<>();
                for (int i1 = 0; i1 < classEntityList.size(); i1++) {
                    Map<String, Boolean> childMap = new HashMap<>();
                    childMap.put(CHILD_CB, false);
                    childMapList.add(childMap);
                }
                childCheckBox.add(childMapList);
            }
        }
        adapter=new CommonExpListAdapter<GradeEntity,ClassesEntity>(StoryChooseClassActivity.this,R.layout.story_group_item,R.layout.story_child_item,groupArray,childArray) {
            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder holder, final GradeEntity gradeEntity, final int groupPosition, boolean isExpanded) {
                TextView tvGroup = (TextView) holder.getItemView(R.id.groupText);
                final CheckBox cb = (CheckBox) holder.getItemView(R.id.groupCheckBox);
                TextView tvCount = (TextView) holder.getItemView(R.id.tv_count);
                tvCount.setVisibility(View.GONE);
                tvGroup.setText(gradeEntity.getName());
                // Rows are reused, so each bind resets the box from the model.
                cb.setChecked(groupCheckBox.get(groupPosition).get(GROUP_CB));
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onClick fires after the box has toggled, so this is the new state.
                        Boolean isChecked= cb.isChecked();
                        groupCheckBox.get(groupPosition).put(GROUP_CB,isChecked);
                        // Cascades the grade's state to all of its classes, then redraws so the
                        // child boxes follow.
                        changChildStates(groupPosition,isChecked);
                        notifyDataSetChanged();
                        //设置全选状态
                        if(isChecked==false){
                            mAllCb.setChecked(false);
                        }else {
                            int count=0;
                            for (int g = 0; g < groupCheckBox.size(); g++){
                                Boolean isChecked1=groupCheckBox.get(g).get(GROUP_CB);
                                if (isChecked1){
                                    count++;
                                }
                            }
                            if (count==groupCheckBox.size()){
                                mAllCb.setChecked(true);
                            }
                        }
                    }
                });


                ImageView iv = (ImageView) holder.getConvertView().findViewById(R.id.iv);
                //关联箭头图片的更新
                iv.setBackgroundResource(isExpanded?R.mipmap.basic_drop_menu_down:R.mipmap.basic_drop_menu_right);
            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder holder, ClassesEntity classesEntity, final int groupPosition, final int childPosition, boolean isExpanded) {
                TextView tv = (TextView)holder.getItemView(R.id.childText);
                CheckBox cb = (CheckBox)holder.getItemView(R.id.childCheckBox);
                tv.setText(classesEntity.getClassname());
                // Display only: the class box mirrors childCheckBox and is changed through
                // onChildClickListener.
                cb.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB));
            }
        };
        mListView.setAdapter(adapter);
    }

    View.OnClickListener onAllClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //全选
            if (mAllCb.isChecked()){
                for (int g0 = 0; g0 < groupCheckBox.size(); g0++){
                    Boolean isChecked=true;
                    groupCheckBox.get(g0).put(GROUP_CB,isChecked);
                    changChildStates(g0,isChecked);
                }
            }else {
                for (int g0 = 0; g0 < groupCheckBox.size(); g0++){
                    Boolean isChecked=false;
                    groupCheckBox.get(g0).put(GROUP_CB,isChecked);
                    changChildStates(g0,isChecked);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    ExpandableListView.OnChildClickListener onChildClickListener=new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
            ((CheckBox)v.findViewById(R.id.childCheckBox)).toggle();
            // Unchecking a class always clears the all box. If its grade was checked, the grade is
            // cleared and the other classes are set true. For example, with A, B and C checked,
            // tapping B leaves A and C checked.
            if (childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB)==true){
                mAllCb.setChecked(false);
                childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB,false);
                if (groupCheckBox.get(groupPosition).get(GROUP_CB)==true){
                    groupCheckBox.get(groupPosition).put(GROUP_CB,false);
                    //其他选项选中
                    for (int c = 0; c < childCheckBox.get(groupPosition).size(); c++){
                        if(childPosition!=c) {
                            childCheckBox.get(groupPosition).get(c).put(CHILD_CB, true);
                        }
                    }
                }
            }else {
                // Checking a class marks its grade when every class in the grade is checked, then
                // marks the all box when every grade is checked.
                childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB,true);
                int count=0;
                for (int c = 0; c < childCheckBox.get(groupPosition).size(); c++){
                    Boolean isChecked=childCheckBox.get(groupPosition).get(c).get(CHILD_CB);
                    if (isChecked){
                        count++;
                    }
                }
                if (count==childCheckBox.get(groupPosition).size()){
                    groupCheckBox.get(groupPosition).put(GROUP_CB,true);
                }
                int groupCount=0;
                for (int g0 = 0; g0 < groupArray.size(); g0++){
                    Boolean isChecked=groupCheckBox.get(g0).get(GROUP_CB);
                    if (isChecked){
                        groupCount++;
                    }
                }
                if (groupCount==groupCheckBox.size()){
                    mAllCb.setChecked(true);
                }
            }
            adapter.notifyDataSetChanged();
            // Returning false leaves the click unconsumed.
            return false;
        }
    };
    /**
     * 改变子CheckBox的状态
     * @param groupPosition
     * @param isChecked
     */
    private void changChildStates(int groupPosition, Boolean isChecked) {
        // groupPosition must be a valid index into childCheckBox.
        for(int c = 0; c < childCheckBox.get(groupPosition).size(); c++){
            childCheckBox.get(groupPosition).get(c).put(CHILD_CB,isChecked);
        }
    }

    /**
     * Copies each map so that toggles here do not change the source maps. A null list gives null,
     * which init reads as "nothing saved".
     */
    private static List<Map<String,Boolean>> copyMaps(List<Map<String,Boolean>> src) {
        if (src == null) return null;
        List<Map<String,Boolean>> copy = new ArrayList<>();
        for (Map<String,Boolean> map : src) copy.add(new HashMap<>(map));
        return copy;
    }

    /**
     * Two-level copy: one list per grade, each copied with copyMaps.
     */
    private static List<List<Map<String,Boolean>>> copyChildMaps(List<List<Map<String,Boolean>>> src) {
        if (src == null) return null;
        List<List<Map<String,Boolean>>> copy = new ArrayList<>();
        for (List<Map<String,Boolean>> list : src) copy.add(copyMaps(list));
        return copy;
    }

    /**
     * 键值对处理，发送给上一个页面
     */
    private void handlerPositiveButton() {
        //保存选中班级
        StoryPublishSubjectActivity.groupCheckBox0=mGroupCheckBox0;
        StoryPublishSubjectActivity.childCheckBox0=mChildCheckBox0;
        StoryPublishSubjectActivity.isChecked0=isChecked1;

        ArrayList<String> classId=new ArrayList<>();
        String receiName;
        if(mGroupCheckBox0!=null) {
            // For each checked class, adds its id as a string and its name to the result.
            for(int g=0;g<mGroupCheckBox0.size();g++){
                for (int c=0;c<mChildCheckBox0.get(g).size();c++){
                    if(mChildCheckBox0.get(g).get(c).get(CHILD_CB)){
                        classId.add(mChildArray0.get(g).get(c).getId()+"");
                        // Names are joined with a trailing comma, as in "A,B,".
                        receiverName.append(mChildArray0.get(g).get(c).getClassname()).append(",");
                    }
                }
            }
        }
        Intent intent = new Intent();
        // When the all box was checked, the result holds ALL=true and the name "全部" instead of
        // class ids.
        if(isChecked1) {
            intent.putExtra("ALL", true);
            receiName = "全部";
        }else{
            intent.putStringArrayListExtra("classIds", classId);
            receiName = receiverName.toString();
        }
        intent.putExtra("receiverName",receiName);
        // Returns RESULT_CODE (3) with the intent to the caller and closes this screen.
        this.setResult(RESULT_CODE,intent);
        this.finish();
    }

    @OnClick(R.id.story_subject_class_ok)
    public void classChooseOk(View view){
        //保存全选状态
        isChecked1= mAllCb.isChecked();
        //保存班级选择状态
        mGroupArray0=groupArray;
        mGroupCheckBox0=groupCheckBox;
        mChildCheckBox0=childCheckBox;
        mChildArray0=childArray;
        // Counts checked classes across all grades. A count of zero shows a toast and keeps the
        // screen open.
        int childCheckBoxNumber=0;
        if(mChildCheckBox0!=null){
            for(List<Map<String,Boolean>> map : mChildCheckBox0){
                for(Map<String,Boolean> innerMap : map){
                    if(innerMap.get(CHILD_CB)){
                        childCheckBoxNumber++;
                    }
                }
            }
        }

        if(childCheckBoxNumber==0){
            AppToast.showToast(R.string.story_subject_choose_class_tips);
        }else {
            Log.i(TAG,"选择了班级，返回主题发布界面");
            handlerPositiveButton();
        }
    }

    @OnClick(R.id.story_subject_class_cancel)
    public void classChooseCancel(View view){
        // Closes without setResult, so the saved state on StoryPublishSubjectActivity stays as it
        // was.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen uses no presenter.
        return null;
    }

}
