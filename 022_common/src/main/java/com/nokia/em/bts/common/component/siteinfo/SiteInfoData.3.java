package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.nokia.widgets.ClientProperties;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Collects the site-info sections and pushes each one into myDataHandler under its own section id.
 * Each add* method fills one section: either it adds the finished table, or it marks the section
 * invalid or unavailable. SW versions and licences arrive later through callbacks, and so does the
 * clock history.
 */
public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {
    public class LicenceDataReceiver extends LicenceAdapter {
        /**
         * Called with the licence query result. The controller's list is filled first, because
         * getLicenceData builds its rows after that step. An empty table marks the section invalid
         * instead of adding it.
         */
        public void querySuccessful(final LicenceQueryData[] licenceData) {
            final LicenceManagementController lc = ActionRegistryAccess.
                getBTSExecutable(LicenceManagementAction.class);
            lc.getLicenceMediator().getDataHandler().populateLicenceList(licenceData);
            final PTableLeafNode licenceLeaf = getLicenceData();
            if (licenceLeaf.getRows().size() != 0) {
                myDataHandler.addChild(LICENCE_ID, licenceLeaf);
            }
            else {
                myDataHandler.setDataInvalid(LICENCE_ID);
            }
        }

        /**
         * On failure the licence section is shown as unavailable. The reason code is not used.
         */
        public void queryFailed(final int reason)
        {
            myDataHandler.setDataUnavailableState(LICENCE_ID, null);
            myLogger.debug("LM.BTSError_Headline");
        }
    }

    /**
     * Builds one title node per signal processor that is a plug-in unit, across all BB models.
     * Non-plug-in processors are skipped. A unit that does not exist gets a parsed message in
     * place of the property rows.
     */
    protected List<PTitleNode> generateBBPluginPropertiesData() {
        final List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        final List<BBModel> systemModules = myCabinetModel.getBBModels();
        for (final BBModel systemModel : systemModules) {
            final List<SignalProcessorModel> fspModels = systemModel.getSignalProcessors();
            for (final SignalProcessorModel fspModel : fspModels) {
                if (!fspModel.isPlugInUnit()) {
                    continue;
                }

                final PTitleNode titleNode = new PTitleNode(fspModel.getInstanceName(),
                                                            true,
                                                            1,
                                                            null);
                final PTableLeafNode node = (PTableLeafNode)createLeafNode(false,
                                                                           new String[] { "", "" });
                node.setShowHeaders(false);
                titleNode.addChild(node);

                if (fspModel.exists()) {
                    String nameForEm = fspModel.getNameForEm();
                    // The name row is left out when there is no name or the name is the
                    // "Coreasset_Unknown" placeholder.
                    if ((nameForEm != null) && !(nameForEm.equals("Coreasset_Unknown"))) {
                        insertRowData(node, "" + theRB.getString("Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + nameForEm, false);
                    }
                    String distName = fspModel.getManagedObjectNameFromDB();
                    if (Tools.isValid(distName)) {
                        insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
                    }
                    insertRowData(node, "" + theRB.getString("ProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(fspModel.getProductCode()), false);
                    insertRowData(node, "" + theRB.getString("SerialNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(fspModel.getSerialNumber()), false);
                    insertRowData(node, "" + theRB.getString("States_Title_Text"), ClientProperties.LABEL_TITLE, "", true);
                    insertRowData(node, "    " + theRB.getString("State_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + fspModel.getWorkingStateText(), false);
                    insertRowData(node, "    " + theRB.getString("ModuleState_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + fspModel.getSWStateText(), false);
                    insertRowData(node, "    " + theRB.getString("BlockingState_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + fspModel.getBlockingStateText(), false);
                    insertRowData(node, "    " + theRB.getString("OperationalState_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + fspModel.getOperationalStateText(), false);
                    insertRowData(node, "    " + theRB.getString("Commissioning_State_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + getCommissionedText(fspModel.isCommissioned()), false);
                }
                else {
                    parseMessage(fspModel, titleNode);
                }

                nodes.add(titleNode);
            }
        }

        return nodes;
    }

    public void addMHAProperties() {
        generateMHAPropertiesData();
    }

    public void addUnitStates() {
        final String[] unitPropertyHeaders = {theRB.getString("HWVersion_UnitColumnName"),
                theRB.getString("UnitProperties_Subunit_Text"),
                theRB.getString("UnitProperties_State_Text"),
                theRB.getString("UnitProperties_OperationalState_Text"),
                theRB.getString("UnitProperties_BlockingState_Text")};

        PTableLeafNode unitStatesLeaf = (PTableLeafNode)createLeafNode(true, unitPropertyHeaders);
        // generateUnitPropertiesData may return a different leaf, so the returned one is used from
        // here on.
        unitStatesLeaf = generateUnitPropertiesData(unitStatesLeaf);

        if (unitStatesLeaf.getRows().size() != 0) {
            myDataHandler.addChild("Unit_States", unitStatesLeaf);
        }
        else {
            myDataHandler.setDataInvalid("Unit_States");
        }

        // State 2 with the initialising text is applied after the content is set. It overrides a
        // filled or invalid section while any existing BB or RF module has not built its relations
        // yet.
        if (isAnySystemModuleInitialising() || isAnyRadioModuleInitialising()) {
            myDataHandler.setDataState("Unit_States",
                                       2,
                                       theRB.getString("SI_Initialising"),
                                       theRB.getImageIcon("Initialising"));
        }
    }

    public void addPassiveUnits() {
        final String[] unitHeaders = {
                theRB.getString("SI_UnitName_Text"),
                theRB.getString("SI_Comment"),
                theRB.getString("SI_UnitVersion_Text"),
                theRB.getString("SI_ProductCode_Header_Text"),
                theRB.getString("SI_SerialNumber_Header_Text")};

        PTableLeafNode passiveUnitLeaf = (PTableLeafNode)createLeafNode(false, unitHeaders);
        passiveUnitLeaf = generatePassiveUnitData(passiveUnitLeaf);
        // The section is added only when generation returns a leaf. A null result leaves the
        // section untouched, with no invalid state set.
        if (passiveUnitLeaf != null) {
            myDataHandler.addChild(PASSIVE_UNIT_ID, passiveUnitLeaf);
        }
    }

    private Scenario queryLicenceScenario;

    public void addLicences() {
        // The scenario is created once and reused. Later calls only re-execute it, so the same
        // LicenceDataReceiver gets every result.
        if (queryLicenceScenario == null) {
            queryLicenceScenario = ManagerBundle.getScenarioManager().
                getQueryLicenceScenario((LicenceListener)CoreUtils.spinOver(new LicenceDataReceiver()));
        }

        queryLicenceScenario.execute();
    }

    public void addCellProperties() {
        final List<? extends AbstractCellModel> cells = myCabinetModel.getCells();
        generateCellPropertiesData(cells);
    }

    public void addLocalCellGroupProperties() {
        final List<CellGroupModel> cellGroups = myCabinetModel.getCellGroups();
        // A null list and an empty list are both treated as having no local cell groups.
        if ((cellGroups != null) && !cellGroups.isEmpty()) {
            generateLocalCellGroupPropertiesData(cellGroups);
        }
        else{
            myDataHandler.setDataInvalid(LOCAL_CELL_GROUP_PROP);
        }
    }

    public void addRetProperties() {
        // The tilt section is built in mode 1 here and mode 2 in addRaeProperties. The same
        // generator serves both.
        generateTiltPropertiesData(1);
    }

    public void addRaeProperties() {
        generateTiltPropertiesData(2);
    }

    public void addSWVersions() {
        final SWFileReceiver swReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);

        // With no site model and no configured site, the section is marked unavailable and no
        // transfer starts.
        if (!isSiteConfAvailable()) {
            myDataHandler.setDataUnavailableState("SW_Versions", null);
        }
        else if (!swReceiver.isFileTransferOngoing()) {
            // Removing before adding keeps this from being registered twice when SW versions are
            // asked for again. A new transfer is started only when none is running. While one is
            // running, the request relies on the ongoing transfer's result.
            swReceiver.removeExternalFileTransferListener(this);
            swReceiver.addExternalFileTransferListener(this);
            swReceiver.startSWFileTransfer();
        }
    }

    public void addHWVersions() {
        if (!isSiteConfAvailable()) {
            myDataHandler.setDataUnavailableState("HW_Versions", null);
        }
        else {
            // The first two headers are padded with trailing spaces, which widens those columns in
            // the table.
            final String col1 = theRB.getString("HWVersion_UnitColumnName") + "    ";
            final String col2 = theRB.getString("UnitProperties_Subunit_Text") + "         ";
            final String col3 = theRB.getString("HWVersion_ProductCodeColumnName");
            final String col4 = theRB.getString("HWVersion_SerialNumberColumnName");
            final String col5 = theRB.getString("HWVersion_HWVersionColumnName");
            final String col6 = theRB.getString("HWVersion_UnitTypeColumnName");
            final String[] headers = {col1, col2, col3, col4, col5, col6};
        
            PTableLeafNode hwLeaf = (PTableLeafNode)createLeafNode(false, headers);
        
            hwLeaf = insertHWNodeData(hwLeaf);
            myDataHandler.addChild("HW_Versions", hwLeaf);
        }

        // This check also runs when the site configuration is unavailable, so the initialising
        // state can replace the unavailable one.
        if (isAnySystemModuleInitialising() || isAnyRadioModuleInitialising()) {
            myDataHandler.setDataState("HW_Versions",
                                       2,
                                       theRB.getString("SI_Initialising"),
                                       theRB.getImageIcon("Initialising"));
        }
    }

    public void addLinks() {
        final String[] headers = {theRB.getString("IUBLinksUnitColumn_Text"),
                theRB.getString("IUBLinksLinkColumn_Text"),
                theRB.getString("IUBLinksStatusColumn_Text")};
        PTableLeafNode linksLeaf = (PTableLeafNode)createLeafNode(false, headers);
        final List<BBModel> systemModules = myCabinetModel.getBBModels();
        generateIUBLinksData(systemModules, linksLeaf);

        if (linksLeaf.getRows().size() != 0) {
            myDataHandler.addChild(IUB_LINKS_ID, linksLeaf);
        }
        else {
            myDataHandler.setDataInvalid(IUB_LINKS_ID);
        }

        // Only BB modules are checked here, because IUB links come from BB models alone.
        if (isAnySystemModuleInitialising()) {
            myDataHandler.setDataState(IUB_LINKS_ID,
                                       2,
                                       theRB.getString("SI_Initialising"),
                                       theRB.getImageIcon("Initialising"));
        }
    }

    public void addLogicalConfiguration() {
        PTableLeafNode additionalLeaf = null;
        Vector dataRow;
        PTableCellWrapper tableCell;

        //Insert text "BTS conf" before the table.
        additionalLeaf = new PTableLeafNode(false, false);
        dataRow = new Vector();
        tableCell = new PTableCellWrapper(theRB.getString("SI_BTS_Configuration"), ClientProperties.LABEL_TITLE);
        dataRow.add(tableCell);
        additionalLeaf.addRow(dataRow);

        // generate rest of the table.
        PTableLeafNode cellConfLeaf = (PTableLeafNode)createLeafNode(false, getLogicalConfigurationHeaders());
        cellConfLeaf = generateLogicalData(cellConfLeaf);

        //Add texts and table to BTS conf.
        myDataHandler.addChild("Logical_Configuration", additionalLeaf); // insert title and title row
        myDataHandler.addChild("Logical_Configuration", cellConfLeaf);   // insert the real table

        if (isAnyRadioModuleInitialising()) {
            myDataHandler.setDataState("Logical_Configuration",
                                       2,
                                       theRB.getString("SI_Initialising"),
                                       theRB.getImageIcon("Initialising"));
        }

        // Without a master BB there is no TRS model to ask, so the TRS block is skipped.
        if (myCabinetModel.getMasterBBModel() == null) {
            return;
        }

        //Add texts and table for TRS
        final TRSModel trsModel = myCabinetModel.getMasterBBModel().getTRSModel();
        if (trsModel != null){
            if(trsModel.isExternalTRSUnitConnected()){
                PTableLeafNode trsLeaf = null;

                //Insert text "TRS conf" before the table.
                trsLeaf = new PTableLeafNode(false);
                dataRow = new Vector();
                tableCell = new PTableCellWrapper(theRB.getString("SI_TRS_Configuration"), ClientProperties.LABEL_TITLE);
                dataRow.add(tableCell);

                // hide headers and add an empty row before the title row.
                trsLeaf.setHeaders(new String[] {""});
                trsLeaf.setShowHeaders(false);
                addEmptyRow(trsLeaf);
                trsLeaf.addRow(dataRow);

                //get the TRS name.
                String trsName = trsModel.getInstanceName();

                //Add TRS name to TRS conf.
                dataRow = new Vector();
                dataRow.add("    " + trsName);

                trsLeaf.addRow(dataRow);

                //Add texts and table to TRS conf.
                myDataHandler.addChild("Logical_Configuration", trsLeaf);
            }
        }
    }

    protected void addConnectivityState(final AbstractCellModel cellModel, final PTableLeafNode node) {
    }

    public void addRxPowerLevelMonitoring() {
        final String[] powerLevelHeaders = {
                theRB.getString("CellProperties_CellName_Text"),
                theRB.getString("MaxRXDifference"),
                theRB.getString("Antenna_Text"),
                theRB.getString("RxPowerLevel_Text")};
        final String[] licenceHeader = {"", ""};
        final String[] licenceTextHeader = {""};

        final PTableLeafNode rxLeaf = (PTableLeafNode)createLeafNode(false, powerLevelHeaders);
        final PTableLeafNode licenceLeaf = (PTableLeafNode)createLeafNode(false, licenceHeader);
        final PTableLeafNode licenceTextLeaf = (PTableLeafNode)createLeafNode(false, licenceTextHeader);
        licenceLeaf.setShowHeaders(false);
        licenceTextLeaf.setShowHeaders(false);
        final List<? extends AbstractCellModel> cells = myCabinetModel.getCells();

       // When the licence is in use, both the power table and an explanatory text go into the
       // section. Otherwise only the licence information leaf is shown.
       if (isLicenceInUse(cells)) {
           final PTableLeafNode rxPowerLevelTreeNode = generateRxPowerLevelData(rxLeaf, cells);
           final PTableLeafNode licenceTextTreeNode = generateRXPowerLevelLicenceText(licenceTextLeaf);

           myDataHandler.addChild(RX_POWER_LEVEL, rxPowerLevelTreeNode);
           myDataHandler.addChild(RX_POWER_LEVEL, licenceTextTreeNode);
        }
        else {
            final PTableLeafNode licenceTextTreeNode = generateRXPowerLevelLicenceData(licenceLeaf);

            myDataHandler.addChild(RX_POWER_LEVEL, licenceTextTreeNode);
        }
    }

    public void addHSPASchedulerLocations() {
        final String[] schedulerHeaders = {
                theRB.getString("Scheduler_Type_And_ID"),
                theRB.getString("SupportedLocalCellGroupID_Text"),
                theRB.getString("Module_Text"),
                theRB.getString("LocalCellScheduler_Text"),
                theRB.getString("TCellScheduler_Text"),
                theRB.getString("GlobalCellIdScheduler_Text")};

        PTableLeafNode schedulerLeaf = (PTableLeafNode)createLeafNode(true, schedulerHeaders);
        final Map<String, String> hsdpaScheduler = mySiteModel.getHsdpaScheduler();
        // HSDPA rows go in first and HSUPA rows are appended to the same leaf. The section is
        // added only when at least one of the two maps has entries. Both maps must be non-null.
        schedulerLeaf = generateSchedulerData(schedulerLeaf, hsdpaScheduler);

        final Map<String, String> hsupaScheduler = mySiteModel.getHsupaScheduler();
        schedulerLeaf = generateSchedulerData(schedulerLeaf, hsupaScheduler);

        if (!hsdpaScheduler.isEmpty() || !hsupaScheduler.isEmpty()) {
            myDataHandler.addChild(SCHEDULER_ID, schedulerLeaf);
        }
    }

    public void addHSDPAThroughputs() {
        final String[] throughputHeaders = {
                theRB.getString("Scheduler_Type_And_ID"),
                theRB.getString("HSDPAModule_Text"),
                theRB.getString("HSDPAAllocated_Text"),
                theRB.getString("HSDPALicensed_Text")};

        PTableLeafNode throughputLeaf = (PTableLeafNode)createLeafNode(true, throughputHeaders);
        final Map<String, String> hsdpaScheduler = mySiteModel.getHsdpaScheduler();
        throughputLeaf = generateHsdapThroughputData(throughputLeaf, hsdpaScheduler);

        // With no HSDPA scheduler the section is not added and no state is set.
        if (!hsdpaScheduler.isEmpty()){
            myDataHandler.addChild(HSDPA_THROUGHPUT_ID, throughputLeaf);
        }

    }

    //Read BTS clock frequency history
    public void addBTSClockFrequencyHistory() {
        if (myReceiver == null) {
            myReceiver = new FrequencyHistoryReceiver();
        }
        // Removing before adding keeps this object registered only once on the shared receiver,
        // even when the history is requested repeatedly.
        myReceiver.removeListener(this);
        myReceiver.addListener(this);
        myReceiver.executeScenario();
    }

    @Override
    public void frequencyDifferenceDataStarted() {}
    @Override
    public void frequencyDifferenceDataFailed(int i) {
        myReceiver.removeListener(this);
        myDataHandler.setDataUnavailableState(CLOCK_FREQUENCY_ID, null);
        myLogger.debug("TuneBTSClockManually.ReportNotAvailable_Text");
    }
    @Override
    public void frequencyDifferenceDataReceived(Vector data) {
            final String[] headers = createBTSClockHeaders();
            // A new table is built for every received history, so a repeated query replaces the
            // kept leaf instead of appending to it.
            btsClockLeaf = (PTableLeafNode)createLeafNode(false, headers);
            final Iterator iterator = data.iterator();
            Vector row;
            while (iterator.hasNext()) {
                row = (Vector)iterator.next();
                // Columns 2, 4, 5 and 6 are replaced in place by wrapped cells with style 4, so
                // the incoming rows are modified. Each row must have at least 7 elements and
                // String values at those indexes, or this throws.
                row.set(2, new PTableCellWrapper((String)row.get(2), 4));
                row.set(4, new PTableCellWrapper((String)row.get(4), 4));
                row.set(5, new PTableCellWrapper((String)row.get(5), 4));
                row.set(6, new PTableCellWrapper((String)row.get(6), 4));
                btsClockLeaf.addRow(row);
            }

            //If at least one row is added to table
            if (btsClockLeaf.getRows().size() != 0) {
                myDataHandler.addChild(CLOCK_FREQUENCY_ID, btsClockLeaf);
            }
            else {
                myDataHandler.setDataInvalid(CLOCK_FREQUENCY_ID);
            }

            // The listener is detached after one delivery, success or failure. Each
            // addBTSClockFrequencyHistory call therefore yields at most one update.
            myReceiver.removeListener(this);
    }

    protected String[] createBTSClockHeaders() {
        // The time header always goes through the same message pattern. When there is no timezone
        // text, a single space fills the placeholder.
        String timeColumnText = " ";

        final String timeBTSManager = TimeInfo.getTimezoneText();
            if (timeBTSManager != null) {
            timeColumnText = MessageFormat.format(theRB.getString("bcfhTimeColumn_Text"), timeBTSManager);
        }
        else {
            timeColumnText = MessageFormat.format(theRB.getString("bcfhTimeColumn_Text"), " ");
        }

        final String[] headers = {
                timeColumnText,
                theRB.getString("bcfhActiveClockColumn_Text"),
                theRB.getString("bcfhAverageDACColumn_Text"),
                theRB.getString("TuneBTSClockManually.ManualDACWordChanging_Text"),
                theRB.getString("bcfhDifferenceColumn_Text"),
                theRB.getString("bcfhRejectedSamplesColumn_Text"),
                theRB.getString("bcfhAverageGPSSatColumn_Text")
            };

        return headers;
    }

    /**
     * True as soon as one existing BB model has not built its relations yet. Models that do not
     * exist are ignored, and an empty list gives false.
     */
    protected boolean isAnySystemModuleInitialising() {
        boolean isInitialising = false;
        final List<BBModel> systemModules = myCabinetModel.getBBModels();

        for (final BBModel model : systemModules) {
            if (model.exists() && !model.areRelationsConstructed()) {
                isInitialising = true;
                break;
            }
        }

        return isInitialising;
    }

    private boolean isAnyRadioModuleInitialising() {
        boolean isInitialising = false;
        final List<RFModel> radioModules = myCabinetModel.getRFModels();

        for (final RFModel model : radioModules) {
            if (model.exists() && !model.areRelationsConstructed()) {
                isInitialising = true;
                break;
            }
        }

        return isInitialising;
    }

    /**
     * Either a local site model or a site in the configuration manager is enough.
     */
    private boolean isSiteConfAvailable() {
        return (mySiteModel != null) ||
               (ManagerBundle.getConfigurationManager().getSite() != null);
    }

    protected SiteInfoDataHandler myDataHandler = null;
    protected FrequencyHistoryReceiver myReceiver = null;
    protected AbstractSiteModel mySiteModel = null;
    protected AbstractCabinetModel myCabinetModel = null;
    protected ResourceBundle theRB;

    /**
     * These section ids start as null and must be assigned before the add* methods use them.
     */
    protected String PASSIVE_UNIT_ID = null;
    protected String IUB_LINKS_ID = null;
    protected String SCHEDULER_ID = null;
    protected String HSDPA_THROUGHPUT_ID = null;
    protected String CLOCK_FREQUENCY_ID = null;
    protected String RX_POWER_LEVEL = null;

    protected PTableLeafNode btsClockLeaf = null;
    protected String LOCAL_CELL_GROUP_PROP = null;

    protected Logger myLogger;
}
