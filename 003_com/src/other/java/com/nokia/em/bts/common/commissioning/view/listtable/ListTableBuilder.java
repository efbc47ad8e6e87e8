/*
 * Builds the ExtendedTable for a list of values edited through a CounterNodeData. build is the
 * entry point: it creates a ListTableModel for the editor and the read-only flag, and loads the
 * column data into it. Only then does it call createTable, which wraps that model in a ListTable
 * and sets the header, drag, focus and client-property options. createTable is protected and reads
 * the model field, so an override sees the model that build has just set.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.CounterNodeData;
import com.nokia.widgets.table.ExtendedTable;

public class ListTableBuilder {
   private final CounterNodeData editor;
   private final ListTableData columns;
   /**
    * Not final because build assigns it; it stays null until build runs.
    */
   private ListTableModel model;
   private final boolean readOnly;
   /**
    * Client-property key that every built table carries with the value true.
    */
   private static final String CLIENT_KEY;
   public static final String title;


   public ListTableBuilder(CounterNodeData editor, ListTableData columns, boolean readOnly) {
      this.editor = editor;
      this.columns = columns;
      this.readOnly = readOnly;
   }

   public ExtendedTable build() {
      // Each build call replaces the model, so tables from earlier calls keep their own models.
      this.model = new ListTableModel(this.editor, this.readOnly);
      this.model.setData(this.columns);
      return this.createTable();
   }

   protected ExtendedTable createTable() {
      ListTable table = new ListTable(this.model);
      this.configureTable(table);
      // Columns can be resized but not reordered, so the view column order always matches the
      // model column order.
      table.getTableHeader().setResizingAllowed(true);
      table.getTableHeader().setReorderingAllowed(false);
      table.setDragEnabled(false);
      table.putClientProperty(CLIENT_KEY, Boolean.valueOf(true));
      // Lets a keystroke that starts editing move focus into the cell editor.
      table.setSurrendersFocusOnKeystroke(true);
      table.setFocusTraversalKeysEnabled(true);
      return table;
   }

   private void configureTable(ListTable table) {
      // Fixes the preferred size at the size computed from the model's current data.
      table.setPreferredSize(table.getPreferredSize());
      table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
   }

   static {
      CLIENT_KEY = decode("");
      title = decode("");
   }

   // Reverses the XOR obfuscation of the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 120;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 4;
            break;
         case 3:
            key = 10;
            break;
         default:
            key = 86;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return (new String(chars)).intern();
   }
}
