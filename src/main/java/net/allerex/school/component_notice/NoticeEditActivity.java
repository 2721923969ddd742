/*
 * Reuses the publish screen to edit an existing notice: it hides the receiver picker, fetches the
 * full notice and fills the form. The content HTML is rewritten so that each <img> tag becomes the
 * cache path for that picture. The view model then downloads the pictures, and its LiveData lays
 * each picture's ImageSpan over the matching path in the text. On submit the form is checked by
 * complete and sent to submitUpdate together with the pictures in the content and pathUrlMap; the
 * update result goes to saved.
 */
package net.allerex.school.component_notice;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.component_notice.bean.ChoiceInfo;
import net.allerex.school.component_notice.bean.NoticeDetailsResponse;
import net.allerex.school.component_notice.bean.NoticeInfo;
import net.allerex.school.component_notice.data.NoticeBiz;
import net.allerex.school.component_notice.viewmodel.NoticeEditViewModel;

/**
 * @desc 编辑公告: the publisher changes a notice's title, content, pictures, read confirmation and
 * receipt choices. Pictures already published stay at their address; added ones are uploaded.
 * Returns RESULT_OK once saved. Receivers stay as published.
 */
public class NoticeEditActivity extends NoticePublishActivity2 {
    /**
     * Matches exactly <img src="…"/>, with group 1 as the address; any other spelling, such as
     * extra attributes, stays as plain text.
     */
    private static final Pattern IMG = Pattern.compile("<img src=\"([^\"]*)\"/>");
    /** Local copy of a published picture → its address. */
    private final Map<String, String> pathUrlMap = new HashMap<>();
    private NoticeEditViewModel editViewModel;
    private NoticeInfo mNotice;

    /**
     * Where a published picture is kept on the device while its notice is edited.
     */
    public static String getPathForUrl(Context context, String url) {
        // The file name comes from the hex hash of the address, so the same address always maps to
        // the same path; a hashCode of 255 gives notice_ff.png in the cache directory.
        return new File(context.getCacheDir(), "notice_" + Integer.toHexString(url.hashCode()) + ".png").getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar.setTitle(getString(R.string.notice_edit_title));
        toolBar.setRightTitle(getString(R.string.basic_save));
        // Receivers cannot be changed while editing, so their picker is hidden.
        findViewById(R.id.notice_publish_llReceiver).setVisibility(View.GONE);
        mNotice = getIntent().getParcelableExtra(NoticeActivity.KEY_NOTICE_INFO);
        editViewModel = ViewModelProviders.of(this).get(NoticeEditViewModel.class);
        editViewModel.getPictureLiveData().observe(this, pictures -> {
            // Shows each downloaded picture over its path in the content.
            Editable text = etContent.getText();
            for (SpannableString picture : pictures) {
                ImageSpan[] spans = picture.getSpans(0, picture.length(), ImageSpan.class);
                // indexOf finds only the first occurrence of a path, so a picture used twice gets
                // a span only the first time. A path the user has deleted gives -1 and is skipped.
                int at = text.toString().indexOf(picture.toString());
                if (spans.length > 0 && at >= 0) {
                    text.setSpan(spans[0], at, at + picture.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });
        // The update result is shown by the inherited saved() with the success and failure
        // messages.
        editViewModel.getUpdateResult().observe(this, result -> saved(result, R.string.basic_modify_success, getString(R.string.basic_modify_fail)));
        // The full notice is fetched as the user's own published notice; the form stays empty
        // until this request succeeds.
        new NoticeBiz().getNoticeDetails(mNotice.id, NoticeActivity.NOTICE_TYPE_MY_PUBLISH, new ResultCallback<NoticeDetailsResponse>() {
            @Override
            public void onSuccess(NoticeDetailsResponse response) {
                if (!isFinishing() && response.getCode() == Code.SUCCESS && response.data != null) {
                    show(response.data);
                }
            }

            @Override
            public void onError(String errorInfo) {
                // Only a network error shows a toast; a rejected response leaves the form empty
                // with no message.
                AppToast.showToast(R.string.basic_loaded_error_msg);
            }
        });
    }

    private void show(NoticeInfo notice) {
        mNotice = notice;
        etTitle.setText(notice.title);
        cbRead.setChecked("1".equals(notice.isOther));
        cbReceipt.setChecked("1".equals(notice.isReceipt));
        if (notice.choiceList != null) {
            ArrayList<String> names = new ArrayList<>();
            // The receipt choices are shown one per line in the choice field.
            for (ChoiceInfo choice : notice.choiceList) names.add(choice.getName());
            etChoice.setText(TextUtils.join("\n", names));
        }
        // Each picture of the content stands as the path of its local copy while editing.
        String content = notice.content == null ? "" : notice.content;
        ArrayList<String> urls = new ArrayList<>();
        Matcher m = IMG.matcher(content);
        // Matcher.appendReplacement takes a StringBuffer here.
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            // For example, a<img src="u"/>b becomes a, then the cache path for u, then b, and the
            // map records that path → u.
            String path = getPathForUrl(this, m.group(1));
            pathUrlMap.put(path, m.group(1));
            // The path is also added to the inherited imagePath list, next to the publish screen's
            // own pictures.
            imagePath.add(path);
            urls.add(m.group(1));
            // quoteReplacement keeps any $ or \ in the path from being read as group references.
            m.appendReplacement(text, Matcher.quoteReplacement(path));
        }
        m.appendTail(text);
        etContent.setText(text.toString());
        if (!urls.isEmpty()) {
            // The download runs only when there are pictures; its results arrive through
            // getPictureLiveData.
            editViewModel.downloadPicture(getApplicationContext(), urls);
        }
    }

    @Override
    protected void submit() {
        String title = etTitle.getText().toString().trim();
        // The content sent is the edited text with paths in it, not the original HTML;
        // picturesInContent picks the pictures out of it.
        String content = etContent.getText().toString().trim();
        ArrayList<String> choices = choices();
        if (!complete(title, content, choices)) {
            return;
        }
        // The progress dialog stays until the update result reaches saved().
        tipsProgressDialog(getString(R.string.notice_editing));
        // The receipt flag is "1" when choices() returned a list and "0" when it returned null.
        editViewModel.submitUpdate(mNotice.id, content, title, cbRead.isChecked() ? "1" : "0",
                choices != null ? "1" : "0", choices, picturesInContent(content), pathUrlMap);
    }
}
