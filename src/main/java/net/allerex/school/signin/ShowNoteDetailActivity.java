/*
 * Shows a note and up to three images passed in the launching Intent, and opens a full-screen
 * preview when an image is tapped. init() reads the KEY_OF_NOTE and KEY_OF_IMAGELIST extras, and
 * showImage() sets which image views are visible from the list size. imageList is shared by
 * showImage and showBigPicture, so the preview pages through the same paths the thumbnails loaded.
 * No presenter is used.
 */
package net.allerex.school.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ShowNoteDetailActivity extends BaseActivity {
    @BindView(R2.id.actionbarView)
    BasicToolBar mActionbarView;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.iv_one)
    ImageView mIvOne;
    @BindView(R2.id.iv_two)
    ImageView mIvTwo;
    @BindView(R2.id.iv_three)
    ImageView mIvThree;
    @BindView(R2.id.ll_image)
    LinearLayout mLlImage;
    /**
     * Extra keys that callers must use for the note text and for the ArrayList of image paths.
     */
    public static final String KEY_OF_NOTE = "key_of_note";
    public static final String KEY_OF_IMAGELIST = "key_of_imagelist";
    /**
     * Null when the launching Intent has no image-list extra.
     */
    private ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_show_note_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(), null);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String note = intent.getStringExtra(KEY_OF_NOTE);
        imageList = intent.getStringArrayListExtra(KEY_OF_IMAGELIST);
        mTvNote.setText(note);
        // Without an image list, ll_image keeps whatever visibility the layout gives it.
        if (imageList != null)
            showImage();
    }

    private void showImage() {
        mLlImage.setVisibility(View.VISIBLE);
        // Sizes 1 to 3 show that many thumbnails and hide the rest; size 0 or more than 3 hides
        // the whole image row.
        switch (imageList.size()) {
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                // Glide is given the application context, so its loads follow the application's
                // lifecycle rather than this activity's.
                Glide.with(this.getApplicationContext()).load(imageList.get(0)).into(mIvOne);
                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext()).load(imageList.get(0)).into(mIvOne);
                mIvTwo.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext()).load(imageList.get(1)).into(mIvTwo);
                mIvThree.setVisibility(View.GONE);
                break;
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext()).load(imageList.get(0)).into(mIvOne);
                Glide.with(this.getApplicationContext()).load(imageList.get(1)).into(mIvTwo);
                Glide.with(this.getApplicationContext()).load(imageList.get(2)).into(mIvThree);
                break;
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }

    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public void onClick(View view) {
        // Maps the tapped view to its image index, e.g. iv_two opens the preview at index 1.
        if (view.getId() == R.id.iv_one)
            showBigPicture(0);
        else if (view.getId() == R.id.iv_two)
            showBigPicture(1);
        else if (view.getId() == R.id.iv_three)
            showBigPicture(2);
    }

    /**
     * 查看大图
     */
    private void showBigPicture(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.setCurrentItem(position);
        // The whole list is passed so the preview can page beyond the tapped image; request code
        // 99 is used when it is started.
        intent.setPhotoPaths(imageList);
        startActivityForResult(intent, 99);
    }
}
