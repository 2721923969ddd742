/*
 * Response body for a notice's attachment list: data holds one AccessoryInfo per attachment, with
 * its href, its size as text and its title.
 */
package net.allerex.school.component_notice.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class NoticeAccessoryResponse extends BaseBean {
    public List<AccessoryInfo> data;

    public static class AccessoryInfo {
        public String href;
        public String size;
        public String title;
    }
}
