package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociation;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Builds the site information tables shown as tree leaf nodes, reading the security, routing and
 * synchronization model groups from the model root.
 */
public class LnSiteInfoDataController extends ControlBase
    implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector,
    CommissioningStateListener {

    /**
     * Leaves are kept by fixed index. This part uses 100..103 for IPsec and 110 for routing, and a
     * null entry means that leaf has not been built yet.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[130];
    private ModelRoot myModelRoot;
    private boolean myIsCommission;
    private ResourceBundle myResourceBundle;
    private SecurityModelGroup mySecurityModelGroup;

    
    /**
     * 
     * @param testedSource
     * @return true if synchronous Ethernet is used and the source is a clock recovered from an Ethernet interface
     */
    private boolean isSynchEhtSyncSource(TimingSource testedSource) {
        // All three conditions must hold: synchronous Ethernet in use, a recovered clock as the
        // source, and an Ethernet interface as that clock's associated object. Any other source
        // type returns false.
        if (isSynchEthUsed()
            && (testedSource instanceof RecoveredClock)
            && ((RecoveredClock) testedSource).getAssociatedModelObject() instanceof EthernetInterface) {

            return true;
        }
        return false;
    }


    /**
     * returns column value
     * @param ssmQuality
     * @return column value
     */
    private String getReceivedSsmColumnValue(int ssmQuality) {
        String status = "";

        // Each SSM quality code 0..11 maps to its own resource text. Any other code gives an empty
        // string rather than an error.
        switch (ssmQuality) {
        case 6:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Do_Not_Use_Text");
            break;
        case 5:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Eec1_Text");
            break;
        case 4:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Eec2_Text");
            break;
        case 9:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_St2_Text");
            break;
        case 10:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_St3E_Text");
            break;
        case 1:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prc_Text");
            break;
        case 11:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prov_Text");
            break;
        case 7:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Prs_Text");
            break;
        case 8:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Smc_Text");
            break;
        case 2:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Ssua_Text");
            break;
        case 3:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Ssub_Text");
            break;
        case 0:
            status = myResourceBundle.getString("SyncGui.Ssm_Quality_Unknown_Text");
            break;
        default:
            status = "";
            break;

        }

        return status;
    }
    

    private void updateIpsecurityLeaf() {
        // Leaves 100..103 are built only once. A non-null leaf 100 means the IPsec section already
        // exists, so later calls return without adding rows again.
        if (myLeafs[100] != null) {
            return;
        }

        // leafs 100..103: IPsec, IPsec associations, ICMP (only if supported), policies
        for (int iFor = 100; iFor <= 103; ++iFor) {
            // Leaf 102 is created only when ICMP settings are supported, so it stays null
            // otherwise. Any code that writes to it must check the same flag, as the call to
            // updateIcmpSettings below does.
            if (iFor!=102 || FlagManager.isIcmpSettingsSupported()) {
                myLeafs[iFor] = new PTableLeafNode(true);
                // Six hidden, empty headers give the table the six columns used by the association
                // rows in leaf 101.
                myLeafs[iFor].setHeaders(new String[]{"", "", "", "", "", ""});
                myLeafs[iFor].setShowHeaders(false);
            }
        }

        SecurityModelGroup groupSecurity =
            (SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class);

        // When security is unavailable the leaves stay created but empty. Because leaf 100 is now
        // non-null, a later call will not try to fill them again.
        if (false == groupSecurity.isAvailable()) {
            return;
        }
        // IKE associations are listed only outside commissioning; during commissioning leaf 101
        // has no rows.
        if (false == myIsCommission) {
            updateIpSecAssosiations();
        }
        IpSecConfiguration ipSecConf = groupSecurity.getIpSecConfiguration();

        Vector vecRow = new Vector(2);
        vecRow.add(myResourceBundle.getString("SiteInfo.IpSecInUse_Text"));
        vecRow.add(getTrueFalseStateAsLocalizedString(ipSecConf.isIpSecEnabled()));
        myLeafs[100].addRow(vecRow);

        if (null != ipSecConf) {
            //ICMP Setiings 

            if (FlagManager.isIcmpSettingsSupported()) {
                updateIcmpSettings(ipSecConf);
            }

            Vector vecRow1 = new Vector(2);
            vecRow1.add(myResourceBundle.getString("SiteInfo.Polycies_Text"));
            myLeafs[103].addRow(vecRow1);

            List ipSecPolicy = ipSecConf.getIpSecPolicies();
            // Sorting with the policy comparator fixes the display order, so policies appear in a
            // stable sequence whatever order the model returns.
            Collections.sort(ipSecPolicy, ModelHelper.getIpSecPolicyComparator());
            Iterator ipSecPolIterator = ipSecPolicy.iterator();
            while (ipSecPolIterator.hasNext()) {
                updatePolicy(myLeafs[103], (IpSecPolicy) ipSecPolIterator.next());
            }
        }
    }

    /**
     * Fills leaf 101 with a title, a six-column header and one row per IKE association. An overall
     * status row follows, but only when the association collection exists.
     */
    private void updateIpSecAssosiations() {
        Vector vecRow = new Vector(2);
        vecRow.add(myResourceBundle.getString("SiteInfo.IpSecAssosiationSubTitle_Text"));
        myLeafs[101].addRow(vecRow);
        // The header row carries the six column titles in the same order as the cells of each
        // association row below.
        Vector vecHeaderRow = new Vector(6);
        vecHeaderRow
            .add("   " + myResourceBundle.getString("SiteInfo.AssociationTypeColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.LocalNetworkColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle
            .getString("SiteInfo.LocalTunnelEndpointColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle
            .getString("SiteInfo.RemoteTunnelEndpointColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.RemoteNetworkColumn_Text"));
        vecHeaderRow.add("   " + myResourceBundle.getString("SiteInfo.StatusColumn_Text"));
        myLeafs[101].addRow(vecHeaderRow);

        IkeSecurityAssociationCollection ikeSecurityAssociationCollection =
            mySecurityModelGroup.getIkeSecurityAssociationCollection();

        if (ikeSecurityAssociationCollection != null) {

            List ikeSecurityAssociationList =
                ikeSecurityAssociationCollection.getIkeSecurityAssociations();

            for (Object o : ikeSecurityAssociationList) {
                IkeSecurityAssociation ikeSecurityAssociation = (IkeSecurityAssociation) o;

                Vector vecRow1 = new Vector(6);
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.IkeSecAssociationColumnName_Text"));
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NA_Text"));
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NoTunnelEndpoint_Text"));
                // The remote endpoint cell is added only when it is non-null. When it is null the
                // row has one cell fewer, and the following cells sit one column further left
                // under the six headers.
                if (ikeSecurityAssociation.getRemoteTunnelEndpoint() != null){
                    vecRow1.add("   " + ikeSecurityAssociation.getRemoteTunnelEndpoint().toString());
                }
                vecRow1.add("   " + myResourceBundle.getString("SiteInfo.NA_Text"));
                // The peer state cell is likewise added only when it is non-null, so such a row
                // ends one cell short.
                if (ikeSecurityAssociation.getPeerState() != null){
                    vecRow1.add("   " + ikeSecurityAssociation.getPeerState());
                }
                myLeafs[101].addRow(vecRow1);
            }        
            Vector vecRow1 = new Vector(2);
            // A null overall state shows the literal "N/A", which is not taken from the resource
            // bundle. Only the enabled state maps to the enable text; every other non-null state
            // maps to the disable text.
            String overallStatus =
                ikeSecurityAssociationCollection.getOverallIkeSasOperationalState() == null ? "N/A"
                    : ikeSecurityAssociationCollection.getOverallIkeSasOperationalState() == IkeSecurityAssociationCollection.IkeSasOperationalState.enabled ? myResourceBundle
                        .getString("SiteInfo.OverallStatusEnable_Text")
                        : myResourceBundle.getString("SiteInfo.OverallStatusDisable_Text");
            vecRow1.add(myResourceBundle.getString("SiteInfo.OverallStatusLabel_Text"));
            vecRow1.add("   " + overallStatus);
            myLeafs[101].addRow(vecRow1);
        }
    }

    /**
     * Writes the ICMP title and settings rows into leaf 102. The caller must have created that
     * leaf, which happens only when ICMP settings are supported.
     */
    private void updateIcmpSettings(IpSecConfiguration ipSecConf) {
        Vector vecRow1 = new Vector(2);
        vecRow1.add(myResourceBundle.getString("SiteInfo.IcmpSetting_Text"));
        myLeafs[102].addRow(vecRow1);

        Vector vecRowIcmpEnabled = new Vector(2);
        vecRowIcmpEnabled.add("   " + myResourceBundle.getString("SiteInfo.IcmpInUse_Text"));
        vecRowIcmpEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf.isIcmpEnabled()));
        myLeafs[102].addRow(vecRowIcmpEnabled);

        // The per-message ICMP rows appear only when ICMP is enabled; otherwise the section shows
        // just the in-use row.
        if (ipSecConf.isIcmpEnabled()) {
            Vector vecRowIcmpDestUnreachEnabled = new Vector(2);
            vecRowIcmpDestUnreachEnabled.add("   "
                                             + myResourceBundle
                                                 .getString("SiteInfo.IcmpDestUnreachEnabled_Text"));
            vecRowIcmpDestUnreachEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpDestUnreachEnabled()));
            myLeafs[102].addRow(vecRowIcmpDestUnreachEnabled);

            Vector vecRowIcmpEchoReplyEnabled = new Vector(2);
            vecRowIcmpEchoReplyEnabled.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.IcmpEchoReplyEnabled_Text"));
            vecRowIcmpEchoReplyEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpEchoReplyEnabled()));
            myLeafs[102].addRow(vecRowIcmpEchoReplyEnabled);

            Vector vecRowIcmpEchoRequestEnabled = new Vector(2);
            vecRowIcmpEchoRequestEnabled.add("   "
                                             + myResourceBundle
                                                 .getString("SiteInfo.IcmpEchoRequestEnabled_Text"));
            vecRowIcmpEchoRequestEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpEchoRequestEnabled()));
            myLeafs[102].addRow(vecRowIcmpEchoRequestEnabled);

            Vector vecRowIcmpParameterProblem = new Vector(2);
            vecRowIcmpParameterProblem.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.IcmpParameterProblem_Text"));
            vecRowIcmpParameterProblem.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpParameterProblem()));
            myLeafs[102].addRow(vecRowIcmpParameterProblem);

            Vector vecRowIcmpTimeExceededEnabled = new Vector(2);
            vecRowIcmpTimeExceededEnabled.add("   "
                                              + myResourceBundle
                                                  .getString("SiteInfo.IcmpTimeExceededEnabled_Text"));
            vecRowIcmpTimeExceededEnabled.add(getTrueFalseStateAsLocalizedString(ipSecConf
                .isIcmpTimeExceededEnabled()));
            myLeafs[102].addRow(vecRowIcmpTimeExceededEnabled);

        }
    }

    /**
     * Appends one policy as label/value rows to the given leaf, in a fixed order: order number,
     * action, local side, protocol, remote side, anti-replay, encryption, IKE settings, DPD and
     * lifetime, then a blank separator. A null enum value is shown as "-".
     */
    private void updatePolicy(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {

        // Num order
        Vector vecRowNumOrder = new Vector(2);
        vecRowNumOrder.add("   " + myResourceBundle.getString("SiteInfo.PolicyOrderNumber_Text"));

        vecRowNumOrder.add(Integer.toString(ipSecPol.getPolicyNumber()));
        policiesLeaf.addRow(vecRowNumOrder);

        // IPSEC action
        Vector vecRowStatus = new Vector(2);
        vecRowStatus.add("   " + myResourceBundle.getString("SiteInfo.IpSecActionStatus_Text"));

        vecRowStatus.add(ipSecPol.getIpSecStatus() == null ? "-" : GuiHelper.getTextForIpSecAction(
            ipSecPol.getIpSecStatus(), myResourceBundle));
        policiesLeaf.addRow(vecRowStatus);

        // local address
        updateIpSecLocalAddresses(policiesLeaf, ipSecPol);

        // protocol
        Vector vecRowProtocol = new Vector(2);
        vecRowProtocol.add("   " + myResourceBundle.getString("SiteInfo.IpSecProtocol_Text"));

        String protocolText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        // Only protocol values 0..254 are shown as numbers. Anything else, e.g. -1 or 255, is
        // shown as the localized "any" text.
        if (0 <= ipSecPol.getProtocol() && 254 >= ipSecPol.getProtocol()) {
            protocolText = Integer.toString(ipSecPol.getProtocol());
        }
        vecRowProtocol.add(protocolText);
        policiesLeaf.addRow(vecRowProtocol);

        // remote address
        updateIpsecRemoteAddresses(policiesLeaf, ipSecPol);

        // Anti replay enabled
        Vector vecAntiReplayEnabledStatus = new Vector(2);
        vecAntiReplayEnabledStatus.add("   "
                                       + myResourceBundle
                                           .getString("SiteInfo.AntiReplayEnabled_Text"));

        vecAntiReplayEnabledStatus.add(getTrueFalseStateAsLocalizedString(ipSecPol
            .isAntiReplayEnabled()));
        policiesLeaf.addRow(vecAntiReplayEnabledStatus);

        // The window size row is shown only for policies with anti-replay enabled, so policies can
        // contribute different numbers of rows.
        if (ipSecPol.isAntiReplayEnabled()) {
            Vector vecRowAntiReplayWindowSize = new Vector(2);
            vecRowAntiReplayWindowSize.add("   "
                                           + myResourceBundle
                                               .getString("SiteInfo.AntiReplayWindowSize_Text"));

            vecRowAntiReplayWindowSize
                .add(ipSecPol.getAntiReplayWindowSize() == null ? "-" : GuiHelper
                    .getTextForAntiReplayWinSize(ipSecPol.getAntiReplayWindowSize(),
                        myResourceBundle));
            policiesLeaf.addRow(vecRowAntiReplayWindowSize);
        }

        // Encryption method
        Vector vecRowRncryptionMethod = new Vector(2);
        vecRowRncryptionMethod.add("   "
                                   + myResourceBundle.getString("SiteInfo.EncryptionMethod_Text"));

        vecRowRncryptionMethod.add(ipSecPol.getEncryptionMethod() == null ? "-" : GuiHelper
            .getTextForIpSecEncyptMethod(ipSecPol.getEncryptionMethod(), myResourceBundle));
        policiesLeaf.addRow(vecRowRncryptionMethod);

        // IKE protocol version
        Vector vecRowIkeProtocol = new Vector(2);
        vecRowIkeProtocol.add("   " + myResourceBundle.getString("SiteInfo.IkeProtocolVar_Text"));

        vecRowIkeProtocol.add(ipSecPol.getIkeProtocol() == null ? "-" : GuiHelper
            .getTextForIpSecIKEProtocol(ipSecPol.getIkeProtocol(), myResourceBundle));
        policiesLeaf.addRow(vecRowIkeProtocol);

        //IKE encryption method
        Vector vecRowRncryptionMethod2 = new Vector(2);
        vecRowRncryptionMethod2.add("   "
                                    + myResourceBundle.getString("SiteInfo.IKEEncryptionMethod_Text"));

        vecRowRncryptionMethod2.add(ipSecPol.getIkeEncryptionMethod() == null ? "-" : GuiHelper
            .getTextForIpSecIkeEncyptMethod(ipSecPol.getIkeEncryptionMethod(), myResourceBundle));
        policiesLeaf.addRow(vecRowRncryptionMethod2);

        // DPD Delay
        Vector vecRowDPDDelay = new Vector(2);
        vecRowDPDDelay.add("   "
                           + myResourceBundle
                               .getString("SiteInfo.DeadPeerDetectionAlarmRaisingDelay_Text"));
        // Integer.MAX_VALUE marks an unset delay and shows "-". Otherwise the value is followed by
        // the seconds label, e.g. 30 becomes "30   " plus the localized seconds text.
        vecRowDPDDelay.add(ipSecPol.getDpddelay() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getDpddelay())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowDPDDelay);

        // DPD Timeout
        Vector vecRowDPDTimeout = new Vector(2);
        vecRowDPDTimeout
            .add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionTimeout_Text"));
        // Same convention as the delay: Integer.MAX_VALUE shows "-", any other value is shown in
        // seconds.
        vecRowDPDTimeout.add(ipSecPol.getDpdTimeout() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getDpdTimeout())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowDPDTimeout);

        // Maximum life time
        Vector vecRowMaxLifeTime = new Vector(2);
        vecRowMaxLifeTime.add("   " + myResourceBundle.getString("SiteInfo.SecurityAssocLifetime_Text"));
        // Same convention for the SA lifetime: Integer.MAX_VALUE shows "-", e.g. 3600 shows as
        // 3600 with the seconds label.
        vecRowMaxLifeTime.add(ipSecPol.getSaMaxLifeTime() == Integer.MAX_VALUE ? "-" : Integer
            .toString(ipSecPol.getSaMaxLifeTime())+"   "+myResourceBundle.getString("SiteInfo.Seconds_Text"));
        policiesLeaf.addRow(vecRowMaxLifeTime);

        // empty row
        Vector vecRowEmpty = new Vector(2);
        vecRowEmpty.add("");
        policiesLeaf.addRow(vecRowEmpty);
    }

    /**
     * Adds three rows for the local side: the address with an optional prefix length, the port,
     * and the tunnel endpoint. An unset address or port shows "any", and a null endpoint shows
     * "-".
     */
    private void updateIpSecLocalAddresses(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {
        Vector vecRowLocalAddress = new Vector(2);
        vecRowLocalAddress.add("   " + myResourceBundle.getString("SiteInfo.LocalIpAddress_Text"));

        String ipAddressText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        String netMaskText = "";
        // The EMPTY_ADDRESS test compares references, not values. Only that exact instance is
        // treated as "any"; another empty-looking address object is printed through
        // replaceEmptyWithDashMark.
        if (ipSecPol.getLocalIpAddress() != null
            && ipSecPol.getLocalIpAddress() != IpAddress.EMPTY_ADDRESS) {
            ipAddressText = replaceEmptyWithDashMark(ipSecPol.getLocalIpAddress().getAddress());
        }
        if (ipSecPol.getLocalNetmask() != null
            && ipSecPol.getLocalNetmask() != SubnetMask.EMPTY_NETMASK) {
            netMaskText = " / " + ipSecPol.getLocalNetmask().getBits();
        }
        vecRowLocalAddress.add(ipAddressText + netMaskText);
        policiesLeaf.addRow(vecRowLocalAddress);

        Vector vecRowLocalPort = new Vector(2);
        vecRowLocalPort.add("   " + myResourceBundle.getString("SiteInfo.IpSecLocalPort_Text"));

        String portText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        // Ports 0..65535 are printed as numbers. Any value outside that range, e.g. -1, is shown
        // as the localized "any" text.
        if (0 <= ipSecPol.getLocalIpPort() && 65535 >= ipSecPol.getLocalIpPort()) {
            portText = Integer.toString(ipSecPol.getLocalIpPort());
        }
        vecRowLocalPort.add(portText);
        policiesLeaf.addRow(vecRowLocalPort);

        Vector vecRowLocalTunnelEP = new Vector(2);
        vecRowLocalTunnelEP.add("   "
                                + myResourceBundle.getString("SiteInfo.LocalIpSecTunnelEpIpAddress_Text"));

        vecRowLocalTunnelEP.add(ipSecPol.getLocalTunnelEndpoint() == null ? "-"
            : replaceEmptyWithDashMark(ipSecPol.getLocalTunnelEndpoint().getAddress()));
        policiesLeaf.addRow(vecRowLocalTunnelEP);
    }

    /**
     * The remote counterpart of updateIpSecLocalAddresses, following the same rules for "any", the
     * prefix length and "-".
     */
    private void updateIpsecRemoteAddresses(PTableLeafNode policiesLeaf, IpSecPolicy ipSecPol) {
        Vector vecRowRemoteAddress = new Vector(2);
        vecRowRemoteAddress.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpAddress_Text"));

        String ipAddressText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        String netMaskText = "";
        // Same reference comparison as for the local address: only the EMPTY_ADDRESS instance
        // falls back to "any".
        if (ipSecPol.getRemoteIpAddress() != null
            && ipSecPol.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS) {
            ipAddressText = replaceEmptyWithDashMark(ipSecPol.getRemoteIpAddress().getAddress());
        }
        if (ipSecPol.getRemoteNetmask() != null
            && ipSecPol.getRemoteNetmask() != SubnetMask.EMPTY_NETMASK) {
            netMaskText = " / " + ipSecPol.getRemoteNetmask().getBits();
        }
        vecRowRemoteAddress.add(ipAddressText + netMaskText);
        policiesLeaf.addRow(vecRowRemoteAddress);

        Vector vecRowRemotePort = new Vector(2);
        vecRowRemotePort.add("   " + myResourceBundle.getString("SiteInfo.IpSecRemotePort_Text"));

        String portText = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
        // Same range rule as the local port: 0..65535 is printed, anything else shows "any".
        if (0 <= ipSecPol.getRemoteIpPort() && 65535 >= ipSecPol.getRemoteIpPort()) {
            portText = Integer.toString(ipSecPol.getRemoteIpPort());
        }
        vecRowRemotePort.add(portText);
        policiesLeaf.addRow(vecRowRemotePort);

        Vector vecRowRemoteTunnelEP = new Vector(2);
        vecRowRemoteTunnelEP.add("   "
                                 + myResourceBundle
                                     .getString("SiteInfo.RemoteIpSecTunnelEpIpAddress_Text"));

        vecRowRemoteTunnelEP.add(ipSecPol.getRemoteTunnelEndpoint() == null ? "-"
            : replaceEmptyWithDashMark(ipSecPol.getRemoteTunnelEndpoint().getAddress()));
        policiesLeaf.addRow(vecRowRemoteTunnelEP);
    }

    private void updateRoutingLeaf() {
        // The routing leaf is built once; a non-null leaf 110 means it is already filled.
        if (myLeafs[110] != null) {
            return;
        }

        myLeafs[110] = new PTableLeafNode(true);
        // Four hidden, empty headers give this leaf a four-column layout.
        myLeafs[110].setHeaders(new String[]{"", "", "", ""});
        myLeafs[110].setShowHeaders(false);

        BtsIpRoutingModelGroup btsIpRoutingModelGroup =
            (BtsIpRoutingModelGroup) myModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);

        Collection ipRoutes = btsIpRoutingModelGroup.getIpRoutes();
        Collection<IndirectIpRoute> modifyableRoutes = new ArrayList<IndirectIpRoute>();
        Collection<IpRoute> supportedRoutes = new ArrayList<IpRoute>();

        // One route can go into both lists. Every IpRoute is added to the supported routes, and
        // only indirect routes that are not the default gateway are also added to the modifiable
        // routes.
        for (Object ipRoute : ipRoutes) {
            if (ipRoute instanceof IndirectIpRoute
                && (!btsIpRoutingModelGroup.isDefaultGateway((IpRoute) ipRoute))) {
                modifyableRoutes.add((IndirectIpRoute) ipRoute);
            }
            if (ipRoute instanceof IpRoute) {
                supportedRoutes.add((IpRoute) ipRoute);
            }
        }

        // The default gateway rows are added first, so they appear at the top of leaf 110, before
        // the modifiable and full route lists.
        updateBtsDefaultGateway();
        updateBtsModifyAbleRoutingLeaf(modifyableRoutes);
        updateBtsAllRoutesRoutingLeaf(supportedRoutes);
    }

    private void updateBtsDefaultGateway() {
        IndirectIpRoute defaultGw = null;
        String gateway = "-";

        BtsIpRoutingModelGroup btsIpRoutingModelGroup =
            (BtsIpRoutingModelGroup) myModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);

        Collection ipRoutes = btsIpRoutingModelGroup.getIpRoutes();
        Iterator itr = ipRoutes.iterator();

        // If several routes qualify as the default gateway, the last one found is the one shown.
        while (itr.hasNext()) {
            IpRoute ipRoute = (IpRoute) itr.next();
            if (ipRoute != null && ipRoute instanceof IndirectIpRoute
                && btsIpRoutingModelGroup.isDefaultGateway(ipRoute)) {
                defaultGw = (IndirectIpRoute) ipRoute;
            }
        }

        Vector rowName = new Vector(4);
        rowName.add(myResourceBundle.getString("SiteInfo.DefaultGateway_Text"));

        // A missing route, a null gateway or an empty gateway all leave the "-" placeholder.
        if ((defaultGw != null) && (null != defaultGw.getGateway())
            && (!defaultGw.getGateway().isEmpty())) {
            gateway = replaceEmptyWithDashMark(defaultGw.getGateway().getAddress());
        }
        rowName.add(gateway);
        myLeafs[110].addRow(rowName);

        // The blank row separates the default gateway from the route lists that follow.
        Vector rowName3 = new Vector(4);
        rowName3.add("");
        myLeafs[110].addRow(rowName3);
    }
}
