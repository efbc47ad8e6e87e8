/*
 * Builds the tables and tree nodes of a base-station site-information view and hands them to a
 * SiteInfoDataHandler under string node ids. The data comes from the hardware model,
 * software-version files, licence queries, clock-frequency history and a delivered SCF/RAML file.
 * start() and setSite() must run first: they set up the logger, services, hardware-model listener
 * and the map of node ids to method names that collectInfo uses to call the public no-argument
 * add* methods by reflection. Most sections are filled at once, while licences, clock history and
 * software versions arrive later through listener callbacks and inner classes. Many protected
 * empty hooks let subclasses add BTS-specific rows, nodes and methods.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.commissioning.core.SCFCommissionableElement;
import com.nokia.em.bts.common.commissioning.model.SCFFileTreeViewModel;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.PassiveUnitModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersionData;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector, FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

    /**
     * Maps a node id to the name of a public no-argument method of this class or a subclass that
     * fills that node; collectInfo looks methods up here by name. The LinkedHashMap keeps
     * insertion order, and a repeated key replaces the earlier method name.
     */
    protected Map<String, String> myAddMethods;

    /**
     * Receives every generated node and data-state change; it is fetched from the runtime in both
     * setSite and start.
     */
    protected SiteInfoDataHandler myDataHandler = null;

    /**
     * Created in setSite; clock-frequency history requests go through it and answer through the
     * FrequencyDifferenceHistoryDataListener methods of this class.
     */
    protected FrequencyHistoryReceiver myReceiver = null;
    
    /**
     * Source of the cabinet name in the site properties table; taken from the ModuleSite passed to
     * setSite.
     */
    protected ModuleCabinet myCabinet = null;
    
    private BTSHwModelService hwService = null;
	
	/**
	 * Read by nearly all generators without null checks; set in setSite and hwModelCreated and set
	 * to null in hwModelDestroyed, so generators may only run while a hardware model exists.
	 */
	protected SiteModel mySiteModel = null;
	
	protected CabinetModel myCabinetModel = null;
    
    protected static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Fixed node ids. The instance ids below are localized texts filled by initPropertyKeyTexts,
     * and each id is also the title shown on its node.
     */
    protected static String SITEINFORMATION_ID = "Site_Information";
    protected static String SWVERSIONS_ID = "SW_Versions";
    protected static String HWVERSIONS_ID = "HW_Versions";
    protected static String LOG_CONFIGURATION_ID = "Logical_Configuration";
    protected static String BTS_PROPERTIES_ID = "Site_Properties";
    /**
     * Null until initPropertyKeyTexts runs; setAddMethods treats a null value here as the sign
     * that the localized texts are not loaded yet.
     */
    protected String CELL_PROPERTIES_ID = null;
    protected String MODULE_PROPERTIES_ID = null;
    protected String MHA_PROPERTIES_ID = null;
    protected String PASSIVE_UNIT_ID = null;
    protected String RET_PROPERTIES_ID = null;
    protected String RAS_PROPERTIES_ID = null;
    protected String LICENCE_ID = null;
    protected static String UNIT_STATES_ID = "Unit_States";
    protected String IUB_LINKS_ID = null;
    protected String SCHEDULER_ID = null;
    protected String CLOCK_FREQUENCY_ID = null;
    protected String BTS_COMMISSIONING_PARAMS = null;
    protected String SAMEBAND_COMBINERS_ID = null;
    protected String EXTERNAL_FILTERS_ID = null;
    protected String RX_POWER_LEVEL = null;

    /**
     * Table of the most recent clock-frequency history, replaced on each
     * frequencyDifferenceDataReceived call.
     */
    protected PTableLeafNode btsClockLeaf = null; 
    protected String LOCAL_CELL_GROUP_PROP = null;
    
    /**
     * Set by collectInfo and cleared by stopCollection; the software-version transfer callbacks
     * return without doing anything while it is false.
     */
    private boolean dialogOpen = false;
    
    protected Logger myLogger;

    /**
     * Created on the first addLicences call and executed again on every later call.
     */
    private Scenario queryLicenceScenario;
    

    /**
     * Side results of getPassiveHWComment for the comment just processed: whether it fit in one
     * row, and where its first part ends. generatePassiveUnitData reads both right after each
     * call, so the call has to come before the continuation row is built.
     */
    private boolean isFitToRow = false;
    
    private int lastSpaceIndex = 0;

    private static final int CARRIER_FREQUENCY_DIVISOR = 10;

	/**
	 * Rows of units whose parent unit does not exist, collected by the insert helpers and printed
	 * as a separate block at the end of the HW versions table by insertHWNodeData, which then
	 * clears the list.
	 */
	private final List<Vector> lostUnits = new ArrayList<Vector>();

	/**
	 * Set only by insertMainHWVersions when a main unit does not exist; insertHWNodeData prints
	 * lostUnits only when this is true.
	 */
	boolean lostExists = false;

	private static final String EMPTY = "";

	/**
	 * Localized percent text loaded in initPropertyKeyTexts and appended after the baseband
	 * capacity access values.
	 */
	private String PERCENT = "";

	/**
	 * Last SCF delivered through BTSScfDeliveryListener, or null after a failed delivery;
	 * generateCommissioningParams builds the commissioning tree only while it is set.
	 */
	private RAMLFile myRAMLFile = null;

	private BTSScfDeliveryListener scfDeliveryListener = null;
    
    /**
     * Only the map is created here; services, models and the map contents are set up later by
     * start and setSite.
     */
    public SiteInfoData() {
        myAddMethods = new LinkedHashMap<String, String>();
    }

    /**
     * Connects this object to the site. It creates the frequency-history receiver and registers as
     * hardware-model listener so that model changes refresh mySiteModel and myCabinetModel. It
     * then reads the current models and fills myAddMethods. The site's cabinet and the
     * hardware-model service are dereferenced without checks, so both must be available.
     */
    public void setSite(ModuleSite site) {
        myCabinet = site.getCabinet();
        myReceiver = new FrequencyHistoryReceiver();
		hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		hwService.addHWModelListener(this);
		mySiteModel = hwService.getSiteModel(SiteModel.class);
		myCabinetModel = hwService.getCabinetModel(CabinetModel.class);
        setAddMethods();
        myDataHandler = (SiteInfoDataHandler) PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
    }
    
    /**
     * Fills each requested node by looking up its method name in myAddMethods and invoking it with
     * no arguments on the runtime class, so subclass overrides and methods registered through
     * addBTSSpecificMethods are reached. Ids without an entry are skipped. Exceptions thrown
     * inside an add method arrive as InvocationTargetException and are logged with their cause,
     * and the loop goes on with the next id. myLogger is created in start, which has to run first.
     */
    public void collectInfo(String[] someNodeIds) {
        dialogOpen = true;
        for (String key : someNodeIds) {
            String addMethodName = myAddMethods.get(key);
            Class[] parameterTypes = new Class[0]; 
            Method addMethod = null;
            if(addMethodName != null) {
	            try {
					// getMethod finds public methods only, so every mapped method has to be public
					// and take no parameters.
					addMethod = this.getClass().getMethod(addMethodName, parameterTypes);
				} catch (SecurityException e) {
					myLogger.error("SecurityException in SiteInfoData: ", e);
				} catch (NoSuchMethodException e) {
					myLogger.error("NoSuchMethodException in SiteInfoData: ", e);
				}
	
	            Object[] arguments = new Object[0];
	            try {
					addMethod.invoke(this, arguments);
				} catch (InvocationTargetException e) {
					myLogger.error("InvocationTargetException in SiteInfoData: ", e.getTargetException());
				} catch (IllegalArgumentException e) {
					myLogger.error("IllegalArgumentException in SiteInfoData: ", e);
				} catch (IllegalAccessException e) {
					myLogger.error("IllegalAccessException in SiteInfoData: ", e);
				}
            }
        }
    }

    /**
     * After this, software-version transfer callbacks return without touching the handler.
     */
    public void stopCollection() {
    	dialogOpen = false;
    }
    
	/**
	 * Called by the hardware-model service after a new model is built; refreshes the cached site
	 * and cabinet models.
	 */
	public void hwModelCreated() {
		mySiteModel = hwService.getSiteModel(SiteModel.class);
		myCabinetModel = hwService.getCabinetModel(CabinetModel.class);
	}

	/**
	 * Clears the cached models; generators that read them must not run until hwModelCreated
	 * supplies new ones.
	 */
	public void hwModelDestroyed() {
		mySiteModel = null;
		myCabinetModel = null;
	}
    
    /**
     * The localized ids must be loaded before they are used as keys, otherwise several entries
     * would share a null key. The SW versions entry is not added here but in start.
     */
    protected void setAddMethods() {
        if(CELL_PROPERTIES_ID == null) {
            initPropertyKeyTexts();
        }
        myAddMethods.put(SITEINFORMATION_ID, "addSiteInformation");
        myAddMethods.put(BTS_PROPERTIES_ID, "addBTSProperties");
        myAddMethods.put(CELL_PROPERTIES_ID, "addCellProperties");
        myAddMethods.put(LOCAL_CELL_GROUP_PROP, "addLocalCellGroupProperties");
        myAddMethods.put(MODULE_PROPERTIES_ID, "addModuleProperties");
        myAddMethods.put(RET_PROPERTIES_ID, "addRetProperties");
        myAddMethods.put(RAS_PROPERTIES_ID, "addRasProperties");
        myAddMethods.put(MHA_PROPERTIES_ID, "addMHAProperties");
        myAddMethods.put(PASSIVE_UNIT_ID, "addPassiveUnits");
        myAddMethods.put(UNIT_STATES_ID, "addUnitStates");
        myAddMethods.put(HWVERSIONS_ID, "addHWVersions");
        // Subclass hook placed between the HW versions and licence entries; it can add new ids or
        // replace the method of an id already put.
        addBTSSpecificMethods(myAddMethods);
        myAddMethods.put(LICENCE_ID, "addLicences");
        myAddMethods.put(IUB_LINKS_ID, "addLinks");
        myAddMethods.put(LOG_CONFIGURATION_ID, "addLogicalConfiguration");
        myAddMethods.put(CLOCK_FREQUENCY_ID, "addBTSClockFrequencyHistory");
        myAddMethods.put(BTS_COMMISSIONING_PARAMS, "addCommissioningParams");
    }

    protected void addBTSSpecificMethods(Map map) {
    }
    
    /**
     * Returns no extra nodes when the BTS application mode is INCOMPATIBLE; otherwise it collects
     * them through the overridable getSpecificNodesInList.
     */
    public final AppSpecificNode[] getSpecificNodes() {
        AppSpecificNode[] nodes;
        if (!Mode.INCOMPATIBLE.equals(StaticInfo.getBTSApplication().getMode())) {
            List<AppSpecificNode> nodesList = getSpecificNodesInList(new ArrayList<AppSpecificNode>());
            nodes = nodesList.toArray(new AppSpecificNode[nodesList.size()]);
        } else {
            nodes = new AppSpecificNode[0];
        }
        return nodes;
    }
    
    /**
     * Builds the application-specific title nodes in display order: licences, Iub links, cell
     * properties, the local cell group hook, module properties, RET properties when tilt models of
     * type 1 exist, the specific properties hook, MHA and passive-unit nodes when such models
     * exist, clock-frequency history, and the GPS hook. The list passed in is filled and returned.
     * myCabinetModel must be set, since it decides the conditional nodes.
     */
    public List<AppSpecificNode> getSpecificNodesInList(List<AppSpecificNode> nodes) {
    	parseLicenceNode(nodes);
    	
        ImageIcon tempIcon = theRB.getImageIcon("Iub_ConnectedIcon");
        AppSpecificNode iubLinksNode = new AppSpecificNode();
        iubLinksNode.setId(IUB_LINKS_ID);
        iubLinksNode.setNode(new PTitleNode(IUB_LINKS_ID, false, 1, tempIcon));
        nodes.add(iubLinksNode);

        AppSpecificNode cellPropertiesNode = new AppSpecificNode();
        cellPropertiesNode.setId(CELL_PROPERTIES_ID);
        cellPropertiesNode.setNode(new PTitleNode(CELL_PROPERTIES_ID, false, 1, null));
        nodes.add(cellPropertiesNode);
        
        parseLocalCellGroupNode(nodes);

        AppSpecificNode modulePropertiesNode = new AppSpecificNode();
        modulePropertiesNode.setId(MODULE_PROPERTIES_ID);
        modulePropertiesNode.setNode(new PTitleNode(MODULE_PROPERTIES_ID, false, 1, null));
        nodes.add(modulePropertiesNode);

        List<TiltModel> retModels = myCabinetModel.getTiltModels(1);
        if(!retModels.isEmpty()) {
        	AppSpecificNode retPropertiesNode = new AppSpecificNode();
        	retPropertiesNode.setId(RET_PROPERTIES_ID);
        	retPropertiesNode.setNode(new PTitleNode(RET_PROPERTIES_ID, false, 1, null));
        	nodes.add(retPropertiesNode);
        }

        parseSpecificPropertiesNode(nodes);

        List<MHAModel> mhaModels = myCabinetModel.getMHAModels();
        if(!mhaModels.isEmpty()) {
        	AppSpecificNode mhaPropertiesNode = new AppSpecificNode();
        	mhaPropertiesNode.setId(MHA_PROPERTIES_ID);
        	mhaPropertiesNode.setNode(new PTitleNode(MHA_PROPERTIES_ID, false, 1, null));
        	nodes.add(mhaPropertiesNode);
        }
        List<PassiveUnitModel> passiveModels = myCabinetModel.getPassiveUnitModels();
        if(!passiveModels.isEmpty()) {
        	AppSpecificNode passiveUnitNode = new AppSpecificNode();
        	passiveUnitNode.setId(PASSIVE_UNIT_ID);
        	passiveUnitNode.setNode(new PTitleNode(PASSIVE_UNIT_ID, false, 1, null));
        	nodes.add(passiveUnitNode);
        }

        AppSpecificNode clkFreqNode = new AppSpecificNode();
        clkFreqNode.setId(CLOCK_FREQUENCY_ID);
        clkFreqNode.setNode(new PTitleNode(CLOCK_FREQUENCY_ID, false, 1, null));
        nodes.add(clkFreqNode);

        parseGpsModulePropertiesNode(nodes);
        
        return nodes;
    }

	/**
	 * Adds the licence title node; protected so a subclass can replace or drop it.
	 */
	protected void parseLicenceNode(List nodes) {
		AppSpecificNode licenseNode = new AppSpecificNode();
		licenseNode.setId(LICENCE_ID);
		licenseNode.setNode(new PTitleNode(LICENCE_ID, false, 1, null));
		nodes.add(licenseNode);
	}
    
    /**
     * Empty hooks that let subclasses add local cell group, application-specific and GPS module
     * nodes at their place in the order.
     */
    protected void parseLocalCellGroupNode(List nodes) {
    }

    protected void parseSpecificPropertiesNode(List nodes) {
    }

    protected void parseGpsModulePropertiesNode(List nodes) {
    }
    
    /**
     * Has no content of its own; it only marks the Site_Information node as having data.
     */
    public void addSiteInformation() {
        myDataHandler.setDataAvailableState("Site_Information", null);
    }

    /**
     * Shows the commissioning parameters unless the site's operational state code is 37, in which
     * case the node is marked unavailable.
     */
    public void addCommissioningParams() {
        if (mySiteModel.getOperationalState() != 37) {
            generateCommissioningParams();
        } else {
            myDataHandler.setDataUnavailableState(BTS_COMMISSIONING_PARAMS, null);
        }

    }

    /**
     * Builds the commissioning tree from the SCF held in myRAMLFile. The metadata path is formed
     * by removing the dots from the SCFMajorVersion text, lowercasing it and inserting it into the
     * SCFMetaDataPath pattern; a version text "4.0" gives "40". Only managed objects of the
     * metadata root class are added to the view model, after their children with "FTM" in the
     * distinguished name are removed. The children of the first main-level node then become
     * children of the commissioning node. Without an SCF the node is marked unavailable.
     */
    public void generateCommissioningParams() {
        if (myRAMLFile != null) {
            String majorVersion = theRB.getString("SCFMajorVersion").replaceAll("\\.", "").toLowerCase();
            String metaDataPath = MessageFormat.format(theRB.getString("SCFMetaDataPath"), majorVersion);

            myLogger.debug("Getting commissioning parameters, metadata path: " + metaDataPath);
	        
	        SCFFileTreeViewModel scfModel = new SCFFileTreeViewModel(metaDataPath, BTS_COMMISSIONING_PARAMS);

	        for (Iterator itCMData = myRAMLFile.getCMData().iterator(); itCMData.hasNext();) {
	            RAMLCMData cmData = (RAMLCMData) itCMData.next();
	            for (RAMLManagedObject mo : (List<RAMLManagedObject>) (List) cmData.getMOs()) {
	                // Reads SCFMajorVersion from the SCFCommissionableElement bundle, not from
	                // theRB as the path above does, and repeats this metadata lookup for every
	                // managed object.
	                String metaDataRootMOClassName = RAMLUtils.getRAMLMetaDataFile(I18n.getI18n().getBundle(SCFCommissionableElement.class).getString("SCFMajorVersion")).getRootMetaManagedObject().getClassName();
	                if (mo.getMOClass().equals(metaDataRootMOClassName)) {
	                    RAMLCMData moCMData = mo.getCMData();
	                    for(RAMLManagedObject childMO : (List<RAMLManagedObject>) (List) moCMData.getMOs()) {
	                    	if(childMO.getDistName().contains("FTM")) {
	                    		// FTM objects are left out of the view
	                    		moCMData.removeMO(childMO);
	                    	}
	                    }
		                myLogger.debug("Adding root object to SCFFileTreeViewModel. Root object: " + mo);
		                scfModel.addManagedObject(mo);
	                }
	            }
	        }

	        PAbstractNode[] children = scfModel.getMainLevelNodes();
	        // Expects the view model to return at least one main-level node; that node's children
	        // are shown, not the node itself.
	        for(PAbstractNode childNode : children[0].getChildren()) {
	        	myDataHandler.addChild(BTS_COMMISSIONING_PARAMS, childNode);
	        }
        } else {
           myDataHandler.setDataUnavailableState(BTS_COMMISSIONING_PARAMS, null);
           myLogger.debug("CannotReadCommParams_Text");
        }
    }

	/**
	 * Recursively mirrors a DOM subtree under treeNode. An element with no children, or with a
	 * single text child, becomes a leaf table row via createSCFDataNode. Any other node becomes a
	 * title node labelled with its name (dots turned into spaces, or the localized same-band
	 * combiner text) plus its attributes, and its children are walked in document order. Nodes
	 * whose name starts with "#", such as text and comment nodes, and the
	 * BTS.Manager.Specific.Parameters element are dropped with their subtree. Returns the created
	 * node, or null when nothing was added.
	 */
	private PAbstractNode addSCFNodesToTree(Node node, PAbstractNode treeNode) {
		PAbstractNode tempNode = null;
        if(node.getNodeType() == Node.ELEMENT_NODE && (node.getFirstChild() == null || (node.getFirstChild() != null && node.getFirstChild().getNodeType() == Node.TEXT_NODE && node.getChildNodes().getLength() == 1))) {
          //jos ei oo yhtään lapsielementtejä tai vaan yksi text noodi
          tempNode = createSCFDataNode(node);
          treeNode.addChild(tempNode);
        } else if(!node.getNodeName().startsWith("#") && !node.getNodeName().equals("BTS.Manager.Specific.Parameters")) { //jos ainakin yksi lapsielementti jota ei haluta tietoja pois
          String attributesStr = "";
          NamedNodeMap attrMap = node.getAttributes();
          if(attrMap != null && attrMap.getLength() > 0) {
            attributesStr = getAttributes(attrMap);
          }
          String nodeName = "";
          if (node.getNodeName().equals("Same.Band.Combiner")) {
              nodeName = theRB.getString("SI_Sameband_Combiner_Text");
          } else {
              nodeName = node.getNodeName().replace('.', ' ');
          }
          tempNode = new PTitleNode(nodeName + " " + attributesStr, true, 1, null);
          NodeList nodeList = node.getChildNodes();
          for(int i=0; i < nodeList.getLength(); i++) {
            addSCFNodesToTree(nodeList.item(i), tempNode);
          }
          treeNode.addChild(tempNode);
        }
        return tempNode;
	}
    
    /**
     * Builds a one-row, two-column leaf: the name with dots replaced by spaces, its attribute list
     * and a colon, then the text value. For names containing "In Use", "InUse" or "MHA Alarm
     * Detection" the value is shown as localized yes or no, and an empty element counts as "0", so
     * no. Other empty elements show "-". For example an element In.Use with text 1 gives "In Use:"
     * and the Yes text.
     */
    private PTableLeafNode createSCFDataNode(Node node) {
      PTableLeafNode tempNode = new PTableLeafNode(false, false);
      Vector tempRow = new  Vector();
      String attributesStr = "";
      NamedNodeMap attrMap = node.getAttributes();
      if(attrMap != null && attrMap.getLength() > 0) {
        attributesStr = getAttributes(attrMap);
      }
      String nodeName = node.getNodeName().replace('.', ' '); 
      tempRow.add(nodeName + attributesStr + ":");
      String nodeValue = "";
      if (nodeName.contains("In Use") || nodeName.contains("InUse") || nodeName.contains("MHA Alarm Detection")) {
    	  nodeValue = localiseBooleanValue(node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "0");
      } else {
    	  nodeValue = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "-";
      }
      tempRow.add(nodeValue);
      tempNode.addRow(tempRow);
      return tempNode;
    }

  /**
   * After trimming, "1" or "true" in any letter case gives the Yes text and any other value gives
   * No. The bundle is looked up for the runtime class, so a subclass's bundle supplies the texts.
   */
  private String localiseBooleanValue(String nodeValue) {
	  String localVal = "";
	  ResourceBundle localBundle = I18n.getI18n().getBundle(getClass());
	  if ("1".equals(nodeValue.trim()) || "true".equalsIgnoreCase(nodeValue.trim())) {
		  localVal = localBundle.getString("Yes_Text");
	  } else {
		  localVal = localBundle.getString("No_Text");
	  }
	return localVal;
  }

  /**
   * Formats attributes as a leading space and a parenthesised, comma-separated list of name=value
   * pairs, with dots in names turned into spaces; an attribute without a text child shows "-". For
   * example attributes cell.id=3 and band=1 give " (cell id=3, band=1)".
   */
  private String getAttributes(NamedNodeMap attrMap) {
    StringBuffer attributesStr = new StringBuffer();
    attributesStr.append(" "); //textstringiä ennen muotoilumerkki
    attributesStr.append("(");
    for(int i=0; i < attrMap.getLength(); i++) {
      Node node = attrMap.item(i);
      String nodeValue = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "-";
      attributesStr.append(node.getNodeName().replace('.', ' '));
      attributesStr.append("=");
      attributesStr.append(nodeValue);
      if(i < (attrMap.getLength()-1)) {
        attributesStr.append(", ");
      }
    }
    attributesStr.append(")");
    return attributesStr.toString();
  }
 
    
    /**
     * Builds the two-column site properties table with blank headers and adds it under the fixed
     * Site_Properties id.
     */
    public void addBTSProperties() {
        String[] headers = {"", ""};

        PTableLeafNode cabinetPropertiesNode = generateCabinetPropertiesData((PTableLeafNode) createLeafNode(false, headers));
        myDataHandler.addChild("Site_Properties", cabinetPropertiesNode);
    }

    /**
     * Adds the module properties table and, when a GPS module exists in normal mode with
     * self-survey progress at 100, a second table of satellite vehicles. The child array is sized
     * 2 only in that case, so no empty slot reaches the handler.
     */
    public void addModuleProperties() {
        String[] headers = {"", "", ""};

        PTableLeafNode modulePropertiesNode = generateModulePropertiesData((PTableLeafNode) createLeafNode(false, headers));
		GPSModel gpsModel = myCabinetModel.getGPSModel();
        boolean gpsSVnodeExists = false;
        int size = 1;
		if(gpsModel != null && gpsModel.isModeNormal()) {

			boolean isSelfSurvey = gpsModel.getSelfSurveyProgress() == 100;
			
			size = isSelfSurvey && gpsModel.exists() ? 2 : 1;
			gpsSVnodeExists = isSelfSurvey && gpsModel.exists() ? true : false;
        }
		
		PTableLeafNode[] childArray = new PTableLeafNode[size];
		childArray[0] = modulePropertiesNode;
		
		if(gpsSVnodeExists) {
			PTableLeafNode svPropertiesNode = generateSvPropertiesTableData();
			childArray[1] = svPropertiesNode;
		}
		myDataHandler.addChildren(MODULE_PROPERTIES_ID, childArray);
    }
    
    public void addMHAProperties() {
        generateMHAPropertiesData();
    }
    
    /**
     * Adds the five-column unit states table, then gives the node data state 2 with the
     * initialising text and icon while any system or radio module has not built its relations.
     */
    public void addUnitStates() {
    	String[] headers = new String[] {theRB.getString("HWVersion_UnitColumnName"),
    			theRB.getString("UnitProperties_Subunit_Text"),
    			theRB.getString("UnitProperties_State_Text"),
    			theRB.getString("UnitProperties_OperationalState_Text"),
    			theRB.getString("UnitProperties_BlockingState_Text")};
        PTableLeafNode unitPropertiesNode = generateUnitPropertiesData((PTableLeafNode) createLeafNode(true, headers));
        myDataHandler.addChild("Unit_States", unitPropertiesNode);
        if(isAnySystemModuleInitialising() || isAnyRadioModuleInitialising()) {
			myDataHandler.setDataState("Unit_States", 2, theRB.getString("SI_Initialising"), theRB.getImageIcon("Initialising"));
		}
    }

    /**
     * generatePassiveUnitData returns null when there are no passive units, and then nothing is
     * added.
     */
    public void addPassiveUnits() {
        PTableLeafNode passiveUnits = generatePassiveUnitData((PTableLeafNode) createLeafNode(false, new String[] {theRB.getString("SI_UnitName_Text"),theRB.getString("SI_Comment"), theRB.getString("SI_UnitVersion_Text"), theRB.getString("SI_ProductCode_Header_Text"), theRB.getString("SI_SerialNumber_Header_Text") }));
        if (passiveUnits != null) {
        	myDataHandler.addChild(PASSIVE_UNIT_ID, passiveUnits);
        }
    }

    /**
     * Runs the licence query; the answer arrives later in LicenceDataReceiver, which either adds
     * the licence table or marks the node unavailable.
     */
    public void addLicences() {
        if(queryLicenceScenario == null) {
        	queryLicenceScenario = ManagerBundle.getScenarioManager().getQueryLicenceScenario(new LicenceDataReceiver());
        }
        queryLicenceScenario.execute();
    }

    /**
     * The cell table is created without headers; each cell contributes a block of label-value rows
     * from generateCellPropertiesData.
     */
    public void addCellProperties() {
    	List cellList = myCabinetModel.getCells();
        PTableLeafNode cellProperties = generateCellPropertiesData(new PTableLeafNode(false), cellList);
        myDataHandler.addChild(CELL_PROPERTIES_ID, cellProperties);
    }
    
    public void addLocalCellGroupProperties() {
    	generateLocalCellGroupPropertiesData(myCabinetModel.getCellGroups());
    }
    
    public void addRetProperties() {
        generateTiltPropertiesData(1);
    }
    
    /**
     * Passes unit type 1, the same as addRetProperties, so generateTiltPropertiesData places its
     * tables under RET_PROPERTIES_ID.
     */
    public void addRasProperties() {
    	generateTiltPropertiesData(1);
    }

    /**
     * Starts the software-version file transfer unless one is already running. The result arrives
     * in fileTransferSucceeded or fileTransferFailed, which act only while dialogOpen is set.
     */
    public void addSWVersions() {
    	SWFileReceiver fileReceiver = (SWFileReceiver) PoseidonRuntime
		.getRuntime().getService(SWFileReceiver.class);
		if (!fileReceiver.isFileTransferOngoing()) {
			fileReceiver.removeExternalFileTransferListener(this);
			fileReceiver.addExternalFileTransferListener(this);
			fileReceiver.startSWFileTransfer();
		}
    }

    /**
     * Builds the six-column HW versions table via insertHWNodeData and flags the node as
     * initialising while any system or radio module has not built its relations.
     */
    public void addHWVersions() {
        String unitName = theRB.getString("HWVersion_UnitColumnName")+"    ";
        String subUnit = theRB.getString("UnitProperties_Subunit_Text") + "         ";
        String productCode = theRB.getString("HWVersion_ProductCodeColumnName");
        String serialNumber = theRB.getString("HWVersion_SerialNumberColumnName");
        String hwVersion = theRB.getString("HWVersion_HWVersionColumnName");
        String unitType = theRB.getString("HWVersion_UnitTypeColumnName");

        PTableLeafNode hwVersions = insertHWNodeData((PTableLeafNode) createLeafNode(false, new String[] {unitName,subUnit,productCode,serialNumber,hwVersion,unitType }));

        myDataHandler.addChild("HW_Versions", hwVersions);
        if(isAnySystemModuleInitialising() || isAnyRadioModuleInitialising()) {
			myDataHandler.setDataState("HW_Versions", 2, theRB.getString("SI_Initialising"), theRB.getImageIcon("Initialising"));
		}
    }

    /**
     * Lists each system module's links with their connection state; only system-module
     * initialisation flags this node as initialising.
     */
    public void addLinks() {
        PTableLeafNode iubLinks = (PTableLeafNode) createLeafNode(false, new String[] { theRB.getString("IUBLinksUnitColumn_Text"), theRB.getString("IUBLinksLinkColumn_Text"), theRB.getString("IUBLinksStatusColumn_Text") });

        generateIUBLinksData(myCabinetModel.getBBModels(), iubLinks);
        myDataHandler.addChild(IUB_LINKS_ID, iubLinks);
        if (isAnySystemModuleInitialising()) {
			myDataHandler.setDataState(IUB_LINKS_ID, 2, theRB.getString("SI_Initialising"), theRB.getImageIcon("Initialising"));
		}
    }

    /**
     * Adds two tables under Logical_Configuration: a one-column title table holding an empty row,
     * then the logical data table whose headers and extra rows subclasses supply through
     * getLogicalConfigurationHeaders and addLocalCellData.
     */
    public void addLogicalConfiguration() {
        PTableLeafNode btsConfomration = (PTableLeafNode) createLeafNode(false, new String[] {theRB.getString("SI_BTS_Configuration")});
        Vector row = new Vector();
        btsConfomration.addRow(row);
        PTableLeafNode logicalConfiguration = generateLogicalData((PTableLeafNode) createLeafNode(false, getLogicalConfigurationHeaders()));

        myDataHandler.addChild("Logical_Configuration", btsConfomration);
        myDataHandler.addChild("Logical_Configuration", logicalConfiguration);
        if(isAnyRadioModuleInitialising()) {
			myDataHandler.setDataState("Logical_Configuration", 2, theRB.getString("SI_Initialising"), theRB.getImageIcon("Initialising"));
		}
    }
    
    protected void addConnectivityState(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }

    /**
     * Shows per-antenna RX power levels with an explanatory text when at least one cell reports a
     * level for one of its antennas; otherwise shows only the notice that the feature needs a
     * licence.
     */
    public void addRxPowerLevelMonitoring() {
    	String[] RXPowerLevelHeaders = new String[] {theRB.getString("CellProperties_CellName_Text"), theRB.getString("Antenna_Text"), theRB.getString("RxPowerLevel_Text")};
        String[] licenceHeaders = new String[] {"", ""};
        String[] licenceTextHeaders = new String[] {""};
        
        PTableLeafNode rxPowerLevelNode = (PTableLeafNode) createLeafNode(false, RXPowerLevelHeaders);
        PTableLeafNode licenceNode = (PTableLeafNode) createLeafNode(false, licenceHeaders);
        PTableLeafNode textNode = (PTableLeafNode) createLeafNode(false, licenceTextHeaders);

        List<? extends CellModel> cells = myCabinetModel.getCells();
        
    	boolean modelAntennaRxPowerLevels = isLicenceInUse(cells);
    	if(modelAntennaRxPowerLevels) {
    		PTableLeafNode rxPowerLevelData = generateRxPowerLevelData(rxPowerLevelNode, cells);
    		PTableLeafNode licenceTextData = generateRXPowerLevelLicenceText(textNode);
    		myDataHandler.addChild(RX_POWER_LEVEL, rxPowerLevelData);
    		myDataHandler.addChild(RX_POWER_LEVEL, licenceTextData);
    	} else {
    		PTableLeafNode licenceData = generateRXPowerLevelLicenceData(licenceNode);
    		myDataHandler.addChild(RX_POWER_LEVEL, licenceData);
    	}
    }
    
    /**
     * generateSchedulerData returns the node it is given, so HSUPA rows are appended to the same
     * table after the HSDPA rows. The table is added only if either map has entries.
     */
    public void addHSPASchedulerLocations() {
        PTableLeafNode schedulerLocations = (PTableLeafNode) createLeafNode(true, new String[] {theRB.getString("Scheduler_Text"), theRB.getString("Location_Text"), theRB.getString("LocalCellScheduler_Text"), theRB.getString("TCellScheduler_Text"), theRB.getString("GlobalCellIdScheduler_Text")});
        Map hsdpaSchedulerData = mySiteModel.getHsdpaScheduler();
		PTableLeafNode hsdpaScheduling = generateSchedulerData(schedulerLocations, hsdpaSchedulerData);
        Map hsupaSchedulerData = mySiteModel.getHsupaScheduler();
        PTableLeafNode hsupaScheduling = generateSchedulerData(hsdpaScheduling, hsupaSchedulerData);
        
        if(!hsdpaSchedulerData.isEmpty() || !hsupaSchedulerData.isEmpty()) {
        	myDataHandler.addChild(SCHEDULER_ID, hsupaScheduling);
        }
    }
    
    
    /**
     * Registers this object as listener and starts the history request; the answer comes back in
     * frequencyDifferenceDataReceived or frequencyDifferenceDataFailed, and both remove the
     * listener again.
     */
    public void addBTSClockFrequencyHistory() {
        myReceiver.removeListener(this);
        myReceiver.addListener(this);
        myReceiver.executeScenario();
    }

    public void frequencyDifferenceDataStarted() {
        
    }

    /**
     * The error code is not used; any failure marks the clock-frequency node unavailable.
     */
    public void frequencyDifferenceDataFailed(int errorCode) {
        myReceiver.removeListener(this);
        myDataHandler.setDataUnavailableState(CLOCK_FREQUENCY_ID, null);
        myLogger.debug("TuneBTSClockManually.ReportNotAvailable_Text");
    }

    /**
     * Each received row vector is added unchanged under the headers from createBTSClockHeaders,
     * and the finished table replaces btsClockLeaf.
     */
    public void frequencyDifferenceDataReceived(Vector dataRows) {
        btsClockLeaf = (PTableLeafNode) createLeafNode(false, createBTSClockHeaders());
        Vector row;
        for (Iterator it = dataRows.iterator(); it.hasNext();) {
            row = (Vector) it.next();
            btsClockLeaf.addRow(row);
        }
        myDataHandler.addChild(CLOCK_FREQUENCY_ID, btsClockLeaf);
        myReceiver.removeListener(this);
    }
    
    /**
     * Returns six column headers. The time header is formatted with the timezone text, or with a
     * single space when there is none; the local EMPTY here is a space and hides the empty-string
     * field.
     */
    protected String[] createBTSClockHeaders() {
    	String EMPTY = " ";
		String time = TimeInfo.getTimezoneText();  
		String timeText = time != null ? 
				MessageFormat.format(theRB.getString("bcfhTimeColumn_Text"), time) :
				MessageFormat.format(theRB.getString("bcfhTimeColumn_Text"), EMPTY);
				
        String actvClock = theRB.getString("bcfhActiveClockColumn_Text");
        String actualDAC = theRB.getString("bcfhAverageDACColumn_Text");
        String manualDACWord = theRB.getString("TuneBTSClockManually.ManualDACWordChanging_Text");
        String difference = theRB.getString("bcfhDifferenceColumn_Text");
        String rejectedSamples = theRB.getString("bcfhRejectedSamplesColumn_Text");

        return new String[] { timeText, actvClock, actualDAC, manualDACWord, difference, rejectedSamples };
    }
    
    /**
     * True as soon as one baseband model has not built its relations; an empty list gives false.
     * The radio-module check below works the same way on RF models.
     */
    private boolean isAnySystemModuleInitialising() {
    	List bbModels = myCabinetModel.getBBModels();
    	for(Iterator it = bbModels.iterator(); it.hasNext();) {
    		BBModel module = (BBModel) it.next();
    		if(!module.areRelationsConstructed()) {
    			return true;
    		}
    	}
    	return false;
    }
    
    private boolean isAnyRadioModuleInitialising() {
    List rfModels = myCabinetModel.getRFModels();
    for(Iterator it = rfModels.iterator(); it.hasNext();) {
    	RFModel rfModule = (RFModel) it.next();
    	if(!rfModule.areRelationsConstructed()) {
			return true;
		}	    		
    }
    	return false;
    }

    /**
     * Fills the five-column unit states table: unit, subunit, state, operational state, blocking
     * state. Each existing system module contributes its module row, one row per signal processor,
     * its fans, fan group and core subunits, and its TRS unit. Each existing radio module
     * contributes its module row, core when included, fans, fan group, external filters and
     * same-band combiners. Main units put their name in the first column and subunits in the
     * second. Modules that do not exist are skipped entirely.
     */
    protected PTableLeafNode generateUnitPropertiesData(PTableLeafNode unitPropertiesNode) {
    	List systemModules = myCabinetModel.getBBModels();
    	for (Iterator itBB = systemModules.iterator(); itBB.hasNext();) {
			BBModel systemModule = (BBModel) itBB.next();
			if(systemModule.exists()) {
				insertMainUnitProperties(systemModule, unitPropertiesNode);
	            List signalProcessors = systemModule.getSignalProcessors();
	            for (Iterator itSP = signalProcessors.iterator(); itSP.hasNext();) {
					SignalProcessorModel signalProcessor = (SignalProcessorModel) itSP.next();
					Vector cpRow = new Vector();
					cpRow.add("");
					String uiName = signalProcessor.getUnitExtraName();
					String name = "";
					// A signal processor with a known extra name is shown as that name plus its
					// number, for example extra name "Extra" and number 2 give "Extra 2". With
					// "Unknown" in any letter case, its plain name is used instead.
					if(!uiName.equalsIgnoreCase("Unknown")) {
						name = uiName + " "+ signalProcessor.getNumber();
					} else {
						name = signalProcessor.getName();
					}
					cpRow.add(name);
					cpRow.add(signalProcessor.getWorkingStateText());
					cpRow.add("");
					cpRow.add("");
					
					unitPropertiesNode.addRow(cpRow);
				}
	            
				insertBBUnitFans(systemModule, unitPropertiesNode);

				FANGroupModel fanGroup = systemModule.getFANGroup();
				if(fanGroup != null) {
					insertUnitStatesSubUnits(systemModule, fanGroup, unitPropertiesNode);
				}
				CoreBBModel core = systemModule.getCoreBBModel();
				if(core != null) {
					insertUnitStatesSubUnits(systemModule, core, unitPropertiesNode);
				}

				TRSModel trs = systemModule.getTRSModel();
				if(trs != null) {
					insertMainUnitProperties(trs, unitPropertiesNode);
				}
			}
		}
    	
    	List rfModules = myCabinetModel.getRFModels();
    	for(Iterator itRF = rfModules.iterator(); itRF.hasNext();) {
    		RFModel radioModule = (RFModel) itRF.next();
    		if(radioModule.exists()) {
    			insertMainUnitProperties(radioModule, unitPropertiesNode);
    			
                CoreRFModel coreRf = radioModule.getCoreRFModel();
                if (radioModule.includesCore()) {
    				if (coreRf != null) {
    					insertUnitStatesSubUnits(radioModule, coreRf, unitPropertiesNode);
    				}
    			}
    	    	insertRFUnitFans(radioModule, unitPropertiesNode);
    	    	FANGroupModel fanGroup = radioModule.getFANGroup();
    	        if (fanGroup != null) {
    	            insertUnitStatesSubUnits(radioModule, fanGroup, unitPropertiesNode);
    	        }
                addRelatedUnits(radioModule.getExternalFilters(), unitPropertiesNode);
                addRelatedUnits(radioModule.getSameBandCombiners(), unitPropertiesNode);
    		}
    	}
    	
        return unitPropertiesNode;
    }

	/**
	 * Appends GPS rows to the given table: nothing when there is no GPS model, the parseMessage
	 * block when the unit does not exist, the full data in normal mode and a fixed four-line
	 * message in any other mode.
	 */
	protected PTableLeafNode generateGpsPropertiesData(PTableLeafNode gpsPropertiesNode) {
    	GPSModel gpsModel = myCabinetModel.getGPSModel();
        if(gpsModel == null) {
            return gpsPropertiesNode;
        }
        
        if (!gpsModel.exists()) {
        	parseMessage(gpsModel, gpsPropertiesNode);
        } else if(gpsModel.isModeNormal()) {
            generateNormalModeGPSData(gpsPropertiesNode, gpsModel);
        } else {
        	generateTakeoverModeData(gpsPropertiesNode, gpsModel);
        }
		return gpsPropertiesNode;
    }

	/**
	 * Writes the GPS name row, a blank row and the four localized message lines, the first under
	 * the message label.
	 */
	protected void generateTakeoverModeData(PTableLeafNode gpsPropertiesNode,
			GPSModel gpsModel) {
        Vector unitNameRow = new Vector();
        unitNameRow.add(gpsModel.getName());
        unitNameRow.add(" ");
        gpsPropertiesNode.addRow(unitNameRow);

        addEmptyRow(gpsPropertiesNode);
        
        Vector messageRow = new Vector();
        messageRow.add("    " + theRB.getString("SI_Message_Text"));
        messageRow.add("    " + theRB.getString("ModuleGPS_Message_Row1_Text"));
        gpsPropertiesNode.addRow(messageRow);
        
        Vector messageRow1 = new Vector();
        messageRow1.add(EMPTY);
        messageRow1.add("    "+theRB.getString("ModuleGPS_Message_Row2_Text"));
        gpsPropertiesNode.addRow(messageRow1);
        
        addEmptyRow(gpsPropertiesNode);
        
        Vector messageRow2 = new Vector();
        messageRow2.add(EMPTY);
        messageRow2.add("    "+theRB.getString("ModuleGPS_Message_Row3_Text"));
        gpsPropertiesNode.addRow(messageRow2);
        
        Vector messageRow3 = new Vector();
        messageRow3.add(EMPTY);
        messageRow3.add("    "+theRB.getString("ModuleGPS_Message_Row4_Text"));
        gpsPropertiesNode.addRow(messageRow3);
	}

	/**
	 * Writes the GPS identity, cable length and antenna line delay from the site model, working
	 * state, PPS status and self-survey progress, then the position block and the satellite data
	 * heading. Progress below 100 is shown as the raw number, and 100 or more as the completed
	 * text. An updating notice ends the block whenever progress is not exactly 100. The satellite
	 * table itself is added separately by addModuleProperties.
	 */
	protected void generateNormalModeGPSData(PTableLeafNode gpsPropertiesNode, GPSModel gpsModel) {
        Vector unitNameRow = new Vector();
        unitNameRow.add(gpsModel.getName());
        unitNameRow.add(" ");
        gpsPropertiesNode.addRow(unitNameRow);

        addEmptyRow(gpsPropertiesNode);
        
        Vector unitName = new Vector();
        unitName.add("    " +theRB.getString("Unit_Name_Text"));
        unitName.add("    " + gpsModel.getNameForEm());
        gpsPropertiesNode.addRow(unitName);
        
        Vector productCode = new Vector();
        productCode.add("    " + theRB.getString("ProductCode_Text"));
        productCode.add("    " + gpsModel.getProductCode());
        gpsPropertiesNode.addRow(productCode);
        
        Vector serialNumber = new Vector();
        serialNumber.add("    " + theRB.getString("SerialNumber_Text"));
        serialNumber.add("    " + gpsModel.getSerialNumber());
        gpsPropertiesNode.addRow(serialNumber);
        
        Vector cableLength = new Vector();
        cableLength.add("    " + theRB.getString("ModuleGPS_CableLength_Text"));
        cableLength.add("    " + mySiteModel.getCableLengthText());
        gpsPropertiesNode.addRow(cableLength);

        Vector antennaLineDelay = new Vector();
        antennaLineDelay.add("    " + theRB.getString("ModuleGPS_GPSAntennaLineDelay_Text"));
        antennaLineDelay.add("    " + mySiteModel.getGPSAntennaLineDelayText());
        gpsPropertiesNode.addRow(antennaLineDelay);
        
        Vector gpsUnitState = new Vector();
        gpsUnitState.add("    " + theRB.getString("PropertiesView.WorkingState_Text"));
        gpsUnitState.add("    " + gpsModel.getWorkingStateText());
        gpsPropertiesNode.addRow(gpsUnitState);
        
		String ppsState = getGpsStatusText();
        
        Vector generatedRow = new Vector();
        generatedRow.add("    " + theRB.getString("ModuleGPS_PpsStatus_Text"));
        generatedRow.add("    " + ppsState);
        gpsPropertiesNode.addRow(generatedRow);
        
        int percentage = gpsModel.getSelfSurveyProgress();
        String percentageText = percentage < 100 ? percentage + "" :  theRB.getString("ModuleGPS_SelfSurveyProgressCompleted_Text");
        
        Vector selfSurvey = new Vector();
        selfSurvey.add("    " + theRB.getString("ModuleGPS_SelfSurvey_Text"));
        selfSurvey.add("    " + percentageText);
        gpsPropertiesNode.addRow(selfSurvey);
        
        addEmptyRow(gpsPropertiesNode);
        
        Vector positionDataRow = new Vector();
        positionDataRow.add("    " + theRB.getString("ModuleGPS_PositionTitle_Text"));
        positionDataRow.add(" ");
        gpsPropertiesNode.addRow(positionDataRow);
        
        addEmptyRow(gpsPropertiesNode);
        
        Vector latitude = new Vector();
        latitude.add("        " + theRB.getString("ModuleGPS_Latitude_Text"));
        latitude.add("    "+gpsModel.getLatitudeText());
        gpsPropertiesNode.addRow(latitude);
        
        Vector longitude = new Vector();
        longitude.add("        " + theRB.getString("ModuleGPS_Longitude_Text"));
        longitude.add("    "+gpsModel.getLongitudeText());
        gpsPropertiesNode.addRow(longitude);
        
        Vector altitude = new Vector();
        altitude.add("        " + theRB.getString("ModuleGPS_Altitude_Text"));
        altitude.add("    "+gpsModel.getAltitudeText());
        gpsPropertiesNode.addRow(altitude);
        
        addEmptyRow(gpsPropertiesNode);
        
        Vector satelliteDataRow = new Vector();
        satelliteDataRow.add("    " + theRB.getString("ModuleGPS_SatelliteData_Text"));
        satelliteDataRow.add(" ");
        gpsPropertiesNode.addRow(satelliteDataRow);
        
        addEmptyRow(gpsPropertiesNode);
        
        Vector messageRow = new Vector();
        if(gpsModel.getSelfSurveyProgress() != 100) {
            messageRow.add("        " + theRB.getString("ModuleGPS_Updating_Text"));
            gpsPropertiesNode.addRow(messageRow);
        }
	}

	/**
	 * Reports PPS as generated when the site's current clock text equals the localized PPS sync
	 * source text, as not generated for any other source, and as empty when the clock text is
	 * null.
	 */
	protected String getGpsStatusText() {
		String ppsState = theRB.getString("ModuleGPS_NotGenerated_Text");
		String currSyncSource = mySiteModel.getCurrentClockText();
		if(currSyncSource == null) {
			ppsState = "";
		} else if(currSyncSource.equals(theRB.getString("TuneClockManually.SyncSourcePPS_Text"))) {
			ppsState = theRB.getString("ModuleGPS_Generated_Text");
		}
		return ppsState;
	}

	/**
	 * Three-column satellite table, one row per satellite vehicle model with its number, localized
	 * yes or no for use, and signal level; cells are indented to line up with the GPS rows above.
	 */
	protected PTableLeafNode generateSvPropertiesTableData() {
		String[] headers = {"        " + theRB.getString("ModuleGPS_TableHeaderSvId_Text"),
				"    " + theRB.getString("ModuleGPS_TableHeaderInUse_Text"),
				"    " + theRB.getString("ModuleGPS_TableHeaderSignalLevel_Text")};
		
        PTableLeafNode svPropertiesNode = (PTableLeafNode) createLeafNode(false, headers);
        
        List svs = myCabinetModel.getSatelliteVehicleModels();
        for(Iterator it = svs.iterator(); it.hasNext();) {
        	SatelliteVehicleModel sv = (SatelliteVehicleModel) it.next();
			
        	Vector row = new Vector();
        	
        	row.add("        " + String.valueOf(sv.getNumber()));
        	
        	String gpsSVinUse = sv.isGPSsvInUse() ? theRB.getString("yes_Text") : theRB.getString("no_Text");
        	row.add("    " + gpsSVinUse);
        	
        	int signalLevel = sv.getSignalLevel();
        	row.add("    " + String.valueOf(signalLevel));
        	
        	svPropertiesNode.addRow(row);
        }
		return svPropertiesNode;
	}

    /**
     * Adds one subunit row per related unit, such as filters or combiners, with all three state
     * columns filled, unlike the fan and core rows.
     */
    private void addRelatedUnits(List<UnitModel> units, PTableLeafNode unitNode) {
        for (UnitModel unit : units) {
            Vector row = new Vector();
            row.add("");
            row.add(unit.getName());
            row.add(unit.getWorkingStateText());
            row.add(unit.getOperationalStateText());
            row.add(unit.getBlockingStateText());
            unitNode.addRow(row);
        }
    }
    
    /**
     * Fan rows carry only the working state; the operational and blocking columns stay blank.
     */
    private void insertBBUnitFans(BBModel sm, PTableLeafNode unitPropertiesNode) {
        List fans = sm.getFans();
        for (Iterator it = fans.iterator(); it.hasNext();) {
			FANModel fan = (FANModel) it.next();
			Vector fanRow = new Vector();
			fanRow.add("");
			fanRow.add(fan.getName());
			fanRow.add(fan.getWorkingStateText());
			fanRow.add("");
			fanRow.add("");
			unitPropertiesNode.addRow(fanRow);
		}
    }

	/**
	 * Builds a subunit row; system core subunits show their UI name, others their plain name. The
	 * row goes into the table when the parent exists and into lostUnits otherwise, without setting
	 * lostExists.
	 */
	protected void insertUnitStatesSubUnits(UnitModel set, UnitModel subUnit, PTableLeafNode unitNode) {
		Vector coreRow = new Vector();
		coreRow.add("");
		if(HWConstants.SYSTEM_CORE.equals(subUnit.getType())) {
			coreRow.add(subUnit.getUIName());
		} else {
			coreRow.add(subUnit.getName());
		}
		String wsrt = subUnit.getWorkingStateText();
		coreRow.add(wsrt);
		coreRow.add("");
		coreRow.add("");
		if(set.exists()) {
			unitNode.addRow(coreRow);
		} else if(!set.exists()) {
			lostUnits.add(coreRow);
		}
	}
	
	/**
	 * Same row layout as insertBBUnitFans, for the fans of a radio module; protected so subclasses
	 * can change it.
	 */
	protected void insertRFUnitFans(RFModel rfm, PTableLeafNode unitNode) {
		List fans = rfm.getFans();
        for (Iterator it = fans.iterator(); it.hasNext();) {
			FANModel fan = (FANModel) it.next();
			Vector fanRow = new Vector();
			fanRow.add("");
			fanRow.add(fan.getName());
			fanRow.add(fan.getWorkingStateText());
			fanRow.add("");
			fanRow.add("");
			unitNode.addRow(fanRow);
		}
    }

	/**
	 * Main unit row: UI name in the first column, an empty subunit column, then the working,
	 * operational and blocking state texts.
	 */
	private void insertMainUnitProperties(UnitModel set, PTableLeafNode unitPropertiesNode) {
		Vector mainSwitchModuleRow = new Vector();
		mainSwitchModuleRow.add(set.getUIName());
		mainSwitchModuleRow.add("");
		mainSwitchModuleRow.add(set.getWorkingStateText());
		mainSwitchModuleRow.add(set.getOperationalStateText());
		mainSwitchModuleRow.add(set.getBlockingStateText());
		unitPropertiesNode.addRow(mainSwitchModuleRow);
	}

	/**
	 * Reads the licences held by the licence-management controller's data handler, which
	 * LicenceDataReceiver fills just before calling this, and builds a six-column movable table.
	 * Each licence is named by the last of its feature names, or empty when it has none. The end
	 * time is formatted with the pattern dd-MMM-yyyy or shown as "-" when absent.
	 */
	private PTableLeafNode getLicenceData() {
		LicenceManagementController licenceManagementController = (LicenceManagementController) ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
		List licences = licenceManagementController.getLicenceMediator().myDataHandler.getAllLicences();
		PAbstractNode licenceData = createLeafNode(true, new String[] {theRB.getString("LicenceManagementColumn.Name"), theRB.getString("LicenceManagementColumn.File"), theRB.getString("LicenceManagementColumn.Element"), theRB.getString("LicenceManagementColumn.Time"), theRB.getString("LicenceManagementColumn.Capacity"), theRB.getString("LicenceManagementColumn.Activity")});
		for (Iterator it = licences.iterator(); it.hasNext();) {
			PLicence licence = (PLicence) it.next();
			
			Vector row = new Vector();
			Collection featureNames = licence.getFeatureNames();
			String licenceName = "";
			for(Iterator itFeatureNames = featureNames.iterator(); itFeatureNames.hasNext();) {
				licenceName = (String) itFeatureNames.next();
			}
			
		    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		    Calendar endCalendar = licence.getEndTime();
		    String endTime = "-";
		    if(endCalendar != null) {
		    	endTime = dateFormat.format(endCalendar.getTime());
		    }
			
			row.add(licenceName);
			row.add(licence.getFileId());
			row.add(licence.getElementType());
			row.add(endTime);
			row.add(String.valueOf(licence.getCapacity()));
			row.add(licence.getStatus().toString());
			((PTableLeafNode)licenceData).addRow(row);
		}
		return (PTableLeafNode) licenceData;
	}
	
	/**
	 * Adds one table per local cell group under LOCAL_CELL_GROUP_PROP, headed by the formatted
	 * group id. Rows: the name when not empty, local cell ids three per row, then the baseband
	 * capacity access block with requested, dedicated and actual shares and the access modules. A
	 * requested value of 0 shows the fixed text. Other values, such as 40, show " 40 " followed by
	 * the percent text, and null values a blank.
	 */
	protected void generateLocalCellGroupPropertiesData(List<CellGroupModel> localCellGroups) {
		for (Iterator itLocalCellGroup = localCellGroups.iterator(); itLocalCellGroup.hasNext();) {
			CellGroupModel localCellGroup = (CellGroupModel) itLocalCellGroup.next();
			
			PTableLeafNode localCellGroupNode = 
				(PTableLeafNode) createLeafNode(false, new String[] {
						EqObject.format("SI_LocalCellGroupHeader_Text", String.valueOf(localCellGroup.getCellGroupId())), 
						" "});
			
			Vector row = new Vector();
			String cellGroupName = localCellGroup.getName();
			if(!cellGroupName.equals(EMPTY)) {
				row.add("     " + theRB.getString("PropertiesView.CellGroupName_Text"));
				row.add(" " + cellGroupName);
    			localCellGroupNode.addRow(row);
			}

			row = new Vector();
			row.add("     " + theRB.getString("PropertiesView.LocalCells_Text"));
			List cells = localCellGroup.getCells();
			// addLocalCellLabels adds this labelled row together with the first ids; with no cells
			// the row is not added.
			addLocalCellLabels(cells, localCellGroupNode, row);
			
			row = new Vector();
			row.add("     " + theRB.getString("PropertiesView.BBCapacityAccess"));
			row.add(" ");
			localCellGroupNode.addRow(row);

			row = new Vector();
			row.add("        " + theRB.getString("PropertiesView.Requested"));
			Integer requested = localCellGroup.getBBCapacityRequestedAccess();
			if(requested != null) {
				String eqv = "" + requested + " "+ PERCENT;
				if(requested.intValue() == 0) {
					eqv = theRB.getString("PropertiesView.Fixed");
				}
				row.add(" " + eqv);
			} else {
				row.add(" ");
			}
			localCellGroupNode.addRow(row);

			row = new Vector();
			row.add("        " + theRB.getString("PropertiesView.Dedicated"));
			Integer dedicated = localCellGroup.getBBCapacityDedicatedAccess();
			if(dedicated != null) {
				row.add(" " + dedicated + " "+ PERCENT);
			} else {
				row.add(" ");
			}
			localCellGroupNode.addRow(row);

			row = new Vector();
			row.add("        " + theRB.getString("PropertiesView.Actual"));
			Integer actual = localCellGroup.getBBCapacityActualAccess();
			if(actual != null) {
				row.add(" " + actual + " "+ PERCENT);
			} else {
				row.add(" ");
			}
			localCellGroupNode.addRow(row);

			row = new Vector();
			row.add("        " + theRB.getString("PropertiesView.Module"));
			row.add(" " + getCapacityAccess(localCellGroup));
			localCellGroupNode.addRow(row);
			
			addEmptyRow(localCellGroupNode);
			myDataHandler.addChild(LOCAL_CELL_GROUP_PROP, localCellGroupNode);
		}
	}

	/**
	 * Joins the system and extension texts with ", " when both flags are set; with neither set the
	 * result is empty.
	 */
	private String getCapacityAccess(CellGroupModel localCellGroup) {
		String retVal = "";
		boolean fromSystemModule = localCellGroup.isAccessFromMSM();
		boolean fromExtension = localCellGroup.isAccessFromESM();
		if(fromSystemModule) {
			retVal += theRB.getString("PropertiesView.System");
		}
		if(fromExtension) {
			if(fromSystemModule) retVal += ", ";
			retVal += theRB.getString("PropertiesView.Extension");
		}
		return retVal;
	}
	
	/**
	 * Builds a comma-separated list where the first id uses the big label pattern and later ids
	 * the small one. For example ids 3 and 5 give the big text for 3, then ", " and the small text
	 * for 5. An empty list gives an empty string.
	 */
	private String getLocalCells(List<? extends CellModel> cells) {
		StringBuffer cellBuff = new StringBuffer();
		boolean first = true;
		for (Iterator it = cells.iterator(); it.hasNext();) {
			CellModel cell = (CellModel) it.next();
			String cellNumber = String.valueOf(cell.getCellId());
			if(first) {
				cellBuff.append(EqObject.format("PropertiesView.LocalCellBig_Text", cellNumber));
				first = false;
			} else {
				cellBuff.append(", "+EqObject.format("PropertiesView.LocalCellSmall_Text", cellNumber));
			}
		}
		return cellBuff.toString();
	}

	/**
	 * Spreads cell ids over rows of three. threshold is the index that closes a row and grows by 3
	 * each time, and the closing id gets no comma. For ids 1 to 5, indexes 0 and 1 give "1, 2, "
	 * and index 2 appends "3", so the labelled row is added as " 1, 2, 3". A fresh row with a
	 * blank first cell then collects "4, 5, ", and after the loop its last two characters are cut,
	 * giving "4, 5". When the count is a multiple of three nothing is left over.
	 */
	protected void addLocalCellLabels(List<? extends CellModel> cells, PTableLeafNode localCellGroupNode, Vector<String> row) {
		String nodeValue = "";
		
		int threshold = 2;
		int idx = 0;
		
		// Cell ids are listed three per row
		for (Iterator it = cells.iterator(); it.hasNext();) {
			CellModel cell = (CellModel) it.next();
			String cellId = String.valueOf(cell.getCellId());
			String comma = idx < threshold?", ":"";
			
		    nodeValue += cellId + comma; 
		    
		    if(idx ==threshold) {
				row.add(" " + nodeValue);
				localCellGroupNode.addRow(row);
				row = new Vector<String>();
				row.add("");
				
				nodeValue = "";
				threshold+=3;
		    }
		    idx++;
		}

		if(!nodeValue.isEmpty()) {
			row.add(nodeValue.substring(0, nodeValue.length()-2));
			localCellGroupNode.addRow(row);
		}
	}
    
    /**
     * Returns the local cells label, or an empty string when group handling is on.
     */
    private String getLocalCellText(boolean grpHandling) {
    	String retVal = "";
    	if(!grpHandling) { 
    		retVal = theRB.getString("PropertiesView.LocalCells_Text");
    	}
    	return retVal;
    }

    /**
     * Writes one block per cell: a title with the cell id, a blank row, the global cell id (the
     * unknown text when it is -1) and the shutdown timeout in minutes. Then come the info, MIMO
     * and VAM hooks, a states heading with local cell, operational, connectivity, extra, working
     * and blocking states, the antenna and RX power level rows, and a closing blank row. The local
     * EMPTY is a space and hides the empty-string field.
     */
    protected PTableLeafNode generateCellPropertiesData(PTableLeafNode cellPropertiesNode, List<? extends CellModel> cells) {
        Vector row;
        String EMPTY = " ";
        for (Iterator it = cells.iterator(); it.hasNext();) {
            CellModel cell = (CellModel) it.next();
            row = new Vector();
            row.add(theRB.getString("CellProperties_CellName_Text") + " " + cell.getCellId());
            row.add(EMPTY);
            cellPropertiesNode.addRow(row);
            
            row = new Vector();
            row.add(EMPTY);
            row.add(EMPTY);
            cellPropertiesNode.addRow(row);
            
            row = new Vector();
            row.add("   " + theRB.getString("CellProperties_GlobalCellID_Text"));
			String globalCellId = cell.getGlobalCellId() == -1 ? theRB.getString("UnknownGlobalCellID_Text") :
								  String.valueOf(cell.getGlobalCellId());
            row.add("  " + globalCellId);
            cellPropertiesNode.addRow(row);
            
            row = new Vector();
            row.add("   " + theRB.getString("CellProperties_Shutdown_Text"));
            // The shutdown timeout text is parsed as an integer and divided by 60 with integer
            // division, so "150" gives 2. A non-numeric value throws NumberFormatException, which
            // collectInfo logs from its InvocationTargetException, and no cell table is added.
            int shutdownMinutes = Integer.parseInt(cell.getIntelligenShutdownParameters().getShutdownTimeout())/60;
            String shutdownMinutesText = MessageFormat.format(theRB.getString("CellProperties_Shutdown_Minutes_Text"), "" + shutdownMinutes);
            row.add("  " + shutdownMinutesText);
            cellPropertiesNode.addRow(row);

            addCellInfoData(cell, cellPropertiesNode);
            
            addMIMOData(cell, cellPropertiesNode);
            
            addVAMData(cell, cellPropertiesNode);
            
			row = new Vector();
            row.add("   " + theRB.getString("SI_States"));
            row.add("");
            cellPropertiesNode.addRow(row);
            
            addLocalCellState(cell, cellPropertiesNode);
            
            row = new Vector();
            row.add("        " + theRB.getString("CellProperties_OperationalState_Text"));
            row.add("  " + cell.getOperationalStateText());
            cellPropertiesNode.addRow(row);
            
            addConnectivityState(cell, cellPropertiesNode);
            addCellStatesData(cell, cellPropertiesNode);

            row = new Vector();
            row.add("        " + theRB.getString("CellProperties_WorkingState_Text"));
            row.add("  " + cell.getWorkingStateText());
            cellPropertiesNode.addRow(row);
            
            row = new Vector();
            row.add("        " + theRB.getString("CellProperties_BlockingState_Text"));
            row.add("  " + cell.getBlockingStateText());
            cellPropertiesNode.addRow(row);
            
            addCellAntennaData(cell, cellPropertiesNode);
            addRxPowerLevelData(cell, cellPropertiesNode);
            
            Vector emptyRow = new Vector();
            emptyRow.add(EMPTY);
            emptyRow.add(EMPTY);
            cellPropertiesNode.addRow(emptyRow);
        }
        return cellPropertiesNode;
    }
    
    protected void addRxPowerLevelData(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }

    /**
     * Adds the MIMO row only when the cell reports a MIMO type that is neither null nor "Unknown".
     */
    protected void addMIMOData(CellModel cell, PTableLeafNode cellPropertiesNode) {
        String mimoTypeText = cell.getMimoTypeText();
        if (mimoTypeText != null && !mimoTypeText.equals("Unknown")) {
            Vector row = new Vector();
            row.add("        " + theRB.getString("SiteInfo.MIMO_Text"));
            row.add("  " + mimoTypeText);
            cellPropertiesNode.addRow(row);
        }
    }


    protected void addVAMData(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }

    /**
     * Lists each antenna of the cell with its TX/RX or RX use; returns without even the heading
     * when the cell has no antennas.
     */
    protected void addCellAntennaData(CellModel cell, PTableLeafNode cellPropertiesNode) {
        List antennas = cell.getAntennas();
        if (antennas == null || antennas.isEmpty()) {
            return;
        }
        Vector row = new Vector();
        row.add("   " + theRB.getString("Antenna_Title_Text"));
        row.add(EMPTY);
        cellPropertiesNode.addRow(row);
        
        for (Iterator it = antennas.iterator(); it.hasNext();) {
            AntennaModel antenna = (AntennaModel) it.next();
            row = new Vector();
            row.add("        " + getNodeLabelForAntenna(antenna));
            row.add("  " + getNodeValueForAntenna(antenna, cell));
            cellPropertiesNode.addRow(row);
        }
    }
    
    /**
     * Label is the owning unit's name, the antenna name and a colon.
     */
    protected String getNodeLabelForAntenna(AntennaModel antenna) {
    	return antenna.getOwner().getName() + " " + antenna.getName() + ":";
    }

    /**
     * TX/RX when the antenna's transmitter is used in this cell, otherwise RX.
     */
    protected String getNodeValueForAntenna(AntennaModel antenna, CellModel cell) {
    	if (antenna.isTxUsedInCell(cell)) {
    		return theRB.getString("PropertiesView.TXRX");
    	} else {
    		return theRB.getString("PropertiesView.RX");
    	}
    }   
    
    protected void addLocalCellState(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }
    
    protected void addCellInfoData(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }
    
    protected void addCellStatesData(CellModel cell, PTableLeafNode cellPropertiesNode) {
    }

    /**
     * Maps availability, working state and blocking to a localized text. With availability code
     * 46, working state 52 and no blocking give the operational text and any other combination an
     * empty string. For other availability codes, working state 52 gives the blocked or
     * not-operational text and other working states the faulty-and-blocked or faulty text,
     * depending on the blocked flag.
     */
    protected String getLocalCellState(CellModel cell) {
        String localCellState = null;
        if (cell.getAvailability() == 46) {
            if (cell.getWorkingState() == 52 && !cell.isBlocked()) {
                localCellState = theRB.getString("operationalModuleState_Text");
            } else {
                localCellState = "";
            }
        } else {
            if (cell.getWorkingState() == 52) {
                if (cell.isBlocked()) {
                    localCellState = theRB.getString("blockedModule_State_Text");
                } else if (!cell.isBlocked()) {
                    localCellState = theRB.getString("functNotOperationalModule_State_Text");
                } else {
                    localCellState = theRB.getString("functNotOperWaitBlockModule_State_Text");
                }
            } else {
                if (cell.isBlocked()) {
                    localCellState = theRB.getString("faultyAndBlockedModule_Text");
                } else if (!cell.isBlocked()) {
                    localCellState = theRB.getString("faultyModule_Text");
                } else {
                    localCellState = theRB.getString("faultyModuleWaitBlock_Text");
                }
            }
        }
        return localCellState;
    }
    
    /**
     * Adds one table per tilt model of the given type, under RET_PROPERTIES_ID for type 1 and
     * RAS_PROPERTIES_ID otherwise. Each table is handed to the handler before its rows are
     * written, so the handler holds the same node that is filled afterwards. Rows come from
     * ModuleTiltProperties as label-value pairs. Indexes below 12 are indented three spaces and
     * later ones nine, with a blank row, the states heading and another blank row placed before
     * index 12.
     */
    protected void generateTiltPropertiesData(int unitType) {
        List tiltModels = myCabinetModel.getTiltModels(unitType);	
		String nodeId = unitType == 1 ? RET_PROPERTIES_ID:RAS_PROPERTIES_ID;
		
		if(tiltModels.isEmpty()) {
			return;
		}
		
    	for (Iterator itTilt = tiltModels.iterator(); itTilt.hasNext();) {
			TiltModel tiltModel = (TiltModel) itTilt.next();
			PTableLeafNode tiltNode = (PTableLeafNode) createLeafNode(false, new String[] {"", ""});
			
			if(tiltNode != null) {
				myDataHandler.addChild(nodeId, tiltNode);
			}

			Vector row = new Vector(2);

			// Resource key prefix; type 1 reads "RetProperties.UnitName_Text", any other type
			// "RasProperties.UnitName_Text".
			String retUnitType = unitType == 1 ? "Ret":"Ras";
			row.add(theRB.getString(retUnitType +"Properties.UnitName_Text") + " " + tiltModel.getNumber());
			row.add(" ");
			tiltNode.addRow(row);
		
			tiltNode.addRow(new Vector(Arrays.asList(new String[] { " ", " "})));
			
			// Each entry is a two-element array holding the label and the value for this tilt
			// unit's id.
			String [][] tiltProperties = ModuleTiltProperties.generatePropertyKeyValuePairs(tiltModel.getId());
			for (int i = 0; i < tiltProperties.length; i++) {
				
				// Row 8 is shown only when absolute rows are enabled
				if(i != 8) {
					
					if(i == 12) {
						String value = theRB.getString("RetProperties.StatesHeader_Text");
						tiltNode.addRow(new Vector(Arrays.asList(new String[] { " ", " "})));
						tiltNode.addRow(new Vector(Arrays.asList(new String[] { "   " + value," "})));
						tiltNode.addRow(new Vector(Arrays.asList(new String[] { " ", " "})));
					}

					row = new Vector(2);
					String tabbing = (i < 12?"   ":"         ");
					row.add(tabbing + tiltProperties[i][0]);
					row.add("  " + tiltProperties[i][1]);
					tiltNode.addRow(row);
				} else {
					if(ModuleTiltProperties.isAbsoluteRowShown()) {
						
						row = new Vector(2);
						String tabbing = (i < 12?"   ":"         ");
						row.add(tabbing + tiltProperties[i][0]);
						row.add("  " + tiltProperties[i][1]);
						tiltNode.addRow(row);
						
					}
				}
			}
			// Additional device properties, if any, follow the standard rows.
			addAdditionalData(nodeId, tiltNode, tiltModel);
		}
    }
    
    /**
     * Groups MHA models by product code joined with serial number, storing each model's
     * related-model list; when two models share a key, the later list replaces the earlier one.
     * The groups come out in HashMap order, which is not defined. Each group gets a header table
     * named from its first model, then one properties table per related MHA, each given to the
     * handler before its rows are written. Each related list must be non-empty because its first
     * element supplies the header.
     */
    protected void generateMHAPropertiesData() {
    	List mhas = myCabinetModel.getMHAModels();
    	if (mhas.isEmpty()) { 
    		return; 
    	}


		Map mhaProductCodeMap = new HashMap();		  
    	for (Iterator itMHA = mhas.iterator(); itMHA.hasNext();) {
            MHAModel mhaModel = (MHAModel) itMHA.next();

            // The two values are concatenated without a separator, so product code "A1" and serial
            // "77" form the key "A177".
            mhaProductCodeMap.put(mhaModel.getProductCode() + mhaModel.getSerialNumber(), mhaModel.getRelatedModels());
    	}

		for (Iterator it = mhaProductCodeMap.values().iterator(); it.hasNext();) {

        	List mhaList = (List) it.next();
        	String[] headers = new String[] {"", ""};
        	PTableLeafNode mhaMainNode = (PTableLeafNode) createLeafNode(false, headers);
			myDataHandler.addChild(MHA_PROPERTIES_ID, mhaMainNode);

			Vector row = new Vector();
			String mhaHeader = getMHAPropertyHeader((MHAModel) mhaList.get(0));
			row.add(mhaHeader);
            row.add(" ");
            
			mhaMainNode.addRow(row);

    		for (Iterator itMHA = mhaList.iterator(); itMHA.hasNext();) {
	        	MHAModel mhaModel = (MHAModel) itMHA.next();

	        	String mhaTag = mhaModel.toString();
	        	PTableLeafNode mhaPropertiesNode = (PTableLeafNode) createLeafNode(false, headers);

    			myDataHandler.addChild(MHA_PROPERTIES_ID, mhaPropertiesNode);

				row = new Vector();
				row.add("    "+mhaTag);
	            row.add(" ");
				mhaPropertiesNode.addRow(row);

				addEmptyRow(mhaPropertiesNode);

				row = new Vector();
				row.add("    " + theRB.getString("SI_ProductCode_Text"));
				row.add("    " + mhaModel.getProductCode());
				mhaPropertiesNode.addRow(row);

				row = new Vector();
				row.add("    " + theRB.getString("SI_SerialNumber_Text"));
				row.add("    " + mhaModel.getSerialNumber());
				mhaPropertiesNode.addRow(row);
				
				row = new Vector();
				row.add("    " + theRB.getString("SI_ManuFacturer_Text"));
				row.add("    " + mhaModel.getManufacturer());
				mhaPropertiesNode.addRow(row);

				String swVersion = mhaModel.getSWVersion();
				if (swVersion != null && !swVersion.equals("Unknown")) {
					row = new Vector();
					row.add( "    " + theRB.getString("SI_SWVersion_Text"));
					row.add("    " + swVersion);
					mhaPropertiesNode.addRow(row);
				}

				row = new Vector();
				String val = mhaModel.get3GPPReleaseID();
				row.add("    " + theRB.getString("AntDeviceAdditionData.3GPPReleaseID"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);				

				row = new Vector();
				val = mhaModel.getAISGProtocol();
				row.add("    " + theRB.getString("MHAAdditionData.AISGProtocol"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);				

				row = new Vector();
				val = mhaModel.AISGSubstanceVersion();
				row.add("    " + theRB.getString("MHAAdditionData.AISGSubstanceVersion"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);

				row = new Vector();
				val = mhaModel.getLNANumber();
				row.add("    " + theRB.getString("SI_LNANumber_Text"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);

				row = new Vector();
				val = getBTSUsageTextForMHA(mhaModel);
				row.add("    " + theRB.getString("SI_UsedFor_Text"));
				row.add("    " + val);
				mhaPropertiesNode.addRow(row);

				// Active units also show the antenna interface they were detected from, and the
				// autodetected row reflects the same flag.
				boolean activeUnit = mhaModel.isActiveUnit();

				if (activeUnit) {
					row = new Vector();
					AntennaModel antenna = mhaModel.getScannedAntennaInterface();
					row.add("    " + theRB.getString("SI_DetectedFrom_Text"));
					row.add("    " + (antenna != null ? antenna.getName() : "-"));
					mhaPropertiesNode.addRow(row);
				}

				row = new Vector();
				row.add("    " + theRB.getString("SI_Autodetected_Text"));
				row.add("    "+getAutoDetectionText(activeUnit));
				mhaPropertiesNode.addRow(row);
				
				row = new Vector();
				val = mhaModel.getMHAOperatingModeText();
				row.add("    " + theRB.getString("SI_MHAOperatingMode_Text"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);
				
				row = new Vector();
				val = mhaModel.getMHAGain();
				row.add("    " + theRB.getString("SI_MHAGain_Text"));
				row.add("    " + (val != null ? val : "-"));
				mhaPropertiesNode.addRow(row);
				
				row = new Vector();
				boolean isAlarmValid = mhaModel.isAlarmValid();
				row.add("    " + theRB.getString("SI_Detection_Text"));
				row.add("    "+getDetectionText(isAlarmValid));
				mhaPropertiesNode.addRow(row);
				
                // The alarm threshold row is shown only when this interface-support check returns
                // false.
                if (!mhaModel.isMotorolaIFSupported()) {
                    row = new Vector();
                    val = mhaModel.getAlarmThreshold();
                    row.add("    " + theRB.getString("SI_AlarmThreshold_Text"));
                    row.add("    " + (val != null ? val : "-"));
                    mhaPropertiesNode.addRow(row);
                }

				addEmptyRow(mhaPropertiesNode);

				row = new Vector();
				row.add("    " + theRB.getString("SI_States"));
				mhaPropertiesNode.addRow(row);

				addEmptyRow(mhaPropertiesNode);

				row = new Vector();
				row.add("        " + theRB.getString("SI_WorkingState_Text"));
				row.add("    " + mhaModel.getWorkingStateText());
				mhaPropertiesNode.addRow(row);

				row = new Vector();
				row.add("        " + theRB.getString("SI_SWStateBasic_Text"));
				row.add("    " + mhaModel.getSWStateText());
				mhaPropertiesNode.addRow(row);

				row = new Vector();
				boolean isCommissioned = mhaModel.isCommissioned();
				row.add("        " + theRB.getString("SI_Commissioned_Text"));
				row.add("    "+getCommissionedText(isCommissioned));
				mhaPropertiesNode.addRow(row);

				// A missing MHA gets the unit-missing message; an existing MHA that was not
				// autodetected gets the autodetection message instead.
				if (!mhaModel.exists()) {
					addEmptyRow(mhaPropertiesNode);

					row = new Vector();
					row.add("        " + theRB.getString("SI_Message_Text"));
					row.add("    "+theRB.getString("SI_UnitExist_Text"));
					mhaPropertiesNode.addRow(row);
				} else if(!activeUnit){
					addEmptyRow(mhaPropertiesNode);
					row = new Vector();
					row.add("    " + theRB.getString("SI_Message_Text"));
					row.add("    "+theRB.getString("SI_AutodetectedMessage_Text"));
					mhaPropertiesNode.addRow(row);
				}
				addAdditionalData(MHA_PROPERTIES_ID, mhaPropertiesNode, mhaModel); 
	        }
	   	}
    }

    /**
     * Joins the MHA type and variant into the header. A type that fails Tools.isValid or equals
     * "Other" in any letter case is dropped, and the variant is dropped when the resulting type
     * fails Tools.isValid. A blank result falls back to the generic MHA text, and the localized
     * properties text is appended after a space.
     */
    protected String getMHAPropertyHeader(MHAModel mhaModel) {

    	String mhaType = mhaModel.getMHAType();
    	if (!Tools.isValid(mhaType) || "Other".equalsIgnoreCase(mhaType)) {
    		mhaType = "";
    	}

    	String mhaOption = mhaModel.getMHAVariant();
    	if (!Tools.isValid(mhaType)) {
    		mhaOption = "";
    	}

    	String mhaHeader = mhaType + mhaOption;
    	if (mhaHeader.trim().equals("")) {
    		mhaHeader = theRB.getString("EqView.MHA_Text");
    	}

    	mhaHeader += " " + theRB.getString("PropertiesView.Properties_Text");
    	return mhaHeader;	
    }

	/**
	 * Despite its parameter names it serves any antenna line device, MHAs as well as tilt units.
	 * When the device has additional properties, a heading framed by blank rows is added, then one
	 * row per property. The antenna frequency bands property instead becomes a separate
	 * three-column table, added as its own child under nodeId.
	 */
	private void addAdditionalData(String nodeId, PTableLeafNode tiltNode, AntennaLineDeviceModel tiltModel) {
		if (tiltModel.getAdditionalProperties().size() > 0) {
			addEmptyRow(tiltNode);
			
            Vector row = new Vector();
            row.add("    " + theRB.getString("AntDeviceAdditionData.AdditionalDataTitle"));
            tiltNode.addRow(row);
			
			addEmptyRow(tiltNode);
			
			for (AntennaLineDeviceModel.AdditionalProperty prop : tiltModel.getAdditionalProperties()) {
				if (prop.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
					PTableLeafNode bandFrequencyNode = (PTableLeafNode) createLeafNode(false, new String[] {"", "", ""});
					myDataHandler.addChild(nodeId, bandFrequencyNode);
					addAdditionalDataAntBands(bandFrequencyNode, tiltModel);
				} else { 
					addPropertiesData(tiltNode, true, prop.getName(), prop.getValue());
				}
			}
		}
	}
	
	/**
	 * Writes a header row and one row per antenna band with frequency band, beam width and gain;
	 * nothing is written when the list is null or empty.
	 */
	private void addAdditionalDataAntBands(PTableLeafNode node, AntennaLineDeviceModel tiltModel) {
		List antennaBands = tiltModel.getAntennaBands(false);
		if (antennaBands != null && antennaBands.size() > 0) {
            Vector row = new Vector();
            row.add("        " + theRB.getString("AntDeviceAdditionData.AntennaFrequencyband"));
            row.add("    " + theRB.getString("AntDeviceAdditionData.Beamwidth"));
            row.add("    " + theRB.getString("AntDeviceAdditionData.Gain"));
            node.addRow(row);
            
			for (Iterator itAntBands = antennaBands.iterator(); itAntBands.hasNext();) {
				AntennaBand band = (AntennaBand)itAntBands.next();
	            row = new Vector();
	            row.add("        " + band.getFrequencyBand().toString());
	            row.add("    " + band.getBeamWidth());
	            row.add("    " + band.getGain().toString());
	            node.addRow(row);
			}
		}
	}

	/**
	 * Skips null values; forceTabbing selects an eight-space indent for the key instead of four.
	 */
	private void addPropertiesData(
			PTableLeafNode tiltNode, 
			Boolean forceTabbing, 
			String key, 
			Object value) {
		if(value == null) {
			return;
		}
		
		Vector row = new Vector();
		if(forceTabbing) {
			row.add("        " + key);
		} else {
            row.add("    " + key);
		}
        row.add("    " + value.toString());
        tiltNode.addRow(row);
	}
	
	/**
	 * getDetectionText, getAutoDetectionText and getCommissionedText turn a flag into localized
	 * in-use/not-in-use or yes/no texts from slightly different keys; the "-" default is replaced
	 * in every branch.
	 */
	private String getDetectionText(boolean inUse) {
    	String retVal = "-";
    	if(inUse) {
    		retVal = theRB.getString("SI_InUse_Text");
    	} else {
    		retVal = theRB.getString("SI_NotInUse_Text");
    	}
    	return retVal;
	}

	private String getAutoDetectionText(boolean autoDetection) {
    	String retVal = "-";
    	if(autoDetection) {
    		retVal = theRB.getString("SI_Yes");
    	} else {
    		retVal = theRB.getString("SI_No");
    	}
    	return retVal;
	}
	
	private String getCommissionedText(boolean isCommissioned) {
    	String retVal = "-";
    	if(isCommissioned) {
    		retVal = theRB.getString("SI_Yes_Text");
    	} else if(!isCommissioned) {
    		retVal = theRB.getString("SI_No_Text");
    	}
    	return retVal;
	}
	
	/**
	 * Shows "-" when the MHA has no ALD connection; otherwise shared MHAs are used by both,
	 * non-external ones by this BTS and external ones by the other BTS.
	 */
	private String getBTSUsageTextForMHA(MHAModel mhaModel)
    {
		String mhaUsage = mhaModel.getALDConnection();
        String used="-";
        if (mhaUsage!=null){
			if(mhaModel.isShared()) {
				used = theRB.getString("SI_Both_Text");
			} else if(!mhaModel.isExternal()) {
				used = theRB.getString("SI_ThisBTS_Text");
			} else if(mhaModel.isExternal()) {
				used = theRB.getString("SI_OtherBTS_Text");
			}
        }
		
		return used;
    }
	

	/**
	 * Builds the module properties table in order. The free-standing unit's HSPA text comes first
	 * if there is one. Next comes each system module: identity, power module, states, links and
	 * the fans hook. Then each radio module: identity, RF details, states, master units, antennas,
	 * and the fan, filter and combiner hooks. The GPS block ends the table. A module that does not
	 * exist is replaced by its parseMessage block.
	 */
	protected PTableLeafNode generateModulePropertiesData(PTableLeafNode modulePropertiesNode) {
		List systemModules = myCabinetModel.getBBModels();

        UnitModel freeStanding = getFreeStandingUnit(hwService, null);
        if (freeStanding != null) {
        	parseHSPAUnits(freeStanding, modulePropertiesNode);
        }
		
        for (Iterator itModule = systemModules.iterator(); itModule.hasNext();) {
            BBModel module = (BBModel) itModule.next();
            if (module.exists()) {
                parseMainUnitInfo(module, modulePropertiesNode);
                parsePowerModule(module, modulePropertiesNode);
                parseStates(module, modulePropertiesNode);
                parseLinks(module, modulePropertiesNode);
				parseModuleFans(module, modulePropertiesNode);
            } else {
                parseMessage(module, modulePropertiesNode);
            }
        }
		
		List rfModuleList = myCabinetModel.getRFModels();
		for (Iterator iterator = rfModuleList.iterator(); iterator.hasNext();) {
		    RFModel module = (RFModel) iterator.next();
			if (module.exists()) {
				parseMainUnitInfo(module, modulePropertiesNode);
                parseRFUnitInfo(module, modulePropertiesNode);
                addEmptyRow(modulePropertiesNode);
				parseStates(module, modulePropertiesNode);
				parseMasterUnits(module, modulePropertiesNode);
				parseAntennas(module, modulePropertiesNode);
				parseModuleFans(module, modulePropertiesNode);
				parseFilters(module, modulePropertiesNode);
				parseCombiners(module, modulePropertiesNode);
			} else {
				parseMessage(module, modulePropertiesNode);
			}
		}
		
		generateGpsPropertiesData(modulePropertiesNode);
		
		return modulePropertiesNode;
	}

	/**
	 * Only radio modules that support multi-radio get this block, and each master row is shown
	 * only when that master is set.
	 */
	private void parseMasterUnits(RFModel module, PTableLeafNode modulePropertiesNode) {
		if(!module.isMultiRadioSupported()) {
			return;
		}
		Vector row;		
		row = new Vector();
		row.add("    " + theRB.getString("Master_Units_Title_Text"));
		row.add(" ");
		modulePropertiesNode.addRow(row);
		
		row = new Vector();
		row.add(" ");
        row.add(" ");
		modulePropertiesNode.addRow(row);

		if (module.getRadioMaster() != null) {
			row = new Vector();
			row.add("        " + theRB.getString("Unit_RadioMaster_Text"));
			row.add("    " + module.getRadioMaster());
			modulePropertiesNode.addRow(row);
		}

		if (module.getSynchronizationMaster() != null) {
			row = new Vector();
			row.add("        " + theRB.getString("Unit_SynchronizationMaster_Text"));
			row.add("    " + module.getSynchronizationMaster());
			modulePropertiesNode.addRow(row);
		}
		
		if (module.getLinkMaster() != null) {
			row = new Vector();
			row.add("        " + theRB.getString("Unit_LinkMaster_Text"));
			row.add("    " + module.getLinkMaster());
			modulePropertiesNode.addRow(row);
		}
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		modulePropertiesNode.addRow(row);
	}
	
	/**
	 * Writes the unit heading, a blank row, the EM name when known, product code, the core or
	 * serial rows from parseCoreUnits, and the location when known; "Unknown" counts as not known.
	 */
	private void parseMainUnitInfo(UnitModel module, PTableLeafNode nodeNameNode) {
		Vector row;
		row = new Vector();

		row.add(module.getUIName());
		row.add(" ");
		nodeNameNode.addRow(row);
		
		addEmptyRow(nodeNameNode);
		
		String nameForEm = module.getNameForEm();
		if (nameForEm != null && !nameForEm.equals("Unknown")) {
			row = new Vector();
			row.add("    " + theRB.getString("SI_Unit_Name_Text"));
			row.add("    " + nameForEm);
			nodeNameNode.addRow(row);
		}
	
		row = new Vector();
		row.add("    " + theRB.getString("SI_ProductCode_Text"));
		row.add("    " + module.getProductCode());
		nodeNameNode.addRow(row);
		
		parseCoreUnits(module, nodeNameNode);
		
		String location = module.getLocation();
		if (location != null && !location.equals("Unknown")) {
			row = new Vector();
			row.add("    " + theRB.getString("SI_Unit_Location_Text"));
			row.add("    " + location);
			nodeNameNode.addRow(row);
		}
	}
		
        /**
         * Adds linked-to, radio connections and supported technology rows, each skipped when the
         * value is "Unknown"; only linked-to is also checked for null.
         */
        private void parseRFUnitInfo(RFModel module, PTableLeafNode nodeNameNode) {
            Vector row = new Vector();
            String linkedTo = module.getLinkToForUI();
            if (linkedTo != null && !linkedTo.equals("Unknown")) {
                row = new Vector();
                row.add("    " + theRB.getString("Unit_Linkedto_Text"));
                row.add("    " + linkedTo);
                nodeNameNode.addRow(row);
            }
            String radioConnections = module.getRadioConnections();
            if(!radioConnections.equals("Unknown")) {
                row = new Vector();
                row.add("    " + theRB.getString("Unit_RadioConnections_Text"));
                row.add("    " + radioConnections);
                nodeNameNode.addRow(row);
            }
            String technology = module.getSupportedTechnologyForUI();
            if(!technology.equals("Unknown")) {
                row = new Vector();
                row.add("    " + theRB.getString("Unit_SupportedTechnology_Text"));
                row.add("    " + technology);
                nodeNameNode.addRow(row);
            }
        }

	/**
	 * Casts to BBModel, so only system modules may be passed. With no links nothing is written.
	 * Otherwise the output is a heading using IUB_LINKS_ID, a blank row, one row per link and a
	 * closing blank row. OAM links take the first text from IUBState.getOAMtate, and others show
	 * connected or disconnected.
	 */
	private void parseLinks(UnitModel module, PTableLeafNode nodeNameNode) {
		List links = ((BBModel)module).getLinks();
		if(links.isEmpty()) return;
		
		Vector row;		
		row = new Vector();
		row.add("    " + IUB_LINKS_ID);
		row.add("");
		nodeNameNode.addRow(row);
		
		row = new Vector();
		row.add(" ");
        row.add(" ");
		nodeNameNode.addRow(row);

		for (Iterator itLinks = links.iterator(); itLinks.hasNext();) {
			LinkModel link = (LinkModel) itLinks.next();
			row = new Vector();
			row.add("        " + link.getType() + ":");
			
			String status = null;
			if("OAM".equals(link.getType())) {
	        	status = IUBState.getOAMtate(link.isConnected())[0];
	        } else {
	            status = link.isConnected() ? theRB.getString("IUBLinksConnected_Text") : theRB.getString("IUBLinksDisconnected_Text");
	        }
			
			row.add("    " + status);
			nodeNameNode.addRow(row);
		}
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		nodeNameNode.addRow(row);
	}
	
	/**
	 * A radio module without a core shows its own serial number. One with a core shows the core's
	 * product code and serial number when the core model exists. Any other unit is cast to
	 * BBModel, and its core is read without a null check, so a system module is expected to have a
	 * core model.
	 */
	protected void parseCoreUnits(UnitModel module, PTableLeafNode nodeNameNode) {
        Vector row;
		if (module instanceof RFModel) {
            RFModel radioModule = (RFModel) module;
			if (!radioModule.includesCore()) {
				row = new Vector();
				row.add("    " + theRB.getString("SI_Serial_Number_Text"));
				row.add("    " + module.getSerialNumber());
				nodeNameNode.addRow(row);
			} else {
				CoreRFModel coreRf = radioModule.getCoreRFModel();
				if (coreRf != null) {
					row = new Vector();
					row.add("    " + theRB.getString("SI_CoreCode_Text"));
					row.add("    " + radioModule.getCoreRFModel().getProductCode());
					nodeNameNode.addRow(row);

					row = new Vector();
					row.add("    " + theRB.getString("SI_CoreNumber_Text"));
					row.add("    " + radioModule.getCoreRFModel().getSerialNumber());
					nodeNameNode.addRow(row);
				}
			}
            
		} else {
            BBModel systemMod = (BBModel) module;
			CoreBBModel coreBb = systemMod.getCoreBBModel();
			
			row = new Vector();
			row.add("    " + theRB.getString("SI_CoreCode_Text"));
			row.add("    " + coreBb.getProductCode());
			nodeNameNode.addRow(row);
			row = new Vector();
			row.add("    " + theRB.getString("SI_CoreNumber_Text"));
			row.add("    " + coreBb.getSerialNumber());
			nodeNameNode.addRow(row);
		}
	}

    /**
     * Looks up the free-standing unit in the cabinet model by name; generateModulePropertiesData
     * passes null as the name. Protected so subclasses can choose their own lookup.
     */
    protected UnitModel getFreeStandingUnit(BTSHwModelService hwService, String unitName) {
        return myCabinetModel.getFreeStandingUnitModel(unitName);
    }


	/**
	 * Writes the unit heading framed by blank rows, then at most one message. A unit that does not
	 * exist gets the unit-missing text. An existing system module in mode "Single" gets a
	 * mode-not-set sentence built around its name. An existing radio module whose relations are
	 * not built, and any existing GPS model, get the initialising text. A system module whose mode
	 * is null or not Single gets no message.
	 */
	protected void parseMessage(UnitModel unit, PTableLeafNode nodeNameNode) {
		Vector row;		
		
		addEmptyRow(nodeNameNode);
		row = new Vector();
		row.add(unit.getUIName());
		row.add(" ");
		nodeNameNode.addRow(row);
		addEmptyRow(nodeNameNode);

        String mode = null;
        if(unit instanceof BBModel) {
        	mode = ((BBModel) unit).getMode();
        }
		
		if(!unit.exists()){
			row = new Vector();
			row.add("    " + theRB.getString("SI_Message_Text"));
			row.add("    " + theRB.getString("SI_UnitExist_Text"));
			nodeNameNode.addRow(row);
			addEmptyRow(nodeNameNode);
		} else if (mode != null) {
            if(mode.equalsIgnoreCase("Single")) {
               String disp = unit.getUIName();
               row = new Vector();
               row.add("    " + theRB.getString("SI_Message_Text"));
               row.add("    " + theRB.getString("SI_ModeNotSet1")+" "+disp+" "+theRB.getString("SI_ModeNotSet2"));
               nodeNameNode.addRow(row);
               addEmptyRow(nodeNameNode);
            }
		} else if(unit instanceof RFModel) {
			if(!unit.areRelationsConstructed()) {
				row = new Vector();
				row.add("    " + theRB.getString("SI_Message_Text"));
				row.add("    " + theRB.getString("SI_Initialising"));
				nodeNameNode.addRow(row);
				addEmptyRow(nodeNameNode);
			}
		} else if(unit instanceof GPSModel) {
			row = new Vector();
			row.add("    " + theRB.getString("SI_Message_Text"));
			row.add("    " + theRB.getString("SI_Initialising"));
			nodeNameNode.addRow(row);
			addEmptyRow(nodeNameNode);
		}
	}
	
	/**
	 * Casts to BBModel; reports the power module as in use when one is present, followed by a
	 * blank row either way.
	 */
	private void parsePowerModule(UnitModel module, PTableLeafNode powerModuleNode) {
		Vector row;		
		row = new Vector();
		row.add("    " + theRB.getString("SI_PowerModule"));
		if(((BBModel) module).getPowerModule() != null) {
			row.add("    "+theRB.getString("SI_InUse_Text"));
			powerModuleNode.addRow(row);
			addEmptyRow(powerModuleNode);
		} else {
			row.add("    "+theRB.getString("SI_NotInUse_Text"));
			powerModuleNode.addRow(row);
			addEmptyRow(powerModuleNode);
		}
	}
	
	/**
	 * Splits the localized HSPA text at character 44 into two rows beside the unit name; the text
	 * must be at least 44 characters long, or substring throws.
	 */
	private PTableLeafNode parseHSPAUnits(UnitModel module, PTableLeafNode hspaPropertiesNode) {
		Vector row;		
		row = new Vector();
		row.add(module.getName());
		String hspaString = theRB.getString("SI_HSPA_Text");
		String hspaString1 = hspaString.substring(0, 44);
		String hspaString2 = hspaString.substring(44, hspaString.length());
		
		row.add("    "+hspaString1);
		hspaPropertiesNode.addRow(row);
		row = new Vector();
		row.add("");
		row.add("    "+hspaString2);
		hspaPropertiesNode.addRow(row);
		return hspaPropertiesNode;
	}
	
	/**
	 * Appends a two-cell row of single spaces that serves as the visual separator throughout the
	 * tables.
	 */
	protected void addEmptyRow(PTableLeafNode treeNode) {
		Vector row = new Vector();
		row = new Vector();
		row.add(" ");
		row.add(" ");
		treeNode.addRow(row);
	}
	
	/**
	 * Writes the states heading and a blank row, then working, software, blocking and operational
	 * states, commissioned and initialised status, and for system modules the mode, closing with a
	 * blank row. getInitialisedStatus accepts only system or radio modules.
	 */
	private void parseStates(UnitModel systemModule, PTableLeafNode treeNode) {
		Vector row;		
		row = new Vector();
		row.add("    " + theRB.getString("SI_States"));
		row.add(" ");
		treeNode.addRow(row);
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		treeNode.addRow(row);
		
		row = new Vector();
		row.add("        " + theRB.getString("SI_WorkingState_Text"));
		row.add("    " + systemModule.getWorkingStateText());
		treeNode.addRow(row);
		
		row = new Vector();
		row.add("        " + theRB.getString("SI_SWState_Text"));
		row.add("    " + systemModule.getSWStateText());
		treeNode.addRow(row);
		
		row = new Vector();
		row.add("        " + theRB.getString("SI_BlockingState_Text"));
		row.add("    " + systemModule.getBlockingStateText());
		treeNode.addRow(row);
		
		row = new Vector();
		row.add("        " + theRB.getString("SI_OperState_Text"));
		row.add("    " + systemModule.getOperationalStateText());
		treeNode.addRow(row);

		row = new Vector();
		boolean isCommissioned = systemModule.isCommissioned();
		row.add("        " + theRB.getString("SI_Commissioned_Text"));
		row.add("    "+getCommissionedText(isCommissioned));
		treeNode.addRow(row);

		row = new Vector();
		row.add("        " + theRB.getString("SI_Initialised_Text"));
		row.add("    " + getInitialisedStatus(systemModule));
		treeNode.addRow(row);

        if (systemModule instanceof BBModel) {
            row = new Vector();
            row.add("        " + theRB.getString("SI_Mode"));
            row.add("    " + getMode((BBModel) systemModule));
            treeNode.addRow(row);
        }
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		treeNode.addRow(row);
	}

    /**
     * A master module shows the master text even if its mode is extension. Otherwise the extension
     * mode, compared case-insensitively, shows the extension text, and every other mode shows
     * single.
     */
    private String getMode(BBModel module) {
        String mode = "";
        if (module.isMaster()) {
            mode = theRB.getString("FSMModeMasterUI_Text");
        } else if (HWConstants.MODE_EXTENSION.equalsIgnoreCase(module.getMode())) {
            mode = theRB.getString("FSMModeExtensionUI_Text");
        } else {
            mode = theRB.getString("FSMModeSingleUI_Text");
        }
        return mode;
    }
	
	/**
	 * Lists each antenna of the radio module. A used or partially used antenna is TX/RX when it
	 * supports TX and its TX group carries at least one cell, otherwise RX; an unused one shows
	 * not in use. The TX group is read only for TX-capable antennas.
	 */
	private void parseAntennas(RFModel rfModule, PTableLeafNode treeNode) {
		Vector row;		
		row = new Vector();
		row.add("    " + theRB.getString("SI_Antennas_Text"));
		row.add(" ");
		treeNode.addRow(row);
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		treeNode.addRow(row);
		
		List antennas = rfModule.getAntennas();
		for (Iterator iterator = antennas.iterator(); iterator.hasNext();) {
			AntennaModel antenna = (AntennaModel) iterator.next();
			row = new Vector();
			row.add("        " + theRB.getString("SI_Antenna_Text") + " " + antenna.getNumber() + ":");
			boolean txSupported = antenna.isTxSupported();
			String status = "";
			
			boolean atleastOneCell = txSupported ? antenna.getTxGroup().getCellCount() > 0 : false;
			
			if(antenna.isUsed() || antenna.isPartiallyUsed()) {
				if(atleastOneCell) {
					status = theRB.getString("PropertiesView.TXRX");
				} else {
					status = theRB.getString("PropertiesView.RX");
				}
			} else {
				status = theRB.getString("SI_NotInUse_Text");
			}
			row.add("    " + status);
			treeNode.addRow(row);
		}
		
		row = new Vector();
		row.add(" ");
		row.add(" ");
		treeNode.addRow(row);
	}
	
    /**
     * Empty hooks a subclass overrides to add fan, filter and combiner rows for a module; calls
     * with a BBModel or RFModel resolve to this UnitModel overload, not the List overload below.
     */
    protected void parseModuleFans(UnitModel rfModule, PTableLeafNode treeNode) {
    	
    }

    protected void parseFilters(UnitModel rfModule, PTableLeafNode treeNode) {
    }
    
    protected void parseCombiners(UnitModel rfModule, PTableLeafNode treeNode) {
    }
        
    /**
     * Writes a fans heading and blank row only when the list is non-empty, one row per fan with
     * its number and working state, and a closing blank row only after a heading.
     */
    protected void parseModuleFans(List<FANModel> fans, PTableLeafNode treeNode) {
		Vector row;		
		boolean added = false;
		if(fans.size()>0) {
			row = new Vector();
			row.add("    " + theRB.getString("SI_Fans_Text"));
			row.add(" ");
			treeNode.addRow(row);
			added = true;
			
			row = new Vector();
			row.add(" ");
			row.add(" ");
			treeNode.addRow(row);
		}
		
		for (Iterator iterator = fans.iterator(); iterator.hasNext();) {
			FANModel fan = (FANModel) iterator.next();
			row = new Vector();
			row.add("        " + theRB.getString("SI_Fan_Text") + " " + String.valueOf(fan.getNumber()) + ":");
			row.add("    " + fan.getWorkingStateText());
			treeNode.addRow(row);
		}
		
		if(added) {
			row = new Vector();
			row.add(" ");
			row.add(" ");
			treeNode.addRow(row);
		}
	}

	/**
	 * Returns null when there are no passive units; otherwise adds one five-column row per unit,
	 * walking the list from last to first. A comment longer than 50 characters is split by
	 * getPassiveHWComment. Its first part goes in the unit row, and unless it fit, a second row
	 * holds the comment from lastSpaceIndex on, followed by a blank row.
	 */
	protected PTableLeafNode generatePassiveUnitData(PTableLeafNode passiveUnitNode) {
		List psUnits = myCabinetModel.getPassiveUnitModels();
		if(psUnits.isEmpty()) {
			return null;
		}
		for (int i = (psUnits.size() - 1); i >= 0; --i) {
			PassiveUnitModel unit = (PassiveUnitModel) psUnits.get(i);
			
			Vector passiveUnitRow = new Vector();
			passiveUnitRow.add(unit.getName());
			String comment = unit.getComment();
			passiveUnitRow.add(getPassiveHWComment(comment));
			passiveUnitRow.add(unit.getHwVersion());
			passiveUnitRow.add(unit.getProductCode());
			passiveUnitRow.add(unit.getSerialNumber());
			
			passiveUnitNode.addRow(passiveUnitRow);
			
			if (!isFitToRow) {
				Vector commentRow = new Vector();
				commentRow.add(EMPTY);
				// Uses the full comment, not the shortened copy getPassiveHWComment worked on, so
				// text past 79 characters still appears here.
				commentRow.add(comment !=null ? comment.substring(lastSpaceIndex,comment.length()):EMPTY);
				commentRow.add(EMPTY);
				commentRow.add(EMPTY);
				commentRow.add(EMPTY);
				passiveUnitNode.addRow(commentRow);
				
				addEmptyRow(passiveUnitNode);
			}
		}
		return passiveUnitNode;
	}
	
	/**
	 * Sets isFitToRow and lastSpaceIndex as side results. A null comment, or one of up to 50
	 * characters, fits in one row; null and "Unknown" in any case show " -". A longer comment is
	 * cut to 79 characters when over 80. If the character at index 50 is a letter or digit, it is
	 * split at the last space within its first 50 characters, or at 40 when there is none. A
	 * 60-character comment with its last such space at 45 gives its first 45 characters here.
	 */
	private String getPassiveHWComment(String comment) {
		String retVal = " -";
		isFitToRow = false;
		if (comment != null) {
			if (comment.length() > 50) {
				if (comment.length() > 80) {
					comment = comment.substring(0, 79);
				}

				if (Character.isLetterOrDigit(comment.charAt(50))) {
					lastSpaceIndex = comment.substring(0, 50).lastIndexOf(" ");
					if (lastSpaceIndex == -1) {
						lastSpaceIndex = 40;
					}

					retVal = comment.substring(0,lastSpaceIndex);
				}
			} else {
				retVal = comment;
				isFitToRow = true;
				if(retVal.equalsIgnoreCase("Unknown")) {
					retVal = " -";
				}
			}
		} else {
		    isFitToRow = true;	
		}
		return retVal;
	}
	
	/**
	 * Accepts only system or radio modules; any other unit fails the RFModel cast.
	 */
	private String getInitialisedStatus(UnitModel unit) {
		String retVal;
		if (unit instanceof BBModel) {
    		retVal = ((BBModel) unit).getInitialisedStatusText();
    	} else {
    		retVal = ((RFModel) unit).getInitialisedStatusText();
    	}
		return retVal;
	}
	
	/**
	 * Two-column rows in this order: cabinet name, SW package version from the SW file receiver,
	 * the temperature-control hook, site name, network type and blocking state. Then come the RNW
	 * file hook, O&M master, telecom master, active clock unit, sync source and system clock
	 * output. The two synchronization rows close the table, each only when the site reports a
	 * value.
	 */
	protected PTableLeafNode generateCabinetPropertiesData(PTableLeafNode treeNode) {
		Vector cabinetNameVector = new Vector();
        cabinetNameVector.add(theRB.getString("SiteInfo_CabinetName"));
        cabinetNameVector.add(myCabinet.getXML().getName());
        treeNode.addRow(cabinetNameVector);
		
		SWFileReceiver fileReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
		
		Vector swVersionVector = new Vector();
        swVersionVector.add(theRB.getString("SiteInfo_SWReleaseVersion"));
        swVersionVector.add(fileReceiver.getSWVersions().getSWPackageVersion());
        treeNode.addRow(swVersionVector);
        
        addOptimisedTemperatureControl(treeNode, mySiteModel);
		
		Vector siteNameVector = new Vector();
        siteNameVector.add(theRB.getString("SiteInfo_SiteName"));
        siteNameVector.add(mySiteModel.getName());
        treeNode.addRow(siteNameVector);
		
		Vector networkTypeVector = new Vector();
        networkTypeVector.add(theRB.getString("SiteInfo_NetworkType"));
        networkTypeVector.add(mySiteModel.getNetworkType());
        treeNode.addRow(networkTypeVector);
		
		Vector blockingStateVector = new Vector();
        blockingStateVector.add(theRB.getString("SiteInfo_BlockingState"));
        blockingStateVector.add(mySiteModel.getBlockinStateText());
        treeNode.addRow(blockingStateVector);

        addRNWFileProperties(treeNode, mySiteModel);
        
        Vector omMasterVector = new Vector();
        omMasterVector.add(theRB.getString("SiteInfo_O&MMaster"));
        omMasterVector.add(generateUnitName(mySiteModel.getOMMaster()));
        treeNode.addRow(omMasterVector);

        Vector telecomMasterVector = new Vector();
        telecomMasterVector.add(theRB.getString("SiteInfo_TelecomMaster"));
        telecomMasterVector.add(generateUnitName(mySiteModel.getTelecomMaster()));
        treeNode.addRow(telecomMasterVector);

        Vector clkVector = new Vector();
        clkVector.add(theRB.getString("SiteInfo_ActiveClockUnit"));
        clkVector.add(generateUnitName(mySiteModel.getActiveClockUnit()));
        treeNode.addRow(clkVector);
        
        Vector syncSourceVector = new Vector();
        syncSourceVector.add(theRB.getString("TuneClockManually.SyncSourceTitle_Text"));
        syncSourceVector.add(mySiteModel.getCurrentClockText());
        treeNode.addRow(syncSourceVector);

        addSystemClockOutput(treeNode);

        String sync = mySiteModel.getSyncPropagationEnabled();
        Vector cositingLinkVector = new Vector();
        if (sync != null) {
            cositingLinkVector.add(theRB.getString("PropertiesView.Synchronization_in_co-siting"));
            cositingLinkVector.add(sync);
            treeNode.addRow(cositingLinkVector);
        }

        String highOutEnabled = mySiteModel.getExt2M048ClkOutOn();
        if (highOutEnabled != null) {
            Vector hoVector = new Vector();
            hoVector.add(theRB.getString("PropertiesView.Synchronization_in_HO_mode"));
            hoVector.add(highOutEnabled);
            treeNode.addRow(hoVector);
        }

		return treeNode;
	}

	protected void addSystemClockOutput(PTableLeafNode treeNode) {
		Vector systemClockOutputVector = new Vector();
        systemClockOutputVector.add(theRB.getString("SiteInfo_SystemClockOutput"));
        systemClockOutputVector.add(mySiteModel.getClockSout10MhzText());
        treeNode.addRow(systemClockOutputVector);
	}
	
	protected void addOptimisedTemperatureControl(PTableLeafNode treeNode, SiteModel site) {
	}
	
    /**
     * A missing master or clock unit is shown with the not-available text.
     */
    private static String generateUnitName(UnitModel unit) {
        return unit != null ? unit.getUIName() : theRB.getString("NotAvailable_Text");
    }
	
    protected void addRNWFileProperties(PTableLeafNode treeNode, SiteModel site) {
    }
    
	/**
	 * Writes one six-column row with the site name in the second column, then lets
	 * addLocalCellData append local cell rows.
	 */
	protected PTableLeafNode generateLogicalData(PTableLeafNode logicalConfigurationNode) {
		Vector row;	
			row = new Vector();
			row.add("");
			row.add(mySiteModel.getName());
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			logicalConfigurationNode.addRow(row);

		addLocalCellData(logicalConfigurationNode);
		return logicalConfigurationNode;
	}

	/**
	 * Default header list of one empty column; subclasses return the headers matching their
	 * logical configuration rows.
	 */
	protected String[] getLogicalConfigurationHeaders() {
        String[] headers = { "" };
		return headers;
	}

	protected void addLocalCellData(PTableLeafNode logicalConfigurationNode) {
    }

    /**
     * Sorts the list in place. Two ordinary entries (without resourceSWVersion) compare by HW
     * unit, then name, then active before inactive. Two resource entries compare by the unit
     * string from getResourceUnitString. Equal entries, a pair of one ordinary and one resource
     * entry, and any exception give 0.
     */
    private void sortSWVersions(List SWVersions) {
        Collections.sort(SWVersions, new  Comparator<SWVersionData>() {
           public int compare(SWVersionData version1, SWVersionData version2) {
               try {
                   if(version1.equals(version2)) {
                       return 0;
                   }
                   if(version1.get("resourceSWVersion") == null && version2.get("resourceSWVersion") == null) {
                       int hwUnitResult = version1.getHwUnit().compareTo(version2.getHwUnit());
                       if(hwUnitResult != 0) {
                           return hwUnitResult;
                       } else if(version1.getName().compareTo(version2.getName()) != 0 ){
                           return version1.getName().compareTo(version2.getName());
                       } else if(version1.isActive() != version2.isActive()) {
                           return version1.isActive() == true ? -1:1;
                       }
                   } else {
                       if(version1.get("resourceSWVersion") != null && version2.get("resourceSWVersion") != null) {
                           String name1 = getResourceUnitString(version1);
                           String name2 = getResourceUnitString(version2);
                           return name1.compareTo(name2); 
                       }
                   }
               } catch (Exception e) {
                   return 0;
               }
               return 0;
           } 
        });
    }
	
	/**
	 * Fills the six-column HW versions table. Each system module gives its row, core, signal
	 * processors, power module and TRS. Each radio module gives its row, core when included,
	 * external filters and same-band combiners. Then every MHA and every tilt model of any type
	 * follows. Rows of units whose parent does not exist wait in lostUnits. Once
	 * insertMainHWVersions has set lostExists, they are printed under a lost-units heading after a
	 * blank row and the list is cleared.
	 */
	protected PTableLeafNode insertHWNodeData(PTableLeafNode hwVersionNode) {
		List systemModules = myCabinetModel.getBBModels();
		for (Iterator itMod = systemModules.iterator(); itMod.hasNext();) {
			BBModel systemModule = (BBModel) itMod.next();
			insertMainHWVersions(systemModule, hwVersionNode);
			
			CoreBBModel coreModule = systemModule.getCoreBBModel();
			insertHWVersionSubUnits(systemModule, coreModule, hwVersionNode);
			
			List signalProcessors = systemModule.getSignalProcessors();
			if(signalProcessors != null) {
				for (Iterator itSP = signalProcessors.iterator(); itSP.hasNext();) {
					SignalProcessorModel signalProcessorModule = (SignalProcessorModel) itSP.next();
					insertHWVersionSubUnits(systemModule, signalProcessorModule, hwVersionNode);
				}
			}
			
			BBPowerModel coreBbPm = systemModule.getPowerModule();
			if(coreBbPm != null) {
				insertHWVersionSubUnits(systemModule, coreBbPm, hwVersionNode);
			}
			
            TRSModel trs = systemModule.getTRSModel();
            if (trs != null) {
                insertMainHWVersions(trs, hwVersionNode);
            }
		}
		
		List rfModules = myCabinetModel.getRFModels();
		for (Iterator itRF = rfModules.iterator(); itRF.hasNext();) {
		    RFModel radioModule = (RFModel) itRF.next();
			insertMainHWVersions(radioModule, hwVersionNode);
			CoreRFModel coreRfModule = radioModule.getCoreRFModel();
			
            if (radioModule.includesCore() && coreRfModule!=null) {
                insertHWVersionSubUnits(radioModule, coreRfModule, hwVersionNode);
            }
            addRelatedHWVersionUnits(radioModule.getExternalFilters(), hwVersionNode);
            addRelatedHWVersionUnits(radioModule.getSameBandCombiners(), hwVersionNode);
		}
		
		List mhaModules = myCabinetModel.getMHAModels();
		for (Iterator itMHA = mhaModules.iterator(); itMHA.hasNext();) {
            MHAModel mhaModule = (MHAModel) itMHA.next();
			insertMainHWVersions(mhaModule, hwVersionNode);
		}
		
		List tiltModules = myCabinetModel.getTiltModels();
		for (Iterator itTilt = tiltModules.iterator(); itTilt.hasNext();) {
		    TiltModel tiltModule = (TiltModel) itTilt.next();
			insertMainHWVersions(tiltModule, hwVersionNode);
		}
		
        if(lostExists) {
        	Vector row = new Vector();
        	row.add("");
        	hwVersionNode.addRow(row);
        	row = new Vector();
    		row.add(theRB.getString("SI_LostUnits_Text"));
    		hwVersionNode.addRow(row);
    		for (Iterator it = lostUnits.iterator(); it.hasNext();) {
				Vector lostRow = (Vector) it.next();
				hwVersionNode.addRow(lostRow);
			}
    		lostUnits.clear();
        }
        
	return hwVersionNode;
	}
	
    /**
     * Rows for filters and combiners. The type column is the external filter text when the unit
     * name contains "FE", else the same-band combiner text when it contains "FA", else the unit's
     * localized module type; the "FE" test comes first.
     */
    private void addRelatedHWVersionUnits(List<UnitModel> units, PTableLeafNode hwVersionNode) {

        for (Iterator it = units.iterator(); it.hasNext();) {
            UnitModel unit = (UnitModel) it.next();
            
            Vector row = new Vector();
            
            String modelType = "";
            
            row.add("");
            row.add(unit.getUIName());
            row.add(unit.getProductCode());
            row.add(unit.getSerialNumber());
            row.add(unit.getHwVersion());
            
            if (unit.getName().indexOf("FE") > -1) {
                modelType = theRB.getString("SI_External_Filter_Text");
            } else if (unit.getName().indexOf("FA") > -1) {
                modelType = theRB.getString("SI_Sameband_Combiner_Text");
            } else {
                modelType = unit.getLocalisedModuleType();
            }
            row.add(modelType);
            
            hwVersionNode.addRow(row);
        }

    }
    
	/**
	 * Subunit row with empty first and last columns; the name is the extra name plus number unless
	 * the extra name is "Unknown". As in insertUnitStatesSubUnits, rows of a missing parent go to
	 * lostUnits.
	 */
	protected void insertHWVersionSubUnits(UnitModel set, UnitModel subUnit, PTableLeafNode hwVersionNode) {

        Vector row = new Vector();
		row.add("");
		String uiName = subUnit.getUnitExtraName();
		String name = "";
		if(!uiName.equalsIgnoreCase("Unknown")) {
			name = uiName + " "+ subUnit.getNumber();
		} else {
			name = subUnit.getName();
		}
		row.add(name);
		row.add(subUnit.getProductCode());
		row.add(subUnit.getSerialNumber());
		row.add(subUnit.getHwVersion());
		row.add("");
		if(set.exists()) {
			hwVersionNode.addRow(row);
		} else if(!set.exists()) {
			lostUnits.add(row);
		}
	}
	
    /**
     * Main unit row; a unit that does not exist goes to lostUnits and sets lostExists, which makes
     * insertHWNodeData print that block.
     */
    protected void insertMainHWVersions(UnitModel set, PTableLeafNode hwVersionNode) {
        Vector mainRow = new Vector();
        mainRow.add(set.getUIName());
        mainRow.add("");
        mainRow.add(set.getProductCode());
        mainRow.add(getSerialNumber(set));
        mainRow.add(set.getHwVersion());
        mainRow.add(set.getLocalisedModuleType());
        if(set.exists()) {
        	hwVersionNode.addRow(mainRow);
        } else {
        	lostUnits.add(mainRow);
        	lostExists = true;
        }
        
    }

    /**
     * System modules and radio modules without a core show an empty serial number in their own
     * row; other units show their own serial number.
     */
    protected String getSerialNumber(UnitModel set) {
    	if(set instanceof BBModel || (set instanceof RFModel && !((RFModel)set).includesCore())) {
    		return "";
    	}
    	
		return set.getSerialNumber();
	}

	/**
	 * One row per system module name, followed by one indented row per link with its type and
	 * connected or disconnected text; unlike parseLinks, OAM links get no special text here.
	 */
	protected void generateIUBLinksData(List<BBModel> systemModules, PTableLeafNode iubLinksNode) {
        for (Iterator iterator = systemModules.iterator(); iterator.hasNext();) {
            BBModel systemModule = (BBModel) iterator.next();
            List links = systemModule.getLinks();
            String row1 = systemModule.getUIName();
            Vector row = new Vector();
            row.add(row1);
            row.add("");
            row.add("");
            iubLinksNode.addRow(row);

            for (Iterator it2 = links.iterator(); it2.hasNext();) {
                LinkModel link = (LinkModel) it2.next();
                row = new Vector();
                row.add("");
                row.add(link.getType());
                row.add(link.isConnected() ? theRB.getString("IUBLinksConnected_Text") : theRB.getString("IUBLinksDisconnected_Text"));
                iubLinksNode.addRow(row);
            }
        }
    }
	
    /**
     * Divides a numeric frequency text by 10 with integer division, so "21125" gives "2112"; text
     * that is not an integer is logged as a warning and gives an empty string.
     */
    protected String parseFrequency(String frequency) {
        try {
            int freq = Integer.parseInt(frequency);
            return (freq / CARRIER_FREQUENCY_DIVISOR) + "";
        } catch (NumberFormatException e) {
            myLogger.warn("Cannot parse " + frequency + " to String ", e);
            return "";
        }
    }
	
    protected SiteInfoDataHandler getHandlerInstance() {
        return myDataHandler;
    }
    
    /**
     * Creates a table leaf with the given movable flag and headers; it is returned as
     * PAbstractNode, so callers cast it back to PTableLeafNode.
     */
    protected PAbstractNode createLeafNode(boolean moveable, String[] headers) {
    	PAbstractNode node = new PTableLeafNode(moveable);
    	((PTableLeafNode)node).setHeaders(headers);
    	return node;
    }

    /**
     * Each map value lists scheduler entries separated by ";", each holding local cell, T cell and
     * location separated by ",", so every entry needs at least three parts. Every entry becomes a
     * row. The scheduler name is the HSDPA or HSUPA text plus the id from character 14 on, and it
     * is shown only on the scheduler's first row. The global cell id is taken from the cell whose
     * id equals the local cell. A blank five-column row follows each scheduler, and the given node
     * is returned for chaining.
     */
    protected PTableLeafNode generateSchedulerData(PTableLeafNode schedulerLocations, Map<String, String> denseSchedulerCells) {
    	List cellList = myCabinetModel.getCells();
        for(Iterator it = denseSchedulerCells.keySet().iterator(); it.hasNext();) {
        	String schedulerId = (String) it.next();
            String cellValue = denseSchedulerCells.get(schedulerId);
            String[] schedulerDatas = cellValue.split(";");

            boolean first = true;
            SchedulerModel tempSchedModel = new SchedulerModel();
    		for (String schedulerData : schedulerDatas) {
    			String[] schedulerRow = schedulerData.split(",");
    			tempSchedModel.setSchedulerName(getSchedulerName(schedulerId) + schedulerId.substring(14));
    			tempSchedModel.setLocalCell(schedulerRow[0]);
    			tempSchedModel.setTCell(schedulerRow[1]);
    			tempSchedModel.setLocation(schedulerRow[2]);
				
    			for (Iterator itCellList = cellList.iterator(); itCellList.hasNext();) {
                    CellModel cell = (CellModel) itCellList.next();
                    if(String.valueOf(cell.getCellId()).equals(tempSchedModel.getLocalCell())) {
                        tempSchedModel.setGlobalCellId(String.valueOf(cell.getGlobalCellId()));
                    }
                }
    			
    	        Vector row = new Vector();
    	        if(first) {
    		        row.add(tempSchedModel.getSchedulerName());
    		        first = false;
    	        } else {
    		        row.add("");
    	        }
    	        row.add(getModifiedSystemModuleName(tempSchedModel));
    	        row.add(theRB.getString("LocalCell_Sch_Text")+" "+tempSchedModel.getLocalCell());
    	        row.add(getModifiedTCellName(tempSchedModel));
    	        row.add(tempSchedModel.getGlobalCellId());
    	        schedulerLocations.addRow(row);
            }
            Vector row = new Vector();
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            row.add("");
            schedulerLocations.addRow(row);
        }
        return schedulerLocations;
    }


	/**
	 * Ids starting with "Hsdpa" use the HSDPA text; any other id uses the HSUPA text.
	 */
	private String getSchedulerName(String schedulerId) {
    	String schedulerName = "";
    	if(schedulerId.startsWith("Hsdpa")) {
        	schedulerName = theRB.getString("HSDPAScheduler_Text");
    	} else {
        	schedulerName = theRB.getString("HSUPAScheduler_Text");
    	}
    	return schedulerName;
	}
	
	/**
	 * Keeps the part of the location after the first underscore and puts the localized module name
	 * before it, so location "X_2" shows that name and "2"; without an underscore the whole
	 * location is kept.
	 */
	private String getModifiedSystemModuleName(SchedulerModel schedulerModel) {
		int indexOfMod = schedulerModel.getLocation().indexOf("_");
		String unit = schedulerModel.getLocation().substring(indexOfMod+1);
		return theRB.getString("FSM_Name_Text") + " " + unit;
	}

	/**
	 * Same extraction as for the location, applied to the T cell and prefixed with the T cell
	 * text.
	 */
	private String getModifiedTCellName(SchedulerModel schedulerModel) {
		int indexOfMod = schedulerModel.getTCell().indexOf("_");
		String unit = schedulerModel.getTCell().substring(indexOfMod+1);
		return theRB.getString("TCellScheduler_Text") + " " + unit;
	}

	/**
	 * One row per antenna of each cell; the cell id, as an Integer, appears only on the cell's
	 * first row. The owner and antenna name fill the second column, and the third holds the level
	 * in dBm, or "-" when missing.
	 */
	protected PTableLeafNode generateRxPowerLevelData(PTableLeafNode rxPowerLevelNode, List<? extends CellModel> cells) {
    	for (Iterator itCells = cells.iterator(); itCells.hasNext();) {
			CellModel cell = (CellModel) itCells.next();
			List<AntennaModel> antennas = cell.getAntennas();
			
			boolean onlyOnce = true;
    		for (Iterator it = antennas.iterator(); it.hasNext();) {
    			AntennaModel antenna = (AntennaModel) it.next();
				Vector row = new Vector();
				if(onlyOnce) {
					row.add(Integer.valueOf(cell.getCellId()));
					onlyOnce = false;
				} else {
    				row.add("");
				}
				
				String owner = antenna.getOwner().getName();
    			row.add(owner+" "+antenna.getName());
    			Double valueObj = cell.getRxPowerLevelDbmForAntenna(antenna);
    			String value = "-";
    			if(valueObj != null) {
    				value = valueObj.toString();
    			}
    			row.add(" "+value);
    	        rxPowerLevelNode.addRow(row);
    		}
		}
    	
		return rxPowerLevelNode;
	}

	/**
	 * Reads the minimum RX level and maximum difference from the first radio module only; with no
	 * radio modules both stay 0.0. The values are placed in three localized text rows.
	 */
	protected PTableLeafNode generateRXPowerLevelLicenceText(PTableLeafNode textNode) {
    	Double maxRxPowerDifference = 0D;
    	Double minRxPowerLevel = 0D;
    	List rfModels = myCabinetModel.getRFModels();
    	for(Iterator it = rfModels.iterator(); it.hasNext();){
    		RFModel radio = (RFModel) it.next();
    		maxRxPowerDifference = radio.getMaxRxLevelDifference();
    		minRxPowerLevel = radio.getMinRxLevel();
    		break;
    	}
    	
        Vector textVector = new Vector();
        textVector.add(theRB.getString("RxPowerLicenceFirst_Text") + " " + minRxPowerLevel + " " + theRB.getString("dBm_Text"));
        textNode.addRow(textVector);
        
        Vector row = new Vector();
        row.add(theRB.getString("MaxMinRxPowerLevel_Text"));
        textNode.addRow(row);
        
        row = new Vector();
        row.add(theRB.getString("MaxMinRxPowerLevel2_Text")+" "+maxRxPowerDifference+" "+theRB.getString("dBm2_Text"));
        textNode.addRow(row);
        
        return textNode;
	}

	/**
	 * Writes an info icon next to the licence-required text, then an empty row.
	 */
	protected PTableLeafNode generateRXPowerLevelLicenceData(PTableLeafNode licenceNode) {

		Vector textVector = new Vector();
        textVector.add(theRB.getImageIcon("Info_16_Icon"));
        textVector.add(theRB.getString("RxPowerRequiresLicence_Text"));
        licenceNode.addRow(textVector);

        Vector row = new Vector();
        row.add("");
        row.add("");
		licenceNode.addRow(row);
		return licenceNode;
	}
	

	/**
	 * True when any cell has an antenna with a non-null RX power level text. The break leaves only
	 * the antenna loop, but later cells cannot turn the result back to false.
	 */
	private boolean isLicenceInUse(List<? extends CellModel> cells) {
        boolean atleastOneRxPowerLevelAvailable = false;
    	for (Iterator itCells = cells.iterator(); itCells.hasNext();) {
			CellModel cell = (CellModel) itCells.next();
			List<AntennaModel> antennas = cell.getAntennas();
    		for (Iterator it = antennas.iterator(); it.hasNext();) {
				AntennaModel antenna = (AntennaModel) it.next();
				String value = cell.getRxPowerLevelTextForAntenna(antenna);
				if(value != null) {
					atleastOneRxPowerLevelAvailable = true;
					break;
				}
				
			}
		}
    	return atleastOneRxPowerLevelAvailable;
	}
    
    
	/**
	 * Builds the SW versions node from the received software-version list while the dialog is
	 * open. A non-empty list is sorted and split into a package version table, a SW versions
	 * heading and a five-column file table. If any resource entries parse, a resource heading and
	 * a unit-version table follow; without resource rows only three children are passed. With an
	 * empty list, five slots are passed with only the first two, rowless, nodes set.
	 */
	@Override
	public void fileTransferSucceeded(String path) {
		if(!dialogOpen) {
			return;
	    }
		
    	PTableLeafNode hwVersionsNode = null;
        PTableLeafNode swResourceVersionsNode = null;
        PTableLeafNode packagesNode = new PTableLeafNode(false);
        PTableLeafNode swVersionsHeaderNode = new PTableLeafNode(false);
        PTableLeafNode resorceSWVersionNodeHeaderNode = new PTableLeafNode(false);
		int amountOfNodes = 5;
		
		SWFileReceiver fileReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
		List swVersionList = fileReceiver.getSWVersions().getSWVersionList();
		boolean notNullSWVersionData = swVersionList.size() > 0;
		if (notNullSWVersionData) {
			sortSWVersions(swVersionList);
			String[] headers = new String[] { theRB.getString("FileNameColumn_Text"),
        	                                  theRB.getString("PathColumnt_Text"), 
        	                                  theRB.getString("VersionColumn_Text"), 
        	                                  theRB.getString("ActiveColumn_Text"), 
        	                                  theRB.getString("HWUnitColumn_Text") };
			
            Vector packagesRow = new Vector();
            packagesRow.add(theRB.getString("SWPackageVersion_Text")+" ");
            packagesRow.add(fileReceiver.getSWVersions().getSWPackageVersion());
            packagesNode.setHeaders(new String[] {"", ""});
            packagesNode.addRow(packagesRow);
        	
			Vector swVersionHeader = new Vector();
			swVersionHeader.add(theRB.getString("SWVersionsHeader_Text"));
			swVersionsHeaderNode.setHeaders(new String[]{""});
			swVersionsHeaderNode.addRow(swVersionHeader);

			hwVersionsNode = (PTableLeafNode) createLeafNode(false, headers);
			
			headers = new String[] { theRB.getString("UnitColumn_Text"), theRB.getString("VersionColumn_Text")};
			swResourceVersionsNode = (PTableLeafNode) createLeafNode(false, headers);

			for (Iterator it = swVersionList.iterator(); it.hasNext();) {
				SWVersionData swData = (SWVersionData) it.next();
				if (swData.get("resourceSWVersion") == null) {
					Vector row = new Vector();
					row.add(swData.getName());
					row.add(swData.getPath());
					row.add(swData.getVersion());
					row.add(swData.isActive() ? theRB.getString("Yes_Text"):theRB.getString("No_Text"));
					row.add(swData.getHwUnit());
					hwVersionsNode.addRow(row);
				} else {
					try {
						Vector row = new Vector();
						row.add(getResourceUnitString(swData));
						row.add((String)swData.get("resourceSWVersion"));
						swResourceVersionsNode.addRow(row);
					} catch(Exception e) {
						// Resource entries whose unit string cannot be built are logged at trace
						// level and left out of the table.
						myLogger.trace("Exception in SiteInfoData when parsing filter data", e);
					}
				}
				
			}
			
			// Only parsed resource entries add rows, so the resource heading is prepared only when
			// at least one succeeded; otherwise the child array shrinks to three.
			if(swResourceVersionsNode.getRows().size() > 0) {
				Vector swVersionHeader2 = new Vector();
				swVersionHeader2.add(theRB.getString("ResourceSWVersionsHeader_Text"));
				resorceSWVersionNodeHeaderNode.setHeaders(new String[]{""});
				resorceSWVersionNodeHeaderNode.addRow(swVersionHeader2);
			} else {
				amountOfNodes = 3;
			}
		}
		
		PTableLeafNode[] children = new PTableLeafNode[amountOfNodes];
		children[0] = packagesNode;
		children[1] = swVersionsHeaderNode;
		children[2] = hwVersionsNode;

		if(swResourceVersionsNode != null && swResourceVersionsNode.getRows().size() > 0) {
			children[3] = resorceSWVersionNodeHeaderNode;
			children[4] = swResourceVersionsNode;
		}

		myDataHandler.addChildren("SW_Versions", children);
	}

	/**
	 * Builds the unit label of a resource entry: the entry type followed by the last character of
	 * its _logicalId. The name of each radio module whose siteconf name equals the part of
	 * _logicalId before the first "/" is then prefixed. For example type "RF", logical id "SC1/X3"
	 * and a radio named "R1" with siteconf name "SC1" give "R1-RF3". The logical id must contain
	 * "/", otherwise substring throws.
	 */
	private String getResourceUnitString(SWVersionData swData) {
		String siteConfLogId = (String)swData.get("_logicalId");
		String BBorRFUnit = (String)swData.get("type") + siteConfLogId.substring(siteConfLogId.length()-1);
		String siteconf = siteConfLogId.substring(0, siteConfLogId.indexOf("/"));

		for (Iterator it = myCabinetModel.getRFModels().iterator(); it.hasNext();) {
			RFModel rfModel = (RFModel) it.next();
			
			String radioSiteconfName = rfModel.getSiteconfName();
			
			if(siteconf.equals(radioSiteconfName)) {
				String rfModelName = rfModel.getName();
				BBorRFUnit = rfModelName + "-" + BBorRFUnit;
			}
		}
		
		return BBorRFUnit;
	}
    
    /**
     * Loads the localized ids; IUB_LINKS_ID comes from HWConstants rather than the bundle.
     * setAddMethods calls it only while CELL_PROPERTIES_ID is null.
     */
    private final void initPropertyKeyTexts() {
        CELL_PROPERTIES_ID = theRB.getString("CellProperties_Text");
        MODULE_PROPERTIES_ID = theRB.getString("ModuleProperties_Text");
        MHA_PROPERTIES_ID = theRB.getString("MHAProperties_Text");
        PASSIVE_UNIT_ID = theRB.getString("PassiveUnits_Text");
        RET_PROPERTIES_ID = theRB.getString("RetProperties_Text");
        RAS_PROPERTIES_ID = theRB.getString("RasProperties_Text");
        LICENCE_ID = theRB.getString("LicenceAndFeatures_Text");
        CLOCK_FREQUENCY_ID = theRB.getString("BTSClockFreqHist_Text");
        BTS_COMMISSIONING_PARAMS = theRB.getString("BTSCommParams_Text");
        SAMEBAND_COMBINERS_ID = theRB.getString("SI_Sameband_Combiners_Text");
        EXTERNAL_FILTERS_ID = theRB.getString("SI_External_Filters_Text");
        IUB_LINKS_ID = HWConstants.LINKS;
        LOCAL_CELL_GROUP_PROP = theRB.getString("SI_Local_Cell_Group_Prop");
        RX_POWER_LEVEL = theRB.getString("RxPowerLevelMonitoring_Text");
        SCHEDULER_ID = theRB.getString("SchedulerLocations_Text");
        PERCENT = theRB.getString("PropertiesView.Percent");
    }

    /**
     * Marks the SW versions node unavailable, but only while the dialog is open.
     */
    @Override
	public void fileTransferFailed(String path) {
    	if(!dialogOpen) {
    		return;
    	}
    	myDataHandler.setDataUnavailableState("SW_Versions", null);
	}
    
    /**
     * Must run before collection. It creates the logger that collectInfo and the callbacks use and
     * adds the SW versions entry that setAddMethods leaves out. It registers this object with the
     * runtime, with the SW file receiver and, through getSCFListener, with the SCF receiver, and
     * fetches the data handler.
     */
    public void start() {
        myLogger = Logger.getLogger(this.getClass());
        myAddMethods.put(SWVERSIONS_ID, "addSWVersions");
        PoseidonRuntime.getRuntime().addObject(this);
		SWFileReceiver fileReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        fileReceiver.addExternalFileTransferListener(this);
        scfDeliveryListener = getSCFListener();
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(scfDeliveryListener);
        myDataHandler = (SiteInfoDataHandler) PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
	}

    /**
     * Factory for the SCF listener; a subclass can return its own BTSScfDeliveryListener subclass.
     */
    public BTSScfDeliveryListener getSCFListener() {
    	return new BTSScfDeliveryListener();
    }
	
	public void stop() {

	}

	/**
	 * Answers the licence query started by addLicences. On success the results are stored in the
	 * licence-management controller's own data handler, a different object from the outer
	 * myDataHandler, and getLicenceData reads them back from there to build the table. On failure
	 * the reason is ignored and the licence node is marked unavailable.
	 */
	public class LicenceDataReceiver extends LicenceAdapter {
	    public void querySuccessful(LicenceQueryData[] licenceQueryData) {
	    	LicenceManagementController licenceManagementController = (LicenceManagementController) ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
            licenceManagementController.getLicenceMediator().myDataHandler.populateLicenceList(licenceQueryData);
	        myDataHandler.addChild(LICENCE_ID, getLicenceData());
	    }

	    public void queryFailed(int reason) {
	    	myDataHandler.setDataUnavailableState(LICENCE_ID, null);
	        myLogger.debug("LM.BTSError_Headline");
	    }
	}

    /**
     * Keeps myRAMLFile in step with SCF deliveries: a delivered SCF replaces it and a failed
     * delivery clears it. While a snapshot is opening, files whose names contain the download
     * prefix are accepted; otherwise only names starting with the upload prefix. Delivery start
     * and non-RAML deliveries are ignored.
     */
    protected class BTSScfDeliveryListener implements SCFDeliveryListener {

		@Override
		public void scfDeliveryStarted() {
		}

		@Override
		public boolean acceptsSCF(String fileName) {
            boolean accept = true;
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                accept = fileName.contains(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL);
            } else {
                accept = fileName.startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);
            }
            return accept;
		}

		@Override
		public void nonRAMLFileDelivered(File file, String fileName) {
		}

		@Override
		public void scfDelivered(RAMLFile ramlFile, String fileName) {
			myRAMLFile = ramlFile;
		}

		@Override
		public void scfDeliveryFailed(String errorMessage) {
			myRAMLFile = null;
		}
    }

}
