/*
 * Collects site, hardware, software, licence and configuration details of a base station and turns
 * them into table and title nodes of a site information tree kept by a SiteInfoDataHandler.
 * start() must run first: it loads the logger and resource bundle, registers the transfer and
 * delivery listeners and fetches the handler. setSite() then builds the map from node ID to public
 * add* method, and collectInfo() calls those methods by reflection. Most add* methods read the
 * hardware models at once. SW versions, licences, clock history and commissioning parameters
 * arrive later through callbacks that share fields such as dialogOpen and myRAMLFile.
 */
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
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import java.text.MessageFormat;
import java.util.Iterator;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.gui.licence.PLicenceView;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.TimestampFormatter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import com.nokia.em.bts.common.component.module.EqObject;
import java.util.Collections;
import java.util.Set;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import java.util.Comparator;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.PassiveUnitModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.bts.common.swversion.SWVersionData;
import java.util.HashSet;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.icons.CommonIcons;

/**
 * Extends the file transfer adapter so SW version file transfers report back through
 * fileTransferSucceeded and fileTransferFailed. As a hardware model listener it reloads or drops
 * its site and cabinet models when the model is created or destroyed.
 */
public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
    FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {


  /**
   * SCF delivery listener used for backup parameters
   */
  protected class BTSScfDeliveryListener implements SCFDeliveryListener {

    /**
     * Inner listener registered with the SCF receiver in start(). It stores each accepted SCF in
     * myRAMLFile, which generateCommissioningParams and isGpsCtrlBlockForCoLocatedBtsTrue read
     * later. The upload prefix may appear anywhere in the name, not only at its start, for the
     * file to be accepted.
     */
    @Override
    public boolean acceptsSCF(final String fileName) {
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
      // Replaces any earlier file. Nothing is rebuilt here, so the commissioning parameters appear
      // only when that node is collected again.
      myRAMLFile = scf;
    }

    /**
     * Clears the stored SCF when the fetch fails.
     */
    @Override
    public void scfDeliveryFailed(String origFileName) {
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

  /**
   * Split position of the last long passive unit comment, set by getPassiveHWComment and read
   * right after by generatePassiveUnitData. For each unit the two must run in that order, because
   * the value belongs to one unit at a time.
   */
  private int lastSpaceIndex = 0;

  /**
   * Divisor for the BTS carrier frequency.
   */
  private static final int CARRIER_FREQUENCY_DIVISOR = 10;

  /**
   * Rows of units whose model does not exist, queued while the HW versions table is built.
   * insertHWLostUnits appends them at the end of that table and clears the list, so rows never
   * leak into the next table.
   */
  private final List<Vector> lostUnits = new ArrayList<Vector>();

  /**
   * Set only by insertMainHWVersions. Sub-unit rows of a missing unit are queued after their
   * parent's own row, so the flag is already set when they arrive.
   */
  private boolean lostExists = false;

  private static final String EMPTY = "";

  /**
   * Unit text for capacity shares, filled by initPropertyKeyTexts; empty until then, so
   * percentages built earlier would carry no unit.
   */
  private String PERCENT = "";

  /**
   * Last SCF delivered by BTSScfDeliveryListener. It is null before any delivery and after a
   * failed one, which sends generateCommissioningParams to its fetch branch.
   */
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
    // The runtime services must already be running. start() must also have run, because
    // setAddMethods below reads theRB to build the node IDs.
    hwService =
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    // Registered only after hwService is set, so hwModelCreated can use it. From here on hardware
    // model events keep mySiteModel and myCabinetModel current.
    hwService.addHWModelListener(this);
    mySiteModel = hwService.getSiteModel(AbstractSiteModel.class);
    myCabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
    // Builds the ID map after the models are loaded. On the first call initPropertyKeyTexts runs
    // inside it and fills the bundle-based IDs.
    setAddMethods();
    myDataHandler =
        PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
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
    // Marks the dialog open so the SW version transfer callbacks, which arrive later on their own,
    // write their result into the tree instead of returning.
    dialogOpen = true; // set dialog open
    for (String id : ids) {
      // IDs are processed in the caller's order, not the map's order. An ID with no entry maps to
      // null and is skipped without a log line.
      String methodName = myAddMethods.get(id);
      Class[] cl = new Class[0];
      Method method = null;

      if (methodName != null) {
        try {
          // getMethod finds only public methods, inherited ones included, with an empty parameter
          // list. That is why every mapped add* method here is public and takes no arguments, and
          // a subclass can replace one by overriding it.
          method = this.getClass().getMethod(methodName, cl);
        }
        catch (SecurityException ex1) {
          myLogger.error("SecurityException in SiteInfoData: ", ex1);
        }
        catch (NoSuchMethodException ex1) {
          myLogger.error("NoSuchMethodException in SiteInfoData: ", ex1);
        }

        try {
          // Each method runs on the calling thread. An exception thrown inside it is unwrapped
          // from InvocationTargetException and logged, and the loop goes on with the next ID, so
          // one failing section does not stop the others.
          method.invoke(this);
        }
        catch (InvocationTargetException ex) {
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
    // After this, fileTransferSucceeded and fileTransferFailed return at once, so a late SW
    // version transfer leaves the tree alone.
    dialogOpen = false;
  }

  @Override
  public void hwModelCreated() {
    // Reloads both models from the service after the hardware model is rebuilt, so the next
    // collection reads the new model.
    mySiteModel = hwService.getSiteModel(AbstractSiteModel.class);
    myCabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
  }

  @Override
  public void hwModelDestroyed() {
    // Until the next hwModelCreated the add* methods have no site or cabinet model to read.
    mySiteModel = null;
    myCabinetModel = null;
  }

  /**
   * Construct the table of methods to be used. Uses a hash table so that chasing of methods is faster than with Vector
   */
  protected void setAddMethods() {

    // IDs are filled lazily on the first call, from theRB loaded in start(), so a second call
    // keeps the texts already read.
    if (CELL_PROPERTIES_ID == null) {
      initPropertyKeyTexts();
    }

    // The LinkedHashMap keeps the order of these puts, which callers of getAddMethods see; the SW
    // versions entry put by start() comes before all of them. A later put with an ID text equal to
    // an earlier one replaces that method name.
    myAddMethods.put(SITEINFORMATION_ID, "addSiteInformation");
    myAddMethods.put(BTS_PROPERTIES_ID, "addBTSProperties");
    myAddMethods.put(CELL_PROPERTIES_ID, "addCellProperties");
    myAddMethods.put(LOCAL_CELL_GROUP_PROP, "addLocalCellGroupProperties");
    myAddMethods.put(MODULE_PROPERTIES_ID, "addModuleProperties");
    myAddMethods.put(RET_PROPERTIES_ID, "addRetProperties");
    myAddMethods.put(RAE_PROPERTIES_ID, "addRaeProperties");
    myAddMethods.put(MHA_PROPERTIES_ID, "addMHAProperties");
    myAddMethods.put(PASSIVE_UNIT_ID, "addPassiveUnits");

    myAddMethods.put(UNIT_STATES_ID, "addUnitStates");
    myAddMethods.put(HWVERSIONS_ID, "addHWVersions");

    // Subclasses add their own entries here, so they fall between the hardware version entry and
    // the licence entry in iteration order.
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
    // Writes to myAddMethods directly. When called from setAddMethods the map passed in is that
    // same instance.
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
      // A fresh list is built on every call, so each call returns new node instances whose
      // visibility depends on the current models.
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
    // Nodes are added in tree order: the product-specific nodes, licences, links, cells, local
    // cell groups and modules. Then come the optional RET, RAE, MHA, passive unit and clock
    // history nodes, the toggling faults hook and finally the commissioning parameters.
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
      // RET and RAE nodes are listed only when the cabinet has tilt models of type 1 or 2, the
      // same types addRetProperties and addRaeProperties pass to generateTiltPropertiesData. That
      // method returns early on an empty type, so it never looks up a node missing from the tree.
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
      // generateMHAPropertiesData adds its children through getChildrenNodeUnderALDProperties,
      // which needs this node in the tree. Both skip the work when the cabinet has no MHA models.
      specificNode = new AppSpecificNode();
      specificNode.setId(MHA_PROPERTIES_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(MHA_PROPERTIES_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // Passive Unit Properties

    if (!myCabinetModel.getPassiveUnitModels().isEmpty()) {
      // Listed only when passive units exist, the same condition under which
      // generatePassiveUnitData returns a table rather than null.
      specificNode = new AppSpecificNode();
      specificNode.setId(PASSIVE_UNIT_ID);
      // Flag false for disallow changes
      titleNode = new PTitleNode(PASSIVE_UNIT_ID, false, 1, null);
      specificNode.setNode(titleNode);
      nodesList.add(specificNode);
    }

    // BTS clock tune history
    if (isTuneHistoryShown()) {
      // The clock history node is listed only while isTuneHistoryShown reports that the sync
      // master is enabled.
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
    // Unlike the other nodes, this one is a main level node that can be saved and printed. Its
    // content comes from generateCommissioningParams.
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
    // The Rx power level node is always listed. The scheduler node needs an HSDPA or HSUPA
    // scheduler and the throughput node an HSDPA scheduler, the same conditions under which
    // addHSPASchedulerLocations and addHSDPAThroughputs add their tables.
    specificNode.setId(RX_POWER_LEVEL);
    // Flag false for disallow changes
    PTitleNode titleNode =
        new PTitleNode(RX_POWER_LEVEL, false, 1, null);
    specificNode.setNode(titleNode);
    list.add(specificNode);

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
    // Only the empty title is created here. addLicences fills it later through
    // LicenceDataReceiver, once the licence query answers.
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

    // The rule may be absent from the registry; then the history is hidden, just as when the rule
    // reports no sync master.
    DisableSlaveBTSRule slaveMasterStatus =
        (DisableSlaveBTSRule) RuleRegistry.getInstance().get(DisableSlaveBTSRule.class);
    return slaveMasterStatus != null && slaveMasterStatus.getSyncMasterStatus();
  }

  // ------------Implementation of the collecting methods

  /**
   * Marks the site information as available.
   */
  public void addSiteInformation() {
    // Only sets the data state. No children are added for this node from here.
    myDataHandler.setDataAvailableState(SITEINFORMATION_ID, null);
  }

  /**
   * Add commissioning parameters to site info
   */
  public void addCommissioningParams() {
    // An operational state equal to 37 marks the parameters unavailable without fetching or
    // reading any SCF. Any other state goes through generateCommissioningParams.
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
        PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

    // The parameters are built only from an SCF already held in myRAMLFile, and only while no SCF
    // transfer is running.
    if ((myRAMLFile != null) && !scfReceiver.isSCFTransfeOngoging()) {
      BTSRAMLAccessor accessor = BTSRAMLAccessor.getInstance(myRAMLFile);

      // Subclasses supply the page models. The base returns an empty list, which gives the node no
      // children.
      List<PageModel> pageModels = createSiteInfoPageModels(accessor);
      // Get the nodes
      List<PAbstractNode> subNodes = new ArrayList<PAbstractNode>();

      for (int i = 0; i < pageModels.size(); i++) {
        // Only the commissioning-level report nodes of each page are taken; null entries are
        // dropped before they reach the handler.
        List<PAbstractNode> childNodes = pageModels.get(i).getReportNode(ParameterLevel.COMMISSIONING_DATA);

        for (PAbstractNode childNode : childNodes) {
          if (childNode != null) {
            InfoBuilder.update(childNode);
            subNodes.add(childNode);
          }

        }
      }
      PAbstractNode[] temp = new PAbstractNode[subNodes.size()];
      // Title nodes in the result, and title nodes below them, are set not selected before the
      // array is handed to the handler; table leaves keep their own state.
      setSelectedState(subNodes.toArray(temp), false);
      myDataHandler.addChildren(BTS_COMMISSIONING_PARAMS, subNodes.toArray(temp));
    } else {
      // Fetch is needed only if there are no other transfers ongoing
      if (!scfReceiver.isSCFTransfeOngoging()) {
        // A transfer starts only when none is running. The delivered file reaches myRAMLFile
        // through the SCF listener and is used on the next call of this method.
        scfReceiver.startSCFTransfer();
      }
      // The node is marked unavailable both when a fetch was just started and when one is already
      // running.
      myDataHandler.setDataUnavailableState(BTS_COMMISSIONING_PARAMS, null);
      myLogger.debug("CannotReadCommParams_Text");
    }
  }


  /**
   * Check if the backup Parameter gpsCtrlBlockForCoLocatedBts is set, if not it is assumed to be false
   */
  protected boolean isGpsCtrlBlockForCoLocatedBtsTrue() {

    SCFReceiver scfReceiver =
        PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

    // Without a held SCF, or while a transfer runs, the parameter counts as false. Otherwise the
    // first managed object of class getBTSSCName() that has the parameter decides, by a
    // case-insensitive match with true; no such object gives false.
    if ((myRAMLFile != null) && !scfReceiver.isSCFTransfeOngoging()) {
      for (RAMLCMData cm : myRAMLFile.getCMData()) {

        for (RAMLManagedObject ramlObj : cm.getMOsByClass(getBTSSCName())) {
          RAMLParameter ramlParam = ramlObj.getParameter("gpsCtrlBlockForCoLocatedBts");
          if (ramlParam != null) {
            return "true".equalsIgnoreCase(ramlParam.getValue());
          }
        }
      }
    }
    return false;
  }

  /**
   * Get the BTSSC name, implemented in sub-classes
   */
  protected String getBTSSCName() {
    // Default managed object class searched by isGpsCtrlBlockForCoLocatedBtsTrue; subclasses
    // return their own.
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
    // Two unnamed columns, label and value. generateCabinetPropertiesData fills the rows before
    // the table goes to the handler.
    String[] headers = {"", ""};
    PTableLeafNode cabinetPropertyLeaf =
        (PTableLeafNode) createLeafNode(false, headers);

    cabinetPropertyLeaf =
        generateCabinetPropertiesData(cabinetPropertyLeaf);
    myDataHandler.addChild(BTS_PROPERTIES_ID, cabinetPropertyLeaf);
  }

  /**
   * Rewrites the SW release row of the BTS properties table once the SW version file has arrived.
   * That row was filled from the receiver when the table was built, possibly before the transfer
   * ended.
   */
  private void updateSWVersionToBTSProperties(String swVersion) {
    PAbstractNode node = myDataHandler.getNode(BTS_PROPERTIES_ID);
    // Nothing happens when the BTS properties node or its children are not there yet.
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
          // Rows are matched by comparing the localized SW release label with column 0. Every
          // matching row of every table leaf gets its value column replaced.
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
    // Module sections come in a fixed order: HSPA, system modules, then SFN antenna units or radio
    // modules depending on the operating mode, GPS units and baseband plug-in units.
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

    // With no module at all the node is marked invalid instead of being left empty.
    if (arrayLeafs.length != 0) {
      myDataHandler.addChildren(MODULE_PROPERTIES_ID, arrayLeafs);
    } else
      myDataHandler.setDataInvalid(MODULE_PROPERTIES_ID);
  }


    /**
     * Construct the HSPA View Data
     *
     * @return a list of TitleNode
     */
    protected List<PTitleNode> generateHSPAPropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        // Looks up a free-standing unit with a null type. When one is found, only the fixed HSPA
        // message rows are shown under its name, with no unit properties.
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
        // All BB models are walked here, while the plug-in section and the link table use
        // getBBModels.
        List<BBModel> systemModules = myCabinetModel.getAllBBModels();
        for (BBModel model : systemModules) {
            if (model == null)
                continue;

            final PTitleNode titleNode = new PTitleNode(model.getInstanceName(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            // Existing modules get the full property list. A missing module gets only the
            // not-found message, and its table stays empty.
            if (model.exists()) {
                // A BB module of another technology shows a reduced list of its own rather than
                // the rows below.
                if (model.isAnotherTechnology()) {
                    parseAnotherSystemProperties(model, node);
                } else {
                    parseMainUnitInfo(model, node);
                    // Single-box units get no power module row; all other existing modules do.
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
                parseMessage(model, titleNode);
            }
            // The title is added whether or not the unit exists, so each configured module appears
            // once.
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
            // The title joins the instance name and the localized type, e.g. name X and type Y
            // give X(Y).
            final PTitleNode titleNode = new PTitleNode(
                    model.getInstanceName() + "(" + model.getLocalisedModuleType() + ")", true, 1, null);
            final PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", ""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            // Existing units get property and state rows; a missing unit gets the message table
            // next to its empty property table.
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
        // Name, distinguished name and location rows appear only when Tools.isValid accepts the
        // value. Product code, serial number and site ID rows are always written.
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
        // The cast relies on the caller passing SFN antenna units, which
        // generateSFNANTModulePropertiesData does.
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
        // States title with an empty row above it. The blocking state row appears only for units
        // that support blocking.
        insertRowData(node, "" + theRB.getString("SI_States"), ClientProperties.LABEL_TITLE, "", true);
        addWorkingState(model, node);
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
        // Message rows are written only for a missing unit. The table is attached to the title in
        // every case and stays empty for an existing unit.
        PTableLeafNode node = (PTableLeafNode)createLeafNode(false, new String[]{"", "", ""});
        node.setShowHeaders(false);
        Vector row = new Vector();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"), ClientProperties.LABEL_TITLE);
        // Missing-unit text first, then the product code and serial message when the model has
        // one.
        if (!model.exists()) {
           row.add(tableCell);
           node.addRow(row);
           row = new Vector();            
           row.add("    " + theRB.getString("ModuleSFNANTNotFound_Message"));
           node.addRow(row);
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
            // Property rows and the antenna line subtrees are built only for existing radio
            // modules.
            if (model.exists()) {
                parseMainUnitInfo(model, node);
                parseRFUnitInfo(model, node);
                parseStates(model, node);
                parseMasterUnits(model, node);
                parseAntennas(model, node);
                parseModuleFans(model, node);
                parseFilters(model, node);
                parseCombiners(model, node);
                generateAntennaLinePropertiesData(model, titleNode);
            }
            // Called for every radio. An existing one gets an empty extra table, a missing one the
            // not-found message.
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
        // Each antenna of the radio gets its own title node, holding one two-column table, added
        // under the radio module's title node.
        List<AntennaModel> antModels = rfModel.getAntennas();
        for (AntennaModel antModel : antModels) {
            if (antModel == null)
                continue;
            // The antenna's toString() is used as its title.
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
            // A null or unknown value shows an empty cell. The exact text true shows Enabled and
            // any other known text Disabled; not being 3GPP capable shows the not-supported text.
            communication3GPPText = communication3GPP != null
                    && !"Coreasset_Unknown".equalsIgnoreCase(communication3GPP) ? ("true"
                    .equals(communication3GPP) ? theRB.getString("Enabled_Text") : theRB
                    .getString("Disabled_Text")) : "";
        }
        insertRowData(node, "" + theRB.getString("3GPPProperties_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + communication3GPPText, false);
    }
    
    /**
     * Same three-way mapping as the 3GPP communication row, applied to DC voltage support.
     */
    private void addDCVoltage(AntennaModel antModel, PTableLeafNode node){
        String dcVoltageText = null;
        if (!antModel.isDCVoltageCapable()) {
            dcVoltageText = theRB.getString("DCVoltage_NotSupported_Text");
        } else {
            String dcVoltage = antModel.getDCVoltageEnabledText();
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
        // A missing, empty or unknown voltage is shown as OFF; any other value is shown as given.
        if(dcVoltage == null || dcVoltage.isEmpty() || "Coreasset_Unknown".equals(dcVoltage)) {
            //off
            dcVoltage = "OFF";
        } 
        insertRowData(node, "" + theRB.getString("DCVoltageValue_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT, "  " + dcVoltage, false);
    }

    /**
     * The row appears only when the monitoring text is known.
     */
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
        if (devices != null && !devices.isEmpty()) {
            insertRowData(node, "" + theRB.getString("controlledDevices_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + devices, false);
        }
    }

    private void addMotorolaInterface(AntennaModel antModel, PTableLeafNode node) {
        String motorolaInterface = antModel.isMotorolaInterfaceEnabledText();
        if (motorolaInterface != null && !"Coreasset_Unknown".equals(motorolaInterface) &&
                antModel.hasCommissionedExSiemensMHA()) {
            // Shown only when the antenna has the particular commissioned MHA kind checked by the
            // model and the interface text is known. isAttributeTrue chooses Enabled or Disabled.
            String motorolaInterfaceTextString = AntennaModel.isAttributeTrue(motorolaInterface)
                    ? theRB.getString("Enabled_Text")
                    : theRB.getString("Disabled_Text");

            insertRowData(node, "" + theRB.getString("motorolaInterface_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + motorolaInterfaceTextString, false);
        }
    }

    private void addVSWRValue(AntennaModel antModel, PTableLeafNode node) {
        // While monitoring runs, the latest value is shown, with the localized not-available text
        // (matched ignoring case) replaced by the invalid text. Otherwise the stored value is
        // shown, with 0 replaced by the invalid text. No row is added when the stored value is
        // null or empty.
        if (antModel.isMonitoringOnGoing()) {
            String vswrValue = theRB.getString("vswrValue_NA_Text").equalsIgnoreCase(antModel.getLatestVSWRValue()) ?
                    theRB.getString("vswrValueInvalid_Text") : antModel.getLatestVSWRValue();
            insertRowData(node, "" + theRB.getString("vswrValue_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + vswrValue, false);
        } else if (antModel.getVSWRValue() != null && !antModel.getVSWRValue().isEmpty()){
            String vswrValue = "0".equalsIgnoreCase(antModel.getVSWRValue()) ?
                    theRB.getString("vswrValueInvalid_Text") : antModel.getVSWRValue();
            insertRowData(node, "" + theRB.getString("vswrValue_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + vswrValue, false);
        }
    }

    private void addVSWRMinorAndMajor(AntennaModel antModel, PTableLeafNode node) {
        if (antModel.isShowVSWRLimits()) {
            float vswrMinorAlarm = antModel.getVSWRMinorAlarm();
            // A limit equal to -1.0f, compared by bit pattern, gets no row. Each limit is checked
            // on its own, so one may show without the other.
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
        return myCabinetModel.getSatelliteVehicleModels();
    }

    /**
     * Create the GPS Module View Data
     *
     * @return A list of PTitleNode
     */
    protected List<PTitleNode> generateGpsPropertiesData() {
        List<PTitleNode> nodes = new ArrayList<PTitleNode>();
        // Only free-standing GPS units of type FYG are listed; null entries are skipped.
        List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
        for (GPSModel gps : gpsList) {
            if (gps == null)
                continue;
            // The title is the unit name followed by its number, e.g. name G and number 1 give G
            // 1.
            final PTitleNode titleNode = new PTitleNode(gps.getUnitName() + " " + gps.getNumber(), true, 1, null);
            final PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", "", "" });
            node.setShowHeaders(false);
            titleNode.addChild(node);
            // Three cases: a missing unit gets the message, a unit in normal mode the full data,
            // and any other mode the takeover text.
            if (!gps.exists()) {
                parseMessage(gps, titleNode);
            } else if (gps.isModeNormal()) {
                generateNormalModeGPSData(node, titleNode, gps);
            } else {
                generateTakeoverModeData(node);
            }
            nodes.add(titleNode);
        }
        return nodes;
    }

    /**
     * Three headers for SV ID, in use and signal level. The first carries the four-space indent
     * also used for the first column of each row.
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
        // A null or missing GPS unit adds no satellite table at all.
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
                // A numeric level is stored as a Double, so the cell holds a number, e.g. 42
                // becomes 42.0. Other text is kept as a String.
                row.add(TextUtils.isNumeric(signalLevel) ? Double.valueOf(signalLevel) : signalLevel);

                // Subclasses may append a constellation column to each row; the base adds nothing.
                addConstellation(svModel, row);
                svLeaf.addRow(row);
            }
            // An empty SV list shows a one-row updating message instead of an empty table.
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
    /**
     * Receives the licence query result. The controller's data handler must be filled before
     * getLicenceData runs, because that method reads the licences back from it.
     */
    public class LicenceDataReceiver extends LicenceAdapter {
        public void querySuccessful(final LicenceQueryData[] licenceData) {
            final LicenceManagementController lc = ActionRegistryAccess.
                getBTSExecutable(LicenceManagementAction.class);
            lc.getLicenceMediator().getDataHandler().populateLicenceList(licenceData);
            final PTableLeafNode licenceLeaf = getLicenceData();
            // An empty licence table marks the node invalid instead of adding it.
            if (licenceLeaf.getRows().size() != 0) {
                myDataHandler.addChild(LICENCE_ID, licenceLeaf);
            }
            else {
                myDataHandler.setDataInvalid(LICENCE_ID);
            }
        }

        public void queryFailed(final int reason)
        {
            // Failure reasons are not told apart; the node simply becomes unavailable.
            myDataHandler.setDataUnavailableState(LICENCE_ID, null);
            myLogger.debug("LM.BTSError_Headline");
        }
    }

    /**
     * Walks the signal processors of every BB model and shows only the plug-in units, each under
     * its own title node.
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
                    // The name row is left out when the name is null or unknown. Product code and
                    // serial number go through convertValue, so unknown shows as an empty value.
                    if ((nameForEm != null) && !(nameForEm.equals("Coreasset_Unknown"))) {
                        insertRowData(node, "" + theRB.getString("Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + nameForEm, false);
                    }
                    String distName = fspModel.getManagedObjectNameFromDB();
                    if (Tools.isValid(distName)) {
                        insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
                    }
                    insertRowData(node, "" + theRB.getString("ProductCode_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(fspModel.getProductCode()), false);
                    insertRowData(node, "" + theRB.getString("SerialNumber_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(fspModel.getSerialNumber()), false);
                    // The states section starts with an empty row and a title row; the state rows
                    // below are indented.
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
        // Writes nothing when the cabinet has no MHA models.
        generateMHAPropertiesData();
    }

    public void addUnitStates() {
        // Five columns: main unit name, sub-unit name, working state, operational state and
        // blocking state. Main unit rows leave the sub-unit column empty, and sub-unit rows leave
        // the unit column empty.
        final String[] unitPropertyHeaders = {theRB.getString("HWVersion_UnitColumnName"),
                theRB.getString("UnitProperties_Subunit_Text"),
                theRB.getString("UnitProperties_State_Text"),
                theRB.getString("UnitProperties_OperationalState_Text"),
                theRB.getString("UnitProperties_BlockingState_Text")};

        PTableLeafNode unitStatesLeaf = (PTableLeafNode)createLeafNode(true, unitPropertyHeaders);
        unitStatesLeaf = generateUnitPropertiesData(unitStatesLeaf);

        if (unitStatesLeaf.getRows().size() != 0) {
            myDataHandler.addChild("Unit_States", unitStatesLeaf);
        }
        else {
            myDataHandler.setDataInvalid("Unit_States");
        }

        // The initialising state is set after the table, so it replaces the data state while
        // relations of any existing BB or radio module are still being built.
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
        // generatePassiveUnitData returns null when there are no passive units; then nothing is
        // added for the node.
        if (passiveUnitLeaf != null) {
            myDataHandler.addChild(PASSIVE_UNIT_ID, passiveUnitLeaf);
        }
    }

    public void addLicences() {
        // The scenario and its receiver are created once and reused. Each call runs a new query,
        // and the answer arrives through LicenceDataReceiver.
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
        // A null or empty group list marks the node invalid instead of leaving it empty.
        if ((cellGroups != null) && !cellGroups.isEmpty()) {
            generateLocalCellGroupPropertiesData(cellGroups);
        }
        else{
            myDataHandler.setDataInvalid(LOCAL_CELL_GROUP_PROP);
        }
    }

    public void addRetProperties() {
        // Type 1 is the tilt type that generateTiltPropertiesData writes under RET_PROPERTIES_ID.
        generateTiltPropertiesData(1);
    }

    public void addRaeProperties() {
        generateTiltPropertiesData(2);
    }

    public void addSWVersions() {
        final SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);

        // Without any site configuration the node becomes unavailable. Otherwise a new transfer
        // starts only when none is running; removing before adding keeps this object registered
        // once. If a transfer is already running, its result reaches fileTransferSucceeded through
        // the listener registered in start().
        if (!isSiteConfAvailable()) {
            myDataHandler.setDataUnavailableState("SW_Versions", null);
        }
        else if (!swReceiver.isFileTransferOngoing()) {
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
            // Six columns: unit, sub-unit, product code, serial number, HW version and unit type.
            // insertMainHWVersions and insertHWVersionSubUnits build their rows in this same
            // order.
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

        // The initialising check runs whether or not a site configuration was found.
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
        // Adds a header row for each BB model and a row for each of its links.
        generateIUBLinksData(systemModules, linksLeaf);

        if (linksLeaf.getRows().size() != 0) {
            myDataHandler.addChild(IUB_LINKS_ID, linksLeaf);
        }
        else {
            myDataHandler.setDataInvalid(IUB_LINKS_ID);
        }

        // Only BB modules are checked here, since the links belong to them.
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
        // A one-cell title row is added as its own leaf before the configuration table.
        tableCell = new PTableCellWrapper(theRB.getString("SI_BTS_Configuration"), ClientProperties.LABEL_TITLE);
        dataRow.add(tableCell);
        additionalLeaf.addRow(dataRow);

        // generate rest of the table.
        PTableLeafNode cellConfLeaf = (PTableLeafNode)createLeafNode(false, getLogicalConfigurationHeaders());
        // Columns come from getLogicalConfigurationHeaders and rows from the addBTSName and
        // addLocalCellData hooks.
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

        // Without a master BB the TRS part is skipped.
        if (myCabinetModel.getMasterBBModel() == null) {
            return;
        }

        //Add texts and table for TRS
        final TRSModel trsModel = myCabinetModel.getMasterBBModel().getTRSModel();
        if (trsModel != null){
            // The TRS section is added only for an externally connected TRS unit: an empty row, a
            // title row and the TRS name, in its own leaf.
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

       // When any antenna has a power level text, the table and the explanatory text are added.
       // Otherwise only the licence-required row is added.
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
        // HSDPA and HSUPA entries are appended to the same table, HSDPA first.
        schedulerLeaf = generateSchedulerData(schedulerLeaf, hsdpaScheduler);

        final Map<String, String> hsupaScheduler = mySiteModel.getHsupaScheduler();
        schedulerLeaf = generateSchedulerData(schedulerLeaf, hsupaScheduler);

        // No table is added when both scheduler maps are empty.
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

        // The table is added only when an HSDPA scheduler exists.
        if (!hsdpaScheduler.isEmpty()){
            myDataHandler.addChild(HSDPA_THROUGHPUT_ID, throughputLeaf);
        }

    }

    //Read BTS clock frequency history
    public void addBTSClockFrequencyHistory() {
        // The receiver is created once. Removing before adding keeps one registration when the
        // history is requested again.
        if (myReceiver == null) {
            myReceiver = new FrequencyHistoryReceiver();
        }
        myReceiver.removeListener(this);
        myReceiver.addListener(this);
        // The result arrives later in frequencyDifferenceDataReceived or
        // frequencyDifferenceDataFailed.
        myReceiver.executeScenario();
    }

    @Override
    public void frequencyDifferenceDataStarted() {}
    @Override
    public void frequencyDifferenceDataFailed(int i) {
        // Unregisters so that later runs of the scenario do not reach this object until it is
        // added again.
        myReceiver.removeListener(this);
        myDataHandler.setDataUnavailableState(CLOCK_FREQUENCY_ID, null);
        myLogger.debug("TuneBTSClockManually.ReportNotAvailable_Text");
    }
    @Override
    public void frequencyDifferenceDataReceived(Vector data) {
            // A new table replaces btsClockLeaf on each result. Every incoming row must have at
            // least seven elements, matching the seven headers.
            final String[] headers = createBTSClockHeaders();
            btsClockLeaf = (PTableLeafNode)createLeafNode(false, headers);
            final Iterator iterator = data.iterator();
            Vector row;
            while (iterator.hasNext()) {
                row = (Vector)iterator.next();
                // Columns 2, 4, 5 and 6 must hold Strings; each is wrapped in a table cell with
                // the cell type 4 as given.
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

            // The listener is removed after every result; addBTSClockFrequencyHistory adds it back
            // on the next request.
            myReceiver.removeListener(this);
    }

    protected String[] createBTSClockHeaders() {
        String timeColumnText = " ";

        // The time header includes the timezone text, or a single space when there is none.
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

    protected boolean isAnySystemModuleInitialising() {
        boolean isInitialising = false;
        final List<BBModel> systemModules = myCabinetModel.getBBModels();

        for (final BBModel model : systemModules) {
            // A module counts as initialising when it exists but its relations are not yet built;
            // the first such module ends the search.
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

    private boolean isSiteConfAvailable() {
        // Either the hardware site model or a site from the configuration manager is enough.
        return (mySiteModel != null) ||
               (ManagerBundle.getConfigurationManager().getSite() != null);
    }


    protected PTableLeafNode generateUnitPropertiesData(PTableLeafNode node) {
        // Row order: system and transmission modules with their sub-units, then SFN antenna units
        // or radio modules, then GPS, MHA, RET and RAE units. insertHWNodeData builds the HW
        // versions table in the same order.
        insertUnitStatesSystemAndTransmissionModules(node);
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
        // RET rows come before RAE rows. Missing units are dropped inside
        // insertMainUnitProperties.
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
            // Internal GPS units are left out here because they are listed as sub-units of their
            // BB module.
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
                // The core sub-unit row is added only for radios that include a core.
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
                // External filters and same band combiners are listed as sub-units with all three
                // states.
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
                    Vector row = new Vector();
                    row.add("");
                    // A signal processor shows its instance name when its unit name is unknown,
                    // otherwise unit name and number, e.g. name X and number 2 give X 2.
                    String unitExtraName = spModel.getUnitName();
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
                    // An internal GPS is listed under the BB module whose unit ID equals the GPS
                    // core model's parent ID.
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
                // Only existing, externally connected TRS units are collected.
                if (trs != null && trs.isExternalTRSUnitConnected() && trs.exists()) {
                    trsModels.add(trs);
                }
            }
        }
        // TRS rows come after all BB modules and their sub-units.
        for (TRSModel trsModel : trsModels) insertMainUnitProperties(trsModel, node);
    }



    private void insertUnitStatesSFNANTModules(PTableLeafNode node) {
        List<SFNANTModel> sfnantModules = myCabinetModel.getSFNANTModels();
        for (SFNANTModel model : sfnantModules) {
            if (model.exists()) {
                // Missing SFN antenna units get no row.
                insertMainUnitProperties(model, node);
            }
        }
    }

    protected void addPASUnavailableMessages(PTitleNode node) {
        String[] headers= { "", ""};
        PTableLeafNode svLeaf = (PTableLeafNode)createLeafNode(false, headers);
        Vector row = new Vector();
        row = new Vector();
        // Five message rows with an empty row between the third and fourth, added as a new table
        // under the title node rather than into the GPS table.
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row1_Text"));
        svLeaf.addRow(row);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row2_Text"));
        svLeaf.addRow(row);
        row = new Vector();
        row.add("" + theRB.getString("ModuleGPS_PASUnavailable_Row3_Text"));
        svLeaf.addRow(row);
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
            // Four message rows with an empty row between the second and third, written into the
            // GPS table itself.
            row.add("" + theRB.getString("ModuleGPS_Message_Row1_Text"));
            node.addRow(row);
            row = new Vector();
            row.add("" + theRB.getString("ModuleGPS_Message_Row2_Text"));
            node.addRow(row);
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
        // Optional rows are written only when their values are present. The working state and PPS
        // status rows are always written.
        String name = gps.getNameForEm();
        if ((name != null) && !name.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_Name_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + gps.getNameForEm(), false);
        }
        String manufacturer = gps.getManufacturer();
        // Manufacturer is shown only on LTE-based products.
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

        // Cable length and antenna line delay come from the site model, not from the GPS unit.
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

        // An external GPS with the co-located BTS control block parameter set in the SCF shows the
        // unavailable messages instead of survey, position and satellite data.
        if (!gps.isInternalGPS() && isGpsCtrlBlockForCoLocatedBtsTrue()) {
            addPASUnavailableMessages(titleNode);
        } else {
            // Progress -1 shows an empty value, 0 to 99 the ongoing text with the percentage, e.g.
            // 42, and 100 or more the completed text.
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
            // The satellite table is attached to the title node after the property table.
            generateSvPropertiesTableData(titleNode, gps);
        }
    }

    protected void addPPSOutputStatusProperty(PTableLeafNode node, GPSModel gps) {
        // The PPS status comes from the site model; the GPS argument is passed for subclasses.
        insertRowData(node, "" + theRB.getString("ModuleGPS_PpsStatus_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  "+ mySiteModel.getOutputStatusText(), false);
    }

    protected  void addAntennaLineDelayProperty(PTableLeafNode node, GPSModel gps) {
        final String antennaLineDelay = mySiteModel.getGPSAntennaLineDelayText();
        if(null != antennaLineDelay && !antennaLineDelay.isEmpty()) {
            insertRowData(node, "" + theRB.getString("ModuleGPS_GPSAntennaLineDelay_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + antennaLineDelay, false);
        }
    }

    protected  void addCableLengthProperty(PTableLeafNode node, GPSModel gps) {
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
        // A null value gives a one-cell row holding only the title. The empty row, when asked for,
        // goes in before the new row, so a section title sits below a blank line.
        Vector row= new Vector();
        PTableCellWrapper tableCell= new PTableCellWrapper(cellTitle, cellType);
        row.add(tableCell);
        if(value!=null) {
            row.add(value);
        }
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
        // Related unit rows leave the unit column empty and fill the sub-unit column, so they
        // appear under the radio module row added just before them.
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
            // Fans have only a working state; the other two state columns stay empty.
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
        // The row is added only when the parent unit exists.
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
        // Antenna line devices show their name together with the radio they belong to.
        if ((model instanceof TiltModel)|| (model instanceof MHAModel)) {
            row.add(((AntennaLineDeviceModel)model).getNameWithRF());
        } else {
            row.add(model.getInstanceName());
        }
        row.add("");

        row.add(model.getWorkingStateText());
        row.add(model.getOperationalStateText());
        row.add(model.getBlockingStateText());
        // Missing units produce no row.
        if(model.exists()) {
            node.addRow(row);
        }

    }


    /**
     * Creates the licence data to the site info page.
     */
    private PTableLeafNode getLicenceData() {

        // Reads back the licences that LicenceDataReceiver has just populated into the controller.
        LicenceManagementController lc = ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
        // licence data table includes feature name, file ID, element type, end time,
        // capacity, licence activity state and feature state
        Vector row = null;
        List<PLicence> allLicences = lc.getLicenceMediator().getDataHandler().getAllLicences();
        Map<String, PLicence> myExistingLicences = new HashMap<String, PLicence>();
        List<PLicence> licences = new ArrayList<PLicence>();
        for (PLicence lic : allLicences) {
            // Only the first licence seen for each file ID is used, and each of its feature codes
            // becomes one table entry. The map serves only this check and is cleared afterwards.
            if (!myExistingLicences.containsKey(lic.getFileId())) {
                myExistingLicences.put(lic.getFileId(), lic);
                for (String featCode : (java.util.Set<String>) lic.getFeatureCodes()) {
                    licences.add(PLicenceView.createLicenceToTable(lic, featCode));
                }
            }
        }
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
            Iterator iter = coll.iterator();
            // Keeps the last feature name the iterator returns.
            while (iter.hasNext()) {
                value = (String) iter.next();
            }

            final DateFormat dateFormat = TimestampFormatter.getShortFormatter();
            final Calendar endTime = licence.getEndTime();
            String date = "";
            // No end time gives an empty date cell.
            if (endTime != null) {
                date = dateFormat.format(endTime.getTime());
            }

            row.add(value);
            row.add(licence.getFileId());
            row.add(licence.getElementType());
            row.add(date);
            // Capacity is stored as a Long, so the cell holds a number.
            row.add(Long.valueOf(licence.getCapacity()));
            row.add(convertLicenceState(licence));
            row.add(convertFeatureState(licence));
            licenceLeaf.addRow(row);

        }
        return licenceLeaf;
    }
   
    /**
     * Utility method for Licence State
     */
     
    private String convertLicenceState( PLicence licence )
    {
        // Maps each known status to a localized text; several statuses share the Unknown or
        // Expired text. Any other status falls back to its toString(), and a null status gives an
        // empty text.
        if (licence.getStatus() == null)
        {
            return "";
        }

        if ( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.ACTIVE ) )
        {
            return theRB.getString( "Common.Active_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.INACTIVE ) )
        {
            return theRB.getString( "PLicenceView.Inactive_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.EXPIRED ) )
        {
            return theRB.getString( "PLicenceView.Expired_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_VALID ) )
        {
            return theRB.getString( "PLicenceView.Valid_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_DOWNLOADED ) )
        {
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_DELETED ) )
        {
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_KEEP ) )
        {
            return theRB.getString( "PLicenceView.Keep_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_EXPIRED ) )
        {
            return theRB.getString( "PLicenceView.Expired_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_NOTSTARTED ) )
        {
            return theRB.getString( "PLicenceView.NotStarted_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_UNKNOWN ) )
        {
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else
        {
            return licence.getStatus().toString();
        }
    }

    
    /**
     * Utility method for Feature State
     */
    private String convertFeatureState( PLicence licence )
    {
        Set<String> codes= licence.getFeatureStatusCodes();
        Iterator<String> iter = codes.iterator();
        String featureCode = null;
        int i=0;
        StringBuilder features= new StringBuilder();
        while(iter.hasNext()){
            i++;
            featureCode = iter.next();
            features.append(licence.getFeatureStatus(featureCode) + ", ");
        }
        String featureStatus= features.toString();
        // With two or more codes the statuses are joined and the trailing separator is cut, e.g.
        // On and Off give On, Off. With one code its status is returned, or the Unknown text when
        // it is null.
        if (i> 1)
        {
            return featureStatus.substring(0,featureStatus.length() - 2);
        }
        else
        {
            return licence.getFeatureStatus(featureCode)== null? theRB.getString( "PLicenceView.Unknown_Text" ) :licence.getFeatureStatus(featureCode);
        }
    }

    /**
     * Generates the "Local Cell Group" tree Parent node
     */
   
    protected void generateLocalCellGroupPropertiesData( List<CellGroupModel> cellGroups )
    {
        for (CellGroupModel cellGroupModel : cellGroups) {
           // The title is the localized header formatted with the group ID.
           PTitleNode titleNode = new PTitleNode(
                   EqObject.format("SI_LocalCellGroupHeader_Text",String.valueOf(cellGroupModel.getCellGroupId())),true, 1, null);
           PTableLeafNode node = (PTableLeafNode)this.createLeafNode(false, new String[]{"",""});
           node.setShowHeaders(false);
           titleNode.addChild(node);
           PTableCellWrapper tableCell =  null;
           // CellGroup name
           String name = cellGroupModel.getInstanceName();
           // The name row is skipped only for an exactly empty name.
           if (!"".equals(name))
           {
               insertRowData(node,""+theRB.getString("PropertiesView.CellGroupName_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+name,false);
           }
        
           Vector row = new Vector();
           // Local Cells text
           tableCell = new PTableCellWrapper(""+theRB.getString("PropertiesView.LocalCells_Text"),
                   ClientProperties.LABEL_SYSTEM_TEXT);
           row.add(tableCell);
           // The label row started here is completed and added by addLocalCellLabels.
           addLocalCellLabels(cellGroupModel.getCells(),node,row);
           
           // BB Capacity Access
           insertRowData(node,""+theRB.getString("PropertiesView.BBCapacityAccess"),ClientProperties.LABEL_TITLE,"",true);
           // Requested
           Integer requested = cellGroupModel.getBBCapacityRequestedAccess();
           // If there is fixed set by queueType it should not be displayed on properties view and title node
           if(!(requested != null && (requested == -1))){   //check for queue based capacity
               // A requested share of -1 hides the row. Otherwise null shows blank, 0 the Fixed
               // text and any other number the number and the percent unit, e.g. 40 gives 40
               // followed by PERCENT.
               String result = null;       
               if (requested != null) {
                   String requestedText = requested + " " + PERCENT;
                   if (requested == 0) {
                       requestedText = theRB.getString("PropertiesView.Fixed");
                   }
                   result = "  " + requestedText;
               } else {
                   result = "  ";
               }
               insertRowData(node, "    " + theRB.getString("PropertiesView.Requested"), ClientProperties.LABEL_SYSTEM_TEXT,
                   result, false);
           }
           String capDedicStr =  null;
           // Dedicated and actual access show blank when null but are never hidden.
           if (cellGroupModel.getBBCapacityDedicatedAccess() != null)
           {
               capDedicStr= "  " + cellGroupModel.getBBCapacityDedicatedAccess() + " " + PERCENT;
           }
           else
           {
               capDedicStr = "  ";
           }
           insertRowData(node,"    "+theRB.getString("PropertiesView.Dedicated"),ClientProperties.LABEL_SYSTEM_TEXT,capDedicStr,false);
           // Actual
           String capAccStr = null;
           if (cellGroupModel.getBBCapacityActualAccess() != null)
           {
               capAccStr =  "  " + cellGroupModel.getBBCapacityActualAccess() + " " + PERCENT;
           }
           else
           {
               capAccStr = "  ";
           }
           insertRowData(node,"    "+theRB.getString("PropertiesView.Actual"),ClientProperties.LABEL_SYSTEM_TEXT,capAccStr,false);
           // Share of HSDPA (UserEquipments)
           if (cellGroupModel.getShareOfHSDPAUser() != null)
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.DedicatedHsdpaAllocation"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getShareOfHSDPAUser() + " " + PERCENT,false);
               
           }
           // Actual access to HSDPA licence
           if(cellGroupModel.getActualAccessToHSDPALicence() != null )
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.ActualHsdpaAccess"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getActualAccessToHSDPALicence() + " " + PERCENT,false);
           }
           // Share of HSUPA licences
           if(cellGroupModel.getShareOfHSUPALicences() != null)
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.DedicatedHsupaAllocation"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getShareOfHSUPALicences() + " " + PERCENT,false);
               
           }
           // Actual access to HSUPA licence
           if(cellGroupModel.getActualAccessToHSUPALicence() != null )
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.ActualHsupaAccess"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getActualAccessToHSUPALicence() + " " + PERCENT,false);
           }
           // Module
           insertRowData(node,"    "+theRB.getString("PropertiesView.Module"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+getCapacityAccess(cellGroupModel),false);
           // Each group is added to the handler as soon as it is built.
           myDataHandler.addChild(LOCAL_CELL_GROUP_PROP, titleNode);
        }
    }
    
    /**
     * Returns capacity access type
     * @param cellGroupModel - instance of CellGroupModel
     * @return String
     */
    private String getCapacityAccess(CellGroupModel cellGroupModel) 
    {
        // Returns System, Extension, both joined by a comma, or an empty text.
        String moduleText = "";
        boolean system = cellGroupModel.isAccessFromMSM();
        boolean extension = cellGroupModel.isAccessFromESM();
        
        if(system)
        {
            moduleText = moduleText + theRB.getString("PropertiesView.System");
        }
        
        if(extension)
        {
            if(system){
                moduleText = moduleText + ", ";
            }
            moduleText = moduleText + theRB.getString("PropertiesView.Extension");
        }
        
        return moduleText;
    }
    
    /**
     * Adds Local Cell names to the tree view, three per row
     */
    protected void addLocalCellLabels(List<? extends AbstractCellModel> cells,PTableLeafNode node,Vector<String> dataRow)
    {
        // Writes cell IDs three to a row. The first row reuses dataRow, whose first cell is the
        // label; later rows start with an empty cell. i counts cells and u is the index of the
        // last cell of the current row (2, then 5, 8 and so on); that cell gets no comma and
        // flushes the row.
        Vector row = dataRow;
        String retVal = "";
        int i = 0;
        int u = 2;
        
        for (AbstractCellModel cell : cells) 
        {
            String id = String.valueOf( cell.getCellId() );
            retVal = retVal + id + ((i < u) ? ", " : "");
            
            if (i == u){
                row.add("  " + retVal);
                node.addRow(row);
             
                row = new Vector();
                row.add("");
    
                retVal = "";
                u += 3;
            }
            i++;
        }
        
        // IDs left after the last full row form a final row, with the trailing comma and space
        // cut, e.g. IDs 1 to 5 give rows 1, 2, 3 and 4, 5. With no cells nothing is added, not
        // even the label row.
        if(!retVal.isEmpty())
        {
            // u above 2 means a row was already flushed, so the leftover IDs go into a row without
            // the label.
            if(u > 2){
                row = new Vector();
                row.add("");
            }
            
            String sub = retVal.substring(0, retVal.length()-2);
            row.add("  " +sub);
            node.addRow(row);
        }
    }

    /**
     * Generates Cell Properties tree Parent node
     */
    protected void generateCellPropertiesData( List<? extends AbstractCellModel> cells )
    {
        // Tracks whether any cell title reached the handler.
        boolean hasCellData = false;
        for( AbstractCellModel cellModel : cells )
        {
            Vector row = new Vector();
            PTitleNode titleNode = new PTitleNode(theRB.getString("CellProperties_CellName_Text")+
                          " "+cellModel.getCellId(),true,
                          1,
                          null);
            PTableLeafNode node =  (PTableLeafNode)this.createLeafNode(false, new String[]{"",""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            PTableCellWrapper tableCell = null;
            // Global Cell ID
            tableCell = new PTableCellWrapper(""+theRB.getString("CellProperties_GlobalCellID_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT);
             row.add(tableCell);
             // A global cell ID of -1 is shown as the unknown text.
             row.add("  "+( cellModel.getGlobalCellId() == -1 ? theRB.getString("UnknownGlobalCellID_Text") :
                  cellModel.getGlobalCellId()));
            node.addRow(row);
            
            // Distinguished name, shown only when valid
            String distName = cellModel.getManagedObjectNameFromDB();
            if (Tools.isValid(distName))
            {                
                insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT,
                                      "  " + distName, false);
            }
            
            /*
             * Add here cell identity data
             */
            addCellIdentityData(cellModel, node);
          //Convert the value to minutes
            int timeInMinutes = Integer.parseInt(cellModel.getIntelligenShutdownParameters().getShutdownTimeout()) / 60;
            // The shutdown timeout is read as whole seconds and divided by 60 with integer
            // division, e.g. 3600 gives 60 and 90 gives 1. A non-numeric value throws, which ends
            // this method; collectInfo logs it.
            String value = "  " + MessageFormat.format(theRB.getString("CellProperties_Shutdown_Minutes_Text") , String.valueOf(timeInMinutes));
            insertRowData(node,""+theRB.getString("CellProperties_Shutdown_Text"),ClientProperties.LABEL_SYSTEM_TEXT,value,false);
            addCellInfoData(cellModel, node);
            
            addMIMOData(cellModel, node);
            
            addVAMData(cellModel, node);
            
            addPICData(cellModel, node);
            
            // States section title with an empty row above it.
            insertRowData(node,""+theRB.getString("SI_States"),ClientProperties.LABEL_TITLE,"",true);
            addLocalCellState(cellModel, node);
            
            insertRowData(node, "    "+theRB.getString("CellProperties_OperationalState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getOperationalStateText(),false);
            
            /*
             * Add connectivity state
             */
            addConnectivityState(cellModel, node);
            addCellStatesData(cellModel, node);

            addCellWorkingState(cellModel, node);
            addCellBlockingState(cellModel, node);

            addCellAntennaData(cellModel, node);
            addAASSettingsData(cellModel, node);
            
            // Computed before the check, so the additional node can be attached after the title
            // has been handed to the handler.
            PTableLeafNode cellAdditionalInfoNode = getCellAdditionalInfoNode(cellModel);
            
            // A cell title goes to the handler only when its table has rows; the Rx power hook
            // then runs on it.
            if( !node.getRows().isEmpty())
            {
                hasCellData = true;
                myDataHandler.addChild(CELL_PROPERTIES_ID, titleNode);
                addRxPowerLevelData(cellModel, titleNode, node);
            }
            
            if (cellAdditionalInfoNode != null && !cellAdditionalInfoNode.getRows().isEmpty())
            {
                titleNode.addChild(cellAdditionalInfoNode);
            }
        }

        // If no cell was added, including for an empty cell list, the node is marked invalid.
        if (! hasCellData)
        {
            myDataHandler.setDataInvalid(CELL_PROPERTIES_ID);
        }
    }
    
    /**
     * Cell/Module Blocking State added in Cell Properties
     * @param cellModel
     * @param node
     */
    protected void addCellBlockingState(AbstractCellModel cellModel, PTableLeafNode node){
        insertRowData(node, "    "+theRB.getString("CellProperties_BlockingState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getBlockingStateText(),false);
    }
    
   /**
    * Cell / Module Working State added in Cell Properties
    * 
    * @param cellModel
    * @param node
    */
    
    protected void addCellWorkingState(AbstractCellModel cellModel, PTableLeafNode node){
        insertRowData(node, "    "+theRB.getString("CellProperties_WorkingState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getWorkingStateText(),false);
    }

    /**
     * Gets the additional information node for a specific cell.
     * This implementation returns null.
     * Can be overriden to return real information, if necessary.
     *
     * @param cellModel The cell for which the node should be retrieved.
     * @return The additional properties node.
     */
    protected PTableLeafNode getCellAdditionalInfoNode(AbstractCellModel cellModel)
    {
        return null;
    }

    /**
     * Should be overriden
     * @param cellModel Cell model information
     * @param titleNode Title node
     * @param node Table node (shall be selected)
     */
    protected void addRxPowerLevelData(AbstractCellModel cellModel, PTitleNode titleNode, PTableLeafNode node)
    {
    }


    /**
     * Should be overriden
     * @param cellModel Cell model information
     * @param node 
     */
    protected void addCellIdentityData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Adds MIMO type to the tree view.
     * @param cellModel Cell model information
     * @param node
     * */
    
    protected void addMIMOData(AbstractCellModel cellModel, PTableLeafNode node)
    {    	
    	String mimo = cellModel.getMimoTypeText();    	
    	if(mimo != null && !mimo.equals("Coreasset_Unknown" ) ){
    		insertRowData(node, "" + theRB.getString("SiteInfo.MIMO_Text"),
    				      ClientProperties.LABEL_SYSTEM_TEXT, "  " + mimo, false);
    	}
    }

    /**
     * Adds VAM property to the tree view.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addVAMData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        // The VAM row is written whenever the text is not null.
        String vam = cellModel.getVamEnabledText();
        
        if( vam != null)
        {
            insertRowData(node, "" + theRB.getString("Properties_VAM_Text"),
                                  ClientProperties.LABEL_SYSTEM_TEXT, "  " + vam, false);
        }
    }
    /* Adds PIC pool to the tree view */
    protected void addPICData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        String picPool = cellModel.getPICPool();
        if(picPool != null && !picPool.equals("Coreasset_Unknown" ) ){
        	insertRowData(node, "" + theRB.getString("Properties_PICPool_Text"),
        			      ClientProperties.LABEL_SYSTEM_TEXT, "  " + picPool, false);
        }
    }

    /**
     * Adds antenna information to the tree.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addCellAntennaData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        List<? extends AntennaModel> antennas = cellModel.getAntennas();
        if ((antennas == null) || antennas.isEmpty())
        {
            return;
        }

        // Antennas are sorted by their natural order before listing.
        Collections.sort(antennas);
        insertRowData(node, "" + theRB.getString("Antenna_Title_Text"),
                      ClientProperties.LABEL_TITLE, "", true);

        for (AntennaModel antenna : antennas)
        {
            insertRowData(node, "    " + getNodeLabelForAntenna(antenna), ClientProperties.LABEL_SYSTEM_TEXT,
                          "  " + getNodeValueForAntenna(antenna, cellModel), false);
        }
    }

    /**
     * Adds AAS Settings information to the tree. Can be overridden.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addAASSettingsData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Should return the label for a specified antenna
     *
     * @param antenna The antenna for which the label is wanted.
     * @return The antenna label.
     */
    protected String getNodeLabelForAntenna(AntennaModel antenna)
    {
        // The label is the owner unit's name, the antenna name and a colon.
        return antenna.getOwner().getInstanceName() + " " + antenna.getInstanceName() + ":";
    }

    /**
     * Should return the value for the specified antenna.
     *
     * @param antenna The antenna for which the value is wanted.
     * @param cellModel
     * @return The value of the antenna.
     */
    protected String getNodeValueForAntenna(AntennaModel antenna, AbstractCellModel cellModel)
    {
        return cellModel.getPropertyValueForAntenna(antenna);
    }

    /**
     * Should be overriden
     * Must insert the LABEL of the item for the cell
     * @param cellModel Cell model
     * @param node
     */
    protected void addLocalCellState(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }

    /**
    * Adds carrier frequency, bandwidth and carrier power rows
    */
    protected void addCellInfoData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        // Frequencies are shown as a tenth of the stored value through parseFrequency, e.g. 21124
        // gives 2112.4. Unknown or unparseable values give no row.
        String ulCarrierFrequency = cellModel.getULCarrierFrequence();
        if (ulCarrierFrequency != null && !ulCarrierFrequency.equals("Coreasset_Unknown" ) )
        {

            ulCarrierFrequency = parseFrequency(ulCarrierFrequency);
            if ((ulCarrierFrequency != null) && !ulCarrierFrequency.isEmpty())
            {
                insertRowData(node, "" + theRB.getString("UlCarrierFrequency_Text"),
                              ClientProperties.LABEL_SYSTEM_TEXT, 
                              "  " + ulCarrierFrequency + " " + theRB.getString("CarrierFrequency_Text"), false);
            }
        }

        String dlCarrierFrequency = cellModel.getDLCarrierFrequence();
        if (dlCarrierFrequency != null && !dlCarrierFrequency.equals("Coreasset_Unknown" ) )
        {
            dlCarrierFrequency = parseFrequency(dlCarrierFrequency);
            if ((dlCarrierFrequency != null) && !dlCarrierFrequency.isEmpty())
            {
                insertRowData(node,"" + theRB.getString("DlCarrierFrequency_Text"),
                              ClientProperties.LABEL_SYSTEM_TEXT,
                              "  " + dlCarrierFrequency + " " + theRB.getString("CarrierFrequency_Text"), false);
            }
        }

        String ulChannelBandwidth = cellModel.getULBandWidth();
        if (ulChannelBandwidth != null && !ulChannelBandwidth.equals("Coreasset_Unknown" ))
        {
            insertRowData(node,"" + theRB.getString("UplinkBandWidth_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + ulChannelBandwidth, false);
        }

        String dlChannelBandwidth = cellModel.getDLBandWidth();
        if (dlChannelBandwidth != null && !dlChannelBandwidth.equals("Coreasset_Unknown" ))
        {
            insertRowData(node, "" + theRB.getString("DownlinkBandWidth_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + dlChannelBandwidth, false);
        }

        addChannelBandwidthTDDData(cellModel, node);
        
        String powerStr = cellModel.getCarrierPower();

        // Carrier power is shown whenever it is not null.
        if (powerStr != null)
        {
            insertRowData(node, "" + theRB.getString("SI_MaxCarrierPower_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + powerStr, false);
        }
    }
    
    

    /**
     * Should be overridden
     * @param cellModel Cell model information
     * @param node
     */
    protected void addChannelBandwidthTDDData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Should be overriden
     * Must insert the LABEL of the item for the cell
     * @param cellModel Cell model
     * @param node
     */
    protected void addCellStatesData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
   
    /**
     * Gets the state of the local cell.
     * @param cellModel Cell model
     * @return The cell state
     */
    protected String getLocalCellState(AbstractCellModel cellModel)
    {
        return cellModel.getCellStateText();
    }
	
	protected void generateTiltPropertiesData(int unitType) {
		// Get the tilt units of the given type
		List<TiltModel> tilts = myCabinetModel.getTiltModels(unitType);
		// Type 1 writes under RET_PROPERTIES_ID, any other type under RAE_PROPERTIES_ID.
		String nodeId = unitType == 1 ? RET_PROPERTIES_ID : RAE_PROPERTIES_ID;
		// Returning here keeps getChildrenNodeUnderALDProperties from looking up a node that
		// getSpecificNodesInList did not create for an empty type.
		if (tilts.isEmpty()) {
			return;
		}
		
		// Sorting the ALDs
		List unitsList=getSortingALDUnitList(tilts);
		// Each element is a group of devices: a commissioned device on its own, or the
		// uncommissioned sub-units that share manufacturer, product code and serial number.
		for (Object units : unitsList) {
			List<TiltModel> list = (List)units;
			// Within a group the sub-units are ordered by ascending sub-unit ID.
			Collections.sort(list, new Comparator<TiltModel>() {
				@Override
				public int compare(TiltModel tilt1, TiltModel tilt2) {
					return tilt1.getSubUnitID() - tilt2.getSubUnitID();
				}
			});
			
			boolean firstTilt = true;
			// The first device's title is placed by commissioning status. A group node comes back
			// only for uncommissioned multi-antenna units.
			PTitleNode titleNode = new PTitleNode(getRETPropertyHeader(list.get(0)), true, 1, null);
			PTitleNode multiAntennaRETTitleNode = addALDUnitPropertiesToRespectiveLevel(nodeId, list.get(0), titleNode);
			
			for (TiltModel tilt : list) {
				PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", ""});
				// hide table headers
				node.setShowHeaders(false);
				// Later sub-units of such a group get their own title under the group node.
				// Otherwise all devices of the group share the first title.
				if (!firstTilt && multiAntennaRETTitleNode != null) {
					titleNode = addUnitPropertiesToNotCommissionedGroup(multiAntennaRETTitleNode, getRETPropertyHeader(tilt));
				}
				titleNode.addChild(node);
				firstTilt = false;
				
				// A missing device whose radio is not blocked gets only the message rows and skips
				// the rest.
				if (!tilt.isParentRFBlocked() && !tilt.exists()) {
					insertRowData(node, "" + theRB.getString("SI_Message_Text"),
							ClientProperties.LABEL_TITLE, null, false);
					Vector<Object> row = new Vector<Object>();
					row.add("    " + theRB.getString("SI_UnitExist_Text"));
					node.addRow(row);
					row = new Vector<Object>();
					row.add("    " + tilt.getProductCodeAndSerailNroMessage());
					node.addRow(row);
					continue;
				}
				
				String distName = tilt.getManagedObjectNameFromDB();
				// The distinguished name is shown only for devices commissioned to this BTS.
				if (tilt.isCommissionedToThisBts() && Tools.isValid(distName)) {
					insertRowData(node, "" + theRB.getString("PropertiesView.DistName"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
				}
				if (!tilt.isUnitManagementActive()) {
					insertRowData(node, "" + theRB.getString("PropertiesView.UnitManagement_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + theRB.getString("DeviceStatus_Inactive"), false);	
				}
				
				// Label and value pairs, filtered by index in the loop below.
				String[][] arrKeyValPairs = ModuleTiltProperties.generatePropertyKeyValuePairs(tilt.getId());
				for ( int i = 0; i < arrKeyValPairs.length; i++ ) {
					// Index 8 is shown only when absolute rows are enabled. Index 2 and 4 are
					// skipped when their value is empty, and index 2 also for a unit that is not
					// active.
					if (i == 8 && !ModuleTiltProperties.isAbsoluteRowShown()) {
						continue;
					}
					if ((i == 2 || i == 4)) {
						String value = arrKeyValPairs[i][1];
						if ("".equals(value) || value.isEmpty()) {
							// value not provided by the unit
							continue;
						}
						if (i == 2 && !tilt.isActiveUnit()) {
							// not shown for units that are not active
							continue;
						}
					}
					// Before index 12 a states title with an empty row is inserted; from index 12
					// on, labels are indented.
					if ( i == 12 ) {
						String statesHdr = theRB.getString( "RetProperties.StatesHeader_Text" );
						insertRowData(node, "" + statesHdr,
								ClientProperties.LABEL_TITLE, null, true);
					}
					// On TD-LTE products, type 1 units get a band row right before index 3.
					if (ProductInfo.isTDLTE() && unitType == 1 && i == 3) {
						// The band information of Tilt device
						insertRowData(node, "" + theRB.getString("PropertiesView.Band_Text"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + tilt.getBand(), false);
					}
					String key = (i < 12 ? "" : "    ") + arrKeyValPairs[i][0];
					String value = arrKeyValPairs[i][1];
					// Type 2 skips indexes 4, 6, 7, 9 and 13. Indexes 5, 6, 7, 9 and 12 are left
					// out while unit management is inactive, though the states title before 12 has
					// already been added.
					if (unitType == 2 &&
							(i == 4 || i == 6 || i == 7 || i == 9 || i == 13)) {
						continue; //skip these properties for RAE
					} else if ((i == 5 || i == 6 || i == 7 || i == 9 || i == 12) &&
							   !(tilt.isUnitManagementActive())) {
					   //these properties are available only if unit management is active
					} else {
						insertRowData(node, key, ClientProperties.LABEL_SYSTEM_TEXT,
								"  " + value, false);
					}
				}
				
				// Additional device data follows the fixed properties in the same table.
				addAdditionalData(titleNode, node, tilt);
				
				List<String> msgs = new ArrayList<String>();
				
				if (tilt.isParentRFBlocked()) {
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message1"));
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message2"));
				}
				
				// ALD commissioning not possible in other SW states
				if( tilt.getSWState() != 39 ) {
					// A SW state other than 39 adds the commissioning-not-possible message.
					msgs.add( "    " + theRB.getString( "EQ_RET_Commissioning_Not_Possible" ) );
				}
				
				if ( !msgs.isEmpty() ) {
					PTableLeafNode msgNode = getMsgNode(msgs);
					titleNode.addChild(msgNode);
				}
			}
		}
	}
	
	/**
	 * Commissioned devices, to this or another BTS, each form a one-element group. Uncommissioned
	 * devices are grouped by manufacturer, product code and serial number joined, in first-seen
	 * order, e.g. three sub-units of one device form one group. All groups are then sorted with
	 * AntennaLineDeviceListComparator.
	 */
	private List getSortingALDUnitList(List<? extends AntennaLineDeviceModel> aldList) {
		List unitList = new ArrayList();
		
		for (AntennaLineDeviceModel ald : aldList) {
			List<AntennaLineDeviceModel> list = new ArrayList<AntennaLineDeviceModel>();
			if( ald.isCommissionedToThisBts() || ald.isCommissionedToOtherBts()) {
				list.add(ald);
				unitList.add(list);
			}
		}
		
		Map<String, List> map = new LinkedHashMap<String, List>();
		for (AntennaLineDeviceModel ald : aldList) {
			if (!ald.isCommissioned()) {
				String key = ald.getManufacturer()+ald.getProductCode()+ald.getSerialNumber();
				List alds = map.get(key);
				if(alds == null) {
					alds = new ArrayList<AntennaLineDeviceModel>();
				}
				
				alds.add(ald);
				map.put(key, alds);
			}
		}
		
		unitList.addAll(map.values());
		Collections.sort(unitList, new AntennaLineDeviceListComparator());
		
		return unitList;
	}
	
	/*
	 * If unit is commissioned to this BTS or other BTS then, its properties will be added at
	 * first level under ALD properties. If not commissioned then will be the second level under
	 * ALD properties.
	 */
	private PTitleNode addALDUnitPropertiesToRespectiveLevel(String nodeId, AntennaLineDeviceModel unit, PTitleNode titleNode) {
		PTitleNode notCommissionedGroupTitleNode = null;
		PAbstractNode aldConnectOrNotCommissionedtitleNode = null;
		
		// Commissioned devices go directly under the this-BTS or other-BTS child. Uncommissioned
		// ones go under the not-commissioned child, inside a group node when
		// getALDNotCommissionedGroupSubLevel makes one.
		if (unit.isCommissionedToThisBts()) {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDThisBTS_Text"));
			aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
		} else if (unit.isCommissionedToOtherBts()) {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDOtherBTS_Text"));
			aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
		} else {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDNotCommissioned_Text"));
			notCommissionedGroupTitleNode = getALDNotCommissionedGroupSubLevel(unit);
			if (notCommissionedGroupTitleNode != null) {
				aldConnectOrNotCommissionedtitleNode.addChild(notCommissionedGroupTitleNode);
				notCommissionedGroupTitleNode.addChild(titleNode);
			} else {
				aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
			}
		}
		
		// Returns only the group node, null in every other case; callers use it to decide where
		// later sub-units go.
		return notCommissionedGroupTitleNode;
	}

	private PAbstractNode getChildrenNodeUnderALDProperties(String nodeId,
			String title) {
		PAbstractNode titleNode = null;
		// The node for nodeId must already be in the handler. Of its children with the given title
		// the last one wins. If none exists, a new title node is created and added, so repeated
		// calls reuse one child per title.
		PAbstractNode[] nodes = myDataHandler.getNode(nodeId).getChildren();
		if (nodes != null) {
			for (PAbstractNode node : nodes) {
				if (title.equals(node.getTitle())) {
					titleNode = node;
				}
			}
		}
		if (titleNode == null) {
			titleNode = new PTitleNode(title, true, 1,
					null);
			myDataHandler.addChild(nodeId, titleNode);
		}
		return titleNode;
	}

	private PTitleNode getALDNotCommissionedGroupSubLevel(AntennaLineDeviceModel unit) {
		PTitleNode titleNode = null;
		if (unit instanceof TiltModel) {
			// Uncommissioned tilt sub-units get a multi-antenna RAE or RET group title, chosen by
			// the unit type.
			if (!unit.isCommissioned() && ((TiltModel)unit).isSubUnit()) {
				String text = HWConstants.RAE.equals(unit.getType()) ? 
						theRB.getString("RaeProperties.MultiAntennaRae_Text") : 
					    theRB.getString("RetProperties.MultiAntennaRet_Text");
				titleNode = new PTitleNode(text + " " + theRB.getString("PropertiesView.Properties_Text"),
						true, 1, null);
			}
		} else if (unit instanceof MHAModel) {
			if(!unit.isCommissioned() && ((MHAModel) unit).isDualMHA()) {
				MHAModel mha=(MHAModel)unit;
				String mhaType = mha.getMHAType();
				// MHA group title is type plus variant. An invalid or Other type is emptied, the
				// variant is dropped when the type is then not valid, and an empty result falls
				// back to the generic MHA text.
				if (!Tools.isValid(mhaType) || "Other".equalsIgnoreCase(mhaType)) {
					mhaType = "";
				}
				String mhaVariant = mha.getMHAVariant();
				if(!Tools.isValid(mhaType)) {
					mhaVariant="";
				}
				String detailed = mhaType + mhaVariant;
				if("".equals(detailed.trim())) {
					detailed=theRB.getString("EqView.MHA_Text");
				}
				
				titleNode = new PTitleNode(detailed + " " + theRB.getString("PropertiesView.Properties_Text"),
						true, 1, null);
			}
		}
		
		return titleNode;
	}

	private PTitleNode addUnitPropertiesToNotCommissionedGroup(PTitleNode notCommissionedGroupTitleNode, String title) {
		PTitleNode titleNode = new PTitleNode(title, true, 1, null);
		notCommissionedGroupTitleNode.addChild(titleNode);
		
		return titleNode;
	}
	
	private String getRETPropertyHeader(TiltModel tilt) {
		// The header is the commissioned parent radio name, the instance name and the properties
		// text.
		String detail = tilt.getCommissionedParentRFName() + " " + tilt.getInstanceName(); 
		return detail + " " + theRB.getString("PropertiesView.Properties_Text");
	}
	
	protected void generateMHAPropertiesData() {
		// Same grouping and placement as the tilt units, with MHA-specific rows.
		List<MHAModel> mhaUnits = myCabinetModel.getMHAModels();
		
		if (mhaUnits.isEmpty()) {
			// MHA units not available
			return;
		}
		
		List mhasList = getSortingALDUnitList(mhaUnits);
		
		for (Object units : mhasList) {
			List<MHAModel> list = (List)units;
			// Sorted by LNA number as text. A null number on either side counts as equal.
			Collections.sort(list, new Comparator<MHAModel>() {
				@Override
				public int compare(MHAModel mha1, MHAModel mha2) {
					if (mha1.getLNANumber() != null && mha2.getLNANumber() != null) {
						return mha1.getLNANumber().compareTo(mha2.getLNANumber());
					}
					
					return 0;
				}
			});
			
			boolean firstMha = true;
			PTitleNode titleNode = new PTitleNode(getMHAPropertyHeader(list.get(0)), true, 1, null);
			// Placement and the returned group node work as for tilt units.
			PTitleNode notCommissionedGroupTitleNode = addALDUnitPropertiesToRespectiveLevel(MHA_PROPERTIES_ID, list.get(0), titleNode);
			
			for(final MHAModel mha : list) {			
				PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", ""});
				// hide table headers
				node.setShowHeaders(false);
				if (!firstMha && notCommissionedGroupTitleNode != null) {
					titleNode = addUnitPropertiesToNotCommissionedGroup(notCommissionedGroupTitleNode, getMHAPropertyHeader(mha));
				}
				titleNode.addChild(node);
				firstMha = false;
				
				if (!mha.isParentRFBlocked() && !mha.exists()) {
					insertRowData(node, "" + theRB.getString("SI_Message_Text"),
							ClientProperties.LABEL_TITLE, null, false);
					Vector<Object> row = new Vector<Object>();
					row.add("    " + theRB.getString("SI_UnitExist_Text"));
					node.addRow(row);
					row = new Vector<Object>();
					row.add("    " + mha.getProductCodeAndSerailNroMessage());
					node.addRow(row);
					continue;
				}
				
				String distName = mha.getManagedObjectNameFromDB();
				if (mha.isCommissionedToThisBts() && Tools.isValid(distName)) {
					insertRowData(node, "" + theRB.getString("PropertiesView.DistName"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
				}
				String value = mha.getProductCode();
				insertRowData(node, "" + theRB.getString("SI_ProductCode_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				value = mha.getSerialNumber();
				insertRowData(node, "" + theRB.getString("SI_SerialNumber_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String manufacturer = mha.getManufacturer();
				if ((manufacturer != null && !manufacturer.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(manufacturer))){
					insertRowData(
							node,
							"" + theRB.getString("SI_ManuFacturer_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT,
							"  " + convertValue(manufacturer), false);
				}
								
				String version = mha.getSWVersion();
				if (version != null
						&& !version.equals("Coreasset_Unknown")) {
					insertRowData(node, "" + theRB.getString("SI_SWVersion_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + version, false);
					
				}
				
				String str3gppReleaseID = mha.get3GPPReleaseID();
				if ((str3gppReleaseID != null && !str3gppReleaseID.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(str3gppReleaseID))){
					insertRowData(node, "" + theRB.getString("AntDeviceAdditionData.3GPPReleaseID"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(str3gppReleaseID), false);
			}
				String aisgProtocol = mha.getAISGProtocol();
				if ((aisgProtocol != null && !aisgProtocol.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(aisgProtocol))){
					insertRowData(node, "" + theRB.getString("MHAAdditionData.AISGProtocol"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(aisgProtocol), false);
				}	
					
				String aisgSubstanceVersion = mha.AISGSubstanceVersion();
				if ((aisgSubstanceVersion != null && !aisgSubstanceVersion.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(aisgSubstanceVersion))){
					insertRowData(node, "" + theRB.getString("MHAAdditionData.AISGSubstanceVersion"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(aisgSubstanceVersion), false);
				}		
				
				value = mha.getLNANumber();
				insertRowData(node, "" + theRB.getString("SI_LNANumber_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String usage = Tools.getCommissionedLocation(mha.getALDConnection());
				insertRowData(node, "" + theRB.getString("SI_UsedFor_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + usage, false);
				
				// External MHAs show not available. Otherwise the commissioned antenna is shown as
				// owner and antenna name, or empty when there is none.
				String commissionedAntenna = ""; 
				if (mha.isExternal()) {
					commissionedAntenna = "  " + theRB.getString("NotAvailable_Text");
				} else {
					AntennaModel commAntenna = mha.getCommissionedAntenna();
					if (commAntenna != null) {
						commissionedAntenna = "  " + commAntenna.getOwner().
								getInstanceName() + " "
								+ commAntenna.getInstanceName();
					}
				}
				insertRowData(node, "" + theRB.getString("SI_Commissioned_Antenna"),
						ClientProperties.LABEL_SYSTEM_TEXT, commissionedAntenna, false);
				boolean activeUnit = mha.isActiveUnit();
				String detectedAntenna = "";
				// The detected-from row appears only for an active unit.
				if(activeUnit) {
					AntennaModel detFrom = mha.getScannedAntennaInterface();
					if (detFrom != null) {
						detectedAntenna = "  " + detFrom.getOwner().
								getInstanceName() + " "
								+ detFrom.getInstanceName();
					}
			        insertRowData(node, "" + theRB.getString("SI_DetectedFrom_Text"),
					ClientProperties.LABEL_SYSTEM_TEXT, detectedAntenna, false);
				}
				
				insertRowData(node, "" + theRB
						.getString("SI_Autodetected_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT,
						"  " + getAutoDetectionText(activeUnit), false);
				
				value = mha.getMHAOperatingModeText();
				insertRowData(node, "" + theRB.getString("SI_MHAOperatingMode_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String mhaGainStr = "";
				if (mha.getMHAGain() != null) {
					mhaGainStr = mha.getMHAGain() + " " + theRB.getString("PropertiesView.DB");
				}
				insertRowData(node, "" + theRB.getString("SI_MHAGain_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(mhaGainStr), false);
				
				boolean detection = mha.isAlarmValid();
				insertRowData(node, "" + theRB.getString("SI_Detection_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + getDetectionText(detection), false);
				// Devices with that interface support get no alarm threshold row. Others show it
				// with the mA unit when the value is known.
				if (mha.isMotorolaIFSupported()) {
				    // alarm threshold is not shown for Motorola MHA
				} else {
					value = mha.getAlarmThreshold();
					if( value != null && !value.equals("Coreasset_Unknown")  ) {
						insertRowData(node, "" + theRB.getString("SI_AlarmThreshold_Text"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + value + " " + theRB.getString("PropertiesView.MA"), false);
					}
				}
				
				insertDcPowerSourceRowData(mha, node);
				
				insertRowData(node, "" + theRB.getString("SI_States"),
						ClientProperties.LABEL_TITLE, null, true);		
				value = mha.getWorkingStateText();
				insertRowData(node, "    " + theRB.getString("SI_WorkingState_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + value, false);
				value = mha.getSWStateText();
				insertRowData(node, "    " + theRB.getString("SI_SWStateBasic_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + value, false);
				
				boolean stat = mha.isCommissioned();
				insertRowData(node, "    " + theRB.getString("SI_Commissioned_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT,
							"  " + getCommissionedText(stat), false);
				
				addAdditionalData(titleNode, node, mha);

				List<String> msgs = new ArrayList<String>();
				
				if (mha.isParentRFBlocked()) {
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message1"));
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message2"));
				}
				
				// A check to see if connected MHA is detected by the Antenna.
				if (!activeUnit) {
					// An undetected MHA gets the autodetection message; only a detected one is
					// checked for SW state 39.
					msgs.add("    " + theRB.getString("SI_AutodetectedMessage_Text"));
				} else if (mha.getSWState() != 39) {
					// MHA commissioning not possible in other SW states
					msgs.add("    " + theRB.getString("EQ_MHA_Commissioning_Not_Possible"));
				}
				
				if ( !msgs.isEmpty() ) {
					PTableLeafNode msgNode = getMsgNode(msgs);
					titleNode.addChild(msgNode);
				}
			}
		}
	}

    private void insertDcPowerSourceRowData(MHAModel mha, PTableLeafNode node) {
        // Only on FD-LTE products. One source gives a titled row; two give a plural title on the
        // first row and an untitled second row. None, or more than two, give no rows.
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

    private PTableLeafNode getMsgNode(List<String> msgs) {
        // Single-column table: an empty row, the message title, then one row per message.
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

    private void addAdditionalData(PTitleNode titleNode, PTableLeafNode node, AntennaLineDeviceModel deviceModel) {
        List<AntennaLineDeviceModel.AdditionalProperty> properties = deviceModel.getAdditionalProperties();
        if (properties.size() > 0) {

            if (!isAdditionalTitleShown(deviceModel, properties)) {
                return;
            } else {
                insertRowData(node, "" + theRB.getString("AntDeviceAdditionData.AdditionalDataTitle"), ClientProperties.LABEL_TITLE, null, true);
            }

            for (AntennaLineDeviceModel.AdditionalProperty property : properties) {
                // The bands property is matched by its raw resource key, while bearing, base
                // station ID and sector ID are matched by their localized texts.
                if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
                    if (deviceModel.isUnitManagementActive()) {
                        // Band details go to a separate table under the title node, only while
                        // unit management is active.
                        addAdditionalDataAntBands(titleNode, deviceModel);
                    }
                } else if (property.getName().equals(theRB.getString("AntDeviceAdditionData.AntennaBearing"))) {
                    // Bearing gets the degree unit appended.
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

    private boolean isAdditionalTitleShown(AntennaLineDeviceModel deviceModel, List<AntennaLineDeviceModel.AdditionalProperty> properties) {
        // With unit management active the title is shown. Otherwise it is shown only if some
        // property lies outside the three hidden in that case; if all lie among them,
        // addAdditionalData returns without any row.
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

    private void addAdditionalDataAntBands(PTitleNode titleNode, AntennaLineDeviceModel deviceModel) {
        List<AntennaBand> frequencyBands = deviceModel.getAntennaBands(false);
        // Each band becomes a row of frequency band, beam width and gain under indented headers.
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

    private void addPropertiesData(PTableLeafNode node, Boolean indentNeeded, String attribute, Object value) {
        // Null values give no row.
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

    private String getCommissionedText(boolean status) {
        String commText = "";
        if (status) {
            commText = theRB.getString("SI_Yes_Text");
        } else if (!status) {
            commText = theRB.getString("SI_No_Text");
        }
        return commText;
    }

    private void parseMasterUnits(final RFModel model, PTableLeafNode node) {
        // Nothing is written unless the radio supports multi-radio and has a radio master or a
        // synchronization master.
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

    private void parseAnotherSystemProperties(BBModel model, PTableLeafNode node) {
        // Used for BB modules of another technology; each row appears only when its value is
        // known.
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
        // TRUE in any case shows Yes, any other known text shows No.
        if (!tmpSyncMaster.equals("Coreasset_Unknown")) {
            String syncMaster = "TRUE".equalsIgnoreCase(tmpSyncMaster) ? theRB.getString("Yes_Text") : theRB.getString("No_Text");
            insertRowData(node, "" + theRB.getString("Synchronization_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + syncMaster, false);
        }
        String supportedTechnology = model.getSupportedTechnologyForUI();
        if (!supportedTechnology.equals("Coreasset_Unknown")) {
            insertRowData(node, "" + theRB.getString("Unit_SupportedTechnology_Text"), ClientProperties.LABEL_SYSTEM_TEXT, "  " + supportedTechnology, false);
        }
    }

    private void parseMainUnitInfo(UnitModel model, PTableLeafNode node) {
        // The product code row is always present, empty when unknown. Chassis, name, distinguished
        // name and location rows appear only when valid.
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

        double tiltMechanicalAngle = rfModel.gettiltMechanicalAngle();
        // The mechanical tilt angle is shown only for units with antenna elements and a
        // non-negative angle, with deg appended.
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

    protected void parseLinks(UnitModel model, PTableLeafNode node) {

        // The caller must pass a BB model; an empty link list adds nothing.
        List<LinkModel> links = ((BBModel) model).getLinks();
        if (links.isEmpty()) {
            return;
        }
        insertRowData(node, "" + IUB_LINKS_ID, ClientProperties.LABEL_TITLE, "", true);
        for (LinkModel link : links) {
            String localisedBoolean = null;
            // OAM links take their text from IUBState; other links show connected or disconnected.
            if ("OAM".equals(link.getType())) {
                String[] strings = IUBState.getOAMtate(link.isConnected(), false);
                localisedBoolean = strings[0];
            } else {
                localisedBoolean = link.isConnected() ? theRB.getString("IUBLinksConnected_Text") : theRB.getString("IUBLinksDisconnected_Text");
            }
            insertRowData(node, "    " + link.getType() + ":", ClientProperties.LABEL_SYSTEM_TEXT, "  " + localisedBoolean, false);
        }
    }

    protected void parseCoreUnits(UnitModel model, PTableLeafNode node) {
        // Decides where the serial number goes. Radios without a core and small-cell AIO basebands
        // show it on the unit; otherwise the core's product code and serial get their own rows.
        // getSerialNumber and insertHWVersionSubUnits follow the same split.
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

    protected UnitModel getFreeStandingUnit(final BTSHwModelService service, final String type) {
        return myCabinetModel.getFreeStandingUnitModel(type);
    }

    protected void parseMessage(UnitModel model, PTitleNode titleNode) {
        PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", "", "" });
        node.setShowHeaders(false);
        Vector row = new Vector();
        PTableCellWrapper tableCell = new PTableCellWrapper("" + theRB.getString("SI_Message_Text"), ClientProperties.LABEL_TITLE);
        if (!model.exists()) {
            row.add(tableCell);
            node.addRow(row);
            row = new Vector();
            // GPS units use a text naming GPS or TRS modules; other units the generic module text.
            if(model instanceof GPSModel){
                row.add("    " + theRB.getString("SI_GPSOrTRSModuleExist_Text"));
            } else {
                row.add("    " + theRB.getString("SI_ModuleExist_Text"));
            }
            node.addRow(row);

            // The product code and serial message is added only when the model has one.
            if (!model.getProductCodeAndSerailNroMessage().isEmpty()) {
                row = new Vector();
                row.add("    " + model.getProductCodeAndSerailNroMessage());
                node.addRow(row);
            }
        }
        titleNode.addChild(node);
    }

    /**
     * Parses the power module.
     *
     * @param model the model
     * @param node the node
     */
    private void parsePowerModule(UnitModel model, PTableLeafNode node) {
        String value = null;
        // In use when the BB has a power module, not in use otherwise.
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
        // Fixed message title and HSPA text; nothing is read from a unit.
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
        // Two blank cells, each holding a single space.
        Vector<String> row = new Vector<String>();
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
        // The caller passes BB or radio models only, because getInitialisedStatus casts to one of
        // them.
        insertRowData(node, "" + theRB.getString("SI_States"), ClientProperties.LABEL_TITLE, "", true);

        addWorkingState(model, node);
        addSWState(model, node);

        if (model.isBlockingSupported()) {
            insertRowData(node, "    " + theRB.getString("SI_BlockingState_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT, "  " + model.getBlockingStateText(), false);
        }

        insertRowData(node, "    " + theRB.getString("SI_OperState_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                "  " + model.getOperationalStateText(), false);

        addCommissionedData(model, node);
        addIntialisedData(model, node);

        // BB modules add OCXO data through the hook, the mode, radio master links and the
        // synchronization master.
        if (model instanceof BBModel) {
            addOXCOTemperatureData((BBModel) model, node);

            insertRowData(node, "    " + theRB.getString("SI_Mode"), ClientProperties.LABEL_SYSTEM_TEXT,
                    "  " + getMode((BBModel) model), false);
            BBModel bbModel = (BBModel) model;
            if (!bbModel.getLinkedRadioMasterInterfacesText().isEmpty()) {
                insertRowData(node, "    " + theRB.getString("Radio_Master_For_Text"),
                        ClientProperties.LABEL_SYSTEM_TEXT,
                        "  " + bbModel.getLinkedRadioMasterInterfacesText(), false);
            }
            String tmpSyncMaster = ((BBModel) model).getSyncMaster();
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

        // The section is shown when there is no site model or when static power management is
        // enabled.
        insertRowData(node, "" + theRB.getString("Static_power_management_Title_Text"),
                ClientProperties.LABEL_TITLE, "", true);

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
        // Master wins. An extension shows its own mode, localized when it equals the extension
        // constant ignoring case. Anything else shows undefined.
        String mode = theRB.getString("Module_Undefined_Text");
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

        // Antennas are sorted by their natural order and listed with their numbers.
        List<? extends AntennaModel> antennas = model.getAntennas();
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

        // Fans come from radio or BB models. Other units pass nulls, and then no section is
        // written.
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

        // The caller must pass a radio model, because of the cast above.
        if (filters.isEmpty()) {
            return;
        }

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

        // The section is written when there are fans or a fan group; the group row comes before
        // the individual fans.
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
        // No passive units gives null, which addPassiveUnits treats as nothing to add.
        if (passiveUnits.isEmpty()) {
            return null;
        }

        // add existing passive units into table
        for (int i = passiveUnits.size() - 1; i >= 0; i--) {
            String firstPart;
            // Units are listed from last to first.
            PassiveUnitModel unit = passiveUnits.get(i);
            Vector<String> row = new Vector<String>();
            row.add(convertValue(unit.getName()));
            String comment = unit.getComment();
            // Must run before the isFitToRow check below, because it sets isFitToRow and
            // lastSpaceIndex for this unit.
            firstPart = getPassiveHWComment(comment);
            row.add(firstPart);
            row.add(convertValue(unit.getHwVersion()));
            row.add(convertValue(unit.getProductCode()));
            row.add(convertValue(unit.getSerialNumber()));
            node.addRow(row);

            // A long comment continues on a second row, taken from the original comment starting
            // at lastSpaceIndex, followed by an empty row.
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
        // Comments up to 50 characters fit one row, and Coreasset_Unknown becomes empty. Longer
        // ones are cut to 79 characters and, when character 50 is a letter or digit, split at the
        // last space in the first 50, or at 40 when there is none. E.g. a 60-character comment
        // whose last early space is at 45 shows characters 0 to 44 here.
        String comment = passiveHwComment;
        String part = "";
        if (comment != null) {
            if (comment.length() > 50) {
                isFitToRow = false;
                if (comment.length() > 80) {
                    comment = comment.substring(0, 79);
                }
                Character c = comment.charAt(50);
                if (Character.isLetterOrDigit(c)) {
                    part = comment.substring(0, 50);

                    lastSpaceIndex = part.lastIndexOf(" ");

                    if (lastSpaceIndex == -1) {
                        lastSpaceIndex = 40;
                    }

                    part = comment.substring(0, lastSpaceIndex);
                }
            } else {
                part = comment;
                // isFitToRow is set to true here and back to false for comments longer than 50
                // characters, so each passive unit decides its own continuation row.
                isFitToRow = true;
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
        // Any model that is not a BB is treated as a radio model.
        return ((model instanceof BBModel) ? ((BBModel) model).getInitialisedStatusText() : ((RFModel) model)
                .getInitialisedStatusText());
    }

    /**
     * generateCabinetPropertiesData.
     */
    protected PTableLeafNode generateCabinetPropertiesData(PTableLeafNode node) {
        // Fixed row order with unindented labels. Hooks add the specific name, shared RF
        // technologies, telecom master, synchronization source, bus master role, clock output and
        // synchronization rows.
        insertRowData(node, theRB.getString("SiteInfo_CabinetName"), ClientProperties.LABEL_SYSTEM_TEXT,
                getCabinetName(), false);
        addSpecificName(node);
        addSiteName(node);
        insertRowData(node, theRB.getString("SiteInfo_NetworkType"), ClientProperties.LABEL_SYSTEM_TEXT,
                convertValue(mySiteModel.getNetworkType()), false);
        // Insert a row with DIST name Tag only when there is a value.
        String distName = mySiteModel.getManagedObjectNameFromDB();
        if (Tools.isValid(distName)) {
            insertRowData(node, theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT,
                    distName, false);
        }
        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // The SW release row is rewritten later by updateSWVersionToBTSProperties, which finds it
        // by this label.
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
        if (synchronizationMasterText != null) {
            insertRowData(node, theRB.getString("Synchronization_Master_Text"), ClientProperties.LABEL_SYSTEM_TEXT,
                    synchronizationMasterText, false);
        }

        insertRowData(node, theRB.getString("SiteInfo_ActiveClockUnit"), ClientProperties.LABEL_SYSTEM_TEXT,
                mySiteModel.getActiveClockUnitText(), false);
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
        // The hub role row is always written; the co-siting and HO mode rows only when the site
        // model returns values.
        String value = mySiteModel.getSynchronizationHubRole();

        insertRowData(node, theRB.getString("PropertiesView.Synchronization_hub_role"),
                ClientProperties.LABEL_SYSTEM_TEXT, value, false);

        // Add only when available.
        value = mySiteModel.getSyncPropagationEnabled();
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
            // The two special texts need a sync master other than the master BB (compared by
            // reference) and an unsynchronised site; a present peer system module then chooses the
            // other-BTS text.
            value = theRB.getString("TuneClockManually.SyncSourceOtherBTS_Text");
        } else if (mySiteModel.getSynchronizationMaster() != mySiteModel.getCabinet().getMasterBBModel()
                && !mySiteModel.isSynchronised() && !mySiteModel.isPeerSystemModulePresent()) {
            value = theRB.getString("TuneClockManually.SyncSourceNotSync_Text");
        } else {
            // Every other case, including a master BB that is the sync master or a synchronised
            // site, shows the current clock text.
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
        // When StaticInfo.isWN() holds, a system clock output row is written before the frame
        // clock row.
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
        // Value of the sharedRfTechnologies parameter of MRBTS, labelled with the parameter's full
        // name and a colon. No row when the parameter is missing or its value is empty.
        RAMLParameter ramlParam = siteModel.getRAMLParameter("MRBTS", "sharedRfTechnologies");

        if (ramlParam != null) {
            RAMLMetaParameter ramlMetaPara = ramlParam.getMetaData();
            String value = ramlParam.getValue();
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
        Vector<String> dataRow = new Vector<String>();
        // The first row comes from the addBTSName hook and is added even when it stays empty.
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
        // One unnamed column by default.
        String[] headerData = new String[] { "" };
        return headerData;
    }

    private void sortSWVersions(final List swVersions) {
        // Normal entries (no resourceSWVersion) sort by HW unit, then name, then active before
        // inactive. Resource entries sort by their resource unit text. A normal and a resource
        // entry compare equal, and so does any pair whose comparison throws.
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

        Collections.sort(swVersions, comparator);
    }

    /**
     * Constructs hardware units for the selected subtree
     *
     * @param hwLeaf
     * @return PTableLeafNode
     */
    protected PTableLeafNode insertHWNodeData(final PTableLeafNode hwLeaf) {
        // Same unit order as generateUnitPropertiesData; rows of missing units are held in
        // lostUnits and appended last.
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
        // Lost units follow an empty row and a title row. Both the list and the flag are reset so
        // the next table starts clean.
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
        for (final GPSModel gpsModules : gpsList) {
            // Internal GPS units appear as BB sub-units instead.
            if (gpsModules != null && !gpsModules.isInternalGPS()) {
                insertMainHWVersions(gpsModules, hwLeaf);
            }
        }
    }

    private void insertHWRadioModules(final PTableLeafNode hwLeaf) {
        // Radio models
        final List<RFModel> radioModules = myCabinetModel.getRFModels();
        for (final RFModel model : radioModules) {
            // Main row, core, fan group, fans, filters and combiners are added in this order;
            // every row of a missing radio goes to lostUnits.
            insertMainHWVersions(model, hwLeaf);
            final CoreRFModel coreRFModel = model.getCoreRFModel();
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
            // A null signal processor list is tolerated here.
            final List<SignalProcessorModel> sp = model.getSignalProcessors();
            if (sp != null) {
                for (final SignalProcessorModel spModel : sp) {
                    insertHWVersionSubUnits(model, spModel, hwLeaf);
                }
            }

            // check for GPS module connected directly to baseband
            final List<GPSModel> gpsList = myCabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
            for (final GPSModel gpsModules : gpsList) {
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
            // TRS units here need only an external connection; insertMainHWVersions sends missing
            // ones to lostUnits.
            if (trs != null && trs.isExternalTRSUnitConnected()) {
                trsModels.add(trs);
            }
        }
        // TRS rows come after all BB modules.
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
        // Matches an existing internal GPS to the BB whose unit ID equals the GPS core model's
        // parent ID.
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
            // The unit type text is chosen from the instance name: containing FE gives the
            // external filter text, FA the same band combiner text, anything else the localized
            // module type.
            if (unit.getInstanceName().indexOf("FE") > -1) {
                row.add(theRB.getString("SI_External_Filter_Text"));
            } else if (unit.getInstanceName().indexOf("FA") > -1) {
                row.add(theRB.getString("SI_Sameband_Combiner_Text"));
            } else {
                row.add(unit.getLocalisedModuleType());
            }
            // Rows of a missing parent go to lostUnits; lostExists was set when the parent's own
            // row was queued.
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
            // For a small-cell AIO baseband the core row leaves product code and serial empty,
            // since the main row carries them.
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
        if (model instanceof TiltModel || model instanceof MHAModel) {
            dataRow.add(((AntennaLineDeviceModel) model).getNameWithRF());
        } else {
            dataRow.add(model.getInstanceName());
        }
        dataRow.add("");
        // Chassis code and serial are appended in parentheses when valid, e.g. code A and chassis
        // code B give A (B).
        dataRow.add(convertValue(model.getProductCode()) + convertChassisValue(model.getChassisProductCode()));
        dataRow.add(convertValue(getSerialNumber(model)) + convertChassisValue(model.getChassisSerialNumber()));
        dataRow.add(convertValue(model.getHwVersion()));
        dataRow.add(model.getLocalisedModuleType());

        // A missing unit's row is queued in lostUnits and lostExists is set.
        if (model.exists()) {
            hwLeaf.addRow(dataRow);
        } else {
            lostUnits.add(dataRow);
            lostExists = true;
        }
    }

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
        // Empty for BB units other than small-cell AIO and for radios with a core, whose serials
        // appear on the core sub-unit row.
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
            // A header row with the module name starts each BB block, followed by one row per
            // link.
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
            // E.g. 21124 gives 2112.4. A non-numeric input is logged and returns empty, which the
            // callers treat as no row.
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
        // Every table in this class is created here, so a subclass can override it to change the
        // leaf. The flag is the leaf's selected state.
        final PTableLeafNode leaf = new PTableLeafNode(selected);
        leaf.setHeaders(headers);
        return leaf;
    }

    protected PTableLeafNode generateSchedulerData(final PTableLeafNode node, final Map<String, String> scheduler) {
        final List<? extends AbstractCellModel> cells = myCabinetModel.getCells();
        // Each map value is a ;-separated list. Entries holding both tcell and fsm, in any case,
        // are cell entries split by commas into local cell, T cell and location. Any other entry
        // sets the local cell group to LCG plus its trimmed text. E.g. 2;5,tcell_1,fsm_1 gives LCG
        // 2 and a row for local cell 5.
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
                // Scheduler name: HSDPA or HSUPA text, chosen by the key prefix, plus the key from
                // character 14 on.
                schModel.setSchedulerName(getSchedulerName(key) + " " + key.substring(14));
                if (!isCellInfo(str)) {
                    schModel.setLcgID("LCG " + str.trim());
                } else {
                    final String[] s = str.split(",");
                    schModel.setLocalCell(s[0]);
                    schModel.setTCell(s[1]);
                    schModel.setLocation(s[2]);
                    // The global cell ID is taken from the cabinet cell whose ID text equals the
                    // local cell.
                    for (final AbstractCellModel cellModel : cells) {
                        final String cellId = String.valueOf(cellModel.getCellId());
                        if (cellId.equals(schModel.getLocalCell())) {
                            schModel.setGlobalCellId(cellModel.getGlobalCellId());
                        }
                    }

                    final Vector row = new Vector();
                    // Only the first row of a scheduler shows its name and group.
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
                    // A global cell ID of -1 shows the unknown text.
                    row.add(schModel.getGlobalCellId() == -1 ? theRB.getString("UnknownGlobalCellID_Text") : schModel.getGlobalCellId());
                    node.addRow(row);
                }
            }
        }
        return node;
    }

    private boolean isCellInfo(final String str) {
        // Case-insensitive test for both tcell and fsm.
        return (str.toLowerCase().contains("tcell") && str.toLowerCase().contains("fsm"));
    }

    protected PTableLeafNode generateHsdapThroughputData(final PTableLeafNode node, final Map<String, String> scheduler) {
        final Set<Map.Entry<String, String>> entries = scheduler.entrySet();
        final Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String hsdpaRoot = entry.getValue();
            // Entries that are cell entries or contain NA are split by commas and need at least
            // five fields: field 2 is the location, fields 3 and 4 the allocated and licensed
            // throughput.
            final String[] hsdpa = hsdpaRoot.split(";");
            boolean isSchedulerShown = false;
            final Set<String> shownSchedulers = new HashSet<String>();
            for (final String str : hsdpa) {
                if (isCellInfo(str) || str.contains("NA")) {
                    final String[] s = str.split(",");
                    // A location already shown for the same scheduler key is skipped.
                    if (shownSchedulers.contains(s[2])) {
                        continue;
                    }
                    shownSchedulers.add(s[2]);
                    final Vector row = new Vector();

                    // The scheduler name appears only on its first row.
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
        // The location must contain an underscore, e.g. fsm_1 gives FSM 1.
        final String[] s = key.split("_");
        name = s[0].toUpperCase();
        number = s[1];
        return name + " " + number;
    }

    private String getModifiedSystemModuleName(final SchedulerModel model) {
        // Text after the first underscore is the module number. With no underscore indexOf gives
        // -1 and the whole location is used.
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
            // Antennas are sorted by their natural order.
            Collections.sort(antennas);
            for (final AntennaModel ant : antennas) {
                final Vector row = new Vector();
                // The first antenna row of a cell carries the cell ID and maximum Rx difference;
                // later rows leave both empty.
                if (!cellAddedOnce) {
                    row.add(cellModel.getCellId());
                    row.add(cellModel.seekRxLevelDifference());
                    cellAddedOnce = true;
                } else {
                    row.add("");
                    row.add("");
                }
                row.add(ant.getOwner().getInstanceName() + " " + ant.getInstanceName());
                final Double d = cellModel.getRxPowerLevelDbmForAntenna(ant);
                String value = "";
                // No level gives an empty value.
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
        // The minimum level is read from the first radio model only; it stays 0.0 when there is
        // none.
        for (final RFModel model : rfModel) {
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

    /**
     * Adds a row telling that Rx power level monitoring requires a licence
     */
    protected PTableLeafNode generateRXPowerLevelLicenceData(
            PTableLeafNode node) {
        // "Rx power requires license"

        Vector row = new Vector();
        // Icon and text in two cells.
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

        // Stops at the first antenna with a non-null power level text.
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
        // Number of leaves handed to the handler: five with resource versions, three without.
        int leafIndex = 5;
        // Ignored unless the site info dialog is collecting.
        if (dialogOpen == false) {
            return;
        }

        PTableLeafNode swVersionsLeaf = null;
        PTableLeafNode filterVersionsLeaf = null;

        PTableLeafNode additionalInfoNode = new PTableLeafNode(false);

        PTableLeafNode swVersionsNode = new PTableLeafNode(false);

        PTableLeafNode resourceSWVersionsNode = new PTableLeafNode(false);

        SWFileReceiver swReceiver = PoseidonRuntime
        .getRuntime().getService(SWFileReceiver.class);

        List<SWVersionData> swVersionFiles = swReceiver.getSWVersions()
        .getSWVersionList();

        // Tables are built only when the received list is not empty.
        if (swVersionFiles.size() > 0) {

            // The BTS properties row is refreshed with the package version before the lists are
            // built.
            updateSWVersionToBTSProperties(swReceiver.getSWVersions()
                    .getSWPackageVersion());

            // Sorts the list returned by the receiver before the rows are made.
            sortSWVersions(swVersionFiles);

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
                // Entries without resourceSWVersion go to the main table. The others go to the
                // resource table, labelled by getResourceUnitString; an entry whose label cannot
                // be built is logged at trace level and left out.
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
            // The resource title leaf gets rows only when the resource table has rows.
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
                leafIndex = 3;
            }

        }

        PTableLeafNode[] arrayLeafs = new PTableLeafNode[leafIndex];
        arrayLeafs[0] = additionalInfoNode;
        arrayLeafs[1] = swVersionsNode;
        arrayLeafs[2] = swVersionsLeaf;
        // The resource leaves fill the last two slots only when the resource table has rows.
        if (filterVersionsLeaf != null && filterVersionsLeaf.getRows().size() > 0) {
            arrayLeafs[3] = resourceSWVersionsNode;
            arrayLeafs[4] = filterVersionsLeaf;
        }

        myDataHandler.addChildren("SW_Versions", arrayLeafs);

    }

    private String getResourceUnitByLogicalId(SWVersionData data) {
        String resourceUnitString = "";
        // Without _logicalId the HW unit text is used. Otherwise the label is the type plus the
        // last character of the logical ID, prefixed by the name of the radio whose site
        // configuration name equals the part before the first slash. The ID must contain a slash.
        // E.g. R1/X3 with type T gives T 3, or the radio name plus T 3 when a radio matches R1.
        String logicalId = (String) data.get("_logicalId");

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
        // With btsInternalId the unit is looked up by that number; parseInt may throw, which the
        // callers catch. BB units give their name, MHA and tilt units their name with radio. Other
        // units are labelled through their parent: none or a BB gives the unit name, a radio core
        // type the unit name plus the radio identifier, anything else parent name and unit name.
        String unitId = (String) data.get("btsInternalId");
        String resourceUnitString = "";
        if (unitId == null) {
            resourceUnitString = getResourceUnitByLogicalId(data);
        } else {

            UnitModel unitModel = myCabinetModel.getUnitModel(Integer
                    .parseInt(unitId));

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

            int parentId = unitModel.getCoreEditableModel().getParentUnitId();

            UnitModel parentModel = myCabinetModel.getUnitModel(parentId);

            // A parent ID of -1 counts as no parent.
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
        // Fills the node IDs and the percent text from the bundle; theRB must already be loaded by
        // start().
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

        // IUB_LINKS_ID is the one ID taken from HWConstants instead of the bundle.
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
        // A null address is ignored, so the field stays non-null.
        if (btsAddress != null) {
            this.myBTSAddress = btsAddress;
        }

    }

    public void fileTransferFailed(String fileName) {
        // Same gate as for success; a failed transfer only marks the SW versions node unavailable.
        if (dialogOpen == false) {
            return;
        }

        myDataHandler.setDataUnavailableState("SW_Versions", null);
    }

    public void start() {
        // Logger and bundle are set first because every other method uses them.
        myLogger = Logger.getLogger(this.getClass());
        theRB = I18n.getI18n().getBundle(this.getClass());
        // add method map initializations:
        myAddMethods.put("SW_Versions", "addSWVersions");

        PoseidonRuntime.getRuntime().addObject(this);

        SWFileReceiver fileReceiver = PoseidonRuntime
        .getRuntime().getService(SWFileReceiver.class);
        // SW version transfers, whoever starts them, report to this object from now on.
        fileReceiver.addExternalFileTransferListener(this);

        this.scfDeliveryListener = getSCFListener();
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
        .getService(SCFReceiver.class);
        // SCF deliveries fill myRAMLFile through the listener made by the overridable
        // getSCFListener.
        scfReceiver.addSCFDeliveryListener(scfDeliveryListener);

        this.ccnListener = getCCNListener();
        ConfigurationChangeReceiver changeReceiver =
            PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
        // The default change listener ignores every notification; subclasses can supply another
        // through getCCNListener.
        changeReceiver.addConfigurationChangeListener(this.ccnListener);

        myDataHandler = PoseidonRuntime.getRuntime()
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
        // Null and Coreasset_Unknown both become empty, e.g. for product codes and serial numbers.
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
        // Commissioned devices come first; among commissioned ones internal before external; every
        // other pair is equal.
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

    private AntennaModel getMinimumCommissionedAntenna(
            List<? extends AntennaLineDeviceModel> list) {
        // Smallest commissioned antenna by natural order among the commissioned devices of the
        // list, or null when none has one. An MHA contributes its single commissioned antenna and
        // a tilt unit its list.
        AntennaModel firstAntennaOnList = null;
        for (AntennaLineDeviceModel device : list) {
            List<AntennaModel> antennaList = new ArrayList<AntennaModel>();
            if (device instanceof MHAModel) {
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

    private void setSelectedState(PAbstractNode[] nodes, boolean selected) {
        // Recurses only through title nodes; table leaves keep their state.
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
     * Orders device groups by the first device's commissioning status, then by the smallest
     * commissioned antenna, lists having one before lists without. When neither has one, the first
     * device's scanned antenna interface decides.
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
}
