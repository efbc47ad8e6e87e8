package com.nokia.em.bts.common.component.siteinfo;
import com.nokia.em.bts.common.action.rules.impl.DisableSlaveBTSRule;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.services.commission.InfoBuilder;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
    FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {


  /**
   * SCF delivery listener used for backup parameters
   */
  protected class BTSScfDeliveryListener implements SCFDeliveryListener {

    @Override
    public boolean acceptsSCF(final String fileName) {
      // Only files whose name contains the upload SCF prefix are accepted; any other delivery
      // reaches none of the callbacks below.
      return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    @Override
    public void scfDeliveryStarted() {
      // No action
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
      // No action
    }

    @Override
    public void scfDelivered(RAMLFile scf, String origFileName) {
      // Replaces any earlier SCF, so commissioning parameters and backup checks always read the
      // most recently delivered file.
      myRAMLFile = scf;
    }

    /**
     * Clears the stored SCF when the fetch fails.
     */
    @Override
    public void scfDeliveryFailed(String origFileName) {
      // Clearing the file makes the next collection start a new fetch instead of showing data from
      // an old file.
      myRAMLFile = null;
    }
  }

  private static final String HSDPA_VALUE_NA = "NA";

  /**
   * The table of all information methods
   */
  protected Map<String, String> myAddMethods = new LinkedHashMap<String, String>();

  /**
   * Data handler for the site data
   */
  protected SiteInfoDataHandler myDataHandler = null;

  /**
   * Used when collecting frequency difference data
   */
  protected FrequencyHistoryReceiver myReceiver = null;

  /**
   * The cabinet name
   */
  private String myCabinetName;

  /**
   * Model service containing the hardware model
   */
  protected BTSHwModelService hwService = null;

  /**
   * Site model
   */
  protected AbstractSiteModel mySiteModel = null;

  /**
   * Cabinet model
   */
  protected AbstractCabinetModel myCabinetModel = null;

  private String myBTSAddress = "";

  /**
   * Product specific resources
   */
  protected ResourceBundle theRB;

  /*
   * Identifiers
   */
  protected static final String SITEINFORMATION_ID = "Site_Information";

  protected static final String SWVERSIONS_ID = "SW_Versions";

  protected static final String HWVERSIONS_ID = "HW_Versions";

  protected static final String LOG_CONFIGURATION_ID = "Logical_Configuration";

  protected static final String BTS_PROPERTIES_ID = "Site_Properties";

  protected String CELL_PROPERTIES_ID = null;

  protected String MODULE_PROPERTIES_ID = null;

  protected String MHA_PROPERTIES_ID = null;

  protected String PASSIVE_UNIT_ID = null;

  protected String RET_PROPERTIES_ID = null;

  protected String RAE_PROPERTIES_ID = null;

  protected String LICENCE_ID = null;

  protected static final String UNIT_STATES_ID = "Unit_States";

  protected String IUB_LINKS_ID = null;

  protected String SCHEDULER_ID = null;

  protected String HSDPA_THROUGHPUT_ID = null;

  protected String CLOCK_FREQUENCY_ID = null;

  protected String BTS_COMMISSIONING_PARAMS = null;

  // For Flexi

  protected String SAMEBAND_COMBINERS_ID = null;

  protected String EXTERNAL_FILTERS_ID = null;

  protected String RX_POWER_LEVEL = null;

  // End Flexi

  protected PTableLeafNode btsClockLeaf = null;

  protected String LOCAL_CELL_GROUP_PROP = null;

  /**
   * Indicates if the dialog is open
   */
  private boolean dialogOpen = false;

  /**
   * The logger
   */
  protected Logger myLogger;

  /**
   * Other string constants
   */
  protected static final String LABEL_SPACE = "";

  protected static final String VALUE_SPACE = "  ";

  protected static final String GROUP_HEADING_INTEND = "";

  protected static final String GROUP_CONTENT_INTEND = "    ";

  protected static final String TAB_INTEND = "    ";

  /** Scenario for querying the licences. */
  private Scenario queryLicenceScenario;

  /** Default value is false. */
  private boolean isFitToRow = false;

  private int lastSpaceIndex = 0;

  /**
   * Divisor for the BTS carrier frequency.
   */
  private static final int CARRIER_FREQUENCY_DIVISOR = 10;

  private final List<Vector> lostUnits = new ArrayList<Vector>();

  private boolean lostExists = false;

  private static final String EMPTY = "";

  private String PERCENT = "";

  protected RAMLFile myRAMLFile = null;
  /** SCF delivery listener used to fetch parameters for backup data */
  private BTSScfDeliveryListener scfDeliveryListener = null;
  /** Configuration change event listener */
  private ConfigurationChangeListener ccnListener = null;

  /**
   * Set the site to collect information about.
   *
   * @param cabinetName The name of the cabinet to collect information about.
   */
  public void setSite(String cabinetName) {
    myCabinetName = cabinetName;
    hwService =
        (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    // Registered so that hwModelCreated and hwModelDestroyed keep the cached site and cabinet
    // models in step with the service.
    hwService.addHWModelListener(this);
    mySiteModel = hwService.getSiteModel(AbstractSiteModel.class);
    myCabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
    // The method table is built after the models are fetched and before the data handler is looked
    // up; collectInfo depends on both the table and the handler being set.
    setAddMethods();
    myDataHandler =
        (SiteInfoDataHandler) PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
  }

  /**
   * @return the name of the cabinet we are collecting information for
   */
  protected String getCabinetName() {
    return myCabinetName;
  }

  /**
   * By this method, the dialogs call the methods = adding information to the tree.
   *
   * @param ids The string IDs for the dialogs from which the information is collected
   */
  public void collectInfo(String[] ids) {
    dialogOpen = true; // set dialog open
    for (String id : ids) {
      // IDs are looked up in the table built by setAddMethods; an ID with no entry is silently
      // ignored, so a node whose ID was never registered simply shows no data.
      String methodName = myAddMethods.get(id);
      Class[] cl = new Class[0];
      Method method = null;

      if (methodName != null) {
        try {
          // Only public, parameterless methods are found this way, so every method named in the
          // table must stay public and take no arguments, and renaming one requires updating its
          // table entry.
          method = this.getClass().getMethod(methodName, cl);
        }
        catch (SecurityException ex1) {
          myLogger.error("SecurityException in SiteInfoData: ", ex1);
        }
        catch (NoSuchMethodException ex1) {
          myLogger.error("NoSuchMethodException in SiteInfoData: ", ex1);
        }

        try {
          // Reached even when the lookup above failed and left method null; the resulting
          // NullPointerException is not caught by these handlers, so it ends the loop and the
          // remaining IDs are skipped.
          method.invoke(this);
        }
        catch (InvocationTargetException ex) {
          // The cause thrown inside the collecting method is logged rather than the reflective
          // wrapper, so the log shows where the real failure happened.
          myLogger.error("InvocationTargetException in SiteInfoData: ", ex.getTargetException());
        }
        catch (IllegalArgumentException ex) {
          myLogger.error("IllegalArgumentException in SiteInfoData: ", ex);
        }
        catch (IllegalAccessException ex) {
          myLogger.error("IllegalAccessException in SiteInfoData: ", ex);
        }
      }
    }
  }

  /**
   * The tree has notified the input to stop.
   */
  public void stopCollection() {
    dialogOpen = false;
  }

  @Override
  public void hwModelCreated() {
    mySiteModel = hwService.getSiteModel(AbstractSiteModel.class);
    myCabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
  }

  @Override
  public void hwModelDestroyed() {
    // After this, any collecting method or node builder that uses the site or cabinet model throws
    // until hwModelCreated runs again.
    mySiteModel = null;
    myCabinetModel = null;
  }

  /**
   * Construct the table of methods to be used. Uses a hash table so that chasing of methods is faster than with Vector
   */
  protected void setAddMethods() {

    // The instance ID fields start as null and are filled by initPropertyKeyTexts; the check on
    // CELL_PROPERTIES_ID alone assumes that one call sets all of them together.
    if (CELL_PROPERTIES_ID == null) {
      initPropertyKeyTexts();
    }

    myAddMethods.put(SITEINFORMATION_ID, "addSiteInformation");
    myAddMethods.put(BTS_PROPERTIES_ID, "addBTSProperties");
    // If an ID is still null here, all such entries share the single null key and each overwrites
    // the previous one, leaving only the last method name registered under null.
    myAddMethods.put(CELL_PROPERTIES_ID, "addCellProperties");
    myAddMethods.put(LOCAL_CELL_GROUP_PROP, "addLocalCellGroupProperties");
    myAddMethods.put(MODULE_PROPERTIES_ID, "addModuleProperties");
    myAddMethods.put(RET_PROPERTIES_ID, "addRetProperties");
    myAddMethods.put(RAE_PROPERTIES_ID, "addRaeProperties");
    myAddMethods.put(MHA_PROPERTIES_ID, "addMHAProperties");
    myAddMethods.put(PASSIVE_UNIT_ID, "addPassiveUnits");

    myAddMethods.put(UNIT_STATES_ID, "addUnitStates");
    myAddMethods.put(HWVERSIONS_ID, "addHWVersions");

    // Runs between the common entries and the licence entries, so with the insertion-ordered map
    // the BTS specific methods keep that position in iteration order; re-putting an existing key
    // keeps its first position.
    addBTSSpecificMethods(myAddMethods);

    myAddMethods.put(LICENCE_ID, "addLicences");
    myAddMethods.put(IUB_LINKS_ID, "addLinks");
    myAddMethods.put(LOG_CONFIGURATION_ID, "addLogicalConfiguration");
    myAddMethods.put(CLOCK_FREQUENCY_ID, "addBTSClockFrequencyHistory");
    myAddMethods.put(BTS_COMMISSIONING_PARAMS, "addCommissioningParams");
  }

  /**
   * Add BTS Specific Methods
   *
   * @param addMethods the table of information methods
   */
  protected void addBTSSpecificMethods(Map addMethods) {
    // Writes to the field rather than the parameter; a subclass that passes a different map still
    // gets these entries in myAddMethods.
    myAddMethods.put(RX_POWER_LEVEL, "addRxPowerLevelMonitoring");
    myAddMethods.put(SCHEDULER_ID, "addHSPASchedulerLocations");
    myAddMethods.put(HSDPA_THROUGHPUT_ID, "addHSDPAThroughputs");
  }

  /**
   * Returns the running methods list
   *
   * @return The methods list
   */
  public Map<String, String> getAddMethods() {
    return myAddMethods;
  }

  /**
   * Return the node specific to an application.
   */
  public final AppSpecificNode[] getSpecificNodes() {
    // For an incompatible BTS no nodes are added for the site info tree.
    if (!Mode.INCOMPATIBLE.equals(StaticInfo.getBTSApplication().getMode())) {
      // The list is filled in a fixed order, and that order is the order of the nodes in the site
      // info tree.
      List<AppSpecificNode> list = getSpecificNodesInList(new ArrayList<AppSpecificNode>());
      return list.toArray(new AppSpecificNode[list.size()]);
    }

    return new AppSpecificNode[0];

  }

  /**
   * Return the node specific to an Flexi BTS in a List.
   *
   * @param nodesList The list of AppSpecificNodes used.
   * @return nodelist The list containing all the specific nodes (includes the old and the new nodes).
   */
  public List<AppSpecificNode> getSpecificNodesInList(List<AppSpecificNode> nodesList) {
    addFlexiSpecificNodes(nodesList);

    // Add the licence node
    parseLicenceNode(nodesList);

    AppSpecificNode specificNode;

    Icon icon = theRB.getImageIcon("Iub_ConnectedIcon");
    specificNode = new AppSpecificNode();
    specificNode.setId(IUB_LINKS_ID);
    PTitleNode titleNode = new PTitleNode(IUB_LINKS_ID, false, 1, icon);
    specificNode.setNode(titleNode);
    nodesList.add(specificNode);

    // Cell properties (all cells)
    specificNode = new AppSpecificNode();
    specificNode.setId(CELL_PROPERTIES_ID);
    // Flag false for disallow changes
    titleNode = new PTitleNode(CELL_PROPERTIES_ID, false, 1, null);
    specificNode.setNode(titleNode);
    nodesList.add(specificNode);

    parseLocalCellGroupNode(nodesList);

    specificNode = new AppSpecificNode();
    specificNode.setId(MODULE_PROPERTIES_ID);
    // Flag false for disallow changes
    titleNode = new PTitleNode(MODULE_PROPERTIES_ID, false, 1, null);
    specificNode.setNode(titleNode);
    nodesList.add(specificNode);



    // RET Sub Unit Properties
    if (!myCabinetModel.getTiltModels(1).isEmpty()) {
      specificNode = new AppSpecificNode();
      specificNode.setId(RET_PROPERTIES_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(RET_PROPERTIES_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // RAE Sub Unit Properties
    if (!myCabinetModel.getTiltModels(2).isEmpty()) {
      specificNode = new AppSpecificNode();
      specificNode.setId(RAE_PROPERTIES_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(RAE_PROPERTIES_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // MHA Sub Unit Properties
    if (!myCabinetModel.getMHAModels().isEmpty()) {
      specificNode = new AppSpecificNode();
      specificNode.setId(MHA_PROPERTIES_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(MHA_PROPERTIES_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // Passive Unit Properties

    if (!myCabinetModel.getPassiveUnitModels().isEmpty()) {
      specificNode = new AppSpecificNode();
      specificNode.setId(PASSIVE_UNIT_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(PASSIVE_UNIT_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // BTS clock tune history
    if (isTuneHistoryShown()) {
      specificNode = new AppSpecificNode();
      specificNode.setId(CLOCK_FREQUENCY_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(CLOCK_FREQUENCY_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // Faults toggling
    parseTogglingFaultsNode(nodesList);

    // Commissioning Parameters

    titleNode = new PTitleNode(BTS_COMMISSIONING_PARAMS, false, 0, null);
    titleNode.setSaveAvailability(true);
    titleNode.setPrintable(true);
    specificNode = new AppSpecificNode(BTS_COMMISSIONING_PARAMS, titleNode,
        AppSpecificNode.Type.MAIN_LEVEL_NODE);
    nodesList.add(specificNode);
    return nodesList;
  }

  /**
   * Will add additional nodes specific to FLEXI.
   *
   * @param list the list to add the nodes to
   */
  protected void addFlexiSpecificNodes(List<AppSpecificNode> list) {
    // Rx Power Level Monitoring
    AppSpecificNode specificNode = new AppSpecificNode();
    specificNode.setId(RX_POWER_LEVEL);
    // Flag false for disallow changes
    PTitleNode titleNode =
        new PTitleNode(RX_POWER_LEVEL, false, 1, null);
    specificNode.setNode(titleNode);
    list.add(specificNode);

    // The scheduler locations node needs either an HSDPA or an HSUPA scheduler, while the
    // throughput node below needs an HSDPA scheduler.
    if ((!mySiteModel.getHsdpaScheduler().isEmpty())
        || (!mySiteModel.getHsupaScheduler().isEmpty())) {

      // HSPA scheduler locations
      specificNode = new AppSpecificNode();
      specificNode.setId(SCHEDULER_ID);
      titleNode = new PTitleNode(SCHEDULER_ID, false, 1, null);
      specificNode.setNode(titleNode);
      list.add(specificNode);

    }

    if (!mySiteModel.getHsdpaScheduler().isEmpty()) {
      // HSDPA throughput
      specificNode = new AppSpecificNode();
      specificNode.setId(HSDPA_THROUGHPUT_ID);
      titleNode = new PTitleNode(HSDPA_THROUGHPUT_ID, false, 1, null);
      specificNode.setNode(titleNode);
      list.add(specificNode);

    }

  }

  /**
   * Parse the licence node. (Add node Id then present data as blank).
   *
   * @param nodesList List to add the licence node.
   */
  protected void parseLicenceNode(List nodesList) {
    AppSpecificNode specificNode = new AppSpecificNode();
    specificNode.setId(LICENCE_ID);
    // Flag false for disallow changes
    PTitleNode titleNode = new PTitleNode(LICENCE_ID, false, 1, null);
    specificNode.setNode(titleNode);
    nodesList.add(specificNode);

  }

  /**
   * Implemented in sub-classes which support local cell groups
   */
  protected void parseLocalCellGroupNode(List nodesList) {
  }

  /**
   * Implemented in sub-classes which show toggling faults
   */
  protected void parseTogglingFaultsNode(List nodesList) {
  }

  /**
   * Check if the tune history is shown. Tune History is shown only if Sync master is enabled.
   *
   * @return true if the tune history is shown
   */
  protected boolean isTuneHistoryShown() {

    DisableSlaveBTSRule slaveMasterStatus =
        (DisableSlaveBTSRule) RuleRegistry.getInstance().get(DisableSlaveBTSRule.class);
    // A missing rule counts as not being sync master, so the tune history node is hidden.
    return slaveMasterStatus != null && slaveMasterStatus.getSyncMasterStatus();
  }

  // ------------Implementation of the collecting methods

  /**
   * Marks the site information as available.
   */
  public void addSiteInformation() {
    myDataHandler.setDataAvailableState(SITEINFORMATION_ID, null);
  }

  /**
   * Add commissioning parameters to site info
   */
  public void addCommissioningParams() {
    // Operational state 37 is treated as the one in which commissioning parameters are not shown,
    // and the node is marked unavailable instead.
    if (mySiteModel.getOperationalState() != 37) {
      generateCommissioningParams();
    } else {
      myDataHandler.setDataUnavailableState(BTS_COMMISSIONING_PARAMS, null);
    }
  }

  /**
   * Create site information data to the site information tree
   */
  public void generateCommissioningParams() {

    SCFReceiver scfReceiver =
        (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

    // Parameters are read only from an SCF already delivered through the listener and only while
    // no transfer is running, so a half-replaced file is not read.
    if ((myRAMLFile != null) && !scfReceiver.isSCFTransfeOngoging()) {
      BTSRAMLAccessor accessor = BTSRAMLAccessor.getInstance(myRAMLFile);

      List<PageModel> pageModels = createSiteInfoPageModels(accessor);
      // Get the nodes
      List<PAbstractNode> subNodes = new ArrayList<PAbstractNode>();

      for (int i = 0; i < pageModels.size(); i++) {
        List<PAbstractNode> childNodes = pageModels.get(i).getReportNode(ParameterLevel.COMMISSIONING_DATA);

        for (PAbstractNode childNode : childNodes) {
          if (childNode != null) {
            InfoBuilder.update(childNode);
            subNodes.add(childNode);
          }

        }
      }
      PAbstractNode[] temp = new PAbstractNode[subNodes.size()];
      // The same array is passed to both calls, so nodes are added with the selected state already
      // set to false.
      setSelectedState(subNodes.toArray(temp), false);
      myDataHandler.addChildren(BTS_COMMISSIONING_PARAMS, subNodes.toArray(temp));
    } else {
      // Fetch is needed only if there are no other transfers ongoing
      if (!scfReceiver.isSCFTransfeOngoging()) {
        // Starting a transfer here only requests the SCF; its delivery sets myRAMLFile through the
        // listener, and the data appears on a later collection, not in this call.
        scfReceiver.startSCFTransfer();
      }
      myDataHandler.setDataUnavailableState(BTS_COMMISSIONING_PARAMS, null);
      myLogger.debug("CannotReadCommParams_Text");
    }
  }


  /**
   * Check if the backup Parameter gpsCtrlBlockForCoLocatedBts is set, if not it is assumed to be false
   */
  protected boolean isGpsCtrlBlockForCoLocatedBtsTrue() {

    SCFReceiver scfReceiver =
        (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

    if ((myRAMLFile != null) && !scfReceiver.isSCFTransfeOngoging()) {
      for (RAMLCMData cm : myRAMLFile.getCMData()) {

        for (RAMLManagedObject ramlObj : cm.getMOsByClass(getBTSSCName())) {
          RAMLParameter ramlParam = ramlObj.getParameter("gpsCtrlBlockForCoLocatedBts");
          if (ramlParam != null) {
            // The first managed object of the BTSSC class that carries the parameter decides the
            // result; later objects or CM data blocks are not checked.
            return "true".equalsIgnoreCase(ramlParam.getValue());
          }
        }
      }
    }
    // Also returned while no SCF is stored or a transfer is running, so callers cannot tell
    // "false" from "not known yet".
    return false;
  }

  /**
   * Get the BTSSC name, implemented in sub-classes
   */
  protected String getBTSSCName() {
    return "BTSSCW";
  }

  /**
   * Create the Site Info page elements
   */
  protected List<PageModel> createSiteInfoPageModels(BTSRAMLAccessor accessor) {
    // The method is defined in the sub-classes
    return new ArrayList<PageModel>();
  }


  /**
   * @return the version to be show in GUI
   */
  protected String getVersion() {
    return StaticInfo.getSCFVersion();
  }

  /**
   * Add BTS basic property information to the site info tree.
   */
  public void addBTSProperties() {
    String[] headers = {"", ""};
    PTableLeafNode cabinetPropertyLeaf =
        (PTableLeafNode) createLeafNode(false, headers);

    cabinetPropertyLeaf =
        generateCabinetPropertiesData(cabinetPropertyLeaf);
    myDataHandler.addChild(BTS_PROPERTIES_ID, cabinetPropertyLeaf);
  }

  private void updateSWVersionToBTSProperties(String swVersion) {
    PAbstractNode node = myDataHandler.getNode(BTS_PROPERTIES_ID);
    // Does nothing when the properties node has not been built yet or has no children, so it is
    // safe to call before addBTSProperties.
    if (node == null) {
      return;
    }

    String key = theRB.getString("SiteInfo_SWReleaseVersion");
    PAbstractNode[] children = node.getChildren();
    if (children == null) {
      return;
    }

    for (PAbstractNode child : children) {
      if (child instanceof PTableLeafNode) {
        PTableLeafNode leafNode = (PTableLeafNode) child;
        TableModel model = leafNode.getTableModel();
        int rowCount = model.getRowCount();

        for (int row =0; row < rowCount;row++) {
          // Every row whose first column matches the localized label gets the version in its
          // second column, so the match depends on the label text produced by the resource bundle.
          if (key.equals(model.getValueAt(row, 0))) {
            model.setValueAt(swVersion, row, 1);
          }
        }
      }
    }
  }

  /**
   * Add module properties and values to the site info tree.
   */
  public void addModuleProperties() {
    List<PTitleNode> moduleProperties = new ArrayList<PTitleNode>();

    // HSPA module properties
    List<PTitleNode> tableLeafNode = generateHSPAPropertiesData();
    moduleProperties.addAll(tableLeafNode);

    // Site module properties
    tableLeafNode = generateSystemModulePropertiesData();
    moduleProperties.addAll(tableLeafNode);

      //If it is SFN mode add data from SFN and ANT Units
      if (mySiteModel.isSFNOperatingMode()) {
          tableLeafNode = generateSFNANTModulePropertiesData();
          moduleProperties.addAll(tableLeafNode);
      }
      else{
          // Radio module properties
          tableLeafNode = generateRadioModulePropertiesData();
          moduleProperties.addAll(tableLeafNode);
      }

    // GPS module properties
    tableLeafNode = generateGpsPropertiesData();
    moduleProperties.addAll(tableLeafNode);

    // BB Plugin module properties
    tableLeafNode = generateBBPluginPropertiesData();
    moduleProperties.addAll(tableLeafNode);


    PTitleNode[] arrayLeafs = moduleProperties.toArray(new PTitleNode[0]);

    // An empty result marks the node invalid rather than adding an empty child list.
    if (arrayLeafs.length != 0) {
      myDataHandler.addChildren(MODULE_PROPERTIES_ID, arrayLeafs);
    } else
      myDataHandler.setDataInvalid(MODULE_PROPERTIES_ID);
  }

}
