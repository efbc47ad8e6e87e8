package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Builds and owns the TRS commissioning part of the site information tree; the nodes exist only
 * after initTrsParamsTree() has run.
 */
public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController,
    PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {

	// Main level node holding all TRS commissioning parameter groups
	private AppSpecificNode myTrsParamsTitleNode;

	// Sub nodes for commissioning (TRS base) parameter groups.
	private AppSpecificNode myTrsSiteSubTitleNode;
	private AppSpecificNode myIubTermSubTitleNode;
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
	/**
	 * Null unless IP security was in use when the tree was built.
	 */
	private AppSpecificNode myIpSecuritySubTitleNode;
	private AppSpecificNode mySynchSubTitleNode;
	private AppSpecificNode myCesOverPsnSubTitleNode;
	private AppSpecificNode myBtsIpRoutingSubTitleNode;
	private AppSpecificNode myTrdeSubTitleNode;

	private AppSpecificNode myIuPsIurTermSubTitleNode;
	private AppSpecificNode myAaTermSubTitleNode;
	private AppSpecificNode myAtmIfacesSubTitleNode;
	private AppSpecificNode myDcnOspfIfacesSubTitleNode;
	private AppSpecificNode myDcnIpRoutingSubTitleNode;
	private AppSpecificNode myIpFilteringSubTitleNode;

	/**
	 * Must be set before initTrsParamsTree() runs, because every title is read from it.
	 */
	private ResourceBundle myResourceBundle;
	/**
	 * Holds display titles rather than resource keys, so its contents change with the active
	 * locale.
	 */
	private ArrayList<String> myTrsIds = new ArrayList<String>();

	/**
	 * Initializes TRS related site information tree.
	 */
	private void initTrsParamsTree(){

		// node for all trs commissioning parameters
		PTitleNode trsParamsTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text"), false, 0, null);
		// Depth 0 puts this title at the top level, while every group below uses depth 1.
		trsParamsTitleNode.setPrintable(true);
		trsParamsTitleNode.setSaveAvailability(true);
		// The main node is the only one marked printable and saveable here; sub nodes get no such
		// flags.
		myTrsParamsTitleNode = new AppSpecificNode(trsParamsTitleNode.getTitle(), trsParamsTitleNode, AppSpecificNode.Type.MAIN_LEVEL_NODE);

		// Site Properties node
		PTitleNode trsSiteTitleNode = new PTitleNode(myResourceBundle.getString("SiteInfo.SiteProperties_Text"), false, 1, null);
		// myTrsIds keeps the localized titles in the order the groups are added, so it mirrors the
		// child order of myTrsParamsTitleNode. The list is never cleared, so a second call appends
		// every title again.
		myTrsIds.add(myResourceBundle.getString("SiteInfo.SiteProperties_Text"));
		// Each sub node is a general node carrying its own PTitleNode, so its title matches the
		// text just added to myTrsIds.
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
			// This group is added only when isIpSecurityUsed() is true. Otherwise
			// myIpSecuritySubTitleNode stays null and myTrsIds has no entry for it, so later
			// groups shift one place earlier.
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
		// Although its field is declared second, this group is added after TRDE. Tree order
		// follows the order of these blocks, not the field order.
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
		
		// The log message names SiteInfoDataController, not this class, so search for that text
		// when tracing.
		Logger.getLogger(getClass()).debug("Site Information Initialized ; SiteInfoDataController.initTrsParamsTree()");
	}
}
