/*
 * Lists the locally stored semesters and returns the one the user taps to the caller. Each row
 * view's tag is expected to be its SemesterEntity. The click handler reads that tag, sets
 * RESULT_OK with "semester_Id" (cast to int) and "semester_name", and then finishes.
 * GrowthStudentActivity starts this screen with request code 11 and reads those two extras.
 */
package net.allerex.school.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.growth.adapter.SemesterAdapter;

public class GrowthSemesterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_semester_activity);
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.growth_semester_activity_toolbar);
        toolBar.setTitle(getString(R.string.growth_select_semester));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.growth_semester_activity_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        List<SemesterEntity> semesterList = SemesterService.getInstance().getDataList();
        // Kept in a local so the lambda can call setResult and finish on this activity.
        GrowthSemesterActivity activity = this;
        SemesterAdapter adapter = new SemesterAdapter(semesterList, view -> {
            SemesterEntity entity = (SemesterEntity) view.getTag();
            // A row without a tag is ignored: no result is set and the screen stays open.
            if (entity != null) {
                Intent intent = new Intent();
                intent.putExtra("semester_Id", (int) entity.id);
                intent.putExtra("semester_name", entity.name);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
