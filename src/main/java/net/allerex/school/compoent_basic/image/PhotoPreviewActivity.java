/*
 * Shows paths in a ViewPager, one BasicImageView per page. Entries that start with "http" are
 * loaded over the network and any other entry is loaded as a local file. The title is recomputed
 * from the pager's current item on each page change and after each delete. delete removes the
 * shown entry, sets changed, and either refreshes the pager or finishes when nothing is left. The
 * overridden finish attaches the remaining list whenever changed is set, so the left button, back
 * and the last delete all return it.
 */
package net.allerex.school.compoent_basic.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * Full-screen pages of pictures (local paths or URLs) behind PhotoPreviewIntent, titled
 * "n/total". With the delete icon, the right icon removes the shown picture; closing then
 * answers RESULT_OK with the pictures left under "select_result".
 */
public class PhotoPreviewActivity extends BaseActivity {
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_SHOW_DEL = "extra_show_del";

    private ArrayList<String> paths;
    private ViewPager pager;
    private BasicToolBar toolBar;
    /**
     * Set by any delete; without it no result is set, and the caller gets RESULT_CANCELED with no
     * data.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_photo_preview_activity);
        paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing extra gives an empty list, a blank title and no pages.
        if (paths == null) paths = new ArrayList<>();
        toolBar = findViewById(R.id.basic_preview_toolbar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DEL, false)) {
            toolBar.setRightIcon(R.drawable.basic_ic_delete);
        }
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                delete();
            }

            @Override
            public void onMiddClick(View v) {
            }
        });
        pager = findViewById(R.id.basic_preview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // ViewPager clamps an out-of-range item to the valid pages. The explicit updateTitle
        // covers the case where no onPageSelected arrives for the starting page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
        updateTitle();
    }

    private void updateTitle() {
        // Example: the third of five pictures gives "3/5".
        toolBar.setTitle(paths.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + paths.size());
    }

    private void delete() {
        if (paths.isEmpty()) return;
        // Removes the entry at the shown index; the pager's current item is then read again for
        // the new title.
        paths.remove(pager.getCurrentItem());
        changed = true;
        if (paths.isEmpty()) {
            finish();
            return;
        }
        // Together with getItemPosition returning POSITION_NONE, every page is rebuilt, so no page
        // keeps the picture of a removed entry.
        pager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void finish() {
        if (changed) {
            Intent data = new Intent();
            // Uses the picker's key, so callers read the results of both screens the same way.
            data.putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasicImageView image = new BasicImageView(container.getContext());
            String path = paths.get(position);
            // The prefix also matches "https" URLs.
            if (path.startsWith("http")) {
                image.setUrl(path, 0);
            } else {
                image.setLocalImg(path);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone on each notify, which forces the pager to rebuild the
            // pages after a delete.
            return POSITION_NONE;
        }
    }
}
