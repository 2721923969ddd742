package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SigninRecordActivity;
import net.allerex.school.signin.adapter.SigninStatusAdatper;
import net.allerex.school.signin.data.GetLeaveParam;
import net.allerex.school.signin.data.entity.SigninDataEntity;
import net.allerex.school.signin.data.entity.SigninUserEntity;
import net.allerex.school.signin.presenter.SignStatusPresenter;
import net.allerex.school.signin.view.ISignStateView;

/**
 * Shows one tab of a sign-in status screen: either the users who have signed in or those who have
 * not, chosen by the STATE argument set in newInstance. When its view is created, it reads the
 * data entity, date and teacher flag from the hosting SignStatusInfoActivity, fills the list
 * through SigninStatusAdatper, and opens SigninRecordActivity for a tapped user. On the
 * not-signed-in tab, it asks its SignStatusPresenter for users on leave. The presenter builds its
 * query from getParam and passes the resulting ids to showUser, which marks those users in the
 * adapter.
 */
public class SigninStatusFragment extends BaseFragment<ISignStateView, SignStatusPresenter> implements ISignStateView {
	@BindView(R2.id.sign_status_lv) ListView mSignListView;
	@BindView(R2.id.sign_status_tips) BasicTipsView mTipsView;
	private SigninStatusAdatper mAdapter;
	private boolean isTeacher;
	private String date;
	/**
	 * Set only on the not-signed-in tab, which is the only tab that requests leave users.
	 */
	private List<Integer> ids;
    private SigninDataEntity bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.signin_status_tab_fragment, null);
		ButterKnife.bind(this, view);
		init();
		return view;
	}

	private void init() {
		// The host must be a SignStatusInfoActivity, and its data must be ready by onCreateView,
		// because the fields are read once here and never refreshed.
		final SignStatusInfoActivity activity = (SignStatusInfoActivity)getActivity();
        bean = activity.dataEntity;
        date = activity.date;
		isTeacher = activity.isTeacher;
		// Needs the Bundle set by newInstance; a fragment built any other way has no arguments to
		// read.
		boolean state = getArguments().getBoolean("STATE");
		final List<SigninUserEntity> userEntities;
		if (state) {
			userEntities = activity.dataEntity.getSignInUsers();
		} else {
			userEntities = activity.dataEntity.getUnSignInUsers();
            ids = activity.dataEntity.getUnSignInIds();
		}
		// No adapter is made for an empty result, so mAdapter stays null and showUser ignores any
		// later leave data.
		if (CollUtils.isNull(userEntities)) {
			setTipsView(mTipsView, 1, mSignListView);
		} else {
			setTipsView(mTipsView, 3, mSignListView);
			mAdapter = new SigninStatusAdatper(getActivity(), userEntities);
            mAdapter.setTypeClassname(activity.isTeacher,activity.currentClassName);
			mAdapter.setState(state);
			mSignListView.setAdapter(mAdapter);
			// Requested only after the adapter is attached, so the presenter's reply to showUser
			// finds an adapter to update.
			if (!state) {
				presenter.getLeaveUsers();
			}
			mSignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's item id is used as an index into userEntities, so getItemId
					// must return a position in that same list.
					int pos = (int)parent.getAdapter().getItemId(position);
					Intent intent = new Intent(getActivity(), SigninRecordActivity.class);
					intent.putExtra("sign_type", isTeacher);
					intent.putExtra("sign_info", (Serializable) userEntities.get(pos));
					intent.putExtra("sign_classname",activity.currentClassName);
					startActivity(intent);
				}
			});
		}
	}

	public static SigninStatusFragment newInstance(boolean state) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("STATE", state);
		SigninStatusFragment signinStatusFragment = new SigninStatusFragment();
		signinStatusFragment.setArguments(bundle);
		return signinStatusFragment;
	}

	@Override
	protected SignStatusPresenter createPresenter() {
		return new SignStatusPresenter(getActivity());
	}

	@Override
	public GetLeaveParam getParam() {
		GetLeaveParam param = new GetLeaveParam();
		param.setIds(ids);
		// Teachers are queried with "T" and everyone else with "P".
		param.setIdentityType(isTeacher ? "T" : "P");
		param.setQueryDate(date);
		// Passes the sign-time range from the activity's data entity along with the date and
		// unsigned ids.
		param.setSignTime(bean.getSignTimeRange());
		return param;
	}

	@Override
	public void showUser(List<Integer> dataList) {
		// Leaves the list as it is when there is no adapter or no ids came back.
		if (mAdapter != null && !CollUtils.isNull(dataList)) {
			mAdapter.setLeverUsers(dataList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loading() {

	}

	@Override
	public void tips(String msg) {

	}
}
