package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of unit in transport model. Unit is Flexi to have a connection to other
 * Flexi units or provide access for the user. Units are usually contained by
 * racks (see {@link Rack})
 * 
 */
public class UnitImpl extends ModelObjectImpl implements Unit, Comparable<UnitImpl> {

    /**
     * Actual Unit's type. Corresponds to physical equipment installed in given
     * slot.
     * 
     */
    private int myActualType;

    /**
     * Configured types makes a difference for MISSING units. Specifies what
     * type of unit should be installed - it what unit configuration says.
     * 
     */
    private int myConfiguredType;

    /**
     * Position/slot inside rack.
     * 
     */
    private int mySlot;

    /**
     * Defines number of slots occupied by unit.
     * Implementations that doesn't support such information interpret every
     * unit as an object occupying one slot.
     * 
     */
    private int myNumSlotsOccupied = 1;

    /**
     * Hardware version of equipment installed in specified slot.
     * 
     */
    private String myHwVersion = "";

    /**
     * Software version of equipment installed in specified slot.
     * 
     */
    private String mySwVersion = "";

    /**
     * Serial number of equipment installed in specified slot.
     * 
     */
    private String mySerialNumber = "";

    /**
     * Product code of equipment installed in specified slot.
     * 
     */
    private String myProductCode = "";
    
    /**
     * Every unit can be part of one rack.
     * 
     */
    private RackImpl myRack;

    /**
     * Interfaces belonging to that unit.
     */
    protected List<InterfaceImpl> myInterfaces = new ArrayList<InterfaceImpl>(
        16);
    
    /**
     * Default constructor
     */
    public UnitImpl() {
        super();
    }

    /**
     * Creates unit under given group
     * 
     * @param name
     *            - name of unit
     * @param group
     *            - group of units to which this unit belongs to.
     */
    public UnitImpl(Object name, ModelGroupImpl group) {
        super(name, group);
    }

    public void setActualTypeImpl(int type) {
        myActualType = type;
    }
    
    public void setConfiguredTypeImpl(int type) {
        myConfiguredType = type;
    }
    
    public void setNumSlotsOccupiedImpl(int numSlotsOccupied) {
        myNumSlotsOccupied = numSlotsOccupied;
    }

    public void setSlotImpl(int slot) {
        mySlot = slot;
    }

    public void setHwVersionImpl(String hwVersion) {
        myHwVersion = hwVersion;
    }

    public void setSwVersionImpl(String swVersion) {
        mySwVersion = swVersion;
    }
    
    public void setSerialNumberImpl(String serialNumber) {
        mySerialNumber = serialNumber;
    }
    
    public void setProductCodeImpl(String productCode) {
        myProductCode = productCode;
    }
    public void addInterfaceImpl(InterfaceImpl iface) {
        // Removing first relies on InterfaceImpl equality, so an equal interface already held is
        // replaced instead of duplicated; the list is then re-sorted to keep natural order.
        if (null != iface) { 
          // Force replace, should be only one iface per position
          myInterfaces.remove(iface);
          myInterfaces.add(iface);
          Collections.sort(myInterfaces);
        }
    }
    
    public void removeInterfaceImpl(InterfaceImpl iface) {
        myInterfaces.remove(iface);
    }
    
    public void setRackImpl(RackImpl rack) {
        myRack = rack;
    }

    @Override
    public void setConfiguredType(int type) {
        setConfiguredTypeImpl(type);
    }
    
    @Override
    public Interface findInterface(int slot) {
    	// Returns the first interface whose position matches, or null when none does or the list
    	// is empty.
    	Interface ret = null;
    	
    	for (Interface iface: myInterfaces) {
    		if (iface.getPosition() == slot) {
    			ret = iface;
    			break;
    		}
    	}
    	
    	return ret;
    }
///////////////////////////////////////////////////////////////////////////////
// Getters
///////////////////////////////////////////////////////////////////////////////
    @Override
    public int getActualType() {
        return myActualType;
    }
    
    @Override
    public int getConfiguredType() {
        return myConfiguredType;
    }
    
    @Override
    public int getNumSlotsOccupied() {
        return myNumSlotsOccupied;
    }

    @Override
    public int getSlot() {
        return mySlot;
    }

    @Override
    public String getHwVersion() {
        return myHwVersion;
    }

    @Override
    public String getSwVersion() {
        return mySwVersion;
    }
    
    @Override
    public String getSerialNumber() {
        return mySerialNumber;
    }
    
    @Override
    public String getProductCode() {
        return myProductCode;
    }

    @Override
    public List<Interface> getInterfaces() {
        // A new list is returned, so callers may change it without touching this unit's
        // interfaces; the interfaces themselves are shared.
        return new ArrayList<Interface>(myInterfaces);
    }
    
    @Override
    public Rack getRack() {
        return myRack;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObject#getParent()
     */
    @Override
    public Object getParent() {
        return myRack;
    }
    
    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // Product code and interfaces are not copied here; the rack reference is shared with the
        // copy, not duplicated.
        UnitImpl retVal = (UnitImpl) super.getCopy();
        retVal.myActualType = myActualType;
        retVal.myConfiguredType = myConfiguredType;
        retVal.myNumSlotsOccupied = myNumSlotsOccupied;
        retVal.mySlot = mySlot;
        retVal.myHwVersion = myHwVersion;
        retVal.mySwVersion = mySwVersion;
        retVal.mySerialNumber = mySerialNumber;
        retVal.myRack = myRack;

        return retVal;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildCopy()
     */
    @Override
    public Collection<InterfaceImpl> getChildCopy() {
      // Each interface is deep copied, but the copies still point at this unit until getDeepCopy
      // re-parents them.
      List<InterfaceImpl> retVal = new ArrayList<InterfaceImpl>(
          myInterfaces.size());
        for (InterfaceImpl iface: myInterfaces) {
          retVal.add((InterfaceImpl) iface.getDeepCopy());
        }
        return retVal;
    }

    @Override
    public ModelObject getDeepCopy() {
        // Interfaces are re-parented to the new unit before being added, so the copy never refers
        // back to the source unit.
        UnitImpl retVal = (UnitImpl) super.getDeepCopy();
        
        Collection<InterfaceImpl> interfaces = getChildCopy();
        for (InterfaceImpl iface: interfaces) {
          iface.setUnitImpl(retVal);
        }
        retVal.myInterfaces.addAll(interfaces);
        
        return retVal;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildren()
     */
    @Override
    public Collection<Interface> getChildren() {
        return getInterfaces();
    }

///////////////////////////////////////////////////////////////////////////////
// Comparison
///////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isModified(ModelObject snapshot) {
        // A missing snapshot counts as modified.
        if (null == snapshot) {
            return true;
        }
        // Only a change of configured type counts as a modification; actual type, versions and
        // serial number are ignored.
        if (snapshot instanceof UnitImpl) {
            return isModified ((UnitImpl) snapshot);
        }
        throw new IllegalArgumentException("Unit can't be checked for modifications against " + snapshot.getClass().getName());
    }
   
    @Override
    public boolean compare(ModelObject other) {
        // Null never compares equal; a non-Unit argument throws.
        if (null == other) {
            return false;
        }
        if (other instanceof Unit) {
            // The check is against Unit, but the cast is to UnitImpl, so a Unit of another class
            // fails with ClassCastException.
            return compare((UnitImpl) other);
        }
        throw new IllegalArgumentException("Unit can't be compared with " + other.getClass().getName());
    }

///////////////////////////////////////////////////////////////////////////////
// Destroying
///////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void destroyImpl() {
        super.destroyImpl();
        // After destroy the string fields and interface list are null, so getters, compare and
        // toString on a destroyed unit may throw NullPointerException.
        myHwVersion = null;
        mySwVersion = null;
        mySerialNumber = null;
        myRack = null;
        myInterfaces.clear();
        myInterfaces = null;
    }

///////////////////////////////////////////////////////////////////////////////
// Internal comparison
///////////////////////////////////////////////////////////////////////////////
    private boolean isModified(UnitImpl snapshot) {
        return getConfiguredType() != snapshot.getConfiguredType();
    }

    private boolean compare(UnitImpl rhs) {
        // Product code is left out of the comparison. The string fields must not be null here.
        return getActualType() == rhs.getActualType()
            && getConfiguredType() == rhs.getConfiguredType()
            && getSlot() == rhs.getSlot()
            && getSerialNumber().equals(rhs.getSerialNumber())
            && getHwVersion().equals(rhs.getHwVersion())
            && getSwVersion().equals(rhs.getSwVersion()) 
            && getNumSlotsOccupied() == rhs.getNumSlotsOccupied();
    }
	
    public InterfaceImpl getInterface(int position) {
    	// Same search as findInterface, but typed as InterfaceImpl; null when no position matches.
    	InterfaceImpl iface = null;
    	
    	for (InterfaceImpl i: myInterfaces) {
    		if (i.getPosition() == position) {
    			iface = i;
    			break;
    		}
    	}		
    	
    	return iface;
    }
    
    @Override
    public final int compareTo(UnitImpl rhs) {
    	// A null argument compares as equal (0).
    	int retVal = 0;
    	
    	if (null != rhs) {
            // Orders by rack first, then slot. Both units need a RackImpl set, or this throws
            // NullPointerException or ClassCastException.
            retVal = ((RackImpl) getRack()).compareTo((RackImpl) rhs.getRack());
            
            if (0 == retVal) {
                // Subtraction can overflow for slots of opposite sign near the int limits.
                retVal = getSlot() - rhs.getSlot();
            }
    	}

        return retVal;
    }

    /**
     * Returns <code>true</code> if unit is missing, which means that its
     * actual type is different than configured type, or both types are 0.
     * 
     * @return see above.
     */
	@Override
	public boolean isMissing() {
		boolean retVal = false;
		
		// For example, actual 0 and configured 9 is missing, 9 and 9 is present, and 0 and 0 is
		// missing.
		if (getActualType() != getConfiguredType()) {
			retVal = true;
		} else if (0 == getActualType() && 0 == getConfiguredType()) {
			retVal = true;
		}
		
		return retVal;
	}

    @Override
    public String toString() {
        // Writes one "label: value" line per field, then a blank line and the superclass text.
        StringBuffer buff = new StringBuffer();
        buff.append("Actual Type: ");
        buff.append(myActualType);
        buff.append('\n');

        buff.append("Configured Type: ");
        buff.append(myConfiguredType);
        buff.append('\n');
        
        buff.append("Position: ");
        buff.append(mySlot);
        buff.append('\n');
        
        buff.append("Slots Occupied: ");
        buff.append(myNumSlotsOccupied);
        buff.append('\n');
        
        buff.append("Hw Version: ");
        buff.append(myHwVersion);
        buff.append('\n');
        
        buff.append("SW Version: ");
        buff.append(mySwVersion);
        buff.append('\n');
        
        buff.append("Serial Number: ");
        buff.append(mySerialNumber);
        buff.append('\n');

        buff.append("Product Code: ");
        buff.append(myProductCode);
        buff.append('\n');

        buff.append("Num Interfaces: ");
        buff.append(myInterfaces.size());
        buff.append('\n');
        
        buff.append('\n');
        buff.append(super.toString());
        return buff.toString();
    }
}
// EOF
