/*
 * Builds tables of transport configuration read from the model root and hands them either to a
 * site information service or, when no service is given, to a commissioning title tree returned by
 * getCommissioningParameters. refresh starts a RefreshOperation for the available, incomplete
 * model groups other than four excluded types, counts them, and then rebuilds the section title
 * nodes. operationCompleted counts down and, at zero, runs collectInformation. Section tables live
 * in the shared myLeafs array at fixed slot numbers. The update methods build them once and reuse
 * them until clear empties the slots. Sections follow FlagManager flags and model settings, and
 * the same checks are repeated wherever a section is built, collected or attached.
 */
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
import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.List;
import javax.swing.SwingUtilities;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import java.util.Vector;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.Helper;
import java.util.Map;
import java.util.Set;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import java.text.MessageFormat;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociation;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.util.SubnetMask;
import java.util.Collections;
import java.util.Iterator;
import com.nokia.em.arieltrs.gui.util.LnGuiHelper;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.pmconf.PmAdministration;
import com.nokia.em.bts.trs.model.pmconf.PmConfiguration;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;

/**
 * Implements the SiteInfo data controller.
 */
public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, 
                                                                     PropertyChangeListener, SiteInfoDataCollector,
                                                                     CommissioningStateListener {

  protected static final double TRANS_COEFF = 1e6;
  
  /**
   * Resource key of the root title in the commissioning tree. The section title keys below are
   * shared by both trees, and their localized texts also become the entries of myTrsIds.
   */
  private static final String CW_TRS_COMM_PARAM_NODE_ID = "SiteInfo.CwTrsCommissioningParams_Text";
  /**
   * Resource key of the site information root title. collectTrsInfo compares incoming
   * identifications with the localized text of this key, which it writes there as the same literal
   * string, so both must change together.
   */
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

  private static final String TAB = "   ";

  /**
   * Slot numbers in myLeafs. Many readers use these numbers as literals (1, 3, 5, 35, 50, 60, 80,
   * 90, 100, 110, 120, 125 and the ranges after them), so renumbering a slot here also means
   * changing those literals.
   */
  private static final int TRS_SITE_PROP_LEAF = 1;
  private static final int DHCP_LEAF = 3;
  private static final int SECURITY_LEAF = 5;

  /**
   * Per-unit slots: unit i owns the range from PHYSICAL_UNIT_LEAF[i] to
   * PHYSICAL_EIF_TABLE_LEAF[i]. With four entries, the physical section has slots for four units.
   * Unit 1, for example, gets slots 14 to 17, with its PDH table at 16 and its Ethernet table at
   * 17.
   */
  private static final int[] PHYSICAL_UNIT_LEAF = new int[] { 11, 14, 18, 22 };
  private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = new int[] { 12, 16, 20, 24 };
  private static final int[] PHYSICAL_EIF_TABLE_LEAF = new int[] { 13, 17, 21, 25 };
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
   * Sizes myLeafs. The highest slot in use is 125, the PM configuration table.
   */
  private static final int MAX_LEAF = 130;


  /**
   * Table cache shared by the sections. A non-null slot tells its update method that the section
   * is already built, so the method returns at once. deleteLeafs nulls the slots, which is what
   * makes the next collection rebuild the tables from the model.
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
  
  /**
   * Subtitle nodes of the site information tree for the later sections. Optional ones stay null
   * when initTrsParamsTree skips their section, and the null-tolerant removeChildren overload lets
   * deleteLeafs pass them in anyway.
   */
  private AppSpecificNode myTopSubTitleNode;
  
  private AppSpecificNode mySynchSubTitleNode;
  
  private AppSpecificNode myIpSecuritySubTitleNode;
  
  private AppSpecificNode myRoutingSubTitleNode;
  
  private AppSpecificNode myIpFilteringSubTitleNode;
  

  /**
   * PM configuration subtitle. It is non-null just when FlagManager.isPmConfigurationSupported()
   * held at the last tree build.
   */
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
  
  /**
   * Commissioning subtitles for the later sections. As with the ones above, optional ones may be
   * null, and addCommisLeaf ignores a null parent.
   */
  private PTitleNode myCwTopSubTitleNode;
  
  private PTitleNode myCwSynchSubTitleNode;
  
  private PTitleNode myCwIpSecuritySubTitleNode;
  
  private PTitleNode myCwRoutingSubTitleNode;
  
  private PTitleNode myCwIpFilteringSubTitleNode;
      
  private PTitleNode myCwPmConfigurationSubTitleNode;
  

  /** The field contains main control object of data controller*/
  private EmMainControlImpl myMainControl;

  /**
   * Source of the model groups and of the feature settings read by the is...Used checks. destroy
   * sets it to null.
   */
  private ModelRoot myModelRoot;

  /**
   * Set by refresh to the last refresh it started, and nulled by clear. collectInformation reads
   * it right after its own refresh: a non-null value means data is still arriving, so collection
   * waits for operationCompleted.
   */
  private RefreshOperation myRefreshOperation;

  /** The field keeps SiteInfo Service Object; it is null in commissioning mode */
  private SiteInfoDataHandler mySiteInfoService;

  /**
   * True when the controller was built without a site information service. It selects the
   * commissioning tree and keeps the completion and state-change paths from collecting. It also
   * drops runtime rows such as software version, OAM connection status, detected link speed and
   * IPsec associations.
   */
  private boolean myIsCommission;

  /**
   * Refreshes started by refresh and not yet reported through operationCompleted. Collection
   * starts when a completion brings it to zero. clear resets it to zero.
   */
  private int myNumberOfRefreshOperations;
  /** The field keeps default gateway object */
  private IndirectIpRoute myDefaultGateway = null;

  // ----- Poseidon Operational Tables ----- //
  private PTableLeafNode mySemSiteLeaf;
  
  private ResourceBundle myResourceBundle;

  /**
   * Localized titles of the sections created by initTrsParamsTree, in tree order. After a
   * collection, titles not found in myTitlesOfAddedPanels are reported to the service as
   * unavailable.
   */
  private ArrayList<String> myTrsIds = new ArrayList<String>();
  /**
   * Ids passed to addChildToService since the last clear. An id is added once per published table,
   * so a section with several tables appears several times.
   */
  private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();
  
  private DcnModelGroup myDcnGroup;
  private HwModelGroup myHwGroup;
  private SecurityModelGroup mySecurityModelGroup;

  /**
   * Set by collectInfo. Until it is set, notifyService sends nothing and a state change to 1
   * leaves the service alone. destroy resets it.
   */
  private boolean myIsCollectInfoCalled = false;

  /**
   * Latest value from commissioningStateChanged, shown in the TRS site table. That table is
   * cached, so a change shows up after the next rebuild.
   */
  private boolean myIsCommissioned = false;
  
  /**
   * Both Ethernet flags are recomputed by updateIsEthIfacesInUse from the interfaces of the first
   * unit.
   */
  private boolean myIsEthIfaceInUnit = false;
  
  private boolean myIsEthIfaceInUse = false;

  /**
   * A null site information service switches the controller into commissioning mode. The refresh()
   * call below builds the title tree before the three model group fields are assigned, which is
   * why initTrsCommissionTree fetches the DCN and HW groups itself.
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
    // Registers with the main control and for commissioning state events. destroy removes the
    // commissioning listener again.
    this.myMainControl.addStatusListener(this);
    this.myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);

    // The bundle is looked up for this class, and every label, header and state text in the tables
    // comes from it.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    refresh();

    // These fields are set after refresh(), so the first title tree is built without them. The
    // update methods that read them run later, during collection.
    myDcnGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
    myHwGroup = myModelRoot.getModelGroup(HwModelGroup.class);
    mySecurityModelGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);

    Logger.getLogger(this.getClass()).debug("SiteInfoDataController initialised");

  }


  /**
   * Builds the site information title tree: a printable, saveable root at level 0 and the section
   * nodes at level 1, in display order. Each section it creates also adds its localized title to
   * myTrsIds. The conditions here must match those in collectTrsInfo, because the collect methods
   * call getId() on these nodes; a section collected there but skipped here would meet a null
   * node.
   */
  private void initTrsParamsTree() {


    // Create TRS Parameters title item

     PTitleNode anOriginal = new PTitleNode(myResourceBundle.getString(TRS_COMM_PARAM_NODE_ID), false, 0, null);
     anOriginal.setPrintable(true);
     anOriginal.setSaveAvailability(true);

     // AppSpecificNode receives the localized title as its first argument and wraps the PTitleNode
     // as the original.
     myTrsParamsTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                AppSpecificNode.Type.MAIN_LEVEL_NODE);

     // Create TRS Site Properties title item
     anOriginal = new PTitleNode(myResourceBundle.getString(TRS_SITE_PROPERTIES_TITLE_NODE_ID), false, 1, null);
     // The same localized title goes into myTrsIds. operationCompleted and collectInformation
     // compare these strings with the ids recorded by addChildToService.
     myTrsIds.add(myResourceBundle.getString(TRS_SITE_PROPERTIES_TITLE_NODE_ID));
     myTrsSiteSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal,
                                                 AppSpecificNode.Type.GENERAL_NODE);
     myTrsParamsTitleNode.addChild(myTrsSiteSubTitleNode);


     // Check a flag. If flag is set, show DHCP title item
     if (FlagManager.isDhcpSupported()) {
         // The DHCP section follows a FlagManager flag. Security, synchronization and filtering
         // below follow model settings, and TOP follows ModelHelper.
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
         // The same flag also governs the IP security section further down, so the two sections
         // appear together.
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

     if (isTopSupported()) {
         // TOP title item
         anOriginal = new PTitleNode(myResourceBundle.getString(TOP_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(TOP_TITLE_NODE_ID));
         myTopSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myTopSubTitleNode);
     }

     if (isSynchronizationUsed()) {
        // Synchronization title item
        anOriginal = new PTitleNode(myResourceBundle.getString(SYNCH_TITLE_NODE_ID), false, 1, null);
        myTrsIds.add(myResourceBundle.getString(SYNCH_TITLE_NODE_ID));
        mySynchSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
        myTrsParamsTitleNode.addChild(mySynchSubTitleNode);
     }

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

     if (isFilteringUsed()) {
         // Filtering
         anOriginal = new PTitleNode(myResourceBundle.getString(IP_FILTERING_TITLE_NODE_ID), false, 1, null);
         myTrsIds.add(myResourceBundle.getString(IP_FILTERING_TITLE_NODE_ID));
         myIpFilteringSubTitleNode = new AppSpecificNode(anOriginal.getTitle(), anOriginal, AppSpecificNode.Type.GENERAL_NODE);
         myTrsParamsTitleNode.addChild(myIpFilteringSubTitleNode);
     }

     // PM configuration is the last section. Its table can still be missing later if the PM model
     // group is unavailable.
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

   // Builds the commissioning title tree with the same sections, order and conditions as
   // initTrsParamsTree, but with plain PTitleNodes and no myTrsIds entries, since no service is
   // notified in this mode. The DCN and HW groups are fetched here because the constructor's
   // refresh() reaches this method before it assigns them.
   myDcnGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
   myHwGroup = myModelRoot.getModelGroup(HwModelGroup.class);
   
   // Reads the first unit of the HW group, so the model must hold at least one unit;
   // iterator().next() throws NoSuchElementException on an empty unit list.
   updateIsEthIfacesInUse();
    
   // The root takes its title from CW_TRS_COMM_PARAM_NODE_ID, while the section titles reuse the
   // keys of the site information tree.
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

	/**
	* This method starts uninitializing.
	*/
	public void destroy() {
		// Tears the controller down in order: it detaches the commissioning listener, empties the
		// tables, drops both title trees and nulls the references. The null checks on
		// myMainControl let a second call pass, because the first call sets it to null.
		Logger.getLogger(getClass()).debug("TRS Site Information Uninitializing ; SiteInfoDataController.destroy()");

		if (null != myMainControl) {
			if (null != myMainControl.getCommissioningStateNotifier()) {
				myMainControl.getCommissioningStateNotifier().removeCommissioningStateListener(this);
			}
		}

		// clear() must run before deleteNodes(). deleteLeafs inside clear strips the section
		// children only while the root nodes are still set, and deleteNodes then nulls the roots.
		clear();
		deleteNodes();
		if (null != myTitlesOfAddedPanels){
			myTitlesOfAddedPanels.clear();
		}
		if (null != myTrsIds) {
			myTrsIds.clear();
		}
		// clear() checks these lists for null, so it can still be called after destroy without
		// throwing.
		myTitlesOfAddedPanels = null;
		myTrsIds = null;
		myResourceBundle = null;
		myModelRoot = null;
		mySiteInfoService = null;
		mySemSiteLeaf = null;
		myDcnGroup = null;
		myHwGroup = null;
		myMainControl = null;
		
		myIsCommission = false;
		myIsCollectInfoCalled = false;
	}

	/**
	 * Clears titles, leafs etc.
	 */
	public void clear() {

		// Forgets the refresh tracking and the record of published sections, then removes the
		// section tables. refresh, stopCollection and the state 1 branch of propertyChange use it.
		// Nulling the operation lets collectInformation tell, after the refresh() that follows,
		// whether a new refresh was started.
		myRefreshOperation = null;
		myNumberOfRefreshOperations = 0;
		if(null != myTitlesOfAddedPanels){
			myTitlesOfAddedPanels.clear();
		}
		if (null != myTrsIds) {
			myTrsIds.clear();
		}
		deleteLeafs();
	}

	/**
	 * Deletes the trs parameters nodes from the tree.
	 */
	private void deleteNodes() {
		// removeChildren may throw UnsupportedOperationException. The error is logged, and both
		// roots are nulled regardless.
		try {
			if (myTrsParamsTitleNode != null) {
				myTrsParamsTitleNode.removeChildren();
			}
			if (myCwTrsTitleNode != null) {
				myCwTrsTitleNode.removeChildren();
			}
		}
		catch (UnsupportedOperationException ex) {
			Logger.getLogger(getClass()).error("Couldnt remove trs children from the tree", ex);
		}
		myTrsParamsTitleNode = null;
		myCwTrsTitleNode = null;
	}

	/**
	 * Deletes single leafs from the tree
	 */
	private void deleteLeafs() {
		// Strips the published tables from the section nodes of whichever trees exist, then nulls
		// the slots so the update methods rebuild them on the next collection.
		try {
			if (myTrsParamsTitleNode != null) {
				removeChildren(myTrsSiteSubTitleNode);
				removeChildren(myDhcpSubTitleNode);
				removeChildren(mySecuritySubTitleNode);
				removeChildren(myPhysicalSubTitleNode);
				removeChildren(myApplicationAddrSubTitleNode);
				removeChildren(myQosSubTitleNode);
				removeChildren(myIpIfacesSubTitleNode);
				removeChildren(myTopSubTitleNode);
				removeChildren(mySynchSubTitleNode);
				removeChildren(myIpSecuritySubTitleNode);	
				removeChildren(myRoutingSubTitleNode);			
				removeChildren(myIpFilteringSubTitleNode);			
				removeChildren(myPmConfigurationTitleNode);			
			}
			if (myCwTrsTitleNode != null) {
				removeChildren(myCwTrsSiteSubTitleNode);
				removeChildren(myCwDhcpSubTitleNode);
				removeChildren(myCwSecuritySubTitleNode);
				removeChildren(myCwPhysicalSubTitleNode);
				removeChildren(myCwApplicationAddrSubTitleNode);
				removeChildren(myCwQosSubTitleNode);
				removeChildren(myCwIpIfacesSubTitleNode);
				removeChildren(myCwTopSubTitleNode);
				removeChildren(myCwSynchSubTitleNode);
				removeChildren(myCwIpSecuritySubTitleNode);
				removeChildren(myCwRoutingSubTitleNode);	
				removeChildren(myCwIpFilteringSubTitleNode);	
				removeChildren(myCwPmConfigurationSubTitleNode);
			}
			// The slot reset sits inside the try, so it runs just when the removals above finish
			// without an exception.
			for (int i = 0; i < myLeafs.length; i++){
				myLeafs[i] = null;
			}            
			mySemSiteLeaf = null;
		}
		catch (UnsupportedOperationException ex) {
			Logger.getLogger(getClass()).error("Couldnt remove old children from the tree", ex);
		}
	}


	/**
	 * Returns commissioning nodes
	 */
	public List<PAbstractNode> getCommissioningParameters(ParameterLevel parameterLevel) { 
		// Builds the enabled section tables and then hangs them under the commissioning subtitles.
		// The update methods return early for tables already cached. The result is a one-element
		// list holding the commissioning root.
		Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.getCommissioningParameters()");
		List<PAbstractNode> list = new ArrayList<PAbstractNode>();

		// Stores the default gateway route found in the IP routing group into myDefaultGateway
		// before the tables are built.
		updateDefaultGatewayParam();		
				
		if (FlagManager.isDhcpSupported()) {
			updateDhcpServerLeaf();
		}
		
		if (isSecurityAllUsed()) {
			updateSecurityLeaf();
		}
		
		// The physical tables are built without a flag check. The TRS site table after them
		// follows the same order as collectTrsSiteSubNodeInformation.
		updatePhysicalLeaf();
		
		if (FlagManager.isApplicationAddressesSupported()) {
			updateApplicationAddrLeaf();
		}
		
		updateQosLeaf();
		if (FlagManager.isIpInterfacesViewSupported()) {
			updateIpIfacesLeaf();
		}
		
		if (isTopSupported()) {
			updateTopLeaf();
		}
		
		if (isSynchronizationUsed()) {
			updateSynchLeaf();
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			updateIpsecurityLeaf();
		}
		
		updateRoutingLeaf();
		
		if (isFilteringUsed()) {
			updateFilteringLeaf();
		}
		
		if (FlagManager.isPmConfigurationSupported()) {
			updatePmConfigurationLeaf();
		}
		
		updateTrsSiteLeaf();
		// addCommisLeaf returns on a null parent or a null leaf, so an empty slot or a missing
		// subtitle adds nothing.
		addCommisLeaf(myCwTrsSiteSubTitleNode, myLeafs[1]);

		if (FlagManager.isDhcpSupported()) {
			addCommisLeaf(myCwDhcpSubTitleNode, myLeafs[3]);
		}
		
		// No check is needed here: when security is off, both myCwSecuritySubTitleNode and slot 5
		// are null, and addCommisLeaf does nothing.
		addCommisLeaf(myCwSecuritySubTitleNode, myLeafs[5]);
		
		// Walks every slot from the first unit leaf to the last Ethernet table leaf, 11 through 25,
		// skipping empty ones.
		for (int i = PHYSICAL_UNIT_LEAF[0]; i <= PHYSICAL_EIF_TABLE_LEAF[PHYSICAL_EIF_TABLE_LEAF.length-1]; i++) {
			// Slots of missing units are null and skipped. With one unit, for example, just slots
			// 11 to 13 are attached.
			if (null != myLeafs[i]) {
				addCommisLeaf(myCwPhysicalSubTitleNode, myLeafs[i]);
			}
		}
		
		// Slot 35 and its subtitle are both null when application addresses are not supported.
		addCommisLeaf(myCwApplicationAddrSubTitleNode, myLeafs[35]);		
		
		// Slot 50 holds the queue weights and slot 51 the traffic type settings.
		for (int i = 50; i <= 51; i++) {
			if (null != myLeafs[i]) {
				addCommisLeaf(myCwQosSubTitleNode, myLeafs[i]);
			}
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			// Slots 60 to 62 belong to the IP interfaces section.
			for (int i = 60; i <= 62; i++) {
				if (null != myLeafs[i]) {
					addCommisLeaf(myCwIpIfacesSubTitleNode, myLeafs[i]);
				}
			}
		}
		
		if (isTopSupported()) {
			addCommisLeaf(myCwTopSubTitleNode, myLeafs[80]);
		}
		
		if (isSynchronizationUsed()) {
			for (int i = 90; i <= 92; i++) {
				if (null != myLeafs[i]) {
					addCommisLeaf(myCwSynchSubTitleNode, myLeafs[i]);
				}
			}
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			for (int i = 100; i <= 103; i++) {
				// Slot 102 is skipped unless ICMP settings are supported. This matches
				// updateIpsecurityLeaf, which creates that slot under the same condition.
				if ( i != 102 || FlagManager.isIcmpSettingsSupported()) {
					addCommisLeaf(myCwIpSecuritySubTitleNode, myLeafs[i]);	
				}                
			}
		}
		
		addCommisLeaf(myCwRoutingSubTitleNode, myLeafs[110]);
									
		if (isFilteringUsed()) {
			addCommisLeaf(myCwIpFilteringSubTitleNode, myLeafs[120]);
		}
		
		if (FlagManager.isPmConfigurationSupported()) {
			// Slot 125 can stay null when the PM group is unavailable; addCommisLeaf then adds
			// nothing.
			addCommisLeaf(myCwPmConfigurationSubTitleNode, myLeafs[125]);
		}
					
		// The commissioning root alone is returned, and the section tables reach the caller as its
		// descendants.
		list.add(myCwTrsTitleNode);
		return list;
	}

	/**
	 * Called when ModelOperation has finished to receive data.
	 */
	public void operationCompleted(PProgressEvent event) {
		// Counts down finished operations. A failure that is not a cancellation and does not come
		// from a RefreshOperation marks the root invalid. Everything else, including a failed or
		// cancelled refresh, counts as a normal completion. Both branches decrement the counter,
		// but just the second can start collection. The cast assumes the events delivered here are
		// ModelProgressEvents.
		ModelProgressEvent mEvent = (ModelProgressEvent)event;
		Throwable error = mEvent.getError();
		ModelOperation operation = mEvent.getModelOperation();
		
		if (error != null && !(error instanceof PCancelledException)	
           && !(operation instanceof RefreshOperation)) {
			  	 
           Logger.getLogger(getClass()).error(
                 "Refresh Operation Error ; SiteInfoDataController.operationCompleted()", error);
           // Code 3 asks notifyService to mark the root invalid at the service.
           notifyService(3, myTrsParamsTitleNode.getId());
           myNumberOfRefreshOperations--;
        } else {
    		myNumberOfRefreshOperations--; 
  	 		
    		// Collection starts outside commissioning mode, once the last outstanding refresh
    		// reports. For example, three started refreshes bring the counter to 3, and the third
    		// completion starts collection.
    		if (myIsCommission != true && myNumberOfRefreshOperations == 0) {
	  	       	Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

	  	       	// collectInformation runs refresh() again. If the groups are now complete, no new
	  	       	// refresh starts and the tables are built.
	  	       	collectInformation(getTrsSpecificIds());

	  			// Sections whose localized title is not among the ids recorded by
	  			// addChildToService are reported unavailable with code 2.
	  			for (int i = 0; i < myTrsIds.size(); i++) {
	  				if ((null != myTrsIds.get(i))){
	  					if (myTitlesOfAddedPanels.contains(myTrsIds.get(i)) == false) {
	  						notifyService(2, myTrsIds.get(i));
	  					}
	  				}  				
	  			}
	  			// Finally the root and the fixed 'Site_Information' id are reported available with
	  			// code 0.
	  			notifyService(0, myTrsParamsTitleNode.getId());
	  			notifyService(0, "Site_Information");
	      	}
        } 
	}
	
	/**
	 * Called when ModelOperation has updated
	 */
	public void operationUpdated(PProgressEvent event) {
		//Not implemented
	}
	
	/**
	 * Called when ModelGroup's state has changed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// If event is null we are not interested.
		if (null != event && myIsCommission != true && myTrsParamsTitleNode != null) {
			// Reacts to group state changes outside commissioning mode, once the root exists; only
			// the 'state' property matters. The new value is unboxed from Integer. A value of 1
			// clears the tables and, if collection was requested, empties the root at the service
			// and marks it unavailable. A value of 13 marks the root invalid and destroys the
			// controller. A value of 14, and any other value, changes nothing.
			if (event.getPropertyName().equals("state")) {
                 switch ((Integer)event.getNewValue()) {
                     case 1:
                    	 clear();
                    	 //if Site Information is in use then notify service 
    					 if (myIsCollectInfoCalled) {
	  	   					 mySiteInfoService.removeChildren(myTrsParamsTitleNode.getId());
	  	   					 mySiteInfoService.setDataUnavailableState(myTrsParamsTitleNode.getId(), null);
    					 }                         
                        break;
                     case 13:
                    	 // The invalid report must come before destroy(), which nulls both the
                    	 // service and the root node.
                    	 notifyService(3, myTrsParamsTitleNode.getId());
                    	 destroy();
                    	break;
                    case 14:
                        break;
                     default:
                 }
			}
		}
	}

	/**
	 * Returns the site specific title nodes of this controller.
	 */
	public AppSpecificNode[] getSpecificNodes() {
		// One-element array holding the site information root. After destroy, that element is
		// null.
		return new AppSpecificNode[] { myTrsParamsTitleNode };		
	}

	/**
	 * Implements SiteInfoDataController interface method
	 */
	public void stopCollection() {
		// Stopping means dropping the built tables and the refresh tracking. Refreshes already
		// running still report to operationCompleted.
		clear();
	}

	/**
	 * This method starts collecting data for Opened panel in Site Information tab.
	 */
	public void collectInfo(final String[] identifications) {		
		// Collection is deferred to the Swing event thread with invokeLater. The flag below is set
		// by the calling thread, not inside the deferred task. notifyService and the state 1
		// branch of propertyChange check it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				collectInformation(identifications);
			}});	
		
		myIsCollectInfoCalled = true;
	}

	@Override
	public void commissioningStateChanged(CommissioningStateEvent anEvent) {
		// The value is read when the TRS site table is built. A cached table keeps the old text
		// until its slots are cleared.
		myIsCommissioned = anEvent.isCommissioned();
	}

	/**
	 * Adds Child to serive and remember all added panel's titles.
	 */
	private void addChildToService(String aId, PAbstractNode aPNode) {
		// A null id is logged together with a Throwable carrying the table title, which records
		// the caller's stack, and nothing reaches the service. Otherwise the table goes to the
		// service, and the id is remembered for the unavailable check.
		if (null == aId) {
			Logger.getLogger(getClass())
		         .error("addChildToService(), ID is null",
		                 new Throwable(aPNode.getTitle()));
		} else {	
			mySiteInfoService.addChild(aId, aPNode);
			myTitlesOfAddedPanels.add(aId);
		}
	}

	/**
	 * This method invokes RefreshOperation for each ModelGroup only if ModelGroup is
	 * available and not complete (it means that there is not data to show if complete).
	 */
	public void refresh() {
		// Starts refreshes and rebuilds the title tree. clear() resets the counter and the
		// operation first, so afterwards myRefreshOperation is non-null exactly when at least one
		// group started a refresh. If no group needs one, no completion will arrive, and
		// collectInformation carries on at once.
		clear();
		// The double cast reinterprets the groups collection as a Collection of ModelGroup.
		Collection<ModelGroup> c = (Collection<ModelGroup>) (Collection) myModelRoot.getModelGroups();
		
		for (ModelGroup group : c) {
		    //Alarm, Configuration File, Performance Management and Software aren't wanted.
		    if(!(group instanceof AlarmModelGroup || group instanceof ConfFileModelGroup ||
		    		  group instanceof PmModelGroup || group instanceof SwModelGroup)) {
		        ModelGroup modelGroup = group;
		        // Unavailable groups and groups that are already complete need no refresh and are
		        // skipped.
		        if (modelGroup.isAvailable() && !modelGroup.isComplete()) {		        	
		        	try {
		        		// This controller is passed as the progress listener, so finished
		        		// refreshes report back through operationCompleted.
		        		myRefreshOperation = modelGroup.refresh(this);
		        		// The counter goes up just after refresh() returns, so a group whose
		        		// refresh throws adds nothing to it.
		        		myNumberOfRefreshOperations++;		        		
		        		//number of refresh operations increase
		        	}
		        	catch (Throwable ex) {
		       	       	Logger.getLogger(getClass()).error("Error while retrieving " + 
		       	       			modelGroup.getClass().getName() + " refresh operation.", ex);
		       	       	//set a databean to invalid
		       	       	if (false == myIsCommission && null != myTrsParamsTitleNode) {
			   	        	// The root check skips this report on the first refresh from the
			   	        	// constructor, which runs before any tree exists.
			   	        	notifyService(3, myTrsParamsTitleNode.getId());                		           	        	
		       	       	}      
		        	}        	
		        }		        
		    }
		 } 
		// The title tree is rebuilt on every refresh; in site information mode this replaces
		// myTrsParamsTitleNode with a new node object.
		if(myIsCommission) { 
			initTrsCommissionTree();
		}
		else {
			initTrsParamsTree();
		}
	}

	/**
	 * Reports a data state to the site info service: 0 available, 3 invalid, 2 unavailable.
	 */
	private void notifyService(int aEvent, String anId) {
		// Nothing is sent in commissioning mode, where the service is null, or before collectInfo
		// has been called. Codes other than 0, 2 and 3 are ignored.
		if(mySiteInfoService != null && myIsCollectInfoCalled) {
			if (0 == aEvent) {
				mySiteInfoService.setDataAvailableState(anId, null);
			} else if (3 == aEvent ) {
		    	mySiteInfoService.setDataInvalid(anId);
			} else if (2 == aEvent) {
				mySiteInfoService.setDataUnavailableState(anId, null);
			}
		}
	}
	
	private String[] getTrsSpecificIds() {
			// Requires the root to exist, since it is dereferenced without a check.
			return new String[] { myTrsParamsTitleNode.getId() };
	}

	private void collectTrsInfo(String[] anIdentifications) {		
		// Null or empty input does nothing. Sections are collected just for an identification
		// equal to the localized root title; other identifications are ignored. A repeated match
		// publishes the cached tables again.
		if (anIdentifications == null || anIdentifications.length == 0) {
			return;
		}		
		for(int i = 0; i < anIdentifications.length; i++) {
			String anIdentification = anIdentifications[i];
			// The literal key here is the value of TRS_COMM_PARAM_NODE_ID.
			if(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text").equals(anIdentification)) {
				collectTrsSiteSubNodeInformation();
				// Each check repeats the one in initTrsParamsTree, so the subtitle node
				// dereferenced by the collect method exists.
				if (FlagManager.isDhcpSupported()) {
					collectDhcpSubNodeInformation();
				}
				if (isSecurityAllUsed()) {
					collectSecuritySubNodeInformation();
				}
				collectPhysicalSubNodeInformation();
				if (FlagManager.isApplicationAddressesSupported()) {
					collectApplicationAddrInformation();
				}
				collectQosSubNodeInformation();
				if (FlagManager.isIpInterfacesViewSupported()) {
					collectIpIfacesSubNodeInformation();                    
				}
				if (isTopSupported()) {
					collectTopSubNodeInformation();
				}
				if (isSynchronizationUsed()) {
					collectSynchSubNodeInformation();
				}
				if (FlagManager.isIpInterfacesViewSupported()) {
					collectIpsecuritySubNodeInformation();                    
				}
				collectRoutingSubNodeInformation();
				if (isFilteringUsed()) {
					collectIpFilteringSubNodeInformation();
				}
				if (FlagManager.isPmConfigurationSupported()) {
					collectPmConfigurationSubNodeInformation();
				}
			}			
		}
	}

	private void collectSemSiteConfiguration() {
		// This table is rebuilt on every call, unlike the cached section tables, and is published
		// under the fixed id 'Site_Properties'.
		updateGeneralSitePropertiesLeaf();	
		addChildToService("Site_Properties", mySemSiteLeaf);
		notifyService(0, "Site_Properties");               
	}

	private void collectTrsSiteSubNodeInformation() {
        // The physical tables are built first, matching getCommissioningParameters, before slot 1
        // goes under the site subtitle.
        updatePhysicalLeaf();
		updateTrsSiteLeaf(); //Physical and TRS Site are together
		addChildToService(myTrsSiteSubTitleNode.getId(), myLeafs[1]);
		notifyService(0, myTrsSiteSubTitleNode.getId());
	}
	
	private void collectDhcpSubNodeInformation() {
		updateDhcpServerLeaf();
		addChildToService(myDhcpSubTitleNode.getId(), myLeafs[3]);
		notifyService(0, myDhcpSubTitleNode.getId());
	}
	
	private void collectSecuritySubNodeInformation() {
		updateSecurityLeaf();
		addChildToService(mySecuritySubTitleNode.getId(), myLeafs[5]);
		notifyService(0, mySecuritySubTitleNode.getId());
	}

	private void collectPhysicalSubNodeInformation() {
        updatePhysicalLeaf();
        // Publishes the per-unit tables from slot 11 to slot 25 and skips the empty slots. The
        // available report runs on each iteration of the loop.
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= PHYSICAL_EIF_TABLE_LEAF[PHYSICAL_EIF_TABLE_LEAF.length-1]; i++) {
			if(null != myLeafs[i]) { //This statement to avoid null pointer exception
				addChildToService(myPhysicalSubTitleNode.getId(), myLeafs[i]);
			}
			notifyService(0, myPhysicalSubTitleNode.getId());
		}                         
	}
	
	private void collectApplicationAddrInformation() {
		updateApplicationAddrLeaf();
		addChildToService(myApplicationAddrSubTitleNode.getId(), myLeafs[35]);
		notifyService(0, myApplicationAddrSubTitleNode.getId());
	}
	
	private void collectQosSubNodeInformation() {
		updateQosLeaf();
		// No null check is needed, because updateQosLeaf creates slots 50 and 51 together.
		for (int i = 50; i <= 51; i++) {
			addChildToService(myQosSubTitleNode.getId(), myLeafs[i]);
			notifyService(0, myQosSubTitleNode.getId());
		}
	}
	
	private void collectIpIfacesSubNodeInformation() {
		updateIpIfacesLeaf();
		// updateIpIfacesLeaf creates slots 60 to 62 together, so none of them is null here.
		for (int i = 60; i <= 62; i++) {
			addChildToService(myIpIfacesSubTitleNode.getId(), myLeafs[i]);
			notifyService(0, myIpIfacesSubTitleNode.getId());
		}
	}

	private void collectTopSubNodeInformation() {
		updateTopLeaf();
		addChildToService(myTopSubTitleNode.getId(), myLeafs[80]);
		notifyService(0, myTopSubTitleNode.getId());
	}
	
	private void collectSynchSubNodeInformation() {
		updateSynchLeaf();
		for (int i = 90; i <= 92; i++) {
			// Slot 90 holds the title row, and at most one of slots 91 and 92 receives the timing
			// sources; tables without rows are skipped. With no synchronous Ethernet source, for
			// example, slots 90 and 91 are published.
			if(myLeafs[i].getRows().size() != 0) { //Leaf must have information
				addChildToService(mySynchSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, mySynchSubTitleNode.getId());
			}
		}
	}
	
	private void collectIpsecuritySubNodeInformation() {
		updateIpsecurityLeaf();
		for (int i = 100; i <= 103; i++) {
			// Slot 102 follows the ICMP flag, as in updateIpsecurityLeaf. The other slots exist
			// even when the security group is unavailable, as empty tables.
			if ( i != 102 || FlagManager.isIcmpSettingsSupported()) {
				addChildToService(myIpSecuritySubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpSecuritySubTitleNode.getId());
			}
		}
	}
	
	/**
	 * Method collects information about Routing subnode and
	 * add information about routing to service, when information is
	 * collected completely 
	 */
	private void collectRoutingSubNodeInformation(){
		updateRoutingLeaf();
		addChildToService(myRoutingSubTitleNode.getId(), myLeafs[110]);		
		notifyService(0, myRoutingSubTitleNode.getId());
	}
	
	/**
	 * Method collects information about IP Filtering subnode and
	 * add information about IP Filtering to service, when information is
	 * collected completely.
	 */
	private void collectIpFilteringSubNodeInformation(){
		updateFilteringLeaf();
		addChildToService(myIpFilteringSubTitleNode.getId(), myLeafs[120]);		
		notifyService(0, myIpFilteringSubTitleNode.getId());
	}
	
	/**
	 * Method collects information about PM Configuration subnode and
	 * add information about PM Configuration to service, when information is
	 * collected completely.
	 */
	private void collectPmConfigurationSubNodeInformation(){
		updatePmConfigurationLeaf();
		addChildToService(myPmConfigurationTitleNode.getId(), myLeafs[125]);		
		notifyService(0, myPmConfigurationTitleNode.getId());	
	}
	
	/**
	 * Methods that retrieves ntp servers
	 */
	private List<NtpServer> getTrsSiteSystemTimeObjects() {
		
		// The system time group is dereferenced directly. The method returns null when the group
		// has no SystemTime, and updateNtpServers treats null like an empty list.
		SystemTimeModelGroup systemTimeModelGroup = myModelRoot.getModelGroup(SystemTimeModelGroup.class);
		SystemTime systemTime = systemTimeModelGroup.getSystemTime();
		
		if(systemTime != null) {
			return systemTime.getNtpServers();
		}			
			
		return null;
	}
	
	/**
	 * Method creates the TRS site subnode leaf if it does not exist yet
	 */
	private void updateTrsSiteLeaf() {		
		// Built once per clear: a two-column table without headers holding the general site rows,
		// a blank row and the external addresses.
		if(myLeafs[1] != null) {
			return;
		}
		
		// Create table for TRS site node to show in site tree		
		myLeafs[1] = new PTableLeafNode(true);
		myLeafs[1].setHeaders(new String[] {"",""});
		myLeafs[1].setShowHeaders(false);
		updateTrsSiteGen();
		
		// add an empty line here
		Vector<String> row = new Vector<String>(2);
		row.add("");
		row.add("");
		myLeafs[1].addRow(row);
		updateExternalAddresses(myLeafs[1]);
	}
	
	/**
	 * Updates TRS site General information to TRS Site leaf
	 */
	private void updateTrsSiteGen() {
		
		// Reads the network element without a null check, so the HW group must provide one. Rows
		// come in a fixed order: name, location and description; in site information mode,
		// software version and commissioning state; then BTS id and BTS subnet.
		final Vector<String> trsSiteRow = new Vector<String>(2); //row containing TRS site name
		
		// add TRS site name
		NetworkElement ne = myHwGroup.getNetworkElement();
		trsSiteRow.add(myResourceBundle.getString("SiteInfo.TrsSiteName_Text"));
		trsSiteRow.add(replaceEmptyWithDashMark(ne.getName()));
		myLeafs[1].addRow(trsSiteRow);
		
		// TRS site location
		final Vector<String> trsSiteLocationRow = new Vector<String>(2); //row containing TRS site location
		trsSiteLocationRow.add(myResourceBundle.getString("SiteInfo.TrsSiteLocation_Text"));
		trsSiteLocationRow.add(replaceEmptyWithDashMark(ne.getLocation()));
		myLeafs[1].addRow(trsSiteLocationRow);
		
		final Vector<String> trsSiteDescriptionRow = new Vector<String>(2); //row containing TRS site description
		trsSiteDescriptionRow.add(myResourceBundle.getString("SiteInfo_Description"));
		trsSiteDescriptionRow.add(replaceEmptyWithDashMark(ne.getDescription()));
		myLeafs[1].addRow(trsSiteDescriptionRow);
		
		if(false == myIsCommission) {
			
			// get sw version
			final Vector<String> trsSiteSwVersionRow = new Vector<String>(2); //row containing TRS site software version
			trsSiteSwVersionRow.add(myResourceBundle.getString("SiteInfo.SwVersion_Text"));
			trsSiteSwVersionRow.add(replaceEmptyWithDashMark(ne.getSwVersion()));
			myLeafs[1].addRow(trsSiteSwVersionRow);
			
			//get commissioning state of node
			final Vector<String> uclmStateRow = new Vector<String>(2); //row containing uclmState
			uclmStateRow.add(myResourceBundle.getString("SiteInfo.IsCommissioningState_Text"));
			// Shows the state recorded by commissioningStateChanged when the table was built.
			if(myIsCommissioned) {
				uclmStateRow.add(myResourceBundle.getString("SiteInfo.Commissioned_Text"));
			} else {
				uclmStateRow.add(myResourceBundle.getString("SiteInfo.Uncommissioned_Text"));
			}
			myLeafs[1].addRow(uclmStateRow);
		}
		
		// get BTS ID
		final Vector<String> btsIdRow = new Vector<String>(2); //row containing BTS id
		IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");
		btsIdRow.add(myResourceBundle.getString("SiteInfo_BTSId"));
		String btsId = new String();
		// A device id of '0' is treated as not set and shown as '-', as are a missing IpInfo and
		// an empty id. An id of '12', for example, shows as '12'.
		if((btsIpInfo != null) && (false == Integer.valueOf(0).toString().equals(btsIpInfo.getDeviceId()))) {
			btsId = replaceEmptyWithDashMark(btsIpInfo.getDeviceId());
		} else { //device ID is not set
			btsId = "-";
		}
		btsIdRow.add(btsId);
		myLeafs[1].addRow(btsIdRow);
			
		// get BTS Sub Net Interface value
		IpInfo btsSubNetIpInfo = myDcnGroup.findIpInfo("BtsSubnetIpInfo");			

		
		final Vector<String> btsSubNetInterfaceRow = new Vector<String>(2); //row containing bts subnet I/F
		btsSubNetInterfaceRow.add(myResourceBundle.getString("SiteInfo_BtsSubnetInterface_Text"));
		String address = "-";
		if((btsSubNetIpInfo != null) && (null != btsSubNetIpInfo.getPublicIpAddress()) &&
				(false == btsSubNetIpInfo.getPublicIpAddress().isEmpty())) {
			address = btsSubNetIpInfo.getPublicIpAddress().getAddress();
			if(null != btsSubNetIpInfo.getNetmask()) {
				address = address + " /  " +  Integer.toString(btsSubNetIpInfo.getNetmask().getBits());
			}
			btsSubNetInterfaceRow.add(replaceEmptyWithDashMark(address));
		} else {
			btsSubNetInterfaceRow.add("-");
		}
		myLeafs[1].addRow(btsSubNetInterfaceRow);
	}
	
	/**
	 * Updates External addresses information to TRS Site leaf
	 * @param leaf 
	 */
	private void updateExternalAddresses(final PTableLeafNode leaf){
		
		// External addresses:
		IpInfo externalIpInfo = myDcnGroup.findIpInfo("OmsIpInfo");
		// Adds a heading row with an empty value, the NTP rows when NTP is used, and then the OAM
		// system address, taken from the OmsIpInfo public address or shown as '-'. Both the TRS
		// site table and the general site table use it.
		final Vector<String> externalRow = new Vector<String>(2); //row containing external addresses
		externalRow.add(myResourceBundle.getString("SiteInfo.ExternalAddresses_Text"));
		externalRow.add("");
		leaf.addRow(externalRow);
		
		if (isNtpUsed()) {			
			// Any non-null tabulator indents the NTP rows.
			updateNtpServers(leaf, "   ");
		}
		
		//row containing external address system
		final Vector<String> externalAddress = new Vector<String>(2);
		externalAddress.add("   " + myResourceBundle.getString("SiteInfo_OamSystem_Text"));
		String oamAddresses = "-";
		if((null != externalIpInfo) && (null != externalIpInfo.getPublicIpAddress()) &&
				(false == externalIpInfo.getPublicIpAddress().isEmpty())) {
			oamAddresses = externalIpInfo.getPublicIpAddress().getAddress();
		} 
		externalAddress.add(oamAddresses);
		
		leaf.addRow(externalAddress);
	}
	
	/**
	 * Adds NTP server rows to leaf
	 * @param leaf
	 * @param tabulator indicates to add tabulator to begin of text string
	 */
	private void updateNtpServers(final PTableLeafNode leaf, final String tabulator) {
		// Number of the NTP server
		int serverNumber = 1;
		// The tabulator's content is not used: any non-null value gives a three-space indent, and
		// null gives none.
		String tab = "";
		if(null != tabulator) { //tabulator indicates
			tab = "   ";
		}
		
		// NTP servers
		List<NtpServer> ntpServers = getTrsSiteSystemTimeObjects();
		
		// Servers are numbered from 1 in list order, so two servers give rows labelled '1:' and
		// '2:'. A null or empty list yields a single '1:' row showing '-'.
		if((ntpServers != null) && (ntpServers.size() != 0)) { //ntp servers exist
			for(NtpServer ntpServerTmp : ntpServers) {
				// row containing NTP server x
				final Vector<String> ntpServer = new Vector<String>(2);
				ntpServer.add(tab + myResourceBundle.getString("SiteInfo.NtpServer_Text") + " " + serverNumber + ":");
				ntpServer.add(replaceEmptyWithDashMark(ntpServerTmp.getIpAddress().getAddress()));
				serverNumber++;
				leaf.addRow(ntpServer);
			}
			
		} else { //no ntp servers
			// row containing NTP server x
			final Vector<String> ntpServer = new Vector<String>(2);
			ntpServer.add(tab + myResourceBundle.getString("SiteInfo.NtpServer_Text") + " " + serverNumber + ":");
			ntpServer.add("-");
			leaf.addRow(ntpServer);
		}
	}
		
	/**
	 * updates Dhcp configurations to leaf
	 */
	private void updateDhcps(final PTableLeafNode leaf) {
		
		// row containing DHCP addresses
		final Vector<String> dhcpRow = new Vector<String>(2); 
		dhcpRow.add(myResourceBundle.getString("SiteInfo.DhcpAddresses_Text"));
		leaf.addRow(dhcpRow);
			
		// Used for the general site table. When configurations exist, a row per IP range (or one
		// '-' row) comes first, followed by the client-id and hardware-id rows. With no
		// configurations, a blank row is added instead.
		List<DhcpConfiguration> otherDhcps = new ArrayList<DhcpConfiguration>();
		DhcpModelGroup dhcpGroup = 	myModelRoot.getModelGroup(DhcpModelGroup.class);
		Collection<DhcpConfiguration> dhcpConfs = dhcpGroup.getDhcpConfigurations();
		
		if ((dhcpConfs != null)	&& (dhcpConfs.size() != 0)) { //there are dhcps
			
			Collection<DhcpIpRangeConfig> dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();
			
			//collecting other dhcp configurations (not DhcpIpRange) 
			for (DhcpConfiguration dhcpConf : dhcpConfs) {
				// Configurations that are not IP ranges are set aside for addOtherDhcpClients.
				if (false == (dhcpConf instanceof DhcpIpRangeConfig)) {					
					otherDhcps.add(dhcpConf);
				}
			}
			
			if(dhcpIpRangeConfigs.size() > 0) {
				for(DhcpIpRangeConfig dhcpIpRangeConfig : dhcpIpRangeConfigs) {
					// row containing Range
					final Vector<String> rangeRow = new Vector<String>(2); 
					rangeRow.add("   " + myResourceBundle.getString("SiteInfo.Range_Text"));
					// The range text is the start address, ' -  ' and the end address.
					rangeRow.add(dhcpIpRangeConfig.getStartIpAddress().getAddress() + " -  " 
							+ dhcpIpRangeConfig.getEndIpAddress().getAddress());
					leaf.addRow(rangeRow);
				}
				
			} else {
				// row containing Range
				final Vector<String> rangeRow = new Vector<String>(2); 
				rangeRow.add("   " + myResourceBundle.getString("SiteInfo_Range"));
				rangeRow.add("-");
				leaf.addRow(rangeRow);
			}
			
			// adding of other dhcp clients (DhcpClientIdConf and DhcpClientHwIdConf)
			if (otherDhcps.size() > 0) {
				addOtherDhcpClients(otherDhcps, leaf);
			}
				
		} else { //no configurations and no parameters are set 
			// row containing empty line
			final Vector<String> emptyLine = new Vector<String>(2); 
			emptyLine.add("");
			emptyLine.add("");
			leaf.addRow(emptyLine);
		}	
	}
	
	/**
	 * adds other dhcpClients (all dhcps and dhcpHwIds) to leaf for TRS site item
	 * @param otherDhcpConfigurations
	 */
	private void addOtherDhcpClients(final List<DhcpConfiguration> otherDhcpConfigurations, final PTableLeafNode leaf) {
		// Each row holds the label, a space and the identifier in its first cell, and the address
		// or '-' in its second. A configuration of another type yields an empty row, which is
		// still added.
		for (DhcpConfiguration dhcpConfTmp : otherDhcpConfigurations) {	
			// row containing other clients
			final Vector<String> otherClientRow = new Vector<String>(2); 
			
			if(dhcpConfTmp instanceof DhcpClientIdConfig) {
				final DhcpClientIdConfig clientIdConf = (DhcpClientIdConfig)dhcpConfTmp;
				otherClientRow.add("   " + myResourceBundle.getString("SiteInfo.TrsSiteClientId_Text") 
						+ " " + clientIdConf.getIdentifier());
				otherClientRow.add(replaceEmptyWithDashMark(clientIdConf.getIpAddress().getAddress()));
			} else if(dhcpConfTmp instanceof DhcpHwIdConfig) {
				final DhcpHwIdConfig dhcpClientHwIdConf = (DhcpHwIdConfig)dhcpConfTmp;								
				otherClientRow.add("   " + myResourceBundle.getString("SiteInfo.TrsSiteHwClientId_Text") 
						+ " " + dhcpClientHwIdConf.getIdentifier());
				otherClientRow.add(replaceEmptyWithDashMark(dhcpClientHwIdConf.getIpAddress().getAddress()));
			}
			leaf.addRow(otherClientRow);
		}				
	}
	
	/**
	 * Methods that retrieves timing sources
	 */
	private Collection<TimingSource> getTimingSources() {
		// Returns null when no Synchronization exists; updateSynchLeaf then stops after its title
		// row.
		SyncModelGroup syncModelGroup = myModelRoot.getModelGroup(SyncModelGroup.class);
		Synchronization sync = syncModelGroup.getSynchronization();
		
		if(sync != null) {
			
			return sync.getTimingSources();
		}
			
		return null;
	}
	
	/**
	 * Updates default gateway parameter to routing leaf
	 */
	private void updateDefaultGatewayParam() {
		// Keeps the last indirect route that the group calls the default gateway. When none
		// matches, myDefaultGateway keeps whatever it held before.
		IpRoutingModelGroup routeModelGroup = myModelRoot.getModelGroup(IpRoutingModelGroup.class);
		
		List<IpRoute> ipRoutes = (List<IpRoute>) (List) routeModelGroup.getIpRoutes();
		for (IpRoute ipRouteTmp : ipRoutes) {			
			if((ipRouteTmp != null) && (ipRouteTmp instanceof IndirectIpRoute) 
					&& routeModelGroup.isDefaultGateway(ipRouteTmp)) {
				myDefaultGateway = (IndirectIpRoute)ipRouteTmp;
			}
		}				
	}
	
	/**
	 * Method creates the DHCP server subnode leaf if it does not exist yet
	 */
	private void updateDhcpServerLeaf() {
		// Built once per clear, with four hidden columns. Rows are added just when DHCP
		// configurations exist; otherwise the cached table stays empty.
		if(myLeafs[3] != null) {
			return;
		}
		
		// Create table for DHCP server node to show in node tree
		myLeafs[3] = new PTableLeafNode(true);
		myLeafs[3].setHeaders(new String[] {"","","",""});
		myLeafs[3].setShowHeaders(false);
		
		// Rows are added only when the device contains DHCP configurations
		DhcpModelGroup dhcpGroup = 	myModelRoot.getModelGroup(DhcpModelGroup.class);
		Collection<DhcpConfiguration> dhcpConfs = dhcpGroup.getDhcpConfigurations();		
		if((dhcpConfs != null) && (false == dhcpConfs.isEmpty())) {			
			updateRange(myLeafs[3]);
			updateDhcpsTable(myLeafs[3]);		
		}
	}
	
	/**
	 * Updates DHCP configurations in Table format
	 */
	private void updateDhcpsTable(final PTableLeafNode leaf) {
						
		//row containing dhcp configurations in table format
		final Vector<String> dhcpConfigurations = new Vector<String>(3); 
		
		// Adds a three-column header, then a row per configuration with type label, identifier and
		// address. An IP range configuration matches neither branch and adds an empty row.
		DhcpModelGroup dhcpGroup = 	myModelRoot.getModelGroup(DhcpModelGroup.class);
		Collection<DhcpConfiguration> dhcpConfs = dhcpGroup.getDhcpConfigurations();
		
		//add header
		dhcpConfigurations.add("   " + myResourceBundle.getString("SiteInfo.DhcpType_Text"));
		dhcpConfigurations.add(myResourceBundle.getString("SiteInfo.DhcpId_Text"));
		dhcpConfigurations.add(myResourceBundle.getString("SiteInfo.DhcpIpAddress_Text"));
		leaf.addRow(dhcpConfigurations);
		
		for (DhcpConfiguration dhcpConfTmp : dhcpConfs) {	
			//row containing dhcp configurations in table format
			final Vector<String> dhcpConfigurationRow = new Vector<String>(3);
			
			if((dhcpConfTmp instanceof DhcpClientIdConfig) && !(dhcpConfTmp instanceof DhcpIpRangeConfig)) {
				final DhcpClientIdConfig clientIdConf = (DhcpClientIdConfig)dhcpConfTmp;
				dhcpConfigurationRow.add("   " + myResourceBundle.getString("SiteInfo.TrsSiteClientId_Text"));
				dhcpConfigurationRow.add(clientIdConf.getIdentifier());
				dhcpConfigurationRow.add(replaceEmptyWithDashMark(clientIdConf.getIpAddress().getAddress()));
			} else if ((dhcpConfTmp instanceof DhcpHwIdConfig) && !(dhcpConfTmp instanceof DhcpIpRangeConfig)) {
				final DhcpHwIdConfig dhcpClientHwIdConf = (DhcpHwIdConfig)dhcpConfTmp;								
				dhcpConfigurationRow.add("   " + myResourceBundle.getString("SiteInfo.TrsSiteHwClientId_Text"));
				dhcpConfigurationRow.add(dhcpClientHwIdConf.getIdentifier());
				dhcpConfigurationRow.add(replaceEmptyWithDashMark(dhcpClientHwIdConf.getIpAddress().getAddress()));
			}
			
			//adds row or empty row if info is empty
			leaf.addRow(dhcpConfigurationRow);
		}
	}
	
	/**
	 * Updates Range in DHCP page to leaf
	 * @param leaf
	 */
	private void updateRange(final PTableLeafNode leaf) {
		
		//row containing dhcp configurations in table format
		final Vector<String> dhcpConfigurationRow = new Vector<String>(3);
		
		DhcpModelGroup dhcpGroup = 	myModelRoot.getModelGroup(DhcpModelGroup.class);
		// Adds a row per IP range as 'start -  end', or a single row with '-' when there are no
		// ranges.
		Collection<DhcpIpRangeConfig> dhcpIpRangeConfs = dhcpGroup.getDhcpIpRangeConfigs();
		
		
		if ((null != dhcpIpRangeConfs) && (false == dhcpIpRangeConfs.isEmpty())) { //range configurations exist			
			
			for(DhcpIpRangeConfig dhcpIpRangeConfTmp : dhcpIpRangeConfs) {
				//row containing ranges
				final Vector<String> rangeRow = new Vector<String>(2);
				rangeRow.add("   " + myResourceBundle.getString("SiteInfo.Range_Text"));
				rangeRow.add(dhcpIpRangeConfTmp.getStartIpAddress().getAddress() + " -  " 
						+ dhcpIpRangeConfTmp.getEndIpAddress().getAddress());
				leaf.addRow(rangeRow);	
			}
			
		} else {
			//row containing ranges
			final Vector<String> rangeRow = new Vector<String>(2);
			rangeRow.add("   " + myResourceBundle.getString("SiteInfo.Range_Text"));
			rangeRow.add("-");
			leaf.addRow(rangeRow);			
		}		
	}
		
	/**
	 * Method creates the Security subnode leaf if it does not exist yet
	 */
	private void updateSecurityLeaf() {
		// Built once per clear. The LDAP rows come first, and each optional block after them is
		// preceded by a blank row that sets it apart. The optional blocks, in order, are CMP and
		// certificate repository, certificate renewal, revocation list, TLS for OAM, and firewall.
		if(myLeafs[5] != null) {
			return;
		}		

		// Create table for Security subnode to show in tool tree
		myLeafs[5] = new PTableLeafNode(true);
		myLeafs[5].setHeaders(new String[] {"","","",""});
		myLeafs[5].setShowHeaders(false);
		// The LDAP rows are added without a condition.
		updateLdapAddresses(myLeafs[5]);

		// CMP Server parameters:
		if (isCmpOrCrUsed()) {
			// add empty line
			final Vector<String> rowTmp = new Vector<String>(3);
			rowTmp.add("");
			myLeafs[5].addRow(rowTmp);
			updateCmpSecurityParams(myLeafs[5]);
		}
		
		// Certificate Renewal parameters:
		if (FlagManager.isCertificateRenewalSupported()) {
			// add empty line
			final Vector<String> rowTmp = new Vector<String>(3);
			rowTmp.add("");
			myLeafs[5].addRow(rowTmp);
			updateCertificateRenewalParams(myLeafs[5]);
		}
				
		// Revocation List:
		if (FlagManager.isCertSubjectNameClrUpdateSupported()) {
			// add empty line
			final Vector<String> rowTmp = new Vector<String>(3);
			rowTmp.add("");
			myLeafs[5].addRow(rowTmp);
			updateCertRevocationListParams(myLeafs[5]);
		}
		
		
		// OAM TLS parameters
		if(isTlsAndOamUsed()) {			
			// add empty line
			final Vector<String> rowTmp = new Vector<String>(3);
			rowTmp.add("");
			myLeafs[5].addRow(rowTmp);
			
			updateTlsForOamParams(myLeafs[5]);
		}
		
		// Firewall configurations:
		if (isBtsFirewallUsed()) {
			// add empty line
			final Vector<String> rowTmp = new Vector<String>(3);
			rowTmp.add("");
			myLeafs[5].addRow(rowTmp);

			updateBtsFirewallParams(myLeafs[5]);
		}
	}
	
	/**
	 * Update LDAP addresses
	 * @param leaf
	 */
	private void updateLdapAddresses(final PTableLeafNode leaf) {
		
		final Vector<String> ldap = new Vector<String>(2);
		ldap.add(myResourceBundle.getString("SiteInfo.SecurityAuthenticationLdapServer_Text"));
		leaf.addRow(ldap);
		
		SecurityModelGroup securityModelGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);
		// The account manager is cast to AccountManagerImpl, so another implementation would throw
		// ClassCastException.
		AccountManagerImpl accountManager = (AccountManagerImpl)securityModelGroup.getAccountManager();
		
		// Address:
		final Vector<String> addressRow = new Vector<String>(2);
		addressRow.add(myResourceBundle.getString("SiteInfo.SecurityAddress_Text"));
		// Address and port are shown only when both are set
		if((accountManager != null) && (false == accountManager.getPrimaryLdapIpAddress().isEmpty())
				&& (accountManager.getPrimaryLdapIpPort() >= 0)) {
			// The text is the address, six spaces, the port label, three spaces and the port, so
			// port 389 ends in 'Port   389' (with the localized label). The fallback puts '-' in
			// both places.
			addressRow.add(
					accountManager.getPrimaryLdapIpAddress().getAddress() + "   " + "   " +
					myResourceBundle.getString("SiteInfo.Port_Text") + "   " +
					Integer.toString(accountManager.getPrimaryLdapIpPort()));
		} else {
			addressRow.add("-      " + 
					myResourceBundle.getString("SiteInfo.Port_Text") + "   " + "-");
		}
		leaf.addRow(addressRow);
		
		// Whether the secure-connection row appears depends on a model setting. It reads Yes when
		// the LDAP connection type is TLS, and '-' when there is no account manager.
		if (isLdapSecurityUsed()) {
			// Allow Only Secure Connection:
			final Vector<String> permittedConnRow = new Vector<String>(2);
			permittedConnRow.add(myResourceBundle.getString("SiteInfo.SecurityAllowOnlySecureConn_Text"));
			if(null != accountManager) {
				permittedConnRow.add(getTrueFalseStateAsLocalizedString(accountManager.getLdapConnType() 
						== AccountManager.LdapConnType.TLS));
			} else {
				permittedConnRow.add("-");
			}
			leaf.addRow(permittedConnRow);
		}
	}
	
	/**
	 * Update cert revocation list parameters
	 * @param leaf
	 */
	private void updateCertRevocationListParams(final PTableLeafNode leaf) {
		
		// Revocation List:
		final Vector<String> revocationListHeaderRowTmp = new Vector<String>(3);
		revocationListHeaderRowTmp.add(myResourceBundle.getString("SiteInfo.SecurityCertRevocationListHeader_Text"));
		leaf.addRow(revocationListHeaderRowTmp);
		
		SecurityModelGroup securityModelGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);
		CertificateManager certificateManager = 
			securityModelGroup.getCertificateManager();
		
		// The period is shown just when it is positive, followed by the hours label; otherwise the
		// row holds the label alone.
		String updatePeriod = " ";
		
		if((certificateManager != null) && (certificateManager.getCrlUpdatePeriod() > 0)) {
			updatePeriod = Integer.toString(certificateManager.getCrlUpdatePeriod());
		}
		
		final Vector<String> crlUpdatePeriodRow = new Vector<String>(3);
		crlUpdatePeriodRow.add(myResourceBundle.getString("SiteInfo.SecurityCrlUpdatePeriod_Text"));
		if((certificateManager != null) && (certificateManager.getCrlUpdatePeriod() > 0)) {
			crlUpdatePeriodRow.add(updatePeriod + "   " + myResourceBundle.getString("SiteInfo.Hours_Text"));
		}
		leaf.addRow(crlUpdatePeriodRow);
	}

    // --------------------------------------------------------------------------
    // TLS updating
    // --------------------------------------------------------------------------

    /**
     * Update TLS for OAM parameters
     *
     * @param node
     *            node to update
     */
    private void updateTlsForOamParams(final PTableLeafNode node) {
        // Create row for TLS for OAM category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamIface_Text"));
        node.addRow(rowData);

        // TLS for OAMs
        String tlsOnOmsVal = "-";
        // '-' is used when the DCN group has no IpNe. The connection status row below is left out
        // in commissioning mode.
        if (null != myDcnGroup.getIpNe()) {
            tlsOnOmsVal = getTlsForOmsLocalized(myDcnGroup.getIpNe().getOmsTls());
        }

        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamMode_Text"));
        rowData.add(tlsOnOmsVal);
        node.addRow(rowData);

        if (false == myIsCommission) {
            // OAM Connection status
            String oamConnStatusVal = "-";
            if (null != myDcnGroup.getIpNe()) {
                oamConnStatusVal = getOamConnStatusLocalized(myDcnGroup.getIpNe().getOmsTlsStatus());
            }

            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityOamConnStatus_Text"));
            rowData.add(oamConnStatusVal);
            node.addRow(rowData);
        }
    }

    /**
     * Update BTS Firewall parameters
     *
     * @param node
     *            node to update
     */
    private void updateBtsFirewallParams(final PTableLeafNode node) {
        // Create row for BTS Firewall category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityBtsFirewall_Text"));
        node.addRow(rowData);

        // BTS Firewall ping response
        String btsFirewallPingVal = "-";
        if (null != myDcnGroup.getIpNe()) {
            // Shows Yes or No from the IpNe ICMP response setting, or '-' when there is no IpNe.
            btsFirewallPingVal = getTrueFalseStateAsLocalizedString( myDcnGroup.getIpNe().isBtsFirewallIcmpRespEnabled());
        }

        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityEnablePingAndTraceroute_Text"));
        rowData.add(btsFirewallPingVal);
        node.addRow(rowData);
    }

    /**
     * Update CMP security params
     *
     * @param node
     *            node to update
     */
    private void updateCmpSecurityParams(final PTableLeafNode node) {
        // CMP server
        String cmpServerVal = "-";
        String cmpServerPortVal = "-";

        // Certificate repository
        String crServerVal = "-";
        String crServerPortVal = "-";

        // Create row for automatic CMP parameters management category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityAutomSertificateMgmt_Text"));
        node.addRow(rowData);

        // Server texts default to '-'. A port is shown just when its server address is set, so a
        // port without an address stays '-'.
        final CertificateManager certificate = myModelRoot
                .getModelGroup(SecurityModelGroup.class).getCertificateManager();

        // Ports are shown only when the matching server address is set
        if (null != certificate) {
            if ((null != certificate.getCmpServerAddress()) && (!certificate.getCmpServerAddress().isEmpty())) {
                cmpServerVal = certificate.getCmpServerAddress().getAddress();
                cmpServerPortVal = Integer.toString(certificate.getCmpServerPort());
            }

            if ((null != certificate.getCertRepServerAddress()) && (!certificate.getCertRepServerAddress().isEmpty())) {
                crServerVal = certificate.getCertRepServerAddress().getAddress();
                crServerPortVal = Integer.toString(certificate.getCertRepServerPort());
            }
        }

        // CMP server
        if (isCmpUsed()) {
            // The CMP and repository rows each depend on their own setting, while isCmpOrCrUsed
            // gated the block as a whole.
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCmpServer_Text"));
            rowData.add(cmpServerVal + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   "
                    + cmpServerPortVal);
            node.addRow(rowData);
        }

        // Certificate repository
        if (isCrUsed()) {
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCertRepository_Text"));
            rowData.add(crServerVal + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   "
                    + crServerPortVal);
            node.addRow(rowData);
        }

        // CA subject name
        if ((null != certificate) && (FlagManager.isCertSubjectNameClrUpdateSupported())) {
            // The CA subject name row needs both a certificate manager and the subject-name flag.
            rowData = new Vector<String>(3);
            rowData.add(myResourceBundle.getString("SiteInfo.SecurityCaSubjectName_Text"));
            rowData.add(certificate.getCaSubjectName());
            node.addRow(rowData);
        }
    }

    /**
     * Update certificate renewal params
     *
     * @param node
     *            node to update
     */
    private void updateCertificateRenewalParams(final PTableLeafNode node) {
        // CA certificate expiration date
        String caCertificateUpdateTime = "-";
        String btsCertificateUpdateTime = "-";

        // Create row for CA certificate renewal category
        Vector<String> rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityCertRenewalHeader_Text"));
        node.addRow(rowData);

        final CertificateManager certificate = myModelRoot
                .getModelGroup(SecurityModelGroup.class).getCertificateManager();

        // Without a certificate manager, both rows read '-' before the days label; otherwise the
        // update times are printed as integers.
        if (null != certificate) {
            caCertificateUpdateTime = Integer.toString(certificate.getCaCertificateUpdateTime());
            btsCertificateUpdateTime = Integer.toString(certificate.getBtsCertificateUpdateTime());
        }

        // CA certificate
        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityCaExpirationDate_Text"));
        rowData.add(caCertificateUpdateTime + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        node.addRow(rowData);

        // BTS certificate
        rowData = new Vector<String>(3);
        rowData.add(myResourceBundle.getString("SiteInfo.SecurityBtsExpirationDate_Text"));
        rowData.add(btsCertificateUpdateTime + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        node.addRow(rowData);
    }

    /**
     * Returns TLS for OMS resource string (localized)
     * 
     * @param omsTls
     *            TLS for OMS
     * @return String localized TLS for OMS
     */
    private String getTlsForOmsLocalized(final IpNe.OmsTls omsTls) {
        // Values outside the three cases fall through to '-'.
        switch (omsTls) {
        case FORCED:
            return myResourceBundle.getString("SiteInfo.TlsForOmsForced_Text");
        case OFF:
            return myResourceBundle.getString("SiteInfo.TlsForOmsOff_Text");
        case PROBING:
            return myResourceBundle.getString("SiteInfo.TlsForOmsProbing_Text");
        }

        return "-";
    }

    /**
     * Returns OAM connection status resource string (localized)
     * 
     * @param omsTlsSt
     *            OAM connection status
     * @return String localized OAM connection status
     */
    private String getOamConnStatusLocalized(final IpNe.OmsTlsStatus omsTlsSt) {
        // Statuses outside the three cases give '-'.
        switch (omsTlsSt) {
        case NOT_CONNECTED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusNotConnected_Text");
        case SECURED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusSecured_Text");
        case NOT_SECURED:
            return myResourceBundle.getString("SiteInfo.OamConnStatusNotSecured_Text");
        }

        return "-";
    }

    // --------------------------------------------------------------------------
    // PHYSICAL UPDATING
    // --------------------------------------------------------------------------

    /**
     * Builds the physical tables of all units, unless they are already built.
     */
    private void updatePhysicalLeaf() {
        // Slot 11, the first unit's title table, stands for the whole physical section in this
        // cache check.
        if (myLeafs[PHYSICAL_UNIT_LEAF[0]] != null) {
            // Physical tables are up to date => no dirty
            return;
        }

        List<Unit> units = myHwGroup.getUnits();

        // Unit positions index the four-entry slot arrays, so a fifth unit would raise
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < units.size(); i++) {
            reserveUnitLeafs(i);

            // Update Unit panel
            Unit unit = units.get(i);

            Vector<String> rowData = new Vector<String>(5);
            // The unit table gets a single row: the unit type text followed by the unit title.
            rowData.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType()) + " "
                    + myResourceBundle.getString("SiteInfo.PhysicalUnitTitle_Text"));
            myLeafs[PHYSICAL_UNIT_LEAF[i]].addRow(rowData);

            // Get physical interfaces
            List intfs = unit.getInterfaces();

            // PDH tables depend on a model setting, while the Ethernet tables below are built
            // regardless.
            if (isPdhIfacesUsed()) {
                // Get all PDH interfaces and update table
                updatePdhConfituration(i, intfs);
            }

            // Update Ethernet tables
            updateEthConfiguration(i, intfs);
        }
    }

    /**
     * Generate PDH Configuration
     *
     * @param unitPosition
     * @param intfs
     */
    private void updatePdhConfituration(int unitPosition, List<Interface> intfs) {

        // The type of the first PdhInterface object decides the table
        for (Interface intf : intfs) {
            // For example, a first PDH interface of type 2 sends the whole PDH list to the T1
            // table. A type other than 1, 2 or 3 leaves the PDH table empty.
            if (intf instanceof PdhInterface) {
                if (((PdhInterface) intf).getType() == 1) {
                    updatePhysicalE1Leaf(unitPosition, getPdhIfaces(intfs));
                } else if (((PdhInterface) intf).getType() == 2) {
                    updatePhysicalT1Leaf(unitPosition, getPdhIfaces(intfs));
                } else if (((PdhInterface) intf).getType() == 3) {
                    updatePhysicalJt1Leaf(unitPosition, getPdhIfaces(intfs));
                }
                break;
            }
        }
    }

    /**
     * Generate Ethernet Configuration
     *
     * @param unitPosition
     * @param intfs
     */
    private void updateEthConfiguration(final int unitPosition, final List<Interface> intfs) {
        // Recomputes the first-unit Ethernet flags before filling this unit's Ethernet table.
        updateIsEthIfacesInUse();
        updatePhysicalEthernetPanel(unitPosition, getEthernetIfaces(intfs));
    }

    /**
     * Creates the table leafs of the unit at the given location, from its unit
     * leaf up to its Ethernet table leaf
     *
     * @param unitLocation
     *            location of unit
     */
    private void reserveUnitLeafs(int unitLocation) {
        // The range is inclusive, so unit 0 gets slots 11, 12 and 13, and unit 1 gets slots 14
        // through 17. Each table has nine hidden columns.
        for (int i = PHYSICAL_UNIT_LEAF[unitLocation]; i <= PHYSICAL_EIF_TABLE_LEAF[unitLocation]; i++) {
            myLeafs[i] = new PTableLeafNode(true);
            myLeafs[i].setHeaders(new String[] { "", "", "", "", "", "", "", "", "" });
            myLeafs[i].setShowHeaders(false);
        }
    }

    /**
     * Returns true if the rack of the first unit has a single slot.
     *
     * @return boolean
     */
    private boolean isSingleSlotSystem() {
        // Requires at least one unit. Callers negate the result and pass it to the GuiModelHelper
        // label methods.
        return myHwGroup.getUnits().iterator().next().getRack().getNumSlots() == 1;
    }

    /**
     * Get all PDH interfaces of the given list
     *
     * @param allIfaces
     * @return List<PdhInterface>
     */
    private List<PdhInterface> getPdhIfaces(List<Interface> allIfaces) {
        List<PdhInterface> pdhIfaces = new ArrayList<PdhInterface>();

        // Loop through the list and collect all PDH interfaces
        for (Interface nextIface : allIfaces) {
            if (nextIface instanceof PdhInterface) {
                pdhIfaces.add((PdhInterface) nextIface);
            }
        }

        return pdhIfaces;
    }

    /**
     * Returns true if CRC is used for the interface.
     *
     * @param pdhIface
     *            PdhInterface
     * @return boolean
     */
    private boolean getIsCrcUsed(final PdhInterface pdhIface) {
        // Frame type 2 is the one value reported as CRC in use; other frame types show No.
        if (2 == pdhIface.getFrameType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether the first unit has Ethernet interfaces and whether one of
     * them is in use.
     */
    private void updateIsEthIfacesInUse() {
        // The flags are reset first, so a scan that finds nothing does not keep old values. The
        // scan stops at the first Ethernet interface in use.
        myIsEthIfaceInUnit = false;
        myIsEthIfaceInUse = false;

        // Take the interfaces of the first unit
        Unit unit = myHwGroup.getUnits().iterator().next();
        List<Interface> ifaces = (List<Interface>) (List) unit.getInterfaces();

        // Loop through the list and look for Ethernet interfaces
        for (Interface nextIface : ifaces) {
            if (nextIface instanceof EthernetInterface) {
                myIsEthIfaceInUnit = true;

                if (((EthernetInterface) nextIface).isInUse()) {
                    myIsEthIfaceInUse = true;
                    return;
                }
            }
        }
    }

    /**
     * Get all Ethernet interfaces of the given list
     *
     * @param allIfaces
     * @return List<EthernetInterface>
     */
    private List<EthernetInterface> getEthernetIfaces(List<Interface> allIfaces) {
        List<EthernetInterface> ethernetIfaces = new ArrayList<EthernetInterface>();

        // Loop through the list and collect all Ethernet interfaces
        for (Interface nextIface : allIfaces) {
            if (nextIface instanceof EthernetInterface) {
                ethernetIfaces.add((EthernetInterface) nextIface);
            }
        }

        return ethernetIfaces;
    }

    /**
     * Add physical E1 subtitle (E1) and headers (Interface ID / In Use / CRC)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalE1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        // Writes a type row and a three-column header into the unit's PDH table before the
        // interface rows.
        Vector<String> rowData = new Vector<String>(5);

        // Units of type 15 show whether E1 is symmetrical or asymmetrical.
        if (first.getUnit().getActualType() == 15) {
            boolean isSymm = true;

            // Frame types 12 and 13 are asymmetrical
            if ((first.getFrameType() == 12)
                    || (first.getFrameType() == 13)) {
                isSymm = false;
            }

            rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text")
                    + " "
                    + (isSymm ? myResourceBundle.getString("SiteInfo.PhysicalE1SymmType_Text") : myResourceBundle
                            .getString("SiteInfo.PhysicalE1AsymmType_Text")));
        } else {
            rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        }

        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(5);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalE1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalE1InUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalE1Crc_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalE1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        // iterator().next() cannot fail here: the caller found a PdhInterface in the same
        // interface list, so the filtered list is not empty.
        updatePhysicalE1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            Vector<String> rowData = new Vector<String>(5);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            rowData.add(getTrueFalseStateAsLocalizedString(getIsCrcUsed(iface)));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical T1 subtitle (T1) and headers (Interface ID / In Use /
     * Line Buildout)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalT1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        // The T1 header has three columns, and the third one shows the line buildout.
        Vector<String> rowData = new Vector<String>(4);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(4);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalT1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalT1InUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalT1LineBuildout_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalT1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        updatePhysicalT1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            Vector<String> rowData = new Vector<String>(4);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            // Line buildout codes 1 to 4 map to localized texts; other codes give an empty cell.
            rowData.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical JT1 subtitle (JT1) and headers (Interface ID / In Use)
     *
     * @param unitPosition
     *            position of the unit
     * @param first
     *            PdhInterface
     */
    private void updatePhysicalJt1SubTitleAndHeader(int unitPosition, PdhInterface first) {
        // JT1 tables have two columns, interface and in-use, with no third value.
        Vector<String> rowData = new Vector<String>(5);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, first));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);

        rowData = new Vector<String>(5);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalJt1IfId_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalJt1InUse_Text"));

        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
    }

    /**
     * @param unitPosition
     * @param ifaces
     */
    private void updatePhysicalJt1Leaf(int unitPosition, List<PdhInterface> ifaces) {
        updatePhysicalJt1SubTitleAndHeader(unitPosition, ifaces.iterator().next());

        for (final PdhInterface iface : ifaces) {
            new Vector<String>(5);
            Vector<String> rowData = new Vector<String>(5);
            rowData.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + iface.getPosition());
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Add physical Ethernet interface subtitle (Ethernet), headers and one row
     * per interface
     *
     * @param unitPosition
     *            position of the unit
     * @param ifaces
     *            Ethernet interfaces of the unit
     */
    private void updatePhysicalEthernetPanel(int unitPosition, List<EthernetInterface> ifaces) {
        // A unit without Ethernet interfaces leaves its Ethernet table empty.
        if (ifaces.isEmpty()) {
            return;
        }
        Vector<String> rowData = new Vector<String>(8);
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalInterfaceType_Text") + " ");
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalEthernet_Text"));
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);

        // Add Ethernet interface header
        rowData = new Vector<String>(6);
        rowData.add("   " + myResourceBundle.getString("SiteInfo.PhysicalEthIface_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.PhysicalEthInUse_Text"));
        rowData.add(myResourceBundle.getString("SiteInfo.SpeedAndDublexTitle_Text"));
        // The columns depend on the mode. Site information mode adds the detected speed, then
        // either rx power or, for unit type 19 with the power-over-Ethernet setting, two power
        // columns. Commissioning mode adds the power column in that same case and then the maximum
        // capacity.
        if (false == myIsCommission) {
            // The header follows the first interface's unit, while each row below follows the unit
            // of its own interface.
            rowData.add(myResourceBundle.getString("SiteInfo.CurrentSpeedAndDublexTitle_Text"));

            // Add rx power header unless the unit is of type 19
            if (ifaces.iterator().next().getUnit().getActualType() != 19) {
                rowData.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
            } else {
                // for unit type 19 add power in use and power on fields

                if ((ifaces.iterator().next().getUnit().getActualType() == 19)
                        && (isPowerOverEthUsed())) {
                    rowData.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
                    rowData.add(myResourceBundle.getString("SiteInfo.PowerOn_Text"));
                }
            }
        } else {

            if ((ifaces.iterator().next().getUnit().getActualType() == 19)
                    && (isPowerOverEthUsed())) {
                rowData.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
            }

            rowData.add(myResourceBundle.getString("SiteInfo.MaxCapacity_Text"));
        }
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);

        // Add Ethernet interface row
        for (EthernetInterface iface : ifaces) {
            rowData = new Vector<String>(6);
            String intfStr = "";
            // isSingleSlotSystem is evaluated again for each interface, and its negation is passed
            // as the label flag.
            String ifaceStr = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, !(isSingleSlotSystem()),
                    iface);

            // On unit type 19, positions 19 and 20 get a suffix from getFtfbEthNumber; other
            // positions keep the plain label.
            if (iface.getUnit().getActualType() == 19) {
                ifaceStr = getFtfbEthNumber(ifaceStr, iface.getPosition());
            }

            rowData.add("   " + intfStr + ifaceStr);
            rowData.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            rowData.add(getSpeedAndDublexText(iface.getSpeedAndDuplex()));
            if (false == myIsCommission) {
                rowData.add(getDuplexModeText(iface));

                // Add rx power text unless the unit is of type 19
                if (iface.getUnit().getActualType() != 19) {
                    String opticalPower = "-";
                    String rxOpticalPower = iface.getRxOpticalPower();

                    // Known device texts are matched case-insensitively and replaced with
                    // localized ones. Other non-empty values appear as given, and a null or empty
                    // value stays '-'.
                    if ((null != rxOpticalPower) && (rxOpticalPower.length() > 0)) {

                        if (rxOpticalPower.equalsIgnoreCase("not supported")) {
                            opticalPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotSupported_Text");
                        } else if (rxOpticalPower.equalsIgnoreCase("not connected")) {
                            opticalPower = myResourceBundle
                                    .getString("EthInterfaceTableModel.RxPowerNotConnected_Text");
                        } else if (rxOpticalPower.equalsIgnoreCase("-inf")) {
                            opticalPower = myResourceBundle
                                    .getString("EthInterfaceTableModel.RxPowerNegativeInf_Text");
                        } else {
                            opticalPower = rxOpticalPower;
                        }
                    }

                    rowData.add(opticalPower);
                } else {
                    // categories are displayed only if power over Ethernet is used
                    if ((iface.getUnit().getActualType() == 19) && (isPowerOverEthUsed())) {
                        // power in use is shown only for position 17
                        if (iface.getPosition() == 17) {
                            rowData.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                        } else {
                            rowData.add("-");
                        }

                        if (iface.getPowerOnStatus() == true) {
                            // The power-on column uses fixed 'On' and 'Off' texts rather than
                            // texts from the bundle.
                            rowData.add("On");
                        } else {
                            rowData.add("Off");
                        }
                    }
                }
            } else {
                if ((iface.getUnit().getActualType() == 19) && (isPowerOverEthUsed())) {
                    // power in use is shown only for position 17
                    if (iface.getPosition() == 17) {
                        rowData.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        rowData.add("-");
                    }
                }

                // Commissioning rows end with the maximum capacity as a number.
                rowData.add(String.valueOf(iface.getMaximumCapacity()));

            }

            myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitPosition]].addRow(rowData);
        }
    }

    /**
     * Gets FTFB port/instance name.
     * @param ethNumber eth number which is concatenated.
     * @param instParam instParam
     * @return FTFB port/instance name
     */
    public String getFtfbEthNumber(String ethNumber, int instParam)
    {
        // For example, label 'X' at position 19 becomes 'X (FB1)' and at position 20 'X (FB2)'.
        // Other positions return the label unchanged.
        switch ( instParam )
        {
            case 19 : return ethNumber + " (FB1)";
            case 20 : return ethNumber + " (FB2)";
            default : return ethNumber;
        }
    }

    /**
     * Gets localised speed and duplex setting for this setting.
     *
     * @param speedAndDuplex Speed and duplex setting.
     * @return Localised speed and duplex setting.
     */
    private String getSpeedAndDublexText(EthernetInterface.SpeedAndDuplex speedAndDuplex)
    {
        // Values outside the four listed cases leave the underscore placeholder.
        String retVal = "_";

        switch (speedAndDuplex)
        {

            case AUTODETECT:
                retVal = myResourceBundle.getString("SiteInfo.Autodetect_Text");
                break;

            case FULL_1000:
                retVal = myResourceBundle.getString( "SiteInfo.Speed1000MbpsFullDublex_Text" );
                break;

            case FULL_100:
                retVal = myResourceBundle.getString( "SiteInfo.Speed100MbpsFullDublex_Text" );
                break;

            case FULL_10:
                retVal = myResourceBundle.getString( "SiteInfo.Speed10MbpsFullDublex_Text" );
                break;

        }

        return retVal;
    }

    /**
     * Gets duplex mode.
     * @param ei Ethernet Interface.
     * @return duplex mode.
     */
    private String getDuplexModeText( EthernetInterface ei )
    {
        // Builds the speed, 'Mbit/s' and the localized duplex word; HALF_100, for example, gives
        // '100 Mbit/s' followed by the half-duplex text. Other values give '-'.
        switch( ei.getDetectedSpeedAndDuplex() )
        {
            case FULL_1000 :
                StringBuilder fd = new StringBuilder( 20 );
                fd.append("1000" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case FULL_100 :
                fd = new StringBuilder( 20 );
                fd.append( "100" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case FULL_10 :
                fd = new StringBuilder( 20 );
                fd.append( "10" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case HALF_1000 :
                StringBuilder hd = new StringBuilder( 20 );
                hd.append( "1000" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();

            case HALF_100 :
                hd = new StringBuilder( 20 );
                hd.append( "100" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();

            case HALF_10 :
                hd = new StringBuilder( 20 );
                hd.append( "10" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();
            default:
                return "-";
        }
    }

    /**
     * Method which updates application addresses leaf.
     */
    private void updateApplicationAddrLeaf()
    {
        // if we already have a leaf 
        if ( myLeafs[ 35 ] != null )
        {
            // don't need to update
            return;
        }

        // create leaf if it is null
        myLeafs[ 35 ] = new PTableLeafNode( true );
        String[] headers = {"", "", "", ""};
        myLeafs[ 35 ].setHeaders( headers );
        myLeafs[ 35 ].setShowHeaders( false );

        // Rows appear in this fixed order, just for IpInfos that exist and have a non-empty public
        // address, so the table can end up empty. getPublicIpAddress is dereferenced without a
        // null check.
        String[] ipInfoNames = {"UserPlane1IpInfo", "ControlPlaneIpInfo", "BtsMplaneIpInfo", "SynchronizationPlaneIpInfo"};
        Vector newRow = null;

        for (int i = 0; i < ipInfoNames.length; i++)
        {
            IpInfo ipInfo = myDcnGroup.findIpInfo(ipInfoNames[i]);
            newRow = null;

            if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty())
            {
                newRow = new Vector(3);
                // getIpInfoLocalizedName maps these same four ids to their labels.
                newRow.add(getIpInfoLocalizedName( ipInfo.getId()));
                newRow.add ( ipInfo.getPublicIpAddress().getAddress());
                myLeafs[ 35 ].addRow(newRow);
            }
        }
    }

    /**
     * Get localized name of IP information units
     * @param id IP information id.
     * @return Localized name, or an empty string for an unknown id.
     */
    private String getIpInfoLocalizedName( String id)
    {
        // Recognizes the four ids used by updateApplicationAddrLeaf.
        if ( "UserPlane1IpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Uplane_Text" );
        }
        else if ( "ControlPlaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Cplane_Text" );
        }
        else if ( "BtsMplaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Mplane_Text" );
        }
        else if ( "SynchronizationPlaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Splane_Text" );
        }
        else
        {
            return "";
        }
    }

    /**
     * Method which updates QoS leaf.
     */
    private void updateQosLeaf()
    {
        // if we already have a leaf 
        if ( myLeafs[ 50 ] != null )
        {
            // don't need to update
            return;
        }

        // create leafs if it is null
        for ( int i = 50; i <= 51; i++ )
        {
            // Slot 50 alone is checked above because slots 50 and 51 are created together here,
            // each with six hidden columns.
            myLeafs[ i ] = new PTableLeafNode( true );
            String[] headers = {"", "", "", "", "","" };
            myLeafs[ i ].setHeaders( headers );
            myLeafs[ i ].setShowHeaders( false );
        }

        updateQueueWeights(myLeafs[ 50 ]);

        Vector newRow = null;

        newRow = new Vector(4);
        String titleTrafficTypeSettings = myResourceBundle.getString( "SiteInfo.TrafficTypeSettingsTitle_Text" );
        newRow.add( titleTrafficTypeSettings);
        // The traffic type title goes in before the rows written by updateTrafficTypeSettings.
        myLeafs[ 51 ].addRow(newRow);

        updateTrafficTypeSettings(myLeafs[ 51 ]);
    }

    /**
     * This method updates queue weights table.
     *
     * @param table Table.
     */
    private void updateQueueWeights(PTableLeafNode table)
    {
        Vector newRow = null;

        // new tittle
        newRow = new Vector(2);
        String titleQueueWeights = myResourceBundle.getString( "SiteInfo.QueueWeightsTitle_Text" );
        newRow.add( titleQueueWeights);
        // Rows go straight to slot 50, which is also the table its caller passes.
        myLeafs[ 50 ].addRow( newRow);

        // new headers
        newRow = new Vector(2);
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.PerHopBehaviour_Text" ));
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.LteQueueWeight_Text" ));
        myLeafs[ 50 ].addRow( newRow);

        // getIpNe() is dereferenced without a null check, so the DCN group must have an IpNe. A
        // missing QualityOfService leaves just the title and the header.
        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();

        if ( null == qos)
        {
            return;
        }

        // insert data
        for (PhbEntry.PerHopBehaviour phbKey : getPhbKeysForQueueWeight())
        {
            // For each behaviour in display order, the map values are scanned for a matching
            // entry. A behaviour with no entry adds no row. EF shows the strict text and the
            // others show their weight; AF4 with weight 20, for example, gives '   20'.
            Map phbMap = qos.getPhbEntries();
            if (phbMap != null && phbMap.size() > 0)
            {
                for (Map.Entry pairs : (Set<Map.Entry>) phbMap.entrySet())
                {
                    if (phbKey == ((PhbEntry)pairs.getValue()).getPhb())
                    {
                        newRow = new Vector(2);
                        newRow.add( "   " + getPerHopBehAsLocalisedString(((PhbEntry)pairs.getValue()).getPhb()));
                        // if phb is EF queue weight should be strict
                        if (phbKey.equals(PhbEntry.PerHopBehaviour.EF))
                        {
                            newRow.add( "   " + myResourceBundle.getString("RouterAddrQosView.QueueWeightStrict_Text"));
                        }
                        else
                        {
                            newRow.add( "   " + Integer.toString(((PhbEntry)pairs.getValue()).getQueueWeight()));
                        }
                        
                        myLeafs[ 50 ].addRow(newRow);
                        // item found, no need to go through the rest of the map
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get list of Phb keys.
     *
     * @return PHB keys.
     */
    private List<PhbEntry.PerHopBehaviour> getPhbKeysForQueueWeight()
    {
        // Display order for the queue weight table: EF, then AF4 down to AF1, then BE.
        List<PhbEntry.PerHopBehaviour> ret = new ArrayList<PhbEntry.PerHopBehaviour>(6);
        ret.add(PhbEntry.PerHopBehaviour.EF);
        ret.add(PhbEntry.PerHopBehaviour.AF4);
        ret.add(PhbEntry.PerHopBehaviour.AF3);
        ret.add(PhbEntry.PerHopBehaviour.AF2);
        ret.add(PhbEntry.PerHopBehaviour.AF1);
        ret.add(PhbEntry.PerHopBehaviour.BE);
        return ret;
    }

    /**
     * Update traffic type settings.
     *
     * @param table Traffic type settings table.
     */
    private void updateTrafficTypeSettings(PTableLeafNode table)
    {
        // The VLAN priority column depends on FlagManager.isVlanSupported(). The rows below check
        // the same flag, so headers and cells line up.
        Vector newRow = new Vector(4);
        // set headers
        newRow.add( "   " +myResourceBundle.getString( "SiteInfo.TrafficType_Text" ));
        newRow.add( myResourceBundle.getString( "SiteInfo.PerHopBehaviour_Text" ));
        if (FlagManager.isVlanSupported())
        {
            newRow.add( "   " + myResourceBundle.getString( "SiteInfo.VirtualLanPriority_Text" ));
        }
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.Dscp_Text" ));
        table.addRow(newRow);


        // A missing QualityOfService or an empty traffic map leaves just the header row.
        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        Map trafficMap;
        if ( null == qos)
        {
            return;
        }
        trafficMap = qos.getTrafficTypeEntries();
        if (trafficMap == null || trafficMap.size() == 0)
        {
            return;
        }

        Set entrySet = trafficMap.entrySet();

        // insert data in key list order
        for (TrafficTypeEntry.TrafficType trafficKey : getTrafficTypeKeys())
        {
            for (Map.Entry pairs : (Set<Map.Entry>) entrySet)
            {
                // Keys are compared by identity, which works for enum constants. Map entries whose
                // key is not in getTrafficTypeKeys are not shown.
                if (trafficKey == pairs.getKey())
                {
                    newRow = new Vector(5);
                    newRow.add( "   " + getTrafficTypeLocalized((TrafficTypeEntry.TrafficType)pairs.getKey()));
                    newRow.add( getPerHopBehAsLocalisedString(((TrafficTypeEntry) pairs.getValue()).getPhb()));
                    if (FlagManager.isVlanSupported())
                    {
                        newRow.add( "   " + Integer.toString(((TrafficTypeEntry) pairs.getValue()).getVlanPrio()));
                    }
                    // dscp list is written only for the traffic type settings table
                    if (table == myLeafs[51])
                    {
                        // DSCP values are joined with ', ', so a list holding 10 and 12 gives '10,
                        // 12'.
                        StringBuilder dscpList = new StringBuilder();
                        List values = ((TrafficTypeEntry) pairs.getValue()).getDscpList();
                        for (int j = 0; j < values.size(); j++)
                        {
                            dscpList.append(values.get(j));
                            if (j < values.size() - 1)
                            {
                                dscpList.append(", ");
                            }
                        }
                        newRow.add( "   " + dscpList.toString());
                    }
                    table.addRow(newRow);
                }
            }
        }
    }

    /**
     * Get list of traffic type keys in display order.
     *
     * @return Traffic type keys.
     */
    private List<TrafficTypeEntry.TrafficType> getTrafficTypeKeys()
    {
        // Display order for traffic types: the planes, QCI 1 to 9, SG1 to SG6, then the protocol
        // and management types, 30 keys in all.
        List<TrafficTypeEntry.TrafficType> keys = new ArrayList<TrafficTypeEntry.TrafficType>(6);

        keys.add(TrafficTypeEntry.TrafficType.CPLANE);
        keys.add(TrafficTypeEntry.TrafficType.MPLANE);
        keys.add(TrafficTypeEntry.TrafficType.SPLANE);
        keys.add(TrafficTypeEntry.TrafficType.GTPU_MPLANE);
        keys.add(TrafficTypeEntry.TrafficType.QCI_1);
        keys.add(TrafficTypeEntry.TrafficType.QCI_2);
        keys.add(TrafficTypeEntry.TrafficType.QCI_3);
        keys.add(TrafficTypeEntry.TrafficType.QCI_4);
        keys.add(TrafficTypeEntry.TrafficType.QCI_5);
        keys.add(TrafficTypeEntry.TrafficType.QCI_6);
        keys.add(TrafficTypeEntry.TrafficType.QCI_7);
        keys.add(TrafficTypeEntry.TrafficType.QCI_8);
        keys.add(TrafficTypeEntry.TrafficType.QCI_9);
        keys.add(TrafficTypeEntry.TrafficType.SG1);
        keys.add(TrafficTypeEntry.TrafficType.SG2);
        keys.add(TrafficTypeEntry.TrafficType.SG3);
        keys.add(TrafficTypeEntry.TrafficType.SG4);
        keys.add(TrafficTypeEntry.TrafficType.SG5);
        keys.add(TrafficTypeEntry.TrafficType.SG6);
        keys.add(TrafficTypeEntry.TrafficType.DCN);
        keys.add(TrafficTypeEntry.TrafficType.NBAP);
        keys.add(TrafficTypeEntry.TrafficType.BFD);
        keys.add(TrafficTypeEntry.TrafficType.ICMP);
        keys.add(TrafficTypeEntry.TrafficType.IKE);
        keys.add(TrafficTypeEntry.TrafficType.MGMT_CMDS);
        keys.add(TrafficTypeEntry.TrafficType.MGMT_FILE);
        keys.add(TrafficTypeEntry.TrafficType.CTRL);
        keys.add(TrafficTypeEntry.TrafficType.RTU);
        keys.add(TrafficTypeEntry.TrafficType.NRTU);
        keys.add(TrafficTypeEntry.TrafficType.TOP);
        return keys;
    }

    /**
     * Get localized string.
     *
     * @param trafficKey Traffic key.
     * @return Localized string.
     */
    private String getTrafficTypeLocalized(TrafficTypeEntry.TrafficType trafficKey)
    {
        // Types without a case return '-'.
        String ret = "-";
        switch (trafficKey)
        {
            case CPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeCplane_Text");
            case MPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeMplane_Text");
            case SPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeSplane_Text");
            case GTPU_MPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeGtpuMplane_Text");
            case QCI_1: return myResourceBundle.getString("SiteInfo.TrafficTypeQci1_Text");
            case QCI_2: return myResourceBundle.getString("SiteInfo.TrafficTypeQci2_Text");
            case QCI_3: return myResourceBundle.getString("SiteInfo.TrafficTypeQci3_Text");
            case QCI_4: return myResourceBundle.getString("SiteInfo.TrafficTypeQci4_Text");
            case QCI_5: return myResourceBundle.getString("SiteInfo.TrafficTypeQci5_Text");
            case QCI_6: return myResourceBundle.getString("SiteInfo.TrafficTypeQci6_Text");
            case QCI_7: return myResourceBundle.getString("SiteInfo.TrafficTypeQci7_Text");
            case QCI_8: return myResourceBundle.getString("SiteInfo.TrafficTypeQci8_Text");
            case QCI_9: return myResourceBundle.getString("SiteInfo.TrafficTypeQci9_Text");
            case DCN: return myResourceBundle.getString("SiteInfo.TrafficTypeDcn_Text");
            case NBAP: return myResourceBundle.getString("SiteInfo.TrafficTypeNbap_Text");
            case BFD: return myResourceBundle.getString("SiteInfo.TrafficTypeBfd_Text");
            case TOP: return myResourceBundle.getString("SiteInfo.TrafficTypeTop_Text");
            case SG1: return myResourceBundle.getString("SiteInfo.TrafficTypeSg1_Text");
            case SG2: return myResourceBundle.getString("SiteInfo.TrafficTypeSg2_Text");
            case SG3: return myResourceBundle.getString("SiteInfo.TrafficTypeSg3_Text");
            case SG4: return myResourceBundle.getString("SiteInfo.TrafficTypeSg4_Text");
            case SG5: return myResourceBundle.getString("SiteInfo.TrafficTypeSg5_Text");
            case SG6: return myResourceBundle.getString("SiteInfo.TrafficTypeSg6_Text");
            case MGMT_CMDS: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtCmds_Text");
            case MGMT_FILE: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtFile_Text");
            case CTRL: return myResourceBundle.getString("SiteInfo.TrafficTypeCtrl_Text");
            case RTU: return myResourceBundle.getString("SiteInfo.TrafficTypeRtu_Text");
            case NRTU: return myResourceBundle.getString("SiteInfo.TrafficTypeNrtu_Text");
            case ICMP: return myResourceBundle.getString("SiteInfo.TrafficTypeIcmp_Text");
            case IKE: return myResourceBundle.getString("SiteInfo.TrafficTypeIke_Text");
        }

        return ret;
    }

    /**
     * Get localizad string of per hop behaviour.
     *
     * @param phb Per hop behaviour.
     * @return Localised per hop behaviour.
     */
    private String getPerHopBehAsLocalisedString(PhbEntry.PerHopBehaviour phb)
    {
        switch (phb)
        {
            case BE: return myResourceBundle.getString("SiteInfo.QosPhbBe_Text");
            case AF4: return myResourceBundle.getString("SiteInfo.QosPhbAf4_Text");
            case AF41: return myResourceBundle.getString("SiteInfo.QosPhbAf41_Text");
            case AF42: return myResourceBundle.getString("SiteInfo.QosPhbAf42_Text");
            case AF43: return myResourceBundle.getString("SiteInfo.QosPhbAf43_Text");
            case AF3: return myResourceBundle.getString("SiteInfo.QosPhbAf3_Text");
            case AF31: return myResourceBundle.getString("SiteInfo.QosPhbAf31_Text");
            case AF32: return myResourceBundle.getString("SiteInfo.QosPhbAf32_Text");
            case AF33: return myResourceBundle.getString("SiteInfo.QosPhbAf33_Text");
            case AF2: return myResourceBundle.getString("SiteInfo.QosPhbAf2_Text");
            case AF21: return myResourceBundle.getString("SiteInfo.QosPhbAf21_Text");
            case AF22: return myResourceBundle.getString("SiteInfo.QosPhbAf22_Text");
            case AF23: return myResourceBundle.getString("SiteInfo.QosPhbAf23_Text");
            case AF1: return myResourceBundle.getString("SiteInfo.QosPhbAf1_Text");
            case AF11: return myResourceBundle.getString("SiteInfo.QosPhbAf11_Text");
            case AF12: return myResourceBundle.getString("SiteInfo.QosPhbAf12_Text");
            case AF13: return myResourceBundle.getString("SiteInfo.QosPhbAf13_Text");
            case EF: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
        }

        // A behaviour without a case falls back to the EF text.
        return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
    }
    /**
     * Method which updates ip interfaces leaf.
     */
    private void updateIpIfacesLeaf()
    {
        // if we already have a leaf
        if ( myLeafs[ 60 ] != null )
        {
            // don't need to update
            return;
        }

        // create leafs if it is null
        for ( int i = 60; i <= 62; i++ )
        {
            // Slot 60 alone is checked above because slots 60 to 62 are created together here,
            // each with three hidden columns.
            myLeafs[ i ] = new PTableLeafNode( true );
            String[] headers = {"", "", ""};
            myLeafs[ i ].setHeaders( headers );
            myLeafs[ i ].setShowHeaders( false );
        }

        // Slot 60 receives a block per plain Ethernet DCN interface. With VLAN support, slot 61
        // gets a blank row, a VLAN title and the VLANs whose parent matches that interface through
        // Helper.compareObjects, so the VLAN title repeats once per interface.
        List<EthernetDcnIface> netIf = (List<EthernetDcnIface>) (List) myDcnGroup.getPlainEthernetInterfaces();
        Vector newRow = null;
        for (EthernetDcnIface ethNetIface: netIf)
        {
            updateTrsEthIfacesConfiguration(ethNetIface);
            if (FlagManager.isVlanSupported())
            {
                // append row for whitespace
                newRow = new Vector(3);
                newRow.add( "");
                newRow.add( "");
                myLeafs[61].addRow(newRow);

                // append row for VLAN
                newRow = new Vector(3);
                String titleVlanConfig = myResourceBundle.getString( "SiteInfo.VlanConfigurations_Text" );
                newRow.add( "   " + titleVlanConfig);
                myLeafs[61].addRow( newRow);

                for (VlanInterface vlanIf: (List<VlanInterface>) (List) myDcnGroup.getVlanInterfaces())
                {
                    if (Helper.compareObjects(vlanIf.getParentEthDcnIf(), ethNetIface))
                    {
                        updateVlanConfiguration(vlanIf);
                    }
                }
            }
        }
    }

    /**
     * Writes one interface block into slot 60: a blank row, the interface label, the active
     * physical interface, the address, the shaping mode and shaper values, QoS, overhead, MTU and,
     * optionally, proxy ARP rows.
     */
    private void updateTrsEthIfacesConfiguration(EthernetDcnIface iface) {

        Vector<String> rowBlank = new Vector<String>(3);
        rowBlank.add("");
        rowBlank.add("");
        myLeafs[60].addRow(rowBlank);

        Vector<String> row = new Vector<String>(3);
        row.add(GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, iface, true));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthActiveIface_Text"));
        String active = "-";
        // The active interface is shown just when it is an EthernetInterface; anything else leaves
        // '-'.
        if (iface.getActiveEthernetInterface() instanceof EthernetInterface) {
            active = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle,
                    !isSingleSlotSystem(), (EthernetInterface) iface.getActiveEthernetInterface());
        }
        row.add(active);
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceAddress_Text"));
        String address = "-";
        if ( (null != iface.getPublicIpAddr()) && (!iface.getPublicIpAddr().isEmpty())) {
            // The address text is the address, ' / ' and the bit count. getNetmask() is
            // dereferenced whenever an address is present.
            address = iface.getPublicIpAddr().getAddress() + " / " + Integer.toString(
                    iface.getNetmask().getBits());
        }
        row.add(replaceEmptyWithDashMark(address));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShaping_Text"));
        EthernetDcnIface.TrafficPathShaping trafficPathShaping = iface.getTrafficPathShaping();
        String trafficPathShapingString = "-";
        if (null != trafficPathShaping) {
            trafficPathShapingString = getTrafficPathShapingLocalized(trafficPathShaping);
        }
        row.add(trafficPathShapingString);
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTotalShaperInfoRate_Text"));
        // Rates are divided by 1E06 and printed with one decimal, so 2500000 gives '2.5'.
        // String.format uses the default locale, so the decimal separator can be a comma.
        String rate = String.format("%.1f", iface.getTotalShaperInformationRate() / 1E06);
        row.add(rate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTotalShaperBurstSize_Text"));
        row.add(Integer.toString(iface.getTotalShaperBurstSize()) + "   " + myResourceBundle.getString(
                        "SiteInfo.Octets_Text"));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceShaperInfoRate_Text"));
        rate = String.format("%.1f", iface.getShaperInformationRate() / 1E06);
        row.add(rate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceShaperBurstSize_Text"));
        row.add(Integer.toString(iface.getShaperBurstSize()) + "   " + myResourceBundle.getString(
                        "SiteInfo.Octets_Text"));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceWfqSchedulerQueueWeight_Text"));
        row.add(Integer.toString(iface.getWfqSchedulerQueueWeight()));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceEnableQos_Text"));
        row.add(getTrueFalseStateAsLocalizedString(iface.isQosEnabled()));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceIncludeEthOverhead_Text"));
        // The include-overhead value is the negation of upper-layer shaping: it shows Yes when
        // upper-layer shaping is off.
        row.add(getTrueFalseStateAsLocalizedString(!iface.isUpperLayerShaping()));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceMtu_Text"));
        row.add(Integer.toString(iface.getMtuSize()));
        myLeafs[60].addRow(row);

        // Proxy ARP rows need both the flag and at least one address.
        if (FlagManager.isProxyArpSupported() && !iface.getProxyArpAddresses().isEmpty()) {
            updateProxyArp(iface, myLeafs[60]);
        }
    }

    private String getTrafficPathShapingLocalized(EthernetDcnIface.TrafficPathShaping trafficPathShaping) {
        switch (trafficPathShaping) {
            case WFQ:
                return myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShapingWfq_Text");
            case PATH:
                return myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShapingPath_Text");
            case OFF:
                return myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShapingOff_Text");
            default:
                return "-";
        }
    }

    /**
     * Writes one VLAN block into slot 61, in the same style as the interface block.
     */
    private void updateVlanConfiguration(VlanInterface vi) {
        Vector<String> rowBlank = new Vector<String>(3);
        rowBlank.add("");
        rowBlank.add("");
        myLeafs[61].addRow(rowBlank);

        Vector<String> row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanId_Text"));
        row.add("   " + String.valueOf(vi.getVlanId()));
        myLeafs[61].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanAddress_Text"));
        String address = "-";
         if ((null != vi.getPublicIpAddr()) && (!vi.getPublicIpAddr().isEmpty())) {
            address = vi.getPublicIpAddr().getAddress() + " / " + Integer.toString(
                    vi.getNetmask().getBits());
        }
        row.add(replaceEmptyWithDashMark(address));
        myLeafs[61].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanShaperInfoRate_Text"));
        String rate = String.format("%.1f", vi.getShaperInformationRate() / 1E06);
        row.add(rate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
        myLeafs[61].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanShaperBurstSize_Text"));
        row.add(Integer.toString(vi.getShaperBurstSize()) + "   " + myResourceBundle.getString(
                        "SiteInfo.Octets_Text"));
        myLeafs[61].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanWfqSchedulerQueueWeight_Text"));
        row.add(Integer.toString(vi.getWfqSchedulerQueueWeight()));
        myLeafs[61].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.VlanEnableQos_Text"));
        row.add(getTrueFalseStateAsLocalizedString(vi.isQosEnabled()));
        myLeafs[61].addRow(row);

        if (FlagManager.isProxyArpSupported() && !vi.getProxyArpAddresses().isEmpty()) {
            // updateProxyArp takes an EthernetDcnIface; passing a VlanInterface compiles because
            // VlanInterface is a subtype of it.
            updateProxyArp(vi, myLeafs[61]);
        }
    }

    /**
     * Adds a subtitle, a two-column header and a row per proxy ARP address with its usage text.
     */
    private void updateProxyArp(EthernetDcnIface iface, PTableLeafNode leaf) {
        Vector<String> row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.ProxyArpSubTitle_Text"));
        leaf.addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.IpAddressSubTitle_Text"));
        row.add(myResourceBundle.getString("SiteInfo.UsageSubTitle_Text"));
        leaf.addRow(row);

        for (IpAddress addr : (List<IpAddress>) (List) iface.getProxyArpAddresses()) {
            row = new Vector<String>(3);
            row.add("   " + addr.getAddress());
            row.add(getProxyArpUsage(addr));
            leaf.addRow(row);
        }
    }

    /**
     * @param addr
     * @return part of gui string when address is used
     */
    private String getProxyArpUsage(IpAddress addr) {
        String ret = "";
        // Invalid addresses get an empty usage. Otherwise the DHCP configuration owning the
        // address decides the text. Client ids RET1, BBU and LMU get fixed texts, and another
        // client id is quoted after the client label, so 'abc' gives the label followed by "abc".
        // Hardware ids are quoted the same way, a range gets the range text, and no match gives an
        // empty string.
        if (addr.isValid()) {

            DhcpModelGroup dmg = myModelRoot.getModelGroup(DhcpModelGroup.class);

            DhcpConfiguration conf = dmg.findDhcpConfigurationByIpAddr(addr);
            if (conf instanceof DhcpClientIdConfig) {
                String clientId = ((DhcpClientIdConfig) conf).getIdentifier();
                if ("RET1".equals(clientId)) {
                    ret = myResourceBundle.getString("SiteInfo.RealTilt_Text");
                } else if ("BBU".equals(clientId)) {
                    ret = myResourceBundle.getString("SiteInfo.BatteryBackupUnit_Text");
                } else if ("LMU".equals(clientId)) {
                    ret = myResourceBundle.getString("SiteInfo.LocationMeasurementUnit_Text");
                } else {
                    ret = myResourceBundle.getString("SiteInfo.DhcpClient_Text") + "\"" + clientId + "\"";
                }
            } else if (conf instanceof DhcpHwIdConfig) {
                ret = myResourceBundle.getString("SiteInfo.DhcpHw_Text") + "\""
                        + ((DhcpHwIdConfig) conf).getIdentifier() + "\"";
            } else if (conf instanceof DhcpIpRangeConfig) {
                ret = myResourceBundle.getString("SiteInfo.DhcpIpRange_Text");
            }

        }
        return ret;
    }

    private void updateTopLeaf() {

        if (myLeafs[80] != null) {
            return;
        }

        // The table is created before the TOP data is read, so with no IpNe or no TimingOverPacket
        // an empty table is cached.
        myLeafs[80] = new PTableLeafNode(true);
        myLeafs[80].setHeaders(new String[] { "", "", "", "" });
        myLeafs[80].setShowHeaders(false);

        TimingOverPacket tp = null;
        if (null != myDcnGroup.getIpNe()) {
            tp = myDcnGroup.getIpNe().getTimingOverPacket();
        }

        if (null == tp) {
            return;
        }

        Vector<String> row = new Vector<String>(2);
        // When TOP is in use, the rows are: Yes, the master address or '-', and the message rate.
        // Outside commissioning mode they also include the master clock state when known and the
        // lock status. When TOP is not in use, there is a single No row.
        if (tp.isInUse()) {
            row.add(myResourceBundle.getString("SiteInfo.TopInUse_Text"));
            row.add(getTrueFalseStateAsLocalizedString(true));
            myLeafs[80].addRow(row);

            row = new Vector<String>(2);
            row.add(myResourceBundle.getString("SiteInfo.TopMasterClock_Text"));
            String masterString = "-";
            if ((null != tp.getMasterIpAddr()) && (!tp.getMasterIpAddr().isEmpty())) {
                masterString = tp.getMasterIpAddr().getAddress();
            }
            row.add(masterString);
            myLeafs[80].addRow(row);

            row = new Vector<String>(2);
            row.add(myResourceBundle.getString("SiteInfo.TopMessageRate_Text"));
            row.add(getLocalizedTopMsgRate(tp.getLogMeanSyncValue()));
            myLeafs[80].addRow(row);

            if (false == myIsCommission) {
                if (tp.getMasterClockState() != null) {
                    row = new Vector<String>(2);
                    row.add(myResourceBundle.getString("SiteInfo.TopMasterClockState_Text"));
                    row.add(GuiHelper.getTextForTopMasterClockState(tp.getMasterClockState(), myResourceBundle));
                    myLeafs[80].addRow(row);
                }

                row = new Vector<String>(2);
                row.add(myResourceBundle.getString("SiteInfo.TopLockStatus_Text"));
                // LOCKED selects the locked text; any other lock state reads as out of lock.
                String lockString = tp.getLockState().equals(TimingOverPacket.LockState.LOCKED) ? "SiteInfo.TopLockStatusLocked_Text" :
                                    "SiteInfo.TopLockStatusOutOfLock_Text";
                row.add(myResourceBundle.getString(lockString));
                myLeafs[80].addRow(row);
            }
        } else {
            row.add(myResourceBundle.getString("SiteInfo.TopInUse_Text"));
            row.add(getTrueFalseStateAsLocalizedString(false));
            myLeafs[80].addRow(row);
        }
    }

    private String getLocalizedTopMsgRate(TimingOverPacket.LogMeanSyncValue logMeanSyncValue) {
        // Rates without a case fall back to the 16 per second text.
        switch (logMeanSyncValue) {
            case RATE_8_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur8PerSec_Text");
            case RATE_16_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
            case RATE_32_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur32PerSec_Text");
            default:
                return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
        }
    }

    private void updateSynchLeaf() {

        if (myLeafs[90] != null) {
            return;
        }
        // Slot 90 holds the title, and slots 91 and 92 hold the two table layouts, each with eight
        // hidden columns.
        for (int leafType = 90; leafType <= 92; ++leafType) {
            myLeafs[leafType] = new PTableLeafNode(true);
            myLeafs[leafType].setHeaders(new String[] { "", "", "", "", "", "", "", "" });
            myLeafs[leafType].setShowHeaders(false);
        }

        Vector<String> row = new Vector<String>(6);
        row.add(myResourceBundle.getString("SiteInfo.TimingSources_Text"));
        myLeafs[90].addRow(row);

        Collection<TimingSource> timingSources = getTimingSources();
        // Without a Synchronization object, tables 91 and 92 stay empty and
        // collectSynchSubNodeInformation skips them.
        if (null == timingSources) {
            return;
        }

        boolean isEhtSupported = false;
        // One synchronous Ethernet source is enough to move the whole list into slot 92. For
        // example, an internal source plus one clock recovered from Ethernet, with the setting on,
        // both land in slot 92.
        for (TimingSource source : timingSources) {
            if (isSynchEhtSyncSource(source)) {
                isEhtSupported = true;
                break;
            }
        }
        // leaf 92 carries the extra SSM columns used by synchronous Ethernet sources, leaf 91 does not
        if (!timingSources.isEmpty()) {
            if (isEhtSupported) {
                updateSyncTimingSourcesLeaf(timingSources, myLeafs[92]);
            } else {
                updateSyncTimingSourcesLeaf(timingSources, myLeafs[91]);
            }
        }

    }

    private void updatelSyncTsSubTitleAndHeader(PTableLeafNode leaf) {

        Vector<String> row = new Vector<String>(6);
        // An empty row separates the title from the header.
        leaf.addRow(row);

        row = new Vector<String>(6);
        // The header is chosen by table identity, so the caller must pass slot 91 or slot 92
        // itself.
        if (leaf == myLeafs[92]) {
            row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncTimingSource_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncSsmEnabled_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncMsgTimeout_Text"));

            if (false == myIsCommission) {
                row.add(myResourceBundle.getString("SiteInfo.SyncReceivedSsm_Text"));
            }

            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));
        } else {
            row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncTimingSource_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));
        }
        leaf.addRow(row);
    }

    private void updateSyncTimingSourcesLeaf(Collection<TimingSource> sources, PTableLeafNode leaf) {

        updatelSyncTsSubTitleAndHeader(leaf);
        for (TimingSource ts : sources) {
            updateTimeSource(ts, leaf);
        }
    }

    private void updateTimeSource(TimingSource ts, PTableLeafNode leaf) {
        Vector<String> row = new Vector<String>(6);
        // Priority comes first, then the source label, then the SSM columns for slot 92, and the
        // status last.
        row.add("   " + Integer.toString(ts.getPriority()));

        Interface tsIface = getTimingSourceInterface(ts);

        if (isTopSyncSource(ts)) {
            row.add(myResourceBundle.getString("SiteInfo.TopTiming_Text"));
        } else if (isSynchEhtSyncSource(ts)) {
            // The cast is backed by isSynchEhtSyncSource, which checked that the clock's
            // associated object is an EthernetInterface; that is the same object
            // getTimingSourceInterface returns.
            row.add(MessageFormat.format(
                    myResourceBundle.getString("SiteInfo.LnSynchEthernetTiming_Text"),
                    GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle,
                            !ModelHelper.isSingleSlotSystem(myHwGroup),
                            (EthernetInterface) tsIface)));
        } else {
            // A source with no interface is shown as internal timing.
            if (null == tsIface) {
                row.add(myResourceBundle.getString("SiteInfo.InternalTiming_Text"));
            } else {
                Unit u = tsIface.getUnit();
                // On a single-slot rack the unit type prefix is left out.
                if (u.getRack().getNumSlots() == 1) {
                    row.add(myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                            + tsIface.getPosition()
                            + " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle,
                            tsIface));
                } else {
                    row.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, u.getActualType())
                            + " " + myResourceBundle.getString("SiteInfo.Interface_Text")
                            + " " + tsIface.getPosition()
                            + " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle,
                            tsIface));
                }
            }
        }

        if (leaf == myLeafs[92]) {
            if (isSynchEhtSyncSource(ts)) {
                if (ts instanceof RecoveredClock) {
                    RecoveredClock clock = (RecoveredClock) ts;
                    row.add(getTrueFalseStateAsLocalizedString(clock.getSsmEnabled()));
                    // The timeout is shown just when SSM is enabled. The received SSM column is
                    // left out in commissioning mode.
                    row.add(clock.getSsmEnabled() ? String.valueOf(clock.getSsmTimeout()) : "-");
                    if (false == myIsCommission) {
                        row.add(getReceivedSsmColumnValue(ts.getSsmValue()));
                    }
                }
            } else {
                // Sources that are not synchronous Ethernet fill the SSM enabled and timeout
                // columns with '-'.
                row.add("-");
                row.add("-");
            }
        }
        // Status is '-' in commissioning mode, and active or passive otherwise.
        if (myIsCommission) {
            row.add("-");
        } else {
            if (ts.isActive()) {
                row.add(myResourceBundle.getString("SiteInfo.SyncActive_Text"));
            } else {
                row.add(myResourceBundle.getString("SiteInfo.SyncPassive_Text"));
            }
        }
        leaf.addRow(row);
    }


    /**
     * @return whether the source is a recovered clock associated with timing over packet
     */
    private boolean isTopSyncSource(TimingSource ts) {
        // True just when TOP is supported and the recovered clock is associated with a
        // TimingOverPacket.
        if (isTopSupported() && ts instanceof RecoveredClock) {
            RecoveredClock clock = (RecoveredClock) ts;
            if (clock.getAssociatedModelObject() instanceof TimingOverPacket) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * 
     * @param testedSource
     * @return true if synchronous Ethernet is used and the source is a clock recovered from an Ethernet interface
     */
    private boolean isSynchEhtSyncSource(TimingSource testedSource) {
        if (isSynchEthUsed()
            && (testedSource instanceof RecoveredClock)
            && ((RecoveredClock) testedSource).getAssociatedModelObject() instanceof EthernetInterface) {

            return true;
        }
        return false;
    }


    /**
     * returns column value
     * @param ssmQuality
     * @return column value
     */
    private String getReceivedSsmColumnValue(int ssmQuality) {
        // Codes 0 to 11 each select a resource text; any other code gives an empty cell.
        String status = "";

        switch (ssmQuality) {
        case 6:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Do_Not_Use_Text");
            break;
        case 5:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Eec1_Text");
            break;
        case 4:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Eec2_Text");
            break;
        case 9:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_St2_Text");
            break;
        case 10:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_St3E_Text");
            break;
        case 1:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prc_Text");
            break;
        case 11:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prov_Text");
            break;
        case 7:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prs_Text");
            break;
        case 8:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Smc_Text");
            break;
        case 2:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Ssua_Text");
            break;
        case 3:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Ssub_Text");
            break;
        case 0:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Unknown_Text");
            break;
        default:
            status = "";
            break;

        }

        return status;
    }
    

    private void updateIpsecurityLeaf() {
        if (myLeafs[100] != null) {
            return;
        }

        // leafs 100..103: IPsec, IPsec associations, ICMP (only if supported), policies
        for (int iFor = 100; iFor <= 103; ++iFor) {
            // The tables are created before the availability check below, so an unavailable
            // security group leaves empty cached tables, which collectIpsecuritySubNodeInformation
            // still publishes.
            if (iFor!=102 || FlagManager.isIcmpSettingsSupported()) {
                myLeafs[iFor] = new PTableLeafNode(true);
                myLeafs[iFor].setHeaders(new String[]{"", "", "", "", "", ""});
                myLeafs[iFor].setShowHeaders(false);
            }
        }

        SecurityModelGroup groupSecurity =
            myModelRoot.getModelGroup(SecurityModelGroup.class);

        if (false == groupSecurity.isAvailable()) {
            return;
        }
        // Associations are runtime data, so they are left out in commissioning mode.
        if (false == myIsCommission) {
            updateIpSecAssosiations();
        }
        IpSecConfiguration ipSecConf = groupSecurity.getIpSecConfiguration();

        Vector vecRow = new Vector(2);
        vecRow.add(myResourceBundle.getString("SiteInfo.IpSecInUse_Text"));
        // Shows No when there is no configuration, and the enabled flag otherwise.
        vecRow.add(getTrueFalseStateAsLocalizedString(null != ipSecConf && ipSecConf.isIpSecEnabled()));
        myLeafs[100].addRow(vecRow);

        if (null != ipSecConf) {
            //ICMP Setiings 

            if (FlagManager.isIcmpSettingsSupported()) {
                updateIcmpSettings(ipSecConf);
            }

            Vector vecRow1 = new Vector(2);
            vecRow1.add(myResourceBundle.getString("SiteInfo.Polycies_Text"));
            myLeafs[103].addRow(vecRow1);

            List ipSecPolicy = ipSecConf.getIpSecPolicies();
            // Collections.sort reorders the list object returned by getIpSecPolicies in place
            // before the policies are written.
            Collections.sort(ipSecPolicy, ModelHelper.getIpSecPolicyComparator());
            Iterator ipSecPolIterator = ipSecPolicy.iterator();
            while (ipSecPolIterator.hasNext()) {
                updatePolicy(myLeafs[103], (IpSecPolicy) ipSecPolIterator.next());
            }
        }
    }

    private void updateIpSecAssosiations() {
        // Writes a subtitle, a six-column header, a row per IKE association and an overall status
        // row into slot 101. It uses mySecurityModelGroup, which the constructor assigns.
        Vector vecRow = new Vector(2);
        vecRow.add(myResourceBundle.getString("SiteInfo.IpSecAssosiationSubTitle_Text"));
        myLeafs[101].addRow(vecRow);
        Vector vecHeaderRow = new Vector(6);
        vecHeaderRow
            .add("   " + myResourceBundle.getString("SiteInfo.AssociationTypeColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.LocalNetworkColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle
            .getString("SiteInfo.LocalTunnelEndpointColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle
            .getString("SiteInfo.RemoteTunnelEndpointColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.RemoteNetworkColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.StatusColumn_Text"));
        myLeafs[101].addRow(vecHeaderRow);

        IkeSecurityAssociationCollection ikeSecurityAssociationCollection =
            mySecurityModelGroup.getIkeSecurityAssociationCollection();

        if (ikeSecurityAssociationCollection != null) {

            List ikeSecurityAssociationList =
                ikeSecurityAssociationCollection.getIkeSecurityAssociations();

            for (Object o : ikeSecurityAssociationList) {
                IkeSecurityAssociation ikeSecurityAssociation = (IkeSecurityAssociation) o;

                Vector vecRow1 = new Vector(6);
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.IkeSecAssociationColumnName_Text"));
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NA_Text"));
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NoTunnelEndpoint_Text"));
                // The remote endpoint and the peer state are added just when they are non-null.
                if (ikeSecurityAssociation.getRemoteTunnelEndpoint() != null){
                    vecRow1.add("   " + ikeSecurityAssociation.getRemoteTunnelEndpoint().toString());
                }
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NA_Text"));
                if (ikeSecurityAssociation.getPeerState() != null){
                    vecRow1.add("   " + ikeSecurityAssociation.getPeerState());
                }
                myLeafs[101].addRow(vecRow1);
            }        
            Vector vecRow1 = new Vector(2);
            // Overall status is 'N/A' when unknown, the enabled text when enabled, and the
            // disabled text otherwise.
            String overallStatus =
                ikeSecurityAssociationCollection.getOverallIkeSasOperationalState() == null ? "N/A"
                    : ikeSecurityAssociationCollection.getOverallIkeSasOperationalState() == IkeSecurityAssociationCollection.IkeSasOperationalState.enabled ? myResourceBundle
                        .getString("SiteInfo.OverallStatusEnable_Text")
                        : myResourceBundle.getString("SiteInfo.OverallStatusDisable_Text");
            vecRow1.add(myResourceBundle.getString("SiteInfo.OverallStatusLabel_Text"));
            vecRow1.add("   " + overallStatus);
            myLeafs[101].addRow(vecRow1);
        }
    }

    private void updateIcmpSettings(IpSecConfiguration ipSecConf) {
        Vector vecRow1 = new Vector(2);
        vecRow1.add(myResourceBundle.getString("SiteInfo.IcmpSetting_Text"));
        myLeafs[102].addRow(vecRow1);

        Vector vecRowIcmpEnabled = new Vector(2);
        vecRowIcmpEnabled.add("   " + myResourceBundle.getString("SiteInfo.IcmpInUse_Text"));
        vecRowIcmpEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf.isIcmpEnabled()));
        myLeafs[102].addRow(vecRowIcmpEnabled);

        // The five detail rows follow just when ICMP is enabled; otherwise the table holds its
        // title and the in-use row.
        if (ipSecConf.isIcmpEnabled()) {
            Vector vecRowIcmpDestUnreachEnabled = new Vector(2);
            vecRowIcmpDestUnreachEnabled.add("   "
                                             + myResourceBundle
                                                 .getString("SiteInfo.IcmpDestUnreachEnabled_Text"));
            vecRowIcmpDestUnreachEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpDestUnreachEnabled()));
            myLeafs[102].addRow(vecRowIcmpDestUnreachEnabled);

            Vector vecRowIcmpEchoReplyEnabled = new Vector(2);
            vecRowIcmpEchoReplyEnabled.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.IcmpEchoReplyEnabled_Text"));
            vecRowIcmpEchoReplyEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpEchoReplyEnabled()));
            myLeafs[102].addRow(vecRowIcmpEchoReplyEnabled);

            Vector vecRowIcmpEchoRequestEnabled = new Vector(2);
            vecRowIcmpEchoRequestEnabled.add("   "
                                             + myResourceBundle
                                                 .getString("SiteInfo.IcmpEchoRequestEnabled_Text"));
            vecRowIcmpEchoRequestEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpEchoRequestEnabled()));
            myLeafs[102].addRow(vecRowIcmpEchoRequestEnabled);

            Vector vecRowIcmpParameterProblem = new Vector(2);
            vecRowIcmpParameterProblem.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.IcmpParameterProblem_Text"));
            vecRowIcmpParameterProblem.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpParameterProblem()));
            myLeafs[102].addRow(vecRowIcmpParameterProblem);

            Vector vecRowIcmpTimeExceededEnabled = new Vector(2);
            vecRowIcmpTimeExceededEnabled.add("   "
                                              + myResourceBundle
                                                  .getString("SiteInfo.IcmpTimeExceededEnabled_Text"));
            vecRowIcmpTimeExceededEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpTimeExceededEnabled()));
            myLeafs[102].addRow(vecRowIcmpTimeExceededEnabled);

        }
    }

    /**
     * Writes one policy block into slot 103 in a fixed order and ends it with an empty row that
     * separates it from the next policy.
     */
    private void updatePolicy(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {

        // Num order
        Vector vecRowNumOrder = new Vector(2);
        vecRowNumOrder.add("   " + myResourceBundle.getString("SiteInfo.PolicyOrderNumber_Text"));

        vecRowNumOrder.add(Integer.toString(ipSecPol.getPolicyNumber()));
        policiesLeaf.addRow(vecRowNumOrder);

        // IPSEC action
        Vector vecRowStatus = new Vector(2);
        vecRowStatus.add("   " + myResourceBundle.getString("SiteInfo.IpSecActionStatus_Text"));

        vecRowStatus.add(ipSecPol.getIpSecStatus() == null ? "-" : GuiHelper.getTextForIpSecAction(
            ipSecPol.getIpSecStatus(), myResourceBundle));
        policiesLeaf.addRow(vecRowStatus);

        // local address
        updateIpSecLocalAddresses(policiesLeaf, ipSecPol);

        // protocol
        Vector vecRowProtocol = new Vector(2);
        vecRowProtocol.add("   " + myResourceBundle.getString("SiteInfo.IpSecProtocol_Text"));

        String protocolText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        // Protocol numbers 0 to 254 are printed; other values, such as -1, show the Any text.
        if (0 <= ipSecPol.getProtocol() && 254 >= ipSecPol.getProtocol()) {
            protocolText = Integer.toString(ipSecPol.getProtocol());
        }
        vecRowProtocol.add(protocolText);
        policiesLeaf.addRow(vecRowProtocol);

        // remote address
        updateIpsecRemoteAddresses(policiesLeaf, ipSecPol);

        // Anti replay enabled
        Vector vecAntiReplayEnabledStatus = new Vector(2);
        vecAntiReplayEnabledStatus.add("   "
                                       + myResourceBundle
                                           .getString("SiteInfo.AntiReplayEnabled_Text"));

        vecAntiReplayEnabledStatus.add(getTrueFalseStateAsLocalizedString(ipSecPol
            .isAntiReplayEnabled()));
        policiesLeaf.addRow(vecAntiReplayEnabledStatus);

        // The window size row appears just when anti-replay is enabled.
        if (ipSecPol.isAntiReplayEnabled()) {
            Vector vecRowAntiReplayWindowSize = new Vector(2);
            vecRowAntiReplayWindowSize.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.AntiReplayWindowSize_Text"));

            vecRowAntiReplayWindowSize
                .add(ipSecPol.getAntiReplayWindowSize() == null ? "-" : GuiHelper
                    .getTextForAntiReplayWinSize(ipSecPol.getAntiReplayWindowSize(),
                        myResourceBundle));
            policiesLeaf.addRow(vecRowAntiReplayWindowSize);
        }

        // Encryption method
        Vector vecRowRncryptionMethod = new Vector(2);
        vecRowRncryptionMethod.add("   "
                                   + myResourceBundle.getString("SiteInfo.EncryptionMethod_Text"));

        vecRowRncryptionMethod.add(ipSecPol.getEncryptionMethod() == null ? "-" : GuiHelper
            .getTextForIpSecEncyptMethod(ipSecPol.getEncryptionMethod(), myResourceBundle));
        policiesLeaf.addRow(vecRowRncryptionMethod);

        // IKE protocol version
        Vector vecRowIkeProtocol = new Vector(2);
        vecRowIkeProtocol.add("   " + myResourceBundle.getString("SiteInfo.IkeProtocolVar_Text"));

        vecRowIkeProtocol.add(ipSecPol.getIkeProtocol() == null ? "-" : GuiHelper
            .getTextForIpSecIKEProtocol(ipSecPol.getIkeProtocol(), myResourceBundle));
        policiesLeaf.addRow(vecRowIkeProtocol);

        //IKE encryption method
        Vector vecRowRncryptionMethod2 = new Vector(2);
        vecRowRncryptionMethod2.add("   "
                                    + myResourceBundle.getString("SiteInfo.IKEEncryptionMethod_Text"));

        vecRowRncryptionMethod2.add(ipSecPol.getIkeEncryptionMethod() == null ? "-" : GuiHelper
            .getTextForIpSecIkeEncyptMethod(ipSecPol.getIkeEncryptionMethod(), myResourceBundle));
        policiesLeaf.addRow(vecRowRncryptionMethod2);

        // DPD Delay
        Vector vecRowDPDDelay = new Vector(2);
        vecRowDPDDelay.add("   "
                           + myResourceBundle
                               .getString("SiteInfo.DeadPeerDetectionAlarmRaisingDelay_Text"));
        // Integer.MAX_VALUE means unset and shows '-'. Otherwise the row shows the number, three
        // spaces and the seconds label, so 30 gives '30' followed by that label. The DPD timeout
        // and lifetime rows below follow the same rule.
        vecRowDPDDelay.add(ipSecPol.getDpddelay() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getDpddelay())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowDPDDelay);

        // DPD Timeout
        Vector vecRowDPDTimeout = new Vector(2);
        vecRowDPDTimeout
            .add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionTimeout_Text"));
        vecRowDPDTimeout.add(ipSecPol.getDpdTimeout() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getDpdTimeout())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowDPDTimeout);

        // Maximum life time
        Vector vecRowMaxLifeTime = new Vector(2);
        vecRowMaxLifeTime.add("   " + myResourceBundle.getString("SiteInfo.SecurityAssocLifetime_Text"));
        vecRowMaxLifeTime.add(ipSecPol.getSaMaxLifeTime() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getSaMaxLifeTime())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowMaxLifeTime);

        // empty row
        Vector vecRowEmpty = new Vector(2);
        vecRowEmpty.add("");
        policiesLeaf.addRow(vecRowEmpty);
    }

    private void updateIpSecLocalAddresses(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {
        Vector vecRowLocalAddress = new Vector(2);
        vecRowLocalAddress.add("   " + myResourceBundle.getString("SiteInfo.LocalIpAddress_Text"));

        // The empty checks compare with the EMPTY_ADDRESS and EMPTY_NETMASK constants by
        // reference, so just those exact objects count as empty. An empty address with a 24-bit
        // netmask prints the Any text followed by ' / 24'.
        String ipAddressText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        String netMaskText = "";
        if (ipSecPol.getLocalIpAddress() != null
            && ipSecPol.getLocalIpAddress() != IpAddress.EMPTY_ADDRESS) {
            ipAddressText = replaceEmptyWithDashMark(ipSecPol.getLocalIpAddress().getAddress());
        }
        if (ipSecPol.getLocalNetmask() != null
            && ipSecPol.getLocalNetmask() != SubnetMask.EMPTY_NETMASK) {
            netMaskText = " / " + ipSecPol.getLocalNetmask().getBits();
        }
        vecRowLocalAddress.add(ipAddressText + netMaskText);
        policiesLeaf.addRow(vecRowLocalAddress);

        Vector vecRowLocalPort = new Vector(2);
        vecRowLocalPort.add("   " + myResourceBundle.getString("SiteInfo.IpSecLocalPort_Text"));

        String portText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        // Ports 0 to 65535 are printed; other values show the Any text.
        if (0 <= ipSecPol.getLocalIpPort() && 65535 >= ipSecPol.getLocalIpPort()) {
            portText = Integer.toString(ipSecPol.getLocalIpPort());
        }
        vecRowLocalPort.add(portText);
        policiesLeaf.addRow(vecRowLocalPort);

        Vector vecRowLocalTunnelEP = new Vector(2);
        vecRowLocalTunnelEP.add("   "
                                + myResourceBundle.getString("SiteInfo.LocalIpSecTunnelEpIpAddress_Text"));

        vecRowLocalTunnelEP.add(ipSecPol.getLocalTunnelEndpoint() == null ? "-"
            : replaceEmptyWithDashMark(ipSecPol.getLocalTunnelEndpoint().getAddress()));
        policiesLeaf.addRow(vecRowLocalTunnelEP);
    }

    private void updateIpsecRemoteAddresses(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {
        Vector vecRowRemoteAddress = new Vector(2);
        // Mirrors updateIpSecLocalAddresses for the remote side, with the same reference checks
        // and port range.
        vecRowRemoteAddress.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpAddress_Text"));

        String ipAddressText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        String netMaskText = "";
        if (ipSecPol.getRemoteIpAddress() != null
            && ipSecPol.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS) {
            ipAddressText = replaceEmptyWithDashMark(ipSecPol.getRemoteIpAddress().getAddress());
        }
        if (ipSecPol.getRemoteNetmask() != null
            && ipSecPol.getRemoteNetmask() != SubnetMask.EMPTY_NETMASK) {
            netMaskText = " / " + ipSecPol.getRemoteNetmask().getBits();
        }
        vecRowRemoteAddress.add(ipAddressText + netMaskText);
        policiesLeaf.addRow(vecRowRemoteAddress);

        Vector vecRowRemotePort = new Vector(2);
        vecRowRemotePort.add("   " + myResourceBundle.getString("SiteInfo.IpSecRemotePort_Text"));

        String portText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        if (0 <= ipSecPol.getRemoteIpPort() && 65535 >= ipSecPol.getRemoteIpPort()) {
            portText = Integer.toString(ipSecPol.getRemoteIpPort());
        }
        vecRowRemotePort.add(portText);
        policiesLeaf.addRow(vecRowRemotePort);

        Vector vecRowRemoteTunnelEP = new Vector(2);
        vecRowRemoteTunnelEP.add("   "
                                 + myResourceBundle
                                     .getString("SiteInfo.RemoteIpSecTunnelEpIpAddress_Text"));

        vecRowRemoteTunnelEP.add(ipSecPol.getRemoteTunnelEndpoint() == null ? "-"
            : replaceEmptyWithDashMark(ipSecPol.getRemoteTunnelEndpoint().getAddress()));
        policiesLeaf.addRow(vecRowRemoteTunnelEP);
    }

    private void updateRoutingLeaf() {
        // Built once per clear. Indirect routes that are not the default gateway form the static
        // routes table, every IpRoute goes into the forwarding table, and the default gateway row
        // comes first.
        if (myLeafs[110] != null) {
            return;
        }

        myLeafs[110] = new PTableLeafNode(true);
        myLeafs[110].setHeaders(new String[]{"", "", "", ""});
        myLeafs[110].setShowHeaders(false);

        BtsIpRoutingModelGroup btsIpRoutingModelGroup =
            myModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);

        Collection ipRoutes = btsIpRoutingModelGroup.getIpRoutes();
        Collection<IndirectIpRoute> modifyableRoutes = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> supportedRoutes = new ArrayList<IpRoute>();

        for (Object ipRoute : ipRoutes) {
            if (ipRoute instanceof IndirectIpRoute
                && (!btsIpRoutingModelGroup.isDefaultGateway((IpRoute) ipRoute))) {
                modifyableRoutes.add((IndirectIpRoute) ipRoute);
            }
            if (ipRoute instanceof IpRoute) {
                supportedRoutes.add((IpRoute) ipRoute);
            }
        }

        // The order matters: the gateway row and a blank row, then the static routes with a
        // closing blank row, then the forwarding table.
        updateBtsDefaultGateway();
        updateBtsModifyAbleRoutingLeaf(modifyableRoutes);
        updateBtsAllRoutesRoutingLeaf(supportedRoutes);
    }

    private void updateBtsDefaultGateway() {
        IndirectIpRoute defaultGw = null;
        String gateway = "-";

        BtsIpRoutingModelGroup btsIpRoutingModelGroup =
            myModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);

        Collection ipRoutes = btsIpRoutingModelGroup.getIpRoutes();
        Iterator itr = ipRoutes.iterator();

        // Routes are read again here. The last indirect default-gateway route wins, and '-' stays
        // when there is none or its gateway is empty.
        while (itr.hasNext()) {
            IpRoute ipRoute = (IpRoute) itr.next();
            if (ipRoute != null && ipRoute instanceof IndirectIpRoute
                && btsIpRoutingModelGroup.isDefaultGateway(ipRoute)) {
                defaultGw = (IndirectIpRoute) ipRoute;
            }
        }

        Vector rowName = new Vector(4);
        rowName.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text"));

        if ((defaultGw != null) && (null != defaultGw.getGateway())
            && (!defaultGw.getGateway().isEmpty())) {
            gateway = replaceEmptyWithDashMark(defaultGw.getGateway().getAddress());
        }
        rowName.add(gateway);
        myLeafs[110].addRow(rowName);

        Vector rowName3 = new Vector(4);
        rowName3.add("");
        myLeafs[110].addRow(rowName3);
    }

    private void updateBtsModifyAbleRoutingSubTitleAndHeader() {
        Vector<String> v = new Vector<String>(4);
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingStaticRoutesTitle_Text"));
        myLeafs[110].addRow(v);

        v = new Vector<String>(4);
        v.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub1Destination_Text"));
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Netmask_Text"));
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Gateway_Text"));
        myLeafs[110].addRow(v);
    }

    private void updateBtsModifyAbleRoutingLeaf(Collection<IndirectIpRoute> routes) {
        updateBtsModifyAbleRoutingSubTitleAndHeader();

        for (IndirectIpRoute ipRoute : routes) {
            Vector<String> v = new Vector<String>(4);

            // Static route rows hold the destination, the netmask text, the bit count and the
            // gateway.
            v.add("   " + ipRoute.getDestIpAddr().getAddress());
            v.add(ipRoute.getNetMask().toString());
            v.add(Integer.toString(ipRoute.getNetMask().getBits()));
            v.add(ipRoute.getGateway().toString());

            myLeafs[110].addRow(v);
        }

        // to visualy indicate that there are no more rows
        Vector<String> v = new Vector<String>(4);
        v.add("");
        myLeafs[110].addRow(v);
    }

    private void updateBtsAllRoutesRoutingSubTitleAndHeader() {
        Vector<String> v = new Vector<String>(4);
        myLeafs[110].addRow(v);

        v = new Vector<String>(4);
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingForwardingTableTitle_Text"));
        myLeafs[110].addRow(v);

        v = new Vector<String>(4);
        v.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Destination_Text"));
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingSub2Netmask_Text"));
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        v.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Gateway_Text"));
        myLeafs[110].addRow(v);
    }

    private void updateBtsAllRoutesRoutingLeaf(Collection<IpRoute> routes) {
        updateBtsAllRoutesRoutingSubTitleAndHeader();

        for (IpRoute ipRoute : routes) {
            Vector<String> v = new Vector<String>(4);

            // Forwarding rows hold the destination, mask, bits and gateway. A route matching the
            // default gateway constants gets text in place of its address and '-' for mask and
            // bits.
            String destination = ipRoute.getDestIpAddr().getAddress();
            String mask = ipRoute.getNetMask().getNetmask();
            String bits = Integer.toString(ipRoute.getNetMask().getBits());

            if (ipRoute.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                // show the default gateway text instead of its address
                destination = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }

            if (ipRoute.getNetMask().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK)) {
                // insert "-" symbol in mask and bits columns for the default route
                mask = "-";
                bits = "-";
            }

            v.add("   " + destination);
            v.add(mask);
            v.add(bits);
            v.add("   " + getBtsGatewayValue(ipRoute));

            myLeafs[110].addRow(v);
        }
    }

    private String getBtsGatewayValue(IpRoute ipRoute) {
        String gateway = "-";

        // Indirect routes show their gateway. Any other route is cast to DirectIpRoute, so another
        // IpRoute subtype would throw ClassCastException.
        if (ipRoute instanceof IndirectIpRoute) {
            if (((IndirectIpRoute) ipRoute).getGateway().toString() != null) {
                gateway = ((IndirectIpRoute) ipRoute).getGateway().toString();
            }
        } else {
            // direct bind based address, get bound dcn interface name and display it
            DcnIface boundDcnIface = ((DirectIpRoute) ipRoute).getDncInterface();

            if (null == boundDcnIface) {
                // no bound DCN interface, look the name up from the model
                return LnGuiHelper.findNameForRoute((DirectIpRoute) ipRoute, myModelRoot);
            } else {
                gateway = getGatewayColumnValueForDcnInterface(boundDcnIface);
            }
        }
        return gateway;
    }

    private String getGatewayColumnValueForDcnInterface(DcnIface boundDcnIface) {
        // return the string representation of the bound interface
        if (boundDcnIface instanceof AtmDcnIface) {
            // An AtmDcnIface is cast to VcTermination to reach its virtual channel. An IMA-backed
            // ATM interface shows the IMA group; otherwise the virtual channel text is shown.
            VirtualChannel virtualChannel = ((VcTermination) boundDcnIface).getVirtualChannel();

            if (virtualChannel.getVirtualPath().getAtminterface().isImaGroup()) {
                ImaGroup imaGroup = (ImaGroup) virtualChannel.getVirtualPath().getAtminterface().getAssociatedInterface();
                return GuiModelHelper.imaGroupToGuiText(myResourceBundle, false == isSingleSlotSystem(), imaGroup);
            } else {
                return GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, false == isSingleSlotSystem(), false, ((AtmDcnIface) boundDcnIface).getVirtualChannel());
            }
        } else if (boundDcnIface instanceof EthernetDcnIface) {
            return GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, (EthernetDcnIface) boundDcnIface, true);
        } else {
            // DCN interfaces of other types show the LMP gateway text.
            return myResourceBundle.getString("SiteInfo.LmpGateway_Text");
        }
    }

    private void updateFilteringLeaf() {
        // the leaf is built only once
        if (null != myLeafs[120]) {
            return;
        }

        myLeafs[120] = new PTableLeafNode(true);
        myLeafs[120].setHeaders(new String[] { "", "", "", "" });
        myLeafs[120].setShowHeaders(false);

        // Just the rule sets named 'LmpRuleSet' are gathered and rendered; when there are none,
        // the table stays empty.
        List<RmRuleSet> rmRuleSets = new ArrayList<RmRuleSet>(3);

        reorderRulesets(rmRuleSets);

        for (RmRuleSet ruleSet : rmRuleSets) {
            if ("LmpRuleSet".equals(ruleSet.getName())) {
                updateRuleSet(ruleSet);
            }
        }
    }

    private void reorderRulesets(List<RmRuleSet> rmRuleSets) {
        // put the LMP rule set first
        for (RmRuleSet ruleSet : (List<RmRuleSet>) (List) myDcnGroup.getAllRmRuleSets()) {
            if ("LmpRuleSet".equals(ruleSet.getName())) {
                // Each match is inserted at index 0, so two matching sets A then B end up in the
                // order B, A.
                rmRuleSets.add(0, ruleSet);
            }
        }
    }

    private void updateRuleSet(RmRuleSet ruleSet) {
        // A rule set block consists of its name row, a header, a row per rule and a closing blank
        // row.
        updateRsName(ruleSet);
        updateRsHeader();

        for (RmRule rmRule : (List<RmRule>) (List) ruleSet.getRules()) {
            updateRule(rmRule);
        }

        // to visualize that there are no more rows in this ruleset
        Vector<String> v = new Vector<String>(4);
        v.add("");
        myLeafs[120].addRow(v);
    }

    private void updateRsHeader() {
        Vector<String> v = new Vector<String>(4);

        v.add(myResourceBundle.getString("SiteInfo.RsRuleName_Text"));
        v.add(myResourceBundle.getString("SiteInfo.RsFarEndPoint_Text"));

        myLeafs[120].addRow(v);
    }

    private void updateRsName(RmRuleSet ruleSet) {
        Vector<String> v = new Vector<String>(1);

        // Other names leave this row empty.
        if (ruleSet.getName().equals("LmpRuleSet")) {

            v.add(myResourceBundle.getString("IpFilterView.TreeRoot_Text"));

        }
        myLeafs[120].addRow(v);

    }

    private void updateRule(RmRule rmRule) {
        Vector<String> v = new Vector<String>(4);

        v.add(rmRule.getUserLabel());
        // Rules show their label and the far-end address text.
        v.add(getRmNameAddressString(rmRule.getSecondIpAddress()));
        myLeafs[120].addRow(v);
    }

    private String getRmNameAddressString(RmIpAddress ipAddress) {
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_WILDCARD)) {
            return myResourceBundle.getString("IpRulePropertyView.RulePortAnyValue_Text");
        } else if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_RANGED)) {
            long maskLong = ipAddress.getMySubnetMask().getNetmaskLong();
            long subnetAddrLong = ipAddress.getMySingleIpAddress().getAddressLong() & maskLong;

            return Helper.getIpAddressString(subnetAddrLong) + " - " + Helper.getIpAddressString(subnetAddrLong | (~maskLong));
        } else if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_SINGLE)) {
            return ipAddress.getMySingleIpAddress().getAddress();
        }

        // Unknown address types give an empty string.
        return "";
    }

    /**
     * Returns the interface of which the recovered clock carries synchronization signal according to
     * given timingsource.
     * <p>
     * If the carrier could not be determined <code>null</code> is returned.
     * 
     * @param timingSource
     *            the timing source the carrier of which is to be determined
     * @return the interface of which the recovered clock carries synch according to given timingsource.
     */
    private Interface getTimingSourceInterface(TimingSource timingSource) {
        Interface trsInterface = null;
        if (timingSource instanceof RecoveredClock) {
            RecoveredClock recClock = (RecoveredClock) timingSource;
            ModelObjectImpl assModelObject = recClock.getAssociatedModelObject();
            if (assModelObject instanceof Interface) {
                trsInterface = (Interface) assModelObject;
            }
        }
        return trsInterface;
    }

    /**
     * This method is responsible for the PM configuration leaf update. It gathers the available information
     * and displays the correct values.
     * 
     * If there are no PM configurations, a not-available row is shown.
     */
    private void updatePmConfigurationLeaf() {
        // Without the flag or an available group no table is created, so the slot stays null and
        // the next call tries again.
        if (null != myLeafs[125]) {
            return; // not to add several leaves
        }

        PmconfModelGroup pmGroup = myModelRoot.getModelGroup(PmconfModelGroup.class);
        if (!FlagManager.isPmConfigurationSupported() || !pmGroup.isAvailable()) {
            return;
        }

        PmAdministration pmAdmin = pmGroup.getAdministration();

        myLeafs[125] = new PTableLeafNode(true);
        // When configurations exist, the table gets a three-column header and one row per
        // configuration; otherwise it gets a single not-available row.
        if (null != pmAdmin && pmAdmin.getPmConfigurations().size() > 0) {

            myLeafs[125].setHeaders(new String[] { "", "", "" });
            myLeafs[125].setShowHeaders(false);

            // add header:
            Vector<String> v = new Vector<String>(3);
            v.add(myResourceBundle.getString("SiteInfo.PmConfiguration.Activation_Text"));
            v.add(myResourceBundle.getString("SiteInfo.PmConfiguration.MeasurementType_Text"));
            v.add(myResourceBundle.getString("SiteInfo.PmConfiguration.Interval_Text"));
            myLeafs[125].addRow(v);

            // add all values:
            Iterator iterator = pmAdmin.getPmConfigurations().iterator();
            while (iterator.hasNext()) {
                // Items are cast to PmConfigurationImpl, so another implementation would throw
                // ClassCastException.
                PmConfiguration pmConfiguration = (PmConfigurationImpl) iterator.next();
                v = new Vector<String>(3);
                v.add(pmConfiguration.getActivation() ? myResourceBundle.getString("SiteInfo.PmConfiguration.Activated_Text")
                        : myResourceBundle.getString("SiteInfo.PmConfiguration.Deactivated_Text"));
                v.add(pmConfiguration.getMeasurementTypeString());
                // The interval value becomes part of the resource key, so interval 15 reads the
                // key 'SiteInfo.PmConfiguration.Interval.15_Text'.
                v.add(myResourceBundle.getString("SiteInfo.PmConfiguration.Interval." + pmConfiguration.getInterval() + "_Text"));
                myLeafs[125].addRow(v);
            }
        } else {
            Vector<String> v = new Vector<String>(1);
            v.add(myResourceBundle.getString("SiteInfo.PmConfiguration.NotAvailable_Text"));
            myLeafs[125].addRow(v);
        }
    }

    private void updateGeneralSitePropertiesLeaf() {
        // Rebuilt on every call, with two columns. The rows are the BTS id (a missing IpInfo or an
        // id of '0' shows '-'), the description, the BTS subnet, the DHCP rows when supported, and
        // the external addresses.
        mySemSiteLeaf = new PTableLeafNode(true);
        mySemSiteLeaf.setHeaders(new String[] { "", "" });

        NetworkElement ne = myHwGroup.getNetworkElement();

        IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");

        // add collumn 2 row 1
        Vector<String> v = new Vector<String>(2);
        v.add(myResourceBundle.getString("SiteInfo_BTSId"));
        if (null != btsIpInfo && !"0".equals(btsIpInfo.getDeviceId())) {
            v.add(btsIpInfo.getDeviceId());
        } else {
            v.add("-");
        }
        mySemSiteLeaf.addRow(v);

        // add column 2 row 2
        v = new Vector<String>(2);
        v.add(myResourceBundle.getString("SiteInfo_Description"));
        v.add(replaceEmptyWithDashMark(ne.getDescription()));
        mySemSiteLeaf.addRow(v);

        IpInfo ipInfo = myDcnGroup.findIpInfo("BtsSubnetIpInfo");

        // add column 2 row 3
        v = new Vector<String>(2);
        v.add(myResourceBundle.getString("SiteInfo_BtsSubnetInterface_Text"));
        String network = "";
        if (null != ipInfo && null != ipInfo.getPublicIpAddress() && !ipInfo.getPublicIpAddress().isEmpty()) {
            network = ipInfo.getPublicIpAddress().getAddress();
            if (null != ipInfo.getNetmask()) {
                // The subnet text matches the TRS site table: the address, ' /  ' and the bit
                // count.
                network = network + " /  " + Integer.toString(ipInfo.getNetmask().getBits());
            }
            v.add(replaceEmptyWithDashMark(network));
        } else {
            v.add("-");
        }
        mySemSiteLeaf.addRow(v);

        if (FlagManager.isDhcpSupported()) {
            updateDhcps(mySemSiteLeaf);
        }

        updateExternalAddresses(mySemSiteLeaf);
    }

    private String getLboValueAsLocalizedString(int lboValue) {
        // Codes 1 to 4 select localized buildout texts; other codes give an empty cell.
        switch (lboValue) {
        case 1:
            return myResourceBundle.getString("SiteInfo.Lbo_0_Text");
        case 2:
            return myResourceBundle.getString("SiteInfo.Lbo_7_5_Text");
        case 3:
            return myResourceBundle.getString("SiteInfo.Lbo_15_Text");
        case 4:
            return myResourceBundle.getString("SiteInfo.Lbo_22_5_Text");
        default:
            return "";
        }
    }

    private String getTrueFalseStateAsLocalizedString(boolean boolValue) {
        if (boolValue) {
            return myResourceBundle.getString("SiteInfo.Yes_Text");
        } else {
            return myResourceBundle.getString("SiteInfo.No_Text");
        }
    }

    private String replaceEmptyWithDashMark(String passedValue) {
        // Null and the empty string become '-'; whitespace-only values pass through unchanged.
        if (null == passedValue || passedValue.equals("")) {
            return "-";
        } else {
            return passedValue;
        }
    }

    private void addCommisLeaf(PTitleNode parentNode, PTableLeafNode commisLeaf) {
        // terminating condition checking
        if (null == parentNode || null == commisLeaf) {
            return;
        }

        parentNode.addChild(commisLeaf);
    }

    private void removeChildren(AppSpecificNode appSpecNode) {
        // Null-safe, so optional section nodes can be passed without a check.
        if (null != appSpecNode) {
            appSpecNode.removeChildren();
        }
    }

    private void removeChildren(PTitleNode appSpecNode) {
        if (null != appSpecNode) {
            appSpecNode.removeChildren();
        }
    }

    protected void collectInformation(String[] trsIds) {
        // Null or empty input does nothing. refresh() comes first: it clears the tables and
        // records, rebuilds the title tree and starts refreshes for incomplete groups.
        if (null == trsIds || trsIds.length == 0) {
            // nothing to process, nothing to gather
            return;
        }
        // When a refresh starts, this method returns, and operationCompleted calls it again once
        // the counter reaches zero. That next pass proceeds if no group needs another refresh.
        refresh();
        if (null != myRefreshOperation) {
            // in case of TRS needs to be refreshed gathering should not be started
            return;
        }

        Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

        updateDefaultGatewayParam();
        // Section tables come first, then the general site table, then unavailable reports for
        // titles that were not published, and finally available reports for the root and
        // 'Site_Information'.
        collectTrsInfo(trsIds);
        collectSemSiteConfiguration();
        for (int i = 0; i < myTrsIds.size(); i++) {
            if ((null != myTrsIds.get(i)) && (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))) {
                notifyService(2, myTrsIds.get(i));
            }
        }
        notifyService(0, myTrsParamsTitleNode.getId());
        notifyService(0, "Site_Information");
    }

    private boolean isTopSupported() {
        // The checks below read named settings from the model root on every call; this class keeps
        // no copy of them.
        return ModelHelper.isTopSupported(myModelRoot);
    }

    private boolean isFilteringUsed() {
        return myModelRoot.getSettings().get("IpFilteringSupported", true);
    }

    private boolean isNtpUsed() {
        return myModelRoot.getSettings().get("NtpSupported", true);
    }

    private boolean isSynchronizationUsed() {
        return myModelRoot.getSettings().get("SynchronizationSupported", true);
    }

    private boolean isSynchEthUsed() {
        return myModelRoot.getSettings().get("SynchronousEthernetSupported", true);
    }

    private boolean isPdhIfacesUsed() {
        return myModelRoot.getSettings().get("PdhInterfacesSupported", true);
    }

    private boolean isLdapSecurityUsed() {
        return myModelRoot.getSettings().get("AllowOnlySecureLdapSupported", true);
    }

    private boolean isCmpOrCrUsed() {
        // True when either CMP or certificate repository configuration is enabled. It gates the
        // whole CMP block in updateSecurityLeaf.
        return isCmpUsed() || isCrUsed();
    }

    private boolean isCmpUsed() {
        return myModelRoot.getSettings().get("CmpConfigSupported", true);
    }

    private boolean isCrUsed() {
        return myModelRoot.getSettings().get("CrConfigSupported", true);
    }

    private boolean isTlsAndOamUsed() {
        return myModelRoot.getSettings().get("TlsForOamInterfaceSupported", true);
    }

    private boolean isBtsFirewallUsed() {
        return myModelRoot.getSettings().get("BtsFirewallSupported", true);
    }

    private boolean isSecurityAllUsed() {
        return myModelRoot.getSettings().get("SecurityViewSupported", true);
    }

    private boolean isPowerOverEthUsed() {
        return myModelRoot.getSettings().get("PowerOverEthernetSupported", true);
    }

    /**
     * Both of these methods throw java.lang.Error on any call.
     */
    @Override
    public boolean doModificationsExist() {
        throw new Error("not used");
    }

    @Override
    public boolean isModelForThisController(Object model) {
        throw new Error("not used");
    }

}
