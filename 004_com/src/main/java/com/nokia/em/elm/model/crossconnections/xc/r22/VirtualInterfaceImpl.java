package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.elm.model.crossconnections.VirtualInterfaceBit;
import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Channel that carries terminated bits for cross-connections and keeps a count of reserved bits.
 */
public class VirtualInterfaceImpl extends ChannelImpl implements VirtualInterface {

	// the part of the terminated bits for the synchronized equipment
	private VirtualInterfaceBit syncBit = null;
	private int reservedBitCount = 0;
	
	public VirtualInterfaceImpl() {

	}
	
	public VirtualInterfaceImpl(String name, String sdn, CrossConnectionModelGroupImpl parent, int networkLayer, ConnectionInterfaceImpl matchingCPI) {
		super(name, sdn, parent, networkLayer, matchingCPI);
	}

	/**
	 * A virtual interface holds at most 256 bits; this checks the cross-connection's bits still
	 * fit alongside those already counted.
	 */
	public boolean hasEnoughBits(CrossConnectionImpl crossConnection) {

		// add count of new terminated bits
        return ((crossConnection.getBitCount() + this.getBitCount()) <= 256);
    }
	
	/**
	 * True when this channel is the connection's first virtual interface or first terminal point,
	 * or when either virtual interface has the same sdn as this one.
	 */
	public boolean isFirst(CrossConnectionImpl crossConnection) {
		// check if this channel has been set as first interface (NOT terminal point)
		if (this == crossConnection.getFirstVirtualInterface()) {
			return true;
		}
		
		// check if first terminal point is this channel
		if (this == crossConnection.getFirstTermPoint()) {
			return true;
		}
		
		// check if first virtual interface has the same sdn
		if (crossConnection.getFirstVirtualInterface() != null) {
			if (crossConnection.getFirstVirtualInterface().getSdn().equals(this.getSdn())) {
				return true;
			}
		}

		// check if second virtual interface has the same sdn
		if (crossConnection.getSecondVirtualInterface() != null) {
			if (crossConnection.getSecondVirtualInterface().getSdn().equals(this.getSdn())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when some cross-connection's opposite terminal point has an interface type other than
	 * 4. Connections with no first terminal point are skipped.
	 */
	public boolean isConnectedWithUnits() {
		if (this.crossConnections.size() == 0) {
			return false;
		}
		
		for (CrossConnection crossConnection : this.crossConnections) {
			if (crossConnection.getFirstTermPoint() != null) {
				if (this.getSdn().equals(crossConnection.getFirstTermPoint().getSdn())) {
					// check the other terminal point
					if (crossConnection.getSecondTermPoint().getConnectionInterface().getInterfaceType() != 4) {
						return true;
					}
				} else {
					// check the first terminal point
					if (crossConnection.getFirstTermPoint().getConnectionInterface().getInterfaceType() != 4) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	public void addSyncBit(VirtualInterfaceBit syncBit) {
		this.syncBit = syncBit;
	}
	
	public VirtualInterfaceBit getSyncBit() {
		return this.syncBit;
	}
	
	/**
	 * Adds to the running count, so repeated calls accumulate; a null argument throws.
	 */
	public void reserveBits(Integer bitcount) {
		reservedBitCount += bitcount.intValue();
	}
	
	public void setReservedBitCount(int reservedBitCount) {
		this.reservedBitCount = reservedBitCount;
	}
	
	public int getReservedBitCount() {
		return this.reservedBitCount;
	}
	
    public void removeAllCrossConnections()
    {
        // The reserved count must be reset together with the connections, or later hasEnoughBits
        // checks would count freed bits.
        super.removeAllCrossConnections();
        
        // reset count of terminated bits
        this.setReservedBitCount(0);
    }
    
    public ModelObject getCopy()
    {
        VirtualInterfaceImpl copy = (VirtualInterfaceImpl)super.getCopy();
        
        // Carries the reserved count over to the copy; the sync bit is not set here.
        copy.reservedBitCount = this.getReservedBitCount();
        
        return copy;
    }
}
