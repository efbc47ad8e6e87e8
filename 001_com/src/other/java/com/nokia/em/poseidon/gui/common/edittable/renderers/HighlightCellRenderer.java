/*
 * A DefaultTableCellRenderer that tags each cell with its state from TableUtils and, for an
 * EditableTableModel, marks editable cells with a focus line and disables read-only ones. It also
 * owns the static compactMode flag that the header and modify-icon renderers read to switch their
 * layout. Property keys come from keyStrings, decoded when the class loads.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.widgets.util.TableUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class HighlightCellRenderer extends DefaultTableCellRenderer {

   /**
    * Public, static and mutable, so it is one switch for every renderer in the process, read on
    * each render call rather than per table.
    */
   public static boolean compactMode = false;
   protected boolean highlighted;
   protected boolean readOnly = false;

   /**
    * alignment is a SwingConstants horizontal value, and the no-argument constructor passes
    * LEADING; the client property set here, named by key 2 with the value of key 1, stays fixed
    * for the renderer's life.
    */
   public HighlightCellRenderer(int alignment) {
      setHorizontalAlignment(alignment);
      putClientProperty(keyStrings[2], keyStrings[1]);
   }

   public HighlightCellRenderer() {
      this(SwingConstants.LEADING);
   }
   
   public void paintComponent( Graphics g )
   {
       super.paintComponent( g );
       if( highlighted )
       {
           RendererUtils.drawFocusLine( g, this, readOnly );
       }
   }

   public Component getTableCellRendererComponent(JTable table,
         Object value, boolean selected, boolean hasFocus, 
         int row, int column) 
   {
      // Set first on every call, so this property always holds the state of the cell currently
      // being rendered.
      putClientProperty( HighlightCellRenderer.keyStrings[0], TableUtils.getCellState( table, row, column ) );

      super.getTableCellRendererComponent(table, value, selected,
            hasFocus, row, column);

      TableModel model = table.getModel();
      
      if (model instanceof EditableTableModel) {
         EditableTableModel emodel = (EditableTableModel)model;
         
         highlighted = emodel.isEditableAt(row, column);
         readOnly = emodel.isReadOnlyAt(row, column);
      }
         
      // This runs for every model type and uses whatever the readOnly field currently holds.
      RendererUtils.setEnabledRecursive(this, !readOnly);
      
      return this;
   }
   
   // The keys are stored XOR-masked and unmasked when the class is loaded.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0: mask = 91; break;
            case 1: mask = 119; break;
            case 2: mask = 11; break;
            case 3: mask = 53; break;
            default: mask = 16; break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Key 0 names the cell-state property, and keys 1 and 2 are the value and name of the property
    * set in the constructor.
    */
   private static final String keyStrings[] = new String[] {
   decode(""),
   decode(""),
   decode("")
   };
}
