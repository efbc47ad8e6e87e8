package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.util.WnGuiHelper;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener,
        PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
    // Table leaves of the site info tree, indexed by leaf number
    private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
    private ModelRoot myModelRoot;
    private RefreshOperation myRefreshOperation;
    private IndirectIpRoute myDefaultGateway = null;
    private PTableLeafNode mySemSiteLeaf;
    private ResourceBundle myResourceBundle;
    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;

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

    private void updateDcnModifyAbleRoutingLeaf(Collection<IndirectIpRoute> aRouteList) {
        updateDcnModifyAbleRoutingSubTitleAndHeader();
        Vector<String> dcnLine;
        // Each static route gives one row in the order destination, netmask, bits, gateway,
        // matching the header columns.
        for (IndirectIpRoute myRoute : aRouteList) {
            dcnLine = new Vector<String>(4);
            dcnLine.add("   " + myRoute.getDestIpAddr().getAddress());
            dcnLine.add(myRoute.getNetMask().getNetmask());
            dcnLine.add(Integer.toString(myRoute.getNetMask().getBits()));
            dcnLine.add(myRoute.getGateway().getAddress());
            myLeafs[170].addRow(dcnLine);
        }
        // A blank row closes the static routes block before the forwarding table header.
        dcnLine = new Vector<String>(4);
        dcnLine.add("");
        myLeafs[170].addRow(dcnLine);
    }

    private void updateDcnAllRoutesRoutingSubTitleAndHeader() {
        Vector<String> dcnLine = new Vector<String>(4);
        // An empty row is added as a spacer ahead of the forwarding table title.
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
            // The default route shows a text label in place of its address. The netmask check is
            // separate, so a route can match only one of the two conditions.
            if (myRoute.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                destAddresHex = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }
            // A default netmask shows "-" in both the netmask column and the bits column.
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
            // A direct route without a DCN interface returns the helper's name as is, bypassing
            // the interface formatting below.
            if (dcnInterface == null) {
                return WnGuiHelper.findNameForRoute((DirectIpRoute) route, myModelRoot);
            }
            gateWayValue = getGatewayColumnValueForDcnInterface(dcnInterface);
        }

        return gateWayValue;
    }

    private String getGatewayColumnValueForDcnInterface(DcnIface dcnInterface) {
        String dcnFullPath = "";

        if (dcnInterface instanceof AtmDcnIface) {
            // An AtmDcnIface is also treated as a VcTermination to reach its virtual channel.
            VirtualChannel vc = ((VcTermination) dcnInterface).getVirtualChannel();
            // An IMA-backed channel is labelled by its IMA group rather than by the channel
            // itself.
            if (vc.getVirtualPath().getAtminterface().isImaGroup()) {
                ImaGroup imaGroup = (ImaGroup) vc.getVirtualPath().getAtminterface().getAssociatedInterface();
                // The flag passed is "multi-slot", which is the inverse of isSingleSlotSystem.
                dcnFullPath = GuiModelHelper.imaGroupToGuiText(myResourceBundle, false == isSingleSlotSystem(), imaGroup);
            } else {
                dcnFullPath = GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, false
                        == isSingleSlotSystem(), false, ((AtmDcnIface) dcnInterface)
                        .getVirtualChannel());
            }
        } else if (dcnInterface instanceof VlanInterface) {
            dcnFullPath = GuiModelHelper.vlanInterfaceToGuiText(myResourceBundle, (VlanInterface) dcnInterface);
        } else if (dcnInterface instanceof EthernetDcnIface) {
            dcnFullPath = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, (EthernetDcnIface)
                    dcnInterface, true);
        } else {
            // Every other interface type is labelled as the LMP gateway.
            dcnFullPath = myResourceBundle.getString("SiteInfo.LmpGateway_Text");
        }

        return dcnFullPath;
    }

    /**
     * Update filtering (tab) Leaf, based on the model.
     */
    private void updateFilteringLeaf() {
        // The filtering leaf is built only once. Later calls return at once and never refresh its
        // rows from the model.
        if (null != myLeafs[180]) {
            return; // Leaf exists
        }
        myLeafs[180] = new PTableLeafNode(true);

        myLeafs[180].setHeaders(new String[] { "", "" , "", "" });
        myLeafs[180].setShowHeaders(false);

        // Collect the LmpRuleSet rule sets and add only those to the table.
        List<RmRuleSet> ruleSets = new ArrayList<RmRuleSet>(3);
        reorderRulesets(ruleSets);
        
        for (RmRuleSet ruleSet : ruleSets) {
            // The list holds only LmpRuleSet entries already, so this check repeats the one in
            // reorderRulesets and guards against callers that fill the list differently.
            if ("LmpRuleSet".equals(ruleSet.getName())) {
                updateRuleSet(ruleSet);
            }
        }
    }

    /**
     * Inserting at index 0 keeps only the LmpRuleSet entries and reverses their relative order, so
     * the last matching set comes first. Every other rule set is dropped here.
     */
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
        updateRsName(ruleSet);
        updateRsHeader();
        for (RmRule rule : (List<RmRule>) (List) ruleSet.getRules()) {
            updateRule(rule);
        }
        // A blank row separates consecutive rule sets in the tab.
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
        // A row is added even when the name does not match, which gives an empty title row for
        // other rule sets.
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
            long netamskLong = ipAddress.getMySubnetMask().getNetmaskLong();
            long minAddress = ipAddress.getMySingleIpAddress().getAddressLong() & netamskLong;
            long maxAddress = minAddress | (~netamskLong);
            return Helper.getIpAddressString(minAddress)  + " - " +  Helper.getIpAddressString(maxAddress);
        }
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_SINGLE)) {
            return  ipAddress.getMySingleIpAddress().getAddress();
        }
        // Any other address type gives an empty far-end column rather than failing.
        return "";
    }

    private Interface getTimingSourceInterface(TimingSource aTimingSource) {
        Interface timingSourcePort = null;

        if (aTimingSource instanceof RecoveredClock) {
            ModelObjectImpl tsObject = ((RecoveredClock) aTimingSource).getAssociatedModelObject();
            // Only a recovered clock tied to an Interface yields a port. Every other case returns
            // null, and callers must handle that.
            if (tsObject instanceof Interface) {
                timingSourcePort = (Interface) tsObject;
            }
        }

        return timingSourcePort;
    }

    private String getIubTermObjectLabel(IubTermination myIubTermination) {
        if (myIubTermination instanceof CNbap) {
            return myResourceBundle.getString("SiteInfo.CommonNbapName_Text");
        } else if (myIubTermination instanceof DNbap) {
            return myResourceBundle.getString("SiteInfo.DedicatedNbapName_Text");
        } else if (myIubTermination instanceof Aal2Sig) {
            return myResourceBundle.getString("SiteInfo.Aal2SignallingName_Text");
        } else if (myIubTermination instanceof Aal2UserPath) {
            // The user path id is formatted into the localized pattern, and each other termination
            // type gets a fixed label.
            return MessageFormat.format(myResourceBundle.getString("SiteInfo.Aal2UserPathName_Text"),
                    String.valueOf(((Aal2UserPath) myIubTermination).getPathId()));
        } else {
            // Unrecognised termination types get a generic label instead of an error.
            return myResourceBundle.getString("SiteInfo.UnknowIubTerminationType_Text");
        }
    }

    private String getTrafficDescriptorText(TrafficDescriptor aTrd) {
        boolean ubrPlusEnabled = false;
        // Without an ATM network element, UBR+ is treated as disabled. The resulting text looks
        // like "label - category/peak cell rate".
        if (getAtmNe() != null) {
            ubrPlusEnabled = getAtmNe().isUbrPlusEnabled();
        }
        StringBuilder sliceName = new StringBuilder();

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
            imaGroup = (ImaGroup) ((AtmInterface) aVc.getVirtualPath().getAtminterface())
                    .getAssociatedInterface();
            strBuilder.append(GuiModelHelper.imaGroupToGuiText(myResourceBundle, 
                    false == isSingleSlotSystem(), imaGroup));
        } else {
            // For a pseudowire tunnel, the pseudowire carrying this channel is looked up and used
            // as the interface label.
            if (associatedIface instanceof PseudowireTunnel) {
                // Then we have Pseudo-Wire in the interface column
                pw = ((PseudowireTunnel) associatedIface).findPseudowire(aVc);
                strBuilder.append(GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, pw));

            } else {
                // This is not IMA interface and not Pw-tunnel interface, thus it should be scalar interface
                scalarIface = (Interface) ((AtmInterface) atmIface).getAssociatedInterface();
                
                // A scalar interface is labelled only when its unit exists and is not missing.
                // Otherwise the label stays empty.
                if (scalarIface != null && scalarIface.getUnit() != null && false == scalarIface.getUnit().isMissing()) {
                    strBuilder.append(" " + myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                            + scalarIface.getPosition());
                }
            }
        }

        return strBuilder.toString();
    }

    private String getAal2SingSctAlarm(Aal2Sig aAal2Sig) {
        return getEnableDisableStr(aAal2Sig.isStcAlarmEnabled());
    }
    
    private void updateGeneralSitePropertiesLeaf() {
        // While a refresh operation is set, the leaf is replaced by an empty one, so stale values
        // never show during a refresh.
        if (null != myRefreshOperation) { // Leave the leaf empty while a refresh operation is set
            mySemSiteLeaf = new PTableLeafNode(true);
            return;
        }

        mySemSiteLeaf = new PTableLeafNode(true);

        mySemSiteLeaf.setHeaders(new String[] { "", "" });

        NetworkElement neElement = myHwGroup.getNetworkElement();
        IpInfo trsIpInfo = myDcnGroup.findIpInfo("TrsIpInfo");
        IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");
        IpInfo rncIpInfo = myDcnGroup.findIpInfo("RncIpInfo");
        IpInfo mwrIpInfo = myDcnGroup.findIpInfo("MwrIpInfo");

        DhcpModelGroup dhcpGroup = (DhcpModelGroup) myModelRoot.getModelGroup(DhcpModelGroup.class);

        DhcpClientIdConfig dhcpClientIdConfig_1 = dhcpGroup.findDhcpConfigurationByClientId("RET1");
        DhcpClientIdConfig dhcpClientIdConfig_2 = dhcpGroup.findDhcpConfigurationByClientId("BBU");
        DhcpClientIdConfig dhcpClientIdConfig_3 = dhcpGroup.findDhcpConfigurationByClientId("LMU");

        Collection dhcpIpRangeConfigs = dhcpGroup.getDhcpIpRangeConfigs();

        Vector<String> dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_BTSId"));
        // A device id of "0" counts as unset and shows as "-", the same as a missing BTS IpInfo.
        if (null != btsIpInfo && false == "0".equals(btsIpInfo.getDeviceId())) {
            dcnLine.add(btsIpInfo.getDeviceId());
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);

        // Under FHA the A2EA row is left out entirely, and in All-IP mode it shows "-".
        if (false == isFhaUsed()) {
	        // A2EA
	        dcnLine = new Vector<String>(2);
	        dcnLine.add(myResourceBundle.getString("SiteInfo_A2ea_Text"));
	        if (isAllIp()) {
	        	dcnLine.add("-");
	        } else {
	            // An empty AAL2 end address is shown as a dash.
	            dcnLine.add(replaceEmptyWithDashMark(getAal2EndAddress()));
	        }
	        mySemSiteLeaf.addRow(dcnLine);
        }
    
        if (null != neElement) {
            dcnLine = new Vector<String>(2);
            dcnLine.add(myResourceBundle.getString("SiteInfo_Description"));
            // The description row appears only when a network element exists.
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

        if (false == myHwGroup.getUnits().isEmpty()) {
            // Only the first unit in the collection decides whether the MWR row appears.
            Unit firstUnit = (Unit) myHwGroup.getUnits().iterator().next();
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
        
        // Under FHA the RNC address row is left out.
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
        
        // The NTP rows sit between the RNC address and the DHCP client rows, so moving this call
        // changes the row order in the table.
        updateNtpServers(mySemSiteLeaf, null);
        
        dcnLine = new Vector<String>(2);
        dcnLine.add(myResourceBundle.getString("SiteInfo_RET"));
        // A DHCP client config that has no IP address shows "-", the same as a missing config.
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
        Iterator itr = dhcpIpRangeConfigs.iterator();
        // Only the first configured DHCP range is shown, and any further ranges are ignored.
        if (itr.hasNext()) {
            DhcpIpRangeConfig ipRangeConfig = (DhcpIpRangeConfig) itr.next();
            String columnValue = ipRangeConfig.getStartIpAddress().getAddress() + " -  "
                    + ipRangeConfig.getEndIpAddress().getAddress();
            dcnLine.add(columnValue);
        } else {
            dcnLine.add("-");
        }
        mySemSiteLeaf.addRow(dcnLine);
        
        // The FHA information is appended last, after all the fixed rows.
        updateFhaInfo(mySemSiteLeaf);
    }
    
}
