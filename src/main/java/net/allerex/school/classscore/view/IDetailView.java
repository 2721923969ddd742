/*
 * Detail list contract: the view supplies the JSON query through getDetailParam and receives the
 * resulting DetailBean list.
 */
package net.allerex.school.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.school.compoent_basic.base.BaseView;

public interface IDetailView extends BaseView {
    //获取列表参数
    JsonObject getDetailParam();
    //获取列表成功
    void showDetail(List<ScoreDetailResponse.DetailBean> detailBeans);
}
