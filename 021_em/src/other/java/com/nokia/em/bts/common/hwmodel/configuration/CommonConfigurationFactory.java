/*
 * Base for the factories that work out which antenna configurations a cell can use. It holds one
 * shared instance of each configuration type, and the shared code compares against these by
 * identity, so a configuration is recognized only if it is one of these objects. Subclasses fill a
 * list for each antenna count through the abstract hooks. The shared code checks that every radio
 * of a cell supports a configuration and recognizes type H from the cell's radios and antennas.
 * Static helpers read the cabinet from the editable site model held under the commissioning key.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Set;

/**
 * The ConfigurationFactory. Calculates which configurations could/should be used for given generation.
 */
public abstract class CommonConfigurationFactory implements ConfigurationFactory {
    /**
     * Shared singletons: isConfigurationType matches them with ==, so a separately created
     * ConfigurationTypeH would not be recognized as H.
     */
    public static final Configuration CONF_TYPE_A = new ConfigurationTypeA();
    public static final Configuration CONF_TYPE_B = new ConfigurationTypeB();
    public static final Configuration CONF_TYPE_C = new ConfigurationTypeC();
    public static final Configuration CONF_TYPE_F = new ConfigurationTypeF();
    public static final Configuration CONF_TYPE_G = new ConfigurationTypeG();
    public static final Configuration CONF_TYPE_H = new ConfigurationTypeH();
    public static final Configuration CONF_TYPE_I = new ConfigurationTypeI();
    public static final Configuration CONF_TYPE_Y = new ConfigurationTypeY();
    public static final Configuration CONF_TYPE_ANY = new ConfigurationTypeAny();

    /**
     * Subclasses add, in place, the configurations that fit a cell with one antenna to the given
     * list; the four hooks below do the same for two, three, four, and five or more antennas.
     */
    protected abstract void calculateConfigurationsBy1Antenna(CellModel cell, List<Configuration> configurations);

    protected abstract void calculateConfigurationsBy2Antennas(CellModel cell, List<Configuration> configurations);

    protected abstract void calculateConfigurationsBy3Antennas(CellModel cell, List<Configuration> configurations);

    protected abstract void calculateConfigurationsBy4Antennas(CellModel cell, List<Configuration> configurations);

    protected abstract void calculateConfigurationsBy5OrMoreAntennas(CellModel cell, List<Configuration> configurations);

    public static boolean isFlexibleBBPoolingSupported() {
        // Returns false when there is no editable site model, so callers need no null check.
        if (getCabinetModel() != null) {
            return getCabinetModel().isFlexibleBoolingSupported();
        }
        return false;
    }

    /**
     * Looks up the hardware model service and its editable site model under the commissioning key;
     * returns null when there is no such site model, otherwise its cabinet.
     */
    public static CabinetModel getCabinetModel() {
        BTSHwModelService myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        SiteModel editableSiteModel = (SiteModel) myHwService
                .getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        if (editableSiteModel != null) {
            return editableSiteModel.getCabinet();
        }
        return null;
    }

    @Override
    public boolean isConfigurationType(CellModel cell, Configuration conf) {
        // Every radio of the cell must support conf first; of the shared types only CONF_TYPE_H is
        // then tested, so any other type gives false here.
        if (!isConfigurationSupported(conf, cell.getRFModels())) {
            return false;
        }

        if (conf == CONF_TYPE_H) {
            return isConfigruationTypeH(cell);
        }

        return false;
    }

    /**
     * Returns true for an empty set of radios, since no radio can refuse.
     */
    protected boolean isConfigurationSupported(Configuration conf, Set<RFModel> radios) {
        for (RFModel radio : radios) {
            if (!radio.isConfigurationSupported(conf)) {
                return false;
            }
        }

        return true;
    }

    protected boolean isConfigruationTypeH(CellModel cell) {
        // Needs exactly two radios, exactly two antennas and MIMO in use in the cell; anything
        // else is not H.
        if (cell.getRFModels().size() == 2 && cell.getAntennas().size() == 2 && cell.isMimoInUse()) {
            AntennaModel ant1 = cell.getAntennas().get(0);
            AntennaModel ant2 = cell.getAntennas().get(1);

            if (!ant1.getTxRxUsageInCell(cell).isTxRxUsed() || !ant2.getTxRxUsageInCell(cell).isTxRxUsed()) {
                // at least one antenna has no TX/RX usage in the cell
                return false;
            }
            int antnum1 = ant1.getNumber();
            int antnum2 = ant2.getNumber();

            // Both antennas must carry the same number, and it must be 1, 3 or 5: numbers 3 and 3
            // give true, 2 and 2 give false, and 1 and 3 give false.
            if (antnum1 == antnum2 && (antnum1 == 1 || antnum1 == 3 || antnum1 == 5)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
