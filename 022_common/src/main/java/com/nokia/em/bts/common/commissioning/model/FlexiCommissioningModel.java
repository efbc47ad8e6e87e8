package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ALMInitializer;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ALSRAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.BTSSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.LocalCellSettingsRAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.ALMSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.BTSSettingsSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.FlexiALSModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.FlexiLCRModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.HWConfigurationSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.LocalCellSettingsSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

/**
 * The commissioning model of the managers' BTS (FlexiCommissioningMediator builds it): the page
 * models that the BTS mediator and the page models read by key (the HW configuration, then the BTS
 * settings, which observe it, the local cell resources and settings, the antenna line management,
 * the AISG MHA settings, the antenna line settings and the SFN antenna configuration), and SCF beans over the RAML metadata of the manager's SCF version
 * (StaticInfo.getSCFMetaDataFile), as the other version's concrete model (021) builds them.
 */
public class FlexiCommissioningModel extends CommissioningModel {

    public FlexiCommissioningModel(final BTSCommissionableElement target,
            final CommissionSession commissioningSession) {
        super(target, commissioningSession);
    }

    @Override
    protected void addPageModels(RAMLEntry ramlEntry) {
        // The BTS settings model registers with the HW configuration model, so that comes first.
        add("HW_CONFIGURATION", new HWConfigurationModel(new HWConfigurationSCFProcessor(), this, null));
        add("BTS_SETTINGS", new BTSSettingsModel(this, new BTSSettingsSCFProcessor(),
                new BTSSettingsRAMLMetadataInitializer()));
        // Each model after those it reads at construction: the cells, the antenna line management,
        // the MHA settings (read and written by the antenna line settings' processor), then the
        // antenna line settings that hold them.
        add("LOCAL_CELL_RESOURCES", new FlexiLCRModel(this, new FlexiLCRModelSCFProcessor()));
        add("LOCAL_CELL_SETTINGS", new FlexiLocalCellSettingsModel(this, new LocalCellSettingsSCFProcessor(),
                new LocalCellSettingsRAMLMetadataInitializer()));
        add("ANTENNA_LINE_MANAGEMENT", new ALMModel(this, new ALMSCFProcessor(), new ALMInitializer()));
        // This one instance is both registered under its key and handed to the antenna line
        // settings model, so both hold the same MHA settings object. It gets no SCF processor and
        // no metadata initializer.
        AISGMHASettingsModel mhaSettings = new FlexiAISGMHASettingsModel(this, null, null);
        add("AISG_MHA_SETTINGS", mhaSettings);
        add("ANTENNA_LINE_SETTINGS", new FlexiALSModel(mhaSettings, this, new FlexiALSModelSCFProcessor(),
                new ALSRAMLMetadataInitializer()));
        // Added last and keyed by a ModelKeys constant, not a string literal like the pages above.
        add(ModelKeys.SFN_ANT_CONFIGURATION, new FlexiSFNANTConfigurationModel(this, null, null));
    }

    /**
     * A bean over the given SCF, an empty configuration of the metadata when there is none.
     */
    @Override
    public SCF buildSCFBean(RAMLEntry ramlEntry) {
        if (ramlEntry == null) {
            return buildSCFBean();
        }
        // The metadata comes from StaticInfo on each call, so every bean, with or without an
        // entry, uses the manager's SCF version.
        return new SCFBean(ramlEntry, StaticInfo.getSCFMetaDataFile());
    }

    /**
     * An empty configuration of the metadata: its root object (the metadata's root class, id 1) in
     * the manager's SCF version.
     */
    @Override
    public SCF buildSCFBean() {
        RAMLMetaDataFile metaData = StaticInfo.getSCFMetaDataFile();
        // The root object's id is the root class name with "-1" appended, e.g. a root class X
        // gives the id "X-1".
        String rootClassName = metaData.getRootMetaManagedObject().getClassName();
        return new SCFBean(rootClassName + "-1", StaticInfo.getSCFVersion(), metaData, rootClassName);
    }
}
