/*
 * View contract that shows SigninDataEntity lists and supplies a JsonObject record parameter.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.entity.SigninDataEntity;

public interface ITodaySignView extends BaseView {
    void showRecordInfo(List<SigninDataEntity> entityList);

    JsonObject getRecordParam();
}
