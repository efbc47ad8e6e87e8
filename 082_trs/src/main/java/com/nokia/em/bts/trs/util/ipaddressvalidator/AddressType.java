package com.nokia.em.bts.trs.util.ipaddressvalidator;

import java.util.ArrayList;
import java.util.List;

/**
 * The address (or subnet) type. This names all distinct address values that need to be validated in
 * different contexts by {@link IpAddressValidator}.
 * 
 * @see IpAddressValidator
 */
public enum AddressType {
	/**
	 * Primary ASN gateway IP address.
	 */
	ASN_GW1_IP,
	/**
	 * Secondary ASN gateway IP address.
	 */
	ASN_GW2_IP,
	/**
	 * Enum constants are compared by identity and used as map keys, so reordering them is
	 * harmless, but renaming one changes the default override tag returned by
	 * ModelBinder.getOverrideTag().
	 */
	ATM_DCN_IF,
	/**
	 * BFD CC session reflect IP address for primary Ethernet transport interface.
	 */
	BFD_SESSION_1,
	/**
	 * BFD CC session reflect IP address for secondary Ethernet transport interface.
	 */
	BFD_SESSION_2,
	/**
	 * BTS IP address.
	 */
	BTS_IP,
	BTS_ROUTING_DESTINATION,
	BTS_ROUTING_GATEWAY,
	BTS_SUBNET_IP,
	/**
	 * BTS M-plane IP address.
	 */
	BTSMPLANE_IP,
	/**
	 * Certificate repository IP address.
	 */
	CERT_REPOSITORY,
	/**
	 * PW tunnel destination IP address.
	 */
	CES_PW_TUNNEL_DESTINATION,
	CESOPSN_PLANE,

	/**
	 * Certificate management protocol server IP address.
	 */
	CMP_SERVER,
	/**
	 * Control plane IP address.
	 */
	CONTROL_PLANE,
	DCN_ROUTING_DESTINATION,
	DCN_ROUTING_GATEWAY,
	/**
	 * DHCP configuration.
	 */
	DHCP_CONFIG,
	/**
	 * Far end SCTP IP address.
	 */
	FAR_END_SCTP_IP,
	/**
	 * I HSPA control plane IP address.
	 */
	I_HSPA_CP,
	/**
	 * IPSec tunnel or local TRS IP address.
	 */
	IPSEC_LOCAL,
	/**
	 * IPSec tunnel or remote peer IP address.
	 */
	IPSEC_REMOTE,
	IPSEC_REMOTE_TUNNEL,
	/**
	 * LDAP server IP address.
	 */
	LDAP_SERVER,
	MWR_IP,
	/**
	 * Ethernet NAT setting IP address.
	 */
	NAT_IP,
	/**
	 * Network time protocol server IP address.
	 */
	NTP_SERVER,
	OMS_IP,
	/**
	 * PPP IP address.
	 */
	PPP_IP,
	/**
	 * Primary BTS sub network IP address.
	 */
	PRIMARY_BTS_SUBNET_IP,
	/**
	 * Primary fast Ethernet interface IPv4 address.
	 */
	PRIMARY_TRS_ETH_IF_IP,
	/**
	 * Proxy ARP table entry. There is total of sixteen proxy ARP entries.
	 */
	PROXY_ARP_1,
	/**
	 * The proxy ARP entries must stay in step with getProxyArpAddressTypes(), which lists them by
	 * hand rather than deriving them from values().
	 */
	PROXY_ARP_2,
	PROXY_ARP_3,
	PROXY_ARP_4,
	PROXY_ARP_5,
	PROXY_ARP_6,
	PROXY_ARP_7,
	PROXY_ARP_8,
	PROXY_ARP_9,
	PROXY_ARP_10,
	PROXY_ARP_11,
	PROXY_ARP_12,
	PROXY_ARP_13,
	PROXY_ARP_14,
	PROXY_ARP_15,
	PROXY_ARP_16,

	/**
	 * PW tunnel remote IP address.
	 */
	PW_TUNNEL_REMOTE,
	/**
	 * Radio Network Controller IP address.
	 */
	RNC_IP,
	/**
	 * Secondary BTS sub network IP address.
	 */
	SECONDARY_BTS_SUBNET_IP,
	/**
	 * Secondary fast Ethernet transport interface IPv4 address.
	 */
	SECONDARY_TRS_ETH_IF_IP,
	/**
	 * Synchronization plane IP address.
	 */
	SYNCHRONIZATION_PLANE,
	TIMING_OVER_PACKET,
	TRANSPORT_ETH_IF_IP,
	/**
	 * Transport IP address.
	 */
	TRS_IP,
	/**
	 * Primary user plane IP address.
	 */
	USER_PLANE_1,
	/**
	 * Secondary user plane IP address.
	 */
	USER_PLANE_2,
	/**
	 * VLAN interface IP address.
	 */
	VLAN_IF_IP,

	/**
	 * RET1 IP address.
	 */
	RET1_IP;

	/**
	 * Returns a new mutable list on each call, holding the sixteen proxy ARP types in numeric
	 * order, so callers may modify it without affecting others.
	 */
	public static List<AddressType> getProxyArpAddressTypes() {
		List<AddressType> list = new ArrayList<AddressType>(16);

		list.add(PROXY_ARP_1);
		list.add(PROXY_ARP_2);
		list.add(PROXY_ARP_3);
		list.add(PROXY_ARP_4);
		list.add(PROXY_ARP_5);
		list.add(PROXY_ARP_6);
		list.add(PROXY_ARP_7);
		list.add(PROXY_ARP_8);
		list.add(PROXY_ARP_9);
		list.add(PROXY_ARP_10);
		list.add(PROXY_ARP_11);
		list.add(PROXY_ARP_12);
		list.add(PROXY_ARP_13);
		list.add(PROXY_ARP_14);
		list.add(PROXY_ARP_15);
		list.add(PROXY_ARP_16);

		return list;
	}
}
