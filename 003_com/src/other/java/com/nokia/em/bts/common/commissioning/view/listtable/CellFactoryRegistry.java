/*
 * Maps the value type name of a RAML metadata item to the cell factory that renders or edits its
 * list-table cell. The constructor fills a HashMap with one factory per known type name, using
 * keys from the static strings table. getFactory reads the type name of the item's value
 * definition and looks it up. When no key matches, it returns a new DefaultCellFactory. Mapped
 * factories are shared by every lookup of the same type, while fallback factories are created on
 * each call.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.view.listtable.factory.CellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.CheckBoxCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.ComboBoxCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.DefaultCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RangeCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.SpinnerCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.TextFieldCellFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ModelContext;

import java.util.HashMap;
import java.util.Map;

public class CellFactoryRegistry {
   /**
    * Keyed by type name; filled once in the constructor and only read afterwards.
    */
   private final Map<String, CellFactory> factories;
   /**
    * Set by the static initializer before any constructor runs; indices 0 to 5 each key one
    * factory.
    */
   private static final String[] strings;


   public CellFactoryRegistry() {
      boolean flag = RamlValueUtil.trace;
      this.factories = new HashMap<>();
      // If two table entries were equal, the later put would replace the earlier factory, since a
      // HashMap keeps one value per key.
      this.factories.put(strings[4], new TextFieldCellFactory());
      this.factories.put(strings[0], new SpinnerCellFactory());
      this.factories.put(strings[1], new RangeCellFactory());
      this.factories.put(strings[3], new CheckBoxCellFactory());
      this.factories.put(strings[5], new DefaultCellFactory());
      this.factories.put(strings[2], new ComboBoxCellFactory());
      // When RamlValueUtil.trace is true at construction, each new registry increments the shared
      // ScfUpdateState.changeCount counter once.
      if(flag) {
         ScfUpdateState.changeCount++;
      }

   }

   public CellFactory getFactory(RamlMetadataItem item) {
      // The value definition must be a ModelContext, or this cast throws ClassCastException.
      String typeName = ((ModelContext)item.getValueDefinition()).getTypeName();
      CellFactory factory = (CellFactory)this.factories.get(typeName);
      // A null type name also ends up here, because HashMap.get(null) returns null unless a null
      // key was stored.
      if(factory == null) {
         factory = new DefaultCellFactory();
      }

      return factory;
   }

   static {
      strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   }

   // Reverses the XOR obfuscation of the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 104;
            break;
         case 1:
            key = 92;
            break;
         case 2:
            key = 117;
            break;
         case 3:
            key = 109;
            break;
         default:
            key = 56;
         }

         // The key cycles every five characters: index 0 and index 5 use the same key. Applying
         // the same XOR twice restores the input.
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      // intern returns the pooled instance, so equal constants share one String object.
      return (new String(chars)).intern();
   }
}
