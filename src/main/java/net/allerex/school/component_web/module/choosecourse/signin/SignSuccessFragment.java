/*
 * Displays a teacher sign-in that has already been recorded: course name, grade, time, address and
 * status. newInstance passes the entity as a Serializable argument. onActivityCreated reads it
 * back after onCreateView has inflated the layout and found the text views.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;

/**
 * 描述     已经签到
 */
public class SignSuccessFragment extends Fragment {
    private TextView tv_sign_type;
    private TextView tv_grade;
    private TextView tv_time;
    private TextView tv_position;
    private TextView tv_sigin_status;
    private Activity activity;

    public static final String KEY_OF_BEAN = "key_of_bean";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept so onCreateView can use it to inflate the layout.
        activity = getActivity();
    }

    public static SignSuccessFragment newInstance(SigninTechDataEntity bean) {
        SignSuccessFragment fragment = new SignSuccessFragment();
        Bundle bundle = new Bundle();
        // The entity travels in the argument bundle, so it is still there when the fragment is
        // recreated from its arguments.
        bundle.putSerializable(KEY_OF_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(activity, R.layout.web_sign_success_fragment, null);
        tv_sign_type = (TextView) root.findViewById(R.id.tv_sign_type);
        tv_grade = (TextView) root.findViewById(R.id.tv_grade);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        tv_position = (TextView) root.findViewById(R.id.tv_position);
        tv_sigin_status = (TextView) root.findViewById(R.id.sign_status);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SigninTechDataEntity bean = (SigninTechDataEntity) getArguments().getSerializable(KEY_OF_BEAN);
        // With a null entity the text views keep whatever the layout gives them.
        if (bean != null) {
            tv_sign_type.setText(bean.getCourseName());
            String gradeName = bean.getGradeName();
            // A null or empty grade is shown as the fixed all-grades label, wrapped in parentheses
            // like a real grade, giving "(所有年级)".
            if (TextUtils.isEmpty(gradeName)) {
                gradeName = "所有年级";
            }
            tv_grade.setText("(" + gradeName + ")");
            tv_time.setText(bean.getTime());
            tv_position.setText(bean.getAddress());
            tv_sigin_status.setText(bean.getStatus());
        }
    }
}
