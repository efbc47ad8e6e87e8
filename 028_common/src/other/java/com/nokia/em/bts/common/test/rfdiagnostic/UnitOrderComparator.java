package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.scf.raml.ChannelCounts;

import java.util.Comparator;

/**
 * Compares two items by the integer value of their order text.
 * 
 */
class UnitOrderComparator implements Comparator<ChannelCounts> {

    UnitOrderComparator(CommandExecutor owner) {
        // Nothing is needed here.
    }

    @Override
    public int compare(ChannelCounts item1, ChannelCounts item2) {
        Integer int1 = Integer.valueOf(item1.getOrder());
        Integer int2 = Integer.valueOf(item2.getOrder());
        return int1.intValue() - int2.intValue();
    }

}
