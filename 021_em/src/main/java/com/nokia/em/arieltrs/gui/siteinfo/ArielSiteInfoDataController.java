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

/**
 * Gathers transmission site information into tree title and table-leaf nodes. It also listens for
 * progress, property, status and commissioning-state changes so the tree can be kept current.
 */
public class ArielSiteInfoDataController extends ControlBase
    implements SiteInfoDataController, PProgressListener, PropertyChangeListener,
        SiteInfoDataCollector, CommissioningStateListener {

    protected static final double TRANS_COEFF = 1000000.0;

    // PTree Node identifiers
    private static final String CW_TRS_COMM_PARAM_NODE_ID = "SiteInfo.CwTrsCommissioningParams_Text";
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
     * These are resource keys, not display text. They are looked up through the resource bundle.
     */
    private static final String ALL_IP = "SiteInfo.TransportModeIubIp";
    private static final String DUAL_IP = "SiteInfo.TransportModeDualIp";
    private static final String ATM_OVER_ETHERNET = "SiteInfo.TransportModeAtmOverEthernet";
    private static final String IF = "SiteInfo.Interface_Text";
    private static final String TAB = "   ";
    /**
     * Leaf ids are grouped by section in steps of about ten. The gaps leave room for new leaves
     * without renumbering. Ids only need to be unique and within the myLeafs array.
     */
    private static final int TRS_SITE_PROP_LEAF = 1;
    private static final int TRS_SITE_PROP_DHCP_LEAF = 2;
    private static final int SECURITY_LEAF = 5;
    /**
     * The three PHYSICAL_*_LEAF arrays run in parallel: entry i of each belongs to the same unit.
     * Unit 0 uses leaves 10, 11 and 12, and unit 3 uses 19, 20 and 21. Their lengths and ordering
     * must match, and their values must stay below PHYSICAL_TRS_MODE_LEAF (22) so they don't
     * collide with it.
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

    private static final int PHYSICAL_TRS_MODE_LEAF = 22;
    private static final int PHYSICAL_IMA_LEAF = 23;
    private static final int PHYSICAL_TRAIL_TRACE_LEAF = 24;

    private static final int IHSPA_PARAMETERS_LEAF = 28;

    private static final int TRS_ADDR_QOS_EIF_LEAF = 30;
    private static final int TRS_ADDR_QOS_QUEUE_WEIGHTS_LEAF = 31;
    private static final int TRS_ADDR_QOS_VLAN_LEAF = 32;
    private static final int TRS_ADDR_QOS_TRAFFIC_TYPES_LEAF = 33;

    private static final int IP_IFACES_LEAF = 40;
    private static final int VLAN_CONFIG_LEAF = 41;
    private static final int VLAN_MAPPINGS_LEAF = 42;

    private static final int APPLICATION_ADDR_LEAF = 45;

    private static final int ATM_OVER_ETH_PFD_LEAF = 50;
    private static final int ATM_OVER_ETH_PSN_LEAF = 51;
    private static final int ATM_OVER_ETH_PWS_LEAF = 52;

    private static final int DUAL_IP_LEAF = 60;

    private static final int IUB_IP_LEAF = 70;
    private static final int IUB_IP_BFD_LEAF = 71;

    private static final int TOP_LEAF = 80;

    private static final int IP_SECURITY_LEAF = 85;
    private static final int IP_SECURITY_ASSOSIATIONS_LEAF = 86;
    private static final int IP_SECURITY_ICMP_LEAF = 87;
    private static final int IP_SECURITY_POLICY_LEAF = 88;

    private static final int SYNCH_LEAF = 90;
    private static final int SYNCH_TABLE_LEAF = 91;
    private static final int SYNCH_SYNCH_ETH_TABLE_LEAF = 92;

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

    private static final int MAX_LEAF = 190;

    /**
     * Every leaf constant above is used as an index into this array, so each must stay below
     * MAX_LEAF (190). The highest one, IP_FILTERING_LEAF, is 180. A new leaf id of 190 or more
     * would throw ArrayIndexOutOfBoundsException.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[MAX_LEAF];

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

    private EmMainControlImpl myMainControl;
    private ModelRoot myModelRoot;
    private RefreshOperation myRefreshOperation;
    private SiteInfoDataHandler mySiteInfoService;
    private boolean myIsCommission;
    private int myNumberOfRefreshOperations;
    private IndirectIpRoute myDefaultGateway = null;
    private PTableLeafNode mySemSiteLeaf;

    private ResourceBundle myResourceBundle;

    private ArrayList<String> myTrsIds = new ArrayList<String>();
    private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();
    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;

    private boolean myIsCollectInfoCalled = false;

    // a state variable to record if the node is commissioned or not
	private boolean myIsCommissioned = false;

	// Flag indicating if an ethernet interface is available or not
	private boolean myIsEthIfaceInUnit = false;

	// Flag indicating if an ethernet interface is in use or not
	private boolean myIsEthIfaceInUse = false;

    /**
     * Builds the controller for one model root. A null aSiteInfoService selects commissioning
     * mode. aMainControl and aModelRoot are dereferenced here, so a null for either fails at
     * construction.
     */
    public ArielSiteInfoDataController(EmMainControlImpl aMainControl, SiteInfoDataHandler aSiteInfoService,
                                       ModelRoot aModelRoot) {
        // myMainControl holds the same object that is passed to the base class. It is kept as
        // EmMainControlImpl so the listener registrations below can use it.
        super(aMainControl);
        myMainControl = aMainControl;
        mySiteInfoService = aSiteInfoService;

        // without a SiteInfoService the controller is used for commissioning
        if (mySiteInfoService == null) {
            myIsCommission = true;
        }
        myModelRoot = aModelRoot;
        // Both listeners are registered before the rest of the setup has finished. A callback that
        // fires early would see this object only partly set up.
        myMainControl.addStatusListener(this);
        myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // Both casts rely on getModelGroup returning an instance of the requested class. Any other
        // type would throw ClassCastException while the object is being constructed.
        myDcnGroup = (DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class);
        myHwGroup = (HwModelGroup) myModelRoot.getModelGroup(HwModelGroup.class);
        // refresh() runs only after every field above has been assigned, including the resource
        // bundle and both model groups. Keep any new field initialisation above this call.
        refresh();
        Logger.getLogger(getClass()).debug("SiteInfoDataController initialised");
    }

}
