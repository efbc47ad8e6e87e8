package com.nokia.em.bts.common.component.siteinfo;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.widgets.ClientProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
        FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

    /** The Hardware Model Service */
    protected BTSHwModelService hwService;

    /** The cabinetModel of BTS Hardware model data*/
    protected AbstractCabinetModel myCabinetModel;

    /** The locale sensitive ResourceBundle*/
    protected ResourceBundle theRB;

    /**
     * Construct the HSPA View Data
     *
     * @return a list of TitleNode
     */
    protected List<PTitleNode> generateHSPAPropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        // Only one free-standing unit is looked up. If none is found, an empty list is returned
        // and no HSPA node is shown.
        UnitModel freeUnit = getFreeStandingUnit(hwService, null);
        if (freeUnit != null) {
            PTitleNode titleNode = new PTitleNode(freeUnit.getInstanceName(), true, 1, null);
            PTableLeafNode hspaPropertyLeaf = (PTableLeafNode)createLeafNode(false, new String[] {"", ""});
            hspaPropertyLeaf.setShowHeaders(false);
            parseHSPAUnits(hspaPropertyLeaf);
            titleNode.addChild(hspaPropertyLeaf);
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Construct the System Module View Data
     *
     * @return A list of PTitleNode
     */
    protected List<PTitleNode> generateSystemModulePropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        List<BBModel> systemModules = myCabinetModel.getAllBBModels();
        for (BBModel model : systemModules) {
            if (model == null)
                continue;

            final PTitleNode titleNode = new PTitleNode(model.getInstanceName(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            if (model.exists()) {
                // Another technology's module gets only its own property rows. The main-unit,
                // power, fan and link sections apply just to this technology's modules.
                if (model.isAnotherTechnology()) {
                    parseAnotherSystemProperties(model, node);
                } else {
                    parseMainUnitInfo(model, node);
                    // Single-box units have no separate power module row.
                    if (!model.isSingleBoxUnit()) {
                        parsePowerModule(model, node);
                    }
                    paresSupportTechnology(model, node);
                    parseIntegratedWifi(model, node);
                    parseStates(model, node);                    
                    parseLinks(model, node);
                    parseModuleFans(model, node);
                    parseStaticPowerMngm(model, node);
                }
            } else {
                // A missing module keeps its empty table leaf and gets the message added beside
                // it.
                parseMessage(model, titleNode);
            }
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Construct the SFN ANT Module View Data
     *
     * @return A list of PTitleNode
     */
    protected List<PTitleNode> generateSFNANTModulePropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        List<SFNANTModel> sfnantModules = myCabinetModel.getSFNANTModels();
        for (SFNANTModel model : sfnantModules) {
            if (model == null)
                continue;
            final PTitleNode titleNode = new PTitleNode(
                    model.getInstanceName() + "(" + model.getLocalisedModuleType() + ")", true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            if (model.exists()) {
                parseSFNANTModuleMainUnitInfo(model, node);
                parseSFNANTModuleStates(model, node);
            } else {
                parseSFNANTModuleMessage(model, titleNode);
            }
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Parse the unit hw information.
     * 
     * @param model
     *            the SFNANT unit model to retrieve data
     * @param node
     *            the PTableLeafNode to display data
     */
    private void parseSFNANTModuleMainUnitInfo(UnitModel model, PTableLeafNode node) {

        /* Unit Name */
        String nameForEm = model.getNameForEm();
        if (Tools.isValid(nameForEm)) {
            insertRowData(node, "" + theRB.getString("SI_Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + nameForEm, false);
        }

        /* DistName */
        String distName = model.getManagedObjectNameFromDB();
        if (Tools.isValid(distName)) {
            insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + distName, false);
        }

        /* Product Code */
        String productCode = model.getProductCode();
        // Product code and serial number are always added, even when invalid, so null shows as the
        // text "null".
        insertRowData(node, "" + theRB.getString("SI_ProductCode_Text"), 
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + productCode, false);

        /* Serial Number */
        String serialNumber = model.getSerialNumber();
        insertRowData(node, "" + theRB.getString("SI_SerialNumber_Text"), 
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + serialNumber, false);
        
        /* Unit Location */
        String moduleLocation = model.getLocation();
        if (Tools.isValid(moduleLocation)) { 
            insertRowData(node, "" + theRB.getString("Unit_Location_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + moduleLocation, false);
        }
        
        /* SFNANT Site ID */
        String sfnantSiteID = ((SFNANTModel)model).getSFNANTSiteID();
        insertRowData(node, "" + theRB.getString("SI_SFNANTSiteID_Text"), 
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + sfnantSiteID, false);
    }
    
    /**
     * Parse the SFNANT States
     * 
     * @param model
     *            the SFNANT unit model to retrieve data
     * @param node
     *            the PTableLeafNode to display data
     */
    private void parseSFNANTModuleStates(UnitModel model, PTableLeafNode node) {
        insertRowData(node, "" + theRB.getString("SI_States"), ClientProperties.LABEL_TITLE, "", true);
        addWorkingState(model, node);
        // The blocking state row only appears for units that support blocking. The working and
        // operational state rows always appear.
        if (model.isBlockingSupported()) {
        	insertRowData(node, "    " + theRB.getString("SI_BlockingState_Text"), 
	                ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getBlockingStateText(), false);        	
        }
        insertRowData(node, "    " + theRB.getString("SI_OperState_Text"), 
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getOperationalStateText(), false);
    }
    
    /**
     * Parse the SFNANT states for show message
     * 
     * @param model
     *            the SFNANT unit model to retrieve data
     * @param titleNode
     *            the PTitleNode to add the message to
     */
    private void parseSFNANTModuleMessage(UnitModel model, PTitleNode titleNode) {        
        PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", "", ""});
        node.setShowHeaders(false);
        Vector row = new Vector();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"), ClientProperties.LABEL_TITLE);
        // Callers only reach this for missing modules. If the module exists, an empty leaf is
        // still attached.
        if (!model.exists()) {
           row.add(tableCell);
           node.addRow(row);
           row = new Vector();            
           row.add("    " + theRB.getString("ModuleSFNANTNotFound_Message"));
           node.addRow(row);
           // The product code and serial line is only added when that message is non-empty. The
           // getter is expected to return non-null, since isEmpty is called on it directly.
           if (!model.getProductCodeAndSerailNroMessage().isEmpty()) {
               row = new Vector();
               row.add("    " + model.getProductCodeAndSerailNroMessage());
               node.addRow(row);
           }
        }        
        titleNode.addChild(node);
    }

    /**
     * Construct the Radio Module View Data
     *
     * @return A list of PTitleNode
     */
    protected List<PTitleNode> generateRadioModulePropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        List<RFModel> radioModules = myCabinetModel.getRFModels();
        for (RFModel model : radioModules) {
            if (model == null)
                continue;
            final PTitleNode titleNode = new PTitleNode(model.getInstanceName(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", "", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            if (model.exists()) {
                parseMainUnitInfo(model, node);
                parseRFUnitInfo(model, node);
                parseStates(model, node);
                parseMasterUnits(model, node);
                parseAntennas(model, node);
                parseModuleFans(model, node);
                parseFilters(model, node);
                parseCombiners(model, node);
                // Antenna lines become extra title nodes under the radio module, after the table
                // leaf, so each radio's antennas appear below its properties.
                generateAntennaLinePropertiesData(model, titleNode);
            }
            // This is called for every radio module, present or not, unlike the system module
            // loop, where the message is added only in the missing branch.
            parseMessage(model, titleNode);
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Construct the Antenna Line View Data and add it under the radio module node
     *
     * @param rfModel the radio module whose antennas are shown
     * @param rfNode the radio module title node
     */
    protected void generateAntennaLinePropertiesData(final RFModel rfModel, final PTitleNode rfNode) {
        List<AntennaModel> antModels = rfModel.getAntennas();
        for (AntennaModel antModel : antModels) {
            if (antModel == null)
                continue;
            final PTitleNode titleNode = new PTitleNode(antModel.toString(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            add3GPPAISGCommunication(antModel, node);
            addDCVoltage(antModel, node);
            addActualDCVoltage(antModel, node);
            addCurrentMonitoring(antModel, node);
            addDeviceScanStatus(antModel, node);
            addControlledDevices(antModel, node);
            addMotorolaInterface(antModel, node);
            addVSWRValue(antModel, node);
            addVSWRMinorAndMajor(antModel, node);
            addExtGainValue(antModel, node);
            rfNode.addChild(titleNode);
        }
    }

    private void add3GPPAISGCommunication(AntennaModel antModel, PTableLeafNode node){
        String communication3GPPText = null;
        if (!antModel.is3GPPCapable()) {
            communication3GPPText = theRB.getString("Communication3GppNotSupported_Text");
        } else {
            String communication3GPP = antModel.getCommunication3gppEnabledText();
            // A null or "Coreasset_Unknown" value gives an empty cell while the label row still
            // appears. Only the exact lowercase "true" counts as enabled; any other known value,
            // even "TRUE", shows as disabled.
            communication3GPPText = communication3GPP != null
                    && !"Coreasset_Unknown".equalsIgnoreCase(communication3GPP) ? ("true"
                    .equals(communication3GPP) ? theRB.getString("Enabled_Text") : theRB
                    .getString("Disabled_Text")) : "";
        }
        insertRowData(node, "" + theRB.getString("3GPPProperties_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + communication3GPPText, false);
    }
    
    private void addDCVoltage(AntennaModel antModel, PTableLeafNode node){
        String dcVoltageText = null;
        if (!antModel.isDCVoltageCapable()) {
            dcVoltageText = theRB.getString("DCVoltage_NotSupported_Text");
        } else {
            String dcVoltage = antModel.getDCVoltageEnabledText();
            // Same rule as the 3GPP row: null or unknown leaves the cell empty, and only the exact
            // "true" shows as enabled.
            dcVoltageText = dcVoltage != null
                    && !"Coreasset_Unknown".equalsIgnoreCase(dcVoltage) ? ("true"
                    .equals(dcVoltage) ? theRB.getString("Enabled_Text") : theRB
                    .getString("Disabled_Text")) : "";
        }
        insertRowData(node, "" + theRB.getString("DCVoltage_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + dcVoltageText, false);        
    }
    
    protected void addActualDCVoltage(AntennaModel antModel, PTableLeafNode node) {
        String dcVoltage = antModel.getDCVoltage();
        // Null, empty or unknown all show as "OFF", so this row is always added, unlike the
        // optional rows below.
        if(dcVoltage == null || dcVoltage.isEmpty() || "Coreasset_Unknown".equals(dcVoltage)) {
            //off
            dcVoltage = "OFF";
        } 
        insertRowData(node, "" + theRB.getString("DCVoltageValue_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + dcVoltage, false);
    }

    private void addCurrentMonitoring(AntennaModel antModel, PTableLeafNode node) {
        String monitoringEnabled = antModel.getMonitoringEnabledText();
        if (monitoringEnabled != null && !"Coreasset_Unknown".equals(monitoringEnabled)) {
            insertRowData(node, "" + theRB.getString("monitoringEnabled_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + monitoringEnabled, false);
        }
    }

    private void addDeviceScanStatus(AntennaModel antModel, PTableLeafNode node) {
        String deviceScanStatus = antModel.getDeviceScanStatus();
        if (deviceScanStatus != null && !"Coreasset_Unknown".equals(deviceScanStatus)) {
            insertRowData(node, "" + theRB.getString("deviceScanStatus_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + deviceScanStatus, false);
        }
    }

    private void addControlledDevices(AntennaModel antModel, PTableLeafNode node) {
        String devices = antModel.getControlledDevicesText();
        // Unlike the other optional rows, this one is filtered on empty text rather than on
        // "Coreasset_Unknown".
        if (devices != null && !devices.isEmpty()) {
            insertRowData(node, "" + theRB.getString("controlledDevices_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + devices, false);
        }
    }

    private void addMotorolaInterface(AntennaModel antModel, PTableLeafNode node) {
        String motorolaInterface = antModel.isMotorolaInterfaceEnabledText();
        // The row needs a known value and also a commissioned MHA. If either test fails, nothing
        // is shown, not even a disabled entry.
        if (motorolaInterface != null && !"Coreasset_Unknown".equals(motorolaInterface) &&
                antModel.hasCommissionedExSiemensMHA()) {
            String motorolaInterfaceTextString = AntennaModel.isAttributeTrue(motorolaInterface)
                    ? theRB.getString("Enabled_Text")
                    : theRB.getString("Disabled_Text");

            insertRowData(node, "" + theRB.getString("motorolaInterface_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + motorolaInterfaceTextString, false);
        }
    }

    private void addVSWRValue(AntennaModel antModel, PTableLeafNode node) {
        if (antModel.isMonitoringOnGoing()) {
            // While monitoring runs, the latest reading is compared case-insensitively with the
            // localised "not available" text and replaced by the invalid text. This ties the check
            // to the current locale's bundle value.
            String vswrValue = theRB.getString("vswrValue_NA_Text").equalsIgnoreCase(antModel.getLatestVSWRValue()) ?
                    theRB.getString("vswrValueInvalid_Text") : antModel.getLatestVSWRValue();
            insertRowData(node, "" + theRB.getString("vswrValue_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + vswrValue, false);
        } else if (antModel.getVSWRValue() != null && !antModel.getVSWRValue().isEmpty()){
            // When not monitoring, a stored "0" is shown as invalid. Null or empty stored values
            // add no row at all.
            String vswrValue = "0".equalsIgnoreCase(antModel.getVSWRValue()) ?
                    theRB.getString("vswrValueInvalid_Text") : antModel.getVSWRValue();
            insertRowData(node, "" + theRB.getString("vswrValue_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + vswrValue, false);
        }
    }

    private void addVSWRMinorAndMajor(AntennaModel antModel, PTableLeafNode node) {
        if (antModel.isShowVSWRLimits()) {
            float vswrMinorAlarm = antModel.getVSWRMinorAlarm();
            // -1.0f marks an unset alarm limit, so that row is left out. Comparing the int bits
            // instead of the floats makes NaN match itself and tells 0.0f from -0.0f, so only an
            // exact -1.0f is skipped.
            if (Float.floatToIntBits(vswrMinorAlarm) != Float.floatToIntBits(-1.0f)) {
                insertRowData(node,
                        "" + theRB.getString("vswrMinorAlarm_Text"),
                        ClientProperties.LABEL_SYSTEM_TEXT, "  " + String.valueOf(vswrMinorAlarm), false);
            }
            float vswrMajorAlarm = antModel.getVSWRMajorAlarm();
            if (Float.floatToIntBits(vswrMajorAlarm) != Float.floatToIntBits(-1.0f)) {
                insertRowData(node,
                        "" + theRB.getString("vswrMajorAlarm_Text"),
                        ClientProperties.LABEL_SYSTEM_TEXT, "  " + String.valueOf(vswrMajorAlarm), false);
            }
        }
    }

    private void addExtGainValue(AntennaModel antModel, PTableLeafNode node) {
        String extGainValue = antModel.getExternalGainValue();
        if (extGainValue != null && !"Coreasset_Unknown".equals(extGainValue)) {
            insertRowData(node,
                    "" + theRB.getString("externalGainValue_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + extGainValue, false);
        }
    }

    /**
     * Retrieve the Satellite Vehicle model list shown for the given GPS model. This implementation
     * returns all satellite vehicle models of the cabinet.
     *
     * @param gps The free stand GPS model instance.
     * @return a list of SatelliteVehicleModel
     */
    public List<SatelliteVehicleModel> getRelationedSatelliteVehicleModels(GPSModel gps) {
        // This returns every satellite of the cabinet, whatever GPS is passed, and the parameter
        // may be null. Subclasses can override it to filter by GPS.
        return myCabinetModel.getSatelliteVehicleModels();
    }

    /**
     * Create the GPS Module View Data
     *
     * @return A list of PTitleNode
     */
    protected List<PTitleNode> generateGpsPropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        // Only free-standing units of type "FYG" are listed. Each title is the unit name plus its
        // number.
        List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
        for (GPSModel gps : gpsList) {
            if (gps == null)
                continue;
            final PTitleNode titleNode = new PTitleNode(gps.getUnitName() + " " + gps.getNumber(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", "", "" });
            node.setShowHeaders(false);
            titleNode.addChild(node);
            // Existence is checked before mode, so a missing GPS always shows the message whatever
            // its mode.
            if (!gps.exists()) {
                parseMessage(gps, titleNode);
            } else if (gps.isModeNormal()) {
                generateNormalModeGPSData(node, titleNode, gps);
            } else {
                // In non-normal mode, only the takeover data is filled in and no satellite table
                // is built here.
                generateTakeoverModeData(node);
            }
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Only the first header carries the four-space indent, to match the indent of the SV id cells
     * in each row.
     */
    protected String[] getSvHeaders() {
        return new String[] {
                "    " + theRB.getString("ModuleGPS_TableHeaderSvId_Text"),
                theRB.getString("ModuleGPS_TableHeaderInUse_Text"),
                theRB.getString("ModuleGPS_TableHeaderSignalLevel_Text") };
    }
    /**
     * Retrieve the SV data from parameter GpsModel and make it into the title node
     * as a table.
     *
     * @param titleNode the parent node
     * @param gps the GPS model
     */
    protected void generateSvPropertiesTableData(PTitleNode titleNode, GPSModel gps) {
        boolean addSVData = false;
        // A null or absent GPS adds nothing at all, not even the placeholder.
        if (gps != null) {
            addSVData = gps.exists();
        }

        if (addSVData) {
            PTableLeafNode svLeaf = (PTableLeafNode) createLeafNode(false, getSvHeaders());
            List<SatelliteVehicleModel> svlist = getRelationedSatelliteVehicleModels(gps);
            for (SatelliteVehicleModel svModel : svlist) {
                Vector<Object> row = new Vector<Object>();
                StringBuilder sb = new StringBuilder();
                sb.append("    ");
                sb.append(String.valueOf(svModel.getNumber()));
                row.add(sb.toString());
                sb = new StringBuilder();
                sb.append(svModel.isGPSsvInUse() ? theRB.getString("yes_Text") : theRB.getString("no_Text"));
                row.add(sb.toString());
                String signalLevel = String.valueOf(svModel.getSignalLevel());
                // A numeric signal level is stored as a Double rather than text, presumably so the
                // column sorts by number. Non-numeric text is kept as it is.
                row.add(TextUtils.isNumeric(signalLevel) ? Double.valueOf(signalLevel) : signalLevel);

                // The row already has three cells matching the headers. Subclasses may append more
                // through this hook, which must be matched by overriding getSvHeaders.
                addConstellation(svModel, row);
                svLeaf.addRow(row);
            }
            // With no satellite rows yet, a two-column "updating" placeholder table is shown
            // instead of an empty table.
            if (svLeaf.getRows().size() > 0) {
                titleNode.addChild(svLeaf);
            } else {
                String[] headers = { "", "" };
                PTableLeafNode leaf = (PTableLeafNode) createLeafNode(false, headers);
                Vector row = new Vector();
                row.add("    " + theRB.getString("ModuleGPS_Updating_Text"));
                leaf.addRow(row);
                titleNode.addChild(leaf);
            }

        }
    }

    /**
     * add constellation information for the satellite vehicle models
     * 
     * @param svModel the satellite vehicle model instance
     * @param row the table row for satellite vehicle
     */
    protected void addConstellation(SatelliteVehicleModel svModel, Vector<Object> row) {
    };
}
