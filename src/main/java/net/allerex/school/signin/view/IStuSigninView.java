/*
 * View contract for a sign-in screen: shows SigninRecordEntity lists and a SigninCard, reports
 * sign-in success, and supplies two JsonObject parameter sets plus an int login id.
 */
package net.allerex.school.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.entity.SigninRecordEntity;

public interface IStuSigninView extends BaseView {
    void showSigninInfo(List<SigninRecordEntity> records);

    void shwoCard(SigninCard card);

    JsonObject getPublishParam();

    void signinSuccess();

    JsonObject getSignRecordParam();

    int loginId();
}
