/*
 * Orders objects in reverse of ComparatorFactory's comparator, which it obtains afresh on every
 * compare call.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.ComparatorFactory;

import java.util.Comparator;

public class ReversedComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return -1 * ComparatorFactory.createComparator(null).compare(first, second);
    }
}
