/*
 * Models one hardware interface of a unit: its use flag, type, bit error ratio mode, RDI on EBER
 * flag, loop setting, loop timeout and loop start time, plus its unit and position. The Impl
 * setters write fields directly, while the public setters first call checkIsModifiable and then
 * delegate to them. getCopy, setValuesFrom, isModified and compare let a writable copy be made,
 * checked against the original and written back. compareTo orders interfaces by rack, then unit,
 * then position, which the group's sorted interface list relies on.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Date;

/**
 * Interface implementation class.
 */

public abstract class InterfaceImpl
extends ModelObjectImpl
implements Interface, Comparable {
		
	private	boolean	myInUse;
	private	int		myType;
	private	int		myBERMode;
	private	boolean	myRdiOnEber;
	private	int		myLoopConfig;
	private	int		myTimeout;
	private Date        myLoopStartTime;

	private UnitImpl	myUnit;
	private int         myPosition;
	
	public InterfaceImpl() {
		super();
	}

	/**
	 * Creates interface implementation.
	 * 
	 * @param id interface ID.
	 * @param modelGroup interface model group.
	 */
	public InterfaceImpl(Object id, ModelGroupImpl modelGroup) {
		super(id, modelGroup);
	}
	
	public void setLoopStartTimeImpl(Date loopStartTime) {
            this.myLoopStartTime  = loopStartTime;
        }
	public void setUnitImpl(UnitImpl unit) {
		myUnit = unit;
	}

	public void setPositionImpl(int position) {
		myPosition = position;
	}

	public void setInUseImpl(boolean inUse) {
		myInUse = inUse;
	}

	public void setTypeImpl(int type) {
		myType = type;
	}

	public void setBitErrorRatioModeImpl(int bitErrorRatioMode) {
		myBERMode = bitErrorRatioMode;
	}

	public void setRdiOnEberImpl(boolean rdiOnEber) {
		myRdiOnEber = rdiOnEber;
	}

	public void setLoopConfigImpl(int loopConfig) {
		myLoopConfig = loopConfig;
	}
	
	public void setLoopTimeoutImpl(int loopTimeout) {
		myTimeout = loopTimeout;
	}
	
	/**
	 * Returns the stored field, unlike getType, which can defer to the unit.
	 */
	public int getTypeImpl() {
		return myType;
	}
	
	//Public methods
	public boolean isInUse() {
		return myInUse;
	}

	public void setInUse(boolean inUse) {
		checkIsModifiable();
		setInUseImpl(inUse);
	}

	public int getType() {
		// When the parent unit carries a single type for all its interfaces, that unit's type wins
		// and myType is ignored. For example, a stored 2 under a unit of type 5 reads as 5.
		if (getUnit() instanceof SingleIfTypeUnitImpl) {
			return ((SingleIfTypeUnitImpl)getUnit()).getType();
		}
		return myType;
	}
	
	public void setType(int type) {
		checkIsModifiable();
		setTypeImpl(type);
	}

	public int getBitErrorRatioMode() {
		return myBERMode;
	}

	public void setBitErrorRatioMode(int bitErrorRatioMode) {
		checkIsModifiable();
		setBitErrorRatioModeImpl(bitErrorRatioMode);
	}

	public boolean isRdiOnEber() {
		return myRdiOnEber;
	}

	public void setRdiOnEber(boolean rdiOnEber) {
		checkIsModifiable();
		setRdiOnEberImpl(rdiOnEber);
	}

	public int getLoopConfig() {
		return myLoopConfig;
	}

	public void setLoopConfig(int loopConfig) {
		checkIsModifiable();
		setLoopConfigImpl(loopConfig);
	}
	
	public void setLoopTimeout(int loopTimeout) {
		checkIsModifiable();
		setLoopTimeoutImpl(loopTimeout);
	}
	
	public Date getLoopStartTime() {
	    return myLoopStartTime;
	}
	
	public Unit getUnit() {
		return myUnit;
	}

	public int getPosition() {
		return myPosition;
	}
	
	public int getLoopTimeout() {
		return myTimeout;
	}
		
	/**
	 * Gets the parent of this object which is unit.
	 * 
	 * @return unit that this object belongs to.
	 */
	public Object getParent() {
		return myUnit;
	}

	/**
	 * Only another InterfaceImpl is accepted. Other types throw IllegalArgumentException, and a
	 * null argument throws NullPointerException from getClass in the message.
	 */
	public void setValuesFrom(ModelObjectImpl object) {
        if (object instanceof InterfaceImpl) {
        	setValuesFrom((InterfaceImpl)object);
        }
        else {
        	throw new IllegalArgumentException("Interface can't set the values of the " + object.getClass().getName());
        }
	}

	/**
	 * super.getCopy creates the object and the fields are then copied one by one. The unit and the
	 * loop start Date are shared by reference.
	 */
	public ModelObject getCopy() {
		InterfaceImpl interfaceObject = (InterfaceImpl)super.getCopy();

		interfaceObject.myInUse = myInUse;
		interfaceObject.myType = myType;
		interfaceObject.myBERMode = myBERMode;
		interfaceObject.myRdiOnEber = myRdiOnEber;
		interfaceObject.myLoopConfig = myLoopConfig;
		interfaceObject.myTimeout = myTimeout;
		interfaceObject.myLoopStartTime = myLoopStartTime;
		interfaceObject.myUnit = myUnit;
		interfaceObject.myPosition = myPosition;
		return interfaceObject;
	}

	/**
	 * Null counts as unmodified, while a non-interface argument throws.
	 */
	public boolean isModified(ModelObject object) {
		boolean modified;

		if (null == object) {
			modified = false;
		}
		else if (object instanceof InterfaceImpl) {
			modified = isModified((InterfaceImpl)object);
		}
		else {
			throw new IllegalArgumentException("Interface can't be checked for modifications against " + object.getClass().getName());
		}
		return modified;
	}

	/**
	 * Null compares as unequal, while a non-interface argument throws.
	 */
	public boolean compare(ModelObject object) {
		boolean equal;
		
		if (null == object) {
			equal = false;
		}
		else if (object instanceof InterfaceImpl) {
			equal = compare((InterfaceImpl)object);
		}
		else {
			throw new IllegalArgumentException("Interface can't be compared with " + object.getClass().getName());
		}
		return equal;
	}

	/**
	 * Destroys the interface impl.
	 */
	public void destroyImpl() {
		super.destroyImpl();
		
		// The unit reference is dropped after the base destroy, so the interface no longer points
		// at its parent.
		myUnit = null;
	}
	
	
	public final int compareTo(Object object) {
		int compareResult;

		// A null argument is treated as equal and returns 0 instead of throwing.
		if (null == object) {
			compareResult = 0;
		}
		else if (object instanceof InterfaceImpl) {
			compareResult = compareTo((InterfaceImpl)object);
		}
		else {
			throw new IllegalArgumentException("Interface can't be compared with " + object.getClass().getName());
		}
		return compareResult;
	}
	
	
	public final int compareTo(InterfaceImpl object) {
		// Both interfaces need a unit with a rack, or the casts and calls here fail. For example,
		// with equal racks and units, positions 3 and 7 give 3 - 7 = -4, so position 3 sorts
		// first.
		int compareResult = ((RackImpl)getUnit().getRack()).compareTo((RackImpl)object.getUnit().getRack());

		if (0 == compareResult) {
			compareResult = ((UnitImpl)getUnit()).compareTo((UnitImpl)object.getUnit());
			if (0 == compareResult) {
				compareResult =  getPosition() - object.getPosition();
			}
		}
		return compareResult;
	}	


    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("Is In Use: ");
        str.append(myInUse);
        str.append('\n');
        str.append("Type: ");
        str.append(myType);
        str.append('\n');
        str.append("BER Mode: ");
        str.append(myBERMode);
        str.append('\n');
        str.append("Rdi On Eber: ");
        str.append(myRdiOnEber);
        str.append('\n');
        str.append("Loop Config: ");
        str.append(myLoopConfig);
        str.append('\n');
        str.append("Timeout: ");
        str.append(myTimeout);
        str.append('\n');
        str.append("LoopStartTime: ");
        str.append(myLoopStartTime);
        str.append('\n');
        str.append("Position: ");
        str.append(myPosition);
        str.append('\n');
        str.append('\n');
        str.append(super.toString());
        return str.toString();
    }
	
	private void setValuesFrom(InterfaceImpl interfaceObject) {
		// Values are read through the getters. If the source's unit has a single interface type,
		// the type taken is that unit's type. The loop start time and the unit are left as they
		// are.
		myInUse = interfaceObject.isInUse();
		myType = interfaceObject.getType();
		myBERMode = interfaceObject.getBitErrorRatioMode();
		myRdiOnEber = interfaceObject.isRdiOnEber();
		myLoopConfig = interfaceObject.getLoopConfig();
		myPosition = interfaceObject.getPosition();
		myTimeout = interfaceObject.getLoopTimeout();
	}
	

	/**
	 * Position and loop start time are not considered, so an interface that differs only in those
	 * reports no modification.
	 */
	private boolean isModified(InterfaceImpl interfaceObject) {
		return getType() != interfaceObject.getType()
			|| isInUse() != interfaceObject.isInUse()
			|| getBitErrorRatioMode() != interfaceObject.getBitErrorRatioMode()
			|| isRdiOnEber() != interfaceObject.isRdiOnEber()
			|| getLoopConfig() != interfaceObject.getLoopConfig()
			|| getLoopTimeout() != interfaceObject.getLoopTimeout();
	}

	/**
	 * Stricter than isModified because position and loop start time must also match.
	 */
	private boolean compare(InterfaceImpl interfaceObject) {
		return getType() == interfaceObject.getType()
			&& isInUse() == interfaceObject.isInUse()
			&& getBitErrorRatioMode() == interfaceObject.getBitErrorRatioMode()
			&& isRdiOnEber() == interfaceObject.isRdiOnEber()
			&& getLoopConfig() == (interfaceObject.getLoopConfig())
			&& getLoopTimeout() == interfaceObject.getLoopTimeout()
			&& getPosition() == (interfaceObject.getPosition())
			&& compareLoopStartTime(interfaceObject.getLoopStartTime());
	}
	
	   private boolean compareLoopStartTime(Date otherLoopStartTime){
	        // Two null times count as equal and one null time as unequal. Two set times are
	        // compared with Date.equals.
	        boolean result = false;
	        if(getLoopStartTime() != null && otherLoopStartTime != null)
	        {
	               result=  getLoopStartTime().equals(otherLoopStartTime); 
	        }else{
	            result = getLoopStartTime() == otherLoopStartTime;
	        }
	        return result;
	    }

}
