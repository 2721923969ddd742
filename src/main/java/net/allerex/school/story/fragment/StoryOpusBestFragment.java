package net.allerex.school.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import net.allerex.school.story.ui.HSChooseView;

/**
 * Story home tab 2: the best passed stories of all subjects, sorted by the field picked in the
 * chooser (newest, clicks, plays, comments, likes). Loads when its tab is selected.
 */
public class StoryOpusBestFragment extends StoryOpusNewsFragment {
    private String orderField = "publishTime";

    public static Fragment newInstance() {
        return new StoryOpusBestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mChooseView.setVisibility(View.VISIBLE);
        mChooseView.setOnChooseBestListener(new HSChooseView.OnChooseBestListener() {
            @Override
            public void choose(String value) {
                // The chooser names clicks and plays as the subject fields; stories count them as
                // clickCount and playCount.
                if (value.equals("clickTimes")) orderField = "clickCount";
                else if (value.equals("playTimes")) orderField = "playCount";
                else orderField = value;
                loadData();
            }
        });
        return view;
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject param = super.getStoryParam();
        param.remove("isDisplayNewStory");
        return param;
    }

    @Override
    protected String getOrderField() {
        return orderField;
    }
}
