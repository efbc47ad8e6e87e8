/*
 * Holds one cell's dual-carrier test state and its partner cells, and decides its position by
 * checking the partners' own DualCarrier objects, which it looks up through the shared
 * TestModelManager.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.ArrayList;
import java.util.List;

public class DualCarrier {

    private CellModel myCell;
    /**
     * The live list is returned to callers; partners are only ever appended, and duplicates are
     * kept.
     */
    private final List<CellModel> myPartnerCells;
    private boolean myTestStarted;
    private int myStartedUarfcn;
    private int myStartedScramblingCode;
    private final TestModelManager myTestModelManager;

    public DualCarrier(final TestModelManager testModelManager, final CellModel cell) {
        myTestModelManager = testModelManager;
        myCell = cell;
        myPartnerCells = new ArrayList<CellModel>();
    }

    public CellModel getCell() {
        return myCell;
    }

    public void setCell(final CellModel cell) {
        myCell = cell;
    }

    public List<CellModel> getPartnerCells() {
        return myPartnerCells;
    }

    public void addPartnerCells(final List<CellModel> partnerCells) {
        myPartnerCells.addAll(partnerCells);
    }

    public void addPartnerCells(final CellModel partnerCell) {
        myPartnerCells.add(partnerCell);
    }

    /**
     * The first started partner in list order decides the result: partner scrambling code 0 gives
     * 1, and code 37 gives 0. If no partner has started, or the list is empty, the result is 0.
     */
    public int getPosition() {
        for (final CellModel partnerCell : myPartnerCells) {
            final DualCarrier dualCarrier = myTestModelManager.getDualCarrier(partnerCell);

            if (dualCarrier.isTestStarted()) {
                return dualCarrier.getScramblingCode() == 0 ? 1 : 0;
            }
        }
        return 0;
    }

    public boolean isTestStarted() {
        return myTestStarted;
    }

    /**
     * The flag, UARFCN and scrambling code are always overwritten together, even when stopping.
     */
    public void setTestStarted(final boolean testStarted, final int uarfcn, final int scramblingCode) {
        myTestStarted = testStarted;
        myStartedUarfcn = uarfcn;
        myStartedScramblingCode = scramblingCode;
    }

    public int getStartedUarfcn() {
        return myStartedUarfcn;
    }

    /**
     * Returns false when the list is empty.
     */
    public boolean isPartnerStarted() {
        for (final CellModel partnerCell : myPartnerCells) {
            final DualCarrier dualCarrier = myTestModelManager.getDualCarrier(partnerCell);

            if (dualCarrier.isTestStarted()) {
                return true;
            }
        }
        return false;
    }

    public int getScramblingCode() {
        return myStartedScramblingCode;
    }
}
