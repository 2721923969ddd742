/*
 * Shows one repair request passed in the launching Intent, chooses whether the action buttons and
 * the toolbar edit title appear from the viewer's role and the request's state and status strings,
 * and renders a timeline of log entries loaded through SimpleDetailPresenter. The presenter talks
 * back through the IDetailView methods here: showLogList turns the entries into inflated rows in
 * ll_container, and getWxParam and showWxResult carry the repair action. Reject, transfer, message
 * and edit screens are started for a result, and onActivityResult either closes this screen or
 * clears and reloads the log. dataEntity is set once in init and read by most later steps.
 */
package net.allerex.school.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.SimpleLogEntity;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;
import net.allerex.school.repair.simple.event.UpdateRepairEvent;
import net.allerex.school.repair.simple.presenter.SimpleDetailPresenter;
import net.allerex.school.repair.simple.view.IDetailView;

import org.greenrobot.eventbus.EventBus;

public class SimpleRepairDetailActivity extends BaseActivity<IDetailView, SimpleDetailPresenter> implements IDetailView {
    private static final String TAG = "SimpleRepairDetailActivity";
    @BindView(R2.id.simple_detail_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.circleImageView)
    BasicImageView mCircleImageView;
    @BindView(R2.id.tv_teacher)
    TextView mTvTeacher;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_type)
    TextView mTvType;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.iv_image)
    BasicImageView mIvImage;
    @BindView(R2.id.ll_btn)
    LinearLayout ll_btn;
    @BindView(R2.id.ll_container)
    LinearLayout ll_container;

    /**
     * The launching Intent must carry a serializable SimpleRepairEntity under this key; init casts
     * and uses it at once, so it has to be present.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    public static final String KEY_OF_WHO_APPLY = "key_of_who_apply";
    /**
     * The request on screen; assigned only in init and read by the view callbacks, click handlers
     * and row builder.
     */
    private SimpleRepairEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound ids exist, and bind must
        // come before init because init uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();

    }

    private void init() {
        mToolbar.setAppToolBarListener(appToolbarListener);
        dataEntity = (SimpleRepairEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        // The button bar shows only for a service person, and only if the state is not "1" or the
        // serviceman id matches the logged-in user; even then the state must be "2" or "3" with
        // status "1". Example: state "1" with the user's own id passes the outer check but fails
        // both inner ones, so the bar stays hidden.
        if (RepairService.isServicePerson()) {
            if ((dataEntity.getState() != null && !dataEntity.getState().equals("1")) || (dataEntity.getRepairServicemanId() == getLoginUser().getId())) {
                if ((dataEntity.getState() != null && dataEntity.getState().equals("2")) && (dataEntity.getStatus().equals("1"))) {
                    ll_btn.setVisibility(View.VISIBLE);
                } else if ((dataEntity.getState() != null && dataEntity.getState().equals("3")) && (dataEntity.getStatus().equals("1"))) {
                    ll_btn.setVisibility(View.VISIBLE);
                } else {
                    ll_btn.setVisibility(View.GONE);
                }
            } else {
                ll_btn.setVisibility(View.GONE);
            }
        } else {
            ll_btn.setVisibility(View.GONE);
        }
        mCircleImageView.setUrl(dataEntity.getHeadPic(), 100);
        mTvTeacher.setText(dataEntity.getApplicationman());
        // getApplicatTime must be a numeric string, since Long.parseLong throws
        // NumberFormatException otherwise.
        mTvDate.setText(DateUtil.timeConvert(Long.parseLong(dataEntity.getApplicatTime()), "yy-MM-dd HH:mm"));
        mTvType.setText(dataEntity.getDeviceName());//设施、设备名称
        mTvContent.setText(dataEntity.getContent());
        // With no picture the image view is hidden, and a hidden view takes no clicks, so
        // showPictrue is never reached with an empty path.
        if (!TextUtils.isEmpty(dataEntity.getPicsummary1())) {
            mIvImage.setUrl(dataEntity.getPicsummary1(), 0);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        // The edit title appears only when the state is "1" and the status is anything other than
        // "2", including null.
        if (!"2".equals(dataEntity.getStatus()) && (dataEntity.getState() != null && dataEntity.getState().equals("1"))) {
            AppLog.i(TAG, "是自己提交的报修,可以修改");
            mToolbar.setRightTitle(R.string.repair_update);
        }
        // Runs last so every bound field and dataEntity are ready; results arrive in showLogList,
        // which appends rows.
        presenter.getLogList();
    }

    @Override
    protected SimpleDetailPresenter createPresenter() {
        return new SimpleDetailPresenter(this);
    }

    /**
     * The request number num doubles as the id the log query uses.
     */
    @Override
    public int getId() {
        return dataEntity.getNum();
    }

    /**
     * Body for the repair action: the request num, a fixed status of "2" and the serviceman id,
     * e.g. num 42 gives {"num":42,"status":"2","repairServicemanId":...}.
     */
    @Override
    public JsonObject getWxParam() {
        JsonObject object = new JsonObject();
        object.addProperty("num", dataEntity.getNum());
        object.addProperty("status", "2");
        object.addProperty("repairServicemanId", dataEntity.getRepairServicemanId());
        return object;
    }

    /**
     * Paging is fixed at the first page with 30 items; this screen never asks for a later page.
     */
    @Override
    public int getCurrent() {
        return 1;
    }

    @Override
    public int getSize() {
        return 30;
    }

    /**
     * Left empty, so no progress indicator is shown while loading.
     */
    @Override
    public void loading() {

    }

    @Override
    public void tips(String tips) {
        AppToast.showToast(tips);
    }

    @Override
    public void showWxResult(boolean success) {
        // Clears the progress dialog before the toasts.
        dismissDialog();
        AppToast.showToast(R.string.repair_success);
        // The unread message count is refreshed only on success and only when the state is not
        // "1".
        if (success) {
            if (dataEntity.getState() != null && !dataEntity.getState().equals("1")) {
                MessageManager.getInstance().updateMessageNum();
            }
        } else {//维修失败
            AppToast.showToast(R.string.repair_wx_failed);
        }
        // Posted for both outcomes so subscribers can refresh, then the screen closes.
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public void showLogList(List<SimpleLogEntity> list) {
        // A null or empty list leaves the container as it is.
        if (CollUtils.isNull(list)) {
            return;
        }
        // Works on a copy so the caller's list is not modified by the insert below.
        List<SimpleLogEntity> dataList = new ArrayList<>();
        dataList.addAll(list);
        // When the first entry has dealstatus "2", a placeholder with dealstatus "-1" goes in
        // front; createView shows it with only the repair_tab_7 label. Example: statuses [2,1,0]
        // become rows [-1,2,1,0].
        if ("2".equals(list.get(0).getDealstatus())) {
            SimpleLogEntity data = new SimpleLogEntity();
            data.setDealstatus("-1");
            dataList.add(0, data);
        }
        // One params object, with 10dp top and bottom margins, is shared by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.dp2px(10);
        params.bottomMargin = ResourceUtils.dp2px(10);
        for (SimpleLogEntity data : dataList) {
            View view = createView(data);
            view.setLayoutParams(params);
            ll_container.addView(view);
        }

    }

    /**
     * Inflates one timeline row: dealstatus "0" and "-1" get a plain label, and any other value
     * gets the head image, background and the "1", "2" or "3" layout. The value must be non-null,
     * since a String switch on null throws NullPointerException.
     */
    private View createView(SimpleLogEntity data) {
        View mine;
        mine = View.inflate(this, R.layout.repair_simiple_log_info_layout, null);
        ImageView iv_icon = (ImageView) mine.findViewById(R.id.iv_icon);
        BasicImageView iv_head = (BasicImageView) mine.findViewById(R.id.iv_head);
        TextView tv_status = (TextView) mine.findViewById(R.id.tv_status);
        TextView tv_time = (TextView) mine.findViewById(R.id.tv_time);
        TextView tv_message = (TextView) mine.findViewById(R.id.tv_message);
        ImageView iv_xiaoxi = (ImageView) mine.findViewById(R.id.iv_xiaoxi);
        if (!"0".equals(data.getDealstatus()) && !"-1".equals(data.getDealstatus())) {
            // isFinishing is checked so no image load starts on a closing activity.
            if (!TextUtils.isEmpty(data.getHeadPic()) && !isFinishing()) {
                iv_head.setUrl(data.getHeadPic(), 100);
            }
            mine.findViewById(R.id.rl).setBackgroundResource(R.mipmap.approval_bg);
            // Prefix shown before the worker's name in every status line below.
            String repair = "维修工" + data.getRepairName();
            switch (data.getDealstatus()) {
                case "1":
                    // Status "1" with bak2 set means a message was left, so the message and time
                    // are shown; without it the row is a waiting entry with no time.
                    if (!TextUtils.isEmpty(data.getBak2())) {
                        tv_status.setText(repair + " 已留言");
                        // getDealTime must be numeric here and in cases "2" and "3", or parsing
                        // throws.
                        tv_time.setText(DateUtil.timeConvert(Long.parseLong(data.getDealTime()), "yy-MM-dd HH:mm"));
                        tv_message.setVisibility(View.VISIBLE);
                        tv_message.setText(data.getBak2());
                    } else {
                        tv_status.setText("等待 " + repair + " 处理");
                        tv_time.setVisibility(View.GONE);
                        iv_icon.setBackgroundResource(R.mipmap.icon_dengdai);
                        // The message icon and click open only when the request state is not "1"
                        // and this entry's repairman id matches the request's serviceman id. Both
                        // are turned into strings before comparing, so 15 and 15 match as "15".
                        if (!"1".equals(dataEntity.getState())) {
                            if (TextUtils.equals(dataEntity.getRepairServicemanId() + "", data.getRepairmanid() + "")) {
                                //可以给转发人发消息
                                iv_xiaoxi.setVisibility(View.VISIBLE);
                                mine.setOnClickListener(mListener);
                            }
                        }
                        // Whether the line shows depends on bak5, but the text shown is the
                        // comment.
                        if (!TextUtils.isEmpty(data.getBak5())) {
                            tv_message.setVisibility(View.VISIBLE);
                            tv_message.setText(data.getComment());
                        }
                    }
                    break;
                case "2":
                    tv_status.setText(repair + " 已维修");
                    tv_time.setText(DateUtil.timeConvert(Long.parseLong(data.getDealTime()), "yy-MM-dd HH:mm"));
                    tv_message.setVisibility(View.GONE);

                    break;
                case "3":
                    tv_status.setText(repair + " 驳回");
                    tv_time.setText(DateUtil.timeConvert(Long.parseLong(data.getDealTime()), "yy-MM-dd HH:mm"));
                    tv_message.setVisibility(View.VISIBLE);
                    // The reject reason in bak2 wins; the comment is shown only when bak2 is
                    // empty.
                    if (!StringUtils.isNull(data.getBak2())) {
                        tv_message.setText(data.getBak2());//驳回原因
                    } else {
                        tv_message.setText(data.getComment());//留言
                    }
                    iv_icon.setBackgroundResource(R.mipmap.icon_bohui);
                    break;
            }
        } else {//申请
            // "0" gets the repair_tab_0 label and the "-1" placeholder gets repair_tab_7.
            tv_status.setText(getString(data.getDealstatus().equals("0") ? R.string.repair_tab_0 : R.string.repair_tab_7));
            iv_head.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
        }
        return mine;
    }

    /**
     * Opens the message screen with request code 1; a matching result makes onActivityResult clear
     * and reload the log.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SimpleRepairDetailActivity.this, SimpleMessageActivity.class);
            intent.putExtra("key_of_id", dataEntity.getNum());
            intent.putExtra("key_of_status", dataEntity.getStatus());
            startActivityForResult(intent, 1);
        }
    };
    /**
     * 驳回
     *
     * @param view
     */

    @OnClick(R2.id.btn_rejecte)
    public void rejectedBtn(View view) {
        // Status "3" stops here with a toast; otherwise the reject screen gets the num and state
        // under request code 0.
        if (dataEntity.getStatus().equals("3")) {//已经驳回
            AppToast.showToast("当前报修已经驳回");
            return;
        }
        Intent intent = new Intent(this, SimpleRejectedActivity.class);
        intent.putExtra("repairid", dataEntity.getNum());
        //当前报修的状态判断
        intent.putExtra("repairstate", dataEntity.getState());
        startActivityForResult(intent, 0);
    }

    /**
     * 维修
     *
     * @param view
     */
    @OnClick(R2.id.btn_repair)
    public void wxBtn(View view) {
        // Acts only when status is "1"; the outcome comes back through showWxResult.
        if (dataEntity.getStatus().equals("1"))
            presenter.wxAction();
    }

    /**
     * 转发
     *
     * @param view
     */
    @OnClick(R2.id.btn_transfer)
    public void transferBtn(View view) {
        // Passes the whole entity under "key_of_repairid" with request code 5; on return the code
        // is checked against SimpleTransferRemarkActivity.CODE_RESULT.
        if (dataEntity.getStatus().equals("1")) {
            Intent intent = new Intent(this, SimpleChooseTransferActivity.class);
            intent.putExtra("key_of_repairid", dataEntity);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * 查看图片
     */
    @OnClick(R2.id.iv_image)
    public void showPictrue() {
        // Previews the single picture, starting at index 0 with the delete icon hidden.
        ArrayList<String> mPhotoList = new ArrayList<>();
        mPhotoList.add(dataEntity.getPicsummary1());
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(this);
        previewIntent.isShowDelIcon(false);
        previewIntent.setCurrentItem(0);
        previewIntent.setPhotoPaths(mPhotoList);
        startActivity(previewIntent);
    }

    /**
     * Left closes the screen and right opens the editor with the current entity under request code
     * 2.
     */
    BasicToolBar.AppToolBarListener appToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(SimpleRepairDetailActivity.this, SimpleUpdateRepairActivity.class);
            intent.putExtra("key_of_bean", dataEntity);
            startActivityForResult(intent, 2);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 reject, 5 transfer, 2 edit, each closing this screen on its result
        // code; 1 message, which reloads instead. Any other result code, such as a plain back
        // press, leaves the screen open.
        switch (requestCode) {
            case 0:
                if (resultCode == SimpleRejectedActivity.RESULT_CODE) {
                    finish();
                }
                break;
            case 5:
                if (resultCode == SimpleTransferRemarkActivity.CODE_RESULT) {
                    finish();
                }
                break;
            case 1:
                if (resultCode == SimpleMessageActivity.RESULT_CODE) {
                    // The old rows must be removed first because showLogList only appends.
                    ll_container.removeAllViews();
                    presenter.getLogList();
                }
                break;
            case 2:
                if (resultCode == SimpleUpdateRepairActivity.RESULT_CODE) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session tracking; onPause ends them with the same page name so each
        // start has a matching end.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
