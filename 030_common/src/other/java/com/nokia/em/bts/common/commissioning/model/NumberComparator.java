/*
 * Sorts cabinet units in ascending order of getNumber by subtracting the two numbers; the
 * constructor argument is accepted but not kept.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.Comparator;

/**
 * Orders cabinet units by their number.
 */
class NumberComparator
    implements Comparator<CabinetUnit>
{
    NumberComparator(ModuleSettingsModel moduleSettingsModel)
    {
    }

    @Override
    public int compare(CabinetUnit o1, CabinetUnit o2)
    {
        return o1.getNumber() - o2.getNumber();
    }
}
