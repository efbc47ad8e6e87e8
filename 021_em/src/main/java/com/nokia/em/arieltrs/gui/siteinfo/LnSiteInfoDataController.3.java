package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * This controller builds the site information tables (TRS site, DHCP server, security and
 * routing), each as a PTableLeafNode. It adds them to the site info service under their sub node
 * titles.
 */
public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController,PProgressListener,PropertyChangeListener,SiteInfoDataCollector,CommissioningStateListener {
	
	// Sub node titles of the tool tree
	private AppSpecificNode myRoutingSubTitleNode;
	private AppSpecificNode myIpFilteringSubTitleNode;
	private AppSpecificNode myPmConfigurationTitleNode;
	
	//model group
	private ModelRoot myModelRoot;
	private DcnModelGroup myDcnGroup;
	private HwModelGroup myHwGroup;
	
	private ResourceBundle myResourceBundle;
	
	// information leaf nodes for each sub node
	private PTableLeafNode[] myLeafs = new PTableLeafNode[130];
		
	// in commissioning mode the software version and commissioning state rows are not shown
	private boolean myIsCommission;
	/**
	 * This starts as uncommissioned, so the state row reads "Uncommissioned" until the flag is
	 * set.
	 */
	private boolean myIsCommissioned = false;
	
	/**
	 * This holds the last indirect route found to be the default gateway, and stays null until
	 * updateDefaultGatewayParam finds one.
	 */
	private IndirectIpRoute myDefaultGateway = null;
	
	/**
	 * Method collects information about Routing subnode and
	 * add information about routing to service, when information is
	 * collected completely 
	 */
	private void collectRoutingSubNodeInformation(){
		updateRoutingLeaf();
		// Each sub node uses its own fixed slot in myLeafs, here 110. The leaf is added to the
		// service before notifyService is called for the same node ID.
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
		// This uses slot 120 of myLeafs, and the same add-then-notify order as the routing node.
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
		// This uses slot 125 of myLeafs, again adding the child before notifying.
		addChildToService(myPmConfigurationTitleNode.getId(), myLeafs[125]);		
		notifyService(0, myPmConfigurationTitleNode.getId());	
	}
	
	/**
	 * Methods that retrieves ntp servers
	 */
	private List<NtpServer> getTrsSiteSystemTimeObjects() {
		
		SystemTimeModelGroup systemTimeModelGroup = myModelRoot.getModelGroup(SystemTimeModelGroup.class);
		SystemTime systemTime = systemTimeModelGroup.getSystemTime();
		
		// Null is returned when no SystemTime exists, and the caller treats that the same as an
		// empty list.
		if(systemTime != null) {
			return systemTime.getNtpServers();
		}			
			
		return null;
	}
	
	/**
	 * Method creates the TRS site subnode leaf if it does not exist yet
	 */
	private void updateTrsSiteLeaf() {		
		// The leaf is built only once. Later calls return at once, so model changes are not
		// reflected until the slot is cleared.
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
		
		// Each row has two cells, a localized label and a value. Empty values are shown as a dash.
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
		
		// In commissioning mode the software version and commissioning state rows are left out, so
		// the BTS rows move up in the table.
		if(false == myIsCommission) {
			
			// get sw version
			final Vector<String> trsSiteSwVersionRow = new Vector<String>(2); //row containing TRS site software version
			trsSiteSwVersionRow.add(myResourceBundle.getString("SiteInfo.SwVersion_Text"));
			trsSiteSwVersionRow.add(replaceEmptyWithDashMark(ne.getSwVersion()));
			myLeafs[1].addRow(trsSiteSwVersionRow);
			
			//get commissioning state of node
			final Vector<String> uclmStateRow = new Vector<String>(2); //row containing uclmState
			uclmStateRow.add(myResourceBundle.getString("SiteInfo.IsCommissioningState_Text"));
			// The state text comes from the myIsCommissioned flag as it is when the leaf is built.
			// Because the leaf is built only once, a later change of this flag does not change the
			// row.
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
		// A device ID of "0" counts as not set, the same as a missing BtsIpInfo, so both show "-"
		// rather than the number.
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
		// A missing subnet info, a null address or an empty address all show a single "-".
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
		final Vector<String> externalRow = new Vector<String>(2); //row containing external addresses
		externalRow.add(myResourceBundle.getString("SiteInfo.ExternalAddresses_Text"));
		externalRow.add("");
		leaf.addRow(externalRow);
		
		// NTP rows, when used, go between the "External addresses" heading and the OAM system row,
		// indented by three spaces.
		if (isNtpUsed()) {			
			updateNtpServers(leaf, "   ");
		}
		
		//row containing external address system
		final Vector<String> externalAddress = new Vector<String>(2);
		externalAddress.add("   " + myResourceBundle.getString("SiteInfo_OamSystem_Text"));
		// A dash is shown when the OMS IP info is missing or its public address is empty.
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
		String tab = "";
		// The content of tabulator is ignored. Any non-null value gives a fixed three-space
		// indent, and only null gives no indent.
		if(null != tabulator) { //tabulator indicates
			tab = "   ";
		}
		
		// NTP servers
		List<NtpServer> ntpServers = getTrsSiteSystemTimeObjects();
		
		// With a null or empty server list, one placeholder row "NTP server 1:" with "-" is still
		// added, so the NTP line never disappears from the table.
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
			
		List<DhcpConfiguration> otherDhcps = new ArrayList<DhcpConfiguration>();
		DhcpModelGroup dhcpGroup = 	myModelRoot.getModelGroup(DhcpModelGroup.class);
		Collection<DhcpConfiguration> dhcpConfs = dhcpGroup.getDhcpConfigurations();
		
		// With no configurations, an empty row follows the heading instead of range or client
		// rows.
		if ((dhcpConfs != null)	&& (dhcpConfs.size() != 0)) { //there are dhcps
			
			Collection<DhcpIpRangeConfig> dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();
			
			//collecting other dhcp configurations (not DhcpIpRange) 
			for (DhcpConfiguration dhcpConf : dhcpConfs) {
				// Range configurations are listed from getDhcpIpRangeConfigs, so they are filtered
				// out here to avoid listing them twice.
				if (false == (dhcpConf instanceof DhcpIpRangeConfig)) {					
					otherDhcps.add(dhcpConf);
				}
			}
			
			if(dhcpIpRangeConfigs.size() > 0) {
				for(DhcpIpRangeConfig dhcpIpRangeConfig : dhcpIpRangeConfigs) {
					// row containing Range
					final Vector<String> rangeRow = new Vector<String>(2); 
					rangeRow.add("   " + myResourceBundle.getString("SiteInfo.Range_Text"));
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
			// A configuration that is neither a client ID nor a hardware ID config still adds a
			// row here, and that row is empty.
			leaf.addRow(otherClientRow);
		}				
	}
	
	/**
	 * Methods that retrieves timing sources
	 */
	private Collection<TimingSource> getTimingSources() {
		SyncModelGroup syncModelGroup = myModelRoot.getModelGroup(SyncModelGroup.class);
		Synchronization sync = syncModelGroup.getSynchronization();
		
		// Null is returned when no Synchronization exists, so callers must check for it.
		if(sync != null) {
			
			return sync.getTimingSources();
		}
			
		return null;
	}
	
	/**
	 * Updates default gateway parameter to routing leaf
	 */
	private void updateDefaultGatewayParam() {
		IpRoutingModelGroup routeModelGroup = myModelRoot.getModelGroup(IpRoutingModelGroup.class);
		
		// The double cast only changes the generic type. Null entries are skipped in the loop
		// below.
		List<IpRoute> ipRoutes = (List<IpRoute>) (List) routeModelGroup.getIpRoutes();
		for (IpRoute ipRouteTmp : ipRoutes) {			
			if((ipRouteTmp != null) && (ipRouteTmp instanceof IndirectIpRoute) 
					&& routeModelGroup.isDefaultGateway(ipRouteTmp)) {
				// The loop does not stop at the first match, so when several indirect routes are
				// default gateways the last one in list order is kept. If none matches, the field
				// keeps whatever value it held before.
				myDefaultGateway = (IndirectIpRoute)ipRouteTmp;
			}
		}				
	}
	
	/**
	 * Method creates the DHCP server subnode leaf if it does not exist yet
	 */
	private void updateDhcpServerLeaf() {
		// As with the other leaves, this one is created once per slot and then reused unchanged.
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
		// When there are no DHCP configurations the leaf is still created but left with no rows.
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
			
			// Range configurations are excluded even if they also match a client type, because
			// they are listed separately by updateRange. A configuration of any other type still
			// adds a row, but that row is empty.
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
		Collection<DhcpIpRangeConfig> dhcpIpRangeConfs = dhcpGroup.getDhcpIpRangeConfigs();
		
		
		// When there are no ranges, one "Range" row with "-" is still added, so the range line is
		// always present.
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
		// This leaf is also built once; later calls leave the existing rows as they are.
		if(myLeafs[5] != null) {
			return;
		}		

		// Create table for Security subnode to show in tool tree
		myLeafs[5] = new PTableLeafNode(true);
		myLeafs[5].setHeaders(new String[] {"","","",""});
		myLeafs[5].setShowHeaders(false);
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
		AccountManagerImpl accountManager = (AccountManagerImpl)securityModelGroup.getAccountManager();
		
		// Address:
		final Vector<String> addressRow = new Vector<String>(2);
		addressRow.add(myResourceBundle.getString("SiteInfo.SecurityAddress_Text"));
		// Address and port are shown only when both are set
		if((accountManager != null) && (false == accountManager.getPrimaryLdapIpAddress().isEmpty())
				&& (accountManager.getPrimaryLdapIpPort() >= 0)) {
			addressRow.add(
					accountManager.getPrimaryLdapIpAddress().getAddress() + "   " + "   " +
					myResourceBundle.getString("SiteInfo.Port_Text") + "   " +
					Integer.toString(accountManager.getPrimaryLdapIpPort()));
		} else {
			addressRow.add("-      " + 
					myResourceBundle.getString("SiteInfo.Port_Text") + "   " + "-");
		}
		leaf.addRow(addressRow);
		
		// The secure-connection row is added only when LDAP security is used. It shows "-" if
		// there is no account manager.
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
		
		String updatePeriod = " ";
		
		// Only a positive CRL update period is shown. For zero, a negative value or no certificate
		// manager, the row below holds just its label.
		if((certificateManager != null) && (certificateManager.getCrlUpdatePeriod() > 0)) {
			updatePeriod = Integer.toString(certificateManager.getCrlUpdatePeriod());
		}
		
		final Vector<String> crlUpdatePeriodRow = new Vector<String>(3);
		crlUpdatePeriodRow.add(myResourceBundle.getString("SiteInfo.SecurityCrlUpdatePeriod_Text"));
		// This repeats the test above, so the hours text is never appended to the blank
		// placeholder period.
		if((certificateManager != null) && (certificateManager.getCrlUpdatePeriod() > 0)) {
			crlUpdatePeriodRow.add(updatePeriod + "   " + myResourceBundle.getString("SiteInfo.Hours_Text"));
		}
		leaf.addRow(crlUpdatePeriodRow);
	}
	
	
}
