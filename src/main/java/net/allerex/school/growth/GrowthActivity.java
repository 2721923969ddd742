/*
 * Routes the user to one growth screen by role and then closes itself without showing a layout.
 * The first matching branch wins. Parent role "P" gets the student view, holders of the CKSYXSCZSC
 * right get the leader view, and class masters get the teacher view. Anyone else sees a
 * no-permission toast. The KEY_ constants name the intent extras that the growth screens pass to
 * each other.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;

public class GrowthActivity extends BaseActivity {
    public static final String KEY_SEMESTER_NAME = "semester_name";
    public static final String KEY_CLASS_ID = "class_id";
    public static final String KEY_CLASS_NAME = "class_name";
    public static final String KEY_GRADE_ID = "grade_id";
    public static final String KEY_GRADE_NAME = "grade_name";
    public static final String KEY_STUDENT_NAME = "student_name";
    public static final String KEY_SEMESTER_ID = "semester_Id";
    public static final String KEY_GROWTH_ID = "growth_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_IS_MY_CLASS = "is_my_class";
    public static final String KEY_ROLE = "role";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh intent forwards only "open_flag", not the other extras this activity received.
        Intent intent = new Intent();
        WorkBeachEntity open_Flag = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        intent.putExtra("open_flag",open_Flag);
        String typeLogin = getLoginUser().getRoleType();
        boolean right=RightService.getInstance().hasRight(RightConstants.Common.CKSYXSCZSC.toString());
        // Order matters: a class master who also has the right gets the leader view, which links
        // on to the teacher view.
        if("P".equals(typeLogin)){//是家长
            intent.setClass(this,GrowthStudentActivity.class);
            startActivity(intent);
        }else if(right){//是成长册 领导
            intent.setClass(this,GrowthLeaderActivity.class);
            startActivity(intent);
        }else if(Utils.isClassMaster()){//是班主任老师
            intent.setClass(this,GrowthTeacherActivity.class);
            startActivity(intent);
        }else{
            AppToast.showToast(R.string.basic_no_permission_module);
        }
        // Runs on every branch, so back navigation skips this router.
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
