/*
 * Groups radio modules whose link master RP3 interface equals one slot and decides whether that
 * chain has reached its cell capacity. Modules are kept in natural sort order as they are added,
 * and iteration walks that sorted list. Capacity is checked by collecting the distinct cells
 * linked to the Tx groups of the Tx-capable antennas of every module.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Radio modules connected to the same slot. A chain can serve a limited number of cells.
 */
public class RadioChain implements Iterable<RFModel> {
    private final List<RFModel> myRFModels = new ArrayList<>();
    private final int mySlot;
    private final int myCellsCapacity;

    public RadioChain(int slot, int cellCapacity) {
        mySlot = slot;
        myCellsCapacity = cellCapacity;
    }

    @Override
    public Iterator<RFModel> iterator() {
        return myRFModels.iterator();
    }

    /**
     * Full once the distinct Tx cell count reaches the capacity given at construction; a capacity
     * of 0 makes an empty chain count as used.
     */
    public boolean isUsed() {
        return countCells() >= myCellsCapacity;
    }

    public void add(RFModel rf) {
        // Rejects a module from another slot, so a chain only ever holds modules of its own slot.
        if (rf.getLinkMasterRP3Interface() != mySlot) {
            throw new IllegalArgumentException("Can't add radio module from slot " + rf.getLinkMasterRP3Interface()
            + "to the this chain that is connected to " + mySlot);
        }
        myRFModels.add(rf);
        // Re-sorts after every insert so iteration order follows RFModel's ordering no matter the
        // order modules were added in.
        Collections.sort(myRFModels);
    }

    @Override
    public String toString() {
        return "Radio chain connected to slot " + mySlot;
    }

    /**
     * A cell served by several antennas or modules is counted once, since duplicates are filtered
     * with contains; antennas without Tx support contribute nothing.
     */
    private int countCells() {
        List<AbstractCellModel> cellList = new ArrayList<AbstractCellModel>();
        for(RFModel rfModel : myRFModels) {
            for(AntennaModel ant : rfModel.getAntennas()) {
                if(ant.isTxSupported()) {
                    for(AbstractCellModel cell : ant.getTxGroup().getCells()) {
                        if(!cellList.contains(cell)) {
                            cellList.add(cell);
                        }
                    }
                }
            }
        }
        return cellList.size();
    }

    /**
     * Collects the same cells as countCells, deduplicated by the set rather than by list lookups.
     */
    public Set<AbstractCellModel> getLinkedCellsInChain() {
        Set<AbstractCellModel> cellSets = new HashSet<>();
        for(RFModel rfModel : myRFModels) {
            for(AntennaModel antenna : rfModel.getAntennas()) {
                if(antenna.isTxSupported()) {
                    for(AbstractCellModel cell: antenna.getTxGroup().getCells()) {
                        cellSets.add(cell);
                    }
                }
            }
        }
        return cellSets;
    }
}
