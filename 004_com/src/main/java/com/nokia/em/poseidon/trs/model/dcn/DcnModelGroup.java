package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.atm.VirtualChannel;

import java.net.Inet4Address;
import java.util.Collection;

/**
 * The group creates and looks up the DCN objects it holds, and is the place to find interfaces,
 * OSPF areas and IpInfos by kind.
 */
public interface DcnModelGroup extends ModelGroup {
	
	/** 
	 * Creates an ATM DCN interface with the provided VirtualChannel 
	 * @return an ATM DCN interface
	 */
	public AtmDcnIface createAtmDcnIface(VirtualChannel atmVc, Inet4Address destinationAddr, Inet4Address ifaceAddr);
	
	/**
	 * Creates an OspfArea
	 * @return an OspfArea
	 */
	public OspfArea createOspfArea(Inet4Address ipAddr, boolean isStub, int metric);
	
	/**
	 * @return an collection of all EthernetDcnIfaces of an ModelGroup
	 */
	public Collection getEthernetDcnIfaces();
	
	/**
	 * @return an collection of all AtmDcnIfaces of an ModelGroup
	 */
	public Collection getAtmDcnIfaces();
	
	/**
	 * @return an collection of all OspfArea of an ModelGroup
	 */
	public Collection getOspfAreas();
	
	/**
	 * @return an collection of all unused OspfArea of an ModelGroup
	 */
	public Collection getUnusedOspfAreas();
	
	/**
	 * Finds an Ospf Area of an ModelGroup
	 * 
	 * @return the area if found, otherwise null
	 */
	public OspfArea findOspfArea(Inet4Address ipAddr);
	
	/**
	 * @return a collection of all IpInfos
	 */
	public Collection getAllIpInfos();
	
	/**
	 * @return an <code>IpInfo</code> object
	 */
	public IpInfo findIpInfo(String name);
	
	/**
	 * Creates an IpInfo object
	 * 
	 * @param name
	 * 		The name of the object
	 * @return
	 * 		The created IpInfo object
	 */
	public IpInfo createIpInfo(String name);
	
}
