/*
 * Comparator that reverses the order of the comparator ComparatorFactory creates for a null
 * argument.
 */
package com.nokia.em.bts.common.logcollection;

import com.jalsalor.widgets.table.ComparatorFactory;

import java.util.Comparator;

public class ReverseComparator implements Comparator {
    
    public ReverseComparator() {
    }
    
    @Override
    public int compare(Object object, Object object1) {
        // A new comparator is created on every call, and its result is negated.
        return ComparatorFactory.createComparator(null).compare(object, object1) * -1;
    }
}
