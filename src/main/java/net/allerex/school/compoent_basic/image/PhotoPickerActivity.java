/*
 * Queries MediaStore for the DATA path of every external image, newest DATE_ADDED first, into
 * photos, and shows them in a grid. When showCamera is set, a camera cell comes first, so every
 * grid position is one more than its index in photos. selected holds the chosen paths: onItemClick
 * toggles them in MULTI mode and updateDone keeps the toolbar's right text in step. The camera
 * cell opens TakePhotoActivity, and its result is merged into selected and returned at once.
 * answer is the only path that sets a result; the left button finishes without one.
 */
package net.allerex.school.compoent_basic.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * The photo picker behind PhotoPickerIntent: the device's pictures, newest first, with a camera
 * cell first when asked. SINGLE answers with the picture tapped; MULTI checks up to the maximum
 * and answers on the toolbar's right text. The answer is RESULT_OK with the paths under
 * "select_result".
 */
public class PhotoPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 1;

    private final List<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private boolean showCamera;
    private int maxTotal;
    private BasicToolBar toolBar;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_photo_picker_activity);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is missing, and null is not SINGLE, so
        // no mode at all means multi-select.
        multi = intent.getSerializableExtra(EXTRA_SELECT_MODE) != SelectModel.SINGLE;
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        // The maximum defaults to 9 pictures.
        maxTotal = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // The defaults are copied into a new list and count against maxTotal like any other pick.
        if (defaults != null) selected = new ArrayList<>(defaults);

        toolBar = findViewById(R.id.basic_picker_toolbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(R.string.basic_picker_title);
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Answers with whatever is selected, which may be an empty list.
                answer(selected);
            }

            @Override
            public void onMiddClick(View v) {
            }
        });
        // Runs before the grid exists so that the label already counts any default selections.
        updateDone();
        // The query runs synchronously, so photos is full before the adapter is attached.
        loadPhotos();
        GridView grid = findViewById(R.id.basic_picker_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the grid shows only the camera cell, or nothing at all.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            photos.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateDone() {
        if (multi) {
            toolBar.setRightTitle(getString(R.string.basic_picker_done, selected.size(), maxTotal));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            startActivityForResult(new Intent(this, TakePhotoActivity.class), REQUEST_CAMERA);
            return;
        }
        // getItem skips the camera cell. Example: with showCamera set, position 3 maps to photos
        // index 2.
        String path = adapter.getItem(position);
        if (!multi) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            answer(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxTotal) {
            AppToast.showToast(getString(R.string.basic_max_picture2, maxTotal));
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen answers under the same EXTRA_RESULT key as this picker.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> taken = data.getStringArrayListExtra(EXTRA_RESULT);
            if (taken != null && !taken.isEmpty()) {
                // In single mode the new photo replaces any defaults; in multi mode it is refused
                // when it would pass the limit. Example: max 9 with 8 chosen gives 9 and is
                // accepted, but with 9 already chosen the picker stays open without the photo.
                if (!multi) {
                    selected.clear();
                } else if (selected.size() + taken.size() > maxTotal) {
                    AppToast.showToast(getString(R.string.basic_max_picture2, maxTotal));
                    return;
                }
                selected.addAll(taken);
                // A taken photo ends the picker right away in both modes.
                answer(selected);
            }
        }
    }

    private void answer(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return photos.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.basic_photo_picker_item, parent, false);
            }
            BasicImageView image = convertView.findViewById(R.id.basic_picker_item_image);
            CheckBox check = convertView.findViewById(R.id.basic_picker_item_check);
            // Cells are recycled, so each branch sets both the picture and the checkbox
            // visibility.
            if (showCamera && position == 0) {
                image.setImageResource(R.drawable.basic_picker_camera);
                check.setVisibility(View.GONE);
            } else {
                String path = getItem(position);
                image.setLocalImg(path);
                check.setVisibility(multi ? View.VISIBLE : View.GONE);
                // The checked state comes from selected, so notifyDataSetChanged after a toggle
                // redraws the ticks.
                check.setChecked(selected.contains(path));
            }
            return convertView;
        }
    }
}
