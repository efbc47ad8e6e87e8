package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class PairedRule
extends SingleSlotRule
implements ConfigurationMarker
{
    private static final String identifier = "".intern();

    @Override
    public String getName()
    {
        return identifier;
    }

    @Override
    public boolean accepts(final HardwareUnit unit, final AbstractCell cell)
    {
        // accept only one radio
        // accept only units from the same radio (also for empty cell)
        if (cell.getModules().size() > 1) {
            return false;
        }

        if (!cell.getModules().isEmpty() && !cell.getModules().contains(unit.getModule())) {
            return false;
        }

        // can't have more than two units anyway
        if (cell.getUnits().size() > 2) {
            return false;
        }

        // we need to have a suitable neighbor sector
        if (!checkNeighbor(unit, cell)) {
            return false;
        }

        // first slot assignment
        if (cell.hasNoUnits()) {
            switch (unit.getSectorIndex()) {
                case 1:
                case 3:
                case 5:
                case 6:
                    if (BaseConfigurations.isEditableModelActive() && unit.getModule().supportsAny(new int [] {1,3})) {
                        return true;
                    }
                    break;

                case 2:
                case 4:
                    if (BaseConfigurations.isEditableModelActive() && unit.getModule().supportsAny(new int [] {1,3})) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }

        int value = unit.getSectorIndex();

        if (cell.getUnits().size() == 1) {
            if (BaseConfigurations.isEditableModelActive() && unit.getModule().supportsAny(new int [] {1,3})
                && (unit.getSectorIndex() == 2 || unit.getSectorIndex() == 4)) {
                return false;
            }

            // both units must belong to the same sector pair
            return (value + 1) / 2 == (cell.getUnits().get(0).getSectorIndex() + 1) / 2;
        }

        // no units - new pairing possibilities
        if (cell.hasNoUnits()) {
            return true;
        }

        // exactly 2 units (we checked size before), accept one of the sectors already used
        int u1 = cell.getUnits().get(0).getSectorIndex();
        int u2 = cell.getUnits().get(1).getSectorIndex();

        return value == u1 || value == u2;
    }

    /**
     * Checks whether the neighboring sector unit lets the given unit join the cell.
     *
     * @param unit unit to put in the cell
     * @param cell cell in question
     * @return true if we have appropriate neighbor, false otherwise
     */
    protected boolean checkNeighbor(final HardwareUnit unit, final AbstractCell cell)
    {
        // unit is already paired
        if (unit.isPairedIn(cell)) {
            return true;
        }

        // unassigned preprovisioned units must be external
        if (unit.getAssignment().isEmpty() && unit.isPreprovisioned() && !unit.isExternal()) {
            return false;
        }

        // restricted rules accept only external units
        if (isRestricted() && !unit.isExternal()) {
            return false;
        }

        int sectorIndex = unit.getSectorIndex();
        // odd sectors pair with the next one, even sectors with the previous one
        int nofs = (sectorIndex % 2) == 0 ? -1 : 1;

        HardwareUnit neighbor = unit.getModule().getUnit(sectorIndex + nofs);

        if (neighbor == null) {
            return false;
        }

        // reject a neighbor that is unassigned and not linked to this cell
        if (!neighbor.isLinkedTo(cell) && neighbor.getAssignment().isEmpty()) {
            return false;
        }

        // non-external units need a neighbor that can join the cell or is external
        if (!unit.isExternal() && !neighbor.canJoin(cell) && !neighbor.isExternal()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isComplete(AbstractCell cell)
    {
        return false;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public boolean canUse(AbstractCell cell)
    {
        return false;
    }
}
