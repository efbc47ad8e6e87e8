/*
 * Stateless Swing layout helpers. They scale sizes to pixels, compute a centred screen position
 * for a component, size table columns and read the main frame's size from the runtime's user
 * interface service. Column sizing works from header text, combo box items or rendered cell
 * contents. The table helpers write widths straight into the table's column model, and one of them
 * also sets minimum widths.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SwingUtils {
   private SwingUtils() {
   }

   public static int toPixels(int value) {
      return WidgetSizes.scale(value);
   }

   public static Point centerOnScreen(Component component) {
      int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
      int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
      int width = (int)component.getSize().getWidth();
      int height = (int)component.getSize().getHeight();
      // Uses the component's current size, so it must be sized before this call. For example, a
      // 1920x1080 screen and a 400x300 component give (760, 390). The point is only returned; the
      // component is not moved.
      Point location = new Point(screenWidth / 2 - width / 2, screenHeight / 2 - height / 2);
      return location;
   }

   // Widest of the header text and, for combo box editors, all of the selectable items.
   public static int preferredColumnWidth(TableColumn column, Font font) {
      // A column whose editor is not a DefaultCellEditor makes this cast throw ClassCastException.
      DefaultCellEditor cellEditor = (DefaultCellEditor)column.getCellEditor();
      // The value -1 means the header width always wins in the final Math.max when there is no
      // combo box editor.
      int itemsWidth = -1;
      if(cellEditor != null && cellEditor.getComponent() instanceof JComboBox) {
         ComboBoxModel model = ((JComboBox)cellEditor.getComponent()).getModel();
         String[] items = new String[model.getSize()];

         for(int index = 0; index < items.length; ++index) {
            items[index] = model.getElementAt(index).toString();
         }

         itemsWidth = TextUtils.maxWidth(font, items);
      }

      return Math.max(TextUtils.measureWidth(font, column.getHeaderValue().toString()), itemsWidth);
   }

   public static void fitColumnsToContent(JTable table) {
      DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
      int columnIndex = 0;

      while(columnIndex < table.getColumnCount()) {
         TableColumn column = columnModel.getColumn(columnIndex);
         int width = 0;
         TableCellRenderer headerRenderer = column.getHeaderRenderer();
         if(headerRenderer == null) {
            headerRenderer = table.getTableHeader().getDefaultRenderer();
         }

         // The header's rendered preferred width is the starting width, and each row's renderer
         // can only widen it.
         width = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;

         for(int row = 0; row < table.getRowCount(); ++row) {
            TableCellRenderer cellRenderer = table.getCellRenderer(row, columnIndex);
            Component cell = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, columnIndex), false, false, row, columnIndex);
            width = Math.max(width, cell.getPreferredSize().width);
         }

         // Ten pixels of padding are added to the widest content. For example, a header of 60 and
         // a widest cell of 85 give 95.
         width += 10;
         column.setPreferredWidth(width);
         ++columnIndex;
      }

   }

   public static void fitColumnHeaders(JTable table) {
      int columnIndex = 0;

      while(columnIndex < table.getColumnCount()) {
         String columnName = table.getModel().getColumnName(columnIndex);
         // For example, header text 100 pixels wide gives ceil(5 + 120) = 125. That width is set
         // as both preferred and minimum, so the column cannot shrink below its header.
         int width = (int)Math.ceil(5.0 + 1.2 * TextUtils.measureWidth(table.getFont(), columnName));
         table.getColumnModel().getColumn(columnIndex).setPreferredWidth(width);
         table.getColumnModel().getColumn(columnIndex).setMinWidth(width);
         ++columnIndex;
      }

   }

   public static Dimension getMainFrameSize() {
      UserInterface userInterface = (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class);
      // Returns the frame's size at the time of the call.
      return userInterface.getFrame().getSize();
   }
}
