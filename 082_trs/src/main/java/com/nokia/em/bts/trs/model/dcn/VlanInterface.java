package com.nokia.em.bts.trs.model.dcn;

/**
 * Model object interface for a VLAN interface
 */
public interface VlanInterface extends EthernetDcnIface {

	/**
	 * @return The parent Ethernet DCN interface of this VLAN interface, which is the Ethernet DCN interface on which this VLAN interface is stacked.
	 */
	public EthernetDcnIfaceImpl getParentEthDcnIf();

}
