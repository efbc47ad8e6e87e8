/*
 * Static helpers that either clear several lists at once or reset them to null-filled rows.
 */
package com.nokia.em.bts.common.rf.view.table;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class for processing the table and model and etc.
 */
public class RFTableUtility {

    private RFTableUtility() { }

    public static void clearLists(final List... listsToClear) {
        Arrays.asList(listsToClear).forEach((lst) -> {
            lst.clear();
        });
    }

    public static void initListWithNull(final int listSize, final List... lists) {
        for (int row = 0; row < listSize; row++) {

            for (int lstIndex = 0; lstIndex < lists.length; lstIndex++) {
                // This is the same as row < size. For listSize 4, a list of size 2 gets two slots
                // set to null and two nulls appended, while any entries past listSize stay
                // untouched.
                if (lists[lstIndex].size() > 0 ? row < lists[lstIndex].size() : false) {
                    lists[lstIndex].set(row, null);
                } else {
                    lists[lstIndex].add(null);
                }
            }
        }
    }
}
