/*
 * Checks a transport configuration model for problems and builds the list of server addresses and
 * ports whose routing gateways must be verified. validate() runs one check method per managed
 * object in a fixed order: FTM, IPNO, IHCP, INTP, IEIF, IVIF, TOPIK, AMGR, CERTH, QOS, IPRT,
 * IPSECC. Each check fetches its model group through getGroup and appends problems to the shared
 * context returned by getContext. Address checks go through the inherited IP address validator,
 * which receives the owning model object and an AddressType that selects the field to check.
 * Optional addresses are skipped when empty. A missing OAM address, BTS identifier or NTP server
 * list is reported instead.
 */
package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ValidationContext.ErrorType;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model validator for LN.
 * <p>
 * Each problem is reported with the checked parameter, a message and the
 * path of the checked object (e.g. FTM-1/IPNO-1, FTM-1/IPNO-1/QOS-1).
 */
public final class LnModelValidator extends ModelValidator {

    /** The maximum count of IP interfaces. */
    private static final int MAX_IP_INTERFACES = 4;

    /** The maximum count of IP interfaces having "QoS enabled" attribute. */
    private static final int MAX_QOS_ENABLED = 1;

    /** The minimum count of IP interfaces. */
    private static final int MIN_IP_INTERFACES = 1;

    /** The minimum count of IP interfaces having "QoS enabled" attribute. */
    private static final int MIN_QOS_ENABLED = 1;

    /** {@code new ModelValidator} wrapper constructor. */
    public LnModelValidator(final ModelRoot modelRoot) {
        // The root goes to the base class and this class declares no instance fields, so every
        // check reads the model through the inherited getGroup, getContext and
        // getIpAddressValidator accessors.
        super(modelRoot);
    }

    /**
     * Builds six items in a fixed order: OMS, LDAP, certificate repository, CMP, ToP and NTP. An
     * item receives an address with its ports only when the model has one configured, so an item
     * can be returned with no addresses added. LDAP, certificate repository and CMP take their
     * ports from the model, while OMS, ToP and NTP use fixed port lists.
     */
    @Override
    public List<RoutingHelper.RoutingCheckListItem> generateRoutingGatewayCheckList(
            final RoutingHelper.RoutingType type) {

        // Generate the check list items for all possible routings.
        final RoutingHelper.RoutingCheckListItem omsRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "OAM system (oamIpAddr)", AddressType.OMS_IP, false);
        final RoutingHelper.RoutingCheckListItem ldapRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "LDAP (primaryLdapServer)", AddressType.LDAP_SERVER);
        final RoutingHelper.RoutingCheckListItem crsRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "Certificate repository (crServerIpAddress)", AddressType.CERT_REPOSITORY);
        final RoutingHelper.RoutingCheckListItem cmpRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "CMP/CA server (cmpServerIpAddress)", AddressType.CMP_SERVER);
        final RoutingHelper.RoutingCheckListItem topRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "ToP master clock (masterIpAddr)", AddressType.TIMING_OVER_PACKET, true);
        final RoutingHelper.RoutingCheckListItem ntpsRoutingItem = new RoutingHelper.RoutingCheckListItem(
                "NTP server (ntpServers)", AddressType.NTP_SERVER);

        // Get IP NE service and add the OMS address.
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        // findIpInfo can return null, and then no OMS address is added.
        final IpInfo ipInfo = groupDcn.findIpInfo("OmsIpInfo");

        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty()) {
            // Add the necessary OMS ports depending on TLS procedure.
            final IpNe.OmsTls tlsProcedure = groupDcn.getIpNe().getOmsTls();

            // The TLS mode picks the ports. FORCED adds 8003, OFF adds 8002, and PROBING adds 8003
            // followed by 8002. Any enum constant added later falls into the default branch and
            // throws, so this switch must be extended along with OmsTls.
            switch (tlsProcedure) {
                case FORCED:
                    omsRoutingItem.add(ipInfo.getPublicIpAddress(), new int[] { 8003 });
                    break;
                case OFF:
                    omsRoutingItem.add(ipInfo.getPublicIpAddress(), new int[] { 8002 });
                    break;
                case PROBING:
                    omsRoutingItem.add(ipInfo.getPublicIpAddress(), new int[] { 8003, 8002 });
                    break;
                default:
                    throw new IllegalArgumentException("Unknown OmsTls status: " + tlsProcedure);
            }
        }

        // Get AMGR and add LDAP address when it is provided.
        final SecurityModelGroup groupSec = getGroup(SecurityModelGroup.class);
        final AccountManager amgr = groupSec.getAccountManager();

        // Only the primary LDAP server is added, paired with its own configured port.
        if (amgr != null && !amgr.getPrimaryLdapIpAddress().isEmpty()) {
            ldapRoutingItem.add(amgr.getPrimaryLdapIpAddress(), new int[] { amgr.getPrimaryLdapIpPort() });
        }

        // Get CERTH and add certificate repository and CMP address when it's provided.
        final CertificateManager certh = groupSec.getCertificateManager();

        // A null certificate manager skips both entries, and otherwise the repository and CMP
        // addresses are each added on their own when non-empty.
        if (certh != null) {
            if (!certh.getCertRepServerAddress().isEmpty()) {
                crsRoutingItem.add(certh.getCertRepServerAddress(), new int[] { certh.getCertRepServerPort() });
            }

            if (!certh.getCmpServerAddress().isEmpty()) {
                cmpRoutingItem.add(certh.getCmpServerAddress(), new int[] { certh.getCmpServerPort() });
            }
        }

        // Get TOPIK and add ToP master address when it is provided.
        if (isTopAvailable()) {
            // The ToP object is read only after isTopAvailable() passes, so its availability check
            // guards this access.
            final TimingOverPacket topik = groupDcn.getTimingOverPacket();

            if (!topik.getMasterIpAddr().isEmpty()) {
                topRoutingItem.add(topik.getMasterIpAddr(), new int[] { 319, 320 });
            }
        }

        // Add the NTP addresses.
        final SystemTimeModelGroup groupSystemTime = getGroup(SystemTimeModelGroup.class);
        final SystemTime time = groupSystemTime.getSystemTime();

        // A missing time object or a null NTP list adds nothing. Missing NTP servers are reported by validateNtpServers
        // instead.
        if (time != null && time.getNtpServers() != null) {
            // One entry is added per configured server, each with the single port 123, and the
            // addresses are not filtered here.
            for (final NtpServer server : time.getNtpServers()) {
                ntpsRoutingItem.add(server.getIpAddress(), new int[] { 123 });
            }
        }

        // Finally, add all check list items.
        final List<RoutingHelper.RoutingCheckListItem> checkList = new ArrayList<>(10);
        // Insertion order sets the order in which callers receive the items.
        checkList.add(omsRoutingItem);
        checkList.add(ldapRoutingItem);
        checkList.add(crsRoutingItem);
        checkList.add(cmpRoutingItem);
        checkList.add(topRoutingItem);
        checkList.add(ntpsRoutingItem);

        return checkList;
    }

    /**
     * Only BTS routing is supported, and it maps to routing number 1. Every other type throws
     * IllegalArgumentException, which also reaches checkIprt if it ever passes another type.
     */
    @Override
    protected int getIprtNumber(final RoutingHelper.RoutingType type) {

        switch (type) {
            case BTS:
                return 1;
            default:
                throw new IllegalArgumentException("sorry, LTE does not support " + type + " routing");
        }
    }

    /**
     * Each check only appends to the shared context. A problem found by one check does not skip
     * the later ones, so a single run can report problems from every object.
     */
    @Override
    protected void validate() {
        // NOTE: the order of method calls determines the successive validation order.
        checkFtm();
        checkIpno();
        checkIhcp();
        checkIntp();
        checkIeif();
        checkIvif();
        checkTopik();
        checkAmgr();
        checkCerth();
        checkQos();
        checkIprt();
        checkIpsecc();
    }

    private void checkAmgr() {
        validateLdapAddress();
    }

    private void checkCerth() {
        validateCmpServerAddress();
        validateCertificateRepositoryAddress();
    }

    private void checkFtm() {
        validateSiteName();
        validatePhysicalEthernetInterface();
        validateEif1And2Usage();
        validatePlainAgainstZeroVlanId();
        // Passes the fixed bounds MIN_IP_INTERFACES and MAX_IP_INTERFACES, which are 1 and 4.
        validateIpInterfaceCount(MIN_IP_INTERFACES, MAX_IP_INTERFACES);
        // Both QoS bounds are 1, so the range passed admits a single value.
        validateIpInterfaceQosEnabled(MIN_QOS_ENABLED, MAX_QOS_ENABLED);
    }

    /**
     * Validates plain Ethernet interfaces, then applies the proxy ARP address check to the plain
     * interfaces only. checkIvif repeats the same proxy ARP check for VLAN interfaces.
     */
    private void checkIeif() {
        validatePlainInterfaces();

        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        validateProxyArpAddresses(groupDcn.getPlainEthernetInterfaces());
    }

    private void checkIhcp() {
        validateDhcpAddresses();
    }

    private void checkIntp() {
        validateNtpServers();
    }

    private void checkIpno() {
        validateOamAddress();
        validateBtsId();
        validatePlaneAddresses();
        validateBtsSubnet();
    }

    private void checkIprt() {
        validateStaticBtsRoutes();
        // The routing gateway check receives the BTS type, which is the only type getIprtNumber
        // accepts.
        validateRoutingGateways(RoutingHelper.RoutingType.BTS);
        // getIprtNumber(BTS) yields 1, so the default gateway check runs against routing number 1.
        validateBtsDefaultGatewayHasDirectRoute(getIprtNumber(RoutingHelper.RoutingType.BTS));
    }

    /**
     * A null IPsec configuration means nothing is checked. For each policy, the local, remote and
     * remote tunnel endpoint addresses are validated only when they are not
     * IpAddress.EMPTY_ADDRESS. Every error uses the same path FTM-1/IPSECC-1, so errors from
     * different policies share one path and are told apart only by parameter name and text.
     */
    private void checkIpsecc() {
        final SecurityModelGroup group = getGroup(SecurityModelGroup.class);
        final IpSecConfiguration config = group.getIpSecConfiguration();

        if (config != null) {
            // Validate the main IPsec policies.
            final List<IpSecPolicy> ipSecPolicies = config.getIpSecPolicies();

            for (final IpSecPolicy policy : ipSecPolicies) {
                // Check local IP Sec address when it is provided.
                if (policy.getLocalIpAddress() != IpAddress.EMPTY_ADDRESS) {
                    // The whole policy is passed, and the IPSEC_LOCAL type selects which of its
                    // addresses is checked. The two blocks below follow the same pattern.
                    final ValidationResult result = getIpAddressValidator().validate(AddressType.IPSEC_LOCAL,
                            policy,
                            false);

                    if (!result.isSuccessful()) {
                        getContext().add("localIpAddress",
                                result.getErrorText(),
                                "FTM-1/IPSECC-1",
                                ErrorType.INCORRECT_PARAMETER);
                    }
                }

                // Check remote IP Sec address when it is provided.
                if (policy.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS) {
                    final ValidationResult result = getIpAddressValidator().validate(AddressType.IPSEC_REMOTE,
                            policy,
                            false);

                    if (!result.isSuccessful()) {
                        getContext().add("remoteIpAddress",
                                result.getErrorText(),
                                "FTM-1/IPSECC-1",
                                ErrorType.INCORRECT_PARAMETER);
                    }
                }

                // Check remote tunnel endpoint address when it is provided.
                if (policy.getRemoteTunnelEndpoint() != IpAddress.EMPTY_ADDRESS) {
                    final ValidationResult result = getIpAddressValidator().validate(AddressType.IPSEC_REMOTE_TUNNEL,
                            policy,
                            false);

                    if (!result.isSuccessful()) {
                        getContext().add("remoteTunnelEndpoint",
                                result.getErrorText(),
                                "FTM-1/IPSECC-1",
                                ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
        }
    }

    private void checkIvif() {
        validateVlanIdUniqueness();
        validateVlanInterfaceAddresses();

        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        validateProxyArpAddresses(groupDcn.getVlanInterfaces());
    }

    private void checkQos() {
        validateZeroDscp();
        validateDscpUniqueness();
        validateVlanPriorities();
    }

    private void checkTopik() {
        validateTimingOverPacket();
    }

    /**
     * Only presence is checked: a missing BtsIpInfo or an empty device identifier is reported, and
     * the identifier's format is not validated.
     */
    private void validateBtsId() {
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        final IpInfo info = groupDcn.findIpInfo("BtsIpInfo");

        if (info == null || info.getDeviceId().isEmpty()) {
            getContext().add("btsId",
                    "Missing BTS identifier parameter.",
                    "FTM-1/IPNO-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Validation runs only when both the subnet address and the netmask are filled in. If either
     * is empty, the subnet is treated as not configured and nothing is reported.
     */
    private void validateBtsSubnet() {
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        final IpInfo info = groupDcn.findIpInfo("BtsSubnetIpInfo");

        if (info == null || info.getPublicIpAddress().isEmpty() || info.getNetmask().isEmpty()) {
            // This field is optional.
            return;
        }

        final ValidationResult result = getIpAddressValidator().validate(AddressType.BTS_SUBNET_IP, info, false);

        if (!result.isSuccessful()) {
            getContext().add("ftmBtsSubnetAddress",
                    result.getErrorText(),
                    "FTM-1/IPNO-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Optional field, so it is validated only when the certificate manager exists and its
     * repository address is non-empty. The whole manager is passed and the CERT_REPOSITORY type
     * selects the field.
     */
    private void validateCertificateRepositoryAddress() {
        final SecurityModelGroup group = getGroup(SecurityModelGroup.class);
        final CertificateManager certh = group.getCertificateManager();

        if (certh == null || certh.getCertRepServerAddress().isEmpty()) {
            // This field is optional.
            return;
        }

        final ValidationResult result = getIpAddressValidator().validate(AddressType.CERT_REPOSITORY, certh, false);

        if (!result.isSuccessful()) {
            getContext().add("crServerIpAddress",
                    result.getErrorText(),
                    "FTM-1/CERTH-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Same pattern as the certificate repository check, but CMP_SERVER selects the CMP server
     * address and errors go under cmpServerIpAddress.
     */
    private void validateCmpServerAddress() {
        final SecurityModelGroup group = getGroup(SecurityModelGroup.class);
        final CertificateManager certh = group.getCertificateManager();

        if (certh == null || certh.getCmpServerAddress().isEmpty()) {
            // This field is optional.
            return;
        }

        final ValidationResult result = getIpAddressValidator().validate(AddressType.CMP_SERVER, certh, false);

        if (!result.isSuccessful()) {
            getContext().add("cmpServerIpAddress",
                    result.getErrorText(),
                    "FTM-1/CERTH-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Every DHCP configuration is validated, and each failure is reported separately. Unlike the
     * NTP and route checks, repeated error texts are not merged.
     */
    private void validateDhcpAddresses() {
        final DhcpModelGroup group = getGroup(DhcpModelGroup.class);
        final Collection<DhcpConfiguration> dhcps = group.getDhcpConfigurations();

        for (final DhcpConfiguration config : dhcps) {
            final ValidationResult result = getIpAddressValidator().validate(AddressType.DHCP_CONFIG, config, false);

            if (!result.isSuccessful()) {
                // The reported parameter follows the runtime type. A DhcpIpRangeConfig is reported
                // as range_identifier, and any other configuration as dhcpFixedIpAddress.
                final String field = config instanceof DhcpIpRangeConfig ? "range_identifier" : "dhcpFixedIpAddress";

                getContext().add(field, result.getErrorText(), "FTM-1/IPNO-1/IHCP-1", ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * Maps each non-zero DSCP value to the PHB of the first entry seen with it. The first time a
     * DSCP value appears under a different PHB, one error is added and the method returns. For
     * example, entry A with PHB P and DSCPs [10, 12] followed by entry B with PHB Q and DSCP [12]
     * fails at 12. A value repeated under the same PHB is accepted.
     */
    private void validateDscpUniqueness() {
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        final IpNe ipne = groupDcn.getIpNe();

        if (ipne == null || ipne.getQualityOfService() == null) {
            return;
        }

        // Collect the DSCP values in a HashMap for the comparisons.
        final Map<?, TrafficTypeEntry> entries = ipne.getQualityOfService().getTrafficTypeEntries();

        if (entries != null) {
            final Map<Integer, PhbEntry.PerHopBehaviour> all = new HashMap<>(30);

            for (final TrafficTypeEntry entry : entries.values()) {
                final PhbEntry.PerHopBehaviour phb = entry.getPhb();
                final List<Integer> dscps = entry.getDscpList();

                if (dscps == null) {
                    continue;
                }

                for (final int dscp : dscps) {
                    // Zero is skipped because validateZeroDscp, which validate runs just before
                    // this method, handles DSCP 0.
                    if (dscp == 0) {
                        continue; // Already checked in other validation method.
                    }

                    // The map holds the first PHB seen for each value, so a third entry is
                    // compared against the first entry rather than the second.
                    final PhbEntry.PerHopBehaviour oldPhb = all.get(dscp);

                    if (oldPhb == null) {
                        all.put(dscp, phb);
                    } else if (oldPhb != phb) {
                        getContext().add("dscpList",
                                "The DSCP values must be unique for each Per Hop Behaviour.",
                                "FTM-1/IPNO-1/QOS-1",
                                ErrorType.INCORRECT_PARAMETER);
                        return;
                    }
                }
            }
        }
    }

    /**
     * For units whose actual type is 16 or 20, reports when the interfaces at list positions 4 and
     * 5 are both in use. The code assumes such units list at least six interfaces. At most one
     * error is reported, even when several units match.
     */
    private void validateEif1And2Usage() {
        final HwModelGroup groupHw = getGroup(HwModelGroup.class);
        final List<Unit> units = groupHw.getUnits();

        // Check the used interfaces: EIF1 and EIF2 cannot be used with FTIB/FIIB at the same time.
        for (final Unit unit : units) {
            // Type codes 16 and 20 are compared directly, so a new unit type needs its code added
            // here.
            if (unit.getActualType() == 16 || unit.getActualType() == 20) {
                // FTIB or FIIB.
                final List<Interface> interfaces = unit.getInterfaces();

                // Positions 4 and 5 are fixed list indices, so the rule depends on the order in
                // which getInterfaces returns a unit's interfaces.
                if (interfaces.get(4).isInUse() && interfaces.get(5).isInUse()) {
                    getContext().add("Interfaces EIF1 and EIF2 cannot be used at the same time with transport unit FTIB/FIIB.",
                            "FTM-1",
                            ErrorType.INCOMPLETE_CONFIGURATION);
                    // Returning here keeps the report to a single entry for the whole FTM.
                    return;
                }
            }
        }
    }

    /**
     * Optional field, so only a non-empty primary LDAP address on an existing account manager is
     * validated, and it is reported under FTM-1/AMGR-1.
     */
    private void validateLdapAddress() {
        final SecurityModelGroup group = getGroup(SecurityModelGroup.class);
        final AccountManager amgr = group.getAccountManager();

        if (amgr == null || amgr.getPrimaryLdapIpAddress().isEmpty()) {
            // This field is optional.
            return;
        }

        final ValidationResult result = getIpAddressValidator().validate(AddressType.LDAP_SERVER, amgr, false);

        if (!result.isSuccessful()) {
            getContext().add("primaryLdapServer",
                    result.getErrorText(),
                    "FTM-1/AMGR-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * A null system time, a null server list or an empty list all produce the same single
     * INCOMPLETE_CONFIGURATION error. Otherwise every server is validated and the failures are
     * merged by text. For example, three servers where two fail with the same text produce one
     * INCORRECT_PARAMETER entry.
     */
    private void validateNtpServers() {
        final SystemTimeModelGroup groupSyst = getGroup(SystemTimeModelGroup.class);
        final SystemTime time = groupSyst.getSystemTime();

        if (time == null || time.getNtpServers() == null || time.getNtpServers().isEmpty()) {
            // Special case - at least one NTP server is required.
            getContext().add("ntpServers",
                    "At least one NTP server address is required.",
                    "FTM-1/IPNO-1/INTP-1",
                    ErrorType.INCOMPLETE_CONFIGURATION);
            return;
        }

        // Each distinct error text is reported once.
        final Set<String> errors = new HashSet<>(3);
        // The list is read again after the null and empty checks above, which rely on
        // getNtpServers returning the same list on each call.
        final List<NtpServer> servers = time.getNtpServers();

        for (final NtpServer server : servers) {
            final ValidationResult result = getIpAddressValidator().validate(AddressType.NTP_SERVER, server, false);

            if (!result.isSuccessful()) {
                errors.add(result.getErrorText());
            }
        }

        // The errors are kept in a HashSet, so when several different texts are reported their
        // order is not fixed.
        for (final String error : errors) {
            getContext().add("ntpServers", error, "FTM-1/IPNO-1/INTP-1", ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * The OAM address is required. A missing OmsIpInfo or an empty address is reported as
     * incomplete configuration, while a present address is validated and reported as an incorrect
     * parameter.
     */
    private void validateOamAddress() {
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        final IpInfo info = groupDcn.findIpInfo("OmsIpInfo");

        if (info != null && !info.getPublicIpAddress().isEmpty()) {
            final ValidationResult result = getIpAddressValidator().validate(AddressType.OMS_IP, info, false);

            if (!result.isSuccessful()) {
                getContext().add("oamIpAddr",
                        result.getErrorText(),
                        "FTM-1/IPNO-1",
                        ErrorType.INCORRECT_PARAMETER);
            }
        } else {
            getContext().add("oamIpAddr",
                    "Missing OAM system address parameter.",
                    "FTM-1/IPNO-1",
                    ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * Passes when any interface in the hardware group is both in use and an EthernetInterface,
     * stopping at the first match. An empty interface list therefore always reports the error.
     */
    private void validatePhysicalEthernetInterface() {
        boolean found = false;

        final HwModelGroup groupHw = getGroup(HwModelGroup.class);
        final List<Interface> interfaces = groupHw.getInterfaces();

        for (final Interface iface : interfaces) {
            if (iface.isInUse() && iface instanceof EthernetInterface) {
                found = true;
                break;
            }
        }

        if (!found) {
            getContext().add(
                    "At least one Ethernet interface has to be unlocked (In use) for complete transport configuration.",
                    "FTM-1",
                    ErrorType.INCOMPLETE_CONFIGURATION);
        }
    }

    /**
     * The four arrays are parallel, so index i links an IpInfo name, its AddressType, the reported
     * field and the message key. Adding a plane means extending all four arrays together. Present
     * addresses are always validated, but missing ones are reported only when required is true.
     */
    private void validatePlaneAddresses() {
        final String[] ipInfoNames;
        final AddressType[] addresses;
        final String[] fields;
        final String[] messageIds;
        final boolean required;

        // With application addresses all plane addresses are checked and required;
        // otherwise only the M-plane address is checked and a missing one is not reported.
        if (FlagManager.isApplicationAddressesSupported()) {
            ipInfoNames = new String[] {
                    "UserPlane1IpInfo",
                    "ControlPlaneIpInfo",
                    "BtsMplaneIpInfo",
                    "SynchronizationPlaneIpInfo" };
            addresses = new AddressType[] {
                    AddressType.USER_PLANE_1,
                    AddressType.CONTROL_PLANE,
                    AddressType.BTSMPLANE_IP,
                    AddressType.SYNCHRONIZATION_PLANE };
            fields = new String[] {
                    "uPlaneIpAddress",
                    "cPlaneIpAddress",
                    "mPlaneIpAddress",
                    "sPlaneIpAddress" };
            messageIds = new String[] {
                    "Prevalidation.OnlyOneUserPlane_Text",
                    "Prevalidation.ControlPlane_Text",
                    "Prevalidation.ManagementPlane_Text",
                    "Prevalidation.SynchronizationPlane_Text" };
            required = true;
        } else {
            ipInfoNames = new String[] { "BtsMplaneIpInfo" };
            addresses = new AddressType[] { AddressType.BTSMPLANE_IP };
            fields = new String[] { "mPlaneIpAddress" };
            messageIds = new String[] { "Prevalidation.ManagementPlane_Text" };
            required = false;
        }

        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        ResourceBundle bundle = null;

        // Each plane is handled on its own, so with application addresses enabled one run can
        // report up to four problems.
        for (int i = 0; i < ipInfoNames.length; ++i) {
            final IpInfo info = groupDcn.findIpInfo(ipInfoNames[i]);

            if (info != null && !info.getPublicIpAddress().isEmpty()) {
                final ValidationResult result = getIpAddressValidator().validate(addresses[i], info, false);

                if (!result.isSuccessful()) {
                    getContext().add(fields[i],
                            result.getErrorText(),
                            "FTM-1/IPNO-1",
                            ErrorType.INCORRECT_PARAMETER);
                }
            } else if (required) {
                // The resource bundle is loaded lazily on the first missing address, so a fully
                // configured model never touches I18n.
                if (bundle == null) {
                    bundle = I18n.getI18n().getBundle(getClass());
                }

                // The plane's localized name from messageIds[i] is the single format argument
                // inserted into the generic missing-address text.
                getContext().add(
                        fields[i],
                        MessageFormat.format(bundle.getString("Prevalidation.MissingAddressParameter_Text"),
                                bundle.getString(messageIds[i])),
                        "FTM-1/IPNO-1",
                        ErrorType.INCOMPLETE_CONFIGURATION);
            }
        }
    }

    /**
     * Collects error texts per field into sets, so identical texts from several routes are
     * reported once per field. Destination and netmask are checked for every route except the
     * default gateway, and the gateway is checked for every route. For example, two routes sharing
     * a bad gateway text produce one gateway entry. The keys are iterated from a HashMap, so the
     * order of fields in the report is not fixed.
     */
    private void validateStaticBtsRoutes() {
        final BtsIpRoutingModelGroup groupBtsr = getGroup(BtsIpRoutingModelGroup.class);
        final List<IndirectIpRoute> iprts = groupBtsr.getStaticIndirectIpRoutes();

        // Collect the error texts. The context is updated once per an error text for readability.
        final Map<String, Set<String>> errors = new HashMap<>(3); // Destination + Gateway + Netmask fields.
        // The three keys must match the field names used below, because errors.get would return
        // null for any other key.
        errors.put("destIpAddr", new HashSet<String>(4));
        errors.put("gateway", new HashSet<String>(4));
        errors.put("netmask", new HashSet<String>(4));

        for (final IndirectIpRoute iprt : iprts) {
            // The destination of the default gateway is not checked.
            if (!groupBtsr.isDefaultGateway(iprt)) {
                // A failed destination result names the offending part in getField(): ADDRESS goes
                // to destIpAddr and NETMASK goes to netmask.
                ValidationResult result = getIpAddressValidator().validate(AddressType.BTS_ROUTING_DESTINATION,
                        iprt,
                        false);

                if (!result.isSuccessful()) {
                    switch (result.getField()) {
                        case ADDRESS:
                            errors.get("destIpAddr").add(result.getErrorText());
                            break;
                        case NETMASK:
                            errors.get("netmask").add(result.getErrorText());
                            break;
                        default:
                            // Any other field from the destination check means the model and
                            // validator disagree, and the whole validation run stops with this
                            // exception.
                            throw new IllegalArgumentException("Model or IP validator bug!");
                    }
                }
            }

            // The gateway is checked for every route.
            final ValidationResult result = getIpAddressValidator().validate(AddressType.BTS_ROUTING_GATEWAY,
                    iprt,
                    false);

            // The gateway result is filed under gateway whichever part the validator flagged.
            if (!result.isSuccessful()) {
                errors.get("gateway").add(result.getErrorText());
            }
        }

        // All errors are collected at this point, so update the context.
        for (final String field : errors.keySet()) {
            // Every entry uses the same IPRT path, so errors are distinguished only by field and
            // text.
            for (final String error : errors.get(field)) {
                getContext().add(field, error, "FTM-1/IPNO-1/IPRT-1", ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * Nothing is checked unless ToP is available.
     */
    private void validateTimingOverPacket() {
        if (!isTopAvailable()) {
            return;
        }

        final DcnModelGroup group = getGroup(DcnModelGroup.class);
        final TimingOverPacket topik = group.getTimingOverPacket();

        // An empty master address is an error only when ToP is in use. An unused, empty
        // configuration passes silently, and either way validation stops there.
        if (topik.getMasterIpAddr().isEmpty()) {
            if (topik.isInUse()) {
                getContext().add("masterIpAddr",
                        "Timing Over Packet is activated but TOP master clock address is not defined.",
                        "FTM-1/IPNO-1/TOPIK-1",
                        ErrorType.INCORRECT_PARAMETER);
            }

            return;
        }

        // A non-empty master address is validated even when ToP is not in use.
        final ValidationResult result = getIpAddressValidator().validate(AddressType.TIMING_OVER_PACKET, topik, false);

        if (!result.isSuccessful()) {
            getContext().add("masterIpAddr",
                    result.getErrorText(),
                    "FTM-1/IPNO-1/TOPIK-1",
                    ErrorType.INCORRECT_PARAMETER);
        }
    }

    /**
     * Maps each DSCP value to the VLAN priority of the entry that first listed it. The first time
     * the same DSCP appears with another priority, one error is added and the method returns. For
     * example, priority 3 with DSCP 46 followed by priority 5 with DSCP 46 fails. Unlike
     * validateDscpUniqueness, DSCP 0 is included here.
     */
    private void validateVlanPriorities() {
        final DcnModelGroup group = getGroup(DcnModelGroup.class);
        final IpNe ipne = group.getIpNe();

        if (ipne == null) {
            return;
        }

        final QualityOfService qos = ipne.getQualityOfService();

        if (qos == null) {
            return;
        }

        // Map each DSCP value to its VLAN priority.
        final Map<?, TrafficTypeEntry> entries = qos.getTrafficTypeEntries();

        if (entries != null) {
            // The keys are DSCP values and the values are VLAN priorities, and the initial
            // capacity is only a sizing hint.
            final Map<Integer, Integer> all = new HashMap<>(30);

            for (final TrafficTypeEntry entry : entries.values()) {
                final int value = entry.getVlanPrio();
                final List<Integer> dscps = entry.getDscpList();

                if (dscps == null) {
                    continue;
                }

                for (final int dscp : dscps) {
                    // VLAN priority must be the same for the same DSCP value.
                    final Integer old = all.get(dscp);

                    // The int priority is boxed for equals, so values are compared by number
                    // rather than by reference.
                    if (old != null && !old.equals(value)) {
                        getContext().add("vlanPrio",
                                "The VLAN priority value must be the same for the same DSCP value.",
                                "FTM-1/IPNO-1/QOS-1",
                                ErrorType.INCORRECT_PARAMETER);
                        return;
                    }

                    all.put(dscp, value);
                }
            }
        }
    }

    /**
     * Any entry whose PHB is not BE and whose DSCP list contains 0 is reported. One error is added
     * and the method returns, so at most one such entry is reported per run.
     */
    private void validateZeroDscp() {
        final DcnModelGroup group = getGroup(DcnModelGroup.class);
        final IpNe ipne = group.getIpNe();

        if (ipne == null || ipne.getQualityOfService() == null) {
            return;
        }

        final Map<?, TrafficTypeEntry> entries = ipne.getQualityOfService().getTrafficTypeEntries();

        if (entries != null) {
            for (final TrafficTypeEntry entry : entries.values()) {
                // BE may use DSCP value zero.
                if (entry.getPhb() == PhbEntry.PerHopBehaviour.BE) {
                    // BE entries are skipped entirely, so they may list 0 together with any other
                    // values.
                    continue;
                }

                // DSCP value zero must be "BE only".
                final List<Integer> dscps = entry.getDscpList();

                if (dscps != null) {
                    for (final int dscp : dscps) {
                        // Only the value 0 is checked here, because duplicates across entries are
                        // left to validateDscpUniqueness.
                        if (dscp == 0) {
                            getContext().add("dscpList",
                                    "The DSCP value 0 is reserved for Best Effort Per Hop Behaviour.",
                                    "FTM-1/IPNO-1/QOS-1",
                                    ErrorType.INCORRECT_PARAMETER);
                            return;
                        }
                    }
                }
            }
        }
    }
}
