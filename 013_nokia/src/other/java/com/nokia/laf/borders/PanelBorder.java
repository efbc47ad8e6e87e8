/*
 * Paints a rounded panel frame for Swing components. paintBorder first lays a multi-color border
 * from a UIManager key, then adds white top highlights, an inner rounded outline and a bottom
 * line, depending on what the component is or what its scroll pane shows. A plain JPanel qualifies
 * for all of these, while a JScrollPane qualifies through its viewport view. The reported insets
 * are fixed and independent of the insets used for painting.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class PanelBorder extends AbstractBorder
{
   private static final String strings[] = new String[] {"xd,>|~fv&R+V<)GZ`$D", "xd,>\\\"zUK?c_)3%mP*\\xs", "xd,>\\\"kRM\\8)Z_+m]`Ty*dl/l4CxI"};
   /**
    * Used only to paint the outer color border; getBorderInsets reports larger values of its own.
    */
   private static final Insets borderInsets = new Insets(1, 2, 3, 2);

   /**
    * Fills and returns the caller's Insets with 3, 4, 5, 4 for any component, so a caller can
    * reuse one object across calls.
    */
   public Insets getBorderInsets(Component c, Insets insets)
   {
      insets.top = 3;
      insets.left = 4;
      insets.bottom = 5;
      insets.right = 4;
      return insets;
   }
   
   public Insets getBorderInsets(Component c)
   {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      int borderRadius = LafPalette.getBorderRadius();

      // The outer border uses a radius one larger than the palette radius, while the inner outline
      // below uses one smaller, so the inner shape stays inside the outer curve.
      LafUtils.paintColorBorderByKey((Graphics2D)g, strings[0], borderInsets, x, y, w, h, borderRadius + 1);

      paintTopHighlight(c, g, w);

      if (isPanelOrTree(c)) {
         // The outline and line below change the graphics settings, so the state is saved here and
         // restored after both.
         Object oldState = LafUtils.saveGraphicsState(g);
         RoundRectangle2D outline = new RoundRectangle2D.Double(2, 1, c.getWidth() - 5, c.getHeight() - 5, borderRadius - 1, borderRadius - 1);

         PaintHelper.paintShapeOutlineByKey((JComponent)c, g, strings[2], outline);

         // A scroll pane showing a JTree passes the outer check but not this one, so it gets the
         // outline without the bottom line.
         if (isPanelOrScroll(c))
         {
            g.setColor(UIManager.getColor(strings[1]));
            ((Graphics2D)g).drawLine(x + 7, h - 5, w - 9, h - 5);
         }

         LafUtils.restoreGraphicsState(g, oldState);
      }
   }

   private boolean isPanelOrScroll(Component c)
   {
      if (c instanceof JPanel)
      {
         return true;
      }
      if (c instanceof JScrollPane)
      {
         Component view = ((JScrollPane)c).getViewport().getView();
         return view instanceof JPanel || view instanceof AbstractButton;
      }
      return false;
   }

   private boolean isPanelOrTree(Component c)
   {
      if (c instanceof JPanel)
      {
         return true;
      }
      if (c instanceof JScrollPane)
      {
         Component view = ((JScrollPane)c).getViewport().getView();
         return view instanceof JPanel || view instanceof AbstractButton || view instanceof JTree;
      }
      return false;
   }

   /**
    * Paints the top highlight lines of panels.
    */
   private void paintTopHighlight(Component comp, Graphics g, int width)
   {
      // Only plain panels and scroll panes whose view is a JPanel get highlights; buttons and
      // trees in scroll panes do not. The lines sit at fixed rows 1 and 2 and do not use x or y.
      if (comp instanceof JPanel || comp instanceof JScrollPane && ((JScrollPane)comp).getViewport().getView() instanceof JPanel)
      {
         g.setColor(NokiaLookAndFeel.getWhite());
         g.drawLine(9, 1, width - 10, 1);
         g.drawLine(8, 2, width - 8, 2);
      }
   }
}
