/*
 * Read and write contract for an IP info model object, which holds an id, DNS name, public
 * address, netmask, device id and device name.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.Inet4Address;

/**
 * This class represents the IpInfo SMO.
 */
public interface IpInfo extends ModelObject {
	
	/**
	 * DcnModelGroupImpl.findIpInfo is called with this id to get the public address that
	 * interfaces may share.
	 */
	public static final String TRS_IP_INFO = "TrsIpInfo";
	public static final String BTS_IP_INFO = "BtsIpInfo"; 
	public static final String RNC_IP_INFO = "RncIpInfo"; 
	public static final String RET1_IP_INFO = "Ret1IpInfo"; 
	public static final String BBU_IP_INFO = "BbuIpInfo";


	void setId(String id);

	String getId();

	void setDnsName(String dnsName);

	String getDnsName();

	void setPublicIpAddress(Inet4Address publicIpAddress);

	Inet4Address getPublicIpAddress();

	void setNetmask(Inet4Address netmask);

	Inet4Address getNetmask();

	void setDeviceId(String deviceId);

	String getDeviceId();

	void setDeviceName(String deviceName);

	String getDeviceName();     
	
}
