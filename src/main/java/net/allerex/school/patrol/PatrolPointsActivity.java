/*
 * Shared base of the check-in screens. init sets the layout and title, wires up the tip line and
 * the list of waiting points, and asks the presenter for the points. Replies come back through
 * showMyPoint, tips and patrolSuccess, and patrolSuccess reloads the points. Each subclass
 * overrides getQrCode or getNfcTag, and the one it leaves returns an empty string.
 */
package net.allerex.school.patrol;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.patrol.data.PatrolResponse;
import net.allerex.school.patrol.presenter.PatrolPresenter;
import net.allerex.school.patrol.view.IPatrolView;

/**
 * What the two check-in screens share: the user's patrol points still waiting today, the
 * presenter, and a tip line; a check-in reloads the waiting points.
 */
public abstract class PatrolPointsActivity extends BaseActivity<IPatrolView, PatrolPresenter> implements IPatrolView {
    protected TextView tvTips;
    private final List<String> points = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Both subclasses call this from onCreate after super.onCreate, before using any view it sets
     * up.
     */
    protected void init(int layout, int title) {
        setContentView(layout);
        BasicToolBar toolBar = findViewById(R.id.patrol_points_toolbar);
        toolBar.setTitle(getString(title));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvTips = findViewById(R.id.patrol_points_tvTips);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, points);
        ((ListView) findViewById(R.id.patrol_points_lv)).setAdapter(adapter);
        presenter.getMyPoint();
    }

    @Override
    protected PatrolPresenter createPresenter() {
        return new PatrolPresenter(this);
    }

    @Override
    public void patrolSuccess() {
        AppToast.showToast(R.string.patrol_success);
        presenter.getMyPoint();
        // The success tip stays after the reload unless no points are left, in which case the
        // all-done tip replaces it.
        tvTips.setText(R.string.patrol_success);
    }

    @Override
    public void showMyPoint(List<PatrolResponse.PatrolBean> list) {
        points.clear();
        if (list != null) {
            // Each point shows as its name and place, two spaces apart.
            for (PatrolResponse.PatrolBean bean : list) points.add(bean.name + "  " + bean.place);
        }
        adapter.notifyDataSetChanged();
        if (points.isEmpty()) {
            tvTips.setText(R.string.patrol_all_done);
        } else if (getString(R.string.patrol_loading).contentEquals(tvTips.getText())) {
            tvTips.setText("");
        }
    }

    @Override
    public String getQrCode() {
        return "";
    }

    @Override
    public String getNfcTag() {
        return "";
    }

    @Override
    public void tips(String msg) {
        tvTips.setText(msg);
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {
        // showMyPoint clears this text when the points arrive.
        tvTips.setText(R.string.patrol_loading);
    }
}
