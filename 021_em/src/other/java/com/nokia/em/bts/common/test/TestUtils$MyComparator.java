package com.nokia.em.bts.common.test;

import java.util.Comparator;

final class TestUtils$MyComparator implements Comparator {
    /**
     * Method for comparing two strings, which are integers.
     * 
     * @param o1
     *            first string.
     * @param o2
     *            second string.
     * @return int.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        int a = Integer.parseInt((String) o1);
        int b = Integer.parseInt((String) o2);
        return a - b;
    }
}
