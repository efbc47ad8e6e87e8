package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector,CommissioningStateListener {
	// leafs are used only for expand/collapse
	private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
	private ModelRoot myModelRoot;
	private boolean myIsCommission;
	private ResourceBundle myResourceBundle;
	private DcnModelGroup myDcnGroup;

	/**
	 * Returns an empty string for an invalid address or when no DHCP configuration matches, so
	 * callers can always print the result.
	 */
	private String getProxyArpUsage(IpAddress address) {
		String strindex ="";
		if (address.isValid()) {
			DhcpConfiguration configuration = ((DhcpModelGroup) myModelRoot.getModelGroup(DhcpModelGroup.class)).findDhcpConfigurationByIpAddr(address);
			if (configuration instanceof DhcpClientIdConfig) {
				String identifier = ((DhcpClientIdConfig) configuration).getIdentifier();
				// The known client ids get fixed labels; any other id is shown quoted after the
				// generic DHCP client text.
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

	/**
	 * Session 1 and 2 each add an in-use row, plus address and alarm rows only when in use; the
	 * shared type, port, interval and multiplier rows appear once when either session is in use.
	 */
	private void updateBfdParams(EthernetDcnIface ethernetDcnIface,PTableLeafNode leaf) {
		Vector<String> row = new Vector<>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.BfdSubTitle_Text"));
		leaf.addRow(row);

		Vector<String> rowBfd1InUse = new Vector<>(3);
		rowBfd1InUse.add("   " + myResourceBundle.getString("SiteInfo.BfdSession1InUse_Text"));
		rowBfd1InUse.add(getTrueFalseStateAsLocalizedString(ethernetDcnIface.isBfdInUse()));
		leaf.addRow(rowBfd1InUse);

		if (ethernetDcnIface.isBfdInUse()) {
			Vector<String> rowBfd1Address = new Vector<>(3);
			rowBfd1Address.add("   " + myResourceBundle.getString("SiteInfo.BfdSession1DestAddress_Text"));
			String bfdAddress = ethernetDcnIface.getBfdAddress().getAddress();
			String address = "-";
			// A session in use but without a destination address shows "-".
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
			// Any type other than single hop, including a null type, is labelled multi hop.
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
			// Intervals are shown as whole numbers followed by the millisecond unit text.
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


	/**
	 * Writes a blank spacer row, the title and the column sub-title into leaf 42; call it before
	 * the mapping rows so they appear under it.
	 */
	private void updateVlanMappingHeader() {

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
		// A VLAN target is shown by its VLAN text; any other target is shown only when it is a
		// plain interface with a public address, and otherwise the second column is left blank.
		if (vlanMapping.getValue() instanceof VlanInterface) {
			vlanMapp = GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface) vlanMapping.getValue());
		} else {
			// With several plain Ethernet interfaces the mapped interface is named only if it
			// equals one with a public address; if several match, the last match wins.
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
				// With only one interface, get(0) throws when the DCN group has no plain Ethernet
				// interfaces, and only that first interface's public address is checked.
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

	/**
	 * The list order is the order of the VLAN mapping rows. Dual IP drops the control and
	 * management planes, and timing over packet and CES over PSN are added only when supported.
	 */
	private List<VlanMap.VlanType> getVlanTypeKeys() {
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

	/**
	 * Types with no case here return an empty label, so a new VLAN type needs its own text key.
	 */
	private String getVlanTypeLocaliced(VlanMap.VlanType vlanType) {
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
		// Each leaf is built once; a non-null slot means it already exists, so values changed
		// later are not shown until the slot is cleared.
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

		// Only interfaces with a public address get a row, so the rows keep the array order but
		// may have gaps, and an empty result leaves a leaf with no rows.
		IpInfo ipInfo = null;
		for (int i = 0; i < applicationAddressInterfaces.length; i++) {
            ipInfo = myDcnGroup.findIpInfo(applicationAddressInterfaces[i]);

			if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
				Vector<String> rowApplicationAddr = new Vector<>(3);
				rowApplicationAddr.add(getIpInfoLocalizedName(ipInfo.getId()));
				rowApplicationAddr.add(ipInfo.getPublicIpAddress().getAddress());
				myLeafs[45].addRow(rowApplicationAddr);
			}
		}
	}

	private String getIpInfoLocalizedName(String applicationAddressInterface) {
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
		if (null != myLeafs[60]) {
			return;
		}
		myLeafs[60] = new PTableLeafNode(true);
		myLeafs[60].setHeaders(new String[] { "", "", "", "" });
		myLeafs[60].setShowHeaders(false);

		Vector<String> rowApplicationAddr = new Vector<>(3);
		rowApplicationAddr.add("   " + myResourceBundle.getString("SiteInfo.MinUdpPort_Text"));
		String minUDP = "-";
		// A missing IP NE object shows "-" instead of the value.
		if(null != myDcnGroup.getIpNe()){
			minUDP = String.valueOf(myDcnGroup.getIpNe().getMinUdpPort());
		}
		rowApplicationAddr.add(minUDP);
		myLeafs[60].addRow(rowApplicationAddr);

		Vector<String> cacBitRate = new Vector<>(3);
		cacBitRate.add("   " + myResourceBundle.getString("SiteInfo.CacCommBitRate_Text"));
		String cacCommitedBiteRate = "-";
		if(null != myDcnGroup.getIpNe()){
			// Unlike the Iub leaf, this path has no -1 check, so an unset rate would be divided
			// and printed as a small negative number.
			cacCommitedBiteRate = String.format("%.1f", myDcnGroup.getIpNe().getCacCommittedBitRate() / 1E06);
		}
		cacBitRate.add(cacCommitedBiteRate + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
		myLeafs[60].addRow(cacBitRate);
		
		Vector<String> branchrow = new Vector<>(3);
		branchrow.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsNatAddress_Text"));
		String natAddress = "-";
		// The NAT row is added only when the IP NE object exists, so without it this leaf has two
		// rows instead of three.
		if(null != myDcnGroup.getIpNe()){
			String address = myDcnGroup.getIpNe().getNatAddress().getAddress();
			if(address != null){
				natAddress = address;
			}
			// An empty address string is also shown as a dash.
			branchrow.add(replaceEmptyWithDashMark(natAddress));
			myLeafs[60].addRow(branchrow);
		}
		
	}

	private void updateIubIpLeaf() {
		if (null != myLeafs[70]) {
			return;
		}
		
		myLeafs[70] = new PTableLeafNode(true);
		
		myLeafs[70].setHeaders(new String[] { "", "", "" });
		
		// This second construction replaces the leaf made just above, so only the six-column
		// headers set below take effect.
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
		// Bit rate -1 means unset and shows "-"; otherwise bits per second become Mbit/s with one
		// decimal, e.g. 2500000 shows as "2.5".
		if(null != myDcnGroup.getIpNe() && -1 != myDcnGroup.getIpNe().getCacCommittedBitRate()){
			cacCommitedBiteRate = String.format("%.1f", myDcnGroup.getIpNe().getCacCommittedBitRate() / 1E06);
		}
		cacBitRate.add(cacCommitedBiteRate + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
		myLeafs[70].addRow(cacBitRate);

		Vector<String> signalingRate = new Vector<>(3);
		signalingRate.add(myResourceBundle.getString("SiteInfo.SignallingBitRate_Text"));
		String signallingBitRate = "-";
		if(null != myDcnGroup.getIpNe() && -1 != myDcnGroup.getIpNe().getSignallingBiteRate()){
			// Integer division by 1000 turns bit/s into kbit/s and truncates, e.g. 64999 shows as
			// 64; -1 means unset and shows "-".
			signallingBitRate = Integer.toString(myDcnGroup.getIpNe().getSignallingBiteRate()/1000);
		}
		signalingRate.add(signallingBitRate + "   "
				+ myResourceBundle.getString("SiteInfo.KiloBoudsPerSecond_Text"));
		myLeafs[70].addRow(signalingRate);

		Vector<String> dcnRate = new Vector<>(3);
		dcnRate.add(myResourceBundle.getString("SiteInfo.DcnBitRate_Text"));
		String dcnBitRate = "-";
		// Same rule as the signalling rate: -1 shows "-", other values are truncated to whole
		// kbit/s.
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
		
		TimingOverPacket top = null;
		if(null != myDcnGroup.getIpNe()){
			top = myDcnGroup.getIpNe().getTimingOverPacket();
		}
		// Returning here leaves an empty leaf cached in slot 80, and the null check at the top
		// stops later calls from filling it.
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
			// The address or "-" is passed to the resource bundle as a key, so what shows depends
			// on how the bundle treats keys it does not define.
			topMasterClock.add(myResourceBundle.getString(top.getMasterIpAddr().isEmpty() ? "-" : top.getMasterIpAddr().getAddress()));
			myLeafs[80].addRow(topMasterClock);
			Vector<String> topMessageRates = new Vector<>(2);
			topMessageRates.add(myResourceBundle.getString("SiteInfo.TopMessageRate_Text"));
			topMessageRates.add(getLocalizedTopMsgRate(top.getLogMeanSyncValue()));
			myLeafs[80].addRow(topMessageRates);
			// Lock status is a live state, so it is left out while commissioning and shown only
			// outside it.
			if (myIsCommission == false) {
				Vector<String> topLockStatus = new Vector<>(2);
				topLockStatus.add(myResourceBundle.getString("SiteInfo.TopLockStatus_Text"));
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
		Vector<String> rowIpSecAssosiations = new Vector<>(2);
		rowIpSecAssosiations.add(myResourceBundle.getString("SiteInfo.IpSecAssosiationSubTitle_Text"));
		// Slot 86 is not created here; it must already exist or this throws.
		myLeafs[86].addRow(rowIpSecAssosiations);
	}

}
