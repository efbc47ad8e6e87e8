package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.Inet4Address;

/**
 * A DcnIface is a DCN interface that is part
 * of the DCN model and therefore applied to a node.
 * Example is an ethernet interface. 
 */
public interface DcnIface extends ModelObject {
	public String getName();
	public Inet4Address getPublicIpAddr();
	public void setPublicIpAddr(Inet4Address ifaceAddress);
	/**
	 * The setter requires the object to be modifiable.
	 */
	public void setOspfInUse(boolean useOspf);
	public boolean isOspfInUse();
}
