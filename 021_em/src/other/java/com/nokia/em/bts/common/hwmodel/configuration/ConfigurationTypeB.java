/*
 * Configuration B needs exactly two antennas on a radio that supports it, like A, but it is
 * scalable and counts RX usage twice. TX reordering depends on the whole cabinet of the
 * commissioning site model. Extension to MIMO depends on the radio supporting G. Type G extends
 * this class and inherits its mixing rule and its MIMO extension check.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Configuration Type B
 */
public class ConfigurationTypeB implements Configuration {
    private static final int MAX_ANT_COUNT_IN_CELL = 2;

    @Override
    public String getName() {
        return "B";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // The antenna passes only when its radio supports B and already serves the cell, the cell
        // holds two antennas, and the candidate's number equals one of theirs.
        if (antenna.getOwner().isConfigurationSupported(this) && cell.getRFModels().contains(antenna.getOwner())) {
            if (cell.getAntennas().size() == 2) {
                AntennaModel antenna1 = cell.getAntennas().get(0);
                AntennaModel antenna2 = cell.getAntennas().get(1);

                return antenna.getNumber() == antenna1.getNumber() || antenna.getNumber() == antenna2.getNumber();
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean isValid(CellModel cell) {
        for (AntennaModel connector : cell.getAntennas()) {
            // The first TX-used antenna decides the result: two antennas and power are needed, and
            // a cell with no TX-used antenna is invalid.
            if (connector.isTxUsedInCell(cell)) {
                return (cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL) && cell.hasPower();
            }
        }
        return false;
    }

    @Override
    public boolean isMixedRadiosSupported() {
        return false;
    }

    @Override
    public boolean isTxReorderingSupported(CellModel cell) {
        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Reads the cabinet of the editable site model under the commissioning key. Reordering is
        // refused only when all modules are Rel1 and all cells are B type, so one cell of another
        // type turns it on.
        CabinetModel cabinet = hw.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
        if (cabinet.areAllRel1Modules() && cabinet.areAllCellsBType()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getRxUsageMultiplier() {
        return 2;
    }

    @Override
    public boolean isFilterNeeded() {
        return true;
    }

    @Override
    public boolean isScalable() {
        return true;
    }

    @Override
    public boolean isMimoInUse() {
        return false;
    }

    @Override
    public boolean isMixable(Configuration target, SiteModel hwConfig) {
        // instanceof also matches subclasses, so a G target passes the B test. G, which inherits
        // this method, therefore mixes with both B and G.
        if (target instanceof ConfigurationTypeEmpty) {
            return true;
        } else if (target instanceof ConfigurationTypeF) {
            return true;
        } else if (target instanceof ConfigurationTypeY) {
            return true;
        } else if (target instanceof ConfigurationTypeB) {
            return true;
        }
        return false;
    }

    @Override
    public Configuration createPartial() {
        return new ConfigurationTypePartialB();
    }

    @Override
    public boolean canExtendToMIMOCell(CellModel cell) {
        // For B this is false, so the first radio decides. G inherits this method and, because it
        // uses MIMO, returns true here.
        if (this.isMimoInUse()) {
            return true;
        }
        // The cell must have at least one radio, or next() throws NoSuchElementException; with
        // several radios, the set's iteration order decides which one is checked.
        RFModel rf = cell.getRFModels().iterator().next();
        return rf.isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_G);
    }
}
