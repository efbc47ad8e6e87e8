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
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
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

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController,
		PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
	
	/**
	 * Slots are addressed by fixed indices up to 180, so the array needs at least 181 entries.
	 * Each collect method reads its own index range.
	 */
	private PTableLeafNode[] myLeafs = new PTableLeafNode[175+15];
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
	private AppSpecificNode myDcnOspfIfacesSubTitleNode;
	private AppSpecificNode myDcnIpRoutingSubTitleNode;
	private AppSpecificNode myIpFilteringSubTitleNode;
	private ModelRoot myModelRoot;
	private boolean myIsCommission;
	
	// This default gateway is for DCN-OAM IP address
	private IndirectIpRoute myDefaultGateway = null;

	private ResourceBundle myResourceBundle;
	private DcnModelGroup myDcnGroup;
	private HwModelGroup myHwGroup;
	private boolean myIsCommissioned = false;

	private void collectDcnOspfSubNodeInformation() {
		updateDcnOspfIfacesLeaf();
		addChildToService(myDcnOspfIfacesSubTitleNode.getId(), myLeafs[160]);
		notifyService(0, myDcnOspfIfacesSubTitleNode.getId());
	}
	
	private void collectTrsAddrQosSubNodeInformation() {
		updateTrsAddrQosLeaf();
		// Leaves 30 to 33 go under the transport address QoS title in ATM over Ethernet or IHSPA
		// mode, otherwise under the plain QoS title.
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
		updateAtmOverEthernetLeaf();
		for(int i=50;i<=52;i++) {
				addChildToService(myAoeSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myAoeSubTitleNode.getId());
		}
	}

	private void collectIpIfacesSubNodeInformation() {
		updateIpIfacesLeaf();
		for(int i=40;i<=42;i++){
				addChildToService(myIpIfacesSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpIfacesSubTitleNode.getId());
		}
	}

	private void collectApplicationAddrInformation() {
		updateApplicationAddrLeaf();
		addChildToService(myApplicationAddrSubTitleNode.getId(), myLeafs[45]);
		notifyService(0, myApplicationAddrSubTitleNode.getId());
	}
	
	private void collectDualIpSubNodeInformation() {
		updateDualIpLeaf();
		addChildToService(myDualIpSubTitleNode.getId(), myLeafs[60]);
		notifyService(0, myDualIpSubTitleNode.getId());
	}

	private void collectIubIpSubNodeInformation() {
		updateIubIpLeaf();
		addChildToService(myAllIpSubTitleNode.getId(), myLeafs[70]);
		notifyService(0, myAllIpSubTitleNode.getId());
	}
	
	private void collectTopSubNodeInformation() {
		updateTopLeaf();
		addChildToService(myTopSubTitleNode.getId(), myLeafs[80]);
		notifyService(0, myTopSubTitleNode.getId());
	}

	private void collectIpsecuritySubNodeInformation() {
		updateIpsecurityLeaf();
		for(int i=85;i<=88;i++){
			// Leaf 87 is added only when ICMP settings are supported. Leaves 85, 86 and 88 are
			// always added.
			if(i!=87 || FlagManager.isIcmpSettingsSupported()){
				addChildToService(myIpSecuritySubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpSecuritySubTitleNode.getId());
			}	
		}
	}

	private void collectSynchSubNodeInformation() {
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
		updateCesOverPsnLeaf();
		for (int i = 100; i <= 102; i++) {
				addChildToService(myCesOverPsnSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myCesOverPsnSubTitleNode.getId());
		}
	}
	
	private void collectBtsIpRoutingSubNodeInformation() {
		updateBtsRoutingLeaf();
		addChildToService(myBtsIpRoutingSubTitleNode.getId(), myLeafs[110]);
		notifyService(0, myBtsIpRoutingSubTitleNode.getId());
	}

	private void collectDcnIpRoutingSubNodeInformation() {
		updateDcnRoutingLeaf();
		addChildToService(myDcnIpRoutingSubTitleNode.getId(), myLeafs[170]);
		notifyService(0, myDcnIpRoutingSubTitleNode.getId());
	}

	private void collectIpFilteringSubNodeInformation() {
		updateFilteringLeaf();
		addChildToService(myIpFilteringSubTitleNode.getId(), myLeafs[180]);
		notifyService(0, myIpFilteringSubTitleNode.getId());
	}

	private List<NtpServer> getTrsSiteSystemTimeObjects() {
		SystemTime systemTime = ((SystemTimeModelGroup) myModelRoot.getModelGroup(SystemTimeModelGroup.class)).
								getSystemTime();
		if (systemTime != null) {
			return systemTime.getNtpServers();
		}
		else {
			return null;
		}
	}

	/**
	 * Builds leaves 1 and 2 once. A non-null myLeafs[1] means the rows already exist, so a second
	 * call returns early instead of appending duplicate rows.
	 */
	private void updateTrsSiteLeaf() {
		if (myLeafs[1] != null) {
			return;
		}
		// Leaves 1 and 2 must exist before the update calls below, because each of them appends
		// rows to these leaves.
		for (int i = 1; i <= 2; i++) {
			myLeafs[i] = new PTableLeafNode(true);
			myLeafs[i].setHeaders(new String[] { "", "", "", "" });
			myLeafs[i].setShowHeaders(false);
		}
		updateTrsSiteNe();
		updateBtsIdA2eaIpInfosAndDefGateway();
		updateNtpServers(myLeafs[1], "   ");
		updateDhcps();
	}

	private void updateTrsSiteNe() {
		NetworkElement netElem = myHwGroup.getNetworkElement();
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
    		if (myIsCommissioned) 
        		row.add(myResourceBundle.getString("SiteInfo.Commissioned_Text"));    			
    		else
        		row.add(myResourceBundle.getString("SiteInfo.Uncommissioned_Text"));
    		myLeafs[1].addRow(row);
    	}
	}

	private void updateBtsIdA2eaIpInfosAndDefGateway() {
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
			row = new Vector<String>(2);
			row.add(myResourceBundle.getString("SiteInfo.TrsSiteA2ea_Text"));
			// In all-IP mode the AAL2 end address row still appears, but always with a dash.
			if(isAllIp()) {
				row.add("-");
			} else {
				row.add(replaceEmptyWithDashMark(getAal2EndAddress()));
			}
			myLeafs[1].addRow(row);
		}

		// IHSPA 
		if (isIHspaMode()) {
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
			// Only the first unit returned by the group is checked. Its actual type decides
			// whether the MWR address row is shown.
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
		int idx = 1;
		String indentat = "";
		if ( null != indentation ) {
			// Any non-null indentation argument gives a fixed three-space indent, whatever its
			// content; only null gives no indent.
			indentat = "   ";
		}

		// A null or empty server list still gives one "NTP server 1" row with a dash, so the row
		// is always present.
		List<NtpServer> servers = getTrsSiteSystemTimeObjects();
		if(servers != null && servers.size() != 0) {
			for (NtpServer server : servers) {
				row = new Vector<String>(2);
				row.add(indentat + myResourceBundle.getString("SiteInfo.NtpServer_Text") + " " + idx + ":");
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
		DhcpModelGroup dhcpGroup = (DhcpModelGroup) myModelRoot.getModelGroup(DhcpModelGroup.class);

		Collection<DhcpConfiguration> dhcpIps = dhcpGroup.getDhcpConfigurations();
		// With no DHCP configurations, the RET1, BBU, LMU and range rows are all skipped, but the
		// FHA rows are still added.
		if (null == dhcpIps || 0 == dhcpIps.size()) {
			updateFhaInfo(myLeafs[1]);
			return;
		}

		dhcps_UL = new ArrayList<DhcpConfiguration>();
		dhcpConf_DL = dhcpGroup.findDhcpConfigurationByClientId("RET1");

		dhcpConf_UL = dhcpGroup.findDhcpConfigurationByClientId("BBU");
		dhcpConf_LMU = dhcpGroup.findDhcpConfigurationByClientId("LMU");

		Collection<DhcpIpRangeConfig> dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();
		// Store info about other dhcp clients in dhcps_UL
		for (DhcpConfiguration dhcpConf : dhcpIps) {
			if (dhcpConf instanceof DhcpIpRangeConfig) {
				continue;
			}
			// If a client id is not found, its variable is null. The equals comparison against
			// null is false, so that client id does not filter anything out.
			if (dhcpConf.equals(dhcpConf_DL) == false && dhcpConf.equals(dhcpConf_UL) == false
					&& dhcpConf.equals(dhcpConf_LMU) == false) {
				dhcps_UL.add(dhcpConf);
			}
		}
		// RET1
		Vector<String> row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.Ret1_Text"));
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
		
		// The other-clients table is added only when at least one such client exists. This keeps
		// the header rows out of the leaf when it would be empty.
		if (dhcps_UL.size() > 0) {
			addOtherDhcpClients(dhcps_UL);
		}
	}
	
	/**
	 * The blank row and the title row go into leaf 1. The column header and the value rows go into
	 * leaf 2, which has the three-column layout.
	 */
	private void addOtherDhcpClients(List<DhcpConfiguration> otherClients) {

		// add empty row
		Vector<String> row = new Vector<String>(3);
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
			// A config that is neither a client-id nor a hardware-id config is still added, as an
			// empty row.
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

	/**
	 * Adds two rows only when FHA is used: the IHSPA public address, and whether ATM is in use.
	 * The IHSPA IP info must exist at that point, because its address is read without a null
	 * check.
	 */
	private void updateFhaInfo(PTableLeafNode leaf) {

		Vector<String> row;
		if (isFhaUsed()) {
			row = new Vector<String>(2);
			// This call fills the label cell of the row before the value is appended, so the label
			// always comes first.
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
}
