/*
 * Builds the antenna line section of a base station commissioning report as a tree of title and
 * table nodes, using ANTL, MHA, RET, RAE, RMOD and cell managed objects that the constructor reads
 * once from a BTSRAMLAccessor. getReportNode first chooses the antennas to show: antennas
 * referenced by cells, plus valid antennas of shared radio modules when EUTRA RF sharing is on. It
 * then builds one node per antenna through the lite or macro path and adds a final node for MHA,
 * RET and RAE devices whose connection is External. Each table row is a bundle label with a
 * parameter value, and numbers go through dataFormat. Subclasses supply the macro antenna settings
 * node and the MHA mode and link delay rows, and may fill the empty DC power and reset hooks.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.component.siteinfo.model.helper.ConcurrentModeSettingsHelper;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel.AdditionalProperty;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract base whose bundle and logger are resolved against the runtime subclass, so label texts
 * and the cell class name come from the concrete model's resources.
 */
public abstract class ALSSiteInfoModel extends CommissioningPageModel
{

    /**
     * Shared with subclasses; every parameter read, unit lookup and MO search in this class goes
     * through it.
     */
    protected BTSRAMLAccessor myAccessor;

    /**
     * Cell objects whose resourceList items name the antennas that count as cell-assigned.
     */
    private List<RAMLManagedObject> myLCELWList;

    /**
     * Searched linearly by id in getCommissionedAntMOById and getAntennaName.
     */
    private List<RAMLManagedObject> myANTLList;

    private List<RAMLManagedObject> myMHAList;

    protected List<RAMLManagedObject> myRETList;

    protected List<RAMLManagedObject> myRAEList;

    /**
     * Used both to find shared radio modules and to resolve the RMOD number inside scanned
     * interface names.
     */
    private List<RAMLManagedObject> myRMODList;

    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    protected Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Supplies the RF sharing flag, the sharing technology and the per-RMOD shared test used by
     * getLTESharedAntennas.
     */
    private ConcurrentModeSettingsHelper myConcurrentModeSettingsHelper;

    public ALSSiteInfoModel(BTSRAMLAccessor accessor)
    {
        // The parent constructor gets null for all three arguments; everything this model reports
        // is read through the accessor.
        super(null, null, null);
        myAccessor = accessor;
        // The cell class name is read from the bundle key LCEL_Name of the runtime class, so a
        // subclass's bundle chooses which cell objects supply antenna ids.
        myLCELWList = myAccessor.getAllRamlMOsByClass(I18n.getI18n()
            .getBundle(getClass()).getString("LCEL_Name"));
        // Each list is fetched once here, and every later report call works on these snapshots, so
        // objects added to the accessor afterwards are seen only by a newly built model.
        myANTLList = myAccessor.getAllRamlMOsByClass("ANTL");
        myMHAList = myAccessor.getAllRamlMOsByClass("MHA");
        myRETList = myAccessor.getAllRamlMOsByClass("RET");
        myRAEList = myAccessor.getAllRamlMOsByClass("RAE");
        myRMODList = myAccessor.getAllRamlMOsByClass("RMOD");

        myConcurrentModeSettingsHelper = new ConcurrentModeSettingsHelper(accessor);

    }

    protected boolean isNoCellAssignedAntennaLTEShared(RAMLManagedObject antObj)
    {
        // Both lists are rebuilt on every call. The result is true only for an antenna of a shared
        // radio module that no cell references.
        return getLTESharedAntennas().contains(antObj)
            && (!getCellAssignedAntennas().contains(antObj));
    }

    /**
     * Returns the valid antennas of every radio module that the helper marks as shared, or an
     * empty list when sharing is off or uses another technology.
     */
    private List<RAMLManagedObject> getLTESharedAntennas()
    {
        List<RAMLManagedObject> antennas = new ArrayList<RAMLManagedObject>();

        // parseBoolean accepts true in any letter case, while the technology must equal EUTRA
        // exactly; otherwise no shared antennas are added to the report.
        if (Boolean.parseBoolean(myConcurrentModeSettingsHelper.getRFSharingEnabled())
            && ("EUTRA".equals(myConcurrentModeSettingsHelper.getRFSharingTechnology())))
        {
            for (RAMLManagedObject rmod : myRMODList)
            {
                if (myConcurrentModeSettingsHelper.isShared(rmod))
                {
                    antennas.addAll(getRMODAntennas(rmod));
                }
            }
        }
        return antennas;
    }

    /**
     * Collects the ANTLs whose rModId equals the given RMOD's id and that pass isAntlValid. For
     * example, an ANTL with rModId 2 belongs to the RMOD with id 2.
     */
    private List<RAMLManagedObject> getRMODAntennas(RAMLManagedObject rmod)
    {
        List<RAMLManagedObject> antennas = new ArrayList<RAMLManagedObject>();

        for (RAMLManagedObject antl : myANTLList)
        {
            String rmodId = antl.getParameter("rModId").getValue();
            // isAntlValid runs before the null test on rModId, so the hardware lookup happens for
            // every ANTL in the list.
            if (isAntlValid(antl) && rmodId != null && rmodId.equals(rmod.getId()))
            {
                antennas.add(antl);
            }
        }
        return antennas;
    }

    /**
     * Walks every cell's resourceList and gathers the distinct, valid ANTLs named by the items'
     * antlId parameters, in first-seen order.
     */
    private List<RAMLManagedObject> getCellAssignedAntennas()
    {
        List<RAMLManagedObject> commissionedAntMOList = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject lcelw : myLCELWList)
        {
            for (RAMLList ramList : lcelw.getLists())
            {
                if ("resourceList".equals(ramList.getName()))
                {
                    for (Object obj : ramList.getListObjects())
                    {
                        RAMLItem ramlItem = (RAMLItem) obj;
                        String antlId =
                            myAccessor
                                .getRAMLItemParameter(ramlItem, "antlId");
                        // Skips ids with no matching ANTL, ANTLs already gathered and ANTLs whose
                        // port the radio hardware does not list, so each antenna appears at most
                        // once. Each test repeats the linear search by id.
                        if ((getCommissionedAntMOById(antlId) != null)
                            && (!commissionedAntMOList.contains(getCommissionedAntMOById(antlId)))
                            && isAntlValid(getCommissionedAntMOById(antlId)))
                        {
                            commissionedAntMOList.add(getCommissionedAntMOById(antlId));
                        }
                    }
                }
            }
        }
        return commissionedAntMOList;
    }

    /**
     * Merges cell-assigned antennas with valid shared ones not yet in the list, then orders them
     * by the text after the first space of the display name.
     */
    private List<RAMLManagedObject> getCommissionedAntennas()
    {
        List<RAMLManagedObject> commissionedAntMOList = new ArrayList<RAMLManagedObject>();

        commissionedAntMOList.addAll(getCellAssignedAntennas());
        // The shared antennas are filtered against the list built just above, which keeps
        // duplicates out of the merged result.
        commissionedAntMOList.addAll(getNoCellAssignedLTESharedAntennas(commissionedAntMOList));

        // Keys are compared by length first and then as text. For example, " ANT 9" (6 characters)
        // sorts before " ANT 10" (7 characters), although plain text order would put "1" before
        // "9".
        Collections.sort(commissionedAntMOList, new Comparator<RAMLManagedObject>()
        {
            @Override
            public int compare(RAMLManagedObject raml1, RAMLManagedObject raml2)
            {
                String antennaNameKey1 = getAntennaOrderKey(getAntennaNameByAntMO(raml1));
                String antennaNameKey2 = getAntennaOrderKey(getAntennaNameByAntMO(raml2));

                if (antennaNameKey1.length() != antennaNameKey2.length())
                {
                    return (antennaNameKey1.length() > antennaNameKey2.length()) ? 1 : -1;
                }

                return antennaNameKey1.compareTo(antennaNameKey2);
            }
        });

        return commissionedAntMOList;
    }

    /**
     * Returns the shared antennas that the given list does not already hold, checking validity
     * once more.
     */
    private List<RAMLManagedObject> getNoCellAssignedLTESharedAntennas(
        List<RAMLManagedObject> commissionedAntMOList)
    {
        List<RAMLManagedObject> noCellAssignedAnts = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject antl : getLTESharedAntennas())
        {
            if (isAntlValid(antl) && (!commissionedAntMOList.contains(antl)))
            {
                noCellAssignedAnts.add(antl);
            }
        }
        return noCellAssignedAnts;
    }

    /**
     * Keeps the display name from its first space onward, dropping the radio unit name. For
     * example, "R1 ANT 2" gives " ANT 2". An empty name gives an empty key, which has length 0 and
     * sorts first.
     */
    private String getAntennaOrderKey(String antennaName)
    {
        if (!"".equalsIgnoreCase(antennaName))
        {
            return antennaName.substring(antennaName.indexOf(" "));
        }

        return "";
    }

    /**
     * Finds the physical unit matched to the antenna's RMOD and maps that unit's prodCode to an
     * HWResource through the BTS properties. The result is null when no unit matches or the unit
     * has no prodCode parameter.
     */
    private HWResource getHwRes(RAMLManagedObject antObj)
    {
        UnitInfo unitInfo = myAccessor.findMatchedObject(getAssociatedRMODMO(antObj));
        if ((unitInfo != null) && (unitInfo.getUnit().getParameter("prodCode") != null))
        {
            BTSProperties properties = BPFHelper.getBTSProperties();
            return properties.getHWResourceByProductCode(unitInfo.getUnit()
                .getParameter("prodCode").getValue());
        }
        return null;
    }

    /**
     * An antenna is valid only when its radio's hardware resource has an Antenna.Port property
     * that contains the antId text. With no hardware resource, or no such property, it is invalid.
     */
    private boolean isAntlValid(RAMLManagedObject antObj)
    {
        String antId = getParamValueByName(antObj, "antId");
        HWResource hwRes = getHwRes(antObj);
        if (hwRes != null)
        {
            String property = hwRes.getProperty("Antenna.Port");
            return (property != null) && (property.contains(antId));
        }

        return false;
    }

    /**
     * Boolean to determined if the given antenna is TX supported.
     * @param antObj of the antenna to check.
     * @return true if TX is supported.
     */
    public boolean isTxSupported(RAMLManagedObject antObj)
    {
        HWResource hwRes = getHwRes(antObj);
        if (hwRes != null)
        {
            String antennaPort = hwRes.getProperty("Antenna.Port");
            if (!AntennaModel.isNullOrEmpty(antennaPort))
            {
                // Each semicolon-separated segment is a port description; a segment gives TX
                // support when it contains both the antId text and TX. For example, with antId B
                // and segments "A TX;B RX", no segment qualifies and the method returns false.
                String[] txrxs = antennaPort.split(";");

            RAMLParameter antIdParam = antObj.getParameter("antId");

            // An antenna line without an antId parameter is never reported as TX capable.
            if (antIdParam == null)
            {
                return false;
            }
            String antId = antIdParam.getValue();
            for (String txrx : txrxs)
            {
                if (txrx.indexOf(antId) > -1 && txrx.indexOf("TX") > -1)
                {
                    return true;
                }
            }
        }
        }
        return false;
    }

    /**
     * Linear search of the ANTL snapshot. A null or unknown id matches nothing and yields null,
     * which the caller treats as "no antenna".
     */
    private RAMLManagedObject getCommissionedAntMOById(String antId)
    {
        for (RAMLManagedObject raml : myANTLList)
        {
            if (raml.getId().equals(antId))
            {
                return raml;
            }
        }
        return null;
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level)
    {

        // This list already holds cell-assigned and shared antennas, ordered by their name key.
        List<RAMLManagedObject> commissionedAntMOList = getCommissionedAntennas();
        PAbstractNode alsNode = new PTitleNode(myRB.getString("ALS.Report.Title"), true, 1, null);

        // The list is sorted again by the natural order of RAMLManagedObject, and this second
        // order is the one the antenna nodes follow.
        Collections.sort(commissionedAntMOList);
        for (RAMLManagedObject antObj : commissionedAntMOList)
        {
            PAbstractNode antennaNode = createAntennaReportNode(antObj);
            // An antenna node is added only when getChildren reports children; the other-BTS node
            // below is tested the same way.
            if (antennaNode.getChildren() != null)
            {
                alsNode.addChild(antennaNode);
            }
        }
        PAbstractNode otherBTSNode = createOtherBTSReportNode();
        if (otherBTSNode.getChildren() != null)
        {
            alsNode.addChild(otherBTSNode);
        }

        // The whole report is a single root title node wrapped in a one-element list.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(alsNode);

        return nodeList;
    }

    /**
     * Creates the antenna's title node and fills it through the lite or macro path, depending on
     * the BTS type.
     */
    protected PAbstractNode createAntennaReportNode(RAMLManagedObject antObj)
    {
        PAbstractNode antennaNode =
            new PTitleNode(getAntennaNameByAntMO(antObj), true, 1, null);

        if (StaticInfo.isLiteBTS())
        {
            createLiteAntennaReportNode(antObj, antennaNode);
        }
        else
        {
            createMacroAntennaReportNode(antObj, antennaNode);
        }
        return antennaNode;
    }

    /**
     * Joins the RMOD's unit name with the formatted antenna number. For example, unit name R1 and
     * antId ANT3 give "R1 ANT 3". An antId without ANT gives an empty second part, so the name
     * ends in a space.
     */
    protected String getAntennaNameByAntMO(RAMLManagedObject antObj)
    {
        return myAccessor.getUnitName(getAssociatedRMODMO(antObj)) + " "
            + createAntennaName(getParamValueByName(antObj, "antId"));
    }

    /**
     * Returns "ANT " plus everything after the first ANT, so "ANT12" gives "ANT 12". Text without
     * ANT gives an empty string.
     */
    private String createAntennaName(final String antennaName)
    {
        if (antennaName.indexOf("ANT") > -1)
        {
            return "ANT " + antennaName.substring(antennaName.indexOf("ANT") + 3);
        }

        return "";
    }

    /**
     * Follows the antenna's rModId parameter to the RMOD managed object with that id.
     */
    public RAMLManagedObject getAssociatedRMODMO(RAMLManagedObject ant)
    {
        String rmodID = myAccessor.getManagedObjectParameter(ant, "rModId");
        return myAccessor.getMOByID("RMOD", rmodID);
    }

    /**
     * A lite BTS shows only the antenna settings node under each antenna.
     */
    private void createLiteAntennaReportNode(RAMLManagedObject antObj, PAbstractNode antennaNode)
    {
        PAbstractNode asNode = createAntennaSettingsNode(antObj);
        if (asNode != null)
        {
            antennaNode.addChild(asNode);
        }
    }

    /**
     * Adds the sections in a fixed display order (MHA, RET, RAE, then antenna settings) and leaves
     * out any section whose builder returns null.
     */
    private void createMacroAntennaReportNode(RAMLManagedObject antObj, PAbstractNode antennaNode)
    {
        PAbstractNode mhaNode = createMHAReportNode(antObj);

        if (mhaNode != null)
        {
            antennaNode.addChild(mhaNode);
        }
        PAbstractNode retNode = createThisBTSRetSettingsNode(antObj);
        if (retNode != null)
        {
            antennaNode.addChild(retNode);
        }
        PAbstractNode raeNode = createThisBTSRaeSettingsNode(antObj);
        if (raeNode != null)
        {
            antennaNode.addChild(raeNode);
        }
        PAbstractNode asNode = createAntennaSettingsNode(antObj);

        if (asNode != null)
        {
            antennaNode.addChild(asNode);
        }

    }

    /*
     * This method is used to create the other BTS MHA node
     * @return: other BTS node.
     */
    protected PAbstractNode createOtherBTSReportNode()
    {
        // Gathers devices whose connection parameter is External. The per-antenna sections skip
        // exactly these devices, so each of them is shown only here.
        PAbstractNode otherBTSNode = new PTitleNode(myRB.getString("ALS.Report.OtherBTSTitle"), true, 1, null);

        PAbstractNode mhaNode = new PTitleNode(myRB.getString("ALS.Report.MHASettingsTitle"), true, 1, null);
        for (RAMLManagedObject mhaObj : myMHAList)
        {
            if ("External".equals(getParamValueByName(mhaObj, "connection")))
            {

                // Each External MHA gets its own table. The order of the insertRowData calls below
                // is the order in which rows are displayed.
                PTableLeafNode mhaDataNode = new PTableLeafNode(true, false);
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.DetectedMHA_ValueLabel"),
                    "MHA " + mhaObj.getId());
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.MHAType_ValueLabel"),
                    getParamValueByName(mhaObj, "mhaType"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.DetectedFrom_ValueLabel"),
                    getDetectionSourceAntenna(mhaObj));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.LNANumber_ValueLabel"),
                    getLNANumber(mhaObj));
                // An empty gain stays empty because dataFormat keeps text it cannot parse, and
                // then no unit is appended. A gain of "3" shows as "3.00" followed by the decibel
                // label.
                String mhaGain = dataFormat(getParamValueByName(mhaObj, "mhaGain"),
                    "0.00");
                insertRowData(
                    mhaDataNode,
                    myRB.getString("ALS.Report.MHAGain_ValueLabel"),
                    ("".equalsIgnoreCase(mhaGain)) ? ""
                        : mhaGain + " " + myRB.getString("ALS.UnitsDecibel_Text"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.SerialNumber_ValueLabel"),
                    getParamValueByName(mhaObj, "serNum"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.ProductCode_ValueLabel"),
                    getParamValueByName(mhaObj, "prodCode"));
                addMHAModeRow(mhaDataNode, mhaObj);
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.MHAAlarms_ValueLabel"),
                    getAlarmEnabledValue(mhaObj));

                // The threshold row is shown only when alarm detection maps to true and the
                // hardware resource for the MHA type does not set its IF-support flag to true.
                if ((!isMotorolaIFSupported(mhaObj))
                        && "true".equalsIgnoreCase(getAlarmEnabledValue(mhaObj)))
                {
                    insertRowData(mhaDataNode, myRB.getString("ALS.Report.AlarmThreshold_ValueLabel"),
                        getMHAAlarmThreshold(mhaObj));
                }
                addDcPowerSourceReportRowData(mhaDataNode, mhaObj);
                mhaNode.addChild(mhaDataNode);
                // The band table, if any, becomes a further child of the MHA title node and
                // follows this MHA's data table.
                createAdditionalDataReportNode(mhaNode, mhaDataNode, mhaObj);
            }
        }
        // The MHA title is attached only when at least one External MHA produced a table.
        if (mhaNode.getChildren() != null && mhaNode.getChildren().length > 0)
        {
            otherBTSNode.addChild(mhaNode);
        }

        PAbstractNode otherRETNode = createOtherBTSRetSettingsNode();
        if (otherRETNode != null)
        {
            otherBTSNode.addChild(otherRETNode);
        }

        PAbstractNode otherRAENode = createOtherBTSRaeSettingsNode();
        if (otherRAENode != null)
        {
            otherBTSNode.addChild(otherRAENode);
        }

        return otherBTSNode;
    }

    /**
     * Does nothing here; subclasses can override it to append DC power source rows to an MHA
     * table.
     */
    protected void addDcPowerSourceReportRowData(PTableLeafNode mhaDataNode, RAMLManagedObject mhaObj)
    {

    }

    private boolean isMotorolaIFSupported(RAMLManagedObject mhaObj)
    {
        // The mhaType value serves as the unit name for the hardware lookup. An unknown type, or a
        // flag other than true in any case, gives false.
        String unitName = getParamValueByName(mhaObj, "mhaType");
        BTSProperties properties = BPFHelper.getBTSProperties();
        HWResource hwRes = properties.getHWResourceByUnitName(unitName);

        if (hwRes != null)
        {
            return ("true".equalsIgnoreCase(hwRes.getProperty("Motorola.IF.Supported")));
        }
        return false;
    }

    /**
     * Returns a RET title node with one table per External RET, or null when there is none so that
     * the caller adds nothing.
     */
    protected PAbstractNode createOtherBTSRetSettingsNode()
    {

        PTitleNode retSettingsNode = new PTitleNode(myRB.getString("RETSettings.ReportRETSettingsTitle_Text"), true, 1, null);

        for (RAMLManagedObject retObj : myRETList)
        {
            if ("External".equals(getParamValueByName(retObj, "connection")))
            {
                PTableLeafNode tiltNode = new PTableLeafNode(false, false);
                boolean isUnitManagementActive = true;
                // Only on TD-LTE can unitMgmt switch unit management off. Any value other than
                // false in any case, including an empty one, keeps it active.
                if (ProductInfo.isTDLTE())
                {
                    isUnitManagementActive = !"false".equalsIgnoreCase(
                            getParamValueByName(retObj, "unitMgmt"));
                }
                // When unit management is off, a marker row comes first and the additional data
                // below is skipped; addCommonRETSettingsRows runs the same test to hide the angle,
                // calibration and configuration file rows.
                if (!isUnitManagementActive)
                {
                    addRetSettingsRow(tiltNode, myRB.getString("TDLTE.RetProperties.UnitManagement_Text"),
                            myRB.getString("TDLTE.RETSettings.UnitManagementInactive_Text"));
                }
                addDetectedAntennaRETRow(retObj, tiltNode);
                addCommonRETSettingsRows(tiltNode, retObj);
                retSettingsNode.addChild(tiltNode);
                if (isUnitManagementActive)
                {
                    createAdditionalDataReportNode(retSettingsNode, tiltNode, retObj);
                }

            }

        }
        if (retSettingsNode.getChildren() != null && retSettingsNode.getChildren().length > 0)
        {
            return retSettingsNode;
        }

        return null;
    }

    /**
     * Returns a RAE title node with one table per External RAE, each holding the detection source,
     * shared flag and common RAE rows followed by any additional data, or null when no RAE is
     * External.
     */
    protected PAbstractNode createOtherBTSRaeSettingsNode()
    {

        PTitleNode retSettingsNode = new PTitleNode(myRB.getString("RAESettings.ReportRETSettingsTitle_Text"), true, 1, null);

        for (RAMLManagedObject raeObj : myRAEList)
        {
            if ("External".equals(getParamValueByName(raeObj, "connection")))
            {
                PTableLeafNode tiltNode = new PTableLeafNode(false, false);

                addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportDetectedFrom_Text"),
                    getDetectionSourceAntenna(raeObj));

                String sharedTilt = "Shared".equals(getParamValueByName(raeObj, "connection")) ?
                        myRB.getString("flexiAntennaReportYes") : myRB.getString("flexiAntennaReportNo");
                addRetSettingsRow(tiltNode,
                    myRB.getString("RETSettings.ReportSharedWithOtherBTS_Text"), sharedTilt);
                addCommonRAESettingsRows(tiltNode, raeObj);
                retSettingsNode.addChild(tiltNode);
                createAdditionalDataReportNode(retSettingsNode, tiltNode, raeObj);

            }

        }
        if (retSettingsNode.getChildren() != null && retSettingsNode.getChildren().length > 0)
        {
            return retSettingsNode;
        }

        return null;
    }

    protected void addDetectedAntennaRETRow(RAMLManagedObject retObj, PTableLeafNode tiltNode)
    {
        // For a MultiAntennaDevice, the unit number is appended in the form "<radio> RET <id>
        // (Antenna unit <n>)". Other devices show only "<radio> RET <id>".
        String retUnitDeviceType = getParamValueByName(retObj, "retDeviceType");
        if ("MultiAntennaDevice".equals(retUnitDeviceType))
        {
            String antUnitNumber = getParamValueByName(retObj, "retAntUnitNumber");
            String detectedRET =
                getDetectionSourceRadio(retObj) + " " + "RET" + " " + retObj.getId() + " (" + "Antenna unit"
                    + " " + antUnitNumber + ")";
            addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportDetectedRET_Text"), detectedRET);
        }
        else
        {
            addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportDetectedRET_Text"),
                getDetectionSourceRadio(retObj) + " " + "RET" + " " + retObj.getId());
        }
    }

    private String getDetectionSourceRadio(RAMLManagedObject ramlObj)
    {
        // Keeps the text before the first ANT of the antenna display name, so "R1 ANT 2" gives "R1
        // " with its trailing space. A name without ANT, including an empty name, is returned
        // whole.
        String scanInterface = getDetectionSourceAntenna(ramlObj);
        int ant = scanInterface.indexOf("ANT");

        return ant == -1 ? scanInterface : scanInterface.substring(0, ant);
    }

    /**
     * The value must not be null because toString is called on it. Every value becomes text before
     * insertion.
     */
    protected void addRetSettingsRow(PTableLeafNode tiltNode, String attribute, Object value)
    {
        insertRowData(tiltNode, attribute, value.toString());
    }

    /**
     * Turns the device's scannedAntennaInterface parameter into the antenna display name, or an
     * empty string when it cannot be resolved.
     */
    protected String getDetectionSourceAntenna(RAMLManagedObject ramlObj)
    {
        String scanInterface = getParamValueByName(ramlObj, "scannedAntennaInterface");

        return getAntennaNameByScfName(scanInterface);
    }

    protected String getAntennaNameByScfName(String scfAntennaName)
    {
        try
        {
            // For example, "RMOD1-ANT2" gives rmodNum "1". The RMOD whose id equals 1 (ignoring
            // case) supplies the unit name, and "ANT2" after the dash becomes "ANT 2", giving
            // "<unit name> ANT 2". With no matching RMOD the result is empty.
            String rmodNum =
                scfAntennaName.substring(scfAntennaName.indexOf("RMOD")
                    + "RMOD".length(), scfAntennaName.indexOf("-"));
            for (RAMLManagedObject rmod : myRMODList)
            {
                if (rmodNum.equalsIgnoreCase(rmod.getId()))
                {
                    return myAccessor.getUnitName(rmod) + " "
                        + createAntennaName(scfAntennaName.substring(scfAntennaName.indexOf("-") + 1));
                }

            }
        }
        catch (Exception e)
        {
            // names without the RMOD prefix have no known radio
        }
        return "";

    }

    private PAbstractNode createThisBTSRetSettingsNode(RAMLManagedObject antObj)
    {
        // Null tells the macro path to leave out the RET section when no Internal or Shared RET
        // lists this antenna.
        List<RAMLManagedObject> retObjList = getThisBTSRETSettingsForAntenna(antObj, "RET");

        if (retObjList.size() == 0)
        {
            return null;
        }

        PTitleNode retSettingsNode = new PTitleNode(myRB.getString("RETSettings.ReportRETSettingsTitle_Text"), true, 1, null);
        // The single table is created before the loop, so the rows of every RET on this antenna go
        // into this one table.
        PTableLeafNode tiltNode = new PTableLeafNode(false, false);
        for (RAMLManagedObject retObj : retObjList)
        {

            addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportRETInUse_Text"),
                myRB.getString("flexiAntennaReportYes"));

            addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportDetectedFrom_Text"),
                getDetectionSourceAntenna(retObj));

            // Only a connection of exactly Shared shows the yes text; Internal shows no.
            String sharedTilt = "Shared".equals(getParamValueByName(retObj, "connection"))
                ? myRB.getString("flexiAntennaReportYes") : myRB.getString("flexiAntennaReportNo");
                addRetSettingsRow(tiltNode,
                    myRB.getString("RETSettings.ReportSharedWithOtherBTS_Text"), sharedTilt);
                addCommonRETSettingsRows(tiltNode, retObj);
                retSettingsNode.addChild(tiltNode);
                createAdditionalDataReportNode(retSettingsNode, tiltNode, retObj);
        }

        return retSettingsNode;
    }

    private PAbstractNode createThisBTSRaeSettingsNode(RAMLManagedObject antObj)
    {
        // Null tells the macro path to leave out the RAE section when no Internal or Shared RAE
        // lists this antenna.
        List<RAMLManagedObject> raeObjList = getThisBTSRETSettingsForAntenna(antObj, "RAE");

        if (raeObjList.size() == 0)
        {
            return null;
        }

        PTitleNode retSettingsNode = new PTitleNode(myRB.getString("RAESettings.ReportRETSettingsTitle_Text"), true, 1, null);

        for (RAMLManagedObject raeObj : raeObjList)
        {
            // Unlike the RET section, each RAE gets a table of its own.
            PTableLeafNode tiltNode = new PTableLeafNode(false, false);

            addRetSettingsRow(tiltNode, myRB.getString("RETSettings.ReportDetectedFrom_Text"),
                getDetectionSourceAntenna(raeObj));

            String sharedTilt = "Shared".equals(getParamValueByName(raeObj, "connection")) ?
                                myRB.getString("flexiAntennaReportYes") : myRB.getString("flexiAntennaReportNo");
            addRetSettingsRow(tiltNode,
                myRB.getString("RETSettings.ReportSharedWithOtherBTS_Text"), sharedTilt);
            addCommonRAESettingsRows(tiltNode, raeObj);
            retSettingsNode.addChild(tiltNode);
            createAdditionalDataReportNode(retSettingsNode, tiltNode, raeObj);

        }

        return retSettingsNode;
    }

    /**
     * Rows are added in display order: serial, product code, optional antenna unit number, mount
     * angle, angle, absolute angle, calibration, the reset hook and the configuration file. The
     * unit management test hides most of the later rows.
     */
    private void addCommonRETSettingsRows(PTableLeafNode tiltNode, RAMLManagedObject retObj)
    {
        // Serial and product code rows are always added, even when their values are empty.
        Vector<String> serialNmbr = new Vector<String>();
        serialNmbr.add(myRB.getString("RETSettings.ReportSerialNumber_Text"));
        serialNmbr.add(getParamValueByName(retObj, "serNum"));
        tiltNode.addRow(serialNmbr);

        Vector<String> productCode = new Vector<String>();
        productCode.add(myRB.getString("RETSettings.ReportProductCode_Text"));
        productCode.add(getParamValueByName(retObj, "prodCode"));
        tiltNode.addRow(productCode);

        addAntennaUnitNumberRow(tiltNode, retObj);

        boolean isUnitManagementActive = true;
        if (ProductInfo.isTDLTE())
        {
            isUnitManagementActive = !"false".equalsIgnoreCase(
                    getParamValueByName(retObj, "unitMgmt"));
        }

        String mechanicalAngle = getParamValueByName(retObj, "mechanicalAngle");
        // The mount angle is shown with one decimal, so "2" appears as "2.0". Values that cannot
        // be parsed are shown unchanged.
        if ((!mechanicalAngle.isEmpty()) && isUnitManagementActive)
        {
            mechanicalAngle = dataFormat(mechanicalAngle, "0.0");
            addRetSettingsRow(tiltNode, myRB.getString("RetProperties.MountAngle_Text"),
                    mechanicalAngle);
        }

        String angle = getParamValueByName(retObj, "angle");
        if ((!angle.isEmpty()) && isUnitManagementActive)
        {
            angle = dataFormat(angle, "0.0");
            addRetSettingsRow(tiltNode, myRB.getString("RetProperties.Angle_Text"), angle);
        }

        // The absolute angle is mechanicalAngle plus angle, added exactly with BigDecimal on the
        // raw texts. For example, "2" and "-1.5" give "0.5". If either text is not a number, the
        // row is still added with an empty value.
        if ((!getParamValueByName(retObj, "mechanicalAngle").isEmpty())
            && (!getParamValueByName(retObj, "angle").isEmpty()) && isUnitManagementActive)
        {
            try
            {
                String absoluteAngle = new BigDecimal(getParamValueByName(retObj, "mechanicalAngle"))
                .add(new BigDecimal(getParamValueByName(retObj, "angle"))).toString();
            absoluteAngle = dataFormat(absoluteAngle, "0.0");
            addRetSettingsRow(tiltNode,
                    myRB.getString("RetProperties.AbsAngle_Text"), absoluteAngle);
            }
            catch (Exception e)
            {
                addRetSettingsRow(tiltNode,
                    myRB.getString("RetProperties.AbsAngle_Text"), "");
            }

        }

        String isCalibrate = null;
        // Calibrate true or false (any case) becomes the selected or not-selected label; any other
        // value, including empty, is shown as is.
        if ("true".equalsIgnoreCase(getParamValueByName(retObj, "calibrate"))) {
            isCalibrate = myRB.getString("Calibrate.Selected");
        }
        else if ("false".equalsIgnoreCase(getParamValueByName(retObj, "calibrate"))) {
            isCalibrate = myRB.getString("Calibrate.NotSelected");
        }
        else {
            isCalibrate = getParamValueByName(retObj, "calibrate");
        }
        if (isUnitManagementActive)
        {
            addRetSettingsRow(tiltNode,
                    myRB.getString("RetProperties.Calibrate"), isCalibrate);
        }


        // The reset hook is called even when unit management is inactive, while the configuration
        // file row needs it to be active.
        addResetSoftwareRow(tiltNode, retObj);
        if (isUnitManagementActive)
        {
            addRetConfigurationFile(tiltNode, retObj);
        }
    }

    /**
     * Always adds exactly three rows: serial, product code and the unit number taken from
     * raeUnitNumber.
     */
    private void addCommonRAESettingsRows(PTableLeafNode tiltNode, RAMLManagedObject retObj)
    {
        Vector<String> serialNmbr = new Vector<String>();
        serialNmbr.add(myRB.getString("RETSettings.ReportSerialNumber_Text"));
        serialNmbr.add(getParamValueByName(retObj, "serNum"));
        tiltNode.addRow(serialNmbr);

        Vector<String> productCode = new Vector<String>();
        productCode.add(myRB.getString("RETSettings.ReportProductCode_Text"));
        productCode.add(getParamValueByName(retObj, "prodCode"));
        tiltNode.addRow(productCode);

        Vector<String> antennaUnitNumber = new Vector<String>();
        antennaUnitNumber.add(myRB.getString("RETSettings.ReportAntennaUnitNumber_Text"));
        antennaUnitNumber.add(getParamValueByName(retObj, "raeUnitNumber"));
        tiltNode.addRow(antennaUnitNumber);

     }

    private void addRetConfigurationFile(PTableLeafNode tiltNode, RAMLManagedObject retObj)
    {
        // There are three outcomes: no file content gives None; content with configFileDlNeeded
        // true (any case) gives Activate Current; content with any other value, including a
        // missing one, gives Use Current.
        String fileContent = getParamValueByName(retObj, "configurationFile");
        String configFileDlNeeded = getParamValueByName(retObj, "configFileDlNeeded");
        boolean isConfigFileDlNeeded = Boolean.parseBoolean(configFileDlNeeded);
        String confFile;
        if (fileContent != null && !fileContent.isEmpty())
        {
            if (isConfigFileDlNeeded) {
                confFile = myRB.getString("RETManangement.ActivateCurrent");
            } else {
                confFile = myRB.getString("RETManangement.UseCurrent");
            }
        } else {
            confFile = myRB.getString("RETManangement.None");
        }

        addRetSettingsRow(tiltNode, myRB.getString("RetProperties.ConfigurationFile"), confFile);
    }

    /**
     * Sets a row displaying the unit number of the antenna device
     * (RET or RAE) that the RET/RAE is connected.
     *
     * @param tiltNode Node where the row is to be added.
     * @param retObj {@code RET} or {@code RAE} RAMLManagedObject to which this row will be associated with
     */
    protected void addAntennaUnitNumberRow(PTableLeafNode tiltNode, RAMLManagedObject retObj)
    {
        // The unit number row appears only for a MultiAntennaDevice whose connection is not
        // External; External RETs show the number in their detected RET row instead.
        String retUnitDeviceType = getParamValueByName(retObj, "retDeviceType");
        if ("MultiAntennaDevice".equals(retUnitDeviceType)
            && !"External".equals(getParamValueByName(retObj, "connection"))

        )
        {
            Vector<String> antennaUnitNumber = new Vector<String>();
            antennaUnitNumber.add(myRB.getString("RETSettings.ReportAntennaUnitNumber_Text"));
            antennaUnitNumber.add(getParamValueByName(retObj, "retAntUnitNumber"));
            tiltNode.addRow(antennaUnitNumber);
        }
    }

    /**
     * This method adds the feature to reset the computing unit for the RET device
     *
     * @param tiltNode Node where the row is to be added.
     * @param retObj {@code RET} RAMLManagedObject to which this row will be associated with.
     */
    protected void addResetSoftwareRow(PTableLeafNode tiltNode, RAMLManagedObject retObj)
    {

    }

    /**
     * Gets all RET or RAE MOs whose connection parameter value is <code>Internal</code>
     * or <code>Shared</code> and related antenna line.
     * Same RAE or RET can be related to more than one antenna line.
     *
     * @param antObj {@code ANTL} RAMLManagedObject
     * @param retType The RET type {@code RET} for a RET device and {@code RAE} for RAE,
     * @return A List with the RAMLManagedObject correspondent to {@code retType}
     */
    private List<RAMLManagedObject> getThisBTSRETSettingsForAntenna(RAMLManagedObject antObj,
        String retType)
    {
        // retType must be RET or RAE. Any other value leaves the source list null, and the loop
        // below then fails.
        List<RAMLManagedObject> retList = null;
        if (retType.equals("RET"))
        {
            retList = myRETList;
        }
        if (retType.equals("RAE"))
        {
            retList = myRAEList;
        }
        List<RAMLManagedObject> retReturnList = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject retObj : retList)
        {
            // Devices connected Internal or Shared are the only ones shown under an antenna;
            // External ones go to the other-BTS section.
            if (!("Internal".equals(getParamValueByName(retObj, "connection")) || "Shared"
                .equals(getParamValueByName(retObj, "connection"))))
            {
                continue;
            }
            for (RAMLList retObjList : retObj.getLists())
            {
                if (retObjList.getName().equals("antlIdList"))
                {
                    for (Object obj : retObjList.getListObjects())
                    {
                        RAMLParameter ramlPara = (RAMLParameter) obj;
                        // antlIdList entries are parameters holding ANTL ids. The break stops
                        // after the first match, so one list adds a device at most once, while the
                        // same device can still appear under several antennas.
                        if (antObj.getId().equals(ramlPara.getValue()))
                        {
                            retReturnList.add(retObj);
                            break;
                        }
                    }
                }

            }
        }
        return retReturnList;
    }

    /**
     * Lite BTSs use the VSWR-only settings node defined here; macro BTSs use the subclass's node.
     */
    protected PAbstractNode createAntennaSettingsNode(RAMLManagedObject antObj)
    {
        if (StaticInfo.isLiteBTS())
        {
            return createLiteAntennaSettingsNode(antObj);
        }
        else
        {
            return createMacroAntennaSettingsNode(antObj);
        }
    }

    /**
     * Gets all MHA and TMARET MHA MOs related to antenna line.
     *
     * @param antObj {@code ANTL} RAMLManagedObject
     * @return A List with all the related MHA MOs
     */
    public List<RAMLManagedObject> getMhaAndTMARETMHAMOByAnt(RAMLManagedObject antObj)
    {
        // Matches on exact equality of the MHA's antlId with the antenna id, keeping the order of
        // the MHA snapshot.
        List<RAMLManagedObject> mhaObjList = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mhaObj : myMHAList)
        {
            if (getParamValueByName(mhaObj, "antlId").equals(antObj.getId()))
            {
                mhaObjList.add(mhaObj);

            }

        }
        return mhaObjList;
    }

    protected PAbstractNode createMHAReportNode(RAMLManagedObject antObj)
    {
        // Null tells the macro path to leave out the MHA section when no MHA names this antenna.
        List<RAMLManagedObject> mhaObjList = getMhaAndTMARETMHAMOByAnt(antObj);
        if (mhaObjList.size() == 0)
        {
            return null;
        }

        PAbstractNode mhaNode = new PTitleNode(myRB.getString("ALS.Report.MHASettingsTitle"), true, 1, null);

        PTableLeafNode mhaDataNode = new PTableLeafNode(true, false);

        // The loop returns right after the first MHA that is not External, so at most one MHA is
        // reported per antenna. If every MHA is External, the method returns null.
        for (RAMLManagedObject mhaObj : mhaObjList)
        {

            if ("External".equals(getParamValueByName(mhaObj, "connection")))
            {
                continue;
            }

            insertRowData(mhaDataNode, myRB.getString("ALS.Report.MHAUsage_ValueLabel"),
                getMHAUsage(mhaObj));
            insertRowData(mhaDataNode, myRB.getString("ALS.Report.LNANumber_ValueLabel"),
                getLNANumber(mhaObj));
            // Shared is tested ignoring case here, while the RET and RAE sections require exactly
            // Shared.
            String value = "Shared".equalsIgnoreCase(getParamValueByName(mhaObj, "connection"))
                ? myRB.getString("ALS.Report.True") : myRB.getString("ALS.Report.False");
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.Shared_ValueLabel"), value);
                String mhaGain = dataFormat(getParamValueByName(mhaObj, "mhaGain"),
                    "0.00");
                insertRowData(
                    mhaDataNode,
                    myRB.getString("ALS.Report.MHAGain_ValueLabel"),
                    ("".equalsIgnoreCase(mhaGain)) ? ""
                        : mhaGain + " " + myRB.getString("ALS.UnitsDecibel_Text"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.SerialNumber_ValueLabel"),
                    getParamValueByName(mhaObj, "serNum"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.ProductCode_ValueLabel"),
                    getParamValueByName(mhaObj, "prodCode"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.MHAType_ValueLabel"),
                    getParamValueByName(mhaObj, "mhaType"));
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.WMHConnector_ValueLabel"),
                    getWMHConnectorValue(mhaObj));
                addMHAModeRow(mhaDataNode, mhaObj);
                insertRowData(mhaDataNode, myRB.getString("ALS.Report.MHAAlarms_ValueLabel"),
                    getAlarmEnabledValue(mhaObj));
                // This tests mhaAlarmDetection directly instead of the translated text from
                // getAlarmEnabledValue, with the same true-in-any-case outcome.
                if ((!isMotorolaIFSupported(mhaObj))
                    && "true"
                        .equalsIgnoreCase(getParamValueByName(mhaObj, "mhaAlarmDetection")))
                {
                    insertRowData(mhaDataNode, myRB.getString("ALS.Report.AlarmThreshold_ValueLabel"),
                        getMHAAlarmThreshold(mhaObj));
                }
                addDcPowerSourceReportRowData(mhaDataNode, mhaObj);
                // The subclass's link delay row comes last in the table, before any additional
                // data.
                addLinkDelayRow(mhaDataNode, mhaObj);
                mhaNode.addChild(mhaDataNode);
                createAdditionalDataReportNode(mhaNode, mhaDataNode, mhaObj);

                return mhaNode;
            }

        return null;
    }

    protected String dataFormat(String originValue, String pattern)
    {
        // The result starts as the input, so text that fails to parse is returned unchanged. For
        // example, with pattern "0.00", "3" gives "3.00" and an empty string stays empty.
        String result = originValue;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The dot separator is fixed so that output does not depend on the default locale's
        // decimal symbol.
        symbols.setDecimalSeparator('.');

        DecimalFormat formatter = new DecimalFormat(pattern, symbols);
        try
        {
            result = formatter.format(Double.valueOf(originValue));

        }
        catch (Exception e)
        {
            // keep the original value
        }

        return result;
    }

    private String getLNANumber(RAMLManagedObject mhaObj)
    {
        String lnaNumber = getParamValueByName(mhaObj, "lnaNumber");
        // Only LNA1 or LNA2, in any case, is kept and shown as given; every other value becomes
        // empty.
        return (!"LNA1".equalsIgnoreCase(lnaNumber) && !"LNA2".equalsIgnoreCase(lnaNumber))
                ? ""
                : lnaNumber;
    }

    private String getMHAAlarmThreshold(RAMLManagedObject mhaObj)
    {
        // An empty threshold stays empty; otherwise the bundle's threshold unit is appended after
        // a space.
        String threshold =
            "".equalsIgnoreCase(getParamValueByName(mhaObj, "alarmThresholdLevel")) ? ""
                : getParamValueByName(mhaObj, "alarmThresholdLevel")
                    + " " + myRB.getString("AMS.alarmThresholdUnits_Text");
        return threshold;
    }

    /**
     * Subclasses add the MHA mode row at this point of both MHA tables.
     */
    protected abstract void addMHAModeRow(PTableLeafNode mhaDataNode, RAMLManagedObject mhaObj);

    /**
     * Subclasses add the link delay row for an MHA reported under an antenna.
     */
    protected abstract void addLinkDelayRow(PTableLeafNode mhaDataNode, RAMLManagedObject mhaObj);

    private String getMHAUsage(RAMLManagedObject mhaObj)
    {
        // A non-External MHA shows its antenna display name followed by its own name, for example
        // "R1 ANT 2 Passive MHA"; an External one shows the None text.
        String mhaUsage = !"External".equals(getParamValueByName(mhaObj, "connection"))
            ? getAntennaName(getParamValueByName(mhaObj, "antlId")) + " "
                    + getName(mhaObj)
                : myRB.getString("ALS.Report.None");
        return mhaUsage;
    }

    private String getName(RAMLManagedObject mhaObj)
    {
        // The passive test comes first, so a passive MHA is named without its type or id.
        if (isPassiveMha(mhaObj))
        {
            return "Passive MHA";
        }
        String paramValueByName = getParamValueByName(mhaObj, "mhaType");

        // For example, type T and id 3 give "T 3"; an empty type gives an empty name.
        return !"".equals(paramValueByName) ? paramValueByName + " " + mhaObj.getId() : "";
    }

    /**
     * Adds the VSWR minor and major alarm rows only when the antenna line supports VSWR
     * measurement and TX. The node is returned even when its table stays empty.
     */
    protected PAbstractNode createLiteAntennaSettingsNode(RAMLManagedObject antObj)
    {
        PAbstractNode asNode = new PTitleNode(myRB.getString("ALS.Report.AntennaSettingsTitle"), true, 1, null);

        PTableLeafNode asDataNode = new PTableLeafNode(true, false);

        if (isVSWRMeasurementSupported(antObj) && isTxSupported(antObj))
        {
            addReportNode(myRB.getString("ALS.Report.VSWRMinorFault_Text"),
                getParamValueByName(antObj, "vswrMinorAlarm"), asDataNode);
            addReportNode(myRB.getString("ALS.Report.VSWRMajorFault_Text"),
                getParamValueByName(antObj, "vswrMajorAlarm"), asDataNode);
        }

        asNode.addChild(asDataNode);

        return asNode;
    }

    /**
     * Every parameter read in this class goes through this method, so subclasses can change lookup
     * in one place.
     */
    protected String getParamValueByName(RAMLManagedObject ramlObj, String paramName)
    {
        return myAccessor.getManagedObjectParameter(ramlObj, paramName);
    }

    public String getAntennaName(String antlId)
    {
        // Returns an empty string when no ANTL has the given id.
        for (RAMLManagedObject antObj : myANTLList)
        {
            if (antlId.equals(antObj.getId()))
            {
                return getAntennaNameByAntMO(antObj);
            }
        }
        return "";
    }

    protected String getWMHConnectorValue(RAMLManagedObject mhaObj)
    {
        String connector = "";
        // A WMHC type shows the BTS1 text when wmhConnector is BTS1 and the BTS2 text for any
        // other value.
        if ("WMHC".equals(getParamValueByName(mhaObj, "mhaType")))
        {
            connector = "BTS1".equals(getParamValueByName(mhaObj, "wmhConnector")) ? myRB
                .getString("ALS.wmhButtonBTS1_Text") : myRB.getString("ALS.wmhButtonBTS2_Text");

        }
        // A TMARET MHA shows its antenna name instead, overriding the WMHC result; any other MHA
        // gives an empty string.
        if (isTMARETMha(mhaObj))
        {
            connector = getAntennaName(getParamValueByName(mhaObj, "antlId"));
        }
        return connector;
    }

    protected boolean isPassiveMha(RAMLManagedObject mhaObj)
    {
        // An MHA is passive unless active is true (any case) or it is a TMARET MHA, so a missing
        // active parameter counts as passive.
        return !"true".equalsIgnoreCase(getParamValueByName(mhaObj, "active"))
            && !isTMARETMha(mhaObj);
    }

    protected boolean isTMARETMha(RAMLManagedObject mhaObj)
    {
        // Any mhaType containing TMARET counts, not only an exact match.
        return getParamValueByName(mhaObj, "mhaType") != null
            && getParamValueByName(mhaObj, "mhaType").contains("TMARET");
    }

    /**
     * True only when the active parameter is true in any letter case.
     */
    protected boolean isActiveMHA(RAMLManagedObject mhaObj)
    {
        return "true".equalsIgnoreCase(getParamValueByName(mhaObj, "active"));
    }

    protected String getAlarmEnabledValue(RAMLManagedObject mhaObj)
    {
        // True and false (any case) become the bundle's translated texts; any other value,
        // including empty, is returned unchanged.
        if ("true".equalsIgnoreCase(getParamValueByName(mhaObj, "mhaAlarmDetection")))
        {
            return myRB.getString("ALS.Report.True");
        }
        else if ("false".equalsIgnoreCase(getParamValueByName(mhaObj, "mhaAlarmDetection")))
        {
            return myRB.getString("ALS.Report.False");
        }
        return getParamValueByName(mhaObj, "mhaAlarmDetection");
    }

    /**
     * Depending on the valus given as parameter we can calculate the user friendly name for the sameband combiner.
     * @param prCode - The product code
     * @return The unit name, or the value of unitType+variant for a combiner without one
     */
    protected String getSamebandCombinerType(String prCode)
    {
        BTSProperties properties = BPFHelper.getBTSProperties();
        HWResource hwRes = properties.getHWResourceByProductCode(prCode);
        if (hwRes != null) {
            if (hwRes.getUnitName() != null && !hwRes.getUnitName().trim().isEmpty()) {
                return hwRes.getUnitName();
            } else {
                // Type and variant are joined with no separator.
                return (hwRes.getUnitType() + hwRes.getVariant());
            }
        }

        return "";
    }

    /**
     * @param antl RAMLManagedObject
     * @return True if VSWR measurement is supported for this antenna line.
     */
    protected boolean isVSWRMeasurementSupported(RAMLManagedObject antl)
    {
        RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
        List<HWResource> resources = new ArrayList<HWResource>();
        // A radio without a matched unit or hardware resource leaves the sub-resource list empty,
        // which leads to the default result below.
        if ((myAccessor.findMatchedObject(rmodMO) != null)
                && (myAccessor.findMatchedObject(rmodMO).getHWResource() != null))
        {
            resources = myAccessor.findMatchedObject(rmodMO).getHWResource().getSubResources();
        }

        String antID = myAccessor.getManagedObjectParameter(antl, "antId");

        // The first sub-resource whose Antenna.Line equals the antId, ignoring case, decides the
        // result. Only an explicit false disables measurement; no matching sub-resource gives
        // true.
        for (HWResource res : resources)
        {
            if ((res.getPublicProperty("Antenna.Line") != null)
                    && antID.equalsIgnoreCase(res
                            .getPublicProperty("Antenna.Line")))
            {
                return !"false".equalsIgnoreCase(res.getPublicProperty("VSWR.Measurement.Supported"));
            }
        }

        return true;
    }

    /**
     * Adds the device's additional properties under the given node. Frequency bands become their
     * own table, a new child of node, while every other property becomes a name and value row in
     * nodeData.
     */
    protected void createAdditionalDataReportNode(PAbstractNode node, PTableLeafNode nodeData, RAMLManagedObject ramlObj) {

        List<AdditionalProperty> properties =
            getAdditionalPropertiesNoSubunitInfo(ramlObj);
        for (AdditionalProperty property : properties) {
            // The band property is matched by its raw key because
            // getAdditionalPropertiesNoSubunitInfo stores it under that key, whereas the other
            // properties carry translated names.
            if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
                if (getAntennaBands(ramlObj).size() > 0) {
                    // The band table has three blank headers, and its first row carries the column
                    // labels for band, beamwidth and gain.
                    String[] addiHeaders = { "", "", "" };
                    PTableLeafNode addiLeaf = new PTableLeafNode(false, false);
                    addiLeaf.setHeaders(addiHeaders);
                    node.addChild(addiLeaf);
                    Vector<String> row = new Vector<String>();
                    row.add(myRB.getString("AntDeviceAdditionData.AntennaFrequencyband"));
                    row.add(myRB.getString("AntDeviceAdditionData.Beamwidth"));
                    row.add(myRB.getString("AntDeviceAdditionData.Gain"));
                    addiLeaf.addRow(row);

                    for (AntennaBand band : getAntennaBands(ramlObj)) {
                        // Empty bands are skipped. If reading a band's texts throws, the failure
                        // is logged at trace level and only that band is left out, because addRow
                        // runs last.
                        if(!band.isEmptyStr()) {
                            try {
                                row = new Vector<String>();
                                row.add(band.getFrequencyBandStr());
                                row.add(band.getBeamWidthStr());
                                row.add(band.getGainStr());
                                addiLeaf.addRow(row);
                            } catch (Exception e) {
                                myLogger.trace("Configure incomplete.");
                            }
                        }
                    }
                }

                // The band property never adds a row to nodeData, even when no bands exist.
                continue;
            }
            if (property.getValue() != null) {
                Vector<String> row = new Vector<String>();
                row.add(property.getName());
                // The bearing is found by its translated label, shown with one decimal and the
                // degree unit. For example, "90" gives "90.0" followed by the degree label.
                if(property.getName().equals(myRB.getString("AntDeviceAdditionData.AntennaBearing")))
                {
                    String antennaBearing = dataFormat(property.getValue().toString(),"0.0");
                    row.add("".equalsIgnoreCase(antennaBearing) ? "" : antennaBearing + " " + myRB.getString("AAS.Unit.Deg_Text"));
                }
                else
                {
                    row.add(property.getValue().toString());
                }
                nodeData.addRow(row);
            }
        }

    }

    protected String getFeederVoltage(RAMLManagedObject antObj) {
        // A feeder voltage is shown only when the antenna's first MHA is passive; otherwise the
        // value is empty.
        String feederVoltage =
            !getMhaAndTMARETMHAMOByAnt(antObj).isEmpty()
            && isPassiveMha(getMhaAndTMARETMHAMOByAnt(antObj).get(0)) ? getParamValueByName(antObj, "feederVoltage")
                : "";
        // Values other than empty or Automatic (any case) get the measurement label appended;
        // Automatic is shown as is.
        return !"".equalsIgnoreCase(feederVoltage) && !"Automatic".equalsIgnoreCase(feederVoltage)
            ? feederVoltage + " " + myRB.getString("ALS.Report.FeederVoltageMeasurement") : feederVoltage;
    }

    /**
     * Gets the additionalProperties for this page already formatted
     * so that they are loadable to the GUI.
     *
     * NOTE: Caller of this method must take care of the subunit
     *       information by doing this operation on its own!
     *
     * @param ramlObj {@code ANTL}, {@code RET}, or {@code RAE}
     */
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo(
        RAMLManagedObject ramlObj) {
        List<AdditionalProperty> additionalProperties = new ArrayList<AdditionalProperty>();
        additionalProperties.addAll(getCommonAdditionalProperties(ramlObj));
        // RET adds antenna properties and RAE adds angle and position properties; any other class,
        // such as ANTL, gets only the common properties and the bands.
        if ("RET".equals(ramlObj.getMOClass())) {
            additionalProperties.addAll(getAntennaAdditionalProperties(ramlObj));
        } else if ("RAE".equals(ramlObj.getMOClass())) {
            additionalProperties.addAll(getRaeAdditionalProperties(ramlObj));
        }
        // The band property keeps its raw key as its name and the band list as its value;
        // createAdditionalDataReportNode relies on that key.
        addAdditionalProperty(additionalProperties,
            new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(ramlObj)));
        return additionalProperties;
    }

    /**
     * @param ramlObj to get the bands from.
     */
    public List<AntennaBand> getAntennaBands(RAMLManagedObject ramlObj) {

        // Each antBandList item becomes an AntennaBand built from the comma-joined band, beamwidth
        // and gain texts. For example, item values a, b and c give "a,b,c".
        List<AntennaBand> bandList = new ArrayList<AntennaBand>();

        for (RAMLList ramList : ramlObj.getLists()) {
            if (ramList.getName().equals("antBandList")) {

                for (Object obj : ramList.getListObjects()) {
                    RAMLItem ramlItem = (RAMLItem) obj;
                    bandList.add(new AntennaBand(getItemParameter(ramlItem,
                        AntennaDeviceBean.ANT_BAND) + "," + getItemParameter(ramlItem, "antBeamwidth") + ","+ getItemParameter(ramlItem, "antOperGain"), true));

                }
            }
        }
        return bandList;
    }

    private String getItemParameter(RAMLItem ramlItem, String paraName) {
        return myAccessor.getRAMLItemParameter(ramlItem, paraName);
    }

    /**
     * Builds the seven common properties under translated names, keeping each only when hasValue
     * accepts it.
     */
    private List<AdditionalProperty> getCommonAdditionalProperties(RAMLManagedObject ramlObj) {
        List<AdditionalProperty> commonAdditionalProperties = new ArrayList<AdditionalProperty>();

        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaModelNumber"),
                getParamValueByName(ramlObj, "antModel")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaSerialNumber"),
                getParamValueByName(ramlObj, "antSerial")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaBearing"),
                getParamValueByName(ramlObj, "antBearing")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallationDate"),
                getParamValueByName(ramlObj, "installDate")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallerID"),
                getParamValueByName(ramlObj, "installerID")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.BaseStationID"),
                getParamValueByName(ramlObj, "baseStationID")));
        addAdditionalProperty(
            commonAdditionalProperties,
            new AdditionalProperty(myRB.getString("AntDeviceAdditionData.SectorID"),
                getParamValueByName(ramlObj, "sectorID")));

        return commonAdditionalProperties;
    }

    private List<AdditionalProperty> getAntennaAdditionalProperties(RAMLManagedObject ramlObj)
    {
        List<AdditionalProperty> antennaAdditionalProperties = new ArrayList<AdditionalProperty>();

        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RETAdditionData.AntennaType"),
                getParamValueByName(ramlObj, "antType")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RETAdditionData.AntennaTechnology"),
                getParamValueByName(ramlObj, "antTechnology")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RETAdditionData.AntennaLocation"),
                getParamValueByName(ramlObj, "antLocation")));
        // An empty height passes null instead of a bare unit. Otherwise the value is followed by
        // the meter label, as in "30" plus a space and the label.
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RETAdditionData.AntennaHeight"), ""
                .equalsIgnoreCase(getParamValueByName(ramlObj, "antHeight")) ? null
                    : getParamValueByName(ramlObj, "antHeight") +
                    " " + myRB.getString("ALS.UnitsMeter_Text")));

        return antennaAdditionalProperties;
    }

    /**
     * Builds the RAE-only properties: minimum, maximum and mechanical angle, altitude, longitude
     * and latitude, each under a translated name.
     */
    private List<AdditionalProperty> getRaeAdditionalProperties(RAMLManagedObject ramlObj)
    {
        List<AdditionalProperty> antennaAdditionalProperties = new ArrayList<AdditionalProperty>();

        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.MinAngle"), getParamValueByName(ramlObj, "minAngle")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.MaxAngle"), getParamValueByName(
                ramlObj, "maxAngle")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.MechanicalAngle"), getParamValueByName(
                ramlObj, "mechanicalAngle")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaAltitude"), getParamValueByName(
                ramlObj, "antAltitude")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaLongitude"), getParamValueByName(
                ramlObj, "antLongitude")));
        addAdditionalProperty(
            antennaAdditionalProperties,
            new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaLatitude"), getParamValueByName(
                ramlObj, "antLatitude")));

        return antennaAdditionalProperties;
    }

    /**
     * Every property list in this class passes through here, so a property without a value never
     * reaches the report.
     */
    private void addAdditionalProperty(List<AdditionalProperty> additionalProperties,
        AdditionalProperty additionalProperty) {
        if (additionalProperty.hasValue()) {
            additionalProperties.add(additionalProperty);
        }
    }

    /**
     * Appends a two-cell row of label and value to the given table.
     */
    protected void addReportNode(String paramName, String paramValue, PTableLeafNode asDataNode)
    {
        Vector<String> row = new Vector<String>();
        row.add(paramName);
        try
        {
            row.add(paramValue);
        }
        catch (Exception e)
        {
            row.add("-");
        }
        asDataNode.addRow(row);

    }

    /**
     * Subclasses build the antenna settings node shown at the end of each macro antenna section.
     */
    protected abstract PAbstractNode createMacroAntennaSettingsNode(RAMLManagedObject antObj);

}
