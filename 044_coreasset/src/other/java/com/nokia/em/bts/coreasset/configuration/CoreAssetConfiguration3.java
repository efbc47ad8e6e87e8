/*
 * Holds a configuration record of mode, channel, power, name, sector, carrier, a second mode, flag
 * codes and enabled codes, renders it as a DOM element, and starts BTS activation or deactivation
 * tasks for it. The allowed operations depend on isEnabled(): activate, deactivate, copy and
 * getValue need it false, while the cell and owner mutators need it true, and each throws
 * UnsupportedOperationException otherwise. Cell lookups by channel ask Network.getSite() rather
 * than the local cells list. apply takes field values from another instance of this class.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration3 extends AbstractCoreAssetConfiguration implements CellEntry {
   private int channel;
   private int power;
   private String name;
   /**
    * Flag codes, duplicates allowed; buildNode writes only 45 and 44. After apply this may be the
    * same list object as another instance's.
    */
   private List<Integer> flags;
   private int sector;
   private int carrier;
   /**
    * Enabled codes; addEnabledCode keeps them free of duplicates.
    */
   private List<Integer> enabledCodes;
   private int mode2;
   Logger logger3 = Logger.getLogger(this.getClass());
   /**
    * Only setCells, addCell, removeCell and clearCells use this list; getCells and findCell query
    * the site instead.
    */
   private List<ExtendedConfigurationSet> cells;
   private CellDescriptor owner;
   protected static final String CONST_M = decode("");
   protected static final String CONST_V = decode("");
   protected static final String CONST_Z = decode("");
   protected static final String CONST_Q = decode("");
   protected static final String CONST_X = decode("");
   protected static final String CONST_R = decode("");
   protected static final String CONST_K = decode("");
   protected static final String CONST_AA = decode("");
   protected static final String CONST_P = decode("");
   protected static final String CONST_U = decode("");
   protected static final String CONST_AB = decode("");
   protected static final String CONST_O = decode("");
   protected static final String CONST_S = decode("");
   protected static final String CONST_Y = decode("");
   protected static final String CONST_L = decode("");
   protected static final String CONST_N = decode("");
   protected static final String CONST_AC = decode("");
   protected static final String CONST_W = decode("");
   protected static final String CONST_T = decode("");
   /**
    * Thirty-seven entries, indexed 0 to 36 below for element names, code labels and error
    * messages.
    */
   private static final String[] strings = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   // Reverses the XOR encoding of the string constants with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 65;
               break;
            case 1:
               key = 69;
               break;
            case 2:
               key = 50;
               break;
            case 3:
               key = 21;
               break;
            default:
               key = 99;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public CoreAssetConfiguration3(AssetParent parent) {
      // Every int starts at -1, which describeCode later renders as its default label strings[33].
      this(parent, -1, -1, -1, strings[17], -1, -1, -1);
   }

   public CoreAssetConfiguration3(
      AssetParent parent,
      int mode,
      int channel,
      int power,
      String name,
      int sector,
      int carrier,
      int mode2
   ) {
      // The superclass gets the mode together with the fixed value 14.
      super(parent, mode, 14);
      this.channel = channel;
      this.power = power;
      this.name = name;
      this.sector = sector;
      this.carrier = carrier;
      this.mode2 = mode2;
      this.flags = new ArrayList<>(20);
      this.enabledCodes = new ArrayList<>(10);
   }

   /**
    * Used by copy: takes the scalar values through the CellEntry getters, has no parent, and
    * starts with empty flag, enabled-code and cell lists, so flags and enabled codes are not
    * carried over.
    */
   private CoreAssetConfiguration3(CellEntry cell) {
      this(
         null,
         cell.getMode(),
         cell.getChannel(),
         cell.getPower(),
         cell.getName3(),
         cell.getSector(),
         cell.getCarrier(),
         cell.getMode2()
      );
      this.setWritable(true);
      this.cells = new ArrayList<>();
   }

   /**
    * Starts from the all -1 defaults, then sets only name and power and makes the record writable
    * with an empty cell list.
    */
   public CoreAssetConfiguration3(String name, int power) {
      this((AssetParent)null);
      this.logger3 = Logger.getLogger(this.getClass());
      this.setName(name);
      this.setPower(power);
      this.cells = new ArrayList<>();
      this.setWritable(true);
   }

   @Override
   protected final Node buildNode(Document document) {
      // Mode, channel and power are written as numbers and the name as is, while carrier, sector
      // and mode2 go through describeCode.
      Element cellAssetElement = document.createElement(strings[9]);
      cellAssetElement.appendChild(createValueElement(document, strings[8], Integer.valueOf(this.getMode())));
      cellAssetElement.appendChild(createValueElement(document, strings[6], Integer.valueOf(this.getChannel())));
      cellAssetElement.appendChild(createValueElement(document, strings[12], Integer.valueOf(this.getPower())));
      cellAssetElement.appendChild(createValueElement(document, strings[11], this.getName3()));
      cellAssetElement.appendChild(createValueElement(document, strings[4], describeCode(this.carrier)));
      cellAssetElement.appendChild(createValueElement(document, strings[3], describeCode(this.sector)));
      cellAssetElement.appendChild(createValueElement(document, strings[10], describeCode(this.mode2)));
      Element flagsElement = document.createElement(strings[5]);
      // Flags are checked in a fixed order, 45 then 44; with flags [44] the flags element gets a
      // single strings[2] child, and with no matching flags it stays empty but is still appended.
      if (this.hasFlag(45)) {
         flagsElement.appendChild(document.createElement(strings[7]));
      }

      if (this.hasFlag(44)) {
         flagsElement.appendChild(document.createElement(strings[2]));
      }

      cellAssetElement.appendChild(flagsElement);
      return cellAssetElement;
   }

   /**
    * Maps eleven known codes to fixed labels; any other value, including the -1 default, falls to
    * strings[33].
    */
   protected static final String describeCode(int typeCode) {
      switch (typeCode) {
         case 27:
            return strings[31];
         case 28:
            return strings[26];
         case 44:
            return strings[29];
         case 45:
            return strings[30];
         case 52:
            return strings[32];
         case 53:
            return strings[23];
         case 54:
            return strings[27];
         case 55:
            return strings[25];
         case 57:
            return strings[24];
         case 58:
            return strings[28];
         case 62:
            return strings[22];
         default:
            return strings[33];
      }
   }

   protected final void setSector(int sector) {
      this.sector = sector;
   }

   protected final void setCarrier(int carrier) {
      this.carrier = carrier;
   }

   /**
    * Unlike addEnabledCode, this does not check for duplicates.
    */
   protected final void addFlag(int flagCode) {
      this.flags.add(flagCode);
   }

   protected final void setPower(int power) {
      this.power = power;
   }

   protected final void setChannel(int channel) {
      this.channel = channel;
   }

   protected final void setMode3(int mode2) {
      this.mode2 = mode2;
   }

   protected final void addEnabledCode(int flagCode) {
      Integer number = flagCode;
      if (!this.enabledCodes.contains(number)) {
         this.enabledCodes.add(number);
      }
   }

   protected final void removeEnabledCode(int flagCode) {
      // Boxing selects List.remove(Object), so removeEnabledCode(3) removes the value 3, not the
      // element at index 3; an absent value leaves the list unchanged.
      this.enabledCodes.remove(Integer.valueOf(flagCode));
   }

   @Override
   protected final void apply(ConfigurationBase configuration) {
      // A null argument fails instanceof, so null and foreign types are both logged and ignored.
      if (!(configuration instanceof CoreAssetConfiguration3) || configuration == null) {
         this.logger3.error(strings[16] + configuration);
         return;
      }

      try {
         CoreAssetConfiguration3 cellConfig = (CoreAssetConfiguration3)configuration;
         this.setSector(cellConfig.getSector());
         this.setCarrier(cellConfig.getCarrier());
         this.setPower(cellConfig.getPower());
         this.setChannel(cellConfig.getChannel());
         // The list is assigned, not copied, so later flag changes on either instance show in
         // both; name and enabled codes are not taken.
         this.flags = cellConfig.flags;
         this.setMode3(cellConfig.getMode2());
         this.replaceParameters(cellConfig.getProperties());
      } catch (Exception e) {
         this.logger3.error(e);
         if (debugFlag) {
            this.logger3.error(strings[16] + configuration);
         }
      }
   }

   @Override
   public final void setName(String name) {
      this.name = name;
   }

   @Override
   public final int getChannel() {
      return this.channel;
   }

   @Override
   public final List<Integer> getEnabledCodes() {
      return this.enabledCodes;
   }

   @Override
   public final int getPower() {
      return this.power;
   }

   @Override
   public final String getName3() {
      return this.name;
   }

   @Override
   public void activate(ConfigurationListener2 listener) {
      // The task runs asynchronously, so its result reaches the caller only through the listener.
      if (this.isEnabled()) {
         throw new UnsupportedOperationException(strings[1]);
      } else {
         new ActivateTask(this, listener).start();
      }
   }

   @Override
   public void deactivate(ConfigurationListener2 listener) {
      if (this.isEnabled()) {
         throw new UnsupportedOperationException(strings[35]);
      } else {
         new DeactivateTask(this, listener).start();
      }
   }

   @Override
   public final boolean hasFlag(int flagCode) {
      return this.flags.contains(flagCode);
   }

   @Override
   public final int getCarrier() {
      return this.carrier;
   }

   @Override
   public final int getSector() {
      return this.sector;
   }

   @Override
   public final int getMode2() {
      return this.mode2;
   }

   @Override
   public CellEntry copy() {
      // The copy is writable and has no parent.
      if (this.isEnabled()) {
         throw new UnsupportedOperationException(strings[34]);
      } else {
         return new CoreAssetConfiguration3(this);
      }
   }

   @Override
   public void setCells(List<ExtendedConfigurationSet> tmpCells) {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[21]);
      } else {
         // A null list is not stored, leaving the previous list in place, and is logged.
         if (tmpCells != null) {
            this.cells = tmpCells;
            if (!debugFlag) {
               return;
            }
         }

         this.logger3.error(strings[20]);
      }
   }

   @Override
   public void addCell(ExtendedConfigurationSet cellSet) {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[15]);
      } else {
         // A null entry is not added and is logged.
         if (cellSet != null) {
            this.cells.add(cellSet);
            if (!debugFlag) {
               return;
            }
         }

         this.logger3.error(strings[14]);
      }
   }

   @Override
   public void removeCell(ExtendedConfigurationSet cell) {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[13]);
      } else {
         this.cells.remove(cell);
      }
   }

   @Override
   public void removeCellAt(int channel) {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[0]);
      } else {
         // When no site entry on that channel links back to this object, findCell returns null and
         // that null is passed to removeCell.
         ExtendedConfigurationSet entry = this.findCell(channel);
         this.removeCell(entry);
      }
   }

   @Override
   public ExtendedConfigurationSet findCell(int channel) {
      ExtendedConfigurationSet cell = Network.getSite().getEntry(channel);
      // The match is by identity: the site entry is returned only if its link at this object's
      // mode is this exact instance.
      return cell.getLinkAt(this.getMode()) == this ? cell : null;
   }

   @Override
   public List<ExtendedConfigurationSet> getCells() {
      // Built anew on each call by scanning every site entry, applying the same identity test as
      // findCell.
      List<ExtendedConfigurationSet> list = new ArrayList<>();
      Iterator iterator = Network.getSite().getEntries().iterator();

      while (iterator.hasNext()) {
         ExtendedConfigurationSet cell = (ExtendedConfigurationSet)iterator.next();
         if (cell.getLinkAt(this.getMode()) == this) {
            list.add(cell);
         }
      }

      return list;
   }

   @Override
   public void setOwner(CellDescriptor owner1) {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[18]);
      } else {
         // A null owner is not stored and is logged.
         if (owner1 != null) {
            this.owner = owner1;
            if (!debugFlag) {
               return;
            }
         }

         this.logger3.error(strings[19]);
      }
   }

   @Override
   public CellDescriptor getOwner() {
      // The stored owner is used only when enabled; otherwise the owner is looked up from the site
      // by channel each time.
      return this.isEnabled() ? this.owner : Network.getSite().getDescriptor(this.getChannel());
   }

   @Override
   public void clearCells() {
      if (!this.isEnabled()) {
         throw new UnsupportedOperationException(strings[36]);
      } else {
         // Clears both the owner and the local cell list, but not the site entries that link to
         // this object.
         this.owner = null;
         this.cells.clear();
      }
   }

   @Override
   public Object getValue() {
      // Goes through copy, so it throws the same exception while enabled.
      return this.copy();
   }
}
