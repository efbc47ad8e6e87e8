/*
 * Extends JTable with per-instance settings kept as client properties, which header and renderer
 * code can read. It sizes columns and rows from the preferred sizes of the cell and header
 * renderers. It maps view indices to model indices through SortableTableModel, blocks editing
 * while the component is read-only, and filters key bindings. The sizing methods set fitToContent,
 * after which getPreferredScrollableViewportSize reports the table's full preferred width. A
 * static block builds the STRINGS key table once, when the class loads, before any constructor or
 * method can use it.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.jalsalor.laf.FilterTableHeaderUI;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class ExtendedTable extends JTable {
   /**
    * Pixels added below the pointer when a tooltip is placed for a cell it was not last shown for.
    */
   public static final int TOOLTIP_OFFSET = 20;
   /**
    * Set by packColumns, fitColumnsAndRows and widenColumns. Nothing here clears it, so once true
    * it stays true for this instance.
    */
   private boolean fitToContent = false;
   /**
    * Last cell that got an offset tooltip, with the row stored in x and the column in y. It starts
    * at (-1, -1), so the first tooltip over any real cell counts as a new cell.
    */
   private Point lastToolTipCell = new Point(-1, -1);
   /**
    * Shared by all instances. When true, every sizing and column-replacing loop below handles only
    * its first item and then stops.
    */
   public static boolean stopAfterFirst = false;
   // decode the string table, one entry per pass
   static {
      // Builds 28 keys. Each pass XORs the builder's characters with a repeating five-value
      // pattern by index modulo 5, interns the result and stores it at the slot picked by the
      // switch on the pass counter.
      String[] a = new String[28];
      String[] t = a;
      int i = -1;
      StringBuilder s = new StringBuilder();
      char[] c;
      for(int x; i < t.length - 1;)  {

         for (c = s.toString().toCharArray(), x = -1; c.length > ++x;) {
            c[x] = (char) (c[x] ^ (
            x%5 == 0 ? '/' :
               x%5 == 1 ? 'P' :
                  x%5 == 2 ? ' ' :
                     x%5 == 3 ?'!' :'\n'));
         }
         String d = new String(c).intern();

         // The counter starts at -1, so the first pass takes the default branch and fills slot 0.
         // After that, case k fills slot k+1. Case 26 fills slot 27 and leaves the switch with the
         // counter at 27, which fails the loop test of 27 < 27 and ends the loop.
         switch (i++) {
         case  0: t[1] =  d;          t = a; s = new StringBuilder(); continue;
         case  1: t[2] =  d;          t = a; s = new StringBuilder(); continue;
         case  2: t[3] =  d;          t = a; s = new StringBuilder(); continue;
         case  3: t[4] =  d;          t = a; s = new StringBuilder(); continue;
         case  4: t[5] =  d;          t = a; s = new StringBuilder(); continue;
         case  5: t[6] =  d;          t = a; s = new StringBuilder(); continue;
         case  6: t[7] =  d;          t = a; s = new StringBuilder(); continue;
         case  7: t[8] =  d;          t = a; s = new StringBuilder(); continue;
         case  8: t[9] =  d;          t = a; s = new StringBuilder(); continue;
         case  9: t[10] = d;          t = a; s = new StringBuilder(); continue;
         case 10: t[11] = d;          t = a; s = new StringBuilder(); continue;
         case 11: t[12] = d;          t = a; s = new StringBuilder(); continue;
         case 12: t[13] = d;          t = a; s = new StringBuilder(); continue;
         case 13: t[14] = d;          t = a; s = new StringBuilder(); continue;
         case 14: t[15] = d;          t = a; s = new StringBuilder(); continue;
         case 15: t[16] = d;          t = a; s = new StringBuilder(); continue;
         case 16: t[17] = d;          t = a; s = new StringBuilder(); continue;
         case 17: t[18] = d;          t = a; s = new StringBuilder(); continue;
         case 18: t[19] = d;          t = a; s = new StringBuilder(); continue;
         case 19: t[20] = d;          t = a; s = new StringBuilder(); continue;
         case 20: t[21] = d;          t = a; s = new StringBuilder(); continue;
         case 21: t[22] = d;          t = a; s = new StringBuilder(); continue;
         case 22: t[23] = d;          t = a; s = new StringBuilder(); continue;
         case 23: t[24] = d;          t = a; s = new StringBuilder(); continue;
         case 24: t[25] = d;          t = a; s = new StringBuilder(); continue;
         case 25: t[26] = d;          t = a; s = new StringBuilder(); continue;
         case 26: t[27] = d;          break;
         default: t[0] = d;           t = a; s = new StringBuilder(); continue;
         }
      }
      // STRINGS is assigned only here, after all 28 slots are filled. It is the array of keys for
      // every client property used below.
      STRINGS = a;
   } 
private static final String[]  STRINGS;
   public ExtendedTable() {
      super();
   }

   public ExtendedTable(TableModel dm, TableColumnModel cm) {
      super(dm, cm);
   }

   public ExtendedTable(TableModel dm) {
      super(dm);
   }

   public ExtendedTable(int numRows, int numColumns) {
      super(numRows, numColumns);
   }

   public ExtendedTable(Vector rowData, Vector columnNames) {
      super(rowData, columnNames);
   }

   public ExtendedTable(Object[][] rowData, Object[] columnNames) {
      super(rowData, columnNames);
   }

   public ExtendedTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
      super(dm, cm, sm);
   }

   /**
    * Negative indices such as -1 from rowAtPoint pass through unchanged. Other rows are mapped to
    * the model row only when the model is a SortableTableModel; otherwise the view index is
    * returned as is.
    */
   public int toModelRow(int row) {
      if (row < 0) {
         return row;
      }
      TableModel model = this.getModel();
      if (model instanceof SortableTableModel) {
         row = ((SortableTableModel)this.getModel()).getModelRow(row);
      }
      return row;
   }

   /**
    * Same rule as toModelRow: negative columns are returned unchanged, and other columns are
    * translated only by a SortableTableModel.
    */
   public int toModelColumn(int column) {
      if (column < 0) {
         return column;
      }
      TableModel model = this.getModel();
      if (model instanceof SortableTableModel) {
         column = ((SortableTableModel)this.getModel()).getModelColumn(column);
      }
      return column;
   }

   public void setAlternate(boolean b) {
      this.putClientProperty(STRINGS[12], b);
   }

   @Override
   public void doLayout() {
      // Marks the table as in layout for the length of super.doLayout, then resets the flag, so
      // code reached during layout can read the property.
      this.putClientProperty(STRINGS[15], true);
      super.doLayout();
      this.putClientProperty(STRINGS[14], false);
   }


   @Override
   public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
      // Shifts each cell right by the left inset. Inside a JViewport, the last column is widened
      // by one pixel.
      Rectangle cellRect = super.getCellRect(row, column, includeSpacing);
      cellRect.x += this.getInsets().left;
      if (column == this.getColumnCount() - 1) {
         if (this.getParent() instanceof JViewport) {
            cellRect.width += 1;
         }
      }
      return cellRect;
   }




   @Override
   public int getWidth() {
      int width = super.getWidth();
      // While the checked property is set, callers get the width inside the horizontal insets. For
      // example, 300 with insets of 2 left and 3 right gives 295.
      if (PropertyUtil.isPropertySet(this, STRINGS[27])) {
         Insets insets = this.getInsets();
         width = width - (insets.left + insets.right);
      }
      return width;
   }

   public boolean isFilteringAllowed() {
      // When the checked property is absent, filtering defaults to allowed. Otherwise it is
      // allowed only if the stored flag is Boolean.TRUE, and any other value or null counts as
      // false.
      if (this.getClientProperty(STRINGS[19]) == null) {
         return true;
      }
      return Boolean.TRUE.equals(this.getClientProperty(STRINGS[20]));
   }

   public void setSimpleFilteringEnabled(boolean simpleFiltering) {
      this.putClientProperty(STRINGS[16], simpleFiltering);
   }

   public boolean isFilteringActive() {
      return Boolean.TRUE.equals(this.getClientProperty(STRINGS[21]));
   }

   public void setFilteringEnabled(int column, boolean b) {
      // FilterSettings reports whether the value changed. Only then is an event fired, with old
      // value null so that listeners receive it.
      FilterSettings filterModel = getFilterModel();
      if (filterModel.setFilteringEnabled(column, b)) {
         firePropertyChange(STRINGS[1], null, filterModel);
      }
   }

   public void setFilterComboBoxVisible(int column, boolean b) {
      FilterSettings filterModel = getFilterModel();
      if (filterModel.setComboBoxVisible(column, b)) {
         firePropertyChange(STRINGS[18], null, filterModel);
      }
   }
   
   public void setSimpleFilterRenderer(int column, ListCellRenderer lcr) {
      FilterSettings filterModel = getFilterModel();
      if (filterModel.setRenderer(column, lcr)) {
         firePropertyChange(STRINGS[11], null, filterModel);
      }
   }
   public void setColumnHeaderGroup(int column, Object title) {
      // Keeps a TreeMap from column index to group title, sorted by column and created on first
      // use. Putting a title again for the same column replaces the old one. The header is then
      // revalidated and repainted so its layout picks up the change.
      Map<Integer, Object> map = (Map<Integer, Object>) this.getClientProperty(STRINGS[8]);
      if (map == null) {
         map = new TreeMap<Integer, Object>();
         this.putClientProperty(STRINGS[7], map);
      }
      map.put(column, title);
      JTableHeader th = this.getTableHeader();
      if (th != null) {
         th.revalidate();
         th.repaint();
      }
   }
   public void setHeaderGroupFont(Font font) {
      this.putClientProperty(STRINGS[13], font);
   }
   
   public void removeColumnHeaderGroup(int column) {
      // Only when an entry was actually removed is the header revalidated and repainted. A column
      // with no group, or no map at all, changes nothing.
      Map<Integer, Object> map = (Map<Integer, Object>) this.getClientProperty(STRINGS[24]);
      if (map != null) {
         if (map.remove(column) != null) {
            JTableHeader th = this.getTableHeader();
            if (th != null) {
               th.revalidate();
               th.repaint();
            }
         }
      }
   }
 
   public void clearHeaderGroups() {
      // Drops the whole group map by storing null, and refreshes the header only when a map was
      // present.
      if (this.getClientProperty(STRINGS[25]) != null) {
         this.putClientProperty(STRINGS[26], null);
         JTableHeader th = this.getTableHeader();
         if (th != null) {
            th.revalidate();
            th.repaint();
         }
      } 
  }

   public void setReadOnly(boolean b) {
      this.putClientProperty(STRINGS[4], b);
   }
   
   public boolean isLayoutFixed() {
      return PropertyUtil.isPropertySet(this, STRINGS[22]);
   }
   public void setEmptyText(Object text) {
      this.putClientProperty(STRINGS[5], text);
      
   }

   public Object getUserData() {
      return this.getClientProperty(STRINGS[17]);
   }

   public void setCalculateHeaderHeightFromRendererHeights(boolean b) {
        this.putClientProperty(STRINGS[10], b);
   }

   public boolean isRowSelectionLocked() {
      // Only an explicit Boolean.TRUE locks selection. Null or any other value means unlocked.
      Object property = getClientProperty(STRINGS[23]);
      return Boolean.TRUE.equals(property);
   }

   /**
    * Each column's width is the largest of its header width and every cell renderer's preferred
    * width, plus the column model margin and the given margin. For example, a header of 40, cells
    * of 55 and 70, a column margin of 1 and a margin of 5 give 76. The renderer is called
    * unselected and unfocused for each cell.
    */
   public void packColumns(int margin) {
      boolean oneTime = ExtendedTable.stopAfterFirst;
      int c, r;
      fitToContent = true;
      TableColumn col;
      Component comp;
      int headerWidth;
      int cellWidth;

      TableColumnModel tcm = this.getColumnModel();

      for (c = 0; c < this.getColumnCount(); c++) {
         col = tcm.getColumn(c);

         headerWidth = getHeaderWidth(col);
         cellWidth = headerWidth;

         for (r = 0; r < this.getRowCount(); r++) {
            comp = getCellRenderer(r, c).getTableCellRendererComponent(this, getValueAt(r, c), false, false, r, c);
            cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);
            if(oneTime)
               break;
         }

         // Add margin and maximum width from renderer
         col.setPreferredWidth(cellWidth + tcm.getColumnMargin() + margin);
         if(oneTime)
            break;
      }
   }

   public void packColumns() {
      this.packColumns(0);
   }

   /**
    * Each row's needed height is the tallest renderer preferred height across its columns plus the
    * row margin. A row is only enlarged, never shrunk. For example, row height 16, renderers of 14
    * and 20 and a margin of 1 give 21.
    */
   public void fitRowHeights() {
      boolean oneTime = ExtendedTable.stopAfterFirst;
      int maxHeight = 0;
      int rowHeight = 0;
      for (int r = 0; r < this.getRowCount(); ++r) {
         maxHeight = 0;
         for (int c = 0; c < this.getColumnCount(); ++c) {
            Component comp = this.getCellRenderer(r, c).getTableCellRendererComponent(this, this.getValueAt(r, c),false, false, r, c);
            maxHeight = Math.max(maxHeight,
                                 comp.getPreferredSize().height);
            if (oneTime) {
               break;
            }
         }
         rowHeight = maxHeight+getRowMargin();
         if (getRowHeight(r) < rowHeight)
            this.setRowHeight(r, rowHeight);
         if (oneTime) {
            break;
         }
      }
   }
   public void fitColumnsAndRows() {
      this.fitColumnsAndRows(0);
   }
   /**
    * Does packColumns and fitRowHeights in a single pass over the cells, asking each renderer for
    * its preferred size once per cell. maxHeight collects the tallest height per row across all
    * columns. Rows are then enlarged, never shrunk, to that height plus the row margin.
    */
   public void fitColumnsAndRows(int margin) {
      boolean oneTime = ExtendedTable.stopAfterFirst;
      int c, r;
      
      fitToContent = true;
      TableColumn col;
      Component comp;
      int headerWidth;
      int cellWidth;

      TableColumnModel tcm = this.getColumnModel();
      int[] maxHeight = new int[this.getRowCount()];

      for (c = 0; c < this.getColumnCount(); c++) {
         col = tcm.getColumn(c);

         headerWidth = getHeaderWidth(col);
         cellWidth = headerWidth;
         
         for (r = 0; r < this.getRowCount(); r++) {
            comp = getCellRenderer(r, c).getTableCellRendererComponent(this, getValueAt(r, c),false, false, r, c);
            cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);
            maxHeight[r] = Math.max(maxHeight[r], comp.getPreferredSize().height);
            if (oneTime) {
               break;
            }
         }
         // Add margin and maximum width from renderer
         col.setPreferredWidth(cellWidth + tcm.getColumnMargin() + margin);

         if(oneTime)
            break;
      }
      //resize rows
      int rowHeight, margin2 = getRowMargin();
      for (r = 0; r < this.getRowCount(); r++) {
         rowHeight = maxHeight[r] + margin2;
         if (getRowHeight(r) < rowHeight)
            setRowHeight(r, rowHeight);
         if (oneTime) {
            break;
         }
      }
   }

   @Override
   public Dimension getPreferredScrollableViewportSize() {
      Dimension size = super.getPreferredScrollableViewportSize();
      // After any sizing call, the viewport asks for the table's whole preferred width, so a
      // scroll pane can show every column. The height still comes from JTable.
      if(fitToContent) {
         size.width = this.getPreferredSize().width;
      }
      return size;
   }

   /**
    * Sizes every column from its header alone, header width plus column margin plus margin,
    * ignoring cell contents.
    */
   public void widenColumns(int margin) {
      boolean oneTime = ExtendedTable.stopAfterFirst;
      int c;
      fitToContent = true;
      TableColumn col;

      TableColumnModel tcm = this.getColumnModel();

      for (c = 0; c < this.getColumnCount(); c++) {
         col = tcm.getColumn(c);
 
         col.setPreferredWidth(getHeaderWidth(col) + tcm.getColumnMargin() + margin);
         if(oneTime)
            break;
      }
   }


   public void widenColumns() {
      this.widenColumns(0);
   }
   
   public void setCaption(String caption) {
      // Stores the caption and repaints so the table redraws.
      this.putClientProperty(STRINGS[6], caption);
      repaint();
   }

   /**
    * Uses the column's own header renderer, or else the header's default renderer. It is called
    * with row -1 and the column's model index, and returns 0 when there is no renderer or no
    * header.
    */
   private int getHeaderWidth(TableColumn col) {
      int headerWidth = 0;
      TableCellRenderer headerRenderer = col.getHeaderRenderer();
      if (headerRenderer == null && this.getTableHeader() != null) {
        headerRenderer = this.getTableHeader().getDefaultRenderer();
      }
      if (headerRenderer != null) {
        Component headerComp =
          headerRenderer.getTableCellRendererComponent(
            this,
            col.getHeaderValue(),
            false,
            false,
            -1,
            col.getModelIndex());
        
        headerWidth = headerComp.getPreferredSize().width;
      }
      return headerWidth;
    }

    public void setTableColumnArray(TableColumn[] columns) {
      boolean oneTime = ExtendedTable.stopAfterFirst;
      int columnCount = getColumnCount();
      for (int i = 0; i < columnCount; ++i) {
         // Always removes the current last column. After the loop the model is empty, unless
         // stopAfterFirst cut it short; the given columns are then added in array order.
         removeColumn(getColumnModel().getColumn(getColumnCount() -1));
         if (oneTime) {
            break;
         }
      }
      
      for (int i = 0; i < columns.length; ++i) {
        addColumn(columns[i]);       
        if (oneTime) {
           break;
        }
      }
    }


    @Override
    public boolean isCellEditable(int row, int column) {
      // The read-only check comes first, so a read-only table reports every cell as not editable,
      // whatever the model says.
      if (ComponentUtil.isReadOnly(this)) {
         return false;
      } else {
         return super.isCellEditable(row, column);
      }
   }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
      // Stops both programmatic and event-started editing while read-only, before JTable would
      // create an editor.
      if (ComponentUtil.isReadOnly(this)) {
         return false;
      } else {
         return super.editCellAt(row, column, e);
      } 
   }
    
   @Override
   protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
           boolean pressed) {
      // Key events with Alt or Ctrl held, and F1, are never dispatched to the table's bindings.
      // Escape is also dropped while no cell is being edited; while editing, it reaches the
      // bindings, which can cancel the edit.
      if (!e.isAltDown() && !e.isControlDown() && e.getKeyCode() != KeyEvent.VK_F1) {
         if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
            return false;
         }
         return super.processKeyBinding(ks, e, condition, pressed);
      } 
      return false;
   }

   private FilterSettings getFilterModel() {
      // Creates FilterSettings on first use and stores it as a client property, so the filter
      // setters above change it in place.
      Object filterModel = this.getClientProperty(STRINGS[3]);
      if (filterModel != null) {
         return (FilterSettings) filterModel;
      }
      FilterSettings filterSettings = new FilterSettings();
      putClientProperty(STRINGS[2], filterSettings);
      return filterSettings;
   }

   public void refreshHeaderUI() {
      JTableHeader th = this.getTableHeader();
      // Acts only when the header's UI is a FilterTableHeaderUI: it refreshes the filter fields
      // and repaints. Any other UI leaves everything as it was.
      if (th.getUI() instanceof FilterTableHeaderUI) {
         ((FilterTableHeaderUI)th.getUI()).refreshFilterFields();
         repaint();
      }
   }

   public void setErrorCountsVisibleInHeader(boolean b) {
      this.putClientProperty(STRINGS[0], b);
      
   }
   public void setStandalone(boolean b) {
      this.putClientProperty(STRINGS[9], b);
   }
   @Override
   public Point getToolTipLocation(MouseEvent event) {
      // The first time a non-empty tooltip appears over a cell, it is placed TOOLTIP_OFFSET pixels
      // below the pointer and that cell is remembered. Later requests over the same cell, or
      // requests with no text, use JTable's default location.
      Point pt = event.getPoint();
      int row = this.rowAtPoint(pt);
      int col = this.columnAtPoint(pt);
      String toolTip = getToolTipText(event);
      if (toolTip != null && !toolTip.isEmpty()) {
         if (row != lastToolTipCell.x || col != lastToolTipCell.y) {
            lastToolTipCell.setLocation(row,col);
            return new Point(pt.x, pt.y +TOOLTIP_OFFSET);
         }
      }
      return super.getToolTipLocation(event);
   }
}
