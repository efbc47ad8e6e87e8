/*
 * PPP link over a PDH interface, adding the AC field compression flag to the base link. Compare,
 * modification and value-transfer checks accept only PppLinkOverPdhImpl arguments and throw for
 * other link types, then defer to the base-class rules before handling the flag. getPdhInterface
 * casts the stored interface, so it relies on that interface being a PdhInterface.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

public class PppLinkOverPdhImpl extends PppLinkImpl implements PppLinkOverPdh  {
	
	private boolean myIsAcFieldCompressionOn = false; 

	public PppLinkOverPdhImpl() {
		
	}
	
	public PppLinkOverPdhImpl(final Object objectId, ModelGroupImpl modelGroup, PppEndpointImpl endpoint) {
		super(objectId, modelGroup, endpoint);
	}
	
	@Override
	public boolean isAcFieldCompressionOn() {
		return myIsAcFieldCompressionOn;
	}
	
	@Override
	public PdhInterface getPdhInterface() {
		return ((PdhInterface)getInterface());
	}

	public void setAcFieldCompressionOnImpl(final boolean on) {
		this.myIsAcFieldCompressionOn = on;
	}

	@Override
	public boolean isModified(ModelObject compMO) {
		if(compMO == null)
			return false;

		if(compMO instanceof PppLinkOverPdhImpl) {
			PppLinkOverPdhImpl lOPdh = (PppLinkOverPdhImpl) compMO;
			// Exactly the negation of compare, so a changed flag or any different shared reference
			// counts as modified.
			return !compare(lOPdh);
		} else {
			throw new IllegalArgumentException("PppLinkOverPdh can't be checked for modifications against " + compMO.getClass().getName());
		}
	}

	@Override
	public boolean compare(ModelObject compMO) {
		if(null == compMO)
			return false;

		if(compMO instanceof PppLinkOverPdhImpl) {
			PppLinkOverPdhImpl lOPdh = (PppLinkOverPdhImpl) compMO;
			return compare(lOPdh);
		} else {
			throw new IllegalArgumentException("PppLinkOverPdhImpl can't be compared with " + compMO.getClass().getName());
		}
	}

	@Override
	public void setValuesFrom(ModelObjectImpl mo) {
		if(mo instanceof PppLinkOverPdhImpl) {
			PppLinkOverPdhImpl lOPdh = (PppLinkOverPdhImpl) mo;
			setValuesFrom(lOPdh);
		} else {
			throw new IllegalArgumentException("PppLinkOverPdh can't set the values of the " + mo.getClass().getName());
		}
	}

	@Override
	public String toString() {
		final StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("PppLinkOverPdhImpl\n");
		sBuilder.append("------------------------------\n");

		sBuilder.append("AC Field Compression used: ");
		sBuilder.append(myIsAcFieldCompressionOn);
		sBuilder.append('\n');

		sBuilder.append(super.toString());

		return sBuilder.toString();
	}
	
	@Override
	public ModelObject getCopy() {
		PppLinkOverPdhImpl lOPdhCopy = (PppLinkOverPdhImpl) super.getCopy();
		// The base copy already shares the references; only the flag needs copying.
		lOPdhCopy.myIsAcFieldCompressionOn = myIsAcFieldCompressionOn;
		return lOPdhCopy;
	}
	
	private boolean compare(PppLinkOverPdhImpl lOPdh) {
		// super.compare resolves to the base public compare(ModelObject), since the base private
		// overload is not visible here; it checks identity of endpoint, interface and descriptor.
		return super.compare(lOPdh) && lOPdh.isAcFieldCompressionOn() == myIsAcFieldCompressionOn;
	}

	private void setValuesFrom(PppLinkOverPdhImpl lOPdh) {
		// Dispatches through the base public setValuesFrom, which copies interface, descriptor and
		// endpoint before the flag is set.
		super.setValuesFrom(lOPdh);
		
		this.myIsAcFieldCompressionOn = lOPdh.isAcFieldCompressionOn();
	}
}
