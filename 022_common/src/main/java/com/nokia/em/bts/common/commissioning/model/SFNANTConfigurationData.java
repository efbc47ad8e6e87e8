package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Optional;

/**
 * One row of the SFN antenna configuration table: the SFN antenna id and the unit configured for
 * it, if any.
 */
public class SFNANTConfigurationData
{
   private int mySfnANTId;
   private Optional<Unit> myUnit = Optional.empty();

   public SFNANTConfigurationData(int sfnANTId, Unit unit)
   {
      mySfnANTId = sfnANTId;
      // A null unit is stored as Optional.empty(), so getUnit never returns null and the row shows
      // no module.
      myUnit = Optional.ofNullable(unit);
   }

   public int getSfnANTId()
   {
      return mySfnANTId;
   }

   public Optional<Unit> getUnit()
   {
      return myUnit;
   }

   public void setUnit(Unit unit)
   {
      myUnit = Optional.ofNullable(unit);
   }
}
