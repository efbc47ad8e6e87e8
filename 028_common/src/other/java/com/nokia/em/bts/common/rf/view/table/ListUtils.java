/*
 * Static helpers for several lists at once: clear them all, or set their first size positions to
 * null.
 */
package com.nokia.em.bts.common.rf.view.table;

import java.util.Arrays;
import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    public static void clearLists(List... lists) {
        Arrays.asList(lists).forEach(List::clear);
    }

    public static void padLists(int size, List... lists) {
        for (int index = 0; index < size; index++) {
            for (int list = 0; list < lists.length; list++) {
                // Overwrites existing positions and appends missing ones, so a 2-element list
                // padded to 4 becomes 4 nulls; entries past size stay.
                if (lists[list].size() > 0 && index < lists[list].size()) {
                    lists[list].set(index, null);
                } else {
                    lists[list].add(null);
                }
            }
        }
    }
}
