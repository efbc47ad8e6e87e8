/*
 * Chooses a border for scroll panes by context. Inside a JSplitPane it hands insets and painting
 * to one shared bottom-edge border. Around an enabled ordinary table it draws only a single top
 * line. Otherwise it paints the standard rounded component border. getBorderInsets and paintBorder
 * make the same decisions in a different order: the table test comes first for insets and the
 * split-pane test first for painting. Filter tables, as judged by ComponentUtil, are handled like
 * any other content.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ScrollPaneBorder2 extends ComponentBorder
{
   private static final String strings = ")\\dlVL<96z5`lVxC[ K<uvX>/(tb";

   /**
    * Read once when the class loads, so later changes to the palette radius are not seen here or
    * by the nested border.
    */
   private static final int cornerSize = LafPalette.getBorderRadius();

   /**
    * Creates the scroll pane border.
    */
   public ScrollPaneBorder2()
   {
      super(2, 2, 2, 2);
   }

   public Insets getBorderInsets(Component c)
   {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
   }

   public Insets getBorderInsets(Component c, Insets insets)
   {
      // A scroll pane holding a non-filter table reserves only a one-pixel top inset, matching the
      // single line paintBorder draws for it.
      if (c instanceof JScrollPane && ((JScrollPane)c).getViewport().getView() instanceof JTable && !ComponentUtil.isFilterTable((JTable)((JScrollPane)c).getViewport().getView()))
      {
         insets.top = 1;
         insets.left = 0;
         insets.right = 0;
         insets.bottom = 0;
         return insets;
      }
      else if (c.getParent() instanceof JSplitPane)
      {
         // Copies the nested border's values, 0, 2, 5, 2, into the caller's object instead of
         // returning that border's freshly created Insets.
         Insets originalInsets = splitPaneBorder.getBorderInsets(c);
         insets.top = originalInsets.top;
         insets.left = originalInsets.left;
         insets.right = originalInsets.right;
         insets.bottom = originalInsets.bottom;
         return insets;
      }
      return super.getBorderInsets(c, insets);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      if (c.getParent() instanceof JSplitPane)
      {
         splitPaneBorder.paintBorder(c, g, x, y, w, h);
      }
      else
      {
         if (c instanceof JScrollPane)
         {
            Component view = ((JScrollPane)c).getViewport().getView();
            if (view instanceof JTable)
            {
               JTable table = (JTable)view;

               // A disabled table gets no border painted at all, though its insets are still
               // reserved.
               if (!table.isEnabled()) {
                  return;
               } else if (!ComponentUtil.isFilterTable(table))
               {
                  g.setColor(UIManager.getColor(strings));
                  // The line runs from x+5 to x+w-7; for x 0 and w 100 it spans 5 to 93, clear of
                  // the rounded corners.
                  g.drawLine(x + 5, y, x + w - 7, y);
                  return;
               }
            }
         }
         // Reached for filter tables, other views, a scroll pane with no view, and components that
         // are not scroll panes.
         LafUtils.paintComponentBorder(c, g, x, y, w, h, getBorderInsets(c), cornerSize);
      }
   }

   /**
    * Created once in the static block and shared by every ScrollPaneBorder2, which works because
    * it keeps no per-component state.
    */
   private static Border splitPaneBorder;
   static
   {
      splitPaneBorder = new ScrollPaneBottomBorder();
   }

   private static class ScrollPaneBottomBorder extends AbstractBorder
   {
      private static final String strings = "!:MeMwR2hK5V4ZB0&ehb+";

      public ScrollPaneBottomBorder()
      {}

      public Insets getBorderInsets(Component c, Insets borderInsets)
      {
         borderInsets.top = 0;
         borderInsets.left = 2;
         borderInsets.bottom = 5;
         borderInsets.right = 2;
         return borderInsets;
      }

      @Override
      public Insets getBorderInsets(Component c)
      {
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }

      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
      {
         ColorUIResource white = NokiaLookAndFeel.getWhite();
         Color bottomLightLine[] = new Color[] {
               white, white
            };
         Shape clip = g.getClip();
         int bottomHeight = 8;
         // Limits the white outline to the bottom eight pixels, so only its lower curve and bottom
         // edge show.
         g.clipRect(y, y + h - bottomHeight, w, bottomHeight);
         // For y 0 and h 50, the shape spans rows 40 to 47 while the clip starts at 42, so the
         // shape's top is cut away.
         Shape shape = LafUtils.createRoundedShape((JComponent)c, x + 3, y + h - 1 - bottomHeight - 1, w - 6, bottomHeight - 1, cornerSize, 1, false);
         PaintHelper.paintShapeOutline((JComponent)c, g, bottomLightLine, shape);
         g.setClip(clip);

         // The key must map to a Color array, or the cast fails.
         Color color[] = (Color[])UIManager.get(strings);
         LafUtils.paintColorBorder((Graphics2D)g, color, new Insets(1, 2, 3, 2), x, y, w, h, cornerSize);
      }
   };
}
