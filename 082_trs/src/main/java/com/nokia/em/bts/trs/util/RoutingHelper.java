package com.nokia.em.bts.trs.util;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for IpRoute handling in BTS.
 */
public final class RoutingHelper {
    public static final int PORT_NTP = 123;

    public static final int PORT_TOP1 = 319;

    public static final int PORT_TOP2 = 320;

    public static final int PORT_UNSECURE_OAM = 8002;

    public static final int PORT_SECURE_OAM = 8003;

    private static final int PROTOCOL_ANY = -1;

    private static final int PROTOCOL_UDP = 17;

    private static final int PROTOCOL_TCP = 6;

    private static final int PROTOCOL_SCTP = 132;

    private static final int PORT_ANY = -1;

    public enum RoutingType {
        /**
         * Indicates that routing is determined with the BTS IP routing table, taking the IPsec
         * policies into account if IPsec is enabled.
         */
        BTS,

        /** Indicates that BTS-subnet local conditions are checked. */
        BTS_SUBNET,

        /** Indicates that DCN routing is checked. */
        DCN;
    }

    public enum RoutingProfileStatus {
        /** Routed without IPsec (bypass policy or IPsec not used). */
        IPSEC_OFF,

        /** Routed via the remote tunnel endpoint of a protecting policy. */
        IPSEC_ON,

        /** IPsec is enabled, but no matching policy was found. */
        NO_POLICY,

        /** A matching policy discards the traffic. */
        POLICY_DISCARDS;
    }

    /**
     * Describes an address context to be matched against IPsec policies.
     *
     */
    private static final class AddressContext {
        private final int CES_PORT_MIN = 49152;

        private final int CES_PORT_MAX = 65535;

        private final IpAddress myAddress;

        private final int myPort;

        /** local (CES) port for {@linkplain AddressType#CES_PW_TUNNEL_DESTINATION AddressType.CES_PW_TUNNEL_DESTINATION}. */
        private int myLocalPort = 0;

        private final ModelRoot myRoot;

        private final AddressType myType;

        /**
         * Creates a new address context.
         *
         * @param root the root instance
         * @param type the address type
         * @param address the address
         * @param port the port
         */
        public AddressContext(final ModelRoot root, final AddressType type, final IpAddress address, final int port) {
            this(root, type, address, port, 0);
        }

        /**
         * Creates a new address context.
         * <p>
         * The local port is only used for {@linkplain AddressType#CES_PW_TUNNEL_DESTINATION AddressType.CES_PW_TUNNEL_DESTINATION}.
         * </p>
         *
         * @param root the root instance
         * @param type the address type
         * @param address the address
         * @param port the port
         * @param localPort the local port (CES only)
         */
        public AddressContext(final ModelRoot root, final AddressType type, final IpAddress address, final int port, final int localPort) {
            myRoot = root;
            myType = type;
            myAddress = address;
            myPort = port;

            myLocalPort = localPort;
        }

        /**
         * Checks if this address context matches the given IpSecPolicy object.
         * <p>
         * In case of {@link AddressType#CES_PW_TUNNEL_DESTINATION} the local and remote ports of the policy are
         * checked by {@link #matchesCesPorts(int, int)}, otherwise only the remote port is checked.
         * </p>
         *
         * @param policy the IpSecPolicy object
         * @return {@code true} if this address context is matched to the given IpSecPolicy object, {@code false} otherwise
         */
        public boolean matches(final IpSecPolicy policy) {
            // check against protocol value
            final int protocol = policy.getProtocol();
            // A policy protocol of -1 matches any protocol; otherwise the protocol derived from
            // the address type must equal it, and an address type with no protocol mapping throws
            // here before any port or address is compared.
            if ((protocol != PROTOCOL_ANY) && (getProtocol() != protocol)) {
                return false; // does not match
            }

            // remote port is checked except for CES_PW_TUNNEL_DESTINATION address type and it should also check for local port
            final int remotePort = policy.getRemoteIpPort();
            final int localPort = policy.getLocalIpPort();

            // CES pseudowire contexts compare both policy ports through matchesCesPorts; every
            // other type ignores the policy local port and compares only the remote port, where -1
            // means any.
            if (myType == AddressType.CES_PW_TUNNEL_DESTINATION){
                if (!matchesCesPorts(localPort, remotePort)) {
                    return false; // does not match
                }
            }else {
                if ((remotePort != PORT_ANY) && (myPort != remotePort)) {
                    return false; // does not match
                }
            }

            // check against local ip address if value other than built-in "any"
            if (!policy.getLocalIpAddress().isEmpty()) {
                final SubnetMask localNetMask = policy.getLocalNetmask();
                final IpAddress localAddress = getLocalAddress();

                if (localAddress == null
                        || localAddress.isEmpty()
                        || !localAddress.applyNetmask(localNetMask).equals(policy.getLocalIpAddress().applyNetmask(localNetMask))) {
                    return false; // does not match
                }
            }

            // check against remote ip address if value other than built-in "any"
            if (!policy.getRemoteIpAddress().isEmpty()) {
                final SubnetMask remoteNetMask = policy.getRemoteNetmask();
                // Same masked comparison for the remote side, using the destination address of
                // this context.
                if (!myAddress.applyNetmask(remoteNetMask)
                        .equals(policy.getRemoteIpAddress().applyNetmask(remoteNetMask))) {
                    return false; // does not match
                }
            }

            // no mismatch found earlier, so address context matches
            return true;
        }

        /**
         * Verify the ports remote & local against the remote and local ports set in IpSecPolicy Object.
         * In case of both remote and local ports are set, local port is checked with local port input from
         * User whereas the remote port is within a range [49152-65535].
         *
         * @return true if any of the cases matches else false.
         */
        private boolean matchesCesPorts(int policyLocalPort, int policyRemotePort){
            // Four cases by which policy ports are -1 (any): both any matches; only the local port
            // set compares it with myLocalPort; only the remote port set requires it to lie in
            // 49152..65535 and equal myPort; both set requires all three conditions. A remote port
            // of 8002, for example, never matches a CES context.
            if ((policyLocalPort == PORT_ANY) && (policyRemotePort == PORT_ANY)) {
                return true;
            }

            if (policyRemotePort == PORT_ANY) {
                // User input port must match to the local port for the applying the IPSEC Policy.
                return (myLocalPort == policyLocalPort);
            }

            if (policyLocalPort == PORT_ANY) {
                return ((policyRemotePort >= CES_PORT_MIN) && (policyRemotePort <= CES_PORT_MAX)) && (myPort == policyRemotePort);
            }

            return ((policyRemotePort >= CES_PORT_MIN) && (policyRemotePort <= CES_PORT_MAX)) &&
                   (myPort == policyRemotePort) && (myLocalPort == policyLocalPort);
        }


        /**
         * Get local IP address from IpInfo from the specified IpInfo name.
         *
         * @param ipInfoName IpInfo name
         * @return local IP address, or {@link IpAddress#EMPTY_ADDRESS} if not found
         */
        private IpAddress getIpInfoAddress(final String ipInfoName) {
            // A missing IpInfo yields EMPTY_ADDRESS rather than null, which the caller treats as a
            // mismatch.
            final IpInfo ipInfo = myRoot.getModelGroup(DcnModelGroup.class).findIpInfo(ipInfoName);
            return ((ipInfo == null) ? IpAddress.EMPTY_ADDRESS : ipInfo.getPublicIpAddress());
        }

        private IpAddress getLocalAddress() {
            // The local plane depends on the product family: WN and LN map address types to IpInfo
            // names, and any type or product not listed throws, so adding an AddressType that can
            // meet a policy with a local address needs a case in both switches.
            final EmMainControl main = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
            if (main.isWnProduct()) {
                switch (myType) {
                case CMP_SERVER:
                case CERT_REPOSITORY:
                case LDAP_SERVER:
                case OMS_IP:
                case NTP_SERVER:
                    return getIpInfoAddress("BtsMplaneIpInfo"); // MPLANE address

                case TIMING_OVER_PACKET:
                    return getIpInfoAddress("SynchronizationPlaneIpInfo"); // synchronization plane address

                case CES_PW_TUNNEL_DESTINATION:
                    return getIpInfoAddress("CesOverPsnIpInfo"); // CES over PSN address

                case FAR_END_SCTP_IP:
                    return getIpInfoAddress("ControlPlaneIpInfo"); // CPLANE address

                default:
                    throw new IllegalArgumentException("could not get local address for address type " + myType);
                }
            } else if (main.isLnProduct()) {
                switch (myType) {
                case CMP_SERVER:
                case CERT_REPOSITORY:
                case LDAP_SERVER:
                case OMS_IP:
                case NTP_SERVER:
                    return getIpInfoAddress("BtsMplaneIpInfo");

                case TIMING_OVER_PACKET:
                    return getIpInfoAddress("SynchronizationPlaneIpInfo");

                default:
                    throw new IllegalArgumentException("could not get local address for address type " + myType);
                }
            } else {
                throw new IllegalArgumentException("could not get local address for address type " + myType);
            }
        }

        private int getProtocol() {
            // Protocol mapping follows the same product split as getLocalAddress; SCTP and CES are
            // only known for WN.
            final EmMainControl main = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);

            if (main.isWnProduct()) {
                switch (myType) {
                case TIMING_OVER_PACKET:
                case CES_PW_TUNNEL_DESTINATION:
                case NTP_SERVER: {
                    return PROTOCOL_UDP;
                }
                case FAR_END_SCTP_IP:
                    return PROTOCOL_SCTP;

                case OMS_IP:
                case CMP_SERVER:
                case CERT_REPOSITORY:
                case LDAP_SERVER: {
                    return PROTOCOL_TCP;
                }
                default:
                    throw new IllegalArgumentException("could not get protocol for address type " + myType);
                }
            } else if (main.isLnProduct()) {
                switch (myType) {

                case TIMING_OVER_PACKET:
                case NTP_SERVER: {
                    return PROTOCOL_UDP;
                }
                case OMS_IP:
                case CMP_SERVER:
                case CERT_REPOSITORY:
                case LDAP_SERVER: {
                    return PROTOCOL_TCP;
                }
                default:
                    throw new IllegalArgumentException("could not get protocol for address type " + myType);
                }
            } else {
                throw new IllegalArgumentException("could not get protocol for address type " + myType);
            }
        }
    }

    public static final class RoutingCheckListItem {
        /**
         * myAddresses and myPorts are parallel lists: entry i of myPorts holds the ports for
         * address i, and both add methods append to both lists together.
         */
        private final List<IpAddress> myAddresses = new ArrayList<IpAddress>(4);

        private final AddressType myAddressType;

        private final boolean myAllPortsNeeded;

        private final String myName;

        /** local (CES) port for {@link AddressType#CES_PW_TUNNEL_DESTINATION AddressType.CES_PW_TUNNEL_DESTINATION}. */
        private int myLocalPort = 0;

        private final List<List<Integer>> myPorts = new ArrayList<List<Integer>>(4);

        public RoutingCheckListItem(final String name, final AddressType addressType) {
            this(name, addressType, false);
        }

        public RoutingCheckListItem(final String name, final AddressType addressType, boolean allPortsNeeded) {
            myName = name;
            myAddressType = addressType;
            myAllPortsNeeded = allPortsNeeded;
        }

        public void add(final IpAddress address, final int... ports) {
            myAddresses.add(address);

            List<Integer> list = null;

            // An empty port list would leave getPorts(i) with nothing to check, so it is rejected,
            // though the address was already appended, leaving the two lists out of step.
            if (ports.length == 0) {
                throw new IllegalArgumentException("must give ports!");
            } else {
                list = new ArrayList<Integer>(ports.length);

                for (final int port : ports) {
                    list.add(port);
                }
            }

            myPorts.add(list);
        }

        public void addAddrAndLocalRemotePorts(final IpAddress address, final int localPort, final int... ports) {
            myAddresses.add(address);
            myLocalPort = localPort;
            List<Integer> list = null;

            if (ports.length == 0) {
                throw new IllegalArgumentException("must give ports!");
            } else {
                list = new ArrayList<Integer>(ports.length);

                for (final int port : ports) {
                    list.add(port);
                }
            }

            myPorts.add(list);
        }

        public IpAddress getAddress(final int index) {
            return myAddresses.get(index);
        }

        public int getAddressCount() {
            return myAddresses.size();
        }

        public AddressType getAddressType() {
            return myAddressType;
        }

        public String getName() {
            return myName;
        }

        public List<Integer> getPorts(final int index) {
            return myPorts.get(index);
        }

        public boolean isAllPortsNeeded() {
            return myAllPortsNeeded;
        }

        public int getLocalPort() {
            return myLocalPort;
        }
    }

    /**
     * Checks if given IP address is routed via given IP interface. Routing table is taken from
     * given RoutingType.
     *
     * @param type the routing type (IpRouting or BTS IpRouting)
     * @param root the root instance
     * @param address the IP address
     * @param iface the DcnIface instance to be routed via
     * @return true if the given address is routed via the given DcnIface
     */
    public static boolean isRoutedThrough(final RoutingType type, final ModelRoot root,
            final IpAddress address, final DcnIface iface) {
        // Any type other than BTS, including BTS_SUBNET, uses the DCN routing table here.
        return Helper.compareObjects(getInterfaceObject(root, address,
                (type == RoutingType.BTS) ? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class), iface);
    }

    /**
     * For BTS the IPsec policies can redirect or drop the traffic; BTS_SUBNET has no interface,
     * since it is only a subnet condition.
     */
    public static DcnIface getInterfaceObject(final RoutingType type, final ModelRoot root, AddressType addressType, final IpAddress address, final int port) {
        switch (type) {
        case BTS:
            return getBtsInterfaceObject(root, addressType, address, port);

        case BTS_SUBNET:
            throw new IllegalArgumentException("cannot return DcnIface for routing type " + type);

        default:
            return getInterfaceObject(root, address, IpRoutingModelGroup.class);
        }
    }

    public static DcnIface getInterfaceObject(RoutingType type, ModelRoot root, final IpAddress address) {
        if (type == RoutingType.BTS_SUBNET) {
            throw new IllegalArgumentException("cannot return DcnIface for routing type " + type);
        }
        return getInterfaceObject(root, address, (type == RoutingType.BTS) ? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class);
    }

    public static RoutingProfile getRoutingProfile(RoutingType type, AddressType addressType, final ModelRoot root, final IpAddress address, final int port) {
        final IpSecConfiguration config = root.getModelGroup(SecurityModelGroup.class).getIpSecConfiguration();

        // IPsec policies apply only to BTS routing with IPsec enabled; the first matching policy
        // in list order decides, so policy order is significant.
        if ((type == RoutingType.BTS) && (config != null) && config.isIpSecEnabled()) {
            final AddressContext context = new AddressContext(root,addressType, address, port);

            for (final IpSecPolicy policy : config.getIpSecPolicies()) {
                if (context.matches(policy)) {
                    return new RoutingProfile(addressType, address, policy, root);
                }
            }

            // no matching policy found
            return new RoutingProfile(addressType, address);
        }

        return new RoutingProfile(addressType, address, type, root);
    }

    /**
     *  Creates the routing profile for the given address of a checklist item.
     *  In addition to the base implementation, it includes the local port of the item as well which provides finer
     *  control to check the IpSec Policies.
     *
     * @param portIndex the destination port value
     */
    public static RoutingProfile getRoutingProfile(final RoutingType type, final ModelRoot root, final RoutingCheckListItem routingItem, int index, int portIndex) {

        final AddressType addressType = routingItem.getAddressType();
        final IpAddress address = routingItem.getAddress(index);
        final int localPort = routingItem.getLocalPort();

        final IpSecConfiguration config = root.getModelGroup(SecurityModelGroup.class).getIpSecConfiguration();

        if ((type == RoutingType.BTS) && (config != null) && config.isIpSecEnabled()) {
            final AddressContext context = new AddressContext(root,addressType, address, portIndex, localPort);

            for (final IpSecPolicy policy : config.getIpSecPolicies()) {
                if (context.matches(policy)) {
                    return new RoutingProfile(addressType, address, policy, root);
                }
            }

            // no matching policy found
            return new RoutingProfile(addressType, address);
        }

        return new RoutingProfile(addressType, address, type, root);
    }

    public static boolean isRoutedThroughBtsSubnet(final ModelRoot root, final IpAddress address) {
        final DcnModelGroup dcnGroup = root.getModelGroup(DcnModelGroup.class);
        final IpNe ipNe = dcnGroup.getIpNe();
        // IUB_IP transport mode checks against BtsIpRouting, otherwise against IpRouting.
        final DirectIpRoute route = getDirectRoute(root, address, ipNe.getTransportMode() == IpNe.TransportMode.IUB_IP ?
                BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class);

        if (route != null) {
            final EmMainControl main = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);

            // LN products take the BTS subnet from BtsSubnetIpInfo, others from TrsIpInfo.
            final String infoName = main.isLnProduct() ? "BtsSubnetIpInfo" : "TrsIpInfo";
            final IpInfo ipInfo = dcnGroup.findIpInfo(infoName);

            if ((ipInfo != null) && !ipInfo.getPublicIpAddress().isEmpty() && !ipInfo.getNetmask().isEmpty()) {
                return route.getNetMask().equals(ipInfo.getNetmask()) &&
                       ipInfo.getPublicIpAddress().applyNetmask(ipInfo.getNetmask()).equals(route.getDestIpAddr());
            }
        }

        return false;
    }

    /**
     * Validates routings for the given checklist items.
     *
     * @param checklist the addresses to check
     * @param routingType the routing type to check
     * @param root the root to get routings
     * @param matchedAddressesForIpSecOff items not routed with IPsec off
     * @param matchedAddressesForIpSecOn items not routed with IPsec on
     */
    public static void validateRoutingGateways(final List<RoutingCheckListItem> checklist,
            final RoutingType routingType, final ModelRoot root,
            final List<RoutingCheckListItem> matchedAddressesForIpSecOff, final List<RoutingCheckListItem> matchedAddressesForIpSecOn) {
        // Null items and items without addresses are skipped; every address with an unrouted
        // profile adds the item again, so an item can appear in a result list more than once.
        for (final RoutingHelper.RoutingCheckListItem item : checklist) {
            if ((null != item) && (item.getAddressCount() > 0)) {

                for (int i = 0; i < item.getAddressCount(); i++) {
                    RoutingHelper.RoutingProfile routingProfile = null;
                    List<Integer> ports = item.getPorts(i);
                    boolean allPortsNeeded = item.isAllPortsNeeded();

                    if (ports.size() == 1){
                        //Single Port or mono-Port case.
                        routingProfile = getRoutingProfile(routingType, root, item, i, ports.get(0));
                    }else{
                        // Multi-Ports Case: each destination port is checked until the routing result
                        // differs from the all-ports-needed flag of the item.
                        for (int portIndex = 0; ((allPortsNeeded == item.isAllPortsNeeded()) && (portIndex < ports.size())); portIndex++) {
                            routingProfile =
                                getRoutingProfile(routingType, root, item, i, ports.get(portIndex));
                            allPortsNeeded = routingProfile.isRouted();
                        }
                        // Still true after the loop means that all ports (flag true) or at least
                        // the last checked port (flag false) were routed, so nothing is reported
                        // for this address.
                        if (allPortsNeeded) {
                            routingProfile = null;
                        }
                    }
                    // Only IPSEC_OFF and IPSEC_ON profiles are collected; NO_POLICY and
                    // POLICY_DISCARDS profiles have no routing address, so no route is missing.
                    if ((routingProfile != null) && !routingProfile.isRouted()) {

                        switch (routingProfile.getStatus()) {
                        case IPSEC_OFF:
                            matchedAddressesForIpSecOff.add(item);
                            break;

                        case IPSEC_ON:
                            matchedAddressesForIpSecOn.add(item);
                            break;

                        case NO_POLICY:
                        case POLICY_DISCARDS:
                            break;

                        default:
                            throw new IllegalArgumentException("unknown RoutingProfile status "
                                    + routingProfile.getStatus());
                        } // switch (...)
                    } // if (...)
                } // for (...)
            } // if (...)
        } // for (...)
    }

    /**
     * Handle address of IP sec enabled target as described in corresponding IP sec policy.
     * 
     * @return direct IpRoute's interface
     */
    private static DcnIface getBtsInterfaceObject(final ModelRoot root, AddressType addressType, final IpAddress address, int port) {
        final IpSecConfiguration config = root.getModelGroup(SecurityModelGroup.class).getIpSecConfiguration();

        // Without enabled IPsec the plain BTS routing table decides.
        if ((config == null) || !config.isIpSecEnabled()) {
            return getInterfaceObject(root, address, BtsIpRoutingModelGroup.class);
        }

        final AddressContext context = new AddressContext(root,addressType,  address, port);

        // The first matching policy decides: bypass routes the destination itself, discard has no
        // interface, and protect routes the policy's remote tunnel endpoint.
        for (final IpSecPolicy policy : config.getIpSecPolicies()) {
            if (context.matches(policy)) {
                switch (policy.getIpSecStatus()) {
                case BYPASS:
                    return getInterfaceObject(root, address, BtsIpRoutingModelGroup.class);

                case DISCARD:
                    return null;

                case PROTECT:
                    return getInterfaceObject(root, policy.getRemoteTunnelEndpoint(), BtsIpRoutingModelGroup.class);

                default:
                    throw new IllegalArgumentException("Please add IP sec status " + policy.getIpSecStatus()
                            + " to switch case in RoutingHelper.getBtsInterfaceObject(...)");
                } // switch (...)
            } // if (...)
        } // for (...)

        // IPsec is on but no policy matches, so the traffic has no interface.
        return null; // didn't find a matching policy
    }

    /**
     * Get direct IP route object delivery IP routed to given IP address.
     *
     * @param root the root instance
     * @param destination the destination where to send to
     * @param routingTable the routing table to be checked
     * @return direct IP route object or null, if destination not to be
     *         routed
     */
    private static DirectIpRoute getDirectRoute(final ModelRoot root, final IpAddress destination, final Class<? extends IpRoutingModelGroup> routingTable) {
        final IpRoutingModelGroup routingGroup = root.getModelGroup(routingTable);
        // Routes are scanned in table order and the first whose masked destination matches is
        // used, not the longest prefix. An indirect route resolves to its direct route; if that is
        // null, the scan continues with later routes.
        for (final IpRoute route : routingGroup.getIpRoutes()) {
            if (route.getDestIpAddr().equals(destination.applyNetmask(route.getNetMask()))) {
                final DirectIpRoute direct = (route instanceof IndirectIpRoute) ? ((IndirectIpRoute)route).getDirectIpRoute() : (DirectIpRoute)route;

                if (direct != null) {
                    return direct;
                }
            }
        }
        // found no route for destination
        return null;
    }

    private static DcnIface getInterfaceObject(final ModelRoot root, final IpAddress destination, final Class<? extends IpRoutingModelGroup> routingTable) {
        final DirectIpRoute route = getDirectRoute(root, destination, routingTable);
        // The getter name getDncInterface is kept as the model defines it.
        return ((route == null) ? null : route.getDncInterface());
    }

    public static final class RoutingProfile {
        private final AddressType myAddressType;

        /** Always the original application address of the underlying address type. */
        private final IpAddress myApplicationAddress;

        /** Non-{@code null} if a matching IPsec policy was found, otherwise {@code null}. */
        private final IpSecPolicy myPolicy;

        private final ModelRoot myRoot;

        /** Effective routing address, might be different to original application address in case of IPSEC. */
        private final IpAddress myRoutingAddress;

        private final RoutingType myRoutingTable;

        private final RoutingProfileStatus myStatus;

        protected RoutingProfile(final AddressType addrType, final IpAddress applicationAddress) {
            myAddressType = addrType;
            myPolicy = null;
            myRoot = null;
            myRoutingAddress = null;
            myRoutingTable = null;
            myStatus = RoutingProfileStatus.NO_POLICY;

            myApplicationAddress = applicationAddress;
        }

        protected RoutingProfile(final AddressType addrType, final IpAddress applicationAddress, final IpSecPolicy policy, final ModelRoot root) {
            myApplicationAddress = applicationAddress;
            // A discarding policy leaves routing address and table null, so isRouted() is false
            // and getInterfaceObject() returns null.
            if (policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.DISCARD) {
                myAddressType = addrType;
                myPolicy = policy;
                myRoot = null;
                myRoutingAddress = null;
                myRoutingTable = null;
                myStatus = RoutingProfileStatus.POLICY_DISCARDS;
            }
            else {
                myAddressType = addrType;
                myPolicy = policy;
                myRoot = root;
                myRoutingTable = RoutingType.BTS;

                if (policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.BYPASS) {
                    myRoutingAddress = applicationAddress;
                    myStatus = RoutingProfileStatus.IPSEC_OFF;
                }
                else {
                    // Protected traffic is routed to the tunnel endpoint, not the application
                    // address, always in the BTS table.
                    myRoutingAddress = myPolicy.getRemoteTunnelEndpoint();
                    myStatus = RoutingProfileStatus.IPSEC_ON;
                }
            }
        }

        protected RoutingProfile(final AddressType addrType, final IpAddress applicationAddress, final RoutingType routingType, final ModelRoot root) {
            myApplicationAddress = applicationAddress;
            myAddressType = addrType;
            myPolicy = null;
            myRoot = root;
            myRoutingAddress = applicationAddress;
            myRoutingTable = routingType;
            myStatus = RoutingProfileStatus.IPSEC_OFF;
        }

        public AddressType getAddressType() {
            return myAddressType;
        }

        public IpAddress getApplicationAddress() {
            return myApplicationAddress;
        }

        /**
         * Get interface object for associated routing address.
         * 
         * @return the interface object, or {@code null} if there is no route
         * @see #isRouted()
         */
        public DcnIface getInterfaceObject() {
            return ((myRoutingAddress == null) || (myRoutingTable == null)) ? null : RoutingHelper.getInterfaceObject(myRoutingTable, myRoot, myRoutingAddress);
        }

        public IpSecPolicy getPolicy() {
            return myPolicy;
        }

        public IpAddress getRoutingAddress() {
            return myRoutingAddress;
        }

        public RoutingProfileStatus getStatus() {
            return myStatus;
        }

        public boolean isRouted() {
            // BTS_SUBNET has no interface object, so being routed means the routing address lies
            // in the BTS subnet route.
            if (myRoutingTable == RoutingType.BTS_SUBNET) {
                return ((myRoot != null) && (myRoutingAddress != null) && RoutingHelper.isRoutedThroughBtsSubnet(myRoot, myRoutingAddress));
            }

            return (getInterfaceObject() != null);
        }
    }
}
