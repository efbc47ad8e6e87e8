/*
 * Wraps a cell as a settings model. The cell's main unit is the editable hardware and its unit 1
 * is the parent. The label and display name add the cell's index to a fixed prefix. Adding a unit
 * sets it at slot 1, and removing it sets it at slot 0 and assigns it; both then update the cell.
 * Counts come from the cell while the model is active.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class DefaultSettingsModel extends AbstractSettingsModel {
   /**
    * Built once in the static initializer: index 0 prefixes getLabel and index 1 prefixes
    * getDisplayName.
    */
   private static final String[] TEXTS;

   static {
      String[] encoded = new String[]{"", ""};
      String[] texts = new String[encoded.length];

      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;

         // each character is XOR-ed with a key that repeats every five characters
         do {
            int key;
            switch(pos % 5) {
            case 0:
               key = 7;
               break;
            case 1:
               key = 124;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 103;
               break;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         } while(pos < chars.length);

         texts[index] = new String(chars).intern();
      }

      TEXTS = texts;
   }

   /**
    * Models start active, so getCounts asks the cell by default.
    */
   public DefaultSettingsModel() {
      this.setActive(true);
   }

   @Override
   public HardwareUnit getEditableHardware() {
      return this.cell == null?null:this.cell.getMainUnit();
   }

   @Override
   public HardwareUnit getParentHardware() {
      return this.cell == null?null:this.cell.getUnit(1);
   }

   @Override
   public String getLabel() {
      // -1 stands for no cell, and only an index of 0 or more is added; index 3 gives the prefix
      // plus "3".
      int i = -1;
      if(this.cell != null) {
         i = this.cell.getIndex();
      }

      return TEXTS[0] + (i > -1?String.valueOf(i):"");
   }

   @Override
   public String getDisplayName() {
      // Stays empty when there is no editable hardware, so the result is the prefix plus the index
      // alone.
      String name = "";
      if(this.getEditableHardware() != null) {
         name = this.getEditableHardware().getIdentifier().format("");
      }

      int i = -1;
      if(this.cell != null) {
         i = this.cell.getIndex();
      }

      return TEXTS[1] + name + (i > -1?String.valueOf(i):"");
   }

   @Override
   public void removeFromModel(HardwareUnit trx) {
      // Add and remove use the cell directly, so a cell must be set before either is called.
      this.cell.setUnit(trx, 0);
      this.cell.assignUnit(trx);
      this.cell.update();
   }

   @Override
   public void addToModel(HardwareUnit trx) {
      this.cell.setUnit(trx, 1);
      this.cell.update();
   }

   @Override
   public Tally getCounts() {
      int expected = 0;
      int total = 0;
      // An inactive model returns Tally(0, 0); an active one with no cell and
      // ConfigFlags.controlFlag equal to 0 returns Tally(1, 0).
      if(this.isActive()) {
         if(this.cell != null) {
            return this.cell.getCounts();
         }

         ++total;
         if(ConfigFlags.controlFlag != 0) {
            return this.cell.getCounts();
         }
      }

      return new Tally(total, expected);
   }
}
