/*
 * Holds one rack of the hardware model: its type, slot count, position and owning network element,
 * plus a list of units that is re-sorted after each non-null add and each remove. Public setters
 * such as setType run checkIsModifiable and then call the matching ...Impl setter, which writes
 * the field without that check. findUnit maps a slot number to the unit whose slot span covers it,
 * and isUnitAtSlot builds on it. getCopy duplicates only the scalar fields, while getDeepCopy also
 * attaches deep copies of the units, each re-pointed at the new rack. Racks order by position
 * through compareTo.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * implements the <code>Rack</code> interface. Rack objects are part of the HW structure.
 *
 */
public class RackImpl extends ModelObjectImpl implements Rack, Comparable<RackImpl> {
	
	private int myType;
	private int myNumSlots;
	private NetworkElement myNetworkElement;
	/**
	 * Units in this rack, kept in the units' own ordering by the sort in addUnitImpl and
	 * removeUnitImpl; destroyImpl sets it to null.
	 */
	private List<UnitImpl> myUnits = new ArrayList<UnitImpl>();
	/**
	 * Position within the base station; compareTo orders by it alone, and compare checks it while
	 * isModified does not.
	 */
	private int myPosition;

	public RackImpl() {	
		super();
	}

	public RackImpl(Object aModelObjectId, ModelGroupImpl aModelGroup) {
		super(aModelObjectId, aModelGroup);
	}

    /**
     * Adds a unit to the rack, replacing an equal unit already held, and keeps the
     * units sorted.
     * @param aUnit
     */
    public void addUnitImpl(UnitImpl aUnit) {
    	// A null unit is ignored. Removing first, by equals, stops a second entry for the same
    	// unit, and the sort then puts the appended unit back in order.
    	if (null != aUnit) {
    		myUnits.remove(aUnit);
    		myUnits.add(aUnit);
    		Collections.sort(myUnits);
    	}
    }

    /**
     * Removes a unit from the rack
     * @param aUnit
     */
    public void removeUnitImpl(Unit aUnit) {
    	// The list is sorted again after the removal; a unit that is not in the list only triggers
    	// the sort.
    	myUnits.remove(aUnit);
		Collections.sort(myUnits);
    }

    /**
     * Sets the type of the rack
     * @param aType
     */
    public void setTypeImpl(int aType) {
		myType = aType;
	}

    /**
     * Sets the number of slots the rack (internal use).
     * @param aNumSlots
     */
    public void setNumSlotsImpl(int aNumSlots) {
		myNumSlots = aNumSlots;
	}

	/**
	 * Set the <code>NetworkElement</code> to which the rack belongs.
	 * @param aNetworkElement
	 */
	public void setNetworkElementImpl(NetworkElement aNetworkElement) {
		myNetworkElement = aNetworkElement;
	}

	/**
	 * Sets the position of the rack within the Base Station.
	 * @param aPosition
	 */
	public void setPositionImpl(int aPosition) {
		myPosition = aPosition;
	}
	/**
	 * Creates a <code>Unit</code> object for this rack through the data mapper.
	 * @param aSlot the Unit's position in the rack
	 * @param aNumSlotsOccupied number of slots occupied by the unit
	 * @return the newly created unit
	 */
	public Unit createUnit(int aSlot, int aNumSlotsOccupied) {
		// The group's data mapper must be a HwModelDataMapper, or the cast throws
		// ClassCastException; the mapper receives this rack together with the slot and span.
		return ((HwModelDataMapper)myModelGroup.getDataMapper()).createUnit(this, aSlot, aNumSlotsOccupied);
	}

	public int getType() {
		return myType;
	}	

    /**
     * Sets the type of the rack
     * @param aType
     */
    public void setType(int aType) {
    	// Runs checkIsModifiable before writing; calling setTypeImpl directly skips that check.
    	checkIsModifiable();
		setTypeImpl(aType);
	}


    public int getNumSlots() {
		return myNumSlots;
	}


    public boolean isUnitAtSlot(int aSlot) {
		return (null != findUnit(aSlot));
	}


    public Unit findUnit(int aSlot) {
		Unit aFoundUnit = null;
		Unit aUnit = null;
		for (Iterator<UnitImpl> aUnitIterator = myUnits.iterator(); aUnitIterator.hasNext(); ) {
			aUnit = aUnitIterator.next();
			// A unit covers slots getSlot() through getSlot() + getNumSlotsOccupied() - 1.
			// Example: a unit at slot 3 occupying 2 slots covers 3 and 4, so a query for 4 finds
			// it and a query for 5 does not. The first covering unit in list order is returned, or
			// null if none covers the slot.
			if ((aUnit.getSlot() <= aSlot) && 
				((aUnit.getSlot() + aUnit.getNumSlotsOccupied() - 1) >= aSlot)) {
				aFoundUnit = aUnit;
				break;
			}
		}
		return aFoundUnit;
	}


    public List<Unit> getUnits() {
		// Returns a new list, so callers can add or remove entries without touching the rack's own
		// list; the unit objects are shared.
		return new ArrayList<Unit>(myUnits);
	}


    public NetworkElement getNetworkElement() {
		return myNetworkElement;
	}


    public int getPosition() {
		return myPosition;
	}


    public Object getParent() {
		return myNetworkElement;
	}

	public void setValuesFrom(ModelObjectImpl aModelObject) {
		if (aModelObject instanceof RackImpl) {
			setValuesFrom((RackImpl) aModelObject);
		}
		else {
			throw new IllegalArgumentException("Interface can't set the values of the " + aModelObject.getClass().getName());
		}
	}


    /**
     * Copies the scalar fields and the network element reference onto the superclass copy; units
     * are not copied here, since getDeepCopy adds them.
     */
    public ModelObject getCopy() {
    	RackImpl aCopiedObject = (RackImpl) super.getCopy();
    	aCopiedObject.myType = myType;
    	aCopiedObject.myNumSlots = myNumSlots;
    	aCopiedObject.myNetworkElement = myNetworkElement;
    	aCopiedObject.myPosition = myPosition;
		return aCopiedObject;
	}


	public Collection<UnitImpl> getChildCopy() {
		List<UnitImpl> aCopiedUnits = new ArrayList<UnitImpl>(myUnits.size());
		for (UnitImpl aUnit : myUnits) {
			// Each unit goes through its own getDeepCopy rather than being shared with this rack.
			aCopiedUnits.add((UnitImpl)aUnit.getDeepCopy());
		}
		return aCopiedUnits;
	}


    public ModelObject getDeepCopy() {
    	RackImpl aCopiedObject = (RackImpl) super.getDeepCopy();
		Collection<UnitImpl> aChildCopies = getChildCopy();
		// Each copied unit is pointed at the copied rack before it joins that rack's list, so the
		// copies do not refer back to this rack.
		for (UnitImpl aCopiedUnit: aChildCopies) {
			aCopiedUnit.setRackImpl(aCopiedObject);
		}
    	aCopiedObject.myUnits.addAll(aChildCopies);
		return aCopiedObject;
    }

    public boolean isModified(ModelObject aModelObject) {
    	boolean aIsModified = false;
		// Null counts as unmodified; any object that is not a RackImpl is rejected with
		// IllegalArgumentException.
		if (null == aModelObject) {
			aIsModified = false;
		}
    	else if (aModelObject instanceof RackImpl) {
			aIsModified = isModified((RackImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("Rack can't be checked for modifications against " + aModelObject.getClass().getName());
    	}
    	return aIsModified;  
    }

    public boolean compare(ModelObject aModelObject) {
    	boolean aModelObjectsIdentical = false;
		if (null == aModelObject) {
			aModelObjectsIdentical = false;
		}
    	else if (aModelObject instanceof Rack) {
    		aModelObjectsIdentical = compare((RackImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("Rack can't be compared with " + aModelObject.getClass().getName());
    	}
    	return aModelObjectsIdentical;
	}

	/**
	 * Only type and slot count are checked; position, network element and units play no part.
	 */
	private boolean isModified(RackImpl aRack) {
    	return (getType() != aRack.getType()) ||
    		   (getNumSlots() != aRack.getNumSlots());
	}

    public Collection<Unit> getChildren() {
    	return getUnits();
    }

    public void destroyImpl() {
        super.destroyImpl();
        // Clearing before nulling drops the list's hold on the units. Afterwards toString reports
        // the unit count as null, and methods that walk the list need it to be non-null.
        myUnits.clear();
        myUnits = null;
        myNetworkElement = null;
    }

	private void setValuesFrom(RackImpl aRack) {
    	// Only type and slot count are taken over; position, network element and units stay as
    	// they were.
    	myType = aRack.getType();
    	myNumSlots = aRack.getNumSlots();
    }

	private boolean compare(RackImpl aRack) {

		// Unlike isModified, identity also requires the same position.
		boolean aModelObjectsIdentical = 
			(getType() == aRack.getType()) &&
			(getNumSlots() == aRack.getNumSlots()) &&
			(getPosition() == aRack.getPosition());
		return aModelObjectsIdentical;
	}

	public final int compareTo(RackImpl aRack) {
		int aResult = 0;
		// Orders by ascending position, and a null rack compares as equal. Example: positions 5
		// and 2 give 3, so the rack at position 2 sorts first.
		if (null != aRack){
			aResult = getPosition() - aRack.getPosition();
		}
		return aResult;
	}

	public String toString() {
        StringBuffer result = new StringBuffer();
		result.append("Type: ");
		result.append(myType);
		result.append('\n');
		result.append("Num Slots: ");
		result.append(myNumSlots);
		result.append('\n');
		result.append("Position: ");
		result.append(myPosition);
		result.append('\n');
		result.append("Num Units: ");
		// myUnits is null after destroyImpl, hence the check.
		if (null != myUnits) {
			result.append(myUnits.size());
		}
		else {
			result.append("null");
		}
		result.append('\n');
		result.append('\n');
		result.append(super.toString());
		return result.toString();
	}

}
