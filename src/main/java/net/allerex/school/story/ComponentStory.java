/*
 * Routes CC component calls into the story feature: onCall branches on the action name and either
 * opens StoryActivity, opens StoryPublishActivity with audio or video details copied from the
 * call's parameters, or only finishes StorySelectFileActivity. Each handled action starts its
 * screen, if it has one, and then sends a success CCResult before returning. The publish actions
 * choose a publish_flag extra from where the media came from, and the file-sourced case also
 * closes StorySelectFileActivity. getName supplies the name that CC matches callers against.
 */
package net.allerex.school.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.util.Map;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.story.student.StoryPublishActivity;
import net.allerex.school.story.student.StorySelectFileActivity;

public class ComponentStory implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        // The WorkBeachEntity passed as "open_model" is forwarded as "open_flag", which
        // StoryActivity reads in onCreate and uses for its toolbar title, so it must not be
        // missing.
        if ("open_component".equals(cc.getActionName())) {
            WorkBeachEntity workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            Intent intent = new Intent(context, StoryActivity.class);
            // Starting an activity from a non-Activity context such as the application context
            // needs FLAG_ACTIVITY_NEW_TASK, otherwise Android throws on startActivity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("open_flag", workBeachEntity);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_story_publish_audio".equals(cc.getActionName())) {
            Map<String, Object> map = cc.getParams();
            String audioPath = (String) map.get("audio_path");
            // The cast unboxes the value, so "audio_size" must be present as an Integer; a missing
            // key gives a NullPointerException and any other type a ClassCastException.
            int audio_size = (int) map.get("audio_size");
            String audio_time = (String) map.get("audio_time");
            String audio_name = (String) map.get("audio_name");
            String audio_from = (String) map.get("audio_from");
            String audio_file_name = (String) map.get("audio_file_name");
            Intent intent = new Intent(cc.getContext(), StoryPublishActivity.class);
            intent.putExtra("audio_path", audioPath);
            intent.putExtra("audio_size", audio_size);
            intent.putExtra("audio_time", audio_time);
            intent.putExtra("audio_name", audio_name);
            // Only the exact string "type_file" selects the file path; null or any other value,
            // for example a fresh recording, falls to the "type_audio" branch.
            if (audio_from != null && audio_from.equals("type_file")) {
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("type_file_type", "file_audio");
                intent.putExtra("file_name", audio_file_name);
                // StoryActivity opens StorySelectFileActivity for file choices, so the file branch
                // finishes that picker before the publish screen starts.
                Utils.finishActivity(StorySelectFileActivity.class);
            } else {
                intent.putExtra("publish_flag", "type_audio");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        // The video action reads and writes keys ending in "_flag", unlike the audio action, and
        // its source indicator is a boolean rather than a string.
        if ("to_story_publish_video".equals(cc.getActionName())) {
            Map<String, Object> map = cc.getParams();
            String video_path = (String) map.get("video_path_flag");
            int video_size = (int) map.get("video_size_flag");
            String video_time = (String) map.get("video_time_flag");
            // Unboxing requires "video_from_flag" to be present as a Boolean; true means the video
            // came from file selection.
            boolean video_from = (boolean) map.get("video_from_flag");
            String video_file_name = (String) map.get("video_file_name_flag");
            Intent intent = new Intent(cc.getContext(), StoryPublishActivity.class);
            intent.putExtra("video_path_flag", video_path);
            intent.putExtra("video_size_flag", video_size);
            intent.putExtra("video_time_flag", video_time);
            if (video_from) {
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("type_file_type", "file_video");
                intent.putExtra("file_name", video_file_name);
                Utils.finishActivity(StorySelectFileActivity.class);
            } else {
                intent.putExtra("publish_flag", "type_video");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        // Closes the file picker without opening anything else.
        if ("to_finish_file".equals(cc.getActionName())) {
            Utils.finishActivity(StorySelectFileActivity.class);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        // Action names are compared in separate ifs, but since they differ at most one branch
        // runs; false tells CC that no result will be sent later asynchronously.
        return false;
    }

    @Override
    public String getName() {
        // CC finds this component by this exact string.
        return "ComponentStory";
    }
}
