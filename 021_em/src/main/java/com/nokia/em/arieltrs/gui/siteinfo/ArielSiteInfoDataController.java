/*
 * Builds the TRS part of the site information view and of the commissioning summary as trees of
 * title nodes whose leaves are text tables. The constructor calls refresh, which starts refresh
 * operations on incomplete model groups and then builds either the commissioning tree or the
 * site-info tree, depending on whether a site-info service was passed. Table leaves live in the
 * shared myLeafs slots and are filled lazily by update methods, each returning early once its slot
 * is set. Collect methods hand the leaves to the site-info service; getCommissioningParameters
 * hangs them under commissioning title nodes instead.
 */
package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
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
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.util.ModelHelper;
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
import java.util.Iterator;
import java.util.List;
import javax.swing.SwingUtilities;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import java.util.Vector;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.fractional.FractionalLink;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import java.util.Map;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import java.text.MessageFormat;
import java.util.Collections;
import com.nokia.em.arieltrs.gui.util.WnGuiHelper;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AccessProfile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;

/**
 * Acts as the progress listener for model refresh operations, as a property listener on the main
 * control and as a commissioning state listener. Outside commissioning, the completion of the last
 * pending refresh triggers collection of the TRS tables. In commissioning mode the site-info
 * service is null, so only getCommissioningParameters produces output.
 */
public class ArielSiteInfoDataController extends ControlBase
    implements SiteInfoDataController, PProgressListener, PropertyChangeListener,
        SiteInfoDataCollector, CommissioningStateListener {

    protected static final double TRANS_COEFF = 1000000.0;

    // PTree Node identifiers
    private static final String CW_TRS_COMM_PARAM_NODE_ID = "SiteInfo.CwTrsCommissioningParams_Text";
    /**
     * Resource bundle keys for the title texts. initTrsParamsTree and initTrsCommissionTree pass
     * the same key strings to getString as literals, so a key renamed here must also be renamed at
     * those calls.
     */
    private static final String TRS_COMM_PARAM_NODE_ID = "SiteInfo.TrsCommissioningParams_Text";
	private static final String TRS_SITE_PROPERTIES_TITLE_NODE_ID = "SiteInfo.SiteProperties_Text";
	private static final String SECURITY_TITLE_NODE_ID = "SiteInfo.SecurityTitle_Text";
	private static final String PHYSICAL_TITLE_NODE_ID = "SiteInfo.PhysicalLayerConfTitle_Text";
	private static final String TRS_ADDR_QOS_TITLE_NODE_ID = "SiteInfo.TrsAddrQosTitle_Text";
	private static final String QOS_TITLE_NODE_ID = "SiteInfo.QosTitle_Text";
	private static final String ATM_OVER_ETH_TITLE_NODE_ID = "SiteInfo.AtmOverEthernetTitle_Text";
	private static final String IP_IFACES_TITLE_NODE_ID = "SiteInfo.IpInterfacesTitle_Text";
	private static final String APPLICATION_ADDR_TITLE_NODE_ID = "SiteInfo.ApplicationAddrTitle_Text";
	private static final String DUAL_IP_TITLE_NODE_ID = "SiteInfo.DualIpTitle_Text";
	private static final String ALL_IP_TITLE_NODE_ID = "SiteInfo.IubIpTitle_Text";
	private static final String TOP_TITLE_NODE_ID = "SiteInfo.TopTitle_Text";
	private static final String IP_SECURITY_TITLE_NODE_ID = "SiteInfo.IpSecurityTitle_Text";
	private static final String SYNCH_TITLE_NODE_ID = "SiteInfo.SynchronizationTitle_Text";
	private static final String CES_OVER_PSN_TITLE_NODE_ID = "SiteInfo.CesOverPsnTitle_Text";
	private static final String BTS_ROUTING_TITLE_NODE_ID = "SiteInfo.BtsIpRoutingTitle_Text";
	private static final String TRDE_TITLE_NODE_ID = "SiteInfo.TrdeTitle_Text";
	private static final String IUB_TERM_TITLE_NODE_ID = "SiteInfo.IubTermTitle_Text";
	private static final String IUPS_IUR_TERM_TITLE_NODE_ID = "SiteInfo.IuPsIurTermTitle_Text";
	private static final String IHSPA_PARAM_TITLE_NODE_ID = "SiteInfo.IhspaParametersTitle_Text";
	private static final String AA_TERM_TITLE_NODE_ID = "SiteInfo.AaTermTitle_Text";
	private static final String ATM_IFACES_TITLE_NODE_ID = "SiteInfo.AtmIfacesTitle_Text";
	private static final String DCN_OSPF_TITLE_NODE_ID = "SiteInfo.DcnOspfIfacesTitle_Text";
	private static final String DCN_ROUTING_TITLE_NODE_ID = "SiteInfo.DcnIpRoutingTitle_Text";
	private static final String IP_FILTERING_TITLE_NODE_ID = "SiteInfo.IpFilteringTitle_Text";

    /**
     * Resource keys returned by getTransportMode. getTrafficTypeKeys compares its argument with
     * these same literals using ==, which holds because Java interns identical string literals; a
     * string built at run time would never match.
     */
    private static final String ALL_IP = "SiteInfo.TransportModeIubIp";
    private static final String DUAL_IP = "SiteInfo.TransportModeDualIp";
    private static final String ATM_OVER_ETHERNET = "SiteInfo.TransportModeAtmOverEthernet";
    private static final String IF = "SiteInfo.Interface_Text";
    /**
     * Three-space indent. Rows throughout use the literal "   " prefix to nest a row visually
     * under the title row before it.
     */
    private static final String TAB = "   ";
    /**
     * Slot indices into myLeafs. Slot 1 holds the site properties table and slot 2 the table of
     * other DHCP clients; both are created together by updateTrsSiteLeaf. Slot 5 holds the
     * security table.
     */
    private static final int TRS_SITE_PROP_LEAF = 1;
    private static final int TRS_SITE_PROP_DHCP_LEAF = 2;
    private static final int SECURITY_LEAF = 5;
    /**
     * Per-unit slot triples, indexed by the unit's position in the hardware group: unit title
     * leaf, PDH/SDH interface table and Ethernet table. For the unit at position 1,
     * reserveUnitLeafs creates slots 13, 14 and 15. Each array has four entries, so only unit
     * positions 0 to 3 have slots.
     */
    private static final int[] PHYSICAL_UNIT_LEAF = {
        10, 13, 16, 19
    };

    private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = {
        11, 14, 17, 20
    };
    private static final int[] PHYSICAL_EIF_TABLE_LEAF = {
        12, 15, 18, 21
    };

    /**
     * Slots shared by all units: the transport mode row (22), the IMA group list (23) and the SDH
     * trail trace identifiers (24). reserveTrsModeSyncImaLeafs recreates all three on every
     * rebuild of the physical section.
     */
    private static final int PHYSICAL_TRS_MODE_LEAF = 22;
    private static final int PHYSICAL_IMA_LEAF = 23;
    private static final int PHYSICAL_TRAIL_TRACE_LEAF = 24;

    private static final int IHSPA_PARAMETERS_LEAF = 28;

    /**
     * Addresses and QoS slots. Slot 30 holds router addresses, 31 queue weights, and 32 the VLAN
     * rows plus the traffic type settings. No update method writes rows to 33, so it stays an
     * empty leaf.
     */
    private static final int TRS_ADDR_QOS_EIF_LEAF = 30;
    private static final int TRS_ADDR_QOS_QUEUE_WEIGHTS_LEAF = 31;
    private static final int TRS_ADDR_QOS_VLAN_LEAF = 32;
    private static final int TRS_ADDR_QOS_TRAFFIC_TYPES_LEAF = 33;

    /**
     * IP interface slots: 40 holds Ethernet interface settings, 41 VLAN configurations, 42 VLAN
     * mappings. All three are created together by updateIpIfacesLeaf.
     */
    private static final int IP_IFACES_LEAF = 40;
    private static final int VLAN_CONFIG_LEAF = 41;
    private static final int VLAN_MAPPINGS_LEAF = 42;

    private static final int APPLICATION_ADDR_LEAF = 45;

    /**
     * ATM over Ethernet slots: 50 holds pseudowire element BFD settings, 51 the tunnels and 52 the
     * pseudowires of each tunnel.
     */
    private static final int ATM_OVER_ETH_PFD_LEAF = 50;
    private static final int ATM_OVER_ETH_PSN_LEAF = 51;
    private static final int ATM_OVER_ETH_PWS_LEAF = 52;

    private static final int DUAL_IP_LEAF = 60;

    private static final int IUB_IP_LEAF = 70;
    private static final int IUB_IP_BFD_LEAF = 71;

    private static final int TOP_LEAF = 80;

    /**
     * IP security slots: 85 holds the in-use row, 86 the associations subtitle, 87 the ICMP
     * settings and 88 the policies. Slot 87 is allocated only when ICMP settings are supported.
     */
    private static final int IP_SECURITY_LEAF = 85;
    private static final int IP_SECURITY_ASSOSIATIONS_LEAF = 86;
    private static final int IP_SECURITY_ICMP_LEAF = 87;
    private static final int IP_SECURITY_POLICY_LEAF = 88;

    /**
     * Synchronization slots: 90 holds the title, 91 timing sources without SSM columns, 92 timing
     * sources with SSM columns. updateSynchLeaf fills only one of 91 and 92.
     */
    private static final int SYNCH_LEAF = 90;
    private static final int SYNCH_TABLE_LEAF = 91;
    private static final int SYNCH_SYNCH_ETH_TABLE_LEAF = 92;

    /**
     * CES over PSN slots: 100 holds the interface settings, 101 the tunnels, 102 the pseudowires.
     */
    private static final int CES_OVER_PSN_SETTINGS_LEAF = 100;
    private static final int CES_OVER_PSN_TUNNEL_LEAF = 101;
    private static final int CES_OVER_PSN_PW_LEAF = 102;

    private static final int BTS_ROUTES_LEAF = 110;

    private static final int TRDE_LEAF = 120;

    private static final int IUB_TERM_LEAF = 130;

    private static final int IUPS_IUR_TERM_LEAF = 140;

    private static final int AA_TERM_LEAF = 145;

    private static final int ATM_IFACES_LEAF = 150;
    private static final int ATM_IFACES_TABLE_LEAF = 151;

    private static final int DCN_OSPF_IFACES_LEAF = 160;

    private static final int DCN_ROUTES_LEAF = 170;

    private static final int IP_FILTERING_LEAF = 180;

    /**
     * Length of myLeafs. The highest slot used is 180, so every index above fits.
     */
    private static final int MAX_LEAF = 190;

    /**
     * Leaf table slots shared by the update, collect and commissioning methods. A non-null slot
     * means its update method has already run since the last clear, so later calls return without
     * rebuilding. deleteLeafs nulls every slot, and that is the only way data is refreshed.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[MAX_LEAF];

    /**
     * Sub nodes of the site-info tree, built by initTrsParamsTree. The IP security node is created
     * only when IP security is used at build time, which is why deleteLeafs reaches it through the
     * null-tolerant removeChildren helper.
     */
    private AppSpecificNode myTrsParamsTitleNode;
    private AppSpecificNode myTrsSiteSubTitleNode;
    private AppSpecificNode mySecuritySubTitleNode;
    private AppSpecificNode myPhysicalSubTitleNode;
    private AppSpecificNode myTrsAddrQosSubTitleNode;
    private AppSpecificNode myQosSubTitleNode;
    private AppSpecificNode myAoeSubTitleNode;
    private AppSpecificNode myIpIfacesSubTitleNode;
    private AppSpecificNode myApplicationAddrSubTitleNode;
    private AppSpecificNode myDualIpSubTitleNode;
    private AppSpecificNode myAllIpSubTitleNode;
    private AppSpecificNode myTopSubTitleNode;
    private AppSpecificNode myIpSecuritySubTitleNode;
    private AppSpecificNode mySynchSubTitleNode;
    private AppSpecificNode myCesOverPsnSubTitleNode;
    private AppSpecificNode myBtsIpRoutingSubTitleNode;
    private AppSpecificNode myTrdeSubTitleNode;
    private AppSpecificNode myIubTermSubTitleNode;
    private AppSpecificNode myIuPsIurTermSubTitleNode;
    private AppSpecificNode myAaTermSubTitleNode;
    private AppSpecificNode myAtmIfacesSubTitleNode;
    private AppSpecificNode myDcnOspfIfacesSubTitleNode;
    private AppSpecificNode myDcnIpRoutingSubTitleNode;
    private AppSpecificNode myIpFilteringSubTitleNode;

    /**
     * Title nodes of the commissioning tree, built by initTrsCommissionTree. Only the root and the
     * site properties, security and physical nodes are created before that method can return early
     * when no DCN group exists. The others depend on mode checks and may be null; addCommisLeaf
     * skips a null node.
     */
    private PTitleNode myCommisTrsTitleNode;
    private PTitleNode myCommisTrsSiteSubTitleNode;
    private PTitleNode myCommisSecuritySubTitleNode;
    private PTitleNode myCommisPhysicalSubTitleNode;
    private PTitleNode myCommisIhspaParametersSubTitleNode;
    private PTitleNode myCommisTrsAddrQosSubTitleNode;
    private PTitleNode myCommisAoeSubTitleNode;
    private PTitleNode myCommisIpIfacesSubTitleNode;
    private PTitleNode myCommisApplicationAddrSubTitleNode;
    private PTitleNode myCommisDualIpSubTitleNode;
    private PTitleNode myCommisAllIpSubTitleNode;
    private PTitleNode myCommisTopSubTitleNode;
    private PTitleNode myCommisIpSecuritySubTitleNode;
    private PTitleNode myCommisSynchSubTitleNode;
    private PTitleNode myCommisCesOverPsnSubTitleNode;
    private PTitleNode myCommisBtsRoutingSubTitleNode;
    private PTitleNode myCommisTrdeSubTitleNode;
    private PTitleNode myCommisIubTermSubTitleNode;
    private PTitleNode myCommisIuPsIurTermSubTitleNode;
    private PTitleNode myCommisAaTermSubTitleNode;
    private PTitleNode myCommisAtmIfacesSubTitleNode;
    private PTitleNode myCommisDcnOspfIfacesSubTitleNode;
    private PTitleNode myCommisDcnRoutingTitleNode;
    private PTitleNode myCommisIpFilteringSubTitleNode;

    /**
     * The main control supplies listener registration, connection state, offline mode, permanent
     * state and the IHSPA page flag used throughout.
     */
    private EmMainControlImpl myMainControl;
    private ModelRoot myModelRoot;
    private RefreshOperation myRefreshOperation;
    private SiteInfoDataHandler mySiteInfoService;
    /**
     * True when constructed without a site-info service. It selects the commissioning tree in
     * refresh, suppresses reporting in propertyChange and operationCompleted, and changes which
     * rows and columns several update methods add, such as live status and Rx power.
     */
    private boolean myIsCommission;
    /**
     * Number of refresh operations started by refresh that have not yet reported through
     * operationCompleted. Outside commissioning, the completion that brings it to zero starts
     * collection. clear sets it back to zero.
     */
    private int myNumberOfRefreshOperations;
    /**
     * Indirect route that the IP routing group reports as default gateway, set by
     * updateDefaultGatewayParam and read by the DCN gateway rows. clear does not reset it, and the
     * update method only assigns when a route qualifies, so the last found route is kept
     * otherwise.
     */
    private IndirectIpRoute myDefaultGateway = null;
    /**
     * Two-column table of general site properties built by updateGeneralSitePropertiesLeaf and
     * published under the fixed id Site_Properties, outside the TRS tree.
     */
    private PTableLeafNode mySemSiteLeaf;

    /**
     * Bundle for this class, used for every label. destroy sets it to null, after which any text
     * lookup would throw.
     */
    private ResourceBundle myResourceBundle;

    /**
     * Localized titles of the site-info sub nodes in tree order, appended by initTrsParamsTree.
     * After collection, every title not found in myTitlesOfAddedPanels is reported as data
     * unavailable.
     */
    private ArrayList<String> myTrsIds = new ArrayList<String>();
    /**
     * Ids passed to addChildToService. Several leaves under one sub node add the same id more than
     * once; only membership is ever checked, so duplicates do no harm.
     */
    private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();
    /**
     * Cached DCN and hardware groups read by nearly every mode check; they are looked up again at
     * the start of initTrsCommissionTree.
     */
    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;

    /**
     * Set once collectInfo has been called. notifyService does nothing before that, and the
     * state-1 branch of propertyChange empties the service node only after it.
     */
    private boolean myIsCollectInfoCalled = false;

    // a state variable to record if the node is commissioned or not
	private boolean myIsCommissioned = false;

	// Flag indicating if an ethernet interface is available or not
	private boolean myIsEthIfaceInUnit = false;

	// Flag indicating if an ethernet interface is in use or not
	private boolean myIsEthIfaceInUse = false;

    public ArielSiteInfoDataController(EmMainControlImpl aMainControl, SiteInfoDataHandler aSiteInfoService,
                                       ModelRoot aModelRoot) {
        // The superclass receives the main control as well; the calls below rely on it being
        // non-null.
        super(aMainControl);
        myMainControl = aMainControl;
        mySiteInfoService = aSiteInfoService;

        // without a SiteInfoService the controller is used for commissioning
        if (mySiteInfoService == null) {
            // A null service is the only switch into commissioning mode; it cannot change later
            // except through destroy, which resets it to false.
            myIsCommission = true;
        }
        myModelRoot = aModelRoot;
        // Listener registration happens before refresh so that any refresh operations started
        // during construction report back to operationCompleted and propertyChange.
        myMainControl.addStatusListener(this);
        myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // Both groups must be resolved before refresh, because the tree builders and mode checks
        // dereference them.
        myDcnGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
        myHwGroup = myModelRoot.getModelGroup(HwModelGroup.class);
        // refresh builds the tree, so the nodes exist once the constructor returns. It calls clear
        // first, which is harmless here because no leaves exist yet.
        refresh();
        Logger.getLogger(getClass()).debug("SiteInfoDataController initialised");
    }

	/**
	 * Initializes TRS related site information tree.
	 */
	private void initTrsParamsTree(){

		// node for all trs commissioning parameters
		PTitleNode trsParamsTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text"), false, 0, null);
		// The root is level 0, printable and savable. Each sub node below is a level-1 PTitleNode
		// wrapped in an AppSpecificNode of GENERAL_NODE type, so the site-info service can address
		// it by the wrapper's id.
		trsParamsTitleNode.setPrintable(true);
		trsParamsTitleNode.setSaveAvailability(true);
		// The root wrapper is named by its localized title. collectTrsInfo compares the id it
		// receives with this same localized text and collects nothing when they differ.
		myTrsParamsTitleNode = new AppSpecificNode(trsParamsTitleNode.getTitle(), trsParamsTitleNode, AppSpecificNode.Type.MAIN_LEVEL_NODE);

		// Site Properties node
		PTitleNode trsSiteTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SiteProperties_Text"), false, 1, null);
		// Each sub node title is appended to myTrsIds in the same order as the children are added.
		// That order is the order in which unfilled panels are reported unavailable after
		// collection.
		myTrsIds.add(myResourceBundle.getString("SiteInfo.SiteProperties_Text"));
		myTrsSiteSubTitleNode = new AppSpecificNode(trsSiteTitleNode.getTitle(), trsSiteTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myTrsSiteSubTitleNode);

		// Security node
		PTitleNode securityTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SecurityTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.SecurityTitle_Text"));
		mySecuritySubTitleNode = new AppSpecificNode(securityTitleNode.getTitle(), securityTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(mySecuritySubTitleNode);

		// Physical Layer node
		PTitleNode physicalTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.PhysicalLayerConfTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.PhysicalLayerConfTitle_Text"));
		myPhysicalSubTitleNode = new AppSpecificNode(physicalTitleNode.getTitle(), physicalTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myPhysicalSubTitleNode);
		
		// TRS Addressing and Qos node
		PTitleNode trsAddrQosTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrsAddrQosTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.TrsAddrQosTitle_Text"));
		myTrsAddrQosSubTitleNode = new AppSpecificNode(trsAddrQosTitleNode.getTitle(), trsAddrQosTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myTrsAddrQosSubTitleNode);

		// QoS node
		PTitleNode qosTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.QosTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.QosTitle_Text"));
		myQosSubTitleNode = new AppSpecificNode(qosTitleNode.getTitle(), qosTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myQosSubTitleNode);
		
		// ATM over Ethernet node
		PTitleNode aoeTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmOverEthernetTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.AtmOverEthernetTitle_Text"));
		myAoeSubTitleNode = new AppSpecificNode(aoeTitleNode.getTitle(), aoeTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myAoeSubTitleNode);

		// IP Interfaces node
		PTitleNode ipIfacesTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpInterfacesTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.IpInterfacesTitle_Text"));
		myIpIfacesSubTitleNode = new AppSpecificNode(ipIfacesTitleNode.getTitle(), ipIfacesTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myIpIfacesSubTitleNode);

		// Application Addr node
		PTitleNode applicationAddrTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.ApplicationAddrTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.ApplicationAddrTitle_Text"));
		myApplicationAddrSubTitleNode = new AppSpecificNode(applicationAddrTitleNode.getTitle(), applicationAddrTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myApplicationAddrSubTitleNode);

		// DualIP node
		PTitleNode dualIpTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DualIpTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.DualIpTitle_Text"));
		myDualIpSubTitleNode = new AppSpecificNode(dualIpTitleNode.getTitle(), dualIpTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myDualIpSubTitleNode);
		
		// CESoPSN 
		PTitleNode cesPsnTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.CesOverPsnTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.CesOverPsnTitle_Text"));
		myCesOverPsnSubTitleNode = new AppSpecificNode(cesPsnTitleNode.getTitle(), cesPsnTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myCesOverPsnSubTitleNode);

		// All IP node
		PTitleNode allIpTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubIpTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.IubIpTitle_Text"));
		myAllIpSubTitleNode = new AppSpecificNode(allIpTitleNode.getTitle(), allIpTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myAllIpSubTitleNode);

		// Top node
		PTitleNode topTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TopTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.TopTitle_Text"));
		myTopSubTitleNode = new AppSpecificNode(topTitleNode.getTitle(), topTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myTopSubTitleNode);
		
		// IPSEC node
		if (isIpSecurityUsed()){
			PTitleNode ipSecurityTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpSecurityTitle_Text"), false, 1, null);
			myTrsIds.add(myResourceBundle.getString("SiteInfo.IpSecurityTitle_Text"));
			myIpSecuritySubTitleNode = new AppSpecificNode(ipSecurityTitleNode.getTitle(), ipSecurityTitleNode, AppSpecificNode.Type.GENERAL_NODE);
			myTrsParamsTitleNode.addChild(myIpSecuritySubTitleNode);
		}
		

		// synchronization node
		PTitleNode synchTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SynchronizationTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.SynchronizationTitle_Text"));
		mySynchSubTitleNode = new AppSpecificNode(synchTitleNode.getTitle(), synchTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(mySynchSubTitleNode);

		// BTS IP Routing node
		PTitleNode btsIpRoutingTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.BtsIpRoutingTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.BtsIpRoutingTitle_Text"));
		myBtsIpRoutingSubTitleNode = new AppSpecificNode(btsIpRoutingTitleNode.getTitle(), btsIpRoutingTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myBtsIpRoutingSubTitleNode);

		// TRS TRDE node
		PTitleNode trdeTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrdeTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.TrdeTitle_Text"));
		myTrdeSubTitleNode = new AppSpecificNode(trdeTitleNode.getTitle(), trdeTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myTrdeSubTitleNode);

		// Iub Termination node
		PTitleNode iubTermTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubTermTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.IubTermTitle_Text"));
		myIubTermSubTitleNode = new AppSpecificNode(iubTermTitleNode.getTitle(), iubTermTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myIubTermSubTitleNode);

		// Iu-PS / Iur Termination node
		PTitleNode iuPsIurTermTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IuPsIurTermTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.IuPsIurTermTitle_Text"));
		myIuPsIurTermSubTitleNode = new AppSpecificNode(iuPsIurTermTitleNode.getTitle(), iuPsIurTermTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myIuPsIurTermSubTitleNode);
		
		// A&A Termination node
		PTitleNode aaTermTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AaTermTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.AaTermTitle_Text"));
		myAaTermSubTitleNode = new AppSpecificNode(aaTermTitleNode.getTitle(), aaTermTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myAaTermSubTitleNode);

		// ATM Interfaces node
		PTitleNode atmIfacesTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmIfacesTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.AtmIfacesTitle_Text"));
		myAtmIfacesSubTitleNode = new AppSpecificNode(atmIfacesTitleNode.getTitle(), atmIfacesTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myAtmIfacesSubTitleNode);

		// DCN OSPF Interfaces node
		PTitleNode dcnOspfIfacesTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnOspfIfacesTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.DcnOspfIfacesTitle_Text"));
		myDcnOspfIfacesSubTitleNode = new AppSpecificNode(dcnOspfIfacesTitleNode.getTitle(), dcnOspfIfacesTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myDcnOspfIfacesSubTitleNode);

		// DCN IP Routing node
		PTitleNode dcnIpRpoutingTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnIpRoutingTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.DcnIpRoutingTitle_Text"));
		myDcnIpRoutingSubTitleNode = new AppSpecificNode(dcnIpRpoutingTitleNode.getTitle(), dcnIpRpoutingTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myDcnIpRoutingSubTitleNode);
		
		// IP Filtering node
		PTitleNode ipFilteringTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpFilteringTitle_Text"), false, 1, null);
		myTrsIds.add(myResourceBundle.getString("SiteInfo.IpFilteringTitle_Text"));
		myIpFilteringSubTitleNode = new AppSpecificNode(ipFilteringTitleNode.getTitle(), ipFilteringTitleNode, AppSpecificNode.Type.GENERAL_NODE);
		myTrsParamsTitleNode.addChild(myIpFilteringSubTitleNode);
		
		Logger.getLogger(getClass()).debug("Site Information Initialized ; SiteInfoDataController.initTrsParamsTree()");
	}

  //Number of TRS leafs on site information tree
  private static final int TRS_LEAF_COUNT = 190;


  /**
   * Builds the title nodes of the TRS commissioning tree.
   */
  private void initTrsCommissionTree() {

    // The groups are re-read and the Ethernet flags recomputed before any mode check runs, since
    // isRouterAddrAndQosUsed, the ATM over Ethernet block and the TOP block read
    // myIsEthIfaceInUse.
    myDcnGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
    myHwGroup = myModelRoot.getModelGroup(HwModelGroup.class);
    updateIsEthIfacesInUse();

    //Commissioning part for TRS site
    myCommisTrsTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.CwTrsCommissioningParams_Text"), true, 0, null);

    //Site properties
    myCommisTrsSiteSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SiteProperties_Text"), true, 1, null);
    // Commissioning nodes pass true as the second constructor argument where the site-info nodes
    // pass false. Children are added in display order, so the order of the blocks here is the
    // order on screen.
    myCommisTrsTitleNode.addChild(myCommisTrsSiteSubTitleNode);

    //IHSPA parameters
    if (isIHspaMode() && isIhspaParametersEnabled()) {
      // In IHSPA mode the IHSPA parameters node is placed before security. The later block adds it
      // after physical only when not in IHSPA mode, so at most one of the two runs.
      myCommisIhspaParametersSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IhspaParametersTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIhspaParametersSubTitleNode);
    }

    //Security settings
    myCommisSecuritySubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SecurityTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisSecuritySubTitleNode);

    //Physical Layer Conf
    myCommisPhysicalSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.PhysicalLayerConfTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisPhysicalSubTitleNode);

    // Every check below reaches the DCN group, for example isFhaUsed calls myDcnGroup.isIHspaUsed,
    // so without the group only the four nodes above exist.
    if (null == myDcnGroup) {
      return;
    }

    //IHSPA parameters
    if (!isIHspaMode() && isIhspaParametersEnabled()) {
      myCommisIhspaParametersSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IhspaParametersTitle_Text"), true, 1, null);  
      myCommisTrsTitleNode.addChild(myCommisIhspaParametersSubTitleNode);
    }

    // isRouterAddrAndQosUsed is true in IHSPA mode, or when an Ethernet interface of the first
    // unit is in use and FHA is off or TOP is supported without IuPS/Iur terminations.
    if (isRouterAddrAndQosUsed()) {

      //Addresses and QoS configuration
      if ((isAtmOverEthernet() || isIHspaMode())) {
        // The addresses-and-QoS title and the plain QoS title both go into the same field, so
        // getCommissioningParameters adds leaves 30 to 33 under whichever one was built.
        myCommisTrsAddrQosSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrsAddrQosTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTrsAddrQosSubTitleNode);
      } else {
        myCommisTrsAddrQosSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.QosTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTrsAddrQosSubTitleNode);
      }

    }

    //ATM over Ethernet
    if (!isFhaUsed() && !isAllIp() && isAtmOverEthernet() && true == myIsEthIfaceInUse && false == isFthaUnit()) {
      // Requires all of: no FHA, a mode other than Iub IP, ATM over Ethernet transport, an
      // Ethernet interface in use on the first unit, and a first unit that is not of actual type
      // 15.
      myCommisAoeSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmOverEthernetTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAoeSubTitleNode);
    }

    //IP interfaces (table)
    if (!isFhaUsed() && !isAtmOverEthernet() && !isIHspaMode()) {
      // IP interfaces are shown for Iub IP and Dual Iub without FHA or IHSPA. ATM over Ethernet
      // and IHSPA mode list Ethernet settings in the addresses-and-QoS section instead.
      myCommisIpIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpInterfacesTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIpIfacesSubTitleNode);
    }

    //IP Application addresses
    if (FlagManager.isApplicationAddressesSupported()) {
      if (!isAtmOverEthernet() && !isFhaUsed()) {
        // Application addresses require the feature flag and exclude ATM over Ethernet and FHA,
        // the same condition removeUnneededPanels uses for the site-info tree.
        myCommisApplicationAddrSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.ApplicationAddrTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisApplicationAddrSubTitleNode);
      }
    }

    //Dual IP Iub
    if (!isFhaUsed() && isDualIp()) {
      myCommisDualIpSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DualIpTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisDualIpSubTitleNode);
    }

    //CES over PSN: shown for CESoPSN supported HW unit types when not in IHSPA mode
    if (FlagManager.isCesOverPsnSupported() && isAllIp()) {
      // The unit check looks at both the hardware and DCN groups; the outer check already limits
      // this node to Iub IP mode with the CES flag on.
      if (ModelHelper.isCesSupportedUnit(myHwGroup, myDcnGroup) && !isIHspaMode()) {
        myCommisCesOverPsnSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.CesOverPsnTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisCesOverPsnSubTitleNode);
      }
    }

    //All IP TRS
    if (!isFhaUsed() && isAllIp()) {
      // Iub IP parameters are shown in Iub IP mode without FHA, paired with the IP interfaces node
      // above.
      myCommisAllIpSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubIpTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAllIpSubTitleNode);
    }

    //Time over PTP (TOP)
    if ((!isAtmOverEthernet() && !isIHspaMode()) || false != myIsEthIfaceInUse) {
      // The outer condition admits modes other than ATM over Ethernet and IHSPA, or any mode with
      // an Ethernet interface in use; TOP support in the model is then required as well.
      if (isTopSupported()) {
        myCommisTopSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TopTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisTopSubTitleNode);
      }
    }

    //IP Security Network Management Settings
    if (isIpSecurityUsed()) {

      // Matches the site-info tree: the node is present exactly when isIpSecurityUsed holds at
      // build time.
      myCommisIpSecuritySubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpSecurityTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisIpSecuritySubTitleNode);
    }

    //Synchronization
    myCommisSynchSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SynchronizationTitle_Text"), true, 1, null);
    // Synchronization is built in every mode that gets past the DCN group check; updateSynchLeaf
    // always fills slot 90 with at least a title row.
    myCommisTrsTitleNode.addChild(myCommisSynchSubTitleNode);

    //BTS IP Routing, skipped for FTHA units
    if (((!isFhaUsed())
        || (isFhaUsed() && isTopSupported())) && (!isAtmOverEthernet() || false != myIsEthIfaceInUse)) {
      // The outer condition (!fha || (fha && top)) && (!aoe || ethInUse) reduces to (!fha || top)
      // && (!aoe || ethInUse). For example, FHA with TOP support in a mode other than ATM over
      // Ethernet passes, and units of actual type 15 are then excluded here.
      if (!isFthaUnit()) {
        myCommisBtsRoutingSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.BtsIpRoutingTitle_Text"), true, 1, null);
        myCommisTrsTitleNode.addChild(myCommisBtsRoutingSubTitleNode);
      }
    }

    //TRDE
    if ((!isAllIp() && ((!isFhaUsed())
        || (isFhaUsed() && isAtmIuPsIurTermDefined())))
        || ((isFhaUsed() || isIHspaMode()) && isAaTermDefined())) {
      // Same condition as the ATM interfaces node below: non-Iub-IP mode without FHA, non-Iub-IP
      // mode with FHA and IuPS/Iur terminations, or FHA or IHSPA with AA terminations.
      myCommisTrdeSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrdeTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisTrdeSubTitleNode);
    }


    if (!isAllIp() && (!isFhaUsed())) {
      //Iub termination
      myCommisIubTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IubTermTitle_Text"), true, 1, null);
      // Iub terminations appear only in non-IP modes without FHA; with FHA the IuPS/Iur and AA
      // terminations take their place.
      myCommisTrsTitleNode.addChild(myCommisIubTermSubTitleNode);
    }

    if (isFhaUsed() && isAtmIuPsIurTermDefined()) {
      //IuPS/Iur termination
      myCommisIuPsIurTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IuPsIurTermTitle_Text"), true, 1, null);
      // IuPS/Iur terminations require FHA and at least one termination in the ATM model group.
      myCommisTrsTitleNode.addChild(myCommisIuPsIurTermSubTitleNode);
    }

    //AA termination
    if ((isFhaUsed() || isIHspaMode()) && isAaTermDefined()) {
      // AA terminations require FHA or IHSPA mode plus at least one AA termination.
      myCommisAaTermSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AaTermTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAaTermSubTitleNode);
    }


    if ((!isAllIp() && ((!isFhaUsed()) || (isFhaUsed() && isAtmIuPsIurTermDefined())))
        || ((isFhaUsed() || isIHspaMode()) && isAaTermDefined())) {
      //ATM interfaces
      myCommisAtmIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.AtmIfacesTitle_Text"), true, 1, null);
      myCommisTrsTitleNode.addChild(myCommisAtmIfacesSubTitleNode);
    }

    if (!isAllIp() && (!isFhaUsed() || (isFhaUsed() && isAtmIuPsIurTermDefined()))) {
      //DCN OSPF Interfaces
      myCommisDcnOspfIfacesSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnOspfIfacesTitle_Text"), true, 1, null);
      // DCN OSPF interfaces follow the TRDE condition without its AA termination part.
      myCommisTrsTitleNode.addChild(myCommisDcnOspfIfacesSubTitleNode);
    }

    if (!isAllIp()) {
      //DCN IP Routing
      myCommisDcnRoutingTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.DcnIpRoutingTitle_Text"), true, 1, null);
      // DCN IP routing is shown in every mode except Iub IP.
      myCommisTrsTitleNode.addChild(myCommisDcnRoutingTitleNode);
    }

    //IP Filtering is shown always
    myCommisIpFilteringSubTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.IpFilteringTitle_Text"), true, 1, null);
    myCommisTrsTitleNode.addChild(myCommisIpFilteringSubTitleNode);


    // Reached only when the DCN group exists; the early return above skips this log line.
    Logger.getLogger(getClass()).debug("Commission Configuration Initialized ; SiteInfoDataController.initTrsCommissionTree()");

  }

  /**
   * Uninitialize controller. Do not call any other methods after this method is called.
   */
  @Override
  public void destroy() {

    Logger.getLogger(getClass()).debug("TRS Site Information Uninitializing ; SiteInfoDataController.destroy()");
    //Remove the commissioning state change listener and clear
    if ((null != this.myMainControl) && (null != this.myMainControl.getCommissioningStateNotifier())) {
      // Only the commissioning notifier registration is undone here.
      this.myMainControl.getCommissioningStateNotifier().removeCommissioningStateListener(this);
    }
    // clear must run before deleteNodes: deleteLeafs inside clear walks the title node fields, and
    // deleteNodes sets the roots to null, which would make deleteLeafs skip both trees.
    this.clear();
    //Delete system and application specific nodes.
    deleteNodes();

    if (this.myTitlesOfAddedPanels != null) {
      myTitlesOfAddedPanels.clear();
    }

    if (this.myTrsIds != null) {
      myTrsIds.clear();
    }

    // Fields are nulled after the lists are emptied; from here on, any method touching the model,
    // bundle or main control would throw, which is why nothing may be called after destroy.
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

    // Resetting the flag makes any late notifyService call return at once.
    myIsCollectInfoCalled = false;

  }

  /**
   * Clear all pending data from this object. After clear is called all requests made before this
   * operation are not valid.
   */
  @Override
  public void clear() {
    // Dropping myRefreshOperation lets collectInformation and updateGeneralSitePropertiesLeaf
    // proceed on their next call; operations still running will nonetheless call
    // operationCompleted later.
    myRefreshOperation = null;
    myNumberOfRefreshOperations = 0;

    // The lists are emptied but kept, so refresh can refill myTrsIds through initTrsParamsTree.
    if (this.myTitlesOfAddedPanels != null) {
      myTitlesOfAddedPanels.clear();
    }

    if (this.myTrsIds != null) {
      myTrsIds.clear();
    }

    // deleteLeafs detaches the leaves from both trees and nulls every slot, so the next update
    // call rebuilds its table from current model data.
    deleteLeafs();
  }


  /**
   * Removes nodes.
   */
  private void deleteNodes() {
    // removeChildren on either root can throw UnsupportedOperationException; it is logged and the
    // fields are nulled anyway, so destroy always completes.
    try {
      if (null != myTrsParamsTitleNode) {
        myTrsParamsTitleNode.removeChildren();
      }

      if (null != myCommisTrsTitleNode) {
        myCommisTrsTitleNode.removeChildren();
      }
    } catch (UnsupportedOperationException e) {
      Logger.getLogger(getClass()).error("Couldnt remove trs children from the tree", e);
    }
    myTrsParamsTitleNode = null;

    myCommisTrsTitleNode = null;
  }

  /**
   * Removes all site info data panels under the nodes in update tree.
   */
  private void deleteLeafs() {
    try {
      // The site properties, security and physical nodes are always built together with the root,
      // so they are called directly; the rest go through the null-tolerant helper, which matters
      // for the conditionally built IP security node.
      if (null != myTrsParamsTitleNode) {
        myTrsSiteSubTitleNode.removeChildren();
        mySecuritySubTitleNode.removeChildren();
        myPhysicalSubTitleNode.removeChildren();
        removeChildren(myTrsAddrQosSubTitleNode);
        removeChildren(myQosSubTitleNode);
        removeChildren(myAoeSubTitleNode);
        removeChildren(myIpIfacesSubTitleNode);
        removeChildren(myApplicationAddrSubTitleNode);
        removeChildren(myDualIpSubTitleNode);
        removeChildren(myAllIpSubTitleNode);
        removeChildren(myTopSubTitleNode);
        removeChildren(myIpSecuritySubTitleNode);
        removeChildren(mySynchSubTitleNode);
        removeChildren(myCesOverPsnSubTitleNode);
        removeChildren(myBtsIpRoutingSubTitleNode);
        removeChildren(myTrdeSubTitleNode);
        removeChildren(myIubTermSubTitleNode);
        removeChildren(myIuPsIurTermSubTitleNode);
        removeChildren(myAaTermSubTitleNode);
        removeChildren(myAtmIfacesSubTitleNode);
        removeChildren(myDcnOspfIfacesSubTitleNode);
        removeChildren(myDcnIpRoutingSubTitleNode);
        removeChildren(myIpFilteringSubTitleNode);
      }

      if (null != myCommisTrsTitleNode) {
        // Same split for the commissioning tree: site properties, security and physical exist
        // whenever the root exists; every other commissioning node may be null.
        myCommisTrsSiteSubTitleNode.removeChildren();
        myCommisSecuritySubTitleNode.removeChildren();
        myCommisPhysicalSubTitleNode.removeChildren();
        removeChildren(myCommisIhspaParametersSubTitleNode);
        removeChildren(myCommisTrsAddrQosSubTitleNode);
        removeChildren(myCommisAoeSubTitleNode);
        removeChildren(myCommisIpIfacesSubTitleNode);
        removeChildren(myCommisApplicationAddrSubTitleNode);
        removeChildren(myCommisDualIpSubTitleNode);
        removeChildren(myCommisAllIpSubTitleNode);
        removeChildren(myCommisTopSubTitleNode);
        removeChildren(myCommisIpSecuritySubTitleNode);
        removeChildren(myCommisSynchSubTitleNode);
        removeChildren(myCommisCesOverPsnSubTitleNode);
        removeChildren(myCommisBtsRoutingSubTitleNode);
        removeChildren(myCommisTrdeSubTitleNode);
        removeChildren(myCommisIubTermSubTitleNode);
        removeChildren(myCommisIuPsIurTermSubTitleNode);
        removeChildren(myCommisAaTermSubTitleNode);
        removeChildren(myCommisAtmIfacesSubTitleNode);
        removeChildren(myCommisDcnOspfIfacesSubTitleNode);
        removeChildren(myCommisDcnRoutingTitleNode);
        removeChildren(myCommisIpFilteringSubTitleNode);
      }

      // Nulling every slot is what forces each update method to rebuild on its next call; without
      // it, old tables would be attached again.
      for (int i = 0; i < myLeafs.length; i++) {
        myLeafs[i] = null;
      }

      // The general site properties leaf is rebuilt by updateGeneralSitePropertiesLeaf on every
      // collection anyway; nulling it releases the detached table.
      mySemSiteLeaf = null;

    } catch (UnsupportedOperationException e) {
      Logger.getLogger(getClass()).error("Couldnt remove old children from the tree", e);
    }
  }

    /**
    * Updates the TRS leafs and collects them under the commissioning title node.
    * @param parameterLevel parameter level.
    * @return list of render objects.
    */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel parameterLevel)
    {
        // The result always holds exactly one element, the commissioning root, with its sub nodes
        // filled below.
        List<PAbstractNode> titleNodes;
        titleNodes = new ArrayList<PAbstractNode>();
        Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.getCommissioningParameters()");
        // The default gateway must be resolved before updateTrsSiteLeaf and updateDcnRoutingLeaf,
        // both of which read myDefaultGateway.
        updateDefaultGatewayParam();
        updateSecurityLeaf();
        // Building the physical section early also refreshes myIsEthIfaceInUnit and
        // myIsEthIfaceInUse for some unit types, which later mode checks read.
        updatePhysicalLeaf();

        // The QoS leaf is built under the same condition initTrsCommissionTree used to create its
        // title node, so the leaves have a parent.
        if (isRouterAddrAndQosUsed())
        {
            updateTrsAddrQosLeaf();
        }

        if (isIpSecurityUsed())
        {
            updateIpsecurityLeaf();
        }

        updateSynchLeaf();

        // The FHA or IHSPA branch. Update methods return once their slot is set, so calling
        // updateTrdeLeaf, updateAtmIfacesLeaf or updateBtsRoutingLeaf from several blocks below
        // still builds each table only once.
        if (isFhaUsed() || isIHspaMode())
        {
            // Example: FHA in use, TOP supported, mode neither ATM over Ethernet nor IHSPA. The
            // inner test then holds without any Ethernet interface in use, so TOP and BTS routing
            // are built unless the first unit is of actual type 15.
            if (isTopSupported() && (!(isAtmOverEthernet() || isIHspaMode()) || true == myIsEthIfaceInUse))
            {
                updateTopLeaf();
                if (!isFthaUnit())
                {
                    updateBtsRoutingLeaf();
                }
            }

            // BTS Routing panel is shown with IHSPA
            if (isIHspaMode())
            {
                // In IHSPA mode this call builds the BTS routing table when the TOP block above
                // did not; if it already ran, slot 110 is set and this returns at once.
                updateBtsRoutingLeaf();
            }

            if (isAtmIuPsIurTermDefined())
            {
                // The TRDE and ATM interfaces leaves may also be requested by the AA block below;
                // the slot check makes that repeat a no-op.
                updateTrdeLeaf();
                updateIuPsIurTerminationsLeaf();
                updateAtmIfacesLeaf();
                updateDcnOspfIfacesLeaf();
            }

            if (isIhspaParametersEnabled())
            {
                // updateIhspaParametersLeaf has no slot check and builds only in commissioning
                // mode, replacing slot 28 with a new leaf each call.
                updateIhspaParametersLeaf();
            }

            if (isAaTermDefined())
            {
                updateTrdeLeaf();
                updateAaTerminationsLeaf();
                updateAtmIfacesLeaf();
            }

            // DCN routing is built in every FHA or IHSPA case, whereas initTrsCommissionTree
            // creates its title node only outside Iub IP mode; without a node, addCommisLeaf drops
            // the leaf.
            updateDcnRoutingLeaf();

            if (isIHspaMode())
            {
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }

                updateIubIpLeaf();
            }
        }
        else
        {
            // Without FHA or IHSPA: non-IP modes get the ATM tables, while Dual Iub and Iub IP
            // each get IP interfaces, optional application addresses and their own table. The
            // transport mode is a single value, so at most one of isDualIp and isAllIp holds.
            if (!isAllIp())
            {
                if (!isFthaUnit() && isAtmOverEthernet() && (true == myIsEthIfaceInUse))
                {
                    // The ATM over Ethernet table needs an Ethernet interface in use and a first
                    // unit not of actual type 15, the same test as its title node.
                    updateAtmOverEthernetLeaf();
                }
                updateTrdeLeaf();
                updateIubTerminationsLeaf();
                updateAtmIfacesLeaf();
                updateDcnOspfIfacesLeaf();
                updateDcnRoutingLeaf();
            }
            if (isDualIp())
            {
                updateIpIfacesLeaf();
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }
                updateDualIpLeaf();
            }
            if (isAllIp())
            {
                updateIpIfacesLeaf();
                if (FlagManager.isApplicationAddressesSupported())
                {
                    updateApplicationAddrLeaf();
                }
                updateIubIpLeaf();
                if (FlagManager.isCesOverPsnSupported())
                {
                    updateCesOverPsnLeaf();
                }
                if(isIhspaParametersEnabled() && isIHspaMode())
                {
                    // In Iub IP mode, IHSPA parameters are added only when both the page flag and
                    // IHSPA mode hold.
                    updateIhspaParametersLeaf();
                }

            }
            // TOP and BTS routing in non-FHA modes both require ATM over Ethernet to be off or an
            // Ethernet interface to be in use.
            if (isTopSupported() && (!isAtmOverEthernet() || true == myIsEthIfaceInUse))
            {
                updateTopLeaf();
            }
            if ((!isAtmOverEthernet() || true == myIsEthIfaceInUse) && !isFthaUnit())
            {
                updateBtsRoutingLeaf();
            }
        }
        // Filtering and site properties are built in every mode; the site properties leaf reads
        // the DHCP, FHA and default gateway data prepared above.
        updateFilteringLeaf();
        updateTrsSiteLeaf();

        // Add the updated leafs under the commissioning subtitle nodes

        // Add leafs under TRS Site node
        for (int i = 1; i <= 2; i++)
        {
            // Leafs may be missing.
            if (myLeafs[i] != null)
            {
                myCommisTrsSiteSubTitleNode.addChild(myLeafs[i]);
            }
        }
        // Slot 5 is added without a null check because updateSecurityLeaf, called earlier in this
        // method, always fills it.
        myCommisSecuritySubTitleNode.addChild(myLeafs[5]);
        // Slots 10 to 24 cover up to four units plus transport mode, IMA and trail trace; slots of
        // absent units stay null and are skipped.
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= 24; i++)
        {
            if (myLeafs[i] != null)
            {
                myCommisPhysicalSubTitleNode.addChild(myLeafs[i]);
            }
        }
        // addCommisLeaf ignores a null node or a null leaf, so a leaf built for a mode whose title
        // node was not created is left out silently.
        addCommisLeaf(myCommisIhspaParametersSubTitleNode, myLeafs[28]);

        // Leaves 30 to 33 go under whichever title initTrsCommissionTree stored in
        // myCommisTrsAddrQosSubTitleNode, either addresses-and-QoS or plain QoS.
        for (int i = 30; i <= 33; i++)
        {
            addCommisLeaf(myCommisTrsAddrQosSubTitleNode, myLeafs[i]);
        }
        for (int i = 50; i <= 52; i++)
        {
            addCommisLeaf(myCommisAoeSubTitleNode, myLeafs[i]);
        }
        for (int i = 40; i <= 42; i++)
        {
            addCommisLeaf(myCommisIpIfacesSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisApplicationAddrSubTitleNode, myLeafs[45]);
        addCommisLeaf(myCommisDualIpSubTitleNode, myLeafs[60]);
        for (int i = 70; i <= 71; i++)
        {
            addCommisLeaf(myCommisAllIpSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisTopSubTitleNode, myLeafs[80]);
        for (int i = 85; i <= 88; i++)
        {
            // Leaf 87 is added only when ICMP settings are supported
            if (i != 87 || FlagManager.isIcmpSettingsSupported())
            {
                addCommisLeaf(myCommisIpSecuritySubTitleNode, myLeafs[i]);
            }
        }
        for (int i = 90; i <= 92; i++)
        {
            addCommisLeaf(myCommisSynchSubTitleNode, myLeafs[i]);
        }
        for (int i = 100; i <= 102; i++)
        {
            addCommisLeaf(myCommisCesOverPsnSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisBtsRoutingSubTitleNode, myLeafs[110]);
        addCommisLeaf(myCommisTrdeSubTitleNode, myLeafs[120]);
        addCommisLeaf(myCommisIubTermSubTitleNode, myLeafs[130]);
        addCommisLeaf(myCommisIuPsIurTermSubTitleNode, myLeafs[140]);
        addCommisLeaf(myCommisAaTermSubTitleNode, myLeafs[145]);
        for (int i = 150; i <= 151; i++)
        {
            addCommisLeaf(myCommisAtmIfacesSubTitleNode, myLeafs[i]);
        }
        addCommisLeaf(myCommisDcnOspfIfacesSubTitleNode, myLeafs[160]);
        addCommisLeaf(myCommisDcnRoutingTitleNode, myLeafs[170]);
        addCommisLeaf(myCommisIpFilteringSubTitleNode, myLeafs[180]);
        // Only the root is returned; its sub nodes already carry the leaves attached above.
        titleNodes.add(myCommisTrsTitleNode);
        return titleNodes;
    }

    /** This method is called when model operation has completed.
    * Possible error situations are also taken in account.
    * @param event PProgressEvent */
    public void operationCompleted(PProgressEvent event)
    {
        // Need to cast event to Model Progress Event.
        ModelProgressEvent progressEvent = (ModelProgressEvent) event;
        // The cast assumes every progress event delivered here is a ModelProgressEvent, which
        // holds for the operations started by refresh with this class as listener.
        Throwable e = progressEvent.getError();
        ModelOperation operation = progressEvent.getModelOperation();

        // The error branch is taken only for a failure that is neither a cancellation nor raised
        // by a RefreshOperation. Errors of RefreshOperation instances and cancellations fall to
        // the else branch and are counted like successful completions.
        if (
               e != null
            && !(e instanceof PCancelledException)
            && !(operation instanceof RefreshOperation))
        {
            Logger.getLogger(getClass()).error("Refresh Operation Error ; SiteInfoDataController.operationCompleted()",e);
            // Marks the whole TRS node invalid; notifyService ignores this until collectInfo has
            // been called. The counter is still decremented so later completions can reach zero.
            notifyService(3, myTrsParamsTitleNode.getId());
            myNumberOfRefreshOperations--;
        }
        else
        {
            myNumberOfRefreshOperations--;
            // Example: two groups refreshed leave the counter at 2; the first completion brings it
            // to 1 and nothing happens, the second brings it to 0 and starts collection. In
            // commissioning mode completion never triggers collection.
            if (!myIsCommission && myNumberOfRefreshOperations == 0 )
            {
                Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");
                // collectInformation calls refresh, which clears and rebuilds myTrsIds and the
                // tree, so the loop below reads the rebuilt title list.
                collectInformation(getTrsSpecificIds());
                // Every sub node title that received no leaf during collection is reported
                // unavailable, so the service does not keep waiting for it.
                for (int i = 0; i <  myTrsIds.size(); i++)
                {
                    if (
                          (null != myTrsIds.get(i))
                        &&
                         (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))
                       )
                    {
                        notifyService(2, myTrsIds.get(i));
                    }
                }

                // The root and the fixed id Site_Information are reported available last, after
                // every sub node has its state.
                notifyService(0, myTrsParamsTitleNode.getId());
                notifyService(0, "Site_Information");
            }
        }
    }

    /** This method is called when model operation is updated.
    * Not used by this class.
    * @param event PProgressEvent */
    public void operationUpdated(PProgressEvent event)
    {
    }

    /** This method is called when ControlBase propertyChange occurs.
    * @param evt A PropertyChangeEvent propertyChangeEvent */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Ignored in commissioning mode and when the site-info tree does not exist, including
        // after destroy, which nulls the root.
        if (evt == null || myIsCommission || myTrsParamsTitleNode == null)
        {
            return;
        }

        // Only the state property is handled; its new value must be an Integer or the cast below
        // throws.
        if (evt.getPropertyName().equals("state"))
        {
            switch (((Integer)evt.getNewValue()).intValue())
            {
                // For state value 13 the TRS data is marked invalid and this controller destroys
                // itself; any later event stops at the null root check above.
                case 13 :
                    notifyService(3, myTrsParamsTitleNode.getId());
                    destroy();
                    break;
                // For state value 1 all collected leaves are dropped; once collection has been
                // requested, the service node is also emptied and marked unavailable so it can be
                // collected again.
                case 1 :
                    clear();
                    if(myIsCollectInfoCalled)
                    {
                        mySiteInfoService.removeChildren(myTrsParamsTitleNode.getId());
                        mySiteInfoService.setDataUnavailableState(myTrsParamsTitleNode.getId(), null);
                    }
                    break;
                // State value 14 is accepted and deliberately does nothing, like any other value.
                case 14 :
                    break;
                default: break;
            }
        }
    }

    /** This method should return all the objects for the node tree.
    * @return AppSpecificNode[] Render objects for the node tree. */
    public AppSpecificNode[] getSpecificNodes()
    {
        // When the permanent state is 1, no nodes are offered. Otherwise the Ethernet flags are
        // refreshed and sub nodes that the current mode does not use are removed before the root
        // is handed out.
        if (myMainControl.getPermanentState() == 1)
        {
            return null;
        }
        updateIsEthIfacesInUse();
        removeUnneededPanels();
        return new AppSpecificNode[]{myTrsParamsTitleNode};
    }

    /** Stops the collection by clearing the collected data. */
    public void stopCollection()
    {
        // Clearing drops leaves and pending refresh bookkeeping; an already scheduled collectInfo
        // runnable still runs afterwards.
        clear();
    }

    /** Collects information for the given identifications on the event dispatch thread.
    * @param identifications Identifications of the panels to collect. */
    public void collectInfo(final String[] identifications)
    {
        // Collection runs later on the Swing event thread; the flag below is set right away on the
        // calling thread, so notifications made by that deferred collection are not suppressed.
        SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                        public void run()
                                        {
                                            collectInformation(identifications);
                                        }
                                    }
                                  );
        myIsCollectInfoCalled = true;
    }

    /** Called when the commissioning state changes.
    * @param event Commissioning state event with commissioned/not-commissioned state. */
    public void commissioningStateChanged(CommissioningStateEvent event)
    {
        // Read by updateTrsSiteNe for the commissioned/uncommissioned row; a leaf already built
        // keeps its old text until clear forces a rebuild.
        myIsCommissioned = event.isCommissioned();
    }

    /** Add a PAbstractNode object as the lowest child to specified ID.
    * @param id        String that identifies a specific leaf
    * @param object    PAbstractNode that is added to the specified id */
    private void addChildToService(String id, PAbstractNode object)
    {
        // A null id is logged with a Throwable whose message is the leaf title, and nothing is
        // added or recorded.
        if (null == id)
        {
            Logger.getLogger(getClass()).error("addChildToService(), ID is null",new Throwable(object.getTitle()));
        }
        else
        {
            // mySiteInfoService is null in commissioning mode, so the collect methods that reach
            // this call rely on site-info mode.
            mySiteInfoService.addChild(id, object);
            // Recording the id is what keeps the sub node from being reported unavailable after
            // collection.
            myTitlesOfAddedPanels.add(id);
        }
    }

    /** Call ModelGroups refresh methods. */
    public void refresh()
    {
        // Every refresh begins by clearing, so existing leaves, the counter and both title lists
        // are dropped before the tree is rebuilt.
        clear();

        ModelGroup group;
        // The double cast turns the collection returned by getModelGroups into a typed one without
        // a check; an element that is not a ModelGroup would fail with ClassCastException at
        // groups.next().
        Iterator<ModelGroup> groups = ((Collection<ModelGroup>) (Collection) myModelRoot.getModelGroups()).iterator();

        // Iterate model groups. If group is available but not complete then
        // refresh is called. Alarm, configuration file, PM and SW groups
        // are skipped.
        while( groups.hasNext() )
        {
            group = groups.next();

            if(group instanceof AlarmModelGroup)
            {
                continue;
            }

            if(group instanceof ConfFileModelGroup)
            {
                continue;
            }

            if(group instanceof PmModelGroup)
            {
                continue;
            }

            if(group instanceof SwModelGroup)
            {
                continue;
            }

            // Refresh the group with this class as listener.
            if( group.isAvailable() && !group.isComplete() )
            {
                // Only available, incomplete groups are refreshed. Each started operation
                // increments the counter, while myRefreshOperation keeps just the last one;
                // collectInformation only checks that it is non-null.
                try
                {
                    // Passing this as listener makes every started operation end in
                    // operationCompleted, which decrements the counter.
                    myRefreshOperation = group.refresh( this);

                    // Increment refresh counter.
                    myNumberOfRefreshOperations++;
                }
                catch( Throwable e )
                {
                    // A failure to start is logged and the counter is not incremented, so
                    // collection can still be triggered by the operations that did start.
                    Logger.getLogger(getClass()).error("Error while retrieving " + group.getClass().getName() + " refresh operation.",e);

                    // During the constructor's first refresh the tree does not exist yet, so the
                    // failure is only logged.
                    if (false == myIsCommission && null != myTrsParamsTitleNode)
                    {
                        notifyService(3, myTrsParamsTitleNode.getId());
                    }
                }
            }
        }

        // TRS commissioning panels are populated.
        if (myIsCommission)
        {
            // The tree is built right after the operations start, not after they finish, so it
            // reflects the model state known at this moment.
            initTrsCommissionTree();
        }
        // TRS Parameters panel is populated.
        else
        {
            // initTrsParamsTree appends to myTrsIds, which clear emptied above, so the list holds
            // exactly one copy of each title after every refresh.
            initTrsParamsTree();
        }
    }

    /** Notify listeners about events.
    * @param event    Event that is notified to service.
    * @param panelId  Title of the panel, which informs the listener. */
    private void notifyService(int event, String panelId)
    {
        // Do nothing until the handler is set and collectInfo has been called.
        if (mySiteInfoService == null || !myIsCollectInfoCalled)
        {
            // Returning here also covers commissioning mode, where the service is null. The codes
            // handled below are 0 (available), 3 (invalid) and 2 (unavailable); any other code is
            // ignored.
            return;
        }
        // Notify service that data is available.
        else if (0 == event)
        {
            mySiteInfoService.setDataAvailableState(panelId, null);
        }
        // Notify service about data/refresh failure.
        else if (3 == event)
        {
            mySiteInfoService.setDataInvalid(panelId);
        }
        // Notify listeners that data is not available.
        else if (2 == event)
        {
            mySiteInfoService.setDataUnavailableState(panelId, null);
        }
    }

    /** Get array of TRS specific titles
    * @return array of TRS specific titles. */
    private String[] getTrsSpecificIds()
    {
        // A single-element array with the root id; collectTrsInfo matches this against the
        // localized root title.
        return new String[] {myTrsParamsTitleNode.getId()};
    }

    /** Collect information according to ids.
    * @param identifiers Identifications (titles) of panels which must be collected. */
    private void collectTrsInfo(String [] identifiers)
    {
        // A null or empty array collects nothing, not even the site properties handled elsewhere.
        if(identifiers == null || identifiers.length == 0)
        {
            return;
        }
        for (int i = 0; i < identifiers.length; i++)
        {
            String identification = identifiers[i];

            // Collect TRS parameters
            if(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text").equals(identification))
            {
                // Site properties, security, physical layer and synchronization are collected in
                // every mode. The QoS and BTS routing tables are skipped when the first unit is of
                // actual type 15, and TOP has its own checks below.
                collectTrsSiteSubNodeInformation();
                collectSecuritySubNodeInformation();
                collectPhysicalSubNodeInformation();

                if (!isFthaUnit())
                {
                    collectTrsAddrQosSubNodeInformation();
                }

                collectSynchSubNodeInformation();

                if (!isFthaUnit())
                {
                    collectBtsIpRoutingSubNodeInformation();
                }

                // TOP is collected only when the feature flag holds, the model root has a TOP
                // unit, and the combined unit and transport mode check on the hardware and DCN
                // groups is false.
                if (FlagManager.isTopSupported() &&
                    ModelHelper.isTopUnit(myHwGroup.getModelRoot()) &&
                    !ModelHelper.isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa(myHwGroup, myDcnGroup))
                {
                    collectTopSubNodeInformation();
                }
                // IHSPA mode takes the FHA path even when FHA itself is off.
                if (isFhaUsed() || isIHspaMode())
                {
                    collectFhaInformation();
                }
                else
                {
                    collectNoFhaInformation();
                }
                // IP filtering is collected last in every mode, after the mode-specific tables.
                collectIpFilteringSubNodeInformation();
            }
        }
    }

    /** Collect TRS Information when FHA is used
    */
    private void collectFhaInformation()
    {
        // In IHSPA mode the IP tables come first. The AA block below also runs in IHSPA mode
        // without AA terminations; TRDE and ATM interfaces are built once even when both ATM
        // blocks run, because their slots are then set.
        if (isIHspaMode())
        {
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectIubIpSubNodeInformation();
        }
        if (isIpSecurityUsed())
        {
            collectIpsecuritySubNodeInformation();
        }

        if (isAtmIuPsIurTermDefined())
        {
            collectTrdeSubNodeInformation();
            collectIuPsIurTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
            collectDcnOspfSubNodeInformation();
        }
        if (isAaTermDefined() || isIHspaMode())
        {
            collectTrdeSubNodeInformation();
            collectAaTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
        }

        // DCN routing is collected in every FHA or IHSPA case, independent of the termination
        // checks above.
        collectDcnIpRoutingSubNodeInformation();
    }

    /** Collect TRS Information when FHA is not used
    */
    private void collectNoFhaInformation()
    {
        // Non-IP modes get TRDE, Iub terminations, ATM interfaces, DCN OSPF and DCN routing. Dual
        // Iub and Iub IP are exclusive because both compare the single transport mode value.
        if (!isAllIp())
        {
            collectTrdeSubNodeInformation();
            collectIubTermSubNodeInformation();
            collectAtmIfacesSubNodeInformation();
            collectDcnOspfSubNodeInformation();
            collectDcnIpRoutingSubNodeInformation();
        }
        if (isAtmOverEthernet() && !isFthaUnit())
        {
            // ATM over Ethernet is collected without checking whether an Ethernet interface is in
            // use, unlike the commissioning path, which requires that too.
            collectAtmOverEthernetSubNodeInformation();
        }
        if (isDualIp())
        {
            collectIpIfacesSubNodeInformation();
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectDualIpSubNodeInformation();
        }
        if (isAllIp())
        {
            collectIpIfacesSubNodeInformation();
            if (FlagManager.isApplicationAddressesSupported())
            {
                collectApplicationAddrInformation();
            }
            collectIubIpSubNodeInformation();
            if (FlagManager.isCesOverPsnSupported())
            {
                collectCesOverPsnSubNodeInformation();
            }
        }
        // IP security is collected last here; isIpSecurityUsed already requires Iub IP or Dual
        // Iub.
        if (isIpSecurityUsed())
        {
            collectIpsecuritySubNodeInformation();
        }
    }

    /** Collect SEM Site information.
    * Specific data methods called from here.
    */
    private void collectSemSiteConfiguration()
    {
        // Published under the fixed id Site_Properties instead of a node of this tree. While a
        // refresh operation is pending, updateGeneralSitePropertiesLeaf leaves the table empty.
        updateGeneralSitePropertiesLeaf();
        addChildToService("Site_Properties",mySemSiteLeaf);
        notifyService(0, "Site_Properties");
    }

    /** Collect information for TRS Site Subnode.
    */
    private void collectTrsSiteSubNodeInformation()
    {
        // The physical and Iub terminations leaves are built here too, so their slots are already
        // set when their own collect methods run later.
        updatePhysicalLeaf();
        updateIubTerminationsLeaf();
        updateTrsSiteLeaf();
        // Add leafs under TRS Site node
        for (int i = 1; i <= 2; i++)
        {
            // Leafs may be missing.
            if (myLeafs[i] != null)
            {
                // The notify call sits inside the loop, so the sub node is marked available once
                // per slot, even when a slot is null.
                addChildToService(myTrsSiteSubTitleNode.getId(), myLeafs[i]);
            }
            notifyService(0, myTrsSiteSubTitleNode.getId());
        }
    }

    /** Collect information for Security Subnode.
    */
    private void collectSecuritySubNodeInformation()
    {
        updateSecurityLeaf();
        // Slot 5 is always set by the update call just before, so no null check is needed.
        addChildToService(mySecuritySubTitleNode.getId(), myLeafs[5]);
        notifyService(0, mySecuritySubTitleNode.getId());
    }

    /** Collect information for Physical Subnode.
    */
    private void collectPhysicalSubNodeInformation()
    {
        updatePhysicalLeaf();
        // Slots 10 to 24 are attached in order when present, and the physical sub node is notified
        // once for each of those 15 slots.
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= 24; i++)
        {
            if (myLeafs[i] != null)
            {
                addChildToService(myPhysicalSubTitleNode.getId(), myLeafs[i]);
            }
            notifyService(0, myPhysicalSubTitleNode.getId());
        }
    }

    /** Collect information for TRDE Subnode.
    */
    private void collectTrdeSubNodeInformation()
    {
        updateTrdeLeaf();
        // updateTrdeLeaf fills slot 120 just before it is attached; the single-leaf collect
        // methods that follow use the same order of update, attach, notify.
        addChildToService(myTrdeSubTitleNode.getId(), myLeafs[120]);
        notifyService(0, myTrdeSubTitleNode.getId());
    }

    /** Collect information for IuB Terminations Subnode.
    */
    private void collectIubTermSubNodeInformation()
    {
        // If getCommissioningParameters or collectTrsSiteSubNodeInformation already built slot
        // 130, the existing leaf is reused.
        updateIubTerminationsLeaf();
        addChildToService(myIubTermSubTitleNode.getId(), myLeafs[130]);
        notifyService(0, myIubTermSubTitleNode.getId());
    }

    /** Collect information for IuPS-IuR FHA Terminations Subnode.
    */
    private void collectIuPsIurTermSubNodeInformation()
    {
        // With no IuPS/Iur terminations, the leaf exists but has no rows.
        updateIuPsIurTerminationsLeaf();
        addChildToService(myIuPsIurTermSubTitleNode.getId(), myLeafs[140]);
        notifyService(0, myIuPsIurTermSubTitleNode.getId());
    }

    /** Collect information for AA Terminations Subnode.
    */
    private void collectAaTermSubNodeInformation()
    {
        // The AA leaf is attached even when it has no rows, as happens in IHSPA mode without AA
        // terminations.
        updateAaTerminationsLeaf();
        addChildToService(myAaTermSubTitleNode.getId(), myLeafs[145]);
        notifyService(0, myAaTermSubTitleNode.getId());
    }

    /** Collect information for ATM Interfaces Subnode.
    */
    private void collectAtmIfacesSubNodeInformation()
    {
        // Slot 151 is never filled, so only slot 150 is attached here.
        updateAtmIfacesLeaf();
        addChildToService(myAtmIfacesSubTitleNode.getId(), myLeafs[150]);
        notifyService(0, myAtmIfacesSubTitleNode.getId());
    }

	private void collectDcnOspfSubNodeInformation() {
		// The DCN OSPF leaf is built once and attached under the DCN OSPF sub node.
		updateDcnOspfIfacesLeaf();
		addChildToService(myDcnOspfIfacesSubTitleNode.getId(), myLeafs[160]);
		notifyService(0, myDcnOspfIfacesSubTitleNode.getId());
	}
	
	private void collectTrsAddrQosSubNodeInformation() {
		// Leaves 30 to 33 go under the addresses-and-QoS node in ATM over Ethernet or IHSPA mode
		// and under the QoS node otherwise, matching which of the two removeUnneededPanels keeps.
		updateTrsAddrQosLeaf();
		for(int i=30;i<=33;i++) {
			if(isAtmOverEthernet() || isIHspaMode()) {
				addChildToService(myTrsAddrQosSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myTrsAddrQosSubTitleNode.getId());
			} else {
				addChildToService(myQosSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myQosSubTitleNode.getId());
			}
		}
	}

	private void collectAtmOverEthernetSubNodeInformation() {
		// Leaves 50 to 52 exist even when the pseudowire group is unavailable, so all three are
		// attached unconditionally.
		updateAtmOverEthernetLeaf();
		for(int i=50;i<=52;i++) {
				addChildToService(myAoeSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myAoeSubTitleNode.getId());
		}
	}

	private void collectIpIfacesSubNodeInformation() {
		// updateIpIfacesLeaf always creates slots 40 to 42, so all three are attached, the VLAN
		// ones possibly empty.
		updateIpIfacesLeaf();
		for(int i=40;i<=42;i++){
				addChildToService(myIpIfacesSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpIfacesSubTitleNode.getId());
		}
	}

	private void collectApplicationAddrInformation() {
		// The table may be empty when none of the application IpInfos has an address.
		updateApplicationAddrLeaf();
		addChildToService(myApplicationAddrSubTitleNode.getId(), myLeafs[45]);
		notifyService(0, myApplicationAddrSubTitleNode.getId());
	}
	
	private void collectDualIpSubNodeInformation() {
		// Slot 60 holds minimum UDP port, CAC rate and NAT address rows.
		updateDualIpLeaf();
		addChildToService(myDualIpSubTitleNode.getId(), myLeafs[60]);
		notifyService(0, myDualIpSubTitleNode.getId());
	}

	private void collectIubIpSubNodeInformation() {
		// Only slot 70 is attached; slot 71 is never filled.
		updateIubIpLeaf();
		addChildToService(myAllIpSubTitleNode.getId(), myLeafs[70]);
		notifyService(0, myAllIpSubTitleNode.getId());
	}
	
	private void collectTopSubNodeInformation() {
		// The TOP leaf may be empty when the DCN group has no TOP data.
		updateTopLeaf();
		addChildToService(myTopSubTitleNode.getId(), myLeafs[80]);
		notifyService(0, myTopSubTitleNode.getId());
	}

	private void collectIpsecuritySubNodeInformation() {
		// Slot 87 is skipped under the same flag check that decides whether updateIpsecurityLeaf
		// allocates it, so a null leaf is never attached.
		updateIpsecurityLeaf();
		for(int i=85;i<=88;i++){
			if(i!=87 || FlagManager.isIcmpSettingsSupported()){
				addChildToService(myIpSecuritySubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpSecuritySubTitleNode.getId());
			}	
		}
	}

	private void collectSynchSubNodeInformation() {
		// A table without rows is not attached. Slot 90 always has its title row, while only one
		// of slots 91 and 92 gets timing source rows.
		updateSynchLeaf();
		for(int i=90;i<=92;i++){
			// only add leaf if it is being regardes as valid content
			if(myLeafs[i].getRows().size() != 0) {
			addChildToService(mySynchSubTitleNode.getId(), myLeafs[i]);
			notifyService(0, mySynchSubTitleNode.getId());
			}
		}
	}

	private void collectCesOverPsnSubNodeInformation() {
		// Leaves 100 to 102 are attached even when the CES group is unavailable, in which case
		// they are empty.
		updateCesOverPsnLeaf();
		for (int i = 100; i <= 102; i++) {
				addChildToService(myCesOverPsnSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myCesOverPsnSubTitleNode.getId());
		}
	}
	
	private void collectBtsIpRoutingSubNodeInformation() {
		// The BTS routing leaf holds default gateway, static routes and forwarding table.
		updateBtsRoutingLeaf();
		addChildToService(myBtsIpRoutingSubTitleNode.getId(), myLeafs[110]);
		notifyService(0, myBtsIpRoutingSubTitleNode.getId());
	}

	private void collectDcnIpRoutingSubNodeInformation() {
		// The DCN routing leaf has the same layout as the BTS one, but its default gateway comes
		// from myDefaultGateway.
		updateDcnRoutingLeaf();
		addChildToService(myDcnIpRoutingSubTitleNode.getId(), myLeafs[170]);
		notifyService(0, myDcnIpRoutingSubTitleNode.getId());
	}

	private void collectIpFilteringSubNodeInformation() {
		// The filtering leaf lists only rule sets named LmpRuleSet.
		updateFilteringLeaf();
		addChildToService(myIpFilteringSubTitleNode.getId(), myLeafs[180]);
		notifyService(0, myIpFilteringSubTitleNode.getId());
	}

	private List<NtpServer> getTrsSiteSystemTimeObjects() {
		// Returns null when the synchronization group has no system time object; updateNtpServers
		// treats null and an empty list alike.
		SystemTime systemTime = myModelRoot.getModelGroup(SystemTimeModelGroup.class).
								getSystemTime();
		if (systemTime != null) {
			return systemTime.getNtpServers();
		}
		else {
			return null;
		}
	}

	private void updateTrsSiteLeaf() {
		// Slot 1 guards both slots 1 and 2, which are always created together below.
		if (myLeafs[1] != null) {
			return;
		}
		for (int i = 1; i <= 2; i++) {
			myLeafs[i] = new PTableLeafNode(true);
			myLeafs[i].setHeaders(new String[] { "", "", "", "" });
			myLeafs[i].setShowHeaders(false);
		}
		// Rows in slot 1 come in this order: network element rows, BTS id and addresses, NTP
		// servers, DHCP rows, then FHA rows. addOtherDhcpClients appends a title to slot 1 and its
		// table to slot 2.
		updateTrsSiteNe();
		updateBtsIdA2eaIpInfosAndDefGateway();
		// A non-null indentation indents the NTP rows by three spaces;
		// updateGeneralSitePropertiesLeaf passes null for no indent.
		updateNtpServers(myLeafs[1], "   ");
		updateDhcps();
	}

	private void updateTrsSiteNe() {
		NetworkElement netElem = myHwGroup.getNetworkElement();
		// Without a network element the name, location and description rows are skipped, but the
		// rows added by the caller's later steps still appear.
		if (null == netElem) {
			return;
		}
		Vector<String> row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo.TrsSiteName_Text"));
		row.add(replaceEmptyWithDashMark(netElem.getName()));
		myLeafs[1].addRow(row);

		row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo.TrsSiteLocation_Text"));
		row.add(replaceEmptyWithDashMark(netElem.getLocation()));
		myLeafs[1].addRow(row);
		
		row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo_Description"));
		row.add(replaceEmptyWithDashMark(netElem.getDescription()));
		myLeafs[1].addRow(row);
		
		// Software version and commissioning state shown only outside commissioning
    	if (false == myIsCommission) {
    		row = new Vector<String>(2);
    		row.add(myResourceBundle.getString("SiteInfo.SwVersion_Text"));
    		row.add(replaceEmptyWithDashMark(netElem.getSwVersion()));
    		myLeafs[1].addRow(row);
    		
    		row = new Vector<String>(2);
    		row.add(myResourceBundle.getString("SiteInfo.IsCommissioningState_Text"));
    		// The commissioned text comes from myIsCommissioned, which only
    		// commissioningStateChanged updates.
    		if (myIsCommissioned) 
        		row.add(myResourceBundle.getString("SiteInfo.Commissioned_Text"));    			
    		else
        		row.add(myResourceBundle.getString("SiteInfo.Uncommissioned_Text"));
    		myLeafs[1].addRow(row);
    	}
	}

	private void updateBtsIdA2eaIpInfosAndDefGateway() {
		// IpInfo objects are looked up by fixed ids; each one may be null and is checked before
		// use.
		IpInfo trsIpInfo = myDcnGroup.findIpInfo("TrsIpInfo");
		IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");
		IpInfo rnc_IpInfo = myDcnGroup.findIpInfo("RncIpInfo");
		IpInfo mwr_IpInfo = myDcnGroup.findIpInfo("MwrIpInfo");

		// BTS Id
		Vector<String> row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo_BTSId"));
		// A device id of "0" is shown as a dash, the same as a missing BTS IP info.
		if (btsIpInfo != null && !("0").equals(btsIpInfo.getDeviceId())) {
			row.add(replaceEmptyWithDashMark(btsIpInfo.getDeviceId())); 
		}	
		else {
			row.add("-");
		}
		myLeafs[1].addRow(row);

		// A2ea 
		if (false == isFhaUsed()) {
			// The AAL2 end address row appears only without FHA; in Iub IP mode its value is a
			// dash instead of the address from the first Aal2Sig termination.
			row = new Vector<String>(2);
			row.add(myResourceBundle.getString("SiteInfo.TrsSiteA2ea_Text"));
			if(isAllIp()) {
				row.add("-");
			} else {
				row.add(replaceEmptyWithDashMark(getAal2EndAddress()));
			}
			myLeafs[1].addRow(row);
		}

		// IHSPA 
		if (isIHspaMode()) {
			// In IHSPA mode the row shows the IpNe IHSPAmode flag, and in commissioning the next
			// row shows whether any IuPS/Iur or AA termination exists.
			row = new Vector<String>(2);
			row.add(myResourceBundle.getString("SiteInfo.IHspaInUse_Text"));
			row.add(getTrueFalseStateAsLocalizedString(myDcnGroup.getIpNe().isIHSPAmode()));
			myLeafs[1].addRow(row);

			// AtmInUse
			if(myIsCommission) {
				row = new Vector<String>(2);
				row.add(myResourceBundle.getString("SiteInfo.AtmInUse_Text"));
				row.add(getTrueFalseStateAsLocalizedString(isAtmIuPsIurTermDefined() 
							|| isAaTermDefined()));
				myLeafs[1].addRow(row);
			}
		}

		// IP addresses
		row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo.IpAddresses_Text"));
		myLeafs[1].addRow(row);
		
		// Transport (public) address
		row = new Vector<String>(2);
		row.add("   " + 
				myResourceBundle.getString("SiteInfo.TrsSiteTransport_Text"));
		// Builds text of the form "<address> /  24" for a 24-bit mask, with two spaces after the
		// slash; without a netmask the text ends after the slash.
		String ipAddr = "";
		if (trsIpInfo != null && null != trsIpInfo.getPublicIpAddress() &&
				false == trsIpInfo.getPublicIpAddress().isEmpty()) {
			ipAddr = trsIpInfo.getPublicIpAddress().getAddress() + " /  ";
			if (null != trsIpInfo.getNetmask()) {
				ipAddr = ipAddr + Integer.toString(trsIpInfo.getNetmask().getBits());
			}
			row.add(replaceEmptyWithDashMark(ipAddr));
		}
		else {
			row.add("-");
		}
		myLeafs[1].addRow(row);

		// Default gateway For DCN
		if (false == isAllIp() && !(isFhaUsed() && !isAtmIuPsIurTermDefined())) { // In some cases we do not want this row
			// The DCN gateway row appears outside Iub IP mode unless FHA is used without IuPS/Iur
			// terminations. Its value comes from myDefaultGateway, so updateDefaultGatewayParam
			// must run before this.
			row = new Vector<String>(2);
			row.add("   "
					+ myResourceBundle
							.getString("SiteInfo.DefaultGatewayForDcn_Text"));
			if (myDefaultGateway != null && null != myDefaultGateway.getGateway()
					&& false == myDefaultGateway.getGateway().isEmpty()) {
				row.add(replaceEmptyWithDashMark(myDefaultGateway
					.getGateway().getAddress()));
			} else {
				row.add("-");
			}
			myLeafs[1].addRow(row);
		}
		
		// BTS Ip address
		row = new Vector<String>(2);
		row.add("   " + 
				myResourceBundle.getString("SiteInfo.TrsSiteBts_Text"));
		if (btsIpInfo != null && null != btsIpInfo.getPublicIpAddress() &&
				false == btsIpInfo.getPublicIpAddress().isEmpty()) {
			row.add(replaceEmptyWithDashMark(btsIpInfo.getPublicIpAddress().getAddress()));
		}
		else {
			row.add("-");
		}
		myLeafs[1].addRow(row);

		// MWR Ip address
		if(!(myHwGroup.getUnits().isEmpty())){
			// Only the first unit decides whether the MWR address row appears, for actual types
			// 12, 19 and 22.
			Unit unit = myHwGroup.getUnits().iterator().next();
			if(unit.getActualType()==12
				||unit.getActualType()==19
				||unit.getActualType()==22) {
				row = new Vector<String>(2);
				row.add("   "
					+ myResourceBundle.getString("SiteInfo.TrsSiteMwr_Text"));
				if (mwr_IpInfo != null && null != mwr_IpInfo.getPublicIpAddress() && false == mwr_IpInfo.getPublicIpAddress().isEmpty()) {
							row.add(replaceEmptyWithDashMark(mwr_IpInfo.getPublicIpAddress().getAddress()));
				}
				else {
						row.add("-");
				}
				myLeafs[1].addRow(row);
			}	
		}
		
		// RNC IPaddress
		if (false == isFhaUsed() ) { // In some cases we do not want this row
			// The RNC address row is omitted whenever FHA is used.
			row = new Vector<String>(2);
			row.add("   "
					+ myResourceBundle.getString("SiteInfo.TrsSiteRnc_Text"));
			if (rnc_IpInfo != null && null != rnc_IpInfo.getPublicIpAddress() &&
					false == rnc_IpInfo.getPublicIpAddress().isEmpty()) {
				row.add(replaceEmptyWithDashMark(rnc_IpInfo.getPublicIpAddress().getAddress()));
			}
			else {
				row.add("-");
			}
			myLeafs[1].addRow(row);
		}
	}
		
	private void updateNtpServers(PTableLeafNode ntpLeaf, String indentation) {
		Vector<String> row;
		// Servers are numbered from 1 in list order, for example "NTP server 1:" and "NTP server
		// 2:". With none, a single row numbered 1 shows a dash.
		int idx = 1;
		String indentat = "";
		// Any non-null indentation gives the fixed three-space prefix; the argument's own text is
		// not used.
		if ( null != indentation ) {
			indentat = "   ";
		}

		List<NtpServer> servers = getTrsSiteSystemTimeObjects();
		if(servers != null && servers.size() != 0) {
			for (NtpServer server : servers) {
				row = new Vector<String>(2);
				row.add(indentat + myResourceBundle.getString("SiteInfo.NtpServer_Text") + " " + idx + ":");
				// Each server's IpAddress must be non-null; an empty address text is shown as a
				// dash.
				row.add(replaceEmptyWithDashMark(server.getIpAddress().getAddress()));
				idx++;
				ntpLeaf.addRow(row);
			}
		}
		else {
			Vector<String> ntpRow = new Vector<String>(2);
			ntpRow.add(indentat
					+ myResourceBundle.getString("SiteInfo.NtpServer_Text")
					+ " " + idx + ":");
			ntpRow.add("-");
			ntpLeaf.addRow(ntpRow);
		}
	}

	private void updateDhcps() {
		DhcpClientIdConfig dhcpConf_DL = null;
		DhcpClientIdConfig dhcpConf_UL = null;
		DhcpClientIdConfig dhcpConf_LMU = null;
		List<DhcpConfiguration> dhcps_UL;
		DhcpModelGroup dhcpGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);

		Collection<DhcpConfiguration> dhcpIps = dhcpGroup.getDhcpConfigurations();
		// Without DHCP configurations only the FHA rows are added; the RET1, BBU, LMU and range
		// rows are left out entirely.
		if (null == dhcpIps || 0 == dhcpIps.size()) {
			updateFhaInfo(myLeafs[1]);
			return;
		}

		dhcps_UL = new ArrayList<DhcpConfiguration>();
		// The three named client configurations are fetched by client id and may each be null.
		dhcpConf_DL = dhcpGroup.findDhcpConfigurationByClientId("RET1");

		dhcpConf_UL = dhcpGroup.findDhcpConfigurationByClientId("BBU");
		dhcpConf_LMU = dhcpGroup.findDhcpConfigurationByClientId("LMU");

		Collection<DhcpIpRangeConfig> dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();
		// Store info about other dhcp clients in dhcps_UL
		for (DhcpConfiguration dhcpConf : dhcpIps) {
			// Range configurations are listed separately below. Every other configuration that is
			// none of the three named clients goes to the other-clients table; equals against a
			// null lookup result is simply false.
			if (dhcpConf instanceof DhcpIpRangeConfig) {
				continue;
			}
			if (dhcpConf.equals(dhcpConf_DL) == false && dhcpConf.equals(dhcpConf_UL) == false
					&& dhcpConf.equals(dhcpConf_LMU) == false) {
				dhcps_UL.add(dhcpConf);
			}
		}
		// RET1
		Vector<String> row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.Ret1_Text"));
		// The RET1 row shows a dash when the client is missing or has no IpAddress object.
		if (null != dhcpConf_DL && null != dhcpConf_DL.getIpAddress()) {
			row.add(replaceEmptyWithDashMark(dhcpConf_DL.getIpAddress().getAddress()));
		}
		else {
			row.add("-");
		}
		myLeafs[1].addRow(row);
		
		// BBU
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.Bbu_Text"));
		if (null != dhcpConf_UL && null != dhcpConf_UL.getIpAddress()) {
			row.add(replaceEmptyWithDashMark(dhcpConf_UL.getIpAddress().getAddress()));
		}
		else {
			row.add("-");
		}
		myLeafs[1].addRow(row);

		// LMU
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.Lmu_Text"));
		if (null != dhcpConf_LMU && null != dhcpConf_LMU.getIpAddress()) {
			row.add(replaceEmptyWithDashMark(dhcpConf_LMU.getIpAddress().getAddress()));
		} else {
			row.add("-");
		}
		myLeafs[1].addRow(row);
		
		// Range
		if ( dhcpIpRangeConfigs.size() > 0 ) { 
			for (DhcpIpRangeConfig dhcpIpRangeConfig : dhcpIpRangeConfigs) {
				row = new Vector<String>(2);
				row.add("   "	+ myResourceBundle.getString("SiteInfo.Range_Text"));
				row.add(dhcpIpRangeConfig.getStartIpAddress().getAddress() + " -  " + dhcpIpRangeConfig.getEndIpAddress().getAddress());
				myLeafs[1].addRow(row);
			} 
		} else {
			row = new Vector<String>(2);
			row.add("   "	+ myResourceBundle.getString("SiteInfo_Range"));
			row.add("-");
			myLeafs[1].addRow(row);
		}
		
		// FHA info
		updateFhaInfo(myLeafs[1]);
		
		if (dhcps_UL.size() > 0) {
			// The other-clients table is added only when at least one configuration is left over.
			addOtherDhcpClients(dhcps_UL);
		}
	}
	
	private void addOtherDhcpClients(List<DhcpConfiguration> otherClients) {

		// add empty row
		Vector<String> row = new Vector<String>(3);
		// The blank line and the table title go to slot 1; the column header and the client rows
		// go to slot 2, so the table renders as a separate leaf below the site properties.
		row.add("");
		myLeafs[1].addRow(row);

		// add table name
		row = new Vector<String>(3);
		row.add(myResourceBundle.getString("SiteInfo.TrsSiteOtherIpAddressesViaDhcp_Text"));
		myLeafs[1]
				.addRow(row);

		// add column names
		row = new Vector<String>(3);
		row.add("   "
				+ myResourceBundle
						.getString("SiteInfo.TrsSiteDhcpType_Text"));
		row.add(myResourceBundle.getString("SiteInfo.TrsSiteDhcpId_Text"));
		row.add(myResourceBundle
				.getString("SiteInfo.TrsSiteDhcpIpAddress_Text"));
		myLeafs[2].addRow(row);

		// add values
		for (DhcpConfiguration dhcpConf : otherClients) {
			row = new Vector<String>(3);
			// Client-id and hardware-id configurations fill three columns; any other subtype still
			// adds its row, with no cells.
			if (dhcpConf instanceof DhcpClientIdConfig) {
				DhcpClientIdConfig clientIdConf = (DhcpClientIdConfig) dhcpConf;
				row.add("   "
						+ myResourceBundle
								.getString("SiteInfo.TrsSiteClientId_Text"));
				row.add(clientIdConf.getIdentifier());
				row.add(replaceEmptyWithDashMark(clientIdConf.getIpAddress().getAddress()));
			} else if (dhcpConf instanceof DhcpHwIdConfig) {
				DhcpHwIdConfig hwIdConf = (DhcpHwIdConfig) dhcpConf;
				row.add("   "
						+ myResourceBundle
								.getString("SiteInfo.TrsSiteHwClientId_Text"));
				row.add(hwIdConf.getIdentifier());
				row.add(replaceEmptyWithDashMark(hwIdConf.getIpAddress().getAddress()));
			}

			myLeafs[2].addRow(row);
		}
	}

	private void updateFhaInfo(PTableLeafNode leaf) {

		Vector<String> row;
		// Adds two rows only when FHA is used: the public address of the IpInfo with id
		// IHspaIpInfo, which must exist in that case, and whether any IuPS/Iur or AA termination
		// exists.
		if (isFhaUsed()) {
			row = new Vector<String>(2);
			// updateFhaStrings adds the label cell first; the value cell is appended right after.
			updateFhaStrings(leaf, true, row);

			row.add(myDcnGroup.findIpInfo("IHspaIpInfo").
					getPublicIpAddress().getAddress());
			leaf.addRow(row);

			row = new Vector<String>(2);
			updateFhaStrings(leaf, false, row);

			// ATM In use
			boolean atminuse;
			atminuse = isAtmIuPsIurTermDefined() || isAaTermDefined();
			row.add(getTrueFalseStateAsLocalizedString(atminuse));
			leaf.addRow(row);
		}
	}

    private void updateFhaStrings(PTableLeafNode pTreeLeafNode, boolean isFha, Vector<String> vector) {
        if (isFha) {

            // In slot 1 these rows sit under a heading and are indented by three spaces; in the
            // general site properties leaf the same labels are not indented.
            if (pTreeLeafNode.equals(myLeafs[1])) {
                vector.add("   " + myResourceBundle.getString("SiteInfo_FhaAddress"));
            } else {
                vector.add(myResourceBundle.getString("SiteInfo_FhaAddress"));
            }

        } else {

            if (pTreeLeafNode.equals(myLeafs[1])) {
                vector.add("   " + myResourceBundle.getString("SiteInfo.AtmInUse"));
            } else {
                vector.add(myResourceBundle.getString("SiteInfo.AtmInUse"));
            }

        }
    }

    private Collection<TimingSource> getTimingSources() {
        // Returns null when the sync group has no synchronization object; updateSynchLeaf checks
        // for that.
        Collection<TimingSource> timingSources = null;
        SyncModelGroup mod = myModelRoot.getModelGroup(SyncModelGroup.class);
        Synchronization synch = mod.getSynchronization();
        if (synch != null) {
            timingSources = synch.getTimingSources();
        }
        return timingSources;
    }

    private void updateDefaultGatewayParam() {
        IpRoutingModelGroup ipmod = myModelRoot.getModelGroup(IpRoutingModelGroup.class);
        // Scans every route; if several qualify, the last one wins, and if none qualifies the
        // previous value of myDefaultGateway is kept.
        for (IpRoute ipRoute : (List<IpRoute>) (List) ipmod.getIpRoutes()) {
            if ((ipRoute != null) && (ipRoute instanceof IndirectIpRoute)) {
                if (ipmod.isDefaultGateway(ipRoute)) {
                    myDefaultGateway = (IndirectIpRoute) ipRoute;
                }
            }

        }
    }

    private AtmNe getAtmNe() {
        return myModelRoot.getModelGroup(AtmModelGroup.class).getAtmNe();
    }

    private void updateSecurityLeaf() {
        // Row order in slot 5: LDAP server, CMP servers, optional certificate renewal, optional
        // revocation list, TLS for OAM and BTS firewall, each group preceded by a blank separator
        // row after the first.
        if (null != myLeafs[5]) {
            return;
        }
        myLeafs[5] = new PTableLeafNode(true);

        myLeafs[5].setHeaders(new String[]{"", "", "", ""});
        myLeafs[5].setShowHeaders(false);

        //ldap server and bts/nms secure communication
        updateLdapAddresses(myLeafs[5]);

        Vector<String> newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);

        //certificate management
        updateCmpSecurityParams(myLeafs[5]);

        if (FlagManager.isCertificateRenewalSupported()) {
            newRow = new Vector<String>(3);
            newRow.add("");
            myLeafs[5].addRow(newRow);
            updateCertificateRenewalParams(myLeafs[5]);
        }
        if (FlagManager.isCertSubjectNameClrUpdateSupported()) {
            newRow = new Vector<String>(3);
            newRow.add("");
            myLeafs[5].addRow(newRow);
            updateCertRevocationListParams(myLeafs[5]);
        }
        newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);
        updateTlsForOamParams(myLeafs[5]);

        //BTS firewall
        newRow = new Vector<String>(3);
        newRow.add("");
        myLeafs[5].addRow(newRow);
        updateBtsFirewallParams(myLeafs[5]);
    }

    private void updateLdapAddresses(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAuthenticationLdapServer_Text"));
        theLeaf.addRow(newRow);

        // first row
        AccountManagerImpl mgr = (AccountManagerImpl) myModelRoot.getModelGroup(SecurityModelGroup.class).getAccountManager();
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAddress_Text"));
        // Address and port are shown only when the primary address is set and the port is not
        // negative; otherwise the row keeps the same address, port label, port shape with dashes.
        if (mgr != null && !mgr.getPrimaryLdapIpAddress().isEmpty() && mgr.getPrimaryLdapIpPort() >= 0) {
            newRow.add(mgr.getPrimaryLdapIpAddress().getAddress() + "   "
                    + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + Integer.toString(mgr.getPrimaryLdapIpPort()));
        } else {
            newRow.add("-      " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + "-");
        }
        theLeaf.addRow(newRow);

        //second row
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAllowOnlySecureConn_Text"));
        if (mgr != null) {
            // "Allow only secure connections" shows yes exactly when the LDAP connection type is
            // TLS.
            boolean useTls = mgr.getLdapConnType() == AccountManager.LdapConnType.TLS;
            newRow.add(getTrueFalseStateAsLocalizedString(useTls));
        } else {
            newRow.add("-");
        }
        theLeaf.addRow(newRow);
    }

    private void updateTlsForOamParams(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamIface_Text"));
        theLeaf.addRow(newRow);

        String tlsForOamStr = "-";
        // Without an IpNe the TLS mode shows a dash; otherwise getTlsForOmsLocalized maps the
        // mode.
        if (null != myDcnGroup.getIpNe()) {
            IpNe.OmsTls tlsForOam = myDcnGroup.getIpNe().getOmsTls();
            tlsForOamStr = getTlsForOmsLocalized(tlsForOam);
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityTlsForOamMode_Text"));
        newRow.add(tlsForOamStr);
        theLeaf.addRow(newRow);

        // Connection status is live data, so it is shown only outside commissioning and while
        // connected.
        if (false == myIsCommission && myMainControl.isConnected()) {
            String oamConnStatusStr = "-";
            if (null != myDcnGroup.getIpNe()) {
                IpNe.OmsTlsStatus oamConnStatus = myDcnGroup.getIpNe().getOmsTlsStatus();
                oamConnStatusStr = getOamConnStatusLocalized(oamConnStatus);
            }
            newRow = new Vector<String>(3);
            newRow.add(myResourceBundle.getString("SiteInfo.SecurityOamConnStatus_Text"));
            newRow.add(oamConnStatusStr);
            theLeaf.addRow(newRow);
        }
    }

    private void updateBtsFirewallParams(PTableLeafNode theLeaf) {
        // title
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityBtsFirewall_Text"));
        theLeaf.addRow(newRow);

        String enablePingStr = "-";
        if (null != myDcnGroup.getIpNe()) {
            // The firewall row shows whether the BTS answers ping and traceroute, as yes or no
            // from the IpNe flag.
            boolean enablePing = myDcnGroup.getIpNe().isBtsFirewallIcmpRespEnabled();
            enablePingStr = getTrueFalseStateAsLocalizedString(enablePing);
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityEnablePingAndTraceroute_Text"));
        newRow.add(enablePingStr);
        theLeaf.addRow(newRow);
    }

    private void updateCmpSecurityParams(PTableLeafNode theLeaf) {
        // title
        String ipAddrStr = "-";
        String portStr = "-";
        String ipAddrRepoStr = "-";
        String portRepoStr = "-";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityAutomSertificateMgmt_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = myModelRoot.getModelGroup(SecurityModelGroup.class).getCertificateManager();
        // A set address is shown together with its port; when the address is empty both stay
        // dashes, whatever port is stored.
        if (null != mgr) {
            if (!mgr.getCmpServerAddress().isEmpty()) {
                ipAddrStr = mgr.getCmpServerAddress().getAddress();
                portStr = Integer.toString(mgr.getCmpServerPort());
            }
            if (!mgr.getCertRepServerAddress().isEmpty()) {
                ipAddrRepoStr = mgr.getCertRepServerAddress().getAddress();
                portRepoStr = Integer.toString(mgr.getCertRepServerPort());
            }
        }

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCmpServer_Text"));
        newRow.add(ipAddrStr + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + portStr);
        theLeaf.addRow(newRow);

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRepository_Text"));
        newRow.add(ipAddrRepoStr + "   " + "   " + myResourceBundle.getString("SiteInfo.Port_Text") + "   " + portRepoStr);
        theLeaf.addRow(newRow);

        // The CA subject name is shown only with a certificate manager and the subject-name/CRL
        // feature flag.
        if (null != mgr) {
            if (FlagManager.isCertSubjectNameClrUpdateSupported()) {
                newRow = new Vector<String>(3);
                newRow.add(myResourceBundle.getString("SiteInfo.SecurityCaSubjectName_Text"));
                newRow.add(mgr.getCaSubjectName());
                theLeaf.addRow(newRow);
            }
        }

    }

    private void updateCertificateRenewalParams(PTableLeafNode theLeaf) {
        // title
        String caupdate_time = "-";
        String btsupdate_time = "-";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRenewalHeader_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = myModelRoot.getModelGroup(SecurityModelGroup.class).getCertificateManager();
        // Both update times are printed followed by the days unit; without a certificate manager
        // each shows a dash followed by the unit.
        if (null != mgr) {
            caupdate_time = Integer.toString(mgr.getCaCertificateUpdateTime());
            btsupdate_time = Integer.toString(mgr.getBtsCertificateUpdateTime());
        }
        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCaExpirationDate_Text"));
        newRow.add(caupdate_time + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        theLeaf.addRow(newRow);

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityBtsExpirationDate_Text"));
        newRow.add(btsupdate_time + "   " + myResourceBundle.getString("SiteInfo.Days_Text"));
        theLeaf.addRow(newRow);
    }

    private void updateCertRevocationListParams(PTableLeafNode theLeaf) {
        // title
        String crlupdate_period = " ";
        Vector<String> newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCertRevocationListHeader_Text"));
        theLeaf.addRow(newRow);
        CertificateManager mgr = myModelRoot.getModelGroup(SecurityModelGroup.class).getCertificateManager();

        if (null != mgr) {
            // The period is shown, in hours, only when positive; otherwise the row holds just its
            // label.
            if (mgr.getCrlUpdatePeriod() > 0) {
                crlupdate_period = Integer.toString(mgr.getCrlUpdatePeriod());
            }
        }

        newRow = new Vector<String>(3);
        newRow.add(myResourceBundle.getString("SiteInfo.SecurityCrlUpdatePeriod_Text"));
        if (null != mgr && mgr.getCrlUpdatePeriod() > 0) {
            newRow.add(crlupdate_period + "   " + myResourceBundle.getString("SiteInfo.Hours_Text"));
        }
        theLeaf.addRow(newRow);
    }

    private String getTlsForOmsLocalized(IpNe.OmsTls tlsForOam) {
        String siteInfo = "-";

        // Mode values other than the three handled keep the dash.
        switch (tlsForOam) {
            case OFF:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsOff_Text");
                break;
            case PROBING:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsProbing_Text");
                break;
            case FORCED:
                siteInfo = myResourceBundle.getString("SiteInfo.TlsForOmsForced_Text");
                break;
            default:
                break;
        }
        return siteInfo;
    }

    private String getOamConnStatusLocalized(IpNe.OmsTlsStatus oamConnStatus) {
        String siteInfo = "-";

        // Status values other than the three handled keep the dash.
        switch (oamConnStatus) {
            case NOT_CONNECTED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusNotConnected_Text");
                break;
            case SECURED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusSecured_Text");
                break;
            case NOT_SECURED:
                siteInfo = myResourceBundle.getString("SiteInfo.OamConnStatusNotSecured_Text");
                break;
            default:
                break;
        }
        return siteInfo;
    }

    /**
     * Update the Physical information leaf.
     */
    private void updatePhysicalLeaf() {
        // Slot 10, the first unit's title, guards the whole physical section. With no units it
        // stays null, so the section is rebuilt on every call; slots 22 to 24 are recreated each
        // time, so rows do not pile up.
        if (null != myLeafs[PHYSICAL_UNIT_LEAF[0]]) {

            return;
        }
        reserveTrsModeSyncImaLeafs();
        int ii = 0;
        List<Unit> units = myHwGroup.getUnits();

        Unit unit;

        // for every unit present in unit group
        for (ii = 0; ii < units.size(); ii++) {
            // reserve necessary leafs
            reserveUnitLeafs(ii);
            // Unit i uses the slots PHYSICAL_UNIT_LEAF[i] to PHYSICAL_EIF_TABLE_LEAF[i], for
            // example 16 to 18 for i = 2.
            unit = units.get(ii);
            Vector<String> newRow = new Vector<String>(5);
            newRow.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType())
                    + " " + myResourceBundle.getString("SiteInfo.PhysicalUnitTitle_Text"));
            myLeafs[PHYSICAL_UNIT_LEAF[ii]].addRow(newRow);
            // interfaces of the unit

            List<Interface> tmpIfaces = (List<Interface>) (List) unit.getInterfaces();

            // the first interface tells the kind of the unit
            Interface oneIf = tmpIfaces.iterator().next();
            // The class of the first interface picks the layout: PDH units list E1, T1 or JT1
            // tables for PDH types 1, 2 and 3, SDH units the optical table, Ethernet units only
            // the Ethernet table. A unit without interfaces fails at next().
            if (oneIf instanceof PdhInterface) {
                if (((PdhInterface) oneIf).getType() == 1) {
                    updatePhysicalE1Leaf(ii, getPdhIfaces(tmpIfaces));
                } else if (((PdhInterface) oneIf).getType() == 2) {
                    updatePhysicalT1Leaf(ii, getPdhIfaces(tmpIfaces));
                } else if (((PdhInterface) oneIf).getType() == 3) {
                    updatePhysicalJt1Leaf(ii, getPdhIfaces(tmpIfaces));
                }
                // Hybrid units also list their Ethernet interfaces when FHA is used without
                // IuPS/Iur terminations; the flags are refreshed first.
                if (ModelHelper.isHybridUnitB(unit.getActualType())) {
                    if (isFhaUsed() && !isAtmIuPsIurTermDefined()) {
                        // object to determine if ethernet interface should be printed
                        // in Site Info.
                        updateIsEthIfacesInUse();
                        updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
                    }
                }
                // without FHA, Ethernet interfaces of the unit are listed too
                if (!isFhaUsed() && hasEthernetIface(tmpIfaces)) {
                    // Exclusive with the block above, since one needs FHA and the other needs it
                    // off; both write to the same per-unit Ethernet slot.
                    updateIsEthIfacesInUse();
                    updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
                }
            } else if (oneIf instanceof SdhInterface) {
                updatePhysicalFtoaLeaf(ii, tmpIfaces);
            } else if (oneIf instanceof EthernetInterface) {
                updatePhysicalEthernetPanel(ii, getEthernetIfaces(tmpIfaces));
            }
        }

        // The transport mode row is shown without FHA, unless the mode is ATM over Ethernet and
        // the first unit has no Ethernet interface.
        if ((!isFhaUsed()) && (!isAtmOverEthernet() || (myIsEthIfaceInUnit != false))) {
            updateTransportMode();
        }

        // IMA groups are listed when FHA is off, or when FHA is on and
        // ATM IuPs/Iur termination is defined
        if (!isAllIp() || isIHspaMode()) {
            // IMA groups are considered outside Iub IP mode or in IHSPA mode; the inner check then
            // needs FHA off or IuPS/Iur terminations defined, and at least one group.
            ImaModelGroup modelGroup = myModelRoot.getModelGroup(ImaModelGroup.class);
            if ((!isFhaUsed() || (isFhaUsed() && isAtmIuPsIurTermDefined()))) {

                if ((modelGroup.getImaGroups() != null) && (modelGroup.getImaGroups().size() > 0)) {

                    updatePhysicalImaLeaf(modelGroup.getImaGroups());

                }
            }
        }

    }

    /**
     * Create Physical elements subtitle leafs and reserve necessary space
     *
     * @param unitInx unit index
     */
    private void reserveUnitLeafs(int unitInx) {
        // Creates the three consecutive slots of one unit, for example unit 2 gives slots 16, 17
        // and 18, each with nine empty, hidden headers.
        for (int ii = PHYSICAL_UNIT_LEAF[unitInx]; ii <= PHYSICAL_EIF_TABLE_LEAF[unitInx]; ii++) {
            myLeafs[ii] = new PTableLeafNode(true);
            myLeafs[ii].setHeaders(new String[]{"", "", "", "", "", "", "", "", ""});
            myLeafs[ii].setShowHeaders(false);

        }
    }

    /**
     * Create the leafs for transport mode, synchronization and IMA.
     */
    private void reserveTrsModeSyncImaLeafs() {
        // Fresh leaves for slots 22 to 24 on every rebuild, independent of how many units exist.
        for (int ii = 22; ii <= 24; ii++) {
            myLeafs[ii] = new PTableLeafNode(true);
            myLeafs[ii].setHeaders(new String[]{"", "", "", "", "", "", "", "", ""});
            myLeafs[ii].setShowHeaders(false);
        }
    }

    private boolean isSingleSlotSystem() {
        // Decided by the rack of the first unit, so at least one unit must exist; a rack with one
        // slot counts as single-slot.
        return myHwGroup.getUnits().iterator().next().getRack().getNumSlots() == 1;
    }

    private boolean hasEthernetIface(List<Interface> iflist) {
        for (Interface intf : iflist) {
            if (intf instanceof EthernetInterface) {
                return true;
            }
        }
        return false;
    }

    private List<PdhInterface> getPdhIfaces(List<Interface> iflist) {
        List<PdhInterface> fifl = new ArrayList<PdhInterface>();
        for (Iterator<Interface> i = iflist.iterator(); i.hasNext();) {
            Interface intf = i.next();
            if (intf instanceof PdhInterface) {
                fifl.add((PdhInterface) intf);
            }
        }
        return fifl;
    }

    private boolean getIsCrcUsed(PdhInterface iface) {
        // CRC is reported as used when the frame type equals 2, and as unused for every other
        // frame type.
        if (2 == iface.getFrameType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets whether the first unit has Ethernet interfaces and whether
     * any of them is in use.
     */
    private void updateIsEthIfacesInUse() {
        // Both flags are reset first, so a unit whose Ethernet interfaces were removed clears
        // them.
        myIsEthIfaceInUnit = false;
        myIsEthIfaceInUse = false;

        if (null == myHwGroup.getUnits() || (!myHwGroup.getUnits().iterator().hasNext())) {
            return;
        }

        List<Interface> tmpIfaces = (List<Interface>) (List) myHwGroup.getUnits().iterator().next().getInterfaces();

        // Only the first unit is examined. The scan stops at the first in-use Ethernet interface,
        // and myIsEthIfaceInUnit is set by any Ethernet interface met before that point.
        for (Interface intf : tmpIfaces) {
            if (intf instanceof EthernetInterface) {
                myIsEthIfaceInUnit = true;
                if (((EthernetInterface) intf).isInUse()) {
                    myIsEthIfaceInUse = true;
                    break;
                }
            }
        }
    }

    private List<EthernetInterface> getEthernetIfaces(List<Interface> iflist) {
        List<EthernetInterface> eths = new ArrayList<EthernetInterface>();
        for (Interface intf : iflist) {
            if (intf instanceof EthernetInterface) {
                eths.add((EthernetInterface) intf);
            }
        }
        return eths;
    }

    private void updatePhysicalE1SubTitleAndHeader(int indexUnit, PdhInterface oneIf) {
        Vector<String> newRow = new Vector<String>(5);
        // For actual unit type 15, the type text depends on frame type: anything other than 12 or
        // 13 is labelled symmetric. Other units use the generic interface type text.
        if (oneIf.getUnit().getActualType() == 15) {
            boolean symm = oneIf.getFrameType() != 12
                    && oneIf.getFrameType() != 13;
            newRow.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + myResourceBundle.getString(symm ? "SiteInfo.PhysicalE1SymmType_Text"
                            : "SiteInfo.PhysicalE1AsymmType_Text"));
        } else {
            newRow.add(myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + " "
                    + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, oneIf));
        }

        // The subtitle and the column header both go to the unit's PDH/SDH table slot.
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
        newRow = new Vector<String>(5);
        newRow.add("   " + myResourceBundle.getString("SiteInfo.PhysicalE1IfId_Text"));
        newRow.add(myResourceBundle.getString("SiteInfo.PhysicalE1InUse_Text"));
        newRow.add(myResourceBundle.getString("SiteInfo.PhysicalE1Crc_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
    }

    private void updatePhysicalE1Leaf(int indexUnit, List<PdhInterface> iflist) {
        Vector<String> newRow = null;
        // The first interface supplies the subtitle; every PDH interface then gets a row with
        // position, in-use and CRC state.
        updatePhysicalE1SubTitleAndHeader(indexUnit, iflist.iterator().next());
        for (PdhInterface i : iflist) {
            newRow = new Vector<String>(5);
            newRow.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + i.getPosition());
            newRow.add(getTrueFalseStateAsLocalizedString(i.isInUse()));
            newRow.add(getTrueFalseStateAsLocalizedString(getIsCrcUsed(i)));

            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[indexUnit]].addRow(newRow);
        }
    }

    private void updatePhysicalT1SubTitleAndHeader(int slotId, PdhInterface anInterface)
    {
        Vector<String> values = new Vector<String>(4);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + 
                         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, anInterface);
        values.add(midtext);
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);

        values = new Vector<String>(4);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalT1IfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalT1InUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalT1LineBuildout_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
    }
    
    private void updatePhysicalT1Leaf(int slotId, final List<PdhInterface> aIfacesList)
    {
        // The third column shows the line build-out, mapped by getLboValueAsLocalizedString;
        // unknown values give an empty cell.
        updatePhysicalT1SubTitleAndHeader(slotId, aIfacesList.iterator().next());
        
        for (PdhInterface iface : aIfacesList) {
            Vector<String> values = new Vector<String>(4);            
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " +
             iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);            
        }        
    }

    private void updatePhysicalJt1SubTitleAndHeader(int slotId, PdhInterface iface)
    {
        Vector<String> values = new Vector<String>(5);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + 
                         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, iface);
        values.add(midtext);
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);

        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalJt1IfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1InUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1LineBuildout_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1FractionalTimeslots_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
    }
    
    private void updatePhysicalJt1Leaf(int slotId, final List<PdhInterface> aIfacesList)
    {
        // Like T1, plus a fourth column with fractional time slots from getFractionalTimeslots.
        updatePhysicalJt1SubTitleAndHeader(slotId, aIfacesList.iterator().next());

        Vector<String> values;
        for (PdhInterface iface : aIfacesList) {
            values = new Vector<String>(5);
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + 
                iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));            
            values.add(getFractionalTimeslots(iface));            
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
        }    
    }

    private String getFractionalTimeslots(PdhInterface iface) 
    {
        // Interfaces without a fractional link show the all-time-slots-in-use text.
        String text = myResourceBundle.getString("SiteInfo.FractionalAllTimeslotsInUse_Text");
        FractionalModelGroup modelGroup = myModelRoot.getModelGroup(FractionalModelGroup.class);
        FractionalLink link = modelGroup.findFractionalLink(iface);
        if (null != link) {
            int timeSlotSequence[] = link.getTimeSlotSequence();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < timeSlotSequence.length; i++) {
                // With more than three slots and a span, last minus first, no larger than the
                // count, only the first and last are printed as a range. For example {1,2,3,4,5}:
                // span 4 ≤ 5 gives "1 - 5"; {1,3,9,20}: span 19 > 4 gives "1, 3, 9, 20". An empty
                // array gives empty text.
                if (timeSlotSequence.length > 3 && timeSlotSequence.length >= 
                 (timeSlotSequence[timeSlotSequence.length - 1] - timeSlotSequence[0])) {
                    if (0 == i) {
                        builder.append(timeSlotSequence[i]);
                        builder.append(" - ");
                    }
                    if (i == timeSlotSequence.length - 1)
                        builder.append(timeSlotSequence[i]);
                } else {
                    builder.append(timeSlotSequence[i]);
                    if (i < timeSlotSequence.length - 1)
                        builder.append(", ");
                }
            }
            text = builder.toString();
        }
        
        return text;
    }
    
    private void updateTransportMode() 
    {
        // One row in slot 22, the transport mode label followed by the text of the key from
        // getTransportMode.
        Vector<String> values = new Vector<String>(2);
        values.add(myResourceBundle.getString("SiteInfo.TransportMode_Text") + 
         "  " + myResourceBundle.getString(getTransportMode()));
        myLeafs[22].addRow(values);        
    }
            
    private void updatePhysicalEthernetPanel(int unitId, final List<EthernetInterface> aIfacesList)
    {
        // A title row followed by a header row whose columns depend on mode and unit type; the
        // value rows below follow the same branches so columns line up with the header.
        Vector<String> values = new Vector<String>(8);
        values.add(myResourceBundle.getString("SiteInfo.PhysicalInterfaceType_Text") + " ");
        values.add(myResourceBundle.getString("SiteInfo.PhysicalEthernet_Text"));        
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);
        
        values = new Vector<String>(6);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalEthIface_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalEthInUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.SpeedAndDublexTitle_Text"));
        
        // Outside commissioning the header adds current speed plus Rx power for unit types other
        // than 19 and 22, or two power-over-Ethernet columns for those types when the setting is
        // on. In commissioning it adds an optional PoE column and then maximum capacity.
        if (false == myIsCommission) {
            values.add(myResourceBundle.getString("SiteInfo.CurrentSpeedAndDublexTitle_Text"));
            
            // The unit type is taken from the first interface, so the list must not be empty.
            int	unitType = (aIfacesList.iterator().next()).getUnit().getActualType();
            if ((unitType != 19) && (unitType != 22)) {
                values.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
            } else if (((unitType == 19) || (unitType == 22)) 
             && isPowerOverEthUsed()) {
                values.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
                values.add(myResourceBundle.getString("SiteInfo.PowerOn_Text"));                
            }
        } else {
            int	unitType = (aIfacesList.iterator().next()).getUnit().getActualType();
            if (((unitType == 19) || (unitType == 22)) 
             && isPowerOverEthUsed()) {
                values.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));                
            }
            values.add(myResourceBundle.getString("SiteInfo.MaxCapacity_Text"));
        }
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);
        
        for (EthernetInterface iface : aIfacesList) {
            values = new Vector<String>(6);            
            String ethNumber = "";
            ethNumber = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, 
                !isSingleSlotSystem(), iface);
            // For unit types 19 and 22, positions 19 and 20 get a suffix from getFtfbEthNumber.
            if ((iface.getUnit().getActualType() == 19) ||
                (iface.getUnit().getActualType() == 22)) {
                ethNumber = getFtfbEthNumber(ethNumber, iface.getPosition());
  			}
            values.add("   " + ethNumber);
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getSpeedAndDublexText(iface.getSpeedAndDuplex()));

            if (false == myIsCommission) {                
                values.add(getDuplexModeText(iface));
                if ((iface.getUnit().getActualType() != 19) &&
                	(iface.getUnit().getActualType() != 22)) {
                    String rxPower = "-";
                    String tempParam = iface.getRxOpticalPower();
                
                    // Three known literal Rx power states, matched ignoring case, are replaced by
                    // localized texts; any other non-empty text is shown as is, and null or empty
                    // shows a dash.
                    if ((null != tempParam) && (tempParam.length() > 0)) {
                        if (tempParam.equalsIgnoreCase("not supported")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotSupported_Text");
                        } else if (tempParam.equalsIgnoreCase("not connected")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotConnected_Text");
                        } else if (tempParam.equalsIgnoreCase("-inf")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNegativeInf_Text");
                        } else {
                            rxPower = tempParam; 
                        }
                    }
                    values.add(rxPower);
                } else if (((iface.getUnit().getActualType() == 19) || 
                 (iface.getUnit().getActualType() == 22)) && 
                 isPowerOverEthUsed()) {
                    // Only position 17 has a PoE in-use value; other positions show a dash there,
                    // while the power-on column is filled for every position.
                    if (iface.getPosition() == 17) {
                        values.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        values.add("-");
                    }
                    if (iface.getPowerOnStatus()) {
                        values.add("On");
                    } else {
                        values.add("Off");
                    }
                }
            } else {
                if (((iface.getUnit().getActualType() == 19) ||
                	(iface.getUnit().getActualType() == 22)) && 
                	isPowerOverEthUsed()) {
                    if (iface.getPosition() == 17) {
                        values.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        values.add("-");
                    }
                }
                // In commissioning, maximum capacity is always the last column, after the optional
                // PoE column.
                values.add(String.valueOf(iface.getMaximumCapacity()));
            }
            myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);            
        }
    }
    
    public String getFtfbEthNumber(String ethNumber, int aModuleNumber) {
    	
		// Appends " (FB1)" for module 19 and " (FB2)" for module 20; other numbers return the text
		// unchanged.
		switch (aModuleNumber) {
			case 19:
				ethNumber = ethNumber + " (FB1)";
				break;
			case 20:
				ethNumber  = ethNumber + " (FB2)";
				break;
			default:
				break;
		}
		
		return ethNumber;
	}
        
    private String getSpeedAndDublexText(EthernetInterface.SpeedAndDuplex speedAndDublex)
    {
        String text;

        // Shows the configured setting; values not listed, such as half duplex ones, print an
        // underscore.
        switch (speedAndDublex) {
            case AUTODETECT:
                text = myResourceBundle.getString("SiteInfo.Autodetect_Text");
                break;
            case FULL_10:
                text = myResourceBundle.getString("SiteInfo.Speed10MbpsFullDublex_Text");
                break;
            case FULL_100:
                text = myResourceBundle.getString("SiteInfo.Speed100MbpsFullDublex_Text");
                break;
            case FULL_1000:
                text = myResourceBundle.getString("SiteInfo.Speed1000MbpsFullDublex_Text");
                break;
            default:
                text = "_";
                break;
        }
        return text;
    }    

    private String getDuplexModeText(EthernetInterface anEiface)
    {        
        String text = null;
        StringBuilder blder;

        // Shows the detected speed and duplex, for example "100 Mbit/s " followed by the full
        // duplex text; AUTODETECT and any unlisted value give a dash.
        EthernetInterface.SpeedAndDuplex speed =  anEiface.getDetectedSpeedAndDuplex();
        switch (speed) {
            case FULL_10:
                blder = new StringBuilder(20);
                blder.append("10 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case FULL_100:
                blder = new StringBuilder(20);
                blder.append("100 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case FULL_1000:
                blder = new StringBuilder(20);
                blder.append("1000 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case HALF_10:
                blder = new StringBuilder(20);
                blder.append("10 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString(); 
                break;
            case HALF_100:
                blder = new StringBuilder(20);
                blder.append("100 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString();
                break;
            case HALF_1000:
                blder = new StringBuilder(20);
                blder.append("1000 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString();
                break;
            default:
                text = "-";
                break;
        }
                
        return text;
    }

    private void updatePhysicalFtoaSubTitleAndHeader(int slotId,
        SdhInterface aSdhIface)
    {
        Vector<String> values = new Vector<String>(5);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalSdhType_Text") + 
         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, aSdhIface);

        // The type text and an empty row go to the unit title slot, while the column header goes
        // to the PDH/SDH table slot; the Rx power column is added only outside commissioning.
        values.add(midtext);
        myLeafs[PHYSICAL_UNIT_LEAF[slotId]].addRow(values);
        
        values = new Vector<String>(5);
        myLeafs[PHYSICAL_UNIT_LEAF[slotId]].addRow(values);
        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalIfucIfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucInUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucLaser_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucRdiOnEber_Text"));
        if (false == myIsCommission) {
            values.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
        }
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);        
    }
    
    private void updatePhysicalFtoaLeaf(int slotId, final Collection<Interface> aIfacesList)
    {
        // Every interface is cast to SdhInterface, so a unit whose first interface is SDH must
        // hold only SDH interfaces.
        updatePhysicalFtoaSubTitleAndHeader(slotId, (SdhInterface)(aIfacesList.iterator().next()));

        Iterator<Interface> itr = aIfacesList.iterator();
        
        while (itr.hasNext()) {
            Vector<String> values = new Vector<String>(5);
            SdhInterface iface = (SdhInterface)(itr.next());
                        
            values = new Vector<String>(5);
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + 
             iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            values.add(getTrueFalseStateAsLocalizedString(iface.isLaserOn()));
            values.add(getTrueFalseStateAsLocalizedString(iface.isRdiOnEber()));
            if (false == myIsCommission) {
                String rxPower = "-";
                String tempParam = iface.getRxOpticalPower();
            
                if ((null != tempParam) && (tempParam.length() > 0)) {
                    rxPower = tempParam; 
                }
                values.add(rxPower);
            }
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
        }
        
        // Trail traces go to the shared slot 24, so on multi-unit systems traces of several SDH
        // units end up in one table.
        updateTrailTraceIdentifiers(aIfacesList);        
    }
    
    private void updatePhysicalTrailTraceSubTitleAndHeader()
    {
        // A blank row, the title and a three-column header: interface, J0 and J1 trace.
        Vector<String> values = new Vector<String>(5);
        myLeafs[24].addRow(values);

        values = new Vector<String>(5);
        values.add(myResourceBundle.getString("SiteInfo.TrailTraceIdentifiers_Text"));
        myLeafs[24].addRow(values);
        
        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
        values.add(myResourceBundle.getString("SiteInfo.J0TraceRegeneratorSection_Text"));
        values.add(myResourceBundle.getString("SiteInfo.J1TracePathLevel_Text"));
        myLeafs[24].addRow(values);
    }
    
    private void updateTrailTraceIdentifiers(Collection<Interface> aIfacesList)
    {
        Vector<String> values;
        SdhInterface sdhIface =  (SdhInterface) aIfacesList.iterator().next();

        // The first interface alone decides whether the header is added; interfaces with at least
        // one non-empty trace are listed either way.
        if (!sdhIface.getRSTransmittedTrace().equals("") || 
             !sdhIface.getVCTransmittedTrace().equals("")) {
            updatePhysicalTrailTraceSubTitleAndHeader();
        }
        
        Iterator<Interface> itr = aIfacesList.iterator();
        while (itr.hasNext()) {
            sdhIface = (SdhInterface)(itr.next());
            if (!sdhIface.getRSTransmittedTrace().equals("") || 
                 !sdhIface.getVCTransmittedTrace().equals("")) {
                values = new Vector<String>(5);
                values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + 
                 " " + sdhIface.getPosition());
                values.add(sdhIface.getRSTransmittedTrace());
                values.add(sdhIface.getVCTransmittedTrace());
                myLeafs[24].addRow(values);
            }
        }        
    }
    
    private void updatePhysicalImaSubTitleAndHeader()
    {
        // A blank separator and the IMA groups title start slot 23.
        Vector<String> values = new Vector<String>(2);
        values.add("");
        myLeafs[23].addRow(values);

        values = new Vector<String>(2);
        values.add(myResourceBundle.getString("SiteInfo.PhysicalImaGroups_Text"));
        myLeafs[23].addRow(values);
    }
    
    private void updatePhysicalImaLeaf(Collection<ImaGroup> ifaceList)
    {
        updatePhysicalImaSubTitleAndHeader();
        
        Vector<String> values;
        Iterator<ImaGroup> itr = ifaceList.iterator();
        while (itr.hasNext()) {
            ImaGroup group = itr.next(); 
            values = new Vector<String>(2);
            // On multi-slot systems the group text is prefixed with the unit type of its first
            // linked physical interface, or only the unit label when no link has one.
            if (false == isSingleSlotSystem()) {               
                if (null != getImaUnit(group)) {
                    values.add(myResourceBundle.getString("SiteInfo.Unit_Text") + " " + 
                        GuiModelHelper.unitTypeToGuiText(myResourceBundle,
                        getImaUnit(group).getActualType()) + " " +
                        GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
                } else {
                    values.add(myResourceBundle.getString("SiteInfo.Unit_Text") + " " + 
                        GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
                }                
            } else {
                values.add(GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
            }
            myLeafs[23].addRow(values);
                        
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaIfNumbers_Text"));
            values.add(getImaIfaces(group));
            myLeafs[23].addRow(values);
            
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaMinLinkCount_Text"));
            values.add(Integer.toString(group.getMinNumLinks()));
            myLeafs[23].addRow(values);

            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaFallbackVersion_"
                + "Text"));
            values.add(GuiModelHelper.ImaVersionToGuiText(group.getConfiguredVersion(), 
                myResourceBundle));
            myLeafs[23].addRow(values);

            // The current IMA version is live data, shown only outside commissioning.
            if (false == myIsCommission) {
                values = new Vector<String>(2);
                values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaCurrentVersion"
                    + "_Text"));
                values.add(GuiModelHelper.ImaVersionToGuiText(group.getCurrentVersion(), 
                    myResourceBundle));
                myLeafs[23].addRow(values);
            }
            
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaInUse_Text"));
            values.add(getTrueFalseStateAsLocalizedString(group.isInUse()));
            myLeafs[23].addRow(values);
            
            // A blank row separates groups, with none after the last.
            if (itr.hasNext()) {
                values = new Vector<String>(2);
                values.add("");
                myLeafs[23].addRow(values);            
            }
        }  
    }
    
    private Unit getImaUnit(ImaGroup group)
    {
        Unit unit = null;
        
        Iterator<ImaLink> iter = ((Collection<ImaLink>) (Collection) group.getImaLinks()).iterator();

        // Returns the unit of the first link that has a physical interface, or null when none has.
        while (iter.hasNext()) {
            ImaLink link = iter.next();
            if (link.getPhysicalInterface() != null) {
                unit = link.getPhysicalInterface().getUnit();
                break;
            }
        }
        
        return unit;
    }

    private String getImaIfaces(ImaGroup imaGroup) {
        String s;
        Interface ifaceAsLocalAddr = null;
        s = "";
        // Builds a comma-separated list of the localized interface label and position from links
        // that have a physical interface; for example positions 1 and 3 give "Interface 1,
        // Interface 3".
        for (ImaLink imaLink : imaGroup.getImaLinks())
        {
            if (null != imaLink.getPhysicalInterface()) {
                ifaceAsLocalAddr = imaLink.getPhysicalInterface();
                if (s.equals(""))
                    s = s + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + ifaceAsLocalAddr.getPosition();
                else
                    s = s + ", " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + ifaceAsLocalAddr.getPosition();
            }
        }
        return s;
    }
    
    private void updateTrsAddrQosLeaf() {
        // Slot 30 guards slots 30 to 33, which are created together with six hidden headers.
        if (null != myLeafs[30]) {
            return;
        }
        for (int i = 30; i <= 33; ++i) { myLeafs[i] = new PTableLeafNode(true);
        myLeafs[i].setHeaders(new String[] { "", "", "", "", "", "" });
        myLeafs[i].setShowHeaders(false);
        }
        
        // Uses the first plain Ethernet DCN interface, so that list must not be empty.
        EthernetDcnIface iface = myDcnGroup.getPlainEthernetInterfaces().get(0);
       
        Vector<String> row = new Vector<String>(5);
        
        // Router address rows and the QoS title go out only in ATM over Ethernet or IHSPA mode;
        // the QoS title lands in slot 31 ahead of the queue weight rows.
        if (isAtmOverEthernet()||(isIHspaMode())){
         updateRouterAddr(iface);
         row.add(myResourceBundle.getString("SiteInfo.OualityOfServiceTitle_Text"));
         myLeafs[31].addRow(row);
        }
        
        updateQueueWeights();
       
        // VLAN mapping rows go to slot 32 only in ATM over Ethernet mode; the VLAN id row is still
        // added, empty, when mapping is not in use.
        if (isAtmOverEthernet()) {
            
            row = new Vector<String>(5);
            row.add(myResourceBundle.getString("SiteInfo.QosVlanMappingInUse_Text"));
            row.add(getTrueFalseStateAsLocalizedString(iface.isVlanMappingInUse()));
            myLeafs[32].addRow(row);
            
            row = new Vector<String>(5);
            if (iface.isVlanMappingInUse()) {
                row.add(myResourceBundle.getString("SiteInfo.VirtualLanId_Text"));
                row.add(String.valueOf(iface.getVlanId()));
            }
            myLeafs[32].addRow(row);
            
            row = new Vector<String>(5);
            row.add("");
            myLeafs[32].addRow(row);            
        } 

        // Traffic type settings follow the VLAN rows in slot 32.
        updateTrafficTypeSettings(myLeafs[32]);
    }

    /**
	 * Update router transport address
	 */
	private void updateRouterAddr(EthernetDcnIface iface) {

        // Slot 30 gets a title followed by address, bandwidth and overhead rows for the given
        // interface.
        Vector<String> rowVec = new Vector<String>(3);
        rowVec.add(myResourceBundle.getString("SiteInfo.RouterTrsEthIface_Text"));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsEthAddress_Text"));
        String tmpValue = "";
        if (null != iface.getPublicIpAddr()) {
            // Empty address and empty netmask give "- / -"; otherwise the address, " / " and the
            // prefix bits when a netmask object exists.
            if (iface.getPublicIpAddr().isEmpty() && iface.getNetmask().isEmpty()) {
                tmpValue = "- / -";
            } else {
                tmpValue = iface.getPublicIpAddr().getAddress() + " / ";
                if (null != iface.getNetmask()) {
                    tmpValue += Integer.toString(iface.getNetmask().getBits());
                }
            }
        }
        rowVec.add(replaceEmptyWithDashMark(tmpValue));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsEthIfaceBandwidth_Text"));
        tmpValue = "-";
        if (0 < iface.getShapedBandwidth()) {
            // Shaped bandwidth divided by one million with one decimal, for example 2500000 gives
            // "2.5"; String.format uses the default locale for the decimal separator. A value of
            // zero or less shows a dash.
            tmpValue = String.format("%.1f", (double) iface.getShapedBandwidth() / (double) 1000000);
        }
        rowVec.add(tmpValue + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.EthOverheadIncluded_Text"));
        
        
        // Ethernet overhead counts as included when upper-layer shaping is off, hence the
        // negation.
        rowVec.add(getTrueFalseStateAsLocalizedString(!iface.isUpperLayerShaping()));
        myLeafs[30].addRow(rowVec);
    }

    private void updateQueueWeights() {
        Vector<String> rowVec = new Vector<String>(2);
		// The title and header are written even when no QoS data follows.
		rowVec.add(myResourceBundle.getString("SiteInfo.QueueWeightsTitle_Text"));
        myLeafs[31].addRow(rowVec);
        
        rowVec = new Vector<String>(2);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.PerHopBehaviour_Text"));
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.QueueWeight_Text"));    
        myLeafs[31].addRow(rowVec);

        // getIpNe must be non-null here. Missing QoS or an empty traffic type map leaves only the
        // title and header.
        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        if (null == qos) {
            return;
        } 
        Map<TrafficType, TrafficTypeEntry> traffmap = qos.getTrafficTypeEntries();
        if (null == traffmap || 0 == traffmap.size()) {
            return;
        }

        Collection<Map.Entry<TrafficType, TrafficTypeEntry>> ttentries = traffmap.entrySet();

        // rows follow the order of getTrafficTypeKeysForQueueWeight
        for (TrafficType key : getTrafficTypeKeysForQueueWeight()) {
            // For each of SG1 to SG6, the matching traffic type entry's PHB is looked up in the
            // PHB map: EF shows the strict text, other PHBs their queue weight, and a PHB without
            // an entry leaves the weight column empty.
            for (Map.Entry<TrafficType, TrafficTypeEntry> entry : ttentries) {
                if (key == entry.getKey()) {
                    rowVec = new Vector<String>(2);
                    rowVec.add("   " + getPerHopBehAsLocalisedString(entry.getValue().getPhb()));
                    Map<PerHopBehaviour, PhbEntry> phbEntries = qos.getPhbEntries();
                    if (phbEntries != null && phbEntries.size() > 0) {
                        for (Map.Entry<PerHopBehaviour, PhbEntry> phbEntry : phbEntries.entrySet()) {
                            if (phbEntry.getKey().equals(entry.getValue().getPhb())) {
                                if(phbEntry.getKey().equals(PhbEntry.PerHopBehaviour.EF)) {
                                    rowVec.add("   " + myResourceBundle.getString("RouterAddrQosView.QueueWeightStrict_Text"));
                                } else {
                                    rowVec.add("   " + Integer.toString(phbEntry.getValue().getQueueWeight()));
                                }
                                break;
                            }
                        }
                    }
                    myLeafs[31].addRow(rowVec);
                }
            }
        }
    }
    
    private List<TrafficType> getTrafficTypeKeysForQueueWeight() {
        // Fixed order SG1 to SG6 for the queue weight table.
        List<TrafficType> keys = new ArrayList();
        
        keys.add(TrafficType.SG1);
        keys.add(TrafficType.SG2);
        keys.add(TrafficType.SG3);
        keys.add(TrafficType.SG4);
        keys.add(TrafficType.SG5);            
        keys.add(TrafficType.SG6);        
        return keys;
    }
       private void updateTrafficTypeSettings(final PTableLeafNode leaf) {
        Vector<String> rowVec = new Vector<String>(4);
        // The leaf decides the variant: slot 32 gets the settings title and a DSCP column, any
        // other leaf a priorities subtitle and no DSCP. updateTrsAddrQosLeaf passes slot 32.
        if (leaf == myLeafs[32]) {
            rowVec.add(myResourceBundle.getString("SiteInfo.TrafficTypeSettingsTitle_Text"));
            leaf.addRow(rowVec);
        } else {
            rowVec.add(myResourceBundle.getString("SiteInfo.PrioritiesSubTitle_Text"));
            leaf.addRow(rowVec);
        }
        rowVec = new Vector<String>(4);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.TrafficType_Text"));
        rowVec.add(myResourceBundle.getString("SiteInfo.PerHopBehaviour_Text"));
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.VirtualLanPriority_Text"));
        rowVec.add(myResourceBundle.getString("SiteInfo.Dscp_Text"));
        leaf.addRow(rowVec);
        
        // As in updateQueueWeights, a missing QoS or empty map leaves just the title and header.
        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        if (null == qos) {
            return;
        } 
        Map<TrafficType, TrafficTypeEntry> traffmap = qos.getTrafficTypeEntries();
        if (null == traffmap || 0 == traffmap.size()) {
            return;
        }

        Collection<Map.Entry<TrafficType, TrafficTypeEntry>> ttentries = traffmap.entrySet();
        
        // rows follow the order of getTrafficTypeKeys for the current transport mode
        for (TrafficType key : getTrafficTypeKeys(getTransportMode())) {
	       for (Map.Entry<TrafficType, TrafficTypeEntry> entry : ttentries) {
		       if (key == entry.getKey()) {
                    rowVec = new Vector<String>(5);
                    rowVec.add("   " + getTrafficTypeLocalized(entry.getKey()));
                    rowVec.add(getPerHopBehAsLocalisedString(entry.getValue().getPhb()));
                    rowVec.add("   " + Integer.toString(entry.getValue().getVlanPrio()));
                    // DSCP values are only listed in the traffic type settings leaf
                    if (leaf == myLeafs[32]) {
                        // DSCP values are joined with ", ", for example [10, 12] gives "10, 12";
                        // an empty list gives an empty cell.
                        StringBuilder str = new StringBuilder();
                        // join the values with commas
                        List<?> dscpList = entry.getValue().getDscpList();
                        for (int j = 0; j < dscpList.size(); j++) {
                            str.append(dscpList.get(j));
                            if (j < dscpList.size()-1) {
                                str.append(", ");
                            }
                        }
                        rowVec.add(str.toString());
                    }
                    leaf.addRow(rowVec);
                }
            }
        }
    }

    private List<TrafficType> getTrafficTypeKeys(String transportMode) {
        List<TrafficType> keys = new ArrayList();

        myHwGroup.getUnits().get(0);
        
        // Reference comparison is valid because getTransportMode returns these same literals. Iub
        // IP lists SG1 to SG6, DCN, NBAP, BFD, ICMP and IKE, then TOP and CES types when
        // supported.
        if (transportMode == "SiteInfo.TransportModeIubIp") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.DCN);
            keys.add(TrafficType.NBAP);
            keys.add(TrafficType.BFD);
            keys.add(TrafficType.ICMP);
            keys.add(TrafficType.IKE);
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
            // CES over PSN traffic types
            if (isCesOverPsnVlanTypeShown() && ! ModelHelper.isIHspaRel3SupportedAndOn(myDcnGroup)) {
                keys.add(TrafficType.CES1);
                keys.add(TrafficType.CES2);
                keys.add(TrafficType.CES3);
                keys.add(TrafficType.CES4);
                // CES5 to CES8 are added when any unit has actual type 19 or 22.
                if(isFtfbUnitUsed()) {
                    keys.add(TrafficType.CES5);
                    keys.add(TrafficType.CES6);
                    keys.add(TrafficType.CES7);
                    keys.add(TrafficType.CES8);    	
                }
            }
        }

        // Dual Iub has no DCN or NBAP rows but keeps BFD, ICMP, IKE and optional TOP.
        if (transportMode == "SiteInfo.TransportModeDualIp") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.BFD);
            keys.add(TrafficType.ICMP);
            keys.add(TrafficType.IKE);
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
        }

        // ATM over Ethernet lists only the six signalling groups, ICMP and optional TOP; any other
        // mode gets an empty list and no rows.
        if (transportMode == "SiteInfo.TransportModeAtmOverEthernet") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.ICMP);
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
        }

        return keys;
    }

    private String getTrafficTypeLocalized(TrafficType key) {
        // Types not listed here give "-".
        switch (key) {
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
            case CES1: return myResourceBundle.getString("SiteInfo.TrafficTypeCes1_Text"); 
            case CES2: return myResourceBundle.getString("SiteInfo.TrafficTypeCes2_Text"); 
            case CES3: return myResourceBundle.getString("SiteInfo.TrafficTypeCes3_Text"); 
            case CES4: return myResourceBundle.getString("SiteInfo.TrafficTypeCes4_Text"); 
            case CES5: return myResourceBundle.getString("SiteInfo.TrafficTypeCes5_Text"); 
            case CES6: return myResourceBundle.getString("SiteInfo.TrafficTypeCes6_Text"); 
            case CES7: return myResourceBundle.getString("SiteInfo.TrafficTypeCes7_Text"); 
            case CES8: return myResourceBundle.getString("SiteInfo.TrafficTypeCes8_Text"); 
        }

        return "-";
    }

    private String getPerHopBehAsLocalisedString(PhbEntry.PerHopBehaviour qosPhb) {
        // Unlisted PHB values fall back to the EF text.
        switch (qosPhb) {
            case BE: return myResourceBundle.getString("SiteInfo.QosPhbBe_Text");
            case AF4: return myResourceBundle.getString("SiteInfo.QosPhbAf4_Text");
            case AF41: return myResourceBundle.getString("SiteInfo.QosPhbAf41_Text");
            case AF42: return myResourceBundle.getString("SiteInfo.QosPhbAf42_Text");
            case AF3: return myResourceBundle.getString("SiteInfo.QosPhbAf3_Text");
            case AF31: return myResourceBundle.getString("SiteInfo.QosPhbAf31_Text");
            case AF32: return myResourceBundle.getString("SiteInfo.QosPhbAf32_Text");
            case AF2: return myResourceBundle.getString("SiteInfo.QosPhbAf2_Text");
            case AF21: return myResourceBundle.getString("SiteInfo.QosPhbAf21_Text");
            case AF22: return myResourceBundle.getString("SiteInfo.QosPhbAf22_Text");
            case AF1: return myResourceBundle.getString("SiteInfo.QosPhbAf1_Text");
            case AF11: return myResourceBundle.getString("SiteInfo.QosPhbAf11_Text");
            case AF12: return myResourceBundle.getString("SiteInfo.QosPhbAf12_Text");
            case EF: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
            default: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
        }
    }

    private void updateAtmOverEthernetLeaf() {
    	// Slot 50 guards slots 50 to 52.
    	if (null != myLeafs[50]) {
    		return;
    	}
        for (int i = 50; i <= 52; ++i) {
            myLeafs[i] = new PTableLeafNode(true);
            myLeafs[i].setHeaders(new String[] { "", "", "" });
            myLeafs[i].setShowHeaders(false);
        }

        // The leaves are created before the availability check, so an unavailable pseudowire group
        // still gives three empty leaves, which callers attach.
        PseudowireModelGroup pwGroup = myModelRoot.getModelGroup(PseudowireModelGroup.class);
        if (false == pwGroup.isAvailable()) {
            return;
        }

        PseudowireNe pwNe = pwGroup.getPseudowireNe();
        if (null != pwNe) {
            updatePwElement(pwNe);
            // Each tunnel adds its rows to slot 51 and its pseudowires to slot 52, so all tunnels
            // share those two leaves.
            for (PseudowireTunnel ptu : pwNe.getPseudowireTunnels()) {
                updatePseudowireTunnel(ptu);
            }
        }
    }

    private void updatePwElement(PseudowireNe pwNe) {
        Vector<String> rowVec = new Vector<String>(3);
        rowVec.add(myResourceBundle.getString("SiteInfo.PwBiDirForwardingDetection_Text"));
        myLeafs[50].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.PwUseCtrlWord_Text"));
        rowVec.add(getTrueFalseStateAsLocalizedString(pwNe.isControlWordInUse()));
        myLeafs[50].addRow(rowVec);

        // BFD timer rows are shown only when the control word is in use.
        if (pwNe.isControlWordInUse()) {
            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdDesiredMinTxInt_Text"));
            rowVec.add(Integer.toString(pwNe.getDesiredMinTxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
            myLeafs[50].addRow(rowVec);

            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdRequiredMinRxInt_Text"));
            rowVec.add(Integer.toString(pwNe.getRequiredMinRxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
            myLeafs[50].addRow(rowVec);

            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdDetectionMult_Text"));
            rowVec.add(Integer.toString(pwNe.getDetectionMultiplier()));
            myLeafs[50].addRow(rowVec);
        }     
    }

	private String getPhbAsLocalisedString(PseudowireNe.PerHopBehaviour p) {
		// BE is the initial value, so PER_HOP_BEHAVIOUR_BE and any unlisted value both give the BE
		// text.
		String phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorBe_Text");
		
		switch (p) { 
			case PER_HOP_BEHAVIOUR_BE:  break; // default initial value set above
			case PER_HOP_BEHAVIOUR_EF:
				phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorEf_Text");
				break;
			case PER_HOP_BEHAVIOUR_AF1:
				phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorAf1_Text");
				break; 
			case PER_HOP_BEHAVIOUR_AF2:
				phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorAf2_Text");
				break; 
			case PER_HOP_BEHAVIOUR_AF3:
				phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorAf3_Text");
				break; 
			case PER_HOP_BEHAVIOUR_AF4:
				phbStr = myResourceBundle.getString("SiteInfo.PwPerhopBehaviorAf4_Text");
				break; 
		}
		
		return phbStr;
	}	
	
	private void updatePseudowireTunnel(PseudowireTunnel aPseudowireTunnel) {
		Vector<String> row = new Vector<String>(3);
		row.add(""); // new line
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add(GuiModelHelper.pseudowireTunnelToGuiText(myResourceBundle, aPseudowireTunnel));
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwInUse_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aPseudowireTunnel.isInUse()));
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwRemoteIpAddress_Text"));
		// The remote IpAddress must be non-null; its text is shown as is, without dash
		// replacement.
		row.add(aPseudowireTunnel.getRemoteIpAddr().getAddress());
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwActiveIface_Text"));

		EthernetInterface activeIf = aPseudowireTunnel.getActiveEthIf();
		String actifStr = "-";
		
		for (Interface iface : (List<Interface>) (List) myHwGroup.getInterfaces()) {
			// The condition groups as (Ethernet and in use) or equal to the tunnel's active
			// interface. Each match replaces activeIf, so the last matching interface in hardware
			// group order is the one shown.
			if (iface instanceof EthernetInterface && iface.isInUse() || iface.equals(activeIf)) {
				activeIf = (EthernetInterface)iface;
			}
		}
		
		if (null != activeIf) {
			actifStr = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, !isSingleSlotSystem(), activeIf);
		}
		
		row.add(actifStr);
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwAtmCapacity_Text"));

		// ATM capacity is printed as an integer followed by the cells-per-second unit.
		int atmCapacity = aPseudowireTunnel.getAtmCapacity();
		row.add(Integer.toString(atmCapacity) + " " + myResourceBundle.getString("SiteInfo.CellsPerSecond_Text"));
		myLeafs[51].addRow(row);

		// The pseudowire list of a tunnel goes to slot 52, preceded by a blank row in slot 51.
		if (aPseudowireTunnel.getPseudowires().size() > 0) {
			row = new Vector<String>(3);
			row.add(""); // new line
			myLeafs[51].addRow(row);

			updatePseudowires(aPseudowireTunnel.getPseudowires());
		}
	}

	private void updatePseudowires(List<Pseudowire> aPseudowires) {
		Vector<String> row = new Vector<String>(3);
		row.add(myResourceBundle.getString("SiteInfo.PwPseudowires_Text"));
		myLeafs[52].addRow(row);

		for (Pseudowire pw : aPseudowires) {
			updatePw(pw);
			// A blank row separates pseudowires, with none after the last.
			if (aPseudowires.indexOf(pw) < aPseudowires.size() - 1) {
				// if not last then insert additional line
				row = new Vector<String>(3);
				row.add(""); // new line
				myLeafs[52].addRow(row);
			}
		}
	}

	private void updatePw(Pseudowire aPseudowire) {
		Vector<String> row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwPseudowireId_Text"));
		row.add(Integer.toString(aPseudowire.getPwId()));
		myLeafs[52].addRow(row);

		String lableUl = "-";
		String labelDl = "-";
		// MPLS labels are shown only for PseudowireMpls; other pseudowire types show dashes for
		// both labels.
		if (aPseudowire instanceof PseudowireMpls) {
			PseudowireMpls pwm = (PseudowireMpls)aPseudowire;
			lableUl = Integer.toString(pwm.getLabelUl());
			labelDl = Integer.toString(pwm.getLabelDl());
		}
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwMplsHeaderLabelTx_Text"));
		row.add(lableUl);
		myLeafs[52].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwMplsHeaderLabelRx_Text"));
		row.add(labelDl);
		myLeafs[52].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwMaxCellsPerFrame_Text"));
		row.add(Integer.toString(aPseudowire.getMaxCellsPerFrameUl()));
		myLeafs[52].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwPerHopBehaviour_Text"));
		row.add(getPhbAsLocalisedString(aPseudowire.getPerHopBehaviour()));
		myLeafs[52].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwPacketisationTimer_Text"));
		row.add(Integer.toString(aPseudowire.getPkTimer()) + " " + myResourceBundle.getString("SiteInfo.MicroSecondTimeUnit_Text"));
		myLeafs[52].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwBiDirForwardingDetectionInUse_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aPseudowire.isBfdEnabled()));
		myLeafs[52].addRow(row);

		if (aPseudowire.isBfdEnabled()) {
			// Show also the BFD alarm state when BFD is in use.
			row = new Vector<String>(3);
			row.add("   " + myResourceBundle.getString("SiteInfo.BfdAlarmsEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aPseudowire.isBfdAlarmsEnabled()));
			myLeafs[52].addRow(row);
		}
	}

	private void updateIpIfacesLeaf() {
		// Slot 40 guards slots 40 to 42.
		if (null != myLeafs[40]) return;

		for (int i = 40; i <= 42; i++) {
			myLeafs[i] = new PTableLeafNode(true);
			myLeafs[i].setHeaders(new String[] { "", "", ""});
			myLeafs[i].setShowHeaders(false);
		}
		
		updateIpIfaceSettings();
		
		// For each plain Ethernet DCN interface, its settings go to slot 40 and, with VLAN
		// support, the VLAN interfaces whose parent equals it go to slot 41 under a heading.
		for (EthernetDcnIface ethIf : (List<EthernetDcnIface>) (List) myDcnGroup.getPlainEthernetInterfaces()) {
			updateTrsEthIfacesConfiguration(ethIf);
			
			if (FlagManager.isVlanSupported()) {
				Vector<String> row = new Vector<String>(3);
				row.add("");
				row.add(""); // new line
				myLeafs[41].addRow(row);
				
				row = new Vector<String>(3);
				row.add("   " + myResourceBundle.getString("SiteInfo.VlanConfigurations_Text"));
				myLeafs[41].addRow(row);
				
				for (VlanInterface vlanIf : (List<VlanInterface>) (List) myDcnGroup.getVlanInterfaces()) {
					if (Helper.compareObjects(vlanIf.getParentEthDcnIf(), ethIf)) {
						updateVlanConfiguration(vlanIf);
					}
				}
			}
		}
		
		// The mapping header is written even when no VLAN map exists, so slot 42 then holds only
		// the header.
		if (FlagManager.isVlanSupported()) {
			updateVlanMappingHeader();
			
			if (null == myDcnGroup.getVlanMap()) {
				return;
			}
			
			Map<VlanMap.VlanType, EthernetDcnIface> vlanMaps = (Map) myDcnGroup.getVlanMap().getAll();
			if (vlanMaps == null || vlanMaps.size() == 0) {
				return;
			}

			Collection<Map.Entry<VlanMap.VlanType, EthernetDcnIface>> entries = vlanMaps.entrySet();
			
			// Mappings follow the order of getVlanTypeKeys; map entries of other types are not
			// shown.
			for (VlanMap.VlanType key : getVlanTypeKeys()) {
				for (Map.Entry<VlanMap.VlanType, EthernetDcnIface> entry : entries) {
					if (key == entry.getKey()) {
						updateVlanMappings(entry);
					}
				}
			}
		}
	}

	private void updateIpIfaceSettings() {
		Vector<String> row = new Vector<String>(3);
		row.add(myResourceBundle.getString("SiteInfo.IpIfaceSettingsTitle_Text"));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpIfaceSettingsMtu_Text"));
		// MTU size comes from IpNe, which must be non-null.
		row.add(Integer.toString(myDcnGroup.getIpNe().getMtuSize()));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add(""); row.add(""); // new line
		myLeafs[40].addRow(row);
	}

	private void updateTrsEthIfacesConfiguration(EthernetDcnIface anIf) {
		Vector<String> row = new Vector<String>(3);
		row.add(""); // new line
		row.add(""); // new line
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add(GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, anIf, true));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceAddress_Text"));
		
		String address = "-";
		// The address is shown with its prefix bits; a non-empty address requires a non-null
		// netmask.
		if (null != anIf.getPublicIpAddr() && !anIf.getPublicIpAddr().isEmpty()) {
			address = anIf.getPublicIpAddr().getAddress();
			address += " / " + Integer.toString(anIf.getNetmask().getBits());
		}
		row.add(replaceEmptyWithDashMark(address));
		myLeafs[40].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceBandwidth_Text"));
		// Rates are divided by one million with one decimal, for example 10000000 gives "10.0";
		// burst sizes are printed as integers in octets.
		String bandwidth = String.format("%.1f", (double) anIf.getShapedBandwidth() / (double) 1000000);
		row.add(bandwidth + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[40].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShaping_Text"));
		EthernetDcnIface.TrafficPathShaping trafficPathShaping = anIf.getTrafficPathShaping();
		String pathShaping = "-";
		if (null != trafficPathShaping) {
			pathShaping = getTrafficPathShapingLocalized(trafficPathShaping);
		}
		row.add(pathShaping);
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTotalShaperInfoRate_Text"));
		String totalShaperRate = String.format("%.1f", (double) anIf.getTotalShaperInformationRate() / (double) 1000000);
		row.add(totalShaperRate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTotalShaperBurstSize_Text"));
		row.add(Integer.toString(anIf.getTotalShaperBurstSize()) + "   " + myResourceBundle.getString("SiteInfo.Octets_Text"));
		myLeafs[40].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceShaperInfoRate_Text"));
		String shaperRate = String.format("%.1f", (double) anIf.getShaperInformationRate() / (double) 1000000);
		row.add(shaperRate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceShaperBurstSize_Text"));
		row.add(Integer.toString(anIf.getShaperBurstSize()) + "   " + myResourceBundle.getString("SiteInfo.Octets_Text"));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanCommittedInfoRate_Text"));
		String committedRate = String.format("%.1f", (double) anIf.getCommittedInformationRate() / (double) 1000000);
		row.add(committedRate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceEnableQos_Text"));
		row.add(getTrueFalseStateAsLocalizedString(anIf.isQosEnabled()));
		myLeafs[40].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceIncludeEthOverhead_Text"));
		// As in updateRouterAddr, Ethernet overhead is included when upper-layer shaping is off.
		row.add(getTrueFalseStateAsLocalizedString(!anIf.isUpperLayerShaping()));
		myLeafs[40].addRow(row);
		
		// Proxy ARP support for TRS ethernet interfaces.
		if (FlagManager.isProxyArpSupported() && !anIf.getProxyArpAddresses().isEmpty()) {
			updateProxyArp(anIf, myLeafs[40]);
		}
		
		// BFD rows close each interface block, after the optional proxy ARP rows.
		updateBfdParams(anIf, myLeafs[40]);
	}

	private String getTrafficPathShapingLocalized(EthernetDcnIface.TrafficPathShaping trafficPathShaping) {
		// Unlisted shaping values give "-".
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
	
	private void updateVlanConfiguration(VlanInterface anIf) {
		Vector<String> row = new Vector<String>(3);
		row.add("");
		row.add(""); // new line
		myLeafs[41].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanId_Text"));
		// VLAN configuration rows mirror the Ethernet interface rows: id, address, rates, QoS,
		// proxy ARP and BFD.
		row.add(String.valueOf(anIf.getVlanId()));
		myLeafs[41].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanAddress_Text"));
		
		String address = "-";
		if (null != anIf.getPublicIpAddr() && !anIf.getPublicIpAddr().isEmpty()) {
			address = anIf.getPublicIpAddr().getAddress();
			address += " / " + Integer.toString(anIf.getNetmask().getBits());
		}
		row.add(replaceEmptyWithDashMark(address));
		myLeafs[41].addRow(row);

		// The CES over PSN row appears only for units that support CES, according to ModelHelper.
		if (ModelHelper.isCesSupportedUnit(myHwGroup, myDcnGroup)) {
			row = new Vector<String>(3);
			row.add("   " + myResourceBundle.getString("SiteInfo.VlanCesOverPsnUsed_Text"));
			row.add(getTrueFalseStateAsLocalizedString(anIf.isCesOverPsnEnabled()));
			myLeafs[41].addRow(row);
		}
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanShaperInfoRate_Text"));
		String shaperRate = String.format("%.1f", (double) anIf.getShaperInformationRate() / (double) 1000000);
		row.add(shaperRate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[41].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanShaperBurstSize_Text"));
		row.add(Integer.toString(anIf.getShaperBurstSize()) + "   " + myResourceBundle.getString("SiteInfo.Octets_Text"));
		myLeafs[41].addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanCommittedInfoRate_Text"));
		String committedRate = String.format("%.1f", (double) anIf.getCommittedInformationRate() / (double) 1000000);
		row.add(committedRate + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[41].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceEnableQos_Text"));
		row.add(getTrueFalseStateAsLocalizedString(anIf.isQosEnabled()));
		myLeafs[41].addRow(row);

		if (FlagManager.isProxyArpSupported() && !anIf.getProxyArpAddresses().isEmpty()) {
			updateProxyArp(anIf, myLeafs[41]);
		}
		
		updateBfdParams(anIf, myLeafs[41]);
	}
	
	/**
	 * Adds the proxy ARP addresses of the interface and their usage to the given leaf:
	 * a sub title, a header row (IP address | usage) and one row per address.
	 */
	private void updateProxyArp(EthernetDcnIface anIface, PTableLeafNode aLeaf) {
		Vector<String> row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.ProxyArpSubTitle_Text"));
		aLeaf.addRow(row);
		
		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpAddressSubTitle_Text"));
		row.add(myResourceBundle.getString("SiteInfo.UsageSubTitle_Text"));
		aLeaf.addRow(row);
		
		// One row per proxy ARP address, showing the address and its DHCP usage text.
		for (IpAddress ip : (List<IpAddress>) (List) anIface.getProxyArpAddresses()) {
			row = new Vector<String>(3);
			row.add("   " + ip.getAddress());
			row.add(getProxyArpUsage(ip));
			aLeaf.addRow(row);
		}
	}

	private String getProxyArpUsage(IpAddress address) {
		String strindex ="";
		// An invalid address gets empty usage. A valid one is matched to a DHCP configuration by
		// address: the three named client ids get their own texts, other client and hardware ids
		// are quoted, ranges get a generic text, and no match gives empty text.
		if (address.isValid()) {
			DhcpConfiguration configuration = myModelRoot.getModelGroup(DhcpModelGroup.class).findDhcpConfigurationByIpAddr(address);
			if (configuration instanceof DhcpClientIdConfig) {
				String identifier = ((DhcpClientIdConfig) configuration).getIdentifier();
				if ("RET1".equals(identifier)) {
					strindex = myResourceBundle.getString("SiteInfo.RealTilt_Text");
				} else if ("BBU".equals(identifier)) {
					strindex = myResourceBundle.getString("SiteInfo.BatteryBackupUnit_Text");
				} else if ("LMU".equals(identifier)) {
					strindex = myResourceBundle.getString("SiteInfo.LocationMeasurementUnit_Text");
				} else {
					strindex = myResourceBundle.getString("SiteInfo.DhcpClient_Text") + "\"" + identifier + "\"";
				}
			} else if (configuration instanceof DhcpHwIdConfig) {
				strindex = myResourceBundle.getString("SiteInfo.DhcpHw_Text") + "\"" + ((DhcpHwIdConfig) configuration).getIdentifier() + "\"";
			} else if (configuration instanceof DhcpIpRangeConfig) {
				strindex = myResourceBundle.getString("SiteInfo.DhcpIpRange_Text");
			}
		}
		return strindex;
	}

	private void updateBfdParams(EthernetDcnIface ethernetDcnIface,PTableLeafNode leaf) {
		Vector<String> row = new Vector<>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.BfdSubTitle_Text"));
		leaf.addRow(row);

		// Sessions 1 and 2 each show in-use and, when in use, destination and alarm state; the
		// shared type, source port and timer rows are shown when either session is in use.
		Vector<String> rowBfd1InUse = new Vector<>(3);
		rowBfd1InUse.add("   " + myResourceBundle.getString("SiteInfo.BfdSession1InUse_Text"));
		rowBfd1InUse.add(getTrueFalseStateAsLocalizedString(ethernetDcnIface.isBfdInUse()));
		leaf.addRow(rowBfd1InUse);

		if (ethernetDcnIface.isBfdInUse()) {
			Vector<String> rowBfd1Address = new Vector<>(3);
			rowBfd1Address.add("   " + myResourceBundle.getString("SiteInfo.BfdSession1DestAddress_Text"));
			// getBfdAddress must return an object when session 1 is in use; a null address text
			// inside it shows a dash.
			String bfdAddress = ethernetDcnIface.getBfdAddress().getAddress();
			String address = "-";
			if (null != bfdAddress) {
				address = bfdAddress;
			}
			rowBfd1Address.add(address);
			leaf.addRow(rowBfd1Address);

			Vector<String> rowBfd1Alarms = new Vector<>(3);
			rowBfd1Alarms.add("   " + myResourceBundle.getString("SiteInfo.BfdSession1AlarmsEnabled_Text"));
			rowBfd1Alarms.add(getTrueFalseStateAsLocalizedString(ethernetDcnIface.isBfdFaultsEnabled()));
			leaf.addRow(rowBfd1Alarms);
		}

		Vector<String> rowBfd2InUse = new Vector<>(3);
		rowBfd2InUse.add("   " + myResourceBundle.getString("SiteInfo.BfdSession2InUse_Text"));
		rowBfd2InUse.add(getTrueFalseStateAsLocalizedString(ethernetDcnIface.isBfd2InUse()));
		leaf.addRow(rowBfd2InUse);

		if (ethernetDcnIface.isBfd2InUse()) {
			Vector<String> rowBfd2Address = new Vector<>(3);
			rowBfd2Address.add("   " + myResourceBundle.getString("SiteInfo.BfdSession2DestAddress_Text"));
			String bfdAddress = ethernetDcnIface.getBfd2Address().getAddress();
			String address = "-";
			if (null != bfdAddress) {
				address = bfdAddress;
			}
			rowBfd2Address.add(address);
			leaf.addRow(rowBfd2Address);

			Vector<String> rowBfd2Alarms = new Vector<>(3);
			rowBfd2Alarms.add("   " + myResourceBundle.getString("SiteInfo.BfdSession2AlarmsEnabled_Text"));
			rowBfd2Alarms.add(getTrueFalseStateAsLocalizedString(ethernetDcnIface.isBfd2FaultsEnabled()));
			leaf.addRow(rowBfd2Alarms);
		}

		if (ethernetDcnIface.isBfdInUse() || ethernetDcnIface.isBfd2InUse()) {
			Vector<String> rowBfdType = new Vector<>(3);
			rowBfdType.add("   " + myResourceBundle.getString("SiteInfo.BfdType_Text"));
			// Any type other than SINGLE_HOP is labelled multi-hop.
			if (ethernetDcnIface.getBfdType() == EthernetDcnIface.BfdType.SINGLE_HOP) {
				rowBfdType.add(myResourceBundle.getString("SiteInfo.BfdTypeSingleHop_Text"));
			} else {
				rowBfdType.add(myResourceBundle.getString("SiteInfo.BfdTypeMultiHop_Text"));
			}
			leaf.addRow(rowBfdType);

			Vector<String> rowUdpPort = new Vector<>(3);
			rowUdpPort.add("   " + myResourceBundle.getString("SiteInfo.BfdUdpSourcePort_Text"));
			rowUdpPort.add(Integer.toString(ethernetDcnIface.getBfdSourcePort()));
			leaf.addRow(rowUdpPort);

			Vector<String> rowDesireTxInt = new Vector<>(3);
			rowDesireTxInt.add("   " + myResourceBundle.getString("SiteInfo.BfdDesiredMinTxInt_Text"));
			rowDesireTxInt.add(Integer.toString(ethernetDcnIface.getDesiredMinTxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
			leaf.addRow(rowDesireTxInt);

			Vector<String> rowReqRxInt = new Vector<>(3);
			rowReqRxInt.add("   " + myResourceBundle.getString("SiteInfo.BfdRequiredMinRxInt_Text"));
			rowReqRxInt.add(Integer.toString(ethernetDcnIface.getRequiredMinRxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
			leaf.addRow(rowReqRxInt);

			Vector<String> rowMultiplier = new Vector<>(3);
			rowMultiplier.add("   " + myResourceBundle.getString("SiteInfo.BfdDetectionMult_Text"));
			rowMultiplier.add(String.valueOf(ethernetDcnIface.getBfdDetectionMultiplier()));
			leaf.addRow(rowMultiplier);
		}
		
	}


	private void updateVlanMappingHeader() {

		// A blank row, the mappings title and a two-column header of VLAN type and IP interface.
		Vector<String> emptyRow = new Vector<>(2);
		emptyRow.add("");
		emptyRow.add("");
		myLeafs[42].addRow(emptyRow);

		// update the title
		Vector<String> vlanMappingTitle = new Vector<>(2);
		vlanMappingTitle.add(myResourceBundle.getString("SiteInfo.VlanMappingsTitle_Text"));
		myLeafs[42].addRow(vlanMappingTitle);

		Vector<String> vlanMappingSubTitle = new Vector<>(2);
		vlanMappingSubTitle.add("   " + myResourceBundle.getString("SiteInfo.VlanTypeTitle_Text"));
		vlanMappingSubTitle.add(myResourceBundle.getString("SiteInfo.IpInterfaceTitle_Text"));
		myLeafs[42].addRow(vlanMappingSubTitle);

	}

	private void updateVlanMappings(Map.Entry<VlanMap.VlanType, EthernetDcnIface> vlanMapping) {
		Vector<String> rowSingleVlanMapping = new Vector<>(2);
		rowSingleVlanMapping.add("   " + getVlanTypeLocaliced(vlanMapping.getKey()));
		String vlanMapp = "";
		// A VLAN interface target is described directly. Otherwise, with multiple interfaces
		// supported, the target is described only when it equals a plain interface with a
		// non-empty address; without that support, only when the first plain interface has an
		// address. If none applies, the cell stays empty.
		if (vlanMapping.getValue() instanceof VlanInterface) {
			vlanMapp = GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface) vlanMapping.getValue());
		} else {
			if(FlagManager.isMultipleIeifSupported()){
			List<EthernetDcnIface> ethernetDcnInterfaces = (List<EthernetDcnIface>) (List) myDcnGroup.getPlainEthernetInterfaces();
	        for (EthernetDcnIface ethIntrfc: ethernetDcnInterfaces) {
	        	if(!ethIntrfc.getPublicIpAddr().isEmpty()){
	        		if (Helper.compareObjects(vlanMapping.getValue(), (ethIntrfc)) ){
	        			vlanMapp = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle,
	        					vlanMapping.getValue(), false);
	        		}
	        	}
	        	
	        }
			}else{
				List<EthernetDcnIface> ethernetDcnInterfaces = (List<EthernetDcnIface>) (List) myDcnGroup.getPlainEthernetInterfaces();
				if(!ethernetDcnInterfaces.get(0).getPublicIpAddr().isEmpty()){
					if (vlanMapping.getValue() instanceof EthernetDcnIface) {
						vlanMapp = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle,
						vlanMapping.getValue(), false);
					}
				}
			}
		}
		rowSingleVlanMapping.add("   " + vlanMapp);
		myLeafs[42].addRow(rowSingleVlanMapping);
	}

	private List<VlanMap.VlanType> getVlanTypeKeys() {
		// Order: both user planes, control and management planes unless Dual Iub, TOP when
		// supported, packet radio, then CES when shown.
		List<VlanMap.VlanType> vlanMappings = new ArrayList<>(5);
		vlanMappings.add(VlanMap.VlanType.USER_PLANE1);
		vlanMappings.add(VlanMap.VlanType.USER_PLANE2);

		if (!isDualIp()) {
			vlanMappings.add(VlanMap.VlanType.CONTROL_PLANE);
			vlanMappings.add(VlanMap.VlanType.MANAGEMENT_PLANE);
		}

		if (isTopSupported()) {
			vlanMappings.add(VlanMap.VlanType.TIMING_OVER_PACKET);
		}
		vlanMappings.add(VlanMap.VlanType.FLEXI_PACKET_RADIO);
		
		if(isCesOverPsnVlanTypeShown())
			vlanMappings.add(VlanMap.VlanType.CES_OVER_PSN);

		return vlanMappings;
	}

	private String getVlanTypeLocaliced(VlanMap.VlanType vlanType) {
		// Unlisted VLAN types give an empty label.
		switch (vlanType) {
		case USER_PLANE1:
			return myResourceBundle.getString("SiteInfo.VlanTypeUplane1_Text");
		case USER_PLANE2:
			return myResourceBundle.getString("SiteInfo.VlanTypeUplane2_Text");
		case CONTROL_PLANE:
			return myResourceBundle.getString("SiteInfo.VlanTypeCtrlPlane_Text");
		case MANAGEMENT_PLANE:
			return myResourceBundle.getString("SiteInfo.VlanTypeMgmtPlane_Text");
		case FLEXI_PACKET_RADIO:
			return myResourceBundle.getString("SiteInfo.VlanTypeFlexiPacketRadio_Text");
		case TIMING_OVER_PACKET:
			return myResourceBundle.getString("SiteInfo.VlanTypeTop_Text");
		case CES_OVER_PSN:
			return myResourceBundle.getString("SiteInfo.VlanTypeCesOverPsn_Text");
		default:
			return "";
		}
	}

	private void updateApplicationAddrLeaf() {
		// Slot 45 is built once; the fixed id order below decides the row order.
		if (null != myLeafs[45]){
			return;
		}
		
		// create empty leaf
		myLeafs[45] = new PTableLeafNode(true);
		myLeafs[45].setHeaders(new String[] { "", "", "", "" });
		myLeafs[45].setShowHeaders(false);

		// order of interfaces is important
		String[] applicationAddressInterfaces = new String[] {
                "UserPlane1IpInfo",
				"UserPlane2IpInfo",
				"ControlPlaneIpInfo",
				"BtsMplaneIpInfo",
                "SynchronizationPlaneIpInfo",
				"CesOverPsnIpInfo"
        };

		IpInfo ipInfo = null;
		for (int i = 0; i < applicationAddressInterfaces.length; i++) {
            ipInfo = myDcnGroup.findIpInfo(applicationAddressInterfaces[i]);

			// IpInfos that are missing or have an empty public address are skipped, so the table
			// may be empty.
			if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
				Vector<String> rowApplicationAddr = new Vector<>(3);
				rowApplicationAddr.add(getIpInfoLocalizedName(ipInfo.getId()));
				rowApplicationAddr.add(ipInfo.getPublicIpAddress().getAddress());
				myLeafs[45].addRow(rowApplicationAddr);
			}
		}
	}

	private String getIpInfoLocalizedName(String applicationAddressInterface) {
        // Unknown ids give an empty name.
        if ("UserPlane1IpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.Uplane1_Text");
        } else if ("UserPlane2IpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.Uplane2_Text");
        } else if ("ControlPlaneIpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.Cplane_Text");
        } else if ("BtsMplaneIpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.Mplane_Text");
        } else if ("SynchronizationPlaneIpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.Splane_Text");
        } else if ("CesOverPsnIpInfo".equals(applicationAddressInterface)) {
			return myResourceBundle.getString("SiteInfo.CesOverPsn_Text");
        } else {
			return "";
		}
	}
	
	private void updateDualIpLeaf(){		
		// Slot 60 rows: minimum UDP port, CAC committed bit rate and NAT address.
		if (null != myLeafs[60]) {
			return;
		}
		myLeafs[60] = new PTableLeafNode(true);
		myLeafs[60].setHeaders(new String[] { "", "", "", "" });
		myLeafs[60].setShowHeaders(false);

		Vector<String> rowApplicationAddr = new Vector<>(3);
		rowApplicationAddr.add("   " + myResourceBundle.getString("SiteInfo.MinUdpPort_Text"));
		String minUDP = "-";
		if(null != myDcnGroup.getIpNe()){
			minUDP = String.valueOf(myDcnGroup.getIpNe().getMinUdpPort());
		}
		rowApplicationAddr.add(minUDP);
		myLeafs[60].addRow(rowApplicationAddr);

		Vector<String> cacBitRate = new Vector<>(3);
		cacBitRate.add("   " + myResourceBundle.getString("SiteInfo.CacCommBitRate_Text"));
		String cacCommitedBiteRate = "-";
		if(null != myDcnGroup.getIpNe()){
			// The CAC rate is divided by 1E06 with one decimal, for example 1500000 gives "1.5".
			cacCommitedBiteRate = String.format("%.1f", myDcnGroup.getIpNe().getCacCommittedBitRate() / 1E06);
		}
		cacBitRate.add(cacCommitedBiteRate + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
		myLeafs[60].addRow(cacBitRate);
		
		Vector<String> branchrow = new Vector<>(3);
		branchrow.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsNatAddress_Text"));
		String natAddress = "-";
		// The NAT row is added only when an IpNe exists; the two rows above are added with dashes
		// instead.
		if(null != myDcnGroup.getIpNe()){
			String address = myDcnGroup.getIpNe().getNatAddress().getAddress();
			if(address != null){
				natAddress = address;
			}
			branchrow.add(replaceEmptyWithDashMark(natAddress));
			myLeafs[60].addRow(branchrow);
		}
		
	}

	private void updateIubIpLeaf() {
		if (null != myLeafs[70]) {
			return;
		}
		
		// Slot 70 gets six hidden headers and the Iub IP rows, starting with the current SCTP
		// address.
		myLeafs[70] = new PTableLeafNode(true);
		
		myLeafs[70].setHeaders(new String[] { "", "", "" });
		
		myLeafs[70] = new PTableLeafNode(true);
		myLeafs[70].setHeaders(new String[] { "", "", "", "", "", "" });
		myLeafs[70].setShowHeaders(false);
		
		Vector<String> rowApplicationAddr = new Vector<>(3);
		rowApplicationAddr.add(myResourceBundle.getString("SiteInfo.IubIpFarEndSctpAddress_Text"));
		String currentAddress = "-";		
		if(null != myDcnGroup.getIpNe()){
			String address = myDcnGroup.getIpNe().getCurrentSctpAddress().getAddress();
			if(address != null){
				currentAddress = address;
			}
		}			
		rowApplicationAddr.add(replaceEmptyWithDashMark(currentAddress));
		myLeafs[70].addRow(rowApplicationAddr);

		Vector<String> ipRow = new Vector<>(3);
		ipRow.add(myResourceBundle.getString("SiteInfo.IubIpFarEndSctpSubnet_Text"));
		String sctpAddressAndSubnet = "-";
		String subnetIpn = "-";
		// Far-end SCTP text is "<address> / <bits>", with a dash for the bits when the mask is
		// empty and a dash overall when the address is empty.
		if(null != myDcnGroup.getIpNe()){
			if(!myDcnGroup.getIpNe().getFarEndSctpAddress().isEmpty()){
				 sctpAddressAndSubnet = myDcnGroup.getIpNe().getFarEndSctpAddress().getAddress();
				 if(!myDcnGroup.getIpNe().getFarEndSctpSubnetMask().isEmpty()){
					 subnetIpn = Integer.toString(myDcnGroup.getIpNe().getFarEndSctpSubnetMask().getBits());
				 }
				sctpAddressAndSubnet = sctpAddressAndSubnet + " / " +subnetIpn;				
			}
		}
		ipRow.add(replaceEmptyWithDashMark(sctpAddressAndSubnet));
		myLeafs[70].addRow(ipRow);

		Vector<String> sctpPort = new Vector<>(3);
		sctpPort.add(myResourceBundle.getString("SiteInfo.IubIpMinSctpPort_Text"));
		String minSctpPort = "-";
		if(null != myDcnGroup.getIpNe()){
			minSctpPort = String.valueOf(myDcnGroup.getIpNe().getMinSctpPort());
		}
		sctpPort.add(minSctpPort);
		myLeafs[70].addRow(sctpPort);

		Vector<String> udpPort = new Vector<>(3);
		udpPort.add(myResourceBundle.getString("SiteInfo.MinUdpPort_Text"));
		String minUDP = "-";
		if(null != myDcnGroup.getIpNe()){
			minUDP = String.valueOf(myDcnGroup.getIpNe().getMinUdpPort());
		}
		udpPort.add(minUDP);
		myLeafs[70].addRow(udpPort);

		Vector<String> cacBitRate = new Vector<>(3);
		cacBitRate.add(myResourceBundle.getString("SiteInfo.CacCommBitRate_Text"));
		String cacCommitedBiteRate = "-";
		// A CAC rate of -1 is shown as a dash; other values are divided by 1E06 with one decimal.
		if(null != myDcnGroup.getIpNe() && -1 != myDcnGroup.getIpNe().getCacCommittedBitRate()){
			cacCommitedBiteRate = String.format("%.1f", myDcnGroup.getIpNe().getCacCommittedBitRate() / 1E06);
		}
		cacBitRate.add(cacCommitedBiteRate + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
		myLeafs[70].addRow(cacBitRate);

		Vector<String> signalingRate = new Vector<>(3);
		signalingRate.add(myResourceBundle.getString("SiteInfo.SignallingBitRate_Text"));
		String signallingBitRate = "-";
		if(null != myDcnGroup.getIpNe() && -1 != myDcnGroup.getIpNe().getSignallingBiteRate()){
			// Signalling and DCN rates are divided by 1000 with integer division, for example
			// 64999 gives "64"; -1 is shown as a dash.
			signallingBitRate = Integer.toString(myDcnGroup.getIpNe().getSignallingBiteRate()/1000);
		}
		signalingRate.add(signallingBitRate + "   "
				+ myResourceBundle.getString("SiteInfo.KiloBoudsPerSecond_Text"));
		myLeafs[70].addRow(signalingRate);

		Vector<String> dcnRate = new Vector<>(3);
		dcnRate.add(myResourceBundle.getString("SiteInfo.DcnBitRate_Text"));
		String dcnBitRate = "-";
		if(null != myDcnGroup.getIpNe() && -1 != myDcnGroup.getIpNe().getDcnBiteRate()){
			dcnBitRate = Integer.toString(myDcnGroup.getIpNe().getDcnBiteRate()/1000);
		}
		dcnRate.add(dcnBitRate + "   " + myResourceBundle.getString("SiteInfo.KiloBoudsPerSecond_Text"));
		myLeafs[70].addRow(dcnRate);
	}
	
	private void updateTopLeaf() {
		if (null != myLeafs[80]) {
			return;
		}
		myLeafs[80] = new PTableLeafNode(true);
		myLeafs[80].setHeaders(new String[] { "", "", "", "" });
		myLeafs[80].setShowHeaders(false);
		
		// Without an IpNe or TOP data the leaf stays empty, but slot 80 is set, so it is not
		// rebuilt until cleared.
		TimingOverPacket top = null;
		if(null != myDcnGroup.getIpNe()){
			top = myDcnGroup.getIpNe().getTimingOverPacket();
		}
		if(null == top){
			return;
		}
		Vector<String> topInUse = new Vector<>(2);
		if (top.isInUse()) {
			topInUse.add(myResourceBundle.getString("SiteInfo.TopInUse_Text"));
			topInUse.add(getTrueFalseStateAsLocalizedString(true));
			myLeafs[80].addRow(topInUse);
			Vector<String> topMasterClock = new Vector<>(2);
			topMasterClock.add(myResourceBundle.getString("SiteInfo.TopMasterClock_Text"));
			// The master clock address shows a dash when empty.
			topMasterClock.add(top.getMasterIpAddr().isEmpty() ? "-" : top.getMasterIpAddr().getAddress());
			myLeafs[80].addRow(topMasterClock);
			Vector<String> topMessageRates = new Vector<>(2);
			topMessageRates.add(myResourceBundle.getString("SiteInfo.TopMessageRate_Text"));
			topMessageRates.add(getLocalizedTopMsgRate(top.getLogMeanSyncValue()));
			myLeafs[80].addRow(topMessageRates);
			if (myIsCommission == false) {
				Vector<String> topLockStatus = new Vector<>(2);
				topLockStatus.add(myResourceBundle.getString("SiteInfo.TopLockStatus_Text"));
				// Lock status, outside commissioning only: LOCKED gives the locked text, any other
				// state the out-of-lock text.
				String statusMessage = top.getLockState().equals(TimingOverPacket.LockState.LOCKED) ? "SiteInfo.TopLockStatusLocked_Text" : "SiteInfo.TopLockStatusOutOfLock_Text";
				topLockStatus.add(myResourceBundle.getString(statusMessage));
				myLeafs[80].addRow(topLockStatus);
			}
		} else {
			topInUse.add(myResourceBundle.getString("SiteInfo.TopInUse_Text"));
			topInUse.add(getTrueFalseStateAsLocalizedString(false));
			myLeafs[80].addRow(topInUse);
		}

	}
	
	private void updateIpSecAssosiations() {
		// Only a subtitle row goes to slot 86; no association data follows it.
		Vector<String> rowIpSecAssosiations = new Vector<>(2);
		rowIpSecAssosiations.add(myResourceBundle.getString("SiteInfo.IpSecAssosiationSubTitle_Text"));
		myLeafs[86].addRow(rowIpSecAssosiations);
	}
	
	/**
	 * Update IP Security child node for ICMP settings
	 */
	private void updateIcmpSettings(IpSecConfiguration aIpsecconf) { 
		// ICMP Settings
		Vector row = new Vector(2);
		row.add(myResourceBundle.getString("SiteInfo.IcmpSetting_Text"));
		myLeafs[87].addRow(row);
	
		// ICMP in use
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IcmpInUse_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEnabled()));
		myLeafs[87].addRow(row);
		
		// The individual ICMP message rows are shown only when ICMP is enabled.
		if (aIpsecconf.isIcmpEnabled()) {
			// Destination unreachable messages behavior
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpDestUnreachEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpDestUnreachEnabled()));
			myLeafs[87].addRow(row);
			row = new Vector(2);
			
			// Echo reply message behavior
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpEchoReplyEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEchoReplyEnabled()));
			myLeafs[87].addRow(row);
			
			// Echo request message behavior
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpEchoRequestEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEchoRequestEnabled()));
			myLeafs[87].addRow(row);
			
			// Parameter problem message behavior 
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpParameterProblem_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpParameterProblem()));
			myLeafs[87].addRow(row);
			
			// Time exceeded message behavior 
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpTimeExceededEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpTimeExceededEnabled()));
			myLeafs[87].addRow(row);
		}
	}

	/**
	 * Update IP Security child node for policies.
	 */
	private void updatePolicy(PTableLeafNode aLeaf, IpSecPolicy aPolicy) {
		// Policy order number
		Vector row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.PolicyOrderNumber_Text"));
		row.add(Integer.toString(aPolicy.getPolicyNumber()));
		aLeaf.addRow(row);
		
		// Status (IP security action)
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecActionStatus_Text"));
		row.add(aPolicy.getIpSecStatus() == null ? "-" : GuiHelper.getTextForIpSecAction(aPolicy.getIpSecStatus(), myResourceBundle));
		aLeaf.addRow(row);
		
		// Local IP address, port and tunnel end point
		updateIpSecLocalAddresses(aLeaf, aPolicy);
		
		// Protocol
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecProtocol_Text"));
		String protocolTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		// Protocol numbers 0 to 254 are printed; any value outside shows the "any" text.
		if (0 <= aPolicy.getProtocol() && 254 >= aPolicy.getProtocol()) {
			protocolTxt = Integer.toString(aPolicy.getProtocol());
		}
		row.add(protocolTxt);
		aLeaf.addRow(row);
		
		// Remote IP address, port and tunnel end point
		updateIpsecRemoteAddresses(aLeaf, aPolicy);

		// Anti-replay enabled
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.AntiReplayEnabled_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aPolicy.isAntiReplayEnabled()));
		aLeaf.addRow(row);
		
		if (aPolicy.isAntiReplayEnabled()) {
			// Anti-replay window size
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.AntiReplayWindowSize_Text"));
			row.add(aPolicy.getAntiReplayWindowSize() == null ? "-" : GuiHelper.getTextForAntiReplayWinSize(aPolicy.getAntiReplayWindowSize(), myResourceBundle));
			aLeaf.addRow(row);
		}
		
		// Encryption algorithm
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.EncryptionMethod_Text"));
		row.add(aPolicy.getEncryptionMethod() == null ? "-" : GuiHelper.getTextForIpSecEncyptMethod(aPolicy.getEncryptionMethod(), myResourceBundle));
		aLeaf.addRow(row);

		// IKE settings
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IkeProtocolVar_Text"));
		row.add(aPolicy.getIkeProtocol() == null ? "-" : GuiHelper.getTextForIpSecIKEProtocol(aPolicy.getIkeProtocol(), myResourceBundle));
		aLeaf.addRow(row);
		// IKE Encryption algorithm 
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IKEEncryptionMethod_Text"));
		row.add(aPolicy.getIkeEncryptionMethod() == null ? "-" : GuiHelper.getTextForIpSecIkeEncyptMethod(aPolicy.getIkeEncryptionMethod(), myResourceBundle));
		aLeaf.addRow(row);

		// Dead Peer detection delay & timeout
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionAlarmRaisingDelay_Text"));
		// Integer.MAX_VALUE is shown as a dash for the delay, the timeout and the SA lifetime;
		// other values are printed with the seconds unit.
		row.add(aPolicy.getDpddelay() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getDpddelay()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text"));
		aLeaf.addRow(row);
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionTimeout_Text"));
		row.add(aPolicy.getDpdTimeout() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getDpdTimeout()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text"));
		aLeaf.addRow(row);

		// SA Lifetime
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.SecurityAssocLifetime_Text"));
		row.add(aPolicy.getSaMaxLifeTime() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getSaMaxLifeTime()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text")); 
		aLeaf.addRow(row);
		
		// Empty Row           
		row = new Vector(2);
		// Each policy ends with a blank row, the last one included.
		row.add("");
		aLeaf.addRow(row);
	}

	/**
	 * Update IP Security child node for local IP addresses
	 */
	private void updateIpSecLocalAddresses(PTableLeafNode aLeaf, IpSecPolicy aPolicy){
		// Local IP address : Netmask
		Vector row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.LocalIpAddress_Text"));
		String address = myResourceBundle.getString("SiteInfo.IpSecAny_Text"); 
		String netmask = "";
		// The address defaults to the "any" text. A set address that is not the EMPTY_ADDRESS
		// instance is printed, and a netmask that is not EMPTY_NETMASK is appended as " / <bits>".
		if (aPolicy.getLocalIpAddress()!= null && aPolicy.getLocalIpAddress() != IpAddress.EMPTY_ADDRESS) {
			address = replaceEmptyWithDashMark(aPolicy.getLocalIpAddress().getAddress());
		}
		if (aPolicy.getLocalNetmask() != null && aPolicy.getLocalNetmask() != SubnetMask.EMPTY_NETMASK) {
			netmask = " / " + aPolicy.getLocalNetmask().getBits();
		}
		row.add(address + netmask);
		aLeaf.addRow(row);
		// Local IP port
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecLocalPort_Text"));
		String portTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		// Ports 0 to 65535 are printed; any value outside shows the "any" text.
		if (0 <= aPolicy.getLocalIpPort() && 65535 >= aPolicy.getLocalIpPort()) {
			portTxt = Integer.toString(aPolicy.getLocalIpPort());
		}
		row.add(portTxt);
		aLeaf.addRow(row);
		// Local IP sec tunnel end point IP Address
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.LocalIpSecTunnelEpIpAddress_Text"));
		row.add(aPolicy.getLocalTunnelEndpoint() == null ? "-" : replaceEmptyWithDashMark(aPolicy.getLocalTunnelEndpoint().getAddress()));
		aLeaf.addRow(row);
	}
	
	/**
	 * Update IP Security child node for remote IP addresses
	 */
	private void updateIpsecRemoteAddresses(PTableLeafNode aLeaf, IpSecPolicy aPolicy){
		// Remote IP address : Netmask
		Vector<String> row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpAddress_Text"));
		String address = myResourceBundle.getString("SiteInfo.IpSecAny_Text"); 
		String netmask = "";
		// Same rules as the local address: "any" by default, address and " / <bits>" when set.
		if (aPolicy.getRemoteIpAddress() != null && aPolicy.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS) {
			address = replaceEmptyWithDashMark(aPolicy.getRemoteIpAddress().getAddress());
			}
		if (aPolicy.getRemoteNetmask() != null && aPolicy.getRemoteNetmask() != SubnetMask.EMPTY_NETMASK) {
			netmask = " / " + aPolicy.getRemoteNetmask().getBits();
		}
		row.add(address + netmask);
		aLeaf.addRow(row);
		
		// Remote IP port
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecRemotePort_Text"));
		String portTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		// Same port range check as the local port.
		if (0 <= aPolicy.getRemoteIpPort() && 65535 >= aPolicy.getRemoteIpPort()) {
			portTxt = Integer.toString(aPolicy.getRemoteIpPort());
		}
		row.add(portTxt);
		aLeaf.addRow(row);
		// Remote IP sec tunnel end point IP Address
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpSecTunnelEpIpAddress_Text"));
		row.add(aPolicy.getRemoteTunnelEndpoint() == null ? "-" : replaceEmptyWithDashMark(aPolicy.getRemoteTunnelEndpoint().getAddress()));
		aLeaf.addRow(row);
	}

	/**
	 * Update information related to IP Security.
	 */
	private void updateIpsecurityLeaf() {
		
	    // Allocate PTableLeafNode instances if needed.
		if (myLeafs[85] != null) {
			// Slot 85 guards slots 85 to 88.
			return;
		}
		// Leafs 85..88; the ICMP leaf 87 only when ICMP settings are supported
		for (int leaf = 85; leaf <= 88; ++leaf) {
			if (leaf != 87 || FlagManager.isIcmpSettingsSupported()) {
				myLeafs[leaf] = new PTableLeafNode(true);
				myLeafs[leaf].setHeaders(new String[] {"", "", "", ""});
				myLeafs[leaf].setShowHeaders(false);
			}
		}
	    
	    // Update actual values.
		SecurityModelGroup secGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);
		// An unavailable security group leaves the allocated leaves empty.
		if (!secGroup.isAvailable()) {
			return;
		}
		// IPsec configuration
		IpSecConfiguration ipSecConfiguration = secGroup.getIpSecConfiguration();
		
		// IP Security In Use
		Vector<String> row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo.IpSecInUse_Text"));
		// IP security shows yes only when a configuration exists and is enabled.
		row.add(getTrueFalseStateAsLocalizedString(null != ipSecConfiguration && ipSecConfiguration.isIpSecEnabled()));
		myLeafs[85].addRow(row);

		// The associations subtitle is added only online and outside commissioning.
		if (false == myIsCommission && false == myMainControl.isOfflineMode()) {
			updateIpSecAssosiations();
		}
		
		if (null != ipSecConfiguration) {
			if (FlagManager.isIcmpSettingsSupported()) {
				// Update ICMP settings
				updateIcmpSettings(ipSecConfiguration);
			}
			// Policies
			row = new Vector(2);           
			row.add(myResourceBundle.getString("SiteInfo.Polycies_Text"));
			myLeafs[88].addRow(row);
			List<IpSecPolicy> list = ipSecConfiguration.getIpSecPolicies();           
			// The policy list returned by the configuration is sorted in place with the model
			// comparator, so policies appear in comparator order.
			Collections.sort(list, ModelHelper.getIpSecPolicyComparator());
			
			for (IpSecPolicy policy : list) {
				updatePolicy(myLeafs[88], policy);
			}
		}
	}
	
    /**
     * Get string specifying the message rate used for Time Over Packet (local ToP).
     */
    private String getLocalizedTopMsgRate(TimingOverPacket.LogMeanSyncValue aMsgRate) {
    	// Rates not listed fall back to the 16-per-second text.
    	switch (aMsgRate) {
    	case RATE_8_PER_SECOND:  return myResourceBundle.getString("SiteInfo.TopTrsDur8PerSec_Text");
    	case RATE_16_PER_SECOND: return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
    	case RATE_32_PER_SECOND: return myResourceBundle.getString("SiteInfo.TopTrsDur32PerSec_Text");
    	default: return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
    	}
    }
    
	/**
	 * Update the synchronize-leaf.
	 */
	private void updateSynchLeaf() {
	    // Allocate tree nodes, if needed.
		if (myLeafs[90] != null) {
			// Slot 90 guards slots 90 to 92.
			return;
		}

		// Leafs 90..92: synchronization, timing sources, synchronous Ethernet
		for (int leafIndex = 90; leafIndex <= 92; ++leafIndex) {
			myLeafs[leafIndex] = new PTableLeafNode(true);
			myLeafs[leafIndex].setHeaders(new String[] {"", "", "", "", "", "", "", ""});
			myLeafs[leafIndex].setShowHeaders(false);
		}

		Vector<String> row = new Vector<String>(6); // 6 columns
		row.add(myResourceBundle.getString("SiteInfo.TimingSources_Text"));
		myLeafs[90].addRow(row);		

		Collection<TimingSource> timingSources = getTimingSources();
	
		// If any timing source is synchronous Ethernet, all sources go to slot 92 with SSM
		// columns; otherwise all go to slot 91.
		if (null != timingSources && !timingSources.isEmpty()) {
		    boolean isEthSyncEnabled = false;
		    for( TimingSource source: timingSources ) {
		        if(isSynchEhtSyncSource(source)) {
		            isEthSyncEnabled = true;
		            break;
		        }
		    }
		    
		    if( !timingSources.isEmpty() ) {
		        if(isEthSyncEnabled) {
		            updateSyncTimingSourcesLeaf(timingSources, myLeafs[92]);
		        } else {
	                updateSyncTimingSourcesLeaf(timingSources, myLeafs[91]);		            
		        }
		    }
		}
	}
	
	/**
	 * Updates header-line for timing sources.
	 */
	private void updateSyncTsSubTitleAndHeader(PTableLeafNode aLeaf) {
		// Empty subtitle row
		aLeaf.addRow(new Vector<String>(6));
		// Header
		Vector<String> row = new Vector<String>(6);
		// The slot 92 header has SSM enabled and timeout columns, a received SSM column outside
		// commissioning and a status column; other leaves get priority, interface and status.
		if (aLeaf == myLeafs[92]) {
		    row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
	        row.add(myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
		    row.add(myResourceBundle.getString("SiteInfo.SyncSsmEnabled_Text"));
		    row.add(myResourceBundle.getString("SiteInfo.SyncMsgTimeout_Text"));
            if( false == myIsCommission ) {
                row.add(myResourceBundle.getString("SiteInfo.SyncReceivedSsm_Text"));
            }
            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));                   
		} else {
		    row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));                   
		}
		aLeaf.addRow(row);
	}
	
	/**
	 * Updates the synchronization timing sources leaf.
	 */
	private void updateSyncTimingSourcesLeaf(Collection<TimingSource> aTimingSources, PTableLeafNode aLeaf) {
		// Timing sources
		updateSyncTsSubTitleAndHeader(aLeaf);
		
		// Each source becomes one row, in the collection's iteration order.
		for( TimingSource source: aTimingSources ) {
			updateTimeSource(source, aLeaf);
		}
	}
	
    private boolean isTopSyncSource(TimingSource aSource) {
        boolean isTopSource = false; 
        // A source counts as TOP when TOP is supported and it is a recovered clock tied to a
        // TimingOverPacket.
        if( isTopSupported() ) {
            if( aSource instanceof RecoveredClock && ((RecoveredClock)aSource).getAssociatedModelObject() instanceof TimingOverPacket ) {
                isTopSource = true;
            }
        }
        return isTopSource;
    }
    
    private boolean isSynchEhtSyncSource(TimingSource aSource) {
        boolean isSynchEth = false; 
        // A source counts as synchronous Ethernet when the setting is on and it is a recovered
        // clock tied to an EthernetInterface.
        if( isSynchEthUsed() ) {
            if( aSource instanceof RecoveredClock && ((RecoveredClock)aSource).getAssociatedModelObject() instanceof EthernetInterface ) {
                isSynchEth = true;
            }
        }
        return isSynchEth;
    }
    
    private String getReceivedSsmColumnValue( int aSsmQuality ) {
        // Codes 0 to 11 select SSM quality texts; any other code gives an empty cell.
        switch( aSsmQuality ) {
        case 0:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Unknown_Text");
        case 1:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Prc_Text");
        case 2:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Ssua_Text");
        case 3:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Ssub_Text");
        case 4:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Eec2_Text");
        case 5:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Eec1_Text");
        case 6:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Do_Not_Use_Text");
        case 7:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Prs_Text");
        case 8:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Smc_Text");
        case 9:  return myResourceBundle.getString("SyncGui.Ssm_Quality_St2_Text");
        case 10: return myResourceBundle.getString("SyncGui.Ssm_Quality_St3E_Text");
        case 11: return myResourceBundle.getString("SyncGui.Ssm_Quality_Prov_Text");
        default: return "";
        }
    }
	
    /**
     * Update a time source entry (i.e. a row) in a timing source leaf.
     */
    private void updateTimeSource(TimingSource source, PTableLeafNode aLeaf) {
        Vector row = new Vector(6); // 6 columns
        // The first column is the source priority, indented.
        row.add("   " + Integer.toString(source.getPriority()));

        // Interface of the timing source; null means internal timing
        Interface intf = getTimingSourceInterface(source);

        // Interface column: TOP sources, synchronous Ethernet sources, internal timing when there
        // is no interface, otherwise interface position and type, prefixed by the unit type on
        // multi-slot racks.
        if (isTopSyncSource(source)) {
            row.add(myResourceBundle.getString("SiteInfo.TopTiming_Text"));
        } else if (isSynchEhtSyncSource(source)) {
            Object[] propMsg = { GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, !ModelHelper.isSingleSlotSystem(myHwGroup), (EthernetInterface)intf)};
            row.add(MessageFormat.format(myResourceBundle.getString("SiteInfo.SynchEthernetTiming_Text"), propMsg));
        } else if (intf == null) {
            row.add(myResourceBundle.getString("SiteInfo.InternalTiming_Text"));
        } else {
            Unit unit = intf.getUnit();
            if (unit.getRack().getNumSlots() == 1) {
                row.add(myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                        + intf.getPosition() + " "
                        + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, intf));
            } else {
                row.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType()) + " "
                        + myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                        + intf.getPosition() + " "
                        + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, intf));
            }
        }
        
        // In slot 92, sources other than synchronous Ethernet get dashes in the SSM columns so
        // their rows match the header.
        if(aLeaf == myLeafs[92] ) {
            if( isSynchEhtSyncSource(source) ) {
                if( source instanceof RecoveredClock) {
                    RecoveredClock rec = (RecoveredClock)source; 
                    row.add(getTrueFalseStateAsLocalizedString(rec.getSsmEnabled()));
                    row.add(rec.getSsmEnabled() ? String.valueOf(rec.getSsmTimeout()) : "-" );
                    if(!myIsCommission)
                        row.add(getReceivedSsmColumnValue(source.getSsmValue()));
                }
            } else {
                row.add("-");
                row.add("-");
                if(!myIsCommission)
                    row.add("-");
            }
        }

        // Status
        if (myIsCommission) {
            // Commissioning has no live state, so the status is a dash.
            row.add("-");
        } else if (source.isActive()) {
            row.add(myResourceBundle.getString("SiteInfo.SyncActive_Text"));
        } else {
            row.add(myResourceBundle.getString("SiteInfo.SyncPassive_Text"));
        }
        // Add row.
        aLeaf.addRow(row);
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 102
     */
    private void updateCesOverPsnLeaf() {

        // Slot 100 guards slots 100 to 102.
        if (myLeafs[100] != null) {
            return;
        }

        for (int i = 100; i <= 102; i++) {
            myLeafs[i] = new PTableLeafNode(true);
            myLeafs[i].setHeaders(new String[] {"", "", "", "", "", "", "", ""});
            myLeafs[i].setShowHeaders(false);
        }

        CesModelGroup cesGroup = myModelRoot.getModelGroup(CesModelGroup.class);
        // An unavailable CES group or a missing CES interface leaves the leaves empty.
        if (!cesGroup.isAvailable()) return;

        CesInterface cesIface = cesGroup.getCesInterface();
        if (null == cesIface) return;
        updateCesPsnSettings(cesIface);
        for (CesPseudowireTunnel pwTunnelObj : cesIface.getCesPseudowireTunnels()) {
            updateCesPsnPwTunnel(pwTunnelObj);
        }
    }
    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[100] != null
     */
    private void updateCesPsnSettings(CesInterface cesIface) {
        Vector settingsTitleTextVector = new Vector(3);
        settingsTitleTextVector.add(myResourceBundle.getString("SiteInfo.CesOverPsnSettingsTitle_Text"));
        myLeafs[100].addRow(settingsTitleTextVector);

        Vector minUdpPortVector = new Vector(3);
        minUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnMinUdpPort_Text"));
        minUdpPortVector.add(Integer.toString(cesIface.getCesMinUdpPort()));
        myLeafs[100].addRow(minUdpPortVector);

        Vector requiredBandwidthVector = new Vector(3);
        requiredBandwidthVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnReqBandwidth_Text"));
        // Bandwidth text comes from Helper.parseBandWidth, followed by the Mbps unit.
        requiredBandwidthVector.add(Helper.parseBandWidth(cesIface.getCesIfRequiredBandwidth()) + 
            "   " + myResourceBundle.getString("SiteInfo.Mbps_Text"));
        myLeafs[100].addRow(requiredBandwidthVector);
    }


    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[101] != null
     * - pwTunnelObj != null
     */
    private void updateCesPsnPwTunnel(CesPseudowireTunnel pwTunnelObj) {
        Vector emptyRowVector = new Vector(3);
        emptyRowVector.add("");
        myLeafs[101].addRow(emptyRowVector);

        Vector tunnelTitleTextVector = new Vector(3);
        tunnelTitleTextVector.add(myResourceBundle.getString("SiteInfo.CesOverPsnTunnelTitle_Text"));
        myLeafs[101].addRow(tunnelTitleTextVector);

        Vector destIpVector = new Vector(3);
        destIpVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnTunnelIpDestAddress_Text"));
        String destAddress = "-";       
        // The destination address shows a dash when empty.
        if (!pwTunnelObj.getDestIpAddress().isEmpty()) destAddress = pwTunnelObj.getDestIpAddress().getAddress();
        destIpVector.add(destAddress);
        myLeafs[101].addRow(destIpVector);

        if (pwTunnelObj.getCesPseudowires().size() > 0) {
            Vector emptyRowVector2 = new Vector(3);
            emptyRowVector2.add("");
            myLeafs[101].addRow(emptyRowVector2);
            updateCesPsnPseudowires(pwTunnelObj.getCesPseudowires());
        }
    }


    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[102] != null
     * - cesPseudowires != null
     */
    private void updateCesPsnPseudowires(List<CesPseudowire> cesPseudowires) {
        Vector pseudowiresTextVector = new Vector(3);
        pseudowiresTextVector.add(myResourceBundle.getString("SiteInfo.PwPseudowires_Text"));
        myLeafs[102].addRow(pseudowiresTextVector);

        // Pseudowires are sorted in place by the model comparator before listing, with blank rows
        // between them.
        Collections.sort(cesPseudowires, ModelHelper.getCesPwComparator());
        for (CesPseudowire cesPw : cesPseudowires) {
            updateCesPsnPw(cesPw);
            if (cesPseudowires.indexOf(cesPw) < (cesPseudowires.size() - 1)) {
                Vector emptyRowVector = new Vector(3);
                emptyRowVector.add("");
                myLeafs[102].addRow(emptyRowVector);
            }
        }
    }

    /**
     * Precondition:
     * - cesPw != null
     * - myLeafs[102] != null
     */
    private void updateCesPsnPw(CesPseudowire cesPw) {
        Vector idVector = new Vector(3);
        idVector.add("   " + myResourceBundle.getString("SiteInfo.CesPseudowireId_Text"));
        idVector.add(Integer.toString(cesPw.getCesPwId()));
        myLeafs[102].addRow(idVector);

        Vector inUseVector = new Vector(3);
        inUseVector.add("   " + myResourceBundle.getString("SiteInfo.CesPseudowireInUse_Text"));
        inUseVector.add(getTrueFalseStateAsLocalizedString(cesPw.getAdministrativeState()));
        myLeafs[102].addRow(inUseVector);
        
        Vector pdhIfVector = new Vector(3);
        pdhIfVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwPdhIface_Text"));
        String ifaceName = "-";
        if (null != cesPw.getActivePdhIf()) {
            ifaceName = GuiModelHelper.interfaceToGuiText(myResourceBundle, false, true, cesPw.getActivePdhIf());
        }
        pdhIfVector.add(ifaceName);
        myLeafs[102].addRow(pdhIfVector);

        Vector payloadTsVector = new Vector(3);
        payloadTsVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwPayloadTimeslots_Text"));
        int[] payloadTsNumbers = cesPw.getPayloadTimeslots();
        if (null != payloadTsNumbers && payloadTsNumbers.length > 0) {
            StringBuilder payloadTsBuf = new StringBuilder();
            // Example: {1,2,3,4,5} has length 5 equal to 5 − 1 + 1, so it prints "1 - 5"; {1,2,3}
            // is too short and prints "1, 2, 3"; {1,2,4,5,6} has a gap and prints as a list.
            for (int i = 0; i < payloadTsNumbers.length; i++) {
                // a contiguous run of more than three timeslots is shown as a range
                if (payloadTsNumbers.length > 3 && 
                    payloadTsNumbers.length == (payloadTsNumbers[payloadTsNumbers.length - 1] - payloadTsNumbers[0] + 1)) {
                    if (i == 0) {
                        payloadTsBuf.append(payloadTsNumbers[i]);
                        payloadTsBuf.append(" - ");
                    }
                    if (i == payloadTsNumbers.length - 1) payloadTsBuf.append(payloadTsNumbers[i]);
                }
                else {
                    payloadTsBuf.append(payloadTsNumbers[i]);
                    if (i < payloadTsNumbers.length - 1) payloadTsBuf.append(", ");
                }
            }
            payloadTsVector.add("   " + payloadTsBuf.toString());
        }
        else {
            payloadTsVector.add("   -");
        }
        myLeafs[102].addRow(payloadTsVector);

        Vector localUdpPortVector = new Vector(3);
        localUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwLocalUdpPort_Text"));
        localUdpPortVector.add(Integer.toString(cesPw.getLocalUdpPort()));
        myLeafs[102].addRow(localUdpPortVector);

        Vector remoteUdpPortVector = new Vector(3);
        remoteUdpPortVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwRemoteUdpPort_Text"));
        // A remote UDP port of 0 is shown as a dash.
        remoteUdpPortVector.add(cesPw.getRemoteUdpPort() == 0 ? "   -" : Integer.toString(cesPw.getRemoteUdpPort()));
        myLeafs[102].addRow(remoteUdpPortVector);

        Vector dscpVector = new Vector(3);
        dscpVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwDscp_Text"));
        dscpVector.add(Integer.toString(cesPw.getDscp()));
        myLeafs[102].addRow(dscpVector);

        Vector jitterBufferVector = new Vector(3);
        jitterBufferVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwJitterBfSize_Text"));
        jitterBufferVector.add(Integer.toString(cesPw.getJitterBufferSize()) + 
            "   " + myResourceBundle.getString("SiteInfo.MicroSecondTimeUnit_Text"));
        myLeafs[102].addRow(jitterBufferVector);

        Vector numberOfFramesVector = new Vector(3);
        numberOfFramesVector.add("   " + myResourceBundle.getString("SiteInfo.CesPwNrOfFramesInPacket_Text"));
        numberOfFramesVector.add(Integer.toString(cesPw.getFramesNumber()));
        myLeafs[102].addRow(numberOfFramesVector);

        Vector requiredBwVector = new Vector(3);
        requiredBwVector.add("   " + myResourceBundle.getString("SiteInfo.CesOverPsnReqBandwidth_Text"));
        requiredBwVector.add(Helper.parseBandWidth(cesPw.getRequiredBandwidth()) + 
            "   " + myResourceBundle.getString("SiteInfo.Mbps_Text"));
        myLeafs[102].addRow(requiredBwVector);
    }


    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null && 
     * - myLeafs.length > 110
     */
    private void updateBtsRoutingLeaf() {

        // Slot 110 holds default gateway, static routes and forwarding table, in that order.
        if (myLeafs[110] != null) {
            return;
        }

        myLeafs[110] = new PTableLeafNode(true);
        myLeafs[110].setHeaders(new String[] { "", "", "", "" });
        myLeafs[110].setShowHeaders(false);

        BtsIpRoutingModelGroup routingMG = myModelRoot
                .getModelGroup(BtsIpRoutingModelGroup.class);
        Collection allRoutes = routingMG.getIpRoutes();
        Collection<IndirectIpRoute> modifyAbleRoutes = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> allRoutesWithoutDefaultGatewayFromConfig = new ArrayList<IpRoute>();

        // Indirect routes that are not the default gateway are listed as static routes; every
        // IpRoute, the default included, goes to the forwarding table.
        for (Object route : allRoutes) {
            if (route instanceof IndirectIpRoute && !routingMG.isDefaultGateway((IpRoute) route)) {
                modifyAbleRoutes.add((IndirectIpRoute) route);
            }
            if (route instanceof IpRoute) {
                allRoutesWithoutDefaultGatewayFromConfig.add((IpRoute) route);
            }
        }
        updateBtsDefaultGateway();
        updateBtsModifyAbleRoutingLeaf(modifyAbleRoutes);
        updateBtsAllRoutesRoutingLeaf(allRoutesWithoutDefaultGatewayFromConfig);
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsDefaultGateway() {
        IndirectIpRoute defaultGatewayRoute = null;
        String defaultGatewayValue = "-";

        BtsIpRoutingModelGroup routingMG = myModelRoot
                .getModelGroup(BtsIpRoutingModelGroup.class);

        for (IpRoute route : (Collection<IpRoute>) routingMG.getIpRoutes()) {
            // the last matching default gateway route is used
            if (route != null && route instanceof IndirectIpRoute && routingMG.isDefaultGateway(route)) {
                defaultGatewayRoute = (IndirectIpRoute) route;
            }
        }

        Vector defaultGatewayVector = new Vector(4);
        defaultGatewayVector.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text"));

        if (defaultGatewayRoute != null) {
            // The gateway address of the chosen route is shown, or a dash when empty.
            defaultGatewayValue = replaceEmptyWithDashMark(defaultGatewayRoute.getGateway().getAddress());
        }

        defaultGatewayVector.add(defaultGatewayValue);
        myLeafs[110].addRow(defaultGatewayVector);

        Vector emptyVector = new Vector(4);
        emptyVector.add("");
        myLeafs[110].addRow(emptyVector);

    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsModifyAbleRoutingSubTitleAndHeader() {
        Vector modifyAbleRoutingSubLeafTitleVector = new Vector(4);
        modifyAbleRoutingSubLeafTitleVector.add(myResourceBundle.getString("SiteInfo.IpRoutingStaticRoutesTitle_Text"));
        myLeafs[110].addRow(modifyAbleRoutingSubLeafTitleVector);
        Vector modifyAbleRoutingSubLeafHeaderVector = new Vector(4);
        modifyAbleRoutingSubLeafHeaderVector.add("   "
                + myResourceBundle.getString("SiteInfo.IpRoutingSub1Destination_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Netmask_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        modifyAbleRoutingSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Gateway_Text"));
        myLeafs[110].addRow(modifyAbleRoutingSubLeafHeaderVector);
    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     * - modifyAbleRoutes != null
     */
    private void updateBtsModifyAbleRoutingLeaf(Collection<IndirectIpRoute> modifyAbleRoutes) {

        updateBtsModifyAbleRoutingSubTitleAndHeader();

        for (IndirectIpRoute route : modifyAbleRoutes) {
            Vector routeVector = new Vector(4);
            // Each static route row shows destination, netmask text, prefix bits and gateway.
            routeVector.add("   " + route.getDestIpAddr().getAddress());
            routeVector.add(route.getNetMask().getNetmask());
            routeVector.add(Integer.toString(route.getNetMask().getBits()));
            routeVector.add(route.getGateway().getAddress());
            myLeafs[110].addRow(routeVector);
        }

        Vector emptyVector = new Vector(4);
        emptyVector.add("");
        myLeafs[110].addRow(emptyVector);
    }

    /**
     * Precondition:
     * - myResourceBundle != null
     * - myLeafs[110] != null
     */
    private void updateBtsAllRoutesRoutingSubTitleAndHeader() {
        Vector emptyVector = new Vector(4);
        myLeafs[110].addRow(emptyVector);

        Vector allRoutesSubLeafTitleVector = new Vector(4);
        allRoutesSubLeafTitleVector.add(myResourceBundle.getString("SiteInfo.IpRoutingForwardingTableTitle_Text"));
        myLeafs[110].addRow(allRoutesSubLeafTitleVector);

        Vector allRoutesSubLeafHeaderVector = new Vector(4);
        allRoutesSubLeafHeaderVector.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Destination_Text"));
        allRoutesSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub2Netmask_Text"));
        allRoutesSubLeafHeaderVector.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        allRoutesSubLeafHeaderVector.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Gateway_Text"));

        myLeafs[110].addRow(allRoutesSubLeafHeaderVector);
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs[110] != null
     * - allRoutesWithoutDefaultGatewayFromConfig != null
     */
    private void updateBtsAllRoutesRoutingLeaf(Collection<IpRoute> allRoutesWithoutDefaultGatewayFromConfig) {

        updateBtsAllRoutesRoutingSubTitleAndHeader();

        for (IpRoute route : allRoutesWithoutDefaultGatewayFromConfig) {
            Vector allRoutesRowVector = new Vector(4);

            String destinationIpAddr = route.getDestIpAddr().getAddress();
            String destinationIpNetmask = route.getNetMask().getNetmask();
            String destinationIpBits = Integer.toString(route.getNetMask().getBits());
            // A route whose destination equals the default gateway address gets the default
            // gateway label, and the default netmask shows dashes for mask and bits.
            if (route.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                destinationIpAddr = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }
            if (route.getNetMask().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK)) {
                destinationIpNetmask = "-";
                destinationIpBits = "-";
            }

            allRoutesRowVector.add("   " + destinationIpAddr);
            allRoutesRowVector.add(destinationIpNetmask);
            allRoutesRowVector.add(destinationIpBits);
            allRoutesRowVector.add("   " + getBtsGatewayValue(route));
            myLeafs[110].addRow(allRoutesRowVector);
        }
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - route != null
     */
    private String getBtsGatewayValue(IpRoute route) {
        String gatewayValue = "-";

        // Indirect routes show their gateway address or a dash. Direct routes show their DCN
        // interface description, or a name found by WnGuiHelper when they have no interface.
        if (route instanceof IndirectIpRoute) {
            if (((IndirectIpRoute) route).getGateway().getAddress() != null) {
                gatewayValue = ((IndirectIpRoute) route).getGateway().getAddress();
            }
        } else {
            DcnIface dcnParent = ((DirectIpRoute) route).getDncInterface();
            // without a DCN interface the name is resolved from the model
            if (dcnParent == null) {
                return WnGuiHelper.findNameForRoute((DirectIpRoute) route, myModelRoot);
            } else {
                gatewayValue = getGatewayColumnValueForDcnInterface(dcnParent);
            }
        }

        return gatewayValue;
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 120
     */
    private void updateTrdeLeaf() {

        if (myLeafs[120] != null) {
            return;
        }

        myLeafs[120] = new PTableLeafNode(true);
        myLeafs[120].setHeaders(new String[] {"", "", "", "", "", ""});
        myLeafs[120].setShowHeaders(false);

        Vector headerVector = new Vector(5);
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeName_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeConformanceDefinition_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdePeakCellRate_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeMinDesiredCellRate_Text"));
        headerVector.add(myResourceBundle.getString("SiteInfo.TrdeUbrShare_Text"));
        myLeafs[120].addRow(headerVector);

        AtmModelGroup atmMg = myModelRoot.getModelGroup(AtmModelGroup.class);

        List trafficDescriptors = atmMg.getTrafficDescriptors();
        // The header row is always written; with no descriptors the table holds only the header.
        if (trafficDescriptors.size() == 0) return;

        boolean isUbrPlusEnabled = false;
        if (getAtmNe() != null) {
        	isUbrPlusEnabled = getAtmNe().isUbrPlusEnabled();
        }

        for (Object object : trafficDescriptors) {
            TrafficDescriptor trDsc = (TrafficDescriptor) object;

            Vector trafficDscVector = new Vector(5);
            trafficDscVector.add(trDsc.getUserLabel());

            String serviceCategoryAndConformanceDefinition =
            	GuiModelHelper.TrdeServiceCategoryToGuiText(trDsc.getServiceCategory(),
                	trDsc.getConformanceDefinition(), isUbrPlusEnabled, myResourceBundle);
            
            trafficDscVector.add(serviceCategoryAndConformanceDefinition);
            trafficDscVector.add(Integer.toString(trDsc.getPeekCellRate()));
            // 16: UBR service category
            if (isUbrPlusEnabled && ((trDsc.getServiceCategory() == 16))) {
            	// Desired cell rate and UBR share appear only when UBR+ is enabled and the service
            	// category is 16; otherwise two empty cells keep the columns aligned.
            	trafficDscVector.add(Long.toString(trDsc.getDesiredCellRate()));
            	trafficDscVector.add(Integer.toString(trDsc.getUbrShare()));
            }
            else {
            trafficDscVector.add("");
            trafficDscVector.add("");
            }
            
            myLeafs[120].addRow(trafficDscVector);
        }
    }

    /**
     * Precondition:
     * - myModelRoot != null
     * - myResourceBundle != null
     * - myLeafs != null &&
     * - myLeafs.length > 130
     */
    private void updateIubTerminationsLeaf() {

        if (myLeafs[130] != null) {
            return;
        }

        myLeafs[130] = new PTableLeafNode(true);
        myLeafs[130].setHeaders(new String[] {"", "", "", "", "", ""});
        myLeafs[130].setShowHeaders(false);

        AtmModelGroup atmMg = myModelRoot.getModelGroup(AtmModelGroup.class);
        Collection iubTerminations =  atmMg.getIubTerminations();

        // With no Iub terminations the leaf holds no rows.
        if (iubTerminations.size() == 0) return;

        for (Object object : iubTerminations) {
            IubTermination iubTerm = (IubTermination) object;
            VirtualChannel vc = iubTerm.getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            Vector vector = new Vector(4);
            vector.add(getIubTermObjectLabel(iubTerm));

            // AAL2 user path leaf specific
            if (iubTerm instanceof Aal2UserPath) {
                myLeafs[130].addRow(vector);
                
                Vector vector1 = new Vector(3);
                vector1.add("               " + myResourceBundle.getString("SiteInfo.AtmParameters_Text"));
                myLeafs[130].addRow(vector1);

                vector = new Vector(4);
                vector.add("");
            }

            // parameters shared by AAL2 user path and AAL5 PVC
            vector.add(myResourceBundle.getString("SiteInfo.IubTermAtmInterface_Text"));
            vector.add(getAtmInterfaceImaPwIfaceLabel(vc));
            myLeafs[130].addRow(vector);

            // addIubTermRow with index 1 puts one empty cell before the label and value, indenting
            // them under the termination row.
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVpi_Text"), Integer.toString(vp.getVpi()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVpTrde_Text"), getTrafficDescriptorText(vp.getTrafficDescriptor()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVci_Text"), Integer.toString(vc.getVci()));
            addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermVcTrde_Text"), getTrafficDescriptorText(vc.getTrafficDescriptor()));

            // AAL2 path SCT leaf specific
            if (iubTerm instanceof Aal2Sig) {
                addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermSctAlarm_Text"), getAal2SingSctAlarm((Aal2Sig) iubTerm));
            }

            // A UBR share row is added for category-16 channels when UBR+ is enabled.
            updateUbrShare(vp, vc, myLeafs[130]);
            
            // AAL2 user path specific
            if (iubTerm instanceof Aal2UserPath) {
            	
                Vector vectorUserPath = new Vector(3);
                vectorUserPath.add("               " + myResourceBundle.getString("SiteInfo.IubTermAal2UserPathParams_Text"));
                myLeafs[130].addRow(vectorUserPath);

                vectorUserPath = new Vector(3);

                addIubTermRow(1, myResourceBundle.getString("SiteInfo.IubTermPathId_Text"), String.valueOf(((Aal2UserPath)iubTerm).getPathId()));
                
                vectorUserPath = new Vector(3);
                vectorUserPath.add("");
                myLeafs[130].addRow(vectorUserPath);

                // The QoS queue table closes each AAL2 user path block.
                updateAal2UserPathQosTable(((Aal2UserPath) iubTerm).getQoSConfigurationQueue());
            }
        }
    }

    /**
     * Indent used by the IHSPA parameter rows.
     */
    private static final String LVL_0 ="   ";

    // column positions in table rows
    private static final int COL_INFO = 0;
    /**
     * Column positions passed to Vector.add(index, value); they must be used in increasing order,
     * because inserting past the current size throws.
     */
    private static final int COL_NAME = 1;
    private static final int COL_VALUE = 2;
    private static final int COL_AVAIL = 3;

    /**
     * Slot aliases used by the later update methods; they repeat the numbers of the LEAF constants
     * above.
     */
    private static final int IHSPA_INDEX = 28;
    private static final int DCN_OSPF_IFACES_INDEX = 160;

    private static final int MAX_NO_DIRECTORIES = 190;

    /*
     * leaf for iub terminations in property table
     */
    private static final int IUB_TERMINATIONS_INDEX = 130;

    /*
     * leaf for iups terminations in property table
     */
    private static final int IU_PS_IUR_TERMINATIONS_INDEX = 140;

    /*
     * leaf for aa terminations in property table
     */
    private static final int AA_TERMINATIONS_INDEX = 145;

    /*
     * leaf for atm interfaces in property table
     */
    private static final int ATM_INTERFACES_INDEX = 150;

    /*
     * leaf for Dcn routing in property table
     */
    private static final int DCN_ROUTING_INDEX = 170;

    /**
     * updates ATM Interface Node IuB Termination Primary QoS table
     *
     * The queue weights are displayed in this "Primary AAL2 Queue QoS" table.
     *
     * @param aal2PathQualityOfServiceParas: queue weight for every queue
     */
    private void updateAal2UserPathQosTable(List<Integer> aal2PathQualityOfServiceParas) {

        Vector<String> header = new Vector<String>(3);
        header.add("");
        header.add(myResourceBundle.getString("SiteInfo.IubTermQosQueue_Text"));

        header.add(myResourceBundle.getString("SiteInfo.IubTermQosWeight_Text"));

        myLeafs[IUB_TERMINATIONS_INDEX].addRow(header);

        // Queue numbers start at 1. The first queue prints the strict text regardless of its
        // stored weight; the others print their weight.
        for (int i = 0; i < aal2PathQualityOfServiceParas.size(); i++) {
            Vector<String> row = new Vector<String>(3);
            row.add("");
            row.add(Integer.toString(i + 1) );

            if (0 == i) { // 1st queue is always Strict Priority
                row.add(myResourceBundle.getString("SiteInfo.Aal2QosQueueStrictNotModifyable_Text"));
            } else {
                row.add(Integer.toString(aal2PathQualityOfServiceParas.get(i)) );
            }
            myLeafs[IUB_TERMINATIONS_INDEX].addRow(row);
        }
    }

    private String getAal2EndAddress() {
        AtmModelGroup atmDir = myModelRoot.getModelGroup(AtmModelGroup.class);

        Collection<IubTermination> iubTerminations = atmDir.getIubTerminations();
        if (0 == iubTerminations.size()) {
            return ""; // "No Iub Terminations exist"
        }

        // Returns the end address of the first Aal2Sig termination, or empty text when there is
        // none.
        for (IubTermination obj : iubTerminations) {
            if (obj instanceof Aal2Sig) {
                return ((Aal2Sig) obj).getEndPointAddress();
            }
        }
        return "";
    }

    /*
     * Updates the ubr share for the virtual channel if necessary
     */
    private void updateUbrShare(VirtualPath vp, VirtualChannel vc, PTableLeafNode leaf) {
        int paramPos = 1;
        // The relative share comes from GuiModelHelper, using this channel's share and the sum of
        // it and all other category-16 channels on the interface. For example, shares 20, 30 and
        // 50 pass 20 and 100.
        if (isUbrShareShown(vc)) {
            int ubrShare = vc.getTrafficDescriptor().getUbrShare();

            // Leaf identity selects the row helper; for leaves other than the Iub and IuPS/Iur
            // slots no row is added.
            if (leaf.equals(myLeafs[IUB_TERMINATIONS_INDEX])) {
                addIubTermRow(paramPos, myResourceBundle
                        .getString("SiteInfo.UbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                getTotalShare(vp.getAtminterface(), vc) + ubrShare));
            } else if (leaf.equals(myLeafs[IU_PS_IUR_TERMINATIONS_INDEX])) {
                addIuPsIurTermRow(paramPos, myResourceBundle
                        .getString("SiteInfo.UbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                getTotalShare(vp.getAtminterface(), vc) + ubrShare));
            }
        }
    }

    /*
     * Adds a row to the parameters of VCs of IUB terminations
     */

    private void addIubTermRow(int index, String txt1, String value) {
        Vector<String> row = new Vector<String>(3);

        // The row gets index empty cells, then label and value; for example index 1 gives ["",
        // label, value].
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[IUB_TERMINATIONS_INDEX].addRow(row);
    }

    /*
     * Updates IuPsIur terminations info in the leaf.
     */
    private void updateIuPsIurTerminationsLeaf() {

        // leaf is initialized only once
        // placeholder is created always
        if (null != myLeafs[IU_PS_IUR_TERMINATIONS_INDEX]) {
            return;
        }
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX] = new PTableLeafNode(true);
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].setHeaders(new String[]{"", "", "", "", ""});
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].setShowHeaders(false);

        // atm directory
        AtmModelGroup atmDir = myModelRoot.getModelGroup(AtmModelGroup.class);


        Collection<IuPsIurTermination> iuPsIurTerminations = atmDir.getIuPsIurTerminations();
        if (0 == iuPsIurTerminations.size()) {
            return;
        }

        // Each termination adds a label row with its interface, then VPI, VP TRDE, VCI and VC TRDE
        // rows and an optional UBR share row.
        for (IuPsIurTermination termination : iuPsIurTerminations) {
            VirtualChannel vc = termination.getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            Vector<String> row = new Vector<String>(3);
            row.add(getIuPsIurTermObjectLabel(termination));
            row.add(myResourceBundle.getString("SiteInfo.IubTermAtmInterface_Text") );
            // displays atmif 1, ima, pw and so on
            row.add(getAtmInterfaceImaPwIfaceLabel(vc));
            myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].addRow(row);

            // vpi
            addIuPsIurTermRow(1
                    , myResourceBundle.getString("SiteInfo.IuPsIurTermVpi_Text")
                    ,"" + Integer.toString(vp.getVpi()));

            // vpTrde
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVpTrde_Text")
                    , getTrafficDescriptorText(vp.getTrafficDescriptor()));
            // vci
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVci_Text")
                    , Integer.toString(vc.getVci()));
            // vcTrde
            addIuPsIurTermRow(1, myResourceBundle
                    .getString("SiteInfo.IuPsIurTermVcTrde_Text")
                    , getTrafficDescriptorText(vc.getTrafficDescriptor()));

            updateUbrShare(vp, vc, myLeafs[IU_PS_IUR_TERMINATIONS_INDEX]);
        }
    }
    /*
     * Adds a row to the parameters of VCs of IuPS/IUR terminations
     */
    private void addIuPsIurTermRow(int index, String txt1, String value) {
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[IU_PS_IUR_TERMINATIONS_INDEX].addRow(row);
    }

    /**
     * Update of IHSPA parameters in SiteInfo view
     */
    private void updateIhspaParametersLeaf() {
        // Built only in commissioning mode. It has no slot check and replaces slot 28 with a new
        // leaf on every call.
        if (!myIsCommission) {
            return;
        }
        myLeafs[IHSPA_INDEX] = new PTableLeafNode(true);
        myLeafs[IHSPA_INDEX].setHeaders(new String[]{"", ""});
        myLeafs[IHSPA_INDEX].setShowHeaders(false);

        // update Column header
        Vector<String> row = new Vector<String>(2);
        row.add(COL_INFO, LVL_0 + myResourceBundle.getString(
                "SiteInfo.CwParametersColumnName_Text") );
        myLeafs[IHSPA_INDEX].addRow(row);


        // Each commissioning parameter string from IpNe becomes one indented row.
        List<String> cws = (List<String>) (List) myDcnGroup.getIpNe().getIhspaCwPara();

        // update each cw
        for(String cw: cws) {
            row = new Vector<String>(2);
            row.add(COL_INFO, LVL_0 + cw);
            myLeafs[IHSPA_INDEX].addRow(row);
        }
    }

    /*
     * Updates AA terminations info in the leaf.
     */
    private void updateAaTerminationsLeaf() {

        // leaf is initialized only once
        // placeholder is created always
        if (null != myLeafs[AA_TERMINATIONS_INDEX]) {
            return;
        }

        myLeafs[AA_TERMINATIONS_INDEX] = new PTableLeafNode(true);
        myLeafs[AA_TERMINATIONS_INDEX].setHeaders(new String[]{"", "", "", "", ""});
        myLeafs[AA_TERMINATIONS_INDEX].setShowHeaders(false);

        // atm directory
        AtmModelGroup atmDir = myModelRoot.getModelGroup(AtmModelGroup.class);

        Collection<AaTermination> aaTerminations = atmDir.getAaTerminations();
        if (0 == aaTerminations.size()) {
            return;
        }
        // Each AA termination adds its id row followed by the VC parameter rows.
        for (AaTermination aaTermination : aaTerminations) {
            VirtualChannel vc = aaTermination.getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            Vector<String> row = new Vector<String>(3);
            row.add(myResourceBundle.getString(
                    "SiteInfo.AaTerminationName_Text")
                    + " " + aaTermination.getAaTerminationId());
            row.add(myResourceBundle.getString("SiteInfo.AaTermAtmInterface_Text") );

            // displays atmif 1, ima, pw and so on
            row.add(getAtmInterfaceImaPwIfaceLabel(vc));

           myLeafs[AA_TERMINATIONS_INDEX].addRow(row);

            // vpi
            addAaTermRow(1
                    , myResourceBundle.getString("SiteInfo.AaTermVpi_Text")
                    , "" + Integer.toString(vp.getVpi()));

            // vpTrde
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVpTrde_Text")
                    , getTrafficDescriptorText(vp.getTrafficDescriptor()));
            // vci
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVci_Text")
                    , Integer.toString(vc.getVci()));
            // vcTrde
            addAaTermRow(1, myResourceBundle.getString(
                    "SiteInfo.AaTermVcTrde_Text")
                    , getTrafficDescriptorText(vc.getTrafficDescriptor()));

            updateUbrShare(vp, vc, myLeafs[AA_TERMINATIONS_INDEX]);

        }
    }

    /**
     * Adds a row to the AA terminations
     */
    private void addAaTermRow(int index, String txt1, String value) {
        Vector<String> row = new Vector<String>(3);

        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[AA_TERMINATIONS_INDEX].addRow(row);
    }


    /**
     * updates atm interfaces leaf
     */
    private void updateAtmIfacesLeaf() {

        if (null != myLeafs[ATM_INTERFACES_INDEX] ) {
        return;
        }

        myLeafs[ATM_INTERFACES_INDEX] = new PTableLeafNode(true);
        myLeafs[ATM_INTERFACES_INDEX].setHeaders(new String[]{"", "", "", ""});
        myLeafs[ATM_INTERFACES_INDEX].setShowHeaders(false);

        // The first row shows whether the VCC bundle is enabled; a blank row and a four-column
        // header follow.
        Vector<String> row = new Vector<String>(4);
        row.add(COL_INFO, myResourceBundle.getString(
                "SiteInfo.VccBundleInUse_Text") );

        AtmModelGroup atmDir = myModelRoot.getModelGroup(AtmModelGroup.class);
        boolean isVccBundleEnabled = false;
        if (null != atmDir.getAtmNe()) {
            isVccBundleEnabled = atmDir.getAtmNe().isVccBundleEnabled();
        }
        row.add(COL_NAME, getTrueFalseStateAsLocalizedString(isVccBundleEnabled));
        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        row = new Vector<String>(4);
        row.add(COL_INFO, "");
        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        row = new Vector<String>(4);
        row.add(COL_INFO
                , myResourceBundle.getString(
                        "SiteInfo.LocalInterfaceColumn_Text") );
        row.add(COL_NAME
                , myResourceBundle.getString(
                        "AtmInterfaceView.EngressBandwidthCapacityColumn_Text") );
        row.add(COL_VALUE
                , myResourceBundle.getString(
                        "SiteInfo.AvailableBwColumn_Text") );
        row.add(COL_AVAIL
                , myResourceBundle.getString(
                        "SiteInfo.VccBundleCapacityColumn_Text") );

        myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        // Each ATM interface row shows its access profile bandwidth or a dash, its available
        // capacity, and its VCC bundle capacity when the bundle is enabled.
        List<AtmInterface> atmInterfaces = atmDir.getAtmInterfaces();
        for (int i = 0; i < atmInterfaces.size(); i++) {
            row = new Vector<String>(4);
            row.add(COL_INFO, GuiModelHelper.atmInterfaceToGuiText(
                    myResourceBundle, !isSingleSlotSystem(), true
                        , atmInterfaces.get(i)));

            String capacity = "-";
            AccessProfile profile = atmInterfaces.get(i).getAccessProfile();

            if (null != profile) {
                capacity = Integer.toString(profile.getBandwidth());
            }
            row.add(COL_NAME, capacity);

            row.add(COL_VALUE
                , Integer.toString(atmInterfaces.get(i).getAvailableCapacity()));

            capacity = "-";

            if (isVccBundleEnabled) {
                capacity = Integer.toString(getVccBundleCapacity(atmInterfaces.get(i)));
            }
            row.add(COL_AVAIL, capacity);

            myLeafs[ATM_INTERFACES_INDEX].addRow(row);

        }
    }

    private int getVccBundleCapacity(AtmInterface ai) {
        return ModelHelper.getVccBundleCapacity(ai);
    }

    /*
     * Updates DCN Routing info on the OSPF
     */
    private void updateDcnOspfIfacesLeaf() {
        // leaf is initialized only once
        // placeholder is created always


        if (null != myLeafs[DCN_OSPF_IFACES_INDEX]) {
            return;
        }
        myLeafs[DCN_OSPF_IFACES_INDEX] = new PTableLeafNode(true);
        myLeafs[DCN_OSPF_IFACES_INDEX].setHeaders(new String[]{"", "", ""});
        myLeafs[DCN_OSPF_IFACES_INDEX].setShowHeaders(false);


        Collection<OspfArea> ospfAreaList = myDcnGroup.getOspfAreas();
        Collection<AtmDcnIface> atmIfaceList = myDcnGroup.getAtmDcnIfaces();

        // With neither OSPF areas nor ATM DCN interfaces the leaf stays empty.
        if ((0 == ospfAreaList.size()) && (0 == atmIfaceList.size())) {
            return;
        }

        // OSPF rows per area and interface are written first, then a basic block for every ATM DCN
        // interface, so an interface in an area is listed in both parts.
        if (0 < ospfAreaList.size()) {
            addDcnOspfRows(ospfAreaList, atmIfaceList);
        }
        addDcnRows(atmIfaceList);
    }

    /*
     * add all information about the OSPF interfaces
     */
    private void addDcnOspfRows(Collection<OspfArea> ospfAreaList, Collection<AtmDcnIface> atmIfaceList) {

        for (OspfArea area : ospfAreaList) {

            for (AtmDcnIface ifaceObj : atmIfaceList) {
                // A null interface, or one without an OSPF area, ends the whole method, including
                // the remaining areas.
                if (null == ifaceObj) {
                    return;
                }
                if (null != ifaceObj.getOspfArea()) {
                    // OSPF area exists for this interface

                    OspfArea ospfArea = ifaceObj.getOspfArea();
                    // Each ATM DCN interface is cast to VcTermination to reach its virtual
                    // channel.
                    VirtualChannel vc = ((VcTermination) ifaceObj).getVirtualChannel();
                    VirtualPath vp = vc.getVirtualPath();

                    if ((null != ospfArea)
                            && (ospfArea.getAreaIpAddr().equals(area.getAreaIpAddr()))) {
                        Vector<String> row = new Vector<String>(3);
                        row.add(myResourceBundle.getString(
                                "SiteInfo.DcnOspfDcnTitle_Text"));
                        row.add(myResourceBundle.getString(
                                "SiteInfo.DcnOspfIfType_Text"));

                        // displays atm if 1, ima, pw and so on
                        row.add(getAtmInterfaceImaPwIfaceLabel(vc));

                        myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVpi_Text")
                                , "" + Integer.toString(vp.getVpi()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVpTrde_Text"   )
                                , getTrafficDescriptorText(vp.getTrafficDescriptor()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVci_Text" )
                                , "" + Integer.toString(vc.getVci()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfVcTrde_Text" )
                                , getTrafficDescriptorText(vc.getTrafficDescriptor()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfDestination_Text" )
                                , ifaceObj.getDestinationAddr().getAddress());

                        if (isUbrShareShown(vc)) {
                            int ubrShare = vc.getTrafficDescriptor().getUbrShare();
                            addDcnOspfRow(1, myResourceBundle
                                    .getString(
                                    "SiteInfo.DcnOspfUbrShare_Text"
                                    )
                                    , ""
                                    + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                            getTotalShare(vp.getAtminterface(), vc) + ubrShare));
                        }
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfOspfUse_Text")
                                , getTrueFalseStateAsLocalizedString(ifaceObj.isOspfInUse()));

                        // Detailed OSPF rows are added only when OSPF is in use on the interface.
                        if (ifaceObj.isOspfInUse()) {

                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfInAtmArp_Text"    )
                                , this.getEnableDisableStr(ifaceObj.isInverseAtmArpEnabled()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfAreaId_Text"   )
                                , ifaceObj.getOspfArea().getAreaIpAddr().toString() );
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfStubArea_Text"    )
                                , getEnableDisableStr(ospfArea.isStubArea()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfCost_Text"     )
                                , Integer.toString(ifaceObj.getOspfIfaceCost()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfHelloInterval_Text"    )
                                , Integer.toString(ifaceObj.getOspfHelloInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfDeadInterval_Text")
                                , Integer.toString(ifaceObj.getOspfRoutedDeadInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfRetransmitInterval_Text")
                                , Integer.toString(ifaceObj.getOspfRetransInterval()));
                        addDcnOspfRow(1, myResourceBundle.getString(
                                "SiteInfo.DcnOspfTransitDelay_Text"  )
                                , Integer.toString(ifaceObj.getOspfTransitDelay()));
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /*
     * add the basic information about all DCN interfaces
     */
    private void addDcnRows(Collection<AtmDcnIface> atmIfaceList) {

        for (AtmDcnIface ifaceObj : atmIfaceList) {

            if (null == ifaceObj) {
                return;
            }

            VirtualChannel vc = ((VcTermination) ifaceObj).getVirtualChannel();
            VirtualPath vp = vc.getVirtualPath();

            Vector<String> row = new Vector<String>(3);
                row.add(myResourceBundle.getString(
                        "SiteInfo.DcnOspfDcnTitle_Text"));
                row.add(myResourceBundle.getString(
                        "SiteInfo.DcnOspfIfType_Text"));

                // displays atm if 1, ima, pw and so on
                row.add(getAtmInterfaceImaPwIfaceLabel(vc));

                myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

                // vpi
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVpi_Text")
                        , "" + Integer.toString(vp.getVpi()));
                // vpTrde
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVpTrde_Text")
                        , getTrafficDescriptorText(vp.getTrafficDescriptor()));
                // vci
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVci_Text")
                        , "" + Integer.toString(vc.getVci()));
                // vcTrde
                addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfVcTrde_Text")
                        , getTrafficDescriptorText(vc.getTrafficDescriptor()));
                // destination
                addDcnOspfRow(1, myResourceBundle.getString(
                            "SiteInfo.DcnOspfDestination_Text")
                        , ifaceObj.getDestinationAddr().getAddress());
                // ubr-share
                if (isUbrShareShown(vc)) {
                    int ubrShare = vc.getTrafficDescriptor().getUbrShare();
                    addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfUbrShare_Text")
                        , ""
                        + GuiModelHelper.computeRelativeShareUIString(ubrShare,
                                  getTotalShare(vp.getAtminterface(), vc) + ubrShare));
                }

                // ospf use
                if (IpInterfacesControl.OSPF_VISIBLE_IN_GUI) {
                    // The OSPF use row depends on the OSPF_VISIBLE_IN_GUI constant.
                    addDcnOspfRow(1, myResourceBundle.getString("SiteInfo.DcnOspfOspfUse_Text")
                    , getTrueFalseStateAsLocalizedString(ifaceObj.isOspfInUse()));
                }
            }


    }

    /**
     * Adds a row to the DCN OSPF interfaces
     */
    private void addDcnOspfRow(int index, String txt1, String value) {
        Vector<String> row = new Vector<String>(3);

        // Same layout as addIubTermRow, writing to the DCN OSPF slot.
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                row.add(i, "");
            }
        }
        row.add(index, txt1);
        row.add((index + 1), value);
        myLeafs[DCN_OSPF_IFACES_INDEX].addRow(row);

    }

      /*
     * updates dcn routing leaf
     */
    private void updateDcnRoutingLeaf() {

        if (null != myLeafs[DCN_ROUTING_INDEX] ) {
        return;
        }

        myLeafs[DCN_ROUTING_INDEX] = new PTableLeafNode(true);
        myLeafs[DCN_ROUTING_INDEX].setHeaders(new String[]{"", "", "", ""});
        myLeafs[DCN_ROUTING_INDEX].setShowHeaders(false);

        // Same split as the BTS routing leaf: indirect non-default routes are static routes, every
        // route goes to the forwarding table.
        IpRoutingModelGroup ted = myModelRoot.getModelGroup(IpRoutingModelGroup.class);
        Collection<IpRoute> routeList = ted.getIpRoutes();
        Collection<IndirectIpRoute> modifyAbleList = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> allRoutesList = new ArrayList<IpRoute>();

        for (Object object : routeList) {
            // Provisioning only indirect routes (not the default gateway) for possible modification
            if (object instanceof IndirectIpRoute) {
                if (!ted.isDefaultGateway((IpRoute) object)) {
                    modifyAbleList.add((IndirectIpRoute) object);
                }
            }
            // Provisioning all ip routes for real view
            if (object instanceof IpRoute) {
                allRoutesList.add((IpRoute) object);
            }
        }

        // default route
        updateDcnDefaultGateway();

        // modifiable IP routings that can be removed/added
       updateDcnModifyAbleRoutingLeaf(modifyAbleList);
        // all existing IP routings on this NE
        updateDcnAllRoutesRoutingLeaf(allRoutesList);
    }

    /*
     * Updates the default gateway address of the Ip routing group.
     */
    private void updateDcnDefaultGateway() {
        String inactiveDash = "-";
        Vector<String> row = new Vector<String>(4);

        row.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text") );

        // Reads myDefaultGateway, so updateDefaultGatewayParam must run first; an empty address
        // text shows a dash.
        if ((null != myDefaultGateway) && (null != myDefaultGateway.getGateway())) {
            row.add(replaceEmptyWithDashMark(myDefaultGateway.getGateway().getAddress()) );
        } else {
            row.add(inactiveDash);
        }

        myLeafs[DCN_ROUTING_INDEX].addRow(row);
        row = new Vector<String>(4);
        row.add("");
        myLeafs[DCN_ROUTING_INDEX].addRow(row);
    }

    private void updateDcnModifyAbleRoutingSubTitleAndHeader() {
        Vector<String> dcnLine = new Vector<String>(4);
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingStaticRoutesTitle_Text"));
        myLeafs[170].addRow(dcnLine);
        dcnLine = new Vector<String>(4);
        dcnLine.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub1Destination_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Netmask_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Gateway_Text"));
        myLeafs[170].addRow(dcnLine);
    }

    /**
     * The static routes block ends with a blank row.
     */
    private void updateDcnModifyAbleRoutingLeaf(Collection<IndirectIpRoute> aRouteList) {
        updateDcnModifyAbleRoutingSubTitleAndHeader();
        Vector<String> dcnLine;
        for (IndirectIpRoute myRoute : aRouteList) {
            dcnLine = new Vector<String>(4);
            dcnLine.add("   " + myRoute.getDestIpAddr().getAddress());
            dcnLine.add(myRoute.getNetMask().getNetmask());
            dcnLine.add(Integer.toString(myRoute.getNetMask().getBits()));
            dcnLine.add(myRoute.getGateway().getAddress());
            myLeafs[170].addRow(dcnLine);
        }
        dcnLine = new Vector<String>(4);
        dcnLine.add("");
        myLeafs[170].addRow(dcnLine);
    }

    private void updateDcnAllRoutesRoutingSubTitleAndHeader() {
        Vector<String> dcnLine = new Vector<String>(4);
        myLeafs[170].addRow(dcnLine);

        dcnLine = new Vector<String>(4);
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingForwardingTableTitle_Text"));
        myLeafs[170].addRow(dcnLine);

        dcnLine = new Vector<String>(4);
        dcnLine.add("   " + myResourceBundle.getString("SiteInfo.IpRoutingSub2Destination_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub2Netmask_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub1Bits_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.IpRoutingSub2Gateway_Text"));
        myLeafs[170].addRow(dcnLine);
    }

    private void updateDcnAllRoutesRoutingLeaf(Collection<IpRoute> aRouteList) {
        updateDcnAllRoutesRoutingSubTitleAndHeader();
        for (IpRoute myRoute : aRouteList) {
            Vector<String> dcnLine = new Vector<String>(4);
            String destAddresHex = myRoute.getDestIpAddr().getAddress();
            String destNetmask = myRoute.getNetMask().getNetmask();
            String bits = Integer.toString(myRoute.getNetMask().getBits());
            // A route matching the default gateway address or netmask is labelled in the same way
            // as in the BTS forwarding table.
            if (myRoute.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                destAddresHex = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }
            if (myRoute.getNetMask().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK)) {
                destNetmask = "-";
                bits = "-";
            }
            dcnLine.add("   " + destAddresHex);
            dcnLine.add(destNetmask);
            dcnLine.add(bits);
            dcnLine.add(getDcnGatewayValue(myRoute));
            myLeafs[170].addRow(dcnLine);
        }
    }

    /**
     * Returns the gateway column text of a route: the explicit gateway address of an
     * indirect route, or a description of the DCN interface of a direct route.
     */
    private String getDcnGatewayValue(IpRoute route) {
        String gateWayValue = "-";
        if (route instanceof IndirectIpRoute) {
            IndirectIpRoute indirectRoute = (IndirectIpRoute) route;
            // Indirect route - use the explicit gateway if set
            if (!indirectRoute.getGateway().isEmpty()) {
                gateWayValue = ((IndirectIpRoute) route).getGateway().getAddress();
            }
        } else {
            // Direct route
            DcnIface dcnInterface = ((DirectIpRoute) route).getDncInterface();
            if (dcnInterface == null) {
                return WnGuiHelper.findNameForRoute((DirectIpRoute) route, myModelRoot);
            }
            gateWayValue = getGatewayColumnValueForDcnInterface(dcnInterface);
        }

        return gateWayValue;
    }

    private String getGatewayColumnValueForDcnInterface(DcnIface dcnInterface) {
        String dcnFullPath = "";

        // ATM DCN interfaces on an IMA group show the group text, other ATM interfaces the virtual
        // channel text, and anything that is none of the listed types the LMP gateway label.
        if (dcnInterface instanceof AtmDcnIface) {
            VirtualChannel vc = ((VcTermination) dcnInterface).getVirtualChannel();
            if (vc.getVirtualPath().getAtminterface().isImaGroup()) {
                ImaGroup imaGroup = (ImaGroup) vc.getVirtualPath().getAtminterface().getAssociatedInterface();
                dcnFullPath = GuiModelHelper.imaGroupToGuiText(myResourceBundle, false == isSingleSlotSystem(), imaGroup);
            } else {
                dcnFullPath = GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, false
                        == isSingleSlotSystem(), false, ((AtmDcnIface) dcnInterface)
                        .getVirtualChannel());
            }
        } else if (dcnInterface instanceof VlanInterface) {
            // VlanInterface is tested before EthernetDcnIface because a VLAN interface is also an
            // EthernetDcnIface, as updateVlanConfiguration passing one to updateProxyArp shows;
            // the other order would describe VLANs as plain interfaces.
            dcnFullPath = GuiModelHelper.vlanInterfaceToGuiText(myResourceBundle, (VlanInterface) dcnInterface);
        } else if (dcnInterface instanceof EthernetDcnIface) {
            dcnFullPath = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, (EthernetDcnIface)
                    dcnInterface, true);
        } else {
            dcnFullPath = myResourceBundle.getString("SiteInfo.LmpGateway_Text");
        }

        return dcnFullPath;
    }

    /**
     * Update filtering (tab) Leaf, based on the model.
     */
    private void updateFilteringLeaf() {
        if (null != myLeafs[180]) {
            return; // Leaf exists
        }
        myLeafs[180] = new PTableLeafNode(true);

        myLeafs[180].setHeaders(new String[] { "", "" , "", "" });
        myLeafs[180].setShowHeaders(false);

        // Collect the LmpRuleSet rule sets and add only those to the table.
        List<RmRuleSet> ruleSets = new ArrayList<RmRuleSet>(3);
        // reorderRulesets collects only the rule sets named LmpRuleSet, inserting each at the
        // front, so they end up in reverse model order; the loop below repeats the name check.
        reorderRulesets(ruleSets);
        
        for (RmRuleSet ruleSet : ruleSets) {
            if ("LmpRuleSet".equals(ruleSet.getName())) {
                updateRuleSet(ruleSet);
            }
        }
    }

    private void reorderRulesets(List<RmRuleSet> ruleSets) {
        for (RmRuleSet ruleSet : (List<RmRuleSet>) (List) myDcnGroup.getAllRmRuleSets()) {
            if ("LmpRuleSet".equals(ruleSet.getName())) {
                ruleSets.add(0, ruleSet);
            }
        }
    }

    /**
     * Update the tab with the rule set information.
     * @param ruleSet
     */
    private void updateRuleSet(RmRuleSet ruleSet) {
        // Rule set name, header, one row per rule, then a blank row.
        updateRsName(ruleSet);
        updateRsHeader();
        for (RmRule rule : (List<RmRule>) (List) ruleSet.getRules()) {
            updateRule(rule);
        }
        Vector<String> dcnLine = new Vector<String>(4);
        dcnLine.add("");
        myLeafs[180].addRow(dcnLine);
    }

    /**
     * Adds the header row for the rule name and far end point columns.
     */
    private void updateRsHeader() {
        Vector<String> dcnLine = new Vector<String>(4);
        dcnLine.add(myResourceBundle.getString("SiteInfo.RsRuleName_Text"));
        dcnLine.add(myResourceBundle.getString("SiteInfo.RsFarEndPoint_Text"));
        myLeafs[180].addRow(dcnLine);
    }

    /**
     * Update the existing leaf, with the name of the rule set.
     * @param ruleSet
     */
    private void updateRsName(RmRuleSet ruleSet) {
        Vector<String> dcnLine = new Vector<String>(1);
        // Rule sets with other names add an empty row.
        if (ruleSet.getName().equals("LmpRuleSet")) {
            dcnLine.add(myResourceBundle.getString("IpFilterView.TreeRoot_Text"));
        }

        myLeafs[180].addRow(dcnLine);
    }

    /**
     * Adds a row with the rule name and its far end address.
     * @param rule
     */
    private void updateRule(RmRule rule) {
        Vector<String> dcnLine = new Vector<String>(4);
        dcnLine.add(rule.getUserLabel());
        dcnLine.add(getRmNameAddressString(rule.getSecondIpAddress()));
        myLeafs[180].addRow(dcnLine);
    }

    /**
     * Returns the string to be used in the filtering tab.
     * Considers the IP address type.
     */
    private String getRmNameAddressString(RmIpAddress ipAddress) {        
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_WILDCARD)) {
            return  myResourceBundle.getString("IpRulePropertyView.RulePortAnyValue_Text");
        }
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_RANGED)) {
            // Ranged addresses show their two ends: the address ANDed with the mask, then that
            // result ORed with the inverted mask. With a 24-bit mask the last octet becomes 0 for
            // the low end and 255 for the high end.
            long netamskLong = ipAddress.getMySubnetMask().getNetmaskLong();
            long minAddress = ipAddress.getMySingleIpAddress().getAddressLong() & netamskLong;
            long maxAddress = minAddress | (~netamskLong);
            return Helper.getIpAddressString(minAddress)  + " - " +  Helper.getIpAddressString(maxAddress);
        }
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_SINGLE)) {
            // Single addresses print as is; unknown address types give empty text.
            return  ipAddress.getMySingleIpAddress().getAddress();
        }
        return "";
    }

    private Interface getTimingSourceInterface(TimingSource aTimingSource) {
        Interface timingSourcePort = null;

        // Returns the interface associated with a recovered clock; any other source gives null,
        // which the caller treats as internal timing.
        if (aTimingSource instanceof RecoveredClock) {
            ModelObjectImpl tsObject = ((RecoveredClock) aTimingSource).getAssociatedModelObject();
            if (tsObject instanceof Interface) {
                timingSourcePort = (Interface) tsObject;
            }
        }

        return timingSourcePort;
    }

    private String getIubTermObjectLabel(IubTermination myIubTermination) {
        // AAL2 user paths insert their path id into the label through MessageFormat; unknown types
        // get a generic label.
        if (myIubTermination instanceof CNbap) {
            return myResourceBundle.getString("SiteInfo.CommonNbapName_Text");
        } else if (myIubTermination instanceof DNbap) {
            return myResourceBundle.getString("SiteInfo.DedicatedNbapName_Text");
        } else if (myIubTermination instanceof Aal2Sig) {
            return myResourceBundle.getString("SiteInfo.Aal2SignallingName_Text");
        } else if (myIubTermination instanceof Aal2UserPath) {
            return MessageFormat.format(myResourceBundle.getString("SiteInfo.Aal2UserPathName_Text"),
                    String.valueOf(((Aal2UserPath) myIubTermination).getPathId()));
        } else {
            return myResourceBundle.getString("SiteInfo.UnknowIubTerminationType_Text");
        }
    }

    private String getTrafficDescriptorText(TrafficDescriptor aTrd) {
        boolean ubrPlusEnabled = false;
        if (getAtmNe() != null) {
            ubrPlusEnabled = getAtmNe().isUbrPlusEnabled();
        }
        StringBuilder sliceName = new StringBuilder();

        // Format: user label, " - ", service category text, "/", peak cell rate.
        sliceName.append(aTrd.getUserLabel());
        sliceName.append(" - ");
        sliceName.append(GuiModelHelper.TrdeServiceCategoryToGuiText(aTrd.getServiceCategory(), aTrd
                .getConformanceDefinition(), ubrPlusEnabled, myResourceBundle));
        sliceName.append("/");
        sliceName.append(aTrd.getPeekCellRate());

        return sliceName.toString();
    }

    private String getAtmInterfaceImaPwIfaceLabel(VirtualChannel aVc) {
        Interface scalarIface = null;
        ImaGroup imaGroup = null;
        Pseudowire pw = null;
        
        StringBuilder strBuilder = new StringBuilder();
        
        AtmInterface atmIface = aVc.getVirtualPath().getAtminterface();
        ModelObject associatedIface = atmIface.getAssociatedInterface();

        // First, append the AtmInterface (IMAGroup | PseudoWireTunnel | (physicalInterface))
        if (atmIface.isImaGroup()) {
            imaGroup = (ImaGroup) aVc.getVirtualPath().getAtminterface()
                    .getAssociatedInterface();
            strBuilder.append(GuiModelHelper.imaGroupToGuiText(myResourceBundle, 
                    false == isSingleSlotSystem(), imaGroup));
        } else {
            if (associatedIface instanceof PseudowireTunnel) {
                // Then we have Pseudo-Wire in the interface column
                pw = ((PseudowireTunnel) associatedIface).findPseudowire(aVc);
                strBuilder.append(GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, pw));

            } else {
                // This is not IMA interface and not Pw-tunnel interface, thus it should be scalar interface
                scalarIface = (Interface) atmIface.getAssociatedInterface();
                
                // A scalar interface position is shown only when it has a unit that is not
                // missing; otherwise the text is empty.
                if (scalarIface != null && scalarIface.getUnit() != null && false == scalarIface.getUnit().isMissing()) {
                    strBuilder.append(" " + myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                            + scalarIface.getPosition());
                }
            }
        }

        return strBuilder.toString();
    }

    private String getAal2SingSctAlarm(Aal2Sig aAal2Sig) {
        // The SCT alarm flag is shown as enabled or disabled text.
        return getEnableDisableStr(aAal2Sig.isStcAlarmEnabled());
    }
    
    private void updateGeneralSitePropertiesLeaf() {
        if (null != myRefreshOperation) { // Leave the leaf empty while a refresh operation is set
            mySemSiteLeaf = new PTableLeafNode(true);
            return;
        }

        // A fresh leaf on every call, so repeated collection does not duplicate rows.
        mySemSiteLeaf = new PTableLeafNode(true);

        mySemSiteLeaf.setHeaders(new String[] { "", "" });

        NetworkElement neElement = myHwGroup.getNetworkElement();
        IpInfo trsIpInfo = myDcnGroup.findIpInfo("TrsIpInfo");
        IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");
        IpInfo rncIpInfo = myDcnGroup.findIpInfo("RncIpInfo");
        IpInfo mwrIpInfo = myDcnGroup.findIpInfo("MwrIpInfo");

        DhcpModelGroup dhcpGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);

        DhcpClientIdConfig dhcpClientIdConfig_1 = dhcpGroup.findDhcpConfigurationByClientId("RET1");
        DhcpClientIdConfig dhcpClientIdConfig_2 = dhcpGroup.findDhcpConfigurationByClientId("BBU");
        DhcpClientIdConfig dhcpClientIdConfig_3 = dhcpGroup.findDhcpConfigurationByClientId("LMU");

        Collection dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();

        Vector<String> dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_BTSId"));
        // The BTS id row follows the same rule as the TRS site leaf: device id "0" or missing info
        // shows a dash.
        if (null != btsIpInfo && false == "0".equals(btsIpInfo.getDeviceId())) {
            dcnLine.add(btsIpInfo.getDeviceId());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        if (false == isFhaUsed()) {
	        // A2EA
	        dcnLine = new Vector<String>(2);
	        dcnLine.add(myResourceBundle.getString("SiteInfo_A2ea_Text"));
	        if (isAllIp()) {
	        	dcnLine.add("-");
	        } else {
	            dcnLine.add(replaceEmptyWithDashMark(getAal2EndAddress()));
	        }
	        mySemSiteLeaf.addRow(dcnLine);
        }
    
        if (null != neElement) {
            dcnLine = new Vector<String>(2);
            dcnLine.add(myResourceBundle.getString("SiteInfo_Description"));
            dcnLine.add(replaceEmptyWithDashMark(neElement.getDescription()));
            mySemSiteLeaf.addRow(dcnLine);
        }
            
        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_BTSAddress"));
        if (null != btsIpInfo && null != btsIpInfo.getPublicIpAddress() && false
                == btsIpInfo.getPublicIpAddress().isEmpty()) {
            dcnLine.add(btsIpInfo.getPublicIpAddress().getAddress());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        // The MWR row depends on the first unit only, as in the TRS site leaf.
        if (false == myHwGroup.getUnits().isEmpty()) {
            Unit firstUnit = myHwGroup.getUnits().iterator().next();
            // Unit types that have an MWR address
            if (firstUnit.getActualType() == 12 || firstUnit.getActualType()
                    == 19 || firstUnit.getActualType() == 22) {
                dcnLine = new Vector<String>(2);
                dcnLine.add(myResourceBundle.getString("SiteInfo_MWR"));

                if (null != mwrIpInfo && null != mwrIpInfo.getPublicIpAddress() && false
                        == mwrIpInfo.getPublicIpAddress().isEmpty()) {
                    dcnLine.add(mwrIpInfo.getPublicIpAddress().getAddress());
                } else {
                    dcnLine.add("-");
                }
                mySemSiteLeaf.addRow(dcnLine);
            }
        }
        
        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_TRSAddress"));
        String trsAddressColumnValue = "";
        // The TRS address text is "<address> /  <bits>", like the transport row of the TRS site
        // leaf.
        if (null != trsIpInfo && null != trsIpInfo.getPublicIpAddress() && false
                == trsIpInfo.getPublicIpAddress().isEmpty()) {
            trsAddressColumnValue = trsIpInfo.getPublicIpAddress().getAddress() + " /  ";
            if (null != trsIpInfo.getNetmask()) {
                trsAddressColumnValue += Integer.toString(trsIpInfo.getNetmask().getBits());
            }
            dcnLine.add(replaceEmptyWithDashMark(trsAddressColumnValue));
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

       // No DCN gateway row for "All IP", nor for FHA without ATM Iu-PS/Iur terminations
        if (false == isAllIp() && (false == isFhaUsed() || true == isAtmIuPsIurTermDefined())) { 
        	dcnLine = new Vector<String>(2);
        	dcnLine.add(myResourceBundle.getString("SiteInfo.DefaultGatewayForDcn_Text"));
        	if (null != myDefaultGateway && null != myDefaultGateway.getGateway() && false
        			== myDefaultGateway.getGateway().isEmpty()) {
        		dcnLine.add(myDefaultGateway.getGateway().getAddress());
        	} else {
        		dcnLine.add("-");
        	}
        	mySemSiteLeaf.addRow(dcnLine);
        }
        
        if (false == isFhaUsed()) {
	        dcnLine = new Vector<String>(2);
	        dcnLine.add(myResourceBundle.getString("SiteInfo_RNCAddress"));
	        if (null != rncIpInfo && null != rncIpInfo.getPublicIpAddress() && false
	                == rncIpInfo.getPublicIpAddress().isEmpty()) {
	            dcnLine.add(rncIpInfo.getPublicIpAddress().getAddress());
	        } else {
	            dcnLine.add("-");
	        }
	        mySemSiteLeaf.addRow(dcnLine);
        }
        
        // A null indentation means no indent for the NTP rows here.
        updateNtpServers(mySemSiteLeaf, null);
        
        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_RET"));
        if (null != dhcpClientIdConfig_1 && null != dhcpClientIdConfig_1.getIpAddress()) {
            dcnLine.add(dhcpClientIdConfig_1.getIpAddress().getAddress());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_BBU"));
        if (null != dhcpClientIdConfig_2 && null != dhcpClientIdConfig_2.getIpAddress()) {
            dcnLine.add(dhcpClientIdConfig_2.getIpAddress().getAddress());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_LMU"));
        if (null != dhcpClientIdConfig_3 && null != dhcpClientIdConfig_3.getIpAddress()) {
            dcnLine.add(dhcpClientIdConfig_3.getIpAddress().getAddress());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_Range"));
        // Only the first IP range is shown here, whereas updateDhcps lists every range.
        Iterator itr = dhcpIpRangeConfigs.iterator();
        if (itr.hasNext()) {
            DhcpIpRangeConfig ipRangeConfig = (DhcpIpRangeConfig) itr.next();
            String columnValue = ipRangeConfig.getStartIpAddress().getAddress() + " -  "
                    + ipRangeConfig.getEndIpAddress().getAddress();
            dcnLine.add(columnValue);
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);
        
        // FHA rows come last and are not indented in this leaf.
        updateFhaInfo(mySemSiteLeaf);
    }

	/**
	 * Resource keys for enabled/disabled, line build-out and yes/no texts.
	 */
	private static final String ENABLED_TEXT = "SiteInfo.Enabled_Text";
	private static final String DISABLED_TEXT = "SiteInfo.Disabled_Text";

	private static final String LBO_VALUE_0_TEXT = "SiteInfo.Lbo_0_Text";
	private static final String LBO_VALUE_7_5_TEXT = "SiteInfo.Lbo_7_5_Text";
	private static final String LBO_VALUE_15_TEXT = "SiteInfo.Lbo_15_Text";
	private static final String LBO_VALUE_22_5_TEXT = "SiteInfo.Lbo_22_5_Text";

	private static final String BOOLEAN_VALUE_YES_TEXT = "SiteInfo.Yes_Text";
	private static final String BOOLEAN_VALUE_NO_TEXT = "SiteInfo.No_Text";



	/**
	 * For a given boolean value, referrs Site Info resource bundle.
	 * @param value
	 * @return "Enabled"/"Disabled"
	 */
	private String getEnableDisableStr(boolean value)
	{
		String str;
		if (value)
		{
			str = myResourceBundle.getString(ArielSiteInfoDataController.ENABLED_TEXT);
		}
		else
		{
			str = myResourceBundle.getString(ArielSiteInfoDataController.DISABLED_TEXT);
		}
		return str;
	}

	/**
	 * Converts LBO value to localized string representation.
	 * @param aValue
	 * @return localized LBO text, or empty string for unknown value
	 */
	private String getLboValueAsLocalizedString(int aValue)
	{
		String lbo = "";

		// Values 1 to 4 select the four LBO keys in increasing order of build-out; other values
		// give empty text.
		switch (aValue)
		{
		case 4:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_22_5_TEXT);
			break;
		case 3:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_15_TEXT);
			break;
		case 2:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_7_5_TEXT);
			break;
		case 1:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_0_TEXT);
			break;
		}

		return lbo;
	}

	/**
	 * Convert boolean state to localized string representation
	 * true -> Yes
	 * false -> No
	 * @param aState
	 * @return "Yes" or "No"
	 */
	private String getTrueFalseStateAsLocalizedString(boolean aState)
	{
		String letter = "";
		if (aState)
		{
			letter = myResourceBundle.getString(ArielSiteInfoDataController.BOOLEAN_VALUE_YES_TEXT);
		}
		else
		{
			letter = myResourceBundle.getString(ArielSiteInfoDataController.BOOLEAN_VALUE_NO_TEXT);
		}
		return letter;
	}

	/**
	 * Replaces null or empty string with "-".
	 * @param aValue
	 * @return given value or "-"
	 */
	private String replaceEmptyWithDashMark(String aValue)
	{
		// Null and "" both become "-"; a blank string of spaces is returned unchanged.
		if ((null != aValue) && !aValue.equals(""))
		{
			return aValue;
		}
		return "-";
	}

	/**
	 * UBR share is shown for UBR channels when UBR+ is enabled.
	 * @param aChannel
	 * @return true if UBR share is shown
	 */
	private boolean isUbrShareShown(VirtualChannel aChannel)
	{
		// True only with an ATM NE, UBR+ enabled and service category 16 on the channel.
		return (getAtmNe() != null) && getAtmNe().isUbrPlusEnabled()
				&& (aChannel.getTrafficDescriptor().getServiceCategory() == 16);
	}

	/**
	 * Sums the UBR shares of the other UBR channels of the given interface.
	 * @param anInterface
	 * @param aChannel channel excluded from the sum
	 * @return total share
	 */
	private float getTotalShare(AtmInterface anInterface, VirtualChannel aChannel)
	{
		// Sums the shares of all category-16 channels on every path of the interface except
		// aChannel, compared with equals; for example, shares 20, 30 and 50 with aChannel holding
		// 20 give 80.
		float total = 0.0F;
		for (Iterator<?> pathIter = anInterface.getVirtualPaths().iterator(); pathIter.hasNext();)
		{
			VirtualPath path = (VirtualPath) pathIter.next();
			for (Iterator<?> channelIter = path.getVirtualChannels().iterator(); channelIter.hasNext();)
			{
				VirtualChannel channel = (VirtualChannel) channelIter.next();
				if (!channel.equals(aChannel) && (channel.getTrafficDescriptor().getServiceCategory() == 16))
				{
					total += (float) channel.getTrafficDescriptor().getUbrShare();
				}
			}
		}
		return total;
	}

	/**
	 * Removes the children of given node.
	 */
	private void removeChildren(AppSpecificNode aNode)
	{
		if (aNode != null)
		{
			aNode.removeChildren();
		}
	}

	/**
	 * Removes the children of given node.
	 */
	private void removeChildren(PTitleNode aNode)
	{
		if (aNode != null)
		{
			aNode.removeChildren();
		}
	}

	/**
	 * Collects TRS site configuration from model.
	 * @param trsIds
	 */
	protected void collectInformation(String[] trsIds)
	{
		// trsIds contains either nothing or the ID of the node
		// whose data needs to be collected.
		if ( (trsIds != null) &&
				(trsIds.length != 0) )
		{
			// refresh clears all leaves and rebuilds the tree first. If it started any refresh
			// operation, collection is skipped here and operationCompleted calls back once the
			// counter reaches zero.
			refresh();

			// Let's see, if there is any refresh operation going on. If yes
			// then don't collect TRS information.
			if (myRefreshOperation == null)
			{
				Logger log4j = Logger.getLogger(this.getClass());
				log4j.info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

				// Update parameters from DefaultGatewayNe
				updateDefaultGatewayParam();

				// collectTrsInfo builds and attaches only the tables selected by the mode checks;
				// panels left without a leaf are reported below.
				collectTrsInfo(trsIds);


				// Inform listeners that some data collected
				for (int i = 0; i < myTrsIds.size(); i++)
				{
					if (null != myTrsIds.get(i))
					{
						// Check if added already
						if (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))
						{
							notifyService(2, myTrsIds.get(i));
						}
					}
				}

				notifyService(0, myTrsParamsTitleNode.getId());
				notifyService(0, "Site_Information");
			}

			// The Site_Properties table is collected even while a refresh is pending, in which
			// case its leaf is left empty.
			collectSemSiteConfiguration();
		}
	}

	/**
	 * @return true if Top is supported.
	 */
	private boolean isTopSupported()
	{
		// Delegates to ModelHelper; several node and leaf decisions depend on it.
		return ModelHelper.isTopSupported(myModelRoot);
	}

	/**
	 * @return true if ces vlan type should be shown.
	 *
	 */
	private boolean isCesOverPsnVlanTypeShown()
	{
		boolean isCesOverPsnVlanTypeShown = ModelHelper.isCesSupported(myModelRoot);
		return isCesOverPsnVlanTypeShown;
	}

	/**
	 * @return true if Synchronous Ethernet is used
	 *
	 */
	private boolean isSynchEthUsed()
	{
		// Reads a boolean setting that defaults to true when absent.
		return myModelRoot.getSettings().get(
		"SynchronousEthernetSupported", true);
	}

	/**
	 * @return true if PowerOverEthernet is used
	 *
	 */
	private boolean isPowerOverEthUsed()
	{
		// Reads a boolean setting that defaults to true when absent.
		return myModelRoot.getSettings().get(
		"PowerOverEthernetSupported", true);
	}

	/**
	 * @return true if IP Security is supported
	 */
	private boolean isIpSecurityUsed()
	{
		// Ip Security is supported only for iP-iub and Dual-iub transport
		if (FlagManager.isIpSecSupported() && (isAllIp() || isDualIp()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return true if router address and QoS settings are used
	 */
	private boolean isRouterAddrAndQosUsed()
	{
		// True in IHSPA mode, or with an Ethernet interface of the first unit in use and either
		// FHA off, or FHA with TOP support and no IuPS/Iur terminations. It depends on
		// updateIsEthIfacesInUse having run.
		if ((myIsEthIfaceInUse && (!isFhaUsed() || (!isAtmIuPsIurTermDefined() && isTopSupported())))
				|| isIHspaMode())
		{
			return true;
		}
		return false;
	}

	/**
	 * @return true if transport mode is ATM over Ethernet
	 *
	 */
	private boolean isAtmOverEthernet()
	{
		// All three mode checks return false without an IpNe, and compare one transport mode
		// value, so at most one of them is true.
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if transport mode is All IP
	 *
	 */
	private boolean isAllIp()
	{
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if transport mode is Dual Iub
	 *
	 */
	private boolean isDualIp()
	{
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return transport mode
	 *
	 */
	private String getTransportMode()
	{
		// Returns a bundle key for the three known modes and "-" otherwise; getTrafficTypeKeys
		// matches these literals by reference.
		if (isAllIp())
		{
			return "SiteInfo.TransportModeIubIp";
		}
		else if (isDualIp())
		{
			return "SiteInfo.TransportModeDualIp";
		}
		else if (isAtmOverEthernet())
		{
			return "SiteInfo.TransportModeAtmOverEthernet";
		}
		else
		{
			return "-";
		}
	}

	/**
	 * Checks whether the first unit of this NodeB is an FTHA unit.
	 * @return true if FTHA unit is used.
	 */
	private boolean isFthaUnit()
	{
		// Only the first unit is checked; no units means false.
		if (myHwGroup.getUnits().isEmpty() == true)
		{
			return false;
		}
		else
		{
			Unit testUnit = myHwGroup.getUnits().iterator().next();
			if (testUnit.getActualType() == 15)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Remove some panels depending on if they are available or not.
	 *
	 */
	private void removeUnneededPanels()
	{
		// Keeps either Quality of Service or Router and Quality of Service
		// title when the conditions hold, otherwise removes both.
		if (!isFthaUnit() && (!isFhaUsed() && isDualIp() || (!isFhaUsed() && isAllIp()) || (isFhaUsed() && isTopSupported()) || (!isFhaUsed() && isAtmOverEthernet())) && (!isFhaUsed() || !isAaTermDefined()))
		{
			// Keep either Quality of Service or Router and Quality of Service
			// title according to content.
			if ((isAtmOverEthernet()) || isIHspaMode())
			{
				// In ATM over Ethernet or IHSPA mode the addresses-and-QoS title stays and the
				// plain QoS title is removed, matching where collectTrsAddrQosSubNodeInformation
				// attaches leaves 30 to 33.
				myTrsParamsTitleNode.removeChild(myQosSubTitleNode);
			}
			else
			{
				myTrsParamsTitleNode.removeChild(myTrsAddrQosSubTitleNode);
			}
		}
		else
		{
			// When the QoS conditions fail, both titles are removed.
			myTrsParamsTitleNode.removeChild(myTrsAddrQosSubTitleNode);
			myTrsParamsTitleNode.removeChild(myQosSubTitleNode);
		}

		// Keeps ATM over Ethernet only if ATM over Ethernet is used
		if (isFhaUsed() || isAllIp() || (!isAtmOverEthernet()) || isFthaUnit())
		{
			// ATM over Ethernet is kept only without FHA, outside Iub IP, in ATM over Ethernet
			// mode and when the first unit is not of actual type 15.
			myTrsParamsTitleNode.removeChild(myAoeSubTitleNode);
		}

		// Removes IP interfaces in FHA, ATM over Ethernet and IHSPA mode
		if (isFhaUsed() || isAtmOverEthernet() || isIHspaMode())
		{
			myTrsParamsTitleNode.removeChild(myIpIfacesSubTitleNode);
		}

		// Keeps "Application Addresses" of TRS parameters if Application Addresses are supported.
		// Removed if ATM over Ethernet or FHA is in use.
		if (!FlagManager.isApplicationAddressesSupported() || isAtmOverEthernet() || isFhaUsed())
		{
			myTrsParamsTitleNode.removeChild(myApplicationAddrSubTitleNode);
		}

		// Keeps "Dual IP" if transport mode is Dual Iub
		if (isFhaUsed() || !isDualIp())
		{
			myTrsParamsTitleNode.removeChild(myDualIpSubTitleNode);
		}

		// Keeps "IP" if transport mode is IUB IP
		if (isFhaUsed() || !isAllIp())
		{
			myTrsParamsTitleNode.removeChild(myAllIpSubTitleNode);
		}

		// Keeps "TOP" node only if TOP is supported
		if (isFhaUsed() && (!isFhaUsed() || !isTopSupported()) || (!isTopSupported()))
		{
			// The condition reduces to !isTopSupported(), since its FHA part, FHA without TOP, is
			// covered by the last term.
			myTrsParamsTitleNode.removeChild(myTopSubTitleNode);
		}

		// Keeps CesOverPSN settings if transport mode is IUB IP and FlagManager supports it
		if (!isAllIp() || (!FlagManager.isCesOverPsnSupported()) || !ModelHelper.isCesSupportedUnit(myHwGroup, myDcnGroup) || isIHspaMode())
		{
			myTrsParamsTitleNode.removeChild(myCesOverPsnSubTitleNode);
		}

		// Removes BTS IP routing for FTHA unit, or in FHA mode without TOP or with AA terminations
		if ((isFhaUsed() && (!isFhaUsed() || !isTopSupported())) || isFthaUnit() || (isFhaUsed() && isAaTermDefined()))
		{
			// The first term reduces to FHA without TOP support; units of actual type 15 and FHA
			// with AA terminations also remove BTS routing.
			this.myTrsParamsTitleNode.removeChild(myBtsIpRoutingSubTitleNode);
		}

		// Removes Trde in Iub IP mode (unless IHSPA) and in FHA mode without ATM terminations
		if ((isAllIp() && (!isIHspaMode())) || isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined()) && (!isFhaUsed() || !isAaTermDefined()))
		{
			// Outside Iub-IP-without-IHSPA, the FHA part reduces to FHA with neither IuPS/Iur nor
			// AA terminations; the ATM interfaces node below uses the same test.
			myTrsParamsTitleNode.removeChild(myTrdeSubTitleNode);
		}

		// Removes IubTerminations in Iub IP and FHA modes
		if (isAllIp() || isFhaUsed())
		{
			myTrsParamsTitleNode.removeChild(myIubTermSubTitleNode);
		}

		// Keeps IuPsIurTerm only in FHA mode with such terminations defined
		if (!isFhaUsed() || !isAtmIuPsIurTermDefined())
		{
			myTrsParamsTitleNode.removeChild(myIuPsIurTermSubTitleNode);
		}

		// Keeps AaTerm in FHA mode with AA terminations defined, or in IHSPA mode
		if ((!isFhaUsed() || !isAaTermDefined()) && (!isIHspaMode()))
		{
			myTrsParamsTitleNode.removeChild(myAaTermSubTitleNode);
		}

		// Removes AtmInterfaces in Iub IP mode (unless IHSPA) and in FHA mode without ATM terminations
		if ((isAllIp() && (!isIHspaMode())) || isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined()) && (!isFhaUsed() || !isAaTermDefined()))
		{
			myTrsParamsTitleNode.removeChild(myAtmIfacesSubTitleNode);
		}

		// Removes DCN/OSPF interfaces in Iub IP mode, in FHA mode without IuPs/Iur
		// terminations, or when AA terminations are defined
		if (isAllIp() || (isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined())) || (isAaTermDefined()))
		{
			// DCN OSPF interfaces are also removed whenever any AA termination exists, whatever
			// the mode.
			myTrsParamsTitleNode.removeChild(myDcnOspfIfacesSubTitleNode);
		}

		// Keeps Ip Management if Transport Mode is not All Iub Ip
		if (isAllIp())
		{
			myTrsParamsTitleNode.removeChild(myDcnIpRoutingSubTitleNode);
		}

		// Keeps IP Security if product supports IP-security AND
		// Transport Mode is set to IUB IP or dual IUB
		if (!isIpSecurityUsed())
		{
			myTrsParamsTitleNode.removeChild(myIpSecuritySubTitleNode);
		}
	}

	/**
	 * FTFB or FTFD units are used in NodeB.
	 * @return true if FtfbUnit is used in NodeB
	 */
	private boolean isFtfbUnitUsed()
	{
		Unit testUnit;
		// Unlike isFthaUnit, every unit is scanned; any unit of actual type 19 or 22 makes this
		// true.
		for (Iterator it2 = myHwGroup.getUnits().iterator(); it2.hasNext();)
		{
			testUnit = (Unit) it2.next();
			if (testUnit.getActualType() == 19 || testUnit.getActualType() == 22)
				return true;
		}
		return false;
	}

	/**
	 * Checks if IHSPA (FHA) is used.
	 */
	private boolean isFhaUsed()
	{
		// FHA state is a property of the DCN group; isIHspaMode checks IHSPA release 3 separately
		// through ModelHelper.
		return myDcnGroup.isIHspaUsed();
	}

	/**
	 * Checks if IuPs/Iur termination is defined.
	 */
	private boolean isAtmIuPsIurTermDefined()
	{
		// Counts IuPS/Iur terminations in the ATM model group; any positive count is true.
		if (myModelRoot.getModelGroup(AtmModelGroup.class).getIuPsIurTerminations().size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if AA termination is defined.
	 */
	private boolean isAaTermDefined()
	{
		// Counts AA terminations in the ATM model group; any positive count is true.
		if (myModelRoot.getModelGroup(AtmModelGroup.class).getAaTerminations().size() > 0)
		{
			return true;
		}
		return false;
	}


	/**
	 * FHA features enabled by Ihspa support features manager class.
	 *
	 * @return true if FHA parameter enabled else false
	 */
	private boolean isIhspaParametersEnabled()
	{
		// Read from the commissioning main control on every call, so the answer can change between
		// calls.
		return myMainControl.getCommissioningMainControl().isIhspaParaPageEnabled();
	}

	/**
	 * Get model object label.
	 * @param termination
	 * @return localized text
	 */
	private String getIuPsIurTermObjectLabel(IuPsIurTermination termination)
	{
		// Unknown termination types get a generic label.
		String label = "";
		if (termination instanceof IuPsControlPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IuPsControlPlaneName_Text");
		}
		else if (termination instanceof IuPsUserPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IuPsUserPlaneName_Text");
		}
		else if (termination instanceof IurControlPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IurControlPlaneName_Text");
		}
		else if (termination instanceof IurUserPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IurUserPlaneName_Text");
		}
		else
		{
			label = myResourceBundle.getString("SiteInfo.UnknownIuPsIurTerminationType_Text");
		}
		return label;
	}



	/**
	 * Adds given leaf the the target node.
	 *
	 * @param aNode the target node
	 * @param aLeaf
	 */
	private void addCommisLeaf(PTitleNode aNode, PTableLeafNode aLeaf)
	{
		// If either of parameters are null then no operation.
		if (aNode == null)
		{
			return;
		}
		else if (aLeaf == null)
		{
			return;
		}
		// Reached only when both node and leaf are non-null.
		aNode.addChild(aLeaf);
	}

	/**
	 * @return true if IHSPA Rel3 is supported and on
	 */
	private boolean isIHspaMode()
	{
		// Delegates to ModelHelper with the DCN group, which must be non-null.
		return ModelHelper.isIHspaRel3SupportedAndOn(myDcnGroup);
	}

	@Override
	public boolean doModificationsExist()
	{
		// Throws Error on every call.
		throw new Error("not used");
	}

	@Override
	public boolean isModelForThisController(Object modelObject)
	{
		// Throws Error on every call.
		throw new Error("not used");
	}

}
