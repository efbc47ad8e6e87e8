package com.nokia.em.poseidon.trs.model.dcn;

import java.net.Inet4Address;

/**
 * Represents the EthernetDcnIface MO.
 */
public interface EthernetDcnIface extends DcnIface {

	/**
	 * States whether the Ethernet connected device behind the given IF is part of the DCN or not.
	 * Default value is false.
	 * @return isPartOfDcn
	 */
	boolean isEthernetBehindIfacePartOfDcn();

	/**
	 * States whether the Ethernet connected device behind the given IF is part of the DCN or not.
	 * Default value is false.
	 * @param isPartOfDcn
	 */
	void setEthernetBehindIfacePartOfDcn(boolean isPartOfDcn);

	/**
	 * The netmask is used to divide an IP address into subnets and specifies the
	 * network's available hosts.
	 * @return netmask
	 */
	Inet4Address getNetmask();

	/**
	 * The netmask is used to divide an IP address into subnets and specifies the
	 * network's available hosts.
	 * @param netmask
	 */
	void setNetmask(Inet4Address netmask);

	/**
	 * In the address range of a given subnet, the address with a host field of all
	 * ones is the broadcast address. Packets sent to this address are intended to be
	 * received by all IP stations on the (sub)network.
	 * @return broadcastAddr
	 */
	Inet4Address getBroadcastAddr();

	/**
	 * In the address range of a given subnet, the address with a host field of all
	 * ones is the broadcast address. Packets sent to this address are intended to be
	 * received by all IP stations on the (sub)network.
	 * @param broadcastAddr
	 */
	void setBroadcastAddr(Inet4Address broadcastAddr);

	/**
	 * Public Ip Packets on this Ethernet DCN can be discarded or not.
	 * @return isEnabled
	 */
	boolean isDiscardPublicIpPacketsEnabled();

	/**
	 * Public Ip Packets on this Ethernet DCN can be discarded or not.
	 * @param isDiscardPublicIpPacketsEnabled
	 */
	void setDiscardPublicIpPacketsEnabled(boolean isDiscardPublicIpPacketsEnabled);

	/**
	 * Returns the Ethernet (MAC) address of this Ethernet IF.
	 * 
	 * @return this Ethernet DCN IF (MAC) Address.
	 */
	byte[] getEthernetAddr();

	/**
	 * Returns the private IP Address configured in this Ethernet IF.
	 * @return privateIpAddr
	 */
	Inet4Address getPrivateIpAddr();

}
