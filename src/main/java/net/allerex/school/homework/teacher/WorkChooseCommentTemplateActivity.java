/*
 * Shows a paged list of comment templates that the user can pick, edit or delete. onCreate builds
 * the views and starts a first refresh. Pull-to-refresh and load-more both go through
 * loadTemplate, which shares mCurrentPage and mList with the adapter, and setTips reports how each
 * load ended. Picking a row returns that template's text to the caller and closes the screen.
 * Edits are made in WorkUpdateCommentTemplateActivity and come back through onActivityResult;
 * deletions are confirmed in a dialog and sent to the server before the row is dropped.
 */
package net.allerex.school.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.adapter.WorkCommentTemplateAdapter;
import net.allerex.school.homework.bean.CommentTemplateInfo;
import net.allerex.school.homework.bean.response.CommentTemplateResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkChooseCommentTemplateActivity extends BaseActivity {
    private static final int CODE_REQUEST_EDIT_TEMP = 11;
    private static final int PAGE_SIZE = 12;
    /**
     * Next page number to request. A refresh resets it to 1, and each non-empty response sets it
     * to the server's page plus one.
     */
    private int mCurrentPage = 1;

    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private WorkBiz biz;
    /**
     * Backing list shared with the adapter. Every change to it is followed by a notify call on the
     * refresh view so the rows stay in step.
     */
    private List<CommentTemplateInfo> mList = new ArrayList<>();
    private WorkCommentTemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_comment_template);
        biz = new WorkBiz();
        initView();
        // 2: loading state
        setTipsView(mTipsView, 2, mRefreshView);
        loadTemplate(true);
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.work_activity_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_command_temp));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mRefreshView = findViewById(R.id.work_activity_template_SwipeRefreshView);
        mRecyclerView = findViewById(R.id.work_activity_template_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mTipsView = findViewById(R.id.work_activity_template_tipsView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadTemplate(true);
            }

            @Override
            public void OnLoadMore() {
                loadTemplate(false);
            }
        });
        // The adapter reports positions into mList, so each callback reads whatever entry sits at
        // that index when it fires.
        mAdapter = new WorkCommentTemplateAdapter(mActivity, mList, new WorkCommentTemplateAdapter.WorkTemplateAdapterListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Only the template's text goes back to the caller under "data", not the whole
                // object.
                intent.putExtra("data", mList.get(position).template);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDelete(int position) {
                dialogForDelete(position);
            }

            @Override
            public void onModify(int position) {
                CommentTemplateInfo templateInfo = mList.get(position);
                Intent intent = new Intent(mActivity, WorkUpdateCommentTemplateActivity.class);
                intent.putExtra("EXTRA_TEMPLATE", templateInfo);
                // The edited object is expected back under the same "EXTRA_TEMPLATE" key with this
                // request code, which onActivityResult checks.
                startActivityForResult(intent, CODE_REQUEST_EDIT_TEMP);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
    }

    /**
     * The position is captured when the dialog opens and is only read if OK is pressed; Cancel
     * does nothing.
     */
    private void dialogForDelete(int i) {
        new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_24))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialogInterface, i1) -> deleteTemplate(i))
                .create().show();
    }

    private void deleteTemplate(int i) {
        // The entry is fetched before the request so that the callback can remove this same
        // object.
        CommentTemplateInfo info = mList.get(i);
        biz.deleteCommentTemplate(info.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // The row is removed only after the server returns code 0, by the template itself
                // rather than by its position, since the list may have been reloaded meanwhile.
                if (result.getCode() == Code.SUCCESS) {
                    mList.remove(info);
                    mRefreshView.notifyDataSetChanged();
                } else {
                    AppToast.showToast(getString(R.string.basic_delete_fail));
                }
            }

            @Override
            public void onError(String error) {
                AppToast.showToast(getString(R.string.basic_delete_fail));
            }
        });
    }

    private void loadTemplate(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always starts from page 1, while load-more reuses the page set by the last
            // non-empty response.
            mCurrentPage = 1;
        }
        JsonObject json = new JsonObject();
        json.addProperty("current", mCurrentPage);
        json.addProperty("size", PAGE_SIZE);
        biz.getCommentTemplate(json, new ResultCallback<CommentTemplateResponse>() {
            @Override
            public void onSuccess(CommentTemplateResponse response) {
                // Responses that arrive after the screen has started closing are dropped without
                // touching the views.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.records != null && response.data.records.size() > 0) {
                        // Example: a refresh asks for page 1, the server answers current 1, and
                        // the next load-more asks for page 2. An empty page leaves the value
                        // unchanged, so a later load-more asks for the same page again.
                        mCurrentPage = response.data.current + 1;
                        if (isRefresh) {
                            // Clearing happens only after new rows arrive, so a refresh that fails
                            // or returns nothing keeps the old rows on screen.
                            mList.clear();
                        }
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // next false means the server has no further page, so the list footer
                        // shows its last-page text.
                        if (!response.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(isRefresh, 3, "");
                    } else {
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
            }
        });
    }

    /**
     * Always stops the refresh or load-more spinner. After a refresh, the outcome goes to the tips
     * view; after a load-more, only a failure or "no more" message is shown, as a toast.
     */
    private void setTips(boolean isRefresh, int state, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            // Tapping the tips view shows the loading state again and reloads from page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadTemplate(true);
            });
        } else {
            // 3: success, nothing to report while loading more
            if (state != 3) {
                AppToast.showToast(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen that were confirmed and carry data are applied.
        if (requestCode == CODE_REQUEST_EDIT_TEMP && resultCode == RESULT_OK && data != null) {
            CommentTemplateInfo t = data.getParcelableExtra("EXTRA_TEMPLATE");
            // The match uses List.indexOf, so it depends on equals of the returned object. If
            // nothing matches, the list is left as it was.
            int index = mList.indexOf(t);
            if (index > -1) {
                mList.set(index, t);
                mRefreshView.notifyItemChanged(index);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter here; requests go straight through WorkBiz.
        return null;
    }
}
