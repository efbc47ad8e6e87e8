package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.swversion.SWVersionData;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides data needed for the Site information coming from the base station to the
 * view.
 */
public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, BTSHwModelListener,
        Service {

    protected ResourceBundle theRB;
    protected Logger myLogger;
    private final List<Vector> lostUnits = new ArrayList<Vector>();
    protected SiteInfoDataHandler myDataHandler = null;
    protected AbstractSiteModel mySiteModel = null;
    protected AbstractCabinetModel myCabinetModel = null;
    private boolean lostExists = false;

    /**
     * Entries without a "resourceSWVersion" are ordered by HW unit, then name, then active before
     * inactive. Entries that both have it are ordered by their resource unit string. A pair where
     * only one has it, or any exception while comparing, counts as equal.
     */
    private void sortSWVersions(final List swVersions) {
        final Comparator<SWVersionData> comparator = new Comparator<SWVersionData>() {
            @Override
            public int compare(final SWVersionData s1, final SWVersionData s2) {
                try {
                    if (s1.equals(s2)) {
                        return 0;
                    } else if (s1.get("resourceSWVersion") == null
                            && s2.get("resourceSWVersion") == null) {
                        if (s1.getHwUnit().compareTo(s2.getHwUnit()) != 0) {
                            return s1.getHwUnit().compareTo(s2.getHwUnit());
                        } else if (s1.getName().compareTo(s2.getName()) != 0) {
                            return s1.getName().compareTo(s2.getName());
                        } else {
                            if (s1.isActive() != s2.isActive()) {
                                return s1.isActive() ? -1 : 1;
                            } else {
                                return 0;
                            }
                        }
                    } else if (s1.get("resourceSWVersion") != null
                            && s2.get("resourceSWVersion") != null) {
                        return getResourceUnitString(s1).compareTo(getResourceUnitString(s2));
                    } else
                        return 0;
                } catch (final Exception e) {
                    return 0;
                }
            }
        };

        // This sorts the caller's list in place.
        Collections.sort(swVersions, comparator);
    }

    /**
     * Constructs hardware units for the selected subtree
     *
     * @param hwLeaf
     * @return PTableLeafNode
     */
    protected PTableLeafNode insertHWNodeData(final PTableLeafNode hwLeaf) {
        // The order of these steps is the row order in the table. Lost units go last because the
        // steps before queue their rows in lostUnits instead of adding them to the table.
        insertHWSystemAndTransmissionModules(hwLeaf);
        if (mySiteModel.isSFNOperatingMode()) {
            insertHWSFNANTModules(hwLeaf);
        } else {
            insertHWRadioModules(hwLeaf);
        }
        insertHWGPSModules(hwLeaf);
        insertHWMHAModules(hwLeaf);
        insertHWRETAndRAEModules(hwLeaf);
        insertHWLostUnits(hwLeaf);

        return hwLeaf;
    }

    /**
     * Adds the lost units in the end of the list of the hardware units
     *
     * @param hwLeaf
     */
    private void insertHWLostUnits(final PTableLeafNode hwLeaf) {
        // Only insertMainHWVersions sets lostExists. So rows queued by sub-unit or related-unit
        // methods are flushed here only when at least one main module was lost.
        if (lostExists) {
            // empty row
            Vector row = new Vector();
            row.add("");
            hwLeaf.addRow(row);
            // header row
            row = new Vector();
            row.add(theRB.getString("SI_LostUnits_Text"));
            hwLeaf.addRow(row);
            // actual lost units
            for (final Vector dataRow : lostUnits) {
                hwLeaf.addRow(dataRow);
            }
            // Clearing the queue and the flag stops lost rows from being added again on the next
            // build.
            lostUnits.clear();
            lostExists = false;
        }
    }

    private void insertHWRETAndRAEModules(final PTableLeafNode hwLeaf) {
        // RET models
        final List<TiltModel> retModules = myCabinetModel.getRETModels();
        for (final TiltModel ret : retModules) {
            insertMainHWVersions(ret, hwLeaf);
        }

        // RAE models
        final List<TiltModel> raeModules = myCabinetModel.getRAEModels();
        for (final TiltModel rae : raeModules) {
            insertMainHWVersions(rae, hwLeaf);
        }
    }

    private void insertHWMHAModules(final PTableLeafNode hwLeaf) {
        // MHA models
        final List<MHAModel> mhaModules = myCabinetModel.getMHAModels();
        for (final MHAModel mha : mhaModules) {
            insertMainHWVersions(mha, hwLeaf);
        }
    }

    private void insertHWGPSModules(final PTableLeafNode hwLeaf) {
        // GPS models
        final List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
        // GPS modules that are internal are listed under their baseband in
        // insertHWSystemAndTransmissionModules. Here only external ones are added.
        for (final GPSModel gpsModules : gpsList) {
            if (gpsModules != null && !gpsModules.isInternalGPS()) {
                insertMainHWVersions(gpsModules, hwLeaf);
            }
        }
    }

    private void insertHWRadioModules(final PTableLeafNode hwLeaf) {
        // Radio models
        final List<RFModel> radioModules = myCabinetModel.getRFModels();
        for (final RFModel model : radioModules) {
            insertMainHWVersions(model, hwLeaf);
            final CoreRFModel coreRFModel = model.getCoreRFModel();
            // A core row is added only when the RF model includes a core. For such a model
            // getSerialNumber leaves the main row's serial empty, so the serial number appears on
            // the core row instead.
            if (model.includesCore() && coreRFModel != null) {
                insertHWVersionSubUnits(model, coreRFModel, hwLeaf);
            }
            final FANGroupModel fanGroupModel = model.getFANGroup();
            if (fanGroupModel != null) {
                insertHWVersionSubUnits(model, fanGroupModel, hwLeaf);
            }

            final List<FANModel> fanModels = model.getFans();
            for (final FANModel fanModel : fanModels) {
                insertHWVersionSubUnits(model, fanModel, hwLeaf);
            }
            final List<UnitModel> filters = model.getExternalFilters();
            addRelatedHWVersionUnits(model, filters, hwLeaf);
            final List<UnitModel> combiners = model.getSameBandCombiners();
            addRelatedHWVersionUnits(model, combiners, hwLeaf);
        }
    }

    /**
     * Main rows put the name in column 0, while sub-unit rows leave column 0 empty and put the
     * name in column 1. This is how sub-units appear indented under their parent.
     */
    private void insertHWSystemAndTransmissionModules(final PTableLeafNode hwLeaf) {
        // baseband models
        final List<TRSModel> trsModels = new ArrayList<TRSModel>();
        final List<BBModel> systemModules = myCabinetModel.getAllBBModels();
        for (final BBModel model : systemModules) {
            insertMainHWVersions(model, hwLeaf);
            final CoreBBModel coreBBModel = model.getCoreBBModel();
            if (coreBBModel != null) {
                insertHWVersionSubUnits(model, coreBBModel, hwLeaf);
            }
            final List<SignalProcessorModel> sp = model.getSignalProcessors();
            if (sp != null) {
                for (final SignalProcessorModel spModel : sp) {
                    insertHWVersionSubUnits(model, spModel, hwLeaf);
                }
            }

            // check for GPS module connected directly to baseband
            final List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
            for (final GPSModel gpsModules : gpsList) {
                // Only the GPS whose core's parent unit id matches this baseband's unit id is
                // listed under it.
                if (isInternalGPSModuleAndExist(gpsModules, model)) {
                    insertHWVersionSubUnits(model, gpsModules, hwLeaf);
                }
            }
            final FANGroupModel fanGroupModel = model.getFANGroup();
            if (fanGroupModel != null) {
                insertHWVersionSubUnits(model, fanGroupModel, hwLeaf);
            }

            final List<FANModel> fanModels = model.getFans();
            for (final FANModel fanModel : fanModels) {
                insertHWVersionSubUnits(model, fanModel, hwLeaf);
            }
            // power module
            BBPowerModel pm = model.getPowerModule();
            if (pm != null) {
                insertHWVersionSubUnits(model, pm, hwLeaf);
            }
            // TRS modules
            final TRSModel trs = model.getTRSModel();
            if (trs != null && trs.isExternalTRSUnitConnected()) {
                // TRS units are collected and added only after all baseband units and their
                // sub-units. This keeps them after the whole baseband block rather than mixed into
                // it.
                trsModels.add(trs);
            }
        }
        if (!trsModels.isEmpty()) {
            for (final TRSModel trsModel : trsModels) {
                insertMainHWVersions(trsModel, hwLeaf);
            }
        }
    }

    private void insertHWSFNANTModules(final PTableLeafNode hwLeaf) {
        // SFN antenna models
        final List<SFNANTModel> sfnantModels = myCabinetModel.getSFNANTModels();
        for (final SFNANTModel model : sfnantModels) {
            insertMainHWVersions(model, hwLeaf);
        }
    }

    private boolean isInternalGPSModuleAndExist(final GPSModel gpsModules, final BBModel model) {
        if ((gpsModules != null) && gpsModules.exists() && gpsModules.isInternalGPS()
                && (gpsModules.getCoreModel().getParentUnitId() == model.getUnitId())) {
            return true;
        }
        return false;
    }

    /**
     * Adds rows for the list of units related to certain unit
     *
     * @param model
     * @param units
     *            list of related units
     * @param node
     *            table's node
     */
    private void addRelatedHWVersionUnits(final UnitModel model, final List<UnitModel> units, final PTableLeafNode node) {
        for (final UnitModel unit : units) {
            final Vector<String> row = new Vector<String>();
            row.add("");
            row.add(unit.getInstanceName());
            row.add(convertValue(unit.getProductCode()));
            row.add(convertValue(unit.getSerialNumber()));
            row.add(convertValue(unit.getHwVersion()));
            // Instance names containing "FE" are labelled as external filters and those containing
            // "FA" as same-band combiners. "FE" is checked first, so a name with both gets the
            // filter label.
            if (unit.getInstanceName().indexOf("FE") > -1) {
                row.add(theRB.getString("SI_External_Filter_Text"));
            } else if (unit.getInstanceName().indexOf("FA") > -1) {
                row.add(theRB.getString("SI_Sameband_Combiner_Text"));
            } else {
                row.add(unit.getLocalisedModuleType());
            }
            // The rows go to the lost list when the parent model is missing, not the related unit
            // itself.
            if (model.exists()) {
                node.addRow(row);
            } else {
                lostUnits.add(row);
            }
        }
    }

    /**
     * Constructs data rows for the selected subtree for the given model, subUnitModel and
     * hwLeaf
     *
     * @param model
     * @param subUnitModel
     * @param hwLeaf
     *            tree structure node
     */
    protected void insertHWVersionSubUnits(final UnitModel model, final UnitModel subUnitModel, final PTableLeafNode hwLeaf) {
        final Vector<String> dataRow = new Vector<String>();
        dataRow.add("");
        dataRow.add(subUnitModel.getInstanceName());
        /*
         * for an All In One baseband the core unit's product code and serial number are left
         * empty
         */
        if (model instanceof BBModel && ((BBModel) model).isSmallCellAIOUnit() && subUnitModel instanceof CoreBBModel) {
            dataRow.add("");
            dataRow.add("");
        } else {
            dataRow.add(convertValue(subUnitModel.getProductCode()));
            dataRow.add(convertValue(subUnitModel.getSerialNumber()));
        }
        dataRow.add(convertValue(subUnitModel.getHwVersion()));
        dataRow.add(getHWUnitTypeString(subUnitModel));

        if (model.exists()) {
            hwLeaf.addRow(dataRow);
        } else if (!model.exists()) {
            lostUnits.add(dataRow);
        }
    }

    public String getHWUnitTypeString(final UnitModel subUnitModel) {

        return (subUnitModel instanceof SignalProcessorModel && (((SignalProcessorModel) subUnitModel).isPlugInUnit()))
                ? theRB.getString("SiteInfo.BasebandSubModule_Text") : "";
    }

    /**
     * Constructs data rows for the selected subtree for the main modules
     *
     * @param model
     * @param hwLeaf
     *            tree structure node
     */
    protected void insertMainHWVersions(final UnitModel model, final PTableLeafNode hwLeaf) {
        final Vector<String> dataRow = new Vector<String>();
        // Tilt and MHA models are cast to AntennaLineDeviceModel so the name shows which RF they
        // belong to.
        if (model instanceof TiltModel || model instanceof MHAModel) {
            dataRow.add(((AntennaLineDeviceModel) model).getNameWithRF());
        } else {
            dataRow.add(model.getInstanceName());
        }
        dataRow.add("");
        // The chassis value is appended in brackets, for example "ABC" with chassis "XYZ" gives
        // "ABC (XYZ)".
        dataRow.add(convertValue(model.getProductCode()) + convertChassisValue(model.getChassisProductCode()));
        dataRow.add(convertValue(getSerialNumber(model)) + convertChassisValue(model.getChassisSerialNumber()));
        dataRow.add(convertValue(model.getHwVersion()));
        dataRow.add(model.getLocalisedModuleType());

        if (model.exists()) {
            hwLeaf.addRow(dataRow);
        } else {
            lostUnits.add(dataRow);
            lostExists = true;
        }
    }

    /**
     * An invalid value gives "" so nothing is appended.
     */
    private String convertChassisValue(final String chassisValue) {
        if (Tools.isValid(chassisValue)) {
            final StringBuilder productCodeSb = new StringBuilder();
            productCodeSb.append(" (");
            productCodeSb.append(chassisValue);
            productCodeSb.append(")");
            return productCodeSb.toString();
        }
        return "";
    }

    protected String getSerialNumber(final UnitModel model) {
        // A baseband that is not all-in-one, and an RF model with a core, both return "". Their
        // serial number is shown on the core sub-unit row.
        if (((model instanceof BBModel) && (!((BBModel) model).isSmallCellAIOUnit())) || (model instanceof RFModel)
                && (((RFModel) model).includesCore())) {
            return "";
        } else {
            return model.getSerialNumber();
        }
    }

    /**
     * Constructs data rows for IUB Links data generation (in FSM level)
     */
    protected void generateIUBLinksData(final List<BBModel> bbModel, final PTableLeafNode node) {
        for (final BBModel model : bbModel) {

            final List<LinkModel> links = model.getLinks();
            final String name = model.getInstanceName();
            Vector<String> linkRow = new Vector<String>();
            linkRow.add(name);
            linkRow.add("");
            linkRow.add("");
            node.addRow(linkRow);

            String linkStatus = "";

            for (final LinkModel link : links) {
                linkRow = new Vector<String>();
                linkRow.add("");
                linkRow.add(convertValue(link.getType()));
                if ("OAM".equals(link.getType())) {
                    // OAM links take their status text from IUBState and use only its first
                    // element. Other link types show connected or disconnected text.
                    final String[] strings = IUBState.getOAMtate(link.isConnected(), false);
                    linkStatus = strings[0];
                } else {
                    linkStatus = link.isConnected() ? theRB.getString("IUBLinksConnected_Text") : theRB.getString("IUBLinksDisconnected_Text");
                }
                linkRow.add(linkStatus);
                node.addRow(linkRow);
            }
        }
    }

    /**
     * Parse the frequency to be 1/10 of original value
     *
     * @param frequency
     * @return String
     */
    protected String parseFrequency(final String frequency) {
        try {
            // The input is in tenths, for example "21126" gives "2112.6". Text that is not a
            // number is logged and gives "".
            final float ulcarrierfreq = Float.parseFloat(frequency);
            return String.valueOf(ulcarrierfreq / 10);
        } catch (final NumberFormatException nfe) {
            myLogger.warn("Cannot parse " + frequency + " to String ", nfe);
            return "";
        }
    }

    /**
     * Gets the instance of myDataHandler
     *
     * @return SiteInfoDataHandler myDataHandler
     */
    public SiteInfoDataHandler getHandlerInstance() {
        return myDataHandler;
    }

    protected PAbstractNode createLeafNode(final boolean selected, final String[] headers) {
        final PTableLeafNode leaf = new PTableLeafNode(selected);
        leaf.setHeaders(headers);
        return leaf;
    }

    protected PTableLeafNode generateSchedulerData(final PTableLeafNode node, final Map<String, String> scheduler) {
        final List<? extends AbstractCellModel> cells = myCabinetModel.getCells();
        final Set<Map.Entry<String, String>> entries = scheduler.entrySet();
        final Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String hsdpaRoot = entry.getValue();
            final String[] hsdpa = hsdpaRoot.split(";");
            final SchedulerModel schModel = new SchedulerModel();
            boolean onceAdded = false;
            for (final String str : hsdpa) {
                // Keys must be at least 14 characters long. The part from index 14 on is appended
                // to the localized scheduler name.
                schModel.setSchedulerName(getSchedulerName(key) + " " + key.substring(14));
                if (!isCellInfo(str)) {
                    // Entries that are not cell info are taken as the LCG id. The id is kept on
                    // the shared schModel and shown on the next cell row.
                    schModel.setLcgID("LCG " + str.trim());
                } else {
                    // A cell entry must have at least three comma-separated fields: local cell,
                    // TCell and location. Fewer fields throw ArrayIndexOutOfBoundsException.
                    final String[] s = str.split(",");
                    schModel.setLocalCell(s[0]);
                    schModel.setTCell(s[1]);
                    schModel.setLocation(s[2]);
                    for (final AbstractCellModel cellModel : cells) {
                        final String cellId = String.valueOf(cellModel.getCellId());
                        // The global cell id comes from the cell whose numeric id, as text, equals
                        // the local cell field.
                        if (cellId.equals(schModel.getLocalCell())) {
                            schModel.setGlobalCellId(cellModel.getGlobalCellId());
                        }
                    }

                    final Vector row = new Vector();
                    // Only the first cell row of a scheduler shows its name and LCG. Later rows
                    // leave these columns empty so they read as a group.
                    if (!onceAdded) {
                        row.add(schModel.getSchedulerName());
                        row.add(schModel.getLcgID());
                        onceAdded = true;
                    } else {
                        row.add("");
                        row.add("");
                    }
                    row.add(getModifiedSystemModuleName(schModel));
                    row.add(theRB.getString("LocalCell_Sch_Text") + " " + schModel.getLocalCell());
                    row.add(getModifiedTCellName(schModel));
                    // A global cell id of -1 is shown as the localized unknown text.
                    row.add(schModel.getGlobalCellId() == -1 ? theRB.getString("UnknownGlobalCellID_Text") : schModel.getGlobalCellId());
                    node.addRow(row);
                }
            }
        }
        return node;
    }

    private boolean isCellInfo(final String str) {
        // The check is case-insensitive and needs both "tcell" and "fsm" in the entry.
        return (str.toLowerCase().contains("tcell") && str.toLowerCase().contains("fsm"));
    }

    protected PTableLeafNode generateHsdapThroughputData(final PTableLeafNode node, final Map<String, String> scheduler) {
        final Set<Map.Entry<String, String>> entries = scheduler.entrySet();
        final Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String hsdpaRoot = entry.getValue();
            final String[] hsdpa = hsdpaRoot.split(";");
            boolean isSchedulerShown = false;
            final Set<String> shownSchedulers = new HashSet<String>();
            for (final String str : hsdpa) {
                // These entries must have at least five comma-separated fields. Field 2 is the
                // location and fields 3 and 4 are the two throughput values.
                if (isCellInfo(str) || str.contains("NA")) {
                    final String[] s = str.split(",");
                    // Each location is shown only once per scheduler key, and the first one shown
                    // keeps its values.
                    if (shownSchedulers.contains(s[2])) {
                        continue;
                    }
                    shownSchedulers.add(s[2]);
                    final Vector row = new Vector();

                    // The scheduler name appears only on the first row of each key.
                    row.add((!isSchedulerShown) ? (getSchedulerName(key) + " " + key.substring(14)) : "");
                    isSchedulerShown = true;
                    row.add(getSchedulerLocation(s[2]));
                    row.add(s[3] + " " + theRB.getString("HSDPAThroughputUnit_Text"));
                    row.add(s[4] + " " + theRB.getString("HSDPAThroughputUnit_Text"));
                    node.addRow(row);
                }
            }
        }
        return node;

    }

    private String getSchedulerName(final String key) {
        String name = "";
        if (key.startsWith("Hsdpa")) {
            name = theRB.getString("HSDPAScheduler_Text");
        } else {
            name = theRB.getString("HSUPAScheduler_Text");

        }
        return name;
    }

    private String getSchedulerLocation(final String key) {
        String name = "";
        String number = "";
        final String[] s = key.split("_");
        // The key must contain "_". For example "fsm_1" gives "FSM 1".
        name = s[0].toUpperCase();
        number = s[1];
        return name + " " + number;
    }

    private String getModifiedSystemModuleName(final SchedulerModel model) {
        // Without "_", indexOf gives -1, so the whole location string follows the label.
        final int index = model.getLocation().indexOf("_");
        return theRB.getString("FSM_Name_Text") + " " + model.getLocation().substring(index + 1);
    }

    private String getModifiedTCellName(final SchedulerModel model) {
        final int index = model.getTCell().indexOf("_");
        return theRB.getString("TCellScheduler_Text") + " " + model.getTCell().substring(index + 1);
    }

    protected PTableLeafNode generateRxPowerLevelData(final PTableLeafNode node, final List<? extends AbstractCellModel> cells) {
        for (final AbstractCellModel cellModel : cells) {
            boolean cellAddedOnce = false;
            final List<? extends AntennaModel> antennas = cellModel.getAntennas();
            // This sorts the cell's antenna list in place, so the antennas must be Comparable.
            Collections.sort(antennas);
            for (final AntennaModel ant : antennas) {
                final Vector row = new Vector();
                if (!cellAddedOnce) {
                    row.add(cellModel.getCellId());
                    // Cell id and Rx level difference appear only on the first antenna row of each
                    // cell.
                    row.add(cellModel.seekRxLevelDifference());
                    cellAddedOnce = true;
                } else {
                    row.add("");
                    row.add("");
                }
                row.add(ant.getOwner().getInstanceName() + " " + ant.getInstanceName());
                final Double d = cellModel.getRxPowerLevelDbmForAntenna(ant);
                String value = "";
                // An antenna with no power level gets an empty value cell, still indented by two
                // spaces.
                if (d != null) {
                    value = d.toString();
                }
                row.add("  " + value);
                node.addRow(row);

            }
        }
        return node;
    }

    protected PTableLeafNode generateRXPowerLevelLicenceText(final PTableLeafNode node) {
        Double minLevel = 0.0;
        final List<RFModel> rfModel = myCabinetModel.getRFModels();
        for (final RFModel model : rfModel) {
            // Only the first RF model's minimum Rx level is used. With no RF models the text shows
            // 0.0.
            minLevel = model.getMinRxLevel();
            break;
        }
        Vector row = new Vector();
        row.add(theRB.getString("RxPowerLicenceFirst_Text") + " " + minLevel + " " + theRB.getString("dBm_Text"));
        node.addRow(row);
        row = new Vector();
        row.add(theRB.getString("MaxMinRxPowerLevel_Text"));
        node.addRow(row);
        row = new Vector();
        row.add(theRB.getString("MaxMinRxPowerLevel2_Text"));
        node.addRow(row);

        return node;

    }

}
