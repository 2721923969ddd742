/*
 * Orders UserInfoBean items by their pinyin field with the same rules as IndexPinyinComparator:
 * empty pinyin first, "@" before letters, "#" last, otherwise String.compareTo.
 */
package net.allerex.school.component_user.common;

import java.util.Comparator;

import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.component_user.data.entity.UserInfoBean;

/**
 * 与@字符或者#字符进行比较，实现根据字母排序
 */
public class PinyinComparator implements Comparator<UserInfoBean> {

    @Override
    public int compare(UserInfoBean o1, UserInfoBean o2) {
        String p1 = o1.getPinyin();
        String p2 = o2.getPinyin();
        if (StringUtils.isNull(p1) && StringUtils.isNull(p2)) {
            return 0;
        }
        if (StringUtils.isNull(p1)) {
            return -1;
        }
        if (StringUtils.isNull(p2)) {
            return 1;
        }
        // Equal pinyin returns 0 before the "@" and "#" tests, so two "#" entries compare as equal
        // instead of reaching the -1 branch below.
        if (p1.equals(p2)) {
            return 0;
        }
        if (p1.equals("@")
                || p2.equals("#")) {
            return -1;
        } else if (p1.equals("#")
                || p2.equals("@")) {
            return 1;
        } else {
            return p1.compareTo(p2);
        }
    }
}
