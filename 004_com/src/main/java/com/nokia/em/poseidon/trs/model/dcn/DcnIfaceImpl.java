/*
 * Base class for DCN interface model objects, holding an interface name, a public IPv4 address and
 * an OSPF-in-use flag. Public setters run checkIsModifiable before they delegate to ...Impl
 * setters that write the fields directly; getCopy and subclasses use the Impl forms. compare,
 * isModified, getCopy and setValuesFrom cover these three fields, and subclasses such as
 * AtmDcnIfaceImpl call them before handling their own fields. The model group must be a
 * DcnModelGroupImpl, because the constructor and destroyImpl cast it to that type.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

/**
 * <p>A DcnIfaceImpl is the base implementation of a DCN interface statement. 
 * It stores the interface name, the public IP address and whether the
 * OSPF extension is in use.</p>
 */
public abstract class DcnIfaceImpl extends ModelObjectImpl implements DcnIface {
	
	protected String myIfaceName;
	protected Inet4Address myPublicIpAddr;
	protected boolean myIsOspfExtensionEnabled;
	
	public DcnIfaceImpl() {
		// nothing to do here
	}

	/**
	 * When the DCN model group reports that the TRS node address doubles as the interface address,
	 * the public address of the IpInfo named "TrsIpInfo" becomes the default public address; if no
	 * such IpInfo exists, the address stays null.
	 */
	public DcnIfaceImpl(Object id, ModelGroupImpl modelGroup) {
		super(id, modelGroup);
		// if the TRS node address is also used as interface address,
		// it becomes the default public address of the interface
		if (((DcnModelGroupImpl) myModelGroup).isTrsNodeAddrAlsoIfaceAddr()) {
			IpInfoImpl trsIpInfo = (IpInfoImpl) ((DcnModelGroupImpl) myModelGroup).findIpInfo
				("TrsIpInfo");
			if (trsIpInfo != null) {
				setPublicIpAddrImpl(trsIpInfo.getPublicIpAddress());
			}
		}
	}
	
	/**
	 * Unregisters the interface from its DcnModelGroupImpl before it clears the address and hands
	 * on to the base class.
	 */
	@Override
	public void destroyImpl() {
		((DcnModelGroupImpl) getModelGroup()).removeDcnModelObject(this);
		myPublicIpAddr = null;
		super.destroyImpl();
	}
	
	public void setName(String ifaceName) {
		myIfaceName = ifaceName;
	}
	
	public Inet4Address getPublicIpAddrImpl() {
		return myPublicIpAddr;
	}
	
	public void setPublicIpAddrImpl(Inet4Address ifaceAddr) {
		myPublicIpAddr = ifaceAddr;
	}
	
	public void setOspfInUseImpl(boolean useOspf) {
		myIsOspfExtensionEnabled = useOspf;
	}
	
	public String getName() {
		return myIfaceName;
	}
	
	public Inet4Address getPublicIpAddr() {
		return myPublicIpAddr;
	}
	
	public void setPublicIpAddr(Inet4Address ifaceAddr) {
		checkIsModifiable();
		setPublicIpAddrImpl(ifaceAddr);
	}
	
	public void setOspfInUse(boolean useOspf) {
		checkIsModifiable();
		setOspfInUseImpl(useOspf);
	}
	
	public boolean isOspfInUse() {
		return myIsOspfExtensionEnabled;
	}
	
	/**
	 * Null counts as unchanged; a non-DcnIface argument raises IllegalArgumentException.
	 */
	public boolean isModified(ModelObject o) {
		boolean isModified = false;
		
		if (null == o) {
			return isModified;
		}
		
		if (o instanceof DcnIface) {
			isModified = isModified((DcnIfaceImpl) o);
		}
		else {
			String msg = "DcnIface can't be checked for modifications against " + o.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
			
		return isModified;
	}
	
	/**
	 * Null compares unequal; a non-DcnIface argument raises IllegalArgumentException.
	 */
	public boolean compare(ModelObject o) {
		boolean isEqual = false;
		
		if (null == o) {
			return isEqual;
		}
		
		if (o instanceof DcnIface) {
			isEqual = compare((DcnIfaceImpl) o);
		}
		else {
			String msg = "DcnIface can't be compared with " + o.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
			
		return isEqual;
	}
	
	/**
	 * Takes the base copy and sets the name, address and OSPF flag on it; the address is passed as
	 * the same reference.
	 */
	public ModelObject getCopy() {
		DcnIfaceImpl copy = (DcnIfaceImpl) super.getCopy();
		copy.setPublicIpAddrImpl(myPublicIpAddr);
		copy.setOspfInUseImpl(myIsOspfExtensionEnabled);
		copy.setName(myIfaceName);
		
		return copy;
	}

	@Override
	public void setValuesFrom(ModelObjectImpl source) {
		if (source instanceof DcnIfaceImpl) {
			setValuesFrom((DcnIfaceImpl) source);
		}
		else {
			String msg = "DcnIface can't set the values of the " + source.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
	}
	
	/**
	 * Returns the parent of the DcnIface, which is its model group.
	 * 
	 * @return the parent ModelGroup of the dcn interface
	 */
	public Object getParent() {
		return getModelGroup();
	}
	
	/**
	 * The address line is left blank when no public address is set; the base-class text follows at
	 * the end.
	 */
	public String toString() {		
		StringBuffer tempSb = new StringBuffer();
		
		tempSb.append("Name: ");
		tempSb.append(myIfaceName);
		tempSb.append('\n');
		tempSb.append("Public IP Address: ");
		if (null != getPublicIpAddr()) {
			tempSb.append(myPublicIpAddr.getHostAddress());
		}
		tempSb.append('\n');
		tempSb.append("OSPF Extension in use: ");
		tempSb.append(myIsOspfExtensionEnabled);
		tempSb.append('\n');
		tempSb.append(super.toString());
		
		return tempSb.toString();
		
	}

	/**
	 * Equal only when the addresses match under DataModelHelpers, the OSPF flags match and the
	 * names are equal; the other interface's name must be non-null for equals to be called.
	 */
	private boolean compare(DcnIfaceImpl ifaceImpl) {		
		return 
			DataModelHelpers.compareInet4Adresses(ifaceImpl.getPublicIpAddrImpl(), myPublicIpAddr) &&
			ifaceImpl.isOspfInUse() == myIsOspfExtensionEnabled &&
			ifaceImpl.getName().equals(myIfaceName);
	}
	
	/**
	 * Reports a change when the address or the OSPF flag differs; unlike compare, the name is not
	 * checked.
	 */
	private boolean isModified(DcnIfaceImpl ifaceImpl) {		
		return 
			!DataModelHelpers.compareInet4Adresses(ifaceImpl.getPublicIpAddrImpl(), myPublicIpAddr) ||
			ifaceImpl.isOspfInUse() != myIsOspfExtensionEnabled;
	}

	/**
	 * Takes the name, address and flag from the source after the base-class values; the address
	 * reference is shared.
	 */
	private void setValuesFrom(DcnIfaceImpl source) {
		super.setValuesFrom(source);
		myIfaceName = source.getName();
		myPublicIpAddr = source.getPublicIpAddrImpl();
		myIsOspfExtensionEnabled = source.isOspfInUse();
	}

}
