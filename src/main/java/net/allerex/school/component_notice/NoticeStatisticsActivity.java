/*
 * Shows receipt statistics for the notice passed in the intent: the count for each choice in a top
 * list and every receiver's answer below. onCreate starts two independent NoticeBiz requests that
 * may finish in either order. Each request fills its own list and notifies its own adapter. Only
 * the answers request drives the tips view, so a failed choice request leaves the top list empty
 * with no message.
 */
package net.allerex.school.component_notice;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_notice.adapter.ReceiptAdapter;
import net.allerex.school.component_notice.adapter.StatisticsAdapter;
import net.allerex.school.component_notice.bean.ChoiceInfo;
import net.allerex.school.component_notice.bean.NoticeChoiceListResp;
import net.allerex.school.component_notice.bean.NoticeInfo;
import net.allerex.school.component_notice.bean.NoticeReceiptListResp;
import net.allerex.school.component_notice.bean.ReceiptStudentInfo;
import net.allerex.school.component_notice.data.NoticeBiz;

/**
 * @desc 回执统计: the count of each receipt choice, then each receiver's answer.
 */
public class NoticeStatisticsActivity extends BaseActivity {
    private final NoticeBiz mBiz = new NoticeBiz();
    /**
     * Both lists are held by their adapters by reference and refilled in place, so clear, addAll
     * and notifyDataSetChanged are enough to redraw.
     */
    private final List<ChoiceInfo> mChoices = new ArrayList<>();
    private final List<ReceiptStudentInfo> mAnswers = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_statistics_activity);
        NoticeInfo notice = getIntent().getParcelableExtra(NoticeActivity.KEY_NOTICE_INFO);
        BasicToolBar toolBar = findViewById(R.id.notice_statistics_toolbar);
        toolBar.setTitle(getString(R.string.notice_statistics));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        RecyclerView choices = findViewById(R.id.notice_statistics_rvChoice);
        choices.setLayoutManager(new LinearLayoutManager(this));
        ReceiptAdapter choiceAdapter = new ReceiptAdapter(true, mChoices, null);
        choices.setAdapter(choiceAdapter);
        RecyclerView answers = findViewById(R.id.notice_statistics_rv);
        answers.setLayoutManager(new LinearLayoutManager(this));
        answers.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        StatisticsAdapter answerAdapter = new StatisticsAdapter(mAnswers);
        answers.setAdapter(answerAdapter);
        BasicTipsView tipsView = findViewById(R.id.notice_statistics_tipsView);
        // The answers list starts in code 2 until getReceiptList answers; 0 follows an error, 1 an
        // empty page and 3 a filled one.
        setTipsView(tipsView, 2, answers);

        mBiz.getReceipt(notice.id, new ResultCallback<NoticeChoiceListResp>() {
            @Override
            public void onSuccess(NoticeChoiceListResp response) {
                // Any failure here is silent: the choice list simply stays empty, and onError does
                // nothing.
                if (isFinishing() || response.getCode() != Code.SUCCESS || response.data == null) return;
                mChoices.clear();
                mChoices.addAll(response.data);
                choiceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorInfo) {
            }
        });
        JsonObject body = new JsonObject();
        body.addProperty("noticeId", notice.id);
        body.addProperty("current", 1);
        // A single page of up to 1000 answers is requested; more are not fetched.
        body.addProperty("size", 1000);
        mBiz.getReceiptList(body, new ResultCallback<NoticeReceiptListResp>() {
            @Override
            public void onSuccess(NoticeReceiptListResp response) {
                if (isFinishing()) return;
                // A failed code or missing page shows the error state instead of the list.
                if (response.getCode() != Code.SUCCESS || response.data == null) {
                    setTipsView(tipsView, 0, answers);
                    return;
                }
                mAnswers.clear();
                // Null records count as an empty page and lead to the empty state.
                if (response.data.records != null) mAnswers.addAll(response.data.records);
                answerAdapter.notifyDataSetChanged();
                setTipsView(tipsView, mAnswers.isEmpty() ? 1 : 3, answers);
            }

            @Override
            public void onError(String errorInfo) {
                if (isFinishing()) return;
                setTipsView(tipsView, 0, answers);
            }
        });
    }
}
