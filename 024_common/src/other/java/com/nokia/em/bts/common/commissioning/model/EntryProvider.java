package com.nokia.em.bts.common.commissioning.model;

/**
 * Supplies the status of each entry of the owning model.
 */
class EntryProvider extends ObjectListModel {

   final TMARETSettingsModel owner;


   EntryProvider(TMARETSettingsModel owner) {
      this.owner = owner;
   }

   @Override
   public Counter getEntryAt(int row) {
      if ((owner.entries != null) && (owner.entries.size() > row) && (row > -1)) {
         return owner.entries.get(row).getStatus();
      } else {
         return Counter.createDefault();
      }
   }
}
