package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class TripleChainRule
extends ChainRule
implements ConfigurationMarker
{
    private static final String identifier = "".intern();

    @Override
    public String getName()
    {
        return identifier;
    }

    @Override
    public boolean accepts(HardwareUnit unit, AbstractCell cell)
    {
        // the unit's module must satisfy the target rule
        if (!unit.getModule().isRuleSatisfied(getTarget())) {
            return false;
        }

        // accept only 2 modules
        if (cell.getModules().size() > 2) {
            return false;
        }

        // with two modules, the unit's module must be one of them
        if (cell.getModules().size() == 2 && !cell.getModules().contains(unit.getModule())) {
            return false;
        }

        // can't have more than two units anyway
        if (cell.getUnits().size() > 2) {
            return false;
        }

        // reject even units
        if (unit.getSectorIndex() % 2 == 0) {
            return false;
        }

        // we need to have a suitable neighbor
        if (!checkNeighbor(unit, cell)) {
            return false;
        }

        // single unit: accept only the same odd sector
        if (cell.getUnits().size() == 1) {
            return (unit.getSectorIndex() & 1) == 1 && unit.getSectorIndex() == cell.getUnits().get(0).getSectorIndex();
        }

        // no units - new pairing possibilities
        if (cell.hasNoUnits()) {
            return true;
        }

        // exactly 2 units (we checked size before), halfs must be exactly the same
        int u1 = cell.getUnits().get(0).getSectorIndex();
        int u2 = cell.getUnits().get(1).getSectorIndex();
        int value = unit.getSectorIndex();

        return value == u1 && value == u2;
    }

    /**
     * Checks whether another module of the same cabinet has a unit on the same sector
     * that lets the given unit join the cell.
     *
     * @param unit unit to put in the cell
     * @param cell cell in question
     * @return true if neighbor sees other radios, false otherwise
     */
    private boolean checkNeighbor(final HardwareUnit unit, final AbstractCell cell)
    {
        // unit is already paired
        if (unit.isPairedIn(cell)) {
            return true;
        }

        // quit if we see even unit
        if (unit.getSectorIndex() % 2 == 0) {
            return false;
        }

        // unassigned units are rejected
        if (unit.getAssignment().isEmpty()) {
            return false;
        }

        // restricted rules accept only external units
        if (isRestricted() && !unit.isExternal()) {
            return false;
        }

        int sectorIndex = unit.getSectorIndex();

        boolean seenBySector = false;
        boolean seenByNeighbor = false;

        CabinetModel cabinetModel = BaseConfigurations.getEditableSiteModel2();
        if (cabinetModel == null) {
            return false;
        }
        String cabinetName = unit.getModule().getCabinetName();

        // search only if the cell is empty or belongs to the same cabinet
        if (cell.getModules().isEmpty() || cell.getFirstModule().getCabinetName().equals(cabinetName)) {
            for (AntennaParams module : cabinetModel.getModules(cabinetName)) {
                // only modules satisfying the target rule
                if (!module.isRuleSatisfied(getTarget())) {
                    continue;
                }

                // skip own module and modules without a unit on this sector
                if (unit.getModule().equals(module) || module.getUnit(sectorIndex) == null) {
                    continue;
                }

                // unit linked to this cell
                if (module.getUnit(sectorIndex).isLinkedTo(cell)) {
                    seenByNeighbor = true;
                    break;
                }

                // assigned unit
                if (!module.getUnit(sectorIndex).getAssignment().isEmpty()) {
                    seenByNeighbor = true;
                    break;
                }
            }
        }

        if (!seenByNeighbor) {
            return false;
        }

        // external units need no further check
        if (unit.isExternal()) {
            return true;
        }

        for (AntennaParams module : cabinetModel.getModules(cabinetName)) {
            // only modules satisfying the target rule
            if (!module.isRuleSatisfied(getTarget())) {
                continue;
            }

            // skip own module and modules without a unit on this sector
            if (unit.getModule().equals(module) || module.getUnit(sectorIndex) == null) {
                continue;
            }

            // unit that can join this cell
            if (module.getUnit(sectorIndex).canJoin(cell)) {
                seenBySector = true;
                break;
            }

            // external unit
            if (module.getUnit(sectorIndex).isExternal()) {
                seenBySector = true;
                break;
            }
        }

        if (!seenBySector) {
            return false;
        }

        return true;
    }

    protected ConfigRule getTarget()
    {
        return BaseConfigurations.multiCellConfig;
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
    public boolean isEnabled()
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
