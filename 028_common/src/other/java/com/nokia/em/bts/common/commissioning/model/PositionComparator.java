/*
 * Sorts BtsUnit objects in ascending position order by subtracting positions, so a negative result
 * puts the first unit earlier.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BtsUnit;

import java.util.Comparator;

/**
 * Orders units of {@link ModuleSettingsModel} by their position.
 */
class PositionComparator implements Comparator<BtsUnit>
{

    PositionComparator(ModuleSettingsModel modulesettingsmodel)
    {
        super();
    }

    @Override
    public int compare(BtsUnit o1, BtsUnit o2)
    {
        return o1.getPosition() - o2.getPosition();
    }
}
