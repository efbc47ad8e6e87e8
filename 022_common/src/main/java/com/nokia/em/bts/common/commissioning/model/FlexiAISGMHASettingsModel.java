package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * The AISG MHA settings page model of the managers' BTS (FlexiCommissioningModel adds it under
 * AISG_MHA_SETTINGS): the working frequencies of an antenna line are those of the antenna
 * (its radio's receive and transmit bands); the view shows a negative one as unknown.
 */
public class FlexiAISGMHASettingsModel extends AISGMHASettingsModel {

    public FlexiAISGMHASettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor,
            RAMLMetadataInitializer metadataInitializer) {
        super(commissioningModel, scfProcessor, metadataInitializer);
    }

    /**
     * Each working frequency is the antenna's own bound, returned with no conversion or clamping.
     * A null antenna throws NullPointerException, and a null or negative bound reaches the caller
     * as the antenna gives it.
     */
    @Override
    public Double getMaxTxWorkingFrequency(AntennaModel antenna) {
        return antenna.getMaxTxFrequency();
    }

    @Override
    public Double getMinTxWorkingFrequency(AntennaModel antenna) {
        return antenna.getMinTxFrequency();
    }

    @Override
    public Double getMaxRxWorkingFrequency(AntennaModel antenna) {
        return antenna.getMaxRxFrequency();
    }

    @Override
    public Double getMinRxWorkingFrequency(AntennaModel antenna) {
        return antenna.getMinRxFrequency();
    }
}
