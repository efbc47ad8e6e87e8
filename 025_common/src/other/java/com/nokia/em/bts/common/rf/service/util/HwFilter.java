package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 *
 * A collection of filters to select objects of the CabinetModel.
 *
 *
 */
public abstract class HwFilter {

    /**
     * Collects the eligible hardware units of the relevant cells.
     *
     * @return set of hardware units for the cells of the cabinet
     */
    public Set<HardwareUnit> selectHardware(final List<AbstractCell> cabinets) {
        Set<HardwareUnit> connectedTrxs = new TreeSet<>();
        Set<HardwareUnit> filtered = new TreeSet<>();

        // Filter first to find relevant cells
        List<AbstractCell> list = cabinets.stream()
                .filter(this::isRelevant)
                .collect(Collectors.toList());

        // Map relevant cells to hardware units, collect them
        list.stream()
                .map(this::collectUnits)
                .forEach(connectedTrxs::addAll);

        connectedTrxs.stream()
                .distinct()
                .collect(Collectors.toSet())
                .stream()
                .forEach(filtered::add);

        return filtered;
    }

    /**
     * Collects the units of the cell which are connectable, eligible and
     * linked to the cell.
     *
     * @param cell cell
     * @return hardware units
     */
    private Set<HardwareUnit> collectUnits(AbstractCell cell) {
        return cell.getUnits()
                .stream()
                .filter(h -> isConnectable(h))
                .collect(Collectors.toSet())
                .stream()
                .filter(h -> isEligible(h) && h.getCellLink(cell).isConnected())
                .collect(Collectors.toSet());
    }

    /**
     * Returns true if the given unit has the paths required for the measurement.
     *
     * @param h unit to check
     * @return true if the paths can be connected
     */
    public abstract boolean isConnectable(HardwareUnit h);

    /**
     * Returns true if the parameters match given measurement type eligibility criteria.
     *
     * @param h hardware unit to check
     * @return true if the parameters match
     */
    public abstract boolean isEligible(HardwareUnit h);

    /**
     * Returns true if the cabinet is relevant for the selected test.
     *
     * @param cab AbstractCell to check
     * @return true if the cabinet is relevant
     */
    protected abstract boolean isRelevant(AbstractCell cab);
}
