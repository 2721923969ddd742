/*
 * Shows a paged list of homework templates that can be filtered by creation date and by subject,
 * then picked, edited or deleted. onCreate builds the views and starts a first refresh. The date
 * picker, the subject menu, pull-to-refresh, load-more and the retry tap all call loadTemplate,
 * which sends the current page together with the selectedDate and mCourseEntity filters. Results
 * fill mList, which the adapter shares. Picking a row returns the whole template under "data" and
 * closes the screen. Edits come back through onActivityResult, and deletions are confirmed in a
 * dialog and applied only after the server accepts them.
 */
package net.allerex.school.homework.teacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.adapter.WorkTemplateAdapter;
import net.allerex.school.homework.bean.WorkTemplateInfo;
import net.allerex.school.homework.bean.response.WorkTemplateResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkChooseTemplateActivity extends BaseActivity {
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
    private BasicDropDownMenu dmDate;
    private WorkBiz biz;
    /**
     * Subject list read from CourseService. When it is non-empty, an "all subjects" entry is put
     * at index 0, so menu positions line up with this list.
     */
    private List<CourseEntity> mCourseClass;
    /**
     * Subject filter. It stays null until a subject is picked, and while null no courseid is sent.
     */
    private CourseEntity mCourseEntity;
    /**
     * Backing list shared with the adapter. Every change to it is followed by a notify call on the
     * refresh view.
     */
    private List<WorkTemplateInfo> mList = new ArrayList<>();
    private WorkTemplateAdapter mAdapter;
    /**
     * Date filter in year-month-day form. An empty string means no date filter and is still sent
     * as createTime.
     */
    private String selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_template);
        biz = new WorkBiz();
        initView();
        // 2: loading state
        setTipsView(mTipsView, 2, mRefreshView);
        loadTemplate(true);
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.work_activity_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_Template));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mRefreshView = findViewById(R.id.work_activity_template_SwipeRefreshView);
        mRecyclerView = findViewById(R.id.work_activity_template_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mTipsView = findViewById(R.id.work_activity_template_tipsView);
        dmDate = findViewById(R.id.work_activity_template_dmDate);
        BasicDropDownMenu dmTemplate = findViewById(R.id.work_activity_template_dmTemplate);
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseDate();
            }
        });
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
        mCourseClass = CourseService.getInstance().getDataList();
        if (mCourseClass != null && mCourseClass.size() > 0) {
            CourseEntity courseEntity = new CourseEntity();
            // The added "all subjects" entry has id 0, so choosing it sends courseid 0 instead of
            // leaving the field out.
            courseEntity.setId(0L);
            courseEntity.setCourse(getString(R.string.basic_all_Subject));
            mCourseClass.add(0, courseEntity);
            dmTemplate.setLists(mCourseClass, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object object) {
                    return ((CourseEntity) object).getCourse();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu position indexes mCourseClass, including the added entry at 0.
                    // Changing the subject reloads from page 1.
                    mCourseEntity = mCourseClass.get(position);
                    loadTemplate(true);
                }
            });
        } else {
            // With no subjects, the menu gets no items and a tap only shows a toast.
            dmTemplate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    if (mCourseClass.size() <= 0) {
                        AppToast.showToast(getString(R.string.basic_no_subject));
                    }
                }
            });
        }

        mAdapter = new WorkTemplateAdapter(mActivity, mList, new WorkTemplateAdapter.WorkTemplateAdapterListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Unlike a plain text result, the whole template object goes back to the caller.
                intent.putExtra("data", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDelete(int position) {
                dialogForDelete(position);
            }

            @Override
            public void onModify(int position) {
                WorkTemplateInfo templateInfo = mList.get(position);
                Intent intent = new Intent(mActivity, WorkUpdateTemplateActivity.class);
                intent.putExtra("EXTRA_TEMPLATE", templateInfo);
                // The edited object is expected back under the same key with this request code,
                // which onActivityResult checks.
                startActivityForResult(intent, CODE_REQUEST_EDIT_TEMP);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
    }

    private void chooseDate() {
        // Date.getYear counts from 1900 and getMonth is 0-based, which is why 1900 is added below
        // and the month is passed as is.
        Date date = new Date();
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        DatePickerDialog d = new DatePickerDialog(mActivity,
                //绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, so 1 is added before padding. For
                        // example, month index 2 and day 5 become "03" and "05".
                        String m = String.format("%02d", month + 1);
                        String d = String.format("%02d", dayOfMonth);
                        selectedDate = year + "-" + m + "-" + d;
                        dmDate.setMenuHint(selectedDate);
                        // Choosing a date shows it on the menu and reloads from page 1 with the
                        // new filter.
                        loadTemplate(true);
                    }
                }
                , date.getYear() + 1900, date.getMonth(), date.getDate());//指定初始日期
        // The neutral "all dates" button, which clears the date filter, is only added on API 21
        // and above. On older versions the filter can be changed but not cleared here.
        if (Build.VERSION.SDK_INT >= 21) {
            d.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedDate = "";
                    dmDate.setMenuHint(getString(R.string.basic_pick_date));
                    loadTemplate(true);
                }
            });
        }
        d.show();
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
        // The entry is fetched before the request so the callback removes this same object, even
        // if positions have shifted.
        WorkTemplateInfo info = mList.get(i);
        biz.deleteTemplate(info.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // The row is removed only after the server returns code 0, by matching the
                // template captured when the dialog opened.
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_delete_success));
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
        json.addProperty("createTime", selectedDate);
        // courseid is only added once a subject has been picked, so the first load has no subject
        // filter.
        if (mCourseEntity != null) {
            json.addProperty("courseid", mCourseEntity.getId());
        }
        biz.getTemplate(json, new ResultCallback<WorkTemplateResponse>() {
            @Override
            public void onSuccess(WorkTemplateResponse response) {
                // Responses that arrive after the screen has started closing are dropped without
                // touching the views.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.records != null && response.data.records.size() > 0) {
                        // Example: a refresh asks for page 1, the server answers current 1, and
                        // the next load-more asks for page 2. An empty page leaves the value
                        // unchanged.
                        mCurrentPage = response.data.current + 1;
                        if (isRefresh) {
                            // Clearing happens only after new rows arrive, so a refresh under a
                            // new filter that returns nothing keeps the previous rows in mList.
                            mList.clear();
                        }
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // next false means the server has no further page, so the footer shows its
                        // last-page text.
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
     * Always stops the spinner. After a refresh, the outcome goes to the tips view; after a
     * load-more, only a failure or "no more" message is shown, as a toast.
     */
    private void setTips(boolean isRefresh, int state, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            // Tapping the tips view shows the loading state again and reloads from page 1 with the
            // current filters.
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
            WorkTemplateInfo t = data.getParcelableExtra("EXTRA_TEMPLATE");
            // The match uses List.indexOf, so it depends on equals of the returned object. If
            // nothing matches, nothing is updated.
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
