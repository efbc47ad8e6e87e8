/*
 * Adds one interface type code to a unit and can push that code down to the unit's interfaces.
 * setIfType and setIfTypeImpl only store the code, while setInterfacesType and
 * setInterfacesTypeImpl also call setType on every interface in the inherited myInterfaces list.
 * getIfType and getInterfacesType both read the same field. The copy, value-transfer, modification
 * and comparison methods extend the UnitImpl versions with this one field.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implements the <code>SingleIfTypeUnit</code> interface
 *
 */
public class SingleIfTypeUnitImpl extends UnitImpl implements SingleIfTypeUnit {
	/**
	 * Read by both getter pairs. It starts at 0, and setIfTypeImpl can store 0, but
	 * setInterfacesTypeImpl never does.
	 */
	private int myIfType;
	
	public SingleIfTypeUnitImpl() {	
		super();
	}

	public SingleIfTypeUnitImpl(Object aModelObjectId, ModelGroupImpl aModelGroup) {
		super(aModelObjectId, aModelGroup);
	}


    public int getIfType() {
		return myIfType;
	}


    public void setIfType(int aIfType) {
		checkIsModifiable();
		setIfTypeImpl(aIfType);
	}

    public void setIfTypeImpl(int aIfType) {
		myIfType = aIfType;
	}


    public void setInterfacesType(int aIfType) {
		checkIsModifiable();
		setInterfacesTypeImpl(aIfType);
	}

    public void setInterfacesTypeImpl(int aIfType) {
    	// type 0 leaves the current type unchanged
    	if (aIfType == 0)
    	{
    		// Neither the field nor any interface is touched in this case.
    		return;
    	}

		// The field is set before the loop. Each interface then receives the type through its
		// public setType, which for SdhInterfaceImpl also checks modifiability and resets the J1
		// trace length to 16.
		myIfType = aIfType;
		for (InterfaceImpl aInterface: myInterfaces) {
			aInterface.setType(aIfType);
		}
	}

	public int getInterfacesType() {
		return myIfType;
	}


    public void setValuesFrom(ModelObjectImpl aModelObject) {
		if (aModelObject instanceof SingleIfTypeUnit) {
			setValuesFrom((SingleIfTypeUnitImpl) aModelObject);
		}
		else {
			throw new IllegalArgumentException("SingleIfTypeUnit can't set the values of the " + aModelObject.getClass().getName());
		}
	}


    /**
     * Adds the interface type to the UnitImpl copy.
     */
    public ModelObject getCopy() {
		SingleIfTypeUnitImpl aCopiedObject = (SingleIfTypeUnitImpl) super.getCopy();
		aCopiedObject.myIfType = myIfType;
		return aCopiedObject;
	}	
	
    /**
     * Returns the UnitImpl deep copy cast to this class; no field of its own is added here.
     */
    public ModelObject getDeepCopy() {
    	return (SingleIfTypeUnitImpl) super.getDeepCopy();
    }

    public boolean isModified(ModelObject aModelObject) {
    	boolean aIsModified = true;
		// Null counts as modified here, while compare treats null as not identical.
		if (null == aModelObject) {
			aIsModified = true;
		}
    	else if (aModelObject instanceof SingleIfTypeUnit) {
			aIsModified = isModified((SingleIfTypeUnitImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("SingleIfTypeUnit can't be checked for modifications against " + aModelObject.getClass().getName());
    	}
    	return aIsModified;
	}
	public boolean compare(ModelObject aModelObject) {
    	boolean aModelObjectsIdentical = false;
		if (null == aModelObject) {
			aModelObjectsIdentical = false;
		}
    	else if (aModelObject instanceof SingleIfTypeUnit) {
			aModelObjectsIdentical = compare((SingleIfTypeUnitImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("SingleIfTypeUnit can't be compared with " + aModelObject.getClass().getName());
    	}
    	return aModelObjectsIdentical;
	}
	

	public String toString() {
        StringBuffer result = new StringBuffer();         
		result.append("Single Unit Interface Type: ");
		result.append(myIfType);
		result.append('\n');
		result.append('\n');
		result.append(super.toString());
		return result.toString();
    }

	/**
	 * Copies the UnitImpl values first, then writes the type field directly, so the interfaces are
	 * not retyped.
	 */
	private void setValuesFrom(SingleIfTypeUnitImpl aSingleIfTypeUnit) {
		super.setValuesFrom(aSingleIfTypeUnit);
		myIfType = aSingleIfTypeUnit.getIfType();
	}

	/**
	 * A change in the interface type, or any change that UnitImpl reports, marks the unit as
	 * modified.
	 */
	private boolean isModified(SingleIfTypeUnitImpl aSingleIfTypeUnit) {
		return super.isModified(aSingleIfTypeUnit) || 						
			   (getIfType() != aSingleIfTypeUnit.getIfType());
	}
	
	private boolean compare(SingleIfTypeUnitImpl aSingleIfTypeUnit) {

		boolean aModelObjectsIdentical = super.compare(aSingleIfTypeUnit) &&
			(getIfType() == aSingleIfTypeUnit.getIfType());
		return aModelObjectsIdentical;
	}
}
