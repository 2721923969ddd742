/*
 * Collects a notice from form fields and hands it to NoticePublishViewModel.toPublish, then closes
 * with RESULT_OK when the view model's result LiveData reports success. Pictures picked through
 * PhotoPickerIntent are written into the content as their own path text, with an ImageSpan drawn
 * over it. imagePath tracks these paths, and picturesInContent filters it to paths whose text
 * still appears, so deleting a path from the text drops that picture. Receivers come back from
 * NoticeChooseReceiverActivity as three GroupItem lists that are sent to it again on each open, so
 * earlier checks are kept, and submit flattens them into id lists through collect.
 */
package net.allerex.school.component_notice;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_notice.bean.GroupItem;
import net.allerex.school.component_notice.viewmodel.NoticePublishViewModel;

/**
 * @desc 发布公告: title, content with up to three pictures shown inline, receivers picked from
 * departments, classes and interest groups, read confirmation and a receipt question with its
 * choices. Returns RESULT_OK once the notice is published.
 */
public class NoticePublishActivity2 extends BaseActivity {
    /**
     * Request codes told apart in onActivityResult: picker results go to insertPicture, receiver
     * picker results replace the three group lists.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_RECEIVER = 2;
    protected EditText etTitle;
    protected EditText etContent;
    protected EditText etChoice;
    protected CheckBox cbRead;
    protected CheckBox cbReceipt;
    protected BasicToolBar toolBar;
    /** Local paths of the pictures in the content, in the order they were added. */
    protected final ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Receiver selections as last returned by the picker, empty until it first returns RESULT_OK
     * with data; passed back to the picker so it opens with the same checks.
     */
    private ArrayList<GroupItem> departments = new ArrayList<>();
    private ArrayList<GroupItem> classes = new ArrayList<>();
    private ArrayList<GroupItem> groups = new ArrayList<>();
    private NoticePublishViewModel viewModel;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_publish_activity);
        toolBar = findViewById(R.id.notice_publish_toolbar);
        toolBar.setTitle(getString(R.string.notice_publish_title));
        toolBar.setRightTitle(getString(R.string.notice_publish));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        etTitle = findViewById(R.id.notice_publish_etTitle);
        etContent = findViewById(R.id.notice_publish_etContent);
        etChoice = findViewById(R.id.notice_publish_etChoice);
        cbRead = findViewById(R.id.notice_publish_cbRead);
        cbReceipt = findViewById(R.id.notice_publish_cbReceipt);
        // The choices field shows only while a receipt is asked; choices() reads the same check
        // box, so text left in the hidden field is ignored rather than erased.
        cbReceipt.setOnCheckedChangeListener((button, checked) -> etChoice.setVisibility(checked ? View.VISIBLE : View.GONE));
        findViewById(R.id.notice_publish_tvPicture).setOnClickListener(v -> pickPicture());
        findViewById(R.id.notice_publish_llReceiver).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, NoticeChooseReceiverActivity.class);
            intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_DEPARTMENT, departments);
            intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_CLASS, classes);
            intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_GROUP, groups);
            startActivityForResult(intent, REQUEST_RECEIVER);
        });
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                submit();
            }

            @Override
            public void onMiddClick(View v) {
            }
        });
        viewModel = ViewModelProviders.of(this).get(NoticePublishViewModel.class);
        // The failure text is the server's message when it is present and non-empty, otherwise the
        // generic publish-failed string; a null result also takes the generic text.
        viewModel.getResult().observe(this, result -> saved(result, R.string.basic_publish_success,
                result == null || result.getMessage() == null || result.getMessage().isEmpty()
                        ? getString(R.string.basic_publish_fail) : result.getMessage()));
    }

    /** Ends a save: code 0 toasts success and returns RESULT_OK, anything else toasts failure. */
    protected void saved(BaseBean result, int success, String failure) {
        // The progress dialog opened in submit is closed on either outcome, and a null result
        // counts as failure.
        dismissDialog();
        if (result != null && result.getCode() == Code.SUCCESS) {
            AppToast.showToast(success);
            setResult(RESULT_OK);
            finish();
        } else {
            AppToast.showToast(failure);
        }
    }

    private void pickPicture() {
        // Paths the user has deleted from the text are dropped first, so the limit counts only
        // pictures still shown. Example: with a limit of 3, two pictures added and one path
        // deleted, one remains and the picker may return two more.
        imagePath.retainAll(picturesInContent(etContent.getText().toString()));
        if (imagePath.size() >= NoticeActivity.MAX_IMAGE_COUNT) {
            AppToast.showToast(R.string.notice_max_picture);
            return;
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        // The picker is capped at the free slots so one pick stays within the limit; insertPicture
        // checks the limit again for each path.
        intent.setMaxTotal(NoticeActivity.MAX_IMAGE_COUNT - imagePath.size());
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * Appends a picture to the content as its path text, shown as the picture; the path is later
     * replaced by the uploaded picture's address.
     */
    protected void insertPicture(String path) {
        // A path already in imagePath, or one past the limit, is ignored, so picking the same
        // picture again adds nothing.
        if (imagePath.contains(path) || imagePath.size() >= NoticeActivity.MAX_IMAGE_COUNT) {
            return;
        }
        imagePath.add(path);
        // The span covers the whole path text, so the picture shows in its place while getText
        // still returns the path; picturesInContent relies on finding that text.
        SpannableString picture = new SpannableString(path);
        Bitmap bitmap = ImageUtil.decodeFile(new File(path));
        // If the file cannot be decoded, the path stays as plain text but is still listed in
        // imagePath and later passed to toPublish.
        if (bitmap != null) {
            picture.setSpan(new ImageSpan(this, bitmap), 0, path.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Newlines on both sides keep the path on its own line, apart from the typed text.
        etContent.append("\n");
        etContent.append(picture);
        etContent.append("\n");
    }

    /**
     * The receipt choices, one a line; null when no receipt is asked.
     */
    protected ArrayList<String> choices() {
        // Null, not an empty list, tells complete and submit that no receipt is asked; submit then
        // sends "0" as the receipt flag.
        if (!cbReceipt.isChecked()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // Blank lines are skipped and kept lines are trimmed; the input "Yes\n\n No " gives [Yes,
        // No].
        for (String line : etChoice.getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) list.add(line.trim());
        }
        return list;
    }

    /**
     * The pictures still in the content (a deleted path leaves the list).
     */
    protected ArrayList<String> picturesInContent(String content) {
        // A plain substring test on the text, keeping imagePath's order; a path that was partly
        // deleted no longer matches and leaves the list.
        ArrayList<String> list = new ArrayList<>();
        for (String path : imagePath) {
            if (content.contains(path)) list.add(path);
        }
        return list;
    }

    /**
     * Whether the title and content are written and a receipt asks at least two choices; toasts
     * what is missing.
     */
    protected boolean complete(String title, String content, ArrayList<String> choices) {
        // A missing title and missing content share one message; callers pass trimmed strings, so
        // whitespace alone counts as empty.
        if (title.isEmpty() || content.isEmpty()) {
            AppToast.showToast(R.string.notice_title_empty);
            return false;
        }
        // A receipt with fewer than two non-blank choices is refused; with no receipt (null) this
        // check is skipped.
        if (choices != null && choices.size() < 2) {
            AppToast.showToast(R.string.notice_choice_empty);
            return false;
        }
        return true;
    }

    protected void submit() {
        String title = etTitle.getText().toString().trim();
        // The content still holds the picture path text, which toPublish receives together with
        // the list of paths still present.
        String content = etContent.getText().toString().trim();
        ArrayList<String> choices = choices();
        if (!complete(title, content, choices)) {
            return;
        }
        ArrayList<Integer> deptIds = new ArrayList<>();
        ArrayList<Integer> classIds = new ArrayList<>();
        ArrayList<Integer> communityIds = new ArrayList<>();
        ArrayList<Integer> teacherIds = new ArrayList<>();
        // Both classes and non-teacher members of other groups end up in studentIds.
        ArrayList<Integer> studentIds = new ArrayList<>();
        // A whole group goes by its id; a member picked alone goes by login id, as a teacher
        // (departments, group teachers) or a pupil (classes, other group members).
        for (GroupItem dept : departments) collect(dept, deptIds, teacherIds, studentIds);
        // A class passes studentIds for both member lists, so its checked members go to students
        // whatever their type.
        for (GroupItem cls : classes) collect(cls, classIds, studentIds, studentIds);
        for (GroupItem group : groups) collect(group, communityIds, teacherIds, studentIds);
        // With nothing checked at all, publishing stops before the progress dialog opens.
        if (deptIds.isEmpty() && classIds.isEmpty() && communityIds.isEmpty() && teacherIds.isEmpty() && studentIds.isEmpty()) {
            AppToast.showToast(R.string.notice_no_receiver);
            return;
        }
        // The dialog stays up until the result observer calls saved.
        tipsProgressDialog(getString(R.string.notice_publishing));
        // The read flag and receipt flag go as the strings "1" or "0", and the last argument is a
        // new, empty list.
        viewModel.toPublish(picturesInContent(content), title, content, getLoginUser().getLoginName(),
                cbRead.isChecked() ? "1" : "0", choices != null ? "1" : "0", choices,
                deptIds, classIds, communityIds, teacherIds, studentIds, new ArrayList<>());
    }

    /**
     * A checked group adds only its own id to whole and skips its children. Otherwise each checked
     * child goes to teachers when its type is 1 and to others for any other type. A group that is
     * unchecked and has null childItems adds nothing.
     */
    private static void collect(GroupItem group, ArrayList<Integer> whole, ArrayList<Integer> teachers, ArrayList<Integer> others) {
        if (group.check) {
            whole.add(group.id);
        } else if (group.childItems != null) {
            for (GroupItem.ChildItem child : group.childItems) {
                if (child.check) (child.type == 1 ? teachers : others).add(child.id);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the current pictures and receivers
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            // Paths are read from the select_result extra and inserted in the order returned, each
            // subject to insertPicture's duplicate and limit checks.
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result != null) {
                for (String path : result) insertPicture(path);
            }
        } else if (requestCode == REQUEST_RECEIVER) {
            // The lists are replaced, not merged, so the picker's returned state is the whole
            // selection; the receiver summary text comes from the same result.
            departments = data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_DEPARTMENT);
            classes = data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_CLASS);
            groups = data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_GROUP);
            ((TextView) findViewById(R.id.notice_publish_tvReceiver)).setText(data.getStringExtra(NoticeChooseReceiverActivity.EXTRA_KEY_RECEIVER));
        }
    }
}
