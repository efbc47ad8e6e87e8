package com.nokia.em.sitemgr.services.commission;

import java.util.Comparator;

/**
 * Orders the commissioners of the elements by the type and then the name of their element, so
 * the elements of one type are handled together and always in the same order.
 */
class TaskComparator implements Comparator<SiteCommissioner> {

    @Override
    public int compare(SiteCommissioner first, SiteCommissioner second) {
        // Each commissioner's getSite must be non-null. Type decides first and the name only
        // breaks ties.
        int result = compareText(first.getSite().getType(), second.getSite().getType());
        if (result == 0) {
            result = compareText(first.getSite().getName(), second.getSite().getName());
        }
        return result;
    }

    private static int compareText(String first, String second) {
        // Nulls sort first. For example, types null and "A" put the null one first.
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        // String.compareTo is case-sensitive, so "Z" sorts before "a".
        return first.compareTo(second);
    }
}
