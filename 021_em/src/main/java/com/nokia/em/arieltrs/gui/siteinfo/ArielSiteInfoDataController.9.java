package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
	/**
	 * Each entry is a fixed display slot addressed by index. Here 40 to 42 hold the IP interface
	 * leaves, 51 the pseudowire tunnels and 52 the pseudowires. Slots stay null until the method
	 * that builds them runs.
	 */
	private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
	
	private ResourceBundle myResourceBundle;

	private HwModelGroup myHwGroup;
	private DcnModelGroup myDcnGroup;

	/**
	 * The BE text is the default. The switch has no default branch, so any constant not listed
	 * below also shows as BE.
	 */
	private String getPhbAsLocalisedString(PseudowireNe.PerHopBehaviour p) {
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
	
	/**
	 * Appends one tunnel block to leaf 51. The leading blank row keeps it apart from the previous
	 * tunnel's block.
	 */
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
		row.add(aPseudowireTunnel.getRemoteIpAddr().getAddress());
		myLeafs[51].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.PwActiveIface_Text"));

		// If no interface matches below, the tunnel's own active interface is kept. If that is
		// null as well, "-" is shown.
		EthernetInterface activeIf = aPseudowireTunnel.getActiveEthIf();
		String actifStr = "-";
		
		// The loop does not stop at the first match. The last interface in the list that is either
		// an in-use Ethernet interface or equal to the tunnel's active interface is the one
		// displayed.
		for (Interface iface : (List<Interface>) (List) myHwGroup.getInterfaces()) {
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

		int atmCapacity = aPseudowireTunnel.getAtmCapacity();
		row.add(Integer.toString(atmCapacity) + " " + myResourceBundle.getString("SiteInfo.CellsPerSecond_Text"));
		myLeafs[51].addRow(row);

		// The pseudowires go to leaf 52, not 51. Their separator and title are only added when the
		// tunnel has at least one pseudowire.
		if (aPseudowireTunnel.getPseudowires().size() > 0) {
			row = new Vector<String>(3);
			row.add(""); // new line
			myLeafs[51].addRow(row);

			updatePseudowires(aPseudowireTunnel.getPseudowires());
		}
	}

	/**
	 * Writes a title row, then each pseudowire. A blank row goes between pseudowires but not after
	 * the last.
	 */
	private void updatePseudowires(List<Pseudowire> aPseudowires) {
		Vector<String> row = new Vector<String>(3);
		row.add(myResourceBundle.getString("SiteInfo.PwPseudowires_Text"));
		myLeafs[52].addRow(row);

		for (Pseudowire pw : aPseudowires) {
			updatePw(pw);
			// indexOf returns the first position of an equal element. A blank row follows each
			// pseudowire whose first occurrence is not the final index.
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

		// Non-MPLS pseudowires have no labels, so both label rows show "-".
		String lableUl = "-";
		String labelDl = "-";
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

		// The alarm row depends on BFD, so the row count per pseudowire is not fixed.
		if (aPseudowire.isBfdEnabled()) {
			// Show also the BFD alarm state when BFD is in use.
			row = new Vector<String>(3);
			row.add("   " + myResourceBundle.getString("SiteInfo.BfdAlarmsEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aPseudowire.isBfdAlarmsEnabled()));
			myLeafs[52].addRow(row);
		}
	}

	private void updateIpIfacesLeaf() {
		// Leaf 40 doubles as a "built" flag. The leaves are filled only once, and every later call
		// returns without adding rows.
		if (null != myLeafs[40]) return;

		// Leaves 40 to 42 must exist before the update methods below add rows to them.
		for (int i = 40; i <= 42; i++) {
			myLeafs[i] = new PTableLeafNode(true);
			myLeafs[i].setHeaders(new String[] { "", "", ""});
			myLeafs[i].setShowHeaders(false);
		}
		
		updateIpIfaceSettings();
		
		// Each plain Ethernet interface gets its block in leaf 40. When VLANs are supported, its
		// VLANs are listed in leaf 41 under a title. Only VLANs whose parent is this interface are
		// listed there.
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
		
		// The mapping header is always added when VLANs are supported. It stays even if the map is
		// absent or empty, because the early returns below come after it.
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
			
			// Rows follow the order of getVlanTypeKeys(), not the map's iteration order. Keys
			// missing from that list are never shown. Keys are enum constants, so == is enough.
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
		if (null != anIf.getPublicIpAddr() && !anIf.getPublicIpAddr().isEmpty()) {
			address = anIf.getPublicIpAddr().getAddress();
			address += " / " + Integer.toString(anIf.getNetmask().getBits());
		}
		row.add(replaceEmptyWithDashMark(address));
		myLeafs[40].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceBandwidth_Text"));
		// Bandwidth is divided by 1000000 and shown with one decimal, for example 2500000 becomes
		// "2.5". String.format uses the default locale, so the decimal separator may be a comma.
		String bandwidth = String.format("%.1f", (double) anIf.getShapedBandwidth() / (double) 1000000);
		row.add(bandwidth + "   " + myResourceBundle.getString("SiteInfo.MegaBitsPersec_Text"));
		myLeafs[40].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceTrafficPathShaping_Text"));
		// A null shaping value shows "-". Values not handled in getTrafficPathShapingLocalized
		// also fall back to "-".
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
		// The value is negated: the "include Ethernet overhead" row reads true when upper-layer
		// shaping is off.
		row.add(getTrueFalseStateAsLocalizedString(!anIf.isUpperLayerShaping()));
		myLeafs[40].addRow(row);
		
		// Proxy ARP support for TRS ethernet interfaces.
		if (FlagManager.isProxyArpSupported() && !anIf.getProxyArpAddresses().isEmpty()) {
			updateProxyArp(anIf, myLeafs[40]);
		}
		
		// BFD parameters are written last for every interface, after any proxy ARP rows.
		updateBfdParams(anIf, myLeafs[40]);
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
	
	private void updateVlanConfiguration(VlanInterface anIf) {
		Vector<String> row = new Vector<String>(3);
		row.add("");
		row.add(""); // new line
		myLeafs[41].addRow(row);

		row = new Vector<String>(3);
		row.add("   " + myResourceBundle.getString("SiteInfo.VlanId_Text"));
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

		// The CES over PSN row appears only on units that support CES, so VLAN blocks can differ
		// in length between units.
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

		// Proxy ARP rows for a VLAN go to the same leaf 41 as its other settings.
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
		
		// One row per address, in list order. The address is indented to line up under the sub
		// title.
		for (IpAddress ip : (List<IpAddress>) (List) anIface.getProxyArpAddresses()) {
			row = new Vector<String>(3);
			row.add("   " + ip.getAddress());
			row.add(getProxyArpUsage(ip));
			aLeaf.addRow(row);
		}
	}
	
}
