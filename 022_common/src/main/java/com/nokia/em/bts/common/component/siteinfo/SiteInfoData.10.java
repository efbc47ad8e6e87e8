package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersionData;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.icons.CommonIcons;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SiteInfoData extends FileTransferAdapter implements
SiteInfoDataCollector,
FrequencyDifferenceHistoryDataListener,
BTSHwModelListener,
Service {

    protected Map<String,String> myAddMethods = new LinkedHashMap<String,String>();
    protected SiteInfoDataHandler   myDataHandler = null;
    protected AbstractCabinetModel  myCabinetModel = null;
    private String myBTSAddress = "";

    /* Resource bundle to get texts from */
    protected ResourceBundle theRB;

    protected String CELL_PROPERTIES_ID = null;
    protected String MODULE_PROPERTIES_ID = null;
    protected String MHA_PROPERTIES_ID = null;
    protected String PASSIVE_UNIT_ID = null;
    protected String RET_PROPERTIES_ID = null;
    protected String RAE_PROPERTIES_ID = null;
    protected String LICENCE_ID = null;
    protected String IUB_LINKS_ID = null;
    protected String SCHEDULER_ID = null;
    protected String HSDPA_THROUGHPUT_ID = null;
    protected String CLOCK_FREQUENCY_ID = null;
    protected String BTS_COMMISSIONING_PARAMS = null;
    protected String SAMEBAND_COMBINERS_ID = null;
    protected String EXTERNAL_FILTERS_ID = null;
    protected String RX_POWER_LEVEL = null;
    protected String LOCAL_CELL_GROUP_PROP = null;

    private boolean dialogOpen = false;

    /** Class specific Logger */
    protected Logger myLogger;

    private String PERCENT = "";
    /**
     * The RAMLFile received from the SCF_UPL file
     */
    protected RAMLFile myRAMLFile = null;


    private BTSScfDeliveryListener scfDeliveryListener = null;
    /**
     * Configuration change notification listener
     */
    private ConfigurationChangeListener ccnListener = null;

    /**
     * Adds a row telling that Rx power level monitoring requires a licence
     */
    protected PTableLeafNode generateRXPowerLevelLicenceData(
            PTableLeafNode node) {
        // "Rx power requires license"

        Vector row = new Vector();
        row.add(CommonIcons.getLicenceInfoIcon());
        row.add(theRB.getString("RxPowerRequiresLicence_Text"));
        node.addRow(row);
        return node;
    }

    /**
     * Checks if any antenna of the given cells has an RX power level text
     * @return true if one is found otherwise false
     */
    private boolean isLicenceInUse(List<? extends AbstractCellModel> cells) {

        // Stops at the first antenna with a non-null RX power level text; an empty cell list gives
        // false.
        for (AbstractCellModel cellModel:cells) {
            List<? extends AntennaModel> antennas = cellModel.getAntennas();

            for (AntennaModel ant : antennas) {
                String rxPowerLevel = cellModel
                .getRxPowerLevelTextForAntenna(ant);
                if (rxPowerLevel != null) {
                        return true;
                }
            }
        }
        return false;
    }


    public void fileTransferSucceeded(String fileName) {
        int leafIndex = 5;
        // Results are built only while the site info dialog is marked open; a transfer that
        // finishes with no dialog is ignored.
        if (dialogOpen == false) {
            return;
        }

        PTableLeafNode swVersionsLeaf = null;
        PTableLeafNode filterVersionsLeaf = null;

        PTableLeafNode additionalInfoNode = new PTableLeafNode(false);

        PTableLeafNode swVersionsNode = new PTableLeafNode(false);

        PTableLeafNode resourceSWVersionsNode = new PTableLeafNode(false);

        SWFileReceiver swReceiver = (SWFileReceiver) PoseidonRuntime
        .getRuntime().getService(SWFileReceiver.class);

        List<SWVersionData> swVersionFiles = swReceiver.getSWVersions()
        .getSWVersionList();

        if (swVersionFiles.size() > 0) {

            updateSWVersionToBTSProperties(swReceiver.getSWVersions()
                    .getSWPackageVersion());

            sortSWVersions(swVersionFiles);

            // Five headers, matching the five cells added per row below: name, path, version,
            // active and HW unit. The first header and every name cell are indented by four
            // spaces.
            String[] headers = {
                    "    " + theRB.getString("FileNameColumn_Text"),
                    theRB.getString("PathColumnt_Text"),
                    theRB.getString("VersionColumn_Text"),
                    theRB.getString("ActiveColumn_Text"),
                    theRB.getString("HWUnitColumn_Text"),
            };
            Vector swVersions;
            // Adding SW package version header upto package version
            PTableCellWrapper tableCell = new PTableCellWrapper(theRB
                    .getString("SWPackageVersion_Text")
                    + " ", ClientProperties.LABEL_SYSTEM_TEXT);

            swVersions = new Vector();
            swVersions.add(tableCell);
            swVersions.add(swReceiver.getSWVersions().getSWPackageVersion());

            additionalInfoNode.setHeaders(new String[] { "", "" });
            additionalInfoNode.setShowHeaders(false);
            additionalInfoNode.addRow(swVersions);

            // Adding SW versions header
            swVersions = new Vector();
            tableCell = new PTableCellWrapper(theRB
                    .getString("SWVersionsHeader_Text"),
                    ClientProperties.LABEL_TITLE);
            swVersions.add(tableCell);
            swVersionsNode.setHeaders(new String[] { "" });
            swVersionsNode.setShowHeaders(false);
            addEmptyRow(swVersionsNode);
            swVersionsNode.addRow(swVersions);

            swVersionsLeaf = (PTableLeafNode) createLeafNode(false, headers);

            headers = new String[] {
                    "    " + theRB.getString("UnitColumn_Text"),
                    theRB.getString("VersionColumn_Text"), };

            filterVersionsLeaf = (PTableLeafNode) createLeafNode(false, headers);

            // Now add all normal sw versions under sw versions
            for (SWVersionData data : swVersionFiles) {
                // Entries carrying a "resourceSWVersion" value go to the resource SW table with a
                // unit name; all others go to the main table with five columns.
                if (data.get("resourceSWVersion") == null) {
                    swVersions = new Vector();
                    swVersions.add("    " + data.getName());
                    swVersions.add(data.getPath());
                    swVersions.add(data.getVersion());
                    String active = data.isActive() ? theRB
                            .getString("Yes_Text") : theRB
                            .getString("No_Text");
                    swVersions.add(active);
                    swVersions.add(data.getHwUnit());

                    swVersionsLeaf.addRow(swVersions);
                } else {
                    // A failure while resolving the unit name, such as a non-numeric btsInternalId
                    // in parseInt or a logical id without "/", only drops this one row; the
                    // remaining versions are still listed.
                    try {
                        swVersions = new Vector();
                        swVersions.add("    " + getResourceUnitString(data));
                        swVersions.add(data.get("resourceSWVersion"));
                        filterVersionsLeaf.addRow(swVersions);
                    } catch (Exception e) {
                        myLogger.trace(
                        "Exception in SiteInfoData when parsing filter data",
                        e);
                    }
                }
            }
            if (filterVersionsLeaf.getRows().size() > 0) {
                swVersions = new Vector();
                tableCell = new PTableCellWrapper(theRB
                        .getString("ResourceSWVersionsHeader_Text"),
                        ClientProperties.LABEL_TITLE);
                swVersions.add(tableCell);
                resourceSWVersionsNode.setHeaders(new String[] { "" });
                resourceSWVersionsNode.setShowHeaders(false);
                addEmptyRow(resourceSWVersionsNode);
                resourceSWVersionsNode.addRow(swVersions);
            } else {
                // Shrink the section array so the resource SW title and its empty table are left
                // out when no filter or resource unit rows were produced.
                leafIndex = 3;
            }

        }

        // Array length decides how many sections are added: 5 when resource SW rows exist, 3 when
        // they do not. If no SW version files were received, leafIndex stays 5 while
        // swVersionsLeaf and filterVersionsLeaf stay null, so slots 2 to 4 are passed as null.
        PTableLeafNode[] arrayLeafs = new PTableLeafNode[leafIndex];
        arrayLeafs[0] = additionalInfoNode;
        arrayLeafs[1] = swVersionsNode;
        arrayLeafs[2] = swVersionsLeaf;
        // Guarded again because filterVersionsLeaf is null when the SW version list was empty;
        // slots 3 and 4 only exist when leafIndex is 5, which matches this condition.
        if (filterVersionsLeaf != null && filterVersionsLeaf.getRows().size() > 0) {
            arrayLeafs[3] = resourceSWVersionsNode;
            arrayLeafs[4] = filterVersionsLeaf;
        }

        myDataHandler.addChildren("SW_Versions", arrayLeafs);

    }

    private String getResourceUnitByLogicalId(SWVersionData data) {
        String resourceUnitString = "";
        String logicalId = (String) data.get("_logicalId");

        // Without a logical id the plain HW unit text from the version data is used.
        if (logicalId == null) {
            return data.getHwUnit();
        }
        // add resource unit
        resourceUnitString = (String) data.get("type") + " "
        + logicalId.substring(logicalId.length() - 1, logicalId
                .length());

        // search rf parent for resource unit

        String id = logicalId.substring(0, logicalId.indexOf("/"));

        List<RFModel> rfModel = myCabinetModel.getRFModels();
        // Every matching RF model prepends its name, so duplicate siteconf names would produce
        // more than one prefix.
        for (RFModel model : rfModel) {
            if (id.equals(model.getSiteconfName())) {
                // add parent
                resourceUnitString = model.getInstanceName() + " "
                + resourceUnitString;
            }
        }
        return resourceUnitString;
    }

    /**
     * This method finds correct filter HW instance string e.g. "RU 0" to sw
     * version data.
     *
     * @param data
     *            SW Version Data
     * @return the finded HW instance String
     */
    private String getResourceUnitString(SWVersionData data) {
        String unitId = (String) data.get("btsInternalId");
        String resourceUnitString = "";
        if (unitId == null) {
            resourceUnitString = getResourceUnitByLogicalId(data);
        } else {

            UnitModel unitModel = myCabinetModel.getUnitModel(Integer
                    .parseInt(unitId));

            // An id with no matching unit in the cabinet model falls back to naming by logical id.
            if (unitModel == null) {
                return getResourceUnitByLogicalId(data);
            } else if (unitModel instanceof BBModel) {
                return unitModel.getInstanceName();
            }

            // To get correct RETs and MHAs connected to a RF module,
            // use function getNameWithRF()
            else if ((unitModel instanceof MHAModel)
                    || (unitModel instanceof TiltModel)) {
                return ((AntennaLineDeviceModel) unitModel).getNameWithRF();
            }

            // Units reaching here are neither BB, MHA nor tilt units; their name depends on the
            // parent unit, where -1 means no parent.
            int parentId = unitModel.getCoreEditableModel().getParentUnitId();

            UnitModel parentModel = myCabinetModel.getUnitModel(parentId);

            if (parentModel == null || parentId == -1) {
                resourceUnitString = unitModel.getInstanceName();
            } else if (parentModel instanceof BBModel) {
                // If parent exists and is a BB then parent name is not important
                return unitModel.getInstanceName();
            } else {
                resourceUnitString = parentModel.getInstanceName();
                List<String> radioCore = HWConstants.RADIO_CORE;

                // correct resource unit is 'RFCORE module' + 'instance number'
                if (radioCore.contains(unitModel.getType())) {
                    // RFCORE instance number is in parent identifier
                    return unitModel.getUnitName() + " "
                    + ((RFModel) parentModel).getIdentifier();
                } else {
                    // If parent exists and is not a BB then parent + unit name
                    resourceUnitString = resourceUnitString + " "
                    + unitModel.getInstanceName();
                }
            }
        }
        return resourceUnitString;
    }

    /**
     * Initializes resource bundle key texts used in PropertyView
     */
    private void initPropertyKeyTexts() {
        this.CELL_PROPERTIES_ID = this.theRB.getString("CellProperties_Text");
        this.MODULE_PROPERTIES_ID = this.theRB
        .getString("ModuleProperties_Text");
        this.MHA_PROPERTIES_ID = this.theRB.getString("MHAProperties_Text");
        this.PASSIVE_UNIT_ID = this.theRB.getString("PassiveUnits_Text");
        this.RET_PROPERTIES_ID = this.theRB.getString("RetProperties_Text");
        this.RAE_PROPERTIES_ID = this.theRB.getString("RaeProperties_Text");
        this.LICENCE_ID = this.theRB.getString("LicenceAndFeatures_Text");
        this.CLOCK_FREQUENCY_ID = this.theRB.getString("BTSClockFreqHist_Text");
        this.BTS_COMMISSIONING_PARAMS = this.theRB
        .getString("BTSCommParams_Text");
        this.SAMEBAND_COMBINERS_ID = this.theRB
        .getString("SI_Sameband_Combiners_Text");
        this.EXTERNAL_FILTERS_ID = this.theRB
        .getString("SI_External_Filters_Text");

        this.IUB_LINKS_ID = HWConstants.LINKS;
        this.LOCAL_CELL_GROUP_PROP = this.theRB
        .getString("SI_Local_Cell_Group_Prop");
        this.RX_POWER_LEVEL = this.theRB
        .getString("RxPowerLevelMonitoring_Text");
        this.SCHEDULER_ID = this.theRB
        .getString("SchedulerLocations_Text");
        this.HSDPA_THROUGHPUT_ID = this.theRB.getString("HSDPAThroughput_Text");
        this.PERCENT = this.theRB.getString("PropertiesView.Percent");
    }

    /**
     * Getter for BTS IP address
     */
    public String getBTSAddress() {
        return this.myBTSAddress;
    }

    /**
     * Setter for BTS IP Address
     * @param btsAddress ip address as string
     */
    public void setBTSAddress(String btsAddress) {
        // A null address is ignored and the previous value is kept; the initial value is an empty
        // string.
        if (btsAddress != null) {
            this.myBTSAddress = btsAddress;
        }

    }

    public void fileTransferFailed(String fileName) {
        if (dialogOpen == false) {
            return;
        }

        // Only reported while the dialog is marked open, so the SW versions section shows as
        // unavailable instead of waiting.
        myDataHandler.setDataUnavailableState("SW_Versions", null);
    }

    /**
     * Logger and bundle are set first because the listeners registered below may call back into
     * code that uses them. The data handler is looked up last, so a callback arriving before that
     * line would see it as null.
     */
    public void start() {
        myLogger = Logger.getLogger(this.getClass());
        theRB = I18n.getI18n().getBundle(this.getClass());
        // add method map initializations:
        myAddMethods.put("SW_Versions", "addSWVersions");

        PoseidonRuntime.getRuntime().addObject(this);

        SWFileReceiver fileReceiver = (SWFileReceiver) PoseidonRuntime
        .getRuntime().getService(SWFileReceiver.class);
        fileReceiver.addExternalFileTransferListener(this);

        this.scfDeliveryListener = getSCFListener();
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime()
        .getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(scfDeliveryListener);

        this.ccnListener = getCCNListener();
        ConfigurationChangeReceiver changeReceiver =
            (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
        changeReceiver.addConfigurationChangeListener(this.ccnListener);

        myDataHandler = (SiteInfoDataHandler) PoseidonRuntime.getRuntime()
        .getService(SiteInfoDataHandler.class);
    }

    public BTSScfDeliveryListener getSCFListener() {
        return new BTSScfDeliveryListener();
    }

    public ConfigurationChangeListener getCCNListener() {
        return new BTSConfigurationChangeListener();
    }

    public void stop() {
    }
    /**
     * A helper method for empty fields
     *
     * @param value
     *            field to be checked
     * @return the value, or an empty string if it is null or unknown
     */
    protected String convertValue(final String value) {
        // Both null and the "Coreasset_Unknown" marker are shown as an empty string.
        if (value != null && !value.equals("Coreasset_Unknown")) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * Return the comparison of two AntennaLineDeviceModel.
     * 1.Commissioned ALD 2.NonCommissioned ALD
     * 3.Internal commissioned ALD before external commissioned ALD
     * @param o1 the first ALD
     * @param o2 the second ALD
     * @return value of compare
     */
    private int compareALDObject(AntennaLineDeviceModel o1,
            AntennaLineDeviceModel o2) {
        // Ordering: commissioned before non-commissioned, and among commissioned, internal before
        // external. Two non-commissioned devices compare equal here.
        if (o1.isCommissioned() && !o2.isCommissioned()) {
            return -1;
        } else if (!o1.isCommissioned() && o2.isCommissioned()) {
            return 1;
        } else if (o1.isCommissioned() && o2.isCommissioned()) {
            if (o1.isExternal() && !o2.isExternal()) {
                return 1;
            } else if (!o1.isExternal() && o2.isExternal()) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Returns the smallest antenna, by AntennaModel ordering, among the commissioned antennas of
     * commissioned MHA and tilt devices in the list, or null if there is none. Other device types
     * add no antennas.
     */
    private AntennaModel getMinimumCommissionedAntenna(
            List<? extends AntennaLineDeviceModel> list) {
        AntennaModel firstAntennaOnList = null;
        for (AntennaLineDeviceModel device : list) {
            List<AntennaModel> antennaList = new ArrayList<AntennaModel>();
            if (device instanceof MHAModel) {
                // Returns null when none of the list's devices is a commissioned MHA or tilt unit
                // with at least one antenna. An MHA with no commissioned antenna adds a null
                // entry, which passes the size check.
                antennaList.add(((MHAModel) device).getCommissionedAntenna());
            } else if (device instanceof TiltModel) {
                antennaList = ((TiltModel) device).getCommissionedAntennas();
            }

            if (antennaList == null || antennaList.size() == 0) {
                continue;
            }

            if (!device.isCommissioned()) {
                continue;
            }

            for (AntennaModel antenna : antennaList) {
                if (firstAntennaOnList == null) {
                    firstAntennaOnList = antenna;
                    continue;
                }

                if (firstAntennaOnList.compareTo(antenna) > 0) {
                    firstAntennaOnList = antenna;

                }
            }
        }
        return firstAntennaOnList;
    }

    /**
     * Recursion only continues below title nodes, so children of other node types keep their
     * selection state.
     */
    private void setSelectedState(PAbstractNode[] nodes, boolean selected) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof PTitleNode) {
                nodes[i].setSelected(selected);
                setSelectedState(nodes[i].getChildren(), selected);
            }
        }
    }

    /**
     * Orders lists of antenna line devices by their first device: commissioning state first, then
     * smallest commissioned antenna, then the scanned antenna interface. Each list must hold at
     * least one device.
     */
    private final class AntennaLineDeviceListComparator implements Comparator<List> {
        public int compare(List list1, List list2) {
            int result = compareALDObject(
                    (AntennaLineDeviceModel) list1.get(0),
                    (AntennaLineDeviceModel) list2.get(0));
            if (result != 0) {
                return result;
            }

            AntennaModel firstAntennaOnList1 = null;
            AntennaModel firstAntennaOnList2 = null;

            firstAntennaOnList1 = getMinimumCommissionedAntenna(list1);
            firstAntennaOnList2 = getMinimumCommissionedAntenna(list2);

            // A list with a commissioned antenna sorts before one without.
            if (firstAntennaOnList1 == null && firstAntennaOnList2 != null) {

                return 1;
            } else if (firstAntennaOnList1 != null
                    && firstAntennaOnList2 == null) {

                return -1;
            } else if (firstAntennaOnList1 == null
                    && firstAntennaOnList2 == null) {

                AntennaModel ant1 = (((AntennaLineDeviceModel) list1.get(0))
                        .getScannedAntennaInterface());
                AntennaModel ant2 = (((AntennaLineDeviceModel) list2.get(0))
                        .getScannedAntennaInterface());
                // When neither list has a commissioned antenna, the scanned antenna interfaces are
                // compared, and the result is negated when only the second one exists so the order
                // stays symmetric. Whether a null argument to compareTo is accepted depends on
                // AntennaModel.
                if (ant1 != null) {

                    return ant1.compareTo(ant2);
                } else if (ant2 != null) {

                    return -ant2.compareTo(ant1);
                } else {

                    return 0;
                }
            } else if (firstAntennaOnList1 != null) {

                return firstAntennaOnList1.compareTo(firstAntennaOnList2);
            }
            return 0;
        }
    }

    /**
     * Configuration change listener that ignores all notifications
     */
    protected static class BTSConfigurationChangeListener implements
    ConfigurationChangeListener {
        public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        }
    }

    /**
     * Class for waiting SCF data delivery
     *
     */
    protected class BTSScfDeliveryListener implements SCFDeliveryListener {
        /**
         * Matches any file name that contains the SCF_UPL prefix anywhere, not only at the start.
         */
        public boolean acceptsSCF(String fileName) {
            // process SCF_UPL file if it is received
            return (fileName
                    .indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
        }

        public void scfDeliveryStarted() {
        }

        public void nonRAMLFileDelivered(File ramlFile, String fileName) {
        }

        /**
         * Keeps the latest SCF_UPL content; a failed delivery clears it so no stale configuration
         * is used.
         */
        public void scfDelivered(final RAMLFile ramlFile, final String fileName) {
            myRAMLFile = ramlFile;
        }

        public void scfDeliveryFailed(final String id) {
            myRAMLFile = null;
        }
    }
    /**
     * Receives licence query results and adds them to the site info tree.
     */
    public class LicenceDataReceiver extends LicenceAdapter {

        /**
         * The licence list in the controller must be filled before getLicenceData builds rows from
         * it.
         */
        public void querySuccessful(final LicenceQueryData[] licenceData) {

            LicenceManagementController lc = (LicenceManagementController) ActionRegistryAccess
            .getBTSExecutable(LicenceManagementAction.class);

            lc.getLicenceMediator().getDataHandler().populateLicenceList(
                    licenceData);

            PTableLeafNode licenceLeaf = getLicenceData();

            // An empty licence table marks the section invalid instead of adding an empty child.
            if (licenceLeaf.getRows().size() != 0) {
                myDataHandler.addChild(LICENCE_ID, licenceLeaf);
            } else {
                myDataHandler.setDataInvalid(LICENCE_ID);
            }
        }

        public void queryFailed(int reason) {
            myDataHandler.setDataUnavailableState(LICENCE_ID, null);

            myLogger.debug("LM.BTSError_Headline");
        }
    }
}
