/*
 * Ethernet DCN interface model object that adds netmask, broadcast address, Ethernet address
 * bytes, private IP address and two flags to DcnIfaceImpl. Each public setter calls
 * checkIsModifiable before it hands the value to the matching Impl setter, which stores it without
 * the check and is also used by getCopy. Marking the Ethernet behind the interface as part of the
 * DCN can also set the interface's public address from the group's TRS IpInfo. compare checks
 * every field, while isModified leaves out the Ethernet address and the private address.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.Arrays;

public class EthernetDcnIfaceImpl extends DcnIfaceImpl implements EthernetDcnIface {
	
	private Inet4Address	myNetmask;
	private Inet4Address	myBroadcastAddr;
	/**
	 * Stored by reference: getEthernetAddr, getCopy and setValuesFrom all share this same array.
	 */
	private byte[]				myEthernetAddr;
	private Inet4Address	myPrivateIpAddr;
	
	private boolean						myIsDiscardPublicIpPacketsEnabled;
	private boolean						myIsEthernetBehindIfacePartOfDcn;
	
	public EthernetDcnIfaceImpl() {
		super();
	}

	public EthernetDcnIfaceImpl(Object objectId, ModelGroupImpl modelGroup) {
		super(objectId, modelGroup);
	}
	
	public void destroyImpl() {
		this.myNetmask = null;
		this.myBroadcastAddr = null;
		this.myPrivateIpAddr = null;
		this.myEthernetAddr = null;
		
		super.destroyImpl();
	}

	/**
	 * The flag is stored first. Only a true value, together with the group's flag and an existing
	 * TRS IpInfo, sets the public address, and a later false does not restore the old one. The
	 * model group must be a DcnModelGroupImpl, or the cast throws ClassCastException.
	 */
	public void setEthernetBehindIfacePartOfDcnImpl(boolean isEthernetBehindIfacePartOfDcn) {
		this.myIsEthernetBehindIfacePartOfDcn = isEthernetBehindIfacePartOfDcn;		
		
		DcnModelGroupImpl dcnModelGroup = (DcnModelGroupImpl) getModelGroup();
		if(isEthernetBehindIfacePartOfDcn && dcnModelGroup.isTrsNodeAddrAlsoIfaceAddr()) {
			IpInfoImpl trsIpInfoImpl = (IpInfoImpl) dcnModelGroup.findIpInfo(IpInfo.TRS_IP_INFO);
			if(trsIpInfoImpl != null) {
				super.setPublicIpAddrImpl(trsIpInfoImpl.getPublicIpAddress());
			}
		}
	}

	public void setNetmaskImpl(Inet4Address netmask) {
		this.myNetmask = netmask;
	}

	public void setBroadcastAddrImpl(Inet4Address broadcastAddr) {
		this.myBroadcastAddr = broadcastAddr;
	}

	public void setDiscardPublicIpPacketsEnabledImpl(boolean isDiscardPublicIpPacketsEnabled) {
		this.myIsDiscardPublicIpPacketsEnabled = isDiscardPublicIpPacketsEnabled;
	}

	public void setEthernetAddrImpl(byte[] ethernetAddr) {
		this.myEthernetAddr = ethernetAddr;
	}

	public void setPrivateIpAddrImpl(Inet4Address privateIpAddr) {
		this.myPrivateIpAddr = privateIpAddr;
	}

	public boolean isEthernetBehindIfacePartOfDcn() {
		return myIsEthernetBehindIfacePartOfDcn;
	}

	public void setEthernetBehindIfacePartOfDcn(boolean isPartOfDcn) {
		// checkIsModifiable runs before any field changes, so the new value is stored only after
		// that check returns.
		checkIsModifiable();
		setEthernetBehindIfacePartOfDcnImpl(isPartOfDcn);
	}

	public Inet4Address getNetmask() {
		return myNetmask;
	}

	public void setNetmask(Inet4Address netmask) {
		checkIsModifiable();
		setNetmaskImpl(netmask);
	}

	public Inet4Address getBroadcastAddr() {
		return myBroadcastAddr;
	}

	public void setBroadcastAddr(Inet4Address broadcastAddr) {
		checkIsModifiable();
		setBroadcastAddrImpl(broadcastAddr);
	}

	public boolean isDiscardPublicIpPacketsEnabled() {
		return myIsDiscardPublicIpPacketsEnabled;
	}

	public void setDiscardPublicIpPacketsEnabled(boolean isDiscardPublicIpPacketsEnabled) {
		checkIsModifiable();
		setDiscardPublicIpPacketsEnabledImpl(isDiscardPublicIpPacketsEnabled);
	}

	public byte[] getEthernetAddr() {
		return myEthernetAddr;
	}

	public Inet4Address getPrivateIpAddr() {
		return myPrivateIpAddr;
	}

	public boolean isModified(ModelObject otherObject) {
		// A null argument counts as not modified. Any other type throws IllegalArgumentException,
		// and the argument must be an EthernetDcnIfaceImpl because it is cast to that class.
		if(null == otherObject) {return false;}
		if(otherObject instanceof EthernetDcnIface) {
			return isModified((EthernetDcnIfaceImpl)otherObject);
		} else {
			throw new IllegalArgumentException("EthernetDcnIface can't be checked for modifications against " 
					+ otherObject.getClass().getName());
		}
	}

	public boolean compare(ModelObject otherObject) {
		// A null argument compares as unequal; the cast rules are the same as in isModified.
		if(null == otherObject) {return false;}
		if(otherObject instanceof EthernetDcnIface) {
			return compare((EthernetDcnIfaceImpl)otherObject);
		} else {
			throw new IllegalArgumentException("EthernetDcnIface can't be compared with " 
					+ otherObject.getClass().getName());
		}
	}

	public ModelObject getCopy() {
		// Relies on super.getCopy returning an instance of this class, since the result is cast to
		// EthernetDcnIfaceImpl.
		EthernetDcnIfaceImpl copy = (EthernetDcnIfaceImpl) super.getCopy();
		
		copy.setBroadcastAddrImpl(getBroadcastAddr());
		copy.setDiscardPublicIpPacketsEnabledImpl(isDiscardPublicIpPacketsEnabled());
		copy.setEthernetAddrImpl(getEthernetAddr());
		// This goes through setEthernetBehindIfacePartOfDcnImpl, so on the copy the TRS IpInfo
		// lookup runs again and may set the copy's public address from the copy's own group.
		copy.setEthernetBehindIfacePartOfDcnImpl(isEthernetBehindIfacePartOfDcn());
		copy.setNetmaskImpl(getNetmask());		
		copy.setPrivateIpAddrImpl(getPrivateIpAddr());		
		
		return copy;
	}

	public void setValuesFrom(ModelObjectImpl otherObject) {
		if(otherObject instanceof EthernetDcnIfaceImpl) {
			setValuesFrom((EthernetDcnIfaceImpl)otherObject);
		} else {
			throw new IllegalArgumentException("EthernetDcnIface can't set the values of the " + otherObject.getClass().getName());
		}
	}

	/**
	 * Null addresses print as an empty value after their label; the Ethernet address is not
	 * printed.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Netmask: ");
		if(null != myNetmask)
			strBuf.append(myNetmask.getHostAddress());			
		strBuf.append('\n');
		strBuf.append("Broadcast Address: ");
		if(null != myBroadcastAddr)
			strBuf.append(myBroadcastAddr.getHostAddress());			
		strBuf.append('\n');
		strBuf.append("Private Ip Address: ");
		if(null != myPrivateIpAddr)
			strBuf.append(myPrivateIpAddr.getHostAddress());			
		strBuf.append('\n');
		strBuf.append("Public IP Packets are discarded: ");
		strBuf.append(myIsDiscardPublicIpPacketsEnabled);
		strBuf.append('\n');
		strBuf.append("Ethernet behind this interface is part of DCN: ");
		strBuf.append(myIsEthernetBehindIfacePartOfDcn);
		strBuf.append('\n');
		
		strBuf.append(super.toString());
		
		return strBuf.toString();
	}
	
	private boolean compare(EthernetDcnIfaceImpl otherEthernetDcn) {
		// Arrays.equals compares the Ethernet address bytes by content and treats two null arrays
		// as equal.
		return super.compare(otherEthernetDcn)
			&& DataModelHelpers.compareInet4Adresses(otherEthernetDcn.getBroadcastAddr(), myBroadcastAddr)
			&& otherEthernetDcn.isDiscardPublicIpPacketsEnabled() == myIsDiscardPublicIpPacketsEnabled
			&& Arrays.equals(otherEthernetDcn.getEthernetAddr(), myEthernetAddr)
			&& otherEthernetDcn.isEthernetBehindIfacePartOfDcn() == myIsEthernetBehindIfacePartOfDcn
			&& DataModelHelpers.compareInet4Adresses(otherEthernetDcn.getNetmask(), myNetmask)
			&& DataModelHelpers.compareInet4Adresses(otherEthernetDcn.getPrivateIpAddr(), myPrivateIpAddr);
	}
	
	private boolean isModified(EthernetDcnIfaceImpl otherEthernetDcn) {
		// Only the broadcast address, the two flags, the netmask and the superclass fields are
		// checked, so objects that differ only in Ethernet address or private address are not
		// reported as modified.
		return super.isModified(otherEthernetDcn)
			|| !DataModelHelpers.compareInet4Adresses(otherEthernetDcn.getBroadcastAddr(), myBroadcastAddr)
			|| otherEthernetDcn.isDiscardPublicIpPacketsEnabled() != myIsDiscardPublicIpPacketsEnabled
			|| otherEthernetDcn.isEthernetBehindIfacePartOfDcn() != myIsEthernetBehindIfacePartOfDcn
			|| !DataModelHelpers.compareInet4Adresses(otherEthernetDcn.getNetmask(), myNetmask);
	}
	
	private void setValuesFrom(EthernetDcnIfaceImpl otherEthernetDcn) {
		// Assigns the fields directly rather than through setEthernetBehindIfacePartOfDcnImpl, so,
		// unlike getCopy, no TRS address lookup takes place.
		super.setValuesFrom(otherEthernetDcn);
		
		this.myBroadcastAddr = otherEthernetDcn.getBroadcastAddr();
		this.myIsDiscardPublicIpPacketsEnabled = otherEthernetDcn.isDiscardPublicIpPacketsEnabled();
		this.myEthernetAddr = otherEthernetDcn.getEthernetAddr();
		this.myIsEthernetBehindIfacePartOfDcn = otherEthernetDcn.isEthernetBehindIfacePartOfDcn();
		this.myNetmask = otherEthernetDcn.getNetmask();		
		this.myPrivateIpAddr = otherEthernetDcn.getPrivateIpAddr();
	}
}
