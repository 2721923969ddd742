/*
 * Loads a notice's details by id and fills the screen, then loads the receipt choices if the
 * notice asks for a receipt, and the attachments in every case. onCreate reads the notice and the
 * query type from the intent, registers with EventBus and calls load. load replaces mNotice with
 * the server's copy and calls show, which builds the views from it and starts loadReceipt and
 * loadAccessory. mNotice and mChoices are shared by all callbacks. The receipt adapter is rebuilt
 * on each show and is read by submitReceipt.
 */
package net.allerex.school.component_notice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_notice.adapter.ReceiptAdapter;
import net.allerex.school.component_notice.bean.ChoiceInfo;
import net.allerex.school.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.school.component_notice.bean.NoticeChoiceListResp;
import net.allerex.school.component_notice.bean.NoticeDetailsResponse;
import net.allerex.school.component_notice.bean.NoticeInfo;
import net.allerex.school.component_notice.data.NoticeBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 公告详情: the notice with its attachments. A receiver answers the receipt question; the
 * publisher sees the read counts (opening who read) and the receipt counts (opening who answered
 * what). A push for another notice while this screen is on top reloads it (PushEvent).
 */
public class NoticeDetailsActivity extends BaseActivity {
    public static final String KEY_PUSH_DATA = "key_push_data";
    private final NoticeBiz mBiz = new NoticeBiz();
    /**
     * This is the list passed to the receipt adapter in show; loadReceipt refills it in place
     * rather than replacing it.
     */
    private final List<ChoiceInfo> mChoices = new ArrayList<>();
    /**
     * Holds the intent's copy at first and the server's copy after each successful load; open
     * forwards whichever is current.
     */
    private NoticeInfo mNotice;
    /**
     * Read from the intent, with NOTICE_TYPE_MINE as the default, and sent with every details
     * request.
     */
    private int mQueryType;
    private BasicTipsView mTipsView;
    private View mContent;
    private ReceiptAdapter mReceiptAdapter;
    private RecyclerView mReceiptList;
    private View mReceiptButton;

    /**
     * A push of a notice, handed to this screen when it is already on top.
     */
    public static class PushEvent {
        public final int noticeId;

        public PushEvent(int noticeId) {
            this.noticeId = noticeId;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this screen calls NoticeBiz directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_activity);
        BasicToolBar toolBar = findViewById(R.id.notice_details_toolbar);
        toolBar.setTitle(getString(R.string.notice_details));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mTipsView = findViewById(R.id.notice_details_tipsView);
        mContent = findViewById(R.id.notice_details_sv);
        mReceiptList = findViewById(R.id.notice_details_rvReceipt);
        mReceiptList.setLayoutManager(new LinearLayoutManager(this));
        mReceiptButton = findViewById(R.id.notice_details_btnReceipt);
        mReceiptButton.setOnClickListener(v -> submitReceipt());
        findViewById(R.id.notice_details_tvReadState).setOnClickListener(v -> open(NoticeReadStatusActivity.class));
        findViewById(R.id.notice_details_tvStatistics).setOnClickListener(v -> open(NoticeStatisticsActivity.class));
        // The retry reloads the id in mNotice, which after a push is the pushed notice's id once
        // it has loaded.
        mTipsView.setOnTipsClickListener(() -> load(mNotice.id));
        // The intent must carry KEY_NOTICE_INFO, because load(mNotice.id) below dereferences it.
        mNotice = getIntent().getParcelableExtra(NoticeActivity.KEY_NOTICE_INFO);
        mQueryType = getIntent().getIntExtra(NoticeActivity.KEY_NOTICE_TYPE, NoticeActivity.NOTICE_TYPE_MINE);
        // Registration comes before the first load and is undone in onDestroy, so pushes are
        // received only while the activity exists.
        EventBus.getDefault().register(this);
        load(mNotice.id);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets load touch views. A pushed id replaces the shown notice once its
     * details arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        load(event.noticeId);
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(NoticeActivity.KEY_NOTICE_INFO, mNotice);
        startActivity(intent);
    }

    private boolean isPublisher() {
        // Decides whether the user is the publisher: true when the notice's uid equals the
        // logged-in user's id. show uses it for the publisher panel and the adapter, and
        // loadReceipt uses it for the submit button.
        return mNotice.uid == getLoginUser().getId();
    }

    private void load(int id) {
        // The tips view is put into state 2 over the content before the request; a failure sets
        // state 0 and show sets state 3.
        setTipsView(mTipsView, 2, mContent);
        mBiz.getNoticeDetails(id, mQueryType, new ResultCallback<NoticeDetailsResponse>() {
            @Override
            public void onSuccess(NoticeDetailsResponse response) {
                // A response may arrive after the user has left, so a finishing activity ignores
                // it.
                if (isFinishing()) return;
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    // The server's copy replaces the earlier one, so receiptId, the counts and the
                    // flags come from it from here on.
                    mNotice = response.data;
                    show();
                } else {
                    // A rejected response shows the server's message; onError sets the same state
                    // without a message.
                    mTipsView.setErrorMsg(response.getMessage());
                    setTipsView(mTipsView, 0, mContent);
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (isFinishing()) return;
                setTipsView(mTipsView, 0, mContent);
            }
        });
    }

    private void show() {
        setTipsView(mTipsView, 3, mContent);
        ((TextView) findViewById(R.id.notice_details_tvTitle)).setText(mNotice.title);
        ((TextView) findViewById(R.id.notice_details_tvPublisher)).setText(mNotice.publisher);
        ((TextView) findViewById(R.id.notice_details_tvDate)).setText(DateUtil.timeConvert(mNotice.sendtime, "yyyy-MM-dd HH:mm"));
        TextView content = findViewById(R.id.notice_details_tvContent);
        // Each <img> source in the HTML goes through picture(); null content is treated as empty
        // text.
        content.setText(Html.fromHtml(mNotice.content == null ? "" : mNotice.content, source -> picture(content, source), null));
        boolean publisher = isPublisher();
        findViewById(R.id.notice_details_llPublisher).setVisibility(publisher ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.notice_details_tvReadState)).setText(getString(R.string.notice_read_state, mNotice.readCount, mNotice.unreadCount));
        // Only the string "1" turns the receipt section on; any other value, or null, hides it.
        boolean receipt = "1".equals(mNotice.isReceipt);
        findViewById(R.id.notice_details_tvStatistics).setVisibility(receipt ? View.VISIBLE : View.GONE);
        findViewById(R.id.notice_details_llReceipt).setVisibility(receipt ? View.VISIBLE : View.GONE);
        // The row click reads the row's Integer tag as an index into mChoices and selects that
        // choice.
        mReceiptAdapter = new ReceiptAdapter(publisher, mChoices, v -> mReceiptAdapter.setSelectItem(mChoices.get((Integer) v.getTag())));
        mReceiptList.setAdapter(mReceiptAdapter);
        // The button stays hidden until loadReceipt finds that the receiver has not answered yet.
        mReceiptButton.setVisibility(View.GONE);
        if (receipt) {
            loadReceipt();
        }
        loadAccessory();
    }

    /**
     * A picture of the content: shown once loaded, as wide as the text.
     */
    private Drawable picture(TextView content, String source) {
        // Returns an empty LevelListDrawable at once so Html can lay out the text; the loaded
        // image is added later as level 1.
        LevelListDrawable holder = new LevelListDrawable();
        Glide.with(this).asDrawable().load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The text width minus padding, at least 1, so a view that has not been laid out
                // yet (width 0) still yields 1.
                int width = Math.max(1, content.getWidth() - content.getPaddingLeft() - content.getPaddingRight());
                // Keeps the aspect ratio: a width of 600 and an 800×400 image give 600×400/800 =
                // 300. The max guards against a zero or negative intrinsic width.
                int height = width * resource.getIntrinsicHeight() / Math.max(1, resource.getIntrinsicWidth());
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView measure the picture with its new
                // bounds.
                content.setText(content.getText());
            }
        });
        return holder;
    }

    private void loadReceipt() {
        mBiz.getReceipt(mNotice.id, new ResultCallback<NoticeChoiceListResp>() {
            @Override
            public void onSuccess(NoticeChoiceListResp response) {
                // Errors and rejected responses leave the choices and the button as they were.
                if (isFinishing() || response.getCode() != Code.SUCCESS || response.data == null) return;
                mChoices.clear();
                mChoices.addAll(response.data);
                ChoiceInfo mine = null;
                for (ChoiceInfo choice : mChoices) {
                    // Finds the choice whose id equals the saved receiptId; if none matches, mine
                    // stays null and nothing is selected.
                    if (choice.id == mNotice.receiptId) mine = choice;
                }
                mReceiptAdapter.setSelectItem(mine);
                // A receiver answers once; the answer given stays selected.
                mReceiptButton.setVisibility(!isPublisher() && mine == null ? View.VISIBLE : View.GONE);
            }

            // A failure is ignored; the list and the button keep their previous state.
            @Override
            public void onError(String errorInfo) {
            }
        });
    }

    private void submitReceipt() {
        // The selection comes from a row click, or from loadReceipt when an answer was already
        // saved.
        ChoiceInfo choice = mReceiptAdapter.getSelectItem();
        if (choice == null) {
            AppToast.showToast(R.string.notice_choose_receipt);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("noticeId", mNotice.id);
        body.addProperty("choiceId", choice.id);
        mBiz.addReceipt(body, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.basic_submit_success);
                    // receiptId is updated locally before the reload, so loadReceipt finds the
                    // answer as mine and hides the button without reloading the details.
                    mNotice.receiptId = choice.id;
                    loadReceipt();
                } else {
                    AppToast.showToast(result.getMessage());
                }
            }

            @Override
            public void onError(String errorInfo) {
                AppToast.showToast(R.string.basic_submit_faile);
            }
        });
    }

    private void loadAccessory() {
        // Old rows are removed first, so a reload after a push or a retry does not add them twice.
        LinearLayout accessories = findViewById(R.id.notice_details_llAccessory);
        accessories.removeAllViews();
        mBiz.getNoticeClassAccessory(mNotice.id, new ResultCallback<NoticeAccessoryResponse>() {
            @Override
            public void onSuccess(NoticeAccessoryResponse response) {
                if (isFinishing() || response.getCode() != Code.SUCCESS || response.data == null) return;
                for (NoticeAccessoryResponse.AccessoryInfo info : response.data) {
                    TextView item = new TextView(mActivity);
                    item.setPadding(0, 12, 0, 12);
                    // Row text: the label, a full-width colon, the title, two spaces, then the
                    // size as the server sent it.
                    item.setText(getString(R.string.notice_accessory) + "：" + info.title + "  " + info.size);
                    // Opens the attachment's href with ACTION_VIEW, which is handled by whatever
                    // app on the device accepts that address.
                    item.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.href))));
                    accessories.addView(item);
                }
            }

            @Override
            public void onError(String errorInfo) {
            }
        });
    }
}
