package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.RoutingHelper;

/**
 * The model validator for WN (the WCDMA BTS transport).
 * <p>
 * Runs the checks of {@link ModelValidator} that apply to the WN transport; each problem is reported
 * with the checked parameter, a message and the path of the checked object.
 */
public final class WnModelValidator extends ModelValidator {

    /** The maximum count of IP interfaces. */
    private static final int MAX_IP_INTERFACES = 4;

    /** The maximum count of IP interfaces having "QoS enabled" attribute. */
    private static final int MAX_QOS_ENABLED = 1;

    /** The maximum count of IP interfaces having "QoS enabled" attribute disabled. */
    private static final int MAX_QOS_DISABLED = 3;

    /** The minimum count of IP interfaces. */
    private static final int MIN_IP_INTERFACES = 0;

    /** The minimum count of IP interfaces having "QoS enabled" attribute. */
    private static final int MIN_QOS_ENABLED = 0;

    /** {@code new ModelValidator} wrapper constructor. */
    public WnModelValidator(final ModelRoot modelRoot) {
        super(modelRoot);
    }

    @Override
    protected int getIprtNumber(final RoutingHelper.RoutingType type) {

        // Only BTS routing is checked here, and it uses IPRT instance 1.
        switch (type) {
            case BTS:
                return 1;
            default:
                // Any routing type other than BTS is an error rather than a default instance
                // number.
                throw new IllegalArgumentException("WN does not support " + type + " routing");
        }
    }

    @Override
    protected void validate() {
        // NOTE: the order of method calls determines the successive validation order.
        validateSiteName();
        validatePlainAgainstZeroVlanId();
        validateIpInterfaceCount(MIN_IP_INTERFACES, MAX_IP_INTERFACES);
        // At most 1 QoS-enabled and 3 QoS-disabled interfaces gives 1 + 3 = 4, the same as
        // MAX_IP_INTERFACES.
        validateIpInterfaceQosEnabled(MIN_QOS_ENABLED, MAX_QOS_ENABLED);
        validateIpInterfaceQosDisabled(MAX_QOS_DISABLED);
        validateIpInterfaceCesNum();
        validateIpInterfaceVlanMapping();
        validatePlainInterfaces();

        // Proxy ARP addresses are checked twice: for plain Ethernet interfaces after those
        // interfaces are validated, and for VLAN interfaces after the VLAN ID and address checks.
        final DcnModelGroup groupDcn = getGroup(DcnModelGroup.class);
        validateProxyArpAddresses(groupDcn.getPlainEthernetInterfaces());
        validateVlanIdUniqueness();
        validateVlanInterfaceAddresses();
        validateProxyArpAddresses(groupDcn.getVlanInterfaces());
        validateSyncList();
        validateBtsDefaultGatewayHasDirectRoute(getIprtNumber(RoutingHelper.RoutingType.BTS));
    }
}
