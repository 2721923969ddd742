/*
 * Lists the groups returned by RongIMUtils and opens a RongIM group chat when one is tapped.
 * onCreate binds the views, then init copies the groups into groupBeans, which both the adapter
 * and the click listener read by position. If the copied list is empty, the tips view is shown
 * through setTipsView and no adapter is set.
 */
package net.allerex.school.component_user.module.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.adapter.IMGroupAdapter;

public class IMGroupActivity extends BaseActivity {
    private IMGroupAdapter mAdapter;
    @BindView(R2.id.im_group_list_rv)
    BasicRecyclerView mGroupRv;
    @BindView(R2.id.im_group_empty)
    BasicTipsView mTipsView;
    @BindView(R2.id.im_group_bar)
    BasicToolBar imGroupToolbar;
    private ArrayList<Group> groupBeans = new ArrayList<>();
    /**
     * The position indexes groupBeans, the same list handed to the adapter, so rows and groups
     * line up.
     */
    BasicRvItemClickListener onRvItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            Group group = groupBeans.get(position);
            // Does nothing when RongIM returns no instance.
            if (RongIM.getInstance() != null)
                RongIM.getInstance().startGroupChat(IMGroupActivity.this, group.getId(), group.getName());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_im_group_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(imGroupToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        // addAll appends, so init relies on running once per activity instance.
        groupBeans.addAll(RongIMUtils.getInstance(this).getGroups());
        if (CollUtils.isNull(groupBeans)) {
            // Shows the empty-state tips in place of mGroupRv and stops before any adapter is
            // built.
            setTipsView(mTipsView, 1, mGroupRv);
            return;
        }
        mAdapter = new IMGroupAdapter(this, groupBeans);
        mAdapter.setOnRvItemClick(onRvItemClickListener);
        mGroupRv.setLayoutManager(new LinearLayoutManager(this));
        mGroupRv.setAdapter(mAdapter);
    }

    /**
     * No presenter; the data comes straight from RongIMUtils.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
