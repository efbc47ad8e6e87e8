package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceView;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.TimestampFormatter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

    protected AbstractSiteModel mySiteModel = null;
    protected AbstractCabinetModel myCabinetModel = null;
    protected ResourceBundle theRB;


    /**
     * Order of the unit-state rows: system and transmission modules, then SFNANT or radio, then
     * free-standing GPS, MHA, and finally RET and RAE.
     */
    protected PTableLeafNode generateUnitPropertiesData(PTableLeafNode node) {
        insertUnitStatesSystemAndTransmissionModules(node);
        // In SFN operating mode, SFNANT modules take the place of radio modules, so only one of
        // the two groups appears in the table.
        if (mySiteModel.isSFNOperatingMode()) {
            insertUnitStatesSFNANTModules(node);
        } else {
            insertUnitStatesRadioModules(node);
        }
        insertUnitStatesGPSModules(node);
        insertUnitStatesMHAModules(node);
        insertUnitStatesRETAndRAEModules(node);
        return node;
    }

    private void insertUnitStatesRETAndRAEModules(PTableLeafNode node) {
        List<TiltModel> retModules = myCabinetModel.getRETModels();
        for (TiltModel ret : retModules) {
            insertMainUnitProperties(ret, node);
        }

        List<TiltModel> raeModules = myCabinetModel.getRAEModels();
        for (TiltModel rae : raeModules) {
            insertMainUnitProperties(rae, node);
        }
    }

    private void insertUnitStatesMHAModules(PTableLeafNode node) {
        List<MHAModel> mhaModules = myCabinetModel.getMHAModels();
        for (MHAModel mha : mhaModules) {
            insertMainUnitProperties(mha, node);
        }
    }

    /**
     * Adds the free-standing (non-internal) GPS units.
     */
    private void insertUnitStatesGPSModules(PTableLeafNode node) {
        List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
        for (GPSModel gpsModules : gpsList) {
            // Internal GPS units are left out here because they are already listed under their
            // system module. Null entries in the list are skipped.
            if (gpsModules != null && gpsModules.exists() && !gpsModules.isInternalGPS()) {
                insertMainUnitProperties(gpsModules, node);
            }
        }
    }

    private void insertUnitStatesRadioModules(PTableLeafNode node) {
        List<RFModel> radioModules = myCabinetModel.getRFModels();
        for (RFModel model : radioModules) {
            if (model.exists()) {
                insertMainUnitProperties(model, node);

                CoreRFModel coreRFModel = model.getCoreRFModel();
                // The core sub-unit row appears only when the RF model says it includes a core and
                // a core model is present.
                if (model.includesCore() && coreRFModel != null) {
                    insertUnitStatesSubUnits(model, coreRFModel, node);
                }

                FANGroupModel fanGroupModel = model.getFANGroup();
                if (fanGroupModel != null) {
                    insertUnitStatesSubUnits(model, fanGroupModel, node);
                }

                insertRFUnitFans(model, node);

                // Add the related units (external filters and the same band combiner)
                List<UnitModel> filters = model.getExternalFilters();
                addRelatedUnits(filters, node);

                List<UnitModel> combiners = model.getSameBandCombiners();
                addRelatedUnits(combiners, node);
            }
        }
    }

    private void insertUnitStatesSystemAndTransmissionModules(PTableLeafNode node) {
        //Iterate through BB modules as they may also contain transmission modules
        List<TRSModel> trsModels = new ArrayList<TRSModel>();
        List<BBModel> systemModules = myCabinetModel.getAllBBModels();
        for (BBModel model : systemModules) {
            if (model.exists()) {
                insertMainUnitProperties(model, node);

                CoreBBModel coreBBModel = model.getCoreBBModel();
                if (coreBBModel != null) {
                    insertUnitStatesSubUnits(model, coreBBModel, node);
                }

                List<SignalProcessorModel> fsp = model.getSignalProcessors();
                for (SignalProcessorModel spModel : fsp) {
                    // Every unit-state row has five cells: main-unit name, sub-unit name, working
                    // state, operational state and blocking state. Sub-unit rows leave the first
                    // cell empty.
                    Vector row = new Vector();
                    row.add("");
                    String unitExtraName = spModel.getUnitName();
                    // A signal processor whose unit name is the unknown placeholder is shown by
                    // its instance name. Otherwise it is shown as the unit name plus its number,
                    // for example "Name 2".
                    row.add((unitExtraName.equalsIgnoreCase("Coreasset_Unknown")) ? spModel.getInstanceName() : unitExtraName + " "+ spModel.getNumber());
                    row.add(spModel.getWorkingStateText());
                    //There is no data for operational and blocking state, set them to empty strings
                    row.add("");
                    row.add("");
                    node.addRow(row);
                }

                //Check for internal GPS and add it under system and transmission modules
                List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
                for (GPSModel gpsModules : gpsList) {
                    if (isInternalGPSModuleAndExist(gpsModules, model)) {
                        insertUnitStatesSubUnits(model, gpsModules, node);
                    }
                }

                FANGroupModel fanGroupModel = model.getFANGroup();
                if (fanGroupModel != null) {
                    insertUnitStatesSubUnits(model, fanGroupModel, node);
                }

                insertBBUnitFans(model, node);

                TRSModel trs = model.getTRSModel();
                // A TRS model is listed only if an external unit is connected and it exists, so a
                // BB model without one adds no TRS row.
                if (trs != null && trs.isExternalTRSUnitConnected() && trs.exists()) {
                    trsModels.add(trs);
                }
            }
        }
        // External TRS units are collected during the BB loop and added only after it ends. This
        // puts them below every system module and its sub-units, not between BB modules.
        for (TRSModel trsModel : trsModels) insertMainUnitProperties(trsModel, node);
    }



    private void insertUnitStatesSFNANTModules(PTableLeafNode node) {
        List<SFNANTModel> sfnantModules = myCabinetModel.getSFNANTModels();
        for (SFNANTModel model : sfnantModules) {
            if (model.exists()) {
                insertMainUnitProperties(model, node);
            }
        }
    }

    protected void addPASUnavailableMessages(PTitleNode node) {
        // The leaf has two empty headers, and each message row fills only the first cell.
        String[] headers= { "", ""};
        PTableLeafNode svLeaf = (PTableLeafNode)createLeafNode(false, headers);
        Vector row = new Vector();
        // This fresh vector replaces the one created just above before anything is added to it.
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row1_Text"));
        svLeaf.addRow(row);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row2_Text"));
        svLeaf.addRow(row);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row3_Text"));
        svLeaf.addRow(row);
        // The empty row splits the five messages into a group of three and a group of two.
        addEmptyRow(svLeaf);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row4_Text"));
        svLeaf.addRow(row);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row5_Text"));
        svLeaf.addRow(row);
        node.addChild(svLeaf);
    }


    /**
     * generateTakeoverModeData
     * Creates the text shown in gps tree node when Takeover Mode is ongoing.
     */
    protected void generateTakeoverModeData(PTableLeafNode node) {
            Vector row = new Vector();
            row.add("" + theRB.getString("ModuleGPS_Message_Row1_Text"));
            node.addRow(row);
            row = new Vector();
            row.add("" + theRB.getString("ModuleGPS_Message_Row2_Text"));
            node.addRow(row);
            // The empty row splits the four takeover messages into two pairs.
            addEmptyRow(node);
            row = new Vector();
            row.add("" + theRB.getString("ModuleGPS_Message_Row3_Text"));
            node.addRow(row);
            row = new Vector();
            row.add("" + theRB.getString("ModuleGPS_Message_Row4_Text"));
            node.addRow(row);
    }



    /**
     * generateNormalModeGPSData
     * Creates the text shown in gps tree node when Normal Mode is ongoing.
     */
    protected void generateNormalModeGPSData(PTableLeafNode node, PTitleNode titleNode, GPSModel gps) {
        String name = gps.getNameForEm();
        // The unit name row is skipped when the name is null or the unknown placeholder.
        if ((name != null) && !name.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + gps.getNameForEm(), false);
        }
        String manufacturer = gps.getManufacturer();
        // Manufacturer is shown only on LTE-based products, and only when Tools considers the
        // value valid.
        if (ProductInfo.isLTEBased() && Tools.isValid(manufacturer)) {
            insertRowData(node, "" + theRB.getString("PropertiesView.Manufacturer_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + manufacturer, false);
        }

        String prodCode = gps.getProductCode();
        if (prodCode != null && !prodCode.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + convertValue(prodCode), false);
        }

        final String serialNum = gps.getSerialNumber();
        if (serialNum != null && !serialNum.isEmpty()) {
            insertRowData(node, "" + theRB.getString("SerialNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + convertValue(serialNum), false);
        }

        addCableLengthProperty(node, gps);
        addAntennaLineDelayProperty(node, gps);

        final String gpsLnaPowerSupplyEnabled = gps.getGPSOutputLNAPowerSupplyEnabledText();
        if (gpsLnaPowerSupplyEnabled != null && !gpsLnaPowerSupplyEnabled.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ModuleGPS_GPSOutputLNAPowerSupply_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + convertValue(gpsLnaPowerSupplyEnabled), false);
        }

        final String holdoverModeEnabled = gps.getHoldoverFunctionEnabledText();
        if (holdoverModeEnabled != null && !holdoverModeEnabled.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ModuleGPS_HoldoverModeFuction_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + convertValue(holdoverModeEnabled), false);
        }

        insertRowData(node, "" + theRB.getString("PropertiesView.WorkingState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + gps.getWorkingStateText(), false);

        addPPSOutputStatusProperty(node, gps);

        // For an external GPS when the GPS control block for a co-located BTS is true, the
        // unavailability messages replace the self-survey, position and satellite data.
        if (!gps.isInternalGPS() && isGpsCtrlBlockForCoLocatedBtsTrue()) {
            addPASUnavailableMessages(titleNode);
        } else {
            int proggress = gps.getSelfSurveyProgress();
            // -1 means no self survey data is available
            String valueStr = "  "+((proggress == -1) ? "" : ((proggress < 100) ? com.nokia.em.bts.common.component.TextUtils.format("ModuleGPS_SelfSurveyProgressOngoing_Text", Integer.valueOf(proggress)) : theRB.getString("ModuleGPS_SelfSurveyProgressCompleted_Text")));
            insertRowData(node, "" + theRB.getString("ModuleGPS_SelfSurvey_Text"),ClientProperties.LABEL_SYSTEM_TEXT,valueStr, false);

            addPropertyControlMode(node, gps);
            addPropertyConstellationMode(node, gps);
            insertRowData(node, "" + theRB.getString("ModuleGPS_PositionTitle_Text"),ClientProperties.LABEL_TITLE, "", true);

            insertRowData(node, "    "+theRB.getString("ModuleGPS_Latitude_Text"),ClientProperties.LABEL_SYSTEM_TEXT,
                    "  "+gps.getLatitudeText(), false);

            insertRowData(node, "    "+theRB.getString("ModuleGPS_Longitude_Text"),ClientProperties.LABEL_SYSTEM_TEXT,
                    "  "+gps.getLongitudeText(), false);

            insertRowData(node, "    "+theRB.getString("ModuleGPS_Altitude_Text"),ClientProperties.LABEL_SYSTEM_TEXT,
                    "  "+gps.getAltitudeText(), false);

            insertRowData(node, "" + theRB.getString("ModuleGPS_SatelliteData_Text"),ClientProperties.LABEL_TITLE,"", true);
            generateSvPropertiesTableData(titleNode, gps);
        }
    }

    protected void addPPSOutputStatusProperty(PTableLeafNode node, GPSModel gps) {
        // The PPS output status is read from the site model and is always added, even when its
        // text is empty.
        insertRowData(node, "" + theRB.getString("ModuleGPS_PpsStatus_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  "+ mySiteModel.getOutputStatusText(), false);
    }

    protected  void addAntennaLineDelayProperty(PTableLeafNode node, GPSModel gps) {
        // The value comes from the site model, not from the GPS model passed in. An empty or null
        // text adds no row.
        final String antennaLineDelay = mySiteModel.getGPSAntennaLineDelayText();
        if(null != antennaLineDelay && !antennaLineDelay.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ModuleGPS_GPSAntennaLineDelay_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + antennaLineDelay, false);
        }
    }

    protected  void addCableLengthProperty(PTableLeafNode node, GPSModel gps) {
        // Cable length also comes from the site model, and an empty or null text adds no row.
        final String cableLength = mySiteModel.getCableLengthText();
        if(null != cableLength && !cableLength.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ModuleGPS_CableLength_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + cableLength, false);
        }
    }

    /**
     * Hook for adding the Property Control Mode text to the SiteInfo view; does nothing here.
     * @param node
     * @param gps
     */
    protected void addPropertyControlMode(PTableLeafNode node, GPSModel gps) {
    }

    /**
     * Hook for adding the Property Constellation Mode text to the SiteInfo view; does nothing here.
     * @param node
     * @param gps
     */
    protected void addPropertyConstellationMode(PTableLeafNode node, GPSModel gps) {
    }

    /**
     * Adds a row with a title cell and an optional value, preceded by an empty row if requested.
     */
    protected void insertRowData(PTableLeafNode node,String cellTitle, Integer cellType,
                               String value, boolean isEmptyRowNeed) {
        Vector row= new Vector();
        PTableCellWrapper tableCell= new PTableCellWrapper(cellTitle, cellType);
        row.add(tableCell);
        // A null value gives a row with just the title cell. An empty string still adds a second
        // cell.
        if(value!=null) {
            row.add(value);
        }
        // The spacer row goes before the titled row, so section titles such as position and
        // satellite data get a gap above them.
        if(isEmptyRowNeed) {
            addEmptyRow(node);
        }
        node.addRow(row);
    }

    /**
     * Add a unit to the page.
     * Class UnitModel is the super class of the units.
     * @param relUnits List of related units.
     * @param node Page where to add
     */
    private void addRelatedUnits(List<UnitModel> relUnits, PTableLeafNode node) {
        for (UnitModel relUnit : relUnits) {
            Vector<String> row = new Vector<String>();
            row.add("");
            row.add(relUnit.getInstanceName());
            row.add(relUnit.getWorkingStateText());
            row.add(relUnit.getOperationalStateText());
            row.add(relUnit.getBlockingStateText());
            node.addRow(row);
        }
    }

    private void insertBBUnitFans(BBModel bbModel, PTableLeafNode node) {
        List<FANModel> fanModel = bbModel.getFans();
        for(FANModel model : fanModel) {
            Vector<String> row = new Vector<String>();
            row.add("");
            row.add(model.getInstanceName());
            row.add(model.getWorkingStateText());
            //There is no data for operational and blocking state, set them to empty strings
            row.add("");
            row.add("");
            node.addRow(row);
        }
    }

    protected void insertUnitStatesSubUnits(UnitModel model, UnitModel subUnitModel, PTableLeafNode usLeaf) {
        Vector<String> dataRow = new Vector<String>();
        dataRow.add("");
        dataRow.add(subUnitModel.getInstanceName());
        dataRow.add(subUnitModel.getWorkingStateText());
        //There is no data for operational and blocking state, set them to empty strings
        dataRow.add("");
        dataRow.add("");
        // The row is added only when the parent unit exists, whatever state the sub-unit itself is
        // in.
        if (model.exists()) {
            usLeaf.addRow(dataRow);
        }
    }

    protected void insertRFUnitFans(RFModel model, PTableLeafNode node) {
        List<FANModel> fanModels = model.getFans();
        for(FANModel fanModel : fanModels) {
            Vector row = new Vector();
            row.add("");
            row.add(fanModel.getInstanceName());
            row.add(fanModel.getWorkingStateText());
            //There is no data for operational and blocking state, set them to empty strings
            row.add("");
            row.add("");
            node.addRow(row);
        }
    }

    private void insertMainUnitProperties(UnitModel model, PTableLeafNode node) {
        Vector<String> row = new Vector<String>();
        // RET, RAE and MHA units are antenna line devices, so they are shown by the name that
        // includes the RF unit. All other units use their instance name.
        if ((model instanceof TiltModel)|| (model instanceof MHAModel)) {
            row.add(((AntennaLineDeviceModel)model).getNameWithRF());
        } else {
            row.add(model.getInstanceName());
        }
        // The second cell stays empty because this is a main-unit row, not a sub-unit row.
        row.add("");

        row.add(model.getWorkingStateText());
        row.add(model.getOperationalStateText());
        row.add(model.getBlockingStateText());
        // The row is always built, but it is added only when the unit exists.
        if(model.exists()) {
            node.addRow(row);
        }

    }


    /**
     * Creates the licence data to the site info page.
     */
    private PTableLeafNode getLicenceData() {

        LicenceManagementController lc = ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
        // licence data table includes feature name, file ID, element type, end time,
        // capacity, licence activity state and feature state
        Vector row = null;
        List<PLicence> allLicences = lc.getLicenceMediator().getDataHandler().getAllLicences();
        Map<String, PLicence> myExistingLicences = new HashMap<String, PLicence>();
        List<PLicence> licences = new ArrayList<PLicence>();
        // A licence whose file ID was already seen is skipped entirely, even if its feature codes
        // differ. A file with three feature codes gives three table rows.
        for (PLicence lic : allLicences) {
            if (!myExistingLicences.containsKey(lic.getFileId())) {
                myExistingLicences.put(lic.getFileId(), lic);
                for (String featCode : lic.getFeatureCodes()) {
                    licences.add(PLicenceView.createLicenceToTable(lic, featCode));
                }
            }
        }
        // Each licence file ID is expanded only once, because the map drops repeats before the
        // loop adds their feature rows. The map is not needed after that and is cleared here.
        myExistingLicences.clear();

        final String[] unitPropertyHeaders = { theRB
                .getString("PLicenceView.FeatureName_Text"), theRB.
                getString("PLicenceView.FileId_Text"), theRB.
                getString("PLicenceView.Element_Text"), theRB
                    .getString("PLicenceView.EndTime_Text"), theRB.
                getString("PLicenceView.Capacity_Text"), theRB
                    .getString("PLicenceView.Activity_Text"), theRB
                    .getString("PLicenceView.Feature_State_Text") };
        PTableLeafNode licenceLeaf = (PTableLeafNode) createLeafNode(true, unitPropertyHeaders);
        for (PLicence licence : licences) {
            row = new Vector();
            Collection coll = licence.getFeatureNames();
            String value = "";
            // Only the last feature name from the collection ends up in the cell, because each
            // pass overwrites value. An empty collection leaves the cell as an empty string.
            Iterator iter = coll.iterator();
            while (iter.hasNext()) {
                value = (String) iter.next();
            }

            final DateFormat dateFormat = TimestampFormatter.getShortFormatter();
            final Calendar endTime = licence.getEndTime();
            String date = "";
            // A licence with no end time shows an empty date cell instead of a formatted
            // timestamp.
            if (endTime != null) {
                date = dateFormat.format(endTime.getTime());
            }

            row.add(value);
            row.add(licence.getFileId());
            row.add(licence.getElementType());
            row.add(date);
            // Capacity is boxed as a Long, so this row mixes strings with a number and is built as
            // a raw Vector.
            row.add(Long.valueOf(licence.getCapacity()));
            row.add(convertLicenceState(licence));
            row.add(convertFeatureState(licence));
            licenceLeaf.addRow(row);

        }
        return licenceLeaf;
    }

}
