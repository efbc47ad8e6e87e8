/*
 * Holds the values of one IpInfo: an id, three strings and two IPv4 addresses. Each public setter
 * calls checkIsModifiable before it hands the value to an Impl setter, which stores it without the
 * check. getCopy and setValuesFrom copy all six fields, and compare and isModified both check the
 * same six. On destroy the object first removes itself from its DcnModelGroupImpl.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

public class IpInfoImpl extends ModelObjectImpl implements IpInfo {

	private String myId;
	private Inet4Address myAddress;
	private Inet4Address myNetmask;
	/**
	 * compare and isModified call equals on the other object's strings, so these start as empty
	 * strings rather than null; a setter given null would make those calls throw
	 * NullPointerException.
	 */
	private String myDnsName = "";
	private String myDeviceName = "";
	private String myDeviceId = "";

	public IpInfoImpl() {
	}

	public IpInfoImpl(Object objectId, ModelGroupImpl modelGroup) {
		super(objectId, modelGroup);
	}

	/**
	 * Unregisters from the group's IpInfo set before the fields are cleared. This is why
	 * DcnModelGroupImpl.clearImpl iterates a snapshot. The model group must be a
	 * DcnModelGroupImpl, or the cast throws ClassCastException.
	 */
	public void destroyImpl() {
		DcnModelGroupImpl dcnModelGroupImpl = (DcnModelGroupImpl) getModelGroup(); 
		dcnModelGroupImpl.removeDcnModelObject(this);

		this.myAddress = null;
		this.myNetmask = null;

		super.destroyImpl();
	}

	public void setIdImpl(String id) {
		this.myId = id;
	}

	public void setDnsNameImpl(String dnsName) {
		this.myDnsName = dnsName;
	}

	public void setPublicIpAddressImpl(Inet4Address publicIpAddress) {
		this.myAddress = publicIpAddress;
	}

	public void setNetmaskImpl(Inet4Address netmask) {
		this.myNetmask = netmask;
	}

	public void setDeviceIdImpl(String deviceId) {
		this.myDeviceId = deviceId;
	}

	public void setDeviceNameImpl(String deviceName) {
		this.myDeviceName = deviceName;
	}

	public void setId(String id) {
		checkIsModifiable();
		setIdImpl(id);
	}

	public String getId() {
		return myId;
	}

	public void setDnsName(String dnsName) {
		checkIsModifiable();
		setDnsNameImpl(dnsName);
	}

	public String getDnsName() {
		return myDnsName;
	}

	public void setPublicIpAddress(Inet4Address publicIpAddress) {
		checkIsModifiable();
		setPublicIpAddressImpl(publicIpAddress);
	}

	public Inet4Address getPublicIpAddress() {
		return myAddress;
	}

	public void setNetmask(Inet4Address netmask) {
		checkIsModifiable();
		setNetmaskImpl(netmask);
	}

	public Inet4Address getNetmask() {
		return myNetmask;
	}

	public void setDeviceId(String deviceId) {
		checkIsModifiable();
		setDeviceIdImpl(deviceId);
	}

	public String getDeviceId() {
		return myDeviceId;
	}

	public void setDeviceName(String deviceName) {
		checkIsModifiable();
		setDeviceNameImpl(deviceName);
	}

	public String getDeviceName() {
		return myDeviceName;
	}

	/**
	 * A null argument compares as unequal. Any other type throws IllegalArgumentException, and an
	 * IpInfo must also be an IpInfoImpl, because it is cast to that class.
	 */
	public boolean compare(ModelObject otherObject) {
		if (null == otherObject) {return false;}
		if (otherObject instanceof IpInfo) {
			return compare((IpInfoImpl) otherObject);
		}

		throw new IllegalArgumentException("IpInfo can't be compared with " 
				+ otherObject.getClass().getName());
	}

	public boolean isModified(ModelObject otherObject) {
		// A null argument counts as not modified; the type rules are the same as in compare.
		if (null == otherObject) {return false;}
		if (otherObject instanceof IpInfo) {
			return isModified((IpInfoImpl) otherObject);
		}

		throw new IllegalArgumentException("IpInfo can't be checked for modifications against " 
				+ otherObject.getClass().getName());
	}

	public ModelObject getCopy() {
		// Relies on super.getCopy returning an IpInfoImpl. The address objects are shared with the
		// copy rather than duplicated.
		IpInfoImpl copy = (IpInfoImpl) super.getCopy();
		
		copy.setDnsNameImpl(myDnsName);
		copy.setIdImpl(myId);
		copy.setNetmaskImpl(myNetmask);			
		copy.setPublicIpAddressImpl(myAddress);
		copy.setDeviceIdImpl(myDeviceId);
		copy.setDeviceNameImpl(myDeviceName);
		
		return copy;
	}

	public void setValuesFrom(ModelObjectImpl otherObject) {
		if(otherObject instanceof IpInfoImpl) {
			setValuesFrom((IpInfoImpl) otherObject);
			return;
		}

		throw new IllegalArgumentException("IpInfo can't set the values of the " + otherObject.getClass().getName());
	}

	public String toString() {
		StringBuffer strBuf = new StringBuffer();

		// A null id is appended as the text "null"; the device name is left out of the output.
		strBuf.append(myId);
		strBuf.append('\n');
		strBuf.append("DNS name: ");
		strBuf.append(myDnsName);
		strBuf.append('\n');
		strBuf.append("IP Address: ");
		if (myAddress != null) {
			strBuf.append(myAddress.getHostAddress());
		}
		strBuf.append('\n');
		strBuf.append("Netmask: ");
		if (myNetmask != null) {
			strBuf.append(myNetmask.getHostAddress());
		}
		strBuf.append('\n');
		strBuf.append("Device id: ");
		strBuf.append(myDeviceId);
		strBuf.append('\n');

		strBuf.append(super.toString());

		return strBuf.toString();
	}

	private boolean compare(IpInfoImpl otherIpInfo) {
		// Returns true only when all six fields match; each string comparison calls equals on the
		// other object's value.
		return DataModelHelpers.compareInet4Adresses(otherIpInfo.getPublicIpAddress(), myAddress)
				&& DataModelHelpers.compareInet4Adresses(otherIpInfo.getNetmask(), myNetmask)
				&& otherIpInfo.getDnsName().equals(myDnsName)
				&& otherIpInfo.getId().equals(myId)
				&& otherIpInfo.getDeviceName().equals(myDeviceName)
				&& otherIpInfo.getDeviceId().equals(myDeviceId);
				
	}

	private boolean isModified(IpInfoImpl otherIpInfo) {
		return  !DataModelHelpers.compareInet4Adresses(otherIpInfo.getPublicIpAddress(), myAddress)
		|| !DataModelHelpers.compareInet4Adresses(otherIpInfo.getNetmask(), myNetmask)
		|| !otherIpInfo.getDnsName().equals(myDnsName)
		|| !otherIpInfo.getDeviceName().equals(myDeviceName)
		|| !otherIpInfo.getDeviceId().equals(myDeviceId)
		|| !otherIpInfo.getId().equals(myId);
	}

	private void setValuesFrom(IpInfoImpl otherIpInfo) {
		// The superclass values are set first, and then the six fields are assigned directly,
		// bypassing checkIsModifiable.
		super.setValuesFrom(otherIpInfo);

		this.myAddress = otherIpInfo.getPublicIpAddress();
		this.myNetmask = otherIpInfo.getNetmask();
		this.myId = otherIpInfo.getId();
		this.myDnsName = otherIpInfo.getDnsName();
		this.myDeviceName = otherIpInfo.getDeviceName();
		this.myDeviceId = otherIpInfo.getDeviceId();
	}
}
