/*
 * View contract that displays SigninRecordEntity lists and supplies a JsonObject record parameter.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

public interface IMySignView extends BaseView {
    void showRecord(List<SigninRecordEntity> list);

    JsonObject getRecordParam();
}
