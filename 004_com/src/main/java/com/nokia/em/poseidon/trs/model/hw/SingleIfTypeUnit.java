package com.nokia.em.poseidon.trs.model.hw;

/**
 * This Unit class represents a single type card, which means such a card is owning interfaces of the same type.
 * 
 */
public interface SingleIfTypeUnit extends Unit
{

   // ---------------------------------------------------------------------------------
   // Methods.
   // ---------------------------------------------------------------------------------

   /**
    * get the type
    * 
    * @return the type
    */
   public int getType();

   /**
    * set the type
    * 
    * @param type
    */
   public void setType(int type);

   /**
    * get the type of the Interfaces owned by this card.
    * 
    * @return the interface type
    */
   public int getInterfacesType();
   
   
   /**
    * Set the type of the Interfaces owned by this card.
    * 
    * @param interfacesType the interface type.
    */
   public void setInterfacesType(int interfacesType);
}
