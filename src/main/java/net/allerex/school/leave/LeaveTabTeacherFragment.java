/*
 * Binds five tiles to three parallel arrays, so index i gives a tile, its count text and the list
 * state it opens. The first two tiles are always shown, and the other three only when the user
 * holds either approver right. loadCounts sends one count request for each visible tile and reruns
 * when a list opened from a tile returns RESULT_OK.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.leave.bean.LeaveCountBean;
import net.allerex.school.leave.data.LeaveBiz;

/**
 * The teachers' leave tab: one's own requests and those copied to one and, for an approver of
 * teachers' leave, those waiting for one's approval, those approved and all of them; each tile
 * with its count opens the list of that state.
 */
public class LeaveTabTeacherFragment extends BaseFragment implements View.OnClickListener {
    /**
     * TILES, COUNTS and STATES must keep the same order and length, since every loop pairs them by
     * index.
     */
    private static final int[] TILES = {R.id.leave_tab_teacher_fragment_llMine, R.id.leave_tab_teacher_fragment_llCopy,
            R.id.leave_tab_teacher_fragment_llPending, R.id.leave_tab_teacher_fragment_llApproved, R.id.leave_tab_teacher_fragment_llAll};
    private static final int[] COUNTS = {R.id.leave_tab_teacher_fragment_tvMine, R.id.leave_tab_teacher_fragment_tvCopy,
            R.id.leave_tab_teacher_fragment_tvPending, R.id.leave_tab_teacher_fragment_tvApproved, R.id.leave_tab_teacher_fragment_tvAll};
    private static final LeaveListActivity.State[] STATES = {LeaveListActivity.State.M, LeaveListActivity.State.C,
            LeaveListActivity.State.E, LeaveListActivity.State.P, LeaveListActivity.State.A};
    /**
     * Kept so that loadCounts can find the tiles and count views again when it reruns after a list
     * returns.
     */
    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_tab_teacher_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = view;
        // Either right is enough to see the approval tiles.
        boolean approver = RightService.getInstance().hasRight(RightConstants.Common.QJSZJSPJ.toString())
                || RightService.getInstance().hasRight(RightConstants.Common.QJGL.toString());
        for (int i = 0; i < TILES.length; i++) {
            View tile = view.findViewById(TILES[i]);
            tile.setOnClickListener(this);
            // Indexes 0 and 1 are the own and copied tiles; the rest are visible only to
            // approvers.
            tile.setVisibility(i < 2 || approver ? View.VISIBLE : View.GONE);
        }
        loadCounts();
    }

    private void loadCounts() {
        for (int i = 0; i < TILES.length; i++) {
            // Hidden tiles get no count request, so non-approvers send only two.
            if (root.findViewById(TILES[i]).getVisibility() != View.VISIBLE) continue;
            TextView count = root.findViewById(COUNTS[i]);
            JsonObject params = new JsonObject();
            params.addProperty("type", LeaveListActivity.TYPE_TEACHER);
            params.addProperty("state", STATES[i].toString());
            // Each tile gets its own request, so counts fill in independently as their replies
            // arrive.
            new LeaveBiz().getCount(params, new ResultCallback<LeaveCountBean>() {
                @Override
                public void onSuccess(LeaveCountBean response) {
                    if (response.getCode() == Code.SUCCESS) {
                        count.setText(String.valueOf(response.getData()));
                        // A count of zero hides its text instead of showing 0.
                        count.setVisibility(response.getData() > 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TILES.length; i++) {
            if (v.getId() == TILES[i]) {
                Intent intent = new Intent(mActivity, LeaveListActivity.class);
                intent.putExtra(LeaveListActivity.KEY_PERSON_TYPE, LeaveListActivity.TYPE_TEACHER);
                intent.putExtra(LeaveListActivity.KEY_APPROVE_STATE, STATES[i]);
                // Request code 0 is the one onActivityResult checks to refresh the counts.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) loadCounts();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
