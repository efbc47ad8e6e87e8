package com.nokia.em.bts.gui.nora.supervision.siteinfo;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.LMNORAAction;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.component.UnitOperational;
import com.nokia.em.bts.gui.common.component.siteinfo.SchedulerLocationModel;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.LinkModel;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.hwmodel.SubUnitModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.licence.LicenceManagementController;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.swversion.SWVersionData;
import com.nokia.em.bts.gui.common.tunebtsclock.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.gui.common.tunebtsclock.FrequencyHistoryReceiver;
import com.nokia.em.bts.gui.nora.component.CellAttributeNameConverter;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.UltraCabinetModel;
import com.nokia.em.bts.gui.nora.hwmodel.WamUnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Ultra site info generator.
 */
public class UltraSiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, Service, BTSHwModelListener
{
    /**
     * Site info data handler of site info utility.
     */
    private SiteInfoDataHandler myDataHandler = null;
    /**
     * Receiver for BTS clock frequency history data.
     */
    private FrequencyHistoryReceiver myReceiver = null;
    /**
     * Current site model.
     */
    private SiteModel mySiteModel = null;
    /**
     * HW cabinet model of the site.
     */
    private UltraCabinetModel myCabinetModel = null;
    /**
     * Operational cabinet of the site.
     */
    private CabinetOperational myCabinetOperational = null;
    /**
     * Controller for licence management.
     */
    private LicenceManagementController myLicenceController = null;
    /**
     * Adapter to HW model.
     */
    private UltraBTSHwModelService hwService = null;
    /**
     * Resource bundle for getting locale specific strings.
     */
    private ResourceBundle myRB;

    private Logger myLogger;
    
    /** Key for 'IUB Links' site information. */
    private String IUB_LINKS_ID = null;
    /** Key for 'Licence and feature management' site information. */
    private String LICENCE_ID = null;
    /** Key for 'Local Cell Properties' site information. */
    private String CELL_PROPERTIES_ID = null;
    /** Key for 'Local Cell Group Properties' site information. */
    private String LOCAL_CELL_GROUP_PROP_ID = null;
    /** Key for 'Frequency differences History' site information. */
    private String CLOCK_FREQUENCY_ID = null;
    /** Key for 'Rx power level monitoring' site information. */
    private String RX_POWER_LEVEL_ID = null;
    /** Key for 'HSDPA - HSUPA Scheduler Locations' site information. */
    private String SCHEDULER_ID = null;
    
    private ArrayList<AppSpecificNode> myAppSpecificNodeList;

    /** Table of BTS clock frequency history. */
    private PTableLeafNode btsClockLeaf = null;

    private final String INDENT_SPACE = "     ";

    private boolean myDialogOpen = false;

    public void collectInfo(String[] aKeys)
    {
        // The flag is set here and cleared in stopCollection; nothing shown reads it.
        myDialogOpen = true;
        for (String key : aKeys)
        {
            // Keys without a mapping are skipped silently, so the data handler gets neither data
            // nor an unavailable state for them.
            String methodName = myAddMethods.get(key);
            Method method = null;
            if (methodName != null)
            {
                try
                {
                    // getMethod only finds public methods, so every method named in myAddMethods
                    // must stay public and take no arguments.
                    method = getClass().getMethod(methodName, new Class[]
                    {});
                } catch (SecurityException e)
                {
                    myLogger.error("SecurityException in UltraSiteInfoData: ", e);
                } catch (NoSuchMethodException e)
                {
                    myLogger.error("NoSuchMethodException in UltraSiteInfoData: ", e);
                }
                try
                {
                    // If the lookup above failed, method is still null and invoke throws
                    // NullPointerException, which none of these catch clauses handle, so the
                    // remaining keys are not collected.
                    method.invoke(this, new Object[]
                    {});
                } catch (InvocationTargetException e)
                {
                    // The exception thrown inside the add method is logged instead of the
                    // reflective wrapper, and the loop moves on to the next key.
                    myLogger.error("InvocationTargetException in UltraSiteInfoData: ", e.getTargetException());
                } catch (IllegalArgumentException e)
                {
                    myLogger.error("IllegalArgumentException in UltraSiteInfoData: ", e);
                } catch (IllegalAccessException e)
                {
                    myLogger.error("IllegalAccessException in UltraSiteInfoData: ", e);
                }
              
            }
        } // end of aKeys loop

    }
    
    public void stopCollection()
    {
        myDialogOpen = false;
    }

    /**
     * Map of proxy method names. Key of the map is the site info data type (node
     * id) and value is the method name which will be used to write data to
     * site info view.
     */
    private final Map<String, String> myAddMethods = new LinkedHashMap<String, String>();

    protected void setAddMethods()
    {
        // The resource-bundle keys must be resolved before they are used as map keys below,
        // otherwise the map would hold null keys.
        initPropertyKeyTexts();
        // LinkedHashMap keeps this insertion order, but collectInfo runs in the order of the keys
        // it is given, not this one. Duplicate localized texts would overwrite an earlier entry.
        myAddMethods.put("Site_Information", "addSiteInformation");
        myAddMethods.put("Site_Properties", "addBTSProperties");
        myAddMethods.put("Unit_States", "addUnitStates");
        myAddMethods.put("HW_Versions", "addHWVersions");
        myAddMethods.put("SW_Versions", "addSWVersions");
        myAddMethods.put("Logical_Configuration", "addLogicalConfiguration");
        myAddMethods.put(RX_POWER_LEVEL_ID, "addRxPowerLevelMonitoring");
        myAddMethods.put(SCHEDULER_ID, "addHSPASchedulerLocations");
        myAddMethods.put(LICENCE_ID, "addLicences");
        myAddMethods.put(IUB_LINKS_ID, "addIUBLinks");
        myAddMethods.put(CELL_PROPERTIES_ID, "addLocalCellProperties");
        myAddMethods.put(LOCAL_CELL_GROUP_PROP_ID, "addLocalCellGroupProperties");
        myAddMethods.put(CLOCK_FREQUENCY_ID, "addBTSClockFrequencyHistory");
    }

    /**
     * Read the texts for the keys from resource bundle.
     */
    private final void initPropertyKeyTexts()
    {
        LICENCE_ID            = myRB.getString("LicenceAndFeatures_Text");
        IUB_LINKS_ID          = myRB.getString("IUBLinkListView_Title");
        CELL_PROPERTIES_ID    = myRB.getString("CellProperties_Text");
        LOCAL_CELL_GROUP_PROP_ID = myRB.getString("LCG.SiteInfoTitle_Text");
        CLOCK_FREQUENCY_ID    = myRB.getString("bcfhView_Title");
        RX_POWER_LEVEL_ID     = myRB.getString("RxPowerLevelMonitoring_Text");
        SCHEDULER_ID          = myRB.getString("SchedulerLocations_Text");
    }

    /**
     * Gets the specific nodes which are needed to MO view.
     * 
     * @return PAbstractNode[]
     */
    public final AppSpecificNode[] getSpecificNodes()
    {
        AppSpecificNode[] nodeArray = null;
        
        if (!Mode.INCOMPATIBLE.equals(StaticInfo.getBTSApplication().getMode()))
        {
            List nodeList = getSpecificNodesInList();
            nodeArray = new AppSpecificNode[nodeList.size()];
            nodeArray = (AppSpecificNode[])nodeList.toArray(nodeArray);
        }
        else
        {
            // For an incompatible BTS application an empty array is returned instead of null, so
            // callers can iterate the result without a null check.
            nodeArray = new AppSpecificNode[0]; // for incompatible we shouldn't create any
        }

        return nodeArray;
    }

    /**
     * Gets the specific nodes which are needed to MO view as a list.
     * 
     * @return List
     */
    public List<AppSpecificNode> getSpecificNodesInList()
    {
        // The list is built again on each call, so the scheduler node appears or disappears with
        // the site's current custom attributes.
        myAppSpecificNodeList = new ArrayList<AppSpecificNode>();

        myAppSpecificNodeList.add(new AppSpecificNode(RX_POWER_LEVEL_ID, new PTitleNode(RX_POWER_LEVEL_ID, false, 1, null), null));

        // The scheduler node is added only when both HSDPA and HSUPA attributes exist;
        // addHSPASchedulerLocations uses the same rule, so the node and its data stay in step.
        if (!getHsdpaScheduler().isEmpty() && !getHsupaScheduler().isEmpty())
        {
            myAppSpecificNodeList.add(new AppSpecificNode(SCHEDULER_ID, new PTitleNode(SCHEDULER_ID, false, 1, null), null));
        }
        myAppSpecificNodeList.add(new AppSpecificNode(LICENCE_ID, new PTitleNode(LICENCE_ID, false, 1, null), null));
        myAppSpecificNodeList.add(new AppSpecificNode(IUB_LINKS_ID, new PTitleNode(IUB_LINKS_ID, false, 1, myRB.getImageIcon("Iub_ConnectedIcon")), null));
        myAppSpecificNodeList.add(new AppSpecificNode(CELL_PROPERTIES_ID, new PTitleNode(CELL_PROPERTIES_ID, false, 1, null), null));
        myAppSpecificNodeList.add(new AppSpecificNode(LOCAL_CELL_GROUP_PROP_ID, new PTitleNode(LOCAL_CELL_GROUP_PROP_ID, false, 1, null), null));
        myAppSpecificNodeList.add(new AppSpecificNode(CLOCK_FREQUENCY_ID, new PTitleNode(CLOCK_FREQUENCY_ID, false, 1, null), null));

        return myAppSpecificNodeList;
    }

    /**
     * Adds site information data to site information view.
     */
    public void addSiteInformation()
    {
        myDataHandler.setDataAvailableState("Site_Information", null);
    }

    /**
     * Adds BTS properties data to site information view.
     */
    public void addBTSProperties()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false, new String[]
        { "", "" });
        generateCabinetPropertiesData(table);
        myDataHandler.addChild("Site_Properties", table);
    }

    /**
     * Adds unit states to site information view.
     */
    public void addUnitStates()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false,
                new String[]
                {
                    myRB.getString("UnitProperties_UnitName_Text"),
                    myRB.getString("UnitProperties_State_Text"),
                    myRB.getString("UnitProperties_OperationalState_Text"),
                    myRB.getString("UnitProperties_BlockingState_Text")});
        generateUnitPropertiesData(table);
        myDataHandler.addChild("Unit_States", table);

    }

    /**
     * Adds hardware versions to site information view.
     */
    public void addHWVersions()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false,
                new String[]
                {
                    myRB.getString("HWVersion_UnitColumnName") + "            ",
                    myRB.getString("HWVersion_ProductCodeColumnName"),
                    myRB.getString("HWVersion_SerialNumberColumnName"),
                    myRB.getString("HWVersion_HWVersionColumnName"),
                    myRB.getString("HWVersion_RackShelfSlot_Text"),
                    myRB.getString("HWVersion_UnitType_Text")});
        generateHWVersionsData(table);
        myDataHandler.addChild("HW_Versions", table);

    }

    /**
     * Adds software versions to site information view.
     */
    public void addSWVersions()
    {
        SWFileReceiver receiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // Removing before adding keeps this listener from being registered twice when the view
        // asks for software versions again.
        receiver.removeExternalFileTransferListener(this);
        receiver.addExternalFileTransferListener(this);
        // If a transfer is already running, the existing one is reused; this listener still gets
        // its success or failure callback.
        if (!receiver.isFileTransferOngoing())
        {
            receiver.startSWFileTransfer();
        }
    }

    /** Scenario for querying licences from the BTS. */
    private Scenario myQueryLicenceScenario;

    /**
     * Adds licences to site information view.
     */
    public void addLicences()
    {
        // The scenario is created once and reused, so later requests run the same scenario with
        // the same LicenceDataReceiver.
        if(myQueryLicenceScenario == null)
        {
            myQueryLicenceScenario =
                    ManagerBundle.getScenarioManager().getQueryLicenceScenario(
                            (LicenceListener)CoreUtils.spinOver(new LicenceDataReceiver()));
        }
        // The result comes back asynchronously through LicenceDataReceiver, which adds the table
        // or marks the licence data unavailable.
        myQueryLicenceScenario.execute();
    }

    /**
     * Adds IUB links to site information view.
     */
    public void addIUBLinks()
    {
        
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false, new String[]
        {
                myRB.getString("IUBLinksUnitColumn_Text"),
                myRB.getString("IUBLinksLinkColumn_Text"),
                myRB.getString("IUBLinksStatusColumn_Text")});
        generateIUBLinksData(myCabinetModel.getUnitModels(), table);
        myDataHandler.addChild(IUB_LINKS_ID, table);
        
    }

    /**
     * Adds local cell properties to site information view.
     */
    public void addLocalCellProperties()
    {
        PTableLeafNode table = null;
        if (isMIMOUsed())
        {
            table = (PTableLeafNode)createLeafNode(false, new String[]
            {
                    myRB.getString("CellProperties_CellName_Text"),
                    myRB
                            .getString("CellProperties_Availability_Text"),
                    myRB
                            .getString("CellProperties_OperationalState_Text"),
                    myRB
                            .getString("CellProperties_BlockingState_Text"),
                    myRB
                            .getString("CellProperties_GlobalCellID_Text"),
                    myRB.getString("CellProperties_Concept_Text"),
                    myRB.getString("CellProperties_MIMO_Text")});
        } else
        {
            table = (PTableLeafNode)createLeafNode(false, new String[]
            {
                    myRB.getString("CellProperties_CellName_Text"),
                    myRB
                            .getString("CellProperties_Availability_Text"),
                    myRB
                            .getString("CellProperties_OperationalState_Text"),
                    myRB
                            .getString("CellProperties_BlockingState_Text"),
                    myRB
                            .getString("CellProperties_GlobalCellID_Text"),
                    myRB.getString("CellProperties_Concept_Text")});
        }
        generateCellConrigurationData(table);
        myDataHandler.addChild(CELL_PROPERTIES_ID, table);
       
    }

    /**
     * Returns true if MIMO is used in any of the cells.
     * 
     * @return boolean true if MIMO is used in any of the cells
     */
    private boolean isMIMOUsed()
    {
        Iterator it = hwService.getSiteModel().getCabinet().getCells().iterator();

        while (it.hasNext())
        {
            CellModel model = (CellModel)it.next();

            if (model.isMimoInUse())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds local cell group properties to site information view.
     */
    public void addLocalCellGroupProperties()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false, new String[]
        { "", "" });
        generateLocalCellGroupPropertiesData(table);
        myDataHandler.addChild(LOCAL_CELL_GROUP_PROP_ID, table);
    }

    /**
     * Adds logical configuration to site information view.
     */
    public void addLogicalConfiguration()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false, new String[]
        {
                myRB.getString("LogicalConfigurationListColumnData.Site"),
                myRB.getString("CellProperties_Concept_Text"),
                myRB
                        .getString("LogicalConfigurationListColumnData.Cell"),
                myRB
                        .getString("LogicalConfigurationListColumnData.HWUnit")});
        generateLogicalData(table);
        myDataHandler.addChild("Logical_Configuration", table);
    }

    /**
     * Adds BTS Clock Frequency histpory to site information view.
     */
    public void addBTSClockFrequencyHistory()
    {
        // Removing before adding avoids a duplicate registration. The listener is removed again in
        // both the received and the failed callbacks.
        myReceiver.removeListener(this);
        myReceiver.addListener(this);
        myReceiver.executeScenario();
    }

    /**
     * Adds RX power level monitoring to site information view.
     */
    public void addRxPowerLevelMonitoring()
    {
        String[] headers =
        { 
                myRB.getString("CellProperties_CellName_Text"),
                myRB.getString("Antenna_Text"),
                myRB.getString("RxPowerLevel_Text")};
        
        String[] blankHeaders = {"", ""};
        String[] blankHeader = {""};
        
        PTableLeafNode rxPowerTable = (PTableLeafNode)createLeafNode(false, headers);
        PTableLeafNode rxPowerNoLicenceTitleTable = (PTableLeafNode)createLeafNode(false, blankHeaders);
        PTableLeafNode rxPowerLicenceTextTable = (PTableLeafNode)createLeafNode(false, blankHeader);
        List cellModelList = mySiteModel.getCabinet().getCells();
        
        if (isLicenceInUse(cellModelList))
        {
            generateRxPowerLevelData(rxPowerTable, cellModelList);
            generateRXPowerLevelLicenceText(rxPowerLicenceTextTable);
            myDataHandler.addChild(RX_POWER_LEVEL_ID, rxPowerTable);
            myDataHandler.addChild(RX_POWER_LEVEL_ID, rxPowerLicenceTextTable);
        } else
        {
            generateRXPowerLevelLicenceData(rxPowerNoLicenceTitleTable);
            myDataHandler.addChild(RX_POWER_LEVEL_ID, rxPowerNoLicenceTitleTable);
        }
    }

    /**
     * Adds HSDPA and HSUPA scheduler locations to site information view.
     */
    public void addHSPASchedulerLocations()
    {
        PTableLeafNode hspaTable = (PTableLeafNode)createLeafNode(true, new String[]
        {
                myRB.getString("Scheduler_Text"),
                myRB.getString("Location_Text"),
                myRB
                        .getString("LocalCellScheduler_Text"),
                myRB
                        .getString("TCellScheduler_Text"),
                myRB
                        .getString("GlobalCellIdScheduler_Text")});

        Map hsdpaScheduler = getHsdpaScheduler();
        generateSchedulerData(hspaTable, hsdpaScheduler);
        Map hsupaScheduler = getHsupaScheduler();
        generateSchedulerData(hspaTable, hsupaScheduler);
        // The table is filled from both maps first but attached only when both are non-empty,
        // which matches the node condition in getSpecificNodesInList.
        if (!hsdpaScheduler.isEmpty() && !hsupaScheduler.isEmpty())
        {
            myDataHandler.addChild(SCHEDULER_ID, hspaTable);
        }
    }

    /**
     * Returns the HSDPA scheduler custom attributes of the site.
     * 
     * @return Map HSDPA scheduler custom attribute keys and values
     */
    private Map<String, String> getHsdpaScheduler()
    {
        String attKey;
        Iterator it2 = mySiteModel.getCustomAttributeKeys();
        Map<String,String> map = new TreeMap<String,String>();
        while (it2.hasNext())
        {
            attKey = (String)it2.next();
            if (attKey.startsWith("HsdpaScheduler"))
            {
                map.put(attKey, mySiteModel.getCustomAttributeValue(attKey));
            }
        }
        return map;
    }

    /**
     * Returns the HSUPA scheduler custom attributes of the site.
     * 
     * @return Map HSUPA scheduler custom attribute keys and values
     */
    private Map<String, String> getHsupaScheduler()
    {
        String attKey;
        Iterator it2 = mySiteModel.getCustomAttributeKeys();
        Map<String,String> map = new TreeMap<String,String>();
        while (it2.hasNext())
        {
            attKey = (String)it2.next();
            if (attKey.startsWith("HsupaScheduler"))
            {
                map.put(attKey, mySiteModel.getCustomAttributeValue(attKey));
            }
        }
        return map;
    }

    /**
     * Adds licence management data to site information view.
     * 
     * @return PTableLeafNode table node to be added to site
     *         information view
     */
    public PTableLeafNode addLicenceManagement()
    {
        PTableLeafNode table = (PTableLeafNode)createLeafNode(false, new String[]
        {
                myRB.getString("LicenceManagementColumn.Name"),
                myRB.getString("LicenceManagementColumn.File"),
                myRB
                        .getString("LicenceManagementColumn.Element"),
                myRB.getString("LicenceManagementColumn.Time"),
                myRB
                        .getString("LicenceManagementColumn.Capacity"),
                myRB
                        .getString("LicenceManagementColumn.Activity")});

        generateLicenceManagementData(table);
        return table;
    }

    /**
     * Generates licence management data to site information view.
     * 
     * @param aTable
     *            table where the licence data will be appended
     */
    protected void generateLicenceManagementData(PTableLeafNode aTable)
    {
        Iterator iterLicence = myLicenceController.getLicencesFromManager().iterator();
        while (iterLicence.hasNext())
        {
            Vector row = new Vector();
            PLicence licence = (PLicence)iterLicence.next();
            Iterator iterFeatures = licence.getFeatureNames().iterator();
            while (iterFeatures.hasNext())
            {
                Object feature = iterFeatures.next();
                row.add(feature);
            }
            String filename = licence.getFileId();
            row.add(filename);
            String element = licence.getElementType();
            row.add(element);
            Calendar endDate = licence.getEndTime();
            String end;
            if (endDate == null)
            {
                end = "-";
            } else
            {
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                end = df.format(endDate.getTime());
            }
            row.add(end);
            row.add(String.valueOf(licence.getCapacity()));
            row.add(String.valueOf(licence.getStatus()));
            aTable.addRow(row);
        }
    }

    /**
     * Generates cell configuration data to site information view.
     * 
     * @param aTable
     *            table where the cell configuration data will be appended
     */
    protected void generateCellConrigurationData(PTableLeafNode aTable)
    {
        Iterator it = hwService.getSiteModel().getCabinet().getCells().iterator();
        CellModel cellModel;

        while (it.hasNext())
        {
            cellModel = (CellModel)it.next();

            if (cellModel != null)
            {
                Vector row = new Vector();
                row.add(myRB.getString("CellProperties_CellName_Text") + " " +
                        cellModel.getCellId());
                row.add(cellModel.getAvailabilityText());
                row.add(cellModel.getOperationalStateText());
                row.add(cellModel.getBlockingStateText());
                // A global cell id of -1 is shown as the localized unknown text instead of the
                // number.
                row.add(String.valueOf(cellModel.getGlobalCellId() == -1 ? myRB
                        .getString("UnknownGlobalCellID_Text")
                        : cellModel.getGlobalCellId()));
                if (cellModel.getCellGroupId() != null)
                {
                    row.add(String.valueOf(cellModel.getCellGroupId()));
                } else
                {
                    row.add("-");
                }

                // isMIMOUsed is checked again for each cell, so the extra MIMO column appears
                // exactly when the header in addLocalCellProperties has seven columns.
                if (isMIMOUsed())
                {
                    String mimoType = cellModel.getMimoType();

                    // A null or "Unknown" MIMO type shows as an empty cell, so the row still has
                    // one value per header.
                    if (mimoType != null && !mimoType.equals("Unknown"))
                    {
                        row.add(mimoType);
                    } else
                    {
                        row.add("");
                    }
                }
                aTable.addRow(row);
            }
        }
    }

    /**
     * Generates unit properties data to site information view.
     * 
     * @param aTable
     *            table where the unit properties data will be appended.
     */
    protected void generateUnitPropertiesData(PTableLeafNode aTable)
    {
        UnitOperational unitOperational = new UnitOperational();
        Iterator it = myCabinetModel.getUnitModels().iterator();
        UnitModel unitModel;
        while (it.hasNext())
        {
            unitModel = (UnitModel)it.next();
            // Units that are missing, virtual, or whose name contains "Chip" are left out of the
            // state table.
            if (unitModel.exists() && !unitModel.isVirutalUnit() && !needFilterOut(unitModel))
            {
                Vector row = new Vector();
                row.add(unitModel.getName());
                row.add(unitOperational.getDeviceStatus(unitModel.getState()));
                row.add(unitOperational.getDeviceStatus(unitModel.getOperationalState()));
                row.add(unitOperational.getDeviceStatus(unitModel.getBlockingState()));
                aTable.addRow(row);
                // TRX sub-units are listed only for WTR units that have more than one sub-unit.
                if (unitModel.getType().equalsIgnoreCase("WTR") && unitModel.getSubUnits().size() > 1)
                {
                    addTRXs(unitOperational, unitModel, aTable);
                }
            }
        }

    }

    private void addTRXs(UnitOperational aOperational, UnitModel aModel, PTableLeafNode aTable)
    {
        Iterator subUnitIterator = aModel.getSubUnits().iterator();
        SubUnitModel subUnitModel;
        while (subUnitIterator.hasNext())
        {
            subUnitModel = (SubUnitModel)subUnitIterator.next();
            // Sub-units that still have the localized unknown name are renamed in the model
            // itself, e.g. unit "WTR-1" with sub-unit number 2 becomes "WTR-1 TRX2", and the new
            // name remains after this call.
            if (subUnitModel.getName().equals(myRB.getString("unknown_Text")))
            {
                subUnitModel.setName(aModel.getName() + " "  + "TRX" + subUnitModel.getNumber());
            }
            Vector row = new Vector();
            row.add(subUnitModel.getName());
            row.add(aOperational.getDeviceStatus(subUnitModel.getState()));
            row.add(aOperational.getDeviceStatus(subUnitModel.getOperationalState()));
            // Sub-units have no blocking state column value, so a blank fills the fourth column.
            row.add(" ");
            aTable.addRow(row);
        }
    }

    /**
     * Generates local cell group properties data to site information view.
     * 
     * @param aTable
     *            table where the local cell group properties data will be
     *            appended.
     */
    protected void generateLocalCellGroupPropertiesData(PTableLeafNode aTable)
    {
        Iterator it = hwService.getSiteModel().getCabinet().getCellGroups().iterator();
        CellGroupModel cellGroupModel;

        while (it.hasNext())
        {
            cellGroupModel = (CellGroupModel)it.next();

            // Name
            fetchLocalCellGroupName(cellGroupModel, aTable);

            // Local Cell
            List localCellList = cellGroupModel.getCells();
            if (!localCellList.isEmpty())
            {
                fetchLocalCellGroupLocalCells(localCellList, aTable);
            }

            // Signal Processing Units
            List wspUnitList = cellGroupModel.getWspUnits();
            if (!wspUnitList.isEmpty())
            {
                fetchLocalCellGroupSignalProcessingUnits(wspUnitList, aTable);
            }

            // EUBB Units
            fetchLocalCellGroupEUBBUnits(cellGroupModel, aTable);

        }
        // Headers are hidden because each row is a label and value pair rather than a column
        // table.
        aTable.setShowHeaders(false);
    }

    /**
     * Gets local cell group name and adds it to table.
     * 
     * @param aCellGroupModel
     *            cell group model where the name will be fetched
     * @param aTable
     *            table where the local cell group name will be appended
     */
    protected void fetchLocalCellGroupName(CellGroupModel aCellGroupModel, PTableLeafNode aTable)
    {
        Vector row = new Vector();
        String cellGroupName = aCellGroupModel.getName();
        // Only print name if not empty
        if (!(cellGroupName.equals("") || cellGroupName.equals("Unknown")))
        {
            row.add(myRB.getString("LCG.Name_Text"));
            row.add(String.valueOf(aCellGroupModel.getCellGroupId()));
            aTable.addRow(row);
        }
    }

    /**
     * Gets local cell group local cells and adds it to table.
     * 
     * @param aLocalCellList
     *            list of local cells
     * @param aTable
     *            table where the local cell group local cells will be appended
     */
    protected void fetchLocalCellGroupLocalCells(List<CellModel> aLocalCellList, PTableLeafNode aTable)
    {
        Vector row = new Vector();
        String localCellString = ""; 
        
        
        int count = 0;
        int examineinputs = 0;

        
        Iterator it = aLocalCellList.iterator();

        CellModel cellModel;
        while (it.hasNext())
        {
            cellModel = (CellModel)it.next();
            if (cellModel != null)
            {
                int cellNro = cellModel.getCellId();
                // Three cells per table row
                if (examineinputs == 3) {
                    examineinputs = 0;
                    // Only the first row carries the label; later rows start with an empty column.
                    if (count == 0) {
                      row.add(myRB.getString("LCG.LocalCells_Text"));
                      row.add(localCellString);
                      aTable.addRow(row);
                    } else {
                      row = new Vector();
                      row.add("");
                      row.add(localCellString);
                      aTable.addRow(row);
                    }
                    count++;
                    localCellString = "";
                  }
                  examineinputs++;
                  localCellString = localCellString + cellNro;
                  if (it.hasNext()) {
                    localCellString = localCellString + ", ";
                  }

            }
        }
        // The remainder is always written; with no non-null cells this is a labelled row with an
        // empty string.
        if (count==0) 
        {
          row.add(myRB.getString("LCG.LocalCells_Text"));
          row.add(localCellString);
          aTable.addRow(row);
        }
        else
        {
            row = new Vector();
            row.add("");
            row.add(localCellString);
            aTable.addRow(row);
        }
    }

    /**
     * Gets local cell group signal processing units and adds it to table.
     * 
     * @param aWspUnitList
     *            List of signal processing units
     * @param aTable
     *            table where the local cell group signal processing units will
     *            be appended
     */
    protected void fetchLocalCellGroupSignalProcessingUnits(List<WspUnitModel> aWspUnitList, PTableLeafNode aTable)
    {
        int count = 0;
        int inputcount = 1;
        int inputmax = 3;
        String unitString = ""; 
        
        Iterator it = aWspUnitList.iterator();

        WspUnitModel wspUnitModel;
        
        while (it.hasNext())
        {
            wspUnitModel = (WspUnitModel)it.next();
            unitString += wspUnitModel.getName();
            if (it.hasNext())
            {
                unitString += ", ";
              }
            // A row is flushed after every third unit: inputmax rises 3, 6, 9 as inputcount counts
            // units from 1.
            if (inputcount == inputmax) {
                if (count == 0) {
                  Vector row = new Vector();
                  row.add(myRB.getString("LCG.SignalProcessors_Text"));
                  row.add(unitString);
                  aTable.addRow(row);
                  count = 1;
                } else {
                  Vector row = new Vector();
                  row.add("");
                  row.add(unitString);
                  aTable.addRow(row);                  
                }
                
                inputmax = inputmax + 3;
                unitString = "";
              }
            inputcount++;
        }
        
        // The trailing row is written only for leftover units, so an exact multiple of three
        // leaves no empty row.
        if ((!"".equals(unitString)) && (!"".equals(unitString)))
        {
            Vector row = new Vector();
            if (count != 0) {
              row.add("");
            } else {
              row.add(myRB.getString("LCG.SignalProcessors_Text"));
            }
            row.add(unitString);
            aTable.addRow(row);           
        }
    }

    /**
     * Gets local cell group EUBB units and adds it to table.
     * 
     * @param aCellGroupModel
     *            cell group model where the EUBB data will be fetched
     * @param aTable
     *            table where the local cell group EUBB units will be appended
     */
    protected void fetchLocalCellGroupEUBBUnits(CellGroupModel aCellGroupModel, PTableLeafNode aTable)
    {
        // The EUBB rows are added for every cell group, but only when the cabinet has EUBB subrack
        // units.
        if (!hwService.getSiteModel().getCabinet().getEubbSubrackWspUnits().isEmpty())
        {
            // Title
            Vector rowEUBB = new Vector();
            rowEUBB.add(myRB.getString("LCG.BBCapacityAccessTitle_Text"));
            rowEUBB.add(" ");
            aTable.addRow(rowEUBB);

            // RequestedAccess
            rowEUBB = new Vector();
            // INDENT_SPACE indents the three access rows under their title row.
            rowEUBB.add(INDENT_SPACE + myRB.getString("LCG.BBCapacityRequestedAccess_Text"));
            String requestedAccess = aCellGroupModel.getBBCapacityRequestedAccess();
            if (requestedAccess != null)
            {
                rowEUBB.add(requestedAccess);
            } else
            {
                rowEUBB.add(" ");
            }
            aTable.addRow(rowEUBB);

            // DedicatedAccess
            rowEUBB = new Vector();
            rowEUBB.add(INDENT_SPACE + myRB.getString("LCG.BBCapacityDedicatedAccess_Text"));
            String dedicatedAccess = aCellGroupModel.getBBCapacityDedicatedAccess();
            if (dedicatedAccess != null)
            {
                rowEUBB.add(dedicatedAccess);
            } else
            {
                rowEUBB.add(" ");
            }
            aTable.addRow(rowEUBB);

            // ActualAccess
            rowEUBB = new Vector();
            rowEUBB.add(INDENT_SPACE + myRB.getString("LCG.BBCapacityActualAccess_Text"));
            String actualAccess = aCellGroupModel.getBBCapacityActualAccess();
            if (actualAccess != null)
            {
                rowEUBB.add(actualAccess);
            } else
            {
                rowEUBB.add(" ");
            }
            aTable.addRow(rowEUBB);
        }
    }

    /**
     * Generates cabinet properties to site information view.
     * 
     * @param aTable
     *            table where the cabinet properties will be appended
     */
    protected void generateCabinetPropertiesData(PTableLeafNode aTable)
    {
        SWFileReceiver service = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);

        Vector row = new Vector();
        row.add(myRB.getString("CabinetName_Text"));
        row.add(myCabinetOperational.getXML().getName());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("SWPackageVersion_Text"));
        row.add(service.getSWVersions().getSWPackageVersion());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("BTSAddress_Text"));
        row.add(hwService.getSite().getAddress());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("HostAddress_Text"));
        row.add(hwService.getSite().getHostAddress());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("Name_Text"));
        row.add(hwService.getSite().getName());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("NetworkType_Text"));
        row.add(hwService.getSite().getNetworkType());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("BlockingState_Text"));
        row.add(mySiteModel.getBlockinStateText());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("OMMaster_Text"));
        row.add(mySiteModel.getOMMaster().getName());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("TelecomMaster_Text"));
        row.add(mySiteModel.getTelecomMaster().getName());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("ActiveClockUnit_Text"));
        row.add(mySiteModel.getActiveClockUnit().getName());
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("EACUnit_Text"));
        row.add(myCabinetModel.getEacUnit().getName());

        aTable.addRow(row);

    }

    /**
     * Generates logical data to site information view.
     * 
     * @param aTable
     *            table where the logical data will be appended
     */
    protected void generateLogicalData(PTableLeafNode aTable)
    {
        // Site name
        Vector row = new Vector();
        row.add(hwService.getSite().getName());
        row.add(" ");
        row.add(" ");
        row.add(" ");
        aTable.addRow(row);

        Iterator iterCell = mySiteModel.getCabinet().getCells().iterator();
        CellModel cellModel;
        UnitModel unitModel;
        Iterator iter;
        while (iterCell.hasNext())
        {
            cellModel = (CellModel)iterCell.next();
            if (cellModel != null)
            {
                // CellGroup ID
                row = new Vector();
                row.add(" ");
                if (cellModel.getCellGroupId() != null)
                {
                    row.add(String.valueOf(cellModel.getCellGroupId()));
                } else
                {
                    row.add("-");
                }
                row.add(" ");
                row.add(" ");
                aTable.addRow(row);
                // Local Cell ID
                row = new Vector();
                row.add(" ");
                row.add(" ");
                row.add(TextUtils.format(myRB.getString("LogicalConfigurationListColumnData.Local_Cell"),
                        Integer.valueOf(cellModel.getCellId())));
                row.add(" ");
                aTable.addRow(row);

                // Unit list
                iter = cellModel.getCurrentUnits().iterator();
                while (iter.hasNext())
                {
                    unitModel = (UnitModel)iter.next();
                    row = new Vector();
                    row.add(" ");
                    row.add(" ");
                    row.add(" ");
                    String postFix = "";
                    if (!unitModel.exists())
                    {
                        postFix = " " + myRB.getString("LocigalConfiguration_UnitNotResponding_Text");
                    } else
                    {
                        postFix = " ";
                    }
                    row.add(unitModel.getName() + postFix);
                    aTable.addRow(row);
                }
            }
        }
    }

    /**
     * Generates HW versions data to site information view.
     * 
     * @param aTable
     *            table where the HW versions data will be appended
     */
    protected void generateHWVersionsData(PTableLeafNode aTable)
    {
        List allUnits = myCabinetModel.getUnitModels();

        // Units that do not respond are collected and listed after a blank separator row and a
        // lost-units title row, so responding units come first.
        List notRespondingUnits = new ArrayList();
        for (Iterator iterator = allUnits.iterator(); iterator.hasNext();)
        {
            UnitModel unit = (UnitModel)iterator.next();

            if (unit != null && !unit.isVirutalUnit() && !needFilterOut(unit))
            {
                if (unit.exists()){
                    Vector row = new Vector();
                    
                    row.add(unit.getName());
                    row.add(unit.getProductCode());
                    row.add(unit.getSerialNro());
                    row.add(unit.getHWVersion());
                    // toString is called on the rack/shelf/slot value, so a null value throws
                    // NullPointerException here.
                    row.add(unit.getRackShelfSlot().toString());
                    row.add(unit.getType());
    
                    aTable.addRow(row);
                }else {
                    notRespondingUnits.add(unit);
                }
            }

        }
        if(!notRespondingUnits.isEmpty()){
            Vector row = new Vector();
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            aTable.addRow(row);
            row = new Vector();
            row.add(myRB.getString("LostUnits_Text"));
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            aTable.addRow(row);
            for (Iterator iterator = notRespondingUnits.iterator(); iterator.hasNext();) {
                UnitModel unit = (UnitModel)iterator.next();
                
                Vector lostUnitrow = new Vector();
                lostUnitrow.add(unit.getName());
                lostUnitrow.add(unit.getProductCode());
                lostUnitrow.add(unit.getSerialNro());
                lostUnitrow.add(unit.getHWVersion());
                lostUnitrow.add(unit.getRackShelfSlot().toString());
                lostUnitrow.add(unit.getType());
                aTable.addRow(lostUnitrow);
            }
            
        }

    }

    /**
     * Generates IUB links data to site information view.
     * 
     * @param aUnits
     *            list of units where the IUB links will be fetched
     * @param aTable
     *            table where the IUB links data will be appended
     */
    protected void generateIUBLinksData(List<UnitModel> aUnits, PTableLeafNode aTable)
    {
        Iterator iter = aUnits.iterator();

        while (iter.hasNext())
        {
            String unitName = null;
            UnitModel model = (UnitModel)iter.next();
            if (model.isVirutalUnit())
            {
                // A virtual unit is listed under the name of the actual unit behind it.
                unitName = model.getVirtualActualUnit().getName();
            } else
            {
                unitName = model.getName();
            }
            // Any type containing "WAM" is cast to WamUnitModel, so such a unit must be that model
            // type or the cast throws ClassCastException.
            if (model.getType().indexOf("WAM") > -1 && model.exists())
            {
                WamUnitModel wamModel = (WamUnitModel)model;
                Vector row2 = new Vector();
                row2.add(unitName);
                row2.add(" ");
                row2.add(" ");
                aTable.addRow(row2);
                Iterator iterLink = wamModel.getLinks().iterator();
                while (iterLink.hasNext())
                {
                    LinkModel linkModel = (LinkModel)iterLink.next();
                    Vector row = new Vector();
                    row.add(" ");
                    row.add(linkModel.getType());
                    row.add(linkModel.isConnected() ? myRB.getString("IUBLinksConnected_Text")
                            : myRB.getString("IUBLinksDisconnected_Text"));
                    aTable.addRow(row);
                }
            }
        }

    }

    /**
     * Creates a new table leaf node.
     * 
     * @param aTable
     *            if this node represents a table set this value true
     * @param aHeaders
     *            headers of the table node
     * @return PAbstractNode the created table node
     */
    protected PAbstractNode createLeafNode(boolean aTable, String[] aHeaders)
    {
        PTableLeafNode node = new PTableLeafNode(aTable);
        node.setHeaders(aHeaders);
        return node;
    }

    /**
     * Generates HSDPA and HSUPA scheduler data to site information view.
     * 
     * @param aTable
     *            table where the scheduler data will be appended
     * @param aSchedulerList
     *            scheduler custom attribute keys and values
     */
    protected void generateSchedulerData(PTableLeafNode aTable, Map<String, String> aSchedulerList)
    {
        CellModel cellModel = null;
        List cellModels = mySiteModel.getCabinet().getCells();

        String[] item;
        for (Iterator iterNames = aSchedulerList.keySet().iterator(); iterNames.hasNext();)
        {
            String key = (String)iterNames.next();

            // parse hspa scheduler
            String value = aSchedulerList.get(key);
            // Each value holds local cell groups separated by ";", and each group holds at least
            // three comma-separated fields; a group with fewer fields throws
            // ArrayIndexOutOfBoundsException at item[1] or item[2].
            String[] localCellGroup = value.split(";");
            SchedulerLocationModel scheduler = new SchedulerLocationModel();
            boolean first = true;
            for (int i = 0; i < localCellGroup.length; i++)
            {
                item = localCellGroup[i].split(",");
                // The suffix after the 14-character prefix ("HsdpaScheduler" or "HsupaScheduler"
                // are both 14 long) is appended to the localized name, e.g. key "HsdpaScheduler2"
                // gives the HSDPA text followed by "2".
                scheduler.setSchedulerName(getSchedulerName(key) + key.substring(14));
                // first is local cell instance number
                scheduler.setLocalCell(item[0]);
                // second is TCellSystem name
                scheduler.setTCell(item[1]);
                // third is Subrack name
                scheduler.setLocation(item[2]);

                // lookup GCID for local cell group

                for (Iterator iterCells = cellModels.iterator(); iterCells.hasNext();)
                {
                    cellModel = (CellModel)iterCells.next();
                    // Every matching cell overwrites the global cell id, so with duplicate cell
                    // ids the last match in the cabinet list wins; with no match the id keeps
                    // whatever the scheduler model starts with.
                    if (String.valueOf(cellModel.getCellId()).equals(scheduler.getLocalCell()))
                    {
                        scheduler.setGlobalCellId(String.valueOf(cellModel.getGlobalCellId()));
                    }
                }
                // add data to table
                Vector row = new Vector();
                // Only the first row of a scheduler carries its name, so the rows below read as a
                // continuation of the same scheduler.
                if (first)
                {
                    row.add(scheduler.getSchedulerName());
                    first = false;
                } else
                {
                    row.add("");
                }
                row.add(getModifiedSystemModuleName(scheduler));
                row.add(myRB.getString("LocalCell_Sch_Text") + " " + scheduler.getLocalCell());
                row.add(getModifiedTCellName(scheduler));
                row.add(scheduler.getGlobalCellId());
                aTable.addRow(row);
            } // end of local cell group loop
            // A blank five-column row separates one scheduler key's block from the next.
            Vector row = new Vector();
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            aTable.addRow(row); 
        }
    }

    /**
     * Gets the scheduler name based on the hspa or hsupa.
     * 
     * @param aName
     *            name of the scheduler
     * @return String scheduler name
     */
    private String getSchedulerName(String aName)
    {
        String schedulerName = "";
        if (aName.startsWith("Hsdpa"))
        {
            schedulerName = myRB.getString("HSDPAScheduler_Text");
        } else
        {
            schedulerName = myRB.getString("HSUPAScheduler_Text");
        }
        return schedulerName;
    }

    /**
     * Returns true if the unit name contains "Chip".
     * 
     * @param aModel
     *            unit model to be checked
     * @return boolean true if the unit should be left out of the view
     */
    private boolean needFilterOut(UnitModel aModel)
    {
        if (aModel.getName().contains("Chip"))
        {
            return true;
        }
        return false;
    }

    /**
     * Strips the location up to its first underscore and prefixes the rest
     * with the sub-rack text.
     * 
     * @param aScheduler
     *            scheduler data
     * @return String stripped string
     */
    private String getModifiedSystemModuleName(SchedulerLocationModel aScheduler)
    {
        // With no underscore indexOf returns -1 and the full location is kept, e.g. "SR_1" gives
        // "1" and "SR1" stays "SR1".
        int lowIndex = aScheduler.getLocation().indexOf("_");
        return myRB.getString("Subrack_Name_Text") + " " + aScheduler.getLocation().substring(lowIndex + 1);
    }

    /**
     * Strips the tcell up to its first underscore and prefixes the rest
     * with the tcell text.
     * 
     * @param aScheduler
     *            scheduler data
     * @return String stripped string
     */
    private String getModifiedTCellName(SchedulerLocationModel aScheduler)
    {
        int lowIndex = aScheduler.getTCell().indexOf("_");
        return myRB.getString("TCell_Name_Text") + " " + aScheduler.getTCell().substring(lowIndex + 1);
    }

    /**
     * @param aTable
     *            add rx power level data to this table.
     * @param cellModelList
     *            cells whose RxPowerLevel attributes contain WTR chain,
     *            Antenna Id and Value to be fetched.
     */
    protected void generateRxPowerLevelData(PTableLeafNode aTable, List<CellModel> cellModelList)
    {
        CellAttributeNameConverter converter = new CellAttributeNameConverter();
        Iterator iterKeys = null;
        List keys;
        String key;

        Iterator iter = cellModelList.iterator();
        CellModel cellModel;

        while (iter.hasNext())
        {
            cellModel = (CellModel)iter.next();
            if (cellModel != null)
            {
                boolean firstRx = true;
                iterKeys = cellModel.getCustomAttributeKeys();
                keys = new ArrayList();
                while (iterKeys.hasNext())
                {
                    key = (String)iterKeys.next();
                    if (key.startsWith("RxPowerLevel"))
                    {
                        keys.add(key);
                    }
                }
                // Keys are sorted so that each cell's antenna rows show up in a fixed order.
                sortObjectList(keys);

                Iterator iterKey = keys.iterator();
                while (iterKey.hasNext())
                {
                    key = (String)iterKey.next();

                    if (key.startsWith("RxPowerLevel"))
                    {
                        // The part of the key from the last "WTR" to its end is converted to the
                        // shown antenna name; a key without "WTR" gives index -1, which makes
                        // substring throw.
                        int lowIndex = key.lastIndexOf("WTR");
                        int maxIndex = key.length();
                        String wtrName = converter.convert(key.substring(lowIndex, maxIndex));
                        String value = cellModel.getCustomAttributeValue(key);
                        Vector row = new Vector();
                        if (firstRx)
                        {
                            row.add(String.valueOf(cellModel.getCellId()));
                            firstRx = false;
                        } else
                        {
                            row.add("");
                        }
                        row.add(wtrName);
                        value = convertRxLevelValue(value);
                        row.add(" " + value);
                        aTable.addRow(row);
                    }
                }
                keys.clear();
            }
        }
    }

    /**
     * Converts Rx level value to dbm value.
     * 
     * @param aValue
     *            value to be converted
     * @return String converted value to be shown
     */
    private String convertRxLevelValue(String aValue)
    {
        // The stored value is tenths of a dBm, e.g. "-1055" becomes "-105.5"; a value that is not
        // a number throws NumberFormatException.
        return String.valueOf(Double.valueOf(
                Double.valueOf(Double.parseDouble(aValue)).doubleValue() / 10));
    }

    /**
     * Sorts object list.
     * 
     * @param aList
     *            list to be sorted
     */
    private void sortObjectList(List aList)
    {
        Collections.sort(aList, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                String firstItem = (String)o1;
                String secondItem = (String)o2;

                int returnCode = firstItem.compareTo(secondItem);

                if (returnCode == 0)
                    returnCode = Integer.parseInt(Character.valueOf(firstItem.charAt(3)).toString()) < Integer.parseInt(Character
                            .valueOf(secondItem.charAt(12)).toString()) ? -1 : 1;

                return returnCode;
            }
        });
    }

    /**
     * Generates Rx power level licence text to site information view.
     * 
     * @param aTable
     *            table where the licence text will be appended
     */
    protected void generateRXPowerLevelLicenceText(PTableLeafNode aTable)
    {
        String MinRxLevelFormated = "";
        String maxRxLevelDifferenceFormatted = "";

        Iterator it = myCabinetModel.getUnitModels().iterator();
        UnitModel unitModel;

        while (it.hasNext())
        {
            unitModel = (UnitModel)it.next();

            // When several WTR units exist, the values of the last one in the list are shown.
            if (unitModel.getType().equalsIgnoreCase("WTR"))
            {
                MinRxLevelFormated =
                        unitModel.getCustomAttributeValue("Min.Rx.Level");

                maxRxLevelDifferenceFormatted =
                        unitModel.getCustomAttributeValue("Max.Rx.Level.Difference");

            }

        }
        Vector row = new Vector();
        row.add(myRB.getString("RxPowerLicenceFirst_Text") + " " +
                MinRxLevelFormated + " " + myRB.getString("dBm_Text"));
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("MaxMinRxPowerLevel_Text"));
        aTable.addRow(row);

        row = new Vector();
        row.add(myRB.getString("MaxMinRxPowerLevel2_Text") + " " +
                maxRxLevelDifferenceFormatted + " "
                + myRB.getString("dBm2_Text"));
        aTable.addRow(row);

    }

    protected void generateRXPowerLevelLicenceData(PTableLeafNode aTable)
    {
        Vector row = new Vector();
        row.add(myRB.getImageIcon("Info_16_Icon"));
        row.add(myRB.getString("RxPowerRequiresLicence_Text"));

        aTable.addRow(row);
        row = new Vector();
        row.add("");
        row.add("");
        aTable.addRow(row);
    }

    /**
     * Returns true if any of the cells are using Rx power level feature.
     * 
     * @param cellModelList
     *            list of cells
     * @return boolean true if any of the cells are using Rx power level feature
     */
    private boolean isLicenceInUse(List cellModelList)
    {
        boolean isInUse = false;
        Iterator iter = cellModelList.iterator();
        CellModel cellModel;

        while (iter.hasNext())
        {
            cellModel = (CellModel)iter.next();
            if (cellModel != null)
            {
                Iterator iterKeys = cellModel.getCustomAttributeKeys();
                while (iterKeys.hasNext())
                {
                    String key = (String)iterKeys.next();
                    if (key.startsWith("RxPowerLevel"))
                    {
                        // One RxPowerLevel attribute on any cell is enough to treat the feature as
                        // licensed.
                        isInUse = true;
                    }
                }
            }
        }
        return isInUse;
    }

    

    /**
     * Adds software version files with updated data.
     * 
     * @param aFileName
     *            fileName read file name
     */
    public void fileTransferSucceeded(String aFileName)
    {
        createSWVersionInformation(true);
    }

    /**
     * Adds software version information with error data.
     * 
     * @param aFileName
     *            fileName read file name
     */
    public void fileTransferFailed(String aFileName)
    {
        createSWVersionInformation(false);
    }

    /**
     * Creates software version information. Adds appropriate data depending on the
     * transfer success.
     * 
     * @param aSuccess
     *            true if file is read successfully
     */
    protected void createSWVersionInformation(boolean aSuccess)
    {
        SWFileReceiver swFileReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // The listener is removed through CoreUtils.spinOver(this), while addSWVersions registers
        // this directly.
        swFileReceiver.removeExternalFileTransferListener(CoreUtils.spinOver(this));
        List data = swFileReceiver.getSWVersions().getSWVersions();

        PTableLeafNode[] nodes = null;
        // A successful transfer with no version entries is shown like a failure, with the
        // cannot-read text.
        if (aSuccess && data.size() > 0)
        {
            PTableLeafNode packageNode = new PTableLeafNode(false);
            Vector row = new Vector();
            row.add(myRB.getString("SWPackageVersion_Text") + " ");
            row.add(swFileReceiver.getSWVersions().getSWPackageVersion());
            packageNode.setHeaders(new String[] {"", ""});
            packageNode.addRow(row);
            
            PTableLeafNode fileNode = (PTableLeafNode)createLeafNode(false, new String[]
                { myRB.getString("FileNameColumn_Text"), myRB.getString("PathColumnt_Text"),
                  myRB.getString("VersionColumn_Text"), myRB.getString("ActiveColumn_Text"),
                  myRB.getString("HWUnitColumn_Text") });

            Iterator it = data.iterator();
            SWVersionData swVersionData;
            while (it.hasNext())
            {
                row = new Vector();
                swVersionData = (SWVersionData)it.next();
                row.add(swVersionData.getName());
                row.add(swVersionData.getPath());
                row.add(swVersionData.getVersion());
                row.add(swVersionData.isActive() ? myRB.getString("Yes_Text") : myRB
                        .getString("No_Text"));
                row.add(swVersionData.getHwUnit());
                fileNode.addRow(row);
            }
            nodes = new PTableLeafNode[] {packageNode, fileNode};
        } else
        {
            PTableLeafNode errorNode = new PTableLeafNode(false);
            errorNode.setShowHeaders(false);
            Vector row = new Vector();
            Vector row2 = new Vector();
            row.add(myRB.getString("CannotReadSwVersions_Text"));
            row2.add(myRB.getString("TryAgain_Text"));
            errorNode.addRow(row);
            errorNode.addRow(row2);
            nodes = new PTableLeafNode[] {errorNode};
        }
        myDataHandler.addChildren("SW_Versions", nodes);
    }




    /**
     * Not used.
     */
    public void frequencyDifferenceDataStarted()
    {
    }

    /**
     * Marks the frequency history data unavailable in site info view.
     */
    public void frequencyDifferenceDataFailed(int aError)
    {
        myReceiver.removeListener(this);
        // The clock history is marked unavailable so the view does not wait for data that will not
        // come.
        myDataHandler.setDataUnavailableState(CLOCK_FREQUENCY_ID, null);
        myLogger.debug("TuneBTSClockManually.ReportNotAvailable_Text");
       
    }

    /**
     * Updates appropriate table with frequency history data received from BTS Clock.
     */
    public void frequencyDifferenceDataReceived(Vector aData, Vector<Vector<Integer>> aSamplesList)
    {
        btsClockLeaf = (PTableLeafNode)createLeafNode(false, createBTSClockHeaders());

        for (Iterator iter = aData.iterator(); iter.hasNext();)
        {
            Vector row = (Vector)iter.next();
            btsClockLeaf.addRow(row);
        }
        myDataHandler.addChild(CLOCK_FREQUENCY_ID, btsClockLeaf);
        myReceiver.removeListener(this);
    }

    /**
     * Creates BTS frequency history headers.
     * 
     * @return String[] creates BTS frequency history headers
     */
    protected String[] createBTSClockHeaders()
    {
        String timeColumnText = null;
        String timeZone = " ";
        timeZone = TimeInfo.getTimezoneText();

        // Without a time zone text a blank is put into the column header pattern.
        if (timeZone != null)
        {
            timeColumnText = MessageFormat.format(myRB.getString("bcfhTimeColumn_Text"), new Object[]
            { timeZone });
        } else
        {
            timeColumnText = MessageFormat.format(myRB.getString("bcfhTimeColumn_Text"), new Object[]
            { " " });
        }

        String[] columns = new String[]
        { timeColumnText,
          myRB.getString("bcfhActiveClockColumn_Text"),
          myRB.getString("bcfhDACColumn_Text"),
          myRB.getString("TuneBTSClockManually.ManualDACWordChanging_Text"),
          myRB.getString("bcfhDifferenceColumn_Text"),
          myRB.getString("bcfhRejectedSamplesColumn_Text")};

        return columns;
    }

    /**
     * Triggered when a new model is created and bound. Takes the site, cabinet
     * and operational cabinet models from the hardware model service.
     */
    public void hwModelCreated()
    {
        // The models are cached here; until this is called the add methods using them throw
        // NullPointerException.
        mySiteModel = hwService.getSiteModel();
        myCabinetModel = hwService.getSiteModel().getCabinet();
        myCabinetOperational = hwService.getSiteOperational().getOperationalCabinet();
    }

    /**
     * Triggered when a new model is unbound and destroyed.
     */
    public void hwModelDestroyed()
    {
    }

    /**
     * Starts the service.
     */
    public void start()
    {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        hwService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
        myReceiver = new FrequencyHistoryReceiver();
        myLicenceController =
                (LicenceManagementController)ActionRegistryAccess.getBTSExecutable(LMNORAAction.class);
        myDataHandler = PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
        // setAddMethods needs myRB, so the bundle must be loaded before this call.
        setAddMethods();

        PoseidonRuntime.getRuntime().addObject(this);

        // Binds to the hardware model
        hwService.addHWModelListener(this);
    }

    /**
     * Stops the service.
     */
    public void stop()
    {
        // After stop the collaborators are null, so a later collectInfo would throw
        // NullPointerException inside the add methods.
        if (hwService != null)
            hwService.removeHWModelListener(this);
        myCabinetOperational = null;
        hwService = null;
        myReceiver = null;
        myLicenceController = null;
        myDataHandler = null;

    }

    /** Data receiver for updating BTS licence data. */
    public class LicenceDataReceiver extends LicenceAdapter
    {
        /**
         * Licence data received from BTS.
         * 
         * @param aData
         *            received licence data
         * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter#querySuccessful(com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData[])
         */
        public void querySuccessful(LicenceQueryData[] aData)
        {
            LicenceManagementController owner =
                    (LicenceManagementController)ActionRegistryAccess.getBTSExecutable(LMNORAAction.class);
            // The licence list is populated in the controller first, since addLicenceManagement
            // reads the licences back from it.
            owner.getLicenceMediator().myDataHandler.populateLicenceList(aData);
            myDataHandler.addChild(LICENCE_ID, addLicenceManagement());
        }

        /**
         * Error code of the failed licence operation received from BTS.
         * 
         * @param aError
         *            error code of the failed licence operation
         * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter#queryFailed(int)
         */
        public void queryFailed(int aError)
        {
            myDataHandler.setDataUnavailableState(LICENCE_ID, null);
            StaticInfo.addEvent("LM.BTSError_Headline", null, false);
           
        }
    }
}
