package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * The Rack represents a real rack ( or more often a subrack ) within a NE. The Rack keeps references to its NE and to
 * its Units.
 * 
 * 
 */
public interface Rack extends ModelObject
{
   /**
    * Create a new unit in this rack.
    * 
    * @param slot
    *           the slot
    * @param type
    *           the type
    * @return the new unit
    */
   public Unit createUnit(int slot, int type);

   /**
    * get the type of the Rack
    * 
    * @return the type
    */
   public int getType();

   /**
    * Set the type of the rack
    * 
    * @param type
    */
   public void setType(int type);

   /**
    * Get the total number of slots in the rack.
    * 
    * @return the total number of slots in this rack.
    */
   public int getNumSlots();

   /**
    * Determines whether a unit exists in the given slot.
    * 
    * @param slot
    * @return A boolean value indicating whether there exists a unit in the given slot.
    */
   public boolean isUnitAtSlot(int slot);

   /**
    * Finds a unit by given slot.
    * 
    * @param slot
    * @return The unit in the given slot or null if doesn't exists such a unit.
    */
   public Unit findUnit(int slot);


   /**
    * get all units, returned in sorted order.
    * 
    * @return a list of Unit objects.
    */
   public List<Unit> getUnits();

   /**
    * get the owning NetworkElement of this Rack
    * 
    * @return the NetworkElement
    */
   public NetworkElement getNetworkElement();

   /**
    * 
    * @return the position of the rack inside the network element.
    * 
    */
   public int getPosition();

}
