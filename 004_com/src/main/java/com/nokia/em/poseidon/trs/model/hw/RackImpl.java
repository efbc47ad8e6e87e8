/*
 * Models one rack of a network element: its type, slot count, position, owning element and a list
 * of units that is re-sorted after every add or remove. Slot lookups scan that list and match any
 * unit whose occupied slot range covers the slot. Unit creation is delegated to the model group's
 * data mapper. getCopy carries over the scalar fields and the element reference, while getDeepCopy
 * also deep-copies each unit and points it at the new rack. Racks order among themselves by
 * position, and destroyImpl drops the unit list, so list-based methods other than toString need a
 * rack that is not destroyed.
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

public class RackImpl extends ModelObjectImpl implements Rack, Comparable
{
   public RackImpl()
   {
      super();
   }

   public RackImpl(Object hash, ModelGroupImpl modelGroup)
   {
      super(hash, modelGroup);
   }

   // --------------------------------------------------------------------------
   // Implicit Set methods for Instance Attributes
   // --------------------------------------------------------------------------

   public void addUnitImpl(Unit unitImpl)
   {
      // Null is ignored. Removing before adding keeps one entry per equal unit, so adding a unit
      // again replaces its entry instead of duplicating it; the sort needs the units to be
      // mutually comparable.
      if (null != unitImpl)
      {
         myUnits.remove(unitImpl);
         myUnits.add(unitImpl);
         Collections.sort(myUnits);
      }
   }

   /**
    * Removing a unit that is not in the list leaves the list unchanged; the list is still
    * re-sorted.
    */
   public void removeUnitImpl(Unit unit)
   {
      myUnits.remove(unit);
      Collections.sort(myUnits);
   }

   public void setTypeImpl(int type)
   {
      myType = type;
   }

   public void setNumSlotsImpl(int numSlots)
   {
      myNumSlots = numSlots;
   }

   public void setNetworkElementImpl(NetworkElement networkElement)
   {
      myNetworkElement = networkElement;
   }

   public void setPositionImpl(int position)
   {
      myPosition = position;
   }

   // --------------------------------------------------------------------------
   // Member Attributes Definition
   // --------------------------------------------------------------------------

   /**
    * the type
    */
   private int myType;
   /**
    * the number of slots
    */
   private int myNumSlots;
   /**
    * List holding all units inside this rack
    */
   private ArrayList myUnits = new ArrayList();
   /**
    * the owning NE
    */
   private NetworkElement myNetworkElement;
   /**
    * the position
    */
   private int myPosition;


   @Override
   public Unit createUnit(int slot, int unitType)
   {
      // The group's data mapper must be a HwModelDataMapper or the cast throws ClassCastException;
      // this rack is passed along as the owner of the new unit.
      return ((HwModelDataMapper) this.myModelGroup.getDataMapper()).createUnit(this, slot, unitType);
   }

   @Override
   public int getType()
   {
      return myType;
   }

   @Override
   public void setType(int type)
   {
      checkIsModifiable();
      setTypeImpl(type);
   }

   @Override
   public int getNumSlots()
   {
      return myNumSlots;
   }

   @Override
   public boolean isUnitAtSlot(int slot)
   {
      // True when any unit's occupied range covers the slot, not only when a unit starts there.
      return null != findUnit(slot);
   }

   /**
    * Returns the unit whose occupied slot range contains the given slot.
    */
   @Override
   public Unit findUnit(int slot)
   {
      Unit unit = null;
      Unit tmpUnit = null;
      for (Iterator i = myUnits.iterator(); i.hasNext();)
      {
         tmpUnit = (Unit) i.next();
         // A unit covers slots getSlot() through getSlot() + getNumSlotsOccupied() - 1; a unit at
         // slot 3 occupying 2 slots matches slots 3 and 4 but not slot 5.
         if ((tmpUnit.getSlot() <= slot) && (tmpUnit.getSlot() + tmpUnit.getNumSlotsOccupied() - 1) >= slot)
         {
            unit = tmpUnit;
            // The first match in the list's sorted order wins.
            break;
         }
      }
      return unit;
   }

   @Override
   public List getUnits()
   {
      // A new list is returned, so callers can change it without touching the rack's own list; the
      // Unit objects themselves are the same ones.
      return new ArrayList(myUnits);
   }

   @Override
   public NetworkElement getNetworkElement()
   {
      return myNetworkElement;
   }


   @Override
   public int getPosition()
   {
      return myPosition;
   }

   @Override
   public void setValuesFrom(ModelObjectImpl modelObjectImpl)
   {
      // Only RackImpl sources are accepted; any other type raises IllegalArgumentException.
      if (modelObjectImpl instanceof RackImpl)
      {
         setValuesFrom((RackImpl) modelObjectImpl);
      }
      else
      {
         throw new IllegalArgumentException("Interface can't set the values of the "
               + modelObjectImpl.getClass().getName());
      }
   }

   @Override
   public Object getParent()
   {
      return myNetworkElement;
   }

   /**
    * The unit list is not set here; getDeepCopy adds unit copies separately.
    */
   @Override
   public ModelObject getCopy()
   {
      // get the base class copy
      RackImpl copy = (RackImpl) super.getCopy();

      // copy in all our attributes

      copy.myType = myType;
      copy.myNumSlots = myNumSlots;
      copy.myNetworkElement = myNetworkElement;
      copy.myPosition = myPosition;
      return copy;
   }

   @Override
   public Collection getChildCopy()
   {
      // Each unit is deep-copied through its own getDeepCopy, keeping the sorted order of myUnits.
      List units = new ArrayList(myUnits.size());
      for (Iterator i = myUnits.iterator(); i.hasNext();)
      {
         Unit unit = (Unit) i.next();
         units.add(unit.getDeepCopy());
      }
      return units;
   }

   @Override
   public ModelObject getDeepCopy()
   {
      RackImpl copy = (RackImpl) super.getDeepCopy();
      Collection units = getChildCopy();

      // created units don't have set the rack
      for (Iterator i = units.iterator(); i.hasNext();)
      {
         UnitImpl unit = (UnitImpl) i.next();
         // Each copied unit is pointed at the copied rack, so the copy's units do not refer back
         // to this rack.
         unit.setRackImpl(copy);
      }

      // add them to the copied rack
      copy.myUnits.addAll(units);

      return copy;
   }

   /**
    * Null counts as not modified (false), unlike PdhInterfaceImpl, which returns true for null.
    */
   @Override
   public boolean isModified(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         return false;
      }
      else if (modelObject instanceof RackImpl)
      {
         return isModified((RackImpl) modelObject);
      }
      else
      {
         throw new IllegalArgumentException("Rack can't be checked for modifications against "
               + modelObject.getClass().getName());
      }
   }

   @Override
   public boolean compare(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         return false;
      }
      else if (modelObject instanceof Rack)
      {
         return compare((RackImpl) modelObject);
      }
      else
      {
         throw new IllegalArgumentException("Rack can't be compared with " + modelObject.getClass().getName());
      }

   }

   // --------------------------------------------------------------------------
   // methods
   // --------------------------------------------------------------------------

   private boolean isModified(RackImpl aRightObject)
   {
      // Only type and slot count are checked: two racks that differ only in position are not
      // modified, yet compare reports them as unequal.
      return getType() != aRightObject.getType() || getNumSlots() != aRightObject.getNumSlots();
   }

   @Override
   public Collection getChildren()
   {
      return getUnits();
   }

   /**
    * After this, myUnits is null, so findUnit, getUnits, getChildren and getChildCopy throw
    * NullPointerException; toString checks for this case.
    */
   @Override
   public void destroyImpl()
   {
      super.destroyImpl();

      this.myUnits.clear();
      this.myUnits = null;
      this.myNetworkElement = null;
   }

   @Override
   public final int compareTo(Object o)
   {
      // A null argument compares as equal (0) instead of throwing.
      if (null == o)
      {
         // not easy to answer
         return 0;
      }
      else if (o instanceof Rack)
      {
         return compareTo((RackImpl) o);
      }
      else
      {
         throw new IllegalArgumentException("Rack can't be compared with " + o.getClass().getName());
      }
   }

   public final int compareTo(RackImpl aRightObject)
   {
      // Racks sort by ascending position; for positions 2 and 5 the result is -3, so the rack at
      // position 2 comes first.
      return getPosition() - aRightObject.getPosition();
   }

   @Override
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append("Type: ");
      buffer.append(myType);
      buffer.append('\n');

      buffer.append("Num Slots: ");
      buffer.append(myNumSlots);
      buffer.append('\n');

      buffer.append("Position: ");
      buffer.append(myPosition);
      buffer.append('\n');

      buffer.append("Num Units: ");
      // Guards against a rack whose unit list destroyImpl has set to null.
      if (null != myUnits)
      {
         buffer.append(myUnits.size());
      }
      else
      {
         buffer.append("null");
      }
      buffer.append('\n');

      buffer.append('\n');
      buffer.append(super.toString());
      return buffer.toString();
   }

   // --------------------------------------------------------------------------
   // private methods
   // --------------------------------------------------------------------------

   private void setValuesFrom(RackImpl rhs)
   {
      // Only type and slot count are taken over; the owning element, the position and the units
      // stay as they are.
      myType = rhs.getType();
      myNumSlots = rhs.getNumSlots();
   }

   private boolean compare(RackImpl aRightObject)
   {
      // Unlike isModified, the position must also match.
      return getType() == aRightObject.getType() && getNumSlots() == aRightObject.getNumSlots()
            && (getPosition() == aRightObject.getPosition());
   }

}
