/*
 * Contact menu shown as the second tab, with rows for teachers or colleagues, students or
 * classmates, groups, shetuan and service, each with a divider line. update() shows or hides rows
 * by the user's role from Utils.isTeacher() and Utils.isFamily() and by rights from RightService.
 * It also sets the two role-dependent labels. Taps open IMGroupActivity for groups, or
 * IMContactActivity through startIM() with a type code and a title.
 */
package net.allerex.school.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.Utils;
// The directory and group screens are component_user's copies, the fuller ones.
import net.allerex.school.component_user.module.im.IMContactActivity;
import net.allerex.school.component_user.module.im.IMGroupActivity;

/**
 * 通讯录列表fragment
 */
public class ContactListFragment extends BaseFragment {
    /**
     * Row bound to im_teacher_layout: colleagues for teachers, teachers for other users;
     * mTongshiTxt holds its label.
     */
    @BindView(R.id.im_teacher_layout)
    RelativeLayout mTongshiLayout;
    /**
     * Row bound to im_parent_layout: students for teachers, classmates for others; its label is
     * mTongxueTxt and its divider mParentLine.
     */
    @BindView(R.id.im_parent_layout)
    RelativeLayout mStudentLayout;
    @BindView(R.id.im_group_layout)
    RelativeLayout mGroupLayout;
    @BindView(R.id.im_service_layout)
    RelativeLayout mServiceLayout;
    @BindView(R.id.im_shetuan_layout)
    RelativeLayout mShetuanLayout;
    @BindView(R.id.parent_line)
    ImageView mParentLine;
    @BindView(R.id.shetuan_line)
    ImageView mShetuanLine;
    @BindView(R.id.group_line)
    ImageView mGroupLine;
    @BindView(R.id.tongshi_line)
    ImageView mTongshiLine;
    @BindView(R.id.im_tongshi)
    TextView mTongshiTxt;
    @BindView(R.id.im_parent)
    TextView mTongxueTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list_layout, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding because it writes to the bound rows; each new view reads role and
        // rights again.
        update();
        return view;
    }

    @OnClick(R.id.im_group_layout)
    public void toMyGroup(View view) {
        Intent intent = new Intent(mActivity, IMGroupActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.im_teacher_layout)
    public void toMyTongshiOrTeacher(View view) {
        this.startIM(1);
    }

    @OnClick(R.id.im_parent_layout)
    public void toMyParentOrTongxue(View view) {
        this.startIM(2);
    }

    @OnClick(R.id.im_shetuan_layout)
    public void toMyShetuan(View view) {
        this.startIM(3);
    }

    @OnClick(R.id.im_service_layout)
    public void toMyService(View view) {
    }

    /**
     * Maps the row code to the contact_type extra and a title: 1 is teachers or colleagues, 2
     * students or classmates, 3 shetuan. Any other code sends type 0 and an empty title. Example:
     * a teacher tapping the student row passes 2, so type is 2 and the title is
     * im_contact_student.
     */
    private void startIM(int contactType) {
        Intent intent = new Intent(mActivity, IMContactActivity.class);
        String title = "";
        int type = 0;
        switch (contactType) {
            case 1://教师或者同事
                // The title is the teacher or classmate string only when the user is not a
                // teacher. update() picks row labels by isTeacher() alone, so the row text and
                // this title match.
                title = !Utils.isTeacher() ?mActivity.getString(R.string.im_contact_teacher):mActivity.getString(R.string.im_contact_tongshi);
                type = 1;
                break;
            case 2://学生或者同学
                title = !Utils.isTeacher() ?mActivity.getString(R.string.im_contact_classmate):mActivity.getString(R.string.im_contact_student);
                type = 2;
                break;
            case 3://社团
                title =mActivity.getString(R.string.im_contact_shetuan);
                type = 3;
                break;
            default:
                break;
        }

        intent.putExtra("contact_type", type);
        intent.putExtra("contact_title", title);
        startActivity(intent);
    }

    /**
     * Sets each row and its divider together, so a hidden row leaves no stray line. Teachers see
     * the colleague row with right TSTXL and the student row with JZTXL. Other users see the
     * student row with TXTXL, and their teacher row keeps its current visibility because this
     * branch never sets it. Group and shetuan rows follow QL and STTXL for every role.
     */
    public void update() {
        RightService instance = RightService.getInstance();
        if (Utils.isTeacher()) {//是教师角色
            if (instance.hasRight(RightConstants.TXL.TSTXL.toString())) {//查看同事的权限
                mTongshiLayout.setVisibility(View.VISIBLE);
                mTongshiLine.setVisibility(View.VISIBLE);
            } else {
                mTongshiLayout.setVisibility(View.GONE);
                mTongshiLine.setVisibility(View.GONE);
            }

            if (instance.hasRight(RightConstants.TXL.JZTXL.toString())) {//查看家长权限
                mStudentLayout.setVisibility(View.VISIBLE);
                mParentLine.setVisibility(View.VISIBLE);
            } else {
                mStudentLayout.setVisibility(View.GONE);
                mParentLine.setVisibility(View.GONE);
            }

            // Labels swap by role to match the titles startIM() builds.
            mTongshiTxt.setText(R.string.im_contact_tongshi);
            mTongxueTxt.setText(R.string.im_contact_student);
        } else {//不是教师角色
            if (instance.hasRight(RightConstants.TXL.TXTXL.toString())) {//查看同学的权限
                mStudentLayout.setVisibility(View.VISIBLE);
                mParentLine.setVisibility(View.VISIBLE);
            } else {
                mStudentLayout.setVisibility(View.GONE);
                mParentLine.setVisibility(View.GONE);
            }
            mTongshiTxt.setText(R.string.im_contact_teacher);
            mTongxueTxt.setText(R.string.im_contact_classmate);
            // Family users lose the service row; nothing here shows it again, so it stays gone for
            // this view.
            if(Utils.isFamily()){
                mServiceLayout.setVisibility(View.GONE);
            }
        }

        if (instance.hasRight(RightConstants.TXL.QL.toString())) {//查看群聊权限
            mGroupLayout.setVisibility(View.VISIBLE);
            mGroupLine.setVisibility(View.VISIBLE);
        } else {
            mGroupLayout.setVisibility(View.GONE);
            mGroupLine.setVisibility(View.GONE);
        }

        if (instance.hasRight(RightConstants.TXL.STTXL.toString())) {//查看社团权限
            mShetuanLayout.setVisibility(View.VISIBLE);
            mShetuanLine.setVisibility(View.VISIBLE);
        } else {
            mShetuanLayout.setVisibility(View.GONE);
            mShetuanLine.setVisibility(View.GONE);
        }
        // Must stay after the QL check because it overrides it: a family user with the QL right
        // still gets no group row.
        if(Utils.isFamily()){
            mGroupLayout.setVisibility(View.GONE);
            mGroupLine.setVisibility(View.GONE);
        }

    }

    /**
     * Arguments are an empty bundle.
     */
    public static ContactListFragment newInstance() {
        Bundle args = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this fragment reads rights directly.
        return null;
    }
}
