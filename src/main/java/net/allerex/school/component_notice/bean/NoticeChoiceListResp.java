package net.allerex.school.component_notice.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * Receipt question of a notice: its choices with their counts.
 */
public class NoticeChoiceListResp extends BaseBean {
    public List<ChoiceInfo> data;
}
