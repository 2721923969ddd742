/*
 * Same shape as IMySignView with other method names: shows SigninRecordEntity lists and supplies a
 * JsonObject parameter.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

public interface ISignMyRecordView extends BaseView {
    void showRecord(List<SigninRecordEntity> recordEntities);

    JsonObject getParam();
}
