/*
 * Base class for test-model management of a site. Subclasses fill their state through create and
 * answer the MIMO, UARFCN and radio-model queries. This class resolves carrier groupings by
 * scanning the protected myDualCarriers list, matching each entry's main cell id or its partner
 * cells' ids. Lookups return the first matching entry in list order.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

import java.util.List;

public abstract class TestModelManager {

    public abstract void create(AbstractSiteModel abstractSiteModel);

    public boolean isDualCarrier(AbstractCellModel abstractCellModel) {
        return isDualCarrier(abstractCellModel.getCellId());
    }

    public boolean isDualCarrier(int cellId) {
        // A list that has not been set yet is treated as having no dual carriers.
        if (myDualCarriers == null) {
            return false;
        }
        for (DualCarrier dc : myDualCarriers) {
            if (dc.getCell().getCellId() == cellId) {
                return true;
            }
        }
        return false;
    }

    public boolean isMultiCarrier(int cellId) {
        if (myDualCarriers == null) {
            return false;
        }
        for (DualCarrier dc : myDualCarriers) {
            // Multi-carrier is stricter than dual-carrier: the cell's entry must have at least two
            // partner cells, so an entry with exactly one partner returns false here but true from
            // isDualCarrier.
            if ((dc.getCell().getCellId() == cellId) && (dc.getPartnerCells().size() >= 2)) {
                return true;
            }
        }
        return false;
    }

    public DualCarrier getDualCarrier(AbstractCellModel abstractCellModel) {
        return getDualCarrier(abstractCellModel.getCellId());
    }

    /**
     * Matches only on an entry's main cell and returns null when none matches. Use
     * getPartnerDualCarrier to find the entry in which the cell appears as a partner.
     */
    public DualCarrier getDualCarrier(int cellId) {
        for (DualCarrier dc : myDualCarriers) {
            if (dc.getCell().getCellId() == cellId) {
                return dc;
            }
        }
        return null;
    }

    public DualCarrier getPartnerDualCarrier(int cellId) {
        // Walks every entry's partner cells and returns the first entry that lists cellId among
        // them, or null if none does.
        for (DualCarrier dc : myDualCarriers) {
            List<AbstractCellModel> partnerCells = dc.getPartnerCells();
            for (AbstractCellModel cell : partnerCells) {
                if (cell.getCellId() == cellId) {
                    return dc;
                }
            }
        }
        return null;
    }

    public abstract boolean isMimoInUse(int cellId);

    public abstract boolean haveActiveUARFCN(int uarfcnAFN);

    public abstract boolean isUARFCNActiveForCurrentCell(String cellIdentifier, int uarfcnAFN);

    public abstract boolean isCellUseRel1RadioModel(int cellId);

    /**
     * Shared by all lookups above. Since it is protected and has no setter here, it is expected to
     * be filled by subclass code such as create.
     */
    protected List<DualCarrier> myDualCarriers;
}
