/*
 * Decides whether a base station's transport configuration is complete enough to count as
 * commissioned, and builds an HTML tooltip listing what is still missing.
 * getMissingCommissionedParameters creates a fresh CalculationContext from the model root, then
 * runs either the WN or the LN chain of check methods against it. Each check appends keyed
 * messages to the context's list. The context also holds a pseudo transport mode, fixed in its
 * constructor, and two flags that the hardware checks set and later checks read, so the hardware
 * check must run first. The public routing methods compare a destination address against IP routes
 * and interface subnets, and the checks use them too.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Provides a mechanism for calculating whether sufficient parameters have been configured to
 * allow the BTS to function normally.
 * A BTS is deemed to be not commissioned (not usable) where any required parameter has not been set.
 * Changes in configuration will affect the state of this attribute depending on what behaviours
 * are now either required or not required.
 * The BTS is considered not usable until all missing parameters have been configured.
 * 
 * This class should be instantiated only in itself
 */
public final class CommissioningStateCalculator {
    
    /**
     * 
     * @param aModelRoot
     * @param aBundle
     * @return tooltip text as a JComponent describing what parameters need to be configured to make the BTS commissioned in a user-friendly fashion
     *         (reuses isCommissionedString)
     */
    public static JComponent getMissingConfig(final ModelRoot aModelRoot, final ResourceBundle aBundle) {
        // isCommissionedString returns null both for a null bundle and when nothing is missing, so
        // in either case no label is created and the caller gets null.
        final String toolTipRaw = isCommissionedString(aModelRoot, aBundle);
        return toolTipRaw == null ? null : new JLabel(toolTipRaw);
    }
    
    /**
     * Calculates whether the supplied destination IP address on BTS1 enabled Ethernet DCN interface by compare with the existing IP routing entries in the BTS1 model. 
     * @param aDestinationAddress the destination address intended for checking the matching
     * @param aModelRoot the model root which contains all model groups associated to the BTS 
     * @return true if route was found, false otherwise.
     */
    public static boolean isBtsDestinationRoutingValid(final IpAddress aDestinationAddress, final ModelRoot aModelRoot) {
        final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        List<EthernetDcnIface> enabledDcnIfaces = null;
        // Without a DCN model group, or with no Ethernet DCN interfaces, no interface subnet can
        // ever match, so the method returns false before looking at any route.
        if (dcnModelGroup == null || (enabledDcnIfaces = dcnModelGroup.getEthernetDcnIfaces()).size() <= 0) {
            return false;
        }
        
        final BtsIpRoutingModelGroup btsIpRoutingModelGroup = aModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        final List<IpRoute> ipRoutes = btsIpRoutingModelGroup.getIpRoutes();
        DirectIpRoute matchingRoute = null;
        for (IpRoute route : ipRoutes) {
            if (aDestinationAddress.applyNetmask(route.getNetMask()).equals(route.getDestIpAddr())) {
                if (route instanceof IndirectIpRoute) {
                    matchingRoute = ((IndirectIpRoute)route).getDirectIpRoute();
                } else {
                    matchingRoute = (DirectIpRoute) route;
                }
                if (matchingRoute != null) {
                    break;
                }
            }
        }
        
        if (matchingRoute != null) {
            for (EthernetDcnIface dcnIfc : enabledDcnIfaces) { 
                IpAddress ipInterfaceStartAddress = null;
                IpAddress ipInterfaceEndAddress = null;
                
                // An empty address or netmask leaves that subnet null, so a half-configured
                // primary or secondary address never matches.
                if (!dcnIfc.getPublicIpAddr().isEmpty() && !dcnIfc.getNetmask().isEmpty()) {
                    ipInterfaceStartAddress = dcnIfc.getPublicIpAddr().applyNetmask(dcnIfc.getNetmask());
                }
                
                if (!dcnIfc.getSecondaryIPAddress().isEmpty() && !dcnIfc.getSecondaryNetmask().isEmpty()) {
                    ipInterfaceEndAddress = dcnIfc.getSecondaryIPAddress().applyNetmask(dcnIfc.getSecondaryNetmask());
                }
                
                if (ipInterfaceStartAddress != null && matchingRoute.getDestIpAddr().equals(ipInterfaceStartAddress)) {
                    return true;
                }
                
                if (ipInterfaceEndAddress != null && matchingRoute.getDestIpAddr().equals(ipInterfaceEndAddress)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks a whole subnet rather than a single address: the destination is masked first, and
     * only routes whose prefix is no longer than the given mask are considered, so the route must
     * cover the entire subnet. Unlike the two-argument form, the first matching route that has a
     * direct route decides the answer, true or false, and no later route is tried.
     */
    public static boolean isBtsDestinationRoutingValid(final IpAddress aDestinationAddress, final SubnetMask aSubnetMask, final ModelRoot aModelRoot) {
        final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        List<EthernetDcnIface> enabledDcnIfaces = null;
        if (dcnModelGroup == null || (enabledDcnIfaces = dcnModelGroup.getEthernetDcnIfaces()).isEmpty()) {
            return false;
        }
        final int subnetMaskBit = aSubnetMask.getBits();
        final IpAddress ipAddressMasked = aDestinationAddress.applyNetmask(aSubnetMask);
        final BtsIpRoutingModelGroup routingModelGroup = aModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        final List<IpRoute> ipRoutes = routingModelGroup.getIpRoutes();
        for (IpRoute route : ipRoutes) {
            if (route.getNetMask().getBits() <= subnetMaskBit && ipAddressMasked.applyNetmask(route.getNetMask()).equals(route.getDestIpAddr())) {
                // Any route that is not a DirectIpRoute is cast to IndirectIpRoute here; a null
                // direct route falls through to the next matching route.
                DirectIpRoute matchingRoute = route instanceof DirectIpRoute ? (DirectIpRoute) route : ((IndirectIpRoute)route).getDirectIpRoute();
                if (matchingRoute != null) {
                    for (EthernetDcnIface dcnIfc : enabledDcnIfaces) { 
                        IpAddress startIpInterfaceStartAddress = null;
                        IpAddress startIpInterfaceEndAddress = null;
                        
                        if (!dcnIfc.getPublicIpAddr().isEmpty() && !dcnIfc.getNetmask().isEmpty()) {
                            startIpInterfaceStartAddress = dcnIfc.getPublicIpAddr().applyNetmask(dcnIfc.getNetmask());
                        }
                        
                        if (!dcnIfc.getSecondaryIPAddress().isEmpty() && !dcnIfc.getSecondaryNetmask().isEmpty()) {
                            startIpInterfaceEndAddress = dcnIfc.getSecondaryIPAddress().applyNetmask(dcnIfc.getSecondaryNetmask());
                        }
                        
                        if (startIpInterfaceStartAddress != null && matchingRoute.getDestIpAddr().equals(startIpInterfaceStartAddress)) {
                            return true;
                        }
                        
                        if (startIpInterfaceEndAddress != null && matchingRoute.getDestIpAddr().equals(startIpInterfaceEndAddress)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * @param aModelRoot the model root which contains all model groups associated to the BTS
     * @return true if no required parameter is missing
     */
    public static boolean isCommissioned(final ModelRoot aModelRoot) {
        // Each call builds a new context and runs every check; nothing is cached between calls.
        return getMissingCommissionedParameters(aModelRoot).isCommissioned();
    }
    
    /**
     * 
     * @param aModelRoot
     * @param aBundle
     * @return null if unit is commissioned, tooltip text describing what parameters need to be configured to make the BTS commissioned in a user-friendly fashion, otherwise
     */
    public static String isCommissionedString(final ModelRoot aModelRoot, final ResourceBundle aBundle) {
        // With a null bundle this returns null without running the checks; otherwise getTooltip
        // returns null when the list is empty.
        return aBundle == null ? null : getMissingCommissionedParameters(aModelRoot).getTooltip(aBundle);
    }
    
    /**
     * Calculates whether the supplied destination IP address is valid by checking the TRS configuration.
     * Validate routing for destination IP address. 
     * The destination address is bitwise combined with the related destination mask. The result is compared
     * with the existing routes. 
     * Existing route implies that the supplied destination address could be reached by the BTS itself
     * therefore means that the routing is considered valid. 
     * @param aDestinationAddress the destination address intended for checking the matching
     * @param aModelRoot the model root which contains all model groups associated to the BTS 
     * @return true if route found, false otherwise.
     */
    public static boolean isDcnDestinationRoutingValid(final IpAddress aDestinationAddress, final ModelRoot aModelRoot) {
        return isDcnDestinationRoutingValid(aDestinationAddress, aModelRoot, false);
    }
    
    public static boolean isDcnDestinationRoutingValid(final IpAddress aDestinationAddress, final ModelRoot aModelRoot, final boolean aOamIp) {
        final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        final IpRoutingModelGroup routingModelGroup = aModelRoot.getModelGroup(IpRoutingModelGroup.class);
        if (dcnModelGroup == null || routingModelGroup == null) {
            return false;
        }
        
        IpAddress ipAddress = null;
        SubnetMask mask = null;
        if (aOamIp) {
            final IpInfo oamInfo = dcnModelGroup.findIpInfo("TrsIpInfo");
            if (oamInfo != null) {
                ipAddress = oamInfo.getPublicIpAddress();
                mask = oamInfo.getNetmask();
            }
        } else if (!dcnModelGroup.getAtmDcnIfaces().isEmpty()) {
            // Only the first ATM DCN interface in the collection is used; a null element leaves
            // the address null.
            AtmDcnIface rncIface = dcnModelGroup.getAtmDcnIfaces().iterator().next();
            ipAddress = rncIface == null ? null : rncIface.getDestinationAddr();
            mask = SubnetMask.getByString("255.255.255.255");
        }

        // No TrsIpInfo, no ATM DCN interface, or an interface without a destination leaves nothing
        // to compare, so the route is not considered valid.
        if (ipAddress == null || mask == null) {
            return false;
        }

        final List<IpRoute> ipRoutes = routingModelGroup.getIpRoutes();
        
        for (IpRoute route : ipRoutes) {
            long destIpLong = route.getDestIpAddr().getAddressLong();
            long netMask = route.getNetMask().getNetmaskLong();
            long candidateDestIpAddrLong = aDestinationAddress.getAddressLong() & netMask;
            if ((netMask & candidateDestIpAddrLong) == (destIpLong & netMask)) {
                IpRoute matchingRoute;
                if (route instanceof IndirectIpRoute) {
                    matchingRoute = ((IndirectIpRoute)route).getDirectIpRoute();
                } else {
                    matchingRoute = (DirectIpRoute) route;
                }
                if (matchingRoute != null) {
                    final IpAddress matchingAddress = matchingRoute.getDestIpAddr().applyNetmask(mask);
                    final IpAddress wantedAddress = ipAddress.applyNetmask(mask);
                    return matchingAddress.equals(wantedAddress);
                }
            }
        }
        return false;
    }
    
    /**
     * Requires a BtsIpInfo whose device id parses as an int within the product's range. A missing
     * IpInfo, a non-numeric or null id, or an out-of-range value all leave setupBtsId true and add
     * the message. Example: "70000" passes on LN, where the maximum is 1048575, but fails on WN,
     * where it is 65534.
     */
    private static void checkBtsId(final CalculationContext aContext) {
        final IpInfo btsIpInfo = aContext.getModelGroup(DcnModelGroup.class).findIpInfo("BtsIpInfo");
        boolean setupBtsId = true;
        if (btsIpInfo != null) {
            String deviceId = btsIpInfo.getDeviceId();
            try {
                final int iDeviceId = Integer.parseInt(deviceId);
                if (iDeviceId >= getMinBtsId() && iDeviceId <= getMaxBtsId()) {
                    setupBtsId = false;
                }
            }
            catch (Throwable t) { } // may be exception here
        }
        if (setupBtsId) {
            // Keys follow the pattern order code, then BUNDLE_PACK, then text name. The whole
            // string is the resource key looked up in getLocalized, and the four-digit code sets
            // the entry's position in the sorted tooltip.
            aContext.addMissingParameter("0500" + BUNDLE_PACK + "BtsIdMissing_Text"); // Wrong BTS id or BTS id is empty
        }
    }
    
    /**
     * Lower bound of the accepted BTS id, chosen by asking the running application whether it is
     * the LN product.
     */
    private static int getMinBtsId() {
        final EmMainControlImpl emMainControlImpl = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        final int result = emMainControlImpl.isLnProduct() ? 1 /* lnMinBtsId*/ : 1 /*wnMinBtsId*/;
        return result;
    }
    
    /**
     * Upper bound of the accepted BTS id: 1048575 for LN, 65534 otherwise.
     */
    private static int getMaxBtsId() {
        final EmMainControlImpl emMainControlImpl = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        final int result = emMainControlImpl.isLnProduct() ? 1048575 /* lnMaxBtsId*/ : 65534 /*wnMaxBtsId*/;
        return result;
    }
    
    /**
     * Only a configured primary LDAP address is checked; a missing account manager or an empty
     * address adds nothing. LN always routes via the BTS, while WN picks the routing type from the
     * pseudo mode.
     */
    private static void checkLdap(final CalculationContext aContext) {
        // Check LDAP configuration
        final SecurityModelGroup securityModelGroup = aContext.getModelGroup(SecurityModelGroup.class);
        if (securityModelGroup.getAccountManager() != null) {
            final AccountManager accountMgr = securityModelGroup.getAccountManager();
            if (!accountMgr.getPrimaryLdapIpAddress().isEmpty()) {
                final RoutingHelper.RoutingType type;
                final EmMainControlImpl emMainControlImpl = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
                if (emMainControlImpl.isLnProduct()) {
                    type = RoutingHelper.RoutingType.BTS;
                } else {
                    // All six pseudo modes are listed, so the default branch is reached only if
                    // the enum gains a value. The exception then propagates out of the public
                    // entry points.
                    switch (aContext.getPseudoMode()) {
                        case IUPS_IUR_IHSPA:
                        case AA_TERM_IHSPA:
                        case IHSPA:
                            type = RoutingHelper.RoutingType.BTS_SUBNET;
                            break;
                        case ATM_OVER_ETHERNET:
                        case DUAL_IUB:
                            type = RoutingHelper.RoutingType.DCN;
                            break;
                        case IUB_IP:
                            type = RoutingHelper.RoutingType.BTS;
                            break;
                        default:
                            throw new IllegalArgumentException("unknown pseudo mode " + aContext.getPseudoMode());
                    }
                }
                // RoutingHelper decides reachability for the address and port; checkRoutingProfile
                // turns an unrouted result into a message named after the server.
                final RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                        type, 
                        AddressType.LDAP_SERVER,
                        aContext.getModelRoot(),
                        accountMgr.getPrimaryLdapIpAddress(),
                        accountMgr.getPrimaryLdapIpPort());
                checkRoutingProfile(aContext, profile, "LDAP server");
            }
        }
    }
    
    /**
     * The LN chain reuses the site name and BTS id checks shared with WN.
     */
    private static void checkLnCommonCwParameters(final CalculationContext aContext) {
        checkSiteName(aContext);
        checkBtsId(aContext);
    }
    
    /**
     * Sets ETHERNET_IN_USE from the first in-use Ethernet interface.
     * checkTransportEthIfAddressConfiguration reads this flag later, so checkLnHw must run before
     * checkLnIpConfigurations.
     */
    private static void checkLnHw(CalculationContext aContext) {
        final HwModelGroup hwModelGroup = aContext.getModelGroup(HwModelGroup.class);

        // Reset to false first, so the flag reflects only this scan.
        aContext.set(Flag.ETHERNET_IN_USE, false);
        for (Interface intf : hwModelGroup.getInterfaces()) {
            if (intf.isInUse() && (intf instanceof EthernetInterface)) {
                aContext.set(Flag.ETHERNET_IN_USE, true);
                break;
            }
        }

        if (!aContext.is(Flag.ETHERNET_IN_USE)) {
            aContext.addMissingParameter("1100" + BUNDLE_PACK + "ethernetInterfaceNotInUse_Text"); // Ethernet interface is not enabled
        }
    }
    
    /**
     * Runs the LN address and server checks. These cover the OAM system address and its route,
     * application plane addresses when supported, NTP, TOP (without reporting an empty master
     * address), LDAP, the CMP server and, without VLAN support, the transport Ethernet address.
     */
    private static void checkLnIpConfigurations(final CalculationContext aContext) {
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        final IpInfo oamInfo = dcnModelGroup.findIpInfo("OmsIpInfo");
        if (oamInfo == null || oamInfo.getPublicIpAddress().isEmpty()) {
            aContext.addMissingParameter("0760" + BUNDLE_PACK + "oamIpMissing_Text");  // No OAM system IP address configured
        } else {
            IpNe ipNe = aContext.getModelGroup(DcnModelGroup.class).getIpNe();
            IpNe.OmsTls tlsMode = ipNe == null ? null : ipNe.getOmsTls();
            RoutingHelper.RoutingProfile profile = null;
            final List<Integer> ports = new ArrayList<Integer>(2);
            // PROBING tries 8003 then 8002, FORCED only 8003, and OFF only 8002. A null IpNe or
            // any other mode leaves the list empty, so profile stays null and no routing message
            // is added.
            if (tlsMode == IpNe.OmsTls.PROBING || tlsMode == IpNe.OmsTls.FORCED) {
                ports.add(8003); // secure port
            } 
            if (tlsMode == IpNe.OmsTls.PROBING || tlsMode == IpNe.OmsTls.OFF) {
                ports.add(8002); // unsecure port
            }
            for (int port : ports) {
                profile = RoutingHelper.getRoutingProfile(
                        RoutingHelper.RoutingType.BTS,
                        AddressType.OMS_IP,
                        aContext.getModelRoot(),
                        oamInfo.getPublicIpAddress(),
                        port);
                // One routed port is enough, and nulling the profile suppresses the report below.
                // If every port fails, the profile of the last port tried is reported, for example
                // 8002 under PROBING.
                if (profile.isRouted()) {
                    profile = null; // it is not error if specified port works
                    break;
                }
            }
            if (profile != null) {
                checkRoutingProfile(aContext, profile, "OAM system");
            }
        }
        if (FlagManager.isApplicationAddressesSupported()) {
            checkIpInfo(aContext, "UserPlane1IpInfo", "0780" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter user plane 1 IP address.
            checkIpInfo(aContext, "ControlPlaneIpInfo", "0781" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter control plane IP address.
            checkIpInfo(aContext, "BtsMplaneIpInfo", "0782" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter M-plane IP address.
            checkIpInfo(aContext, "SynchronizationPlaneIpInfo", "0783" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter synchronization plane IP address. 
        }
        checkNtpServers(aContext);
        checkTop(aContext, false);
        checkLdap(aContext);
        
        // check cmp server
        final SecurityModelGroup securityModelGroup = aContext.getModelGroup(SecurityModelGroup.class);
        if (securityModelGroup.getCertificateManager() != null) {
            final CertificateManager certMgr = securityModelGroup.getCertificateManager();
            if (!certMgr.getCmpServerAddress().isEmpty()) {
                final RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                        RoutingHelper.RoutingType.BTS, 
                        AddressType.CMP_SERVER,
                        aContext.getModelRoot(),
                        certMgr.getCmpServerAddress(),
                        certMgr.getCmpServerPort());
                checkRoutingProfile(aContext, profile, "CMP/CA server");
            }
        }
        // Without VLAN support the transport Ethernet address is checked here as well; it relies
        // on ETHERNET_IN_USE set earlier by checkLnHw.
        if (!FlagManager.isVlanSupported()) {
            checkTransportEthIfAddressConfiguration(aContext);
        }
    }
    
    /**
     * Either message may be null to skip that half. The missing message fires when the IpInfo is
     * absent or its address is empty. The route message fires when an address exists but
     * isBtsDestinationRoutingValid finds no route for it.
     */
    private static void checkIpInfo(final CalculationContext aContext, final String aIpInfoName, final String aMissingParamMessage, final String aRouteParamMessage) {
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        final IpInfo oamInfo = dcnModelGroup.findIpInfo(aIpInfoName);
        if (aMissingParamMessage != null) {
            if (oamInfo == null || oamInfo.getPublicIpAddress().isEmpty()) {
                aContext.addMissingParameter(aMissingParamMessage);
            }
        }
        if (aRouteParamMessage != null) {
            if (oamInfo != null  && !oamInfo.getPublicIpAddress().isEmpty()) {
                if (!isBtsDestinationRoutingValid(oamInfo.getPublicIpAddress(), aContext.getModelRoot())) {
                    aContext.addMissingParameter(aRouteParamMessage);
                }
            }
        }
    }
    
    /**
     * NTP is reported missing when there is no SystemTime or its server list is empty. Otherwise
     * each server is checked on port 123 with the product- and mode-dependent routing type. Two
     * unrouted servers produce the same key and server name, so addMissingParameter keeps a single
     * entry.
     */
    private static void checkNtpServers(final CalculationContext aContext) {
        final SystemTimeModelGroup systemTimeModelGroup = aContext.getModelGroup(SystemTimeModelGroup.class);
        final SystemTime systemTime = systemTimeModelGroup.getSystemTime();
        boolean ntpServerNotConfigured = true;
        RoutingHelper.RoutingType type;
        if (systemTime != null) {
            final List<NtpServer> ntpServers = systemTime.getNtpServers();
            if (!ntpServers.isEmpty()) {
                ntpServerNotConfigured = false;
                final EmMainControlImpl emMainControlImpl = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
                if (emMainControlImpl.isLnProduct()) {
                    type = RoutingHelper.RoutingType.BTS;
                } else {
                    switch (aContext.getPseudoMode()) {
                        case IUPS_IUR_IHSPA:
                        case AA_TERM_IHSPA:
                        case IHSPA:
                            type = RoutingHelper.RoutingType.BTS_SUBNET;
                            break;
                        case ATM_OVER_ETHERNET:
                        case DUAL_IUB:
                            type = RoutingHelper.RoutingType.DCN;
                            break;
                        case IUB_IP:
                            type = RoutingHelper.RoutingType.BTS;
                            break;
                        default:
                            throw new IllegalArgumentException("unknown pseudo mode " + aContext.getPseudoMode());
                    }
                }
                for (NtpServer server : ntpServers) {
                    final RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                            type, 
                            AddressType.NTP_SERVER,
                            aContext.getModelRoot(),
                            server.getIpAddress(),
                            123);
                    checkRoutingProfile(aContext, profile, "NTP server");
                }
            }
        }
        if (ntpServerNotConfigured) {
            aContext.addMissingParameter("0800" + BUNDLE_PACK + "ntpServerNotConfigured_Text"); // No NTP server configured 
        }
    }
    
    /**
     * A routed profile adds nothing. Otherwise the status picks a text pattern whose {0} is filled
     * with aServerName in getLocalized. These patterns carry no order code, and since letters sort
     * after digits, they appear after all numbered entries in the tooltip.
     */
    private static void checkRoutingProfile(final CalculationContext aContext, final RoutingHelper.RoutingProfile aProfile, final String aServerName) {
        if (!aProfile.isRouted()) {
            final String text;
            switch (aProfile.getStatus()) {
                case IPSEC_ON:
                    text = "No route to remote IPSec tunnel endpoint for {0}"; // NAME 
                    break;
                case IPSEC_OFF:
                    text = "No route to {0}"; // NAME 
                    break;
                case NO_POLICY:
                    text = "No IPSec policy for {0}"; // NAME 
                    break;
                case POLICY_DISCARDS:
                    text = "IPSec policy is preventing {0} connection"; // NAME 
                    break;
                default:
                    // Any status not listed escapes as an exception from the whole calculation.
                    throw new IllegalArgumentException("unknown RoutingProfile status " + aProfile.getStatus());
            }
            aContext.addMissingParameter(text, aServerName);
        }
    }
    
    /**
     * A missing NetworkElement adds nothing; only an existing element with a null or empty name is
     * reported.
     */
    private static void checkSiteName(final CalculationContext aContext) {
        final HwModelGroup hwModelGroup = aContext.getModelGroup(HwModelGroup.class);
        final NetworkElement ne = hwModelGroup.getNetworkElement();
        if (ne != null) {
            final String name = ne.getName();
            if (name == null || name.isEmpty()) {
                aContext.addMissingParameter("0100" + BUNDLE_PACK + "neNameNotConfigured_Text"); // NE name is not configured
            }
        }
    }
    
    /**
     * Runs only when TOP is in use. Ports 319 and 320 are tried in that order and only the first
     * unrouted one is reported, so at most one TOP routing entry is added. aImportant decides
     * whether an empty master address is itself reported: the WN routing check passes true, the LN
     * chain false.
     */
    private static void checkTop(final CalculationContext aContext, final boolean aImportant) {
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        final TimingOverPacket top = dcnModelGroup.getTimingOverPacket();
        if (ModelHelper.isTopInUse(dcnModelGroup.getModelRoot())) {
            if (!top.getMasterIpAddr().isEmpty()) {
                final int[] topPortNumbers = new int[]{ 319, 320 };
                // the first port without a route is reported
                for (int topPortNumber : topPortNumbers) {
                    final RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                            RoutingHelper.RoutingType.BTS, 
                            AddressType.TIMING_OVER_PACKET,
                            aContext.getModelRoot(),
                            top.getMasterIpAddr(),           
                            topPortNumber);
                    if (!profile.isRouted())  {
                        checkRoutingProfile(aContext, profile, "TOP master clock");
                        break;
                    }
                }
            } else if (aImportant) {
                aContext.addMissingParameter("3450" + BUNDLE_PACK + "topAddressMissing_Text"); // No master clock address for TOP
            }
        }
    }
    
    /**
     * Reads ETHERNET_IN_USE, so a hardware check must have set it beforehand; an unset flag counts
     * as false. The I-HSPA modes never reach the address check.
     */
    private static void checkTransportEthIfAddressConfiguration(final CalculationContext aContext) {
        if (aContext.getPseudoMode() == PseudoTransportMode.ATM_OVER_ETHERNET ||
                aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB ||
                aContext.getPseudoMode() == PseudoTransportMode.IUB_IP) {
            final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
            // In ATM over Ethernet mode, an Ethernet interface must also be in use, unless I-HSPA
            // Rel3 is on. In every case the check runs only when a plain Ethernet interface exists.
            if (((aContext.getPseudoMode() != PseudoTransportMode.ATM_OVER_ETHERNET || 
                        aContext.is(Flag.ETHERNET_IN_USE)) ||
                    ModelHelper.isIHspaRel3SupportedAndOn(dcnModelGroup)) && !dcnModelGroup.getPlainEthernetInterfaces().isEmpty())  {
                // Reached, for example, in DUAL_IUB whenever a plain Ethernet interface exists. It
                // is not reached in ATM_OVER_ETHERNET with ETHERNET_IN_USE false and I-HSPA Rel3
                // off. Only the first plain interface's public address is examined.
                final EthernetDcnIface dcnEthIface = dcnModelGroup.getPlainEthernetInterfaces().iterator().next();
                if (dcnEthIface.getPublicIpAddr().isEmpty()) {
                    aContext.addMissingParameter("2900" + BUNDLE_PACK + "TransportEthIfAddrMissing_Text"); // TRS IP address for transport Ethernet interface
                }
            }
        }
    }
    
    /**
     * Applies only with VLAN support, in DUAL_IUB or IUB_IP, and with I-HSPA Rel3 off. At least
     * one Ethernet DCN interface must have QoS on, an address and netmask set, and CES over PSN
     * off. An interface with CES over PSN enabled does not count even with QoS on.
     */
    private static void checkAtLeast1IpInterfaceHasQosEnabled(final CalculationContext aContext) {
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        
        final boolean isIHspaRel3SupportedAndOn = ModelHelper.isIHspaRel3SupportedAndOn(dcnModelGroup);
        
        if (FlagManager.isVlanSupported() && (aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB ||
                aContext.getPseudoMode() == PseudoTransportMode.IUB_IP) && ! isIHspaRel3SupportedAndOn) {
            boolean isQosIntfEnabled = false;
            for (EthernetDcnIface dcnEthIface : aContext.getModelGroup(DcnModelGroup.class).getEthernetDcnIfaces()) {
                if (dcnEthIface.isQosEnabled() && ! dcnEthIface.getPublicIpAddr().isEmpty() && ! dcnEthIface.getNetmask().isEmpty() && ! dcnEthIface.isCesOverPsnEnabled()) {
                    isQosIntfEnabled = true;
                    break;
                }
            }
            if (!isQosIntfEnabled) {
                aContext.addMissingParameter("2950" + BUNDLE_PACK + "AtLeast1IpInterfaceHasQosEnabled_Text"); // At least 1 IP interface has QoS enabled
            }
        }
    }
    
    /**
     * The three I-HSPA modes return at once and IUB_IP falls through both branches, so only
     * ATM_OVER_ETHERNET and DUAL_IUB are checked.
     */
    private static void checkWnAtmDcnInterface(final CalculationContext aContext) {
        if (aContext.getPseudoMode() == PseudoTransportMode.AA_TERM_IHSPA ||
                aContext.getPseudoMode() == PseudoTransportMode.IHSPA ||
                aContext.getPseudoMode() == PseudoTransportMode.IUPS_IUR_IHSPA) {
            // ATM over ethernet should not be checked
            return;
        }
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        if (aContext.getPseudoMode() == PseudoTransportMode.ATM_OVER_ETHERNET ||
                aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB) {
            boolean isAtmDcnConfigured = false;
            final Collection<AtmDcnIface> iubDcnIfaces = dcnModelGroup.getAtmDcnIfaces();
            // Only the first ATM DCN interface is examined, and its virtual channel must lead to
            // an in-use ATM interface. Having no interface at all counts as not configured.
            if (!iubDcnIfaces.isEmpty()) {
                final AtmDcnIface iubDcnIface = iubDcnIfaces.iterator().next();
                isAtmDcnConfigured = isAtmInUse(iubDcnIface.getVirtualChannel());
            }
            if (!isAtmDcnConfigured) {
                aContext.addMissingParameter("2100" + BUNDLE_PACK + "atmDcnNotConfigured_Text"); // Iub DCN (VC)
            }
        }
    }
    
    /**
     * Only in IUPS_IUR_IHSPA mode. Terminations whose virtual channel is not on an in-use ATM
     * interface are ignored. An in-use termination marks its plane type as found, and each type
     * still not found adds its own message.
     */
    private static void checkWnAtmIuPsIurConfigurations(final CalculationContext aContext) {
        if (aContext.getPseudoMode() == PseudoTransportMode.IUPS_IUR_IHSPA) {
            // Check Iu-PS/Iur termination
            final AtmModelGroup atmGroup = aContext.getModelGroup(AtmModelGroup.class);
            final List<IuPsIurTermination> terminations = atmGroup.getIuPsIurTerminations();
            boolean isIuPsCpFound = false;
            boolean isIuPsUpFound = false;
            boolean isIurCpFound = true;
            boolean isIurUpFound = false;
            for (IuPsIurTermination termination : terminations) {
                if (isAtmInUse(termination.getVirtualChannel())) {
                    if (termination instanceof IuPsControlPlane) {
                        isIuPsCpFound = true;
                    } else if (termination instanceof IuPsUserPlane) {
                        isIuPsUpFound = true;
                    } else if (termination instanceof IurControlPlane) {
                        isIurCpFound = true;
                    } else if (termination instanceof IurUserPlane) {
                        isIurUpFound = true;
                    }
                }
            }
            if (!isIuPsCpFound) {
                aContext.addMissingParameter("1700" + BUNDLE_PACK + "iuPsCpNotConfigured_Text"); // Iu-PS CP 
            }
            if (!isIuPsUpFound) {
                aContext.addMissingParameter("1800" + BUNDLE_PACK + "iuPsUpNotConfigured_Text"); // Iu-PS UP 
            }
            if (!isIurCpFound) {
                aContext.addMissingParameter("1900" + BUNDLE_PACK + "iurCpNotConfigured_Text"); // Iur CP 
            }
            if (!isIurUpFound) {
                aContext.addMissingParameter("2000" + BUNDLE_PACK + "iurUpNotConfigured_Text"); // Iur UP 
            }
        }
    }
    
    /**
     * Runs the WN checks common to all modes. The call order here does not set the tooltip order,
     * because getTooltip sorts by key. A missing TrsIpInfo adds both the address entry and the
     * netmask entry.
     */
    private static void checkWnCommonCwParameters(final CalculationContext aContext) {
        // Check common CW parameters
        final HwModelGroup hwModelGroup = aContext.getModelGroup(HwModelGroup.class);
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        
        checkSiteName(aContext);
        
        final IpInfo trsIpInfo = dcnModelGroup.findIpInfo("TrsIpInfo");
        if (trsIpInfo == null || trsIpInfo.getPublicIpAddress().isEmpty()) {
            aContext.addMissingParameter("0200" + BUNDLE_PACK + "trsIpMissing_Text"); // TRS IP address 
        }

        if (trsIpInfo == null || trsIpInfo.getNetmask().isEmpty()) {
            aContext.addMissingParameter("0300" + BUNDLE_PACK + "netmaskMissing_Text"); // TRS IP address netmask
        }
        
        checkBtsId(aContext);

        final IpInfo rncIpInfo = dcnModelGroup.findIpInfo("RncIpInfo");
        if (rncIpInfo == null || rncIpInfo.getPublicIpAddress().isEmpty()) {
            aContext.addMissingParameter("0600" + BUNDLE_PACK + "rncIpMissing_Text"); // Primary RNC IP address
        }

        // Any unit of actual type 12, 19 or 22 makes the MwrIpInfo address required; the first
        // such unit ends the scan.
        boolean isMwrUnitFound = false;
        final List<Unit> units = hwModelGroup.getUnits();
        for (Unit unit : units) {
            final int unitType = unit.getActualType();
            if (unitType == 12 || unitType == 19 || unitType == 22) {
                isMwrUnitFound = true;
                break;
            }
        }
        
        if (isMwrUnitFound) {
            final IpInfo mwrIpInfo = dcnModelGroup.findIpInfo("MwrIpInfo");
            if (mwrIpInfo == null || mwrIpInfo.getPublicIpAddress().isEmpty()) {
                aContext.addMissingParameter("0700" + BUNDLE_PACK + "mwrIpMissing_Text"); // Primary MWR manager IP address
            }
        }

        checkNtpServers(aContext);
    }
    
    /**
     * Applies in IUB_IP and DUAL_IUB, and only when an IpNe and at least one plain Ethernet
     * interface exist; without either, none of these checks run. NAT routing is checked only in
     * DUAL_IUB. The far-end SCTP address and mask, and the signalling and DCN rates, are checked
     * only in IUB_IP.
     */
    private static void checkWnDualIpIubConfiguration(final CalculationContext aContext) {
        if (aContext.getPseudoMode() == PseudoTransportMode.IUB_IP || aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB) {
            final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
            if (dcnModelGroup.getIpNe() != null && !dcnModelGroup.getPlainEthernetInterfaces().isEmpty()) {
                // NAT address
                if (aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB && !dcnModelGroup.getIpNe().getNatAddress().isEmpty() &&
                        !isBtsDestinationRoutingValid(dcnModelGroup.getIpNe().getNatAddress(), aContext.getModelRoot())) {
                    aContext.addMissingParameter("2850" + BUNDLE_PACK + "noRouterToNat_Text"); // No route to NAT
                }
                
                // Far end SCTP subnet IP 
                if (aContext.getPseudoMode() == PseudoTransportMode.IUB_IP) {
                    if (dcnModelGroup.getIpNe().getFarEndSctpAddress().isEmpty()) {
                        aContext.addMissingParameter("3100" + BUNDLE_PACK + "fanEndSctpSubnetIpMissing_Text"); // Far end SCTP subnet address
                    } else {
                        if (!isBtsDestinationRoutingValid(dcnModelGroup.getIpNe().getFarEndSctpAddress(), aContext.getModelRoot())) {
                            aContext.addMissingParameter("2700" + BUNDLE_PACK + "noRouterToFarEndSctp_Text"); // No route to Far end SCTP subnet address 
                        }
                    }
                }
                
                if (aContext.getPseudoMode() == PseudoTransportMode.IUB_IP) {
                    if (dcnModelGroup.getIpNe().getFarEndSctpSubnetMask().isEmpty()) {
                        aContext.addMissingParameter("3200" + BUNDLE_PACK + "fanEndSctpSubnetMaskMissing_Text"); // SCTP subnet mask is not defined
                    }   
                }
                
                // Any unit of actual type 16, 18, 19, 20, 21 or 22 raises the bandwidth limit
                // tenfold.
                final HwModelGroup hwModelGroup = dcnModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
                boolean isWabsDifferentBandwidth = false;
                for (Unit unit: hwModelGroup.getUnits()) {
                    if (unit.getActualType() == 19 || unit.getActualType() == 22 || 
                    		unit.getActualType() == 16 || unit.getActualType() == 20 ||
                    		unit.getActualType() == 18 || unit.getActualType() == 21) {
                        isWabsDifferentBandwidth = true;
                        break;
                    }
                }
                // The allowed range is 500000..100000000, or 500000..1000000000 when such a unit
                // exists. Example: 200000000 passes only with such a unit, while 400000 always
                // fails.
                long maxBandwidth = 100000000;
                if (isWabsDifferentBandwidth) {
                    maxBandwidth = maxBandwidth * 10;
                }
                // Only the first plain Ethernet interface's shaped bandwidth is checked.
                final EthernetDcnIface plainEthIface = dcnModelGroup.getPlainEthernetInterfaces().get(0);
                if (plainEthIface.getShapedBandwidth() < 500000 || plainEthIface.getShapedBandwidth() > maxBandwidth) {
                    aContext.addMissingParameter("3000" + BUNDLE_PACK + "btsIpIfBandwidthMissing_Text"); // BTS IP IF bandwidth out of range or not defined 
                }
                
                final IpNe ne = dcnModelGroup.getIpNe();
                // The committed bit rate must lie in 400000..999900000 inclusive.
                if (ne.getCacCommittedBitRate() < 400000 || ne.getCacCommittedBitRate() > 999900000) {
                    aContext.addMissingParameter("3300" + BUNDLE_PACK + "btsIpIfCommBitRateMissing_Text"); // BTS IP IF commited bit rate out of range or not defined  
                }
                
                if (aContext.getPseudoMode() == PseudoTransportMode.IUB_IP) {
                    // Both rates are compared against 50000..1000000 inclusive, so 49999 or
                    // 1000001 is reported.
                    if (ne.getSignallingBiteRate() < 50000 || ne.getSignallingBiteRate() > 1000000) {
                        aContext.addMissingParameter("3310" + BUNDLE_PACK + "SignallingBitRateMissing_Text"); // The value of Signalling bit rate is out of range 50...1000 (Kbps) or not defined  
                    }
                    
                    if (ne.getDcnBiteRate() < 50000 || ne.getDcnBiteRate() > 1000000) {
                        aContext.addMissingParameter("3320" + BUNDLE_PACK + "DcnBitRateMissing_Text"); // The value of Dcn bit rate is out of range 50...1000 (Kbps) or not defined  
                    }
                }
        
                // Each of the two BFD sessions on every Ethernet DCN interface is checked
                // separately. The interface text and the index 1 or 2 are message parameters, so
                // equal keys for different interfaces or sessions remain separate entries, while
                // an identical repeat is dropped.
                for (EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
                    if (iface.isBfdInUse()) {
                        if (iface.getBfdAddress().isEmpty()) {
                            aContext.addMissingParameter("3400" + BUNDLE_PACK + "bfdAddressMissing_Text", localizeIpInterface(iface), 1); // BFD address on IP interface is not defined
                        } else {
                            if (!isBtsDestinationRoutingValid(iface.getBfdAddress(), aContext.getModelRoot())) {
                                aContext.addMissingParameter("2800" + BUNDLE_PACK + "noRouterToBfd_Text", localizeIpInterface(iface), 1); // No route to IP interface
                            }
                        }
                    }
                    if (iface.isBfd2InUse()) {
                        if (iface.getBfd2Address().isEmpty()) {
                            aContext.addMissingParameter("3401" + BUNDLE_PACK + "bfdAddressMissing_Text", localizeIpInterface(iface), 2); // BFD address on IP interface is not defined
                        } else {
                            if (!isBtsDestinationRoutingValid(iface.getBfd2Address(), aContext.getModelRoot())) {
                                aContext.addMissingParameter("2800" + BUNDLE_PACK + "noRouterToBfd_Text", localizeIpInterface(iface), 2); // No route to IP interface
                            }
                        }
                    }
                }
                
                // Checked only when QoS is configured. SG1 to SG6 are looked up in order, and the
                // first entry with a non-empty DSCP list passes; missing entries are skipped.
                if (ne.getQualityOfService() != null) {
                    boolean isDscpAssigned = false;
                    final List<TrafficTypeEntry.TrafficType> trafficTypeList = new ArrayList<TrafficTypeEntry.TrafficType>(6);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG1);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG2);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG3);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG4);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG5);
                    trafficTypeList.add(TrafficTypeEntry.TrafficType.SG6);
                   
                    for (TrafficTypeEntry.TrafficType trafficType : trafficTypeList) {
                        TrafficTypeEntry entry = ne.getQualityOfService().getTrafficTypeEntry(trafficType);
                        if (null != entry) {
                            if (!entry.getDscpList().isEmpty()) {
                                isDscpAssigned = true;
                                break;
                            }
                        }
                    }
                    if (!isDscpAssigned) {
                        aContext.addMissingParameter("3500" + BUNDLE_PACK + "qosDscpDefinitionMissing_Text"); // DSCP is not configured for any traffic type 
                    }
                }
            }
        }
    }
    
    /**
     * Records which kinds of physical interface are in use, as two flags read later by the
     * synchronisation, AA count and transport Ethernet checks, then applies the per-mode rule. SDH
     * interfaces count toward the PDH flag.
     */
    private static void checkWnHw(final CalculationContext aContext) {
        // Check physical interfaces
        final HwModelGroup hwModelGroup = aContext.getModelGroup(HwModelGroup.class);
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);

        boolean isPdhInterfaceInUse = false;
        boolean isEthernetInterfaceInUse = false;
        final List<Interface> ifaces = hwModelGroup.getInterfaces();
        for (Interface iface : ifaces) {
            if (iface.isInUse()) {
                if (iface instanceof PdhInterface || iface instanceof SdhInterface) {
                    isPdhInterfaceInUse = true;
                } else if (iface instanceof EthernetInterface) {
                    isEthernetInterfaceInUse = true;
                }
            }
        }

        aContext.set(Flag.PDH_SDH_IN_USE, isPdhInterfaceInUse);
        aContext.set(Flag.ETHERNET_IN_USE, isEthernetInterfaceInUse);
        
        // IHSPA has no case here, so no interface requirement is added in that mode. Example:
        // DUAL_IUB with only Ethernet in use adds the PDH/SDH entry alone.
        switch (aContext.getPseudoMode()) {
            case IUPS_IUR_IHSPA:
            case AA_TERM_IHSPA:
            case ATM_OVER_ETHERNET:
                if (!isPdhInterfaceInUse && !isEthernetInterfaceInUse) {
                    aContext.addMissingParameter("0900" + BUNDLE_PACK + "physicalInterfaceNotInUse_Text"); // PDH/SDH or Ethernet interface is not enabled 
                }
                break;
            case DUAL_IUB:
                if (!isPdhInterfaceInUse) {
                    aContext.addMissingParameter("1000" + BUNDLE_PACK + "pdhInterfaceNotInUse_Text"); // PDH/SDH interface is not enabled
                }
                if (!isEthernetInterfaceInUse) {
                    aContext.addMissingParameter("1100" + BUNDLE_PACK + "ethernetInterfaceNotInUse_Text"); // Ethernet interface is not enabled
                }
                break;
            case IUB_IP:
                if (ModelHelper.isIHspaRel3SupportedAndOn(dcnModelGroup)) {
                    if (!isPdhInterfaceInUse && !isEthernetInterfaceInUse) {
                        aContext.addMissingParameter("0900" + BUNDLE_PACK + "physicalInterfaceNotInUse_Text"); // PDH/SDH or Ethernet interface is not enabled 
                    }
                } else {
                    if (!isEthernetInterfaceInUse) {
                        // Ethernet interface is not enabled 
                        aContext.addMissingParameter("1100" + BUNDLE_PACK + "ethernetInterfaceNotInUse_Text"); 
                    }
                }  
                break;
        }
    }
    
    /**
     * Runs in ATM_OVER_ETHERNET and DUAL_IUB. For cNBAP, dNBAP and AAL2 signalling, only the first
     * termination of each class is checked. For AAL2 user paths, any one on an in-use ATM
     * interface is enough.
     */
    private static void checkWnIubConfiguration(final CalculationContext aContext) {
        if (aContext.getPseudoMode() == PseudoTransportMode.ATM_OVER_ETHERNET ||
                aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB) {
            // check Iub terminations
            final AtmModelGroup atmModelGroup = aContext.getModelGroup(AtmModelGroup.class);
            List<CNbap> cNBapTerminations = atmModelGroup.getIubTerminations(CNbap.class);
            // An empty list and a first termination whose channel is not on an in-use ATM
            // interface give the same message.
            if (cNBapTerminations.isEmpty() || !isAtmInUse(cNBapTerminations.get(0).getVirtualChannel())) {
                aContext.addMissingParameter("1300" + BUNDLE_PACK + "cnbabNotConfigured_Text"); // cNBAP is not configured 
            }
            List<DNbap> dNBapTerminations = atmModelGroup.getIubTerminations(DNbap.class);
            if (dNBapTerminations.isEmpty() || !isAtmInUse(dNBapTerminations.get(0).getVirtualChannel())) {
                aContext.addMissingParameter("1400" + BUNDLE_PACK + "dnbabNotConfigured_Text"); // dNBAP is not configured 
            }
            List<Aal2Sig> aal2SigTerminations = atmModelGroup.getIubTerminations(Aal2Sig.class);
            if (aal2SigTerminations.isEmpty() || !isAtmInUse(aal2SigTerminations.get(0).getVirtualChannel())) {
                aContext.addMissingParameter("1500" + BUNDLE_PACK + "aal2SigNotConfigured_Text"); // Al2Sig is not configured 
            }
            List<Aal2UserPath> aal2UpTerminations = atmModelGroup.getIubTerminations(Aal2UserPath.class);
            boolean aal2UpFound = false;
            for (Aal2UserPath termination : aal2UpTerminations) {
                if (isAtmInUse(termination.getVirtualChannel())) {
                    aal2UpFound = true;
                    break;
                }
            }
            if (!aal2UpFound) {
                aContext.addMissingParameter("1600" + BUNDLE_PACK + "aal2UpNotConfigured_Text"); // Al2UP is not configured 
            }
        }
    }
    
    /**
     * In the non-I-HSPA modes the RNC address must be routed, and for ATM over Ethernet so must
     * the pseudowire tunnel endpoints. TOP, LDAP and certificate manager servers are checked in
     * every mode.
     */
    private static void checkWnRoutingConfigurations(final CalculationContext aContext) {
        // Check TRS endpoints
        if (aContext.getPseudoMode() != PseudoTransportMode.IHSPA &&
                aContext.getPseudoMode() != PseudoTransportMode.IUPS_IUR_IHSPA &&
                aContext.getPseudoMode() != PseudoTransportMode.AA_TERM_IHSPA) {
            final IpInfo rncIpInfo = aContext.getModelGroup(DcnModelGroup.class).findIpInfo("RncIpInfo");
            if (rncIpInfo != null && !rncIpInfo.getPublicIpAddress().isEmpty() &&
                    !isDestinationRoutingValid(rncIpInfo.getPublicIpAddress(), aContext)) {
                aContext.addMissingParameter("2200" + BUNDLE_PACK + "noRouteToRnc_Text"); // No route to RNC
            }

            if (aContext.getPseudoMode() == PseudoTransportMode.ATM_OVER_ETHERNET) {
                final PseudowireNe pwNe = aContext.getModelGroup(PseudowireModelGroup.class).getPseudowireNe();
                if (pwNe != null) {
                    for (PseudowireTunnel tunnel : pwNe.getPseudowireTunnels()) {
                        // Tunnels with an empty remote address are skipped. The first unrouted
                        // tunnel adds one entry and ends the loop, so several unrouted tunnels
                        // still show once.
                        if (!tunnel.getRemoteIpAddr().isEmpty() && !isBtsDestinationRoutingValid(tunnel.getRemoteIpAddr(), aContext.getModelRoot())) {
                            aContext.addMissingParameter("2650" + BUNDLE_PACK + "noRouteToPsnTunnelRemoteIpAddress_Text"); // No route to PSN tunnel remote IP address 
                            break;
                        }
                    }
                }
            }
        }
        
        // Check TOP server
        checkTop(aContext, true);
        
        // Check LDAP server
        checkLdap(aContext);
        
        // Check CMP and CA servers
        checkCertificateManagerAddresses(aContext);
    }
    
    /**
     * Chooses the routing type from the pseudo mode alone, unlike checkLdap and checkNtpServers,
     * which use BTS for LN. It is called only from the WN routing check. The CMP server and the
     * certificate repository are each checked only when their address is set.
     */
    private static void checkCertificateManagerAddresses(final CalculationContext aContext) {
        // Check CMP/CA server and certificate repository
        final SecurityModelGroup securityModelGroup = aContext.getModelGroup(SecurityModelGroup.class);
        if (securityModelGroup.getCertificateManager() != null) {
            RoutingHelper.RoutingType type;
            switch (aContext.getPseudoMode()) {
                case IUPS_IUR_IHSPA:
                case AA_TERM_IHSPA:
                case IHSPA:
                    type = RoutingHelper.RoutingType.BTS_SUBNET;
                    break;
                case ATM_OVER_ETHERNET:
                case DUAL_IUB:
                    type = RoutingHelper.RoutingType.DCN;
                    break;
                case IUB_IP:
                    type = RoutingHelper.RoutingType.BTS;
                    break;
                default:
                    throw new IllegalArgumentException("unknown pseudo mode " + aContext.getPseudoMode());
            }
            final CertificateManager certMgr = securityModelGroup.getCertificateManager();
            if (!certMgr.getCmpServerAddress().isEmpty()) {
                RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                        type, 
                        AddressType.CMP_SERVER,
                        aContext.getModelRoot(),
                        certMgr.getCmpServerAddress(),           
                        certMgr.getCmpServerPort());
                checkRoutingProfile(aContext, profile, "CMP/CA server");
            }
            if (!certMgr.getCertRepServerAddress().isEmpty()) {
                RoutingHelper.RoutingProfile profile = RoutingHelper.getRoutingProfile(
                        type, 
                        AddressType.CERT_REPOSITORY,
                        aContext.getModelRoot(),
                        certMgr.getCertRepServerAddress(),
                        certMgr.getCertRepServerPort());
                checkRoutingProfile(aContext, profile, "Certificate repository");
            }
        }
    }
    
    /**
     * Needs PDH_SDH_IN_USE from checkWnHw, which runs first. Synchronisation is required when
     * PDH/SDH is in use and either the mode is not IUB_IP or AA terminations exist. Example:
     * IUB_IP with PDH in use and no AA terminations skips the check.
     */
    private static void checkWnSynchronisation(final CalculationContext aContext) {
        boolean checkSystemSync = (aContext.getPseudoMode() != PseudoTransportMode.IUB_IP && aContext.is(Flag.PDH_SDH_IN_USE)) ||
            (aContext.is(Flag.PDH_SDH_IN_USE) && !aContext.getModelGroup(AtmModelGroup.class).getAaTerminations().isEmpty());
        
        if (checkSystemSync) {
            // Check synchronization on PDH/SDH line interfaces
            boolean syncConfigured = false;
            SyncModelGroup syncModelGroup = aContext.getModelGroup(SyncModelGroup.class);

            if (syncModelGroup.getSynchronization() != null) {
                List<TimingSource> timingSources = syncModelGroup.getSynchronization().getTimingSources();
                // A recovered clock counts only if it is associated with an Interface that is in
                // use. Other timing source kinds, and clocks on unused interfaces, do not satisfy
                // the check.
                for (TimingSource timingSource : timingSources) {
                    if (timingSource instanceof RecoveredClock) {
                        ModelObjectImpl associatedObject = ((RecoveredClock) timingSource).getAssociatedModelObject();
                        if (associatedObject instanceof Interface) {
                            Interface nodeInterface = (Interface) associatedObject;
                            if (nodeInterface.isInUse()) {
                                syncConfigured = true;
                                break;
                            }
                        }
                    }
                }
            }
            
            if (!syncConfigured) {
                aContext.addMissingParameter("1200" + BUNDLE_PACK + "syncNotConfigured_Text"); // Synchronization is not configured
            }
        }
    }
    
    /**
     * Reports when I-HSPA Rel3 is on, only PDH/SDH is in use according to checkWnHw's flags, and
     * no AA termination exists.
     */
    private static void checkWnAaMinCount(final CalculationContext aContext) {
        final DcnModelGroup dcnModelGroup = aContext.getModelGroup(DcnModelGroup.class);
        final boolean isIHspaRel3SupportedAndOn = ModelHelper.isIHspaRel3SupportedAndOn(dcnModelGroup);
           
        if (isIHspaRel3SupportedAndOn && aContext.is(Flag.PDH_SDH_IN_USE) && !aContext.is(Flag.ETHERNET_IN_USE) && 
                aContext.getModelGroup(AtmModelGroup.class).getAaTerminations().isEmpty()) {
            // This key is a literal text with no order code, so it sorts after all numbered
            // entries in the tooltip.
            aContext.addMissingParameter("At least one I-HSPA ATM termination in enabled ATM interface");
        }
    }
    
    /** Returns list of commissioning parameters which are not yet configured */
    private static CalculationContext getMissingCommissionedParameters(final ModelRoot aModelRoot) {
        // Each call starts a fresh context, and its constructor fixes the pseudo mode. checkWnHw
        // and checkLnHw must come first because later checks read the flags they set. A product
        // that is neither WN nor LN ends in an Error rather than a result.
        CalculationContext context = new CalculationContext(aModelRoot);
        final EmMainControlImpl emMainControlImpl = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        if (emMainControlImpl.isWnProduct()) {
            checkWnHw(context);
            checkWnSynchronisation(context);
            checkWnAaMinCount(context);
            checkWnCommonCwParameters(context);
            checkWnRoutingConfigurations(context);
            checkWnAtmIuPsIurConfigurations(context);
            checkWnIubConfiguration(context);
            checkWnAtmDcnInterface(context);
            checkWnDualIpIubConfiguration(context);
            // The transport Ethernet address check runs when the mode is ATM over Ethernet, VLAN
            // is unsupported, or Rel3 is on. The method still filters by mode itself, so I-HSPA
            // modes add nothing.
            if (context.getPseudoMode() == PseudoTransportMode.ATM_OVER_ETHERNET 
                    || !FlagManager.isVlanSupported() 
                    || ModelHelper.isIHspaRel3SupportedAndOn(context.getModelGroup(DcnModelGroup.class))) {
                checkTransportEthIfAddressConfiguration(context);
            }
            checkAtLeast1IpInterfaceHasQosEnabled(context);
            checkWnApplicationAddresses(context);
        } else if (emMainControlImpl.isLnProduct()) {
            checkLnHw(context);
            checkLnCommonCwParameters(context);
            checkLnIpConfigurations(context);
            checkAtLeast1IpInterfaceHasQosEnabled(context);
        } else { 
            throw new Error("Unknown TRS product");
        }
        return context;
    }
    
    /**
     * When the feature is supported and the mode is DUAL_IUB or IUB_IP, six plane IpInfos must
     * have an address. Codes 0778 to 0784 place these entries between the MWR entry (0700) and the
     * NTP entry (0800) in the tooltip.
     */
    private static void checkWnApplicationAddresses(final CalculationContext aContext) {
        if (FlagManager.isApplicationAddressesSupported() && (aContext.getPseudoMode() == PseudoTransportMode.DUAL_IUB ||
                aContext.getPseudoMode() == PseudoTransportMode.IUB_IP)) {
            checkIpInfo(aContext, "UserPlane1IpInfo", "0778" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter user plane 1 IP address.
            checkIpInfo(aContext, "UserPlane2IpInfo", "0779" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter user plane 2 IP address.
            checkIpInfo(aContext, "ControlPlaneIpInfo", "0781" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter control plane IP address.
            checkIpInfo(aContext, "BtsMplaneIpInfo", "0782" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter M-plane IP address.
            checkIpInfo(aContext, "SynchronizationPlaneIpInfo", "0783" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter synchronization plane IP address. 
            checkIpInfo(aContext, "CesOverPsnIpInfo", "0784" + BUNDLE_PACK + "planeAddressMissing_Text", null); // Please enter CES over PSN IP address. 
            
        }
    }
    
    /**
     * A null channel means not in use. The channel's virtual path must be present, and the ATM
     * interface behind it must exist and be in use.
     */
    private static boolean isAtmInUse(final VirtualChannel aChannel) {
        return (aChannel != null) && 
            aChannel.getVirtualPath().getAtminterface() != null &&
            aChannel.getVirtualPath().getAtminterface().isInUse();
    }
    
    /**
     * IUB_IP routes through the BTS table; every other mode goes through the DCN table, compared
     * against the first ATM DCN interface's destination.
     */
    private static boolean isDestinationRoutingValid(final IpAddress aRouteDestinationAddress, final CalculationContext aContext) {
        return aContext.getPseudoMode() == PseudoTransportMode.IUB_IP ?
                isBtsDestinationRoutingValid(aRouteDestinationAddress, aContext.getModelRoot()) :
                isDcnDestinationRoutingValid(aRouteDestinationAddress, aContext.getModelRoot());
    }
    
    /**
     * Returns true as soon as any unit's actual type equals aUnitType; an empty unit list gives
     * false.
     */
    private static boolean isUnitInstalled(final CalculationContext aContext, final int aUnitType) {
        for (Unit unit : aContext.getModelGroup(HwModelGroup.class).getUnits()) {
            if (unit.getActualType() == aUnitType) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * VLAN interfaces get the text built by GuiModelHelper, and every other Ethernet DCN interface
     * gets one shared short name. So two non-VLAN interfaces with the same failing BFD key and
     * index collapse into one entry.
     */
    private static String localizeIpInterface(final EthernetDcnIface aInterface) {
        final ResourceBundle bundle = I18n.getI18n().getBundle(CommissioningStateCalculator.class);
        if (aInterface instanceof VlanInterface) {
            return GuiModelHelper.vlanToGuiText(bundle, (VlanInterface) aInterface);
        }
        return bundle.getString("GuiModelHelper.TransportEthernetInterfaceShort_Text");
    }
    
    /**
     * Only static methods are used; the private constructor prevents instances outside this class.
     */
    private CommissioningStateCalculator() {
        
    }
    
    /**
     * Middle part of every numbered key, between the four-digit order code and the text name.
     */
    private static final String BUNDLE_PACK = "GuiModelHelperNotCommissioned.";
    
    /**
     * The enum defines supported pseudo transport modes.
     */
    public enum PseudoTransportMode {
        /**
         * IUPS_IUR_IHSPA, AA_TERM_IHSPA and IHSPA are chosen when an IHspaIpInfo address is set,
         * depending on which ATM terminations exist. Otherwise ATM_OVER_ETHERNET, DUAL_IUB or
         * IUB_IP follows the IpNe transport mode.
         */
        IUPS_IUR_IHSPA,
        AA_TERM_IHSPA,
        ATM_OVER_ETHERNET,
        DUAL_IUB,
        IHSPA,
        IUB_IP,
    }
    
    /**
     * Facts found by the hardware checks and consumed by later checks; a flag never set reads as
     * false.
     */
    private enum Flag {
        ETHERNET_IN_USE,
        PDH_SDH_IN_USE
    }
    
    /**
     * Holds the state of one calculation: the model root, the pseudo mode, the flags and the list
     * of missing entries. One instance belongs to one call of getMissingCommissionedParameters.
     */
    private static class CalculationContext {
        
        public CalculationContext(final ModelRoot aModelRoot) {
            myModelRoot = aModelRoot;
            final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
            // A non-empty IHspaIpInfo address selects one of the I-HSPA modes. Otherwise the IpNe
            // transport mode is mapped, with a missing IpNe or an unmapped mode treated as
            // ATM_OVER_ETHERNET.
            final IpInfo iHspaIpInfo = dcnModelGroup.findIpInfo("IHspaIpInfo");
            if (iHspaIpInfo == null || iHspaIpInfo.getPublicIpAddress().isEmpty()) {
                IpNe.TransportMode transportMode = dcnModelGroup.getIpNe() == null ?
                        IpNe.TransportMode.ATM_OVER_ETHERNET :
                        dcnModelGroup.getIpNe().getTransportMode();
                switch (transportMode) {
                    case DUAL_IUB:
                        myPseudoMode = PseudoTransportMode.DUAL_IUB;
                        break;
                    case IUB_IP:
                        myPseudoMode = PseudoTransportMode.IUB_IP;
                        break;
                    case ATM_OVER_ETHERNET:
                    default:
                        myPseudoMode = PseudoTransportMode.ATM_OVER_ETHERNET;
                }
            } else {
                final AtmModelGroup atmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
                // IuPs/Iur terminations take precedence over AA terminations, and with neither the
                // mode is plain IHSPA. Example: both kinds present gives IUPS_IUR_IHSPA.
                if (!atmModelGroup.getIuPsIurTerminations().isEmpty()) {
                    myPseudoMode = PseudoTransportMode.IUPS_IUR_IHSPA;
                } else if (!atmModelGroup.getAaTerminations().isEmpty()) {
                    myPseudoMode = PseudoTransportMode.AA_TERM_IHSPA;
                } else {
                    myPseudoMode = PseudoTransportMode.IHSPA;
                }
            }
        }
        
        /**
         * Duplicates are dropped by ParamText.equals, which compares key and parameters, so the
         * same key with different parameters is kept twice. With no parameters, varargs passes an
         * empty array rather than null. The lookup is a linear scan of the list.
         */
        public void addMissingParameter(final String aKey, final Object... aParams) {
            final ParamText paramText = new ParamText(aKey, aParams);
            if (!myMissingConfig.contains(paramText)) {
                myMissingConfig.add(paramText);
            }
        }
        
        /**
         * Unchecked cast of the model root's result; the caller's type parameter decides T.
         */
        public <T extends ModelGroup> T getModelGroup(final Class<? extends T> aModelGroupClass) {
            return (T) myModelRoot.getModelGroup(aModelGroupClass);
        }
        
        public ModelRoot getModelRoot() {
            return myModelRoot;
        }
        
        public PseudoTransportMode getPseudoMode() {
            return myPseudoMode;
        }
        
        /**
         * Sorts the list in place by key, so the four-digit prefix orders the entries.
         * Collections.sort is stable, so entries with equal keys keep their insertion order.
         * Example: an 0800 NTP entry added before an 0200 TRS IP entry is shown after it. The html
         * wrapper lets a JLabel render the list.
         */
        public String getTooltip(final ResourceBundle aBundle) {
            if (myMissingConfig.isEmpty()) {
                return null;
            }
            Collections.sort(myMissingConfig);
            StringBuilder commString = new StringBuilder(50 * myMissingConfig.size());
            commString.append("<html>");
            commString.append(aBundle.getString("GuiModelHelperNotCommissioned.startOfTooltip_Text"));
            commString.append("<ul>");
            for (ParamText paramText : myMissingConfig) {
                commString.append("<li>").append(paramText.getLocalized(aBundle)).append("</li>");
            }
            commString.append("</ul></html>");
            return commString.toString();
        }
        
        public boolean is(final Flag aFlag) {
            // A flag never set returns false, so a check that runs before any hardware check
            // treats that interface kind as not in use.
            Boolean value = myInfoMap.get(aFlag);
            return value != null && value.booleanValue();
        }
        
        /**
         * True only when no check added an entry.
         */
        public boolean isCommissioned() {
            return myMissingConfig.isEmpty();
        }
        
        public void set(final Flag aFlag, final boolean aValue) {
            myInfoMap.put(aFlag, aValue);
        }
        
        private final Map<Flag, Boolean> myInfoMap = new HashMap<Flag, Boolean>(20);
        /**
         * Kept in insertion order until getTooltip sorts it; addMissingParameter keeps it free of
         * equal entries.
         */
        private final List<ParamText> myMissingConfig = new ArrayList<ParamText>(40);
        private final ModelRoot myModelRoot;
        private final PseudoTransportMode myPseudoMode;
    }
    
    /**
     * Pairs a resource key with MessageFormat parameters. Ordering uses the key alone while
     * equality also uses the parameters, so compareTo can return 0 for entries that are not equal.
     */
    private static final class ParamText implements Comparable<ParamText> {
        
        public ParamText(final String aKey, final Object[] aParams) {
            myText = aKey;
            myParams = aParams;
        }

        
        @Override
        public int compareTo(final ParamText aOther) {
            return myText.compareTo(aOther.myText);
        }
        
        @Override
        public boolean equals(final Object aObject) {
            if (aObject == this) {
                return true;
            }
            if (aObject == null || aObject.getClass() != getClass()) {
                return false;
            }
            final ParamText other = (ParamText) aObject;
            // Arrays.equals compares parameters element by element, so two separate arrays holding
            // the same interface text and index are equal.
            return myText.equals(other.myText) && Arrays.equals(myParams, other.myParams);
        }

        public String getLocalized(final ResourceBundle aResourceBundle) {
            // The whole key, order code included, is the resource bundle key, and the pattern's
            // placeholders are then filled from myParams.
            final String textPattern = aResourceBundle.getString(myText);
            return MessageFormat.format(textPattern, myParams);
        }
        
        @Override
        public int hashCode() {
            // Sums the key hash and each parameter hash, so entries that are equal under equals
            // get equal hashes.
            int result = myText.hashCode();
            for (Object param : myParams) {
                result += param.hashCode();
            }
            return result;
        }

        private final Object[] myParams;
        private final String myText;
    }
}
