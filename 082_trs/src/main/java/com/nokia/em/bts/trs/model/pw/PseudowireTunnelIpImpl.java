package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * PseudowireTunnelIpImpl implements an IP pseudowire tunnel.
 *
 */
public class PseudowireTunnelIpImpl extends PseudowireTunnelImpl implements PseudowireTunnelIp
{
	/** TTL setting. */
	private int myTimeToLive;
	

	/** Default constructor. */
	public PseudowireTunnelIpImpl() {
	}

	/**
	 * Constructor *
	 * @param aId - Id.
	 * @param aModelGroup - Model group.
	 */
	public PseudowireTunnelIpImpl(Object aId, ModelGroupImpl aModelGroup) {
		// Requires a PseudowireTunnelIpImpl, so a plain tunnel of another subtype is rejected
		// here.
		super(aId, aModelGroup);
	}
	
	/**
	 * Set TTL. (internal command)
	 * @param aTtl TTL
	 */
	public void setIpTimeToLiveImpl(int aTtl){
		this.myTimeToLive = aTtl; 
	}

	/** Set TTL.
	 * @param aTtl - TTL
	 */
	public void setIpTimeToLive(int aTtl){
		checkIsModifiable();
		this.setIpTimeToLiveImpl(aTtl); 
	}
	
	/**
	 * Return TIME TO LIVE.
	 * @return TIME TO LIVE
	 */
	public int getIpTimeToLive(){
		return myTimeToLive;
	}
	
	@Override
	public void setValuesFrom(ModelObjectImpl podObject)
	{
		// Narrower than the superclass check. Any other tunnel type throws, even when it is a
		// PseudowireTunnelImpl.
		if (podObject instanceof PseudowireTunnelIpImpl) {
			setValuesFrom((PseudowireTunnelIpImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelIpImpl can't set values from a(n) " +
		            podObject.getClass().getName() + "!");
		}
	}
	
	@Override
	public ModelObject getCopy() {
		// The superclass copy creates the instance, and this type only adds its TTL field.
		PseudowireTunnelIpImpl copy = (PseudowireTunnelIpImpl) super.getCopy();
		copy.myTimeToLive = myTimeToLive;
		return copy;
	}
	
	@Override
	public boolean compare(ModelObject podObject)
	{
		boolean returnValue = false;
		
		if (podObject == null) {
			returnValue = false;
		}
		else if (podObject instanceof PseudowireTunnelIpImpl) {
			returnValue = compare((PseudowireTunnelIpImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelIpImpl can't be compared to a(n) " +
					podObject.getClass().getName() + "!");
		}
		
		return returnValue;
	}
	
	@Override
	public boolean isModified(ModelObject podObject)
	{
		boolean returnValue = false;
		
		if (podObject == null) {
			returnValue = false;
		}
		else if (podObject instanceof PseudowireTunnelIpImpl) {
			returnValue = isModified((PseudowireTunnelIpImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelIpImpl can't be checked for modifications against a(n) " +
					podObject.getClass().getName() + "!");
		}
		
		return returnValue;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("PseudowireTunnelIpImpl\n");
		buffer.append("------------------------------\n");
		buffer.append('\n');
		buffer.append("Time to live: ");
		buffer.append(myTimeToLive);
		buffer.append("\n\n");
		buffer.append(super.toString());
		return buffer.toString();
	}
	
	
	/**
	 * Compare another PseudowireTunnelIpImpl instance given against PseudowireTunnelIpImpl to check
	 * for equality of their content. 
	 * @param podObject another PseudowireTunnelIpImpl instance to be compared with.
	 * @return true when both instances are equal otherwise false.
	 */
	private boolean compare(PseudowireTunnelIpImpl podObject)
	{
		// The private superclass compare is not visible here, so super.compare resolves to the
		// public overload. That overload calls the superclass's private compare, which checks the
		// shared fields, and then the TTL is added.
		return super.compare(podObject) && myTimeToLive == podObject.myTimeToLive;
	}
	
	/**
	 * Check for modification another PseudowireTunnelIpImpl instance given against 
	 * PseudowireTunnelIpImpl. 
	 * @param podObject another PseudowireTunnelIpImpl instance to compare with the current object.
	 * @return true when the instances differ otherwise false.
	 */
	private boolean isModified(PseudowireTunnelIpImpl podObject)
	{
		// As in compare, all the common fields are checked through the superclass before the TTL
		// is compared.
		return super.isModified(podObject) || myTimeToLive != podObject.myTimeToLive;
	}
	
	
	/**
	 * Set the content of the current PseudowireTunnelIpImpl instance from another one given. 
	 * @param podObject another PseudowireTunnelIpImpl instance to assign from.
	 */
	private void setValuesFrom(PseudowireTunnelIpImpl podObject)
	{
		// The common fields are copied first, then the TTL.
		super.setValuesFrom(podObject);
		myTimeToLive = podObject.myTimeToLive;
	}
	
}
