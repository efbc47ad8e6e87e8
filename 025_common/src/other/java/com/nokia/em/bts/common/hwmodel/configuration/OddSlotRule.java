package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class OddSlotRule
extends ModelLockedRule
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

        // accept only sectors 1 and 3
        if (unit.getSectorIndex() != 1 && unit.getSectorIndex() != 3) {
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

        // single unit (accept other odd unit choice)
        if (cell.getUnits().size() == 1) {
            int u1 = cell.getUnits().get(0).getSectorIndex();
            if (BaseConfigurations.isEditableModelActive() && unit.getModule().supportsAny(new int [] {5,6})
                && (unit.getSectorIndex() == 1 || unit.getSectorIndex() == 3)) {
                return true;
            }

            return u1 == 1 || u1 == 3;
        }

        // no units - new pairing possibilities
        if (cell.hasNoUnits()) {
            return true;
        }

        // exactly 2 units (we checked size before), accept one of the sectors already used
        int u1 = cell.getUnits().get(0).getSectorIndex();
        int u2 = cell.getUnits().get(1).getSectorIndex();
        int value = unit.getSectorIndex();

        return value == u1 || value == u2;
    }

    /**
     * Checks whether the other odd sector unit lets the given unit join the cell.
     *
     * @param unit unit to put in the cell
     * @param cell cell in question
     * @return true if we have appropriate neighbor, false otherwise
     */
    private boolean checkNeighbor(final HardwareUnit unit, final AbstractCell cell)
    {
        // unit is already paired
        if (unit.isPairedIn(cell)) {
            return true;
        }

        // unassigned units are rejected
        if (unit.getAssignment().isEmpty()) {
            return false;
        }

        // restricted rules accept only external units
        if (isRestricted() && !unit.isExternal()) {
            return false;
        }

        // the neighbor of an odd unit is the other odd unit (1 <-> 3)
        int neighborIndex = 1;
        if (unit.getSectorIndex() == 1) {
            neighborIndex = 3;
        }

        if (unit.getModule().getUnit(neighborIndex) == null) {
            return false;
        }

        // reject a neighbor that is unassigned and not linked to this cell
        if (!unit.getModule().getUnit(neighborIndex).isLinkedTo(cell)
            && unit.getModule().getUnit(neighborIndex).getAssignment().isEmpty()) {
            return false;
        }

        // non-external units need a neighbor that can join the cell or is external
        if (!unit.isExternal() && !unit.getModule().getUnit(neighborIndex).canJoin(cell)
            && !unit.getModule().getUnit(neighborIndex).isExternal()) {
            return false;
        }

        return true;
    }

    @Override
    public int getSize()
    {
        return 1;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public boolean isComplete(AbstractCell cell)
    {
        return false;
    }

    @Override
    public boolean isReady(AbstractCell cell)
    {
        return false;
    }

    @Override
    public boolean canUse(AbstractCell cell)
    {
        return false;
    }
}
