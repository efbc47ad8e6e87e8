package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class LnSiteInfoDataController extends ControlBase
        implements SiteInfoDataController, PProgressListener, PropertyChangeListener,
        SiteInfoDataCollector, CommissioningStateListener {

    /**
     * Fixed slots in this array each hold one site-info table: 60 for Ethernet interfaces, 61 for
     * VLANs, 80 for timing over packet and 90 to 92 for synchronization. Any new table needs its
     * own free index below 130.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[130];

    private ModelRoot myModelRoot;

    private boolean myIsCommission;

    private ResourceBundle myResourceBundle;

    private DcnModelGroup myDcnGroup;

    private HwModelGroup myHwGroup;

    private void updateTrsEthIfacesConfiguration(EthernetDcnIface iface) {

        // Leaf 60 collects every interface passed in, so a blank row separates each interface
        // block from the one before.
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
        // A dash is shown unless the active interface is an EthernetInterface.
        if (iface.getActiveEthernetInterface() instanceof EthernetInterface) {
            active = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle,
                    !isSingleSlotSystem(), (EthernetInterface) iface.getActiveEthernetInterface());
        }
        row.add(active);
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceAddress_Text"));
        String address = "-";
        // A missing or empty address is shown as a dash. Otherwise the address is followed by the
        // prefix length, e.g. "/ 24".
        if ( (null != iface.getPublicIpAddr()) && (!iface.getPublicIpAddr().isEmpty())) {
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
        // The rate is divided by 1E06 and shown with one decimal, e.g. 2500000 becomes "2.5"
        // followed by the megabits-per-second unit. The decimal separator follows the default
        // locale.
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
        // The displayed "include Ethernet overhead" value is the inverse of the upper-layer
        // shaping flag.
        row.add(getTrueFalseStateAsLocalizedString(!iface.isUpperLayerShaping()));
        myLeafs[60].addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.TrsEthIfaceMtu_Text"));
        row.add(Integer.toString(iface.getMtuSize()));
        myLeafs[60].addRow(row);

        // The proxy ARP section is added only when the feature flag is on and the interface has at
        // least one proxy ARP address.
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
                // Any shaping value not handled above is shown as a dash.
                return "-";
        }
    }

    /**
     * Leaf 61 collects all VLANs, with a blank row before each one, in the same way as leaf 60.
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

        // The proxy ARP rows go into the VLAN leaf, right after this VLAN's QoS row.
        if (FlagManager.isProxyArpSupported() && !vi.getProxyArpAddresses().isEmpty()) {
            updateProxyArp(vi, myLeafs[61]);
        }
    }

    /**
     * This writes a subtitle row, a column header row, and then one row per address, in list
     * order.
     */
    private void updateProxyArp(EthernetDcnIface iface, PTableLeafNode leaf) {
        Vector<String> row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.ProxyArpSubTitle_Text"));
        leaf.addRow(row);

        row = new Vector<String>(3);
        row.add("   " + myResourceBundle.getString("SiteInfo.IpAddressSubTitle_Text"));
        row.add(myResourceBundle.getString("SiteInfo.UsageSubTitle_Text"));
        leaf.addRow(row);

        // The list is cast through a raw List so its elements can be read as IpAddress.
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
        // An empty string is returned for an invalid address, or when no DHCP configuration
        // matches it.
        String ret = "";
        if (addr.isValid()) {

            DhcpModelGroup dmg = (DhcpModelGroup) myModelRoot.getModelGroup(DhcpModelGroup.class);

            DhcpConfiguration conf = dmg.findDhcpConfigurationByIpAddr(addr);
            if (conf instanceof DhcpClientIdConfig) {
                String clientId = ((DhcpClientIdConfig) conf).getIdentifier();
                // Known client identifiers get a localized unit name. Any other identifier is
                // shown in quotes after a generic DHCP client label.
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

        // Leaf 80 is built only once. Once it exists, later calls leave it untouched, even if they
        // would show an empty table.
        if (myLeafs[80] != null) {
            return;
        }

        // The leaf is created before the timing-over-packet check. When there is no IP NE or no
        // timing over packet, slot 80 stays an empty table rather than null.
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
            row.add(myResourceBundle.getString(masterString));
            myLeafs[80].addRow(row);

            row = new Vector<String>(2);
            row.add(myResourceBundle.getString("SiteInfo.TopMessageRate_Text"));
            row.add(getLocalizedTopMsgRate(tp.getLogMeanSyncValue()));
            myLeafs[80].addRow(row);

            // Master clock state and lock status are live values, so they appear only outside
            // commissioning.
            if (false == myIsCommission) {
                // The master clock state row is skipped when the model has no state yet.
                if (tp.getMasterClockState() != null) {
                    row = new Vector<String>(2);
                    row.add(myResourceBundle.getString("SiteInfo.TopMasterClockState_Text"));
                    row.add(GuiHelper.getTextForTopMasterClockState(tp.getMasterClockState(), myResourceBundle));
                    myLeafs[80].addRow(row);
                }

                row = new Vector<String>(2);
                row.add(myResourceBundle.getString("SiteInfo.TopLockStatus_Text"));
                // Any lock state other than LOCKED is shown as out of lock.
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
        switch (logMeanSyncValue) {
            case RATE_8_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur8PerSec_Text");
            case RATE_16_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
            case RATE_32_PER_SECOND:
                return myResourceBundle.getString("SiteInfo.TopTrsDur32PerSec_Text");
            default:
                // Any other rate value is shown as 16 per second.
                return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
        }
    }

    private void updateSynchLeaf() {

        // Leaves 90 to 92 are always created together, so checking slot 90 alone is enough to know
        // all three exist.
        if (myLeafs[90] != null) {
            return;
        }
        for (int leafType = 90; leafType <= 92; ++leafType) {
            myLeafs[leafType] = new PTableLeafNode(true);
            myLeafs[leafType].setHeaders(new String[] { "", "", "", "", "", "", "", "" });
            myLeafs[leafType].setShowHeaders(false);
        }

        Vector<String> row = new Vector<String>(6);
        row.add(myResourceBundle.getString(myResourceBundle.getString("SiteInfo.TimingSources_Text")));
        myLeafs[90].addRow(row);

        Collection<TimingSource> timingSources = getTimingSources();

        // A single synchronous Ethernet source is enough to send every source to leaf 92 with its
        // SSM columns. Leaf 91 is filled only when no source is of that kind.
        boolean isEhtSupported = false;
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
        leaf.addRow(row);

        row = new Vector<String>(6);
        // The column order here must match the cells added in updateTimeSource. The received SSM
        // column is left out in commissioning mode both here and there.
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
        row.add("   " + Integer.toString(ts.getPriority()));

        Interface tsIface = getTimingSourceInterface(ts);

        // Timing over packet is checked first, so a recovered clock tied to timing over packet is
        // labelled as TOP even if it could also match the synchronous Ethernet test.
        if (isTopSyncSource(ts)) {
            row.add(myResourceBundle.getString("SiteInfo.TopTiming_Text"));
        } else if (isSynchEhtSyncSource(ts)) {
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
                // In a single-slot rack the unit type is left out, and only the interface position
                // and type are shown.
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

        // In leaf 92, synchronous Ethernet rows from a recovered clock fill the SSM enabled and
        // timeout columns, plus received SSM outside commissioning. Other sources get a dash in
        // the first two of those columns.
        if (leaf == myLeafs[92]) {
            if (isSynchEhtSyncSource(ts)) {
                if (ts instanceof RecoveredClock) {
                    RecoveredClock clock = (RecoveredClock) ts;
                    row.add(getTrueFalseStateAsLocalizedString(clock.getSsmEnabled()));
                    // The timeout has no meaning when SSM is off, so a dash is shown instead.
                    row.add(clock.getSsmEnabled() ? String.valueOf(clock.getSsmTimeout()) : "-");
                    if (false == myIsCommission) {
                        row.add(getReceivedSsmColumnValue(ts.getSsmValue()));
                    }
                }
            } else {
                row.add("-");
                row.add("-");
            }
        }
        // There is no live active or passive state during commissioning, so the status column
        // shows a dash.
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
        // A recovered clock counts as a TOP source only when TOP is supported and its associated
        // model object is a TimingOverPacket.
        if (isTopSupported() && ts instanceof RecoveredClock) {
            RecoveredClock clock = (RecoveredClock) ts;
            if (clock.getAssociatedModelObject() instanceof TimingOverPacket) {
                return true;
            }
        }
        return false;
    }

}
