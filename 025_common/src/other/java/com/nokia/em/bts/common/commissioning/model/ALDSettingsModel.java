/*
 * Abstract model base that reads hardware data for display. It looks up BTS properties by a
 * two-attribute name and fills tree rows from a HwObject's entries and value table. It also
 * gathers hardware units from accepted antennas and from the cells of a unit. The translator,
 * logger, hardware model service and configuration model are set up in the constructor. Each
 * method reads the static ConfigFlags.controlFlag at its start; when it is nonzero, loops stop
 * after their first element and populateTree changes the rows it builds.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.ValueTriple;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ALDSettingsModel extends ConfigFlags implements Observer, DialogListener {
   protected Translator messages;
   protected Logger log;
   protected BTSHwModelService hwModelService;
   protected HWConfigurationModel configModel;
   /**
    * Lookup names, attribute names and translation keys used below, built once when the class
    * loads.
    */
   private static final String[] TEXTS;

   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
      String[] texts = new String[encoded.length];

      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;

         // each character is XOR-ed with a key that repeats every five characters
         do {
            int key;
            switch(pos % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 113;
               break;
            case 2:
               key = 30;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 126;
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
    * messages and log are keyed by the runtime subclass, so each subclass gets its own
    * translations and log category. configModel is looked up in the context under TEXTS[3], so
    * getContext must work right after the super constructor returns.
    */
   public ALDSettingsModel(BaseCommissioningModel parentModel, ModuleController moduleController, ModelInitializer modelInitializer) {
      super(parentModel, moduleController, modelInitializer);
      this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
      this.log = Logger.getLogger(this.getClass());
      this.hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      this.configModel = (HWConfigurationModel)this.getContext().lookup(ALDSettingsModel.TEXTS[3]);
   }

   /**
    * Returns the first property in PROPERTY_GROUP whose TEXTS[1] attribute followed by its
    * TEXTS[0] attribute equals propertyName, or null. Example: attributes "A" and "1" match the
    * name "A1". propertyName must not be null.
    */
   public BtsProperty findPropertyByName(String propertyName) {
      int flag = ConfigFlags.controlFlag;
      Iterator props = HWConfigurationModel.getBtsProperties().getProperties(HardwareConstants.PROPERTY_GROUP).iterator();

      while(props.hasNext()) {
         BtsProperty nme = (BtsProperty)props.next();
         String name = nme.getAttribute(ALDSettingsModel.TEXTS[1]) + nme.getAttribute(ALDSettingsModel.TEXTS[0]);
         if(propertyName.equals(name)) {
            return nme;
         }

         if(flag != 0) {
            break;
         }
      }

      return null;
   }

   /**
    * Adds one row to model for each entry with a non-null value. The entry named TEXTS[6] is
    * special when the object has a value table. A three-column TreeRow with translated titles and
    * one row per non-hidden triple is then added under aldTreeNode, and the entry itself is
    * skipped. The entry named like the translation of TEXTS[5] gets a space and the translated
    * TEXTS[7] after its value.
    */
   protected void populateTree(TreeNode2 aldTreeNode, TreeRow model, HwObject aldObject) {
      int flag = ConfigFlags.controlFlag;
      Iterator entries = aldObject.getEntries().iterator();

      while(entries.hasNext()) {
         HwObject.ModuleHwModelEntry entry = (HwObject.ModuleHwModelEntry)entries.next();
         if(entry.getName().equals(ALDSettingsModel.TEXTS[6])) {
            if(aldObject.hasValueTable()) {
               String[] header = new String[]{"", "", ""};
               TreeRow table = new TreeRow(false, false);
               table.setColumns(header);
               aldTreeNode.addChild(table);
               Vector titles = new Vector();
               titles.add(this.messages.translate(ALDSettingsModel.TEXTS[10]));
               titles.add(this.messages.translate(ALDSettingsModel.TEXTS[8]));
               titles.add(this.messages.translate(ALDSettingsModel.TEXTS[4]));
               table.addRow(titles);
               Iterator values = aldObject.getValues(true).iterator();

               while(values.hasNext()) {
                  ValueTriple lov = (ValueTriple)values.next();
                  if(!lov.isHidden()) {
                     try {
                        Vector hwObjectName = new Vector();
                        hwObjectName.add(lov.getFirst());
                        hwObjectName.add(lov.getSecond().toString());
                        hwObjectName.add(lov.getThird().toString());
                        table.addRow(hwObjectName);
                     } catch (NullPointerException e) {
                        this.log.trace(ALDSettingsModel.TEXTS[9]);
                     }
                  }

                  if(flag != 0) {
                     break;
                  }
               }
            }

            if(flag == 0) {
               continue;
            }
         }

         if(entry.getValue() == null) {
            continue;
         }

         Vector row = new Vector();
         row.add(entry.getName());
         if(entry.getName().equals(this.messages.translate(ALDSettingsModel.TEXTS[5]))) {
            row.add(entry.getValue().toString() + " " + this.messages.translate(ALDSettingsModel.TEXTS[7]));
            if(flag != 0) {
               row.add(entry.getValue().toString());
            }
         } else {
            row.add(entry.getValue().toString());
         }

         model.addRow(row);
         if(flag != 0) {
            break;
         }
      }
   }

   /**
    * Collects the hardware units of every antenna that accepts admits, from the editable site
    * model under TEXTS[2]. The list is empty when there is no such model, and units shared by
    * several antennas appear more than once.
    */
   public List<HardwareUnit> getAllSiteHardware() {
      int flag = ConfigFlags.controlFlag;
      ArrayList hwObjectList = new ArrayList();
      AbstractSiteModel sectorModel = this.hwModelService.getEditableSiteModel(AbstractSiteModel.class, ALDSettingsModel.TEXTS[2]);
      if(sectorModel != null) {
         Iterator antennas = sectorModel.getSiteRoot().getAntennaParams().iterator();

         while(antennas.hasNext()) {
            AntennaParams antenna = (AntennaParams)antennas.next();

            try {
               if(this.accepts(antenna)) {
                  hwObjectList.addAll(antenna.getHardwareUnits());
               }
            } catch (NullPointerException e) {
               throw e;
            }

            if(flag != 0) {
               break;
            }
         }
      }

      return hwObjectList;
   }

   /**
    * Gathers the units of every cell of parent, plus the units one level further through those
    * units' cells. parent itself is not expanded again but can still appear if a cell lists it.
    * The HashSet removes duplicates, so the returned order is not defined.
    */
   protected List<? extends HardwareUnit> getDescendants(HardwareUnit parent) {
      int flag = ConfigFlags.controlFlag;
      HashSet descSet = new HashSet();
      ArrayList retList = new ArrayList();
      Iterator cells = parent.getCells().iterator();

      while(cells.hasNext()) {
         AbstractCell cell = (AbstractCell)cells.next();
         descSet.addAll(cell.getUnits());
         descSet.addAll(this.collectChildrenExcluding(cell.getUnits(), parent));
         if(flag != 0) {
            break;
         }
      }

      retList.addAll(descSet);
      return retList;
   }

   /**
    * Expands each unit except exclude by one level: the units of all its cells, without
    * duplicates.
    */
   private List<? extends HardwareUnit> collectChildrenExcluding(List<? extends HardwareUnit> hwList, HardwareUnit exclude) {
      int flag = ConfigFlags.controlFlag;
      HashSet set = new HashSet();
      ArrayList retList = new ArrayList();
      Iterator it = this.excludeItem(hwList, exclude).iterator();

      while(it.hasNext()) {
         HardwareUnit unit = (HardwareUnit)it.next();
         Iterator cells = unit.getCells().iterator();

         while(cells.hasNext()) {
            AbstractCell cell = (AbstractCell)cells.next();
            set.addAll(cell.getUnits());
            if(flag != 0) {
               break;
            }
         }

         if(flag != 0) {
            break;
         }
      }

      retList.addAll(set);
      return retList;
   }

   /**
    * Order-preserving copy of hwList without the elements equal to exclude; a null element makes
    * equals throw.
    */
   private List<? extends HardwareUnit> excludeItem(List<? extends HardwareUnit> hwList, HardwareUnit exclude) {
      int flag = ConfigFlags.controlFlag;
      ArrayList retList = new ArrayList();
      Iterator units = hwList.iterator();

      while(units.hasNext()) {
         HardwareUnit unit = (HardwareUnit)units.next();

         try {
            if(!unit.equals(exclude)) {
               retList.add(unit);
            }
         } catch (NullPointerException e) {
            throw e;
         }

         if(flag != 0) {
            break;
         }
      }

      return retList;
   }

   /**
    * Returns the last element not equal to exclude, or null for an empty list or when all elements
    * equal it. Example: [A, B, C] excluding B gives C.
    */
   protected HardwareUnit findOtherItem(List<? extends HardwareUnit> hwList, HardwareUnit exclude) {
      int flag = ConfigFlags.controlFlag;
      HardwareUnit unit = null;
      Iterator units = hwList.iterator();

      while(units.hasNext()) {
         HardwareUnit unit1 = (HardwareUnit)units.next();
         if(!unit1.equals(exclude)) {
            unit = unit1;
         }

         if(flag != 0) {
            break;
         }
      }

      return unit;
   }
}
