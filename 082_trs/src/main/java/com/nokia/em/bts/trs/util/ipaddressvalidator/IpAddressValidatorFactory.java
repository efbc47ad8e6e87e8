/*
 * Builds and caches one IP address validator per model root. getValidator looks the root up in a
 * static map of soft references. When no live validator is found, it asks the running application
 * whether it is the Ln or the Wn product. It then fills a new IpAddressValidationContext with that
 * product's address and subnet profiles and the constraints between them, and wraps the context
 * with the root in an IpAddressValidatorImpl. Each fill method first creates its binders, shares
 * each binder across several profiles, and then registers constraints that name those profiles, so
 * a profile must exist before any constraint refers to it. Cleared cache entries are pruned only
 * just before a new validator is stored.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext.AddressProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext.SubnetProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.BfdBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.CertificateBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.CesBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.DhcpBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.IpInterfaceBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.IpNeBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.IpRoutingBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.IpSecBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.LdapBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.LnIpInfoBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.NtpServerBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.ProxyArpBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.PwTunnelBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.TopBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.WnDhcpBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.binders.WnIpInfoBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.conditions.IpIubModeCondition;
import com.nokia.em.bts.trs.util.ipaddressvalidator.conditions.NotIhspaModeCondition;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.BasicValidationRule.BasicRule;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static factory for {@link IpAddressValidatorImpl}
 */
public final class IpAddressValidatorFactory
{
    /** Map from root object to validator. Value reference is cleared if the validator is not in use. */
    private static Map<ModelRoot, SoftReference<IpAddressValidatorImpl>> theValidators =
        new HashMap<ModelRoot, SoftReference<IpAddressValidatorImpl>>(2);

    /**
     * Access the IP address validator.
     *
     * @param	inRootObject context object which provides a root of any object within the current
     * 							NE. Can not be <code>null</code>.
     *
     * @return	validator implementation, can not be <code>null</code>.
     * @throws	NullPointerException gets thrown if an argument is <code>null</code>.
     */
    public static IpAddressValidator getValidator( ModelGroup inRootObject )
    {
        // A null argument fails here with a NullPointerException from the method call itself. If
        // getModelRoot returns null, the ModelRoot overload rejects it with the message "root".
        ModelRoot theRoot = inRootObject.getModelRoot();

        return getValidator( theRoot );
    }

    /**
     * Access the IP address validator.
     *
     * @param	inRoot root object of current NE. Can not be <code>null</code>.
     *
     * @return	validator implementation, can not be <code>null</code>.
     * @throws	NullPointerException gets thrown if an argument is <code>null</code>.
     */
    public static IpAddressValidator getValidator( ModelRoot inRoot )
    {
        // The explicit check gives a named NullPointerException before the map is touched. HashMap
        // itself accepts a null key, so without this check a validator could be cached under null.
        if( inRoot == null )
        {
            throw new NullPointerException( "root" );
        }

        IpAddressValidatorImpl theValidator;

        // Two cases leave theValidator null: the root has never been seen, so there is no entry,
        // or the garbage collector has cleared the soft reference, so get() returns null. Both
        // build a new validator. A live cached validator is returned unchanged, with the product
        // it was built for, and the product is not checked again.
        SoftReference<IpAddressValidatorImpl> theValidatorRef = theValidators.get( inRoot );
        theValidator = theValidatorRef == null ? null : theValidatorRef.get();

        if( theValidator == null )
        {
            // A new context and new binders are created for every validator, so nothing from a
            // collected validator is reused.
            IpAddressValidationContext theContext = new IpAddressValidationContext();

            String theProduct;
            // The Ln test runs first, so if the application reported both products, the Ln profile
            // set would be used.
            if(PoseidonRuntime.getRuntime().getApplication( EmMainControl.class ).isLnProduct())
            {
                theProduct = "Ln";
                fillLnContext( theContext );
            }
            else if(PoseidonRuntime.getRuntime().getApplication( EmMainControl.class ).isWnProduct())
            {
                theProduct = "Wn";
                fillWnContext( theContext );
            }
            else
            {
                // Nothing is put into the map on this path, so every later call for the same root
                // repeats the product check and fails again.
                throw new IllegalArgumentException( "unknown product" );
            }

            // The product tag passed here is the same "Ln" or "Wn" string whose branch filled the
            // context, so the validator's tag and its profiles always match.
            theValidator = new IpAddressValidatorImpl( inRoot, theContext, theProduct );

            // Pruning runs only when an entry is about to be added, so an entry whose validator
            // was collected stays in the map until the next validator is created. If this root's
            // own reference had been cleared, pruning drops it and the put stores a fresh one.
            removeDeadValidators();
            theValidators.put( inRoot, new SoftReference<IpAddressValidatorImpl>( theValidator ) );
        }

        // Only callers' strong references keep the validator alive. Once no caller holds it, the
        // soft reference may be cleared, and the next call for this root rebuilds the whole
        // context.
        return theValidator;
    }

    /**
     * Fill a new validation context with profiles for Ln
     *
     * @param	inContext validation context to fill
     */
    private static void fillLnContext( IpAddressValidationContext inContext )
    {
        // Each binder is created once and handed to every profile it serves. For example, this one
        // LnIpInfoBinder backs the BTS subnet, the OMS IP and the four plane profiles below.
        LnIpInfoBinder theIpInfoBinder = new LnIpInfoBinder();

        NtpServerBinder theNtpServerBinder = new NtpServerBinder();

        IpInterfaceBinder theIpInterfaceBinder = new IpInterfaceBinder();

        DhcpBinder theDhcpBinder = new DhcpBinder();

        LdapBinder theLdapBinder = new LdapBinder();

        TopBinder theTopBinder = new TopBinder();

        IpRoutingBinder theIpRoutingBinder = new IpRoutingBinder();

        CertificateBinder theCertifacateBinder = new CertificateBinder();

        // The single IpSecBinder backs all three IPsec profiles: local subnet, remote subnet and
        // remote tunnel endpoint.
        IpSecBinder theIpSecBinder = new IpSecBinder();


        // Each create call takes the address type, its binder and a count, and the count is later
        // read with getMultiplicity in fillWnContext. The Ln counts range from 1 to 250, for
        // example 2 transport Ethernet interfaces, 8 VLAN interfaces, 30 DHCP entries and 100
        // routing entries. In every hostAddress, outsideSubnet, outOrSubnetNetworkAddress and
        // notSubnetOrBroadcastAddress call below, the first argument is a subnet profile.
        SubnetProfile theBtsSubnetProfile = inContext.createSubnetProfile( AddressType.BTS_SUBNET_IP, theIpInfoBinder, 1 );
        AddressProfile theOmsIpProfile = inContext.createAddressProfile( AddressType.OMS_IP, theIpInfoBinder, 1 );
        // In Ln, only the NTP server, routing gateway and routing destination profiles are created
        // with the extra BasicRule.CLASS_E argument. Every other profile uses the three-argument
        // form.
        AddressProfile theNtpServerProfile = inContext.createAddressProfile( AddressType.NTP_SERVER, theNtpServerBinder, 3, BasicRule.CLASS_E );
        AddressProfile theSynchronizationPlaneProfile = inContext.createAddressProfile( AddressType.SYNCHRONIZATION_PLANE, theIpInfoBinder, 1 );
        AddressProfile theUserPlane1Profile = inContext.createAddressProfile( AddressType.USER_PLANE_1, theIpInfoBinder, 1 );
        AddressProfile theControlPlaneProfile = inContext.createAddressProfile( AddressType.CONTROL_PLANE, theIpInfoBinder, 1 );
        AddressProfile theBtsmPlaneProfile = inContext.createAddressProfile( AddressType.BTSMPLANE_IP, theIpInfoBinder, 1 );
        // The two interface subnet profiles share IpInterfaceBinder and differ only in address
        // type and count, 2 against 8.
        SubnetProfile theTransportEthIfIpProfile = inContext.createSubnetProfile( AddressType.TRANSPORT_ETH_IF_IP, theIpInterfaceBinder, 2 );
        SubnetProfile theVlanIfIpProfile = inContext.createSubnetProfile( AddressType.VLAN_IF_IP, theIpInterfaceBinder, 8 );
        // In the Ln set, only this profile and the NTP server profile, which has 3 entries,
        // receive a uniqueAddress constraint.
        AddressProfile theDhcpConfigProfile = inContext.createAddressProfile( AddressType.DHCP_CONFIG, theDhcpBinder, 30 );
        AddressProfile theLdapServerProfile = inContext.createAddressProfile( AddressType.LDAP_SERVER, theLdapBinder, 1 );
        AddressProfile theTimingOverPacketProfile =
            inContext.createAddressProfile( AddressType.TIMING_OVER_PACKET, theTopBinder, 1 );
		// Gateway and destination share IpRoutingBinder with 100 entries each. The gateway is an
		// address profile and the destination a subnet profile, which is why the destination later
		// appears in subnetNotSame and as the subnet side of notSubnetOrBroadcastAddress.
		AddressProfile theBtsRoutingGatewayProfile =
			inContext.createAddressProfile( AddressType.BTS_ROUTING_GATEWAY, theIpRoutingBinder, 100, BasicRule.CLASS_E );
		SubnetProfile theBtsRoutingDestinationProfile = 
			inContext.createSubnetProfile( AddressType.BTS_ROUTING_DESTINATION, theIpRoutingBinder, 100, BasicRule.CLASS_E );
		
		AddressProfile theCmpServerProfile = inContext.createAddressProfile( AddressType.CMP_SERVER, theCertifacateBinder, 1 );
        AddressProfile theCertRepositoryProfile =
            inContext.createAddressProfile( AddressType.CERT_REPOSITORY, theCertifacateBinder, 1 );

        // The local and remote IPsec profiles are subnet profiles and the tunnel endpoint is an
        // address profile, all with 250 entries. addressNotSame is later called with these subnet
        // profiles as well, so it accepts either kind of profile.
        SubnetProfile theIpsecLocalProfile = inContext.createSubnetProfile( AddressType.IPSEC_LOCAL, theIpSecBinder, 250 );
        SubnetProfile theIpsecRemoteProfile = inContext.createSubnetProfile( AddressType.IPSEC_REMOTE,
                    theIpSecBinder, 250 );
        AddressProfile theIpsecRemoteTunnelProfile = inContext.createAddressProfile( AddressType.IPSEC_REMOTE_TUNNEL,
                theIpSecBinder, 250 );

        // Setup constraints

        //
        // BTS subnet IP
        //
        inContext.hostAddress( theBtsSubnetProfile, theBtsSubnetProfile );
        // hostAddress takes the containing subnet first. The BTS subnet is paired with itself and
        // with the DHCP configuration, and with no other profile.
        inContext.hostAddress( theBtsSubnetProfile, theDhcpConfigProfile );

        // Every addressNotSame call in this group names the BTS subnet first. The later OMS, NTP,
        // DHCP and LDAP sections do not register their pair with the BTS subnet again.
        inContext.addressNotSame( theBtsSubnetProfile, theOmsIpProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theNtpServerProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theLdapServerProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theUserPlane1Profile );
        inContext.addressNotSame( theBtsSubnetProfile, theControlPlaneProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theBtsSubnetProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theBtsSubnetProfile, theBtsRoutingGatewayProfile );

        // The interface subnets are tied to the BTS subnet with subnetNotOverlapping, while the
        // routing destination is tied to it only with subnetNotSame.
        inContext.subnetNotOverlapping( theBtsSubnetProfile, theTransportEthIfIpProfile );
        inContext.subnetNotOverlapping( theBtsSubnetProfile, theVlanIfIpProfile );
		inContext.subnetNotSame( theBtsSubnetProfile, theBtsRoutingDestinationProfile );

        //
        // OMS IP
        //
        inContext.addressNotSame( theOmsIpProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theOmsIpProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theOmsIpProfile, theUserPlane1Profile );
        inContext.addressNotSame( theOmsIpProfile, theControlPlaneProfile );
        inContext.addressNotSame( theOmsIpProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theOmsIpProfile, theSynchronizationPlaneProfile );

        //
        // NTP server
        //
        inContext.uniqueAddress( theNtpServerProfile );
        // NTP server addresses are kept apart from the same six profiles as OMS IP and LDAP: both
        // interface subnets and the four plane addresses.
        inContext.addressNotSame( theNtpServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theNtpServerProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theNtpServerProfile, theUserPlane1Profile );
        inContext.addressNotSame( theNtpServerProfile, theControlPlaneProfile );
        inContext.addressNotSame( theNtpServerProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theNtpServerProfile, theSynchronizationPlaneProfile );

        //
        // DHCP configuration
        //
        inContext.uniqueAddress( theDhcpConfigProfile );
        // The DHCP configuration repeats those six profiles and adds the NTP server, the LDAP
        // server and timing over packet.
        inContext.addressNotSame( theDhcpConfigProfile, theNtpServerProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theLdapServerProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theUserPlane1Profile );
        inContext.addressNotSame( theDhcpConfigProfile, theControlPlaneProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theTimingOverPacketProfile );

        //
        // LDAP server
        //
        inContext.addressNotSame( theLdapServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theLdapServerProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theLdapServerProfile, theUserPlane1Profile );
        inContext.addressNotSame( theLdapServerProfile, theControlPlaneProfile );
        inContext.addressNotSame( theLdapServerProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theLdapServerProfile, theSynchronizationPlaneProfile );

        //
        // Transport ethernet interface IP address
        //
        inContext.hostAddress( theTransportEthIfIpProfile, theTransportEthIfIpProfile );
        // The transport profile is named on both sides here, so this is the only
        // subnetNotOverlapping call that relates transport interface entries to one another. The
        // VLAN section repeats this pattern for its 8 entries.
        inContext.subnetNotOverlapping( theTransportEthIfIpProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theTransportEthIfIpProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theTransportEthIfIpProfile, theBtsRoutingGatewayProfile );
        // The overlap check between transport and VLAN subnets is registered only here and is not
        // repeated in the VLAN section.
        inContext.subnetNotOverlapping( theTransportEthIfIpProfile, theVlanIfIpProfile );
		inContext.subnetNotSame( theTransportEthIfIpProfile, theBtsRoutingDestinationProfile );

        //
        // VLAN interface IP address
        //
        inContext.hostAddress( theVlanIfIpProfile, theVlanIfIpProfile );
        inContext.subnetNotOverlapping( theVlanIfIpProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theVlanIfIpProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theVlanIfIpProfile, theBtsRoutingGatewayProfile );
		inContext.subnetNotSame( theVlanIfIpProfile, theBtsRoutingDestinationProfile );

        //
        // User plane IP
        //
        inContext.addressNotSame( theUserPlane1Profile, theTimingOverPacketProfile );
		inContext.addressNotSame( theUserPlane1Profile, theBtsRoutingGatewayProfile );
        // outOrSubnetNetworkAddress takes the interface subnet first and the plane address second.
        // Each plane is registered against both the transport and the VLAN interface profile, and
        // the control, management and synchronization plane sections repeat this pair.
        inContext.outOrSubnetNetworkAddress( theTransportEthIfIpProfile, theUserPlane1Profile );
        inContext.outOrSubnetNetworkAddress( theVlanIfIpProfile, theUserPlane1Profile );

        //
        // Control plane IP
        //
        inContext.addressNotSame( theControlPlaneProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theControlPlaneProfile, theBtsRoutingGatewayProfile );
        inContext.outOrSubnetNetworkAddress( theTransportEthIfIpProfile, theControlPlaneProfile );
        inContext.outOrSubnetNetworkAddress( theVlanIfIpProfile, theControlPlaneProfile );

        //
        // BTS management plane IP
        //
        inContext.addressNotSame( theBtsmPlaneProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theBtsmPlaneProfile, theBtsRoutingGatewayProfile );
        inContext.outOrSubnetNetworkAddress( theTransportEthIfIpProfile, theBtsmPlaneProfile );
        inContext.outOrSubnetNetworkAddress( theVlanIfIpProfile, theBtsmPlaneProfile );


        //
        // Synchronization plane IP
        //
        inContext.addressNotSame( theSynchronizationPlaneProfile, theTimingOverPacketProfile );
		inContext.addressNotSame( theSynchronizationPlaneProfile, theBtsRoutingGatewayProfile );
        inContext.outOrSubnetNetworkAddress( theTransportEthIfIpProfile, theSynchronizationPlaneProfile );
        inContext.outOrSubnetNetworkAddress( theVlanIfIpProfile, theSynchronizationPlaneProfile );

        //
        // Routing gateway
        //
		inContext.notSubnetOrBroadcastAddress( theBtsSubnetProfile, theBtsRoutingGatewayProfile );
		// notSubnetOrBroadcastAddress always gets the gateway as its second argument. The gateway
		// is checked against four subnets: the BTS subnet, both interface subnets and the routing
		// destination.
		inContext.notSubnetOrBroadcastAddress( theTransportEthIfIpProfile, theBtsRoutingGatewayProfile );
		inContext.notSubnetOrBroadcastAddress( theVlanIfIpProfile, theBtsRoutingGatewayProfile );
		inContext.notSubnetOrBroadcastAddress( theBtsRoutingDestinationProfile, theBtsRoutingGatewayProfile );

        //
        // Routing destination
        //
		inContext.subnetAddress( theBtsRoutingDestinationProfile );
		// The routing destination gets subnetAddress and uniqueSubnet, but no hostAddress, unlike
		// the BTS subnet and the interface profiles.
		inContext.uniqueSubnet( theBtsRoutingDestinationProfile );

        //
        // CMP Server
        //
        inContext.addressNotSame( theCmpServerProfile, theBtsSubnetProfile );
        // The CMP server and certificate repository sections name their own address first and the
        // BTS subnet second, the reverse of the order used in the BTS subnet section. Both
        // sections list the same eight profiles.
        inContext.addressNotSame( theCmpServerProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theCmpServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theCmpServerProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theCmpServerProfile, theUserPlane1Profile );
        inContext.addressNotSame( theCmpServerProfile, theControlPlaneProfile );
        inContext.addressNotSame( theCmpServerProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theCmpServerProfile, theSynchronizationPlaneProfile );

        //
        // Certificate Repository
        //
        inContext.addressNotSame( theCertRepositoryProfile, theBtsSubnetProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theUserPlane1Profile );
        inContext.addressNotSame( theCertRepositoryProfile, theControlPlaneProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theSynchronizationPlaneProfile );

        //
        // IPSec local subnet
        //
        inContext.addressNotSame( theIpsecLocalProfile, theOmsIpProfile );
        // The local IPsec subnet is kept apart from the server and endpoint addresses (OMS, NTP,
        // LDAP, timing over packet, CMP and certificate repository), but not from the interface or
        // plane profiles.
        inContext.addressNotSame( theIpsecLocalProfile, theNtpServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theLdapServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theCmpServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theCertRepositoryProfile );

        //
        // IPSec remote subnet
        //
        inContext.addressNotSame( theIpsecRemoteProfile, theBtsSubnetProfile );
        // The remote IPsec subnet is kept apart from the BTS subnet, both interface subnets, the
        // four planes and the local IPsec subnet.
        inContext.addressNotSame( theIpsecRemoteProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theUserPlane1Profile );
        inContext.addressNotSame( theIpsecRemoteProfile, theControlPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theIpsecLocalProfile );

        //
        // IPSec remote tunnel endpoint
        //
        inContext.outsideSubnet( theBtsSubnetProfile, theIpsecRemoteTunnelProfile );
        // outsideSubnet names the BTS subnet first and the tunnel endpoint second. The endpoint is
        // then kept apart from both interface subnets, the four planes and the local IPsec subnet.
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theUserPlane1Profile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theControlPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theIpsecLocalProfile );
    }

    /**
     * Fill a new validation context with profiles for Wn
     *
     * @param	inContext validation context to fill
     */
    private static void fillWnContext( IpAddressValidationContext inContext )
    {
        // We need for example the WnIpInfoBinder for all plane IP's so keep a reference around
        WnIpInfoBinder theIpInfoBinder = new WnIpInfoBinder();

        // Compared with Ln, Wn adds BFD, pseudowire tunnel, IP NE, CES, proxy ARP and Wn DHCP
        // binders, and it uses WnIpInfoBinder where Ln uses LnIpInfoBinder.
        NtpServerBinder theNtpServerBinder = new NtpServerBinder();

        BfdBinder theBfdBinder = new BfdBinder();

        WnDhcpBinder theWnDhcpBinder = new WnDhcpBinder();

        IpInterfaceBinder theIpInterfaceBinder = new IpInterfaceBinder();

        LdapBinder theLdapBinder = new LdapBinder();

        TopBinder theTopBinder = new TopBinder();

        IpRoutingBinder theIpRoutingBinder = new IpRoutingBinder();

        CertificateBinder theCertifacateBinder = new CertificateBinder();

        PwTunnelBinder thePwTunnelBinder = new PwTunnelBinder();

        IpNeBinder 		theIpNeBinder 		= new IpNeBinder();
        
        CesBinder		theCesBinder 		= new CesBinder();

        ProxyArpBinder 	theProxyArpBinder 	= new ProxyArpBinder();

        IpSecBinder  	theIpSecBinder		= new IpSecBinder();

        // TRS IP is the one subnet profile among the IP info entries. BTS, MWR, RNC and I-HSPA CP
        // are address profiles backed by the same binder.
        SubnetProfile theTrsIpProfile = inContext.createSubnetProfile( AddressType.TRS_IP, theIpInfoBinder, 1 );
        AddressProfile theBtsIpProfile = inContext.createAddressProfile( AddressType.BTS_IP, theIpInfoBinder, 1 );
        AddressProfile theMwrIpProfile = inContext.createAddressProfile( AddressType.MWR_IP, theIpInfoBinder, 1 );
        AddressProfile theRncIpProfile = inContext.createAddressProfile( AddressType.RNC_IP, theIpInfoBinder, 1 );
        AddressProfile theIHspaCpProfile = inContext.createAddressProfile( AddressType.I_HSPA_CP, theIpInfoBinder, 1 );
        // RET1_IP is registered in the context, but its profile is not kept in a variable, so no
        // constraint below names it.
        inContext.createAddressProfile( AddressType.RET1_IP, theIpInfoBinder, 1 );
        // In Wn, BasicRule.CLASS_E is passed for the NTP server and for all four routing profiles:
        // the BTS and DCN gateways and the BTS and DCN destinations.
        AddressProfile theNtpServerProfile = inContext.createAddressProfile( AddressType.NTP_SERVER, theNtpServerBinder, 3, BasicRule.CLASS_E );
        AddressProfile theDhcpConfigProfile = inContext.createAddressProfile( AddressType.DHCP_CONFIG, theWnDhcpBinder, 30 );
        AddressProfile theLdapServerProfile = inContext.createAddressProfile( AddressType.LDAP_SERVER, theLdapBinder, 1 );
        AddressProfile theCmpServerProfile = inContext.createAddressProfile( AddressType.CMP_SERVER, theCertifacateBinder, 1 );
        AddressProfile theCertRepositoryProfile = inContext.createAddressProfile( AddressType.CERT_REPOSITORY,	theCertifacateBinder, 1 );
        AddressProfile thePwTunnelRemoteProfile = inContext.createAddressProfile( AddressType.PW_TUNNEL_REMOTE,	thePwTunnelBinder, 1 );
        SubnetProfile theAtmDcnIfProfile = inContext.createSubnetProfile( AddressType.ATM_DCN_IF, theIpInterfaceBinder, 1 );
        SubnetProfile theTransportEthIfIpProfile = inContext.createSubnetProfile( AddressType.TRANSPORT_ETH_IF_IP, theIpInterfaceBinder, 2 );
        // NAT IP and far end SCTP share IpNeBinder. Far end SCTP is a subnet profile, and it is
        // later the subnet side of outsideSubnet for the TRS, BTS, DHCP and MWR addresses.
        AddressProfile theNatIpProfile = inContext.createAddressProfile( AddressType.NAT_IP,	theIpNeBinder, 1 );
        SubnetProfile theFarEndSctpIpProfile = inContext.createSubnetProfile( AddressType.FAR_END_SCTP_IP,	theIpNeBinder, 1 );
        SubnetProfile theVlanIfIpProfile = inContext.createSubnetProfile( AddressType.VLAN_IF_IP, theIpInterfaceBinder, 8 );
        AddressProfile theTimingOverPacketProfile = inContext.createAddressProfile( AddressType.TIMING_OVER_PACKET, theTopBinder, 1 );
        AddressProfile theBtsRoutingGatewayProfile = inContext.createAddressProfile( AddressType.BTS_ROUTING_GATEWAY, theIpRoutingBinder, 100, BasicRule.CLASS_E );
        SubnetProfile theBtsRoutingDestinationProfile = inContext.createSubnetProfile( AddressType.BTS_ROUTING_DESTINATION, theIpRoutingBinder, 100, BasicRule.CLASS_E );
        AddressProfile theDcnRoutingGatewayProfile = inContext.createAddressProfile( AddressType.DCN_ROUTING_GATEWAY, theIpRoutingBinder, 100, BasicRule.CLASS_E );
        SubnetProfile theDcnRoutingDestinationProfile = inContext.createSubnetProfile( AddressType.DCN_ROUTING_DESTINATION, theIpRoutingBinder, 100, BasicRule.CLASS_E );
        // The two BFD session profiles share one binder with 10 entries each and are later tied
        // together by addressInGroupNotSame.
        AddressProfile theBfdSession1Profile = inContext.createAddressProfile( AddressType.BFD_SESSION_1, theBfdBinder, 10 );
        AddressProfile theBfdSession2Profile = inContext.createAddressProfile( AddressType.BFD_SESSION_2, theBfdBinder, 10 );
        AddressProfile theCesPwTunnelDestinationProfile = inContext.createAddressProfile( AddressType.CES_PW_TUNNEL_DESTINATION, theCesBinder, 1 );
        AddressProfile theUserPlane1Profile = inContext.createAddressProfile( AddressType.USER_PLANE_1, theIpInfoBinder, 1 );
        AddressProfile theUserPlane2Profile = inContext.createAddressProfile( AddressType.USER_PLANE_2, theIpInfoBinder, 1 );
        AddressProfile theControlPlaneProfile = inContext.createAddressProfile( AddressType.CONTROL_PLANE, theIpInfoBinder, 1 );

        AddressProfile theBtsmPlaneProfile = inContext.createAddressProfile( AddressType.BTSMPLANE_IP, theIpInfoBinder, 1 );
        AddressProfile theSynchronizationPlaneProfile = inContext.createAddressProfile( AddressType.SYNCHRONIZATION_PLANE, theIpInfoBinder, 1 );
        AddressProfile theCesopsnPlaneProfile = inContext.createAddressProfile( AddressType.CESOPSN_PLANE, theIpInfoBinder, 1 );

        SubnetProfile theIpsecLocalProfile = inContext.createSubnetProfile( AddressType.IPSEC_LOCAL, theIpSecBinder, 250 );
        SubnetProfile theIpsecRemoteProfile = inContext.createSubnetProfile( AddressType.IPSEC_REMOTE,	theIpSecBinder, 250 );
        AddressProfile theIpsecRemoteTunnelProfile = inContext.createAddressProfile( AddressType.IPSEC_REMOTE_TUNNEL,	theIpSecBinder, 250 );
        

        // getProxyArpAddressTypes returns a raw List, whose elements are cast to AddressType in
        // the loop below. One address profile is created per listed type, all sharing the proxy
        // ARP binder and the same count. An empty list creates no proxy ARP profiles and later
        // passes an empty array to addressInGroupNotSame.
        List theProxyArpAddressTypes = AddressType.getProxyArpAddressTypes();
        
        List theProxyArpProfiles = new ArrayList( theProxyArpAddressTypes.size() );
       
        //
        // Setup multiplicity for proxy arp ip's
        //
        int theMultiplicity = theTransportEthIfIpProfile.getMultiplicity() + theVlanIfIpProfile.getMultiplicity();
        
        // theMultiplicity reads the counts of the transport and VLAN profiles, so it must follow
        // their creation. If getMultiplicity reports the counts given at creation, every proxy ARP
        // profile gets 2 + 8 = 10, and changing either interface count changes this value too.
        Iterator theIterator = theProxyArpAddressTypes.iterator();
        while( theIterator.hasNext() )
        {
        	// A list element of any other class fails here with ClassCastException, and no profile
        	// is created for it.
        	AddressType theType = ( AddressType ) theIterator.next();
            theProxyArpProfiles.add( inContext.createAddressProfile( theType, theProxyArpBinder, theMultiplicity ) );
        }
        
        //
        // Conditions for this parameter
        //
        IpIubModeCondition theIubCondition = new IpIubModeCondition();
        // ValidationCondition.not wraps theIubCondition. The two subnetNotSame calls on TRS IP use
        // the plain and the wrapped conditions to choose between the BTS and the DCN routing
        // destination.
        ValidationCondition theIubNegateCondition = ValidationCondition.not( theIubCondition );
        NotIhspaModeCondition theNotIHspaCondition = new NotIhspaModeCondition();

        // Setup constraints

        //
        // TRS IP
        //
        inContext.hostAddress( theTrsIpProfile, theTrsIpProfile );
        // onlyIf is called on the constraint that hostAddress returns and attaches the condition
        // to that one constraint. The not-I-HSPA condition is used only here, and the other
        // hostAddress calls carry no condition.
        inContext.hostAddress( theTrsIpProfile, theBtsIpProfile ).onlyIf( theNotIHspaCondition );
        inContext.hostAddress( theTrsIpProfile, theDhcpConfigProfile );
        inContext.hostAddress( theTrsIpProfile, theIHspaCpProfile );
        inContext.hostAddress( theTrsIpProfile, theMwrIpProfile );
        // Both pseudowire endpoints are the address side of outsideSubnet with TRS IP as the
        // subnet. Only the CES endpoint's check depends on the Iub condition.
        inContext.outsideSubnet( theTrsIpProfile, thePwTunnelRemoteProfile );
        inContext.outsideSubnet( theTrsIpProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );

        // TRS IP is kept apart from 17 profiles. Of these pairs, only the one with the CES
        // pseudowire destination carries the Iub condition.
        inContext.addressNotSame( theTrsIpProfile, theBtsIpProfile );
        inContext.addressNotSame( theTrsIpProfile, theIHspaCpProfile );
        inContext.addressNotSame( theTrsIpProfile, theRncIpProfile );
        inContext.addressNotSame( theTrsIpProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theTrsIpProfile, theAtmDcnIfProfile );
        inContext.addressNotSame( theTrsIpProfile, theMwrIpProfile );
        inContext.addressNotSame( theTrsIpProfile, theLdapServerProfile );
        inContext.addressNotSame( theTrsIpProfile, theNtpServerProfile );
        inContext.addressNotSame( theTrsIpProfile, theCmpServerProfile );
        inContext.addressNotSame( theTrsIpProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theTrsIpProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theTrsIpProfile, theBfdSession1Profile );
        inContext.addressNotSame( theTrsIpProfile, theBfdSession2Profile );
        inContext.addressNotSame( theTrsIpProfile, theNatIpProfile );
        inContext.addressNotSame( theTrsIpProfile, theDcnRoutingGatewayProfile );
        inContext.addressNotSame( theTrsIpProfile, theBtsRoutingGatewayProfile );
        inContext.addressNotSame( theTrsIpProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );

        // Here notSubnetOrBroadcastAddress gets the ATM DCN interface subnet as its second
        // argument. Everywhere else in this method, the second argument is the BTS routing
        // gateway.
        inContext.notSubnetOrBroadcastAddress( theTrsIpProfile, theAtmDcnIfProfile );

        inContext.outsideSubnet( theFarEndSctpIpProfile, theTrsIpProfile );

        inContext.subnetNotOverlapping( theTrsIpProfile, theTransportEthIfIpProfile );
        inContext.subnetNotOverlapping( theTrsIpProfile, theVlanIfIpProfile );

        // The DCN destination check carries the negated Iub condition and the BTS destination
        // check carries the plain one, so the two are meant to apply in opposite Iub states.
        inContext.subnetNotSame( theTrsIpProfile, theDcnRoutingDestinationProfile ).onlyIf( theIubNegateCondition );
        inContext.subnetNotSame( theTrsIpProfile, theBtsRoutingDestinationProfile ).onlyIf( theIubCondition );

        //
        // BTS IP
        //
        inContext.addressNotSame( theBtsIpProfile, theIHspaCpProfile );
        // BTS IP repeats the TRS IP list without TRS IP itself, 16 pairs, including the CES
        // pseudowire pair that depends on the Iub condition.
        inContext.addressNotSame( theBtsIpProfile, theRncIpProfile );
        inContext.addressNotSame( theBtsIpProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theBtsIpProfile, theAtmDcnIfProfile );
        inContext.addressNotSame( theBtsIpProfile, theMwrIpProfile );
        inContext.addressNotSame( theBtsIpProfile, theLdapServerProfile );
        inContext.addressNotSame( theBtsIpProfile, theNtpServerProfile );
        inContext.addressNotSame( theBtsIpProfile, theCmpServerProfile );
        inContext.addressNotSame( theBtsIpProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theBtsIpProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theBtsIpProfile, theBfdSession1Profile );
        inContext.addressNotSame( theBtsIpProfile, theBfdSession2Profile );
        inContext.addressNotSame( theBtsIpProfile, theNatIpProfile );
        inContext.addressNotSame( theBtsIpProfile, theDcnRoutingGatewayProfile );
        inContext.addressNotSame( theBtsIpProfile, theBtsRoutingGatewayProfile );
        inContext.addressNotSame( theBtsIpProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );

        inContext.outsideSubnet( theFarEndSctpIpProfile, theBtsIpProfile );

        //
        // I-HSPA_CP IP
        //
        inContext.addressNotSame( theIHspaCpProfile, theDhcpConfigProfile );
        // I-HSPA CP has no BFD, NAT or DCN gateway pair. Its BTS routing gateway pair has no
        // condition.
        inContext.addressNotSame( theIHspaCpProfile, theMwrIpProfile );
        inContext.addressNotSame( theIHspaCpProfile, theLdapServerProfile );
        inContext.addressNotSame( theIHspaCpProfile, theCmpServerProfile );
        inContext.addressNotSame( theIHspaCpProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theIHspaCpProfile, theAtmDcnIfProfile );
        inContext.addressNotSame( theIHspaCpProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theIHspaCpProfile, theBtsRoutingGatewayProfile );
        inContext.addressNotSame( theIHspaCpProfile, theNtpServerProfile );

        //
        // RNC IP
        //
        inContext.addressNotSame( theRncIpProfile, theDhcpConfigProfile );
        // RNC IP is kept apart from DHCP, MWR, both interface subnets and the pseudowire remote
        // endpoint. Its pairs with TRS IP, BTS IP and the IPsec local subnet are registered in
        // those sections.
        inContext.addressNotSame( theRncIpProfile, theMwrIpProfile );
        inContext.addressNotSame( theRncIpProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theRncIpProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theRncIpProfile, thePwTunnelRemoteProfile );
        
        //
        // DHCP config IP
        //
        inContext.uniqueAddress( theDhcpConfigProfile );
        // As in Ln, the DHCP configuration gets uniqueAddress. It is also the address side of an
        // outsideSubnet check against the far end SCTP subnet.
        inContext.addressNotSame( theDhcpConfigProfile, theAtmDcnIfProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theMwrIpProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theNtpServerProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theLdapServerProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theCmpServerProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theBfdSession1Profile );
        inContext.addressNotSame( theDhcpConfigProfile, theBfdSession2Profile );
        inContext.addressNotSame( theDhcpConfigProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theNatIpProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theDcnRoutingGatewayProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theBtsRoutingGatewayProfile );
        inContext.addressNotSame( theDhcpConfigProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );

        inContext.outsideSubnet( theFarEndSctpIpProfile, theDhcpConfigProfile );

        //
        // ATM DCN IF
        //
        inContext.addressNotSame( theAtmDcnIfProfile, thePwTunnelRemoteProfile );
        inContext.addressNotSame( theAtmDcnIfProfile, theBfdSession1Profile );
        inContext.addressNotSame( theAtmDcnIfProfile, theBfdSession2Profile );
        inContext.addressNotSame( theAtmDcnIfProfile, theMwrIpProfile );
        inContext.addressNotSame( theAtmDcnIfProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theAtmDcnIfProfile, theVlanIfIpProfile );
        // The ATM DCN interface is compared with the DCN routing destination by subnetNotSame
        // without a condition. TRS IP gets the same comparison only under the negated Iub
        // condition.
        inContext.subnetNotSame( theAtmDcnIfProfile, theDcnRoutingDestinationProfile );

        //
        // DCN Routing Destination
        //
		inContext.subnetAddress( theDcnRoutingDestinationProfile );
		// DCN routing destinations get subnetAddress and uniqueSubnet, the same pair of checks the
		// BTS routing destination gets below.
		inContext.uniqueSubnet( theDcnRoutingDestinationProfile );

        //
        // DCN Routing Gateway
        //
        inContext.addressNotSame( theDcnRoutingGatewayProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theDcnRoutingGatewayProfile, theVlanIfIpProfile );

        //
        // BTS Routing Destination
        //
		inContext.subnetAddress( theBtsRoutingDestinationProfile );
		inContext.uniqueSubnet( theBtsRoutingDestinationProfile );
        // In Wn, the routing destination comes first in subnetNotSame with the interface subnets,
        // the reverse of the Ln argument order.
        inContext.subnetNotSame( theBtsRoutingDestinationProfile, theTransportEthIfIpProfile );
        inContext.subnetNotSame( theBtsRoutingDestinationProfile, theVlanIfIpProfile );

        //
        // BTS Routing Gateway
        //
        inContext.addressNotSame( theBtsRoutingGatewayProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theBtsRoutingGatewayProfile, theVlanIfIpProfile );
		// Of the four notSubnetOrBroadcastAddress checks on the BTS gateway, only the one against
		// TRS IP depends on the Iub condition. Ln uses the BTS subnet in that place, with no
		// condition.
		inContext.notSubnetOrBroadcastAddress( theTrsIpProfile, theBtsRoutingGatewayProfile ).onlyIf( theIubCondition );
		inContext.notSubnetOrBroadcastAddress( theTransportEthIfIpProfile, theBtsRoutingGatewayProfile );
		inContext.notSubnetOrBroadcastAddress( theVlanIfIpProfile, theBtsRoutingGatewayProfile );
		inContext.notSubnetOrBroadcastAddress( theBtsRoutingDestinationProfile, theBtsRoutingGatewayProfile );

        //
        // NTP server
        //
        inContext.uniqueAddress( theNtpServerProfile );
        inContext.addressNotSame( theNtpServerProfile, theMwrIpProfile );
        inContext.addressNotSame( theNtpServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theNtpServerProfile, theVlanIfIpProfile );
        // NTP, LDAP, CMP and certificate repository each get an outsideSubnet check against TRS IP
        // that depends on the Iub condition.
        inContext.outsideSubnet( theTrsIpProfile, theNtpServerProfile ).onlyIf( theIubCondition );


        //
        // PW Tunnel endpoint remote
        //
        inContext.addressNotSame( thePwTunnelRemoteProfile, theMwrIpProfile );
        // The pseudowire remote endpoint is kept apart from MWR, both interface subnets and the
        // LDAP server. Its pairs with RNC IP and the ATM DCN interface are registered in those
        // sections.
        inContext.addressNotSame( thePwTunnelRemoteProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( thePwTunnelRemoteProfile, theVlanIfIpProfile );

        inContext.addressNotSame( thePwTunnelRemoteProfile, theLdapServerProfile );

        //
        // MWR IP
        //
        inContext.addressNotSame( theMwrIpProfile, theLdapServerProfile );
        inContext.addressNotSame( theMwrIpProfile, theCmpServerProfile );
        inContext.addressNotSame( theMwrIpProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theMwrIpProfile, theTimingOverPacketProfile );

        inContext.addressNotSame( theMwrIpProfile, theNatIpProfile );

        // MWR is the fourth IP info address placed outside the far end SCTP subnet, after TRS, BTS
        // and the DHCP configuration.
        inContext.outsideSubnet( theFarEndSctpIpProfile, theMwrIpProfile );

        //
        // LDAP server
        //
        inContext.addressNotSame( theLdapServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theLdapServerProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theLdapServerProfile, theBfdSession1Profile );
        inContext.addressNotSame( theLdapServerProfile, theBfdSession2Profile );
        inContext.outsideSubnet( theTrsIpProfile, theLdapServerProfile ).onlyIf( theIubCondition );

        //
        // CMP Server
        //
        inContext.addressNotSame( theCmpServerProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theCmpServerProfile, theVlanIfIpProfile );
        inContext.outsideSubnet( theTrsIpProfile, theCmpServerProfile ).onlyIf( theIubCondition );

        //
        // Certificate Repository
        //
        inContext.addressNotSame( theCertRepositoryProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theCertRepositoryProfile, theVlanIfIpProfile );
        inContext.outsideSubnet( theTrsIpProfile, theCertRepositoryProfile ).onlyIf( theIubCondition );

        //
        // Near end IP address
        //
        inContext.addressNotSame( theNatIpProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theNatIpProfile, theVlanIfIpProfile );

        //
        // Far end IP address / SCTP loopback
        //
        inContext.subnetAddress( theFarEndSctpIpProfile );
        // The far end SCTP subnet gets subnetAddress and is kept apart from both interface
        // subnets.
        inContext.addressNotSame( theFarEndSctpIpProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theFarEndSctpIpProfile, theVlanIfIpProfile );

        // Unlike the server checks above, this outsideSubnet check on TRS IP for timing over
        // packet has no condition.
        inContext.outsideSubnet( theTrsIpProfile, theTimingOverPacketProfile );

        //
        // BFD sessions
        //
        inContext.addressInGroupNotSame( theBfdSession1Profile, theBfdSession2Profile );
        // addressInGroupNotSame takes the two BFD profiles together, the same group form used
        // later for the proxy ARP profiles. Each BFD profile is then kept apart from both
        // interface subnets separately.
        inContext.addressNotSame( theBfdSession1Profile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theBfdSession1Profile, theVlanIfIpProfile );

        inContext.addressNotSame( theBfdSession2Profile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theBfdSession2Profile, theVlanIfIpProfile );

        //
        // Transport interface IP address
        //
        inContext.hostAddress( theTransportEthIfIpProfile, theTransportEthIfIpProfile );
        // As in Ln, the transport and VLAN subnets each get hostAddress and subnetNotOverlapping
        // against themselves. Their pairs with the CES pseudowire destination depend on the Iub
        // condition.
        inContext.subnetNotOverlapping( theTransportEthIfIpProfile, theTransportEthIfIpProfile );
        inContext.subnetNotOverlapping( theTransportEthIfIpProfile, theVlanIfIpProfile );

        inContext.addressNotSame( theTransportEthIfIpProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );
        inContext.addressNotSame( theTransportEthIfIpProfile, theTimingOverPacketProfile );
        
        //
        // VLAN interface IP address
        //
        inContext.hostAddress( theVlanIfIpProfile, theVlanIfIpProfile );
        inContext.subnetNotOverlapping( theVlanIfIpProfile, theVlanIfIpProfile );

        inContext.addressNotSame( theVlanIfIpProfile, theCesPwTunnelDestinationProfile ).onlyIf( theIubCondition );
        inContext.addressNotSame( theVlanIfIpProfile, theTimingOverPacketProfile );
        
        //
        // User plane, Control plane, BTS Management plane, Synchronization plane, CESOPSN plane
        //
        AddressProfile[] thePlaneProfiles =
        {
            theUserPlane1Profile,
            theUserPlane2Profile,
            theControlPlaneProfile,
            theBtsmPlaneProfile,
            theSynchronizationPlaneProfile,
            theCesopsnPlaneProfile,
        };

        // The array gives all six plane profiles the same nine addressNotSame pairs and the same
        // two outOrSubnetNetworkAddress checks, so adding a profile to the array gives it the
        // whole set. Unlike in the TRS, BTS and interface sections, the CES pseudowire pair here
        // has no Iub condition.
        for( int i = 0; i < thePlaneProfiles.length; ++i )
        {
        	AddressProfile theProfile = thePlaneProfiles[i];
        	
            inContext.addressNotSame( theProfile, theTrsIpProfile );
            inContext.addressNotSame( theProfile, theBtsIpProfile );
            inContext.addressNotSame( theProfile, theDhcpConfigProfile );
            inContext.addressNotSame( theProfile, theNtpServerProfile );
            inContext.addressNotSame( theProfile, theLdapServerProfile );
            inContext.addressNotSame( theProfile, theTimingOverPacketProfile );
            inContext.addressNotSame( theProfile, theCmpServerProfile );

            inContext.addressNotSame( theProfile, theCertRepositoryProfile );
            inContext.addressNotSame( theProfile, theCesPwTunnelDestinationProfile );

            // The interface subnet comes first, in the same order as the Ln plane checks, and both
            // interface profiles were created before this loop.
            inContext.outOrSubnetNetworkAddress( theTransportEthIfIpProfile, theProfile );
            inContext.outOrSubnetNetworkAddress( theVlanIfIpProfile, theProfile );
        }

        //
        // Proxy Arp IP addresses
        //
        inContext.addressInGroupNotSame(( AddressProfile[] ) theProxyArpProfiles.toArray( new AddressProfile[ theProxyArpProfiles.size() ] ) );

        //
        // IPSec local subnet
        //
        inContext.addressNotSame( theIpsecLocalProfile, theRncIpProfile );
        // Wn keeps the local IPsec subnet apart from RNC IP where Ln uses OMS IP, and it adds the
        // CES pseudowire destination.
        inContext.addressNotSame( theIpsecLocalProfile, theNtpServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theLdapServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theTimingOverPacketProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theCmpServerProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theCertRepositoryProfile );
        inContext.addressNotSame( theIpsecLocalProfile, theCesPwTunnelDestinationProfile );

        //
        // IPSec remote subnet
        //
        inContext.addressNotSame( theIpsecRemoteProfile, theTrsIpProfile );
        // The remote IPsec subnet list adds TRS, BTS, MWR and DHCP to the interface, plane and
        // local IPsec profiles used in Ln.
        inContext.addressNotSame( theIpsecRemoteProfile, theBtsIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theMwrIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theUserPlane1Profile );
        inContext.addressNotSame( theIpsecRemoteProfile, theControlPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteProfile, theIpsecLocalProfile );

        //
        // IPSec remote tunnel endpoint
        //
        inContext.outsideSubnet( theTrsIpProfile, theIpsecRemoteTunnelProfile );
        // The remote tunnel endpoint must lie outside TRS IP. It is kept apart from the same
        // profiles as the remote subnet, except TRS IP itself.
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theBtsIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theMwrIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theDhcpConfigProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theTransportEthIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theVlanIfIpProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theUserPlane1Profile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theControlPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theBtsmPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theSynchronizationPlaneProfile );
        inContext.addressNotSame( theIpsecRemoteTunnelProfile, theIpsecLocalProfile );
    }


    /**
     * Remove all validators that are gone.
     */
    private static void removeDeadValidators()
    {
        // The keys are copied into a separate set so entries can be removed from theValidators
        // during the loop. Calling remove on the map while iterating its own key set view would
        // make the next iterator step throw ConcurrentModificationException.
        Set theRoots = new HashSet( theValidators.keySet() );

        Iterator theIterator = theRoots.iterator();
        while( theIterator.hasNext() )
        {
        	ModelRoot theRoot = ( ModelRoot ) theIterator.next();
            // getValidator stores only newly built SoftReferences, so every value is non-null and
            // get() is called without a null check. A null result means the validator has been
            // collected, and only those entries are removed.
            SoftReference theValRef = (SoftReference) theValidators.get( theRoot );

            if( theValRef.get() == null )
            {
                theValidators.remove( theRoot );
            }
        }
    }

    /** No instance for outside */
    private IpAddressValidatorFactory()
    {
    }
}
