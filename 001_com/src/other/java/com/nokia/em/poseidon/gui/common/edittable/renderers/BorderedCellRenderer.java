/*
 * Renders a table cell through the BaseCellRenderer superclass and, when the table's model is an
 * EditableTableModel, marks editable cells with a focus line and disables the component for
 * read-only cells. getTableCellRendererComponent sets the two flags for each cell, and
 * paintComponent reads them afterwards when Swing paints the returned renderer.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.widgets.table.BaseCellRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class BorderedCellRenderer extends BaseCellRenderer {

   private boolean highlighted;
   private boolean readOnly;
   
   public BorderedCellRenderer() {
      super();
   }

   public BorderedCellRenderer(boolean bold) {
      super(bold);
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      
      if(highlighted) {
        RendererUtils.drawFocusLine(g, this, readOnly);
      }
   }

   public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus,
         int row, int column) {
      Component prepRend = super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
      
      // Both flags are reset on every call because one renderer instance is reused for every cell,
      // so a model that is not an EditableTableModel always gets an unmarked, enabled cell.
      readOnly = false;
      highlighted = false;

      TableModel model = table.getModel();
      if (model instanceof EditableTableModel) {
         highlighted = 
               ((EditableTableModel)model).isEditableAt(row, column);
         readOnly = ((EditableTableModel)model).isReadOnlyAt(row, column);
      }

      // The component returned by the superclass is cast to JComponent, and its enabled state is
      // set from the read-only flag together with its children.
      RendererUtils.setEnabledRecursive((JComponent) prepRend, !readOnly);

      return this;
   }

}
