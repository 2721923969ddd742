/*
 * Screen contract for patrol: it reports results, shows the point list, and supplies the scanned
 * code or tag.
 */
package net.allerex.school.patrol.view;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseView;
import net.allerex.school.patrol.data.PatrolResponse;

public interface IPatrolView extends BaseView {


    void patrolSuccess();

    void showMyPoint(List<PatrolResponse.PatrolBean> list);

    String getQrCode();

    String getNfcTag();
}
