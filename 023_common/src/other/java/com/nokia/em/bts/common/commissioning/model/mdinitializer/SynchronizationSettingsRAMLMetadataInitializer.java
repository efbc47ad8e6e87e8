/*
 * Fills a synchronization settings model with the full names of four parameters, btsSyncMode from
 * SYNC and three from CLOCK, taken from the RAML metadata file. A null SCF bean leaves the model
 * untouched. A parameter that is not found stores an empty string instead of a name. The cast
 * means the model must be a SynchronizationSettingsModel.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

public class SynchronizationSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {


    @Override
    public void init(SCFBean scfBean, PageModel model) {
        SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel)model;
        if(scfBean != null){        
            RAMLMetaDataFile metaDataFile = scfBean.getMetaDataFile();
            // Each managed object is looked up once and reused for all of its parameters.
            RAMLMetaManagedObject syncMeta = metaDataFile.getMetaManagedObject("SYNC");
            RAMLMetaManagedObject clockMeta = metaDataFile.getMetaManagedObject("CLOCK");
            RAMLMetaParameter metaParameter;
            // The single metaParameter variable is reassigned for each lookup, so each setter must
            // run before the next lookup.
            metaParameter = syncMeta.getMetaParameter("btsSyncMode");
            syncSettingsModel.setBTSSyncModeFullName(metaParameter == null ? "" : metaParameter.getFullName());
            metaParameter = clockMeta.getMetaParameter("holdOverModeUsed");
            syncSettingsModel.setHoldOverModeUsedFullName(metaParameter == null ? "" : metaParameter.getFullName());
            metaParameter = clockMeta.getMetaParameter("outputConfiguration2M048");
            syncSettingsModel.setExt2M048UseInHoModeFullName(metaParameter == null ? "" : metaParameter.getFullName());
            metaParameter = clockMeta.getMetaParameter("outputConfiguration1Pps");
            syncSettingsModel.setExt1ppsClkOutOnFullName(metaParameter == null ? "" : metaParameter.getFullName());
        }
    }
}
