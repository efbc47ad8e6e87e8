package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.atm.VcTermination;

import java.net.Inet4Address;

/**
 * <p>An AtmDcnIface is an ATM based DCN interface statement. With it 
 * interface related information can be stored that is not already 
 * part of the VCTTP itself. </p> 
 */
public interface AtmDcnIface extends DcnIface, VcTermination {
	
	/**
	 * The destination address may be null; toString then prints an empty value.
	 */
	public void setDestinationAddr(Inet4Address destinationAddr);
	/**
	 * Returns null when no destination address has been set.
	 */
	public Inet4Address getDestinationAddr();
	/**
	 * Inverse ATM ARP is off by default.
	 */
	public void setInverseAtmArpEnabled(boolean isEnabled);
	public boolean isInverseAtmArpEnabled();
	
	/**
	 * Setting a non-null area switches OSPF on for the interface, and null switches it off.
	 */
	public void setOspfArea(OspfArea ospfAddr);
	public OspfArea getOspfArea();
	public void setOspfIfaceCost(int cost);
	public int getOspfIfaceCost();
	public void setOspfTransitDelay(int delay);
	public int getOspfTransitDelay();
	public void setOspfHelloInterval(int interval);
	public int getOspfHelloInterval();
	public void setOspfRoutedDeadInterval(int interval);
	public int getOspfRoutedDeadInterval();
	public void setOspfRetransInterval(int interval);
	public int getOspfRetransInterval();
	
}
