package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.widgets.ClientProperties;
import java.util.List;
import java.util.Vector;

/**
 * Builds the rows of the site information tables from the hardware models, reading labels from
 * theRB; theRB must be set before any row method runs.
 */
public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

    protected AbstractCabinetModel myCabinetModel = null;

    protected ResourceBundle theRB;

    protected String IUB_LINKS_ID = null;

    /**
     * Only FDD LTE products show DC power sources. An empty or null list adds nothing, and lists
     * longer than two are not shown at all. With two sources the title is pluralised by formatting
     * "s" into the text and the second row gets an empty title, so both values read as one entry.
     */
    private void insertDcPowerSourceRowData(MHAModel mha, PTableLeafNode node) {
        if (ProductInfo.isFDLTE()) {
            List<String> dcPowerSourceList = mha.getDcPowerSourceList();
            if (dcPowerSourceList == null || dcPowerSourceList.size() == 0) return;
            
            String dcPowerSourceTitle;
            String dcPowerSourceValue;
            if (dcPowerSourceList.size() == 1) {
                dcPowerSourceTitle = "" + com.nokia.em.bts.common.component.TextUtils.format(theRB.getString("SI_DcPowerSource_Text"), "");
                dcPowerSourceValue = "  " + dcPowerSourceList.get(0);
                insertRowData(node, dcPowerSourceTitle, ClientProperties.LABEL_SYSTEM_TEXT, dcPowerSourceValue, false);
            } else if (dcPowerSourceList.size() == 2) {
                dcPowerSourceTitle = "" + com.nokia.em.bts.common.component.TextUtils.format(theRB.getString("SI_DcPowerSource_Text"), "s");
                dcPowerSourceValue = "  " + dcPowerSourceList.get(0);
                insertRowData(node, dcPowerSourceTitle, ClientProperties.LABEL_SYSTEM_TEXT, dcPowerSourceValue, false);
                dcPowerSourceTitle = "";
                dcPowerSourceValue = "  " + dcPowerSourceList.get(1);
                insertRowData(node, dcPowerSourceTitle, ClientProperties.LABEL_SYSTEM_TEXT, dcPowerSourceValue, false);
            }
        }
    }

    /**
     * Produces a header-less table with an empty row, a message title, and then one row per
     * message in list order.
     */
    private PTableLeafNode getMsgNode(List<String> msgs) {
        PTableLeafNode msgNode = (PTableLeafNode) createLeafNode(false, new String[] { "" });
        msgNode.setShowHeaders(false);
        Vector<Object> row = new Vector<Object>();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"), ClientProperties.LABEL_TITLE);
        row.add(tableCell);
        addEmptyRow(msgNode);
        msgNode.addRow(row);
        for (String msg : msgs) {
            row = new Vector<Object>();
            row.add(msg);
            msgNode.addRow(row);
        }
        return msgNode;
    }

    protected String getMHAPropertyHeader(MHAModel mha) {
        String detail = mha.getCommissionedParentRFName() + " " + mha.getInstanceName();
        return detail + " " + theRB.getString("PropertiesView.Properties_Text");
    }

    /**
     * The title row is written only when at least one property will actually produce a row, so an
     * inactive unit whose properties are all management-only gets no empty "additional data"
     * heading. The frequency band property is matched by its raw key while the others are matched
     * by localised text, so the name returned by the model must follow the same convention.
     */
    private void addAdditionalData(PTitleNode titleNode, PTableLeafNode node, AntennaLineDeviceModel deviceModel) {
        List<AntennaLineDeviceModel.AdditionalProperty> properties = deviceModel.getAdditionalProperties();
        if (properties.size() > 0) {

            if (!isAdditionalTitleShown(deviceModel, properties)) {
                return;
            } else {
                insertRowData(node, "" + theRB.getString("AntDeviceAdditionData.AdditionalDataTitle"), ClientProperties.LABEL_TITLE, null, true);
            }

            for (AntennaLineDeviceModel.AdditionalProperty property : properties) {
                // Frequency bands go into a separate child table under titleNode rather than into
                // node, because they need their own three-column layout.
                if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
                    if (deviceModel.isUnitManagementActive()) {
                        addAdditionalDataAntBands(titleNode, deviceModel);
                    }
                } else if (property.getName().equals(theRB.getString("AntDeviceAdditionData.AntennaBearing"))) {
                    if (deviceModel.isUnitManagementActive())
                        addPropertiesData(node, true, property.getName(), property.getValue() + " " + theRB.getString("AAS.Unit.Deg_Text"));
                } else if (property.getName().equals(theRB.getString("AntDeviceAdditionData.BaseStationID")) ||
                    property.getName().equals(theRB.getString("AntDeviceAdditionData.SectorID"))) {
                    if (deviceModel.isUnitManagementActive())
                        addPropertiesData(node, true, property.getName(), property.getValue());
                } else {
                    addPropertiesData(node, true, property.getName(), property.getValue());
                }
            }
        }
    }

    /**
     * Returns false only when unit management is inactive and every property is one that
     * addAdditionalData skips in that state (frequency bands, base station ID, sector ID); any
     * other property makes the title show. With unit management active, or with an empty list, the
     * answer is true.
     */
    private boolean isAdditionalTitleShown(AntennaLineDeviceModel deviceModel, List<AntennaLineDeviceModel.AdditionalProperty> properties) {
        boolean isAddTitleShown = true;
        if (!deviceModel.isUnitManagementActive()) {
            for (AntennaLineDeviceModel.AdditionalProperty property : properties) {
                if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands") || property.getName().equals(theRB.getString("AntDeviceAdditionData.BaseStationID"))
                         || property.getName().equals(theRB.getString("AntDeviceAdditionData.SectorID"))) {
                    isAddTitleShown = false;
                } else {
                    isAddTitleShown = true;
                    break;
                }
            }
        }
        return isAddTitleShown;
    }

    /**
     * Passes false to getAntennaBands; a null or empty list adds no table. Each band name gets
     * four leading spaces to line up under the indented first header.
     */
    private void addAdditionalDataAntBands(PTitleNode titleNode, AntennaLineDeviceModel deviceModel) {
        List<AntennaBand> frequencyBands = deviceModel.getAntennaBands(false);
        if (frequencyBands != null && frequencyBands.size() > 0) {
            String[] headers = new String[] { "    " + theRB.getString("AntDeviceAdditionData.AntennaFrequencyband"), theRB.getString("AntDeviceAdditionData.Beamwidth"), theRB.getString("AntDeviceAdditionData.Gain") };
            PTableLeafNode additionalNode = (PTableLeafNode) createLeafNode(false, headers);

            for (AntennaBand antennaBand : frequencyBands) {
                Vector row = new Vector();
                row.add("    " + antennaBand.getFrequencyBandStrforSiteConf());
                row.add(antennaBand.getBeamWidth());
                row.add(antennaBand.getGain());
                additionalNode.addRow(row);
            }
            titleNode.addChild(additionalNode);
        }
    }

    /**
     * A null value adds no row. Indented titles get four leading spaces to nest them under a title
     * row, and values get two leading spaces like the other rows in this table.
     */
    private void addPropertiesData(PTableLeafNode node, Boolean indentNeeded, String attribute, Object value) {
        if (value == null)
            return;
        String titlStr = null;
        if (indentNeeded) {
            titlStr = "    " + attribute;
        } else {
            titlStr = "" + attribute;
        }
        insertRowData(node, titlStr, ClientProperties.LABEL_SYSTEM_TEXT, "  " + value.toString(), false);
    }

    private String getDetectionText(boolean det) {
        String detText = "";
        if (det) {
            detText = theRB.getString("SI_InUse_Text");
        } else {
            detText = theRB.getString("SI_NotInUse_Text");
        }
        return detText;
    }

    private String getAutoDetectionText(boolean autoDet) {
        String autoText = "";
        if (autoDet) {
            autoText = theRB.getString("SI_Yes");
        } else {
            autoText = theRB.getString("SI_No");
        }
        return autoText;
    }

    /**
     * Returns the commissioned text for the given state; status is either true or false, so the
     * else branch always assigns.
     */
    private String getCommissionedText(boolean status) {
        String commText = "";
        if (status) {
            commText = theRB.getString("SI_Yes_Text");
        } else if (!status) {
            commText = theRB.getString("SI_No_Text");
        }
        return commText;
    }

    /**
     * Master unit rows appear only for multi-radio capable RF units that have a radio master or a
     * synchronization master. The synchronization master's instance name is shown twice, once as
     * synchronization master and once as link master.
     */
    private void parseMasterUnits(final RFModel model, PTableLeafNode node) {
        if (!model.isMultiRadioSupported()) {
            return;
        }
        
        BBModel synchronizationMasterBBModel = model.getSynchronizationMaster();
        if (model.getRadioMaster() == null && synchronizationMasterBBModel == null) {
            return;
        }
        insertRowData(node, "" + theRB.getString("Master_Units_Title_Text"), ClientProperties.LABEL_TITLE, "", true);
        if (model.getRadioMaster() != null) {
            insertRowData(node, "    " + theRB.getString("Radio_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getRadioMaster().getRadioMasterName(model), false);
        }
        if (synchronizationMasterBBModel != null) {
            insertRowData(node, "    " + theRB.getString("Synchronization_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + synchronizationMasterBBModel.getInstanceName(), false);
        }

        if (synchronizationMasterBBModel != null) {
            insertRowData(node, "    " + theRB.getString("Unit_LinkMaster_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  "
            + synchronizationMasterBBModel.getInstanceName(),
            false);
        }
    }

    /**
     * Each optional field is skipped when it is null or equals "Coreasset_Unknown". The product
     * code and serial number are also skipped when empty. The last three checks call methods on
     * the returned values without a null test, so those getters must never return null.
     */
    private void parseAnotherSystemProperties(BBModel model, PTableLeafNode node) {
        String nameForEm = model.getNameForEm();
        if (nameForEm != null && !nameForEm.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("SI_Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + nameForEm, false);
        }

        String distName = model.getManagedObjectNameFromDB();
        if (com.nokia.em.bts.common.component.module.Tools.isValid(distName)) {
            insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
        }

        String productCode = model.getProductCode();
        if (productCode != null && ! "Coreasset_Unknown".equals(productCode) && ! "".equals(productCode)) {
            insertRowData(node, "" + theRB.getString("SI_ProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + productCode, false);
        }
        
        String serialNumber = model.getSerialNumber();
        if (serialNumber != null && !"Coreasset_Unknown".equals(serialNumber) && ! "".equals(serialNumber)) {
            insertRowData(node, "" + theRB.getString("SI_Serial_Number_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + serialNumber, false);
        }
        String commissionedTech = model.getCommissionedTechnology();
        if (commissionedTech != null && !commissionedTech.isEmpty() && !"Coreasset_Unknown".equals(commissionedTech)) {
            insertRowData(node, "" + theRB.getString("Unit_CommissionedTechnology_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + commissionedTech, false);
        }

        if (!model.getLinkedRadioMasterInterfacesText().isEmpty()) {
            insertRowData(node, "" + theRB.getString("Radio_Master_For_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getLinkedRadioMasterInterfacesText(), false);
        }
        String tmpSyncMaster = model.getSyncMaster();
        if (!tmpSyncMaster.equals("Coreasset_Unknown")) {
            // Any value other than "TRUE", in any case, is shown as No.
            String syncMaster = "TRUE".equalsIgnoreCase(tmpSyncMaster) ? theRB.getString("Yes_Text") : theRB.getString("No_Text");
            insertRowData(node, "" + theRB.getString("Synchronization_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + syncMaster, false);
        }
        String supportedTechnology = model.getSupportedTechnologyForUI();
        if (!supportedTechnology.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_SupportedTechnology_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + supportedTechnology, false);
        }
    }

    /**
     * The product code row is always written, passed through convertValue, while the other fields
     * are optional. The core unit rows come between the product code and the location.
     */
    private void parseMainUnitInfo(UnitModel model, PTableLeafNode node) {
        String nameForEm = model.getNameForEm();
        if(nameForEm != null && !nameForEm.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("SI_Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + nameForEm, false);
        }

        String distName = model.getManagedObjectNameFromDB();
        if (com.nokia.em.bts.common.component.module.Tools.isValid(distName)) {
            insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
        }
        
        String chassisProductCode = model.getChassisProductCode();
        if (com.nokia.em.bts.common.component.module.Tools.isValid(chassisProductCode)) {
            insertRowData(node, "" + theRB.getString("SI_ChassisProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + chassisProductCode, false);
        }
        String chassisSerialNumber = model.getChassisSerialNumber();
        if (com.nokia.em.bts.common.component.module.Tools.isValid(chassisSerialNumber)) {
            insertRowData(node, "" + theRB.getString("SI_ChassisSerialNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + chassisSerialNumber, false);
        }

        insertRowData(node, "" + theRB.getString("SI_ProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(model.getProductCode()), false);
        parseCoreUnits(model, node);

        String moduleLocation = model.getLocation();
        if (moduleLocation != null && !moduleLocation.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_Location_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + moduleLocation, false);
        }

    }

    /**
     * The link row comes first, followed by the commissioned and detected connection counts,
     * supported technology, and the antenna element details.
     */
    private void parseRFUnitInfo(RFModel rfModel, PTableLeafNode node) {
        addRFLinks(rfModel, node);
        String commRadioConnections = rfModel.getIPAddressUsage();
        if (commRadioConnections != null && !"Coreasset_Unknown".equals(commRadioConnections)) {
            insertRowData(node, "" + theRB.getString("Unit_CommissionedRadioConnections_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + commRadioConnections, false);
        }
        
        String detectedRadioConnections = rfModel.getRadioConnections();
        if (detectedRadioConnections != null && !detectedRadioConnections.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_DetectedRadioConnections_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + detectedRadioConnections, false);
        }
        String supportedTechnology = rfModel.getSupportedTechnologyForUI();
        if (!supportedTechnology.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_SupportedTechnology_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + supportedTechnology, false);

        }
       
        int numberOfAE = rfModel.getNumberofAEForAAS();
        if(numberOfAE > 0){
            insertRowData(node, "" + theRB.getString("AAS.NumberofAELable_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + numberOfAE, false);
        }

        // The value is appended as a double, so a tilt of 3 reads "  3.0 deg".
        double tiltMechanicalAngle = rfModel.gettiltMechanicalAngle();
        // The angle is shown only for units with active antenna elements; a negative angle hides
        // the row.
        if (numberOfAE > 0 && tiltMechanicalAngle >= 0l) {
            insertRowData(node, "" + theRB.getString("AAS.Mechanical_angle_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + tiltMechanicalAngle + " deg", false);
        }
        
    }

    protected void addRFLinks(RFModel rfModel, PTableLeafNode node) {
        String linkedTo = rfModel.getLinkToForUI();
        if (linkedTo != null && !linkedTo.isEmpty()) {
            insertRowData(node, "" + theRB.getString("Unit_Linkedto_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + linkedTo, false);
        }
    }

    /**
     * The caller must pass a BBModel, because the cast fails otherwise; a unit with no links adds
     * no title. IUB_LINKS_ID supplies the title, so it must be set first or the row reads "null".
     */
    protected void parseLinks(UnitModel model, PTableLeafNode node) {

        List<LinkModel> links = ((BBModel) model).getLinks();
        if (links.isEmpty()) {
            return;
        }
        insertRowData(node, "" + IUB_LINKS_ID, ClientProperties.LABEL_TITLE, "", true);
        for (LinkModel link : links) {
            String localisedBoolean = null;
            // OAM links take their connected text from IUBState, using the first entry of the
            // returned array; all other link types use the plain connected and disconnected texts.
            if ("OAM".equals(link.getType())) {
                String[] strings = IUBState.getOAMtate(link.isConnected(), false);
                localisedBoolean = strings[0];
            } else {
                localisedBoolean = link.isConnected() ? theRB.getString("IUBLinksConnected_Text") : theRB.getString("IUBLinksDisconnected_Text");
            }
            insertRowData(node, "    " + link.getType() + ":", ClientProperties.LABEL_SYSTEM_TEXT, "  " + localisedBoolean, false);
        }
    }

    /**
     * An RF unit without a core, or a small cell all-in-one unit, shows its own serial number.
     * Otherwise the core's product code and serial number are shown, or nothing when there is no
     * core model.
     */
    protected void parseCoreUnits(UnitModel model, PTableLeafNode node) {
        if (model instanceof RFModel) {
            RFModel rfModel = (RFModel) model;
            if (!rfModel.includesCore()) {
                insertRowData(node, "" + theRB.getString("SI_Serial_Number_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(model.getSerialNumber()), false);
            } else if(rfModel.getCoreRFModel() != null){
                insertRowData(node, "" + theRB.getString("SI_CoreCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(rfModel.getCoreRFModel().getProductCode()), false);
                insertRowData(node, "" + theRB.getString("SI_CoreNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(rfModel.getCoreRFModel().getSerialNumber()), false);
            }
        } else if (model instanceof BBModel) {
            if(((BBModel)model).isSmallCellAIOUnit()){
                insertRowData(node, "" + theRB.getString("SI_Serial_Number_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(model.getSerialNumber()), false);
            } else if(((BBModel)model).getCoreBBModel() != null){
                CoreBBModel coreModel = ((BBModel)model).getCoreBBModel();
                insertRowData(node, "" + theRB.getString("SI_CoreCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(coreModel.getProductCode()), false);
                insertRowData(node, "" + theRB.getString("SI_CoreNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(coreModel.getSerialNumber()), false);
            }
        }
    }

    /**
     * The service argument is unused; myCabinetModel must be set before this is called.
     */
    protected UnitModel getFreeStandingUnit(final BTSHwModelService service, final String type) {
        return myCabinetModel.getFreeStandingUnitModel(type);
    }

    /**
     * The child table is always added to titleNode, but it holds rows only when the unit does not
     * exist. In that case it shows a message title, the GPS-specific or generic text, and the
     * product code and serial number message when that message is not empty.
     */
    protected void parseMessage(UnitModel model, PTitleNode titleNode) {
        PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", "", "" });
        node.setShowHeaders(false);
        Vector row = new Vector();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"), ClientProperties.LABEL_TITLE);
        if (!model.exists()) {
            row.add(tableCell);
            node.addRow(row);
            row = new Vector();
            if(model instanceof GPSModel){
                row.add("    " + theRB.getString("SI_GPSOrTRSModuleExist_Text"));
            } else {
                row.add("    " + theRB.getString("SI_ModuleExist_Text"));
            }
            node.addRow(row);

            if (!model.getProductCodeAndSerailNroMessage().isEmpty()) {
                row = new Vector();
                row.add("    " + model.getProductCodeAndSerailNroMessage());
                node.addRow(row);
            }
        }
        titleNode.addChild(node);
    }

}
