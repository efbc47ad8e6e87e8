/*
 * Defines a cell configuration that places almost no limits on a cell. It decides whether an
 * antenna may join a cell, whether a cell is complete, and returns fixed capability flags.
 * createPartial returns the same instance. An antenna must first match the cell's frequency band.
 * An antenna on an RF module that already serves the cell is then accepted. Otherwise it is
 * refused on LNZ or TLAP products for a non-SFN cell that already has antennas. In all other cases
 * it is refused only when its module's TX and RX capacity are both used up.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.HashSet;
import java.util.Set;

public class ConfigurationTypeAny implements Configuration, IPartialConfiguration {

    @Override
    public Configuration createPartial() {
        return this;
    }

    @Override
    public String getName() {
        return "Any";
    }

    @Override
    public int getRxUsageMultiplier() {
        return 1;
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
        if (!checkSameFrequencyBand(antenna, cell)) {
            return false;
        }

        // Gathers every antenna of each RF module that already serves the cell; the set drops
        // duplicates when several cell antennas share a module.
        final Set<AntennaModel> antennasInCellsRange = new HashSet<>();

        for (AntennaModel a : cell.getAntennas()) {
            antennasInCellsRange.addAll(a.getOwner().getAntennas());
        }

        // An antenna on a module the cell already uses skips the capacity check below.
        if (antennasInCellsRange.contains(antenna)) {
            return true;
        }

        if ((ProductInfo.isLNZ() || ProductInfo.isTLAP()) && !antennasInCellsRange.isEmpty() && !cell.isSFNCell()) {
            return false;
        }

        // Refused only when both limits are reached. For example, with a max cell count of 2, used
        // TX 2 and used RX 3, RX is still below 4, so the antenna is accepted.
        if (checkMaxCellCount(antenna)) {
            return false;
        }
        return true;
    }

    protected boolean checkSameFrequencyBand(AntennaModel antenna, AbstractCellModel cell) {

        // A cell with no RF model yet has no band to compare, so any antenna passes this check.
        if (cell.getFirstRFModel() == null) {
            return true;
        }

        return antenna.getOwner().hasSameFrequencyBand(cell.getFirstRFModel());

    }

    protected boolean checkMaxCellCount(final AntennaModel antenna) {
        return antenna.getOwner().getUsedTxCount() >= antenna.getOwner().getMaxCellCount()
                && antenna.getOwner().getUsedRxCount() >= antenna.getOwner().getMaxCellCount() * 2;
    }

    @Override
    public boolean isFilterNeeded() {
        return true;
    }

    @Override
    public boolean isMimoInUse() {
        return true;
    }

    @Override
    public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
        return true;
    }

    @Override
    public boolean isMixedRadiosSupported() {
        return true;
    }

    @Override
    public boolean isScalable() {
        return true;
    }

    @Override
    public boolean isTxReorderingSupported(AbstractCellModel cell) {
        return false;
    }

    @Override
    public boolean isValid(AbstractCellModel cell) {
        // The conditions are evaluated left to right, so a null antenna list stops the test before
        // size is called. A cell is also invalid when its TX/RX usage is empty or incorrect.
        if (cell.getAntennas() == null ||
            cell.getAntennas().size() == 0 ||
            !cell.checkTxRxUsageNotEmpty() ||
            !cell.checkTxRxUsageCorrect() ) {
            return false;
        }
        return true;
    }
    
    @Override
    public boolean canExtendToMIMOCell(AbstractCellModel cell) {
        return false;
    }
}
