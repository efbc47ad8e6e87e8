package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Implements the SiteInfo data controller.
 */
public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, 
                                                                     PropertyChangeListener, SiteInfoDataCollector,
                                                                     CommissioningStateListener {

  /**
   * Declared as a double, so dividing by it gives a fractional result, for example 2500000 /
   * TRANS_COEFF is 2.5.
   */
  protected static final double TRANS_COEFF = 1e6;
  
  private static final String CW_TRS_COMM_PARAM_NODE_ID = "SiteInfo.CwTrsCommissioningParams_Text";
  private static final String TRS_COMM_PARAM_NODE_ID = "SiteInfo.TrsCommissioningParams_Text";
  private static final String TRS_SITE_PROPERTIES_TITLE_NODE_ID = "SiteInfo.SiteProperties_Text";
  private static final String DHCP_TITLE_NODE_ID = "SiteInfo.DhcpServerTitle_Text";
  private static final String SECURITY_TITLE_NODE_ID = "SiteInfo.SecurityTitle_Text";
  private static final String PHYSICAL_TITLE_NODE_ID = "SiteInfo.PhysicalLayerConfTitle_Text";
  private static final String APPLICATION_ADDR_TITLE_NODE_ID =
      "SiteInfo.ApplicationAddrTitle_Text";
  private static final String QOS_TITLE_NODE_ID = "SiteInfo.QosTitle_Text";
  private static final String IP_INTERFACES_TITLE_NODE_ID = "SiteInfo.IpInterfacesTitle_Text";
  private static final String TOP_TITLE_NODE_ID = "SiteInfo.TopTitle_Text";
  private static final String SYNCH_TITLE_NODE_ID = "SiteInfo.SynchronizationTitle_Text";
  private static final String IP_SECURITY_TITLE_NODE_ID = "SiteInfo.IpSecurityTitle_Text";
  private static final String ROUTING_TITLE_NODE_ID = "SiteInfo.RoutingTitle_Text";
  private static final String IP_FILTERING_TITLE_NODE_ID = "SiteInfo.IpFilteringTitle_Text";
  private static final String PM_CONFIGURATION_TITLE_NODE_ID =
      "SiteInfo.PmTnlTitle_Text";

  private static final String IF = "SiteInfo.Interface_Text";

  /**
   * Three spaces, used as the indent text.
   */
  private static final String TAB = "   ";

  private static final int TRS_SITE_PROP_LEAF = 1;
  private static final int DHCP_LEAF = 3;
  private static final int SECURITY_LEAF = 5;

  /**
   * The four physical arrays are read by position: entry i of each array belongs to the same
   * physical unit, so all three need the same length and order.
   */
  private static final int[] PHYSICAL_UNIT_LEAF = new int[] { 11, 14, 18, 22 };
  private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = new int[] { 12, 16, 20, 24 };
  private static final int[] PHYSICAL_EIF_TABLE_LEAF = new int[] { 13, 17, 21, 25 };
  /**
   * This value also appears in PHYSICAL_UNIT_LEAF, so both refer to the same myLeafs slot.
   */
  private static final int PHYSICAL_TRS_MODE_LEAF = 22;

  private static final int APPLICATION_ADDR_LEAF = 35;

  private static final int QOS_QUEUE_WEIGHTS_LEAF = 50, QOS_TRAFFIC_TYPES_LEAF = 51;
  private static final int IP_INTERFACES_LEAF = 60, VLAN_CONFIG_LEAF = 61, VLAN_MAPPINGS_LEAF = 62;
  private static final int TOP_LEAF = 80;
  private static final int SYNCH_LEAF = 90, SYNCH_TABLE_LEAF = 91, SYNCH_SYNCH_ETH_TABLE_LEAF = 92;
  private static final int IP_SECURITY_LEAF = 100, IP_SECURITY_ASSOSIATIONS_LEAF = 101,
      IP_SECURITY_ICMP_LEAF = 102, IP_SECURITY_POLICY_LEAF = 103;
  private static final int ROUTES_LEAF = 110;
  private static final int IP_FILTERING_LEAF = 120;

  private static final int PM_CONFIGURATION_LEAF = 125;

  /**
   * Upper bound of the leaf slot array; raise it before adding a leaf constant at 130 or above.
   */
  private static final int MAX_LEAF = 130;


  /**
   * Slots are indexed by the leaf constants above, so every leaf index has to stay below MAX_LEAF
   * (130) or storing it throws ArrayIndexOutOfBoundsException.
   */
  private PTableLeafNode[] myLeafs = new PTableLeafNode[MAX_LEAF];

  /** The field contains TRS parameters top title node */
  private AppSpecificNode myTrsParamsTitleNode;
  /** The field contains  site subtitle node*/
  private AppSpecificNode myTrsSiteSubTitleNode;
  /** The field contains dhcp server subtitle node*/
  private AppSpecificNode myDhcpSubTitleNode;
  /** The field contains  security subtitle node*/
  private AppSpecificNode mySecuritySubTitleNode;
  /** The field contains physical parameters subtitle node*/
  private AppSpecificNode myPhysicalSubTitleNode;
  /** The field contains application addresses subtitle node */
  private AppSpecificNode myApplicationAddrSubTitleNode;
  /** The field contains qos subtitle node*/
  private AppSpecificNode myQosSubTitleNode;
  /** The field contains ip interfaces subtitle node*/
  private AppSpecificNode myIpIfacesSubTitleNode;
  
  private AppSpecificNode myTopSubTitleNode;
  
  private AppSpecificNode mySynchSubTitleNode;
  
  private AppSpecificNode myIpSecuritySubTitleNode;
  
  private AppSpecificNode myRoutingSubTitleNode;
  
  private AppSpecificNode myIpFilteringSubTitleNode;
  

  private AppSpecificNode myPmConfigurationTitleNode;

  /** The field contains main title in the commission configuration widget*/
  private PTitleNode myCwTrsTitleNode;
  /** The field contains Site Properties sub title in the commission configuration widget*/
  private PTitleNode myCwTrsSiteSubTitleNode;
  /** The field contains DHCP server sub title in the commission configuration widget*/
  private PTitleNode myCwDhcpSubTitleNode;
  /** The field contains Security sub title in the commission configuration widget*/
  private PTitleNode myCwSecuritySubTitleNode;
  /** The field contains Physical layer parameters sub title in the commission configuration widget*/
  private PTitleNode myCwPhysicalSubTitleNode;
  /** The field contains application addresses sub title in the commission configuration widget*/
  private PTitleNode myCwApplicationAddrSubTitleNode;
  /** The field contains QoS sub title in the commission configuration widget*/
  private PTitleNode myCwQosSubTitleNode;
  /** The field contains IP Interfaces sub title in the commission configuration widget*/
  private PTitleNode myCwIpIfacesSubTitleNode;
  
  private PTitleNode myCwTopSubTitleNode;
  
  private PTitleNode myCwSynchSubTitleNode;
  
  private PTitleNode myCwIpSecuritySubTitleNode;
  
  private PTitleNode myCwRoutingSubTitleNode;
  
  private PTitleNode myCwIpFilteringSubTitleNode;
      
  private PTitleNode myCwPmConfigurationSubTitleNode;
  

  /** The field contains main control object of data controller*/
  private EmMainControlImpl myMainControl;

  private ModelRoot myModelRoot;

  private RefreshOperation myRefreshOperation;

  /** The field keeps SiteInfo Service Object; it is null in commissioning mode */
  private SiteInfoDataHandler mySiteInfoService;

  private boolean myIsCommission;

  private int myNumberOfRefreshOperations;
  /** The field keeps default gateway object */
  private IndirectIpRoute myDefaultGateway = null;

  // ----- Poseidon Operational Tables ----- //
  private PTableLeafNode mySemSiteLeaf;
  
  private ResourceBundle myResourceBundle;

  /**
   * Filled only by initTrsParamsTree; it is never cleared here, so calling that method twice would
   * add the titles twice.
   */
  private ArrayList<String> myTrsIds = new ArrayList<String>();
  private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();
  
  private DcnModelGroup myDcnGroup;
  private HwModelGroup myHwGroup;
  private SecurityModelGroup mySecurityModelGroup;

  /**
   * Starts false, so data collection is taken as not yet done.
   */
  private boolean myIsCollectInfoCalled = false;

  /**
   * Starts false until a commissioning state change says otherwise.
   */
  private boolean myIsCommissioned = false;
  
  private boolean myIsEthIfaceInUnit = false;
  
  private boolean myIsEthIfaceInUse = false;

  /**
   * Passing a null aSiteInfoService puts the controller in commissioning mode; myIsCommission is
   * never set back to false here.
   */
  public LnSiteInfoDataController (EmMainControlImpl aControl,
      SiteInfoDataHandler aSiteInfoService,
      ModelRoot aModelRoot) {

    super(aControl);

    this.myMainControl = aControl;
    this.mySiteInfoService = aSiteInfoService;
    if (aSiteInfoService == null) {
      myIsCommission = true;
    }
    this.myModelRoot = aModelRoot;
    this.myMainControl.addStatusListener(this);
    this.myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);

    myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    // refresh() runs before myDcnGroup, myHwGroup and mySecurityModelGroup are assigned below, so
    // anything it reaches on this first call sees those fields as null unless it loads them
    // itself.
    refresh();

    // These groups are taken from the model root only after the first refresh; later code that
    // needs them must run after this point or fetch them again.
    myDcnGroup = (DcnModelGroup)myModelRoot.getModelGroup(DcnModelGroup.class);
    myHwGroup = (HwModelGroup)myModelRoot.getModelGroup(HwModelGroup.class);
    mySecurityModelGroup = (SecurityModelGroup)myModelRoot.getModelGroup(SecurityModelGroup.class);

    Logger.getLogger(this.getClass()).debug("SiteInfoDataController initialised");

  }


  /**
   * Builds the site information tree: one main-level node with one general child per section.
   * Sections behind a flag or a usage check are added only when that check passes, so the number
   * of children and of myTrsIds entries varies by configuration.
   */
  private void initTrsParamsTree() {


    // Create TRS Parameters title item

     PTitleNode anOriginal = new PTitleNode(myResourceBundle.getString(TRS_COMM_PARAM_NODE_ID), false, 0, null);
     anOriginal.setPrintable(true);
     anOriginal.setSaveAvailability(true);

     // Only the main node is marked printable and saveable here; the child title nodes keep the
     // PTitleNode defaults.
     myTrsParamsTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                AppSpecificNode.Type.MAIN_LEVEL_NODE);

     // Create TRS Site Properties title item
     anOriginal = new PTitleNode(myResourceBundle.getString(TRS_SITE_PROPERTIES_TITLE_NODE_ID), false, 1, null);
     // myTrsIds gets each section title in the same order as the children are added, so an index
     // into it matches the child position only while both stay in step.
     myTrsIds.add(myResourceBundle.getString(TRS_SITE_PROPERTIES_TITLE_NODE_ID));
     myTrsSiteSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                 AppSpecificNode.Type.GENERAL_NODE);
     myTrsParamsTitleNode.addChild(myTrsSiteSubTitleNode);


     // Check a flag. If flag is set, show DHCP title item
     if (FlagManager.isDhcpSupported()) {
         anOriginal = new PTitleNode(myResourceBundle.getString(DHCP_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(DHCP_TITLE_NODE_ID));
         myDhcpSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                    AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myDhcpSubTitleNode);
     }

     // If security is in use, the Security title item is inserted into the info tree.

     if (isSecurityAllUsed()) {
         anOriginal = new PTitleNode(myResourceBundle.getString(SECURITY_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(SECURITY_TITLE_NODE_ID));
         mySecuritySubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                      AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(mySecuritySubTitleNode);
     }


     // Create Physical parameters title item
     anOriginal = new PTitleNode (myResourceBundle.getString(PHYSICAL_TITLE_NODE_ID), false, 1, null);
     myTrsIds.add(myResourceBundle.getString(PHYSICAL_TITLE_NODE_ID));
     myPhysicalSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                  AppSpecificNode.Type.GENERAL_NODE);
     myTrsParamsTitleNode.addChild(myPhysicalSubTitleNode);


     // Check a flag. If flag is set, show the Ip Interfaces title item
     if (FlagManager.isIpInterfacesViewSupported()) {
         anOriginal = new PTitleNode(myResourceBundle.getString(IP_INTERFACES_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(IP_INTERFACES_TITLE_NODE_ID));
         myIpIfacesSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                      AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myIpIfacesSubTitleNode);
     }


     // Create Application addresses title item
     if (FlagManager.isApplicationAddressesSupported()) {
       anOriginal = new PTitleNode(myResourceBundle.getString(APPLICATION_ADDR_TITLE_NODE_ID), false, 1, null);
       myTrsIds.add(myResourceBundle.getString(APPLICATION_ADDR_TITLE_NODE_ID));
       myApplicationAddrSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                           AppSpecificNode.Type.GENERAL_NODE);
       myTrsParamsTitleNode.addChild(myApplicationAddrSubTitleNode);
     }


     // Create QoS title item
     anOriginal = new PTitleNode(myResourceBundle.getString(QOS_TITLE_NODE_ID), false, 1, null);

     myTrsIds.add(myResourceBundle.getString(QOS_TITLE_NODE_ID));
     myQosSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                             AppSpecificNode.Type.GENERAL_NODE);
     myTrsParamsTitleNode.addChild(myQosSubTitleNode);

     // When TOP is not supported, myTopSubTitleNode stays null.
     if (isTopSupported()) {
         // TOP title item
         anOriginal = new PTitleNode(myResourceBundle.getString(TOP_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(TOP_TITLE_NODE_ID));
         myTopSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myTopSubTitleNode);
     }

     // When synchronization is not used, mySynchSubTitleNode stays null.
     if (isSynchronizationUsed()) {
        // Synchronization title item
        anOriginal = new PTitleNode(myResourceBundle.getString(SYNCH_TITLE_NODE_ID), false, 1, null);
        myTrsIds.add(myResourceBundle.getString(SYNCH_TITLE_NODE_ID));
        mySynchSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
        myTrsParamsTitleNode.addChild(mySynchSubTitleNode);
     }

     // The same flag as the IP interfaces section controls this one, so both appear or both are
     // left out.
     if (FlagManager.isIpInterfacesViewSupported()) {
         // IP Security
         anOriginal = new PTitleNode(myResourceBundle.getString(IP_SECURITY_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(IP_SECURITY_TITLE_NODE_ID));
         myIpSecuritySubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myIpSecuritySubTitleNode);
     }

     // Routing title item
     anOriginal = new PTitleNode(myResourceBundle.getString(ROUTING_TITLE_NODE_ID), false, 1, null);
     myTrsIds.add(myResourceBundle.getString(ROUTING_TITLE_NODE_ID));
     myRoutingSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
     myTrsParamsTitleNode.addChild(myRoutingSubTitleNode);

     // When filtering is not used, myIpFilteringSubTitleNode stays null.
     if (isFilteringUsed()) {
         // Filtering
         anOriginal = new PTitleNode(myResourceBundle.getString(IP_FILTERING_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(IP_FILTERING_TITLE_NODE_ID));
         myIpFilteringSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myIpFilteringSubTitleNode);
     }

     // When the flag is off, myPmConfigurationTitleNode stays null.
     if (FlagManager.isPmConfigurationSupported()) {
       // PM Configuration
       anOriginal = new PTitleNode(myResourceBundle.getString(PM_CONFIGURATION_TITLE_NODE_ID), false, 1, null);
       myTrsIds.add(myResourceBundle.getString(PM_CONFIGURATION_TITLE_NODE_ID));
       myPmConfigurationTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
       myTrsParamsTitleNode.addChild(myPmConfigurationTitleNode);
     }

     Logger.getLogger(this.getClass()).debug("Site Information Initialized ; SiteInfoDataController.initTrsParamsTree()");
}


/**
 * Initialize of commission configuration widget with main and subtitle nodes
 */
private void initTrsCommissionTree () {

   // The DCN and HW groups are fetched again here so this tree does not depend on the constructor
   // having run past refresh(); the security group is not reloaded.
   myDcnGroup = (DcnModelGroup)myModelRoot.getModelGroup(DcnModelGroup.class);
   myHwGroup = (HwModelGroup)myModelRoot.getModelGroup(HwModelGroup.class);
   
   // This step stays below the two group assignments so it works on the groups just loaded.
   updateIsEthIfacesInUse();
    
   // The main title uses level 0 and every section title level 1, matching the levels used in the
   // site information tree.
   myCwTrsTitleNode = new PTitleNode (myResourceBundle.getString(CW_TRS_COMM_PARAM_NODE_ID), true, 0, null);

   myCwTrsSiteSubTitleNode = new PTitleNode (myResourceBundle.getString(TRS_SITE_PROPERTIES_TITLE_NODE_ID), true, 1, null);
   myCwTrsTitleNode.addChild(myCwTrsSiteSubTitleNode);

   if (FlagManager.isDhcpSupported()) {
       myCwDhcpSubTitleNode = new PTitleNode (myResourceBundle.getString(DHCP_TITLE_NODE_ID), true, 1, null);
       myCwTrsTitleNode.addChild(myCwDhcpSubTitleNode);
   }

   if (isSecurityAllUsed()) {
        myCwSecuritySubTitleNode = new PTitleNode (myResourceBundle.getString(SECURITY_TITLE_NODE_ID), true, 1, null);
        myCwTrsTitleNode.addChild(myCwSecuritySubTitleNode);
   }

   myCwPhysicalSubTitleNode = new PTitleNode (myResourceBundle.getString(PHYSICAL_TITLE_NODE_ID), true, 1, null);
   myCwTrsTitleNode.addChild(myCwPhysicalSubTitleNode);

   if (FlagManager.isIpInterfacesViewSupported()) {
        myCwIpIfacesSubTitleNode = new PTitleNode (myResourceBundle.getString(IP_INTERFACES_TITLE_NODE_ID), true, 1, null);
        myCwTrsTitleNode.addChild(myCwIpIfacesSubTitleNode);
   }

   if (FlagManager.isApplicationAddressesSupported()) {
       myCwApplicationAddrSubTitleNode =
         new PTitleNode (myResourceBundle.getString(APPLICATION_ADDR_TITLE_NODE_ID), true, 1, null);
       myCwTrsTitleNode.addChild(myCwApplicationAddrSubTitleNode);
   }

   myCwQosSubTitleNode = new PTitleNode (myResourceBundle.getString(QOS_TITLE_NODE_ID), true, 1, null);
   myCwTrsTitleNode.addChild(myCwQosSubTitleNode);

   if (isTopSupported()) {
      myCwTopSubTitleNode = new PTitleNode (myResourceBundle.getString(TOP_TITLE_NODE_ID), true, 1, null);
      myCwTrsTitleNode.addChild(myCwTopSubTitleNode);
   }

   if (isSynchronizationUsed()) {
      myCwSynchSubTitleNode = new PTitleNode (myResourceBundle.getString(SYNCH_TITLE_NODE_ID), true, 1, null); 
      myCwTrsTitleNode.addChild(myCwSynchSubTitleNode);
   }

   // As in the site information tree, the IP interfaces flag also controls the IP security section
   // here.
   if (FlagManager.isIpInterfacesViewSupported()) {
      myCwIpSecuritySubTitleNode = new PTitleNode (myResourceBundle.getString(IP_SECURITY_TITLE_NODE_ID), true, 1, null);
      myCwTrsTitleNode.addChild(myCwIpSecuritySubTitleNode);
   }

   myCwRoutingSubTitleNode = new PTitleNode (myResourceBundle.getString(ROUTING_TITLE_NODE_ID), true, 1, null);
   myCwTrsTitleNode.addChild(myCwRoutingSubTitleNode);

   if (isFilteringUsed()) {
      myCwIpFilteringSubTitleNode = new PTitleNode (myResourceBundle.getString(IP_FILTERING_TITLE_NODE_ID), true, 1, null); 
      myCwTrsTitleNode.addChild(myCwIpFilteringSubTitleNode);
   }

   if (FlagManager.isPmConfigurationSupported()) {
       myCwPmConfigurationSubTitleNode =
          new PTitleNode (myResourceBundle.getString(PM_CONFIGURATION_TITLE_NODE_ID), true, 1, null); 
       myCwTrsTitleNode.addChild(myCwPmConfigurationSubTitleNode);
   }

   Logger.getLogger(this.getClass()).debug("Commission Configuration Initialized ; SiteInfoDataController.initTrsCommissionTree()");
  
 }

}
