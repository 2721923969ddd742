/*
 * Fills six spinners from the type lists in the intent and from the server, then turns the form
 * into one JsonObject. RepairModelImpl sends it as a new request, or as an update carrying the
 * request's id and no repairtime. Choosing a device class refills the devices, choosing a device
 * loads its fault types, and choosing a place type refills the places; when editing, each refill
 * preselects the item whose id matches the edited request. Publishing needs a description, uploads
 * a picked photo through MyOSS first, then submits, and tips closes the progress dialog on every
 * failure path.
 */
package net.allerex.school.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.data.entity.RepairFlautTypeEntity;
import net.allerex.school.repair.data.entity.RepairServerManEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse.RepairTypeBean;
import net.allerex.school.repair.data.response.RepairFlautTypeResponse;
import net.allerex.school.repair.old.model.IRepairModel;
import net.allerex.school.repair.old.model.RepairModelImpl;
import net.allerex.school.repair.old.view.IRepairPublishView;

/**
 * Files a repair request (RepairFragment's publish button) or edits one (RepairDetailActivity,
 * extra "repair_bean" with the RepairEntity): device class and device, fault type, place type and
 * place, address, priority, description, an optional photo and an optional serviceman. The device
 * classes and place types come in the extras "device_flag" and "place_flag".
 */
public class RepairPublishActivity extends BaseActivity implements IRepairPublishView {
    /**
     * The serviceman spinner has an extra first entry for no serviceman, so its positions run one
     * ahead of the servermen list.
     */
    private Spinner deviceTypeSpinner, deviceSpinner, faultSpinner, placeTypeSpinner, placeSpinner, servermanSpinner;
    private EditText addressView, descriptionView;
    private RadioGroup priorityGroup;
    private BasicImageView imageView;
    private IRepairModel repairModel = new RepairModelImpl();
    /**
     * Device classes and place types, each with its devices or places as children; never null
     * after onCreate, because listExtra turns a missing extra into an empty list.
     */
    private List<RepairTypeBean> deviceTypes, placeTypes;
    /**
     * Kept parallel to the fault spinner's entries and replaced by showFlautData; empty when the
     * device has no fault types or no device is chosen.
     */
    private List<RepairFlautTypeEntity> faults = new ArrayList<>();
    private List<RepairServerManEntity> servermen = new ArrayList<>();
    /**
     * The request being edited, or null for a new one; it decides the title, the preselection, the
     * submit call and the success text.
     */
    private RepairEntity repair;
    /**
     * Local file of the picked photo, uploaded on publish; null until a photo is picked.
     */
    private String path;
    /**
     * URL sent as picsummary: the edited request's own picture until an upload replaces it.
     */
    private String picsummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_publish_activity);
        BasicToolBar toolbar = findViewById(R.id.repair_publish_toolbar);
        setOrChangeTranslucentColor(toolbar.getMyToolBar(), null);
        toolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onMiddClick(View v) {
            }
        });
        deviceTypeSpinner = findViewById(R.id.repair_publish_device_type);
        deviceSpinner = findViewById(R.id.repair_publish_device);
        faultSpinner = findViewById(R.id.repair_publish_fault);
        placeTypeSpinner = findViewById(R.id.repair_publish_place_type);
        placeSpinner = findViewById(R.id.repair_publish_place);
        servermanSpinner = findViewById(R.id.repair_publish_serverman);
        addressView = findViewById(R.id.repair_publish_address);
        descriptionView = findViewById(R.id.repair_publish_description);
        priorityGroup = findViewById(R.id.repair_publish_priority);
        imageView = findViewById(R.id.repair_publish_img);
        // Single-photo picker with camera; the choice arrives in onActivityResult.
        imageView.setOnClickListener(v -> {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setMaxTotal(1);
            intent.setShowCarema(true);
            startActivityForResult(intent, 0);
        });
        Button publishBtn = findViewById(R.id.repair_publish_btn);
        publishBtn.setOnClickListener(v -> publish());

        deviceTypes = listExtra("device_flag");
        placeTypes = listExtra("place_flag");
        // Anything other than a RepairEntity under "repair_bean" counts as a new request.
        repair = getIntent().getSerializableExtra("repair_bean") instanceof RepairEntity
                ? (RepairEntity) getIntent().getSerializableExtra("repair_bean") : null;
        if (repair != null) {
            toolbar.setTitle(R.string.repair_update);
            addressView.setText(repair.getEquipmentAddress());
            descriptionView.setText(repair.getFaultDescription());
            // Priority "1" checks the first button; any other value, null included, checks the
            // second.
            priorityGroup.check("1".equals(repair.getPriority()) ? R.id.repair_publish_priority_1 : R.id.repair_publish_priority_2);
            picsummary = repair.getPicsummary();
            if (!StringUtils.isNull(picsummary)) imageView.setUrl(picsummary, 0);
        }
        // For a new request the wanted id is 0, so fill selects the first entry unless some item
        // has id 0.
        fill(deviceTypeSpinner, deviceTypes, repair == null ? 0 : repair.getEquipmenttypeid());
        fill(placeTypeSpinner, placeTypes, repair == null ? 0 : repair.getPlacetypeid());
        // Each child spinner is refilled inside its parent's selection callback, so the chain from
        // device class to device to fault types runs through these listeners.
        deviceTypeSpinner.setOnItemSelectedListener(new Selected(() -> {
            fill(deviceSpinner, children(deviceTypes, deviceTypeSpinner), repair == null ? 0 : repair.getEquipmentid());
            // A class with no devices gives device id 0, which clears the fault list so that no
            // faultid from an earlier device is sent.
            if (getDeviceId() == 0) showFlautData(null);
        }));
        placeTypeSpinner.setOnItemSelectedListener(new Selected(() ->
                fill(placeSpinner, children(placeTypes, placeTypeSpinner), repair == null ? 0 : repair.getPlaceid())));
        deviceSpinner.setOnItemSelectedListener(new Selected(() -> {
            if (getDeviceId() != 0) {
                // Fault types load asynchronously for each device; showFlautData replaces the list
                // when they arrive.
                repairModel.getFlaut(getDeviceId(), new ResultCallback<RepairFlautTypeResponse>() {
                    @Override
                    public void onSuccess(RepairFlautTypeResponse response) {
                        showFlautData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        tips(msg);
                    }
                });
            } else {
                showFlautData(null);
            }
        }));
        // Servicemen are fetched once, with the rights code from getServerCode.
        repairModel.getServerMan(getServerCode(), new ResultCallback<List<RepairServerManEntity>>() {
            @Override
            public void onSuccess(List<RepairServerManEntity> list) {
                showServerMan(list);
            }

            @Override
            public void onError(String msg) {
                tips(msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<RepairTypeBean> listExtra(String key) {
        List<RepairTypeBean> list = (List<RepairTypeBean>) getIntent().getSerializableExtra(key);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Children of the type selected in the spinner. An invalid position (nothing selected, or past
     * the end of the list) or a type without children gives an empty list.
     */
    private static List<RepairTypeBean> children(List<RepairTypeBean> types, Spinner spinner) {
        int i = spinner.getSelectedItemPosition();
        return i < 0 || i >= types.size() || types.get(i).getChildren() == null ? new ArrayList<>() : types.get(i).getChildren();
    }

    /**
     * Selects the item whose id equals selectedId, else the first; with duplicate ids the last
     * match wins. Example: ids 4, 7, 9 and selectedId 7 give position 1. An empty list gets an
     * empty adapter and no selection.
     */
    private void fill(Spinner spinner, List<RepairTypeBean> items, long selectedId) {
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (RepairTypeBean item : items) {
            if (item.getId() == selectedId) selected = names.size();
            names.add(item.getName());
        }
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        if (!names.isEmpty()) spinner.setSelection(selected);
    }

    private static long selectedId(List<RepairTypeBean> items, Spinner spinner) {
        int i = spinner.getSelectedItemPosition();
        // 0 stands for no choice when the position doesn't fit the list.
        return i < 0 || i >= items.size() ? 0 : items.get(i).getId();
    }

    /**
     * Order matters: the description check comes before the progress dialog, and submit runs only
     * after the upload has set picsummary.
     */
    private void publish() {
        if (StringUtils.isNull(descriptionView.getText().toString().trim())) {
            AppToast.showToast(R.string.repair_publish_intro_empty);
            return;
        }
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        if (StringUtils.isNull(path)) {
            submit();
            return;
        }
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                picsummary = url;
                // Handled back on the UI thread through runOnUiThread, since submit reads the
                // form's views and tips shows a toast.
                runOnUiThread(() -> submit());
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(() -> tips(msg));
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    /**
     * A response counts as success only when its code is Code.SUCCESS; any other code shows the
     * server's message and leaves the form open.
     */
    private void submit() {
        ResultCallback<BaseBean> callback = new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    showSuccess();
                } else {
                    tips(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                tips(msg);
            }
        };
        // Both paths share one callback; whether a request is being edited decides between publish
        // and update.
        if (repair == null) {
            repairModel.publishRepair(getPublishParam(), callback);
        } else {
            repairModel.updateRepair(getUpdateParam(), callback);
        }
    }

    /**
     * Spinner positions map to ids through the same lists the spinners were filled from, so each
     * list must stay in step with its adapter. faultid is left out when no fault is selected, and
     * picsummary when there is no picture.
     */
    @Override
    public JsonObject getPublishParam() {
        JsonObject json = new JsonObject();
        json.addProperty("equipmenttypeid", selectedId(deviceTypes, deviceTypeSpinner));
        json.addProperty("equipmentid", getDeviceId());
        int fault = faultSpinner.getSelectedItemPosition();
        if (fault >= 0 && fault < faults.size()) json.addProperty("faultid", faults.get(fault).getId());
        json.addProperty("placetypeid", selectedId(placeTypes, placeTypeSpinner));
        json.addProperty("placeid", selectedId(children(placeTypes, placeTypeSpinner), placeSpinner));
        json.addProperty("equipmentAddress", addressView.getText().toString().trim());
        json.addProperty("faultDescription", descriptionView.getText().toString().trim());
        json.addProperty("priority", priorityGroup.getCheckedRadioButtonId() == R.id.repair_publish_priority_1 ? "1" : "2");
        // Filing time in milliseconds, sent as text.
        json.addProperty("repairtime", String.valueOf(System.currentTimeMillis()));
        if (!StringUtils.isNull(picsummary)) json.addProperty("picsummary", picsummary);
        // Position 0 is the no-serviceman entry, so the list index is one less: position 2 picks
        // servermen.get(1), while position 0 gives -1 and sends no serviceman.
        int man = servermanSpinner.getSelectedItemPosition() - 1;
        if (man >= 0 && man < servermen.size()) {
            json.addProperty("specifiedservicemanid", servermen.get(man).getId());
            json.addProperty("specifiedserviceman", servermen.get(man).getName());
        }
        return json;
    }

    @Override
    public void showFlautData(List<RepairFlautTypeEntity> flautList) {
        // null becomes an empty list, so the bounds check in getPublishParam sees zero faults.
        faults = flautList == null ? new ArrayList<>() : flautList;
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (RepairFlautTypeEntity fault : faults) {
            // When editing, preselects the request's fault if this device's list contains it.
            if (repair != null && fault.getId() == repair.getFaultid()) selected = names.size();
            names.add(fault.getName());
        }
        faultSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        if (!names.isEmpty()) faultSpinner.setSelection(selected);
    }

    @Override
    public int getDeviceId() {
        // The device list is derived again from the selected class on each call, and the long id
        // is narrowed to int.
        return (int) selectedId(children(deviceTypes, deviceTypeSpinner), deviceSpinner);
    }

    @Override
    public void showServerMan(List<RepairServerManEntity> serverMan) {
        // Null or empty input leaves only the no-serviceman entry.
        servermen = CollUtils.isNull(serverMan) ? new ArrayList<>() : serverMan;
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.repair_no_serverman));
        int selected = 0;
        for (RepairServerManEntity man : servermen) {
            // Ids are compared as text because the request keeps the serviceman id as a String.
            if (repair != null && String.valueOf(man.getId()).equals(repair.getSpecifiedservicemanid())) selected = names.size();
            names.add(man.getName());
        }
        servermanSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // Always selects an entry: position 0 when no serviceman matches or none was set.
        servermanSpinner.setSelection(selected);
    }

    @Override
    public JsonObject getUpdateParam() {
        // Called only when repair is set; it reuses the publish fields, drops repairtime and adds
        // the request's id.
        JsonObject json = getPublishParam();
        json.remove("repairtime");
        json.addProperty("id", repair.getId());
        return json;
    }

    @Override
    public void showSuccess() {
        dismissDialog();
        AppToast.showToast(repair == null ? R.string.repair_publish_success : R.string.basic_modify_success);
        // Asks Utils.finishActivity to close the detail and list screens, then opens a new
        // RepairActivity and closes this screen.
        Utils.finishActivity(RepairDetailActivity.class);
        Utils.finishActivity(RepairActivity.class);
        startActivity(new Intent(this, RepairActivity.class));
        finish();
    }

    @Override
    public String getServerCode() {
        return RightConstants.Repair.GZSZWXR.toString();
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String msg) {
        // Every error path ends here, so the progress dialog from publish closes before the
        // message shows.
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with a "select_result" list is taken: the request code is not checked and
        // only the first path is used.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (!CollUtils.isNull(result)) {
                path = result.get(0);
                imageView.setLocalImg(path);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /** Runs an action when a spinner's choice changes. */
    private static class Selected implements AdapterView.OnItemSelectedListener {
        private final Runnable action;

        Selected(Runnable action) {
            this.action = action;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position and id are ignored; each action reads the spinners directly.
            action.run();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
