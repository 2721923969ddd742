/*
 * Orders UserInfoBean contacts by their pinyin key. Empty keys come first, "@" before the
 * remaining keys, "#" after them, and the rest use String.compareTo.
 */
package net.allerex.school.module.contact.utils;

import java.util.Comparator;

import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.component_user.data.entity.UserInfoBean;

/**
 * @ClassName: PinyinComparator
 * @Description: 组织架构具体联系人的比较。
 */
public class PinyinComparator implements Comparator<UserInfoBean> {

    @Override
    public int compare(UserInfoBean o1, UserInfoBean o2) {
        // Reading the keys dereferences both beans, so a null bean throws NullPointerException.
        String o1Index = o1.getPinyin();
        String o2Index = o2.getPinyin();
        if (StringUtils.isNull(o1Index) && StringUtils.isNull(o2Index)) {
            return 0;
        }else if(StringUtils.isNull(o1Index)){
            return -1;
        }else if(StringUtils.isNull(o2Index)){
            return 1;
        }else if (o1Index.equals(o2Index)) {
            return 0;
        }else if (o1Index.equals("@")||o2Index.equals("#")) {
            return -1;
        } else if (o1Index.equals("#")||o2Index.equals("@")) {
            return 1;
        } else {
            return o1Index.compareTo(o2Index);
        }
    }

}
