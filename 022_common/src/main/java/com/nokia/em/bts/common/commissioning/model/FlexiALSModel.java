package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

/**
 * The antenna line settings page model of the managers' BTS (FlexiCommissioningModel adds it under
 * ANTENNA_LINE_SETTINGS, with the AISG MHA settings model): one FlexiAntennaSettings per antenna.
 * An antenna is "LTE shared with no cell" when no cell uses it and the concurrent mode settings
 * share its radio with LTE (as the site information's antenna list counts it). The report gives,
 * per antenna, its MHAs and its line settings (feeder loss, VSWR thresholds).
 */
public class FlexiALSModel extends ALSModel {

    public FlexiALSModel(AISGMHASettingsModel mhaPageModel, CommissioningModel parentModel,
            PageModelSCFProcessor scfProcessor, RAMLMetadataInitializer metadataInitializer) {
        super(mhaPageModel, parentModel, scfProcessor, metadataInitializer);
    }

    @Override
    public boolean isSelectedAntennaNoCellAssignedLTEShared() {
        // No selected antenna settings gives false, so the check below never receives null.
        return getSelectedAntennaSettings() != null && isAntennaNoCellAssignedLTEShared(getSelectedAntennaSettings());
    }

    @Override
    public boolean isAntennaNoCellAssignedLTEShared(AntennaModel antennaModel) {
        // The concurrent mode page model is looked up by key on every call. If that key is
        // missing, the answer is false. A model of another type under that key throws
        // ClassCastException.
        ConcurrentModeSettingsModel concurrentMode = (ConcurrentModeSettingsModel) getParentModel().get(
                "CONCURRENT_MODE_SETTINGS");
        // The checks short-circuit in order. A null antenna, or one linked to any cell, gives
        // false before any concurrent mode method is called. The radio checked for sharing is the
        // antenna's owner.
        return antennaModel != null && antennaModel.getLinkedCells().isEmpty() && concurrentMode != null
                && concurrentMode.isSharedWithLTE() && concurrentMode.isRadioSharedWith(antennaModel.getOwner());
    }

    @Override
    public boolean isAntennaNoCellAssignedLTEShared(AntennaSettings antennaSettings) {
        // Null settings throw here. Settings whose owner antenna is null give false.
        return isAntennaNoCellAssignedLTEShared(antennaSettings.getOwnerAntenna());
    }

    @Override
    protected AntennaSettings createAntennaSettingsObject(AntennaModel antennaModel) {
        return new FlexiAntennaSettings(antennaModel);
    }

    /** The antenna's MHAs, one row each (type and number, MHA type); null without MHAs. */
    @Override
    protected PAbstractNode createMHAReportNode(AntennaSettings antennaSettings) {
        // Otherwise there are two rows per MHA, so an antenna with three MHAs gets six rows in one
        // table.
        if (antennaSettings.getMHASettingsList().isEmpty()) {
            return null;
        }
        PAbstractNode mhaNode = new PTitleNode(getString("ALS.Report.MHASettingsTitle"), true, 1, null);
        PTableLeafNode mhaDataNode = new PTableLeafNode(true, false);
        for (MHASettings mhaSettings : antennaSettings.getMHASettingsList()) {
            addReportNode(getString("ALS.Report.DetectedMHA_ValueLabel"),
                    mhaSettings.getMHAModel().getType() + " " + mhaSettings.getNumber(), mhaDataNode);
            addReportNode(getString("ALS.Report.MHAType_ValueLabel"), String.valueOf(mhaSettings.getMHAtype()),
                    mhaDataNode);
        }
        mhaNode.addChild(mhaDataNode);
        return mhaNode;
    }

    /** The line's feeder loss and, where the antenna measures VSWR, its thresholds. */
    @Override
    protected PAbstractNode createMacroAntennaSettingsNode(AntennaSettings antennaSettings) {
        PAbstractNode asNode = new PTitleNode(getString("ALS.Report.AntennaSettingsTitle"), true, 1, null);
        PTableLeafNode asDataNode = new PTableLeafNode(true, false);
        addReportNode(getString("ALS.Report.FeederLoss_Text"), parseDocumentStringValue(antennaSettings.getFeederLoss()), asDataNode);
        // VSWR rows are left out, not shown empty. The table has one row, or three when the
        // antenna measures VSWR.
        if (antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported()) {
            addReportNode(getString("ALS.Report.VSWRMinorFault_Text"), parseDocumentStringValue(antennaSettings.getVSWRMinorAlarm()),
                    asDataNode);
            addReportNode(getString("ALS.Report.VSWRMajorFault_Text"), parseDocumentStringValue(antennaSettings.getVSWRMajorAlarm()),
                    asDataNode);
        }
        asNode.addChild(asDataNode);
        return asNode;
    }
}
