/*
 * Shows the given course times as a centered, full-width list dialog and reports the tapped row
 * back to AttendanceSignActivity, which passes it on to its student attendance page. The strings
 * travel through the fragment arguments: they are read back in onCreate, and the list is filled in
 * onActivityCreated once the view exists.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.component_web.R;

public class ChooseAttendanceDialogFragment extends DialogFragment {
    private static final String TAG = ChooseAttendanceDialogFragment.class.getSimpleName();
    private ListView lv;
    /**
     * Argument key under which newInstance stores the course-time array and onCreate reads it
     * back.
     */
    private static final String KEY = "qwerty";
    private AttendanceSignActivity mAttendanceSignActivity;

    private String[] items;

    /**
     * The varargs array is stored as it is; a call with no arguments stores an empty array and
     * gives an empty list.
     */
    public static ChooseAttendanceDialogFragment newInstance(String... courseTime) {
        ChooseAttendanceDialogFragment sp = new ChooseAttendanceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY, courseTime);
        sp.setArguments(bundle);
        sp.setCancelable(true);
        return sp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getArguments().getStringArray(KEY);
        // The host must be an AttendanceSignActivity, because any other host makes this cast
        // throw.
        mAttendanceSignActivity = (AttendanceSignActivity) getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window settings are applied before the layout is inflated: transparent background,
        // centered, full width, and a height that wraps the list.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lps = window.getAttributes();
            lps.width = WindowManager.LayoutParams.MATCH_PARENT;
            lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lps);
        }
        View view = View.inflate(getActivity(), R.layout.web_choose_attendance_dialog, null);
        lv = view.findViewById(R.id.lv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.web_item_lv_attendance, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, items[position]);
                // The 1-based position is sent rather than the row text, which is only logged;
                // tapping the third row sends "3". The dialog then closes itself.
                mAttendanceSignActivity.callFragmentMethod(String.valueOf(position + 1));
                dismiss();
            }
        });
    }
}
