/*
 * Sorts index letters for a list: strings that StringUtils.isNull treats as empty go first, "@"
 * goes before other letters, "#" goes last, and the rest use String.compareTo.
 */
package net.allerex.school.component_user.common;

import java.util.Comparator;

import net.allerex.school.compoent_basic.utils.StringUtils;

/**
 * 与@字符或者#字符进行比较，实现根据字母排序
 */
public class IndexPinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if (StringUtils.isNull(o1) && StringUtils.isNull(o2)) {
            return 0;
        }
        if (StringUtils.isNull(o1)) {
            return -1;
        }
        if (StringUtils.isNull(o2)) {
            return 1;
        }
        // The "@" and "#" tests come before compareTo, so compare("@", "B") and compare("B", "#")
        // both return -1.
        if (o1.equals("@")
                || o2.equals("#")) {
            return -1;
        } else if (o1.equals("#")
                || o2.equals("@")) {
            return 1;
        } else {
            return o1.compareTo(o2);
        }
    }
}
