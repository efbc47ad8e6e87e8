package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cell settings page model of the managers' BTS (FlexiCommissioningModel adds it under
 * LOCAL_CELL_SETTINGS): its report gives the intelligent shutdown usage and, while it is in use,
 * the mains power supply (type, mains power alarm id and number of EAC lines).
 */
public class FlexiLocalCellSettingsModel extends LocalCellSettingsModel {

    public FlexiLocalCellSettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor,
            RAMLMetadataInitializer initializer) {
        super(commissioningModel, scfProcessor, initializer);
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        PTitleNode titleNode = new PTitleNode(getString("LocalCellSettingsTitle_Text"), true, 1, null);
        PTableLeafNode settingsNode = new PTableLeafNode(true, false);
        titleNode.addChild(settingsNode);
        insertRowData(settingsNode, getString("LocalCellSettings.IntelligentShutdown_Text"),
                getDisplayOfBooleanValue(isIntelligentShutdownInUse(), BooleanDisplayStyle.YES));
        // The supply rows appear only while intelligent shutdown is in use, so the table has one
        // row or four.
        if (isIntelligentShutdownInUse()) {
            // isFlexiPowerModuleInUse is checked first, so its text wins when isNSNBBUInUse also
            // holds. When neither holds, the other-BBU text is shown.
            String supplyType = isFlexiPowerModuleInUse() ? "LocalCellSettings.FlexiPowerModule_Text"
                    : isNSNBBUInUse() ? "LocalCellSettings.NSNBBU_Text" : "LocalCellSettings.OtherBBU_Text";
            insertRowData(settingsNode, getString("LocalCellSettings.PowerSupplyType_Text"), getString(supplyType));
            insertRowData(settingsNode, getString("LocalCellSettings.MainsPowerAlarmId_Text"), String.valueOf(getMainsPowerAlarmId()));
            insertRowData(settingsNode, getString("LocalCellSettings.NumberOfLines_Text"), String.valueOf(getNumberOfLines()));
        }
        // The report is always a one-element list holding the title node.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(titleNode);
        return nodeList;
    }
}
