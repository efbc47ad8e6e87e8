/*
 * Borders a JTable and its JTableHeader so the two read as one rounded box. The header's painted
 * frame has its bottom edge pushed out of view, and the table's frame has its top edge pushed out
 * of view while the header counts as active, which leaves the seam between them open. Below the
 * table it also paints a rounded strip filled with the last row's stripe color, outlines it in two
 * colors split by clipping, and adds short stubs that continue the column lines. Filter tables get
 * different insets and widths from plain tables, and sharedFlag changes the table insets and the
 * stub loop.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableBorder extends ComponentBorder
{
   private static final String[] strings = new String[] {"D<R4gj@FCn3\\o5Ww#gR", "D<R4gj@FCn3\\o5Ww#gCSbV/G79", "D<R4g{rB.J~hs\\#~1_", "D<R4g{rB.Lf<nx7+\"_\\Z}>e$", "D<R4gj@LCu1ad$", "D<R4gj@FCn3\\o5Ww#gN,XD&@1YN&D!sRve_\"R)U;aK"};

   /**
    * Read once when the class loads.
    */
   private static final int arcSize = LafPalette.getBorderRadius();

   /**
    * Default constructor.
    */
   public TableBorder()
   {
      super(2, 2, 6, 2);
   }

   public Insets getBorderInsets(Component c)
   {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
   }

   public Insets getBorderInsets(Component c, Insets insets)
   {
      // Starts from ComponentBorder's insets and narrows the sides for non-filter components; a
      // JTable then overrides all four sides.
      super.getBorderInsets(c, insets);

      if (!isCustomTable(c))
      {
         insets.left = 1;
         insets.right = 1;
      }
      
      if (c instanceof JTable) {
          insets.top = 0;
          insets.bottom = 6;
          insets.left = 3;
          insets.right = 2;
          if (sharedFlag == 0) {
              return insets;
          }
      }
      // A header keeps the inherited top inset but reserves no bottom inset, so no gap opens at
      // the seam with the table.
      if (c instanceof JTableHeader) {
          insets.bottom = 0;
          insets.right = 3;
          insets.left = 2;
      }
      
      return insets;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      Object oldState = LafUtils.saveGraphicsState(g);
      Color oldColor = g.getColor();

      boolean isCustomTable = isCustomTable(c);

      Shape currentClip, oldClip;
      if (c instanceof JTable) {
         JTable table = (JTable)c;
         Insets tableInsets = table.getInsets();
         int roundRectPositionX = x + tableInsets.left - 1;
         // The strip starts at the table's bottom inset. With the 6 set by getBorderInsets and h
         // of 200, it begins at row 194 and is 4 rows high; for an empty table it begins at 193
         // and is 5 rows high.
         int roundRectPositionY = h - tableInsets.bottom;
         int roundRectWidth = w - tableInsets.left - tableInsets.right + 1;
         int fillHeight = 4;

         if (!isCustomTable) {
            // Plain tables draw the strip two pixels wider than filter tables.
            roundRectWidth += 2;
         }

         // an empty table gets a one pixel taller bottom area
         if (table.getRowCount() == 0) {
            roundRectPositionY--;
            fillHeight++;
         }

         currentClip = LafUtils.createRoundedShape(table, roundRectPositionX, roundRectPositionY, roundRectWidth, fillHeight, arcSize, 1, true);

         g.setColor(getRowColor(table));
         // A disabled empty table is left unfilled; a disabled table with rows is filled with the
         // disabled color from getRowColor.
         if (table.isEnabled() || table.getRowCount() > 0) {
            ((Graphics2D)g).fill(currentClip);
         }

         oldClip = g.getClip();
         // The outline is drawn twice under complementary clips: above the last six rows in the
         // grid line color, and within them in a color chosen by whether the table is a filter
         // table.
         g.clipRect(x, y, w, y + h - 6);
         g.setColor(LafUtils.getTableGridLineColor(table));
         
         // For y 0, h 200 and a bottom inset of 6, this outline spans rows 0 to 198.
         currentClip = LafUtils.createRoundedShape(table, roundRectPositionX, y, roundRectWidth, y + h - tableInsets.bottom + 4, arcSize, 1, true);
         ((Graphics2D)g).draw(currentClip);

         g.setClip(oldClip);
         g.clipRect(x, y + h - 6, w, 6);
         g.setColor(UIManager.getColor(LafUtils.isCustomTable(table) ? strings[5] : strings[4]));
         
         ((Graphics2D)g).draw(currentClip);
         g.setClip(oldClip);

         // The stubs are drawn before the enabled check, so disabled tables still show them.
         paintVerticalLines(g, table, h, tableInsets.bottom);

         // Disabled tables skip the outer component border.
         if (!c.isEnabled()) {
            return;
         }

         // move the top edge of the painted border out of the visible area
         if (LafUtils.isHeaderActive((Component)table.getTableHeader())) {
            y -= 1000;
            h += 1000;
         }
      }
      else if (c instanceof JTableHeader)
      {
         JTableHeader header = (JTableHeader)c;
         if (header.getTable() != null && !header.getTable().isEnabled())
         {
            return;
         }
         // move the bottom edge of the painted border out of the visible area
         h += 1000;
      }

      int extraX = 0;
      // Plain headers are widened by one pixel on the left and two on the right.
      if (c instanceof JTableHeader && !isCustomTable)
      {
         extraX = 1;
         x = x - extraX;
         w = w + 3;
      }

      // The painted frame uses computeInsets, not getBorderInsets, so what is drawn is independent
      // of the space reserved.
      Insets insets = computeInsets(c);
      LafUtils.paintComponentBorder(c, g, x, y, w, h, insets, arcSize);

      LafUtils.restoreGraphicsState(g, oldState);
      g.setColor(oldColor);
   }

   /**
    * Utility method to decide whether border should be painted standard way or not.
    *
    * @param c component
    * @return true, if component needs custom border paint
    */
   private static boolean isCustomTable(Component c)
   {
      // Only FilterTable counts, either directly or as the header's table; any other component is
      // not custom.
      if (c instanceof JTable)
         return c instanceof FilterTable;
      if (c instanceof JTableHeader)
         return ((JTableHeader)c).getTable() instanceof FilterTable;
      return false;
   }

   /**
    * Compute border insets of component in question.
    *
    * @param c table or header of a table
    */
   protected Insets computeInsets(Component c)
   {
      // Filter tables and all headers use 2 on every side; plain tables use 1, 1, 2, 1.
      Insets insets;
      if (isCustomTable(c))
      {
         insets = new Insets(2, 2, 2, 2);
      }
      else
      {
    	  if (c instanceof JTableHeader) {
              insets = new Insets(2, 2, 2, 2);
    	  } else {
    		  insets = new Insets(1, 1, 2, 1);
    	  }
      }
      return insets;
   }

   /**
    * @return color of the row of last table line 
    */
   protected Color getRowColor(JTable table)
   {
      if (!table.isEnabled())
         return LafPalette.getDisabledColor();
      boolean evenColorProperty = ComponentProperties.getBooleanProperty(table, strings[3], true);
      // Only an odd, nonzero row count with the property on (default true) gives the striped
      // color. With 5 rows that is the third key's color; with 4 or 0 rows it is white.
      if (table.getRowCount() == 0 || table.getRowCount() % 2 == 0 || !evenColorProperty)
      {
         return NokiaLookAndFeel.getWhite();
      }
      else
      {
         return UIManager.getColor(strings[2]);
      }
   }

   /**
    * Draw the vertical lines between columns.
    */
   private void paintVerticalLines(Graphics g, JTable table, int height, int bottomBorder)
   {
       // When sharedFlag is nonzero, the loop condition also admits column 0, so a one-column
       // table still gets a stub after its only column.
       boolean showVerticalLinesInUse = sharedFlag == 0;
       if ((table.getRowCount() > 0) && table.getShowVerticalLines())
      {
         // No stub is drawn after the column currently being dragged in the header.
         int dragColumn = getDraggedColumnIndex(table);
         
         // A grid color set on the table, rather than a UIResource, takes precedence over the
         // look-and-feel keys, which differ for enabled and disabled tables.
         boolean gridColorSet = !(table.getGridColor() instanceof UIResource);
         g.setColor(gridColorSet ? table.getGridColor() : UIManager.getColor(table.isEnabled() ? strings[0] : strings[1]));
         
         for (int i = 0; (!showVerticalLinesInUse && i == 0) || i < table.getColumnCount()-1; i++) {
            if (dragColumn != i) {
               Rectangle cellRect = table.getCellRect(0, i, false);
               if (cellRect.width > 0) {
                  int lineX = cellRect.x + cellRect.width;
                  // Each stub sits at the right edge of the column's first cell and spans four
                  // rows; with h 200 and a bottom inset of 6, that is rows 193 to 196.
                  g.drawLine(lineX, height - bottomBorder - 1, lineX, height - bottomBorder + 2);
               }
            }
         }
      }
   }

   protected int getDraggedColumnIndex(JTable table)
   {
      JTableHeader header = table.getTableHeader();
      TableColumn draggedColumn = header != null ? header.getDraggedColumn() : null;
      // Returns -1 when there is no header or no drag, which matches no loop index. The model
      // index is converted to view order because the loop counts view columns.
      return draggedColumn == null ? -1 : table.convertColumnIndexToView(draggedColumn.getModelIndex());
   }
}
