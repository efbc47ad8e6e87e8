/*
 * Supplies per-row tallies by reading the owner's item list on each call; a negative or
 * out-of-range index gets a default tally.
 */
package com.nokia.em.bts.common.commissioning.model;

class SettingsRowSource extends CellModel2
{
   final AISGMHASettingsModel owner;

   SettingsRowSource(AISGMHASettingsModel owner)
   {
      this.owner = owner;
   }

   @Override
   public Tally getTally(int index)
   {
      Tally tally = owner.m_items != null && owner.m_items.size() > index && index > -1 ?
            owner.m_items.get(index).getTally() : Tally.createDefault();
      return tally;
   }
}
