package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.PassiveUnitModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.widgets.ClientProperties;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
        FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

    // reference to model of currently connected site.
    protected AbstractSiteModel mySiteModel = null;
    // reference to model of currently connected cabinet.
    protected AbstractCabinetModel myCabinetModel = null;
    // reference to resource bundle
    protected ResourceBundle theRB;
    protected String SAMEBAND_COMBINERS_ID = null;
    protected String EXTERNAL_FILTERS_ID = null;
    private boolean isFitToRow = false;
    private int lastSpaceIndex = 0;

    /**
     * Parses the power module.
     *
     * @param model the model
     * @param node the node
     */
    private void parsePowerModule(UnitModel model, PTableLeafNode node) {
        String value = null;
        // The cast assumes a BB unit. Whether a power module is present is shown as in use or not
        // in use.
        BBPowerModel pm = ((BBModel) model).getPowerModule();
        if (pm != null) {
            value = "  " + theRB.getString("SI_InUse_Text");
        } else {
            value = "  " + theRB.getString("SI_NotInUse_Text");
        }
        insertRowData(node, "" + theRB.getString("SI_PowerModule"), ClientProperties.LABEL_SYSTEM_TEXT, value,
                false);
    }

    /**
     * Pares the support technology.
     *
     * @param model the model
     * @param node the node
     */
    private void paresSupportTechnology(UnitModel model, PTableLeafNode node) {
        String supportedTechnology = model.getSupportedTechnologyForUI();
        // An unknown technology marker suppresses the row completely.
        if (!supportedTechnology.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("SI_Supported_Technology_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + supportedTechnology, false);
        }

    }

    /**
     * parse the information of integrated wifi
     *
     * @param model the model
     * @param node the node
     */
    private void parseIntegratedWifi(UnitModel model, PTableLeafNode node) {
        String intewifiStatus = model.getIntegeratedWifi();
        // The row is omitted when the unit reports no integrated WiFi status.
        if (null != intewifiStatus) {
            insertRowData(node, "" + theRB.getString("Integrated_WiFi_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + intewifiStatus, false);
        }
    }

    /**
     * Adds the synchronization bus master role, empty implementation.
     *
     * @param node the node
     */
    protected void parseSynBusMasterRole(PTableLeafNode node) {

    }

    /**
     * Parse hspa units.
     *
     * @param node the node
     * @return the node
     */
    private PTableLeafNode parseHSPAUnits(PTableLeafNode node) {
        // This adds a title row followed by a single indented HSPA message row. The same node is
        // returned for chaining.
        Vector row = new Vector();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"),
                ClientProperties.LABEL_TITLE);
        row.add(tableCell);
        node.addRow(row);

        row = new Vector();
        row.add("    " + theRB.getString("SI_HSPA_Text"));
        node.addRow(row);

        return node;
    }

    /**
     * Adds empty data row to a node.
     *
     * @param node the new empty row
     */
    protected void addEmptyRow(PTableLeafNode node) {
        Vector<String> row = new Vector<String>();
        // Two single-space cells keep a blank row as wide as a label and value pair.
        row.add(" ");
        row.add(" ");
        node.addRow(row);
    }

    /**
     * Parse states.
     *
     * @param model the model
     * @param node the node
     */
    private void parseStates(UnitModel model, PTableLeafNode node) {
        insertRowData(node, "" + theRB.getString("SI_States"), ClientProperties.LABEL_TITLE, "", true);

        addWorkingState(model, node);
        addSWState(model, node);

        // The blocking state row is shown only for units that support blocking.
        if (model.isBlockingSupported()) {
            insertRowData(node, "    " + theRB.getString("SI_BlockingState_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getBlockingStateText(), false);
        }

        insertRowData(node, "    " + theRB.getString("SI_OperState_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + model.getOperationalStateText(), false);

        addCommissionedData(model, node);
        addIntialisedData(model, node);

        // BB-only rows (OCXO temperature, mode, radio master, sync master) come after the common
        // state rows, in this fixed order.
        if (model instanceof BBModel) {
            addOXCOTemperatureData((BBModel) model, node);

            insertRowData(node, "    " + theRB.getString("SI_Mode"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + getMode((BBModel) model), false);
            BBModel bbModel = (BBModel) model;
            // The radio master row is added only when the linked interface text is non-empty.
            if (!bbModel.getLinkedRadioMasterInterfacesText().isEmpty()) {
                insertRowData(node, "    " + theRB.getString("Radio_Master_For_Text"),
                        ClientProperties.LABEL_SYSTEM_TEXT,
                        "  " + bbModel.getLinkedRadioMasterInterfacesText(), false);
            }
            String tmpSyncMaster = ((BBModel) model).getSyncMaster();
            // An unknown sync master adds no row. Any other value is shown as Yes only when it
            // equals TRUE, ignoring case.
            if (!tmpSyncMaster.equals("Coreasset_Unknown")) {
                String syncMaster = "TRUE".equalsIgnoreCase(tmpSyncMaster) ? theRB.getString("Yes_Text") : theRB
                        .getString("No_Text");
                insertRowData(node, "    " + theRB.getString("Synchronization_Master_Text"),
                        ClientProperties.LABEL_SYSTEM_TEXT, "  " + syncMaster, false);
            }

        }
    }

    /**
     * parse static power management related informations.
     *
     * @param model the model
     * @param node the node
     */
    private void parseStaticPowerMngm(UnitModel model, PTableLeafNode node) {

        // static power management is disabled so do not display anything.
        if ((model.getSiteModel() != null) && (!model.getSiteModel().getStaticPowerManagementEnabled())) {
            return;
        }

        insertRowData(node, "" + theRB.getString("Static_power_management_Title_Text"),
                ClientProperties.LABEL_TITLE, "", true);

        // This cast assumes only BB units reach this method. Any other UnitModel would throw
        // ClassCastException.
        addNumOfWorkingFSPCards((BBModel) model, node);

    }

    /**
     * Add number of working FSP cards related information.
     *
     * @param bbModel the BB model
     * @param node the node
     */
    private void addNumOfWorkingFSPCards(BBModel bbModel, PTableLeafNode node) {
        insertRowData(node, "    " + theRB.getString("Number_of_working_FSP_cards_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + String.valueOf(bbModel.getNumOfWorkingFSPCards()),
                false);

    }

    /**
     * Adds the intialised data.
     *
     * @param model the model
     * @param node the node
     */
    protected void addIntialisedData(UnitModel model, PTableLeafNode node) {
        insertRowData(node, "    " + theRB.getString("SI_Initialised_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + getInitialisedStatus(model), false);
    }

    /**
     * Adds the commissioned data.
     *
     * @param model the model
     * @param node the node
     */
    protected void addCommissionedData(UnitModel model, PTableLeafNode node) {
        boolean stat = model.isCommissioned();

        insertRowData(node, "    " + theRB.getString("SI_Commissioned_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + getCommissionedText(stat), false);
    }

    /**
     * Adds the SW state.
     *
     * @param model the model
     * @param node the node
     */
    protected void addSWState(UnitModel model, PTableLeafNode node) {
        insertRowData(node, "    " + theRB.getString("SI_SWState_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + model.getSWStateText(), false);
    }

    /**
     * Adds the working state.
     *
     * @param model the model
     * @param node the node
     */
    protected void addWorkingState(UnitModel model, PTableLeafNode node) {
        insertRowData(node, "    " + theRB.getString("SI_WorkingState_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + model.getWorkingStateText(), false);
    }

    /**
     * Adds the OCXO temperature data, empty implementation.
     *
     * @param bbModel the bb model
     * @param node the node
     */
    protected void addOXCOTemperatureData(BBModel bbModel, PTableLeafNode node) {
    }

    /**
     * Gets the mode of the BB unit.
     * 
     * @param bbModel
     *            BBModel
     * @return mode
     */
    private String getMode(BBModel bbModel) {
        String mode = theRB.getString("Module_Undefined_Text");
        // The master check takes precedence. An extension unit shows its raw mode text unless it
        // matches MODE_EXTENSION, and any other unit stays undefined.
        if (bbModel.isMaster()) {
            mode = theRB.getString("FSMModeMasterUI_Text");
        } else if (bbModel.isExtension()) {
            mode = bbModel.getMode();
            if (HWConstants.MODE_EXTENSION.equalsIgnoreCase(mode)) {
                mode = theRB.getString("FSMModeExtensionUI_Text");
            }
        }
        return mode;
    }

    /**
     * Parse antennas.
     *
     * @param model the model
     * @param node the node
     */
    private void parseAntennas(RFModel model, PTableLeafNode node) {
        insertRowData(node, "" + theRB.getString("SI_Antennas_Text"), ClientProperties.LABEL_TITLE, "", true);

        List<? extends AntennaModel> antennas = model.getAntennas();
        // This sorts the model's own antenna list in place, so AntennaModel must be Comparable.
        // The list the model holds is left in sorted order.
        Collections.sort(antennas);
        for (AntennaModel ant : antennas) {
            insertRowData(node, "    " + theRB.getString("SI_Antenna_Text") + " " + ant.getNumber() + ":",
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + ant.getPropertyValueForAntenna(), false);
        }
    }

    /**
     * Parses the module fans.
     *
     * @param unitModel the unit model
     * @param node the node
     */
    protected void parseModuleFans(UnitModel unitModel, PTableLeafNode node) {
        List<FANModel> fans = null;
        FANGroupModel fanGroupModel = null;

        // Unit types other than RF and BB leave both values null, and the overload below then adds
        // nothing.
        if (unitModel instanceof RFModel) {
            fans = ((RFModel) unitModel).getFans();
            fanGroupModel = ((RFModel) unitModel).getFANGroup();
        } else if (unitModel instanceof BBModel) {
            fans = ((BBModel) unitModel).getFans();
            fanGroupModel = ((BBModel) unitModel).getFANGroup();
        }
        parseModuleFans(fanGroupModel, fans, node);
    }

    /**
     * Parses external filters.
     * 
     * @param model
     *            unit model
     * 
     * @param node
     *            table node
     */
    protected void parseFilters(UnitModel model, PTableLeafNode node) {
        // fetches external filters from RF Model
        List<UnitModel> filters = ((RFModel) model).getExternalFilters();

        if (filters.isEmpty()) {
            return;
        }

        // EXTERNAL_FILTERS_ID starts out null. Concatenating with "" means an unset id shows as
        // the text "null" instead of throwing.
        insertRowData(node, "" + EXTERNAL_FILTERS_ID, ClientProperties.LABEL_TITLE, "", true);

        // adds filters name & status under the external filters section
        for (UnitModel filter : filters) {
            insertRowData(node, "    " + filter.getInstanceName() + ":", ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + filter.getWorkingStateText(), false);
        }

    }

    /**
     * Parses same band combiners.
     * 
     * @param model
     *            unit model
     * 
     * @param node
     *            table node
     */
    protected void parseCombiners(UnitModel model, PTableLeafNode node) {

        // same band combiners are fetched from RF Model
        List<UnitModel> combiners = ((RFModel) model).getSameBandCombiners();

        if (combiners.isEmpty()) {
            return;
        }

        insertRowData(node, "" + SAMEBAND_COMBINERS_ID, ClientProperties.LABEL_TITLE, "", true);

        // adds combiners name & status under the same band combiners section
        for (UnitModel combiner : combiners) {
            insertRowData(node, "    " + combiner.getInstanceName() + ":", ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + combiner.getWorkingStateText(), false);

        }

    }

    /**
     * Parses the module fans.
     *
     * @param fanGroupModel the fan group model
     * @param fans the fans
     * @param node the node
     */
    protected void parseModuleFans(FANGroupModel fanGroupModel, List<FANModel> fans, PTableLeafNode node) {

        // The fans title is written when there is at least one fan or a fan group. A group with a
        // null fan list still gets its group row and then returns early.
        if (((fans != null) && (fans.size() > 0)) || (fanGroupModel != null)) {
            insertRowData(node, "" + theRB.getString("SI_Fans_Text"), ClientProperties.LABEL_TITLE, "", true);

            if (fanGroupModel != null) {
                parseModuleFanGroup(fanGroupModel, node);
            }

            if (fans == null) {
                return;
            }

            StringBuilder cellName;

            for (FANModel fan : fans) {
                cellName = new StringBuilder();
                cellName.append("    ");
                cellName.append(theRB.getString("SI_Fan_Text"));
                cellName.append(" ");
                cellName.append(String.valueOf(fan.getNumber()));
                cellName.append(":");

                insertRowData(node, cellName.toString(), ClientProperties.LABEL_SYSTEM_TEXT,
                        "  " + fan.getWorkingStateText(), false);
            }
        }
    }

    /**
     * Parses the module fan information.
     *
     * @param fanGroupModel the model
     * @param node the node
     */
    protected void parseModuleFanGroup(FANGroupModel fanGroupModel, PTableLeafNode node) {

        insertRowData(node, "    " + theRB.getString("SI_FanGroup_Text") + ":",
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + fanGroupModel.getWorkingStateText(), false);

    }

    /**
     * Generates passive units (table cell) data to a node table.
     * 
     * @param node
     *            table node
     */
    protected PTableLeafNode generatePassiveUnitData(PTableLeafNode node) {
        List<PassiveUnitModel> passiveUnits = myCabinetModel.getPassiveUnitModels();
        if (passiveUnits.isEmpty()) {
            // An empty passive unit list returns null rather than the node. Callers must handle
            // the null.
            return null;
        }

        // add existing passive units into table
        for (int i = passiveUnits.size() - 1; i >= 0; i--) {
            String firstPart;
            PassiveUnitModel unit = passiveUnits.get(i);
            Vector<String> row = new Vector<String>();
            row.add(convertValue(unit.getName()));
            String comment = unit.getComment();
            firstPart = getPassiveHWComment(comment);
            row.add(firstPart);
            row.add(convertValue(unit.getHwVersion()));
            row.add(convertValue(unit.getProductCode()));
            row.add(convertValue(unit.getSerialNumber()));
            node.addRow(row);

            // The continuation row takes the rest of the comment from lastSpaceIndex, which the
            // getPassiveHWComment call above has just set. An empty spacer row follows it.
            if (!isFitToRow) {
                row = new Vector<String>();
                row.add("");
                row.add(((comment != null) ? comment.substring(lastSpaceIndex, comment.length()) : ""));
                row.add("");
                row.add("");
                row.add("");
                node.addRow(row);
                addEmptyRow(node);
            }
        }

        return node;
    }

    /**
     * Method for getting the passive HW comment into proper display format.
     * 
     * @param passiveHwComment
     *            - passive HW comment
     * @return firstPart - formated passive HW comment
     */
    private String getPassiveHWComment(String passiveHwComment) {
        String comment = passiveHwComment;
        String part = "";
        if (comment != null) {
            // Comments of up to 50 characters go whole into the first cell and set isFitToRow.
            // Longer ones are cut at 79 characters and split at a word boundary. For example, a
            // 70-character comment with a space at index 44 shows 0..43 here, and
            // generatePassiveUnitData puts 44..69 on a second row.
            if (comment.length() > 50) {
                if (comment.length() > 80) {
                    // substring(0, 79) keeps 79 characters, indices 0 to 78, so the continuation
                    // row never reaches past index 78.
                    comment = comment.substring(0, 79);
                }
                // The split is made only when the character at index 50 is a letter or digit,
                // meaning index 50 falls inside a word. Otherwise part stays "" and no text goes
                // into the first cell.
                Character c = comment.charAt(50);
                if (Character.isLetterOrDigit(c)) {
                    part = comment.substring(0, 50);

                    // lastSpaceIndex is an instance field read later by generatePassiveUnitData.
                    // So this method must run for a unit before that unit's continuation row is
                    // built.
                    lastSpaceIndex = part.lastIndexOf(" ");

                    // If there is no space in the first 50 characters, the split falls back to a
                    // fixed index of 40.
                    if (lastSpaceIndex == -1) {
                        lastSpaceIndex = 40;
                    }

                    part = comment.substring(0, lastSpaceIndex);
                }
            } else {
                part = comment;
                // isFitToRow is set to true here and is never reset to false in this class. Once
                // any passive unit fits in one row, or has a null comment, later units in the same
                // loop skip their continuation rows.
                isFitToRow = true;
                // An unknown comment placeholder is shown as an empty cell rather than as the raw
                // marker.
                if ("Coreasset_Unknown".equalsIgnoreCase(part)) {
                    part = "";
                }
            }
        } else {
            isFitToRow = true;
        }
        return part;
    }

    /**
     * Gets the initialised status text of the unit.
     * 
     * @param model
     *            the model
     */
    private String getInitialisedStatus(UnitModel model) {
        // Any model that is not a BBModel is cast to RFModel, so this accepts only BB or RF units.
        return ((model instanceof BBModel) ? ((BBModel) model).getInitialisedStatusText() : ((RFModel) model)
                .getInitialisedStatusText());
    }

    /**
     * generateCabinetPropertiesData.
     */
    protected PTableLeafNode generateCabinetPropertiesData(PTableLeafNode node) {
        insertRowData(node, theRB.getString("SiteInfo_CabinetName"), ClientProperties.LABEL_SYSTEM_TEXT,
                getCabinetName(), false);
        addSpecificName(node);
        addSiteName(node);
        insertRowData(node, theRB.getString("SiteInfo_NetworkType"), ClientProperties.LABEL_SYSTEM_TEXT,
                convertValue(mySiteModel.getNetworkType()), false);
        // Insert a row with DIST name Tag only when there is a value.
        String distName = mySiteModel.getManagedObjectNameFromDB();
        // The distinguished name row appears only when Tools.isValid accepts the value.
        if (Tools.isValid(distName)) {
            insertRowData(node, theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT,
                    distName, false);
        }
        // The SW version service is fetched from the runtime on every call and used without a null
        // check.
        SWFileReceiver swReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        insertRowData(node, theRB.getString("SiteInfo_SWReleaseVersion"), ClientProperties.LABEL_SYSTEM_TEXT,
                swReceiver.getSWVersions().getSWPackageVersion(), false);
        addSharedRFTechnologies(node, mySiteModel);
        String operatingMode = mySiteModel.getOperatingMode();
        if (Tools.isValid(operatingMode)) {
            insertRowData(node, theRB.getString("OperatingMode_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    operatingMode, false);
        }
        insertRowData(node, theRB.getString("BTSOperationalState_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getOperationalStateText(), false);
        insertRowData(node, theRB.getString("SiteInfo_BlockingState"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getBlockinStateText(), false);
        insertRowData(node, theRB.getString("SiteInfo_O&MMaster"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getOAMMasterText(), false);
        addTelecomMaster(node, mySiteModel);

        // Add "Synch. master" only when it is available
        String synchronizationMasterText = mySiteModel.getSynchronizationMasterText();
        // A null synchronization master text means the value is unavailable, so no row is added.
        if (synchronizationMasterText != null) {
            insertRowData(node, theRB.getString("Synchronization_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    synchronizationMasterText, false);
        }

        insertRowData(node, theRB.getString("SiteInfo_ActiveClockUnit"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getActiveClockUnitText(), false);
        // The sync source, bus master role, clock output and synchronization rows always follow
        // the active clock unit row, in this order.
        addSynchronizationSource(node);
        parseSynBusMasterRole(node);
        addSystemClockOutput(node);
        addSynchronization(node);

        return node;
    }

    /**
     * Add the site name information into node.
     *
     * @param node the node
     */
    protected void addSiteName(PTableLeafNode node) {
        insertRowData(node, theRB.getString("Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getInstanceName(), false);
    }

    protected void addSpecificName(PTableLeafNode node) {

    }

    /**
     * Add the synchronization properties into node.
     *
     * @param node the node
     */
    protected void addSynchronization(PTableLeafNode node) {
        String value = mySiteModel.getSynchronizationHubRole();

        insertRowData(node, theRB.getString("PropertiesView.Synchronization_hub_role"),
                ClientProperties.LABEL_SYSTEM_TEXT, value, false);

        // Add only when available.
        value = mySiteModel.getSyncPropagationEnabled();
        // Co-siting and HO mode synchronization rows are optional: a null value means the site
        // does not report them.
        if (value != null) {
            insertRowData(node, theRB.getString("PropertiesView.Synchronization_in_co-siting"),
                    ClientProperties.LABEL_SYSTEM_TEXT, value, false);
        }

        // Add only when available.
        value = mySiteModel.getSynchronizationInHoMode();
        if (value != null) {
            insertRowData(node, theRB.getString("PropertiesView.Synchronization_in_HO_mode"),
                    ClientProperties.LABEL_SYSTEM_TEXT, value, false);
        }
    }

    /**
     * Add synchronisation source information into node.
     *
     * @param node the node
     */
    protected void addSynchronizationSource(PTableLeafNode node) {
        String value = null;
        // the master BB is not the sync master and the site is not synchronised:
        // the source is another BTS when a peer system module is present
        if (mySiteModel.getSynchronizationMaster() != mySiteModel.getCabinet().getMasterBBModel()
                && !mySiteModel.isSynchronised() && mySiteModel.isPeerSystemModulePresent()) {
            value = theRB.getString("TuneClockManually.SyncSourceOtherBTS_Text");
        } else if (mySiteModel.getSynchronizationMaster() != mySiteModel.getCabinet().getMasterBBModel()
                && !mySiteModel.isSynchronised() && !mySiteModel.isPeerSystemModulePresent()) {
            value = theRB.getString("TuneClockManually.SyncSourceNotSync_Text");
        } else {
            // This branch is reached when the master BB is itself the sync master or the site is
            // synchronised. In that case the current clock text is shown.
            value = mySiteModel.getCurrentClockText();
        }

        insertRowData(node, theRB.getString("TuneClockManually.SyncSourceTitle_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT, value, false);
    }

    /**
     * Add the System Clock Output information into node.
     *
     * @param node the node
     */
    protected void addSystemClockOutput(PTableLeafNode node) {
        // The 10 MHz system clock output row is added only when StaticInfo.isWN() is true. The
        // frame clock row is always added.
        if (StaticInfo.isWN()) {
            insertRowData(node, theRB.getString("SiteInfo_SystemClockOutput"),
                    ClientProperties.LABEL_SYSTEM_TEXT, mySiteModel.getClockSout10MhzText(), false);
        }
        insertRowData(node, theRB.getString("FlexiLiteSystemClockOutput.PropertiesTitle_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT, mySiteModel.getFrameClockString(), false);
    }

    /**
     * Add the shared RF technologies information into node.
     *
     * @param node the node
     * @param siteModel the site model
     */
    protected void addSharedRFTechnologies(PTableLeafNode node, AbstractSiteModel siteModel) {
        RAMLParameter ramlParam = siteModel.getRAMLParameter("MRBTS", "sharedRfTechnologies");

        if (ramlParam != null) {
            RAMLMetaParameter ramlMetaPara = ramlParam.getMetaData();
            String value = ramlParam.getValue();
            // An empty sharedRfTechnologies value adds no row. The label comes from the RAML
            // metadata full name, not from the resource bundle.
            if (value.length() > 0) {
                Vector dataRow = new Vector();
                PTableCellWrapper tableCell = new PTableCellWrapper(ramlMetaPara.getFullName() + ":",
                        ClientProperties.LABEL_SYSTEM_TEXT);
                dataRow.add(tableCell);
                dataRow.add(value);
                node.addRow(dataRow);
            }
        }
    }

    /**
     * Adds tcom master information into node.
     *
     * @param node the node
     * @param siteModel the site model
     */
    protected void addTelecomMaster(PTableLeafNode node, AbstractSiteModel siteModel) {
        insertRowData(node, theRB.getString("SiteInfo_TelecomMaster"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getTcomMasterText(), false);
    }

    /**
     * generateLogicalData.
     */
    protected PTableLeafNode generateLogicalData(PTableLeafNode node) {
        // The BTS name row is always added, even though the base addBTSName leaves it empty.
        Vector<String> dataRow = new Vector<String>();
        addBTSName(dataRow);
        node.addRow(dataRow);
        addLocalCellData(node);
        return node;
    }

    /**
     * Adds the BTS name into the data row.
     *
     * @param dataRow the data row
     */
    protected void addBTSName(Vector<String> dataRow) {

    }

    /**
     * Generate local cell information into node.
     *
     * @param node the node
     */
    protected void addLocalCellData(PTableLeafNode node) {

    }

    /**
     * Gets the logical configuration headers.
     *
     * @return the headers
     */
    protected String[] getLogicalConfigurationHeaders() {
        // The base class returns a single empty header.
        String[] headerData = new String[] { "" };
        return headerData;
    }

}
