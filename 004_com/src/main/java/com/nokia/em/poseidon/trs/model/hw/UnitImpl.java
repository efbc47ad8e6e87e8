/*
 * Models a hardware unit held in a rack: its actual and configured types, slot position, slot
 * count, version strings, serial number, product code and the interfaces it carries. Setters
 * ending in Impl write fields directly, and each added interface leaves the interface list free of
 * duplicates and sorted. Deep copying clones every interface and reattaches each clone to the new
 * unit. compare and isModified test two units for equality and for change, units order by rack and
 * then slot, and isMissing derives absence from the two types.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * implements class Unit
 */
public class UnitImpl extends ModelObjectImpl implements Unit, Comparable
{
    public UnitImpl()
    {
        super();
    }

    /**
     * The usual model object constructor
     */
    public UnitImpl(Object id, ModelGroupImpl group)
    {
        super(id, group);
    }

    public void setActualTypeImpl(final int actualType)
    {
        myActualType = actualType;
    }

    public void setConfiguredTypeImpl(final int configuredType)
    {
        myConfiguredType = configuredType;
    }

    public void setNumSlotsOccupiedImpl(final int numSlotsOccupied)
    {
        myNumSlotsOccupied = numSlotsOccupied;
    }

    public void setSlotImpl(final int slot)
    {
        mySlot = slot;
    }

    public void setHwVersionImpl(final String hwVersion)
    {
        myHwVersion = hwVersion;
    }

    public void setSwVersionImpl(final String swVersion)
    {
        mySwVersion = swVersion;
    }

    public void setSerialNumberImpl(final String serialNumber)
    {
        mySerialNumber = serialNumber;
    }

    public void setProductCodeImpl(String productCode)
    {
        myProductCode = productCode;
    }

    public void addInterfaceImpl(final InterfaceImpl ifc)
    {
        if (null != ifc) {
            // Removing before adding means an interface already present by equals is replaced
            // rather than listed twice. Sorting afterwards keeps the list in the interfaces'
            // natural order, so the elements must be mutually Comparable.
            myInterfaces.remove(ifc);
            myInterfaces.add(ifc);
            Collections.sort(myInterfaces);
        }
    }

    public void removeInterfaceImpl(final InterfaceImpl ifc)
    {
        myInterfaces.remove(ifc);
    }

    public void setRackImpl(final RackImpl rack)
    {
        myRack = rack;
    }

    // from interface Unit
    public void setConfiguredType(final int configuredType)
    {
        // This public setter makes no checkIsModifiable call before writing.
        setConfiguredTypeImpl(configuredType);
    }

    // from interface Unit
    public Interface findInterface(final int position)
    {
        // Linear search returning the first interface whose position matches, or null when none
        // does; getInterface below searches the same way but returns the implementation type.
        Interface ifc = null;
        for (Iterator i = myInterfaces.iterator(); i.hasNext();) {
            final Interface tmp = (Interface) i.next();
            if (tmp.getPosition() == position) {
                ifc = tmp;
                break;
            }
        }
        return ifc;
    }

    public int getActualType()
    {
        return myActualType;
    }

    public int getConfiguredType()
    {
        return myConfiguredType;
    }

    public int getNumSlotsOccupied()
    {
        return myNumSlotsOccupied;
    }

    public int getSlot()
    {
        return mySlot;
    }

    public String getHwVersion()
    {
        return myHwVersion;
    }

    public String getSwVersion()
    {
        return mySwVersion;
    }

    public String getSerialNumber()
    {
        return mySerialNumber;
    }

    public String getProductCode()
    {
        return myProductCode;
    }

    public List getInterfaces()
    {
        // Callers get a fresh list, so adding or removing entries in it leaves this unit's list
        // unchanged, though the interface objects themselves are shared.
        return new ArrayList(myInterfaces);
    }

    public Rack getRack()
    {
        return myRack;
    }

    public Object getParent()
    {
        return myRack;
    }

    public ModelObject getCopy()
    {
        UnitImpl copy = (UnitImpl) super.getCopy();
        copy.myActualType = myActualType;
        copy.myConfiguredType = myConfiguredType;
        copy.myNumSlotsOccupied = myNumSlotsOccupied;
        copy.mySlot = mySlot;
        copy.myHwVersion = myHwVersion;
        copy.mySwVersion = mySwVersion;
        copy.mySerialNumber = mySerialNumber;
        // The rack reference is shared, so the copy points at the same parent rack object.
        copy.myRack = myRack;

        return copy;
    }

    public Collection getChildCopy()
    {
        // get the children interfaces of this object and clone them
        List tmpList = new ArrayList(myInterfaces.size());
        for (Iterator i = myInterfaces.iterator(); i.hasNext();) {
            final Interface tmp = (Interface) i.next();
            tmpList.add(tmp.getDeepCopy());
        }
        return tmpList;
    }

    public ModelObject getDeepCopy()
    {
        UnitImpl root = (UnitImpl) (super.getDeepCopy());
        Collection tmpList = getChildCopy();
        // for each children interface set me as the root parent
        for (Iterator i = tmpList.iterator(); i.hasNext();) {
            // Each cloned interface is pointed at the new root so it no longer names this unit as
            // its parent.
            final InterfaceImpl tmp = (InterfaceImpl) i.next();
            tmp.setUnitImpl(root);
        }
        // add the cloned interfaces to the copied me
        root.myInterfaces.addAll(tmpList);
        return root;
    }

    public Collection getChildren()
    {
        return getInterfaces();
    }

    public boolean isModified(ModelObject object)
    {
        boolean result = true;
        if (null == object) {
            result = true;
        } else if (object instanceof UnitImpl) {
            result = isModified((UnitImpl) object);
        } else {
            throw new IllegalArgumentException("Unit can't be checked for modifications against "
                    + object.getClass().getName());
        }
        return result;

    }

    public boolean compare(ModelObject object)
    {
        boolean result = false;
        if (null == object) {
            result = false;
        } else if (object instanceof Unit) {
            result = compare((UnitImpl) object);
        } else {
            throw new IllegalArgumentException("Unit can't be compared with " + object.getClass().getName());
        }
        return result;
    }

    public void destroyImpl()
    {
        super.destroyImpl();
        myHwVersion = null;
        mySwVersion = null;
        mySerialNumber = null;
        myRack = null;
        myInterfaces.clear();
        // After destruction the interface list is null, so getInterfaces, findInterface, toString
        // or a deep copy on this unit throw NullPointerException.
        myInterfaces = null;
    }

    public InterfaceImpl getInterface(final int position)
    {
        InterfaceImpl ifc = null;
        for (Iterator i = myInterfaces.iterator(); i.hasNext();) {
            final InterfaceImpl tmp = (InterfaceImpl) i.next();
            if (tmp.getPosition() == position) {
                ifc = tmp;
                break;
            }
        }
        return ifc;
    }

    public final int compareTo(Object other)
    {
        int result = 0;
        if (null == other) {
            // A null argument sorts as equal instead of throwing.
            result = 0;
        } else if (other instanceof Unit) {
            result = compareTo((UnitImpl) other);
        } else {
            throw new IllegalArgumentException("Unit can't be compared with " + other.getClass().getName());
        }
        return result;
    }

    public final int compareTo(UnitImpl unit)
    {
        // Orders by rack first; both racks must be RackImpl instances and this unit's rack must be
        // non-null. When racks tie the slot difference decides: slots 3 and 5 give -2, so the unit
        // in slot 3 sorts first.
        int compare = ((RackImpl) (getRack())).compareTo((RackImpl) (unit.getRack()));
        if (0 == compare) {
            compare = getSlot() - unit.getSlot();
        }
        return compare;
    }

    public boolean isMissing()
    {
        // A unit is missing when the two types differ or both are UNIT_TYPE_UNKNOWN. Actual 3 and
        // configured 3 give false, actual 0 and configured 3 give true, and actual 0 and
        // configured 0 also give true.
        return (getActualType() != getConfiguredType())
                || ((UNIT_TYPE_UNKNOWN == getActualType()) && (UNIT_TYPE_UNKNOWN == getConfiguredType()));
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Actual Type: ");
        buffer.append(myActualType);
        buffer.append('\n');
        buffer.append("Configured Type: ");
        buffer.append(myConfiguredType);
        buffer.append('\n');
        buffer.append("Position: ");
        buffer.append(mySlot);
        buffer.append('\n');
        buffer.append("Slots Occupied: ");
        buffer.append(myNumSlotsOccupied);
        buffer.append('\n');
        buffer.append("Hw Version: ");
        buffer.append(myHwVersion);
        buffer.append('\n');
        buffer.append("SW Version: ");
        buffer.append(mySwVersion);
        buffer.append('\n');
        buffer.append("Serial Number: ");
        buffer.append(mySerialNumber);
        buffer.append('\n');
        buffer.append("Product Code: ");
        buffer.append(myProductCode);
        buffer.append('\n');
        buffer.append("Num Interfaces: ");
        buffer.append(myInterfaces.size());
        buffer.append('\n');
        buffer.append('\n');
        buffer.append(super.toString());
        return buffer.toString();
    }

    private boolean isModified(UnitImpl current)
    {
        // Only the configured type counts as a modification; actual type, slot and version fields
        // may differ without the unit reporting a change.
        return (getConfiguredType() != current.getConfiguredType());
    }

    /**
     * Compares two units
     * Interfaces are not compared
     */
    private boolean compare(UnitImpl current)
    {
        // The string fields are compared by calling equals on this unit's values, so those must be
        // non-null; they start as empty strings. Product code, rack and interfaces take no part in
        // the comparison.
        return (getActualType() == current.getActualType()) && (getConfiguredType() == current.getConfiguredType())
                && (getSlot() == current.getSlot()) && getSerialNumber().equals(current.getSerialNumber())
                && getHwVersion().equals(current.getHwVersion()) && getSwVersion().equals(current.getSwVersion())
                && (getNumSlotsOccupied() == current.getNumSlotsOccupied());
    }

    private int myActualType;
    private int myConfiguredType;
    /**
     * A unit occupies one slot unless set otherwise.
     */
    private int myNumSlotsOccupied = 1;
    private int mySlot;
    private String myHwVersion = "";
    private String mySwVersion = "";
    private String mySerialNumber = "";
    private String myProductCode = "";
    private RackImpl myRack;
    /**
     * Protected so SingleIfTypeUnitImpl can walk it; its initial capacity is 16 and it grows as
     * more interfaces are added.
     */
    protected List myInterfaces = new ArrayList(16);
}
