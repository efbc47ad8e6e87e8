/*
 * Models a VLAN interface as an Ethernet DCN interface that also remembers the parent interface it
 * is stacked on. compare, isModified and setValuesFrom accept only other VlanInterfaceImpl objects
 * and hand the work to the superclass. getCopy also carries the parent link into the copy.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

public class VlanInterfaceImpl extends EthernetDcnIfaceImpl implements VlanInterface {
	//--------------------------------------------------------------------------
	// Fields

	private EthernetDcnIfaceImpl myParentEthDcnIf;

	//--------------------------------------------------------------------------
	// Functions

	public void setParentEthDcnIf(EthernetDcnIfaceImpl parentEthDcnIf) {
		myParentEthDcnIf = parentEthDcnIf;
	}

	//--------------------------------------------------------------------------
	// ModelObjectImpl implementation

	public VlanInterfaceImpl() {
		super();
	}

	public VlanInterfaceImpl(Object aPrimaryObjectId, ModelGroupImpl parent) {
		super(aPrimaryObjectId, parent);
	}

	@Override
	public EthernetDcnIfaceImpl getParentEthDcnIf() {
		return myParentEthDcnIf;
	}

	@Override
	public boolean compare(ModelObject compareMO) {
		// A null argument counts as not equal here and as not modified in isModified; any other
		// class raises an Error instead of returning false.
		if (compareMO == null) {
			return false;
		}
		if (compareMO instanceof VlanInterfaceImpl) {
			return super.compare(compareMO);
		}
		throw new Error(VlanInterfaceImpl.class.getSimpleName() + " cannot be compared with " + compareMO.getClass().getName());
	}

	@Override
	public boolean isModified(ModelObject compareMO) {
		if (compareMO == null) {
			return false;
		}
		if (compareMO instanceof VlanInterfaceImpl) {
			return super.isModified(compareMO);
		}
		throw new Error(VlanInterfaceImpl.class.getSimpleName() + " cannot be checked for modifications against " + compareMO.getClass().getName());
	}

	@Override
	public void setValuesFrom(ModelObjectImpl source) {
		if (source instanceof VlanInterfaceImpl) {
			super.setValuesFrom(source);
		} else {
			// A null source fails the instanceof test and lands here, where it is reported as
			// null. The private parent link is not touched, so the target keeps its own parent.
			throw new Error(VlanInterfaceImpl.class.getSimpleName() + "'s values cannot be set from " + (source == null ? null : source.getClass().getName()));
		}
	}

	@Override
	public ModelObject getCopy() {
		VlanInterfaceImpl result = (VlanInterfaceImpl)super.getCopy();
		// The parent is private to this class, so the superclass copy cannot carry it; the copy
		// points at the same parent object.
		result.myParentEthDcnIf = this.myParentEthDcnIf;
		return result;
	}

}
