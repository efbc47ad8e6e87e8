/*
 * Runs the BTS routing page of the commissioning wizard: it hosts a CwBtsRoutingsControl that
 * edits BTS IP routes, saves its edits to the model, and checks the saved routing before the
 * wizard advances. doNext saves with validation, checks the static route count, and then, unless
 * the IpValidation.Enabled setting is off, calls isConfigurationRouted. isConfigurationRouted
 * builds a list of remote addresses and ports that must be reachable; the list depends on the
 * product and the transport mode. It also checks the default gateway, the static routes and the
 * VLAN mapping, and shows the first failing group of errors in a balloon. Each model group is read
 * fresh from the shared ModelRoot whenever a check runs.
 */
package com.nokia.em.arieltrs.gui.commissioning.btsrouting;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BtsRoutingPageControl extends CommissioningWizardPageControl
{
    // IUBIP
    private static final String BTS_ROUTING_INFO_IUBIP_LABEL = "BtsRoutingView.BtsRoutingTitleInfo_Text";
    // Other transport modes
    private static final String BTS_ROUTING_INFO_HSPA_LABEL = "BtsRoutingView.BtsRouting2TitleInfo_Text";
    /**
     * Remote BFD ports for an Ethernet interface's BFD sessions; the multi-hop port is chosen when
     * the interface's BFD type is MULTI_HOP.
     */
    private static final int BFD_SINGLE_HOP_REMOTE_PORT = 3784;
    private static final int BFD_MULTI_HOP_REMOTE_PORT = 4784;

    /**
     * The shared model root, fixed for the page's lifetime; most checks read their model groups
     * from it at call time rather than caching them.
     */
    private final ModelRoot myRoot;
    private DcnModelGroup myDcnModelGroup;
    private BtsIpRoutingModelGroup myBtsRoutingModelGroup;
    /**
     * Child control that owns route editing, validation and the properties view that is embedded
     * in this page's view; doDestroy releases it.
     */
    private CwBtsRoutingsControl myBtsRoutingsControl;
    private BtsRoutingPageView myBtsRoutingPageView;

    /**
     * Constructor
     * 
     * @param aMainControl commissioning main control
     * @param name panel name
     */
    public BtsRoutingPageControl(CommissioningMainControl aMainControl, String name)
    {
        // The parent controller is set up by the superclass, so the model root and groups can be
        // read only after this call.
        super(aMainControl, name);

        myRoot = myParentController.getModelRoot();
        myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
        myBtsRoutingModelGroup = myParentController.getModelRoot().getModelGroup(BtsIpRoutingModelGroup.class);

        // The model groups must be fetched before this point because the routing control is built
        // from them, and the view below embeds this control's properties view.
        myBtsRoutingsControl = new CwBtsRoutingsControl(aMainControl.getArielMainControl(), this, myBtsRoutingModelGroup, myDcnModelGroup);
        myBtsRoutingPageView = new BtsRoutingPageView(this, myBtsRoutingsControl.getPropertiesView());
        setView(myBtsRoutingPageView);
        // This page is not the last step, so Finish stays disabled and the wizard moves on only
        // through Next.
        setFinishEnabled(false);
    }

    /**
     * @see CommissioningWizardPageControl#doDestroy()
     */
    public void doDestroy()
    {
        // The child control is destroyed before the references are dropped so that it can release
        // its own resources while it is still reachable.
        myBtsRoutingsControl.doDestroy();
        myBtsRoutingsControl = null;
        myBtsRoutingPageView = null;
        myDcnModelGroup = null;
        super.doDestroy();
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#activatePanel()
     */
    protected void activatePanel()
    {
        // The child is notified first so that isApplyAllowed reflects its refreshed state when
        // Next is enabled or disabled.
        myBtsRoutingsControl.activateNotify();
        setNextEnabled(myBtsRoutingsControl.isApplyAllowed());
    }

    /**
     * Returns the page description for the current product and transport mode.
     */
    public String getDescription()
    {
        // The LN product always uses the LTE description; other products pick a text by transport
        // mode, with IUB_IP getting its own label and every other mode, including DUAL_IUB,
        // sharing the second one.
        if(myMainControl.isLnProduct())
        {
            return myResourceBundle.getString("LteCommissioningWizard.BtsRoutingDescription_Text");
        }
        else
        {
            return myResourceBundle.getString(isInIpIubMode() ? BTS_ROUTING_INFO_IUBIP_LABEL : BTS_ROUTING_INFO_HSPA_LABEL);
        }
    }

    /**
     * Returns the help ID for the current product.
     */
    public String getHelpID()
    {
        // The product is read through the child control's main control, whereas getDescription
        // asks myMainControl directly.
        if(myBtsRoutingsControl.getMainControl().isLnProduct())
        {
            return "TRS_Commissioning_Routing";
        }
        else
        {
            return "TRS_Commissioning_BTSRouting";
        }
    }

    /**
     * When moving forward check if route meets at least minimum requirements
     * @return true when validations are OK
     */
    public boolean doNext()
    {
        // The save validates and shows errors, so a failed save stops every later check and the
        // page stays where it is.
        boolean success = saveChangesRequest(true, true);

        if(success)
        {
            // The route count check runs only after the edits have been stored to the model.
            success = validateStaticRouteCount();
        }

        // Tests for possible IP Routing errors
        if(success && myParentController.getModelRoot().getSettings().get("IpValidation.Enabled", true))
        {
            // The routing checks run only when the IpValidation.Enabled setting is true, and the
            // setting counts as true when it is absent. They may show their own balloon and return
            // false.
            success = isConfigurationRouted();
        }

        // Move to next page on success
        if(success)
        {
            // Advancing is the caller's job only on success; on any failure the current panel
            // stays active and false is returned.
            getParentControl().activateNextPanel(this);
        }

        return success;
    }

    /**
     * When moving back, saves changes if they can be applied
     * @return result of the parent implementation
     */
    public boolean doPrevious()
    {
        // Going back saves only when the child says apply is allowed, and it saves without showing
        // errors. The save result is ignored, so navigation back continues even if the silent
        // validation fails.
        if(myBtsRoutingsControl.isApplyAllowed())
        {
            saveChangesRequest(true, false);
        }
        return super.doPrevious();
    }

    /**
     * Saves changes
     * @param aValidate false if validation is skipped
     * @param aShowError true if validation errors are shown
     * @return true if changes are saved
     */
    protected boolean saveChangesRequest(boolean aValidate, boolean aShowError)
    {
        // Starts as true so that a call with aValidate false skips validation and always stores
        // the changes.
        boolean ok = true;

        if(aValidate)
        {
            if(aShowError)
            {
                // Both branches validate the child's subtree; they differ only in whether a
                // failure is shown to the user.
                ok = myBtsRoutingsControl.validateSubtreeChangesAndShowError();
            }
            else
            {
                ok = myBtsRoutingsControl.validateSubtreeChanges();
            }
         }

        if(ok)
        {
            // The order matters: the child's edits are copied into the data model, the model is
            // then saved, and the child is refreshed so that it shows the saved state.
            myBtsRoutingsControl.storeChangesToDataModel();
            saveModelChanges();
            myBtsRoutingsControl.refresh();
        }

        return ok;
    }

    /**
     * Check used transport mode
     * @return true if used transport mode is IUB_IP or false for other modes
     */
    private boolean isInIpIubMode()
    {
        // A missing IpNe counts as not IUB_IP, so mode-dependent checks fall through to their
        // default branch.
        return (myDcnModelGroup.getIpNe() != null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP);
    }

    /**
     * Check used transport mode
     * @return true if used transport mode is DUAL_IUB or false for other modes
     */
    private boolean isInDualIubMode()
    {
        // Like isInIpIubMode, this returns false when there is no IpNe.
        return (myDcnModelGroup.getIpNe() != null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB);
    }

    /**
     * Generates the list of non-static (iub, timing over packet) routing gateways including
     * all ports for which traffic is directed to BTS routing gateway.
     * @param aRoutingType BTS or RNC routing scenario.
     * @return Non-static routing gateway list
     */
    private List<RoutingHelper.RoutingCheckListItem> generateWnRoutingGatewayCheckList(
            RoutingHelper.RoutingType aRoutingType)
    {
        // Builds check items for the WN product. Each item pairs a display name and an AddressType
        // with the addresses and ports that BTS routing must reach. Which items exist depends on
        // the transport mode: IUB_IP, DUAL_IUB, or any other mode, which gets a PSN tunnel check.
        List<RoutingHelper.RoutingCheckListItem> gateways =
            new ArrayList<RoutingHelper.RoutingCheckListItem>(16);

        RoutingHelper.RoutingCheckListItem timingOverPacket = null;
        RoutingHelper.RoutingCheckListItem rnc = null;
        RoutingHelper.RoutingCheckListItem farEndSctp = null;
        RoutingHelper.RoutingCheckListItem ldap = null;
        RoutingHelper.RoutingCheckListItem certRepository = null;
        RoutingHelper.RoutingCheckListItem cmpServer = null;
        RoutingHelper.RoutingCheckListItem ntpServer = null;
        RoutingHelper.RoutingCheckListItem nat = null;
        RoutingHelper.RoutingCheckListItem psnTunnelRemotePort = null;

        // ToP is added whenever the model reports it available; DUAL_IUB mode below creates the
        // ToP item again even when it is not available.
        if(isTopAvailable())
        {
            timingOverPacket = new RoutingHelper.RoutingCheckListItem("ToP master clock", AddressType.TIMING_OVER_PACKET, true);
        }
        // In IUB_IP mode the ntpServer item is never filled or added. It only signals that the
        // per-server NTP items further down should be created.
        if(isInIpIubMode())
        {
            rnc = new RoutingHelper.RoutingCheckListItem("RNC", AddressType.RNC_IP, false);
            farEndSctp = new RoutingHelper.RoutingCheckListItem("Far end SCTP", AddressType.FAR_END_SCTP_IP);
            ldap = new RoutingHelper.RoutingCheckListItem("LDAP", AddressType.LDAP_SERVER);
            ntpServer = new RoutingHelper.RoutingCheckListItem("NTP server", AddressType.NTP_SERVER);
            certRepository = new RoutingHelper.RoutingCheckListItem("Certificate repository", AddressType.CERT_REPOSITORY);
            cmpServer = new RoutingHelper.RoutingCheckListItem("CMP/CA server", AddressType.CMP_SERVER);
        }
        else if (isInDualIubMode())
        {
            timingOverPacket = new RoutingHelper.RoutingCheckListItem("ToP master clock", AddressType.TIMING_OVER_PACKET, true);
            nat = new RoutingHelper.RoutingCheckListItem("NAT", AddressType.NAT_IP);
        }
        else
        { //For non IUB_IP scenario PSN tunnel required
            // Modes other than IUB_IP and DUAL_IUB check only the remote address of the first
            // pseudowire tunnel.
            psnTunnelRemotePort = new RoutingHelper.RoutingCheckListItem("PSN Tunnel", AddressType.PW_TUNNEL_REMOTE);
        }

        // The RNC check needs both IUB_IP mode (rnc not null) and a non-empty public RNC address.
        IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
        if(null != rnc && rncIpInfo != null && !rncIpInfo.getPublicIpAddress().isEmpty()) //DUAL IUB mode RNC is unused
        {
            // The remote port follows the OMS TLS setting: FORCED checks 8003, OFF checks 8002,
            // and PROBING checks both, 8003 first. Any other value throws, so a newly added enum
            // constant must be handled here.
            switch(myDcnModelGroup.getIpNe().getOmsTls())
            {
                case FORCED:
                    rnc.add(rncIpInfo.getPublicIpAddress(), 8003);
                    break; 
                case OFF:
                    rnc.add(rncIpInfo.getPublicIpAddress(), 8002);
                    break;
                case PROBING:
                    rnc.add(rncIpInfo.getPublicIpAddress(), 8003, 8002);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown OmsTls status: " + myDcnModelGroup.getIpNe().getOmsTls());
            }
        }

        // LDAP, CMP and certificate repository entries are filled only in IUB_IP mode, where their
        // items exist, and only when their manager is present and the server address is non-empty.
        SecurityModelGroup securityGroup =  myRoot.getModelGroup(SecurityModelGroup.class);
        AccountManager accountManager = securityGroup.getAccountManager();
        if(null != ldap && accountManager != null && !accountManager.getPrimaryLdapIpAddress().isEmpty())
        {
            ldap.add(accountManager.getPrimaryLdapIpAddress(), accountManager.getPrimaryLdapIpPort());
        }

        CertificateManager certificateManager = securityGroup.getCertificateManager();
        if(null != cmpServer && certificateManager != null && !certificateManager.getCmpServerAddress().isEmpty())
        {
            cmpServer.add(certificateManager.getCmpServerAddress(), certificateManager.getCmpServerPort());
        }

        if(null != certRepository && certificateManager != null && !certificateManager.getCertRepServerAddress().isEmpty())
        {
            certRepository.add(certificateManager.getCertRepServerAddress(), certificateManager.getCertRepServerPort());
        }

        // The ToP master address is checked on ports 319 and 320 together; an empty master address
        // leaves the item with no addresses.
        if(null != timingOverPacket)
        {
            TimingOverPacket top = myDcnModelGroup.getTimingOverPacket();
            if(!top.getMasterIpAddr().isEmpty())
            {
                timingOverPacket.add(top.getMasterIpAddr(), new int[] {319, 320});
            }
        }

        CesModelGroup modelGroup = myRoot.getModelGroup(CesModelGroup.class);
        // CES over PSN is checked only in IUB_IP mode when the CesOverPsnSupported setting and the
        // hardware both allow it.
        if(isInIpIubMode() && isCesOverPsnAvailable())
        {
            CesInterface iface = modelGroup.getCesInterface();
            // Only the first CES pseudowire tunnel is examined, which is why an empty tunnel list
            // is guarded before get(0).
            if(null != iface && !iface.getCesPseudowireTunnels().isEmpty())
            {
                // Currently using only one tunnel
                CesPseudowireTunnel tunnel = iface.getCesPseudowireTunnels().get(0);
                // Each pseudowire gets its own item with the tunnel's destination address and that
                // pseudowire's local and remote UDP ports. For example, pseudowire 3 in a tunnel
                // to address D is named "CES over PSN Tunnel D Pseudowire 3".
                List<CesPseudowire> pseudowires = tunnel.getCesPseudowires();
                for(CesPseudowire pseudowire : pseudowires)
                {
                    // The pseudowire ID is embedded in the item name, because the HTML error lists
                    // print only the name for CES items.
                    String pwId = String.valueOf(pseudowire.getCesPwId());
                    RoutingHelper.RoutingCheckListItem psnTunnelDestination =
                        new RoutingHelper.RoutingCheckListItem("CES over PSN Tunnel " +
                                tunnel.getDestIpAddress().getAddress() + " Pseudowire " +
                                pwId, AddressType.CES_PW_TUNNEL_DESTINATION);
                    psnTunnelDestination.addAddrAndLocalRemotePorts(tunnel.getDestIpAddress(), pseudowire.getLocalUdpPort(), pseudowire.getRemoteUdpPort());
                    gateways.add(psnTunnelDestination);
                }
            }
        }

        SystemTimeModelGroup stGroup = myRoot.getModelGroup(SystemTimeModelGroup.class);
        SystemTime st = stGroup.getSystemTime();
        // Every configured NTP server becomes its own item on port 123 instead of filling the
        // single ntpServer item, so each unreachable server is reported separately.
        if(null != ntpServer && st.getNtpServers() != null)
        {

            for(NtpServer server : st.getNtpServers())
            {
                RoutingHelper.RoutingCheckListItem ntpServerName =
                    new RoutingHelper.RoutingCheckListItem("NTP server", AddressType.NTP_SERVER);
                ntpServerName.add(server.getIpAddress(), 123);
                gateways.add(ntpServerName);
            }
        }

        // Far-end SCTP is checked only when both its address and its subnet mask are set, and it
        // uses the minimum SCTP port as the remote port.
        if(null != farEndSctp && myDcnModelGroup.getIpNe() != null && !myDcnModelGroup.getIpNe().getFarEndSctpAddress().isEmpty() && !myDcnModelGroup.getIpNe().getFarEndSctpSubnetMask().isEmpty())
        {
            farEndSctp.add(myDcnModelGroup.getIpNe().getFarEndSctpAddress(), myDcnModelGroup.getIpNe().getMinSctpPort());
        }

        // NAT exists only in DUAL_IUB mode and is checked against the minimum UDP port.
        if(null != nat && myDcnModelGroup.getIpNe() != null && !myDcnModelGroup.getIpNe().getNatAddress().isEmpty())
        {
            nat.add(myDcnModelGroup.getIpNe().getNatAddress(), myDcnModelGroup.getIpNe().getMinUdpPort());
        }
        PseudowireModelGroup pseudowireGroup =  myRoot.getModelGroup(PseudowireModelGroup.class);
        // The PSN tunnel remote address is checked with port 0 and only for the first pseudowire
        // tunnel; a missing group, NE or tunnel list leaves the item empty.
        if(null != psnTunnelRemotePort && null != pseudowireGroup && null != pseudowireGroup.getPseudowireNe() && !pseudowireGroup.getPseudowireNe().getPseudowireTunnels().isEmpty())
        {

            psnTunnelRemotePort.add(pseudowireGroup.getPseudowireNe().getPseudowireTunnels().get(0).getRemoteIpAddr(), 0);
        }
        // BFD sessions are checked on every Ethernet DCN interface in every mode. Each session
        // that is in use and has an address gets its own item.
        for(EthernetDcnIface iface : myDcnModelGroup.getEthernetDcnIfaces())
        {
            // Reset to the single-hop port for each interface; both sessions of one interface read
            // the same BFD type, so they share the port chosen for it.
            int remotePort = BFD_SINGLE_HOP_REMOTE_PORT;
            if(iface.isBfdInUse() && !iface.getBfdAddress().isEmpty())
            {
                if(EthernetDcnIface.BfdType.MULTI_HOP == iface.getBfdType())
                {
                    remotePort = BFD_MULTI_HOP_REMOTE_PORT;
                }
                // The session name starts with the interface's GUI text so that an error tells
                // which interface's BFD session is unreachable.
                String sessionId = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, iface, false);
                RoutingHelper.RoutingCheckListItem bfdSession1 = new RoutingHelper.RoutingCheckListItem(sessionId + " BFD session 1", AddressType.BFD_SESSION_1);
                bfdSession1.add(iface.getBfdAddress(), remotePort);
                gateways.add(bfdSession1);
            }
            if(iface.isBfd2InUse() && !iface.getBfd2Address().isEmpty())
            {
                if(EthernetDcnIface.BfdType.MULTI_HOP == iface.getBfdType())
                {
                    remotePort = BFD_MULTI_HOP_REMOTE_PORT;
                }
                String sessionId = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, iface, false);
                RoutingHelper.RoutingCheckListItem bfdSession2 = new RoutingHelper.RoutingCheckListItem(sessionId + " BFD session 2", AddressType.BFD_SESSION_2);
                bfdSession2.add(iface.getBfd2Address(), remotePort);
                gateways.add(bfdSession2);
            }
        }

        // The fixed per-mode items are appended after the per-server and per-session items, so
        // those appear first in any error list.
        gateways.add(timingOverPacket);
        gateways.add(rnc);
        gateways.add(farEndSctp);
        gateways.add(ldap);
        gateways.add(certRepository);
        gateways.add(cmpServer);
        gateways.add(nat);
        gateways.add(psnTunnelRemotePort);

        return gateways;
    }

    /**
     * Generates the list of non-static (iub, timing over packet) routing gateways including
     * all ports for which traffic is directed to BTS routing gateway.
     * @param aRoutingType BTS or RNC routing scenario.
     * @return Non-static routing gateway list
     */
    private List<RoutingHelper.RoutingCheckListItem> generateLnRoutingGatewayCheckList(
            RoutingHelper.RoutingType aRoutingType)
    {
        // Builds check items for the LN product. Unlike the WN list, every item here is always
        // created and added, and an item whose address is not configured simply stays empty.
        List<RoutingHelper.RoutingCheckListItem> gateways =
            new ArrayList<RoutingHelper.RoutingCheckListItem>(10);

        // The OAM system item is filled from OmsIpInfo with the same TLS-dependent port choice as
        // the WN RNC check.
        RoutingHelper.RoutingCheckListItem oam = new RoutingHelper.RoutingCheckListItem("OAM system", AddressType.OMS_IP, false);
        RoutingHelper.RoutingCheckListItem ldap = new RoutingHelper.RoutingCheckListItem("LDAP", AddressType.LDAP_SERVER);
        RoutingHelper.RoutingCheckListItem cmpServer = new RoutingHelper.RoutingCheckListItem("CMP/CA server", AddressType.CMP_SERVER);
        RoutingHelper.RoutingCheckListItem timingOverPacket = new RoutingHelper.RoutingCheckListItem("ToP master clock", AddressType.TIMING_OVER_PACKET, true);
        RoutingHelper.RoutingCheckListItem ntpServer = new RoutingHelper.RoutingCheckListItem("NTP server", AddressType.NTP_SERVER);

        DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        IpInfo omsIpInfo = dcnModelGroup.findIpInfo("OmsIpInfo");

        if(omsIpInfo != null && !omsIpInfo.getPublicIpAddress().isEmpty())
        {
            // This reads getIpNe() without a null check, so an OmsIpInfo with an address is
            // assumed to come with an IpNe.
            switch(dcnModelGroup.getIpNe().getOmsTls())
            {
                case FORCED:
                    oam.add(omsIpInfo.getPublicIpAddress(), 8003);
                    break;
                case OFF:
                    oam.add(omsIpInfo.getPublicIpAddress(), 8002);
                    break;
                case PROBING:
                    oam.add(omsIpInfo.getPublicIpAddress(), 8003, 8002);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown OmsTls status: " + dcnModelGroup.getIpNe().getOmsTls());
            }
        }

        SecurityModelGroup securityGroup =  myRoot.getModelGroup(SecurityModelGroup.class);
        AccountManager accountManager = securityGroup.getAccountManager();
        // LDAP and CMP are added only when their manager exists and the server address is
        // non-empty; the certificate repository is not checked for LN.
        if(accountManager != null && !accountManager.getPrimaryLdapIpAddress().isEmpty())
        {
            ldap.add(accountManager.getPrimaryLdapIpAddress(), accountManager.getPrimaryLdapIpPort());
        }
        CertificateManager certificateManager = securityGroup.getCertificateManager();
        if(null != certificateManager && !certificateManager.getCmpServerAddress().isEmpty())
        {
            cmpServer.add(certificateManager.getCmpServerAddress(), certificateManager.getCmpServerPort());
        }
        // The ToP item always takes part, but it gets the master address on ports 319 and 320 only
        // when ToP is available and the address is set.
        if(isTopAvailable())
        {
            TimingOverPacket top = dcnModelGroup.getTimingOverPacket();
            if(!top.getMasterIpAddr().isEmpty())
            {
                timingOverPacket.add(top.getMasterIpAddr(), new int[] {319, 320});
            }
        }

        SystemTimeModelGroup systemTimeModelGroup = myRoot.getModelGroup(SystemTimeModelGroup.class);
        SystemTime systemTime = systemTimeModelGroup.getSystemTime();
        // As in the WN list, each NTP server becomes a separate item on port 123.
        if(systemTime.getNtpServers() != null)
        {
            for(NtpServer ntps : systemTime.getNtpServers())
            {
                RoutingHelper.RoutingCheckListItem ntpServerName =
                    new RoutingHelper.RoutingCheckListItem("NTP server", AddressType.NTP_SERVER);
                ntpServerName.add(ntps.getIpAddress(), 123);
                gateways.add(ntpServerName);
            }
        }

        gateways.add(oam);
        gateways.add(ldap);
        gateways.add(cmpServer);
        gateways.add(timingOverPacket);

        return gateways;
    }

    /**
     * Check wheather configs are routed in.
     * @return Returns true if configs are routed in
     */
    private boolean isConfigurationRouted()
    {
        // Runs the full BTS routing check and reports only the first failing group. The order is a
        // default gateway without a direct route, then static route field errors, then unreachable
        // destinations, then IPsec tunnel errors, then VLAN mapping mismatches.
        List<RoutingHelper.RoutingCheckListItem> checkList = null;
        List<String> staticBtsRoutingErrorDestinations = new ArrayList<String>(4);
        List<String> staticBtsRoutingErrorGateways = new ArrayList<String>(4);
        List<String> staticBtsRoutingErrorNetmasks = new ArrayList<String>(4);
        List<RoutingHelper.RoutingCheckListItem> routingErrors = new ArrayList<RoutingHelper.RoutingCheckListItem>(20);
        List<RoutingHelper.RoutingCheckListItem> tunnelErrors = new ArrayList<RoutingHelper.RoutingCheckListItem>(20);
        List<String> missingDirectRoute = new ArrayList<String>(10);

        List<String> vlanMapErrors = new ArrayList<String>(10);

        // The check list is chosen from the main control's product flag, with LN getting the
        // OAM-oriented list and every other product the WN list.
        if(myParentController.getArielMainControl().isLnProduct())
        {
            checkList = generateLnRoutingGatewayCheckList(RoutingHelper.RoutingType.BTS);
        }
        else
        {
            checkList = generateWnRoutingGatewayCheckList(RoutingHelper.RoutingType.BTS);
        }

        // The first three collectors are all filled before any of them is inspected; only the VLAN
        // check further down is skipped when an earlier stage fails.
        validateBtsDefaultGatewayHasDirectRoute(missingDirectRoute);

        validateStaticBtsRoutes(
            staticBtsRoutingErrorDestinations,
            staticBtsRoutingErrorGateways,
            staticBtsRoutingErrorNetmasks);

        // RoutingHelper sorts unreachable items into routingErrors and tunnelErrors, and the two
        // are shown separately with the IpSec-off and IpSec-on message texts.
        RoutingHelper.validateRoutingGateways(checkList, RoutingHelper.RoutingType.BTS, myRoot, routingErrors, tunnelErrors);

        // A missing direct route gets its own balloon with no title, and it takes priority over
        // every other error.
        StringBuilder staticBtsRoutingErrorString = new StringBuilder();
        if(!missingDirectRoute.isEmpty())
        {
            staticBtsRoutingErrorString.append("<p>");
            staticBtsRoutingErrorString.append(toHtmlList(missingDirectRoute));
            staticBtsRoutingErrorString.append("</p>");
        }

        if(staticBtsRoutingErrorString.length() > 0)
        {
            myBtsRoutingPageView.showValidationBalloon("", staticBtsRoutingErrorString.toString());
            return false;
        }

        // Destination, gateway and netmask errors of static routes are gathered into one balloon,
        // one HTML paragraph per kind that is not empty.
        staticBtsRoutingErrorString = new StringBuilder();
        if(!staticBtsRoutingErrorDestinations.isEmpty())
        {
            staticBtsRoutingErrorString.append("<p>");
            staticBtsRoutingErrorString.append(toHtmlList(staticBtsRoutingErrorDestinations));
            staticBtsRoutingErrorString.append("</p>");
        }

        if(!staticBtsRoutingErrorGateways.isEmpty())
        {
            staticBtsRoutingErrorString.append("<p>");
            staticBtsRoutingErrorString.append(toHtmlList(staticBtsRoutingErrorGateways));
            staticBtsRoutingErrorString.append("</p>");
        }

        if(!staticBtsRoutingErrorNetmasks.isEmpty())
        {
            staticBtsRoutingErrorString.append("<p>");
            staticBtsRoutingErrorString.append(toHtmlList(staticBtsRoutingErrorNetmasks));
            staticBtsRoutingErrorString.append("</p>");
        }

        if(staticBtsRoutingErrorString.length() > 0)
        {
            myBtsRoutingPageView.showValidationBalloon("", staticBtsRoutingErrorString.toString());
            return false;
        }

        // Routing errors are framed by the IpSec-off start and end texts; insert(0, ...) puts the
        // start text before the HTML list that is already built.
        StringBuilder errorString = new StringBuilder();
        if(!routingErrors.isEmpty())
        {
            errorString.append("<p>");
            errorString.append(nameAndAddressToHtmlList(routingErrors));
            errorString.append("</p>");
        }

        if(errorString.length() > 0)
        {
            String title = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigHeader_Text");
            errorString.insert(0, myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageStartIpSecOff_Text"));
            errorString.append(myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageEndBtsRoutingIpSecOff_Text"));
            myBtsRoutingPageView.showValidationBalloon(title, errorString.toString());
            return false;
        }

        // Tunnel errors list each item with its remote tunnel endpoint and are framed by the
        // IpSec-on texts.
        errorString = new StringBuilder();
        if(!tunnelErrors.isEmpty())
        {
            errorString.append("<p>");
            errorString.append(nameAddressAndEndPointToHtmlList(tunnelErrors));
            errorString.append("</p>");
        }

        if(errorString.length() > 0)
        {
            String title = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigHeader_Text");
            errorString.insert(0, myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageStartIpSecOn_Text"));
            errorString.append(myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageEndBtsRoutingIpSecOn_Text"));
            myBtsRoutingPageView.showValidationBalloon(title, errorString.toString());
            return false;
        }

        // Check Vlan mapping
        validateWnVlanMappingAgainstRoutingConfiguration(vlanMapErrors);

        // VLAN mapping errors are computed only here, after every routing check has passed, and
        // for the WN product only.
        errorString = new StringBuilder();
        if(!vlanMapErrors.isEmpty())
        {
            errorString.append("<p>");
            errorString.append(toHtmlList(vlanMapErrors));
            errorString.append("</p>");
        }

        if(errorString.length() > 0)
        {
            String title = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigVlanMapMismatchHeader_Text");
            errorString.insert(0, myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMsgVlanMapMismatchStart_Text"));
            errorString.append(myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigVlanMapMismatchEndBtsRouting_Text"));
            myBtsRoutingPageView.showValidationBalloon(title, errorString.toString());
            return false;
        }
        return true;
    }

    /**
     * Validates every static indirect route through the model's shared IP address validator.
     * Destination and netmask errors are collected only for routes that are not the default
     * gateway; the gateway is validated for every route. Each error text is prefixed with its
     * field key, such as "gateway" followed directly by the validator's message.
     */
    private void validateStaticBtsRoutes(List<String> destinationErrors,
        List<String> gatewayErrors,
        List<String> netmaskErrors)
    {

        BtsIpRoutingModelGroup modelGroup = myRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        // The validator is cleared before the loop, so results from an earlier validation run
        // cannot affect these routes.
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myRoot);
        validator.clear();

        for(IndirectIpRoute route : modelGroup.getStaticIndirectIpRoutes())
        {
            // The default gateway route has no real destination to check, so only its gateway is
            // validated.
            if(!modelGroup.isDefaultGateway(route))
            {
                ValidationResult result = validator.validate(AddressType.BTS_ROUTING_DESTINATION, route, false);
                if(!result.isSuccessful())
                {
                    // A failed destination check must name ADDRESS or NETMASK; any other field
                    // throws IllegalArgumentException and aborts the whole routing check.
                    switch(result.getField())
                    {
                      case ADDRESS: destinationErrors.add("destIpAddr" + result.getErrorText()); break;
                      case NETMASK: netmaskErrors.add("netmask" + result.getErrorText()); break;
                      default:
                        throw new IllegalArgumentException("unknown route validation field! ");
                    }
                }
            }
            // This runs outside the default-gateway test, so the default route's gateway is
            // validated too.
            ValidationResult gatewayValidationResult = validator.validate(AddressType.BTS_ROUTING_GATEWAY, route, false);
            if(!gatewayValidationResult.isSuccessful())
            {
                gatewayErrors.add("gateway" + gatewayValidationResult.getErrorText());
            }

        }
    }

    /**
     * Validates whether default route has direct route
     * @param missingDirectRoute
     */
    protected final void validateBtsDefaultGatewayHasDirectRoute(
            List<String> missingDirectRoute)
    {
        // Only a default route with a non-empty gateway is checked. A missing default route or an
        // empty gateway adds nothing, and a route without a direct route adds its gateway's
        // address text.
        BtsIpRoutingModelGroup btsRoutingModelGroup = myRoot
                .getModelGroup(BtsIpRoutingModelGroup.class);
        IndirectIpRoute defaultRoute = btsRoutingModelGroup.getDefaultGateway();
        if(defaultRoute != null && !defaultRoute.getGateway().isEmpty())
        {
            if(defaultRoute.getDirectIpRoute() == null)
            {
                missingDirectRoute.add(defaultRoute.getGateway().getAddress());
            }
        }
    }

    /**
     * Converts to raw HTML list dump.
     *
     * @param items to be dumped to HTML list
     * @return HTML output
     */
    private String nameAndAddressToHtmlList(List<?> items)
    {
        // Each list entry is the item's name plus the text of its first address. CES items show
        // only their name, which already contains the tunnel destination and pseudowire ID;
        // elements that are not check list items are skipped.
        StringBuilder html = new StringBuilder(100);

        String name = "";
        String address = "";

        html.append("<ul>");

        Iterator<?> it = items.iterator();
        while(it.hasNext())
        {
            Object obj = it.next();
            if(obj instanceof RoutingHelper.RoutingCheckListItem)
            {
                name = getName((RoutingHelper.RoutingCheckListItem)obj);
                if(((RoutingHelper.RoutingCheckListItem)obj).getAddressType() == AddressType.CES_PW_TUNNEL_DESTINATION)
                {
                    html.append("<li>").append(name).append("</li>");
                }
                else
                {
                    address = getAddress((RoutingHelper.RoutingCheckListItem)obj);
                    html.append("<li>").append(name).append(" ").append(address).append("</li>");
                }
            }
        }

        html.append("</ul>");

        return html.toString();
    }

    /**
     * Builds the IPsec-on error list. Each entry also shows the remote tunnel endpoint of the
     * IPsec policy that BTS routing resolves for the item, and CES items again omit the separate
     * address.
     */
    private String nameAddressAndEndPointToHtmlList(List<?> items)
    {
        StringBuilder html = new StringBuilder(100);

        String name = "";
        String address = "";
        String tunnelEndpointAddress = "";

        html.append("<ul>");

        Iterator<?> it = items.iterator();
        while(it.hasNext())
        {
            Object obj = it.next();
            if(obj instanceof RoutingHelper.RoutingCheckListItem)
            {
                name = getName((RoutingHelper.RoutingCheckListItem)obj);
                // The endpoint is resolved before the type test, so every item, CES ones included,
                // must have at least one address and one port for the profile lookup to work.
                tunnelEndpointAddress = getRemoteTunnelEndPointAddress((RoutingHelper.RoutingCheckListItem)obj);
                if(((RoutingHelper.RoutingCheckListItem)obj).getAddressType() == AddressType.CES_PW_TUNNEL_DESTINATION)
                {
                    html.append("<li>").append(name).append(" remote tunnel endpoint: ").append(tunnelEndpointAddress).append("</li>");
                }
                else
                {
                    address = getAddress((RoutingHelper.RoutingCheckListItem)obj);
                    html.append("<li>").append(name).append(" ").append(address).append(" remote tunnel endpoint: ").append(tunnelEndpointAddress).append("</li>");
                }
            }
        }

        html.append("</ul>");

        return html.toString();
    }

    /**
     * Returns the display name that was set when the check list item was built.
     */
    private String getName(RoutingHelper.RoutingCheckListItem item)
    {
        return item.getName();
    }

    /**
     * Only the first address of an item is shown, even for items that hold several.
     */
    private String getAddress(RoutingHelper.RoutingCheckListItem item)
    {
        IpAddress address = item.getAddress(0);
        return address.getAddress();
    }

    /**
     * The profile is looked up under BTS routing from the item's type, first address and first
     * port. For a ToP item filled with ports 319 and 320, the lookup uses 319.
     */
    private RoutingHelper.RoutingProfile getProfile(RoutingHelper.RoutingCheckListItem item)
    {
        return RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS, item.getAddressType(), myRoot, item.getAddress(0), item.getPorts(0).get(0));
    }

    /**
     * The policy comes from the BTS routing profile built for the item's first address and port.
     */
    private IpSecPolicy getPolicy(RoutingHelper.RoutingCheckListItem item)
    {
        return getProfile(item).getPolicy();
    }

    /**
     * Used only for tunnel errors, so the profile found for these items is expected to have a
     * policy with a remote tunnel endpoint.
     */
    private String getRemoteTunnelEndPointAddress(RoutingHelper.RoutingCheckListItem item)
    {
        return getPolicy(item).getRemoteTunnelEndpoint().getAddress();
    }


    /**
     * Converts to raw HTML list dump.
     *
     * @param items to be dumped to HTML list
     * @return HTML output
     */
    private String toHtmlList(List<?> items)
    {
        // Each element is written through its toString inside its own li tag, which is why the
        // error collectors hold plain strings.
        StringBuilder html = new StringBuilder(100);

        html.append("<ul>");

        Iterator<?> it = items.iterator();
        while(it.hasNext())
        {
            Object obj = it.next();
            html.append("<li>").append(obj).append("</li>");
        }
        html.append("</ul>");

        return html.toString();
    }

    /**
     * Checks wheather current mapping is routed in.
     * @param errors List of vlan map errors
     */
    private void validateWnVlanMappingAgainstRoutingConfiguration(List<String> errors)
    {
        // Check only for WN
        if(myParentController.getArielMainControl().isWnProduct())
        {
            // The VLAN map is checked against routing only for IUB_IP and DUAL_IUB; in any other
            // transport mode no error is added.
            VlanMap vlanMap = myDcnModelGroup.getVlanMap();
            if(this.isInIpIubMode())
            {
                checkWnIubIpVlanMappingAgainstRoutingConfiguration(errors, vlanMap);
            }
            else if(this.isInDualIubMode())
            {
                checkWnDualIubVlanMappingAgainstRoutingConfiguration(errors, vlanMap);
            }
        }
    }

    /**
     * Delegates to the child control, which holds the edited routes and applies the limit on how
     * many static routes there can be.
     */
    private boolean validateStaticRouteCount()
    {
        return myBtsRoutingsControl.validateStaticRouteCount();
    }

    /**
     * A VLAN interface is shown by its VLAN text, and any other Ethernet DCN interface by the
     * generic transport Ethernet label.
     */
    private String localizeIpInterface(EthernetDcnIface anIface)
    {
        if(anIface instanceof VlanInterface)
        {
            return GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface)anIface);
        }
        else
        {
            return myResourceBundle.getString("GuiModelHelper.TransportEthernetInterfaceShort_Text");
        }
    }

    /**
     * Checks wheather IUB_IP mapping is routed in.
     * @param errors List of vlan map errors
     * @param vlanMap
     */
    private void checkWnIubIpVlanMappingAgainstRoutingConfiguration(List<String> errors, VlanMap vlanMap)
    {
        // For each plane that the VLAN map assigns to an interface, the address that plane serves
        // is resolved to an interface under BTS routing. Each mismatch adds one error naming the
        // address and the mapped interface. The management plane is checked against the public RNC
        // address.
        EthernetDcnIface iface = vlanMap.getVlan(VlanMap.VlanType.MANAGEMENT_PLANE);

        if(null != iface)
        {
            IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
            if(null != rncIpInfo && !rncIpInfo.getPublicIpAddress().isEmpty())
            {
                // RoutingHelper returns the interface that the BTS routing table uses for the
                // address, and Helper.compareObjects compares it with the interface the VLAN map
                // assigns.
                Object intendedInterface =
                    RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS,
                        myBtsRoutingModelGroup.getModelRoot(),
                        rncIpInfo.getPublicIpAddress());

                if(!Helper.compareObjects(iface, intendedInterface))
                {
                    errors.add("RNC " + rncIpInfo.getPublicIpAddress().getAddress() + " - Intended management plane interface: " + localizeIpInterface(iface));
                }
            }
        }

        // The synchronization plane is checked against the ToP master address that the IpNe holds,
        // and only when that address is set.
        iface = vlanMap.getVlan(VlanMap.VlanType.TIMING_OVER_PACKET);
        if(null != iface)
        {
            TimingOverPacket topIface = myDcnModelGroup.getIpNe().getTimingOverPacket();
            if(null != topIface && !topIface.getMasterIpAddr().isEmpty())
            {
                Object intendedInterface =
                    RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS,
                        myBtsRoutingModelGroup.getModelRoot(),
                        topIface.getMasterIpAddr());

                if(!Helper.compareObjects(iface, intendedInterface))
                {
                    errors.add("Timing over Packet " + topIface.getMasterIpAddr().getAddress() + " - Intended synchronization plane interface: " + localizeIpInterface(iface));
                }
            }
        }

        // The control plane is checked only when both the far-end SCTP address and its mask are
        // set. Its error also prints the mask length from getBits, for example "Far End SCTP A /
        // 24".
        iface = vlanMap.getVlan(VlanMap.VlanType.CONTROL_PLANE);
        if(null != iface
                && !myDcnModelGroup.getIpNe().getFarEndSctpAddress().isEmpty() && !myDcnModelGroup.getIpNe().getFarEndSctpSubnetMask().isEmpty())
        {
            Object intendedInterface =
                RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS,
                    myBtsRoutingModelGroup.getModelRoot(),
                    myDcnModelGroup.getIpNe().getFarEndSctpAddress());

            if(!Helper.compareObjects(iface, intendedInterface))
            {
                errors.add("Far End SCTP " + myDcnModelGroup.getIpNe().getFarEndSctpAddress() + " / " + myDcnModelGroup.getIpNe().getFarEndSctpSubnetMask().getBits() + " - Intended control plane interface: " + localizeIpInterface(iface));
            }
        }

        // The CES plane is checked against the destination of the first CES pseudowire tunnel
        // only, matching the single tunnel used in the WN check list.
        iface = vlanMap.getVlan(VlanMap.VlanType.CES_OVER_PSN);
        if(null != iface)
        {
            CesModelGroup modelGroup = myDcnModelGroup.getModelRoot().getModelGroup(CesModelGroup.class);
            if(modelGroup != null && modelGroup.getCesInterface() != null && !modelGroup.getCesInterface().getCesPseudowireTunnels().isEmpty())
            {
                CesPseudowireTunnel cesOverIpTunnel = modelGroup.getCesInterface().getCesPseudowireTunnels().get(0);
                IpAddress cesIpAddress = cesOverIpTunnel.getDestIpAddress();
                // An empty destination address means CES is not configured yet, so no mismatch is
                // reported.
                if(!cesIpAddress.isEmpty())
                {
                    Object intendedInterface =
                        RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS,
                            myBtsRoutingModelGroup.getModelRoot(),
                            cesIpAddress);

                    if(!Helper.compareObjects(iface, intendedInterface))
                    {
                        errors.add("CES Over PSN " + cesIpAddress + " - Intended CES Over PSN interface: " + localizeIpInterface(iface));
                    }
                }
            }
        }
    }

    /**
     * Checks wheather DUAL_IUB mapping is routed in.
     * @param errors List of vlan map errors
     * @param vlanMap
     */
    private void checkWnDualIubVlanMappingAgainstRoutingConfiguration(List<String> errors, VlanMap vlanMap)
    {
        // In DUAL_IUB mode only the ToP VLAN mapping is checked, and its error names just the
        // master address without the interface text.
        EthernetDcnIface iface = vlanMap.getVlan(VlanMap.VlanType.TIMING_OVER_PACKET);
        if(null != iface)
        {
            TimingOverPacket topIface = myDcnModelGroup.getIpNe().getTimingOverPacket();
            if(null != topIface && !topIface.getMasterIpAddr().isEmpty())
            {
                Object intendedInterface =
                    RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS,
                        myBtsRoutingModelGroup.getModelRoot(),
                        topIface.getMasterIpAddr());

                if(!Helper.compareObjects(iface, intendedInterface))
                {
                    errors.add("Timing over Packet " + topIface.getMasterIpAddr());
                }
            }
        }
    }

    /**
     * Checks from model if TOP (Timing over Packet) is used.
     *
     * @return true if used false if not used
     */
    protected boolean isTopAvailable()
    {
        // The decision is delegated to ModelHelper using the shared model root, so ToP items
        // follow the model's current state.
        return ModelHelper.isTopAvailable(myRoot);
    }

    /**
     * Checks if CES Over PSN is available in the current configuration.
     * @return true if CES is available false if not.
     */
    protected boolean isCesOverPsnAvailable()
    {
        // CES over PSN counts as available only when the CesOverPsnSupported setting is true, and
        // the setting counts as false when absent; the hardware and DCN groups are consulted only
        // in that case.
        DcnModelGroup dcnGroup = myRoot.getModelGroup(DcnModelGroup.class);
        HwModelGroup hwGroup = myRoot.getModelGroup(HwModelGroup.class);
        if (myRoot.getSettings().get("CesOverPsnSupported",false))
        {
        return (ModelHelper.isCesSupportedUnit(hwGroup, dcnGroup));
        }
        return false;
    }

}
