/*
 * Lists the chat groups returned by IMUtils and opens a group conversation when one is tapped.
 * onCreate binds the views and calls init, which fills groupBeans once. An empty result shows the
 * tips view instead of the list and leaves mAdapter null. The item listener indexes the same
 * groupBeans list that the adapter was built from, so a tapped position maps to the matching
 * group.
 */
package net.allerex.school.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.module.contact.utils.IMUtils;
import net.allerex.school.component_user.adapter.IMGroupAdapter;

public class IMGroupActivity extends BaseActivity {


    @BindView(R.id.im_group_bar)
    BasicToolBar imGroupToolbar;

    @BindView(R.id.im_group_list_rv)
    BasicRecyclerView mGroupRv;
    @BindView(R.id.im_group_empty)
    BasicTipsView mTipsView;
    private IMGroupAdapter mAdapter;
    /**
     * Shared by the adapter and the click listener, and filled once in init. Adding to it later
     * without notifying the adapter would desynchronise the two.
     */
    private ArrayList<GroupInfo> groupBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(imGroupToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        groupBeans.addAll(IMUtils.getInstance(this).getGroups());
        if (CollUtils.isNull(groupBeans)) {
            // Returns before the adapter is created, so with no groups the recycler view never
            // gets an adapter or a click listener.
            setTipsView(mTipsView, 1, mGroupRv);
            return;
        }
        mAdapter = new IMGroupAdapter(this, groupBeans);
        mAdapter.setOnRvItemClick(onRvItemClickListener);
        mGroupRv.setLayoutManager(new LinearLayoutManager(this));
        mGroupRv.setAdapter(mAdapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Starts ConversationActivity in group mode, passing the group's name as title and its id as a
     * Long. It then finishes this screen, so Back skips the list.
     */
    BasicRvItemClickListener onRvItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            GroupInfo item = groupBeans.get(position);
            Intent intent = new Intent(mActivity, ConversationActivity.class);
            intent.putExtra("conv_title", item.getName());
            intent.putExtra("isGroup", true);
            intent.putExtra("groupId", Long.valueOf(item.getId()));
            startActivity(intent);
            finish();
        }
    };


}
