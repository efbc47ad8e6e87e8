package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.security.IpSecConfigurationImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.Settings;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.IpInterfaceBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.NtpServerBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.BasicValidationRule.BasicRule;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.util.PSettings;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The IP validators of util: the NTP server profile as IpAddressValidatorFactory.fillLnContext
 * sets it up (NtpServerBinder, 3 servers, CLASS_E not checked, unique addresses), on a model root
 * of its own, as the views call it (clear, initialize, validate with store). The factory itself
 * is not used: it asks the running EmMainControl application (021, not built) for the product.
 * SubnetMask and IpAddress of util as the validators use them.
 */
public class IpAddressValidatorTest {

    /**
     * A model root with the program's ModelRootImpl settings and model groups (none added); the
     * manager's own root (021 ArielModelRootImpl) is not built, and the validators use no other
     * member of the root.
     */
    static final class Root extends ModelRootImpl {
        Root() {
            // Fresh settings for checks that depend on no particular setting.
            super(new Settings("trs"));
        }

        Root(PSettings settings) {
            super(settings);
        }

        @Override
        public Collection<? extends ModelObject> getChildren() {
            // No children, so the validators find no existing addresses in the model; only those
            // validated in a test count.
            return Collections.emptyList();
        }

        @Override
        public ConnectOperation connect(ModelConnectionInfo info, PProgressListener listener) {
            // Connection and file operations throw, so any use of them during validation shows up
            // as an error.
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectOperation reconnect(PProgressListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public DisconnectOperation disconnect(PProgressListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(OutputStream out, int format) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String readFrom(Object in, int format, RAMLValidationContext context) {
            throw new UnsupportedOperationException();
        }

        @Override
        public RAMLFile writeToRamlFile() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getNeType() {
            throw new UnsupportedOperationException();
        }
    }

    private static IpAddressValidator ntpValidator() {
        IpAddressValidationContext context = new IpAddressValidationContext();
        IpAddressValidationContext.AddressProfile ntp = context.createAddressProfile(AddressType.NTP_SERVER,
                new NtpServerBinder(), 3, BasicRule.CLASS_E);
        // Addresses validated with store on must be unique within this profile.
        context.uniqueAddress(ntp);
        IpAddressValidator validator = new IpAddressValidatorImpl(new Root(), context, "Ln");
        // Cleared, then initialised for the address type before any validation, in the order the
        // views use.
        validator.clear();
        validator.initialize(AddressType.NTP_SERVER);
        return validator;
    }

    private static NtpServerImpl server(String address) {
        NtpServerImpl server = new NtpServerImpl();
        server.setIpAddressImpl(new IpAddress(address));
        return server;
    }

    @Test
    public void refusesALocalAddress() {
        // With store on, a valid address is recorded for later uniqueness checks; this one is
        // refused as a loopback address.
        ValidationResult result = ntpValidator().validate(AddressType.NTP_SERVER, server("127.0.0.1"), true);

        assertFalse(result.isSuccessful());
        assertEquals(ValidationResult.ErrorField.ADDRESS, result.getField());
        assertEquals("Incorrect IP address", result.getBalloonHeader());
        assertEquals("Local addresses 127.0.0.0 - 127.255.255.255 are not allowed.", result.getErrorText());
    }

    @Test
    public void refusesAnAddressThatIsNoAddress() {
        ValidationResult result = ntpValidator().validate(AddressType.NTP_SERVER, server("10.1.1"), true);

        assertFalse(result.isSuccessful());
        assertEquals("Cannot resolve address.", result.getErrorText());
        assertEquals("IP address 0.0.0.0 is not allowed.",
                ntpValidator().validate(AddressType.NTP_SERVER, server("0.0.0.0"), true).getErrorText());
    }

    @Test
    public void acceptsAnAddressOnceOnly() {
        IpAddressValidator validator = ntpValidator();
        // class E is not checked for NTP servers
        assertTrue(validator.validate(AddressType.NTP_SERVER, server("250.1.1.1"), true).isSuccessful());
        // Stored on success, so the same address given again conflicts.
        assertTrue(validator.validate(AddressType.NTP_SERVER, server("10.1.1.1"), true).isSuccessful());

        ValidationResult again = validator.validate(AddressType.NTP_SERVER, server("10.1.1.1"), true);
        assertFalse(again.isSuccessful());
        assertEquals("IP address conflict", again.getBalloonHeader());
        assertEquals("The NTP server addresses must be unique.", again.getErrorText());
    }

    /** VLAN interfaces (IP properties), as IpAddressValidatorFactory.fillWnContext sets them up: host addresses, subnets not overlapping. */
    @Test
    public void refusesAVlanSubnetThatIsNoHostOrOverlaps() {
        IpAddressValidationContext context = new IpAddressValidationContext();
        IpAddressValidationContext.SubnetProfile vlans = context.createSubnetProfile(AddressType.VLAN_IF_IP, new IpInterfaceBinder(), 8);
        // Each address must be a host address of its own subnet, and no two subnets in the profile
        // may overlap.
        context.hostAddress(vlans, vlans);
        context.subnetNotOverlapping(vlans, vlans);
        IpAddressValidator validator = new IpAddressValidatorImpl(new Root(), context, "Wn");
        validator.clear();
        validator.initialize(AddressType.VLAN_IF_IP);

        ValidationResult network = validator.validate(AddressType.VLAN_IF_IP, vlan(1, "10.1.1.0", 24), false);
        assertFalse(network.isSuccessful());
        assertEquals("The address must be a host address.", network.getErrorText());

        assertTrue(validator.validate(AddressType.VLAN_IF_IP, vlan(2, "10.1.1.5", 24), true).isSuccessful());
        ValidationResult overlap = validator.validate(AddressType.VLAN_IF_IP, vlan(3, "10.1.1.200", 25), true);
        assertFalse(overlap.isSuccessful());
        assertEquals("IP address conflict", overlap.getBalloonHeader());
        assertEquals("Subnet is overlapping with VLAN 2 interface subnet 10.1.1.5/24.", overlap.getErrorText());
    }

    private static VlanInterfaceImpl vlan(int id, String address, int bits) {
        VlanInterfaceImpl vlan = new VlanInterfaceImpl();
        vlan.setVlanIdImpl(id);
        vlan.setPublicIpAddrImpl(new IpAddress(address));
        vlan.setNetmaskImpl(SubnetMask.getByBits(bits));
        return vlan;
    }

    @Test
    public void subnetMasks() {
        SubnetMask mask = SubnetMask.getByString("255.255.255.0");
        assertTrue(mask.isValid());
        assertEquals(24, mask.getBits());
        assertEquals("10.1.1.0", new IpAddress("10.1.1.77").applyNetmask(mask).getAddress());
        assertEquals("10.1.1.255", new IpAddress("10.1.1.77").getBroadcastAddress(mask).getAddress());
        assertFalse(SubnetMask.getByString("255.0.255.0").isValid());
        // Masks built from a string and from a bit count compare equal by value.
        assertEquals(SubnetMask.getByString("255.255.0.0"), SubnetMask.getByBits(16));
    }

    /** IpAddress.isIpv4Address asks IpRuleFactory, whose IpRules stops at its hidden strings (IpRules.java:14). */
    @Test
    public void theAddressFormRulesStopAtHiddenStrings() {
        IpAddress address = new IpAddress("10.1.1.1");
        // isValid does not reach IpRules; only isIpv4Address does.
        assertTrue(address.isValid());
        try {
            address.isIpv4Address();
            fail("IpRules initialised");
        } catch (ExceptionInInitializerError | NoClassDefFoundError expected) {
            // IpRules' class initialisation fails
        }
    }

    /**
     * BTS routing check (BtsRoutingPageControl.isConfigurationRouted) with IPsec on and no policy for
     * the NTP server: no policy means no routing address, so no route is listed as missing.
     */
    @Test
    public void anAddressWithoutIpSecPolicyIsNoMissingRoute() {
        Root root = new Root();
        // A security group with IPsec enabled and no policies added.
        SecurityModelGroupImpl security = new SecurityModelGroupImpl(root, null, null);
        IpSecConfigurationImpl ipSec = new IpSecConfigurationImpl();
        ipSec.setIpSecEnabledImpl(true);
        security.setIpSecConfiguration(ipSec);
        root.addModelGroup(SecurityModelGroup.class, security);
        RoutingHelper.RoutingCheckListItem ntp = new RoutingHelper.RoutingCheckListItem("NTP server", AddressType.NTP_SERVER);
        // The NTP server's address is checked together with the NTP port.
        ntp.add(new IpAddress("10.1.1.1"), RoutingHelper.PORT_NTP);
        List<RoutingHelper.RoutingCheckListItem> routingErrors = new ArrayList<RoutingHelper.RoutingCheckListItem>();
        List<RoutingHelper.RoutingCheckListItem> tunnelErrors = new ArrayList<RoutingHelper.RoutingCheckListItem>();

        // Routes found missing go into the first list, tunnel problems into the second.
        RoutingHelper.validateRoutingGateways(Collections.singletonList(ntp), RoutingHelper.RoutingType.BTS, root,
                routingErrors, tunnelErrors);

        assertTrue(routingErrors.isEmpty());
        assertTrue(tunnelErrors.isEmpty());
    }
}
