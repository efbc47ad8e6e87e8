package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationView;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.ValidationContext.ErrorType;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.RoutingHelper.RoutingCheckListItem;
import com.nokia.em.bts.trs.util.RoutingHelper.RoutingProfile;
import com.nokia.em.bts.trs.util.RoutingHelper.RoutingType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class to validate model sub-groups
 */
public abstract class ModelValidator {

    /**
     * Model root
     */
    private final ModelRoot myRoot;

    /**
     * Validation context to use
     */
    private ValidationContext myContext;

    private IpAddressValidator myIpAddressValidator;

    /**
     * Object initialization
     *
     * @param root Root of the model
     */
    public ModelValidator(final ModelRoot root) {
        myRoot = root;
    }

    /**
     * @return validation context that is used during IS validation. Is available only during validation.
     *         null otherwise.
     */
    public final ValidationContext getContext() {
        return myContext;
    }

    /**
     * Validate model sub-group and add validation errors to validation context
     *
     * @param ctx        Validation context
     * @param subSystem  SubSystem ID
     * @param ftmVersion FTM version
     */
    public final void validate(final RAMLValidationContext ctx, final String subSystem, final String ftmVersion) {
        // The validator and context live only for one validate call; the finally block always
        // clears them, so getContext and getIpAddressValidator return null outside a run, even
        // after validate throws.
        try {
            myIpAddressValidator = IpAddressValidatorFactory.getValidator(myRoot);
            // The factory is keyed by the model root, so the validator is cleared first to drop
            // state left over from an earlier run.
            myIpAddressValidator.clear();
            myContext = new ValidationContext(ctx, subSystem, ftmVersion);
            validate();
        } finally {
            clear();
        }
    }

    /**
     * Return list of network locations, which must be checked for routing gateway availability
     *
     * @param type IPv4 or IPv6
     * @return list of network locations, which must be checked for routing gateway availability
     */
    public List<RoutingCheckListItem> generateRoutingGatewayCheckList(final RoutingType type) {
        // Subclasses that call validateRoutingGateways must override this; the base version always
        // throws an Error instead of returning an empty list.
        throw new Error("need to override method this in " + getClass().getName());
    }

    /**
     * Returns model group that validator is handling
     *
     * @param <T>   Class inherited from ModelGroup
     * @param clazz Class of a ModelGroup to be fetched
     * @return model group that validator is handling
     */
    protected final <T extends ModelGroup> T getGroup(final Class<? extends T> clazz) {
        return myRoot.getModelGroup(clazz);
    }

    /**
     * Returns IP address validator that is used during validation
     */
    protected final IpAddressValidator getIpAddressValidator() {
        return myIpAddressValidator;
    }

    /**
     * Get IPRT number for the given routing type
     *
     * @param type Routing type IPv4 or IPv6
     * @return IPRT number used in the error location
     */
    protected abstract int getIprtNumber(RoutingType type);

    /**
     * Get model root
     *
     * @return Model root
     */
    protected final ModelRoot getRoot() {
        return myRoot;
    }

    /**
     * @return ARIEL model root
     */
    protected final ModelRoot getArielRoot() {
        return getEmMainControl().getModelRoot();
    }

    /**
     * @return whether timing over packet object is modeled and timing over packet is supported by the settings.
     */
    protected boolean isTopAvailable() {
        // The "TopSupported" setting defaults to true when absent; the null checks keep isTopInUse
        // from dereferencing a missing IP NE or timing over packet object.
        return getRoot().getSettings().get("TopSupported", true)
                && (getGroup(DcnModelGroup.class).getIpNe() != null)
                && (getGroup(DcnModelGroup.class).getIpNe().getTimingOverPacket() != null);
    }

    /**
     * @return whether timing over packet is available and in use
     */
    protected final boolean isTopInUse() {
        return isTopAvailable() && getGroup(DcnModelGroup.class).getIpNe().getTimingOverPacket().isInUse();
    }

    /**
     * Validate model group and add validation errors (if any) to validation context
     */
    protected abstract void validate();

    /**
     * Check that the default gateway belongs to a directly connected subnet
     */
    protected final void validateBtsDefaultGatewayHasDirectRoute(final int iprtIndex) {
        final BtsIpRoutingModelGroup group = myRoot
                .getModelGroup(BtsIpRoutingModelGroup.class);
        final IndirectIpRoute item = group.getDefaultGateway();
        // An unset default gateway (null item or empty gateway string) is not reported; only a set
        // gateway with no direct route is.
        if ((item != null) && !item.getGateway().isEmpty() && (item.getDirectIpRoute() == null)) {
            myContext.add(
                    "gateway",
                    "The default gateway has to belong to some connected subnet, "
                            + "which is defined by an IP interface (plain Ethernet, VLAN or BTS "
                            + "subnet) address and subnet mask.", "FTM-1/IPNO-1/IPRT-" + iprtIndex,
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Check that the number of configured network IP interfaces (address and netmask set) is within the given limits.
     *
     * @param minimumCount minimum number of interfaces
     * @param maxCount     maximum number of interfaces
     */
    protected final void validateIpInterfaceCount(final int minimumCount, final int maxCount) {
        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        int count = 0;
        for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
            // Only interfaces with both address and netmask set count; half-configured interfaces
            // are ignored for both limits.
            if (!iface.getPublicIpAddr().isEmpty() && !iface.getNetmask().isEmpty()) {
                count++;
            }
        }
        // The maximum is checked first, so a single run reports either too many or too few, never
        // both.
        if (count > maxCount) {
            getContext().add(
                    MessageFormat.format(
                            "At max. {0} network IP interfaces (either VLAN or Transport Ethernet Interface) can be configured.",
                            maxCount), "FTM-1", ErrorType.INCORRECT_PARAMETER);
        } else if (count < minimumCount) {
            String errorDescription = "At least one network IP interface address and netmask must be configured. "
                            + "IP interface can be either plain Transport Ethernet interface or VLAN interface. "
                            + "Otherwise transport cannot deliver traffic.";
            // With minimumCount 0 or 1 the fixed "at least one" text is used; above 1 the count is
            // filled in, e.g. 3 gives "At least 3 network IP interfaces...".
            if (minimumCount > 1) {
                errorDescription = "At least {0} network IP interfaces must be configured. IP interfaces can be "
                                        + "either plain Transport Ethernet interfaces or VLAN interfaces. Otherwise transport cannot deliver traffic.";
                errorDescription = MessageFormat.format(errorDescription, minimumCount);
            }
            // After the earlier formatting no placeholder is left, so this call leaves the text
            // unchanged, apart from MessageFormat's quote handling.
            errorDescription = MessageFormat.format(errorDescription, maxCount);
            getContext().add(errorDescription, "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
        }

    }

    /**
     * Validate the number of configured external IP interfaces (plain EthernetIf or VLAN) with QoS enabled.
     * Interfaces with CES over PSN enabled are not counted.
     *
     * @param minimumCount minimum number of QoS enabled interfaces
     * @param maxCount     maximum number of QoS enabled interfaces
     */
    protected final void validateIpInterfaceQosEnabled(final int minimumCount, final int maxCount) {
        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        int count = 0;
        for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
            // CES over PSN interfaces are left out here, so they count toward neither QoS limit.
            if (iface.isQosEnabled() && !iface.getPublicIpAddr().isEmpty() && !iface.getNetmask().isEmpty() &&
                    !iface.isCesOverPsnEnabled()) {
                count++;
            }
        }

        if (count > maxCount) {
            getContext()
                    .add(MessageFormat
                                    .format(
                                            "At max. {0} network IP interface (either VLAN or Transport Ethernet interface) " +
                                                    "can have QoS enabled.", maxCount), "FTM-1",
                            ErrorType.INCORRECT_PARAMETER);
        } else if (count < minimumCount) {
            String errorDescription = "At least one network IP interface (either VLAN or Transport Ethernet interface) " +
                            "must have QoS enabled.";
            // As in the interface count check, the minimum is only written into the message when
            // it is above 1.
            if (minimumCount > 1) {
                errorDescription = "At least {0} network IP interfaces (either VLAN or Transport Ethernet interface) " +
                                "must have QoS enabled.";
                errorDescription = MessageFormat.format(errorDescription, minimumCount);
            }
            getContext()
                    .add(errorDescription, "FTM-1",
                            ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * Validate amount of configured IP interfaces with CES over PSN enabled. One such interface is required when the
     * maximum amount of interfaces is configured, and at most one is allowed.
     */
    protected final void validateIpInterfaceCesNum() {
        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        int totalVlanInterfacesCount = 0;
        int cesOverPsnCount = 0;
        for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
            if (!iface.getPublicIpAddr().isEmpty() && !iface.getNetmask().isEmpty()) {
                if (iface.isCesOverPsnEnabled()) {
                    cesOverPsnCount++;
                }
                // Every configured interface counts toward the total, whether or not CES over PSN
                // is enabled on it.
                totalVlanInterfacesCount++;
            }
        }

        // The "one CES interface required" rule applies only when the total equals the maximum
        // exactly; below that, zero CES interfaces is accepted.
        if (totalVlanInterfacesCount == IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_IUBIP_WITH_CES
                && cesOverPsnCount < 1) {
            getContext().add(
                    "One VLAN interface must have CES Over PSN enabled when max amount " +
                            "of VLAN interfaces is created.",
                    "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
        } else if (cesOverPsnCount > 1) {
            getContext().add(
                            "At max. one VLAN interface can have CES Over PSN enabled.", "FTM-1",
                    ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * Validate the number of configured external IP interfaces (plain EthernetIf or VLAN) with QoS disabled.
     * Interfaces with CES over PSN enabled are not counted.
     *
     * @param maxCount maximum number of QoS disabled interfaces
     */
    protected final void validateIpInterfaceQosDisabled(final int maxCount) {
        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        int count = 0;
        for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
            // The same exclusion as the QoS enabled count: CES over PSN interfaces never count as
            // QoS disabled.
            if (!iface.isQosEnabled() && !iface.isCesOverPsnEnabled() && !iface.getPublicIpAddr().isEmpty() &&
                    !iface.getNetmask().isEmpty()) {
                count++;
            }
        }

        if (count > maxCount) {
            getContext()
                    .add(MessageFormat
                                    .format(
                                            "At max. {0} network IP interface (either VLAN or Transport Ethernet interface) " +
                                                    "can have QoS disabled.", maxCount), "FTM-1",
                            ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Validate assignment of the user planes and CES over PSN into IP interfaces: user planes must be mapped to QoS
     * enabled interfaces and CES over PSN to an interface with CES over PSN enabled.
     */
    protected final void validateIpInterfaceVlanMapping() {

        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);

        if (dcnModelGroup.getVlanMap() != null) {
            // report only the first user plane that is mapped to an interface without QoS
            for (final VlanType userPlane : new VlanType[] {
                            VlanType.USER_PLANE1, VlanType.USER_PLANE2, VlanType.USER_PLANE3 }) {
                // A null mapping (user plane not defined) returns false, so the loop moves on to
                // the next user plane.
                if (validateUserPlaneQosEnabled(dcnModelGroup.getVlanMap().getVlan(userPlane))) {
                    break;
                }
            }
            // The CES mapping check runs once for each CES enabled interface; with more than one,
            // the same error can be added more than once.
            for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
                if (iface.isCesOverPsnEnabled()) {
                    validateVlanMappingCesoPsn(dcnModelGroup.getVlanMap().getVlan(VlanType.CES_OVER_PSN));
                }
            }
        }
    }

    /**
     * Validate if user plane is mapped to QoS enabled interface.
     *
     * @param iface interface for which user plane is defined, or null if user plane is not defined
     * @return true if an error was reported.
     */
    private boolean validateUserPlaneQosEnabled(final EthernetDcnIface iface) {
        if (iface != null && iface.isQosEnabled() == false) {
            myContext.add(
                    "User planes must be configured into IP interfaces for which QoS is enabled.",
                    "FTM-1/IPNO-1/IVMP-1", ErrorType.INCORRECT_PARAMETER);
            return true;
        }
        return false;
    }

    /**
     * Validate if CES over PSN is mapped to an interface with CES over PSN enabled.
     *
     * @param iface interface to which CES over PSN is mapped, or null if it is not mapped
     */
    private void validateVlanMappingCesoPsn(final EthernetDcnIface iface) {
        if (iface != null && iface.isCesOverPsnEnabled() == false) {
            myContext.add(
                    "When CES over PSN has dedicated VLAN interface created then " +
                            "it has to be configured into VLAN interface for which CES over PSN is enabled.",
                    "FTM-1/IPNO-1/IVMP-1", ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Check that VLAN and plain Transport Ethernet are not configured simultaneously with VLAN ID =0.
     */
    protected final void validatePlainAgainstZeroVlanId() {
        boolean plainTransport = false;
        boolean vlanZero = false;
        final DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
        for (final EthernetDcnIface iface : dcnModelGroup.getEthernetDcnIfaces()) {
            if (iface instanceof VlanInterface) {
                // Any VLAN interface with ID 0 sets the flag, whether or not it has an address.
                vlanZero |= (iface.getVlanId() == 0);
            } else {
                plainTransport |= !iface.getPublicIpAddr().isEmpty();
            }
            // The check runs inside the loop so the error is added at most once, as soon as both
            // flags are set, in any order of interfaces.
            if (plainTransport && vlanZero) {
                myContext.add(
                        "It is not allowed to configure a plain Transport Ethernet interface " +
                                "and a VLAN interface with VLAN ID 0 simultaneously.", "FTM-1",
                        ErrorType.INCOMPLETE_CONFIGURATION);
                break;
            }

        }
    }

    /**
     * Logic that validates addresses of configured plain ethernet interfaces
     */
    protected void validatePlainInterfaces() {
        for (final EthernetDcnIface ethernetDcnIface : getGroup(DcnModelGroup.class).getPlainEthernetInterfaces()) {
            if (!ethernetDcnIface.getPublicIpAddr().isEmpty() && !ethernetDcnIface.getNetmask().isEmpty()) {
                final ValidationResult result = getIpAddressValidator().validate(
                        AddressType.TRANSPORT_ETH_IF_IP, ethernetDcnIface, false);
                if (!result.isSuccessful()) {
                    final String errorField = "localIpAddr";
                    final String location = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) ethernetDcnIface)
                            .getObjectId().toString());
                    getContext().add(errorField, result.getErrorText(), location, ErrorType.INCORRECT_PARAMETER);
                }
            }
        }
    }

    /**
     * Validate Proxy ARP interface IPv4 address list
     *
     * @param interfaceList List of ethernet interfaces, VLAN interfaces included
     */
    protected final void validateProxyArpAddresses(final List<? extends EthernetDcnIface> interfaceList) {
        if (FlagManager.isProxyArpSupported()) {
            // This uses its own cleared validator from the factory, not the one held for the
            // current run, so this method can also be called outside validate.
            final IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myRoot);
            ipAddressValidator.clear();
            for (final EthernetDcnIface iface : interfaceList) {
                final List<AddressType> addressTypes = AddressType.getProxyArpAddressTypes();
                final int addressCount = iface.getProxyArpAddresses().size();
                // The i-th proxy ARP address is checked with the i-th address type; addresses
                // beyond the number of known types are not checked, and the first failure stops
                // checks for that interface.
                for (int i = 0; i < addressCount && i < addressTypes.size(); i++) {
                    final ValidationResult result = ipAddressValidator.validate(addressTypes.get(i), iface, false);
                    if (!result.isSuccessful()) {
                        final String errorField = "proxyArpIpAddrList";
                        final String location = RamlUtilities
                                .convertLMOIDtoDistName(((ModelObjectImpl) iface).getObjectId().toString());
                        getContext().add(errorField, result.getErrorText(), location, ErrorType.INCORRECT_PARAMETER);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Validate if gateway routes are specified
     *
     * @param type Routing type to check
     */
    protected final void validateRoutingGateways(final RoutingType type) {
        // Get list of elements to check
        final List<RoutingCheckListItem> list = generateRoutingGatewayCheckList(type);

        // Create sets of items to be reported
        // use HashSet to avoid duplicate names in list
        final Set<String> missingForNonCipheredCommunications = new HashSet<String>(20);
        final Set<String> policyDiscardsForCommunications = new HashSet<String>(20);
        final Set<String> missingPolicyForCommunications = new HashSet<String>(20);
        final Set<String> missingForCipheredCommunications = new HashSet<String>(20);
        for (final RoutingCheckListItem item : list) {
            // Items with no addresses are skipped.
            if (item.getAddressCount() <= 0) {
                continue;
            }
            for (int i = 0; i < item.getAddressCount(); ++i) {
                RoutingProfile profile = null;
                final List<Integer> ports = item.getPorts(i);
                if (ports.size() == 1) {
                    profile = RoutingHelper.getRoutingProfile(
                            type,
                            item.getAddressType(),
                            getRoot(),
                            item.getAddress(i),
                            ports.get(0));
                } else {
                    // check ports until the routing result differs from the all-ports-needed flag
                    boolean allOrOneNeeded = item.isAllPortsNeeded();
                    // The loop stops at the first port whose routed result differs from
                    // isAllPortsNeeded. With all ports needed it stops on the first unrouted port;
                    // otherwise it stops on the first routed one.
                    for (int portIndex = 0; (allOrOneNeeded == item.isAllPortsNeeded())
                            && (portIndex < ports.size()); ++portIndex) {
                        profile = RoutingHelper.getRoutingProfile(
                                type,
                                item.getAddressType(),
                                getRoot(),
                                item.getAddress(i),
                                ports.get(portIndex));
                        allOrOneNeeded = profile.isRouted();
                    }
                    // Ending with true means the requirement is met (all routed, or one routed),
                    // so nothing is reported; ending with false keeps the last unrouted profile
                    // for reporting.
                    if (allOrOneNeeded) {
                        profile = null;
                    }
                }

                if ((profile != null) && !profile.isRouted()) {
                    switch (profile.getStatus()) {
                        case IPSEC_OFF:
                            missingForNonCipheredCommunications.add(item.getName());
                            break;
                        case IPSEC_ON:
                            missingForCipheredCommunications.add(item.getName());
                            break;
                        case NO_POLICY:
                            missingPolicyForCommunications.add(item.getName());
                            break;
                        case POLICY_DISCARDS:
                            policyDiscardsForCommunications.add(item.getName());
                            break;
                        default:
                            // A status outside the four known cases aborts the whole validation
                            // instead of being skipped.
                            throw new IllegalArgumentException("unknown RoutingProfile status " + profile.getStatus());

                    }
                }
            }
        }

        // Each status category adds at most one error, listing the item names with duplicates
        // removed by the set.
        if (!missingForNonCipheredCommunications.isEmpty()) {
            getContext()
                    .add(MessageFormat.format(
                            "Missing routing gateway for the following addresses: {0}",
                            Helper.toCommaSeparatedList(
                                    I18n.getI18n().getBundle(getClass()),
                                    missingForNonCipheredCommunications)),
                            "FTM-1/IPNO-1/IPRT-" + getIprtNumber(type),
                            ErrorType.INCOMPLETE_CONFIGURATION);
        }

        if (!missingForCipheredCommunications.isEmpty()) {
            getContext()
                    .add(MessageFormat.format(
                            "Missing routing gateway for IPSec remote tunnel endpoint for the following addresses: {0}",
                            Helper.toCommaSeparatedList(
                                    I18n.getI18n().getBundle(getClass()),
                                    missingForCipheredCommunications)),
                            "FTM-1/IPNO-1/IPRT-" + getIprtNumber(type),
                            ErrorType.INCOMPLETE_CONFIGURATION);
        }

        // Policy problems are reported against the IPSec configuration location, not against the
        // routing table.
        if (!missingPolicyForCommunications.isEmpty()) {
            getContext()
                    .add(MessageFormat.format(
                            "Missing IPSec policy for the following addresses: {0}",
                            Helper.toCommaSeparatedList(
                                    I18n.getI18n().getBundle(getClass()),
                                    missingPolicyForCommunications)),
                            "FTM-1/IPSECC-1",
                            ErrorType.INCOMPLETE_CONFIGURATION);
        }

        if (!policyDiscardsForCommunications.isEmpty()) {
            getContext()
                    .add(MessageFormat.format(
                            "IPSec policy is preventing connection to the following addresses: {0}",
                            Helper.toCommaSeparatedList(
                                    I18n.getI18n().getBundle(getClass()),
                                    policyDiscardsForCommunications)),
                            "FTM-1/IPSECC-1",
                            ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * Validate System title attribute (NetworkElement MO).
     */
    protected final void validateSiteName() {
        final HwModelGroup hw = getGroup(HwModelGroup.class);
        // A missing NetworkElement is not reported; only a present one with a null or empty name
        // is.
        if ((hw.getNetworkElement() != null) &&
                ((hw.getNetworkElement().getName() == null) || hw.getNetworkElement().getName().isEmpty())) {
            getContext().add("systemTitle",
                    "Missing the System title parameter value.", "FTM-1",
                    ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * Validate VLAN ID values of the VLAN interfaces. VLAN IDs must be unique
     */
    protected final void validateVlanIdUniqueness() {
        final Set<Integer> vlanIds = new HashSet<Integer>(4);
        final DcnModelGroup dcnModel = getGroup(DcnModelGroup.class);
        for (final VlanInterface vlanIf : dcnModel.getVlanInterfaces()) {

            final int currentVlanId = vlanIf.getVlanId();
            // Only the first duplicate is reported, at the location of the second interface that
            // uses the ID.
            if (vlanIds.contains(currentVlanId)) {
                final String errorField = "vlanId";
                final String location = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) vlanIf)
                        .getObjectId().toString());
                getContext().add(errorField, "The VLAN ID must be unique for each VLAN.",
                        location, ErrorType.INCORRECT_PARAMETER);
                break;
            }
            vlanIds.add(currentVlanId);
        }
    }

    /**
     * Validate IP addresses of the VLAN interfaces
     */
    protected final void validateVlanInterfaceAddresses() {
        final DcnModelGroup dcnModel = getGroup(DcnModelGroup.class);
        for (final VlanInterface vlanIf : dcnModel.getVlanInterfaces()) {
            final ValidationResult result = getIpAddressValidator().validate(AddressType.VLAN_IF_IP, vlanIf, false);
            if (!result.isSuccessful()) {
                final String errorField = "localIpAddress";
                final String location = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) vlanIf)
                        .getObjectId().toString());
                getContext().add(errorField, result.getErrorText(), location, ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * Validate Sync Source List. Validation fails when only a single synchronous Ethernet source is supported and
     * more than one is configured.
     */
    protected final void validateSyncList() {
        final SyncModelGroup syncGroup = getGroup(SyncModelGroup.class);
        // The check only applies when single sync Ethernet source support is flagged; an empty
        // source list skips the count.
        if (FlagManager.isSingleSyncESourceSupported() && !syncGroup.getSynchronization().getTimingSources().isEmpty()) {
            int syncESourcesCount = 0;
            for (final TimingSource currentSource : syncGroup.getSynchronization().getTimingSources()) {
                // Only recovered clocks taken from an Ethernet interface count as synchronous
                // Ethernet sources.
                if (currentSource instanceof RecoveredClock
                        && ((RecoveredClock) currentSource).getAssociatedModelObject() instanceof EthernetInterface) {
                    syncESourcesCount++;
                }
            }

            if (syncESourcesCount >= 2) {
                getContext().add("synchroSourceList",
                        "Only one synchronous Ethernet source can be configured at a time.",
                        "FTM-1/SYNC-1/STPG-1", ErrorType.INCOMPLETE_CONFIGURATION);
            }
        }
    }

    /**
     * @return main ARIEL TRS controller instance
     */
    protected EmMainControlImpl getEmMainControl() {
        // This assumes the root is a ModelRootImpl whose application is an EmMainControlImpl; any
        // other type makes the cast throw ClassCastException.
        return (EmMainControlImpl) ((ModelRootImpl) myRoot).getTrsApplication();
    }

    /**
     * Clears validator
     */
    private void clear() {
        myContext = null;
        myIpAddressValidator = null;
    }

}
