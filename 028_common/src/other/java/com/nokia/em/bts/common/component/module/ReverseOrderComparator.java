package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

import com.nokia.em.bts.common.hwmodel.HwUnit;

/**
 * orders units by descending position
 * @see Comparator
 */
class ReverseOrderComparator implements Comparator<HwUnit> {
    final SingleBoxModuleSystem owner;

    /**
     * Constructor
     *      @param owner shelf modules
     */
    ReverseOrderComparator(final SingleBoxModuleSystem owner) {
        this.owner = owner;
    }

    /**
     * compare method
     * 
     */    
    @Override
    public int compare(final HwUnit o1, final HwUnit o2) {
        return o2.getPosition() - o1.getPosition();
    }
}
