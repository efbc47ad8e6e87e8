package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;

/**
 * The SFN antenna configuration page model of the managers' BTS (FlexiCommissioningModel adds it
 * under SFN_ANT_CONFIGURATION); the base class holds all of its behaviour.
 */
public class FlexiSFNANTConfigurationModel extends SFNANTConfigurationModel {

    public FlexiSFNANTConfigurationModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor,
            RAMLMetadataInitializer initializer) {
        // The processor and the initializer may both be null. FlexiCommissioningModel passes null
        // for both.
        super(commissioningModel, scfProcessor, initializer);
    }
}
