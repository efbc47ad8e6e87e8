/*
 * Base for PPP links: holds the interface through a ModelAssociation, the link descriptor and the
 * owning endpoint, which is also reported as the parent. Comparison and modification checks use
 * identity, so two links match only when they refer to the very same endpoint, interface and
 * descriptor objects. Copies share those same three objects rather than duplicating them.
 * Subclasses add their own fields and reach these rules through super.compare and
 * super.setValuesFrom.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;

public abstract class PppLinkImpl extends ModelObjectImpl implements PppLink {

	/**
	 * getInterface and compare dereference this, so they need setInterfaceImpl or setValuesFrom to
	 * have run first.
	 */
	protected ModelAssociation myInterface;
	
	protected PppLinkDescriptorImpl myPppLinkDescriptor;

	private PppEndpointImpl myEndpoint;

	public PppLinkImpl() {
	}

	public PppLinkImpl(Object objectId, ModelGroupImpl modelGroup, PppEndpointImpl endpoint) {
		super(objectId, modelGroup);

		myEndpoint = endpoint;
	}

	@Override
	public void destroyImpl() {
		// References are dropped before the superclass teardown; toString tolerates the resulting
		// nulls.
		myInterface = null;
		myPppLinkDescriptor = null;
		myEndpoint = null;

		super.destroyImpl();
	}

	@Override
	public PppLinkDescriptor getLinkDescriptor() {
		return myPppLinkDescriptor;
	}

	@Override
	public void setLinkDescriptor(PppLinkDescriptor pld) {
		checkIsModifiable();
		setLinkDescriptorImpl(pld);
	}

	@Override
	public Interface getInterface() {
		return (Interface) myInterface.getModelObject();
	}
	
	public void setInterfaceImpl(final Interface i) {
		// The interface must be an InterfaceImpl, as the cast requires; each call makes a new
		// association.
		this.myInterface = new ModelAssociation((InterfaceImpl)i, myModelGroup);
	}
	
	public void setLinkDescriptorImpl(final PppLinkDescriptor pld) {
		this.myPppLinkDescriptor = (PppLinkDescriptorImpl)pld;
	}

	public PppEndpointImpl getMyEndpointImpl() {
		return myEndpoint;
	}

	public void setMyEndpointImpl(final PppEndpointImpl e) {
		this.myEndpoint = e;
	}

	@Override
	public boolean isModified(ModelObject compMO) {
		if (compMO == null) {
			return false;
		}

		if (compMO instanceof PppLink) {
			PppLinkImpl l = (PppLinkImpl) compMO;
			return isModified(l);
		} else {
			throw new IllegalArgumentException("PppLink can't be checked for modifications against " + compMO.getClass().getName());
		}
	}

	@Override
	public boolean compare(ModelObject compMO) {
		if (compMO == null) {
			return false;
		}

		if (compMO instanceof PppLink) {
			PppLinkImpl l = (PppLinkImpl) compMO;
			return compare(l);
		} else {
			throw new IllegalArgumentException("PppLink can't be compared with " + compMO.getClass().getName());
		}
	}

	@Override
	public ModelObject getCopy() {
		final PppLinkImpl lOPdh = (PppLinkImpl) super.getCopy();
		// The copy shares this link's descriptor, interface and endpoint objects, which keeps it
		// equal under compare.
		lOPdh.setLinkDescriptor(getLinkDescriptor());
		lOPdh.setInterfaceImpl(getInterface());
		lOPdh.setMyEndpointImpl(getMyEndpointImpl());

		return lOPdh;
	}

	@Override
	public void setValuesFrom(ModelObjectImpl mo) {
		if (mo instanceof PppLinkImpl) {
			PppLinkImpl l = (PppLinkImpl) mo;
			setValuesFrom(l);
		} else {
			throw new IllegalArgumentException("PppLink can't set the values of the " + mo.getClass().getName());
		}
	}

	@Override
	public Object getParent() {
		return myEndpoint;
	}

	@Override
	public String toString() {
		final StringBuilder sBuilder = new StringBuilder();

		sBuilder.append("Interface: ");
		if(myInterface != null)
			sBuilder.append(myInterface.getObjectId());
		sBuilder.append('\n');
		
		sBuilder.append("Link Descriptor: ");
		if(myPppLinkDescriptor != null)
			sBuilder.append(myPppLinkDescriptor.getObjectId());
		sBuilder.append('\n');
		
		sBuilder.append("Parent Endpoint: ");
		if(myEndpoint != null)
			sBuilder.append(myEndpoint.getObjectId());
		sBuilder.append('\n');

		sBuilder.append(super.toString());

		return sBuilder.toString();
	}

	private boolean compare(PppLinkImpl l) {
		// Uses == on all three, e.g. two descriptors with identical settings but different objects
		// still make the links differ.
		return l.getParent() == myEndpoint && l.getInterface() == myInterface.getModelObject() && l.getLinkDescriptor() == myPppLinkDescriptor;
	}

	private boolean isModified(PppLinkImpl l) {
		return l.getParent() != myEndpoint
				|| l.getInterface() != myInterface.getModelObject()
				|| l.getLinkDescriptor() != myPppLinkDescriptor;
	}

	private void setValuesFrom(PppLinkImpl l) {
		super.setValuesFrom(l);

		// A fresh association to the source's interface, bound to this link's model group.
		this.myInterface = new ModelAssociation(l.getInterface(), myModelGroup);
		this.myPppLinkDescriptor = (PppLinkDescriptorImpl)l.getLinkDescriptor();
		// The endpoint comes from getParent, which returns the source's endpoint.
		this.myEndpoint = (PppEndpointImpl) l.getParent();
	}
}
