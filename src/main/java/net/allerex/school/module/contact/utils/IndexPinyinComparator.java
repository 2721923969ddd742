/*
 * Orders index-letter strings for the contact list. Null or empty keys, as judged by
 * StringUtils.isNull, come first; "@" sorts before the remaining keys and "#" after them; all
 * other keys use String.compareTo.
 */
package net.allerex.school.module.contact.utils;

import java.util.Comparator;

import net.allerex.school.compoent_basic.utils.StringUtils;

/**
 * @ClassName: IndexPinyinComparator
 * @Description: 组织架构列表项目首字母的比较。
 */
public class IndexPinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if (StringUtils.isNull(o1) && StringUtils.isNull(o2)) {
            return 0;
        }else if(StringUtils.isNull(o1)){
            return -1;
        }else if(StringUtils.isNull(o2)){
            return 1;
        }else if (o1.equals("@")||o2.equals("#")) {
            return -1;
        } else if (o1.equals("#")||o2.equals("@")) {
            return 1;
        } else {
            // Plain lexicographic order by UTF-16 code unit, e.g. "A" before "B", and "Z" before
            // "a".
            return o1.compareTo(o2);
        }
    }

}
