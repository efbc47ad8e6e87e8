package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.atm.VirtualChannel;

import java.util.Collection;

/**
 * The DcnModelDataMapper creates objects of the TRS DCN model.
 */
public interface DcnModelDataMapper extends ModelDataMapper {

	/** 
	 * Creates an ATM DCN interface with the provided VirtualChannel 
	 * @return an ATM DCN interface
	 */
	public AtmDcnIfaceImpl createAtmDcnIface(VirtualChannel atmVc);
	
	/**
	 * Creates an OspfAreaImpl
	 * @return an OspfAreaImpl
	 */
	public OspfAreaImpl createOspfArea();
	
	/**
	 * Creates an Ethernet interface without attached physical layers
	 * @return an ethernet iface object
	 */
	public EthernetDcnIfaceImpl createOfflineEthernetDcnIface();
	
	/**
	 * Creates an IpInfo object
	 * @param name
	 * 		The name of the IpInfo.
	 * @return
	 * 		The IpInfo object
	 */
	public IpInfoImpl createIpInfo(String name);
	
	/**
	 * Collects the IP pool attributes of the given IpInfos
	 * 
	 * @param ipInfos
	 * 		the ipInfos to be considered
	 * @return the IP pool attributes collected 
	 */
	public Collection getIpPoolAttributes(Collection ipInfos);
}
