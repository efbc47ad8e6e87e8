package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.util.LnGuiHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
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
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmAdministration;
import com.nokia.em.bts.trs.model.pmconf.PmConfiguration;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is responsible for the data gathering, view updates as well as for
 * the top level site information tree updating.
 */
public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener,
        PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {

    /**
     * The slots are addressed by fixed index: 110 holds routing, 120 holds filtering and 125 holds
     * PM configuration, so every index used must stay below 130.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[130];

    private AppSpecificNode myTrsParamsTitleNode;

    private ModelRoot myModelRoot;

    private RefreshOperation myRefreshOperation;

    private PTableLeafNode mySemSiteLeaf;

    private ResourceBundle myResourceBundle;

    /**
     * The list may hold null entries; the notifying loop skips them.
     */
    private ArrayList<String> myTrsIds = new ArrayList<String>();

    private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();

    private DcnModelGroup myDcnGroup;

    private HwModelGroup myHwGroup;

    private void updateBtsModifyAbleRoutingSubTitleAndHeader() {
        Vector<String> v = new Vector<String>(4);
        v.add(myResourceBundle.getString("SiteInfo.IpRoutingStaticRoutesTitle_Text"));
        // Rows are appended in order, so the title and the column header must be added before any
        // route row.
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
        // The empty row separates the static routes from the forwarding table that follows in the
        // same leaf.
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

            String destination = ipRoute.getDestIpAddr().getAddress();
            String mask = ipRoute.getNetMask().getNetmask();
            String bits = Integer.toString(ipRoute.getNetMask().getBits());

            // The default destination is replaced by a localized label instead of its address.
            if (ipRoute.getDestIpAddr().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS)) {
                // show the default gateway text instead of its address
                destination = myResourceBundle.getString("SiteInfo.DefaultGatewayWithoutColon_Text");
            }

            // The netmask is checked separately, so a default mask gives "-" in both the mask and
            // bits columns even when the destination is not the default.
            if (ipRoute.getNetMask().equals(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK)) {
                // insert "-" symbol in mask and bits columns for the default route
                mask = "-";
                bits = "-";
            }

            v.add("   " + destination);
            v.add(mask);
            v.add(bits);
            // The gateway column of the forwarding table can hold an address, an interface name or
            // "-".
            v.add("   " + getBtsGatewayValue(ipRoute));

            myLeafs[110].addRow(v);
        }
    }

    private String getBtsGatewayValue(IpRoute ipRoute) {
        // "-" stays when an indirect route's gateway text is null.
        String gateway = "-";

        if (ipRoute instanceof IndirectIpRoute) {
            if (((IndirectIpRoute) ipRoute).getGateway().toString() != null) {
                gateway = ((IndirectIpRoute) ipRoute).getGateway().toString();
            }
        } else {
            // direct bind based address, get bound dcn interface name and display it
            DcnIface boundDcnIface = ((DirectIpRoute) ipRoute).getDncInterface();

            // Without a bound DCN interface the name comes from the model lookup and is returned
            // as is, even if it is null.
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
            // The ATM interface is read through VcTermination here, while the non-IMA branch reads
            // it through AtmDcnIface.
            VirtualChannel virtualChannel = ((VcTermination) boundDcnIface).getVirtualChannel();

            // An IMA group is shown by its group text; any other ATM interface is shown by its
            // virtual channel.
            if (virtualChannel.getVirtualPath().getAtminterface().isImaGroup()) {
                ImaGroup imaGroup = (ImaGroup) virtualChannel.getVirtualPath().getAtminterface().getAssociatedInterface();
                // The flag passed is the negation of isSingleSlotSystem(), so it is true on
                // systems that are not single slot.
                return GuiModelHelper.imaGroupToGuiText(myResourceBundle, false == isSingleSlotSystem(), imaGroup);
            } else {
                return GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, false == isSingleSlotSystem(), false, ((AtmDcnIface) boundDcnIface).getVirtualChannel());
            }
        } else if (boundDcnIface instanceof EthernetDcnIface) {
            return GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, (EthernetDcnIface) boundDcnIface, true);
        } else {
            // Any interface type other than ATM and Ethernet is shown as the LMP gateway text.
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

        List<RmRuleSet> rmRuleSets = new ArrayList<RmRuleSet>(3);

        // The list starts empty and is filled only here, so its order is whatever reorderRulesets
        // builds.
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
                // Inserting at index 0 puts each matching rule set in front of those already
                // collected, so later matches come first.
                rmRuleSets.add(0, ruleSet);
            }
        }
    }

    private void updateRuleSet(RmRuleSet ruleSet) {
        updateRsName(ruleSet);
        updateRsHeader();

        // Each rule adds one row holding its label and its far end point.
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

        // For any other name the row is still added, only without a title cell.
        if (ruleSet.getName().equals("LmpRuleSet")) {

            v.add(myResourceBundle.getString("IpFilterView.TreeRoot_Text"));

        }
        myLeafs[120].addRow(v);

    }

    private void updateRule(RmRule rmRule) {
        Vector<String> v = new Vector<String>(4);

        v.add(rmRule.getUserLabel());
        v.add(getRmNameAddressString(rmRule.getSecondIpAddress()));
        myLeafs[120].addRow(v);
    }

    private String getRmNameAddressString(RmIpAddress ipAddress) {
        // Wildcard, ranged and single addresses each get their own text; any other type gives an
        // empty string.
        if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_WILDCARD)) {
            return myResourceBundle.getString("IpRulePropertyView.RulePortAnyValue_Text");
        } else if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_RANGED)) {
            long maskLong = ipAddress.getMySubnetMask().getNetmaskLong();
            // AND-ing with the mask keeps only the network bits, so the host part of the stored
            // address never shows in the range start.
            long subnetAddrLong = ipAddress.getMySingleIpAddress().getAddressLong() & maskLong;

            return Helper.getIpAddressString(subnetAddrLong) + " - " + Helper.getIpAddressString(subnetAddrLong | (~maskLong));
        } else if (ipAddress.getMyType().equals(RmIpAddress.IpAddrType.IP_ADDR_SINGLE)) {
            return ipAddress.getMySingleIpAddress().getAddress();
        }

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
        // Only a recovered clock whose associated object is an Interface yields a result; every
        // other timing source gives null.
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
        if (null != myLeafs[125]) {
            return; // not to add several leaves
        }

        PmconfModelGroup pmGroup = (PmconfModelGroup) myModelRoot.getModelGroup(PmconfModelGroup.class);
        // Returning before the leaf is created leaves the slot null, so a later call checks
        // support and availability again.
        if (!FlagManager.isPmConfigurationSupported() || !pmGroup.isAvailable()) {
            return;
        }

        PmAdministration pmAdmin = pmGroup.getAdministration();

        // The leaf is created before the content check, so the guard above stops later calls even
        // when only the not-available row is shown.
        myLeafs[125] = new PTableLeafNode(true);
        // A missing administration and an empty configuration list both lead to the single
        // not-available row.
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
                // Every element is cast to PmConfigurationImpl, so the collection must hold only
                // that type.
                PmConfiguration pmConfiguration = (PmConfigurationImpl) iterator.next();
                v = new Vector<String>(3);
                v.add(pmConfiguration.getActivation() ? myResourceBundle.getString("SiteInfo.PmConfiguration.Activated_Text")
                        : myResourceBundle.getString("SiteInfo.PmConfiguration.Deactivated_Text"));
                v.add(pmConfiguration.getMeasurementTypeString());
                // The resource key is built from the interval value, so every interval that can
                // occur needs its own key. For example, interval 15 looks up
                // "SiteInfo.PmConfiguration.Interval.15_Text".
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
        mySemSiteLeaf = new PTableLeafNode(true);
        mySemSiteLeaf.setHeaders(new String[] { "", "" });

        NetworkElement ne = myHwGroup.getNetworkElement();

        IpInfo btsIpInfo = myDcnGroup.findIpInfo("BtsIpInfo");

        // add collumn 2 row 1
        Vector<String> v = new Vector<String>(2);
        v.add(myResourceBundle.getString("SiteInfo_BTSId"));
        // A device id of "0" is treated as unset and shown as "-", the same as a missing
        // BtsIpInfo.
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
        // The address is used only when the info object, its public address and that address's
        // content are all present; otherwise the row shows "-".
        if (null != ipInfo && null != ipInfo.getPublicIpAddress() && !ipInfo.getPublicIpAddress().isEmpty()) {
            network = ipInfo.getPublicIpAddress().getAddress();
            if (null != ipInfo.getNetmask()) {
                network = network + " /  " + Integer.toString(ipInfo.getNetmask().getBits());
            }
            v.add(replaceEmptyWithDashMark(network));
        } else {
            v.add("-");
        }
        mySemSiteLeaf.addRow(v);

        // The DHCP rows are added only when the flag allows, and the external addresses always
        // come after them.
        if (FlagManager.isDhcpSupported()) {
            updateDhcps(mySemSiteLeaf);
        }

        updateExternalAddresses(mySemSiteLeaf);
    }

    private String getLboValueAsLocalizedString(int lboValue) {
        // Values 1 to 4 map to the four LBO labels; any other value gives an empty string.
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
        // Null and "" both become "-", so an empty cell is always shown as a dash.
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
        // A null node is ignored, so callers can pass a node that has not been created yet.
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
        // A null or empty id array returns before refresh(), so nothing is refreshed either.
        if (null == trsIds || trsIds.length == 0) {
            // nothing to process, nothing to gather
            return;
        }
        // refresh() runs first because it may set myRefreshOperation, which decides whether
        // gathering goes on.
        refresh();
        if (null != myRefreshOperation) {
            // in case of TRS needs to be refreshed gathering should not be started
            return;
        }

        Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

        // The default gateway parameter is updated before the TRS info is collected.
        updateDefaultGatewayParam();
        collectTrsInfo(trsIds);
        collectSemSiteConfiguration();
        for (int i = 0; i < myTrsIds.size(); i++) {
            // Only ids that are not null and have no panel added yet are notified, so no panel
            // gets a duplicate notification.
            if ((null != myTrsIds.get(i)) && (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))) {
                notifyService(2, myTrsIds.get(i));
            }
        }
        // The parameters title node and the site information root are notified last, after all
        // per-TRS notifications.
        notifyService(0, myTrsParamsTitleNode.getId());
        notifyService(0, "Site_Information");
    }

    private boolean isTopSupported() {
        return ModelHelper.isTopSupported(myModelRoot);
    }

    private boolean isFilteringUsed() {
        // The second argument is the default used when the setting is absent, so every feature in
        // these checks counts as used unless a setting says otherwise.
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
        // Either of the two settings is enough to count as used.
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

    @Override
    public boolean doModificationsExist() {
        throw new Error("not used");
    }

    @Override
    public boolean isModelForThisController(Object model) {
        throw new Error("not used");
    }
}
