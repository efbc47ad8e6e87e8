/*
 * Gathers each unit of the cabinet whose unit type exactly equals the given string into a new
 * list, in the cabinet's order; an empty list means no match.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Finds offline units of desired type from cabinet.
 */
public class HWSelectionTools
{
    public static List<Unit> findOfflineUnits(final Cabinet cabinet, String unitType)
    {
        List<Unit> list = new ArrayList<Unit>();

        for (Unit cabinetUnit : (List<Unit>) (List) cabinet.getUnits())
        {
            // Case-sensitive match; a null unitType argument matches no unit.
            if (cabinetUnit.getUnitType().equals(unitType))
            {
                list.add(cabinetUnit);
            }
        }

        return list;
    }
}
